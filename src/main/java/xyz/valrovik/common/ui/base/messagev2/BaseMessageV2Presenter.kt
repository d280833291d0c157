/*
 * Prepares chat messages for a message screen and forwards actions to a BaseMessageV2View.
 * convertMessageItem turns a page of server messages into a display list with a date header before
 * each day. It remembers the headers it has emitted, so later pages do not repeat them. Send calls
 * and S3 upload results pass through to the view, one sendMediaMessage per uploaded image.
 * resizeImage compresses picked images with Compressor and reports the whole batch back in a
 * single resizeImageSucess call.
 */
package xyz.valrovik.common.ui.base.messagev2

import android.content.Context
import android.graphics.Bitmap

import id.zelory.compressor.Compressor

import java.io.File

import timber.log.Timber

import xyz.valrovik.common.extentions.toDate
import xyz.valrovik.common.extentions.toDateISO8601
import xyz.valrovik.common.extentions.toTimeString
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.error.Details
import xyz.valrovik.common.models.medigochat.MChannelItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.BasePresenter

class BaseMessageV2Presenter(
    var mChannel: MChannelItem? = null,
    var mOwner: CreateMemberUserBody? = null
) : BasePresenter<BaseMessageV2View>() {
    val MAX_IMAGE = 3
    /**
     * Bounds and JPEG quality that resizeImage passes to Compressor for every image.
     */
    val MAX_WIDTH = 2000
    val MAX_HEIGHT = 2000
    val IMAGE_QUALITY_PERCEN = 80
    val ITEM_SIZE = 25
    private val CONTENT_IMAGE = "image/jpeg"
    var channel: String = ""

    // Date headers already added to the message list
    private val mHeaderDataList: MutableList<MChatMessageV2DataItem> = arrayListOf()

    //Load chat màn hình măc đinh
    fun loadInitMessages() {

    }

    //Load tin nhắn khi scroll lên
    fun loadBeforeMessage() {
        view?.loadDataBeforeMessages()
    }

    fun convertMessageItem(data: ArrayList<MChatMessageV2DataItem>, bFirstAdd: Boolean): MutableList<MChatMessageV2DataItem> {

        // Reverses the caller's list in place before grouping. groupBy keeps first-seen key order,
        // so days come out in reversed input order: two messages from one day and one from another
        // yield header, message, message, header, message.
        data.reverse()
        val messageList = arrayListOf<MChatMessageV2DataItem>()

        data.groupBy {
            it.mData?.mCreated?.toDateISO8601()?.toTimeString("dd MMM yyyy")
        }.forEach {
            // Messages whose date cannot be parsed share a null key; they get no header but are
            // still added.
            if (it.key != null) {
                // The header's mCreated holds the day's start as epoch milliseconds, or 0 if the
                // title cannot be parsed back. Its mTitle is the formatted day string.
                val time = it.key!!.toDate("dd MMM yyyy")?.time ?: 0
                val headerMessage =
                    MChatMessageV2DataItem(
                        mData = MChatMessageV2DataItemDetail(
                            mCreated = "$time",
                            mTitle = it.key!!
                        )
                    )

                // Duplicates are decided by equals against every header emitted so far. If a later
                // page has a day already shown, its messages are added without a new header.
                if (!mHeaderDataList.contains(headerMessage)) {
                    mHeaderDataList.add(headerMessage)
                    messageList.add(headerMessage)
                }
            }

            it.value.forEach { message ->
                if (message.mData != null) {
                    // Overwrites mCreated with only the HH:mm time, so the ISO timestamp is gone
                    // afterwards. Converting the same items again would leave nothing to parse.
                    message.mData!!.mCreated = message.mData?.mCreated?.toDateISO8601()?.toTimeString("HH:mm") ?: ""
                }
                // When bFirstAdd is false, every message that has data is marked SENT.
                if (!bFirstAdd) {
                    if(message.mData != null){
                        message.mData!!.mStatus = MessageStatus.SENT
                    }

                }
                messageList.add(message)
            }
        }
        return messageList.toMutableList()
    }

    /**
     * Text-only send: forwards the message with bHasMedia set to false.
     */
    fun sendMessage(messageItem: MChatMessageV2DataItem) {
        view?.sendMessage(messageItem, false)
    }

    fun sendMessage(message: MChatMessageV2DataItem, bHasMedia: Boolean) {

        view?.sendMessage(message, bHasMedia)
    }

    //Lấy channelID
    fun getChannelInfo() {
    }


    /**
     * Có lỗi khi lấy channel id
     */
    private fun handleGetChannelError(message: String) {
        view?.showError(IllegalArgumentException(message), Details("", message))
    }

    /**
     * Gửi thành công ảnh từ Amazon S3 để gửi tin nhắn
     */
    fun handlePostS3Success(imageList: ArrayList<ImageInfoModel>) {
        // Each uploaded image becomes its own media message, carrying its remote filePath and its
        // local fileLocal.
        imageList.forEach { item ->
            view?.sendMediaMessage(item.filePath, item.fileLocal, true )
        }
    }

    /**
     * Xử lý khi có lỗi diễn ra khi gửi ảnh từ Amazon S3
     */
    fun handlePostS3Fail() {

    }

    /**
     * Compresses each non-empty file to a JPEG of at most 2000 x 2000 at quality 80 and stores the
     * result path in imageResize. Zero-length files are dropped. A file that throws is kept with
     * its imageResize unchanged.
     */
    fun resizeImage(context: Context, imageDetailList: ArrayList<ImageDetail>) {
        val listImageDetailResize: ArrayList<ImageDetail> = arrayListOf()
        if (imageDetailList.size > 0) {
            for (i in 0 until imageDetailList.size) {
                val imageDetail = imageDetailList[i]
                try {
                    val imageFile = File(imageDetail.imagePath)
                    if (imageFile.length() > 0) {
                        // Don't worry about passing a null saveFile param, Compressor will create a cache directory
                        val compressedImageFile = Compressor(context)
                            .setMaxWidth(MAX_WIDTH)
                            .setMaxHeight(MAX_HEIGHT)
                            .setQuality(IMAGE_QUALITY_PERCEN)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFile(imageFile)
                        imageDetail.imageResize = compressedImageFile.path
                        listImageDetailResize.add(imageDetail)
                    }
                    // The report is sent from inside the loop at the last index. If that last file
                    // throws, the call after the loop reports instead, and an empty input reports
                    // an empty list there. For example, with three images where the second throws,
                    // the list reported at index 2 holds all three, with only the first and third
                    // resized.
                    if (i == imageDetailList.size - 1) {
                        view?.resizeImageSucess(listImageDetailResize)
                        return
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                    listImageDetailResize.add(imageDetail)

                }
            }
        }
        view?.resizeImageSucess(listImageDetailResize)
    }

}
