/*
 * Tracks one image's paths, MIME type, selection flag and mutable send status.
 */
package xyz.valrovik.common.models.medigochat.channel

data class ImageInfoModel(
    val filePath: String,
    val fileLocal: String,
    var isSelected: Boolean = false,
    val mimeType: String? = null,
    var status: MessageStatus = MessageStatus.SENDING
) {
    /**
     * Requires a MIME type and starts the status at PENDING, not SENDING.
     */
    constructor(
        filePath: String,
        fileLocal: String,
        mimeType: String
    ) : this(filePath = filePath, fileLocal = fileLocal, mimeType = mimeType, status = MessageStatus.PENDING)
}
