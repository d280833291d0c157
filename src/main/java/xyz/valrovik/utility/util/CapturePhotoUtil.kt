package xyz.valrovik.utility.util

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import timber.log.Timber

object CapturePhotoUtil {

    /**
     * Saves the bitmap as a JPEG in the device's image gallery and returns its URI, or null when
     * it could not be written.
     */
    fun insertImage(contentResolver: ContentResolver, bitmap: Bitmap, title: String, description: String): Uri? {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, title)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title)
        values.put(MediaStore.Images.Media.DESCRIPTION, description)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // MediaStore keeps DATE_ADDED in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        var uri: Uri? = null
        try {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                // JPEG at quality 90 of 100. use closes the stream even when compress throws.
                contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        } catch (e: Exception) {
            Timber.e(e)
            // Removes the row just inserted, so a failed write leaves no empty entry in the
            // gallery.
            if (uri != null) {
                contentResolver.delete(uri, null, null)
                uri = null
            }
        }
        return uri
    }
}
