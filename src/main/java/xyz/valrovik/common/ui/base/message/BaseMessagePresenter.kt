/*
 * Presenter for a chat screen that hands its results to a BaseMessageView through getView().
 * Fetched messages pass through convertMessageItem, which turns them into an oldest-first list
 * with a date header item before each day's messages. Picked images go through resizeImage, and
 * the compressed list comes back to the view. After upload, handlePostS3Success turns each image
 * into a media message. mHeaderDataList persists across calls, so a day's header is added only
 * once across pages.
 */
package xyz.valrovik.common.ui.base.message

import android.content.Context
import android.graphics.Bitmap

import id.zelory.compressor.Compressor

import java.io.File
import java.util.ArrayList

import timber.log.Timber

import xyz.valrovik.common.extentions.toDate
import xyz.valrovik.common.extentions.toDateISO8601
import xyz.valrovik.common.extentions.toTimeString
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.error.Details
import xyz.valrovik.common.models.medigochat.MChannelItem
import xyz.valrovik.common.models.medigochat.MChatMessageData
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.BasePresenter

class BaseMessagePresenter(var mChannel: MChannelItem? = null, var mOwner: CreateMemberUserBody? = null) :
    BasePresenter<BaseMessageView>() {
    val MAX_IMAGE = 3
    /**
     * MAX_WIDTH and MAX_HEIGHT bound the compressed image's dimensions in resizeImage.
     */
    val MAX_WIDTH = 2000
    val MAX_HEIGHT = 2000
    val IMAGE_QUALITY_PERCEN = 80
    val ITEM_SIZE = 25
    private val CONTENT_IMAGE = "image/jpeg"
    var channel = ""

    /**
     * Holds every header item emitted so far, so later pages for an already shown day add no
     * second header.
     */
    private val mHeaderDataList: MutableList<MChatMessageDataItemDetail> = mutableListOf()

    fun getChannelInfo() {
    }

    fun loadBeforeMessage() {
        getView()?.loadDataBeforeMessages()
    }


    fun loadInitMessages() {
    }


    private fun handleGetChannelError(message: String) {
        // Wraps the text in an IllegalArgumentException and a Details with an empty first field,
        // so the view's generic error path can show it.
        getView()?.showError(IllegalArgumentException(message), Details("", message))
    }

    fun handlePostS3Success(imageList: ArrayList<ImageInfoModel>) {
        // Sends one media message per uploaded image, passing the remote path and the local file
        // with bHasMedia set to true.
        imageList.forEach { _imageUrl ->
            getView()?.sendMediaMessage(_imageUrl.filePath, _imageUrl.fileLocal, true)
        }
    }


    fun convertMessageItem(data: ArrayList<MChatMessageDataItemDetail>, bFirstAdd: Boolean): List<MChatMessageDataItemDetail> {
            // Reverses the caller's list in place so the output runs oldest first; groupBy keeps
            // first-seen order.
            data.reverse()
            val tempList = arrayListOf<MChatMessageDataItemDetail>()
            // group messages by day, each group gets a date header item
            data.groupBy {
                it.mMessageData?.mCreated?.toDateISO8601()?.toTimeString("dd MMM yyyy")
            }.forEach { (date, data) ->
                val timestamp = date?.toDate("dd MMM yyyy")?.time ?: 0L
                val messageData = MChatMessageData(timestamp.toString(), mTitle = date ?: "")
                val headerItem = MChatMessageDataItemDetail(mMessageData = messageData)
                // Messages whose creation date can't be parsed get no header but are still added
                // below. Example: input 02 Mar m3, 01 Mar m2, 01 Mar m1 gives header 01 Mar, m1,
                // m2, header 02 Mar, m3.
                if (date != null && !mHeaderDataList.contains(headerItem)) {
                    mHeaderDataList.add(headerItem)
                    tempList.add(headerItem)
                }
                data.forEach {
                    // Overwrites the ISO timestamp with an HH:mm display time, or an empty string
                    // if parsing fails.
                    it.mMessageData?.mCreated = it.mMessageData?.mCreated?.toDateISO8601()?.toTimeString("HH:mm") ?: ""
                    if (!bFirstAdd) {
                        it.mMessageData?.mStatus = MessageStatus.SENT    // เตะ status message เป็น sent รอไว้
                    }
                    tempList.add(it)
                }
            }
            return tempList.toMutableList()
    }

    fun sendMessage(messageItem: MChatMessageDataItemDetail) {
        // Same as the two-argument overload with bHasMedia false.
        getView()?.sendMessage(messageItem, false)
    }

    fun sendMessage(message: MChatMessageDataItemDetail, bHasMedia: Boolean) {
        getView()?.sendMessage(message, bHasMedia)
    }

    fun handlePostS3Fail() {
    }

    fun resizeImage(context: Context, imageDetailList: ArrayList<ImageDetail>) {
        val listImageDetailResize = ArrayList<ImageDetail>()
        if (imageDetailList.size > 0) {
            imageDetailList.forEachIndexed { index, action ->
                try {
                    val actualImage = File(action.imagePath)

                    // Zero-length or missing files are dropped from the result, but a file whose
                    // compression throws is still added by the catch with its original path.
                    if (actualImage.length() > 0) {
                        val compressedImageFile = Compressor(context)
                            .setMaxWidth(MAX_WIDTH)
                            .setMaxHeight(MAX_HEIGHT)
                            .setQuality(IMAGE_QUALITY_PERCEN)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFile(actualImage)

                        action.imageResize = compressedImageFile.path

                        listImageDetailResize.add(action)
                    }

                    // The return exits resizeImage itself, because forEachIndexed is inline.
                    // Either this line or the final call fires, so the view gets exactly one
                    // callback per call, including an empty list for empty input.
                    if (index == (imageDetailList.size - 1)) {
                        getView()?.resizeImageSucess(listImageDetailResize)
                        return
                    }
                } catch (e: Exception) {
                    Timber.e(e)

                    listImageDetailResize.add(action)
                }
            }
        }
        getView()?.resizeImageSucess(listImageDetailResize)
    }

}
