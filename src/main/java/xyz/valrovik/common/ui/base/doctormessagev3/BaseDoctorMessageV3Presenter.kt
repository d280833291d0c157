/*
 * Presenter for a chat screen that mostly forwards actions to its attached view: sending messages,
 * loading earlier ones, reporting S3 uploads and returning resized images. Its main logic,
 * convertMessageItem, turns a page of messages into a display list. It reverses the page, groups
 * it by calendar day and puts one header item before each day. Headers are remembered in
 * mHeaderDataList across calls, so a day already headed on an earlier page gets no second header.
 * resizeImage compresses each picked file to JPEG and hands the whole list back through
 * resizeImageSucess.
 */
package xyz.valrovik.common.ui.base.doctormessagev3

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

class BaseDoctorMessageV3Presenter(
  mChannel: MChannelItem? = null,
  mOwner: CreateMemberUserBody? = null
) :
  BasePresenter<BaseDoctorMessageV3View>() {
  val MAX_IMAGE = 3
  /**
   * These bounds and the JPEG quality below are passed to Compressor in resizeImage.
   */
  val MAX_WIDTH = 2000
  val MAX_HEIGHT = 2000
  val IMAGE_QUALITY_PERCEN = 80
  val ITEM_SIZE = 25
  private val CONTENT_IMAGE: String = "image/jpeg"
  var channel: String = ""
  var mChannel: MChannelItem? = mChannel
  var mOwner: CreateMemberUserBody? = mOwner
  /**
   * Holds day headers already emitted by any convertMessageItem call. It is only ever added to, so
   * a day seen once gets no header on later pages.
   */
  private val mHeaderDataList: MutableList<MChatMessageV2DataItem> = mutableListOf()

  fun loadInitMessages() {
    // Do nothing
  }

  /**
   * Loading is left to the view; the presenter only triggers it.
   */
  fun loadBeforeMessage() {
    view?.loadDataBeforeMessages()
  }


  fun convertMessageItem(
    data: ArrayList<MChatMessageV2DataItem>, bFirstAdd: Boolean): MutableList<MChatMessageV2DataItem> {
    // The caller's list is reversed in place, so the caller sees the new order too. groupBy keeps
    // this order within each day and orders the days by first appearance.
    data.reverse()
    val finalData = mutableListOf<MChatMessageV2DataItem>()
    // Messages grouped by day, in their original order
    val dataGrouped = data.groupBy {
      // A message with no creation time, or one whose parse yields null, falls into a null-key
      // group, and that group gets no header.
      it.mData?.mCreated?.toDateISO8601()?.toTimeString("dd MMM yyyy")
    }
    dataGrouped.forEach outterForEach@ {
      val header = MChatMessageV2DataItemDetail(
        mCreated = (it.key?.toDate("dd MMM yyyy")?.time ?: 0L).toString(),
        mTitle = it.key ?: ""
      )
      val item = MChatMessageV2DataItem(mData = header)
      // Whether a header is a duplicate is decided by MChatMessageV2DataItem equality against
      // earlier headers.
      if (it.key != null && !mHeaderDataList.contains(item)) {
        mHeaderDataList.add(item)
        finalData.add(item)
      }
      it.value.forEach {
        // Duty events (takeduty, unassign) get a full time-and-date label. A null mType compares
        // as false.
        if (it.mData?.mType.equals("takeduty") || it.mData?.mType.equals("unassign")) {
          it.mData?.mCreated = "Vào lúc ${it.mData?.mCreated?.toDateISO8601()?.toTimeString(
            "HH:mm"
          )} ${it.mData?.mCreated?.toDateISO8601()?.toTimeString(
            "dd"
          )} ${it.mData?.mCreated?.toDateISO8601()?.toTimeString("MMMM yyyy")}"
        } else {
          // Overwrites the raw timestamp in place with an HH:mm string, or with an empty string
          // when it is missing.
          it.mData?.mCreated = it.mData?.mCreated?.toDateISO8601()?.toTimeString("HH:mm") ?: ""
        }
        // When bFirstAdd is false, every message is marked SENT. On a first add, statuses are left
        // as received.
        if(!bFirstAdd)
          it.mData?.mStatus = MessageStatus.SENT
        finalData.add(it)
      }
    }
    return finalData.toMutableList()
  }

  fun getChannelInfo() {
    //Do nothing
  }

  fun sendMessage(messageItem: MChatMessageV2DataItem) {
    view?.sendMessage(messageItem, false)
  }
  fun sendMessage(message: MChatMessageV2DataItem, bHasMedia: Boolean) {
    view?.sendMessage(message, bHasMedia)
  }
  /**
   * Wraps the text as an exception so it can go through the view's generic showError.
   */
  private fun handleGetChannelError(message: String) {
    val e = IllegalArgumentException(message)
    view?.showError(e, Details("", message))
  }

  /**
   * Each uploaded image becomes its own media message, carrying the remote path and the local
   * file.
   */
  fun handlePostS3Success(imageList: ArrayList<ImageInfoModel>) {
    imageList.forEach { data ->
      view?.sendMediaMessage(data.filePath, data.fileLocal, true)
    }
  }

  fun handlePostS3Fail() {

  }

  fun resizeImage(context: Context, imageDetailList: ArrayList<ImageDetail>) {
    val resizeList = arrayListOf<ImageDetail>()
    if (imageDetailList.size > 0) {
      for ((index, imageDetail) in imageDetailList.withIndex()) {
        try {
          val realFile = imageDetail.imagePath
          val file = File(realFile)
          // A zero length also covers a missing file, so such images are skipped and not returned.
          if (file.length() > 0) {
            val resizeFile =
              Compressor(context)
                .setMaxWidth(MAX_WIDTH)
                .setMaxHeight(MAX_HEIGHT)
                .setQuality(IMAGE_QUALITY_PERCEN)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .compressToFile(file)
            imageDetail.imageResize = resizeFile.path
            resizeList.add(imageDetail)
          }
          // Reporting at the last index and returning means the call after the loop runs only when
          // the list is empty or the last item threw. The view is notified once either way.
          if (index == imageDetailList.size - 1) {
            view?.resizeImageSucess(resizeList)
            return
          }
        } catch (e: Exception) {
          // A failed image is still returned, with its imageResize left unchanged.
          resizeList.add(imageDetail)
          Timber.e(e)
        }
      }
    }
    view?.resizeImageSucess(resizeList)
  }
}
