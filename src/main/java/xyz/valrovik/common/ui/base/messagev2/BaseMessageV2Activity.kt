/*
 * Runs a chat screen for one channel: a bottom-stacked list of messages, a text box with a send
 * button, and a photo picker. Typed text and picked photos first become local SENDING bubbles
 * built by initMessage. The presenter then sends text, and the subclass's postMediaMessage sends
 * photos. Loaded pages, sent results and EventBus notifications are merged into the adapter's
 * mCurrentList, which most methods here read or change. Scrolling to the top requests an older
 * page. mValrovikChannel and mOwner must be set before anything can be sent, because initMessage
 * returns nothing without a channel.
 */
package xyz.valrovik.common.ui.base.messagev2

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
import kotlinx.android.synthetic.main.activity_messagev2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.PermissionUtils
import timber.log.Timber
import xyz.valrovik.common.R
import xyz.valrovik.common.events.ChatOnlyNotificationEvent
import xyz.valrovik.common.events.ChatV2NotificationEvent
import xyz.valrovik.common.events.ChatV2OnlyNotificationEvent
import xyz.valrovik.common.events.DeleteChannelNotificationEvent
import xyz.valrovik.common.events.FinishChatActivityEvent
import xyz.valrovik.common.events.SyncChatStatusEvent
import xyz.valrovik.common.fcm.MyFirebaseMessagingService
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.chat.CHAT_STATUS
import xyz.valrovik.common.models.medigochat.MCHMemberV2DataItem
import xyz.valrovik.common.models.medigochat.MCHMemberV2DataItemDetail
import xyz.valrovik.common.models.medigochat.MChatLastEvaluatedKeyV2
import xyz.valrovik.common.models.medigochat.MChatMessageData
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.MyMvpLceActivity
import xyz.valrovik.common.ui.base.messagev2.adapter.BaseListMessageV2Adapter
import xyz.valrovik.common.ui.widget.RecyclerViewItemDecoration
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.FileUtil
import xyz.valrovik.utility.dialog.DialogCreator
import xyz.valrovik.utility.util.DateFormatUtil
import xyz.valrovik.utility.util.Util

/**
 * Subclasses must supply postMediaMessage, requestPermissionCamera and
 * requestPermissionReadStorage; the presenter comes from createPresenter and calls back through
 * the BaseMessageV2View methods.
 */
abstract class BaseMessageV2Activity : MyMvpLceActivity<ConstraintLayout, MChatMessageV2DataItemDetail, BaseMessageV2View, BaseMessageV2Presenter>(), BaseMessageV2View, ChatV2ItemListener {
    lateinit var mMemberSender: MCHMemberV2DataItemDetail

    private val GALLERY_IMAGE_REQ_CODE = 102
    private val CAMERA_IMAGE_REQ_CODE = 103
    private val REQUEST_TAKE_PHOTO = 257
    private val REQUEST_SAVE_PHOTO = 258
    /**
     * Passed to the file picker; onActivityResult handles any OK result without comparing request
     * codes.
     */
    private val CUSTOM_REQUEST_CODE = 532

    lateinit var tvCreateOrder: TextView

    /**
     * Set by the scroll listener once an older page is requested; while it is true, further
     * scrolling to the top requests nothing.
     */
    var bLoadBefore = false
    /**
     * Chooses between two drawable sets for the photo and send buttons, the online and offline
     * icons, and the empty-state image.
     */
    var isUserApp = true

    private var mCameraUri: Uri? = null
    private var mGalleryUri: Uri? = null
    /**
     * Handed to the picker as its already-selected files.
     */
    private val photoPaths = ArrayList<Uri>()

    var bNeedGetChannel = false
    /**
     * Channel being shown. When null, initMessage yields an empty list, so nothing is added or
     * sent. Its groupID is also compared against incoming notification events.
     */
    var mValrovikChannel: MCHMemberV2DataItem? = null
    /**
     * Paging key for older messages. When it is null and the list already holds more than
     * ITEM_SIZE items, the scroll listener stops asking for more.
     */
    var mLastEvaluatedKey: MChatLastEvaluatedKeyV2? = null
    var bNeedInitTwillio = false
    /**
     * True between onStop and onResume; while true, ChatV2 notifications for this channel are left
     * in the system tray.
     */
    var bOnStop = false
    /**
     * Set as the owner of every locally created message, so it must be initialized before the
     * first send.
     */
    lateinit var mOwner: CreateMemberUserBody
    /**
     * Current receiver. checkmReceiverAvailable treats an uninitialized value as "no receiver"; it
     * is replaced on unassign and takeduty events.
     */
    lateinit var mMemberReceiver: MCHMemberV2DataItemDetail

    /**
     * Its mCurrentList is the working message list; the helpers here index into it and replace
     * entries directly.
     */
    lateinit var mListMessageAdapter: BaseListMessageV2Adapter
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is touched.
        setContentView(R.layout.activity_messagev2)
        setupActionBar()
        // Setup list mListMessage
        mContext = this
        mListMessageAdapter = BaseListMessageV2Adapter()
        mListMessageAdapter.mContext = mContext
        val manager = LinearLayoutManager(this)
        // Items fill from the bottom, so the newest message sits at the bottom and older pages are
        // prepended above.
        manager.stackFromEnd = true
        mChatListMessage.adapter = mListMessageAdapter
        mChatListMessage.layoutManager = manager
        mChatListMessage.addItemDecoration(RecyclerViewItemDecoration(Util.dpToPx(mContext, 8f)))

        mChatSendButton.setOnClickListener {
            try {
                // Text is trimmed, so a whitespace-only entry sends nothing and stays in the box.
                val text = mChatMessageEditText.text.toString().trim()
                if (text.isNotEmpty()) {
                    mChatMessageEditText.setText("")
                    // plusId 0 because a text send creates a single message; only photo batches
                    // number their items.
                    addMessageToLocal(text, fileLocal = "", plusId = 0, bHasMedia = false)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        mChatPhotoButton.setOnClickListener {
            // The picker opens only when both permissions are already granted; otherwise the
            // request dialog is shown and the user must tap again.
            if (checkAndRequestPermissions(true))
                showFilePicker()
        }
        setupEditMessage()
        mListMessageAdapter.chatItemListener = this
        // Must run after the layout manager is set, because the listener casts it to
        // LinearLayoutManager.
        setScrollLoadmore()
        updateButtonPhotoBackground()
    }

    private fun updateButtonPhotoBackground() {
        if (isUserApp)
            mChatPhotoButton.setImageResource(R.drawable.bg_photo_phar_button)
        else
            mChatPhotoButton.setImageResource(R.drawable.bg_photo_user_button)
    }

    override fun createPresenter(): BaseMessageV2Presenter {
        return BaseMessageV2Presenter()
    }

    private fun setupActionBar() {
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // The avatar view is hidden for this screen.
        mChatSenderAvatar.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Going through onBackPressed posts the sync event and finishes, the same as the
            // system back key.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupEditMessage() {
        mChatMessageEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Tests the untrimmed text, so whitespace alone already shows the colored send
                // icon.
                if (mChatMessageEditText.text.toString().isEmpty())
                    mChatSendButton.setImageResource(R.drawable.send_grey_24px)
                else
                    if (isUserApp)
                        mChatSendButton.setImageResource(R.drawable.bg_send_phar_button)
                    else
                        mChatSendButton.setImageResource(R.drawable.bg_send_user_button)
            }
        })
    }

    override fun addMediaMessage(newMessageList: MutableList<MChatMessageV2DataItem>) {
        mListMessageAdapter.submitAddNewMediaList(newMessageList)
    }

    override fun sendOneMessageSuccess(messageItem: MChatMessageV2DataItem) {
        Timber.d("sendOneMessageSuccess: ${messageItem.mData?.mContent}")
        // A null response tells the adapter to refresh the item from messageItem alone;
        // updateMessageSent passes a server response instead.
        mListMessageAdapter.updateMessageItem(messageItem, response = null)
        mChatListMessage.smoothScrollToPosition(mListMessageAdapter.itemCount)
    }

    override fun loadData(pullToRefresh: Boolean) {
        // The presenter answers through loadDataInitMessages; pullToRefresh is not used.
        presenter.loadInitMessages()
    }

    override fun hideLoading() {
        // Null-checked so a layout without a loading view does not crash.
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun loadDataInitMessages(messageList: ArrayList<MChatMessageV2DataItem>?) {
        Timber.d("loadDataInitMessages")
        // A null or empty first page leaves the list and the empty-state view unchanged.
        if (messageList == null || messageList.size == 0)
            return
        val tempMessageList = presenter.convertMessageItem(messageList, false)
        // The first page replaces the list. Later pages go through addItemWithFilter, so items
        // already near the end are replaced rather than duplicated.
        if (mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList!!.size == 0)
            mListMessageAdapter.submitList(tempMessageList)
        else {
            addItemWithFilter(tempMessageList)
        }
        mChatListMessage.smoothScrollToPosition(mListMessageAdapter.itemCount)
        updateShowNoMessage()
    }

    override fun loadDataBeforeMessages(messageList: ArrayList<MChatMessageV2DataItem>?) {
        // Only null is skipped; an empty page is still passed to submitListBefore to be prepended.
        if (messageList == null)
            return
        val tempMessageList = presenter.convertMessageItem(messageList, false)
        mListMessageAdapter.submitListBefore(tempMessageList)
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // Falls back to an empty string when there is no throwable or message.
        return e?.localizedMessage ?: ""
    }

    open fun grantedPermissionReadStorage() {
        // Only the camera permission is checked here; see checkPermission.
        checkPermission()
    }

    private fun sendMessage(messageItem: MChatMessageV2DataItem, pMessageText: String) {
        // Resend path for text: the existing item is handed to the presenter unchanged, so it
        // keeps its id.
        presenter.sendMessage(messageItem)
    }

    override fun sendMessageFail(messageItem: MChatMessageData) {
    }

    private fun addMediaMessageLocal(imageList: ArrayList<ImageInfoModel>) {
        // Starts at 1 and advances only for images actually added, so each bubble in a batch gets
        // a distinct id suffix. Images already shown in the last ten items are skipped.
        var index = 1
        imageList.forEach { imageItem ->
            if (!checkMessageItemExistImage(imageItem)) {
                addMessageToLocal(imageItem.filePath, imageItem.fileLocal, index, true)
                index++
            }
        }
    }

    /**
     * Clears the input, builds one local message, inserts it into the list, refreshes the empty
     * state and scrolls down. Only text is sent from here; photo bubbles are posted by
     * postMediaMessage through sendImages.
     */
    fun addMessageToLocal(message: String, fileLocal: String, plusId: Int, bHasMedia: Boolean) {
        try {
            mChatMessageEditText.setText("")
            if (mListMessageAdapter.mCurrentList == null)
                mListMessageAdapter.mCurrentList = ArrayList()
            val listNewMessage = initMessage(message, fileLocal, plusId, bHasMedia)
            Timber.d("fun_onMessageAdded_addMessageToLocal_submitAddNewList")
            // An empty result means there is no channel yet (see initMessage), so nothing is shown
            // or sent.
            if (listNewMessage != null && listNewMessage.size > 0) {
                // A pending "no_admin" notice stays the last item, so new messages go before it
                if (mListMessageAdapter.mCurrentList!!.size > 0 && mListMessageAdapter.itemCount - 1 >= 0 &&
                    mListMessageAdapter.mCurrentList!![mListMessageAdapter.itemCount - 1].mData?.mType == "no_admin") {
                    val currentList = presenter.convertMessageItem(listNewMessage, true)
                    // Inserting at itemCount - 1 puts the new message just before the notice. For
                    // example, with 5 items whose last is no_admin, the message goes to index 4
                    // and the notice moves to 5.
                    mListMessageAdapter.submitListAtPosition(currentList, mListMessageAdapter.itemCount - 1)
                } else
                    mListMessageAdapter.submitAddNewList(presenter.convertMessageItem(listNewMessage, true))
                updateShowNoMessage()
                mChatListMessage.smoothScrollToPosition(mListMessageAdapter.itemCount)
                if (!bHasMedia)
                    // Sends the unconverted item built by initMessage, not the converted copy
                    // given to the adapter.
                    presenter.sendMessage(listNewMessage[0], bHasMedia)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Returns a list with at most one item; it is empty when there is no channel or building the
     * message throws.
     */
    fun initMessage(message: String, fileLocal: String, plusId: Int, bHasMedia: Boolean): ArrayList<MChatMessageV2DataItem> {
        val listMessage = ArrayList<MChatMessageV2DataItem>()
        try {
            if (mValrovikChannel == null)
                return listMessage
            val newMessage = MChatMessageV2DataItemDetail()
            // Time and suffix are concatenated, not added: time 1000 and plusId 2 give the id
            // "10002".
            newMessage.mId = "${System.currentTimeMillis()}$plusId"
            newMessage.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
            newMessage.mOwner = mOwner
            newMessage.mContent = message
            if (bHasMedia) {
                newMessage.mType = "photo"
                // Photo bubbles carry the local file path so duplicates can be detected by
                // checkMessageItemExistImage.
                newMessage.mIsFromLocal = true
                newMessage.mFileLocal = fileLocal
            } else
                newMessage.mType = "text"
            // Stays SENDING until the adapter's updateMessageItem applies a send result.
            newMessage.mStatus = MessageStatus.SENDING
            listMessage.add(MChatMessageV2DataItem(mValrovikChannel?.groupID, null, mData = newMessage))
        } catch (e: Exception) {
            Timber.e(e)
        }

        return listMessage
    }

    /**
     * Callback from presenter.resizeImage, used both by picker results and by photo resends.
     */
    override fun resizeImageSucess(listImageDetailResize: ArrayList<ImageDetail>) {
        if (listImageDetailResize.size == 0)
            return
        val listFileReady = ArrayList<ImageInfoModel>()
        listImageDetailResize.forEach { item ->
            listFileReady.add(ImageInfoModel(item.imagePath!!, item.imagePath!!, CommonUtil.getMimeType(item.imagePath)))
        }
        sendImages(listFileReady)
    }

    override fun resendChat(messageItem: MChatMessageV2DataItem) {
        // Photo resends go back through resize, then resizeImageSucess and sendImages, instead of
        // calling the presenter directly.
        if (messageItem.mData?.mType.equals("photo", true)) {
            val imagePath = if (!messageItem.mData?.mContent.isNullOrEmpty())
                messageItem.mData?.mContent!!
            else
                ""
            val listImageDetail = ArrayList<ImageDetail>()
            val imageDetail = ImageDetail()
            imageDetail.imagePath = imagePath
            imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
            listImageDetail.add(imageDetail)
            presenter.resizeImage(this, listImageDetail)
        } else {
            messageItem.mData?.mContent?.let { sendMessage(messageItem, it) }!!
        }
    }

    private fun sendImages(imageList: ArrayList<ImageInfoModel>) {
        // Local bubbles are added before the subclass posts the files, so they appear while the
        // upload runs.
        if (imageList.size == 0)
            return
        if (mListMessageAdapter.mCurrentList == null)
            mListMessageAdapter.mCurrentList = ArrayList()
        addMediaMessageLocal(imageList)
        postMediaMessage(imageList)
    }

    abstract fun postMediaMessage(imageList: ArrayList<ImageInfoModel>)

    fun showFilePicker() {
        // Allows up to nine images, no video, a camera tile, and the photos in photoPaths
        // preselected; the result comes back to onActivityResult.
        FilePickerBuilder.instance.setMaxCount(9)
            .setSelectedFiles(photoPaths)
            .setActivityTheme(R.style.FilePickerTheme)
            .setActivityTitle("Chọn hình")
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

    /**
     * Accepts two result shapes: a single Uri in data.data, or the picker's list under
     * "SELECTED_PHOTOS". Both go to presenter.resizeImage. Non-OK results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.data != null) {
                val listImageDetail = ArrayList<ImageDetail>()
                val imageDetail = ImageDetail()
                // Resolving the content Uri to a file is tried first; if that fails, the Uri's own
                // path is used.
                val file = FileUtil.getFileFromContentUri(data.data, mContext)

                if (file != null)
                    imageDetail.imagePath = file.absolutePath
                else
                    imageDetail.imagePath = data.data?.path
                // Stops if neither source gives a path, so no empty image is resized.
                if (imageDetail.imagePath.isNullOrEmpty())
                    return
                imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
                listImageDetail.add(imageDetail)
                presenter.resizeImage(this, listImageDetail)
            } else if (data != null && data.data == null) {
                val listImageDetail = ArrayList<ImageDetail>()
                val selectedPhotos = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                if (selectedPhotos != null) {
                    for (uri in selectedPhotos) {
                        val imageDetail = ImageDetail()
                        // Each picked Uri is turned into a file path; a null list skips the
                        // resize.
                        imageDetail.imagePath = ContentUriUtils.getFilePath(this, uri)
                        imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
                        listImageDetail.add(imageDetail)
                    }
                    presenter.resizeImage(this, listImageDetail)
                }
            }
        }
    }

    // define permission request code
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    /**
     * Checks the read-storage and camera permissions.
     * - askPermission true: missing permissions are requested.
     * - Returns false while any of them is missing.
     */
    fun checkAndRequestPermissions(askPermission: Boolean): Boolean {
        // Before Android M, permissions are granted at install time, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

            val permissions = ArrayList<String>()
            if (readPermission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)

            if (cameraPermission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.CAMERA)

            // Only the missing permissions are requested, in one dialog. The method still returns
            // false, so the caller does not proceed in the same tap.
            if (permissions.isNotEmpty()) {
                if (askPermission)
                    ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
                return false
            }
            return true
        }
        return true
    }

    fun setTitleName(name: String) {
        // Shown name; getUserDisplayName reads it back.
        mChatSenderLabel.text = name
    }

    fun setSubTitle(status: String) {
        // Makes the subtitle visible, since the view may start hidden.
        mChatSenderSubName.visibility = View.VISIBLE
        mChatSenderSubName.text = status
    }

    fun setSenderStatusText(status: String) {
        // Makes the status line visible before setting its text.
        mChatSenderStatus.visibility = View.VISIBLE
        mChatSenderStatus.text = status
    }

    fun hideSenderStatusIcon() {
        // Hides the icon; setSenderStatus makes it visible again.
        iconStatus.visibility = View.GONE
    }

    /**
     * Looks the view up on every access instead of caching it.
     */
    val mChatSenderStatus: TextView
        get() = findViewById(R.id.mChatSenderStatus)

    fun setSenderStatus(iStatus: CHAT_STATUS) {
        iconStatus.visibility = View.VISIBLE
        // ONLINE and offline icons depend on isUserApp; RECENT uses one icon for both. Any other
        // status shows the offline icon.
        when (iStatus) {
            CHAT_STATUS.ONLINE -> if (isUserApp)
                iconStatus.setImageResource(R.drawable.chat_user_status_online)
            else
                iconStatus.setImageResource(R.drawable.chat_nt_status_online)
            CHAT_STATUS.RECENT -> iconStatus.setImageResource(R.drawable.chat_status_recent_online)
            else -> {
                if (isUserApp)
                    iconStatus.setImageResource(R.drawable.chat_user_status_offline)
                else
                    iconStatus.setImageResource(R.drawable.chat_nt_status_offline)
            }
        }
    }

    fun getUserDisplayName(): String {
        // Returns whatever was last set through setTitleName.
        return mChatSenderLabel.text.toString()
    }

    fun getSenderStatus(): String {
        // Returns the status text currently displayed, including any set by updateMemberStatus.
        return mChatSenderStatus.text.toString()
    }

    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only CAMERA is checked here, even though this runs after the read-storage grant.
            if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
                requestPermissionCamera()
            }
        }
    }

    abstract fun requestPermissionCamera()

    abstract fun requestPermissionReadStorage()

    private fun showPopupChoosePhotoOrCamera() {
    }

    fun grantedPermissionCamera() {
    }

    private fun checkMessageItemExistImage(imageInfoModel: ImageInfoModel): Boolean {
        // Scans backward over at most the last ten items. With 25 items it checks indices 24 down
        // to 15; with 4, indices 3 down to 0.
        if (mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList!!.size == 0)
            return false
        val index = mListMessageAdapter.mCurrentList!!.size - 1
        var indexOrigin = mListMessageAdapter.mCurrentList!!.size - 10
        if (indexOrigin < 0)
            indexOrigin = 0
        var indexChoose = -1
        for (i in index downTo indexOrigin) {
            // An empty fileLocal never matches, so such images are always added.
            if (imageInfoModel.fileLocal!!.isNotEmpty() && imageInfoModel.fileLocal == mListMessageAdapter.mCurrentList!![i].mData?.mFileLocal) {
                indexChoose = i
                break
            }
        }
        return indexChoose >= 0
    }

    /**
     * Replaces a matching message among the last items; returns whether one was found
     */
    private fun checkMessageItemExistAndReplace(messageItem: MChatMessageV2DataItem): Boolean {
        // The range runs from size - 1 down to size - 5; with 3 items that is 2 down to -2, and
        // the i >= 0 test skips the negatives.
        val index = mListMessageAdapter.mCurrentList!!.size - 1
        var indexOrigin = mListMessageAdapter.mCurrentList!!.size - 5
        for (i in index downTo indexOrigin) {
            // A match needs a non-null sortKey, then either an equal sortKey or an equal non-null
            // message id. The id match lets a server copy replace the local SENDING bubble.
            if (i >= 0 && messageItem.sortKey != null &&
                (messageItem.sortKey == mListMessageAdapter.mCurrentList!![i].sortKey ||
                    (messageItem.mData?.mId != null && messageItem.mData?.mId == mListMessageAdapter.mCurrentList!![i].mData?.mId))) {
                // Replaces the entry in the list directly instead of going through a submit call.
                mListMessageAdapter.mCurrentList!![i] = messageItem
                return true
            }
        }
        return false
    }

    override fun showImageListFunnscreen(imageUrl: String) {
        // Opens the full-screen viewer on the adapter's image list, starting at the tapped URL's
        // position.
        CommonUtil.showImageViewerFullScreen(this@BaseMessageV2Activity, mListMessageAdapter.getListImage(), mListMessageAdapter.getListImage().indexOf(imageUrl))
    }

    fun updateMessageSent(messageItem: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail?) {
        // Entry point for passing a server response into the adapter for a message already shown.
        mListMessageAdapter.updateMessageItem(messageItem, response)
    }

    /**
     * Appends a local "no_admin" notice when checkAllowAddMessageNoSupport allows it.
     * addMessageToLocal later inserts new messages before it, and takeduty or unassign events
     * remove it.
     */
    fun checkAndAddTextSupport() {
        try {
            if (!checkAllowAddMessageNoSupport())
                return
            val newMessageNoSupport = MChatMessageV2DataItem()
            newMessageNoSupport.groupID = mValrovikChannel?.groupID
            newMessageNoSupport.mData = MChatMessageV2DataItemDetail()
            newMessageNoSupport.mData?.mType = "no_admin"
            newMessageNoSupport.mData?.mId = DateFormatUtil.getCurrentDateTImeFormatZ()
            // The id and sortKey come from the current time, so a server message cannot match this
            // notice in checkMessageItemExistAndReplace.
            newMessageNoSupport.sortKey = "MESSAGE_${DateFormatUtil.getCurrentDateTImeFormatZ()}"
            newMessageNoSupport.mData?.mContent = getString(R.string.message_no_admin_support)
            val listNoMessage = ArrayList<MChatMessageV2DataItem>()
            listNoMessage.add(newMessageNoSupport)
            mListMessageAdapter.submitAddNewList(listNoMessage)
            mChatListMessage.smoothScrollToPosition(mListMessageAdapter.itemCount)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * An empty list allows the notice. A known receiver blocks it. Without a receiver, a list of
     * two or more items allows it unless the last item is already unassign, takeduty or no_admin;
     * a single item allows it. Any exception also allows it.
     */
    private fun checkAllowAddMessageNoSupport(): Boolean {
        try {
            return if (mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList!!.size == 0) {
                true
            } else {
                val isMReceiverAvaiable = checkmReceiverAvailable()
                if (!isMReceiverAvaiable) {
                    // Without a receiver the notice is allowed unless the last item is already a system message
                    if (mListMessageAdapter.mCurrentList!!.size > 1) {
                        // Indexes mCurrentList with the adapter's itemCount, so it relies on the
                        // two staying the same length.
                        val lastType = mListMessageAdapter.mCurrentList!![mListMessageAdapter.itemCount - 1].mData?.mType
                        lastType != "unassign" && lastType != "takeduty" && lastType != "no_admin"
                    } else
                        true
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            return true
        }
    }

    private fun checkmReceiverAvailable(): Boolean {
        return try {
            // Reading an uninitialized lateinit throws; that is caught and reported as false, just
            // like a null groupID.
            mMemberReceiver.groupID != null
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        CommonUtil.hideKeyboard(this)
        // The event is sticky, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(SyncChatStatusEvent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Read by onChatV2OnlyNotificationEvent and onChatNotificationEvent to decide whether to
        // clear tray notifications.
        bOnStop = true
    }

    override fun onResume() {
        super.onResume()
        bOnStop = false
    }

    private fun setScrollLoadmore() {
        val layoutManager = mChatListMessage.layoutManager as LinearLayoutManager
        mChatListMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Despite its name, this is the first completely visible position; 0 means the
                // oldest loaded message is fully in view.
                val lastCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Stops when at the top with more than ITEM_SIZE items and no paging key left. A
                // list of exactly ITEM_SIZE items still triggers a request, because this test
                // needs strictly more.
                if (!bLoadBefore && lastCompletelyVisibleItemPosition == 0 && mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList!!.size >= presenter.ITEM_SIZE &&
                    (mListMessageAdapter.mCurrentList!!.size > presenter.ITEM_SIZE && mLastEvaluatedKey == null))
                    return
                else if (!bLoadBefore && lastCompletelyVisibleItemPosition == 0 && mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList!!.size >= presenter.ITEM_SIZE) {
                    bLoadBefore = true
                    Timber.d("setScrollLoadmore:$lastCompletelyVisibleItemPosition")
                    presenter.loadBeforeMessage()
                }
            }
        })
    }

    fun updateShowNoMessage() {
        Timber.d("updateShowNoMessage: ${mListMessageAdapter.mCurrentList?.size}")
        // A null list counts as empty, so the placeholder shows.
        if (mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList?.size == 0) {
            lnNomessage.visibility = View.VISIBLE
            if (isUserApp)
                imgIconNoMessage.setImageResource(R.drawable.message_user_icon_3x)
            else
                imgIconNoMessage.setImageResource(R.drawable.message_pharma_icon_3x)
        } else
            lnNomessage.visibility = View.GONE
    }

    /**
     * Each incoming item either replaces a match among the last five items or is appended on its
     * own. A null list throws inside the try and is only logged.
     */
    private fun addItemWithFilter(messageList: List<MChatMessageV2DataItem>?) {
        try {
            for (i in 0 until messageList!!.size) {
                if (!checkMessageItemExistAndReplace(messageList[i]))
                    mListMessageAdapter.submitAddNewList(mutableListOf(messageList[i]))
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun updateMemberStatus(mLastOnline: String) {
        // CommonUtil writes the formatted last-online text into the status view and returns the
        // matching status for the icon.
        val iStatus = CommonUtil.setStatusOnline(this, mChatSenderStatus, mLastOnline)
        setSenderStatus(iStatus)
    }

    /**
     * A sticky, main-thread subscriber, so it also receives the last such event posted before it
     * registered. Events for other channels, matched case-insensitively by groupID, are ignored.
     */
    @Subscribe(sticky = true, priority = 1, threadMode = ThreadMode.MAIN)
    open fun onChatNotificationEvent(event: ChatV2NotificationEvent) {
        try {
            if (mValrovikChannel?.groupID == null || mValrovikChannel?.groupID!!.isEmpty())
                return
            if (!mValrovikChannel?.groupID.equals(event.chatV2NotificationMessage.groupID, true))
                return
            if (!bOnStop) {
                // The tray notification is cleared only while the screen is visible.
                MyFirebaseMessagingService.clearNotification(this@BaseMessageV2Activity, event.chatV2NotificationMessage.groupID)
            }
            if (event.chatV2NotificationMessage.mData?.mType == "unassign") {
                // On unassign, the receiver is reset to a fresh object, and a trailing no_admin
                // notice is dropped because the unassign message will now be last.
                mMemberReceiver = MCHMemberV2DataItemDetail()
                onUpdateTitle(getString(R.string.title_chat_support), getString(R.string.title_sub_chat_support), "")
                if (mListMessageAdapter.mCurrentList!!.size > 0 && mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "no_admin")
                    mListMessageAdapter.mCurrentList!!.remove(mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1])
            } else if (event.chatV2NotificationMessage.mData?.mType == "takeduty" && !event.chatV2NotificationMessage.groupID.isNullOrEmpty()) {
                if (event.chatV2NotificationMessage.mData != null && event.chatV2NotificationMessage.mData!!.mOwner != null) {
                    mMemberReceiver = MCHMemberV2DataItemDetail()
                    mMemberReceiver.groupID = event.chatV2NotificationMessage.groupID
                    // The host id is the owner's type followed by their id; for example, type
                    // "user" and id "42" give "user42".
                    mMemberReceiver.member_Host_ID = "${event.chatV2NotificationMessage.mData!!.mOwner!!.mType}${event.chatV2NotificationMessage.mData!!.mOwner!!.mId}"
                    mMemberReceiver.mData?.mDisplayName = event.chatV2NotificationMessage.mData!!.mOwner!!.mDisplayName
                    onUpdateTitle(getString(R.string.title_chat_support), event.chatV2NotificationMessage.mData!!.mOwner!!.mDisplayName!!, mMemberReceiver.member_Host_ID!!)
                }
                // This runs even when the owner is missing, so a trailing notice is always dropped
                // on takeduty.
                if (mListMessageAdapter.mCurrentList!!.size > 0 && mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "no_admin")
                    mListMessageAdapter.mCurrentList!!.remove(mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1])
            }
            val listTemp = arrayListOf(event.chatV2NotificationMessage)
            val listFixMessage = presenter.convertMessageItem(listTemp, false)
            // The event's message becomes the whole list when nothing is loaded; otherwise it is
            // merged, so a repeat delivery replaces rather than duplicates.
            if (mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList!!.size == 0)
                mListMessageAdapter.submitList(listFixMessage)
            else {
                addItemWithFilter(listFixMessage)
                mChatListMessage.smoothScrollToPosition(mListMessageAdapter.mCurrentList!!.size)
            }
            updateShowNoMessage()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(sticky = true, priority = 1, threadMode = ThreadMode.MAIN)
    open fun onChatV2OnlyNotificationEvent(event: ChatV2OnlyNotificationEvent) {
        try {
            if (mValrovikChannel?.groupID == null || mValrovikChannel?.groupID!!.isEmpty())
                return
            // Unlike onChatNotificationEvent, this only clears the notification and adds nothing
            // to the list.
            if (mValrovikChannel?.groupID.equals(event.chatV2NotificationMessage.groupID, true) && !bOnStop)
                MyFirebaseMessagingService.clearNotification(this@BaseMessageV2Activity, event.chatV2NotificationMessage.groupID)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(sticky = true, priority = 1, threadMode = ThreadMode.MAIN)
    open fun onChatOnlyNotificationEvent(event: ChatOnlyNotificationEvent) {
        try {
            if (mValrovikChannel?.groupID == null || mValrovikChannel?.groupID!!.isEmpty())
                return
            // Matches on mChannelId and clears even while the screen is stopped.
            if (mValrovikChannel?.groupID.equals(event.chatNotificationMessage.mChannelId, true))
                MyFirebaseMessagingService.clearNotification(this@BaseMessageV2Activity, event.chatNotificationMessage.mChannelId)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(sticky = true, priority = 1, threadMode = ThreadMode.MAIN)
    open fun onFinishChatActivityEvent(event: FinishChatActivityEvent) {
        // Sticky as well, so a finish event posted before registration still closes the screen.
        finish()
    }

    /**
     * Not sticky: only deletions posted while subscribed show the dialog, and the screen closes
     * when it is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteChannelNotificationEvent(event: DeleteChannelNotificationEvent) {
        DialogCreator.createMessageDialog(this@BaseMessageV2Activity, resources.getString(R.string.msg_channel_delete), null, R.style.AlertDialogStyle, object : DialogCreator.MessageDialogCallback {
            override fun onClick() {
                finish()
            }
        })
    }

    val mChatList: RecyclerView
        get() = mChatListMessage

    companion object {
        @JvmStatic
        fun start(pActivity: FragmentActivity, pChannelID: String) {
            // The channel id travels under the extra key "EXTRAS_KEY_CHANNEL_ID" and is also
            // logged.
            val intent = Intent(pActivity, BaseMessageV2Activity::class.java)
            intent.putExtra("EXTRAS_KEY_CHANNEL_ID", pChannelID)
            pActivity.startActivity(intent)
            Timber.d(pChannelID)
        }
    }

}
