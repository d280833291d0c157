// Stand-in for Android-FilePicker's ContentUriUtils (droidninja.filepicker, not served here):
// the file path behind a picked Uri. A file Uri gives its path; a content Uri its MediaStore DATA
// path when the provider has one, else its bytes are copied into the cache dir and that copy's
// path is given. Null when the Uri can't be read.
package droidninja.filepicker.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object ContentUriUtils {

    fun getFilePath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                val column = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && c.moveToFirst() && !c.isNull(column)) {
                    val path = c.getString(column)
                    if (File(path).exists()) return path
                }
            }
        } catch (e: Exception) {
            // the provider has no DATA column: fall back to a copy
        }
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            val dir = File(context.cacheDir, "picked").apply { mkdirs() }
            val name = (uri.lastPathSegment ?: "file").replace(Regex("[^A-Za-z0-9._-]"), "_")
            val file = File(dir, "${Integer.toHexString(uri.toString().hashCode())}_$name")
            input.use { i -> file.outputStream().use { o -> i.copyTo(o) } }
            file.path
        } catch (e: Exception) {
            null
        }
    }
}
