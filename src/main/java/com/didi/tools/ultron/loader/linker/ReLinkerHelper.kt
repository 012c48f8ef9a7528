/*
 * Loads a native library by name through ReLinker, using the given context.
 */
package com.didi.tools.ultron.loader.linker

import android.content.Context
import com.getkeepsafe.relinker.ReLinker

internal object ReLinkerHelper {
    fun load(context: Context, libraryName: String) {
        ReLinker.loadLibrary(context, libraryName)
    }
}
