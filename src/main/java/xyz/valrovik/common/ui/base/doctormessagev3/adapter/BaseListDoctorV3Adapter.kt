/*
 * Shows chat messages in a RecyclerView. getItemViewType sorts each MChatMessageV2DataItem in
 * mCurrentList into one of these rows: a section header, a typing row, a text bubble (own, other
 * side, or admin/system) or a photo bubble. onCreateViewHolder inflates a matching holder. Each
 * holder's init fixes its alignment and colours once, and its bind fills in the message and its
 * send status. mContext must be set before any holder is created, and mOwner and mDoctorAvatar are
 * read while rows are classified and created. The submit methods add messages without notifying.
 * updateMessageItem and updateMediaFailItem search from the end, change a pending message's status
 * and redraw that one row. The resend helpers mark a message as sending and pass it to
 * chatItemListener.
 */
package xyz.valrovik.common.ui.base.doctormessagev3.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.text.util.Linkify
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import kotlinx.android.synthetic.main.list_item_media_message_doctor_layout.view.imgMediaResend
import kotlinx.android.synthetic.main.list_item_media_message_doctor_layout.view.mMediaMessageImageView
import kotlinx.android.synthetic.main.list_item_media_message_doctor_layout.view.mMediaResendTextView
import kotlinx.android.synthetic.main.list_item_media_message_doctor_layout.view.mMediaTimeTextView
import kotlinx.android.synthetic.main.list_item_media_message_doctor_layout.view.rlMediaSendInfor
import kotlinx.android.synthetic.main.list_item_section_message.view.mSectionTextView
import kotlinx.android.synthetic.main.list_item_text_message_doctor_receive_v3_layout.view.imgTextResend
import kotlinx.android.synthetic.main.list_item_text_message_doctor_receive_v3_layout.view.linear_avatar
import kotlinx.android.synthetic.main.list_item_text_message_doctor_receive_v3_layout.view.mMessageResendTextView
import kotlinx.android.synthetic.main.list_item_text_message_doctor_receive_v3_layout.view.mTextMessageTextView
import kotlinx.android.synthetic.main.list_item_text_message_doctor_receive_v3_layout.view.mTextTimeTextView
import kotlinx.android.synthetic.main.list_item_text_message_doctor_receive_v3_layout.view.rlTextSendInfor

import xyz.valrovik.common.R
import xyz.valrovik.common.extentions.loadFile
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.common.ui.base.doctormessagev3.ChatDoctorV3ItemListener

class BaseListDoctorV3Adapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first non-empty submit, and getItemCount reports 0 until then.
     * getListImage, updateMessageItem and updateMediaFailItem dereference it with !!, so they
     * throw if called before any list was submitted.
     */
    var mCurrentList: MutableList<MChatMessageV2DataItem>? = null
    /**
     * Only its mType is used. getItemViewType compares it with each message owner's mType to
     * decide whether a bubble is drawn as the local user's side.
     */
    var mOwner: CreateMemberUserBody? = null
    var updateLast: Boolean = false
    var acessToken: String = ""
    /**
     * Read only in holder init blocks. Changing it later affects only holders created afterwards,
     * not rows already on screen.
     */
    var mDoctorAvatar: String = ""
    /**
     * Receives resend requests and full-screen image taps. While it is null, those taps still
     * update the row's text but nothing is sent or opened.
     */
    var chatItemListener: ChatDoctorV3ItemListener? = null
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    /**
     * Used by onCreateViewHolder instead of parent.context. Any access before assignment throws
     * UninitializedPropertyAccessException, so it must be set before the adapter is attached.
     */
    lateinit var mContext: Context

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and the holders.
     * TYPE_TEXT_NO_ADMIN_SUPPORT reuses the admin text layout.
     */
    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_TYPING_MESSAGE = 1
        private const val TYPE_TEXT_SENDER = 2
        private const val TYPE_TEXT_RECEIVER = 3
        private const val TYPE_MEDIA_SENDER = 4
        private const val TYPE_MEDIA_RECEIVER = 5
        private const val TYPE_TEXT_ADMIN_RECEIVER = 6
        private const val TYPE_TEXT_NO_ADMIN_SUPPORT = 7
    }

    /**
     * Checks run in a fixed order. A non-empty mTitle wins first. Next, a message with both
     * content and type goes to a photo, own-text, admin, no_admin or other-side text row. If
     * content or type is empty, the message becomes a typing row unless the content is empty and
     * the type is "advice". Example: content "Hi", type "text", owner type equal to mOwner's goes
     * to TYPE_TEXT_SENDER.
     */
    override fun getItemViewType(pPosition: Int): Int {
        // RecyclerView calls this only for positions below getItemCount, so the list is non-null
        // whenever this runs.
        val message = mCurrentList!![pPosition]

        message?.mData?.let {
            if (!it.mTitle.isNullOrEmpty()) {
                return TYPE_SECTION
            }
        }

        // Both fields must be non-empty here. TextUtils.isEmpty treats null as empty, so a message
        // with no mData skips this block.
        if (!TextUtils.isEmpty(message?.mData?.mContent) && !TextUtils.isEmpty(message?.mData?.mType)) {
            return if (message?.mData?.mType == "photo") {
                if (message.mData?.mOwner?.mType == mOwner?.mType) {
                    TYPE_MEDIA_SENDER
                } else {
                    TYPE_MEDIA_RECEIVER
                }
            } else if (message.mData?.mOwner?.mType == "GUEST_" || message.mData?.mOwner?.mType == mOwner?.mType) {
                TYPE_TEXT_SENDER
            } else if (message.mData?.mType == "unassign" || message.mData?.mType == "takeduty") {
                TYPE_TEXT_ADMIN_RECEIVER
            } else if (message.mData?.mType == "no_admin") {
                return TYPE_TEXT_NO_ADMIN_SUPPORT
            } else {
                TYPE_TEXT_RECEIVER
            }
        } else if (!TextUtils.isEmpty(message?.mData?.mContent) || message?.mData?.mType != "advice") {
            return TYPE_TYPING_MESSAGE
        }

        return TYPE_TEXT_RECEIVER
    }

    /**
     * Every text type, including TYPE_TEXT_NO_ADMIN_SUPPORT through the else branch, builds a
     * TextMessageVH that keeps viewType to pick its layout. Both photo types share MediaMessageVH.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SECTION -> {
                val inflater = LayoutInflater.from(mContext)
                return SectionVH(parent, inflater)
            }
            TYPE_TYPING_MESSAGE -> {
                val inflater = LayoutInflater.from(mContext)
                return TypingMessageVH(parent, inflater)
            }
            TYPE_TEXT_SENDER -> {
                val inflater = LayoutInflater.from(mContext)
                return TextMessageVH(parent, inflater, viewType)
            }
            TYPE_TEXT_RECEIVER -> {
                val inflater = LayoutInflater.from(mContext)
                return TextMessageVH(parent, inflater, viewType)

            }
            TYPE_MEDIA_SENDER, TYPE_MEDIA_RECEIVER -> {
                val inflater = LayoutInflater.from(mContext)
                return MediaMessageVH(parent, inflater, viewType)
            }
            TYPE_TEXT_ADMIN_RECEIVER -> {
                val inflater = LayoutInflater.from(mContext)
                return TextMessageVH(parent, inflater, viewType)
            }
            else -> {
                val inflater = LayoutInflater.from(mContext)
                return TextMessageVH(parent, inflater, viewType)
            }
        }
    }

    /**
     * The typing row has nothing to bind. Other holders get the item at pPosition, which is null
     * only if mCurrentList is null.
     */
    override fun onBindViewHolder(pHolder: RecyclerView.ViewHolder, pPosition: Int) {
        when (pHolder) {
            is TypingMessageVH -> {
            }
            is SectionVH -> pHolder.bind(mCurrentList?.get(pPosition))
            is TextMessageVH -> pHolder.bind(mCurrentList?.get(pPosition))
            is MediaMessageVH -> pHolder.bind(mCurrentList?.get(pPosition))
        }
    }

    override fun getItemCount(): Int {
        return mCurrentList?.size ?: 0
    }

    /**
     * Prepends a page, such as older history, ahead of the current items, keeping the page's own
     * order. Null or empty input is ignored. toMutableList copies the input, so later changes to
     * the caller's list do not reach the adapter. No notify call is made, so the caller must
     * refresh the view.
     */
    fun submitListBefore(list: MutableList<MChatMessageV2DataItem>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        if (mCurrentList.isNullOrEmpty()) {
            mCurrentList = list.toMutableList()
        } else {
            mCurrentList!!.addAll(0, list.toMutableList())
        }
    }

    /**
     * Appends to the end with the same rules as submitListBefore: empty input is ignored, the
     * input is copied, and nothing is notified.
     */
    fun submitList(list: MutableList<MChatMessageV2DataItem>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        if (mCurrentList.isNullOrEmpty()) {
            mCurrentList = list.toMutableList()
        } else {
            mCurrentList!!.addAll(list.toMutableList())
        }
    }

    /**
     * Inserts messageList itself, not a copy, at position. It does nothing while mCurrentList is
     * null. A position outside 0..size throws IndexOutOfBoundsException, and nothing is notified.
     */
    fun submitList(messageList: MutableList<MChatMessageV2DataItem>?, position: Int) {
        if (messageList.isNullOrEmpty()) {
            return
        }

        mCurrentList?.addAll(position, messageList)
    }

    private fun updatebHadRating(hadRating: Boolean) {
    }

    /**
     * Header row that shows only the message's mTitle.
     */
    inner class SectionVH(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_section_message, parent, false)
    ) {
        fun bind(message: MChatMessageV2DataItem?) {
            itemView.mSectionTextView.text = message?.mData?.mTitle
        }
    }

    inner class TypingMessageVH(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_typing_message, parent, false)
    )

    /**
     * The admin layout serves both admin types, and the receive_v3 layout serves both own and
     * other-side text. The side is then set in init.
     */
    inner class TextMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) : RecyclerView.ViewHolder(
        if (viewType == TYPE_TEXT_SENDER) {
            inflater.inflate(R.layout.list_item_text_message_doctor_receive_v3_layout, parent, false)
        } else if (viewType == TYPE_TEXT_ADMIN_RECEIVER || viewType == TYPE_TEXT_NO_ADMIN_SUPPORT) {
            inflater.inflate(R.layout.list_item_text_message_doctor_admin_v3_layout, parent, false)
        } else {
            inflater.inflate(R.layout.list_item_text_message_doctor_receive_v3_layout, parent, false)
        }
    ) {
        // Kept because bind needs the type, while the constructor parameter is visible only in
        // init.
        private val mViewType: Int = viewType

        // Runs once per holder. RecyclerView reuses holders only within one view type, so the
        // alignment and colours set here stay valid across rebinds. Admin types match neither
        // branch and keep their layout's defaults.
        init {
            val params = itemView.mTextMessageTextView.layoutParams as RelativeLayout.LayoutParams
            when (viewType) {
                TYPE_TEXT_SENDER -> {
                    itemView.linear_avatar.visibility = View.GONE
                    // Moves the own-side bubble to the right edge of its RelativeLayout parent.
                    // The rule takes effect once the params are reassigned two lines later.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    itemView.mTextMessageTextView.setBackgroundResource(R.drawable.bg_message_doctor_v3_receiver)
                    itemView.mTextMessageTextView.layoutParams = params
                    itemView.mTextMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    itemView.linear_avatar.visibility = View.GONE
                }
                TYPE_TEXT_RECEIVER -> {
                    // The avatar URL is loaded once, when the holder is created, not on each bind.
                    itemView.findViewById<ImageView>(R.id.mChatSenderAvatar).loadUrl(mDoctorAvatar)
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                    itemView.rlTextSendInfor.gravity = Gravity.LEFT
                    itemView.linear_avatar.visibility = View.VISIBLE
                    itemView.mTextMessageTextView.setBackgroundResource(R.drawable.bg_doctor_sender_v3)
                    itemView.mTextMessageTextView.layoutParams = params
                    itemView.mTextMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.chat_doctor_message_color))
                }
            }

        }

        // Fills the bubble in three steps. First it renders the content as HTML. Then it adjusts
        // the layout for admin rows. Last it overwrites the time line according to the send
        // status. Each status branch sets the visibility of the resend views, because a reused
        // holder may still show them from a previous message.
        fun bind(message: MChatMessageV2DataItem?) {
            updateLast = false
            // The two-argument Html.fromHtml exists from API 24. Below that, the one-argument form
            // is used, and admin rows there are also linkified.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.mTextMessageTextView.text = Html.fromHtml(message?.mData?.mContent, Html.FROM_HTML_MODE_LEGACY)
                if (mViewType == TYPE_TEXT_ADMIN_RECEIVER || mViewType == TYPE_TEXT_NO_ADMIN_SUPPORT) {
                    itemView.mTextMessageTextView.setTextColor(Color.parseColor("#B1B1B1"))
                    itemView.mTextMessageTextView.invalidate()
                } else {
                    Linkify.addLinks(itemView.mTextMessageTextView, Linkify.ALL)
                    itemView.mTextMessageTextView.setLinkTextColor(Color.BLUE)
                }
            } else {
                itemView.mTextMessageTextView.text = Html.fromHtml(message?.mData?.mContent)
                Linkify.addLinks(itemView.mTextMessageTextView, Linkify.ALL)
                itemView.mTextMessageTextView.setLinkTextColor(Color.BLUE)
            }
            // A long press copies the text as currently shown, after HTML rendering, to the
            // clipboard. Returning false reports the event as not consumed.
            itemView.mTextMessageTextView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("message copied", view.mTextMessageTextView.text)
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(mContext, mContext.getString(R.string.message_had_copied), Toast.LENGTH_SHORT).show()
                    return false
                }
            })
            // System rows. "unassign" and "takeduty" hide the separate time view and instead
            // append mCreated on a new line inside the centred bubble. That replaces the HTML text
            // with a plain string, and a null part becomes the text "null". The "no_admin" rows
            // keep a visible grey time line.
            if (mViewType == TYPE_TEXT_ADMIN_RECEIVER || mViewType == TYPE_TEXT_NO_ADMIN_SUPPORT) {
                if (message?.mData?.mType == "unassign" || message?.mData?.mType == "takeduty") {
                    itemView.rlTextSendInfor.visibility = View.VISIBLE
                    itemView.mTextMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.chat_text_admin_color))
                    itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.chat_text_admin_color))
                    itemView.mTextTimeTextView.visibility = View.GONE
                    itemView.mTextMessageTextView.text = (message?.mData?.mContent) + "\n" + (message?.mData?.mCreated)
                    itemView.mTextMessageTextView.gravity = Gravity.CENTER
                } else {
                    itemView.rlTextSendInfor.visibility = View.VISIBLE
                    itemView.mTextMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_light))
                    itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_light))
                    itemView.mTextTimeTextView.visibility = View.VISIBLE
                }
            } else {
                itemView.rlTextSendInfor.visibility = View.VISIBLE
            }
            // Shows the creation time by default. The SENDING and FAILED branches below overwrite
            // it with a status string.
            itemView.mTextTimeTextView.text = message?.mData?.mCreated
            if (message?.mData?.mStatus === MessageStatus.SENDING) {
                itemView.mTextTimeTextView.text = mContext.getString(R.string.chat_sending)
                itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
                itemView.mMessageResendTextView.visibility = View.GONE
                itemView.imgTextResend.visibility = View.GONE
            } else if (message?.mData?.mStatus === MessageStatus.FAILED) {
                itemView.mMessageResendTextView.visibility = View.VISIBLE
                itemView.mMessageResendTextView.text = mContext.getString(R.string.try_again_text)
                itemView.mTextTimeTextView.visibility = View.VISIBLE
                itemView.mTextTimeTextView.text = mContext.getString(R.string.send_not_successfull)
                itemView.mTextTimeTextView.setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                itemView.imgTextResend.visibility = View.VISIBLE
                itemView.imgTextResend.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (message != null) {
                            resendTextMessage(itemView, message)
                        }
                    }
                })


                itemView.mMessageResendTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (message != null) {
                            resendTextMessage(itemView, message)
                        }
                    }
                })
            } else {
                itemView.mMessageResendTextView.visibility = View.GONE
                itemView.imgTextResend.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the status to SENDING first, so a rebind of this row shows "sending" rather than the
     * retry views. The views are updated directly, without a notify. The listener call is skipped
     * when chatItemListener is null. Callers in TextMessageVH pass only non-null messages.
     */
    internal fun resendTextMessage(itemView: View, message: MChatMessageV2DataItem?) {
        message?.mData?.mStatus = MessageStatus.SENDING
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).text = mContext.getString(R.string.chat_sending)
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
        chatItemListener?.resendChat(message!!)
    }

    /**
     * A null message changes nothing. Otherwise the status becomes SENDING, the listener is asked
     * to resend, and the row's retry views are hidden in place.
     */
    internal fun resendMediaMessage(itemView: View, message: MChatMessageV2DataItem?) {
        if (message != null) {
            message.mData?.mStatus = MessageStatus.SENDING
            chatItemListener?.resendChat(message)
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text = mContext.getString(R.string.chat_sending)
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
            itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
        }
    }

    /**
     * Collects mContent of every photo message in list order. Example: [text, photo A, section,
     * photo B] gives [A, B]. A photo whose content is null throws at the !!.
     */
    fun getListImage(): ArrayList<String> {
        var listImage: ArrayList<String> = arrayListOf()
        for (message in mCurrentList!!) {
            if (message?.mData?.mType == "photo") {
                listImage.add(message?.mData?.mContent!!)
            }
        }
        return listImage
    }

    inner class MediaMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) : RecyclerView.ViewHolder(
        if (viewType == TYPE_TEXT_SENDER) {
            inflater.inflate(R.layout.list_item_media_message_layout, parent, false)
        } else {
            inflater.inflate(R.layout.list_item_media_message_doctor_layout, parent, false)
        }) {

        // Own photos go to the right with their info aligned right and no avatar. The other side
        // gets the avatar loaded from mDoctorAvatar and left alignment. As in TextMessageVH, this
        // is set once per holder.
        init {
            val params = itemView.mMediaMessageImageView.layoutParams as RelativeLayout.LayoutParams
            if (viewType == TYPE_MEDIA_SENDER) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.rlMediaSendInfor.gravity = Gravity.RIGHT
                itemView.linear_avatar.visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.mChatSenderAvatar).loadUrl(mDoctorAvatar)
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                itemView.rlMediaSendInfor.gravity = Gravity.LEFT
                itemView.linear_avatar.visibility = View.VISIBLE
            }
            itemView.mMediaMessageImageView.layoutParams = params
        }

        // The status branch runs before the photo branch. For a FAILED photo, the image's resend
        // click is therefore replaced by the full-screen click set below, so only the label and
        // icon resend it. A non-FAILED, non-SENDING message hides the image, and the photo branch
        // shows it again.
        fun bind(message: MChatMessageV2DataItem?) {
            itemView.mMediaTimeTextView.text = message?.mData?.mCreated
            if (message?.mData?.mStatus === MessageStatus.SENDING) {
                itemView.mMediaTimeTextView.text = mContext.getString(R.string.chat_sending)
                itemView.mMediaTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
                itemView.mMediaResendTextView.visibility = View.GONE
                itemView.imgMediaResend.visibility = View.GONE
            } else if (message?.mData?.mStatus === MessageStatus.FAILED) {
                itemView.mMediaResendTextView.visibility = View.VISIBLE
                itemView.mMediaResendTextView.text = mContext.getString(R.string.try_again_text)
                itemView.mMediaTimeTextView.visibility = View.VISIBLE
                itemView.mMediaTimeTextView.text = mContext.getString(R.string.send_not_successfull)
                itemView.imgMediaResend.visibility = View.VISIBLE
                itemView.mMediaTimeTextView.setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                itemView.mMediaResendTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        resendMediaMessage(itemView, message)
                    }
                })
                itemView.imgMediaResend.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        resendMediaMessage(itemView, message)
                    }
                })
                itemView.mMediaMessageImageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        resendMediaMessage(itemView, message)
                    }
                })
            } else {
                itemView.mMediaMessageImageView.visibility = View.GONE
                itemView.imgMediaResend.visibility = View.GONE
                itemView.mMediaResendTextView.visibility = View.GONE
                itemView.mMediaTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
            }
            if (message?.mData?.mType == "photo") {
                itemView.mMediaMessageImageView.visibility = View.VISIBLE
                // Photos still held on the device are shown from mFileLocal. Others load from the
                // URL in mContent.
                if (message?.mData?.mIsFromLocal == true) {
                    itemView.mMediaMessageImageView.loadFile(File(message?.mData?.mFileLocal))
                } else {
                    itemView.mMediaMessageImageView.loadUrl(message?.mData?.mContent)
                }
                itemView.mMediaMessageImageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Passes the content string to the listener, and throws if the content is
                        // null.
                        chatItemListener?.showImageListFunnscreen(message?.mData?.mContent!!)
                    }
                })
            }
        }
    }

    // Marks the newest pending message that matches messageItem as sent (or failed when there is no response).
    fun updateMessageItem(messageItem: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail?) {
        // Walks from the newest item back and skips items whose status is null or SENT. An item
        // matches in three cases: it is a photo with the same mFileLocal ignoring case, where
        // Kotlin's nullable equals treats two nulls as equal; it is text with the same mId; or it
        // has an mId while messageItem has none. Only the first match, counted from the end, is
        // changed.
        for (i in (0..mCurrentList!!.size - 1).reversed()) {
            var messageUpdate = mCurrentList!![i]
            if (messageUpdate?.mData?.mStatus != null && messageUpdate?.mData?.mStatus != MessageStatus.SENT) {
                if (messageUpdate?.mData?.mFileLocal.equals(messageItem.mData?.mFileLocal, true) && messageUpdate?.mData?.mType == "photo" || (messageUpdate?.mData?.mType == "text" &&
                            messageUpdate?.mData?.mId == messageItem?.mData?.mId) || (messageUpdate?.mData?.mId != null && messageItem.mData?.mId == null)) {
                    // A response marks the item SENT and, for photos, swaps in the server's
                    // content while clearing the local-file fields, so later binds load from the
                    // URL. A null response marks it FAILED.
                    if (response != null) {
                        messageUpdate.mData?.mStatus = MessageStatus.SENT
                        if (messageUpdate?.mData?.mType == "photo")
                            messageUpdate.mData?.mContent = response?.mContent
                        messageUpdate.mData?.mIsFromLocal = null
                        messageUpdate?.mData?.mFileLocal = null
                    } else {
                        messageUpdate.mData?.mStatus = MessageStatus.FAILED
                    }

                    // Prefers the server's sort key. Otherwise it builds "MESSAGE~" plus the
                    // created time. With a null response that gives "MESSAGE~null".
                    if (response?.mSortKey != null) {
                        messageUpdate.sortKey = response?.mSortKey
                    } else {
                        messageUpdate.sortKey = "MESSAGE~" + response?.mCreated
                    }
                    // Stores the same object back and redraws only row i. The return stops the
                    // search after one item.
                    mCurrentList?.set(i, messageUpdate)
                    notifyItemChanged(i)
                    return
                }
            }

        }
    }

    /**
     * Marks the newest photo whose mContent equals filePath, ignoring case, as FAILED. It compares
     * mContent, not mFileLocal. If nothing matches, nothing changes and nothing is redrawn.
     */
    fun updateMediaFailItem(filePath: String) {
        for (i in (0..mCurrentList!!.size - 1).reversed()) {
            var messageUpdate = mCurrentList!![i]
            if (messageUpdate?.mData?.mType == "photo" && messageUpdate.mData?.mContent.equals(filePath, true)) {
                messageUpdate.mData?.mStatus = MessageStatus.FAILED
                mCurrentList?.set(i, messageUpdate)
                notifyItemChanged(i)
                return
            }
        }
    }

}
