/*
 * Callbacks through which the chat presenter and screen hand results to the UI: member status,
 * message pages, send outcomes, resized images, media messages and title updates.
 */
package xyz.valrovik.common.ui.base.doctormessagev3

import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response
import xyz.valrovik.common.models.medigochat.MChatMessageData
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItems
import xyz.valrovik.common.ui.base.BaseView

interface BaseDoctorMessageV3View :
  BaseView<MChatMessageV2DataItemDetail> {
  fun memberStatus(status: Int)
  fun getMessageChannelSuccess(response: MChatMessageV2DataItems)
  /**
   * The presenter's one-argument sendMessage passes false explicitly.
   */
  fun sendMessage(message: MChatMessageV2DataItem, bHasMedia: Boolean = false)
  fun sendOneMessageSuccess(newMessage: MChatMessageV2DataItem)
  /**
   * An overload of sendMessageFail keyed by raw message data, beside the MChatMessageV2DataItem
   * form below.
   */
  fun sendMessageFail(messageItem: MChatMessageData)
  fun resizeImageSucess(listImageDetailResize: ArrayList<ImageDetail>)
  /**
   * The presenter calls this once per uploaded image, with bHasMedia set to true.
   */
  fun sendMediaMessage(message: String, fileLocal: String, bHasMedia: Boolean = false)
  fun createChannelSucessess(response: MCHMemberV2Response)
  fun sendMessageSucessess(
    messageDataItemDetail: MChatMessageV2DataItem,
    response: MChatMessageV2DataItemDetail
  )
  fun sendMessageFail(message: MChatMessageV2DataItem)
  fun onUpdateTitle(title: String?, subTitle: String?, groupId: String?)
  fun getChannelToPairError(error: Throwable)
  fun loadDataBeforeMessages(messageList: ArrayList<MChatMessageV2DataItem>?)
  /**
   * The presenter's loadBeforeMessage calls this no-argument form. The list form above carries a
   * page that has already been loaded.
   */
  fun loadDataBeforeMessages()
  fun loadDataInitMessages(messageList: ArrayList<MChatMessageV2DataItem>?)
  fun addMediaMessage(newMessageList: List<MChatMessageV2DataItem>)
}
