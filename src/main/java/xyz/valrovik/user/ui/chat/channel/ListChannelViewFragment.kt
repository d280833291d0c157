/*
 * Shows the user's chat channels in a paged RecyclerView and keeps that list current from EventBus
 * events. The presenter loads pages through ChannelViewModelChannel and reports back through
 * loadDataSuccess, showEmptyView and showContent. Deleting a channel runs from a popup menu to a
 * confirm dialog, then to the presenter, and finishes in notifyDeleteChatChannelSuccess. Chat
 * notifications copy the adapter's current list, edit the copy and resubmit it as a new PagedList.
 * An empty list, an unknown channel or any exception instead rebuilds the adapter and reloads from
 * the first page.
 */
package xyz.valrovik.user.ui.chat.channel

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.popup_delete_confirm.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import xyz.valrovik.common.events.ChatNotificationEvent
import xyz.valrovik.common.events.DeleteChannelNotificationEvent
import xyz.valrovik.common.events.DissmissConfirmDeleteEvent
import xyz.valrovik.common.events.SyncChatStatusEvent
import xyz.valrovik.common.medigochat.ValrovikChatManager
import xyz.valrovik.common.models.medigochat.MCHMemberUnread
import xyz.valrovik.common.models.medigochat.MChannelItem
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.ui.widget.RecyclerViewItemDecoration
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.models.paging.ChannelViewModelChannel
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.chat.adapter.ListChannelAdapter
import xyz.valrovik.user.ui.chat.message.UserMessageActivity

/**
 * A [MvpLceListFragment] subclass that lists the user's chat channels.
 */
class ListChannelViewFragment : MvpLceListFragment<FrameLayout, MChannelItem, ListChannelView, ListChannelViewPresenter>(), ListChannelView {

    private lateinit var mAdapter: ListChannelAdapter
    private lateinit var mContext: Context
    /**
     * Kept in a field so initAdapter can remove the previous decoration before adding a new one.
     */
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Holds the unread count from getChatAdminUnreadSuccess; null or non-positive counts are
     * stored as 0.
     */
    private var chatV2UnreadNumber: Int = 0
    private lateinit var viewModel: ChannelViewModelChannel
    private lateinit var rlNoChannel: RelativeLayout
    private lateinit var imgIconNoChannel: ImageView
    /**
     * Held in a field so the Yes and No buttons and onDissmissConfirmDeleteEvent can dismiss the
     * same confirm dialog.
     */
    var dialog: AlertDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy means events can arrive while the view
        // is gone, so the subscribers check view for null first.
        EventBus.getDefault().register(this)

        viewModel = ViewModelProviders.of(this).get(ChannelViewModelChannel::class.java)
        // createPresenter reads this context, so it must be set before any load.
        mContext = requireActivity()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list_channel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (this.view != null) {
            (activity as NavigationActivity).showTitle(getString(R.string.channel_chat_name), false)
        }
        // mAdapter is a lateinit that initAdapter and loadData both use, so it has to be built
        // first.
        adapterAction()
        initAdapter()

        // These are looked up before loadData, because a load can reach showEmptyView, which uses
        // both views.
        rlNoChannel = view.findViewById(R.id.rlNoChannel)
        imgIconNoChannel = view.findViewById(R.id.imgIconNoChannel)

        loadData(true)
    }

    private fun adapterAction() {
        mAdapter = ListChannelAdapter(this::joinChannel, this::showPopupMenuDelete)
    }

    private fun initAdapter() {
        mAdapter.setMContext(requireActivity())
        // initAdapter is also called from the update and delete fallbacks, and without this
        // removal each call would add another 8dp spacing.
        if (itemDecoration != null) {
            view!!.findViewById<RecyclerView>(R.id.mChannelListRecyclerView).removeItemDecoration(itemDecoration!!)
            itemDecoration = null
        }
        itemDecoration = RecyclerViewItemDecoration(CommonUtil.dpToPx(activity!!, 8f))
        view!!.findViewById<RecyclerView>(R.id.mChannelListRecyclerView).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(requireActivity())
            addItemDecoration(itemDecoration!!)
        }
        view!!.findViewById<RecyclerView>(R.id.mChannelListRecyclerView).setHasFixedSize(true)
    }

    private fun joinChannel(channel: MChannelItem) {
        // TextUtils.isEmpty is true for both null and "", so a channel without an id opens
        // nothing.
        if (!TextUtils.isEmpty(channel.mChannelId)) {
            UserMessageActivity.startWithChannelID(requireActivity(),channel.mChannelId, true)

        }
    }

    override fun loadData(pullToRefresh: Boolean) {
        if (presenter != null) {
            showLoading()
            // For the same owner and class, ViewModelProviders returns the existing instance, so
            // reset() clears the paging state that the presenter reuses.
            viewModel = ViewModelProviders.of(this).get(ChannelViewModelChannel::class.java)
            viewModel.reset()
            createPresenter()
            // Clearing the adapter first keeps old rows from showing while the first page reloads.
            mAdapter.submitList(null)
            presenter.loadDataUsingPaging()
        }
    }

    override fun loadDataSuccess(items: PagedList<MChannelItem>?) {
        hideLoading()
        Timber.d("loadDataSuccess: ${items?.size}")
        mAdapter.submitList(items)
    }

    override fun setData(data: MChannelItem?) {

    }

    override fun isSubFragment(): Boolean {
        return false
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun createPresenter(): ListChannelViewPresenter {
        return ListChannelViewPresenter(mContext, this, viewModel)
    }

    override fun getFragmentTag(): String {
        return ListChannelViewFragment::class.java.simpleName
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?: ""
    }

    override fun showEmptyView() {
        hideLoading()
        // Only an absent or empty list shows the placeholder; if rows are already shown, they stay
        // visible.
        if(mAdapter.currentList == null || mAdapter.currentList!= null && mAdapter.currentList!!.size == 0){
            mAdapter.submitList(null)
            rlNoChannel.visibility = View.VISIBLE
            imgIconNoChannel.setImageResource(R.drawable.message_pharma_icon_3x)
        }
    }

    override fun notifyDeleteChatChannelSuccess(okMessage: OKMessage?, mChannel: String) {
        deleteItem(mChannel)
    }

    override fun getChatAdminUnreadSuccess(mchMemberUnread: MCHMemberUnread?) {
        val number = mchMemberUnread?.data?.unreadCount
        // For example, unreadCount 5 stores 5, while -2 or a missing body stores 0.
        if(number!= null  && number > 0){
            chatV2UnreadNumber = number
        }else{
            chatV2UnreadNumber = 0
        }
    }

    override fun getChatAdminUnreadError(throwable: Throwable?) {

    }

    override fun showContent() {
        super.showContent()
        hideLoading()
        // Hides the empty-state placeholder that showEmptyView may have shown.
        rlNoChannel.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showIconShoppingCart(true)
        (activity as NavigationActivity).showTabbarBottom(true)
        if (activity is NavigationActivity){
            (activity as NavigationActivity).checkShowChatGuestSupport()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A failure to unregister is logged and not rethrown, so onDestroy always completes.
            EventBus.getDefault().unregister(this)
        }catch (e: Exception){
            Timber.e(e)
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handler can touch the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatNotificationEvent(event: ChatNotificationEvent?) {
        Timber.d("onChatNotificationEvent")
        // With the view destroyed, onViewCreated reloads the whole list when it comes back.
        if (view == null) return
        if (event != null){
            event.chatNotificationMessage?.let {
                updateItem(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteChatNotificationEvent(event: DeleteChannelNotificationEvent?){
        Timber.d("onDeleteChatNotificationEvent")
        if (view == null) return
        if(event != null){
            deleteItem(event.getmChannelId())

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncChatStatusEvent(event: SyncChatStatusEvent?) {
        if (view == null) return
        // A status sync throws away the current pages and reloads from the first one.
        loadData(true)
    }

    private fun updateAtItem(mChatMessageDataItemDetail: MChatMessageDataItemDetail) {
        // Scans the current list in order for the channel; for [A,B,C] and a message for B, index
        // becomes 1.
        var index = -1
        for (i in 0 until mAdapter.itemCount) {
            val item = mAdapter.currentList?.get(i)
            if (item?.mChannelId == mChatMessageDataItemDetail.mChannelId) {
                index = i
                break
            }
        }
        if (index < 0) {
            // If the channel is not in the loaded pages, the pages are fetched again.
            presenter.loadDataUsingPaging()
        } else {
            // Only the top row gets a targeted change notice with the message prepended; any other
            // position redraws the whole list without moving the row.
            if (index == 0) {
                val item = mAdapter.currentList?.get(index)
                if (item != null) {
                    if (item.messages == null) {
                        item.messages = ArrayList()
                    }
                    item.messages.add(0,mChatMessageDataItemDetail)
                }
                mAdapter.notifyItemChanged(index)
            } else {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showPopupMenuDelete(v: View, channel: MChannelItem) {
        val popup = PopupMenu(activity!!, v)
        popup.inflate(R.menu.channel_menu)
        // Returning true marks the click as handled; Cancel just lets the menu close.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_history_cancel -> {
                    true
                }

                R.id.menu_history_delete -> {
                    showPopupConfirmDeleteChannel(channel)
                    return@setOnMenuItemClickListener true
                }

                else -> return@setOnMenuItemClickListener false
            }
        }
        popup.show()
    }

    private fun showPopupConfirmDeleteChannel(channel: MChannelItem) {
        val mBuilder = AlertDialog.Builder(activity)
        val mView = layoutInflater.inflate(R.layout.popup_delete_confirm, null)
        mBuilder.setView(mView)
        mView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent))
        mView.tvTitle.text = activity?.getString(R.string.confirm_delete_channel)
        mView.tvContent.visibility = View.GONE

        mView.btn_notYes.setOnClickListener {
            dialog!!.dismiss()
        }
        mView.btn_yes.setOnClickListener {
            dialog!!.dismiss()
            // This reads the id of the nested channel object, not channel.mChannelId, which the
            // list lookups match against.
            if (channel.channel.mChannelId != null){
                // On success the presenter calls notifyDeleteChatChannelSuccess, which removes the
                // row through deleteItem.
                presenter.deleteChannelChat(channel.channel.mChannelId!!)
            }
        }
        dialog = mBuilder.create().apply {
            // With cancel disabled, only the two buttons or a DissmissConfirmDeleteEvent can close
            // the dialog.
            setCancelable(false)
        }

        dialog?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDissmissConfirmDeleteEvent(event: DissmissConfirmDeleteEvent?){
        // Setting dialog to null afterwards makes a second event a no-op; a failed dismiss is only
        // logged.
        try {
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
        }catch (e: Exception){
            Timber.e(e)
        }
    }

    private fun updateItem(chatMessageDataItemDetail: MChatMessageDataItemDetail) {
        try {
            // With nothing loaded there is no row to move, so the list is rebuilt from the server
            // instead.
            if(mAdapter.currentList == null || mAdapter.currentList != null && mAdapter.currentList?.size == 0){
                initAdapter()
                loadData(true)
                return
            }

            //find update record
            val item = mAdapter.currentList!!.filter { it.mChannelId == chatMessageDataItemDetail.mChannelId }.firstOrNull()
            // A message for a channel outside the loaded pages also triggers a full reload.
            if(item == null){
                initAdapter()
                loadData(true)
                return
            }
            if (item.messages == null) {
                item.messages = ArrayList()
            }

            // The edit goes into a copy because a submitted PagedList is not modified in place
            // here.
            val oldList = mAdapter.currentList?.toMutableList() as ArrayList<MChannelItem>
            //update the record and move it to the start of the list
            val indexOf = mAdapter.currentList?.indexOf(item) ?: return
            item.messages.add(0,chatMessageDataItemDetail)

            // For example, with [A,B,C] and a message for C, indexOf is 2 and the new list is
            // [C,A,B]; for A at 0, the order stays the same and only A's messages change.
            if(indexOf > 0){
                oldList.removeAt(indexOf)
                oldList.add(0,item)
            }

            // The edited copy becomes a new PagedList so that submitList accepts it as a
            // replacement.
            val newPageList = ValrovikChatManager.Singletons.getInstance().convertArrayListToPageList(oldList)
            mAdapter.submitList(newPageList)

            mAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            Timber.e(e)
            initAdapter()
            loadData(true)
        }
    }

    private fun deleteItem(chatMessageDataItemDetail: String) {
        try {
            if(mAdapter.currentList == null || mAdapter.currentList != null && mAdapter.currentList?.size == 0){
                initAdapter()
                loadData(true)
                return
            }

            // When the last row is deleted, the list reloads, so the empty placeholder comes from
            // the normal load path.
            if(mAdapter.currentList!= null && mAdapter.currentList!!.size == 1){
                initAdapter()
                loadData(true)
                return
            }

            //remove item from list and reloadUI
            val oldList = mAdapter.currentList?.toMutableList() as ArrayList<MChannelItem>

            //find the record to delete
            val item = mAdapter.currentList!!.filter { it.mChannelId == chatMessageDataItemDetail }.firstOrNull()

            // For [A,B,C] and id B, index 1 is removed, leaving [A,C]; an id that is not found
            // gives index -1, removeAt throws, and the catch reloads.
            oldList.removeAt(mAdapter.currentList!!.indexOf(item))
            val newPageList = ValrovikChatManager.Singletons.getInstance().convertArrayListToPageList(oldList)
            mAdapter.submitList(newPageList)

            mAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            Timber.e(e)
            initAdapter()
            loadData(true)
        }
    }
}
