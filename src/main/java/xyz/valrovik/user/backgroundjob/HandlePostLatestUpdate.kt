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
import xyz.valrovik.common.dataservice.ChatService
import xyz.valrovik.common.events.TokenExpiredEvent
import xyz.valrovik.common.events.UpdateMemberStatusEvent
import xyz.valrovik.common.medigochat.ValrovikChatManager
import xyz.valrovik.common.models.medigochat.MCHDataResponse
import xyz.valrovik.common.models.medigochat.request.UpdateChannelMemberRead
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * Chat v1 counterpart of HandlePostLatestUpdateV2: while a chat is open, marks it read for the
 * member now and then every few minutes while the app is in the foreground.
 */
class HandlePostLatestUpdate {
    var memberId: String?
    var channelId: String?
    var timeDelay: Long
    private var latestReadRequest: Disposable? = null

    companion object {
        /**
         * In the companion, so one timer is shared; it is cancelled before each new one, so at
         * most one is pending.
         */
        var countDownTimer: CountDownTimer? = null

        val instance = HandlePostLatestUpdate()
    }

    init {
        // Injection runs before anything else; the lateinit services are used only when a mark is
        // sent.
        App.getAppComponent().inject(this)
        memberId = ""
        channelId = ""
        // 3 × 60000 ms = 180000 ms, three minutes between marks.
        timeDelay = 3 * 60000L
    }

    fun startCountDown(memberId: String?, channelId: String?) {
        this.memberId = memberId
        this.channelId = channelId
        // Cancelling first stops a timer left from an earlier chat from firing for this one.
        cancelCountDownTimer()
        updateLatestChannelMessageRead()
    }

    fun stopCountDown() {
        cancelCountDownTimer()
        // CompositeDisposable.remove also disposes, so a reply still in flight is dropped and
        // schedules no further timer.
        latestReadRequest?.let { compositeSubscription.remove(it) }
        latestReadRequest = null
    }

    private fun countDownRequest(timeCountDown: Long) {
        // The interval equals the total, so onTick does nothing and only onFinish matters.
        val timer = object : CountDownTimer(timeCountDown, timeCountDown) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                try {
                    cancelCountDownTimer()
                    // Posted sticky, so a subscriber that registers later still receives the last
                    // one.
                    EventBus.getDefault().postSticky(UpdateMemberStatusEvent())
                    updateLatestChannelMessageRead()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        countDownTimer = timer
        timer.start()
    }

    private fun cancelCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * The read mark is kept per member of a channel, so nothing is sent without both.
     */
    fun updateLatestChannelMessageRead() {
        val channel = channelId
        val member = memberId
        // Empty ids, as set in init, count the same as null.
        if (channel.isNullOrEmpty() || member.isNullOrEmpty()) {
            return
        }
        val body = UpdateChannelMemberRead()
        // The read mark is the current time as text.
        body.mLastReadIndex = DateFormatUtil.getCurrentDateTImeFormatZ()
        val subscribe: Disposable = chatService.updateLastestRead(dataManager.valrovikToken, channel, member, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                hanleUpdateLatestSuccess(response)
            }, { error ->
                hanleUpdateLatestError(error)
            })
        latestReadRequest = subscribe
        // Kept in the composite so it can be disposed with the other subscriptions.
        compositeSubscription.add(subscribe)
    }

    private fun hanleUpdateLatestSuccess(response: MCHDataResponse) {
        Timber.d(response.message)
        // The next mark goes out only while the app is in the foreground.
        cancelCountDownTimer()
        // A success while in the background ends the cycle; only a later startCountDown or
        // updateLatestChannelMessageRead starts it again.
        if (Foreground.get().isForeground) {
            countDownRequest(timeDelay)
        }
    }

    private fun hanleUpdateLatestError(error: Throwable) {
        Timber.e(error)
        // Only 403 is acted on, by posting a sticky TokenExpiredEvent; any error schedules no
        // timer, so the cycle stops.
        when (ValrovikChatManager.Singletons.getInstance().handleChatError(error)) {
            403 -> EventBus.getDefault().postSticky(TokenExpiredEvent())
        }
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var chatService: ChatService
}
