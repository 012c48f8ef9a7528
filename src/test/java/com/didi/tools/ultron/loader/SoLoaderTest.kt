package com.didi.tools.ultron.loader

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoLoaderTest {

    @Test(expected = UnsatisfiedLinkError::class)
    fun loadLibraryRethrowsLinkErrorWhenNoFileExists() {
        SoLoader.preInit(RuntimeEnvironment.getApplication())
        runBlocking { SoLoader.install() }
        SoLoader.loadLibrary("absent_lib")
    }
}
