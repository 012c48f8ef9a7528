/*
 * Record for one library entry; fileName is derived from name.
 */
package com.didi.tools.ultron.loader.model

import androidx.annotation.RestrictTo

import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal data class SoRecord(
    val name: String,
    val url: String,
    val md5: String,
    val mode: Int
) {
    /**
     * For name "a/b/libx.so", fileName is "libx.so".
     */
    val fileName: String = File(name).name

}
