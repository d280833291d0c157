package xyz.valrovik.user.ui.chat.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.models.medigochat.MChannelItem
import xyz.valrovik.user.R
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * Rows of the chat channel list: the other member's name, the latest message, its time and an
 * unread mark. A click opens the channel, a long click offers to delete it.
 */
class ListChannelAdapter(
    private val onJoinChannel: (MChannelItem) -> Unit,
    private val onShowMenuDelete: (View, MChannelItem) -> Unit
) : PagedListAdapter<MChannelItem, ListChannelAdapter.ChannelViewHolder>(object : DiffUtil.ItemCallback<MChannelItem>() {
    /**
     * Rows are matched by mChannelId. Contents are compared with ==, which is MChannelItem's
     * equals, to decide whether a matched row is rebound.
     */
    override fun areItemsTheSame(oldItem: MChannelItem, newItem: MChannelItem): Boolean {
        return oldItem.mChannelId == newItem.mChannelId
    }

    override fun areContentsTheSame(oldItem: MChannelItem, newItem: MChannelItem): Boolean {
        return oldItem == newItem
    }
}) {

    // If setMContext was never called, rows inflate with the parent's context.
    private var context: Activity? = null

    fun setMContext(activity: Activity) {
        context = activity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val inflater = LayoutInflater.from(context ?: parent.context)
        return ChannelViewHolder(inflater.inflate(R.layout.list_channel_item, parent, false))
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(channel: MChannelItem?) {
            // PagedListAdapter yields null for a placeholder. The row is then left as it was last
            // bound, listeners included.
            if (channel == null) {
                return
            }
            // The other side is the first member whose id differs from channel.mMemberId. The
            // pharmacy name wins over the display name, and the text is empty if neither exists.
            val other = channel.members?.firstOrNull { it.mMemberId != channel.mMemberId }?.mMemberData
            val tvName = itemView.findViewById<TextView>(R.id.tvChannelName)
            tvName.text = other?.mPharmacyName ?: other?.mDisplayName ?: ""

            // The first entry of messages is treated as the latest one.
            val lastMessage = channel.messages?.firstOrNull()?.mMessageData
            itemView.findViewById<TextView>(R.id.tvChannelLastMessage).text =
                if (lastMessage?.mType == "photo") itemView.context.getString(R.string.chat_channel_photo_message)
                else lastMessage?.mContent ?: ""
            itemView.findViewById<TextView>(R.id.tvChannelTime).text =
                lastMessage?.mCreated?.let { DateFormatUtil.getDatewithFormat(it, "HH:mm") } ?: ""

            // A null mIsUnread counts as read.
            val unread = channel.mIsUnread == true
            tvName.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
            itemView.findViewById<ImageView>(R.id.imgChannelUnread).visibility = if (unread) View.VISIBLE else View.GONE

            itemView.setOnClickListener { onJoinChannel(channel) }
            itemView.setOnLongClickListener {
                onShowMenuDelete(it, channel)
                // Returning true consumes the long click, so no normal click follows it.
                true
            }
        }
    }
}
