package com.didi.tools.ultron.loader.download

import android.app.Application
import com.sun.net.httpserver.HttpServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.didi.tools.ultron.loader.SoFileManager
import com.didi.tools.ultron.loader.model.SoRecord
import java.util.concurrent.Executors
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileDownloaderTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun serveAbc(): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/a.so") { ex ->
            val body = "abc".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        return server
    }

    @Test
    fun downloadsVerifiesAndRenames() {
        val server = serveAbc()
        try {
            val dir = tmp.root
            val url = "http://127.0.0.1:${server.address.port}/a.so"
            val result = FileDownloader.downloadWithRetry(
                FileDownloader.TaskInfo(dir, "a.so", url, "900150983cd24fb0d6963f7d28e17f72"))
            assertEquals(true, result.getOrThrow())
            assertEquals("abc", File(dir, "a.so").readText())
            assertFalse(File(dir, "a.so.tmp").exists())
        } finally {
            server.stop(0)
        }
    }

    /** An optional record goes to WorkManager, whose DownloadWorker fetches and verifies the file. */
    @Test
    fun optionalRecordIsDownloadedByTheWorker() {
        val server = serveAbc()
        try {
            val ctx = RuntimeEnvironment.getApplication()
            WorkManager.initialize(ctx, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
            SoFileManager.prepare(ctx)
            val url = "http://127.0.0.1:${server.address.port}/a.so"
            SoFileManager.loadOptional(listOf(SoRecord("libopt.so", url, "900150983cd24fb0d6963f7d28e17f72", 1)))
            var state: WorkInfo.State? = null
            for (i in 0 until 250) {
                state = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("ultron_so_libopt.so").get().firstOrNull()?.state
                if (state == WorkInfo.State.SUCCEEDED) break
                Thread.sleep(20)
                // The worker is started from the main thread.
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(WorkInfo.State.SUCCEEDED, state)
            assertEquals("abc", SoFileManager.getFile("libopt.so").readText())
        } finally {
            server.stop(0)
        }
    }
}
