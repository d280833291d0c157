/*
 * Keeps the user's last-read marker for one chat channel up to date while the app is in use.
 * startCountDown records the channel and sends an update at once. If the app is in the foreground,
 * it also arms a three-minute one-shot timer. Each successful update re-arms the timer, and each
 * finish sends the next update. So the loop runs update, wait, update until stopCountDown cancels
 * it or a request fails. The timer lives in the companion and is shared process-wide, and the
 * in-flight request is tracked so that cancelling also drops it.
 */
package xyz.valrovik.user.backgroundjob

import android.os.CountDownTimer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import xyz.valrovik.common.Foreground
import xyz.valrovik.common.dataservice.ChatV2Service
import xyz.valrovik.common.events.TokenExpiredEvent
import xyz.valrovik.common.events.UpdateMemberStatusEvent
import xyz.valrovik.common.medigochat.CONNECT_STATUS
import xyz.valrovik.common.medigochat.ValrovikChatManager
import xyz.valrovik.common.models.medigochat.MCHDataResponse
import xyz.valrovik.common.models.medigochat.request.UpdateChannelMemberRead
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.utility.util.DateFormatUtil

class HandlePostLatestUpdateV2 {
    /**
     * Channel whose read marker is sent; null or empty makes updateLatestChannelMessageRead return
     * without a request.
     */
    var channelId: String?
    var timeDelay: Long

    companion object {
        /**
         * A single timer slot for the whole process, so arming a new timer must cancel whatever is
         * stored here first.
         */
        var countDownTimer: CountDownTimer? = null

        val instance = HandlePostLatestUpdateV2()
    }

    fun getInstance(): HandlePostLatestUpdateV2 {
        return instance
    }


    init {
        // Must run before any request, since dataManager, compositeSubscription and chatService
        // are lateinit and filled by this call.
        App.getAppComponent().inject(this)
        channelId = ""
        timeDelay = 3 * 60000L
    }

    fun startCountDown(channelId: String) {
        this.channelId = channelId
        cancelCountDownTimer()
        // 3 * 60 * 1000 = 180000 ms, the same value init sets.
        timeDelay = 3 * 60 * 1000L
        updateLatestChannelMessageRead()
        val block = Foreground.get()
        if (block.isForeground) {
            // The success callback of the update above also calls countDownRequest; because that
            // cancels the stored timer before storing its own, only one timer is left counting.
            countDownRequest(timeDelay)
        }
    }

    fun stopCountDown() {
        cancelCountDownTimer()
    }

    /*** count down timer and check every "timeCountDown" */
    private fun countDownRequest(timeCountDown: Long) {
        // The tick interval equals the total, so onTick has nothing to do and only onFinish fires,
        // once, after timeCountDown ms.
        val timer = object : CountDownTimer(timeCountDown, timeCountDown) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                try {
                    Timber.d("onFinish")
                    cancelCountDownTimer()
                    // Posted sticky so a subscriber that registers later still receives the most
                    // recent event.
                    EventBus.getDefault().postSticky(UpdateMemberStatusEvent())
                    updateLatestChannelMessageRead()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        countDownTimer?.cancel()
        countDownTimer = timer
        timer.start()
    }

    private var pendingUpdate: Disposable? = null

    private fun cancelCountDownTimer() {
        // CompositeDisposable.remove also disposes the request, so a response arriving after a
        // stop cannot reach the success handler and re-arm the timer.
        pendingUpdate?.let { compositeSubscription.remove(it) }
        pendingUpdate = null
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    fun updateLatestChannelMessageRead() {
        // Without a channel, or while the chat is not connected, no request is sent.
        if (channelId.isNullOrEmpty() || ValrovikChatManager.Singletons.getInstance()
                .checkConnectionStatus() != CONNECT_STATUS.CONNECTED
        ) {
            return
        }
        var body = UpdateChannelMemberRead()
        // The read marker is the current time in the format DateFormatUtil produces, not a message
        // index.
        body.LastReadIndex = DateFormatUtil.getCurrentDateTImeFormatZ()
        val subscribe: Disposable = chatService.updateLastestRead(dataManager.valrovikToken, channelId!!, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                hanleUpdateLatestSuccess(response)
            }, { error ->
                hanleUpdateLatestError(error)
            });
        compositeSubscription.add(subscribe)
        pendingUpdate = subscribe
    }

    /* their last read update successfully */
    private fun hanleUpdateLatestSuccess(response: MCHDataResponse){
        Timber.d(response.message)
        countDownRequest(timeDelay)
    }

    /**
     * The timer is not re-armed here, so after a failed request the loop stays idle until
     * startCountDown runs again. A 403 from handleChatError is reported as an expired token.
     */
    private fun hanleUpdateLatestError(error: Throwable){
        Timber.e(error)
        val chErrorCode = ValrovikChatManager.Singletons.getInstance().handleChatError(error)
        when(chErrorCode) {
            403 ->{
                EventBus.getDefault().postSticky(TokenExpiredEvent())
            }
        }
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var chatService: ChatV2Service
}
