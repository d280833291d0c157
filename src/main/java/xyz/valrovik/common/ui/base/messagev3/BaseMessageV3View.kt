/*
 * Contract the chat screen implements so the presenter can page message history, send text and
 * media, report image compression and send results, and update the title and member status. Detail
 * results use MChatMessageV2DataItemDetail through BaseView.
 */
package xyz.valrovik.common.ui.base.messagev3

import java.util.ArrayList

import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response
import xyz.valrovik.common.models.medigochat.MChatMessageData
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItems
import xyz.valrovik.common.ui.base.BaseView

interface BaseMessageV3View: BaseView<MChatMessageV2DataItemDetail> {

    /**
     * No-argument form is the request the presenter fires from loadBeforeMessage; the overload
     * below receives the loaded page, which may be null.
     */
    fun loadDataBeforeMessages()
    fun sendMessage(message: MChatMessageV2DataItem, bHasMedia: Boolean)
    fun loadDataBeforeMessages(messageList: ArrayList<MChatMessageV2DataItem>?)
    fun loadDataInitMessages(messageList: ArrayList<MChatMessageV2DataItem>?)
    fun createChannelSucessess(response: MCHMemberV2Response)
    fun sendMessageSucessess(messageDataItemDetail: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail)
    /**
     * Called once per resizeImage run, including images whose compression failed.
     */
    fun resizeImageSucess(listImageDetailResize: ArrayList<ImageDetail>)
    fun addMediaMessage(newMessageList: MutableList<MChatMessageV2DataItem>)
    fun sendOneMessageSuccess(newMessage: MChatMessageV2DataItem)
    fun sendMessageFail(message: MChatMessageV2DataItem)
    fun sendMessageFail(messageItem: MChatMessageData)
    /**
     * Called by handlePostS3Success with the uploaded path and local file.
     */
    fun sendMediaMessage(message: String, fileLocal: String, bHasMedia: Boolean)
    fun onUpdateTitle(title: String, subTitle: String, groupId: String)
    fun memberStatus(status: Int)
    fun getMessageChannelSuccess(response: MChatMessageV2DataItems)
    fun getChannelToPairError(error: Throwable)
}
