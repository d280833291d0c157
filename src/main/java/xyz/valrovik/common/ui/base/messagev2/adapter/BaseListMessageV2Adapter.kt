/*
 * Backs a chat RecyclerView: each message item is mapped to a view type (section header, typing
 * row, sent or received text, admin notices, sent or received photo) and bound by one of four view
 * holders. Callers grow the held list through the submit methods, which add to mCurrentList in
 * place and pass it to submitList or submitMediaList. A paging state can add one trailing row that
 * counts in getItemCount but is drawn as the typing row and never bound. Send results come back
 * through updateMessageItem and updateMediaFailItem, which scan from the newest item, change one
 * match in place and notify only that position. mOwner decides which messages count as the user's
 * own, and mContext is lateinit and read in binding and click handlers, so both should be set
 * before rows are shown.
 */
package xyz.valrovik.common.ui.base.messagev2.adapter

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
import xyz.valrovik.common.ui.base.messagev2.ChatV2ItemListener
import xyz.valrovik.common.ui.customviews.RoundishImageView
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * Both the identity check and the content check use equals, so two items count as the same row
 * only when they are fully equal.
 */
class BaseListMessageV2Adapter constructor() : BaseListAdapter<MChatMessageV2DataItem>(
    itemsSame = { old, new -> old == new },
    contentsSame = { old, new -> old == new }) {

    // View type ids returned by getItemViewType; TYPE_TYPING_MESSAGE also covers the paging extra
    // row and any item whose content or type is empty.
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
    // A message is drawn as the user's own when its owner mType equals this one's; while this is
    // null, only items whose owner type is also null match.
    var mOwner: CreateMemberUserBody? = null
    lateinit var mContext: Context
    // Only hasExtraRow is read from the state here; it adds one row after the real items.
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    // Every text bind sets this to false; nothing else in this adapter reads or sets it.
    var updateLast = false
    var chatItemListener: ChatV2ItemListener? = null

    // The extra row sits at index super.getItemCount(), just after the last real item. Example:
    // with 10 items, moving from a state without the extra row to one with it calls
    // notifyItemInserted(10) and getItemCount becomes 11; moving back calls notifyItemRemoved(10).
    fun submitState(newState: BasePageListAdapterState) {
        val previousState = state
        state = newState
        if (previousState.hasExtraRow != newState.hasExtraRow) {
            if (previousState.hasExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
        else if (newState.hasExtraRow && previousState != newState) {
            // itemCount here already includes the extra row, so itemCount - 1 is the extra row
            // itself, redrawn when the state changes but stays one with an extra row.
            notifyItemChanged(itemCount - 1)
        }
    }

    // Prepends a batch (kept in its given order) at index 0 of the held list; empty or null input,
    // or no held list yet, changes nothing.
    fun submitListBefore(messageList: MutableList<MChatMessageV2DataItem>?) {
        Timber.d("fun_onMessageAdded_submitListBefore:" + messageList?.firstOrNull()?.mData?.mContent)
        if (messageList.isNullOrEmpty())
            return

        // The held list is changed in place and the same list object is passed back to submitList.
        mCurrentList?.let { list ->
            list.addAll(0, messageList)
            submitList(list)
        }

    }

    // position must be within 0..size of the held list, otherwise addAll throws
    // IndexOutOfBoundsException; the log line reuses the submitListBefore tag.
    fun submitListAtPosition(messageList: MutableList<MChatMessageV2DataItem>?, position : Int) {
        Timber.d("fun_onMessageAdded_submitListBefore:" + messageList?.firstOrNull()?.mData?.mContent)
        if (messageList.isNullOrEmpty())
            return

        mCurrentList?.let { list ->
            list.addAll(position, messageList)
            submitList(list)
        }

    }

    // When no list is held yet, the given list is stored as it is and submitted as the first
    // batch.
    fun submitAddNewList(messageList: MutableList<MChatMessageV2DataItem>?) {
        Timber.d("fun_onMessageAdded_submitAddNewList:" + messageList?.firstOrNull()?.mData?.mContent)
        if (messageList.isNullOrEmpty())
            return

        if (mCurrentList == null) {
            mCurrentList = messageList
            submitList(messageList)
        } else {
            // Later batches are appended after the existing items in the same held list.
            mCurrentList?.let { list ->
                list.addAll(messageList)
                submitList(list)
            }
        }
    }

    // When no list is held, an empty list becomes the current list and the given items are then
    // added to it once.
    fun submitAddNewMediaList(messageList: MutableList<MChatMessageV2DataItem>?) {
        if (messageList.isNullOrEmpty())
            return

        if (mCurrentList == null) {
            mCurrentList = mutableListOf()
        }

        mCurrentList?.let { list ->
            list.addAll(messageList)

            // Media batches are handed to submitMediaList instead of submitList.
            submitMediaList(list)
        }
    }

    // Builds a row id from the item's sortKey. Keys starting with "MESSAGE_" have that prefix
    // removed and are parsed with the timestamp pattern; other keys have "MESSAGE~" removed and
    // are parsed the same way, and if that gives 0 or less a purely numeric key such as "12345"
    // returns 12345. The "MESSAGE~" form is what updateMessageItem writes when a response has no
    // sort key.
    override fun getItemId(position: Int): Long {
        try {
            val item = getItem(position)

            if (item != null && item.mData != null) {

                if (item.sortKey != null && !item.sortKey!!.isEmpty()) {
                    if (item.sortKey!!.startsWith("MESSAGE_")) {
                        val id = item.sortKey!!.replace("MESSAGE_", "")
                        val date = id.trim()
                        val mid = DateFormatUtil.getDateAsLongWithFormat(
                            date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        )
                        // A "MESSAGE_" key whose parse gives 0 or less skips the numeric fallback
                        // and ends at the current time below.
                        if (mid > 0) {
                            return mid
                        }
                    }else{
                        if (item.sortKey != null && !item.sortKey!!.isEmpty()){
                            val mid = DateFormatUtil.getDateAsLongWithFormat(
                                item.sortKey!!.replace("MESSAGE~", ""),
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                            )
                            if (mid > 0) {
                                return mid
                            }
                            // A non-numeric key throws NumberFormatException here, which the catch
                            // below logs.
                            return item.sortKey!!.toLong()
                        }

                    }
                }

            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        // A null item, null data, empty key, failed parse or any exception ends here with the
        // current time in milliseconds.
        return System.currentTimeMillis()
    }

    // Checks run in a fixed order: extra row, then a non-empty title (section), then content and
    // type must both be non-empty. Photos split by owner; other types from the user's own owner
    // type are sender text before any admin check, so a "takeduty" item with the same owner type
    // as mOwner is TYPE_TEXT_SENDER while one from another owner type is TYPE_TEXT_ADMIN_RECEIVER.
    override fun getItemViewType(position: Int): Int {
        if (position >= super.getItemCount()) return TYPE_TYPING_MESSAGE
        val item = getItem(position)

        if(item != null && item.mData != null  && item.mData?.mTitle != null && item.mData?.mTitle!!.isNotEmpty()){
            return TYPE_SECTION
        }

        if (!TextUtils.isEmpty(item?.mData?.mContent) && !TextUtils.isEmpty(item?.mData?.mType)) {
            if (item?.mData?.mType == "photo") {
                return if (item?.mData?.mOwner?.mType == mOwner?.mType)
                    TYPE_MEDIA_SENDER
                else
                    TYPE_MEDIA_RECEIVER
            }
            if (item?.mData?.mOwner?.mType == mOwner?.mType) {
                return TYPE_TEXT_SENDER
            } else {
                if (item?.mData?.mType == "unassign" || item?.mData?.mType == "takeduty") {
                    return TYPE_TEXT_ADMIN_RECEIVER
                }
                return if(item?.mData?.mType == "no_admin")  {
                    TYPE_TEXT_NO_ADMIN_SUPPORT
                } else {
                    TYPE_TEXT_RECEIVER
                }
            }
        }

        // Items with empty content or empty type are shown as the typing row.
        return TYPE_TYPING_MESSAGE
    }

    // One extra row is counted while the state asks for it.
    override fun getItemCount(): Int {
        return super.getItemCount() + if (state.hasExtraRow) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, inflater: LayoutInflater,
                               viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SECTION -> {
                SectionVH(parent, inflater)
            }
            TYPE_TYPING_MESSAGE -> {
                TypingMessageVH(parent, inflater)
            }
            TYPE_TEXT_SENDER, TYPE_TEXT_RECEIVER, TYPE_TEXT_ADMIN_RECEIVER, TYPE_TEXT_NO_ADMIN_SUPPORT  -> {
                TextMessageVH(parent, inflater, viewType)
            }
            TYPE_MEDIA_SENDER, TYPE_MEDIA_RECEIVER -> {
                MediaMessageVH(parent, inflater, viewType)
            }
            else -> {
                // Any other type value falls back to a text holder.
                TextMessageVH(parent, inflater, viewType)
            }
        }
    }

    override fun onBindViewHolder(pHolder: RecyclerView.ViewHolder, pPosition: Int) {
        // The extra row is never bound; the typing holder has nothing to fill.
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

    inner class SectionVH(parent: ViewGroup, inflater: LayoutInflater
    ) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_section_message, parent, false)
    ) {

        /**
         * Shows the item's title as the section label; a null item or data gives an empty label.
         */
        fun bind (message: MChatMessageV2DataItem?) {
            itemView.findViewById<TextView>(R.id.mSectionTextView).text = message?.mData?.mTitle
        }
    }

    inner class TypingMessageVH(parent: ViewGroup, inflater: LayoutInflater
    ) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_typing_message, parent, false)
    ) {

    }

    // viewType picks one of three layouts (sender, admin and no-admin together, everything else)
    // and is kept so bind can hide the time for admin notices.
    inner class TextMessageVH(
        parent: ViewGroup, inflater: LayoutInflater,
        private val viewType: Int
    ) : RecyclerView.ViewHolder(
        if (viewType == TYPE_TEXT_SENDER) {
            inflater.inflate(R.layout.list_item_text_message_receive_v2_layout, parent, false)
        } else if (viewType == TYPE_TEXT_ADMIN_RECEIVER || viewType == TYPE_TEXT_NO_ADMIN_SUPPORT) {
            inflater.inflate(R.layout.list_item_text_message_admin_v2_layout, parent, false)
        }else {
            inflater.inflate(R.layout.list_item_text_message_v2_sender_layout, parent, false)
        }
    ) {
        // Runs once per created holder: sender text is aligned right and receiver text left, each
        // with its own bubble background; admin and no-admin rows keep the layout's own params.
        init {
            (itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams as RelativeLayout.LayoutParams).also { layoutParams ->
                if (viewType == TYPE_TEXT_SENDER) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                        .setBackgroundResource(R.drawable.bg_message_v2_receiver)
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams = layoutParams
                } else if (viewType == TYPE_TEXT_RECEIVER) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor)
                        .also { it.gravity = Gravity.LEFT }
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                        .setBackgroundResource(R.drawable.bg_sender_v2)
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams = layoutParams
                }
            }
        }

        // Content is parsed as HTML and then linkified with all link kinds in blue; API 24 and
        // above use the overload that takes a mode, older versions the one-argument form.
        fun bind(item: MChatMessageV2DataItem?) {
            updateLast = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).text = Html.fromHtml(
                    item?.mData?.mContent,
                    Html.FROM_HTML_MODE_LEGACY
                )
                Linkify.addLinks(
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView),
                    Linkify.ALL
                )
                itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                    .setLinkTextColor(Color.BLUE)
            } else {
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).text =
                    Html.fromHtml(
                        item?.mData?.mContent
                    )
                Linkify.addLinks(
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView),
                    Linkify.ALL
                )
                itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                    .setLinkTextColor(Color.BLUE)
            }
            // Long press copies the text currently shown; findViewById on the view itself returns
            // that view, so v is the message TextView. Returning false leaves the long click
            // unconsumed.
            itemView.findViewById<TextView>(R.id.mTextMessageTextView)
                .setOnLongClickListener { v ->
                    val clipboard =
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip: ClipData = ClipData.newPlainText(
                        "message copied",
                        v.findViewById<TextView>(R.id.mTextMessageTextView).text
                    )
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(
                        mContext,
                        mContext.getString(R.string.message_had_copied),
                        Toast.LENGTH_SHORT
                    ).show()
                    false
                }

            // Only the admin receiver type hides the time; the no-admin notice keeps it visible.
            if (viewType == TYPE_TEXT_ADMIN_RECEIVER) {
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
            }
            // The created value is shown first and then replaced by the status text for sending or
            // failed items.
            itemView.findViewById<TextView>(R.id.mTextTimeTextView).text = item?.mData?.mCreated
            // Holders are reused, so the last branch hides the retry views again for items that
            // are neither sending nor failed.
            if (item?.mData?.mStatus == MessageStatus.SENDING) {
                itemView.findViewById<TextView>(R.id.mTextTimeTextView)
                    .setText(mContext.getString(R.string.chat_sending))
            } else if (item?.mData?.mStatus == MessageStatus.FAILED) {
                itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMessageResendTextView)
                    .setText(mContext.getString(R.string.try_again_text))
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mTextTimeTextView)
                    .setText(mContext.getString(R.string.send_not_successfull))
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(
                    mContext.resources.getColor(R.color.chat_unread_color)
                )
                itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.VISIBLE

                // The retry icon and the retry text both resend the item bound here.
                itemView.findViewById<ImageView>(R.id.imgTextResend).setOnClickListener {
                    item?.let { message ->
                        resendTextMessage(itemView, message)
                    }
                }

                itemView.findViewById<TextView>(R.id.mMessageResendTextView)
                    .setOnClickListener {
                        item?.let { message ->
                            resendTextMessage(itemView, message)
                        }

                    }
            } else {
                itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
            }
        }
    }

    // viewType picks the layout and, in init, the alignment: TYPE_MEDIA_SENDER goes right with its
    // info row right-aligned, every other type goes left.
    inner class MediaMessageVH(
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ) : RecyclerView.ViewHolder(
        if (viewType == TYPE_TEXT_SENDER) {
            inflater.inflate(
                R.layout.list_item_media_message_layout,
                parent,
                false
            )
        } else {
            inflater.inflate(
                R.layout.list_item_media_message_v2_layout,
                parent,
                false
            )
        }
    ) {
        init {
            (itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).layoutParams as RelativeLayout.LayoutParams).also { layoutParams ->
                if (viewType == TYPE_MEDIA_SENDER) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor)
                        .also { rl -> rl.gravity = Gravity.RIGHT }
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor)
                        .also { rl -> rl.gravity = Gravity.LEFT }
                }
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).layoutParams = layoutParams
            }
        }

        // Status is handled first, then the message type; the type branch decides whether the
        // image is shown.
        fun bind(item: MChatMessageV2DataItem?) {
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text = item?.mData?.mCreated
            if (item?.mData?.mStatus == MessageStatus.SENDING) {
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView)
                    .setText(mContext.getString(R.string.chat_sending))
            } else if (item?.mData?.mStatus == MessageStatus.FAILED) {
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaResendTextView)
                    .setText(mContext.getString(R.string.try_again_text))
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView)
                    .setText(mContext.getString(R.string.send_not_successfull))
                itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(
                    mContext.resources.getColor(R.color.chat_unread_color)
                )

                itemView.findViewById<TextView>(R.id.mMediaResendTextView)
                    .setOnClickListener { item?.let { message -> resendMediaMessage(itemView, message) } }

                itemView.findViewById<ImageView>(R.id.imgMediaResend)
                    .setOnClickListener { item?.let { message -> resendMediaMessage(itemView, message) } }

                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                    .setOnClickListener { item?.let { message -> resendMediaMessage(itemView, message) } }
            } else {
                // Outside the failed state the image is hidden; the photo branch below shows it
                // again, so only photo items end up with a visible image.
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility =
                    View.GONE
                itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
            }

            when (item?.mData?.mType) {
                "photo" -> {
                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility = View.VISIBLE
                    // Items marked as local load from mFileLocal; otherwise mContent is treated as
                    // the image URL.
                    if (item.mData?.mIsFromLocal == true) {
                        itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                            .loadFile(File(item?.mData?.mFileLocal))
                    } else {
                        itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                            .loadUrl(item?.mData?.mContent)
                    }

                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                        .setOnClickListener {
                            // Passes the photo's content to the listener; the !! throws if the
                            // content is null.
                            chatItemListener?.showImageListFunnscreen(item?.mData?.mContent!!)
                        }
                }
            }
        }
    }

    //Upadtae error send message
    private fun resendTextMessage(itemView: View, message: MChatMessageV2DataItem) {
        message?.mData?.mStatus = MessageStatus.SENDING

        itemView.findViewById<TextView>(R.id.mTextTimeTextView)
            .setText(mContext.getString(R.string.chat_sending))
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(
            ContextCompat.getColor(mContext, R.color.color_gray)
        )

        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE

        chatItemListener?.resendChat(message!!)
    }

    // Same as resendTextMessage for photo rows, but the listener is called before the row's views
    // are updated.
    private fun resendMediaMessage(itemView: View, message: MChatMessageV2DataItem) {
        message?.mData?.mStatus = MessageStatus.SENDING
        chatItemListener?.resendChat(message)
        itemView.findViewById<TextView>(R.id.mMediaTimeTextView)
            .setText(mContext.getString(R.string.chat_sending))
        itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(
            ContextCompat.getColor(mContext, R.color.color_gray)
        )
        itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
    }

    // Collects the content of every photo item in list order, for the full-screen image list.
    // mCurrentList must be non-null, and a photo with null content throws.
    fun getListImage(): ArrayList<String> {
        var listTest: ArrayList<String> = arrayListOf()
        mCurrentList!!.forEachIndexed { index, messageItem ->
            if (messageItem.mData?.mType == "photo") {
                listTest.add(messageItem.mData?.mContent!!)
            }
        }
        return listTest
    }

    // Scans from the newest item down and changes only the first stored item that has a status
    // other than SENT and matches the message, then returns. With a response the item becomes
    // SENT, photos take the server content and local file fields are cleared; without one it
    // becomes FAILED. Example: for indices 0..2 where index 2 is SENT and index 1 is a sending
    // text with the same id, only index 1 changes and notifyItemChanged(1) is called.
    fun updateMessageItem(
        messageItem: MChatMessageV2DataItem,
        response: MChatMessageV2DataItemDetail?
    ) {
        // Equivalent to response != null.
        val isResponse = response?.let {
            true
        } ?: kotlin.run {
            false
        }
        ((mCurrentList!!.size - 1) downTo 0).forEach { position ->
            mCurrentList?.get(position)?.apply {
                // Items with a null status are skipped as well as sent ones.
                if (mData?.mStatus != null && mData?.mStatus != MessageStatus.SENT) { //Tin chưa thành công coi là bị lỗi
                    // same local photo, same text id, or a stored item with an id matched by a message without one
                    if ((mData?.mFileLocal.equals(messageItem.mData?.mFileLocal, true) && mData?.mType == "photo")
                        || (mData?.mType == "text" && mData?.mId == messageItem.mData?.mId)
                        || (mData?.mId != null && messageItem.mData?.mId == null)
                    ) {
                        if (isResponse) {
                            mData?.mStatus = MessageStatus.SENT
                            if (mData?.mType == "photo") {
                                mData?.mContent = response?.mContent
                            }
                            mData?.mIsFromLocal = null
                            mData?.mFileLocal = null
                        } else {
                            mData?.mStatus = MessageStatus.FAILED
                        }

                        // Without a response sort key the key becomes "MESSAGE~" plus the created
                        // value (or "MESSAGE~null" when there is no response), which getItemId
                        // strips before parsing.
                        if (response?.mSortKey != null) {
                            this.sortKey = response?.mSortKey
                        } else {
                            this.sortKey = "MESSAGE~" + response?.mCreated
                        }

                        // Writes the same object back at its index; notifyItemChanged then redraws
                        // only that row.
                        mCurrentList?.set(position, this)

                        notifyItemChanged(position)
                        return
                    }
                }
            }
        }
    }

    // Marks as FAILED the newest photo item whose content equals filePath, ignoring case, whatever
    // its current status, and redraws only that row; if none matches, nothing changes.
    fun updateMediaFailItem(filePath: String) {
        ((mCurrentList!!.size - 1) downTo 0).forEach { position ->
            mCurrentList?.get(position)?.apply {
                if (mData?.mType == "photo" && mData?.mContent.equals(filePath, true)) {
                    mData?.mStatus = MessageStatus.FAILED
                    mCurrentList?.set(position, this)
                    notifyItemChanged(position)
                    return
                }
            }
        }
    }
}
