/*
 * Declares the callbacks a chat screen implements to receive the outcomes of message loading,
 * channel and group creation, message sending, member status, image resizing and uploading, and
 * member profile and like requests. Methods with empty bodies are optional no-op defaults, and
 * every implementer must override the rest.
 */
package xyz.valrovik.user.ui.chat.messagev3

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
import xyz.valrovik.common.models.medigochat.MemberChatProfileData
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel

interface UserMessageV3View {
    /**
     * The response is nullable, so implementations must handle a null result.
     */
    fun getMessageChannelSuccess(response: MChatMessageV2DataItems?)
    fun getMessageChannelError(error: Throwable)
    fun getChatPharmacyError(error: Throwable)
    fun getChannelToPairError(error: Throwable)
    /**
     * Overloads the Throwable version; Kotlin picks one by the argument's static type, so an
     * implementer must handle both.
     */
    fun getChannelToPairError(error: ApiError)
    /**
     * With this empty default body, an implementer that does not override it silently ignores the
     * result.
     */
    fun createChannelSucessess(response: MCHMemberV2Response){}
    fun createGroupChatSucessess(response: MCHCreateChannelV2Response){}
    fun sendMessageSucessess(messageDataItemDetail: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail){}
    fun sendMessageFail(message: MChatMessageV2DataItem){}
    fun getMemberStatusSuccess(){}
    fun getMemberStatusSuccess(response: MCHMemberV2StatusItem){}
    fun getChatGoupSucessess(response: MCHDataRV2esponse){}
    fun showUploadingImage()
    fun showUploadedImage(listImage: ArrayList<ImageInfoModel>)
    fun resizeImageSuccess(listImageDetailResize: ArrayList<ImageDetail>)
    /**
     * The image list may be null here, unlike in resizeImageSuccess.
     */
    fun uploadImageFail(message: String, imageDetailList: ArrayList<ImageDetail>?)
    fun getMemberProfileSuccess(memberChatProfileData: MemberChatProfileData?)
    fun getMemberProfileError(error: Throwable)
    fun postMemberLikeSuccess(memberChatProfileData: MemberChatProfileData)
    fun postMemberLikeError(error: Throwable)
}
