/*
 * Shows a chat conversation in a RecyclerView, with date sections, text and photo bubbles laid out
 * by who sent them, and an optional trailing row controlled by a paging state. Callers feed
 * messages through the submit methods, which append to or insert into the shared mCurrentList and
 * resubmit it. getItemViewType picks a row kind from each message's title, type and owner, and
 * onCreateViewHolder and the holders' bind methods turn that kind into a layout and status
 * display. Sending status flows back through updateMessageItem and updateMediaFailItem, which
 * update the matching message in place and refresh its row, while retry taps go out through
 * chatItemListener.
 */
package xyz.valrovik.common.ui.base.doctormessagev3.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.text.util.Linkify
import android.graphics.Color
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

class BaseListDoctorMessageV3NewAdapter :
    BaseListAdapter<MChatMessageV2DataItem>(
        { old, item -> old == item },
        { old, item -> old == item }
    ) {
    // View type ids. TYPE_TYPING_MESSAGE is used both for the trailing extra row and for any
    // message that lacks content or type.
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

    // Must be assigned before any row binds or any resend runs, since bind, resendTextMessage and
    // resendMediaMessage read strings, colors and the clipboard through it; reading it unset
    // throws UninitializedPropertyAccessException.
    lateinit var mContext: Context
    // A text message whose owner type equals this owner's type is laid out as the local user's
    // own. While this is null, the comparison is against null, so text messages whose owner type
    // is null count as the local user's.
    var mOwner: CreateMemberUserBody? = null
    // Set to false each time a text row binds.
    var updateLast = false

    // Decides whether one extra row follows the messages; getItemCount and submitState read it.
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    // Receives retry requests and full-screen image requests; while null, those taps only change
    // the row's views.
    var chatItemListener: ChatV3ItemListener? = null

    // Notifies only the trailing extra row, at index super.getItemCount(), the first index past
    // the messages. With 10 messages, gaining the extra row inserts at 10, losing it removes index
    // 10, and keeping it while the state changes refreshes itemCount - 1, which is also 10.
    fun submitState(newState: BasePageListAdapterState) {
        val oldState = state
        state = newState
        // state is updated first so that itemCount, which reads it, already counts the new row
        // during the notify calls.
        if (oldState.hasExtraRow != newState.hasExtraRow) {
            if (oldState.hasExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newState.hasExtraRow && oldState != newState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    // Puts older messages at the head of the existing list. It changes mCurrentList in place and
    // resubmits that same list, and does nothing when the input is null or empty or no list exists
    // yet.
    fun submitListBefore(messageList: List<MChatMessageV2DataItem>?) {
        Timber.d("fun_onMessageAdded_submitListBefore:" + messageList?.firstOrNull()?.mData?.mContent)
        if (!messageList.isNullOrEmpty()) {
            mCurrentList?.let {
                it.addAll(0, messageList)
                submitList(it)
            }
        }
    }

    // Inserts the messages before index position in the existing list; position must lie between 0
    // and the list size, or addAll throws IndexOutOfBoundsException.
    fun submitListAtPosition(messageList: List<MChatMessageV2DataItem>?, position: Int) {
        Timber.d("fun_onMessageAdded_submitListBefore:" + messageList?.firstOrNull()?.mData?.mContent)
        if (!messageList.isNullOrEmpty()) {
            mCurrentList?.let {
                it.addAll(position, messageList)
                submitList(it)
            }
        }
    }

    // Appends messages at the end. When no list exists yet, the caller's list object itself
    // becomes mCurrentList, so later appends change that object and it must support adding.
    fun submitAddNewList(messageList: List<MChatMessageV2DataItem>?) {
        Timber.d("fun_onMessageAdded_submitAddNewList:" + messageList?.firstOrNull()?.mData?.mContent)
        if (!messageList.isNullOrEmpty()) {
            // The cast only changes the static type; no copy is made.
            if (mCurrentList == null) {
                mCurrentList = messageList as MutableList<MChatMessageV2DataItem>
                mCurrentList?.let { submitList(it) }
            } else {
                mCurrentList?.let {
                    it.addAll(messageList)
                    submitList(it)
                }
            }

        }
    }

    // Like submitAddNewList, but it always copies into a new ArrayList when no list exists and
    // then resubmits through submitMediaList.
    fun submitAddNewMediaList(messageList: List<MChatMessageV2DataItem>?) {
        if (!messageList.isNullOrEmpty()) {
            if (mCurrentList == null) {
                mCurrentList = ArrayList()
            }
            mCurrentList?.let {
                it.addAll(messageList)
                submitMediaList(it)
            }

        }
    }

    // Derives a row id from the message's sortKey timestamp. A key beginning with "MESSAGE_" is
    // parsed after dropping that prefix; any other key is parsed after dropping "MESSAGE~", which
    // is the form updateMessageItem writes. When that parse gives no positive value, the whole key
    // is read as a number, so "12345" yields 12345. Any other case, or an exception from parsing,
    // returns the current time.
    override fun getItemId(position: Int): Long {
        try {
            val mChatMessageV2 = getItem(position)
            if (mChatMessageV2?.mData != null) {
                if (!mChatMessageV2.sortKey.isNullOrEmpty()) {
                    if (mChatMessageV2.sortKey!!.startsWith("MESSAGE_")) {
                        val mCreatedString = mChatMessageV2.sortKey!!.replace("MESSAGE_", "").trim()
                        val mCreateLong = DateFormatUtil.getDateAsLongWithFormat(
                            mCreatedString,
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        )
                        if (mCreateLong > 0) {
                            return mCreateLong
                        }
                    } else if (!mChatMessageV2.sortKey.isNullOrEmpty()) {
                        val mCreateLong =
                            DateFormatUtil.getDateAsLongWithFormat(
                                mChatMessageV2.sortKey!!.replace("MESSAGE~", ""),
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                            )
                        if (mCreateLong > 0) {
                            return mCreateLong
                        }
                        // Throws NumberFormatException for non-numeric keys; the catch below turns
                        // that into the current-time fallback.
                        return mChatMessageV2.sortKey!!.toLong()
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return System.currentTimeMillis()
    }

    // Checks run in order and the first match wins: the extra row, then section titles, then
    // photos, then text. Messages with empty content or empty type fall through to
    // TYPE_TYPING_MESSAGE at the end.
    override fun getItemViewType(position: Int): Int {
        // Positions past the last message can only be the extra row, so getItem is never called
        // for them.
        if (position >= super.getItemCount()) return TYPE_TYPING_MESSAGE
        val message = getItem(position)
        if (message?.mData?.mTitle.isNullOrEmpty().not()) {
            return TYPE_SECTION
        }
        if (!TextUtils.isEmpty(message?.mData?.mContent) && !TextUtils.isEmpty(message?.mData?.mType)) {
            if (message?.mData?.mType == "photo") {
                // A guest owner is the local user only when its id equals the stored guest id; a
                // guest with another id falls through to the member check and then to receiver.
                if (message?.mData?.mOwner?.mType?.indexOf("GUEST_")!! >= 0
                    && CommonDataManager.getInstance().guestId != null
                ) {
                    if (message?.mData?.mOwner?.mId == CommonDataManager.getInstance().guestId) {
                        return TYPE_MEDIA_SENDER
                    }
                }
                // Needs an exact match of the owner type, unlike the "GUEST_" test above, which
                // matches anywhere in the string.
                if (message?.mData?.mOwner?.mType == "MEMBER_USER_") {
                    return TYPE_MEDIA_SENDER
                }
                return TYPE_MEDIA_RECEIVER
            } else {
                // This comes before the admin type checks, so an "unassign", "takeduty" or
                // "no_admin" message whose owner type equals mOwner's is shown as a sent text.
                if (message?.mData?.mOwner?.mType == mOwner?.mType) {
                    return TYPE_TEXT_SENDER
                }
                if (message?.mData?.mType == "unassign" || message?.mData?.mType == "takeduty") {
                    return TYPE_TEXT_ADMIN_RECEIVER
                } else if (message?.mData?.mType == "no_admin") {
                    return TYPE_TEXT_NO_ADMIN_SUPPORT
                }
                // Same guest-id test as for photos; it runs only after the admin types are ruled
                // out.
                if (message?.mData?.mOwner?.mType?.indexOf("GUEST_")!! >= 0
                    && CommonDataManager.getInstance().guestId != null
                ) {
                    if (message?.mData?.mOwner?.mId == CommonDataManager.getInstance().guestId) {
                        return TYPE_TEXT_SENDER
                    }
                }
                return TYPE_TEXT_RECEIVER
            }
        }
        return TYPE_TYPING_MESSAGE
    }

    // Counts the messages plus one row when the state asks for the extra row.
    override fun getItemCount(): Int {
        return super.getItemCount() + if (state.hasExtraRow) 1 else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every type not listed, including TYPE_TEXT_NO_ADMIN_SUPPORT and TYPE_TYPING_MESSAGE,
        // gets a TextMessageVH; TextMessageVH then chooses the layout from the type.
        return when (viewType) {
            TYPE_SECTION -> SectionVH(parent, inflater)
            TYPE_TEXT_RECEIVER,
            TYPE_TEXT_SENDER,
            TYPE_TEXT_ADMIN_RECEIVER -> TextMessageVH(parent, inflater, viewType)
            TYPE_MEDIA_SENDER,
            TYPE_MEDIA_RECEIVER -> MediaMessageVH(parent, inflater, viewType)
            else -> TextMessageVH(parent, inflater, viewType)
        }
    }

    override fun onBindViewHolder(pHolder: RecyclerView.ViewHolder, pPosition: Int) {
        // The extra row has no backing message, so it is left unbound.
        if (pPosition >= super.getItemCount()) return
        when (pHolder) {
            is TypingMessageVH -> {
            }
            is SectionVH -> {
                pHolder.bind(getItem(pPosition))
            }
            is TextMessageVH -> {
                pHolder.bind(getItem(pPosition))
            }
            is MediaMessageVH -> {
                pHolder.bind(getItem(pPosition))
            }
        }
    }

    // Shows the sending state on the row right away, without a notify call, and marks the model
    // SENDING so that a later rebind shows the same thing. message must be non-null, which both
    // callers ensure with let, because the listener call asserts it.
    fun resendTextMessage(itemView: View, message: MChatMessageV2DataItem?) {
        message?.mData?.mStatus = MessageStatus.SENDING
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).text = mContext.getString(R.string.chat_sending)
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_gray
            )
        )
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
        chatItemListener?.resendChat(message!!)
    }

    // Sends the retry to the listener before updating the views, so both happen during the same
    // tap; a null message does nothing at all.
    fun resendMediaMessage(itemView: View, message: MChatMessageV2DataItem?) {
        if (message != null) {
            message.mData?.mStatus = MessageStatus.SENDING
            chatItemListener?.resendChat(message)
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text =
                mContext.getString(R.string.chat_sending)
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_gray
                )
            )
            itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
        }
    }

    inner class SectionVH(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.list_item_section_message,
                parent, false
            )
        ) {

        /**
         * Shows the title that made getItemViewType pick TYPE_SECTION.
         */
        fun bind(message: MChatMessageV2DataItem?) {
            itemView.findViewById<TextView>(R.id.mSectionTextView).text = message?.mData?.mTitle
        }
    }

    inner class TypingMessageVH(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_typing_message, parent, false))

    // The layout follows the view type: sent text, admin text (both admin types), or the remaining
    // types in the else branch.
    inner class TextMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) :
        RecyclerView.ViewHolder(
            when (viewType) {
                TYPE_TEXT_SENDER -> inflater.inflate(
                    R.layout.list_item_text_message_receive_v2_layout,
                    parent, false
                )
                TYPE_TEXT_ADMIN_RECEIVER,
                TYPE_TEXT_NO_ADMIN_SUPPORT -> inflater.inflate(
                    R.layout.list_item_text_message_admin_v2_layout,
                    parent, false
                )
                else -> inflater.inflate(
                    R.layout.list_item_text_message_v2_sender_layout,
                    parent, false
                )
            }
        ) {
        private val mViewType = viewType

        // The cast assumes the text view's parent is a RelativeLayout in every layout this holder
        // inflates. Sent text is pinned right and received text left; admin rows keep the inflated
        // layout's own placement.
        init {
            val layoutParams = itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                .layoutParams as RelativeLayout.LayoutParams
            if (viewType == TYPE_TEXT_SENDER) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                    .setBackgroundResource(R.drawable.bg_message_v2_receiver)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams =
                    layoutParams
            } else if (viewType == TYPE_TEXT_RECEIVER) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor)
                    .setGravity(Gravity.LEFT)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                    .setBackgroundResource(R.drawable.bg_sender_v2)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams =
                    layoutParams

            }
        }

        // Holders are recycled, so every status branch below sets the resend views' visibility and
        // the time color again instead of relying on what an earlier message left there.
        fun bind(message: MChatMessageV2DataItem?) {
            updateLast = false
            Timber.d(message?.mData?.mContent)

            // Both branches parse the content as HTML and then linkify it; they differ only in the
            // fromHtml overload, since the flag form needs API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).text =
                    Html.fromHtml(message?.mData?.mContent, Html.FROM_HTML_MODE_LEGACY)
                // Linkify runs on the text that fromHtml produced, so web addresses, emails and
                // phone numbers become clickable with a blue link color.
                Linkify.addLinks(itemView.findViewById<TextView>(R.id.mTextMessageTextView), Linkify.ALL)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setLinkTextColor(Color.BLUE);
            } else {
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).text =
                    Html.fromHtml(message?.mData?.mContent)
                Linkify.addLinks(itemView.findViewById<TextView>(R.id.mTextMessageTextView), Linkify.ALL)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setLinkTextColor(Color.BLUE);
            }

            // Long-pressing copies the text as it is displayed, after HTML parsing, and returning
            // false leaves the long press unconsumed.
            itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        val clipboard: ClipboardManager? =
                            mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val clip = ClipData
                            .newPlainText(
                                "message copied",
                                view.findViewById<TextView>(R.id.mTextMessageTextView).text
                            )
                        clipboard?.setPrimaryClip(clip)
                        Toast.makeText(
                            mContext, mContext.getString(R.string.message_had_copied),
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }

                })

            // Only TYPE_TEXT_ADMIN_RECEIVER hides the time; the no-admin rows share that layout
            // but still show it.
            if (mViewType == TYPE_TEXT_ADMIN_RECEIVER) {
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
            }
            // The created time is the default; the SENDING and FAILED branches below replace it
            // with a status string.
            itemView.findViewById<TextView>(R.id.mTextTimeTextView).text =
                message?.mData?.mCreated
            if (message?.mData?.mStatus == MessageStatus.SENDING) {
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).text =
                    mContext.getString(R.string.chat_sending)
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(
                    ContextCompat.getColor(mContext, R.color.color_gray)
                )
                itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
            } else if (message?.mData?.mStatus == MessageStatus.FAILED) {
                itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMessageResendTextView).text =
                    mContext.getString(R.string.try_again_text)
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).text =
                    mContext.getString(R.string.send_not_successfull)
                itemView.findViewById<TextView>(R.id.mTextTimeTextView)
                    .setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgTextResend).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        message?.let { resendTextMessage(itemView, it) }
                    }

                })

                itemView.findViewById<TextView>(R.id.mMessageResendTextView)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            message?.let { resendTextMessage(itemView, it) }
                        }
                    })
            } else {
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(
                    ContextCompat.getColor(mContext, R.color.color_gray)
                )
                itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
            }

        }
    }

    // Media types always reach the else branch here, since onCreateViewHolder passes only
    // TYPE_MEDIA_SENDER or TYPE_MEDIA_RECEIVER.
    inner class MediaMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) :
        RecyclerView.ViewHolder(
            when (viewType) {
                TYPE_TEXT_SENDER -> {
                    inflater.inflate(R.layout.list_item_media_message_layout, parent, false)
                }
                else -> {
                    inflater.inflate(R.layout.list_item_media_message_v2_layout, parent, false)
                }
            }
        ) {

        // Sent photos are pinned right with their info row right-aligned; anything else goes left.
        init {
            val layoutParams = itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                .layoutParams as RelativeLayout.LayoutParams
            if (viewType == TYPE_MEDIA_SENDER) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor)
                    .setGravity(Gravity.RIGHT)
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor)
                    .setGravity(Gravity.LEFT)
            }

            itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).layoutParams =
                layoutParams
        }

        // First applies the send status, then loads the photo; the photo step runs last so it can
        // make visible again an image the status step hid.
        fun bind(message: MChatMessageV2DataItem?) {
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text =
                message?.mData?.mCreated
            if (message?.mData?.mStatus == MessageStatus.SENDING) {
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text =
                    mContext.getString(R.string.chat_sending)
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(
                    ContextCompat.getColor(mContext, R.color.color_gray)
                )
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
            } else if (message?.mData?.mStatus == MessageStatus.FAILED) {
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).text =
                    mContext.getString(R.string.try_again_text)
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text =
                    mContext.getString(R.string.send_not_successfull)
                itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView)
                    .setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        resendMediaMessage(itemView, message)
                    }

                })
                itemView.findViewById<ImageView>(R.id.imgMediaResend).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        resendMediaMessage(itemView, message)
                    }

                })

                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                    .setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            resendMediaMessage(itemView, message)
                        }

                    })
            } else {
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility =
                    View.GONE
                itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(
                    ContextCompat.getColor(mContext, R.color.color_gray)
                )
            }
            // A photo still on the device is loaded from mFileLocal; once sent, mContent holds its
            // remote address, which updateMessageItem sets from the server response.
            if (message?.mData?.mType == "photo") {
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility =
                    View.VISIBLE
                if (message?.mData?.mIsFromLocal == true) {
                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                        .loadFile(File(message?.mData?.mFileLocal))
                } else {
                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                        .loadUrl(message?.mData?.mContent)
                }
                // Set after the status step, this listener replaces the retry listener on the
                // image, so tapping a photo opens the full-screen viewer with its mContent.
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            chatItemListener?.showImageListFunnscreen(message?.mData?.mContent!!)
                        }
                    })
            }
        }
    }


    // Collects mContent of every photo message, in list order, with sent and pending ones alike.
    // mCurrentList must already exist.
    fun getListImage(): ArrayList<String> {
        val listImageHistory = ArrayList<String>()
        mCurrentList!!.forEach {
            if (it.mData?.mType == "photo") {
                listImageHistory.add(it.mData?.mContent!!)
            }
        }
        return listImageHistory
    }

    // Applies a send result to one message: a non-null response means success and null means
    // failure. Only messages that have a status other than SENT are eligible, and the scan stops
    // at the first match.
    fun updateMessageItem(
        messageItem: MChatMessageV2DataItem,
        response: MChatMessageV2DataItemDetail?
    ) {
        val isSuccessCalled = (response != null)
        // Newest pending message that matches the given one gets the send result
        for (i in (mCurrentList!!.size - 1) downTo 0) {
                val messageChanged = mCurrentList!![i]
                if (messageChanged?.mData?.mStatus != null && messageChanged.mData?.mStatus != MessageStatus.SENT) {
                    // Photos match on local path, ignoring case, and two null paths count as
                    // equal. Text matches on equal ids. A message that has an id also matches
                    // whenever the given item has none.
                    if (messageChanged.mData?.mFileLocal.equals(messageItem?.mData?.mFileLocal, true)
                        && messageChanged.mData?.mType == "photo"
                        || (messageChanged.mData?.mType == "text" && messageChanged.mData?.mId == messageItem?.mData?.mId)
                        || (messageChanged.mData?.mId != null && messageItem?.mData?.mId == null)
                    ) {
                        // On success, the photo's content becomes the server's copy and the
                        // local-file fields are cleared, so bind loads it by URL from then on.
                        if (isSuccessCalled) {
                            messageChanged.mData?.mStatus = MessageStatus.SENT
                            if (messageChanged.mData?.mType == "photo")
                                messageChanged.mData?.mContent = response?.mContent
                            messageChanged.mData?.mIsFromLocal = null
                            messageChanged.mData?.mFileLocal = null
                        } else {
                            messageChanged.mData?.mStatus = MessageStatus.FAILED
                        }
                        // Without a server sort key, the key becomes "MESSAGE~" plus the created
                        // time, which getItemId parses through its "MESSAGE~" branch.
                        if (response?.mSortKey != null) {
                            messageChanged.sortKey = response.mSortKey
                        } else {
                            messageChanged.sortKey = "MESSAGE~${response?.mCreated}"
                        }
                        mCurrentList?.set(i, messageChanged)
                        notifyItemChanged(i)
                        break
                    }
                }

        }
    }

    // Marks the newest photo whose mContent equals filePath, ignoring case, as FAILED so that its
    // row shows the retry controls. Only that one row is refreshed, and mCurrentList must exist.
    fun updateMediaFailItem(filePath: String) {
        for (i in (mCurrentList!!.size - 1) downTo 0) {
            val messageChanged = mCurrentList!![i]
            if (messageChanged.mData?.mType == "photo") {
                if (filePath.equals(messageChanged!!.mData?.mContent, true)) {
                    messageChanged.mData?.mStatus = MessageStatus.FAILED
                    mCurrentList?.set(i, messageChanged)
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }
}
