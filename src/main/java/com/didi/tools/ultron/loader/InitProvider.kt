/*
 * Starts the library's native loader as soon as Android creates this provider. onCreate passes the
 * provider's context to SoLoader.preInit. The query, insert, update, delete and getType methods do
 * nothing and return null or 0.
 */
package com.didi.tools.ultron.loader

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log

import androidx.annotation.RestrictTo

/**
 * Initializes [SoLoader] automatically when the provider is created.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class InitProvider : ContentProvider() {
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        try {
            // If context is null, `!!` throws a NullPointerException, which the catch below also
            // handles.
            SoLoader.preInit(context!!)
        } catch (e: Exception) {
            // Failures are logged and not rethrown, so the app starts even if pre-initialization
            // fails.
            Log.e("UltronInitProvider", "Failed to auto initialize", e)
        }
        return false
    }

    companion object {

    }
}
