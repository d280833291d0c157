/*
 * A presenter for a user-to-pharmacist chat screen that runs chat, pharmacy-info and device-log
 * requests on the IO scheduler and delivers each result to UserMessageView on the main thread.
 * Each Rx subscription it opens goes into one injected CompositeDisposable. Chat errors that
 * resolve to code 403 post a sticky TokenExpiredEvent on the default EventBus. Sending images
 * follows a fixed order: setImageInfoList stores the picked images and starts resizing,
 * uploadImagesToS3ForChat uploads them under the current channel, and handleUploadSuccess pairs
 * the uploaded URLs with the stored list by index before clearing both lists.
 */
package xyz.valrovik.user.ui.chat.message

import android.content.Context
import android.text.TextUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import xyz.valrovik.common.dataservice.ChatService
import xyz.valrovik.common.events.TokenExpiredEvent
import xyz.valrovik.common.medigochat.ValrovikChatManager
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.medigochat.MCHDataResponse
import xyz.valrovik.common.models.medigochat.MCHMemberStatus
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.models.medigochat.MChatMessageResponse
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.medigochat.request.CreateChannelBody
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.models.medigochat.request.CreateMessageBody
import xyz.valrovik.common.models.medigochat.request.UpdateChannelMemberRead
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.App
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.permissionlog.DeviceLogModel
import xyz.valrovik.user.models.responses.OKMessage

class UserMessagePresenter(private val context: Context, private val view: UserMessageView) {

    @Inject
    lateinit var chatService: ChatService

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var imagesPrescriptionManager: AmazonS3ImageManager

    @Inject
    lateinit var userService: UserService

    /**
     * Channel ID used as the upload target in uploadImagesToS3ForChat; it stays empty until a
     * caller assigns it, so it should be set before uploading.
     */
    var channel = ""
    /**
     * Null until setImageInfoList runs. handleUploadSuccess reads it by index, so it must be
     * non-null and at least as long as the manager's image list when an upload finishes.
     */
    private var imageInfoList: ArrayList<ImageInfoModel>? = null

    init {
        // Injection has to happen here, before any method touches the lateinit fields, or the
        // first access throws UninitializedPropertyAccessException.
        App.getAppComponent().inject(this)
    }

    fun getPharmacyInfor(pharmacistId: Long) {
        // The Long ID is narrowed with toInt, so values outside the Int range wrap instead of
        // failing.
        val disposable = userService.getPharmacyInfo(pharmacistId.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getInfoSuccess, this::getInfoError)
        compositeSubscription.add(disposable)

    }

    private fun getInfoSuccess(pharmacyInfo: PharmacyData) {
        view.getPharmacyInfoSuccess(pharmacyInfo)
    }

    private fun getInfoError(throwable: Throwable) {
        // A pharmacy-info failure is only logged through the device-log error handler; the view
        // gets no callback.
        throwable.let { hanlePostDeviceLogError(it) }
    }

    fun createChannelChat(chatToken: String, createMemberUserBody: CreateMemberUserBody, createMemberPharmacyBody: CreateMemberUserBody) {
        // The channel type is fixed, and the user member is passed before the pharmacy member.
        val chatBody = CreateChannelBody("USER_PHARMACIST", createMemberUserBody, createMemberPharmacyBody)
        val token = dataManager.valrovikToken
        val channelSubscription = chatService.createChannel(token, chatBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleGetValroVikChannelSuccess, this::handleGetValroVikChannelError)
        compositeSubscription.add(channelSubscription)
    }



    private fun handleGetValroVikChannelSuccess(response: MCHDataResponse) {
        view.createChannelSucessess(response)
    }

    private fun handleGetValroVikChannelError(error: Throwable) {
        // This handler also serves getValrovikChannelInfor and reads a code field from the error
        // object. The view is notified even when apiError is null.
        val apiError = ValrovikChatManager.Singletons.getInstance().getHandleChatError(error)
        if (apiError != null && apiError.code == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        view.getChannelToPairError(apiError)
    }

    fun setImageInfoList(imageList: ArrayList<ImageInfoModel>) {
        imageInfoList = imageList
        // Each ImageInfoModel becomes an IMAGE_PATH ImageDetail in the same order, so index i here
        // matches index i in imageInfoList.
        val imagesPath = ArrayList<ImageDetail>()
        imageList.forEach {
            val imageDetail = ImageDetail()
            imageDetail.imagePath = it.filePath
            imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
            imagesPath.add(imageDetail)
        }

        // The manager keeps this list for the later upload, and the resize result goes straight to
        // the view.
        imagesPrescriptionManager.setImagesDetailList(imagesPath)
        resizeImage(imagesPath)
    }

    fun clearImageList() {
        // imageInfoList holds the caller's list by reference, so this also empties the list that
        // was passed to setImageInfoList.
        imageInfoList?.clear()
        val imageDetailList = imagesPrescriptionManager.imageDetailList
        imageDetailList?.clear()
    }

    private fun resizeImage(imageResizeList: ArrayList<ImageDetail>) {
        Timber.d("resizeImage")
        // On failure the original, unresized images are passed on
        val resizeImageSubscription = imagesPrescriptionManager.resizeImage(context, imageResizeList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ view.resizeImageSuccess(it) },
                        { view.resizeImageSuccess(imageResizeList)})

        compositeSubscription.add(resizeImageSubscription)
    }

    fun uploadImagesToS3ForChat() {
        view.showUploadingImage()
        // The listener is not a Disposable, so this upload is not tracked by
        // compositeSubscription; progress events are ignored.
        imagesPrescriptionManager.uploadImagesToS3ForChat(channel, object : AmazonS3ImageManager.UploadImagesListener {
            override fun onFinish() {
                handleUploadSuccess()
            }

            override fun onError(throwable: Throwable?, imageDetailList: ArrayList<ImageDetail>?) {
                // If the throwable is null, the view receives an empty message together with the
                // manager's image list.
                view.uploadImageFail(throwable?.localizedMessage ?:"", imageDetailList)
                Timber.e("uploadImagesToS3ForChat", throwable?.localizedMessage)

            }

            override fun onProgress() {
            }
        })
    }

    private fun handleUploadSuccess() {
        val imageInfoModelList = ArrayList<ImageInfoModel>()
        val imageDetailList = imagesPrescriptionManager.imageDetailList

        // Pairs by position. For example, with two picked images whose uploads yield URLs u0 and
        // u1, the result is copies of info0 and info1 with u0 and u1 as their first copy
        // arguments.
        imageDetailList.forEachIndexed { index, imageDetail ->
            imageInfoModelList.add(index, imageInfoList!![index].copy(imageDetail.imageURL))
        }
        view.showUploadedImage(imageInfoModelList)
        // Both lists are emptied after display, so another upload needs a new setImageInfoList
        // call first.
        clearImageList()
    }

    fun sendChannelMessage(channelID: String, chatBody: CreateMessageBody, messageChat: MChatMessageDataItemDetail) {
        val token = dataManager.valrovikToken
        // The subscription is not kept in a variable; the Observer adds its Disposable in
        // onSubscribe instead.
        chatService.createChannelMessage(token, channelID, chatBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MChatMessageResponse> {
                    override fun onSubscribe(d: Disposable) {
                        compositeSubscription.add(d)
                    }

                    override fun onNext(data: MChatMessageResponse) {
                        // The local message is passed through so the view can match it with the
                        // server's echo.
                        handleSendMessageChatChannelSuccess(messageChat, data)
                    }

                    override fun onError(e: Throwable) {
                        handleSendMessageChatChannelError(e, messageChat)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Unlike the other chat calls, the token comes from the caller rather than from dataManager.
     */
    fun getMemberStatus(token: String, mMemberId: String) {
        val channelSubscription = chatService.getMemberById(token, mMemberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleMemberStatusSuccess, this::handleMemberStatusError)
        compositeSubscription.add(channelSubscription)
    }

    private fun handleSendMessageChatChannelSuccess(
            messageChat: MChatMessageDataItemDetail,
            response: MChatMessageResponse) {
        // Only the first returned item is passed to the view, and nothing is shown when data or
        // mItems is null.
        if (response.data != null && response.data!!.mItems != null) {
            view.sendMessageSucessess(messageChat, response.data!!.mItems!![0])
        }
    }

    private fun handleSendMessageChatChannelError(error: Throwable, messageChat: MChatMessageDataItemDetail) {
        val apiError = ValrovikChatManager.Singletons.getInstance().handleChatError(error)
        // Here handleChatError's result is compared directly with 403 as a number.
        if (apiError != null && apiError == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        Timber.e("sendMessagefail", error.getLocalizedMessage())
        // The view learns of the failure whether or not the token expired.
        view.sendMessageFail(messageChat)
    }

    /**
     * mLastEvaluatedKey is forwarded unchanged and may be null; limit sets the page size sent to
     * the service.
     */
    fun getMessageOfChannel(channelID: String, limit: Int, mLastEvaluatedKey: String?) {
        val token = dataManager.valrovikToken
        val channelSubscription = chatService.getChannelMessage(token, channelID, limit, mLastEvaluatedKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleMessageChannelSuccess, this::handleMessageChannelFail)
        compositeSubscription.add(channelSubscription)
    }

    private fun handleMemberStatusSuccess(response: MCHMemberStatus) {
        // If count is above zero, the first member item goes to the view; otherwise the
        // no-argument callback is used.
        if (response.data != null && response.data!!.count!! > 0) {
            view.getMemberStatusSuccess(response.data!!.mItems!![0])
        } else {
            view.getMemberStatusSuccess()
        }
    }

    private fun handleMemberStatusError(error: Throwable) {
        val apiError = ValrovikChatManager.Singletons.getInstance().handleChatError(error)
        if (apiError != null && apiError == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())

        }
        // An error reaches the view through the same no-argument callback as an empty result, so
        // the two cases look alike there.
        view.getMemberStatusSuccess()
    }

    private fun handleMessageChannelSuccess(response: MChatMessageResponse) {
        view.getMessageChannelSuccess(response.data)

    }

    private fun handleMessageChannelFail(error: Throwable) {
        // The view is notified before the 403 check, so it sees the error even when a
        // token-expired event follows.
        view.getChatPharmacyError(error)
        val apiError = ValrovikChatManager.Singletons.getInstance().handleChatError(error)
        if (apiError != null && apiError == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
    }

    /**
     * This reuses the create-channel handlers, so fetching an existing channel reaches the view
     * through createChannelSucessess.
     */
    fun getValrovikChannelInfor(channelID: String) {
        val channelSubscription = chatService.getChannelById(dataManager.valrovikToken, channelID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleGetValroVikChannelSuccess, this::handleGetValroVikChannelError)
        compositeSubscription.add(channelSubscription)
    }

    fun updateLatestChannelMessageRead(mChannelID: String, mMember: String?, body: UpdateChannelMemberRead) {
        // A null or empty member ID means no request is made; past this check, mMember is
        // smart-cast to a non-null String.
        if (mMember.isNullOrEmpty()) {
            return
        }
        val token = dataManager.valrovikToken
        val updateChannelSub = chatService.updateLastestRead(token, mChannelID, mMember, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::hanleUpdateLatestSuccess, this::hanleUpdateLatestError)
        compositeSubscription.add(updateChannelSub)
    }

    private fun hanleUpdateLatestSuccess(response: MCHDataResponse) {
        Timber.d(response.message)
    }

    private fun hanleUpdateLatestError(throwable: Throwable) {
        Timber.e(throwable)
        val apiError = ValrovikChatManager.Singletons.getInstance().handleChatError(throwable)
        if (apiError != null && apiError == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())

        }
    }


    /**
     * Returns silently when there is no access token or when the config's gameId is below 1. The
     * catch block covers exceptions raised while reading config or building the call, while
     * failures of the request itself go to hanlePostDeviceLogError.
     */
    fun postDeviceLog(deviceLogModel: DeviceLogModel?) {
        try {
            val accessToken = this.dataManager.accessToken

            if (TextUtils.isEmpty(accessToken)) {
                return
            }

            val config = this.dataManager.config

            val enableFeatures = config.general.enableFeatures

            if (enableFeatures.gameId < 1) {
                return
            }

            val disposable = this.userService.postDeviceLog(accessToken, this.dataManager.userId, deviceLogModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::hanlePostDeviceLogSuccess, this::hanlePostDeviceLogError)
            this.compositeSubscription.add(disposable)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    private fun hanlePostDeviceLogSuccess(okMessage: OKMessage) {
        Timber.d(okMessage.message)
    }

    /**
     * Device-log failures are only logged and never reach the view.
     */
    private fun hanlePostDeviceLogError(throwable: Throwable) {
        Timber.e(throwable)
    }


}
