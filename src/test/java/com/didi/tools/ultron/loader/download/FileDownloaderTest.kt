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
}
