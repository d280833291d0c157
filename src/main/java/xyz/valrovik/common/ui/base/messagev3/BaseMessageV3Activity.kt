/*
 * Builds the shared chat screen for a support conversation: messages sit in a RecyclerView backed
 * by BaseListV3Adapter, typed text and picked photos become outgoing messages, and push events are
 * merged into the same list. An outgoing message is built locally with SENDING status by
 * initMessage, appended by addMessageToLocal, then handed to BaseMessageV3Presenter. Picked images
 * are resized by the presenter first; resizeImageSucess then turns them into local photo messages
 * and passes them to the abstract postMediaMessage. The adapter's mCurrentList is the shared state
 * that the duplicate checks, the "no_admin" placeholder rules and the empty-state view all read. A
 * subclass must set mValrovikChannel and mOwner before anything can be sent.
 */
package xyz.valrovik.common.ui.base.messagev3

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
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

import kotlinx.android.synthetic.main.activity_messagev3.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.PermissionUtils

import timber.log.Timber

import xyz.valrovik.common.R
import xyz.valrovik.common.events.AdminProfilePostEvent
import xyz.valrovik.common.events.ChatOnlyNotificationEvent
import xyz.valrovik.common.events.ChatV2NotificationEvent
import xyz.valrovik.common.events.ChatV2OnlyNotificationEvent
import xyz.valrovik.common.events.DeleteChannelNotificationEvent
import xyz.valrovik.common.events.SyncChatStatusEvent
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.fcm.MyFirebaseMessagingService
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.chat.CHAT_STATUS
import xyz.valrovik.common.models.medigochat.MCHMemberV2DataItem
import xyz.valrovik.common.models.medigochat.MCHMemberV2DataItemDetail
import xyz.valrovik.common.models.medigochat.MChatLastEvaluatedKeyV2
import xyz.valrovik.common.models.medigochat.MChatMessageData
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.MemberChatProfileData
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.MyMvpLceActivity
import xyz.valrovik.common.ui.base.messagev3.adapter.BaseListV3Adapter
import xyz.valrovik.common.ui.widget.RecyclerViewItemDecoration
import xyz.valrovik.common.util.CommonDataManager
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.FileUtil
import xyz.valrovik.common.util.StringUtil
import xyz.valrovik.utility.dialog.DialogCreator
import xyz.valrovik.utility.util.DateFormatUtil
import xyz.valrovik.utility.util.Util

/**
 * Base screen for one chat channel. It owns the list, the input bar, the header and the admin
 * profile popup, while subclasses supply media upload, permission requests, the admin profile call
 * and the like call.
 */
abstract class BaseMessageV3Activity : MyMvpLceActivity<ConstraintLayout, MChatMessageV2DataItemDetail, BaseMessageV3View, BaseMessageV3Presenter>(), BaseMessageV3View, ChatV3ItemListener {

    /**
     * True between onStop and onResume. The notification handlers clear the system notification
     * only while this is false, that is, while the screen is visible.
     */
    var bOnStop = false
    var bNeedInitTwillio = false
    var bNeedGetChannel = false
    lateinit var mContext: Context
    lateinit var mMemberSender: MCHMemberV2DataItemDetail
    /**
     * A non-null groupID here is the only signal checkmReceiverAvailable uses to decide that a
     * staff member is assigned. It is replaced on "unassign" and "takeduty" events.
     */
    var mMemberReceiver: MCHMemberV2DataItemDetail? = null
    /**
     * Chooses between two drawable sets for the photo button, send button, status icon and
     * empty-state icon.
     */
    var isUserApp = true
    /**
     * Its groupID is compared case-insensitively with incoming notifications and is stamped onto
     * each new outgoing message. While it is null, initMessage builds nothing.
     */
    var mValrovikChannel: MCHMemberV2DataItem? = null
    private val GALLERY_IMAGE_REQ_CODE = 102
    private val CAMERA_IMAGE_REQ_CODE = 103
    private val REQUEST_TAKE_PHOTO = 257
    private val REQUEST_SAVE_PHOTO = 258
    lateinit var mListMessageAdapter: BaseListV3Adapter
    private var mCameraUri: Uri? = null
    private var mGalleryUri: Uri? = null
    /**
     * Paging cursor for older messages. Once the list holds more than ITEM_SIZE items, a null key
     * stops further load-before requests.
     */
    var mLastEvaluatedKey: MChatLastEvaluatedKeyV2? = null
    /**
     * Set to true when an older-page request starts. While it is true, scrolling to the top
     * triggers no further request.
     */
    var bLoadBefore = false
    /**
     * Holds the admin profile popup. A tap on the popup background sets it to null, which makes
     * updateProfileUI return early.
     */
    private var dialogDelete: Dialog? = null
    /**
     * View inflated for the admin profile popup. showLoadingPostLike and updateProfileUI look up
     * their child views in it.
     */
    var customLayout: View? = null
    /**
     * Profile of the assigned admin shown in the popup. It is cleared on an "unassign" event, and
     * mLiked is toggled locally by updateProfileUI.
     */
    var memberChatProfileData: MemberChatProfileData? = null
    lateinit var tvCreateOrder: TextView
    lateinit var mOwner: CreateMemberUserBody

    /**
     * Request code passed to the file picker. onActivityResult does not compare it and branches
     * only on resultCode and the shape of the returned intent.
     */
    private val CUSTOM_REQUEST_CODE = 532
    var acessToken: String = ""
    /**
     * Passed to the picker as its preselected files.
     */
    private val photoPaths = ArrayList<Uri>()

    /**
     * setContentView must run before any synthetic view reference is touched. The adapter and
     * layout manager must be attached before setScrollLoadmore, because that method casts the
     * list's layout manager to LinearLayoutManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messagev3)
        setupActionBar()
        mContext = this@BaseMessageV3Activity
        // Chat Adapter
        mListMessageAdapter = BaseListV3Adapter()
        mListMessageAdapter.mContext = mContext
        val layoutManager = LinearLayoutManager(this@BaseMessageV3Activity)
        // Fills the list from the bottom, so a short conversation sits next to the input bar.
        layoutManager.stackFromEnd = true
        mChatListMessageV3.adapter = mListMessageAdapter
        mChatListMessageV3.layoutManager = layoutManager
        // Adds a gap of 4dp, converted to pixels for this screen's density, between message rows.
        mChatListMessageV3.addItemDecoration(RecyclerViewItemDecoration(Util.dpToPx(mContext, 4f)))

        // On Send Message
        mChatSendButton.setOnClickListener {
            // Text is trimmed, so whitespace-only input sends nothing. A single typed message uses
            // plusId 0, which becomes the last digit of its local id.
            try{
                val mChatMessageE = mChatMessageEditText.text.toString().trim()
                if (mChatMessageE.isNotEmpty()) {
                    mChatMessageEditText.setText("")
                    addMessageToLocal(mChatMessageE, "",0,false)
                }
            }catch (e:Exception){
                Timber.e(e)
            }
        }

        //  Send images
        mChatPhotoButton.setOnClickListener {
            // Called with askPermission true. The picker opens only if storage and camera are both
            // already granted. Otherwise the missing permissions are requested and this tap ends.
            if (checkAndRequestPermissions(true))
                showFilePicker()

        }

        // The title label opens the popup only when the profile has both an avatar and a display
        // name. The avatar card and subtitle below open it with no such check.
        mChatSenderLabel.setOnClickListener{
            if (memberChatProfileData != null)
                if (!memberChatProfileData?.mAvatar.isNullOrEmpty() && !memberChatProfileData?.mDisplayName.isNullOrEmpty())
                    showPopupAdminProfile()
        }

        roundCardView.setOnClickListener{
            showPopupAdminProfile()
        }

        mChatSenderSubName.setOnClickListener{
            showPopupAdminProfile()
        }

        // From here on, every keystroke swaps the send icon between its empty and non-empty look.
        setupEditMessage()
        // Multi type view item chat
        mListMessageAdapter.chatItemListener = this

        // On Recyclerview scroll
        setScrollLoadmore()
        // Runs once with the current isUserApp value.
        updateButtonPhotoBackground()
    }

    /**
     * Shows the soft keyboard for the message field. Any failure is only logged.
     */
    fun requestChatFocus() {
        try {
            CommonUtil.showSoftKeyboard(mChatMessageEditText, this@BaseMessageV3Activity)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * The guest and user variants differ only in the drawable resource.
     */
    private fun updateButtonPhotoBackground() {
        if (isUserApp) {
            mChatPhotoButton.setImageResource(R.drawable.bg_guest_photo_phar_button)
        } else {
            mChatPhotoButton.setImageResource(R.drawable.bg_photo_user_button)
        }
    }


    companion object {
        @JvmStatic
        fun start(pActivity: FragmentActivity, pChannelID: String) {
            // Puts the channel id under "EXTRAS_KEY_CHANNEL_ID" and starts BaseMessageV3Activity
            // from the given activity.
            val intent = Intent(pActivity, BaseMessageV3Activity::class.java)
            intent.putExtra("EXTRAS_KEY_CHANNEL_ID", pChannelID)
            pActivity.startActivity(intent)
            Timber.d(pChannelID)
        }
    }

    // Overide Function
    override fun createPresenter(): BaseMessageV3Presenter {
        // Every screen gets a fresh BaseMessageV3Presenter.
        return BaseMessageV3Presenter()
    }

    /**
     * The avatar strip starts hidden until updateAvatar shows it. The status bar color is set only
     * from Lollipop on, the level where Window.setStatusBarColor exists.
     */
    private fun setupActionBar() {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        linear_icon.visibility = View.GONE
        viewLeft.visibility = View.GONE
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.window
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.chat_guest_actionbar))
        }
    }

    /**
     * The Up arrow goes through onBackPressed, so it posts the same sync event and finishes like
     * the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->onBackPressed()

        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupEditMessage() {
        mChatMessageEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads the field itself rather than s. An empty field shows the normal icon, and any
            // text shows the guest or user send drawable chosen by isUserApp.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mChatMessageEditText.text.toString().isEmpty()) {
                    mChatSendButton.setImageResource(R.drawable.ic_chat_guest_send_normal)
                } else {
                    if (isUserApp) {
                        mChatSendButton.setImageResource(R.drawable.bg_guest_send_button)
                    } else {
                        mChatSendButton.setImageResource(R.drawable.bg_send_user_button)
                    }
                }
            }

        })
    }

    /**
     * Appends only element 0 straight into mCurrentList without notifying the adapter. The caller
     * must pass a non-empty list, and mCurrentList must already exist.
     */
    override fun addMediaMessage(newMessageList: MutableList<MChatMessageV2DataItem>) {
        mListMessageAdapter.mCurrentList!!.add(newMessageList[0])
    }

    /**
     * Hands the sent item to the adapter's updateMessageItem with no response detail, then scrolls
     * to the end.
     */
    override fun sendOneMessageSuccess(messageItem: MChatMessageV2DataItem) {
        Timber.d("sendOneMessageSuccess: " + messageItem.mData?.mContent)
        mListMessageAdapter.updateMessageItem(messageItem, null)
        mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
    }


    /**
     * Whether or not this is a pull-to-refresh, it always requests the first page from the
     * presenter.
     */
    override fun loadData(pullToRefresh: Boolean) {
        presenter.loadInitMessages()
    }

    override fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * A null or empty page returns before anything changes, so the list and the empty-state view
     * stay as they were. Otherwise the converted page may gain a "no_admin" placeholder, chosen
     * from its last item. For example, 20 items ending in "text" with no receiver assigned become
     * 21, with the placeholder last.
     */
    override fun loadDataInitMessages(messageList: ArrayList<MChatMessageV2DataItem>?) {
       Timber.d("loadDataInitMessages")
        if (messageList == null || messageList.isEmpty())
            return
        val editData = presenter.convertMessageItem(messageList, false)
        // Check type message
        val supportData = checkAndAddTextSupportNew(editData[editData.size - 1])
        if (supportData != null)
            editData.add(supportData)
        // On an empty adapter the whole page is submitted at once. Otherwise each item goes
        // through addItemWithFilter, which replaces a match among the last five rows or appends
        // the item.
        if (mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList?.size==0) {
            mListMessageAdapter.submitList(editData)
        } else {
            addItemWithFilter(editData)
        }

        mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
        mListMessageAdapter.notifyDataSetChanged()
        updateShowNoMessage()
    }

    /// Load more message
    override fun loadDataBeforeMessages(messageList: ArrayList<MChatMessageV2DataItem>?) {
        // A null page is ignored. The converted page is handed to submitListBefore, and the list
        // jumps to sizeContent + 2, so a page of 20 lands at position 22.
        if (messageList == null) return
        val editData = presenter.convertMessageItem(messageList, false)
        val sizeContent = editData.size
        mListMessageAdapter.submitListBefore(editData)
        mChatListMessageV3.scrollToPosition(sizeContent + 2)
    }

    /**
     * Returns an empty string when there is no throwable or it has no localized message.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?:""
    }

    /**
     * Receives the full picked list after sendImages has already added the local SENDING photo
     * rows.
     */
    abstract fun postMediaMessage(imageList: ArrayList<ImageInfoModel>)

    abstract fun requestPermissionCamera()

    abstract fun requestPermissionReadStorage()

    /**
     * After storage is granted, it goes on to check the camera permission.
     */
    open fun grantedPermissionReadStorage() {
        checkPermission()
    }

    fun grantedPermissionCamera() {

    }

    /**
     * Used by resendChat for text. It calls the one-argument presenter overload, whereas
     * addMessageToLocal uses the two-argument one.
     */
    private fun sendMessage(messageItem: MChatMessageV2DataItem, pMessageText: String) {
        presenter.sendMessage(messageItem)
    }


    override fun sendMessageFail(messageItem: MChatMessageData) {
    }

    /**
     * An empty list does nothing. Local photo rows are added before postMediaMessage runs, but the
     * whole imageList is passed on even when some images were skipped as already present.
     */
    private fun sendImages(imageList: ArrayList<ImageInfoModel>) {

        if (imageList.size == 0) return
        var currentSize = 0
        if (mListMessageAdapter.mCurrentList != null)
            currentSize = mListMessageAdapter.mCurrentList?.size!!
        if (mListMessageAdapter.mCurrentList == null) {
            mListMessageAdapter.mCurrentList = ArrayList()

        }
        addMediaMessageLocal(imageList)
        postMediaMessage(imageList)

    }

    /**
     * Opens the picker with up to 9 images, videos disabled, a camera tile and GIFs shown. The
     * result comes back to onActivityResult with CUSTOM_REQUEST_CODE.
     */
    fun showFilePicker() {
        FilePickerBuilder.getInstance()
                .setMaxCount(9)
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

    // Picked images
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled. A result with a single data uri is turned into a file path,
        // and one without it is read as a list of uris. Both paths feed presenter.resizeImage, and
        // resizeImageSucess is the view callback that turns resized images into messages.
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK ->
                when {
                    (data != null && data.data != null) -> {
                        val listPath = ArrayList<ImageDetail>()
                        val imageDetail = ImageDetail()
                        // Falls back to the uri's own path when FileUtil cannot produce a file.
                        val photo = FileUtil.getFileFromContentUri(data.data, mContext)

                        if (photo != null) {
                            imageDetail.imagePath = photo.absolutePath
                        } else {
                            imageDetail.imagePath = data.data?.path
                        }
                        // An empty path means nothing is resized or sent for this result.
                        if (!imageDetail.imagePath.isNullOrEmpty()) {
                            imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
                            listPath.add(imageDetail)
                            presenter.resizeImage(this, listPath)
                        }
                    }
                    (data != null && data.data == null) -> {
                        val listPath = ArrayList<ImageDetail>()
                        // Multi-select results arrive under "SELECTED_PHOTOS". A missing extra
                        // leaves the selection unhandled.
                        val listUri: ArrayList<Uri>? = data.getParcelableArrayListExtra("SELECTED_PHOTOS")
                        if (listUri != null) {
                            for (uri in listUri) {
                                val imageDetail = ImageDetail()
                                imageDetail.imagePath = ContentUriUtils.getFilePath(this, uri)
                                imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
                                listPath.add(imageDetail)
                            }
                            presenter.resizeImage(this, listPath)
                        }
                    }
                }
        }

    }

    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
    /**
     * Below API 23 there are no runtime permissions, so it returns true. Otherwise only the
     * missing permissions are collected. For example, storage granted and camera denied requests
     * just CAMERA and returns false. With askPermission false, it only reports the state.
     */
    fun checkAndRequestPermissions(askPermission : Boolean): Boolean {
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }

        val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

        val listPermissionsNeeded = ArrayList<String>()

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (!listPermissionsNeeded.isEmpty()) {
            if (askPermission)
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
            return false
        }
        return true
    }

    // UI
    fun hideAvatar() {
        // Hides the same avatar views that setupActionBar hides and updateAvatar shows.
        linear_icon.visibility = View.GONE
        viewLeft.visibility = View.GONE
    }

    fun setTitleName(name: String) {
        mChatSenderLabel.text = name
    }

    fun setSubTitle(status: String) {
        // The subtitle becomes visible as soon as text is set.
        mChatSenderSubName.visibility = View.VISIBLE
        mChatSenderSubName.text = status
    }

    fun hideSenderStatusIcon(){
        iconStatus.visibility = View.GONE
    }

    /**
     * Looked up with findViewById on every access instead of being cached.
     */
    val mChatSenderStatus: TextView
        get() = findViewById(R.id.mChatSenderStatus)


    /**
     * RECENT uses one icon in both apps. Any status other than ONLINE or RECENT shows the offline
     * icon.
     */
    fun setSenderStatus(iStatus: CHAT_STATUS) {
        iconStatus.visibility = View.VISIBLE
        when (iStatus) {
            CHAT_STATUS.ONLINE -> {
                if (isUserApp) iconStatus.setImageResource(R.drawable.chat_user_status_online)
                else iconStatus.setImageResource(R.drawable.chat_nt_status_online)
            }
            CHAT_STATUS.RECENT -> {
                iconStatus.setImageResource(R.drawable.chat_status_recent_online)
            }
            else -> {
                if (isUserApp) iconStatus.setImageResource(R.drawable.chat_user_status_offline)
                else iconStatus.setImageResource(R.drawable.chat_nt_status_offline)
            }
        }
    }

    fun setSenderStatusText(status: String){

    }

    /**
     * Reads the label text back, so it reflects the last setTitleName or updateAvatar call.
     */
    val userDisplayName: String
        get() {
            return mChatSenderLabel.text.toString()
        }

    val senderStatus: String
        get() {
            return mChatSenderStatus.text.toString()
        }


    /**
     * Only the camera is checked, and only from Marshmallow on. The request itself is left to the
     * subclass.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasSelfPermissions(this,Manifest.permission.CAMERA)) {
                requestPermissionCamera()
            }
        }
    }

    /**
     * Also clears the input, so adding picked photos discards a typed draft. When the last row is
     * the "no_admin" placeholder, the new row is submitted with the placeholder's position,
     * itemCount - 1, and then the row at itemCount - 2, read after the submit, is refreshed. Only
     * text is sent here; photos wait for postMediaMessage.
     */
    fun addMessageToLocal(message: String, fileLocal: String, plusId:Int, bHasMedia: Boolean) {
        try {
            mChatMessageEditText.setText("")
            if (mListMessageAdapter.mCurrentList == null) {
                mListMessageAdapter.mCurrentList = ArrayList()

            }
            // initMessage returns an empty list when mValrovikChannel is null, and then nothing is
            // added or sent.
            val newListChat = initMessage(message,  fileLocal, plusId,bHasMedia)
            Timber.d("fun_onMessageAdded_addMessageToLocal_submitAddNewList")
            if (newListChat.size > 0) {
                // Checks that the list is non-empty before reading its last element's type.
                if (mListMessageAdapter.mCurrentList!!.size>0 && mListMessageAdapter.itemCount-1>=0
                        && mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size-1].mData?.mType == "no_admin") {
                    val newList = presenter.convertMessageItem(newListChat, true)
                    mListMessageAdapter.submitList(newList, mListMessageAdapter.itemCount - 1)
                    mListMessageAdapter.notifyItemChanged(mListMessageAdapter.itemCount - 2)
                    mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
                } else {
                    mListMessageAdapter.submitList(presenter.convertMessageItem(newListChat, true))
                    mListMessageAdapter.notifyItemChanged(mListMessageAdapter.itemCount - 1)
                    mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
                }
                updateShowNoMessage()
                // Text goes to the presenter immediately, using the first built item.
                if (!bHasMedia) {
                    presenter.sendMessage(newListChat[0],bHasMedia)

                }
            }
        }catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * i grows only when an image is actually added, so the local ids in one batch stay distinct.
     * For example, three new images picked in the same millisecond T get ids ending T1, T2 and T3,
     * and an image skipped as a duplicate uses no number.
     */
    private fun addMediaMessageLocal(imageList: ArrayList<ImageInfoModel>) {
        var i = 1
        for (itemMedia in imageList) {
            if (!checkMessageItemExistImage(itemMedia)) {
                addMessageToLocal(itemMedia.filePath, itemMedia.fileLocal, i, true)
                i++
            }

        }

    }

    /**
     * Returns a list with at most one item. If the channel is missing, or building throws (for
     * example, mOwner not yet set), the list comes back empty.
     */
    fun initMessage(message: String, fileLocal: String, plusId: Int, bHasMedia: Boolean): ArrayList<MChatMessageV2DataItem> {
        var listMessage = ArrayList<MChatMessageV2DataItem>()
        try {
            if (mValrovikChannel == null) return listMessage

            val messageData = MChatMessageV2DataItemDetail()

            // The id is the millisecond clock as text with plusId appended. For example, clock
            // 5000 with plusId 2 gives "50002".
            messageData.mId = System.currentTimeMillis().toString() + plusId
            messageData.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageData.mOwner = mOwner
            messageData.mContent = message

            // For photos, mContent holds the file path, mIsFromLocal marks the row as local, and
            // mFileLocal is the key checkMessageItemExistImage compares.
            if (bHasMedia) {
                messageData.mType = "photo"
                messageData.mIsFromLocal = true
                messageData.mFileLocal = fileLocal
            } else
                messageData.mType = "text"

            messageData.mStatus = MessageStatus.SENDING

            val newItem = MChatMessageV2DataItem(mValrovikChannel?.groupID, null, mData = messageData)
            listMessage.add(newItem)
        }catch (e: Exception) {
            Timber.e(e)
        }
        return listMessage
    }

    /**
     * Each resized path is used as both filePath and fileLocal, and its MIME type is taken from
     * the path. An empty list sends nothing.
     */
    override fun resizeImageSucess(listImageDetailResize: ArrayList<ImageDetail>) {
        if (listImageDetailResize.size == 0) {
            return
        }
        val listImageModel = ArrayList<ImageInfoModel>()
        for (itemImageModel in listImageDetailResize) {
            val newItemImg = ImageInfoModel(itemImageModel.imagePath, itemImageModel.imagePath, CommonUtil.getMimeType(itemImageModel.imagePath))
            listImageModel.add(newItemImg)
        }
        sendImages(listImageModel)
    }

    /**
     * A photo, matched case-insensitively, runs through the whole resize-and-send path again from
     * its stored path. A new local row appears only if checkMessageItemExistImage finds no recent
     * row with the resulting fileLocal. Text is resent as is and needs a non-null mContent.
     */
    override fun resendChat(messageItem: MChatMessageV2DataItem) {

        if (messageItem.mData?.mType.equals("photo", true)) {
            // Send resend Image
            val filePath = if (messageItem.mData?.mContent.isNullOrEmpty()) "" else messageItem.mData?.mContent!!
            val listPath = ArrayList<ImageDetail>()
            val imageDetail = ImageDetail()
            imageDetail.imagePath = filePath
            imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
            listPath.add(imageDetail)
            presenter.resizeImage(this, listPath)
        } else {
            // Send resend text
            sendMessage(messageItem,messageItem.mData?.mContent!!)
        }

    }


    /**
     * The SyncChatStatusEvent is posted sticky, so a subscriber that registers later still
     * receives it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        CommonUtil.hideKeyboard(this)
        EventBus.getDefault().postSticky(SyncChatStatusEvent())
        finish()
    }

    //Load More Message
    private fun setScrollLoadmore() {
        // Fires when row 0 is fully visible and no request is in flight. With ITEM_SIZE 20, for
        // example, 15 rows never load more. Exactly 20 rows load even without a cursor, and 40
        // rows load only while mLastEvaluatedKey is set.
        val layoutManager = mChatListMessageV3.layoutManager as LinearLayoutManager
        mChatListMessageV3.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (!bLoadBefore && firstItem == 0 && mListMessageAdapter.mCurrentList != null) {
                    if (mListMessageAdapter.mCurrentList!!.size >= presenter.ITEM_SIZE) {
                        if (mListMessageAdapter.mCurrentList!!.size > presenter.ITEM_SIZE && mLastEvaluatedKey == null) return
                        bLoadBefore = true
                        Timber.d("setScrollLoadmore:$firstItem")
                        showLoading()
                        presenter.loadBeforeMessage()
                    }
                }
            }
        })
    }


    /**
     * A null or empty list shows the placeholder block with the icon chosen by isUserApp.
     * Otherwise the block is hidden.
     */
    fun updateShowNoMessage() {
        // Show message default if currently empty
        Timber.d("updateShowNoMessage: " + mListMessageAdapter.mCurrentList?.size)
        if (mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList?.size != 0) {
            lnNomessage.visibility = View.GONE
        } else {
            lnNomessage.visibility = View.VISIBLE
            if (isUserApp) {
                imgIconNoMessage.setImageResource(R.drawable.message_user_icon_3x)
            } else {
                imgIconNoMessage.setImageResource(R.drawable.message_pharma_icon_3x)
            }
        }
    }

    //filter new duplicate item before add
    private fun addItemWithFilter(messageList: MutableList<MChatMessageV2DataItem>?) {
        // Items are submitted one at a time so that each later item is also checked against
        // earlier ones. A null list throws inside the try and is only logged.
        try {

        for (i in 0 until messageList!!.size) {
            if (!checkMessageItemExistAndReplace(messageList!![i]))
                mListMessageAdapter.submitList(listOf(messageList!![i]))

          }

        } catch (e: Exception) {
            Timber.e(e)

        }

    }

    /**
     * Matches by mFileLocal only, and an empty fileLocal never matches. With 25 rows, indices 24
     * down to 15 are compared. With 4 rows, indices 3 down to 0 are compared.
     */
    private fun checkMessageItemExistImage(imageInfoModel: ImageInfoModel): Boolean {
        if (mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList?.size != 0) {
            // Only the last 10 items are checked
            val endLoop = mListMessageAdapter.mCurrentList?.size!! - 1
            var startLoop = mListMessageAdapter.mCurrentList?.size!! - 10
            if (startLoop < 0)
                startLoop = 0
            for (index in endLoop downTo startLoop) {
                if (imageInfoModel.fileLocal.isNotEmpty() && imageInfoModel.fileLocal == mListMessageAdapter.mCurrentList?.get(index)?.mData?.mFileLocal) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The incoming item must have a sortKey. A row matches on an equal sortKey or an equal
     * non-null mData.mId, and is overwritten in place with no adapter notification, which the
     * callers do. With 3 rows, the range runs from 2 down to -2, and the index >= 0 check skips
     * the negative ones. mCurrentList must be non-null.
     */
    private fun checkMessageItemExistAndReplace(messageItem: MChatMessageV2DataItem): Boolean {
        // Only the last 5 items are checked
        val endLoop = mListMessageAdapter.mCurrentList?.size!! - 1
        val startLoop = mListMessageAdapter.mCurrentList?.size!! - 5
        progress@
        for (index in endLoop downTo startLoop) {
            if (index >= 0 && messageItem.sortKey != null && (messageItem.sortKey == mListMessageAdapter.mCurrentList?.get(index)?.sortKey || (messageItem.mData?.mId != null && messageItem.mData?.mId == mListMessageAdapter.mCurrentList?.get(index)?.mData?.mId))) {
                mListMessageAdapter.mCurrentList?.set(index,messageItem)
                return true
            }
            continue@progress

        }
        return false
    }

    /**
     * Opens the viewer on the adapter's image list, starting at the position of the tapped url.
     */
    override fun showImageListFunnscreen(imageUrl: String) {
        CommonUtil.showImageViewerFullScreen(this@BaseMessageV3Activity,mListMessageAdapter.getListImage(),mListMessageAdapter.getListImage().indexOf(imageUrl))
    }

    /**
     * Passes the server's response detail to the adapter along with the local item.
     */
    fun updateMessageSent(messageItem: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail?) {
        mListMessageAdapter.updateMessageItem(messageItem, response)
    }

    /**
     * Appends the "no_admin" placeholder straight into the adapter when
     * checkAllowAddMessageNoSupport allows it. The id, created time and sortKey all come from the
     * current formatted time, and the sortKey has the prefix "MESSAGE_".
     */
    fun checkAndAddTextSupport() {
        try {
            if (!checkAllowAddMessageNoSupport()) {
                Timber.d("checkAndAddTextSupport has support")
                return
            }
            val messageNoSupport = MChatMessageV2DataItem()
            messageNoSupport.groupID = mValrovikChannel?.groupID
            messageNoSupport.mData = MChatMessageV2DataItemDetail()
            messageNoSupport.mData?.mType = "no_admin"
            messageNoSupport.mData?.mId = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageNoSupport.mData?.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageNoSupport.sortKey = "MESSAGE_" + DateFormatUtil.getCurrentDateTImeFormatZ()

            // Text stored in CommonDataManager takes precedence, and the string resource is used
            // only when it is empty.
            if (!TextUtils.isEmpty(CommonDataManager.getInstance().chatSupportMessageNoAdminSupport)) {
                messageNoSupport.mData?.mContent = CommonDataManager.getInstance().chatSupportMessageNoAdminSupport
            } else {
                messageNoSupport.mData?.mContent = getString(R.string.message_no_admin_supportv3)
            }
            val newList: MutableList<MChatMessageV2DataItem> = ArrayList()
            newList.add(messageNoSupport)
            mListMessageAdapter.submitList(newList)
            // Update UI
            mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
            mListMessageAdapter.notifyItemChanged(mListMessageAdapter.mCurrentList!!.size-1)
        }catch (e: Exception) {
            Timber.e(e)
        }
    }


    /**
     * Builds the same placeholder but returns it instead of adding it. The decision is made
     * against the given item, usually the last loaded one. It returns null when the placeholder is
     * not allowed or building throws.
     */
    fun checkAndAddTextSupportNew(mChatData: MChatMessageV2DataItem):MChatMessageV2DataItem? {
        try {
            if (!checkAllowAddMessageNoSupportNew(mChatData)) {
                Timber.d("checkAndAddTextSupport has support")
                return null
            }
            val messageNoSupport = MChatMessageV2DataItem()
            messageNoSupport.groupID = mValrovikChannel?.groupID
            messageNoSupport.mData = MChatMessageV2DataItemDetail()
            messageNoSupport.mData?.mType = "no_admin"
            messageNoSupport.mData?.mId = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageNoSupport.mData?.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageNoSupport.sortKey = "MESSAGE_" + DateFormatUtil.getCurrentDateTImeFormatZ()

            if (!TextUtils.isEmpty(CommonDataManager.getInstance().chatSupportMessageNoAdminSupport)) {
                messageNoSupport.mData?.mContent = CommonDataManager.getInstance().chatSupportMessageNoAdminSupport
            } else {
                messageNoSupport.mData?.mContent = getString(R.string.message_no_admin_supportv3)
            }
            return messageNoSupport
        }catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }



    /**
     * With a null or empty list, or a single row and no receiver, it returns true. With no
     * receiver and more rows, it returns true unless the last row is "unassign", "takeduty" or
     * "no_admin". With a receiver assigned, every branch returns false. An exception returns true.
     */
    private fun checkAllowAddMessageNoSupport(): Boolean {
        try {
            if (mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList?.size != 0) {
                if (!checkmReceiverAvailable()) {
                    if (mListMessageAdapter.mCurrentList?.size!! > 1) {
                        if (mListMessageAdapter.mCurrentList?.get(mListMessageAdapter.mCurrentList?.size!! - 1)?.mData?.mType != "unassign" && mListMessageAdapter.mCurrentList?.get(mListMessageAdapter.mCurrentList?.size!! - 1)?.mData?.mType != "takeduty" &&
                                mListMessageAdapter.mCurrentList?.get(mListMessageAdapter.mCurrentList?.size!! - 1)?.mData?.mType != "no_admin") {
                            return true
                        } else {
                            return false
                        }
                    }

                    return true
                } else {
                    // Check Receiver Available
                    if (mListMessageAdapter.mCurrentList?.size!! > 1) {
                        if (mListMessageAdapter.mCurrentList?.get(mListMessageAdapter.mCurrentList?.size!! - 1)?.mData?.mType != "unassign" && mListMessageAdapter.mCurrentList?.get(mListMessageAdapter.mCurrentList?.size!! - 1)?.mData?.mType != "takeduty" &&
                                mListMessageAdapter.mCurrentList?.get(mListMessageAdapter.mCurrentList?.size!! - 1)?.mData?.mType != "no_admin" && mListMessageAdapter.mCurrentList?.get(mListMessageAdapter.mCurrentList?.size!! - 1)?.mData?.mType != "text" &&
                                mListMessageAdapter.mCurrentList?.get(mListMessageAdapter.mCurrentList?.size!! - 1)?.mData?.mType != "photo") {
                            return false
                        } else {
                            return false
                        }
                    } else {
                        return false
                    }

                }
            }

            return true
        }catch (e: Exception) {
            Timber.e(e)
            return true
        }
    }
    /**
     * With no receiver, it returns true unless the given item's type is "unassign", "takeduty" or
     * "no_admin". With a receiver, both branches return false. An exception returns true.
     */
    private fun checkAllowAddMessageNoSupportNew(mChatMessageV2DataItem: MChatMessageV2DataItem): Boolean {
        try {
                if (!checkmReceiverAvailable()) {
                    if (mChatMessageV2DataItem?.mData?.mType != "unassign" && mChatMessageV2DataItem?.mData?.mType != "takeduty" &&
                            mChatMessageV2DataItem?.mData?.mType != "no_admin") {
                        return true
                    } else {
                        return false
                    }
                } else {
                    // Check Receiver Available

                    if (mChatMessageV2DataItem?.mData?.mType != "unassign" && mChatMessageV2DataItem?.mData?.mType != "takeduty" &&
                            mChatMessageV2DataItem?.mData?.mType != "no_admin" && mChatMessageV2DataItem?.mData?.mType != "text" &&
                            mChatMessageV2DataItem?.mData?.mType != "photo") {
                        return false
                    } else {
                        return false
                    }

                }

            return true
        }catch (e: Exception) {
            Timber.e(e)
            return true
        }
    }

    /**
     * True only when mMemberReceiver exists and its groupID is non-null.
     */
    private fun checkmReceiverAvailable(): Boolean {
        try {
            if (mMemberReceiver?.groupID != null)
                return true
        } catch (e: Exception) {
            return false
        }
        return false
    }

    // LIve Cycle

    override fun onDestroy() {
        // The EventBus unregister happens inside the try, so any failure there is only logged.
        try {
            super.onDestroy()
            val mmChatListMessage = mChatListMessageV3
            mmChatListMessage.removeAllViews()
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onStop() {
        super.onStop()
        bOnStop = true
    }

    override fun onResume() {
        super.onResume()
        bOnStop = false

    }

    abstract fun getAdminProfile()

    abstract fun postChatLike()

    /**
     * CommonUtil.setStatusOnline writes the text into mChatSenderStatus and returns the status
     * used for the icon.
     */
    fun updateMemberStatus(mLastOnline: String) {
        val status = CommonUtil.setStatusOnline(this, mChatSenderStatus,mLastOnline)
        setSenderStatus(status)
    }

    /**
     * Sticky, so an event posted before registration is still delivered. It acts only on events
     * for this channel's group. An "unassign" or "takeduty" event updates the receiver and the
     * title, and then the event's message itself is merged into the list.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    open fun onChatNotificationEvent(event: ChatV2NotificationEvent) {
        try {
            if (mValrovikChannel?.groupID.isNullOrEmpty()) return
            if (mValrovikChannel?.groupID.equals(event.chatV2NotificationMessage.groupID, true)) {
                if (!bOnStop) {
                    // The notification is cleared with the id "-1" only while the screen is
                    // visible.
                    MyFirebaseMessagingService.clearNotification(this, "-1")
                }
                if (event.chatV2NotificationMessage?.mData?.mType == "unassign") {
                    // Unassignment drops the profile, so header taps no longer show a named popup,
                    // and the title falls back to the generic support strings.
                    mMemberReceiver = MCHMemberV2DataItemDetail()
                    memberChatProfileData = null
                    onUpdateTitle(getString(R.string.title_chat_support_guest), getString(R.string.title_sub_chat_support_guest), "")

                } else if (event.chatV2NotificationMessage?.mData?.mType == "takeduty") {
                    if (!event.chatV2NotificationMessage?.groupID.isNullOrEmpty() && event.chatV2NotificationMessage?.mData != null && event.chatV2NotificationMessage?.mData?.mOwner != null) {

                        mMemberReceiver = MCHMemberV2DataItemDetail()
                        mMemberReceiver?.groupID = event.chatV2NotificationMessage?.groupID
                        // The host id is the owner's mType directly followed by its mId. For
                        // example, type "admin" and id "7" give "admin7".
                        mMemberReceiver?.member_Host_ID = event.chatV2NotificationMessage?.mData?.mOwner?.mType + event.chatV2NotificationMessage?.mData?.mOwner?.mId
                        mMemberReceiver?.mData?.mDisplayName = event.chatV2NotificationMessage?.mData?.mOwner?.mDisplayName
                        if (mMemberReceiver?.member_Host_ID == null) {
                            onUpdateTitle(event.chatV2NotificationMessage?.mData?.mOwner?.mDisplayName!!, getString(R.string.title_sub_chat_support_guest), event.chatV2NotificationMessage?.mData?.mOwner?.mType + event.chatV2NotificationMessage?.mData?.mOwner?.mMemberId)
                        } else {
                            onUpdateTitle(getString(R.string.title_chat_support_guest), event.chatV2NotificationMessage?.mData?.mOwner?.mDisplayName!!, mMemberReceiver?.member_Host_ID!!)
                        }

                    }
                }
                val listMessage = ArrayList<MChatMessageV2DataItem>()
                listMessage.add(event.chatV2NotificationMessage)
                val editData = presenter.convertMessageItem(listMessage, false)
                if (event.chatV2NotificationMessage?.mData?.mType != null && event.chatV2NotificationMessage?.mData?.mType == "takeduty"
                        || event.chatV2NotificationMessage?.mData?.mType == "no_admin"
                        || event.chatV2NotificationMessage?.mData?.mType == "unassign") {
                    // System rows get the current time as both created time and id, so repeated
                    // events of the same kind carry different ids.
                    editData[0]?.mData?.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
                    editData[0]?.mData?.mId = DateFormatUtil.getCurrentDateTImeFormatZ()
                }
                // On an empty list the event is submitted directly. Otherwise it replaces a row
                // with the same sortKey or id among the last five, or is appended, and the list
                // scrolls down.
                if (mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList?.size==0) {
                    mListMessageAdapter.submitList(editData)


                } else {
                    addItemWithFilter(editData)
                    mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
                }

                mListMessageAdapter.notifyDataSetChanged()
                updateShowNoMessage()

            }
        }catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    open fun onChatV2OnlyNotificationEvent(event: ChatV2OnlyNotificationEvent) {
        try {
            if (mValrovikChannel?.groupID.isNullOrEmpty()) return
            if (mValrovikChannel?.groupID.equals(event.chatV2NotificationMessage.groupID, true)) {
                if (!bOnStop)
                    MyFirebaseMessagingService.clearNotification(this, event.chatV2NotificationMessage.groupID)
            }
        }catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    open fun onChatOnlyNotificationEvent(event: ChatOnlyNotificationEvent) {
        try {
            if (mValrovikChannel?.groupID.isNullOrEmpty()) return
            if (mValrovikChannel?.groupID.equals(event.chatNotificationMessage.mChannelId, true)) {
                MyFirebaseMessagingService.clearNotification(this, event.chatNotificationMessage.mChannelId)
            }
        }catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteChannelNotificationEvent(event: DeleteChannelNotificationEvent) {
        DialogCreator.createMessageDialog(this, resources.getString(R.string.msg_channel_delete), null, R.style.AlertDialogStyle, object : DialogCreator.MessageDialogCallback {
            override fun onClick() {
                finish()
            }
        })

    }

    /**
     * Shows the avatar strip and loads the avatar. The display name and subtitle replace the
     * current text only when non-empty, and the subtitle is rendered as HTML through StringUtil.
     */
    fun updateAvatar(avatar: String, displayName: String?, subTitle: String?) {
        try {
            linear_icon.visibility = View.VISIBLE
            mChatSenderAvatar.loadUrl(avatar)
            if (!displayName.isNullOrEmpty())
                mChatSenderLabel.text = displayName
            viewLeft.visibility = View.VISIBLE
            if (!subTitle.isNullOrEmpty()) {
                mChatSenderSubName.text = StringUtil.getFormatHtml(subTitle)
            }

        }catch (e: Exception) {
            Timber.e(e)
        }
    }

     /**
      * Does nothing until the popup has been inflated at least once.
      */
     fun showLoadingPostLike(bShow: Boolean) {
        if (customLayout != null) {
            val relative_progress_bar = customLayout!!.findViewById<RelativeLayout>(R.id.relative_progress_bar)
            if (relative_progress_bar != null) {
                relative_progress_bar.setVisibility(if (bShow) View.VISIBLE else View.GONE)
            }
        }
    }

    /**
     * Posts a sticky AdminProfilePostEvent, then shows a full-screen translucent dialog filled
     * from memberChatProfileData. A null description or quote throws before show(), so the
     * exception is logged and no popup appears.
     */
    private fun showPopupAdminProfile() {
        try {
            var adminProfilePostEvent = AdminProfilePostEvent("chat_conversation_support","admin_profile","btn_admin_profile_header"
                    ,memberChatProfileData?.mId.toString())
            EventBus.getDefault().postSticky(adminProfilePostEvent)

            dialogDelete = Dialog(this@BaseMessageV3Activity, android.R.style.Theme_Translucent_NoTitleBar)
            dialogDelete?.requestWindowFeature(Window.FEATURE_NO_TITLE)

            val inflater = this@BaseMessageV3Activity.layoutInflater
            customLayout = inflater.inflate(R.layout.popup_admin_profile, null)
            dialogDelete?.setContentView(customLayout!!)
            dialogDelete?.window?.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            dialogDelete?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialogDelete?.window?.attributes?.windowAnimations = R.style.DialogAnimation

            //Init data
            if (customLayout != null) {
                val tvName = customLayout!!.findViewById<TextView>(R.id.tvName)
                tvName?.text = memberChatProfileData?.mDisplayName

            }
            if (customLayout != null) {
                val imgAvatar = customLayout!!.findViewById<ImageView>(R.id.imgAvatar)
                imgAvatar?.loadUrl(memberChatProfileData?.mAvatar)
            }


            if (customLayout != null) {
                val tvShortDescriptionHtml = customLayout!!.findViewById<WebView>(R.id.tvShortDescriptionHtml)
                if (tvShortDescriptionHtml != null) {
                    // The description and quote are HTML, loaded into WebViews as UTF-8 text.
                    tvShortDescriptionHtml.loadData(memberChatProfileData?.mDesc!!, "text/html", "UTF-8")
                }
            }
            if (customLayout != null) {
                val tvFeedTodayHtml = customLayout!!.findViewById<WebView>(R.id.tvFeedTodayHtml)
                if (tvFeedTodayHtml != null) {
                    tvFeedTodayHtml.loadData(memberChatProfileData?.mQuote!!, "text/html", "UTF-8")
                }
            }
            if(memberChatProfileData?.mLiked == true){
                customLayout?.findViewById<ImageView>(R.id.imgLike)?.setImageDrawable(ContextCompat.getDrawable(this@BaseMessageV3Activity, R.drawable.ic_chat_guest_like))
            }else{
                customLayout?.findViewById<ImageView>(R.id.imgLike)?.setImageDrawable(ContextCompat.getDrawable(this@BaseMessageV3Activity, R.drawable.ic_chat_guest_unlike))
            }

            // postChatLike is asked first, and then updateProfileUI flips the like state and icon
            // locally at once.
            customLayout?.findViewById<ImageView>(R.id.imgLike)?.setOnClickListener{
                postChatLike()
                updateProfileUI()
            }

            // The avatar tap always posts its event, but the full-screen viewer opens only when an
            // avatar url exists.
            customLayout?.findViewById<ImageView>(R.id.imgAvatar)?.setOnClickListener{
                var adminProfilePostEvent = AdminProfilePostEvent("chat_conversation_support","admin_profile","btn_admin_avatar"
                        ,memberChatProfileData?.mAvatar.orEmpty())
                EventBus.getDefault().postSticky(adminProfilePostEvent)
                var listAvatar = ArrayList<String>()
                if(memberChatProfileData?.mAvatar!=null) {
                    listAvatar.add(memberChatProfileData?.mAvatar!!)
                    CommonUtil.showImageViewerFullScreen(this@BaseMessageV3Activity,  listAvatar,0)
                }

            }

            // Consumes clicks on the content so the popup stays open
            customLayout?.findViewById<RelativeLayout>(R.id.relative_content)?.setOnClickListener { }
            // A tap on the surrounding area closes the popup and drops the dialog reference, so
            // later updateProfileUI calls stop early.
            customLayout?.findViewById<RelativeLayout>(R.id.relative_main)?.setOnClickListener{
                dialogDelete?.dismiss()
                dialogDelete = null
            }



            dialogDelete?.setCancelable(true)
            dialogDelete?.setCanceledOnTouchOutside(true)


            dialogDelete?.show()
        }catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Toggles mLiked, treating null as not liked, so null becomes true and true becomes false. It
     * posts "btn_like" or "btn_un_like" to match and swaps the icon. It returns early without a
     * popup or profile.
     */
    fun updateProfileUI(){
        try{
            if (dialogDelete == null || customLayout == null) {
                return
            }
            if (memberChatProfileData != null) {
                memberChatProfileData?.mLiked = memberChatProfileData?.mLiked != true
                if (memberChatProfileData?.mLiked == true) {
                    var adminProfilePostEvent = AdminProfilePostEvent("chat_conversation_support","admin_profile","btn_like"
                            ,memberChatProfileData?.mId.toString())
                    EventBus.getDefault().postSticky(adminProfilePostEvent)
                    customLayout?.findViewById<ImageView>(R.id.imgLike)?.setImageDrawable(ContextCompat.getDrawable(this@BaseMessageV3Activity, R.drawable.ic_chat_guest_like))
                } else {
                    var adminProfilePostEvent = AdminProfilePostEvent("chat_conversation_support","admin_profile","btn_un_like"
                            ,memberChatProfileData?.mId.toString())
                    EventBus.getDefault().postSticky(adminProfilePostEvent)
                    customLayout?.findViewById<ImageView>(R.id.imgLike)?.setImageDrawable(ContextCompat.getDrawable(this@BaseMessageV3Activity, R.drawable.ic_chat_guest_unlike))
                }
            }
        }catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun showPopupChoosePhotoOrCamera() {
    }

}
