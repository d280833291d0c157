/*
 * Drives a RecyclerView chat list by sorting each message into a row type: section header, typing
 * row, text or photo from the local user or from others, or an admin notice. It then inflates a
 * matching view holder and binds the content, time and send status. Messages build up in the
 * shared mCurrentList, which the submit methods grow at the front, at a given position or at the
 * end before handing it back to the base adapter. updateMessageItem and updateMediaFailItem later
 * search that same list from the end to mark a pending entry sent or failed. mContext must be set
 * before any holder is created, because holder init and bind read it.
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

import timber.log.Timber

import xyz.valrovik.common.R
import xyz.valrovik.common.extentions.loadFile
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.adapter.BaseListAdapter
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.common.ui.base.messagev3.ChatV3ItemListener
import xyz.valrovik.common.ui.customviews.RoundishImageView
import xyz.valrovik.common.util.CommonDataManager
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * Row type codes that getItemViewType returns and onCreateViewHolder maps to holders; each
 * holder's constructor also reads them to pick its layout and alignment.
 */
private const val TYPE_SECTION = 0
private const val TYPE_TYPING_MESSAGE = 1
private const val TYPE_TEXT_SENDER = 2
private const val TYPE_TEXT_RECEIVER = 3
private const val TYPE_MEDIA_SENDER = 4
private const val TYPE_MEDIA_RECEIVER = 5
private const val TYPE_TEXT_ADMIN_RECEIVER = 6
private const val TYPE_TEXT_NO_ADMIN_SUPPORT = 7

/**
 * Both lambdas from the companion object are handed to the base adapter, and which of its
 * comparisons each one drives is decided there.
 */
class BaseListDoctorMessageV3Adapter : BaseListAdapter<MChatMessageV2DataItem>(
    SpecialRowCheck,
    EqualityCheck
) {
    /**
     * Only hasExtraRow and equality of this state are read here, by submitState and getItemCount.
     */
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    var acessToken:String ="";
    var chatItemListener: ChatV3ItemListener? = null
    /**
     * Read by holder init, bind and the resend methods, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    var mOwner : CreateMemberUserBody? = null
    /**
     * TextMessageVH.bind sets this back to false on every bind.
     */
    var updateLast: Boolean = false
    /**
     * Tells the RecyclerView about the trailing extra row. With 10 messages, gaining the row
     * inserts at index 10 and losing it removes index 10. If both states have the row but differ,
     * index itemCount - 1, also 10, is changed.
     */
    fun submitState(newState: BasePageListAdapterState) {
        val oldState = state
        state = newState
        if (oldState.hasExtraRow != newState.hasExtraRow) {
            if (oldState.hasExtraRow) {
                // super.getItemCount() counts messages only, so it is the footer's index whichever
                // state is now stored.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newState.hasExtraRow && oldState != newState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    // inserts the given messages at the start of the current list
    fun submitListBefore(messageList: List<MChatMessageV2DataItem>?) {
        Timber.d("fun_onMessageAdded_submitListBefore:${messageList?.firstOrNull()?.mData?.mContent}")
        // Null or empty input does nothing, and so does a list that does not exist yet. Existing
        // items shift by the batch size, so prepending two moves old index 0 to 2.
        messageList?.let {
            if( it.isNotEmpty() ) {
                val oldList = mCurrentList
                oldList?.let { currentlist ->
                    currentlist.addAll(0, messageList)
                    submitList(currentlist)
                }
            }
        }

    }
    /**
     * position must lie in 0..size, or addAll throws IndexOutOfBoundsException. Inserting 3 items
     * at position 4 moves the old index 4 to 7.
     */
    fun submitListAtPosition(messageList: List<MChatMessageV2DataItem>?, position: Int) {
        Timber.d("fun_onMessageAdded_submitListBefore:${messageList?.firstOrNull()?.mData?.mContent}")
        messageList?.let {
            if( it.isNotEmpty() ) {
                val oldList = mCurrentList
                oldList?.let { currentlist ->
                    currentlist.addAll(position, messageList)
                    submitList(currentlist)
                }
            }
        }

    }

    // this is where new chat are submitted
    fun submitAddNewList(messageList: List<MChatMessageV2DataItem>?) {
        messageList?.let {
            if( it.isNotEmpty() ) {
                // The first batch is stored and submitted. The cast requires the caller's list to be
                // mutable.
                if (mCurrentList == null) {
                    // From here on, mCurrentList is the caller's own list object, so later appends
                    // below also grow that object.
                    mCurrentList = messageList as MutableList<MChatMessageV2DataItem>
                    submitList(mCurrentList)
                } else {
                    // Later batches are appended. A first batch of 3 and a second of 2 give 5
                    // items, with the new ones at indexes 3 and 4.
                    val oldList = mCurrentList
                    oldList?.let { currentlist ->
                        currentlist.addAll(messageList)
                        submitList(currentlist)
                    }

                }
            }
        }
    }

    /**
     * Unlike submitAddNewList, this never adopts the caller's list: it creates its own list when
     * none exists and passes the result to submitMediaList rather than submitList.
     */
    fun submitAddNewMediaList(messageList: List<MChatMessageV2DataItem>?) {
        messageList?.let {
            if( it.isNotEmpty() ) {
                // When no list existed yet, an empty list is created first and the batch is
                // appended to it just below.
                if (mCurrentList == null) {
                    mCurrentList = mutableListOf()
                }
                val oldList = mCurrentList
                oldList?.let { currentlist ->
                    currentlist.addAll(messageList)
                    submitMediaList(currentlist)
                }

            }
        }
    }

    /**
     * Builds an id from the timestamp inside sortKey. A "MESSAGE_" key has the prefix stripped and
     * trimmed before parsing. Any other key has "MESSAGE~" removed; if that parse gives 0 or less,
     * the whole key is read as a number instead, e.g. "12345" gives 12345. Missing data, an empty
     * key, a "MESSAGE_" key that parses to 0 or less, or any exception falls back to the current
     * time.
     */
    override fun getItemId(position: Int): Long {
        try {
            val item = getItem(position)
            if (item?.mData != null && !item.sortKey.isNullOrEmpty()) {
                val sortKey = item.sortKey
                if (sortKey!!.startsWith("MESSAGE_")) {
                    val sortKeyMsgTime = sortKey.replace("MESSAGE_", "").trim()
                    val ms = DateFormatUtil.getDateAsLongWithFormat(sortKeyMsgTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    if (ms > 0)
                        return ms
                } else {
                    val ms = DateFormatUtil.getDateAsLongWithFormat(sortKey.replace("MESSAGE~", ""), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    if (ms > 0)
                        return ms
                    else
                        return item.sortKey!!.toLong()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return System.currentTimeMillis()
    }


    /**
     * Checks run in this order. An index past the messages gives the typing row, and a title gives
     * a section. A null item, empty content or empty type gives the typing row. Then "photo" gives
     * media, "unassign"/"takeduty" give an admin notice and "no_admin" its own type; anything else
     * is text. A row counts as the sender's when the owner type contains "GUEST_" and the owner id
     * equals the stored guestId, or when the type is exactly "MEMBER_USER_".
     */
    override fun getItemViewType(position: Int): Int {
        // This index is the extra row that exists only while state.hasExtraRow is set, so getItem
        // is never asked for it here.
        if (position >= super.getItemCount()) return TYPE_TYPING_MESSAGE
        val item = getItem(position)
        if (item?.mData != null && item.mData?.mTitle?.isNotEmpty() == true) {
            return TYPE_SECTION
        }
        var mContent: String? = null
        if (item != null) {
            mContent = item.mData?.mContent
        }
        if (item == null || TextUtils.isEmpty(mContent)) {
            return TYPE_TYPING_MESSAGE
        } else if (!TextUtils.isEmpty(item.mData?.mType)) {
            if ( item.mData?.mType == "photo") {
                // The owner and its type must be non-null here, or !! throws. A "GUEST_" owner
                // whose id differs from guestId falls through to the MEMBER_USER_ check and,
                // failing that, becomes a receiver row.
                if (item.mData?.mOwner?.mType!!.indexOf("GUEST_") >=0 ) {
                    if (CommonDataManager.getInstance().guestId != null &&  item.mData?.mOwner?.mId == CommonDataManager.getInstance().guestId){// guest
                        return TYPE_MEDIA_SENDER
                    }
                }
                if (item.mData?.mOwner?.mType == "MEMBER_USER_") {
                    return TYPE_MEDIA_SENDER
                } else {
                    return TYPE_MEDIA_RECEIVER
                }
            }else if ( item.mData?.mType == "unassign" || item.mData?.mType == "takeduty") {
                    return TYPE_TEXT_ADMIN_RECEIVER
            } else if (item.mData?.mType == "no_admin") {// no_admin
                return TYPE_TEXT_NO_ADMIN_SUPPORT
            }  else  {
                if (item.mData?.mOwner?.mType!!.indexOf("GUEST_")>=0) {
                    if (CommonDataManager.getInstance().guestId != null &&  item.mData?.mOwner?.mId == CommonDataManager.getInstance().guestId){// guest
                        return TYPE_TEXT_SENDER
                    }
                }
                if (item.mData?.mOwner?.mType == "MEMBER_USER_") {
                    return TYPE_TEXT_SENDER
                }
                return TYPE_TEXT_RECEIVER
            }
        } else {
            return TYPE_TYPING_MESSAGE
        }
    }

    override fun getItemCount(): Int {
        // Ten messages with an extra row give 11.
        return super.getItemCount() + if (state.hasExtraRow) 1 else 0
    }



    /**
     * The view type is passed into the text and media holders so each one picks its layout and
     * alignment once, at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) : RecyclerView.ViewHolder {
        return when (viewType) {
            // TYPE_TEXT_NO_ADMIN_SUPPORT reaches the else branch and gets a TextMessageVH. The
            // typing row gets its own TypingMessageVH.
            TYPE_TEXT_SENDER, TYPE_TEXT_RECEIVER, TYPE_TEXT_ADMIN_RECEIVER -> TextMessageVH(parent, inflater, viewType)
            TYPE_TYPING_MESSAGE -> TypingMessageVH(parent, inflater)
            TYPE_MEDIA_SENDER, TYPE_MEDIA_RECEIVER -> MediaMessageVH(parent, inflater, viewType)
            TYPE_SECTION -> SectionVH(parent, inflater)
            else -> TextMessageVH(parent, inflater, viewType)
        }
    }

    /**
     * Typing rows bind nothing, which also keeps the trailing extra row away from getItem.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TypingMessageVH -> {
            }
            is SectionVH -> holder.bind(getItem(position))
            is TextMessageVH -> holder.bind(getItem(position))
            is MediaMessageVH -> holder.bind(getItem(position))
        }
    }



    /**
     * Marks the model as SENDING and redraws the visible row by hand, without notify. The safe
     * call skips the listener call, and with it the !!, when no listener is set. The callers in
     * TextMessageVH pass only non-null messages.
     */
    internal fun resendTextMessage(itemView: View, message: MChatMessageV2DataItem?) {
        message?.mData?.mStatus = MessageStatus.SENDING
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).text =  mContext.getString(R.string.chat_sending)
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
        chatItemListener?.resendChat(message!!)
    }

    /**
     * A null message does nothing. Unlike the text version, this calls the listener before
     * updating the row.
     */
    internal fun resendMediaMessage(itemView: View, message: MChatMessageV2DataItem?) {
        if (message != null) {
            message.mData?.mStatus = MessageStatus.SENDING
            chatItemListener?.resendChat( message)

            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text = mContext.getString(R.string.chat_sending)
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
            itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
        }
    }

    /**
     * Collects the content of every photo message in list order. It needs mCurrentList and each
     * photo's content to be non-null, or !! throws.
     */
    fun getListImage(): ArrayList<String> {
        val list = ArrayList<String>()
        for (item in mCurrentList!!) {
            if (item.mData?.mType == "photo") {
                list.add(item.mData?.mContent!!)
            }
        }
        return list
    }

    /**
     * Sender rows use list_item_text_message_receive_v3_layout, both admin types share the admin
     * layout, and every other type uses list_item_text_message_v2_sender_layout.
     */
    inner class TextMessageVH(parent: ViewGroup, inflater: LayoutInflater, private val mViewType: Int) : RecyclerView.ViewHolder(
        if (mViewType == TYPE_TEXT_SENDER) {
            Timber.d("TYPE_TEXT_SENDER list_item_text_message_receive_v3_layout")
            inflater.inflate(R.layout.list_item_text_message_receive_v3_layout, parent, false)
        } else if (mViewType == TYPE_TEXT_ADMIN_RECEIVER || mViewType == TYPE_TEXT_NO_ADMIN_SUPPORT) {
            Timber.d("TYPE_TEXT_ADMIN_RECEIVER || viewType == TYPE_TEXT_NO_ADMIN_SUPPORT list_item_text_message_admin_v3_layout")
            inflater.inflate(R.layout.list_item_text_message_admin_v3_layout, parent, false)
        }  else {
            Timber.d("TYPE_TEXT_RECEIVER list_item_text_message_v2_sender_layout")
            inflater.inflate(R.layout.list_item_text_message_v2_sender_layout, parent, false)
        }
    ) {
        // Saved at inflation so bind can restore the original time colors on a recycled holder
        // whose failed state recolored them.
        private val mTimeColors = itemView.findViewById<TextView>(R.id.mTextTimeTextView)?.textColors
        // Alignment is set once per holder because its view type never changes, and admin types
        // get no rule. The cast needs the message view's params to be RelativeLayout.LayoutParams.
        init {
            val params = itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams as RelativeLayout.LayoutParams
            if (mViewType == TYPE_TEXT_SENDER) {// sender chat right side
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setBackgroundResource(R.drawable.bg_message_v3_receiver)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams = params
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else if (mViewType == TYPE_TEXT_RECEIVER) {// receiver chat left side
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)

                    itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor).gravity = Gravity.LEFT

                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setBackgroundResource(R.drawable.bg_sender_v3)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams = params
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setTextColor(ContextCompat.getColor(mContext, R.color.black))
            }
        }
        // Content is parsed as HTML. On API 24 and later, admin rows skip link detection and turn
        // gray; below 24, every row gets links. A long press copies the shown text. Non-admin rows
        // then reset and fill the time and status area.
        fun bind(message: MChatMessageV2DataItem?) {
            updateLast = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Timber.d(message?.mData?.mContent)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).text = Html.fromHtml(message?.mData?.mContent, Html.FROM_HTML_MODE_LEGACY)
                if (mViewType != TYPE_TEXT_ADMIN_RECEIVER && mViewType!= TYPE_TEXT_NO_ADMIN_SUPPORT) {
                    Linkify.addLinks(itemView.findViewById<TextView>(R.id.mTextMessageTextView), Linkify.ALL)
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView).setLinkTextColor(Color.BLUE)
                }else {
                    // invalidate asks the view to redraw with the new color.
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView).setTextColor(Color.parseColor("#B1B1B1"))
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView).invalidate()
                }
            } else {
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).text = Html.fromHtml(message?.mData?.mContent)
                Linkify.addLinks(itemView.findViewById<TextView>(R.id.mTextMessageTextView), Linkify.ALL)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setLinkTextColor(Color.BLUE)
            }
            itemView.findViewById<TextView>(R.id.mTextMessageTextView).setOnLongClickListener(
                object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        // The service is cast as nullable, so a missing clipboard skips the copy,
                        // but the toast still shows.
                        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val clip = ClipData.newPlainText("message copied", v.findViewById<TextView>(R.id.mTextMessageTextView).text)
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip)
                        }
                        var copyMessage = mContext.getString(R.string.message_had_copied)
                        Toast.makeText(mContext, copyMessage, Toast.LENGTH_SHORT).show()
                        // Returning false marks the long press as not consumed, so the view's own
                        // long-press handling can still run.
                        return false
                    }
                }
            )
            // Status widgets are reset first because holders are recycled. SENDING then replaces
            // the time with the sending text, and FAILED shows the retry text, the icon and the
            // failure message.
            if (mViewType != TYPE_TEXT_ADMIN_RECEIVER && mViewType!= TYPE_TEXT_NO_ADMIN_SUPPORT) {
                itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).text = message?.mData?.mCreated
                mTimeColors?.let { itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(it) }
                itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
                if (message?.mData?.mStatus == MessageStatus.SENDING) {
                    itemView.findViewById<TextView>(R.id.mTextTimeTextView).text = mContext.getString(R.string.chat_sending)
                } else if (message?.mData?.mStatus == MessageStatus.FAILED) {

                    itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.mMessageResendTextView).text = mContext.getString(R.string.try_again_text)
                    itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.mTextTimeTextView).text = mContext.getString(R.string.send_not_successfull)
                    itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                    itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.VISIBLE
                    // The retry icon and the retry text both call resendTextMessage with this
                    // holder's view.
                    itemView.findViewById<ImageView>(R.id.imgTextResend).setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (message != null) {
                                    resendTextMessage(itemView, message)
                                }

                            }
                        }
                    )
                    itemView.findViewById<TextView>(R.id.mMessageResendTextView).setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (message != null) {
                                    resendTextMessage(itemView, message)
                                }

                            }
                        }
                    )
                } else {
                    itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
                }
            } else {
                // Admin rows hide the sender info. viewTop shows only for "unassign", and if the
                // layout has no viewTop, the null lookup throws and is logged.
                itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor).visibility = View.GONE
                 try {
                     if (message?.mData?.mType != null && message.mData?.mType == "unassign") {
                         itemView.findViewById<View>(R.id.viewTop).visibility = View.VISIBLE

                     }else{
                         itemView.findViewById<View>(R.id.viewTop).visibility = View.GONE
                     }
                 } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * onCreateViewHolder passes only media types here, and none of them equals TYPE_TEXT_SENDER,
     * so these rows inflate list_item_media_message_v2_layout.
     */
    inner class MediaMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) : RecyclerView.ViewHolder(
        if (viewType == TYPE_TEXT_SENDER) {
            inflater.inflate(R.layout.list_item_media_message_layout, parent, false)
        } else {
            inflater.inflate(R.layout.list_item_media_message_v2_layout, parent, false)
        }
    ) {
        // Saved so bind can restore the time colors after the failed state recolored them.
        private val mTimeColors = itemView.findViewById<TextView>(R.id.mMediaTimeTextView)?.textColors
        // Sender photos align right and others left, along with their info row's gravity; this
        // runs once per holder.
        init {
            val params = itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).layoutParams as RelativeLayout.LayoutParams
            if (viewType == TYPE_MEDIA_SENDER) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor).gravity = Gravity.RIGHT
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor).gravity = Gravity.LEFT
            }
            itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).layoutParams = params
        }




        // The last status branch, for neither sending nor failed, hides the image, and the photo
        // block below shows it again, so only photo rows display one. In the failed case, the
        // image's resend listener is replaced by the full-screen listener below for photo rows.
        fun bind(message: MChatMessageV2DataItem?) {
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text = message?.mData?.mCreated
            mTimeColors?.let { itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(it) }
            itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
            if (message?.mData?.mStatus == MessageStatus.SENDING) {
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text = mContext.getString(R.string.chat_sending)
            } else if (message?.mData?.mStatus == MessageStatus.FAILED) {

                itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).text = mContext.getString(R.string.try_again_text)
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text = mContext.getString(R.string.send_not_successfull)
                itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).setOnClickListener(
                    object  : View.OnClickListener {
                        override fun onClick(v: View?) {
                            resendMediaMessage(itemView,message)
                        }

                    }
                )
                itemView.findViewById<ImageView>(R.id.imgMediaResend).setOnClickListener(
                    object  : View.OnClickListener {
                        override fun onClick(v: View?) {
                            resendMediaMessage(itemView,message)
                        }

                    }
                )

                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).setOnClickListener(
                    object  : View.OnClickListener {
                        override fun onClick(v: View?) {
                            resendMediaMessage(itemView,message)
                        }

                    }
                )
            } else {
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
            }

            if (message?.mData?.mType == "photo") {
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility = View.VISIBLE
                // Local photos load from mFileLocal, which must then be non-null; others load from
                // the content URL.
                if (message.mData?.mIsFromLocal == true) {
                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).loadFile(File(message.mData?.mFileLocal!!))
                } else {
                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).loadUrl(message.mData?.mContent)
                }
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Passes the photo's content, which must be non-null here.
                            chatItemListener?.showImageListFunnscreen(message.mData?.mContent!!)
                        }
                    }
                )
            }

        }
    }

    /**
     * Shows only the message title.
     */
    inner class SectionVH(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_section_message, parent, false)
    ) {
        fun bind(message: MChatMessageV2DataItem?) {
            itemView.findViewById<TextView>(R.id.mSectionTextView).text = message?.mData?.mTitle
        }
    }

    /**
     * Displays the typing layout and has no bind step.
     */
    inner class TypingMessageVH(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_typing_message, parent, false)) {

    }

    /**
     * success means a response exists. The scan runs from the newest entry back and stops at the
     * first unsent entry that matches one of three tests. On success, the entry becomes SENT, a
     * photo takes the server content and the local fields are cleared; otherwise it becomes
     * FAILED. For example, with 5 items where index 4 is SENT and index 3 is a pending text with
     * the same id, index 3 is updated.
     */
    fun updateMessageItem(messageItem: MChatMessageV2DataItem, response: MChatMessageV2DataItemDetail?) {
        val success = response != null
        // mCurrentList must be non-null; an empty list gives -1, so the loop does not run.
        val listPostion = mCurrentList!!.size - 1
        for (i in listPostion downTo 0) {
            val item = mCurrentList!![i]
            if (item.mData?.mStatus != null && item.mData?.mStatus != MessageStatus.SENT) {
                // Because && binds tighter than ||, this is three alternatives: same local file
                // (ignoring case) on a photo, same id on a text, or an entry with an id when
                // messageItem has none.
                if (item.mData?.mFileLocal.equals(messageItem.mData?.mFileLocal, true) && item.mData?.mType == "photo" ||
                    item.mData?.mType == "text" && item.mData?.mId == messageItem.mData?.mId ||
                    item.mData?.mId != null && messageItem.mData?.mId == null) {
                    if (success) {
                        item.mData?.mStatus = MessageStatus.SENT
                        if (item.mData?.mType == "photo") {
                           item.mData?.mContent = response?.mContent // replace with the url server return
                        }
                        item.mData?.mIsFromLocal = null
                        item.mData?.mFileLocal = null
                    } else {
                        item.mData?.mStatus = MessageStatus.FAILED
                    }
                    // The "MESSAGE~" form below is the one getItemId strips before parsing.
                    // Without a response it holds "null".
                    if (response?.mSortKey != null) {
                        item.sortKey = response.mSortKey
                    } else {
                        item.sortKey = "MESSAGE~${response?.mCreated}"
                    }
                    // Stores the same object back and rebinds only that row.
                    mCurrentList?.set(i, item)
                    notifyItemChanged(i)
                    break
                }
            }

        }
    }
    /**
     * Marks the newest photo whose content equals filePath, ignoring case, as FAILED and rebinds
     * it. No match changes nothing, and a null mCurrentList makes !! throw.
     */
    fun updateMediaFailItem(filePath: String) {
        val listPostion = mCurrentList!!.size - 1
        for (i in listPostion downTo 0) {
            val item = mCurrentList!![i]
            if(item.mData?.mType == "photo" && item.mData?.mContent.equals(filePath, true)){
                item.mData?.mStatus = MessageStatus.FAILED
                mCurrentList?.set(i, item)
                notifyItemChanged(i)
                break
            }
        }
    }
    companion object {
        /**
         * True only for equal items whose type is set and is not "no_admin", "takeduty" or
         * "unassign", so notice rows and typeless rows always give false.
         */
        private val SpecialRowCheck = { old: MChatMessageV2DataItem, item: MChatMessageV2DataItem ->
            if (old == item && item.mData?.mType != null && item.mData?.mType != "no_admin" && item.mData?.mType != "takeduty" && item.mData?.mType != "unassign")
                true
            else false
        }
        /**
         * Relies only on the model's equals.
         */
        private val EqualityCheck = { old: MChatMessageV2DataItem, item: MChatMessageV2DataItem ->
            old == item
        }
    }
}
