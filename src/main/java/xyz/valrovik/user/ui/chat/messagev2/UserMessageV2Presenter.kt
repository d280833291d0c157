/*
 * Presenter for a chat screen that calls the chat and user services through RxJava and reports
 * each result to UserMessageV2View. Every request runs on the io scheduler, is delivered on the
 * Android main thread, and has its disposable added to one shared CompositeDisposable. Any chat
 * failure that resolves to code 403 also posts a sticky TokenExpiredEvent on the default EventBus.
 * Images pass through a fixed sequence: setImageInfoList, then resizing, then
 * uploadImagesToS3ForChat, then handleUploadSuccess, which pairs uploaded URLs with the picked
 * images by index and then clears both lists.
 */
package xyz.valrovik.user.ui.chat.messagev2

import android.content.Context
import android.text.TextUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import xyz.valrovik.common.dataservice.ChatV2Service
import xyz.valrovik.common.events.TokenExpiredEvent
import xyz.valrovik.common.medigochat.ValrovikChatManager
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.error.ApiError
import xyz.valrovik.common.models.medigochat.MCHCreateChannelV2Response
import xyz.valrovik.common.models.medigochat.MCHDataRV2esponse
import xyz.valrovik.common.models.medigochat.MCHDataResponse
import xyz.valrovik.common.models.medigochat.MCHMemberV2Response
import xyz.valrovik.common.models.medigochat.MCHMemberV2Status
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2Response
import xyz.valrovik.common.models.medigochat.MChatSendMessageV2Response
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
import javax.inject.Inject

class UserMessageV2Presenter(
    private val context: Context,
    private val view: UserMessageV2View
) {

    /**
     * Channel passed to the S3 upload; it starts empty, so callers set it before
     * uploadImagesToS3ForChat.
     */
    var channel = ""

    @Inject
    lateinit var imagesPrescriptionManager: AmazonS3ImageManager

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var chatV2Service: ChatV2Service

    /**
     * Holds the disposable of every request started here; disposing or clearing it cancels any
     * request still in flight.
     */
    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    /*user api*/
    @Inject
    lateinit var userService: UserService

    /**
     * The exact list handed to setImageInfoList, not a copy, so clearing it also empties the
     * caller's list.
     */
    private var imageInfoList: ArrayList<ImageInfoModel>? = null

    init {
        channel = ""
        // The lateinit fields above are filled here, so injection must finish before any method
        // touches them.
        App.getAppComponent().inject(this)
    }

    /**
     * The server reply goes to view.createGroupChatSucessess, and failures use the same handler as
     * getChannelGroupIdInfo.
     */
    fun createGroupChat(
        chatToken: String
    ) {
        val mBody =
            CreateChatGroupBody(
                "VALROVIK",
                "Valrovik Admin"
            )
        // This request uses the stored valrovikToken, while getChatGroupId and getChatHost use the
        // chatToken passed in.
        compositeSubscription.add(chatV2Service.createGroupChat(
            dataManager.valrovikToken, mBody
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    createGroupChatSucessess(it)
                },
                {
                    handleGetValroVikChannelError(it)
                }
            ))
    }

    private fun createGroupChatSucessess(mRes: MCHCreateChannelV2Response) {
        view.createGroupChatSucessess(mRes)
    }

    private fun handleGetChatGroupIdSuccess(mRes: MCHMemberV2Response) {

    }

    private fun handleGetValroVikChannelSuccess(mRes: MCHMemberV2Response) {
        view.createChannelSucessess(mRes)
    }

    /**
     * Used by createGroupChat and getChannelGroupIdInfo. The event is posted sticky so subscribers
     * that register later still receive it, and the view gets the ApiError, which may be null.
     */
    private fun handleGetValroVikChannelError(it: Throwable) {
        val mError: ApiError? =
            ValrovikChatManager.Singletons.getInstance().getHandleChatError(it)
        if (mError?.code == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        view.getChannelToPairError(mError)
    }

    /**
     * Builds one ImageDetail per picked image, in the same order and marked as a local path, then
     * gives that list to the S3 manager and resizes it. For example, picks of /a.jpg and /b.jpg
     * produce two details at indexes 0 and 1.
     */
    fun setImageInfoList(imageList: ArrayList<ImageInfoModel>) {
        imageInfoList = imageList
        val imagesDetailList: ArrayList<ImageDetail> = ArrayList()
        for (imageInfo in imageList) {
            val imageDetail = ImageDetail()
            imageDetail.imagePath = imageInfo.filePath
            imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
            imagesDetailList.add(imageDetail)
        }
        imagesPrescriptionManager.setImagesDetailList(imagesDetailList)

        resizeImage(imagesDetailList)
    }

    /**
     * Empties both the picked-image list and the manager's detail list, so a later upload starts
     * from nothing.
     */
    fun clearImageList() {
        imageInfoList?.clear()
        imagesPrescriptionManager.imageDetailList?.clear()
    }

    /**
     * Where subscribeOn sits in the chain does not change anything: the resize still runs on io
     * and the result arrives on the main thread.
     */
    private fun resizeImage(imageResizeList: ArrayList<ImageDetail>) {
        compositeSubscription.add(imagesPrescriptionManager.resizeImage(context, imageResizeList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { listResize -> view.resizeImageSuccess(listResize) },
                // on failure the original images are used
                { throwable -> view.resizeImageSuccess(imageResizeList) }
            ))
    }

    /**
     * Needs setImageInfoList to have run first, because the manager uploads its current detail
     * list and handleUploadSuccess indexes into imageInfoList.
     */
    fun uploadImagesToS3ForChat() {
        view.showUploadingImage()
        imagesPrescriptionManager.uploadImagesToS3ForChat(
            channel,
            object : AmazonS3ImageManager.UploadImagesListener {
                override fun onProgress() {

                }

                override fun onError(
                    throwable: Throwable?,
                    imagesDetailList: ArrayList<ImageDetail>?
                ) {
                    // A null throwable or a missing message is passed on as an empty string.
                    val msg = throwable?.localizedMessage ?: ""
                    view.uploadImageFail(msg, imagesDetailList)
                }

                override fun onFinish() {
                    handleUploadSuccess()
                }
            }
        )
    }

    /**
     * Pairs the manager's detail at each index with imageInfoList at the same index and copies the
     * model with filePath replaced by the uploaded URL. Both lists must be set and aligned, with
     * imageInfoList at least as long. For example, details carrying URL-1 and URL-2 turn models
     * for /a.jpg and /b.jpg into models whose filePath is URL-1 and URL-2.
     */
    private fun handleUploadSuccess() {
        val newImageInfoList = ArrayList<ImageInfoModel>()
        for ((index, image) in imagesPrescriptionManager.imageDetailList.withIndex()) {
            val imageInfoModel = imageInfoList!!.get(index)
            newImageInfoList.add(index, imageInfoModel.copy(filePath = image.imageURL))
        }
        view.showUploadedImage(newImageInfoList)
        // The view already holds the new copies, so clearing the shared lists does not affect what
        // it shows.
        clearImageList()
    }


    /**
     * The locally built messageChat goes with every callback, so the view can match a success or
     * failure to the pending message.
     */
    fun sendChannelMessage(
        channelID: String,
        chatBody: CreateMessageV2Body,
        messageChat: MChatMessageV2DataItem
    ) {
        chatV2Service.createChannelMessage(
            dataManager.valrovikToken,
            channelID,
            chatBody
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MChatSendMessageV2Response> {
                // This Observer keeps its own disposable here so the send can be cancelled along
                // with the other requests.
                override fun onSubscribe(d: Disposable) {
                    compositeSubscription.add(d)
                }

                override fun onError(e: Throwable) {
                    handleSendMessageChatChannelError(e, messageChat)
                }

                override fun onComplete() {
                }

                override fun onNext(data: MChatSendMessageV2Response) {
                    handleSendMessageChatChannelSuccess(messageChat, data)
                }
            })
    }

    /**
     * Uses the token given by the caller instead of the stored valrovikToken.
     */
    fun getMemberStatus(token: String, mMemberId: String) {
        compositeSubscription.add(chatV2Service.getMemberInfo(
            token,
            mMemberId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleMemberStatusSuccess(it)
                },
                {
                    handleMemberStatusError(it)
                }
            ))
    }

    private fun handleSendMessageChatChannelSuccess(
        messageChat: MChatMessageV2DataItem,
        data: MChatSendMessageV2Response
    ) {
        // Only the first returned item is reported; if items is null the view is not called, and
        // an empty list would throw on index 0.
        if (data.data?.items != null) {
            view.sendMessageSucessess(messageChat, data.data!!.items!![0])
        }
    }

    private fun handleSendMessageChatChannelError(
        e: Throwable,
        messageChat: MChatMessageV2DataItem
    ) {
        // handleChatError gives back a numeric code that is compared directly, while other
        // handlers read a code from an ApiError.
        if (ValrovikChatManager.Singletons.getInstance()
                .handleChatError(e) == 403
        ) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        view.sendMessageFail(messageChat)
    }

    /**
     * Pages through messages with limit; mLastEvaluatedKey may be null, which is presumably for
     * the first page.
     */
    fun getGroupMessage(groupId: String, limit: Int, mLastEvaluatedKey: String?) {
        compositeSubscription.add(chatV2Service.getGroupMessage(
            dataManager.valrovikToken,
            groupId,
            limit,
            mLastEvaluatedKey
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleMessageChannelSuccess(it)
                },
                {
                    handleMessageChannelFail(it)
                }
            ))
    }

    private fun handleMemberStatusSuccess(mRes: MCHMemberV2Status) {

        // Takes the first item only when count is above zero. A count of 0 or a null data field
        // leads to the no-argument view call, and a null count throws.
        val owner = mRes.data?.let {
            if (it.count!! > 0) it.mItems?.get(0) else null
        }

        if (owner != null) {
            view.getMemberStatusSuccess(owner)
        } else {
            view.getMemberStatusSuccess()
        }
    }

    private fun handleMemberStatusError(it: Throwable) {
        if (ValrovikChatManager.Singletons.getInstance()
                .handleChatError(it) == 403
        ) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        // On failure the view still gets the no-argument success callback, the same one used when
        // no member was found.
        view.getMemberStatusSuccess()
    }

    private fun handleMessageChannelSuccess(mRes: MChatMessageV2Response) {
        view.getMessageChannelSuccess(mRes.data)

    }

    private fun handleMessageChannelFail(it: Throwable) {
        // Unlike the other error handlers, this one notifies the view before it checks for 403.
        view.getChatPharmacyError(it)
        if (ValrovikChatManager.Singletons.getInstance()
                .handleChatError(it) == 403
        ) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
    }

    /**
     * Looks up the group with the stored valrovikToken, and the result reaches the view through
     * createChannelSucessess.
     */
    fun getChannelGroupIdInfo(groupId: String) {

        compositeSubscription.add(chatV2Service.getChannelGroupId(
            dataManager.valrovikToken,
            groupId
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleGetValroVikChannelSuccess(it)
                },
                {
                    handleGetValroVikChannelError(it)
                }
            ))
    }

    fun updateLatestChannelMessageRead(
        mChannelID: String,
        mMember: String?,
        body: UpdateChannelMemberRead
    ) {
        // A null or empty member skips the request, even though the member value is not sent in
        // the body.
        if (mMember.isNullOrEmpty()) return

        compositeSubscription.add(chatV2Service.updateLastestRead(
            dataManager.valrovikToken,
            mChannelID,
            body
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    hanleUpdateLatestSuccess(it)
                },
                {
                    hanleUpdateLatestError(it)
                }
            ))
    }

    /**
     * A successful read update is only logged and never reaches the view.
     */
    private fun hanleUpdateLatestSuccess(mRes: MCHDataResponse) {
        Timber.d(mRes.message)

    }

    private fun hanleUpdateLatestError(it: Throwable) {
        Timber.e(it)
        if (ValrovikChatManager.Singletons.getInstance()
                .handleChatError(it) == 403
        ) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }

    }


    /**
     * Same lookup as getChannelGroupIdInfo but with the caller's chatToken. Only failures reach
     * the view, through getChannelToPairError.
     */
    fun getChatGroupId(
        chatToken: String,
        groupId: String
    ) {
        val mBody =
            CreateChatGroupBody(
                "VALROVIK",
                "Valrovik Admin"
            )
        compositeSubscription.add(chatV2Service.getChannelGroupId(
            chatToken, groupId
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleGetChatGroupIdSuccess(it)

                },
                {
                    handleGetChatGroupIdError(it)
                }
            ))
    }

    /**
     * Fetches the chat for the host identified by chatToken, and the result reaches the view as
     * getChatGoupSucessess.
     */
    fun getChatHost(
        chatToken: String
    ) {
        val mBody =
            CreateChatGroupBody(
                "VALROVIK",
                "Valrovik Admin"
            )
        compositeSubscription.add(chatV2Service.getChatbyHostId(
            chatToken
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleGetValroVikChatHostSuccess(it)
                },
                {
                    handleGetValroVikChatHostError(it)
                }
            ))
    }

    private fun handleGetValroVikChatHostSuccess(mRes: MCHDataRV2esponse) {
        view.getChatGoupSucessess(mRes)
    }

    private fun handleGetValroVikChatHostError(it: Throwable) {
        val mError: ApiError? =
            ValrovikChatManager.Singletons.getInstance().getHandleChatError(it)
        if (mError?.code == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        view.getChannelToPairError(mError)
    }

    private fun handleGetChatGroupIdError(it: Throwable) {
        val mError: ApiError? =
            ValrovikChatManager.Singletons.getInstance().getHandleChatError(it)
        if (mError?.code == 403) {
            EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
        view.getChannelToPairError(mError)
    }

    // posts the device log for the logged-in user
    fun postDeviceLog(
        deviceLogModel: DeviceLogModel
    ) {
        // Any exception thrown while reading config or building the request, including a null from
        // the !! calls, is caught and logged, so this call never throws.
        try {
            val token = dataManager.accessToken
            if (TextUtils.isEmpty(token)) {
                return
            }
            // A gameId below 1, for example 0, stops the log from being sent.
            if (dataManager.config.general!!.enableFeatures!!.gameId < 1) {
                return
            }
            // Success and failure are only logged, and the view is never notified.
            compositeSubscription.add(userService.postDeviceLog(
                token, dataManager.userId, deviceLogModel
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { this.hanlePostDeviceLogSuccess(it) },
                    { this.hanlePostDeviceLogError(it) }))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun hanlePostDeviceLogSuccess(mRes: OKMessage) {
        Timber.d(mRes.message)
    }

    private fun hanlePostDeviceLogError(it: Throwable) {
        Timber.e(it)
    }

}
