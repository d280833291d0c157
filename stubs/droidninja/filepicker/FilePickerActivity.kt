// Stand-in for Android-FilePicker's picker screen (droidninja.filepicker, not served here). It
// asks the system picker (ACTION_GET_CONTENT) for images and answers its caller with the earlier
// selection plus the picked Uris, at most the max count, under "SELECTED_PHOTOS" (data itself
// stays null, as the app's result code expects). Needs a manifest entry like any activity.
package droidninja.filepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class FilePickerActivity : Activity() {

    companion object {
        const val EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT"
        const val EXTRA_SELECTED = "droidninja.filepicker.SELECTED"
        const val EXTRA_TITLE = "droidninja.filepicker.TITLE"
        const val EXTRA_THEME = "droidninja.filepicker.THEME"
        const val EXTRA_IMAGES = "droidninja.filepicker.IMAGES"
        const val EXTRA_VIDEOS = "droidninja.filepicker.VIDEOS"
        private const val PICK = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = intent.getIntExtra(EXTRA_THEME, 0)
        if (theme != 0) setTheme(theme)
        super.onCreate(savedInstanceState)
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        if (savedInstanceState != null) return
        val images = intent.getBooleanExtra(EXTRA_IMAGES, true)
        val videos = intent.getBooleanExtra(EXTRA_VIDEOS, false)
        val types = listOfNotNull(if (images) "image/*" else null, if (videos) "video/*" else null)
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (types.size == 1) types[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_MAX_COUNT, 1) > 1)
        startActivityForResult(pick, PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK) return
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val picked = ArrayList<Uri>()
        intent.getParcelableArrayListExtra<Uri>(EXTRA_SELECTED)?.let { picked.addAll(it) }
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { picked.add(it) }
        } else {
            data.data?.let { picked.add(it) }
        }
        val result = ArrayList(picked.distinct().take(intent.getIntExtra(EXTRA_MAX_COUNT, 1)))
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, result))
        finish()
    }
}
