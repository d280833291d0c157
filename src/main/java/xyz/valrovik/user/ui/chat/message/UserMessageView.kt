package xyz.valrovik.user.ui.chat.message

import java.util.ArrayList

import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.error.ApiError
import xyz.valrovik.common.models.medigochat.MCHDataResponse
import xyz.valrovik.common.models.medigochat.MCHMemberStatusItem
import xyz.valrovik.common.models.medigochat.MChatMessageDataItem
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

/**
 * Callbacks of UserMessagePresenter to the user-pharmacist chat screen (chat v1).
 */
interface UserMessageView {
    /**
     * The response may be null.
     */
    fun createChannelSucessess(response: MCHDataResponse?)
    /**
     * Two overloads: one for a raw Throwable, one for an already parsed ApiError, which may be
     * null.
     */
    fun getChannelToPairError(error: Throwable)
    fun getChannelToPairError(error: ApiError?)
    fun getMessageChannelSuccess(response: MChatMessageDataItem?)
    fun getMessageChannelError(error: Throwable)
    fun getChatPharmacyError(error: Throwable)
    /**
     * The first argument is the message sent from here, which may be null; the second is the
     * server's copy of it.
     */
    fun sendMessageSucessess(messageDataItemDetail: MChatMessageDataItemDetail?, response: MChatMessageDataItemDetail)
    /**
     * The message that failed is passed back so the screen can mark it.
     */
    fun sendMessageFail(message: MChatMessageDataItemDetail?)
    /**
     * Two overloads: one with no data and one with the member status response.
     */
    fun getMemberStatusSuccess()
    fun getMemberStatusSuccess(response: MCHMemberStatusItem)
    fun getPharmacyInfoSuccess(pharmacyData: PharmacyData)
    fun getPharmacyInfoError(error: Throwable)
    fun showUploadingImage()
    fun showUploadedImage(listImage: ArrayList<ImageInfoModel>)
    fun resizeImageSuccess(listImageDetailResize: ArrayList<ImageDetail>)
    /**
     * Passes the message together with the image list, which may be null.
     */
    fun uploadImageFail(message: String, imageDetailList: ArrayList<ImageDetail>?)
}
