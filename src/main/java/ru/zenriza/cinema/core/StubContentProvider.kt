/*
 * Open ContentProvider base whose every override throws, so subclasses must replace each method
 * they expect callers to reach.
 */
package ru.zenriza.cinema.core

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

open class StubContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // Throws NotImplementedError instead of returning true or false, so an instance started
        // without an override stops at creation.
        throw NotImplementedError()
    }

    override fun query(
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?
    ): Cursor? {
        // The data methods throw UnsupportedOperationException, the standard signal that an
        // operation isn't supported.
        throw UnsupportedOperationException()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException()
    }
}
