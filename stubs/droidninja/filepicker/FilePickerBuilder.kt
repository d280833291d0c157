// Stand-in for Android-FilePicker (droidninja.filepicker): not served by any registry here.
// pickPhoto opens FilePickerActivity, which lets the system picker choose the images and answers
// with their Uris under "SELECTED_PHOTOS". The system picker has no grid, camera tile, theme or
// size limits, so those settings are taken and not used.
package droidninja.filepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

class FilePickerBuilder {
    private var maxCount = 9
    private var selected = ArrayList<Uri>()
    private var title: String? = null
    private var theme = 0
    private var images = true
    private var videos = false

    companion object {
        @JvmStatic
        fun getInstance() = FilePickerBuilder()

        val instance: FilePickerBuilder
            @JvmName("instance") get() = FilePickerBuilder()
    }

    fun setMaxCount(maxCount: Int) = apply { this.maxCount = maxCount }

    fun setSelectedFiles(selectedFiles: ArrayList<Uri>) = apply { selected = ArrayList(selectedFiles) }

    fun setActivityTheme(theme: Int) = apply { this.theme = theme }

    fun setActivityTitle(title: String) = apply { this.title = title }

    fun setIsAppUser(isAppUser: Boolean) = this

    fun setImageSizeLimit(limitMb: Int) = this

    fun setVideoSizeLimit(limitMb: Int) = this

    fun setSpan(spanType: FilePickerConst.SPAN_TYPE, count: Int) = this

    fun enableVideoPicker(enable: Boolean) = apply { videos = enable }

    fun enableImagePicker(enable: Boolean) = apply { images = enable }

    fun enableCameraSupport(enable: Boolean) = this

    fun showGifs(show: Boolean) = this

    fun showFolderView(show: Boolean) = this

    fun enableSelectAll(enable: Boolean) = this

    fun setCameraPlaceholder(drawable: Int) = this

    fun withOrientation(orientation: Int) = this

    fun pickPhoto(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(intent(activity), requestCode)
    }

    fun pickPhoto(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(intent(fragment.requireContext()), requestCode)
    }

    private fun intent(context: Context) = Intent(context, FilePickerActivity::class.java)
        .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
        .putParcelableArrayListExtra(FilePickerActivity.EXTRA_SELECTED, selected)
        .putExtra(FilePickerActivity.EXTRA_TITLE, title)
        .putExtra(FilePickerActivity.EXTRA_THEME, theme)
        .putExtra(FilePickerActivity.EXTRA_IMAGES, images)
        .putExtra(FilePickerActivity.EXTRA_VIDEOS, videos)
}
