/*
 * Runs a chat screen whose messages live in the adapter's current list, while loading, sending and
 * image resizing go to a presenter that answers through the view callbacks. Outgoing text and
 * photos are first added locally with SENDING status and a time-based id, then sent. Server pages
 * and pushed messages are merged by replacing a recent item with a matching sort key or id, or by
 * appending it. Scrolling to the top asks for an older page, which is prepended. EventBus events
 * for the open channel are filtered by group id, and a "no_admin" notice is appended when no
 * receiver holds the channel.
 */
package xyz.valrovik.common.ui.base.doctormessagev3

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

import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.FilePickerConst
import droidninja.filepicker.utils.ContentUriUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_doctormessagev3.*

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
import xyz.valrovik.common.events.CloseChatEvent
import xyz.valrovik.common.events.DeleteChannelNotificationEvent
import xyz.valrovik.common.events.SyncChatStatusEvent
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.fcm.MyFirebaseMessagingService
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.chat.CHAT_STATUS
import xyz.valrovik.common.models.history.HistoryDoctorData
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
import xyz.valrovik.common.ui.base.doctormessagev3.adapter.BaseListDoctorV3Adapter
import xyz.valrovik.common.ui.widget.RecyclerViewItemDecoration
import xyz.valrovik.common.util.CommonDataManager
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.FileUtil
import xyz.valrovik.common.util.StringUtil
import xyz.valrovik.utility.dialog.DialogCreator
import xyz.valrovik.utility.util.DateFormatUtil
import xyz.valrovik.utility.util.Util

/**
 * Abstract: subclasses supply the permission requests, postMediaMessage, getAdminProfile and
 * postChatLike declared below, and createPresenter builds the presenter.
 */
abstract class BaseDoctorMessageV3Activity : MyMvpLceActivity<ConstraintLayout, MChatMessageV2DataItemDetail, BaseDoctorMessageV3View, BaseDoctorMessageV3Presenter>(), BaseDoctorMessageV3View, ChatDoctorV3ItemListener {

    companion object {
        @JvmStatic
        fun start(pActivity: FragmentActivity, pChannelID: String) {
            val intent = Intent(pActivity, BaseDoctorMessageV3Activity::class.java)
            intent.putExtra("EXTRAS_KEY_CHANNEL_ID", pChannelID)
            pActivity.startActivity(intent)
            Timber.d(pChannelID)
        }
    }

    /**
     * Read once in onCreate and again by onChatNotificationEvent, which drops every pushed message
     * while it is true. Setting it after onCreate leaves the input row visible unless
     * updateUIWithViewOnly is called.
     */
    var bViewOnly: Boolean = false
    /**
     * Only its groupID is consulted here. A non-null groupID counts as a receiver holding the
     * channel and suppresses the "no_admin" notice. Pushed "unassign" and "takeduty" events
     * replace the object.
     */
    var mMemberReceiver: MCHMemberV2DataItemDetail? = null
    /**
     * Its groupID tags new local messages and filters incoming notification events. While it is
     * null, initMessage builds nothing, so typed text is cleared without being sent.
     */
    var mValrovikChannel: MCHMemberV2DataItem? = null
    var bNeedGetChannel: Boolean = false
    /**
     * Set by updateDoctorInfor to the last doctor data it was given.
     */
    var mConsultationDetail: HistoryDoctorData? = null
    lateinit var mContext: Context
    lateinit var mListMessageAdapter: BaseListDoctorV3Adapter
    var bNeedInitTwillio: Boolean = false
    lateinit var mMemberSender: MCHMemberV2DataItemDetail
    lateinit var tvCreateOrder: TextView
    /**
     * True between onStop and onResume. While true, pushed chat messages do not clear the system
     * notification.
     */
    var bOnStop: Boolean = false
    /**
     * Paging cursor for older messages. Once the list holds more than presenter.ITEM_SIZE items, a
     * null key stops setScrollLoadmore from asking for another page.
     */
    var mLastEvaluatedKey: MChatLastEvaluatedKeyV2? = null
    /**
     * Becomes the owner of every locally built message. Being lateinit, reading it before a
     * subclass assigns it throws inside initMessage, which catches and logs the error and returns
     * an empty list.
     */
    lateinit var mOwner : CreateMemberUserBody
    private var dialogDelete: Dialog? = null
    /**
     * Content view of the admin profile popup. It is kept after the dialog closes, so
     * showLoadingPostLike can still reach its views.
     */
    var customLayout: View? = null
    private val GALLERY_IMAGE_REQ_CODE = 102
    private val CAMERA_IMAGE_REQ_CODE = 103
    private var mGalleryUri: Uri? = null
    private var mCameraUri: Uri? = null
    private val REQUEST_TAKE_PHOTO = 257
    private val REQUEST_SAVE_PHOTO = 258
    /**
     * Guards against overlapping older-page requests. The scroll listener sets it before the
     * request starts.
     */
    var bLoadBefore = false
    private val CUSTOM_REQUEST_CODE = 532
    var memberChatProfileData : MemberChatProfileData? = null
    /**
     * Chooses between two drawable sets for the photo, send, status and empty-list icons.
     */
    var isUserApp = true
    var acessToken : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctormessagev3)
        setupActionBar()
        mContext = this
        mListMessageAdapter = BaseListDoctorV3Adapter()
        mListMessageAdapter.mContext = mContext
        val manager = LinearLayoutManager(mContext)
        // stackFromEnd makes a short conversation sit at the bottom, next to the input row.
        manager.stackFromEnd = true
        mChatListMessageV3.adapter = mListMessageAdapter
        mChatListMessageV3.layoutManager = manager
        mChatListMessageV3.addItemDecoration(RecyclerViewItemDecoration(Util.dpToPx(mContext, 4f)))
        mChatSendButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    val str = mChatMessageEditText.text.toString()
                    // Whitespace-only input is ignored. The trimmed text is what gets stored and
                    // sent, so "  hi " goes out as "hi".
                    val strTrim = str.trim()
                    if (strTrim.isNotEmpty()) {

                        mChatMessageEditText.setText("")
                        addMessageToLocal(strTrim, "", 0, false)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        })
        mChatPhotoButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Without storage or camera permission, the first tap only starts the system
                // request and returns false. The picker opens on a later tap, once both
                // permissions are granted.
                if (checkAndRequestPermissions(true)) {
                    showFilePicker()
                }

            }
        })
        mChatSenderLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // The header label opens the profile popup only when an avatar and a display name
               // are both known. The avatar card and the subtitle below open it without that
               // check.
               if(memberChatProfileData != null
                   && !memberChatProfileData?.mAvatar.isNullOrEmpty()
                   && !memberChatProfileData?.mDisplayName.isNullOrEmpty()) {
                   showPopupAdminProfile()
               }
            }
        })
        roundCardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showPopupAdminProfile()
            }
        })
        mChatSenderSubName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showPopupAdminProfile()
            }
        })
        imgMenuDoctor.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showFilterPopup(imgMenuDoctor)
            }
        })
        // Either hides the input row or wires the send-icon watcher, never both.
        if (bViewOnly) {
            updateUIWithViewOnly()
        } else {
            setupEditMessage()
        }
        mListMessageAdapter.chatItemListener = this
        // Must run after the layout manager is set, because setScrollLoadmore casts it to
        // LinearLayoutManager.
        setScrollLoadmore()
        updateButtonPhotoBackground()
    }

    fun requestChatFocus() {
        try {
            CommonUtil.showSoftKeyboard(mChatMessageEditText, this)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    private fun updateButtonPhotoBackground()
    {
        if(isUserApp)
        {
            mChatPhotoButton.setImageResource(R.drawable.bg_doctor_photo_button)
        }
        else
        {
            mChatPhotoButton.setImageResource(R.drawable.bg_photo_user_button)
        }
    }

    override fun createPresenter(): BaseDoctorMessageV3Presenter {
       return BaseDoctorMessageV3Presenter()
    }

    private fun setupActionBar() {
        setSupportActionBar(toolbar);
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar!!.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        viewLeft.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_bg_bar_chat)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through onBackPressed, so the sticky sync event is posted before
        // finishing. The superclass call still runs afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupEditMessage() {
        mChatMessageEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The icon follows the whole field text, not the change. An empty field shows the
                // normal icon, and any other text shows the active icon of the current app
                // variant.
                if (mChatMessageEditText.text.toString().isEmpty()) {
                    mChatSendButton.setImageResource(R.drawable.ic_chat_doctor_send_normal)
                }
                else {
                    if(isUserApp) {
                        mChatSendButton.setImageResource(R.drawable.ic_chat_doctor_send_active)
                    }
                    else
                    {
                        mChatSendButton.setImageResource(R.drawable.bg_send_user_button)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
    }

    fun updateUIWithViewOnly() {
        try {
            mChatBottomView.visibility = View.GONE
            mChatShadows.visibility = View.GONE
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Appends only the first message of the list, directly to the adapter's list, with no notify
     * call.
     */
    override fun addMediaMessage(newMessageList: List<MChatMessageV2DataItem>) {
        mListMessageAdapter.mCurrentList!!.add(newMessageList[0])
    }

    override fun sendOneMessageSuccess(messageItem: MChatMessageV2DataItem) {
        Timber.d("sendOneMessageSuccess: ${messageItem.mData?.mContent}")
        // Passes null as the response detail, unlike updateMessageSent, which forwards the
        // server's detail.
        mListMessageAdapter.updateMessageItem(messageItem,null)
        mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
    }

    override fun loadData(pullToRefresh: Boolean) {
        // pullToRefresh is ignored, so every call loads the initial page.
        presenter.loadInitMessages()
    }

    override fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    override fun loadDataInitMessages(messageList: ArrayList<MChatMessageV2DataItem>?) {
        Timber.d("loadDataInitMessages")
        // A missing or empty page returns before touching the adapter, so the empty-list view
        // keeps its state.
        if (messageList == null || messageList.size == 0) return
        val mData = presenter.convertMessageItem(messageList,false)
        // Only the newest converted item is tested. Take a last "text" message with no receiver
        // set: it gets a "no_admin" notice appended after it. A last "takeduty" message does not.
        val tempData = mData[mData.size - 1].let { checkAndAddTextSupportNew(it) }
        if (tempData != null) {
            mData.add(tempData)
        }

        // If messages already exist, for example local sends or pushed events that arrived first,
        // each loaded item replaces a recent match or is appended. Otherwise the page is submitted
        // whole.
        if (mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList!!.size != 0) {
            addItemWithFilter(mData)
        } else {
            mListMessageAdapter.submitList(mData)
        }
        mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
        mListMessageAdapter.notifyDataSetChanged()
        updateShowNoMessage()
    }

    override fun loadDataBeforeMessages(messageList: ArrayList<MChatMessageV2DataItem>?) {
        if (messageList == null) return

        val mData = presenter.convertMessageItem(messageList, false)
        val itemSize = mData.size
        mListMessageAdapter.submitListBefore(mData)
        // The target is the prepended count plus two. For example, 20 older messages scroll to
        // position 22, just past the new block.
        var realPos =  itemSize + 1 + 1
        mChatListMessageV3.scrollToPosition(realPos)
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // Falls back to an empty string when there is no throwable or it has no localized message.
        return if (e != null && e.localizedMessage != null) {
            e.localizedMessage
        } else "";
    }

    /**
     * By default this only checks the camera permission, through checkPermission.
     */
    open fun grantedPermissionReadStorage() {
        checkPermission()
    }

    abstract fun requestPermissionReadStorage()

    abstract fun requestPermissionCamera()

    private fun sendMessage(messageItem: MChatMessageV2DataItem, pMessageText: String) {
        presenter.sendMessage(messageItem)
    }

    private fun sendImages(imageList: ArrayList<ImageInfoModel>) {
        // An empty batch does nothing.
        if (imageList.size == 0) return

        val listCurrentMessage = mListMessageAdapter.mCurrentList
        if (listCurrentMessage != null && listCurrentMessage.size > 0) {

        }
        // The list is created if missing, so the duplicate check and the local adds in
        // addMediaMessageLocal have a list to work on.
        if (mListMessageAdapter.mCurrentList == null) {
            mListMessageAdapter.mCurrentList = arrayListOf()
        }
        // Local placeholders are added before postMediaMessage, so each photo appears as SENDING
        // while the subclass uploads the batch.
        addMediaMessageLocal(imageList)
        postMediaMessage(imageList)
    }

    abstract fun postMediaMessage(imageList: ArrayList<ImageInfoModel>)

    private val photoPaths = ArrayList<Uri>()


    fun showFilePicker() {
        // Opens the picker for up to 9 images, with video off, the camera tile on and GIFs shown.
        // Its result comes back to onActivityResult under CUSTOM_REQUEST_CODE.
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

    fun grantedPermissionCamera() {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on the shape of the returned Intent, not on requestCode, so any successful
        // result that carries data is treated as picked images.
        if (resultCode == RESULT_OK) {

            // A single URI is resolved to a file. If that fails, the URI's own path is used, and
            // if that is empty too nothing is resized.
            if (data != null && data.data != null ) {
                // Only picked from gallery
                val listImage = ArrayList<ImageDetail>()
                val imageDetail = ImageDetail()
                val file = FileUtil.getFileFromContentUri(data.data, mContext)
                if (file != null) {
                    imageDetail.imagePath = file.absolutePath
                } else {
                    imageDetail.imagePath = data.data?.path
                }
                if (imageDetail.imagePath.isNullOrEmpty()) return
                imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
                listImage.add(imageDetail)
                presenter.resizeImage(this, listImage)
            }
            else if (data != null && data.data == null) {
                val listImage = ArrayList<ImageDetail>()
                val dataUri = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                if (dataUri  != null) {
                    for (i in 0 until dataUri.size) {
                        val imageDetail = ImageDetail()
                        imageDetail.imagePath = ContentUriUtils.getFilePath(this, dataUri[i])
                        imageDetail.imageType = ImageDetail.ImageType.IMAGE_PATH
                        listImage.add(imageDetail)
                    }
                    presenter.resizeImage(this,listImage)
                }
            }

        }
    }

    private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    /**
     * Returns the request code sent with the combined storage and camera request.
     */
    fun getREQUEST_ID_MULTIPLE_PERMISSIONS(): Int {
        return REQUEST_ID_MULTIPLE_PERMISSIONS
    }

    fun checkAndRequestPermissions(askPermission: Boolean): Boolean {
        // Below Android 6, permissions are granted at install, so this reports true without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true

        val p1 = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val p2 = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        )

        val listPermissionsNeeded = ArrayList<String>()

        if (p1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (p2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }

        // Returns false whenever either permission is missing, even when askPermission is false
        // and no request is made. If only storage is missing, only storage is requested.
        if (!listPermissionsNeeded.isEmpty()) {
            if (askPermission)
            ActivityCompat.requestPermissions(
                this, listPermissionsNeeded.toTypedArray(),
                getREQUEST_ID_MULTIPLE_PERMISSIONS()
            )
            return false
        }

        return true
    }

    fun hideAvatar() {
        viewLeft.visibility = View.GONE
    }

    fun setTitleName(name: String) {
        mChatSenderLabel.text = name
    }

    /**
     * Hiển thị Subname
     */
    fun setSubTitle(status: String) {
        mChatSenderSubName.visibility = View.VISIBLE
        mChatSenderSubName.text = status
    }

    fun hideSenderStatusIcon() {
        iconStatus.visibility = View.GONE
    }

    fun getMChatSenderStatus() : TextView
    {
        return mChatSenderStatus
    }

    fun setSenderStatusText(status: String)
    {

    }

    /**
     * Update UI trạng thái của member
     * @param iStatus: trạng thái
     */
    fun setSenderStatus(iStatus: CHAT_STATUS) {
        // RECENT uses one icon for both app variants. ONLINE and every other status pick their
        // icon by isUserApp, so anything other than ONLINE or RECENT shows as offline.
        iconStatus.visibility = View.VISIBLE
        when (iStatus) {
            CHAT_STATUS.ONLINE -> {
                if(isUserApp)
                    iconStatus.setImageResource(R.drawable.chat_user_status_online)
                else
                iconStatus.setImageResource(R.drawable.chat_nt_status_online)
            }
            CHAT_STATUS.RECENT -> {
                    iconStatus.setImageResource(R.drawable.chat_status_recent_online)
            }
            else -> {
                if(isUserApp)
                    iconStatus.setImageResource(R.drawable.chat_user_status_offline)
                else
                    iconStatus.setImageResource(R.drawable.chat_nt_status_offline)
            }
        }
    }

    fun getUserDisplayName() : String
    {
       return  mChatSenderLabel.text.toString()
    }

    fun getSenderStatus() : String
    {
        return  mChatSenderStatus.text.toString()
    }

    private fun checkPermission() {
        // Only the camera permission is checked here; storage is covered by
        // checkAndRequestPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
                requestPermissionCamera()
            }
        }
    }

    override fun sendMessageFail(messageItem: MChatMessageData) {
    }

    abstract fun getAdminProfile()

    /**
     * Builds one SENDING message with initMessage and shows it at once. Text is then handed to the
     * presenter to send, while media is only shown here and uploaded by postMediaMessage. If the
     * channel is unknown, the list stays empty and only the input is cleared.
     */
    fun addMessageToLocal(message: String, fileLocal:String, plusId: Int, bHasMedia: Boolean) {
        try {
            // The input is cleared here as well as in the send handler, because media messages
            // also pass through this method.
            mChatMessageEditText.setText("")
            if(mListMessageAdapter.mCurrentList == null) {
                mListMessageAdapter.mCurrentList = arrayListOf()
            }
            val lastItem = initMessage(message,fileLocal, plusId ,bHasMedia)
            Timber.d("fun_onMessageAdded_addMessageToLocal_submitAddNewList")
            if (lastItem.size > 0) {
                // When the last item is a "no_admin" notice, the two-argument submitList gets that
                // notice's index, and the row before the new end is refreshed. Otherwise the
                // message goes through the plain submitList and the last row is refreshed.
                if (mListMessageAdapter.mCurrentList!!.size > 0
                    && mListMessageAdapter.itemCount - 1 >= 0
                    && mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size -1].mData?.mType == "no_admin") {
                        val pushList = presenter.convertMessageItem(lastItem,true)
                        mListMessageAdapter.submitList(pushList, mListMessageAdapter.itemCount - 1)
                        mListMessageAdapter.notifyItemChanged(mListMessageAdapter.itemCount - 2)
                        mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)

                } else {
                    mListMessageAdapter.submitList(presenter.convertMessageItem(lastItem,true))
                    mListMessageAdapter.notifyItemChanged(mListMessageAdapter.itemCount - 1)
                    mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
                }
                updateShowNoMessage()
                if(!bHasMedia)
                    presenter.sendMessage(lastItem[0], bHasMedia)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }


    private fun addMediaMessageLocal(imageList: ArrayList<ImageInfoModel>) {
        // plus starts at 1 and grows only for images actually added, so photos built in the same
        // millisecond still get distinct ids, with suffixes 1, 2, 3.
        var plus = 1
        for (item in imageList) {
            // An image whose local file already appears among the last 10 messages is skipped, so
            // the same file is not added twice.
            val bExist = checkMessageItemExistImage(item)
            if (!bExist) {
                addMessageToLocal(item.filePath , item.fileLocal, plus, true)
                plus++
            }
        }
    }

    fun initMessage(message: String,fileLocal: String, plusId: Int, bHasMedia: Boolean): ArrayList<MChatMessageV2DataItem> {
        val listChat = arrayListOf<MChatMessageV2DataItem>()
        try {
            if (mValrovikChannel == null)
                return listChat

            val mData = MChatMessageV2DataItemDetail()
            // The suffix is appended as text, not added as a number. A time of 12345 with plusId 2
            // gives "123452", and text messages pass 0, giving "123450".
            mData.mId = System.currentTimeMillis().toString() + plusId
            mData.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
            mData.mOwner = mOwner
            mData.mContent = message
            if (bHasMedia) {
                // Photo messages keep their local file, which checkMessageItemExistImage compares
                // against later picks.
                mData.mType = "photo"
                mData.mIsFromLocal = true
                mData.mFileLocal = fileLocal
            } else {
                mData.mType = "text"
            }
            mData.mStatus = MessageStatus.SENDING
            val newData = MChatMessageV2DataItem(mValrovikChannel?.groupID, null, null, null, mData)
            listChat.add(newData)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return listChat
    }


    /**
     * Wraps each resized path with its MIME type, passing the path as both of the first two
     * constructor arguments. sendImages then adds the batch locally and uploads it. An empty
     * result does nothing.
     */
    override fun resizeImageSucess(listImageDetailResize: ArrayList<ImageDetail>) {
        if (listImageDetailResize.size == 0)
            return
        val listImage = arrayListOf<ImageInfoModel>()
        for (item in listImageDetailResize) {
            val imageModel = ImageInfoModel(
                item.imagePath,
                item.imagePath,
                CommonUtil.getMimeType(
                    item.imagePath
                )
            )
            listImage.add(imageModel)
        }
        sendImages(listImage)
    }

    override fun resendChat(messageItem: MChatMessageV2DataItem) {
        // A photo is resent by resizing its stored content path again, which then runs through
        // resizeImageSucess and sendImages like a fresh pick. Text goes straight back to the
        // presenter.
        if(messageItem.mData?.mType.equals("photo", true))
        {
            val path = if (messageItem.mData?.mContent.isNullOrEmpty()) "" else messageItem.mData?.mContent!!
            val listImage = ArrayList<ImageDetail>()
            val imageDetail = ImageDetail()
            imageDetail.imagePath = path
            imageDetail.setImageType(ImageDetail.ImageType.IMAGE_PATH)
            listImage.add(imageDetail)
            presenter.resizeImage(this, listImage)
        }
        else {
            messageItem.mData?.mContent?.let { sendMessage(messageItem ,it) }!!
        }
    }

    private fun setScrollLoadmore() {
        // The cast relies on onCreate having set a LinearLayoutManager first.
        val layoutManager = mChatListMessageV3.layoutManager as LinearLayoutManager
        mChatListMessageV3.addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Asks for older messages only when all three hold: the very first row is fully
                // visible, no request is pending, and the list holds at least presenter.ITEM_SIZE
                // items. A first page shorter than that never pages back.
                if (!bLoadBefore && firstVisibleItemPosition == 0
                    && mListMessageAdapter.mCurrentList != null
                    && mListMessageAdapter.mCurrentList?.size!! >= presenter.ITEM_SIZE) {
                    // With exactly ITEM_SIZE items, a request goes out even without a key. Beyond
                    // that, a null mLastEvaluatedKey ends paging.
                    if (mListMessageAdapter.mCurrentList?.size!! > presenter.ITEM_SIZE && mLastEvaluatedKey == null)
                        return

                    // The flag is set before the request, so later scroll callbacks do not start a
                    // second load while it is true.
                    bLoadBefore = true
                    Timber.d("setScrollLoadmore:" + firstVisibleItemPosition)
                    showLoading()
                    presenter.loadBeforeMessage()
                }
            }
        })
    }

    fun updateShowNoMessage() {
        Timber.d("updateShowNoMessage: ${mListMessageAdapter.mCurrentList?.size}")
        // A null list and an empty list both count as no messages. The empty-state icon follows
        // the app variant.
        if(mListMessageAdapter.mCurrentList == null || mListMessageAdapter.mCurrentList!!.size == 0)
        {
            lnNomessage.visibility = View.VISIBLE
            if(isUserApp)
                imgIconNoMessage.setImageResource(R.drawable.message_user_icon_3x)
            else
                imgIconNoMessage.setImageResource(R.drawable.message_pharma_icon_3x)
        }
        else
        {
            lnNomessage.visibility = View.GONE
        }
    }

    /**
     * Only called when the adapter's list is non-empty, which checkMessageItemExistAndReplace
     * relies on for its non-null assertions. Each item either replaces a recent match in place or
     * is appended on its own. An exception stops the rest of the batch.
     */
    private fun addItemWithFilter(messageList: List<MChatMessageV2DataItem>) {
        try {
            for (i in 0 until messageList.size) {
                val bExist = checkMessageItemExistAndReplace(messageList[i])
                if (!bExist) {
                    mListMessageAdapter.submitList(mutableListOf(messageList[i]))
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Scans newest to oldest over at most the last 10 messages, matching on the local file path.
     * With 25 messages, indexes 24 down to 15 are checked. An empty fileLocal never counts as a
     * match.
     */
    private fun checkMessageItemExistImage(imageInfoModel: ImageInfoModel) : Boolean{
        val listCurrentMessage = mListMessageAdapter.mCurrentList
        if (listCurrentMessage == null || listCurrentMessage.size == 0) return false
        //max 10 item
        var minPos = listCurrentMessage.size - 10
        if (minPos < 0) {
            minPos = 0
        }
        for (i in listCurrentMessage.size - 1 downTo minPos) {
            if (imageInfoModel.fileLocal.isNotEmpty() && imageInfoModel.fileLocal == mListMessageAdapter.mCurrentList!![i].mData?.mFileLocal) {
                return true
            } else if (i == minPos) {
                return false

            }
        }
        return false
    }

    /**
     * Checks the last five messages, newest first; with 3 messages, minPos is 0 and indexes 2 to 0
     * are checked. A match needs a non-null incoming sortKey and either equal sortKeys or equal
     * non-null ids. The matching entry is overwritten in the list, so the caller does not append
     * it.
     */
    private fun checkMessageItemExistAndReplace(messageItem: MChatMessageV2DataItem): Boolean {
        //max 5 item từ Dưới len
        var minPos = mListMessageAdapter.mCurrentList!!.size - 5
        if (minPos < 0) {
            minPos = 0
        }
        for (i in mListMessageAdapter.mCurrentList!!.size - 1 downTo minPos) {
            if (i < 0) return false
            if (messageItem.sortKey != null && ((messageItem.sortKey == mListMessageAdapter.mCurrentList!![i].sortKey) || (messageItem.mData?.mId != null && messageItem.mData?.mId == mListMessageAdapter.mCurrentList!![i].mData?.mId))) {
                mListMessageAdapter.mCurrentList!![i] = messageItem
                return true
            } else if (i == minPos) {
                return false

            }
        }
        return false
    }

    /**
     * Called from the popup's like icon, just before updateProfileUI flips the local like state.
     */
    abstract fun postChatLike()

    override fun showImageListFunnscreen(imageUrl: String) {
       // indexOf gives -1 when the URL is not among the adapter's images, and that value goes to
       // the viewer unchanged.
       var listImage = mListMessageAdapter.getListImage()
        CommonUtil.showImageViewerFullScreen(this, listImage, listImage.indexOf(imageUrl))
    }

    fun updateMessageSent(messageItem: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail?) {
        // Forwards the server's detail for the sent item, unlike sendOneMessageSuccess, which
        // passes null.
        mListMessageAdapter.updateMessageItem(messageItem, response)
    }

    /**
     * Appends the "no_admin" notice straight to the adapter when checkAllowAddMessageNoSupport
     * allows it. checkAndAddTextSupportNew builds the same item but returns it for the caller to
     * add.
     */
    fun checkAndAddTextSupport() {
        try {
            if (!checkAllowAddMessageNoSupport()) {
                Timber.d("checkAndAddTextSupport has support")
                return
            }
            val messageData = MChatMessageV2DataItem()
            messageData.groupID = mValrovikChannel?.groupID
            messageData.mData = MChatMessageV2DataItemDetail()
            messageData.mData?.mType = "no_admin"
            // The id, created time and sort key are each read separately from the current
            // formatted time, and the sort key gets a "MESSAGE_" prefix.
            messageData.mData?.mId = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageData.mData?.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageData.sortKey = "MESSAGE_" + DateFormatUtil.getCurrentDateTImeFormatZ()
            // Text stored in CommonDataManager wins. The bundled string is used only when that
            // text is empty.
            if (!TextUtils.isEmpty(CommonDataManager.getInstance().chatSupportMessageNoAdminSupport)) {
                messageData.mData?.mContent = CommonDataManager.getInstance().chatSupportMessageNoAdminSupport
            } else {
                messageData.mData?.mContent = getString(R.string.message_no_admin_supportv3)
            }
            val listNew = arrayListOf<MChatMessageV2DataItem>()
            listNew.add(messageData)
            mListMessageAdapter.submitList(listNew)
            mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
            val itemTemp = mListMessageAdapter.mCurrentList!!
            mListMessageAdapter.notifyItemChanged(itemTemp.size - 1)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Returns the notice for the caller to insert, or null when it is not allowed or building it
     * throws.
     */
    fun checkAndAddTextSupportNew(mChatData : MChatMessageV2DataItem): MChatMessageV2DataItem? {
        try {
            if (!checkAllowAddMessageNoSupportNew(mChatData)) {
                Timber.d("checkAndAddTextSupport has support")
                return null
            }
            val messageData = MChatMessageV2DataItem()
            messageData.groupID = mValrovikChannel?.groupID
            messageData.mData = MChatMessageV2DataItemDetail()
            messageData.mData?.mType = "no_admin"
            messageData.mData?.mId = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageData.mData?.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
            messageData.sortKey = "MESSAGE_" + DateFormatUtil.getCurrentDateTImeFormatZ()
            if (!TextUtils.isEmpty(CommonDataManager.getInstance().chatSupportMessageNoAdminSupport)) {
                messageData.mData?.mContent = CommonDataManager.getInstance().chatSupportMessageNoAdminSupport
            } else {
                messageData.mData?.mContent = getString(R.string.message_no_admin_supportv3)
            }
            return messageData

        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * Allows the notice on a null or empty list. When a receiver is assigned, every branch returns
     * false, whatever the last message is. Without a receiver, it allows a single message, or a
     * last message of any type other than "unassign", "takeduty" or "no_admin". Any exception
     * allows it.
     */
    private fun checkAllowAddMessageNoSupport(): Boolean {
        return try {
            when {
                mListMessageAdapter.mCurrentList == null -> {
                    true
                }
                mListMessageAdapter.mCurrentList!!.size == 0 -> {
                    true
                }
                checkmReceiverAvailable() -> {
                    when {
                        //check message cuối cùng là của member
                        mListMessageAdapter.mCurrentList!!.size <= 1 -> {
                            false
                        }
                        mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "unassign" ||
                            mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "takeduty" ||
                            mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "no_admin" ||
                            mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "text" ||
                            mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "photo" -> {
                            false
                        }
                        else -> {
                            false
                        }
                    }
                }
                else -> {
                    when {
                        //check message cuối cùng là của member
                        mListMessageAdapter.mCurrentList!!.size <= 1 -> {
                            true
                        }
                        mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "unassign" ||
                            mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "takeduty" ||
                            mListMessageAdapter.mCurrentList!![mListMessageAdapter.mCurrentList!!.size - 1].mData?.mType == "no_admin" -> {
                            false
                        }
                        else -> {
                            true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            true
        }
    }

    /**
     * Applies the same rule to the given message instead of the list's last one, with no
     * empty-list or single-item cases. It returns false whenever a receiver is assigned. Without a
     * receiver, it returns false only for "unassign", "takeduty" and "no_admin", and any exception
     * allows the notice.
     */
    private fun checkAllowAddMessageNoSupportNew(mChatMessageV2DataItem: MChatMessageV2DataItem): Boolean {
        return try {
            when {
                checkmReceiverAvailable() -> {
                    when {
                        mChatMessageV2DataItem.mData?.mType == "unassign" ||
                            mChatMessageV2DataItem.mData?.mType == "takeduty" ||
                            mChatMessageV2DataItem.mData?.mType == "no_admin" ||
                            mChatMessageV2DataItem.mData?.mType == "text" ||
                            mChatMessageV2DataItem.mData?.mType == "photo" -> {
                            false
                        }
                        else -> {
                            false
                        }
                    }
                }
                else -> {
                    when {
                        mChatMessageV2DataItem.mData?.mType == "unassign" ||
                            mChatMessageV2DataItem.mData?.mType == "takeduty" ||
                            mChatMessageV2DataItem.mData?.mType == "no_admin" -> {
                            false
                        }
                        else -> {
                            true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            true
        }
    }

    /**
     * A receiver counts as available exactly when its groupID is non-null. No receiver object at
     * all counts as unavailable.
     */
    private fun checkmReceiverAvailable(): Boolean {
        return try {
            mMemberReceiver?.groupID != null
        } catch (e: Exception) {
            false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        CommonUtil.hideKeyboard(this)
        // The event is posted sticky, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(SyncChatStatusEvent())
        finish()
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            // Detaches the list's child views and stops EventBus delivery to this activity.
            mChatListMessageV3.removeAllViews()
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

    fun updateMemberStatus(mLastOnline: String) {
        // CommonUtil fills the status text from the last-online value and returns the CHAT_STATUS
        // that picks the icon.
        val iStatus = CommonUtil.setStatusOnline(this, mChatSenderStatus, mLastOnline)
        setSenderStatus(iStatus)
    }

    /**
     * As a sticky subscription, this also receives the latest ChatV2NotificationEvent posted
     * before registration. Events are dropped when they are for another channel, when no channel
     * is known yet, or in view-only mode; group ids are compared case-insensitively.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    open fun onChatNotificationEvent(event: ChatV2NotificationEvent) {
        try {
            if (mValrovikChannel?.groupID == null || mValrovikChannel!!.groupID!!.isEmpty() || bViewOnly) return

            if (!mValrovikChannel?.groupID.equals(event.chatV2NotificationMessage.groupID, true)) {
                return
            }

            // The system notification is cleared only while the screen is between onResume and
            // onStop.
            if (!bOnStop) {
                MyFirebaseMessagingService.clearNotification(this, "-1")
            }


            // "unassign" replaces the receiver with a new object, clears the admin profile and
            // shows the guest titles.
            if(event.chatV2NotificationMessage.mData?.mType == "unassign"){
                mMemberReceiver = MCHMemberV2DataItemDetail()
                memberChatProfileData = null
                onUpdateTitle(getString(R.string.title_chat_support_guest), getString(R.string.title_sub_chat_support_guest), "")
            }
            else if (event.chatV2NotificationMessage.mData?.mType == "takeduty" &&
                !event.chatV2NotificationMessage.groupID.isNullOrEmpty()
                && event.chatV2NotificationMessage.mData != null
                && event.chatV2NotificationMessage.mData?.mOwner != null
            ) {

                mMemberReceiver = MCHMemberV2DataItemDetail()
                mMemberReceiver?.groupID = event.chatV2NotificationMessage.groupID
                // The host id joins the owner's type and id as text; type "admin" with id "7"
                // gives "admin7".
                mMemberReceiver?.member_Host_ID = event.chatV2NotificationMessage.mData?.mOwner!!.mType + event.chatV2NotificationMessage.mData?.mOwner!!.mId
                mMemberReceiver?.mData?.mDisplayName = event.chatV2NotificationMessage.mData?.mOwner!!.mDisplayName
                //chưa có addmin
                if (mMemberReceiver?.member_Host_ID == null) {
                    val mDisplayName = event.chatV2NotificationMessage.mData?.mOwner?.mDisplayName!!
                    val strSubGuest = getString(R.string.title_sub_chat_support_guest)
                    val iUserStatusNumber = event.chatV2NotificationMessage.mData?.mOwner?.mType + event.chatV2NotificationMessage.mData?.mOwner?.mMemberId
                    onUpdateTitle(mDisplayName, strSubGuest, iUserStatusNumber)
                }
                else
                {
                    val mDisplayName = getString(R.string.title_chat_support_guest)
                    onUpdateTitle(mDisplayName, event.chatV2NotificationMessage.mData?.mOwner?.mDisplayName!!, mMemberReceiver?.member_Host_ID!!)
                }
            }
            val listMessage = arrayListOf<MChatMessageV2DataItem>()
            listMessage.add(event.chatV2NotificationMessage)
            var mData = presenter.convertMessageItem(listMessage,false)

            // For these system types, the current time replaces the server's created time and id
            // before merging.
            if (event.chatV2NotificationMessage.mData?.mType == "takeduty"
                || event.chatV2NotificationMessage.mData?.mType == "no_admin"
                || event.chatV2NotificationMessage.mData?.mType == "unassign"
            ) {
                mData[0].mData?.mCreated = DateFormatUtil.getCurrentDateTImeFormatZ()
                mData[0].mData?.mId = DateFormatUtil.getCurrentDateTImeFormatZ()
            }
            // Merged the same way as loadDataInitMessages: replace-or-append when messages exist,
            // a plain submit otherwise, and then a full refresh.
            if (mListMessageAdapter.mCurrentList != null && mListMessageAdapter.mCurrentList!!.size != 0) {
                addItemWithFilter(mData)
                mChatListMessageV3.smoothScrollToPosition(mListMessageAdapter.itemCount)
            } else {
                mListMessageAdapter.submitList(mData)
            }
            mListMessageAdapter.notifyDataSetChanged()
            updateShowNoMessage()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    open fun onChatV2OnlyNotificationEvent(event: ChatV2OnlyNotificationEvent) {
        try {
            if (mValrovikChannel?.groupID == null || mValrovikChannel!!.groupID!!.isEmpty()) return

            if (!mValrovikChannel?.groupID.equals(event.chatV2NotificationMessage.groupID, true)) {
                return
            }
            if (!bOnStop) {
                MyFirebaseMessagingService.clearNotification(this, event.chatV2NotificationMessage.groupID)
            }

        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    open fun onChatOnlyNotificationEvent(event: ChatOnlyNotificationEvent) {
        try {
            if (mValrovikChannel?.groupID == null || mValrovikChannel!!.groupID!!.isEmpty()) return

            if (!mValrovikChannel?.groupID.equals(event.chatNotificationMessage.mChannelId, true)) {
                return
            }
            MyFirebaseMessagingService.clearNotification(this, event.chatNotificationMessage.mChannelId)

        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteChannelNotificationEvent(event: DeleteChannelNotificationEvent?) {
        DialogCreator.createMessageDialog(this, resources.getString(R.string.msg_channel_delete), null, R.style.AlertDialogStyle, object : DialogCreator.MessageDialogCallback {
            override fun onClick() {
                finish()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseChatEvent(event: CloseChatEvent?) {
        finish()
    }

    /**
     * Prefers the consultation's selected doctor. The first accepted doctor is used only when the
     * consultation or its selected doctor is missing. Either way, the name is taken only when an
     * avatar exists, and updateAvatar runs even with empty values.
     */
    fun updateDoctorInfor(historyDoctorData: HistoryDoctorData) {
        try {
            mConsultationDetail = historyDoctorData
            var doctorAvatar = ""

            var displayName = ""
            if (historyDoctorData.getmConsultation() != null && historyDoctorData.getmConsultation().mSelectedDoctor != null) {
                if (!historyDoctorData.getmConsultation()?.mSelectedDoctor?.mAvatar.isNullOrEmpty()) {
                    doctorAvatar = historyDoctorData.getmConsultation()?.mSelectedDoctor?.mAvatar!!
                    displayName = historyDoctorData.getmConsultation()?.mSelectedDoctor?.mDisplayName!!
                }
            } else {
                if (historyDoctorData.getmAcceptedDoctors() != null
                    && historyDoctorData.getmAcceptedDoctors()!!.size > 0
                ) {

                    if (!historyDoctorData.getmAcceptedDoctors()!![0].mAvatar.isNullOrEmpty()) {
                        doctorAvatar = historyDoctorData.getmAcceptedDoctors()!![0].mAvatar!!
                        displayName = historyDoctorData.getmAcceptedDoctors()!![0].mDisplayName!!
                    }
                }
            }
            // The adapter's doctor avatar keeps its earlier value when no avatar was found.
            if(!doctorAvatar.isNullOrEmpty()) {
                mListMessageAdapter.mDoctorAvatar = doctorAvatar
            }
            updateAvatar(doctorAvatar, displayName, "")
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Always shows the avatar area and loads the given URL, even an empty one. The label and
     * subtitle change only when given non-empty text, and the subtitle is rendered from HTML.
     */
    fun updateAvatar(avatar: String, displayName : String?, subTitle: String?) {
        try {
            linear_icon.visibility = View.VISIBLE
            mChatSenderAvatar.loadUrl(avatar)
            if (!displayName.isNullOrEmpty()) {
                mChatSenderLabel.text = displayName
            }
            viewLeft.visibility = View.VISIBLE
            if(!subTitle.isNullOrEmpty())
            {
                mChatSenderSubName.text = StringUtil.getFormatHtml(subTitle)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    /**
     * Does nothing before the profile popup has been built. After that, it toggles the popup's
     * progress overlay.
     */
    fun showLoadingPostLike(bShow : Boolean) {
        if(customLayout != null) {
            if (bShow) {
                var relative_progress_bar = customLayout?.findViewById<RelativeLayout>(R.id.relative_progress_bar)
                relative_progress_bar?.visibility = View.VISIBLE
            } else {
                var relative_progress_bar = customLayout?.findViewById<RelativeLayout>(R.id.relative_progress_bar)
                relative_progress_bar?.visibility = View.GONE
            }
        }
    }


    /**
     * Each call builds a new dialog and layout and replaces the earlier references, after first
     * posting a sticky AdminProfilePostEvent for the header tap.
     */
    private fun showPopupAdminProfile() {
        try {
            var eventDetail = AdminProfilePostEvent("chat_conversation_support", "admin_profile", "btn_admin_profile_header", "${memberChatProfileData?.mId}")
            EventBus.getDefault().postSticky(eventDetail)
            dialogDelete = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
            dialogDelete?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val inflater = this.layoutInflater
            customLayout = inflater.inflate(R.layout.popup_admin_profile, null)

            if (customLayout != null) {
                dialogDelete?.setContentView(customLayout!!)
            }

            dialogDelete?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )

            dialogDelete?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialogDelete?.window?.attributes?.windowAnimations = R.style.DialogAnimation

            customLayout?.let {
                val tvName = it.findViewById<TextView>(R.id.tvName)
                if (tvName != null) {
                    tvName?.text = memberChatProfileData?.mDisplayName
                }
            }
            customLayout?.let {
                val imgAvatar = it.findViewById<ImageView>(R.id.imgAvatar)

                if (imgAvatar != null) {
                    imgAvatar?.loadUrl(memberChatProfileData?.mAvatar)
                }
            }

            // The description and the quote are HTML loaded into WebViews, each only when
            // non-empty.
            if(!memberChatProfileData?.mDesc.isNullOrEmpty())
            {
                customLayout?.let {
                    val tvShortDescriptionHtml = it.findViewById<WebView>(R.id.tvShortDescriptionHtml)
                    if (tvShortDescriptionHtml != null) {
                        tvShortDescriptionHtml?.loadData(memberChatProfileData?.mDesc!!, "text/html", "UTF-8")
                    }
                }
            }

            if(!memberChatProfileData?.mQuote.isNullOrEmpty())
            {
                customLayout?.let {
                    val tvFeedTodayHtml = it.findViewById<WebView>(R.id.tvFeedTodayHtml)
                    if (tvFeedTodayHtml != null) {
                        tvFeedTodayHtml?.loadData(memberChatProfileData?.mQuote!!, "text/html", "UTF-8")
                    }
                }
            }
            // A null mLiked shows the unliked icon.
            if(memberChatProfileData?.mLiked == true) {
                customLayout?.let {
                    val imgLike = it.findViewById<ImageView>(R.id.imgLike)
                    if (imgLike != null) {
                        imgLike?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chat_guest_like))
                    }
                }
            }
            else {
                customLayout?.let {
                    val imgLike = it.findViewById<ImageView>(R.id.imgLike)
                    if (imgLike != null) {
                        imgLike?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chat_guest_unlike))
                    }
                }
            }

            customLayout?.let {
                val imgLike = it.findViewById<ImageView>(R.id.imgLike)
                if (imgLike != null) {
                        imgLike?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // postChatLike is started, and the icon flips right away through
                                // updateProfileUI, without waiting for a result.
                                postChatLike()
                                updateProfileUI()
                            }
                        })
                }
            }

            customLayout?.let {
                val imgAvatar = it.findViewById<ImageView>(R.id.imgAvatar)
                if (imgAvatar != null) {
                    imgAvatar.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            var eventDetail = AdminProfilePostEvent("chat_conversation_support", "admin_profile", "btn_admin_avatar", "${memberChatProfileData?.mAvatar}")
                            EventBus.getDefault().postSticky(eventDetail)
                            var listImage = arrayListOf<String>()
                            if(memberChatProfileData?.mAvatar != null) {
                                listImage.add(memberChatProfileData?.mAvatar!!)
                                CommonUtil.showImageViewerFullScreen(this@BaseDoctorMessageV3Activity, listImage, 0)
                            }
                        }
                    })
                }
            }

            customLayout?.let {
                val relative_content = it.findViewById<RelativeLayout>(R.id.relative_content)
                if (relative_content != null) {
                        // The empty click listener consumes taps inside the card, so they do not
                        // reach relative_main, whose click closes the dialog.
                        relative_content?.setOnClickListener { }
                }
            }
            customLayout?.let {
               val relative_main = it.findViewById<RelativeLayout>(R.id.relative_main)
                if (relative_main != null) {
                        relative_main?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Clearing the reference makes updateProfileUI return early once
                                // the popup is closed.
                                dialogDelete?.dismiss()
                                dialogDelete = null
                            }
                        })
                }
            }

            dialogDelete?.setCancelable(true)
            dialogDelete?.setCanceledOnTouchOutside(true)
            dialogDelete?.show()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Returns early when the popup is closed or was never built. Otherwise it flips mLiked
     * locally, so null or false becomes true and true becomes false. It then posts a btn_like or
     * btn_un_like event and swaps the icon.
     */
    fun updateProfileUI()
    {
        try {
            if (dialogDelete == null || customLayout == null) return
            if (memberChatProfileData != null ) {
                memberChatProfileData?.mLiked = memberChatProfileData?.mLiked != true
                if(memberChatProfileData?.mLiked == true)
                {
                    var eventDetail = AdminProfilePostEvent("chat_conversation_support", "admin_profile", "btn_like", "${memberChatProfileData?.mId}")
                    EventBus.getDefault().postSticky(eventDetail)
                    customLayout?.let {
                        val imgLike = it.findViewById<ImageView>(R.id.imgLike)
                        if (imgLike != null) {
                            imgLike?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chat_guest_like))
                        }
                    }
                }
                else
                {
                    var eventDetail = AdminProfilePostEvent("chat_conversation_support", "admin_profile", "btn_un_like", "${memberChatProfileData?.mId}")
                    EventBus.getDefault().postSticky(eventDetail)
                    customLayout?.let {
                        val imgLike = it.findViewById<ImageView>(R.id.imgLike)
                        if (imgLike != null) {
                            imgLike?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chat_guest_unlike))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun showFilterPopup(v: View) {
        val popup1 = androidx.appcompat.widget.PopupMenu(this, v)
        popup1.inflate(R.menu.chat_menu)
        // Every menu item is consumed with no further action.
        popup1.setOnMenuItemClickListener { true }
        popup1.show()
    }

    private fun showPopupChoosePhotoOrCamera() {

    }
}
