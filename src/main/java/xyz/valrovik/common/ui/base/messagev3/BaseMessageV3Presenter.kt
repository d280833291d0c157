/*
 * Presenter behind the chat screen: it forwards send and paging actions to the attached view,
 * turns a fetched page of messages into a list with one header item per day, compresses picked
 * images before upload, and hands each uploaded image back to the view as a media message. Every
 * result goes through view callbacks and is dropped when no view is attached. mHeaderDataList
 * keeps its contents between calls, so convertMessageItem knows which day headers it has already
 * produced.
 */
package xyz.valrovik.common.ui.base.messagev3

import android.content.Context
import android.graphics.Bitmap

import id.zelory.compressor.Compressor

import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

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

class BaseMessageV3Presenter(var mChannel: MChannelItem? = null,
                             var mOwner: CreateMemberUserBody? = null) : BasePresenter<BaseMessageV3View>() {

    val MAX_IMAGE = 3
    /**
     * Size limits and JPEG quality that resizeImage passes to Compressor.
     */
    val MAX_WIDTH = 2000
    val MAX_HEIGHT = 2000
    val IMAGE_QUALITY_PERCEN = 80
    val ITEM_SIZE = 25
    private val CONTENT_IMAGE = "image/jpeg"
    var channel: String = ""

    /**
     * Day headers produced by earlier convertMessageItem calls, kept for the presenter's lifetime
     * so a later page does not repeat a header equal to one already emitted.
     */
    private val mHeaderDataList: MutableList<MChatMessageV2DataItem> = mutableListOf()

    fun loadBeforeMessage() {
        view?.loadDataBeforeMessages()
    }

    /**
     * Reverses the caller's list in place, groups messages by "dd MMM yyyy" day in the order days
     * first appear, then emits each new day's header followed by that day's messages. Example:
     * messages from 01 Jan and 02 Jan give [01 Jan header, its messages, 02 Jan header, its
     * messages]. A later page with more 02 Jan messages adds them without a second header when its
     * header equals the stored one.
     */
    fun convertMessageItem(data: ArrayList<MChatMessageV2DataItem>, bFirstAdd: Boolean): MutableList<MChatMessageV2DataItem> {
        // reverse
        data.reverse()
        val messageList: MutableList<MChatMessageV2DataItem> = ArrayList()
        // Keys may be null when a message has no created time; such messages get no header.
        val groupedHashMap: LinkedHashMap<String?, MutableList<MChatMessageV2DataItem>> = LinkedHashMap()
        for (dataItem in data) {
            val date = dataItem.mData?.mCreated?.toDateISO8601()?.toTimeString("dd MMM yyyy")
            if (groupedHashMap.containsKey(date)) {
                groupedHashMap[date]?.add(dataItem)
            } else {
                groupedHashMap[date] = mutableListOf(dataItem)
            }
        }
        for ((key, value) in groupedHashMap) {
            val date = key?.toDate("dd MMM yyyy")
            // The header's first field is the day's epoch millis as a string, or "0" if the label
            // cannot be parsed back; the label itself goes in the last field.
            val newHeaderObj = MChatMessageV2DataItemDetail((date?.time ?: 0L).toString(), null, null, null, key)
            val headerItem = MChatMessageV2DataItem(mData = newHeaderObj)
            // Messages without a created time share the null key and are added with no header.
            if (key != null && !mHeaderDataList.contains(headerItem)) {
                mHeaderDataList.add(headerItem)
                messageList.add(headerItem)
            }
            for (childItem in value) {
                // Overwrites the item's created value with "HH:mm", or "" if it cannot be read, so
                // the original timestamp is lost and the same items should not be converted again.
                childItem.mData?.mCreated = childItem.mData?.mCreated?.toDateISO8601()?.toTimeString("HH:mm")
                        ?: ""
                if (!bFirstAdd) {
                    // Mark loaded messages as sent
                    childItem.mData?.mStatus = MessageStatus.SENT
                }
                messageList.add(childItem)
            }
        }
        return messageList.toMutableList()
    }

    fun sendMessage(messageItem: MChatMessageV2DataItem) {
        // Sends the item as a non-media message.
        view?.sendMessage(messageItem, false)
    }

    fun sendMessage(message: MChatMessageV2DataItem, bHasMedia: Boolean) {
        view?.sendMessage(message, bHasMedia)
    }

    private fun handleGetChannelError(message: String) {
        // The message becomes both the exception text and the second Details field.
        view?.showError(IllegalArgumentException(message), Details("", message))
    }

    fun handlePostS3Success(imageList: ArrayList<ImageInfoModel>) {
        run {
            for (model in imageList) {
                // One view call per uploaded image, in list order, always flagged as media.
                view?.sendMediaMessage(model.filePath, model.fileLocal, true)
            }
        }
    }

    /**
     * Compresses each non-empty file to JPEG within 2000x2000 at quality 80 and reports to the
     * view exactly once: from inside the loop after the last index, or after the loop when the
     * list is empty or the last image threw. Files whose length is 0 (or that do not exist) are
     * left out.
     */
    fun resizeImage(context: Context, imageDetailList: ArrayList<ImageDetail>) {
        val imageDetailResuze: ArrayList<ImageDetail> = ArrayList()
        if (imageDetailList.size > 0) {
            for (x in imageDetailList.indices) {
                val image = imageDetailList[x]

                try {
                    val inputImage: File = File(image.imagePath)
                    // Create a compressor
                    if (inputImage.length() > 0) {
                        val file = Compressor(context)
                                .setMaxWidth(MAX_WIDTH)
                                .setMaxHeight(MAX_HEIGHT)
                                .setQuality(IMAGE_QUALITY_PERCEN)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(inputImage)

                        image.imageResize = file.path
                        imageDetailResuze.add(image)
                    }

                    if (x == imageDetailList.size - 1) {
                        view?.resizeImageSucess(imageDetailResuze)
                        return
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    // A failed image is still reported, keeping its original path and whatever
                    // imageResize it already had.
                    imageDetailResuze.add(image)
                }

            }
        }
        view?.resizeImageSucess(imageDetailResuze)
    }

    fun getChannelInfo() {

    }

    fun handlePostS3Fail() {

    }


    fun loadInitMessages() {

    }
}
