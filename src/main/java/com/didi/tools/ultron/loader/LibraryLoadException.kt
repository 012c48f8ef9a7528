package com.didi.tools.ultron.loader

import androidx.annotation.RestrictTo

/**
 * Thrown when a native library cannot be loaded.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class LibraryLoadException internal constructor(library: String, message: String) :
    RuntimeException("Could not load '$library', $message") {
}
