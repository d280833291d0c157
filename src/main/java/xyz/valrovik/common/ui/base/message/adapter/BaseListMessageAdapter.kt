/*
 * Shows a chat conversation in a RecyclerView: it keeps a growing mutable list of messages,
 * chooses one of six row types for each item, and binds section, typing, text and photo rows.
 * Older batches are put at the front of that list and newer ones at the end, and each change goes
 * through submitList or submitMediaList. Send results change message items in place and redraw
 * only their row, while a retry marks the message as sending and passes it to chatItemListener.
 * The paging state can add one typing row after the data. mContext must be set before the first
 * row is created, because the holders read it in their init blocks.
 */
package xyz.valrovik.common.ui.base.message.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import kotlinx.android.synthetic.main.list_item_media_message_layout.view.*
import kotlinx.android.synthetic.main.list_item_section_message.view.*
import kotlinx.android.synthetic.main.list_item_text_message_layout.view.*

import timber.log.Timber

import xyz.valrovik.common.R
import xyz.valrovik.common.extentions.loadFile
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody
import xyz.valrovik.common.ui.base.adapter.BaseListAdapter
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.common.ui.base.message.ChatItemListener
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * Both equality callbacks compare whole items with ==, so "same item" and "same contents" both
 * depend on MChatMessageDataItemDetail's equals.
 */
class BaseListMessageAdapter : BaseListAdapter<MChatMessageDataItemDetail>(
    { old, new -> old == new },
    { old, new -> old == new }
) {
    // Holder init blocks, binds and resend methods all read this, so using the adapter before it
    // is assigned throws UninitializedPropertyAccessException.
    lateinit var mContext: Context
    // Gets resend and full-screen image requests; while it is null those taps change the row's
    // views but nothing else happens.
    var chatItemListener: ChatItemListener? = null
    // TextMessageVH.bind sets this back to false each time a text row binds.
    var updateLast = false
    // Its mType is compared with each message owner's mType to choose sender or receiver layout;
    // if both are null they compare equal, so the row is drawn as a sender row.
    var mOwner: CreateMemberUserBody? = null

    // Only hasExtraRow and equality between states are read from this.
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added

    // Sends the one notification that matches the extra-row change. With 10 data items, turning
    // the row on inserts at 10 and turning it off removes at 10, because super.getItemCount() is
    // the index of that row.
    fun submitState(newState: BasePageListAdapterState) {
        val prevState = state

        state = newState

        if (prevState.hasExtraRow != newState.hasExtraRow) {
            if (prevState.hasExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newState.hasExtraRow && prevState != newState) {
            // Both states have the row but are different, so only the row's contents changed; with
            // 10 data items itemCount is 11 and position 10 is redrawn.
            notifyItemChanged(itemCount - 1)
        }
    }

    // Puts an older batch in front of the current messages. Nothing happens while the list is null
    // or empty or mCurrentList has not been set, so the first batch has to come through
    // submitAddNewList or submitAddNewMediaList.
    fun submitListBefore(messageList: List<MChatMessageDataItemDetail>?) {
        Timber.d("fun_onMessageAdded_submitListBefore:" + messageList?.firstOrNull()?.mMessageData?.mContent)

        if (!messageList.isNullOrEmpty() && mCurrentList != null) {
            // Keeps the batch's own order ahead of the existing one: [c, d] with incoming [a, b]
            // becomes [a, b, c, d].
            mCurrentList!!.addAll(0, messageList)
            submitList(mCurrentList)
        }
    }

    // Adds newer messages at the end. A null or empty batch is ignored and no submit call is made.
    fun submitAddNewList(messageList: List<MChatMessageDataItemDetail>?) {
        Timber.d("fun_onMessageAdded_submitAddNewList:" + messageList?.firstOrNull()?.mMessageData?.mContent)

        if (!messageList.isNullOrEmpty()) {
            if (mCurrentList == null) {
                // The first batch is stored and submitted; the cast succeeds only if
                // the caller passed a mutable list, and later addAll calls change the caller's
                // list too.
                mCurrentList = messageList as MutableList<MChatMessageDataItemDetail>
                submitList(mCurrentList)
            } else {
                // [a, b] with incoming [c] becomes [a, b, c], and then the same list object is
                // submitted again.
                mCurrentList!!.addAll(messageList)
                submitList(mCurrentList)
            }
        }
    }

    // Works the same way as submitAddNewList, but it hands the list to submitMediaList and not
    // submitList.
    fun submitAddNewMediaList(messageList: List<MChatMessageDataItemDetail>?) {
        if (!messageList.isNullOrEmpty()) {
            if (mCurrentList == null) {
                // When the list starts out null, it becomes the incoming list itself; later
                // batches are appended to it.
                mCurrentList = messageList as MutableList<MChatMessageDataItemDetail>
            } else {
                mCurrentList!!.addAll(messageList)
            }
            // Both branches end here, so the first batch and every later batch are submitted the
            // same way.
            submitMediaList(mCurrentList)
        }
    }

    // Builds a long id from the message id. An id with the channel prefix is parsed as a timestamp
    // in the stated pattern and used only if the value is positive. Any other non-empty id is
    // parsed by getDateAsLong, and if that gives no positive value it is read as a plain number,
    // so "12345" would give 12345. In every other case the current time is returned, which means
    // that row's id changes from one call to the next.
    override fun getItemId(adapterPosition: Int): Long {
        try {
            val item = getItem(adapterPosition)
            // A null item, null message data or null id skips this block and falls through to the
            // current time.
            item?.mMessageData?.mId?.let { id ->
                if (!id.isNullOrEmpty() && id.startsWith("CHANNEL_MESSAGE_")) {
                    val replace = id.replace("CHANNEL_MESSAGE_", "")
                    val idS = replace.trim()
                    val timeDate = DateFormatUtil.getDateAsLongWithFormat(
                        idS,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                    )
                    // A prefixed id that does not parse to a positive time does not go on to the
                    // numeric path; it falls through to the current time.
                    if (timeDate > 0) {
                        return timeDate
                    }
                } else if (!item.mMessageData?.mId.isNullOrEmpty()) {
                    val dUtc: Long = DateFormatUtil.getDateAsLong(item.mMessageData?.mId!!)
                    if (dUtc > 0) {
                        return dUtc
                    }
                    // A non-numeric id throws NumberFormatException here, which the catch below
                    // logs.
                    return id.toLong()
                }
            }
            return System.currentTimeMillis()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return System.currentTimeMillis()
    }

    // The extra row past the data items is a typing row. Any title makes the row a section
    // header. After that, a missing content or type means typing, "photo" means media, and
    // everything else means text. Sender or receiver depends on whether the owner type matches
    // mOwner.
    override fun getItemViewType(position: Int): Int {
        if (position >= super.getItemCount()) return TYPE_TYPING_MESSAGE
        val item = getItem(position)
        if (!item?.mMessageData?.mTitle.isNullOrEmpty()) {
            return TYPE_SECTION
        }

        return if (TextUtils.isEmpty(item?.mMessageData?.mContent) || TextUtils.isEmpty(item?.mMessageData?.mType)) {
            // onCreateViewHolder builds the typing holder for this type.
            TYPE_TYPING_MESSAGE
        } else {
            if (item?.mMessageData?.mType == "photo") {
                if (item.mMessageData?.mOwner?.mType == mOwner?.mType) {
                    TYPE_MEDIA_SENDER
                } else {
                    TYPE_MEDIA_RECEIVER
                }
            } else {
                if (item?.mMessageData?.mOwner?.mType == mOwner?.mType) {
                    TYPE_TEXT_SENDER
                } else {
                    TYPE_TEXT_RECEIVER
                }
            }
        }
    }

    // Adds one trailing row while state.hasExtraRow is set. The data rows keep positions 0 to
    // super.getItemCount() - 1, so list indexes match adapter positions.
    override fun getItemCount(): Int {
        return super.getItemCount() + if (state.hasExtraRow) 1 else 0
    }

    // Maps each row type to a holder. An unknown type falls back to a text holder, and because
    // that type is not TYPE_TEXT_SENDER, its init gives it receiver styling.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SECTION -> SectionVH(parent, inflater)
            TYPE_TYPING_MESSAGE -> TypingMessageVH(parent, inflater)
            TYPE_TEXT_SENDER, TYPE_TEXT_RECEIVER -> {
                TextMessageVH(parent, inflater, viewType)
            }
            TYPE_MEDIA_SENDER, TYPE_MEDIA_RECEIVER -> {
                MediaMessageVH(parent, inflater, viewType)
            }
            else -> TextMessageVH(parent, inflater, viewType)
        }
    }

    // Chooses the bind by holder class. The typing row has no data to bind, and every bind uses
    // safe calls, so a null item leaves its fields empty instead of failing.
    override fun onBindViewHolder(pHolder: RecyclerView.ViewHolder, pPosition: Int) {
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
            else -> {}
        }
    }

    // Holder
    inner class TypingMessageVH(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_typing_message, parent, false))

    // Shows only the item's title; getItemViewType sends items that have a title here.
    inner class SectionVH(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.list_item_section_message,
                parent,
                false
            )
        ) {
        fun bind(message: MChatMessageDataItemDetail?) {
            itemView.mSectionTextView.text = message?.mMessageData?.mTitle
        }
    }

    inner class TextMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.list_item_text_message_layout,
                parent,
                false
            )
        ) {
        /**
         * Alignment, background and colors are set once when the holder is created. This works
         * because RecyclerView reuses a holder only for rows of the same view type, so bind never
         * has to change them.
         */
        init {
            val params = itemView.mTextMessageTextView.layoutParams as RelativeLayout.LayoutParams
            if (viewType == TYPE_TEXT_SENDER) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.mTextMessageTextView.setBackgroundResource(R.drawable.bg_message_v3_receiver)
                itemView.mTextMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                // Only the receiver branch sets this gravity, so sender rows keep whatever the
                // layout defines.
                itemView.rlTextSendInfor.gravity = Gravity.LEFT
                itemView.mTextMessageTextView.setBackgroundResource(R.drawable.bg_sender_v2)
                itemView.mTextMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_chat_guest_message))
            }
            itemView.mTextMessageTextView.layoutParams = params
        }

        /**
         * Fills the message text, attaches copy-on-long-press, and sets the time and resend views
         * from the message status.
         */
        fun bind(message: MChatMessageDataItemDetail?) {
            updateLast = false
            itemView.mTextMessageTextView.text = message?.mMessageData?.mContent
            // Copies the text shown in the view to the clipboard and shows a toast. Returning
            // false reports the long press as not consumed.
            itemView.mTextMessageTextView.setOnLongClickListener(object: View.OnLongClickListener{
                override fun onLongClick(view: View): Boolean {
                    // The cast is nullable, so without a clipboard service nothing is copied but
                    // the toast still appears.
                    val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("message copied", view.mTextMessageTextView.text)
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(
                        mContext,
                        mContext.getString(R.string.message_had_copied),
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            })

            // By default this shows the creation value; the sending and failed branches below
            // replace it with a status string.
            itemView.mTextTimeTextView.text = message?.mMessageData?.mCreated

            // Every branch sets the resend views and the time color, so a recycled holder does
            // not keep a previous row's settings.
            if (message?.mMessageData?.mStatus == MessageStatus.SENDING) {
                itemView.mTextTimeTextView.text = mContext.getString(R.string.chat_sending)
                itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
                itemView.mMessageResendTextView.isGone = true
                itemView.imgTextResend.isGone = true
            } else if (message?.mMessageData?.mStatus == MessageStatus.FAILED) {
                itemView.mMessageResendTextView.isVisible = true
                itemView.mMessageResendTextView.text = mContext.getString(R.string.try_again_text)
                itemView.mTextTimeTextView.isVisible = true
                itemView.mTextTimeTextView.text = mContext.getString(R.string.send_not_successfull)
                itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.chat_unread_color))
                itemView.imgTextResend.isGone = false
                // The icon and the "try again" text both start the same resend, and each captures
                // the message bound to this row.
                itemView.imgTextResend.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        message?.let {
                            resendTextMessage(itemView, message)
                        }
                    }
                })

                itemView.mMessageResendTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        message?.let {
                            resendTextMessage(itemView, message)
                        }
                    }
                })
            } else {
                itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
                itemView.mMessageResendTextView.isGone = true
                itemView.imgTextResend.isGone = true
            }
        }
    }

    inner class MediaMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.list_item_media_message_layout,
                parent,
                false
            )
        ) {
        /**
         * Places the image on the right for sender rows and on the left for the rest, and sets the
         * info row's gravity to match. Like the text holder, this is fixed for the holder's life.
         */
        init {
            val params = itemView.mMediaMessageImageView.layoutParams as RelativeLayout.LayoutParams
            if (viewType == TYPE_MEDIA_SENDER) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.rlMediaSendInfor.gravity = Gravity.RIGHT
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                itemView.rlMediaSendInfor.gravity = Gravity.LEFT
            }
            itemView.mMediaMessageImageView.layoutParams = params
        }

        /**
         * Sets the status views first and the image second. For a failed photo, the resend tap on
         * the image at the end of the failed branch is replaced by the full-screen tap below, so
         * on photo rows only the icon and text start a resend.
         */
        fun bind(message: MChatMessageDataItemDetail?) {
            itemView.mMediaTimeTextView.text = message?.mMessageData?.mCreated
            if (message?.mMessageData?.mStatus == MessageStatus.SENDING) {
                itemView.mMediaTimeTextView.text = mContext.getString(R.string.chat_sending)
                itemView.mMediaTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
                itemView.mMediaResendTextView.isGone = true
                itemView.imgMediaResend.isGone = true
            } else if (message?.mMessageData?.mStatus == MessageStatus.FAILED) {
                itemView.mMediaResendTextView.isVisible = true
                itemView.mMediaResendTextView.text = mContext.getString(R.string.try_again_text)
                itemView.mMediaTimeTextView.isVisible = true
                itemView.mMediaTimeTextView.text =
                    mContext.getString(R.string.send_not_successfull)
                itemView.imgMediaResend.isVisible = true
                itemView.mMediaTimeTextView.setTextColor(mContext.resources.getColor(R.color.chat_unread_color))

                itemView.mMediaResendTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        resendMediaMessage(itemView, message)
                    }
                })
                itemView.imgMediaResend.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        resendMediaMessage(itemView, message)
                    }
                })
                itemView.mMediaMessageImageView.setOnClickListener { resendMediaMessage(itemView, message) }
            } else {
                // Hides the image for rows that are neither sending nor failed; the photo block
                // below shows it again, so only non-photo rows stay without an image.
                itemView.mMediaMessageImageView.isGone = true
                itemView.imgMediaResend.isGone = true
                itemView.mMediaResendTextView.isGone = true
                itemView.mMediaTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
            }

            // Media
            if (message?.mMessageData?.mType == "photo") {
                itemView.mMediaMessageImageView.isVisible = true
                // While the photo exists only on the device, it is loaded from the local file.
                // After a successful send, updateMessageItem clears this flag and puts the server
                // content in place, so later binds load the URL.
                if (message.mMessageData?.mIsFromLocal == true) {
                    itemView.mMediaMessageImageView.loadFile(
                        File(message.mMessageData?.mFileLocal)
                    )
                } else {
                    itemView.mMediaMessageImageView.loadUrl(message.mMessageData?.mContent)
                }
                itemView.mMediaMessageImageView.setOnClickListener {
                    // Sends this row's content to the listener as the image to open.
                    chatItemListener?.showImageListFunnscreen(message.mMessageData?.mContent!!)
                }
            }
        }
    }

    // Resend Message
    fun resendTextMessage(itemView: View, message: MChatMessageDataItemDetail?) {
        // Marks the item itself as sending and updates the row's views at once without a notify
        // call, then hands the message to the listener.
        message?.mMessageData?.mStatus = MessageStatus.SENDING
        itemView.mTextTimeTextView.text = mContext.getString(R.string.chat_sending)
        itemView.mTextTimeTextView.isVisible = true
        itemView.mTextTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
        itemView.mMessageResendTextView.isGone = true
        itemView.imgTextResend.isGone = true
        chatItemListener?.resendChat(message!!)
    }

    // Does the same for photo rows, but ignores a null message and calls the listener before
    // changing the views.
    fun resendMediaMessage(itemView: View, message: MChatMessageDataItemDetail?) {
        if (message != null) {
            message.mMessageData?.mStatus = MessageStatus.SENDING
            chatItemListener?.resendChat(message)
            itemView.mMediaTimeTextView.text = mContext.getString(R.string.chat_sending)
            itemView.mMediaTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
            itemView.mMediaResendTextView.isGone = true
            itemView.mMediaTimeTextView.isVisible = true
            itemView.imgMediaResend.isGone = true
        }
    }

    // Collects the content of every photo message in list order, oldest first. It requires
    // mCurrentList to have been set.
    fun getListImage(): ArrayList<String> {
        val list = ArrayList<String>()
        mCurrentList!!.forEach {
            if (it.mMessageData?.mType == "photo") {
                list.add(it.mMessageData?.mContent!!)
            }
        }
        return list
    }

    // Update Status Message
    fun updateMessageItem(messageItem: MChatMessageDataItemDetail, response: MChatMessageDataItemDetail?) {
        // Searches from the newest message backward for the first one still waiting: its status is
        // set and not SENT, and it is either a photo with the same local file path, ignoring case,
        // or a text with the same id. Two null file paths count as equal here. On success the item
        // gets the response's sortKey and SENT status, photos take the server content, and the
        // local-file fields are cleared; on failure it is marked FAILED. Only that one item is
        // changed.
        val isSuccess = response != null
        // An empty list gives the range -1 downTo 0, which has no steps, so nothing happens; a
        // null list throws.
        for (i in mCurrentList?.size!! - 1 downTo 0) {
            val originalMessageItem = mCurrentList!![i]
            if ((originalMessageItem.mMessageData?.mStatus != null && originalMessageItem.mMessageData?.mStatus != MessageStatus.SENT)
                    && ((originalMessageItem.mMessageData?.mFileLocal.equals(
                        messageItem.mMessageData?.mFileLocal,
                        ignoreCase = true
                    ) && originalMessageItem.mMessageData?.mType.equals("photo")) || (originalMessageItem.mMessageData?.mType.equals("text") && originalMessageItem.mMessageData?.mId == messageItem.mMessageData?.mId))
            ) {
                if (isSuccess) {
                    originalMessageItem.sortKey = response?.sortKey

                    originalMessageItem.mMessageData?.mStatus = MessageStatus.SENT
                    if (originalMessageItem.mMessageData?.mType.equals("photo")) {
                        originalMessageItem.mMessageData?.mContent = response?.mMessageData?.mContent
                    }
                    originalMessageItem.mMessageData?.mIsFromLocal = null
                    originalMessageItem.mMessageData?.mFileLocal = null
                } else {
                    originalMessageItem.mMessageData?.mStatus = MessageStatus.FAILED
                }
                mCurrentList!![i] = originalMessageItem
                // The list index can be used as the adapter position because the optional typing
                // row always comes after the data. For example, a match at index 3 of 5 redraws
                // position 3.
                notifyItemChanged(i)
                return
            }
        }
    }

    // Marks the newest photo whose content equals filePath, ignoring case, as FAILED, and redraws
    // only that row. Unlike updateMessageItem, it matches on content and not on mFileLocal, and it
    // ignores the current status.
    fun updateMediaFailItem(filePath: String) {
        for (i in mCurrentList?.size!! - 1 downTo 0) {
            val originalMessageItem = mCurrentList!![i]
            if ((originalMessageItem.mMessageData?.mType.equals("photo")) && (originalMessageItem.mMessageData?.mContent.equals(
                    filePath,
                    ignoreCase = true
                ))
            ) {
                originalMessageItem.mMessageData?.mStatus = MessageStatus.FAILED
                mCurrentList!![i] = originalMessageItem
                notifyItemChanged(i)
                return
            }
        }
    }

    // Row type ids used by getItemViewType and onCreateViewHolder. TYPE_TYPING_MESSAGE covers the
    // extra row as well as any item with no content or no type.
    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_TYPING_MESSAGE = 1
        private const val TYPE_TEXT_SENDER = 2
        private const val TYPE_TEXT_RECEIVER = 3
        private const val TYPE_MEDIA_SENDER = 4
        private const val TYPE_MEDIA_RECEIVER = 5
    }
}
