/*
 * Shows a chat conversation in a RecyclerView, backed by the mutable list mCurrentList that
 * callers fill with the submit methods (prepend, append or insert). getItemViewType sorts each
 * message into a section header, typing row, sender or receiver text or photo, or an admin notice,
 * by its title, content, type and owner type compared with mOwner; onCreateViewHolder then builds
 * the matching holder. The text and media holders show the time or a sending or failed state, and
 * in the failed state offer resend controls that mark the message as sending and pass it to
 * chatItemListener. After a send finishes, updateMessageItem or updateMediaFailItem finds the
 * newest matching pending message, updates its status in place and redraws that row. mContext must
 * be set before any holder is created, and mOwner before rows are classified, or own messages are
 * not told apart from others.
 */
package xyz.valrovik.common.ui.base.messagev3.adapter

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
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.android.synthetic.main.list_item_media_message_v2_layout.view.*
import kotlinx.android.synthetic.main.list_item_section_message.view.*
import kotlinx.android.synthetic.main.list_item_text_message_admin_v3_layout.view.viewTop
import kotlinx.android.synthetic.main.list_item_text_message_receive_v3_layout.view.*
import timber.log.Timber
import xyz.valrovik.common.R
import xyz.valrovik.common.extentions.loadFile
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.common.ui.base.messagev3.ChatV3ItemListener

class BaseListV3Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until the first non-empty submit. getItemCount reports 0 while it is null, so
     * RecyclerView asks for no view types or bindings until then.
     */
    var mCurrentList: MutableList<MChatMessageV2DataItem>? = null
    var updateLast = false
    /**
     * Used to inflate layouts and to read colours and strings in every holder; accessing it before
     * it is assigned throws.
     */
    lateinit var mContext: Context
    /**
     * Receives resend requests and taps on photos; while it is null, those actions update only the
     * row's views.
     */
    var chatItemListener: ChatV3ItemListener? = null
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    var acessToken: String = ""

    /**
     * Only its mType is read. It is compared with each message owner's mType to decide which
     * messages are drawn as the user's own.
     */
    var mOwner:CreateMemberUserBody?=null

    constructor() : super()

    /**
     * Every type id outside the explicit cases also gets a TextMessageVH, whose layout choice then
     * falls to the plain receive layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SECTION -> SectionVH(parent, LayoutInflater.from(mContext))
            TYPE_TYPING_MESSAGE -> TypingMessageVH(parent, LayoutInflater.from(mContext))
            TYPE_TEXT_SENDER,TYPE_TEXT_RECEIVER -> TextMessageVH(parent, LayoutInflater.from(mContext),viewType)
            TYPE_TEXT_ADMIN_RECEIVER -> TextMessageVH(parent, LayoutInflater.from(mContext),viewType)
            TYPE_MEDIA_SENDER,TYPE_MEDIA_RECEIVER -> MediaMessageVH(parent, LayoutInflater.from(mContext),viewType)
            TYPE_TEXT_NO_ADMIN_SUPPORT -> TextMessageVH(parent, LayoutInflater.from(mContext),viewType)
            else -> TextMessageVH(parent, LayoutInflater.from(mContext),viewType)
        }
    }

    override fun getItemCount(): Int {
        return if (mCurrentList == null) {
            0
        } else {
            mCurrentList!!.size
        }
    }

    override fun getItemViewType(pPosition: Int): Int {
        // The !! holds because RecyclerView asks only for positions below getItemCount, which is 0
        // while the list is null.
        val message = mCurrentList!![pPosition]
        return when {
            // Order matters. A non-empty title makes a section header whatever the content. Empty
            // content or an empty type then gives TYPE_TYPING_MESSAGE, the typing holder.
            message.mData!=null && message.mData!!.mTitle!=null && message.mData!!.mTitle!!.isNotEmpty() -> TYPE_SECTION
            TextUtils.isEmpty(message.mData?.mContent) -> TYPE_TYPING_MESSAGE
            TextUtils.isEmpty(message.mData?.mType) -> TYPE_TYPING_MESSAGE
            // A photo is drawn as sent by the user when its owner type equals mOwner's type; when
            // both owner types are null they also compare equal, giving TYPE_MEDIA_SENDER.
            message.mData?.mType == "photo" -> if (message.mData?.mOwner?.mType==mOwner?.mType) TYPE_MEDIA_SENDER else TYPE_MEDIA_RECEIVER
            else -> {
                // An owner type of "GUEST_" always counts as the sender, before the comparison
                // with mOwner. For example, a "takeduty" message from an owner whose type differs
                // from mOwner's ends in TYPE_TEXT_ADMIN_RECEIVER.
                if(message.mData?.mOwner?.mType == "GUEST_")    TYPE_TEXT_SENDER
                else if (message.mData?.mOwner?.mType==mOwner?.mType) TYPE_TEXT_SENDER
                else {
                    if(message.mData?.mType== "unassign") TYPE_TEXT_ADMIN_RECEIVER
                    else if(message.mData?.mType== "takeduty") TYPE_TEXT_ADMIN_RECEIVER
                    else if(message.mData?.mType== "no_admin") TYPE_TEXT_NO_ADMIN_SUPPORT
                    else TYPE_TEXT_RECEIVER
                }
            }
        }
    }
    private fun updatebHadRating(hadRating:Boolean){
    }

    /**
     * Prepends a page of older messages and keeps the page's own order: current [c, d] plus [a, b]
     * gives [a, b, c, d]. Null or empty input is ignored. An empty current list is replaced by a
     * copy. Only the backing list changes; no notify method is called here.
     */
    fun submitListBefore(list: List<MChatMessageV2DataItem>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        if (mCurrentList == null || mCurrentList!!.isEmpty()) {
            mCurrentList = list.toMutableList()
        } else {
            mCurrentList!!.addAll(0, list.toMutableList())
        }
    }

    /**
     * Appends newer messages after the current ones, with the same null, empty and copy handling
     * as submitListBefore and no notify call.
     */
    fun submitList(list: List<MChatMessageV2DataItem>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        if (mCurrentList == null || mCurrentList!!.isEmpty()) {
            mCurrentList = list.toMutableList()
        } else {
            mCurrentList!!.addAll(list.toMutableList())
        }
    }

    /**
     * Inserts at the given index. It does nothing while mCurrentList is null, and an index outside
     * 0..size throws from addAll.
     */
    fun submitList(messageList: List<MChatMessageV2DataItem>?, position: Int) {
        if (messageList != null && messageList.isNotEmpty()) {
            mCurrentList?.addAll(position, messageList)
        }
    }

    /**
     * The sender and plain receiver share the receive layout; both admin types use the admin
     * layout. A holder is reused only for its own view type, so the layout and alignment chosen
     * here stay fixed for its life.
     */
    inner class TextMessageVH(parent: ViewGroup, inflater: LayoutInflater,viewType: Int) : RecyclerView.ViewHolder(
        if(viewType== TYPE_TEXT_SENDER){
            inflater.inflate(R.layout.list_item_text_message_receive_v3_layout, parent, false)
        }else{
            if(viewType== TYPE_TEXT_ADMIN_RECEIVER|| viewType== TYPE_TEXT_NO_ADMIN_SUPPORT)
                inflater.inflate(R.layout.list_item_text_message_admin_v3_layout, parent, false)
            else inflater.inflate(R.layout.list_item_text_message_receive_v3_layout, parent, false)
        }) {

        private val  mViewType = viewType

        // Text sent by the user is aligned right and plain received text left, each with its own
        // bubble and colour. The admin types keep their layout's defaults.
        init {
            val params = itemView.mTextMessageTextView.layoutParams as RelativeLayout.LayoutParams
            if (viewType== TYPE_TEXT_SENDER) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.mTextMessageTextView.setBackgroundResource(R.drawable.bg_message_v3_receiver)
                itemView.mTextMessageTextView.layoutParams = params
                itemView.mTextMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else if (viewType== TYPE_TEXT_RECEIVER){
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                itemView.rlTextSendInfor.gravity = Gravity.LEFT
                itemView.mTextMessageTextView.setBackgroundResource(R.drawable.bg_sender_v3)
                itemView.mTextMessageTextView.layoutParams = params
                itemView.mTextMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_chat_guest_message))
            }
        }
        fun bind(message: MChatMessageV2DataItem?) {
            updateLast = false
            // From API 24 the legacy HTML mode is given explicitly. Only there do the admin types
            // skip link detection and get grey text; on older versions every type is linkified.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.mTextMessageTextView.text = Html.fromHtml(message?.mData?.mContent, Html.FROM_HTML_MODE_LEGACY)
                if (mViewType!= TYPE_TEXT_ADMIN_RECEIVER && mViewType!= TYPE_TEXT_NO_ADMIN_SUPPORT) {
                    Linkify.addLinks(itemView.mTextMessageTextView, Linkify.ALL)
                    itemView.mTextMessageTextView.setLinkTextColor(Color.BLUE)
                }
                else{
                    itemView.mTextMessageTextView.setTextColor(Color.parseColor("#B1B1B1"))
                    itemView.mTextMessageTextView.invalidate()
                }

            } else {
                itemView.mTextMessageTextView.text = Html.fromHtml(message?.mData?.mContent)
                Linkify.addLinks(itemView.mTextMessageTextView, Linkify.ALL)
                itemView.mTextMessageTextView.setLinkTextColor(Color.BLUE)
            }
            // Copies the displayed text, after HTML parsing, to the clipboard. Returning false
            // leaves the long click unconsumed.
            itemView.mTextMessageTextView.setOnLongClickListener { v ->    ///copy chat
                val clipboard =
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("message copied", v.mTextMessageTextView.text)
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(
                    mContext,
                    mContext.getString(R.string.message_had_copied), Toast.LENGTH_SHORT
                ).show()
                false
            }
            // The creation time is written first and then overwritten for sending or failed
            // messages. Each branch resets the resend controls' visibility, because a recycled
            // holder may still show a previous message's state.
            if (mViewType!= TYPE_TEXT_ADMIN_RECEIVER && mViewType!= TYPE_TEXT_NO_ADMIN_SUPPORT) {
                itemView.rlTextSendInfor.visibility = View.VISIBLE
                itemView.mTextTimeTextView.text = message?.mData?.mCreated
                if (message?.mData?.mStatus == MessageStatus.SENDING) {
                    itemView.mTextTimeTextView.text = mContext.getString(R.string.chat_sending)
                    itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
                    itemView.mMessageResendTextView.visibility = View.GONE
                    itemView.imgTextResend.visibility = View.GONE
                } else if (message?.mData?.mStatus == MessageStatus.FAILED) {
                    itemView.mMessageResendTextView.visibility = View.VISIBLE
                    itemView.mMessageResendTextView.text = mContext.getString(R.string.try_again_text)
                    itemView.mTextTimeTextView.visibility = View.VISIBLE
                    itemView.mTextTimeTextView.text = mContext.getString(R.string.send_not_successfull)
                    itemView.mTextTimeTextView.setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                    itemView.imgTextResend.visibility = View.VISIBLE
                    // Both the icon and the label resend. The message captured here is the one
                    // bound at this time, so a rebind replaces the listeners.
                    itemView.imgTextResend.setOnClickListener {
                        if (message != null) {
                            resendTextMessage(itemView,message)
                        }
                    }
                    itemView.mMessageResendTextView.setOnClickListener {
                        if (message != null) {
                            resendTextMessage(itemView,message)
                        }
                    }
                } else {
                    itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
                    itemView.mMessageResendTextView.visibility = View.GONE
                    itemView.imgTextResend.visibility = View.GONE
                }
            }else{
                // Admin notices hide the time and status row. Only "unassign" shows viewTop, and
                // any exception while setting it is logged through Timber, not thrown.
                itemView.rlTextSendInfor.visibility = View.GONE
                try {
                    if (message?.mData?.mType!=null&&message.mData?.mType=="unassign") {
                        itemView.viewTop.visibility = View.VISIBLE
                    }
                    else itemView.viewTop.visibility = View.GONE
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
        }
    }
    /**
     * Sets the model to SENDING first, so a later rebind of this row still shows the sending
     * state. The views are changed directly, without a notify call, and then the listener is asked
     * to resend. message must not be null; both callers check for that.
     */
    private fun resendTextMessage(itemView:View,message:MChatMessageV2DataItem?){
        message?.mData?.mStatus = MessageStatus.SENDING
        itemView.mTextTimeTextView.text = mContext.getString(R.string.chat_sending)
        itemView.mTextTimeTextView.visibility = View.VISIBLE
        itemView.mTextTimeTextView.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_gray
            )
        )
        itemView.mMessageResendTextView.visibility = View.GONE
        itemView.imgTextResend.visibility = View.GONE
        chatItemListener?.resendChat(message!!)
    }
    /**
     * A null message does nothing. Unlike the text version, the listener is called before the
     * row's views switch to the sending state.
     */
    private fun resendMediaMessage(itemView:View,message:MChatMessageV2DataItem?){
        if (message != null) {
            message.mData?.mStatus = MessageStatus.SENDING
            chatItemListener?.resendChat(message)
            itemView.mMediaTimeTextView.text = mContext.getString(R.string.chat_sending)
            itemView.mMediaTimeTextView.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_gray
                )
            )
            itemView.mMediaResendTextView.visibility = View.GONE
            itemView.mMediaTimeTextView.visibility = View.VISIBLE
            itemView.imgMediaResend.visibility = View.GONE
        }
    }

    inner class MediaMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) : RecyclerView.ViewHolder(
        if(viewType == TYPE_TEXT_SENDER) inflater.inflate(R.layout.list_item_media_message_layout, parent, false)
        else  inflater.inflate(R.layout.list_item_media_message_v2_layout, parent, false)
    ) {

        /**
         * Photos sent by the user go to the right and received ones to the left, and the time and
         * status row is aligned to the same side.
         */
        init {
            val params = itemView.mMediaMessageImageView.layoutParams as RelativeLayout.LayoutParams
            if (viewType== TYPE_MEDIA_SENDER) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.rlMediaSendInfor.gravity = Gravity.RIGHT
            }
            else{
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                itemView.rlMediaSendInfor.gravity = Gravity.LEFT
            }
            itemView.mMediaMessageImageView.layoutParams = params
        }
        fun bind(message: MChatMessageV2DataItem?) {

            itemView.mMediaTimeTextView.text = message?.mData?.mCreated
            if (message?.mData?.mStatus==MessageStatus.SENDING) {
                itemView.mMediaTimeTextView.text = mContext.getString(R.string.chat_sending)
                itemView.mMediaTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
                itemView.mMediaResendTextView.visibility = View.GONE
                itemView.imgMediaResend.visibility = View.GONE
            } else if (message?.mData?.mStatus == MessageStatus.FAILED) {
                itemView.mMediaResendTextView.visibility = View.VISIBLE
                itemView.mMediaResendTextView.text = mContext.getString(R.string.try_again_text)
                itemView.mMediaTimeTextView.visibility = View.VISIBLE
                itemView.mMediaTimeTextView.text =
                    mContext.getString(R.string.send_not_successfull)
                itemView.imgMediaResend.visibility = View.VISIBLE
                itemView.mMediaTimeTextView.setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                itemView.mMediaResendTextView.setOnClickListener {
                    resendMediaMessage(itemView,message)
                }
                itemView.imgMediaResend.setOnClickListener {
                    resendMediaMessage(itemView,message)
                }
                itemView.mMediaMessageImageView.setOnClickListener {
                    resendMediaMessage(itemView,message)
                }
            } else {
                itemView.mMediaResendTextView.visibility = View.GONE
                itemView.imgMediaResend.visibility = View.GONE
                itemView.mMediaTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
            }
            // For photos, the listener set at the end of this block replaces the image's resend
            // listener from the failed branch, so tapping the image opens the full-screen viewer.
            if (message?.mData?.mType=="photo") {
                itemView.mMediaMessageImageView.visibility = View.VISIBLE
                // A photo still pending from the device is loaded from its local path.
                // updateMessageItem clears these local fields on success and puts the server's
                // content into mContent, so the row then loads from that content by URL.
                if (message.mData?.mIsFromLocal == true) {
                    itemView.mMediaMessageImageView.loadFile( File(message.mData?.mFileLocal) )
                } else {
                    itemView.mMediaMessageImageView.loadUrl(message.mData?.mContent)
                }
                itemView.mMediaMessageImageView.setOnClickListener {
                    chatItemListener?.showImageListFunnscreen(message.mData?.mContent!!)
                }
            }
        }
    }

    // Marks the newest pending copy of the given message as sent or failed
    fun updateMessageItem(messageItem: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail?) {
        // A null response means the send failed.
        val sentStatus = response != null
        // The search runs from the newest message backwards and updates only the first match.
        var i = mCurrentList!!.size - 1
        while (i >= 0) {
            val message = mCurrentList!![i]
            // A candidate must have a non-null status other than SENT. It then matches in one of
            // three ways: it is a photo whose local path equals the item's, ignoring case (two
            // null paths also count as equal); it is text with the same id; or it has an id while
            // the item has none. Example: with [A sent, B photo sending at /x.jpg, C text sending
            // id 5] and an item with path /x.jpg and id 9, C fails all three tests and B matches.
            if (message.mData?.mStatus != null &&
                message.mData?.mStatus!=MessageStatus.SENT &&
                ((message.mData?.mFileLocal.equals(messageItem.mData?.mFileLocal, true)
                    && message.mData?.mType=="photo" )
                         || (message.mData?.mType=="text"
                               && message.mData?.mId == messageItem.mData?.mId)
                         || message.mData?.mId != null &&
                    messageItem.mData?.mId == null)
            ) {
                // On success, a photo's content becomes the server's value and the local-file
                // fields are cleared, so the next bind loads it by URL.
                if (sentStatus) {
                    message.mData?.mStatus = MessageStatus.SENT
                    if(message.mData?.mType=="photo") message.mData?.mContent = response?.mContent
                    message.mData?.mIsFromLocal = null
                    message.mData?.mFileLocal = null
                } else {
                    message.mData?.mStatus = MessageStatus.FAILED
                }
                // The response's sort key is used when present. Otherwise the key is built from
                // the response's creation value; when the response is null, the string template
                // writes the word null after the tilde.
                if(response?.mSortKey!= null) {
                    message.sortKey = response.mSortKey!!
                }
                else message.sortKey = "MESSAGE~${response?.mCreated}"
                mCurrentList?.set(i, message)
                // Rebinds only this row, so the status, colours and resend controls update.
                notifyItemChanged(i)
                break
            }
            i--
        }
    }

    /**
     * Marks the newest photo whose content equals filePath, ignoring case, as FAILED and rebinds
     * it. Older photos with the same path are left unchanged, and when there is no match nothing
     * changes.
     */
    fun updateMediaFailItem(filePath: String) {
        var i = mCurrentList!!.size - 1
        while (i >= 0) {
            val message = mCurrentList!![i]
            if (message.mData?.mType=="photo") {
                if (message.mData?.mContent.equals(filePath, true)) {
                    message.mData?.mStatus = MessageStatus.FAILED
                    mCurrentList?.set(i, message)
                    notifyItemChanged(i)
                    break
                }
            }
            i--
        }
    }

    /**
     * Collects photo contents in list order for the image viewer. mCurrentList and every photo's
     * mContent must be non-null here.
     */
    fun getListImage(): ArrayList<String> {
        val listImage: ArrayList<String>  = ArrayList()
        for (message: MChatMessageV2DataItem in mCurrentList!!) {
            if (message.mData?.mType=="photo" ) {
                listImage.add(message.mData?.mContent!!)
            }
        }
        return listImage
    }

    /**
     * These view type ids must stay distinct, since onCreateViewHolder and the holders branch on
     * them.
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
     * TypingMessageVH has no bind, so a typing row shows its layout unchanged. Any other holder
     * class is ignored.
     */
    override fun onBindViewHolder(pHolder: RecyclerView.ViewHolder, pPosition: Int) {
        when (pHolder) {
            is SectionVH -> {
                pHolder.bind(mCurrentList?.get(pPosition))
            }
            is TextMessageVH -> {
                pHolder.bind(mCurrentList?.get(pPosition))
            }
            is MediaMessageVH -> {
                pHolder.bind(mCurrentList?.get(pPosition))
            }
        }
    }


    inner class SectionVH(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.list_item_section_message,
                parent,
                false
            )
        ) {
        /**
         * Shows only the message's title, the field that makes getItemViewType choose
         * TYPE_SECTION.
         */
        fun bind(message: MChatMessageV2DataItem?) {
            itemView.mSectionTextView.text = message?.mData?.mTitle
        }
    }

    inner class TypingMessageVH(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.list_item_typing_message,
                parent,
                false
            )
        )
}
