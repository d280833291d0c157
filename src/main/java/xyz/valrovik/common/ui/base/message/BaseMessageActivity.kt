/*
 * Shows one chat channel's message list and composer. Typed text and images picked in a file
 * picker become locally built messages in SENDING state, which BaseListMessageAdapter shows at
 * once; text is then sent through BaseMessagePresenter and images through the subclass's
 * postMediaMessage. The presenter reports back through the BaseMessageView callbacks: the first
 * page, older pages fetched when the list is scrolled to its top, and send results. Incoming
 * messages for the open channel arrive as sticky EventBus events and are merged by message id into
 * the adapter's current list. Messages are only built once mValrovikChannel and mOwner are set.
 */
package xyz.valrovik.common.ui.base.message

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.FilePickerConst
import droidninja.filepicker.utils.ContentUriUtils
import kotlinx.android.synthetic.main.activity_message.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.PermissionUtils
import timber.log.Timber
import xyz.valrovik.common.R
import xyz.valrovik.common.events.ChatNotificationEvent
import xyz.valrovik.common.events.ChatOnlyNotificationEvent
import xyz.valrovik.common.events.DeleteChannelNotificationEvent
import xyz.valrovik.common.events.FinishChatActivityEvent
import xyz.valrovik.common.events.SyncChatStatusEvent
import xyz.valrovik.common.fcm.MyFirebaseMessagingService
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.chat.CHAT_STATUS
import xyz.valrovik.common.models.medigochat.MCHDataItem
import xyz.valrovik.common.models.medigochat.MChatLastEvaluatedKey
import xyz.valrovik.common.models.medigochat.MChatMessageData
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.MyMvpLceActivity
import xyz.valrovik.common.ui.base.message.adapter.BaseListMessageAdapter
import xyz.valrovik.common.ui.widget.RecyclerViewItemDecoration
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.FileUtil
import xyz.valrovik.user.ui.chat.message.UserMessageActivity
import xyz.valrovik.utility.dialog.DialogCreator
import xyz.valrovik.utility.util.DateFormatUtil
import xyz.valrovik.utility.util.Util

/**
 * Subclasses supply the storage and camera permission requests and the media upload. They also
 * fill in the channel, owner and member fields.
 */
abstract class BaseMessageActivity : MyMvpLceActivity<ConstraintLayout, MChatMessageDataItemDetail, BaseMessageView, BaseMessagePresenter>(), BaseMessageView, ChatItemListener {
    /**
     * Chooses between two sets of drawables and is passed to the picker. onCreate reads it, so a
     * subclass must set it before this class's onCreate runs to affect the initial button images.
     */
    var isUserApp = true
    lateinit var mListMessageAdapter: BaseListMessageAdapter
    var mValrovikChannel: MCHDataItem? = null
    /**
     * Paging key read by the scroll listener. Once the list holds more than one page, a null value
     * stops any further loading of older messages.
     */
    var mLastEvaluatedKey: MChatLastEvaluatedKey? = null
    private val GALLERY_IMAGE_REQ_CODE: Int = 102
    private val CAMERA_IMAGE_REQ_CODE: Int = 103
    private var mCameraUri: Uri? = null
    private val REQUEST_TAKE_PHOTO = 257
    private val REQUEST_SAVE_PHOTO = 258
    private var mGalleryUri: Uri? = null
    lateinit var tvCreateOrder: TextView
    lateinit var mContext: Context
    lateinit var mOwner: CreateMemberUserBody
    /**
     * Request code handed to the file picker. onActivityResult does not compare request codes, so
     * any RESULT_OK result carrying data is treated as picked images.
     */
    private val CUSTOM_REQUEST_CODE = 532
    lateinit var mMemberSender: MCHDataItem
    lateinit var mMemberReceiver: MCHDataItem
    /**
     * True between onStop and onResume. The notification handlers use it to leave the system
     * notification in place while the screen is not in the foreground.
     */
    var bOnStop: Boolean = false
    /**
     * Set when an older-page request starts. While it stays true, the scroll listener will not
     * start another.
     */
    var bLoadBefore: Boolean = false
    var bNeedGetChannel: Boolean = false
    var bNeedInitTwillio: Boolean = false
    /**
     * Passed to the picker as its preselected files.
     */
    private val photoPaths = ArrayList<Uri>()
    /**
     * Request code for the combined storage and camera permission request in
     * checkAndRequestPermissions.
     */
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    companion object {
        @JvmStatic
        fun start(pActivity: FragmentActivity, pChannelID: String) {
            // The channel id travels under the extra key "EXTRAS_KEY_CHANNEL_ID", and the activity
            // launched is always UserMessageActivity.
            val intent = Intent(pActivity, UserMessageActivity::class.java)
            intent.putExtra("EXTRAS_KEY_CHANNEL_ID", pChannelID)
            pActivity.startActivity(intent)
            Timber.d(pChannelID)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is touched.
        setContentView(R.layout.activity_message)
        setupActionBar()
        mContext = this
        mListMessageAdapter = BaseListMessageAdapter()
        mListMessageAdapter.mContext = mContext
        val layoutManager = LinearLayoutManager(this)
        // Stacking from the end keeps the newest messages at the bottom and anchors a short list
        // to the bottom edge.
        layoutManager.stackFromEnd = true
        mChatListMessage.adapter = mListMessageAdapter
        mChatListMessage.layoutManager = layoutManager
        mChatListMessage.addItemDecoration(RecyclerViewItemDecoration(Util.dpToPx(this, 12f)))
        // The text is trimmed before sending and blank input is ignored. For example, "  hi " is
        // sent as "hi", while "   " sends nothing and leaves the field as is.
        mChatSendButton.setOnClickListener {
            try {
                val messageText = mChatMessageEditText.text.toString()
                if (messageText.trim().isNotEmpty()) {
                    mChatMessageEditText.setText("")
                    addMessageToLocal(messageText.trim(), "", 0, false)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        mChatPhotoButton.setOnClickListener {
            // The picker only opens when storage and camera are already granted. Otherwise the
            // permission dialog is shown and this tap does nothing more.
            if (checkAndRequestPermissions(true))
                showFilePicker()
        }
        setupEditMessage()
        mListMessageAdapter.chatItemListener = this
        setScrollLoadmore()
        updateButtonPhotoBackground()
        // Swaps in the white back arrow for the non-user app on API 21 and above.
        if (!isUserApp && android.os.Build.VERSION.SDK_INT >= 21) {
            toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp)
        }
    }

    /**
     * In the non-user branch only the photo button changes; the send button keeps its layout image
     * until the text watcher sets one.
     */
    private fun updateButtonPhotoBackground() {
        if (isUserApp) {
            mChatPhotoButton.setImageResource(R.drawable.bg_guest_photo_phar_button)
            mChatSendButton.setImageResource(R.drawable.ic_chat_guest_send_normal)
        } else {
            mChatPhotoButton.setImageResource(R.drawable.bg_photo_user_button)
        }
    }

    override fun createPresenter(): BaseMessagePresenter {
        return BaseMessagePresenter()
    }

    private fun setupActionBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mChatSenderAvatar.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes back through onBackPressed, and the result of super is still returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupEditMessage() {
        mChatMessageEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Switches the send button between its disabled and enabled images by whether the
            // field is empty. Whitespace counts as non-empty here, although the send click ignores
            // blank text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (mChatMessageEditText.text.toString().isEmpty()) {
                    if (isUserApp)
                        mChatSendButton.setImageResource(R.drawable.ic_chat_guest_send_disable)
                    else
                        mChatSendButton.setImageResource(R.drawable.ic_chat_guest_send_disable)
                } else {
                    if (isUserApp)
                        mChatSendButton.setImageResource(R.drawable.bg_guest_send_button)
                    else
                        mChatSendButton.setImageResource(R.drawable.bg_send_user_button)
                }
            }
        })
    }

    override fun addMediaMessage(newMessageList: List<MChatMessageDataItemDetail>) {
        // Presenter callback that appends media messages to the adapter.
        mListMessageAdapter.submitAddNewMediaList(newMessageList)
    }

    override fun sendMessageFail(messageItem: MChatMessageData) {
    }

    open fun grantedPermissionReadStorage() {
        // After storage is granted, camera is checked next, and the subclass is asked to request
        // it if it is missing on API 23 and above.
        checkPermission()
    }

    fun grantedPermissionCamera() {
    }

    override fun sendOneMessageSuccess(messageItem: MChatMessageDataItemDetail) {
        Timber.d("sendOneMessageSuccess: ${messageItem.mMessageData?.mContent}")
        // Updates the existing local item with no server response, then scrolls to the end.
        mListMessageAdapter.updateMessageItem(messageItem, null)
        mChatListMessage.smoothScrollToPosition(mListMessageAdapter.itemCount)
    }

    override fun loadData(pullToRefresh: Boolean) {
        // pullToRefresh is ignored; this always asks the presenter for the first page.
        presenter.loadInitMessages()
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun loadDataInitMessages(messageList: ArrayList<MChatMessageDataItemDetail>?) {
        Timber.d("loadDataInitMessages")
        // A null or empty page changes nothing, not even the empty-state view. An empty or null
        // adapter list is replaced outright. Otherwise the page is merged by message id, so items
        // already added locally or by a notification are replaced rather than doubled.
        if (messageList != null && messageList.size != 0) {
            val listConvert = presenter.convertMessageItem(messageList, false)
            if (mListMessageAdapter.mCurrentList != null) {
                if (mListMessageAdapter.mCurrentList?.size == 0) {
                    mListMessageAdapter.submitList(listConvert)
                } else {
                    addItemWithFilter(listConvert)
                }
            } else {
                mListMessageAdapter.submitList(listConvert)
            }
            mChatListMessage.smoothScrollToPosition(mListMessageAdapter.itemCount)
            updateShowNoMessage()
        }
    }

    override fun loadDataBeforeMessages(messageList: ArrayList<MChatMessageDataItemDetail>?) {
        // A null page is ignored. Converted older messages go in front of the current list.
        messageList ?: return
        val listConvert = presenter.convertMessageItem(messageList, false)
        mListMessageAdapter.submitListBefore(listConvert)
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // Returns an empty string when there is no throwable or it has no message.
        return e?.localizedMessage ?: ""
    }

    private fun sendMessage(messageItem: MChatMessageDataItemDetail, pMessageText: String) {
        presenter.sendMessage(messageItem)
    }

    private fun sendImages(imageList: ArrayList<ImageInfoModel>) {
        if (imageList.size == 0) return
        // The list is created first, because both the duplicate check and the local add read it.
        if (mListMessageAdapter.mCurrentList == null) {
            mListMessageAdapter.mCurrentList = ArrayList()
        }
        // The images are shown locally before the subclass uploads them.
        addMediaMessageLocal(imageList)
        postMediaMessage(imageList)
    }

    abstract fun postMediaMessage(imageList: ArrayList<ImageInfoModel>)

    abstract fun requestPermissionReadStorage()

    abstract fun requestPermissionCamera()

    fun showFilePicker() {
        val paths = ArrayList<String>()
        // Allows up to 9 images with the camera tile and GIFs, videos disabled, and grids of 3
        // folder columns and 4 detail columns. The result comes back to onActivityResult.
        FilePickerBuilder.getInstance().setMaxCount(9)
            .setSelectedFiles(photoPaths)
            .setActivityTheme(R.style.FilePickerTheme)
            .setActivityTitle("Chọn hình")
            .setIsAppUser(isUserApp)
            .setImageSizeLimit(5)
            .setVideoSizeLimit(10)
            .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
            .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 4)
            .enableVideoPicker(false)
            .enableCameraSupport(true)
            .showGifs(true)
            .showFolderView(false)
            .enableSelectAll(true)
            .enableImagePicker(true)
            .setCameraPlaceholder(R.drawable.custom_camera)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickPhoto(this, CUSTOM_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Single-URI result: the content URI is resolved to a file path, falling back to the
            // URI's own path. An empty path is dropped.
            if (data != null && data.data != null) {
                val photoPathsLocal = ArrayList<ImageDetail>()
                val imageDetail = ImageDetail()
                val file = FileUtil.getFileFromContentUri(data.data, mContext)
                if (file != null) {
                    imageDetail.imagePath = file.absolutePath
                } else {
                    imageDetail.imagePath = data.data?.path
                }
                if (!imageDetail.imagePath.isNullOrEmpty()) {
                    imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
                    photoPathsLocal.add(imageDetail)
                    resizeImageSucess(photoPathsLocal)
                }
            } else {
                // Multi-selection result: every URI under "SELECTED_PHOTOS" becomes a path, with
                // no empty-path check here.
                if (data != null && null == data.data) {
                    val photoPathsLocal: ArrayList<ImageDetail> = ArrayList()
                    val photoPathsTemp: ArrayList<Uri>? = data.getParcelableArrayListExtra("SELECTED_PHOTOS")
                    if (photoPathsTemp != null) {
                        for (uri: Uri in photoPathsTemp) {
                            val imageDetail = ImageDetail()
                            imageDetail.imagePath = ContentUriUtils.getFilePath(this, uri)
                            imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
                            photoPathsLocal.add(imageDetail)
                        }
                        resizeImageSucess(photoPathsLocal)
                    }
                }
            }
        }
    }

    override fun resizeImageSucess(listImageDetailResize: ArrayList<ImageDetail>) {
        // Also reached from the presenter's resize callback. The same path fills both of the first
        // two constructor arguments, and the MIME type is derived from that path.
        if (listImageDetailResize.size == 0) return
        val listImageInfoModel = ArrayList<ImageInfoModel>()
        for (imageDetail: ImageDetail in listImageDetailResize) {
            listImageInfoModel.add(ImageInfoModel(imageDetail.imagePath, imageDetail.imagePath, CommonUtil.getMimeType(imageDetail.imagePath)))
        }
        sendImages(listImageInfoModel)
    }

    fun checkAndRequestPermissions(askPermission: Boolean): Boolean {
        // Below API 23 this always returns true. Above it, missing storage and camera permissions
        // are collected. For example, with storage granted and camera denied, only CAMERA is
        // requested, and false is returned whether or not askPermission triggered the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val ReadExternalstorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            val listPermissionsNeeded = ArrayList<String>()
            if (ReadExternalstorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (CAMERA != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            }
            if (listPermissionsNeeded.isNotEmpty()) {
                if (askPermission)
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
                return false
            }
            return true
        }
        return true
    }

    fun setTitleName(name: String) {
        mChatSenderLabel.text = name
    }

    fun setSubTitle(status: String) {
        mChatSenderSubName.visibility = View.VISIBLE
        mChatSenderSubName.text = status
    }

    fun setSenderStatusText(status: String) {
        mChatSenderStatus.visibility = View.VISIBLE
        mChatSenderStatus.text = status
    }

    fun getMChatSenderStatus(): TextView {
        return mChatSenderStatus
    }

    fun setSenderStatus(iStatus: CHAT_STATUS) {
        // RECENT shares one drawable across both apps; ONLINE and every other status pick a
        // per-app drawable.
        when (iStatus) {
            CHAT_STATUS.ONLINE -> {
                if (isUserApp) {
                    iconStatus.setImageResource(R.drawable.chat_user_status_online)
                } else {
                    iconStatus.setImageResource(R.drawable.chat_nt_status_online)
                }
            }
            CHAT_STATUS.RECENT -> {
                iconStatus.setImageResource(R.drawable.chat_status_recent_online)
            }
            else -> {
                if (isUserApp) {
                    iconStatus.setImageResource(R.drawable.chat_user_status_offline)
                } else {
                    iconStatus.setImageResource(R.drawable.chat_nt_status_offline)
                }
            }
        }
    }

    fun getUserDisplayName(): String {
        return mChatSenderLabel.text.toString()
    }

    fun getSenderStatus(): String {
        return mChatSenderStatus.text.toString()
    }

    private fun checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
                requestPermissionCamera()
            }
        }
    }

    private fun showPopupChoosePhotoOrCamera() {

    }

    private fun addMessageToLocal(message: String, fileLocal: String, plusId: Int, bHasMedia: Boolean) {
        // Clears the field for images too, so a pick also discards any draft text.
        mChatMessageEditText.setText("")
        if (mListMessageAdapter.mCurrentList == null) {
            mListMessageAdapter.mCurrentList = ArrayList()
        }
        // An empty result means the channel is unset or building failed, and nothing is shown or
        // sent.
        val initList = initMessage(message, fileLocal, plusId, bHasMedia)
        Timber.d("fun_onMessageAdded_addMessageToLocal_submitAddNewList")
        if (initList.size > 0) {
            // The converted copy goes to the adapter.
            mListMessageAdapter.submitAddNewList(presenter.convertMessageItem(initList, true))
            updateShowNoMessage()
            mChatListMessage.smoothScrollToPosition(mListMessageAdapter.itemCount)
            // Text is sent right away using the raw, unconverted item. Media is left to
            // postMediaMessage.
            if (!bHasMedia) {
                presenter.sendMessage(initList.get(0), bHasMedia)
            }
        }
    }

    private fun addMediaMessageLocal(imageList: ArrayList<ImageInfoModel>) {
        // Ids join the current millis with plusId. The counter starts at 1 and grows only for
        // images actually added, so images picked in the same millisecond still get distinct ids,
        // while text always ends in 0. With three images where the second is already shown, the
        // first gets 1 and the third gets 2.
        var plusId = 1
        for (imageItem in imageList) {
            if (!checkMessageItemExistImage(imageItem)) {
                addMessageToLocal(imageItem.filePath, imageItem.fileLocal, plusId, true)
                plusId += 1
            }
        }
    }

    fun initMessage(message: String, fileLocal: String, plusId: Int, bHasMedia: Boolean): ArrayList<MChatMessageDataItemDetail> {
        val messageItemList = ArrayList<MChatMessageDataItemDetail>()
        // Returns zero or one message. Any exception, including reading mOwner before it is set,
        // is logged and yields an empty list.
        try {
            if (mValrovikChannel == null) return messageItemList

            val messageData = MChatMessageData()
            messageData.mChannelId = mValrovikChannel?.mChannelId
            messageData.mId = System.currentTimeMillis().toString() + plusId
            messageData.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageData.mOwner = mOwner
            messageData.mContent = message
            // Photo messages carry their file path as content and are flagged as local. Every new
            // message starts as SENDING.
            if (bHasMedia) {
                messageData.mType = "photo"
                messageData.mIsFromLocal = true
                messageData.mFileLocal = fileLocal
            } else {
                messageData.mType = "text"
            }
            messageData.mStatus = MessageStatus.SENDING

            val messageItem = MChatMessageDataItemDetail(mValrovikChannel?.mChannelId, "", mMessageData = messageData)
            messageItemList.add(messageItem)
        } catch (e: Exception) {
            Timber.e(e)
        }

        return messageItemList
    }

    override fun resendChat(messageItem: MChatMessageDataItemDetail) {
        // The type check ignores case. A photo is re-run through presenter.resizeImage from the
        // path stored in its content.
        if (messageItem.mMessageData?.mType.equals("photo", true)) {
            val listImage = ArrayList<ImageDetail>()
            val imageDetail = ImageDetail()
            imageDetail.imagePath = messageItem.mMessageData?.mContent ?: ""
            imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
            listImage.add(imageDetail)
            presenter.resizeImage(this, listImage)
        } else {
            // Text is re-sent as the same item, keeping its id.
            messageItem.mMessageData?.mContent?.let { message ->
                sendMessage(messageItem, message)
            }!!
        }
    }

    private fun setScrollLoadmore() {
        val layoutManager = mChatListMessage.layoutManager as LinearLayoutManager
        mChatListMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItem: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Runs only when the first item is fully visible, no load is pending and a list
                // exists. With fewer than ITEM_SIZE items nothing loads. With exactly ITEM_SIZE
                // items it loads even if the key is null. With more, it loads only while
                // mLastEvaluatedKey is non-null.
                if (!bLoadBefore && firstVisibleItem == 0 && mListMessageAdapter.mCurrentList != null) {
                    // Past the first page, only load more while the server reports a next key
                    if (mListMessageAdapter.mCurrentList!!.size >= presenter.ITEM_SIZE && !(mListMessageAdapter.mCurrentList!!.size > presenter.ITEM_SIZE && mLastEvaluatedKey == null)) {
                        // The flag is set before the request so further onScrolled calls skip
                        // loading while it stays true.
                        bLoadBefore = true
                        Timber.d("setScrollLoadmore:" + firstVisibleItem)
                        presenter.loadBeforeMessage()
                    }
                }
            }
        })
    }

    fun updateShowNoMessage() {
        Timber.d("updateShowNoMessage: ${mListMessageAdapter.mCurrentList?.size}")
        // Null and empty lists both show the placeholder, with a per-app icon.
        if (mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList?.size == 0) {
            lnNomessage.visibility = View.VISIBLE
            if (isUserApp)
                imgIconNoMessage.setImageResource(R.drawable.message_user_icon_3x)
            else
                imgIconNoMessage.setImageResource(R.drawable.message_pharma_icon_3x)
        } else {
            lnNomessage.visibility = View.GONE
        }
    }

    private fun addItemWithFilter(messageList: List<MChatMessageDataItemDetail>?) {
        try {
            // An item whose mId is already present replaces that entry in mCurrentList in place;
            // any other item is appended on its own. A null list ends in the catch block and adds
            // nothing, and an exception midway keeps the items already handled.
            for (i in 0 until messageList!!.size) {
                if (!checkMessageItemExistAndReplace(messageList[i])) {
                    mListMessageAdapter.submitAddNewList(listOf(messageList[i]))
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    private fun checkMessageItemExistImage(imageInfoModel: ImageInfoModel): Boolean {
        if (mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList?.size != 0) {
            // Only the last 10 items are scanned, newest first. With 25 items, indices 24 down to
            // 15 are checked. An image with an empty local path never counts as present.
            var min = mListMessageAdapter.mCurrentList!!.size - 10
            if (min < 0) {
                min = 0
            }
            var i = mListMessageAdapter.mCurrentList!!.size - 1
            while (i >= min) {
                if (imageInfoModel.fileLocal.length > 0) {
                    if (imageInfoModel.fileLocal == mListMessageAdapter.mCurrentList?.get(i)?.mMessageData?.mFileLocal) {
                        return true
                    }
                }
                i--
            }
            return false
        }

        return false
    }

    private fun checkMessageItemExistAndReplace(messageItem: MChatMessageDataItemDetail): Boolean {
        // Callers must ensure mCurrentList is non-null. Only the first matching mId is replaced,
        // and two null ids compare equal.
        for (i in 0 until mListMessageAdapter.mCurrentList!!.size) {
            if (messageItem.mMessageData?.mId == mListMessageAdapter.mCurrentList?.get(i)?.mMessageData?.mId) {
                mListMessageAdapter.mCurrentList?.set(i, messageItem)
                return true
            }
        }
        return false
    }

    override fun showImageListFunnscreen(imageUrl: String) {
        // Opens the viewer at the URL's index among the adapter's images; the index is -1 when the
        // URL is not in that list.
        CommonUtil.showImageViewerFullScreen(this, mListMessageAdapter.getListImage(), mListMessageAdapter.getListImage().indexOf(imageUrl))
    }

    fun updateMessageSent(messageItem: MChatMessageDataItemDetail, response: MChatMessageDataItemDetail?) {
        mListMessageAdapter.updateMessageItem(messageItem, response)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The sync event is posted sticky, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(SyncChatStatusEvent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        bOnStop = true
    }

    override fun onResume() {
        super.onResume()
        bOnStop = false
    }

    fun updateMemberStatus(mLastOnline: String) {
        // Passes the status view and last-online value to CommonUtil.setStatusOnline and shows the
        // returned CHAT_STATUS as the icon.
        val status = CommonUtil.setStatusOnline(this, mChatSenderStatus, mLastOnline)
        setSenderStatus(status)
    }

    //Listener New Message From FCM
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    open fun onChatNotificationEvent(event: ChatNotificationEvent) {
        // Sticky, so the last posted notification is delivered as soon as this activity registers.
        try {
            if (mValrovikChannel?.mChannelId != null && mValrovikChannel?.mChannelId!!.isNotEmpty()) {
                // The channel ids are compared ignoring case, and only the open channel's messages
                // are handled.
                if (mValrovikChannel?.mChannelId.equals(event.chatNotificationMessage.mChannelId, true)) {
                    // The system notification is cleared only while the screen is in the
                    // foreground.
                    if (!bOnStop) {
                        MyFirebaseMessagingService.clearNotification(this, event.chatNotificationMessage.mChannelId)
                    }
                    val listMessage = ArrayList<MChatMessageDataItemDetail>()
                    listMessage.add(event.chatNotificationMessage)
                    val listConvert = presenter.convertMessageItem(listMessage, false)

                    // A non-empty list is merged by id, scrolled and refreshed. An empty one is
                    // replaced, with no scroll and no empty-state update.
                    if (mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList?.size != 0) {
                        addItemWithFilter(listConvert)
                        mChatListMessage.smoothScrollToPosition(mListMessageAdapter.itemCount)
                        updateShowNoMessage()
                    } else {
                        mListMessageAdapter.submitList(listConvert)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    //Listener New Message From FCM
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    open fun onChatOnlyNotificationEvent(event: ChatOnlyNotificationEvent) {
        try {
            // Only clears the open channel's notification while in the foreground; no message is
            // added to the list.
            if (!bOnStop && mValrovikChannel?.mChannelId != null && mValrovikChannel?.mChannelId!!.isNotEmpty()) {
                if (mValrovikChannel?.mChannelId.equals(event.chatNotificationMessage.mChannelId, true)) {
                    MyFirebaseMessagingService.clearNotification(this, event.chatNotificationMessage.mChannelId)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Sticky, so a pending finish event closes the screen as soon as it registers.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    open fun onFinishChatActivityEvent(event: FinishChatActivityEvent) {
        finish()
    }

    /**
     * Not sticky, so only deletions posted while registered show the dialog. Confirming it closes
     * the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteChannelNotificationEvent(event: DeleteChannelNotificationEvent) {
        DialogCreator.createMessageDialog(this, resources.getString(R.string.msg_channel_delete), null, R.style.AlertDialogStyle, object : DialogCreator.MessageDialogCallback {
            override fun onClick() {
                finish()
            }
        })
    }
}
