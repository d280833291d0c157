package xyz.valrovik.user.ui.chat.messagev2

import java.util.ArrayList

import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.error.ApiError
import xyz.valrovik.common.models.medigochat.MCHCreateChannelV2Response
import xyz.valrovik.common.models.medigochat.MCHDataRV2esponse
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response
import xyz.valrovik.common.models.medigochat.MCHMemberV2StatusItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItems
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel

/**
 * Callbacks of UserMessageV2Presenter to the support (admin) chat screen (chat v2).
 */
interface UserMessageV2View {
    /**
     * The page of messages may be null.
     */
    fun getMessageChannelSuccess(response: MChatMessageV2DataItems?)
    fun getMessageChannelError(error: Throwable)
    fun getChatPharmacyError(error: Throwable)
    /**
     * Two overloads: one for a raw Throwable, one for a parsed ApiError, which may be null.
     */
    fun getChannelToPairError(error: Throwable)
    fun getChannelToPairError(error: ApiError?)
    /**
     * A one-to-one channel reports a member response, while a group chat reports the created
     * channel.
     */
    fun createChannelSucessess(response: MCHMemberV2Response)
    fun createGroupChatSucessess(response: MCHCreateChannelV2Response)
    /**
     * Unlike chat v1, both the local message and the server's copy are non-null.
     */
    fun sendMessageSucessess(messageDataItemDetail: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail)
    /**
     * The message that failed is passed back so the screen can mark it.
     */
    fun sendMessageFail(message: MChatMessageV2DataItem)
    /**
     * Two overloads: one with no data and one with the member status response.
     */
    fun getMemberStatusSuccess()
    fun getMemberStatusSuccess(response: MCHMemberV2StatusItem)
    fun getChatGoupSucessess(response: MCHDataRV2esponse)
    fun showUploadingImage()
    fun showUploadedImage(listImage: ArrayList<ImageInfoModel>)
    fun resizeImageSuccess(listImageDetailResize: ArrayList<ImageDetail>)
    /**
     * Passes the message together with the image list, which may be null.
     */
    fun uploadImageFail(message: String, imageDetailList: ArrayList<ImageDetail>?)
}
