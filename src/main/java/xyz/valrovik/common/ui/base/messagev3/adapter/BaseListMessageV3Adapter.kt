/*
 * Drives a RecyclerView chat list of MChatMessageV2DataItem entries on top of BaseListAdapter. It
 * picks a view type for each message from its title, type and owner, then binds a section, text or
 * photo row. Callers grow the list through the submit* methods, which change mCurrentList in place
 * and resubmit it, and they switch an optional trailing row on or off through submitState, which
 * getItemCount counts and onBindViewHolder leaves unbound. Send results come back through
 * updateMessageItem and updateMediaFailItem, which change one message's status and refresh only
 * that row. Failed rows offer a resend that marks the message SENDING, redraws the row's status
 * views directly and hands the message to chatItemListener; mContext must be assigned before any
 * row is created or bound.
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
 * The first callback given to BaseListAdapter treats two entries as the same item only when they
 * are equal and the new one has a type other than no_admin, takeduty or unassign. So those admin
 * notices and entries without a type never count as the same item. The second callback counts
 * equal entries as having the same contents.
 */
class BaseListMessageV3Adapter : BaseListAdapter<MChatMessageV2DataItem>(
        { old, new -> old == new && (new.mData?.mType != null) && new.mData?.mType != "no_admin" && new.mData?.mType != "takeduty" && new.mData?.mType != "unassign" },
        { old, new -> old == new }
    ) {

    // Receives resend requests from failed rows and the full-screen request when a photo is
    // tapped; while it is null, those actions change only the local views.
    var chatItemListener: ChatV3ItemListener? = null
    var mOwner: CreateMemberUserBody? = null
    // Reset to false on every text row bind.
    var updateLast = false
    // Whether a trailing extra row is shown comes from this state's hasExtraRow; only submitState
    // changes it.
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added

    // View holder init and bind use this for colors and strings, so it must be set before the
    // first onCreateViewHolder call or an UninitializedPropertyAccessException is thrown.
    lateinit var mContext: Context
    var acessToken=""

    // The previous state is kept so that the transition, not just the new state, decides which
    // notification is sent.
    fun submitState(newState: BasePageListAdapterState) {
        val previousState = state
        state = newState


        // A row that appears or disappears sits at super.getItemCount(), just past the last
        // message. With 10 messages, going from no extra row to one notifies an insert at 10; if
        // the row stays but the state differs, position itemCount - 1, here 10, is notified as
        // changed.
        if (previousState.hasExtraRow != newState.hasExtraRow) {
            if (previousState.hasExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newState.hasExtraRow && previousState != newState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    // Inserts older messages at the head of the current list in place and resubmits that same list
    // object; null or empty input, or no current list yet, leaves everything unchanged.
    fun submitListBefore(pDataList: List<MChatMessageV2DataItem>?) {
        Timber.d("fun_onMessageAdded_submitListBefore:"+pDataList?.firstOrNull()?.mData?.mContent)
        if(!pDataList.isNullOrEmpty()){
            val tempCurrentList=mCurrentList
            if (tempCurrentList != null) {
                tempCurrentList.addAll(0,pDataList)
                submitList(tempCurrentList)
            }
        }
    }
    // Works like submitListBefore but inserts at position, which must lie in 0..size of the
    // current list or addAll throws IndexOutOfBoundsException; its log tag is the same as
    // submitListBefore's.
    fun submitListAtPosition(pDataList: List<MChatMessageV2DataItem>?, position:Int) {
        Timber.d("fun_onMessageAdded_submitListBefore:"+pDataList?.firstOrNull()?.mData?.mContent)
        if(!pDataList.isNullOrEmpty()){
            val tempCurrentList=mCurrentList
            if (tempCurrentList != null) {
                tempCurrentList.addAll(position,pDataList)
                submitList(tempCurrentList)
            }
        }
    }

    fun submitAddNewList(pDataList: List<MChatMessageV2DataItem>?) {
        if(!pDataList.isNullOrEmpty()){
            // With no current list yet, the input itself becomes mCurrentList and submitList is
            // not called. The cast needs the runtime object to be mutable, and later appends then
            // change the caller's list object too.
            if(mCurrentList == null)mCurrentList= pDataList as MutableList<MChatMessageV2DataItem>?
            else {
                val tempCurrentList=mCurrentList
                if (tempCurrentList != null) {
                    // Appends newer messages at the tail and resubmits the same list object.
                    tempCurrentList.addAll(pDataList)
                    submitList(tempCurrentList)
                }
            }

        }
    }
    // Works like submitAddNewList but always ends in submitMediaList, including the first time,
    // when the input has just become the current list.
    fun submitAddNewMediaList(pDataList: List<MChatMessageV2DataItem>?) {
        if(!pDataList.isNullOrEmpty()){
            if(mCurrentList == null)mCurrentList= pDataList as MutableList<MChatMessageV2DataItem>?
            val tempCurrentList=mCurrentList
            if (tempCurrentList != null) {
                // The identity check stops the list from being appended to itself when it was
                // adopted just above, which would duplicate every entry.
                if (tempCurrentList !== pDataList) tempCurrentList.addAll(pDataList)
                submitMediaList(tempCurrentList)
            }
        }
    }

    // Derives an id from the item's sortKey as epoch milliseconds, falling back to the current
    // time when no id can be derived.
    override fun getItemId(position: Int): Long {
        try {
            val mRoot =
                getItem(position) as? MChatMessageV2DataItem
            if (null != mRoot?.mData) {
                if (mRoot.sortKey.isNullOrEmpty().not()) {
                    val mTimeStamp = mRoot.sortKey!!
                    // A MESSAGE_ key has its prefix stripped and the rest parsed with a
                    // millisecond pattern ending in a literal Z; a non-positive result falls
                    // through to the current-time fallback.
                    if(mTimeStamp.startsWith("MESSAGE_")){
                        val strSortKey = mTimeStamp.replace("MESSAGE_", "")
                        val time = DateFormatUtil.getDateAsLongWithFormat(strSortKey.trim(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        if (time > 0) {
                            return time
                        }
                    }else{
                        // Other keys drop a MESSAGE~ prefix, the form updateMessageItem writes,
                        // and are parsed the same way. If that gives no positive value, the whole
                        // key is read as a number, so a plain key "12345" becomes id 12345; a key
                        // that is neither throws and is caught below.
                        if( mRoot.sortKey.isNullOrEmpty().not()){
                            val mSortKDate = DateFormatUtil.getDateAsLongWithFormat(mRoot.sortKey!!.replace("MESSAGE~",""),
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                            if (mSortKDate > 0) {
                                return mSortKDate
                            }
                            return mTimeStamp.toLong()
                        }
                    }



                }
            }
        } catch (e: Exception) {
           // Any parse or cast failure is logged and ends in the fallback.
           Timber.e(e)
        }
        // The fallback differs on each call, so such items get a new id every time they are asked
        // for one.
        return System.currentTimeMillis()
    }

    // Checks run in a fixed order and the first match wins: positions past the messages are the
    // extra row, a title makes a section, missing content or type counts as typing, then photos
    // split by owner, then admin notices, then text split by owner.
    override fun getItemViewType(position: Int): Int {
        if (position >= super.getItemCount()) return TYPE_TYPING_MESSAGE
        val tempItem = getItem(position) as? MChatMessageV2DataItem
        if (tempItem?.mData?.mTitle.isNullOrEmpty().not()) {
            return TYPE_SECTION
        } else if (TextUtils.isEmpty(tempItem?.mData?.mContent) || TextUtils.isEmpty(tempItem?.mData?.mType)) {
            return TYPE_TYPING_MESSAGE
        } else if (tempItem?.mData?.mType == "photo") {
            // An owner counts as the local user when it is a guest whose id equals the stored
            // guestId, or any MEMBER_USER_ owner. Because of the !!, a photo entry must carry an
            // owner type or a NullPointerException is thrown.
            if(tempItem?.mData?.mOwner?.mType?.indexOf("GUEST_")!!>=0 &&CommonDataManager.getInstance().guestId!=null && tempItem?.mData?.mOwner?.mId == CommonDataManager.getInstance().guestId){
                return TYPE_MEDIA_SENDER
            } else if (tempItem?.mData?.mOwner?.mType == "MEMBER_USER_") {
                return TYPE_MEDIA_SENDER
            } else {
                return TYPE_MEDIA_RECEIVER
            }

        } else if(tempItem?.mData?.mType == "unassign" || tempItem?.mData?.mType == "takeduty"){
            // takeduty and unassign share one admin type, while no_admin gets its own; both map to
            // the admin layout in TextMessageVH.
            return TYPE_TEXT_ADMIN_RECEIVER
        } else if (tempItem?.mData?.mType == "no_admin") {
            return TYPE_TEXT_NO_ADMIN_SUPPORT
        } else if(tempItem?.mData?.mOwner?.mType?.indexOf("GUEST_")!!>=0 &&CommonDataManager.getInstance().guestId!=null && tempItem?.mData?.mOwner?.mId == CommonDataManager.getInstance().guestId){
            return TYPE_TEXT_SENDER
        } else if (tempItem?.mData?.mOwner?.mType == "MEMBER_USER_") {
            return TYPE_TEXT_SENDER
        }else if (tempItem?.mData?.mOwner?.mType == "MEMBER_HOST_VALROVIK_ADMIN_") {
            return TYPE_TEXT_RECEIVER
        } else {
            return TYPE_TEXT_RECEIVER
        }
    }

    // Adds one to the message count while the state has an extra row, so 10 messages become 11
    // positions with the extra row at 10.
    override fun getItemCount(): Int {
        return super.getItemCount() + if (state.hasExtraRow) 1 else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Photos get MediaMessageVH and sections get SectionVH. Every other type, the typing type
        // included, builds a TextMessageVH whose layout is chosen from that type.
        val holder = when (viewType) {
            TYPE_SECTION-> SectionVH(parent,inflater)
            TYPE_MEDIA_SENDER,TYPE_MEDIA_RECEIVER-> MediaMessageVH(parent,inflater,viewType)
            TYPE_TEXT_SENDER,TYPE_TEXT_RECEIVER-> TextMessageVH(parent,inflater,viewType)
            TYPE_TEXT_ADMIN_RECEIVER-> TextMessageVH(parent,inflater,viewType)
            else-> TextMessageVH(parent,inflater,viewType)
        }

        return holder
    }

    override fun onBindViewHolder(pHolder: RecyclerView.ViewHolder, pPosition: Int) {
        // The extra row has no backing item, so it is left unbound instead of reading past the
        // list.
        if (pPosition >= super.getItemCount()) return
        when (pHolder) {
            is SectionVH -> pHolder.bind(getItem(pPosition) as MChatMessageV2DataItem?)
            is TextMessageVH -> pHolder.bind(getItem(pPosition) as MChatMessageV2DataItem?)
            is MediaMessageVH -> pHolder.bind(getItem(pPosition) as MChatMessageV2DataItem?)
        }

    }

    // Marks the message SENDING and redraws the row's status views directly instead of rebinding,
    // then hands the entry to the listener. The entry must be non-null because !! is applied to
    // it.
    fun resendTextMessage(itemView: View, pChatMessangeEntity: MChatMessageV2DataItem?) {
        pChatMessangeEntity?.mData?.mStatus=MessageStatus.SENDING

        itemView.findViewById<TextView>(R.id.mTextTimeTextView).text=mContext.getString(R.string.chat_sending)
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility=View.VISIBLE
        itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility=View.GONE
        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility=View.GONE
        chatItemListener?.resendChat(pChatMessangeEntity!!)

    }
    // Media counterpart of resendTextMessage; a null entry does nothing, and here the listener is
    // called before the views change.
    fun resendMediaMessage(itemView: View, pChatMessangeEntity: MChatMessageV2DataItem?) {
        if (pChatMessangeEntity != null) {
            pChatMessangeEntity.mData?.mStatus=MessageStatus.SENDING
            chatItemListener?.resendChat(pChatMessangeEntity)
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text=mContext.getString(R.string.chat_sending)
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(ContextCompat.getColor(mContext, R.color.color_gray))
            itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility=View.GONE
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility=View.VISIBLE
            itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility=View.GONE
        }
    }

    // Collects the content of every photo entry in list order. It throws if no current list is set
    // or if a photo has null content.
    fun getListImage(): ArrayList<String> {
        val mListImageCache = ArrayList<String>()
        for (i in 0 until mCurrentList!!.size) {
            if ("photo" == mCurrentList!![i]?.mData?.mType) {
                val mImageURL=mCurrentList!![i]?.mData?.mContent!!
                mListImageCache.add(mImageURL)
            }

        }

        return mListImageCache
    }
    // Applies a send result to one pending message, scanning from the newest end so the latest
    // match wins.
    fun updateMessageItem(messageItem: MChatMessageV2DataItem,response:MChatMessageV2DataItemDetail?) {
        val hasResponse=response!=null
        for (i in mCurrentList!!.size-1 downTo 0){
            // A row qualifies when it has a status other than SENT and is either a photo with the
            // same local path (ignoring case), a text with the same id, or an entry with an id
            // while the given message has none.
            if(mCurrentList!![i]?.mData?.mStatus!=null&&(mCurrentList!![i]?.mData?.mStatus==MessageStatus.SENT).not() &&((mCurrentList!![i]?.mData?.mFileLocal.equals(messageItem.mData?.mFileLocal,true)&&mCurrentList!![i]?.mData?.mType== "photo") ||(mCurrentList!![i]?.mData?.mType== "text"&&mCurrentList!![i]?.mData?.mId== messageItem.mData?.mId)||(mCurrentList!![i]?.mData?.mId!=null&&messageItem.mData?.mId==null))){
                // With a response, the row becomes SENT, and a photo switches to the server
                // content and drops its local file fields so bind loads it by URL; without a
                // response, the row becomes FAILED.
                if(hasResponse){
                    mCurrentList!![i]?.mData?.mStatus=MessageStatus.SENT
                    if( mCurrentList!![i]?.mData?.mType== "photo"){
                        mCurrentList!![i]?.mData?.mContent= response?.mContent
                    }


                    mCurrentList!![i]?.mData?.mIsFromLocal=null
                    mCurrentList!![i]?.mData?.mFileLocal=null
                }else{
                    mCurrentList!![i]?.mData?.mStatus=MessageStatus.FAILED
                }

                // The new sortKey uses the response key when there is one, else MESSAGE~ plus the
                // created value, a prefix getItemId knows how to strip.
                if(response?.mSortKey!=null)mCurrentList!![i]?.sortKey= response.mSortKey
                else mCurrentList!![i]?.sortKey= "MESSAGE~"+response?.mCreated

                mCurrentList?.set(i, mCurrentList!![i])
                // Only this row is refreshed and the loop stops, so at most one message changes
                // per call.
                notifyItemChanged(i)
                break
            }
        }
    }

    // Marks the newest photo whose content equals filePath (ignoring case) as FAILED and refreshes
    // only that row; if nothing matches, nothing changes.
    fun updateMediaFailItem(filePath:String){
        for (i in mCurrentList!!.size-1 downTo 0){
            if(mCurrentList!![i]?.mData?.mType == "photo" && mCurrentList!![i]?.mData?.mContent.equals(filePath,true)){
                mCurrentList!![i]?.mData?.mStatus= MessageStatus.FAILED
                mCurrentList?.set(i, mCurrentList!![i])
                notifyItemChanged(i)
                break
            }
        }
    }
    //ViewHolder:
    public inner class SectionVH(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.list_item_section_message,
                parent,
                false
            )
        ){
        /**
         * Shows only the title that made getItemViewType choose the section type.
         */
        fun bind(message: MChatMessageV2DataItem?) {
            itemView.findViewById<TextView>(R.id.mSectionTextView).text = message?.mData?.mTitle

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

    // Inflates one of three layouts from the view type: the sender layout, the admin layout for
    // both admin types, or a default layout used by receiver, typing and any other type.
    inner class TextMessageVH(parent: ViewGroup, inflater: LayoutInflater,private val pViewtype:Int) :
        RecyclerView.ViewHolder(
            if(pViewtype==TYPE_TEXT_SENDER){
                Timber.d("TYPE_TEXT_SENDER list_item_text_message_receive_v3_layout")
                val mView=inflater.inflate(
                    R.layout.list_item_text_message_receive_v3_layout,
                    parent,
                    false
                )
                mView
            }else if(pViewtype==TYPE_TEXT_ADMIN_RECEIVER||pViewtype==TYPE_TEXT_NO_ADMIN_SUPPORT){
                Timber.d("TYPE_TEXT_ADMIN_RECEIVER || viewType == TYPE_TEXT_NO_ADMIN_SUPPORT list_item_text_message_admin_v3_layout")
                val mView=inflater.inflate(
                    R.layout.list_item_text_message_admin_v3_layout,
                    parent,
                    false
                )
                mView
            }
            else {
                Timber.d("TYPE_TEXT_RECEIVER list_item_text_message_v2_sender_layout")
                val mView=inflater.inflate(
                    R.layout.list_item_text_message_v2_sender_layout,
                    parent,
                    false
                )
                mView
            }
        ) {

        // Sender bubbles align right with white text and receiver bubbles align left with black
        // text; admin and typing rows keep their layout defaults. This runs once per holder, so
        // these rules stay the same when the holder is reused.
        init {
            val layoutParamsLabel = itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams as RelativeLayout.LayoutParams
            if(pViewtype==TYPE_TEXT_SENDER){
                layoutParamsLabel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setBackgroundResource(R.drawable.bg_message_v3_receiver)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams = layoutParamsLabel
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setTextColor(ContextCompat.getColor(mContext, R.color.white))

            }else if (pViewtype==TYPE_TEXT_RECEIVER){
                layoutParamsLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor).gravity = Gravity.LEFT
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setBackgroundResource(R.drawable.bg_sender_v3)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).layoutParams = layoutParamsLabel
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setTextColor(ContextCompat.getColor(mContext, R.color.black))

            }

        }

        // Content is rendered as HTML, and long-pressing the bubble copies its text to the
        // clipboard.
        fun bind(message: MChatMessageV2DataItem?) {

            updateLast=false
            //Linkify
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Timber.d(message?.mData?.mContent)
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).text =
                    Html.fromHtml(message?.mData?.mContent, Html.FROM_HTML_MODE_LEGACY)
                // Admin notices are shown in gray with no links; other rows get web, email, phone
                // and map links shown in blue.
                if(pViewtype==TYPE_TEXT_ADMIN_RECEIVER||pViewtype==TYPE_TEXT_NO_ADMIN_SUPPORT){
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView).setTextColor(Color.parseColor("#B1B1B1"))
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView).invalidate()
                }else{
                    Linkify.addLinks(
                        itemView.findViewById<TextView>(R.id.mTextMessageTextView),
                        Linkify.ALL
                    )

                    itemView.findViewById<TextView>(R.id.mTextMessageTextView).setLinkTextColor(Color.BLUE)
                }

            } else {
                // Before API 24 the older fromHtml overload is used, and links are added for every
                // type, admin notices included.
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).text = Html.fromHtml(message?.mData?.mContent)
                Linkify.addLinks(
                    itemView.findViewById<TextView>(R.id.mTextMessageTextView),
                    Linkify.ALL
                )
                itemView.findViewById<TextView>(R.id.mTextMessageTextView).setLinkTextColor(Color.BLUE)

            }
            itemView.findViewById<TextView>(R.id.mTextMessageTextView).setOnLongClickListener { v ->
                val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("message copied", v.findViewById<TextView>(R.id.mTextMessageTextView).text)
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(mContext, mContext.getString(R.string.message_had_copied) , Toast.LENGTH_SHORT).show()

                // Returning false reports the long press as not consumed.
                return@setOnLongClickListener false
            }
            // Admin rows hide the sender info, and only an unassign notice shows the viewTop view.
            if(pViewtype==TYPE_TEXT_ADMIN_RECEIVER||pViewtype==TYPE_TEXT_NO_ADMIN_SUPPORT){
                //hide SendInfor
                itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor).visibility=View.GONE
                // A failure here is logged and the row still binds.
                try {
                    if(message?.mData?.mType!=null&&message.mData?.mType== "unassign"){
                        itemView.findViewById<View>(R.id.viewTop).visibility=View.VISIBLE
                    }else itemView.findViewById<View>(R.id.viewTop).visibility=View.GONE
                }catch (e:Exception){
                    Timber.e(e)
                }


            }
            else{
                // Other rows show the created time, which the status block then replaces with a
                // sending label or a failure notice with resend controls.
                itemView.findViewById<RelativeLayout>(R.id.rlTextSendInfor).visibility=View.VISIBLE
                //time:
                itemView.findViewById<TextView>(R.id.mTextTimeTextView).text=message?.mData?.mCreated

                when(message?.mData?.mStatus){
                    MessageStatus.SENDING->{
                        itemView.findViewById<TextView>(R.id.mTextTimeTextView).text=mContext.getString(R.string.chat_sending)
                    }
                    MessageStatus.FAILED->{
                        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility=View.VISIBLE
                        itemView.findViewById<TextView>(R.id.mMessageResendTextView).text=mContext.getString(R.string.try_again_text)
                        itemView.findViewById<TextView>(R.id.mTextTimeTextView).visibility=View.VISIBLE
                        itemView.findViewById<TextView>(R.id.mTextTimeTextView).text=mContext.getString(R.string.send_not_successfull)
                        itemView.findViewById<TextView>(R.id.mTextTimeTextView).setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility=View.VISIBLE
                        // Both the icon and the label trigger a resend; the null checks keep a
                        // null entry away from the !! in resendTextMessage.
                        itemView.findViewById<ImageView>(R.id.imgTextResend).setOnClickListener {
                            if (message != null) {
                                resendTextMessage(itemView,message)
                            }
                        }
                        itemView.findViewById<TextView>(R.id.mMessageResendTextView).setOnClickListener {
                            if (message != null) {
                                resendTextMessage(itemView,message)
                            }
                        }

                    }
                    else -> {
                        // Any other status, null included, hides resend controls left over from a
                        // failed row whose holder is being reused.
                        itemView.findViewById<TextView>(R.id.mMessageResendTextView).visibility=View.GONE
                        itemView.findViewById<ImageView>(R.id.imgTextResend).visibility=View.GONE
                    }
                }

            }


        }
    }

    // Inflates one of two media layouts, depending on the view type passed in.
    inner class MediaMessageVH(parent: ViewGroup, inflater: LayoutInflater, pViewtype:Int) :
        RecyclerView.ViewHolder(
            if(pViewtype==TYPE_TEXT_SENDER) {
                val mView=inflater.inflate(
                    R.layout.list_item_media_message_layout,
                    parent,
                    false
                )
                mView
            }
            else {
                val mView=inflater.inflate(
                    R.layout.list_item_media_message_v2_layout,
                    parent,
                    false
                )
                mView
            }
        ) {

        // Images of the media sender type and their info block align right; every other type
        // aligns left.
        init {
            val layoutParamsImage = itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).layoutParams as RelativeLayout.LayoutParams
            if (pViewtype==TYPE_MEDIA_SENDER){
                layoutParamsImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor).gravity = Gravity.RIGHT
            }else{
                layoutParamsImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                itemView.findViewById<RelativeLayout>(R.id.rlMediaSendInfor).gravity = Gravity.LEFT
            }
            itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).layoutParams = layoutParamsImage

        }

        // Status handling follows the text row's pattern, except that on failure tapping the image
        // also resends.
        fun bind(message: MChatMessageV2DataItem?) {
            //time:
            itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text=message?.mData?.mCreated
            when(message?.mData?.mStatus){
                MessageStatus. SENDING->{
                    itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text=mContext.getString(R.string.chat_sending)
                }
                MessageStatus.FAILED->{
                    itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility=View.VISIBLE
                    itemView.findViewById<TextView>(R.id.mMediaResendTextView).text=mContext.getString(R.string.try_again_text)
                    itemView.findViewById<TextView>(R.id.mMediaTimeTextView).visibility=View.VISIBLE
                    itemView.findViewById<TextView>(R.id.mMediaTimeTextView).text=mContext.getString(R.string.send_not_successfull)
                    itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility=View.VISIBLE
                    itemView.findViewById<TextView>(R.id.mMediaTimeTextView).setTextColor(mContext.resources.getColor(R.color.chat_unread_color))
                    itemView.findViewById<TextView>(R.id.mMediaResendTextView).setOnClickListener {
                        resendMediaMessage(itemView,message)
                    }
                    itemView.findViewById<ImageView>(R.id.imgMediaResend).setOnClickListener {
                        resendMediaMessage(itemView,message)
                    }
                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).setOnClickListener {
                        resendMediaMessage(itemView,message)
                    }
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.mMediaResendTextView).visibility=View.GONE
                    itemView.findViewById<ImageView>(R.id.imgMediaResend).visibility=View.GONE
                }
            }
            // Local uploads are drawn from the file on disk until updateMessageItem clears
            // mIsFromLocal; after that the server content is loaded as a URL.
            if (message?.mData?.mType == "photo") {
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).visibility = View.VISIBLE


                if (message?.mData?.mIsFromLocal == true) {
                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).loadFile(File(message?.mData?.mFileLocal))
                } else {
                    itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView)
                        ?.loadUrl(message?.mData?.mContent)
                }
                // This is set after the status block, so for photo entries it replaces the resend
                // handler attached to the image on failure, and a tap opens the full-screen list
                // with this photo's content.
                itemView.findViewById<RoundishImageView>(R.id.mMediaMessageImageView).setOnClickListener {
                    chatItemListener?.showImageListFunnscreen(message?.mData?.mContent!!)

                }
            }

        }
    }

    // View type ids returned by getItemViewType and matched in onCreateViewHolder and the holders;
    // they only need to differ from each other.
    companion object {

        private const val TYPE_SECTION = 0
        /**
         * Shared by the trailing extra row and by entries with no content or no type.
         */
        private const val TYPE_TYPING_MESSAGE = 1
        private const val TYPE_TEXT_SENDER = 2
        private const val TYPE_TEXT_RECEIVER = 3
        private const val TYPE_MEDIA_SENDER = 4
        private const val TYPE_MEDIA_RECEIVER = 5
        private const val TYPE_TEXT_ADMIN_RECEIVER = 6
        private const val TYPE_TEXT_NO_ADMIN_SUPPORT = 7


    }

}
