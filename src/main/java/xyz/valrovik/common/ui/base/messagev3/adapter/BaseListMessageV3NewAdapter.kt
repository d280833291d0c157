/*
 * Turns a list of chat message items into RecyclerView rows: section headers, text bubbles, photo
 * bubbles, and an optional trailing row whose presence comes from a page-list state.
 * getItemViewType picks a row type from the item's title, content, type string and owner,
 * comparing the owner against mOwner or the stored guest id. onCreateViewHolder maps that type to
 * a holder; the holder's init sets alignment once, and bind refills content and status on every
 * reuse. The submit methods grow the shared mCurrentList and resubmit it, while the update methods
 * change one item in place and notify only its position. mContext must be assigned before any row
 * binds, because bind and the resend helpers read strings and colors from it.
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
import android.view.View.GONE
import android.view.View.VISIBLE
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
 * Both comparison lambdas handed to BaseListAdapter are plain equality checks on the whole item.
 */
class BaseListMessageV3NewAdapter() : BaseListAdapter<MChatMessageV2DataItem>(
  { old: MChatMessageV2DataItem, new: MChatMessageV2DataItem -> old == new },
  { old: MChatMessageV2DataItem, new: MChatMessageV2DataItem -> old == new }
) {

  // Row view types returned by getItemViewType and read by onCreateViewHolder and the holder
  // constructors; the values only need to differ from each other.
  companion object {
    private const val TYPE_SECTION = 0
    /**
     * Also returned for the trailing row past the list and for items whose content or type is
     * empty.
     */
    private const val TYPE_TYPING_MESSAGE = 1
    private const val TYPE_TEXT_SENDER = 2
    private const val TYPE_TEXT_RECEIVER = 3
    private const val TYPE_MEDIA_SENDER = 4
    private const val TYPE_MEDIA_RECEIVER = 5
    private const val TYPE_TEXT_ADMIN_RECEIVER = 6
    private const val TYPE_TEXT_NO_ADMIN_SUPPORT = 7
  }

  // Starts as Added; its hasExtraRow decides whether getItemCount adds one row after the last
  // message.
  private var state: BasePageListAdapterState = BasePageListAdapterState.Added
  // lateinit, so any bind or resend before it is assigned throws
  // UninitializedPropertyAccessException.
  lateinit var mContext: Context
  // Cleared on every text-row bind.
  var updateLast = false
  // Only its mType is used: a non-photo message whose owner has the same mType is drawn as the
  // current user's. When this is null, only owners with a null type match.
  var mOwner: CreateMemberUserBody? = null
  // Receives resend requests and photo taps; while null, those actions only update the row itself.
  var chatItemListener: ChatV3ItemListener? = null
  // Notifies the change in the trailing row without resubmitting the list. With 10 messages,
  // gaining the row notifies an insert at 10, and losing it notifies a removal at 10. If both
  // states have the row but differ, position 10 is redrawn.
  fun submitState(newState: BasePageListAdapterState) {

    val previousState = this.state
    val hadExtraRow = previousState.hasExtraRow
    val hasExtraRow = newState.hasExtraRow
    // The new state is stored before notifying, so getItemCount already reports the new row count
    // when RecyclerView asks during the notification.
    this.state = newState
    if (hadExtraRow != hasExtraRow) {
      if (hadExtraRow) {
        notifyItemRemoved(super.getItemCount())
      } else {
        notifyItemInserted(super.getItemCount())
      }
    } else if (hasExtraRow && previousState != newState) {
      // itemCount includes the extra row, so itemCount - 1 is the extra row itself;
      // super.getItemCount above is the message count alone.
      notifyItemChanged(itemCount - 1)
    }
  }

  // Prepends older messages into the existing mCurrentList in place and resubmits that same list
  // object. Null or empty input does nothing, as does a call made before any list exists.
  fun submitListBefore(messageList: List<MChatMessageV2DataItem>?) {
    Timber.d("fun_onMessageAdded_submitListBefore:" + messageList?.firstOrNull()?.mData?.mContent)
    if (messageList != null && !messageList.isEmpty()) {
      val currentList = mCurrentList
      if (currentList != null) {
        currentList.addAll(0, messageList)
        submitList(currentList)
      }
    }
  }

  // Like submitListBefore but inserts at position, which must lie in 0..size or addAll throws
  // IndexOutOfBoundsException.
  fun submitListAtPosition(
    messageList: List<MChatMessageV2DataItem>?,
    position: Int
  ) {
    Timber.d("fun_onMessageAdded_submitListBefore:" + messageList?.firstOrNull()?.mData?.mContent)
    if (messageList != null && !messageList.isEmpty()) {
      val currentList = mCurrentList
      if (currentList != null) {
        currentList.addAll(position, messageList)
        submitList(currentList)
      }
    }
  }

  // Appends newer messages. On the first call the given list is only stored as mCurrentList by
  // reference and is not submitted. Later calls add to that same object, so the caller's list
  // changes too and must support addAll.
  fun submitAddNewList(messageList: List<MChatMessageV2DataItem>?) {
    Timber.d("fun_onMessageAdded_submitAddNewList:" + messageList?.firstOrNull()?.mData?.mContent)
    if (messageList != null && !messageList.isEmpty()) {
      val currentList = mCurrentList
      if (currentList == null) {
        mCurrentList = messageList as MutableList<MChatMessageV2DataItem>
      } else {
        currentList.addAll(messageList)
        submitList(currentList)
      }
    }
  }

  // On the first call the given list itself becomes the current list; later calls append to it.
  // Either way the current list is then submitted.
  fun submitAddNewMediaList(messageList: List<MChatMessageV2DataItem>?) {
    if (messageList != null && !messageList.isEmpty()) {
      val currentList = mCurrentList
      if (currentList == null) {
        mCurrentList = messageList as MutableList<MChatMessageV2DataItem>
      } else {
        currentList.addAll(messageList)
      }
      mCurrentList?.let { submitMediaList(it) }
    }
  }

  // Derives the row id from sortKey read as a timestamp in the pattern
  // yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. A "MESSAGE_" prefix is stripped and the rest trimmed. Any other
  // key has "MESSAGE~" removed; if that text does not give a positive time, the key is read as a
  // plain number. For "MESSAGE~abc" the text "abc" cannot match the pattern, so unless the parser
  // reports a positive value, toLong throws and the catch falls through to the current time.
  override fun getItemId(position: Int): Long {
    try {
      var sortKey: String? = ""
      var result: Long
      var responseInfo = getItem(position)
      if (responseInfo?.mData != null) {
        sortKey = responseInfo.sortKey
        if (!sortKey.isNullOrEmpty()) {
          // A "MESSAGE_" key whose date does not parse to a positive value is never read as a
          // number; it ends at the current time.
          if (sortKey.startsWith("MESSAGE_")) {
            var strResult = sortKey.replace("MESSAGE_", "")
            strResult = strResult.trim()
            result = DateFormatUtil.getDateAsLongWithFormat(strResult, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            if (result > 0) {
              return result
            }
          } else {
            result =
              DateFormatUtil.getDateAsLongWithFormat(
                sortKey.replace("MESSAGE~", ""),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
              )
            if (result > 0) {
              return result
            }
            // Uses the whole key, prefix included, so only a key without "MESSAGE~" can be purely
            // numeric; non-numeric text throws NumberFormatException into the catch.
            return sortKey.toLong()
          }

        }
      }
    } catch (e: Exception) {
      Timber.e(e)
    }
    // Reached for a missing item, missing data, an empty key, or any failure above; the value
    // differs on every call.
    return System.currentTimeMillis()
  }

  // The checks run in a fixed order, and the first match wins: past the list, then title, then
  // empty content or type, then photo versus other. Because the owner-type match comes before the
  // admin checks, an "unassign", "takeduty" or "no_admin" message whose owner type equals mOwner's
  // still gets TYPE_TEXT_SENDER.
  override fun getItemViewType(position: Int): Int {
    // Positions at or past the message count can only be the extra row that getItemCount adds.
    if (position >= super.getItemCount()) return TYPE_TYPING_MESSAGE

    val responseInfo = getItem(position)
    // A non-empty title makes the item a section header regardless of its content, type or owner.
    if (responseInfo?.mData != null && !responseInfo.mData!!.mTitle.isNullOrEmpty()) {
      return TYPE_SECTION
    }

    return if (TextUtils.isEmpty(responseInfo?.mData?.mContent)) {
      TYPE_TYPING_MESSAGE
    } else {
      if (TextUtils.isEmpty(responseInfo?.mData?.mType)) {
        // Nothing to do
        return TYPE_TYPING_MESSAGE
      } else {
        if (responseInfo?.mData?.mType != "photo") {
          if (responseInfo?.mData?.mOwner?.mType == mOwner?.mType) {
            // Current user is the sender
            return TYPE_TEXT_SENDER
          } else {
            if (responseInfo?.mData?.mType == "unassign" || responseInfo?.mData?.mType == "takeduty") {
              // Admin transfer
              return TYPE_TEXT_ADMIN_RECEIVER
            } else if (responseInfo?.mData?.mType == "no_admin") {
              // no admin available support
              return TYPE_TEXT_NO_ADMIN_SUPPORT
            } else {
              // Other user is the sender
              val index = responseInfo?.mData?.mOwner?.mType!!.indexOf("GUEST_")
              // the current user is guest
              if (index >= 0 && CommonDataManager.getInstance().guestId != null && responseInfo?.mData?.mOwner?.mId == CommonDataManager.getInstance().guestId) {
                // Reached only when the owner type contains "GUEST_", a guest id is stored and the
                // owner id equals it. The !! on the owner type above throws when the owner or its
                // type is null.
                return TYPE_TEXT_SENDER
              } else {
                return TYPE_TEXT_RECEIVER
              }
            }
          }
        } else {
          // Photos also throw on a null owner type. Only the current guest and owners of type
          // "MEMBER_USER_" get the media sender row; photos from anyone else get the media
          // receiver row.
          if (responseInfo?.mData?.mOwner?.mType!!.indexOf("GUEST_") >= 0 && CommonDataManager.getInstance().guestId != null && responseInfo?.mData?.mOwner?.mId == CommonDataManager.getInstance().guestId) {
            return TYPE_MEDIA_SENDER
          } else if (responseInfo?.mData?.mOwner?.mType == "MEMBER_USER_") {
            // Exact equality, so a type with any text after "MEMBER_USER_" falls through to the
            // receiver row.
            return TYPE_MEDIA_SENDER
          } else {
            // Photo from any other sender
            return TYPE_MEDIA_RECEIVER
          }

        }
      }
    }

  }

  // Message count plus one when the state has the extra row: 10 messages give 11, and position 10
  // maps to TYPE_TYPING_MESSAGE.
  override fun getItemCount(): Int {
    return super.getItemCount() + if (state.hasExtraRow) 1 else 0
  }

  override fun onCreateViewHolder(parent: ViewGroup, inflater: LayoutInflater, viewType: Int):
    RecyclerView.ViewHolder {
    // There is no TypingMessageVH branch: the typing type and any unknown type both get a
    // TextMessageVH. onBindViewHolder returns early only for the extra row past the list.
    return when(viewType){
      TYPE_SECTION -> SectionVH(parent, inflater)
      TYPE_TEXT_SENDER -> TextMessageVH(parent, inflater,viewType)
      TYPE_TEXT_RECEIVER -> TextMessageVH(parent, inflater,viewType)
      // Both media types share MediaMessageVH; the viewType passed in lets its init choose left or
      // right alignment.
      TYPE_MEDIA_SENDER -> MediaMessageVH(parent, inflater,viewType)
      TYPE_MEDIA_RECEIVER -> MediaMessageVH(parent, inflater,viewType)
      TYPE_TEXT_ADMIN_RECEIVER -> TextMessageVH(parent, inflater,viewType)
      TYPE_TEXT_NO_ADMIN_SUPPORT -> TextMessageVH(parent, inflater,viewType)
      else -> {
        TextMessageVH(parent, inflater,viewType)
      }
    }

  }
  override fun onBindViewHolder(pHolder: RecyclerView.ViewHolder, pPosition: Int) {
    // The typing indicator needs no binding
    if (pHolder is TypingMessageVH || pPosition >= super.getItemCount()) return

    // Each holder refills its views from the item on every bind, since a recycled holder still
    // shows the previous position's data.
    when(pHolder){
      is SectionVH -> pHolder.bind(getItem(pPosition))
      is TextMessageVH -> pHolder.bind(getItem(pPosition))
      is MediaMessageVH -> pHolder.bind(getItem(pPosition))
    }
  }

  // Shows only the item's title; a null message or data clears the text.
  inner class SectionVH(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(
    inflater.inflate(R.layout.list_item_section_message, parent, false)
  ) {
    fun bind(message: MChatMessageV2DataItem?){
      itemView.findViewById<TextView>(R.id.mSectionTextView).text = message?.mData?.mTitle
    }
  }

  inner class TypingMessageVH(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(
    inflater.inflate(R.layout.list_item_typing_message, parent, false)
  )

  // The layout depends on viewType. Both admin types share the admin layout, TYPE_TEXT_SENDER uses
  // the "receive" layout, and the receiver and any other type use the "sender" layout.
  inner class TextMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) : RecyclerView.ViewHolder(
    when (viewType) {
      TYPE_TEXT_ADMIN_RECEIVER -> inflater.inflate(R.layout.list_item_text_message_admin_v2_layout, parent, false)
      TYPE_TEXT_NO_ADMIN_SUPPORT -> inflater.inflate(R.layout.list_item_text_message_admin_v2_layout, parent, false)
      TYPE_TEXT_SENDER -> inflater.inflate(R.layout.list_item_text_message_receive_v2_layout, parent, false)
      else -> {
        inflater.inflate(R.layout.list_item_text_message_v2_sender_layout, parent, false)
      }
    }
  ) {
    // Kept so bind can hide the time on admin transfer rows.
    private val mViewType = viewType

    // Runs once per holder. Because a holder serves only one view type, the alignment rule and
    // background set here carry across rebinding. Admin types keep the layout's defaults. addRule
    // changes the params object in place, and reassigning layoutParams makes the view apply it.
    init {
      val textMessageTextView = itemView.findViewById<TextView>(R.id.mTextMessageTextView)
      val params = textMessageTextView.layoutParams as RelativeLayout.LayoutParams
      when (viewType) {
        TYPE_TEXT_SENDER -> {
          params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
          itemView.findViewById<TextView>(R.id.mTextMessageTextView)
            .setBackgroundResource(R.drawable.bg_message_v2_receiver)

          itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams = params
        }

        TYPE_TEXT_RECEIVER -> {
          params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
          // The layout inflated for the receiver type must contain rlTextSendInfor, or the gravity
          // assignment throws.
          val tvSendGravityInfor = itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor)
          tvSendGravityInfor.gravity = Gravity.LEFT
          itemView.findViewById<TextView>(R.id.mTextMessageTextView)
            .setBackgroundResource(R.drawable.bg_sender_v2)

          itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams = params
        }
      }
    }

    // The content is rendered as HTML and then linkified for every link kind, with blue links. API
    // 24 and later use the flags overload of fromHtml; older versions use the single-argument one.
    fun bind(message: MChatMessageV2DataItem?) {
      updateLast = false
      Timber.d(message?.mData?.mContent)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

        itemView.findViewById<TextView>(R.id.mTextMessageTextView).text = Html.fromHtml(
          message?.mData?.mContent, Html.FROM_HTML_MODE_LEGACY
        )
        Linkify.addLinks(itemView.findViewById<TextView>(R.id.mTextMessageTextView), Linkify.ALL)
        itemView.findViewById<TextView>(R.id.mTextMessageTextView).setLinkTextColor(Color.BLUE)
      } else {
        //noinspection deprecation
        itemView.findViewById<TextView>(R.id.mTextMessageTextView).text = Html.fromHtml(
          message?.mData?.mContent
        )
        Linkify.addLinks(itemView.findViewById<TextView>(R.id.mTextMessageTextView), Linkify.ALL)
        itemView.findViewById<TextView>(R.id.mTextMessageTextView).setLinkTextColor(Color.BLUE)
      }

      // Copies the rendered text, with HTML tags already gone, to the clipboard and shows a toast.
      // Returning false leaves the long press unconsumed, so the view may still run its default
      // long-press behavior.
      itemView.findViewById<TextView>(R.id.mTextMessageTextView).setOnLongClickListener {
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val data = ClipData.newPlainText(
          "message copied",
          itemView.findViewById<TextView>(R.id.mTextMessageTextView).text
        )
        clipboard?.setPrimaryClip(data)
        Toast.makeText(mContext,
          mContext.getString(R.string.message_had_copied),Toast.LENGTH_SHORT).show()
        return@setOnLongClickListener false
      }
      // Only admin transfer rows hide the time; no-admin rows keep it.
      if (mViewType == TYPE_TEXT_ADMIN_RECEIVER) {
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = GONE
      } else {
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = VISIBLE
      }
      // This is the default time text; the SENDING and FAILED branches below overwrite it.
      itemView.findViewById<TextView>(R.id.mTextTimeTextView).text = message?.mData?.mCreated
      // Status drives the time line: sending replaces the time, failed shows the retry controls in
      // the unread color. Other statuses hide the resend controls and reset the time color, so a
      // reused holder does not keep them.
      if (message?.mData?.mStatus == MessageStatus.SENDING) {
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).text =
          mContext.getString(R.string.chat_sending)
        itemView.findViewById<TextView>(R.id.mTextTimeTextView)
          .setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = GONE
        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
      } else if (message?.mData?.mStatus == MessageStatus.FAILED) {
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = VISIBLE
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).text =
          mContext.getString(R.string.try_again_text)
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility = VISIBLE
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).text =
          mContext.getString(R.string.send_not_successfull)
        itemView.findViewById<TextView>(R.id.mTextTimeTextView)
          .setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.imgTextResend).setOnClickListener {
          if (message != null) {
            resendTextMessage(itemView, message)
          }
        }
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).setOnClickListener {
          if (message != null) {
            resendTextMessage(itemView, message)
          }
        }
      } else {
        itemView.findViewById<TextView>(R.id.mTextTimeTextView)
          .setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = GONE
        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = View.GONE
      }

    }

  }

  // The inflated layout must contain the image, resend text, resend icon, time and
  // rlMediaSendInfor views that init and bind look up.
  inner class MediaMessageVH(parent: ViewGroup, inflater: LayoutInflater, viewType: Int) : RecyclerView.ViewHolder(
    when (viewType) {
      TYPE_TEXT_SENDER -> inflater.inflate(R.layout.list_item_media_message_layout, parent, false)
      else -> {
        inflater.inflate(R.layout.list_item_media_message_v2_layout, parent, false)
      }
    }
  ) {
    // Only TYPE_MEDIA_SENDER is right-aligned, for both the image and the info block; every other
    // type is left-aligned.
    init {
      val mediaMessageImageView = itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
      val params = mediaMessageImageView.layoutParams as RelativeLayout.LayoutParams
      when (viewType) {
        TYPE_MEDIA_SENDER -> {
          params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
          val sendGravityInfor = itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor)
          sendGravityInfor.gravity = Gravity.RIGHT
        }
        else -> {
          params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
          val sendGravityInfor = itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor)
          sendGravityInfor.gravity = Gravity.LEFT
        }
      }

      itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).layoutParams = params
    }

    // The status block runs first and the photo block second. The non-SENDING, non-FAILED branch
    // hides the image, and only a "photo" item shows it again, so other items in that status show
    // no image. For a failed photo, the image click that resends is replaced below by the
    // full-screen viewer, leaving only the retry text and icon to resend.
    fun bind(message: MChatMessageV2DataItem?) {
      itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text = message?.mData?.mCreated
      if (message?.mData?.mStatus == MessageStatus.SENDING) {
        itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text =
          mContext.getString(R.string.chat_sending)
      } else if (message?.mData?.mStatus == MessageStatus.FAILED) {
        itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility =
          VISIBLE
        itemView.findViewById<TextView>(R.id.mMediaResendTextView).text =
          mContext.getString(R.string.try_again_text)
        itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility =
          View.VISIBLE
        itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text =
          mContext.getString(R.string.send_not_successfull)
        itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.mMediaTimeTextView)
          .setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
        itemView.findViewById<TextView>(R.id.mMediaResendTextView)
          .setOnClickListener {
            resendMediaMessage(itemView, message)
          }
        itemView.findViewById<ImageView>(R.id.imgMediaResend).setOnClickListener {
          resendMediaMessage(itemView, message)
        }
        itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
          .setOnClickListener {
            resendMediaMessage(itemView, message)
          }
      } else {
        itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility =
          GONE
        itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility = GONE
        itemView.findViewById<TextView>(R.id.mMediaTimeTextView)
          .setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
      }
      // Handler "photo"
      if (message?.mData?.mType == "photo") {
        itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility =
          View.VISIBLE
        // mFileLocal must be non-null while mIsFromLocal is true, because File(null) throws. After
        // updateMessageItem marks the photo sent, it clears both fields and stores the server
        // content, so later binds load the URL.
        if (message.mData?.mIsFromLocal == true) {

          itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
            .loadFile(File(message.mData?.mFileLocal))
        } else {

          itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
            .loadUrl(message.mData?.mContent)
        }

        itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
          .setOnClickListener {
            // mContent is read at tap time, so it reflects any update updateMessageItem has made
            // since; the !! throws if it is null then.
            chatItemListener?.showImageListFunnscreen(message.mData?.mContent!!)
          }
      }
    }
  }

  // Sets SENDING on the item object that mCurrentList also holds, so a later rebind keeps that
  // status. It updates the row's views directly, without notifying the adapter, and then hands the
  // item to the listener. The !! is reached only when a listener exists.
  private fun resendTextMessage(itemView: View, message: MChatMessageV2DataItem?){
    message?.mData?.mStatus =  MessageStatus.SENDING
    itemView.findViewById<TextView>(R.id.mTextTimeTextView).text =
      mContext.getString(R.string.chat_sending)
    itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility =
      VISIBLE
    itemView.findViewById<TextView>(R.id.mTextTimeTextView)
      .setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
    itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility = GONE
    itemView.findViewById<ImageView>(R.id.imgTextResend).visibility = GONE
    if (chatItemListener != null) {
      chatItemListener?.resendChat(message!!)
    }
  }
  // Null input does nothing. Unlike the text path, the listener is called before the row's views
  // are updated.
  private fun resendMediaMessage(itemView: View, message: MChatMessageV2DataItem?){
    if (message != null) {
      message.mData?.mStatus =  MessageStatus.SENDING
      if (chatItemListener != null) {
        chatItemListener?.resendChat(message)
      }
      itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text =
        mContext.getString(R.string.chat_sending)
      itemView.findViewById<TextView>(R.id.mMediaTimeTextView)
        .setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
      itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility =
        GONE
      itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility = VISIBLE
      itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility = GONE
    }
  }

  // Collects mContent of every "photo" item in list order: a text item followed by photos "a" and
  // "b" yields ["a", "b"]. mCurrentList must exist, and a photo with null content throws.
  fun getListImage(): ArrayList<String> {
    val listImages = arrayListOf<String>()
    mCurrentList!!.forEach {
      if (it?.mData?.mType == "photo") {
        listImages.add(it.mData?.mContent!!)
      }
    }
    return listImages
  }

  // Scans from the newest item backwards and updates only the first pending item, meaning one
  // whose status is non-null and not SENT, that matches. A match is a photo with the same local
  // path, ignoring case, where both null count as equal; a text item with the same id; or any item
  // with an id when messageItem has none. A non-null response marks the item SENT, swaps a photo's
  // content for the server content and clears local file info. A null response marks it FAILED.
  fun updateMessageItem(
    messageItem: MChatMessageV2DataItem,
    response: MChatMessageV2DataItemDetail?
  ) {
    val result = response != null
    for (i in mCurrentList!!.size - 1 downTo 0) {
      val mChatMessageV3Item: MChatMessageV2DataItem = mCurrentList?.get(i)!!
      // Update status message from message success by file local
      if (
        mChatMessageV3Item.mData?.mStatus != null
          && mChatMessageV3Item.mData?.mStatus != MessageStatus.SENT &&
          (
            (mChatMessageV3Item.mData?.mFileLocal.equals(messageItem.mData?.mFileLocal, true) &&
              mChatMessageV3Item.mData?.mType == "photo") ||
              (mChatMessageV3Item.mData?.mType == "text" && mChatMessageV3Item.mData?.mId == messageItem.mData?.mId) ||
              (mChatMessageV3Item.mData?.mId != null && messageItem.mData?.mId == null)
            )
      ) {
        if (result) {
          mChatMessageV3Item.mData?.mStatus = MessageStatus.SENT
          if (mChatMessageV3Item.mData?.mType == "photo") {
            mChatMessageV3Item.mData?.mContent = response?.mContent
          }
          mChatMessageV3Item.mData?.mIsFromLocal = null
          mChatMessageV3Item.mData?.mFileLocal = null
        } else {
          mChatMessageV3Item.mData?.mStatus = MessageStatus.FAILED
        }
        // The key is the response's sortKey or "MESSAGE~" plus its creation time, which are the
        // forms getItemId strips and parses.
        if (response?.mSortKey != null) {
          mChatMessageV3Item.sortKey = response?.mSortKey
        } else {
          mChatMessageV3Item.sortKey = "MESSAGE~" + response?.mCreated
        }
        mCurrentList?.set(i, mChatMessageV3Item)
        notifyItemChanged(i)
        break
      }
    }
  }

  // Marks the newest photo whose mContent equals filePath, ignoring case, as FAILED and redraws
  // only that row. It compares mContent, not mFileLocal. An empty list changes nothing, and a
  // missing list throws through the !!.
  fun updateMediaFailItem(filePath: String) {

    for (i in mCurrentList!!.size - 1 downTo 0) {
      val mChatMessageV3Item: MChatMessageV2DataItem = mCurrentList?.get(i)!!
      if (
        (
          (mChatMessageV3Item.mData?.mType == "photo") &&
            (mChatMessageV3Item.mData?.mContent.equals(filePath, true))
        )
      ) {
        mChatMessageV3Item.mData?.mStatus = MessageStatus.FAILED
        mCurrentList?.set(i, mChatMessageV3Item)
        notifyItemChanged(i)
        break
      }
    }
  }

}
