/*
 * Drives a chat screen: it sends chat and user service calls on the io scheduler, delivers results
 * on the Android main thread and passes them to the view. Each Rx subscription is added to the
 * injected CompositeDisposable. Sending images is a sequence of steps. setImageInfoList stores the
 * picked images, hands path-based details to the S3 manager and resizes them. An upload method
 * then sends them under the current channel. When the upload finishes, the uploaded URLs are
 * merged back into the stored models by index, and both lists are cleared. Most error handlers
 * post a sticky TokenExpiredEvent when the error resolves to 403, then notify the view.
 */
package xyz.valrovik.user.ui.chat.messagev3

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import xyz.valrovik.common.dataservice.ChatV2Service
import xyz.valrovik.common.events.TokenExpiredEvent
import xyz.valrovik.common.medigochat.ValrovikChatManager
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.appdata.Config
import xyz.valrovik.common.models.medigochat.MCHCreateChannelV2Response
import xyz.valrovik.common.models.medigochat.MCHDataRV2esponse
import xyz.valrovik.common.models.medigochat.MCHDataResponse
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response
import xyz.valrovik.common.models.medigochat.MCHMemberV2Status
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2Response
import xyz.valrovik.common.models.medigochat.MChatSendMessageV2Response
import xyz.valrovik.common.models.medigochat.MemberChatProfileData
import xyz.valrovik.common.models.medigochat.MemberChatProfileModel
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.medigochat.chatv2.CreateChatGroupBody
import xyz.valrovik.common.models.medigochat.request.CreateMessageV2Body
import xyz.valrovik.common.models.medigochat.request.UpdateChannelMemberRead
import xyz.valrovik.user.App
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.permissionlog.DeviceLogModel
import xyz.valrovik.user.models.responses.OKMessage

class UserMessageV3Presenter(private val context: Context, private val view: UserMessageV3View) {
    /**
     * Holds the picked images' models between setImageInfoList and handleUploadSuccess, which
     * reads it by index in step with imagesPrescriptionManager.imageDetailList, so both lists must
     * keep the same order.
     */
    private var imageInfoList: ArrayList<ImageInfoModel>? = null
    /**
     * Used as the uid passed to both upload methods, so it should be set to the current channel
     * before an upload starts; it starts empty.
     */
    var channel: String = ""

    init {
        channel = ""
        // Fills the @Inject lateinit fields below during construction, so every public method can
        // use them once the presenter exists.
        App.getAppComponent().inject(this)
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var compositeSubscription: CompositeDisposable


    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var chatV2Service: ChatV2Service

    @Inject
    lateinit var imagesPrescriptionManager: AmazonS3ImageManager


    /**
     * chatToken is not used here; the request uses the stored valrovikToken.
     */
    fun createGroupChat(chatToken: String) {
        // The group is created with a fixed type and name, and the request authenticates with the
        // stored valrovikToken.
        val body = CreateChatGroupBody("VALROVIK", "Valrovik Admin")
        val observable: Observable<MCHCreateChannelV2Response> =
                chatV2Service.createGroupChat(dataManager.valrovikToken, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        // A failure shares the channel error handler, so the view hears about it through
        // getChannelToPairError.
        val subscription = observable.subscribe(::createGroupChatSucessess, ::handleGetValroVikChannelError)
        compositeSubscription.add(subscription)
    }

    fun getChatGroupId(chatToken: String, groupId: String) {
        val body = CreateChatGroupBody("VALROVIK", "Valrovik Admin")
        val observable: Observable<MCHMemberV2Response> =
                chatV2Service.getChannelGroupId(chatToken, groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        // The success handler is empty, so only failures reach the view from this call.
        val subscription = observable.subscribe(::handleGetChatGroupIdSuccess, ::handleGetChatGroupIdError)
        compositeSubscription.add(subscription)
    }


    private fun createGroupChatSucessess(response: MCHCreateChannelV2Response) {
        view.createGroupChatSucessess(response)
    }

    private fun handleGetValroVikChatHostSuccess(response: MCHDataRV2esponse) {
        view.getChatGoupSucessess(response)
    }


    fun getChatHost(chatToken: String) {
        val body = CreateChatGroupBody("VALROVIK", "Valrovik Admin")
        val observable: Observable<MCHDataRV2esponse> =
                chatV2Service.getChatbyHostId(chatToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        // A successful lookup goes to view.getChatGoupSucessess; a failure goes through the 403
        // check and then getChannelToPairError.
        val subscription = observable.subscribe(
                ::handleGetValroVikChatHostSuccess,
                ::handleGetValroVikChatHostError)
        compositeSubscription.add(subscription)

    }

    private fun handleGetValroVikChatHostError(error: Throwable) {
        // getHandleChatError may return null, so the code check is guarded, and the view still
        // receives the response even when it is null.
        var errorResponse = ValrovikChatManager.Singletons.instance.getHandleChatError(error)
        if (errorResponse != null && errorResponse.code == 403) {
            // Posted as sticky, so a subscriber that registers after this still receives the
            // event.
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }

        this.view.getChannelToPairError(errorResponse)
    }


    private fun handleGetValroVikChannelError(error: Throwable) {
        var errorResponse = ValrovikChatManager.Singletons.instance.getHandleChatError(error)
        if (errorResponse != null && errorResponse.code == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }

        this.view.getChannelToPairError(errorResponse)
    }

    private fun handleGetValroVikChannelSuccess(response: MCHMemberV2Response) {

        this.view.createChannelSucessess(response)

    }

    /**
     * Each picked model becomes an IMAGE_PATH ImageDetail carrying its filePath, in the same
     * order; for example, two picked files give two details whose indexes match the stored models.
     */
    fun setImageInfoList(imageList: ArrayList<ImageInfoModel>) {
        this.imageInfoList = imageList
        val images = ArrayList<ImageDetail>()
        imageList.forEach {
            val imageDetail = ImageDetail()
            imageDetail.imagePath = it.filePath
            imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
            images.add(imageDetail)
        }
        // The manager's list is set before resizing, because the later upload and
        // handleUploadSuccess read imagesPrescriptionManager.imageDetailList.
        imagesPrescriptionManager.setImagesDetailList(images)
        resizeImage(images)
    }

    fun clearImageList() {
        // imageInfoList is the same list object that was passed to setImageInfoList, so this also
        // empties the caller's list.
        this.imageInfoList?.clear()
        imagesPrescriptionManager.imageDetailList?.clear()
    }

    private fun resizeImage(imageResizeList: ArrayList<ImageDetail>) {
        // Resizing runs on the io scheduler, and the result is delivered on the main thread.
        val disposable = imagesPrescriptionManager.resizeImage(context, imageResizeList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    view.resizeImageSuccess(it)
                }, {
                    // If resizing fails, the view still gets the original unresized list, so the
                    // send flow can go on.
                    view.resizeImageSuccess(imageResizeList)
                })
        compositeSubscription.add(disposable)
    }

    /**
     * Uploads under the current channel; progress callbacks are ignored. On error the view gets
     * the localized message, or an empty string if there is none, along with the affected details.
     */
    fun uploadImagesToS3ForChat() {
        view.showUploadingImage()
        var uid: String = channel

        this.imagesPrescriptionManager.uploadImagesToS3ForChat(uid, object : AmazonS3ImageManager.UploadImagesListener {
            override fun onProgress() {

            }

            override fun onFinish() {
                handleUploadSuccess()
            }

            override fun onError(error: Throwable?, imageDetail: ArrayList<ImageDetail>?) {
                view.uploadImageFail(error?.localizedMessage ?: "", imageDetail)
            }

        })
    }

    /**
     * Same flow as uploadImagesToS3ForChat, but it goes through the manager's V3 upload method.
     */
    fun uploadImagesToS3ForChatV3() {
        view.showUploadingImage()
        var uid: String = channel

        this.imagesPrescriptionManager.uploadImagesToS3ForChatV3(uid, object : AmazonS3ImageManager.UploadImagesListener {
            override fun onProgress() {

            }

            override fun onFinish() {
                handleUploadSuccess()
            }

            override fun onError(error: Throwable?, imageDetail: ArrayList<ImageDetail>?) {
                view.uploadImageFail(error?.localizedMessage ?: "", imageDetail)
            }

        })
    }

    /**
     * For each index i, the i-th stored model is copied with filePath replaced by the i-th
     * uploaded imageURL. For example, stored [a.jpg, b.jpg] with URLs [u1, u2] gives [a with u1, b
     * with u2]. setImageInfoList must have run with at least as many models as there are uploaded
     * details.
     */
    private fun handleUploadSuccess() {
        val imageList = ArrayList<ImageInfoModel>()
        val uploadedImages = imagesPrescriptionManager.imageDetailList
        uploadedImages.forEachIndexed { index, it ->
            val imageInfo = this.imageInfoList!![index].copy(filePath = it.imageURL)
            imageList.add(index, imageInfo)
        }
        view.showUploadedImage(imageList)
        // Clearing comes after the view has the merged list, so the next batch starts from empty
        // lists.
        clearImageList()
    }

    /**
     * The local messageChat is carried into both callbacks, so the view can match the server
     * result or the failure to the message it is already showing.
     */
    fun sendChannelMessage(channelID: String, chatBody: CreateMessageV2Body, messageChat: MChatMessageV2DataItem) {
        chatV2Service.createChannelMessage(dataManager.valrovikToken, channelID, chatBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MChatSendMessageV2Response> {
                    override fun onNext(t: MChatSendMessageV2Response) {
                        handleSendMessageChatChannelSuccess(messageChat, t)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        // subscribe(Observer) returns nothing, so the disposable is captured here
                        // for later disposal.
                        compositeSubscription.add(d)
                    }

                    override fun onError(e: Throwable) {
                        handleSendMessageChatChannelError(e, messageChat)
                    }

                })

    }

    fun getMemberStatus(token: String, mMemberId: String) {

        val observable: Observable<MCHMemberV2Status> =
                chatV2Service.getMemberInfo(token, mMemberId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe(::handleMemberStatusSuccess, ::handleMemberStatusError)
        compositeSubscription.add(subscription)

    }

    private fun handleSendMessageChatChannelSuccess(messageChat: MChatMessageV2DataItem, response: MChatSendMessageV2Response) {
        // Only the first returned item is reported; when data or items is null the view is not
        // called at all.
        if (response.data != null && response.data!!.items != null)
            view.sendMessageSucessess(messageChat, response.data?.items!![0])

    }

    private fun handleSendMessageChatChannelError(error: Throwable, messageChat: MChatMessageV2DataItem) {

        // handleChatError reduces the error to a status code; only 403 is treated as an expired
        // token.
        if (ValrovikChatManager.Singletons.instance.handleChatError(error) == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }

        // The view gets back the original local message so it can mark that one message as failed.
        view.sendMessageFail(messageChat)

    }

    fun getGroupMessage(groupId: String, limit: Int, mLastEvaluatedKey: String?) {
        // limit and mLastEvaluatedKey are passed through unchanged for paging, with the stored
        // valrovikToken.
        val observable: Observable<MChatMessageV2Response> = chatV2Service
                .getGroupMessage(dataManager.valrovikToken, groupId, limit, mLastEvaluatedKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe(::handleMessageChannelSuccess, ::handleMessageChannelFail)
        compositeSubscription.add(subscription)
    }

    private fun handleMemberStatusSuccess(response: MCHMemberV2Status) {
        // With a positive count the first mItems entry is sent to the view; with null data or a
        // count of 0 the no-argument overload is called.
        if (response.data != null && response.data?.count!! > 0)
            view.getMemberStatusSuccess(response.data?.mItems!![0])
        else
            view.getMemberStatusSuccess()


    }

    private fun handleMemberStatusError(error: Throwable) {
        if (ValrovikChatManager.Singletons.instance.handleChatError(error) == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        // A failure also calls the no-argument success overload, so the view handles it the same
        // way as "no member data".
        view.getMemberStatusSuccess()
    }

    private fun handleMessageChannelSuccess(response: MChatMessageV2Response) {

        this.view.getMessageChannelSuccess(response.data)

    }

    private fun handleMessageChannelFail(error: Throwable) {

        // Unlike most handlers here, the view is notified before the 403 check.
        this.view.getMessageChannelError(error)

        if (ValrovikChatManager.Singletons.instance.handleChatError(error) == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }

    }

    /**
     * Uses the stored valrovikToken, and on failure reuses the channel error path.
     */
    fun getChannelGroupIdInfo(groupId: String) {

        // Calls the same endpoint as getChatGroupId, but with the stored valrovikToken and with
        // the channel handlers, which report to the view.
        val observable: Observable<MCHMemberV2Response> = chatV2Service
                .getChannelGroupId(dataManager.valrovikToken, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe(::handleGetValroVikChannelSuccess, ::handleGetValroVikChannelError)
        compositeSubscription.add(subscription)

    }

    fun updateLatestChannelMessageRead(mChannelID: String, mMember: String?, body: UpdateChannelMemberRead) {
        // A null or empty member skips the request entirely; the member value is not sent in the
        // request.
        if (mMember.isNullOrEmpty()) {
            return
        }
        val observable: Observable<MCHDataResponse> =
                chatV2Service.updateLastestRead(dataManager.valrovikToken, mChannelID, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe({
            hanleUpdateLatestSuccess(it)
        }, {
            hanleUpdateLatestError(it)
        })
        compositeSubscription.add(subscription)


    }

    private fun hanleUpdateLatestSuccess(response: MCHDataResponse) {
        // The response only feeds the debug log; the view is not told.
        Timber.d(response.message)
    }

    private fun hanleUpdateLatestError(error: Throwable) {
        Timber.e(error)
        if (ValrovikChatManager.Singletons.instance.handleChatError(error) == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
    }


    private fun handleGetChatGroupIdSuccess(response: MCHMemberV2Response) {
    }

    private fun handleGetChatGroupIdError(error: Throwable) {
        var errorResponse = ValrovikChatManager.Singletons.instance.getHandleChatError(error)
        if (errorResponse != null && errorResponse.code == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }

        this.view.getChannelToPairError(errorResponse)
    }

    fun postDeviceLog(deviceLogModel: DeviceLogModel) {
        try {
            val accessToken = dataManager.accessToken
            // Nothing is sent without an access token.
            if (TextUtils.isEmpty(accessToken)) {
                return
            }
            val config: Config = dataManager.config
            // The gameId flag is parsed as a number; for example "0" gives 0, which is below 1, so
            // the log is not sent.
            if (config.general.enableFeatures.gameId.toInt() < 1) {
                return
            }
            val disposable = userService.postDeviceLog(accessToken, dataManager.userId, deviceLogModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        hanlePostDeviceLogSuccess(it)
                    }, {
                        hanlePostDeviceLogError(it)
                    })

            this.compositeSubscription.add(disposable)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    private fun hanlePostDeviceLogSuccess(response: OKMessage) {
        Timber.d(response.message)
    }

    private fun hanlePostDeviceLogError(error: Throwable) {
        Timber.e(error)
    }

    fun getMemberProfile(memberId: String) {
        // The API version "v3" is passed as the first argument, ahead of the member id and the
        // token.
        val observable: Observable<MemberChatProfileModel> =
                chatV2Service.getOtherProfile("v3", memberId, dataManager.valrovikToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe(::handleMemberProfileSuccess, ::handleMemberProfileError)
        compositeSubscription.add(subscription)
    }

    private fun handleMemberProfileSuccess(response: MemberChatProfileModel) {

        // The profile reaches the view only when both avatar and display name are non-empty; for
        // example, an avatar with an empty name sends null.
        if (response.data?.mAvatar .isNullOrEmpty() || response.data?.mDisplayName .isNullOrEmpty()) {
            view.getMemberProfileSuccess(null)
        } else {
            view.getMemberProfileSuccess(response.data)
        }
    }

    private fun handleMemberProfileError(error: Throwable) {

        // The try block keeps an exception from error parsing or from the view callback from
        // escaping this handler; such an exception is only logged.
        try {
            if (ValrovikChatManager.Singletons.instance.handleChatError(error) == 403) {
                EventBus.getDefault().postSticky(TokenExpiredEvent())
            }
            view.getMemberProfileSuccess(null)
        } catch (ex: Exception) {
            Timber.e(ex)
        }

    }

    fun postMemberLike(jsonElement: JsonElement) {
        // The JSON element is sent as the request body unchanged, with API version "v3".
        val observable: Observable<MemberChatProfileData> =
                chatV2Service.postLikeChat("v3", dataManager.valrovikToken, jsonElement)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe(::handlePostMemberLikeSuccess, ::handlePostMemberLikeError)
        compositeSubscription.add(subscription)
    }

    private fun handlePostMemberLikeSuccess(response: MemberChatProfileData) {

        view.postMemberLikeSuccess(response);

    }

    private fun handlePostMemberLikeError(error: Throwable) {

        // An expired token triggers the sticky event, and the view still receives the raw error.
        if (ValrovikChatManager.Singletons.instance.handleChatError(error) == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        view.postMemberLikeError(error);

    }
}
