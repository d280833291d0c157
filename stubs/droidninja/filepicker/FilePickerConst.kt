// Stand-in for Android-FilePicker (droidninja.filepicker): not served by any registry here.
// Its constants: the grid spans and the result key of the picked photos.
package droidninja.filepicker

object FilePickerConst {
    enum class SPAN_TYPE { FOLDER_SPAN, DETAIL_SPAN }

    const val KEY_SELECTED_MEDIA = "SELECTED_PHOTOS"
}
