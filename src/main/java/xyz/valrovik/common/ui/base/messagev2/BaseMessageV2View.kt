/*
 * Contract the chat screen implements for message loading, send outcomes, channel creation and
 * image resize results. BaseMessageV2Presenter calls only the no-argument loadDataBeforeMessages,
 * sendMessage, sendMediaMessage and resizeImageSucess from it, plus showError inherited from
 * BaseView.
 */
package xyz.valrovik.common.ui.base.messagev2

import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response
import xyz.valrovik.common.models.medigochat.MChatMessageData
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItems
import xyz.valrovik.common.ui.base.BaseView

interface BaseMessageV2View : BaseView<MChatMessageV2DataItemDetail> {
    fun getMessageChannelSuccess(response: MChatMessageV2DataItems?)
    fun memberStatus(status: Int)
    fun onUpdateTitle(title: String, subTitle: String, groupId: String)
    fun loadDataInitMessages(messageList: ArrayList<MChatMessageV2DataItem>?)
    fun loadDataBeforeMessages(messageList: ArrayList<MChatMessageV2DataItem>?)
    /**
     * Overload with no list, called by the presenter when the user scrolls up for older messages.
     */
    fun loadDataBeforeMessages()
    fun sendMessageSucessess(
        messageDataItemDetail: MChatMessageV2DataItem,
        response: MChatMessageV2DataItemDetail
    )

    fun sendMessageFail(message: MChatMessageV2DataItem)
    fun createChannelSucessess(response: MCHMemberV2Response)
    fun getChannelToPairError(error: Throwable)
    /**
     * Second failure overload, taking an MChatMessageData instead of an MChatMessageV2DataItem.
     */
    fun sendMessageFail(messageItem: MChatMessageData)
    fun sendMessage(
        message: MChatMessageV2DataItem?,
        bHasMedia: Boolean
    )
    fun addMediaMessage(newMessageList: MutableList<MChatMessageV2DataItem>)
    /**
     * message holds the uploaded file's remote path and fileLocal its local path, as
     * handlePostS3Success passes them.
     */
    fun sendMediaMessage(message: String?, fileLocal: String?, bHasMedia: Boolean)
    fun resizeImageSucess(listImageDetailResize: ArrayList<ImageDetail>)
    fun sendOneMessageSuccess(newMessage: MChatMessageV2DataItem)
}
