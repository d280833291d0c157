/*
 * Callbacks the message presenter and its screen rely on: results for the first and earlier pages
 * of messages, send outcomes, channel creation and lookup, member status, and image resize and
 * media send steps.
 */
package xyz.valrovik.common.ui.base.message

import java.util.ArrayList

import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.medigochat.MCHDataResponse
import xyz.valrovik.common.models.medigochat.MChatMessageData
import xyz.valrovik.common.models.medigochat.MChatMessageDataItem
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.ui.base.BaseView

interface BaseMessageView : BaseView<MChatMessageDataItemDetail> {
    fun loadDataInitMessages(messageList: ArrayList<MChatMessageDataItemDetail>?)
    /**
     * The no-argument form is what the presenter calls to ask for earlier messages; the overload
     * below carries the loaded page.
     */
    fun loadDataBeforeMessages()
    fun loadDataBeforeMessages(messageList: ArrayList<MChatMessageDataItemDetail>?)
    fun getMessageChannelSuccess(response: MChatMessageDataItem)
    fun sendMessageSucessess(messageDataItemDetail: MChatMessageDataItemDetail?, response : MChatMessageDataItemDetail)
    fun sendMessageFail(message: MChatMessageDataItemDetail?)
    fun getChannelToPairError(error: Throwable)
    fun memberStatus(status: Int)
    fun sendMessage(message: MChatMessageDataItemDetail, bHasMedia: Boolean)
    /**
     * Called once per resizeImage call with the images that survived.
     */
    fun resizeImageSucess(listImageDetailResize: ArrayList<ImageDetail>)
    /**
     * message receives the uploaded file's path from handlePostS3Success.
     */
    fun sendMediaMessage(message: String?, fileLocal: String?, bHasMedia: Boolean)

    fun  addMediaMessage(newMessageList: List<MChatMessageDataItemDetail>)

    fun createChannelSucessess( response: MCHDataResponse?)
    fun sendOneMessageSuccess(newMessage:MChatMessageDataItemDetail)
    fun sendMessageFail(messageItem: MChatMessageData)

}
