package xyz.valrovik.user.ui.chat.channel

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import xyz.valrovik.common.api.ChatApi
import xyz.valrovik.common.api.ChatV2Api
import xyz.valrovik.common.models.medigochat.MChannelItem
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.paging.ChannelDataSourceChannel
import xyz.valrovik.user.models.paging.ChannelViewModelChannel
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.base.BaseChannelPagingListPresenter

/**
 * Presenter of the chat channel list: pages come from the view model's paged list (chat v1
 * channels of the user), a channel is deleted through the API.
 */
class ListChannelViewPresenter(
    private val context: Context,
    private val owner: LifecycleOwner,
    private val viewModel: ChannelViewModelChannel
) : BaseChannelPagingListPresenter<MChannelItem, ChannelDataSourceChannel, ListChannelView>() {

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var chatApi: ChatApi

    @Inject
    lateinit var chatV2Api: ChatV2Api

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Constructor properties are assigned before this block, and injection happens before any
     * method can run.
     */
    init {
        App.getAppComponent().inject(this)
    }

    override fun loadDataUsingPaging() {
        // Pages come from viewModel, observed with owner.
        fetchData(owner, viewModel)
    }

    fun deleteChannelChat(channelId: String) {
        // Both outcomes hide the loading indicator again.
        showLoading()
        val subscription = userService.deleteChannelChat(dataManager.accessToken, channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ okMessage: OKMessage ->
                hideLoading()
                // Success is delivered only while a view is attached. The channelId is passed back
                // so the view knows which row to remove.
                if (isViewAttached) {
                    view?.notifyDeleteChatChannelSuccess(okMessage, channelId)
                }
            }, { throwable: Throwable ->
                hideLoading()
                showError(throwable, false)
            })
        compositeSubscription.add(subscription)
    }
}
