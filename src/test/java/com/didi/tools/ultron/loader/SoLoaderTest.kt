package com.didi.tools.ultron.loader

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerInitializer
import com.bralavan.shopkeeper.AppStartTest
import com.didi.tools.ultron.loader.model.SoRecord
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoLoaderTest {
    companion object {
        val events = CopyOnWriteArrayList<String>()
    }

    /** A local server answering "abc" (md5 900150983cd24fb0d6963f7d28e17f72) at path. */
    private fun serveAbc(path: String): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext(path) { ex ->
            ex.sendResponseHeaders(200, 3)
            ex.responseBody.use { it.write("abc".toByteArray()) }
        }
        server.start()
        return server
    }

    /** The loader's records, which the shipped config leaves empty. */
    @Suppress("UNCHECKED_CAST")
    private fun records(): MutableList<SoRecord> =
        SoLoader::class.java.getDeclaredField("records").apply { isAccessible = true }.get(null) as MutableList<SoRecord>

    /** Loads lib remotely; returns the errors its callback got (a load fails the test). */
    private fun remoteLoadErrors(lib: String): List<Throwable> {
        val errors = ArrayList<Throwable>()
        SoLoader.loadLibraryRemote(lib, object : LoadCallback {
            override fun onLoaded() = throw AssertionError("loaded")
            override fun onError(throwable: Throwable) { errors.add(throwable) }
        })
        return errors
    }

    @Before
    fun setUp() {
        // The first configuration wins and preInit reads it once, so every test sets the same one.
        UltronInitializer.init(UltronInitializer.Configuration(reporter = object : EventReporter {
            override fun report(name: String, params: Map<String, Any>) {
                events.add("$name:${params["event"]}:${params["lib"]}")
            }
        }))
        // The manifest's provider starts the loader, as it does at app start.
        Robolectric.setupContentProvider(InitProvider::class.java)
        runBlocking { SoLoader.install() }
    }

    @Test(expected = UnsatisfiedLinkError::class)
    fun loadLibraryRethrowsLinkErrorWhenNoFileExists() {
        SoLoader.loadLibrary("absent_lib")
    }

    @Test
    fun remoteLoadFailureIsReportedUnderTheConfiguredKey() {
        runCatching { remoteLoadErrors("absent") }
        for (i in 0 until 100) {
            if (events.count { it.endsWith(":absent") } >= 2) break
            Thread.sleep(20)
        }
        assertEquals(
            setOf("tech_ultron_load:start:absent", "tech_ultron_load:failure:absent"),
            events.filter { it.endsWith(":absent") }.toSet()
        )
    }

    /** Needs assets/ultron_so_config.json in the resource apk (aapt -A src/main/assets). */
    @Test
    fun remoteLoadOfLibraryMissingFromConfigReportsError() {
        val errors = remoteLoadErrors("absent2")
        assertEquals(1, errors.size)
        assertTrue(errors[0] is LibraryLoadException)
        assertTrue(errors[0].message!!.contains("Couldn't find record"))
    }

    /** A configured record is downloaded from the local server, checked, and its file is loaded. */
    @Test
    fun remoteLoadDownloadsVerifiedFileBeforeLoadingIt() {
        val server = serveAbc("/libdemo.so")
        val records = records()
        // The shipped config lists no library, so the test adds the record the config would give.
        records.add(SoRecord("libdemo.so",
                "http://127.0.0.1:${server.address.port}/libdemo.so", "900150983cd24fb0d6963f7d28e17f72", 1))
        val errors = try {
            remoteLoadErrors("demo")
        } finally {
            server.stop(0)
            records.clear()
        }
        assertEquals("abc", SoFileManager.getFile("demo").readText())
        // The bytes are no ELF file: reading its dependencies fails, not the download or its check.
        assertEquals(1, errors.size)
        assertTrue(errors[0].toString(), errors[0] !is LibraryLoadException)
    }

    /** Without a config, a library that no fallback finds reaches the callback, not the caller. */
    @Test
    fun fallbackLoadFailureIsReportedToTheCallback() {
        val configLoaded = SoLoader::class.java.getDeclaredField("configLoaded").apply { isAccessible = true }
        configLoaded.set(null, false)
        val errors = try {
            remoteLoadErrors("absent3")
        } finally {
            configLoaded.set(null, true)
        }
        assertEquals(1, errors.size)
    }

    /** In the app started from its manifest, an optional record is downloaded by WorkManager's DownloadWorker. */
    @Test
    @Config(application = AppStartTest.ConsentGivenApplication::class)
    fun installDownloadsAnOptionalRecordThroughWorkManager() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric does not install the manifest's providers; this does, as the system does at start.
        Robolectric.buildContentProvider(WorkManagerInitializer::class.java)
            .create(app.packageManager.getProviderInfo(ComponentName(app, WorkManagerInitializer::class.java), 0))
        val server = serveAbc("/libopt.so")
        val records = records()
        try {
            // The shipped config lists no library, so the test adds the record the config would give.
            records.add(SoRecord("libopt.so", "http://127.0.0.1:${server.address.port}/libopt.so",
                    "900150983cd24fb0d6963f7d28e17f72", 1))
            runBlocking { SoLoader.install() }
            var state: WorkInfo.State? = null
            for (i in 0 until 250) {
                state = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ultron_so_libopt.so").get().firstOrNull()?.state
                if (state == WorkInfo.State.SUCCEEDED) break
                Thread.sleep(20)
                // WorkManager starts its workers from the main thread.
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(WorkInfo.State.SUCCEEDED, state)
            assertEquals("abc", SoFileManager.getFile("libopt.so").readText())
        } finally {
            records.clear()
            server.stop(0)
        }
    }
}
