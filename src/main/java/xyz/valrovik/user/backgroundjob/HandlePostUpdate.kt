/*
 * Periodically reports the user's presence to the chat service by upserting a member record
 * stamped with the current time. startCountDown sends one report at once and, in the foreground,
 * arms a five-minute one-shot timer. Every response, success or failure, re-arms the timer while
 * isPolling is true, and each finish sends the next report. stopCountDown clears isPolling and
 * cancels the shared timer. A reply still in flight then finds the flag off and does not restart
 * the loop.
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
import xyz.valrovik.common.dataservice.ChatService
import xyz.valrovik.common.events.TokenExpiredEvent
import xyz.valrovik.common.medigochat.ValrovikChatManager
import xyz.valrovik.common.models.medigochat.CHUpsetMemberBody
import xyz.valrovik.common.models.medigochat.MCHUpsetMember
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.utility.util.DateFormatUtil

class HandlePostUpdate {
    private var timeDelay: Long
    /**
     * Guards both response callbacks: only while true do they schedule the next report.
     */
    private var isPolling = false

    companion object {
        var countDownTimer: CountDownTimer? = null

        val instance = HandlePostUpdate()
    }

    fun getInstance(): HandlePostUpdate {
        return instance
    }

    init {
        App.getAppComponent().inject(this);
        // 30000 ms is only the starting value; startCountDown replaces it with 300000 ms before
        // any timer is armed.
        timeDelay = 30 * 1000L; //count in 30 sec each time
    }

    fun startCountDown() {
        cancelCountDownTimer()
        isPolling = true
        timeDelay = 5 * 60 * 1000L //count in 5 min each time
        poshUpdate()
        val block = Foreground.get()
        if (block.isForeground) {
            countDownRequest(timeDelay)
        }
    }

    fun stopCountDown() {
        isPolling = false
        cancelCountDownTimer()
    }

    /*** count down timer and check every "timeCountDown" */
    private fun countDownRequest(timeCountDown: Long) {
        // The tick interval equals the total, so the timer only reaches onFinish, once, after
        // timeCountDown ms.
        val timer = object : CountDownTimer(timeCountDown, timeCountDown) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                try {
                    Timber.d("onFinish")
                    poshUpdate()
                    // poshUpdate is asynchronous and its callback is delivered on the main thread,
                    // so it runs after this cancel and arms a fresh timer.
                    cancelCountDownTimer()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        // Clears the timer held in the companion so that only one is ever counting.
        cancelCountDownTimer()
        countDownTimer = timer
        timer.start()
    }

    private fun cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private fun poshUpdate() {
        var accessToken = dataManager.accessToken
        // Without an access token nothing is sent, and since no callback follows, the loop stops
        // here until startCountDown is called again.
        if (accessToken.isNullOrEmpty()) {
            return
        }
        var execution_id = dataManager.medigodentity
        var datetime = DateFormatUtil.getCurrentDateTImeFormatZ()

        var body = CHUpsetMemberBody(execution_id, datetime)

        // The access token is only checked above; the request itself is authorised with
        // valrovikToken.
        val subscribe: Disposable = chatService.upsetMember(dataManager.valrovikToken, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handleMessageChannelSuccess(response)
            }, { error ->
                handleMessageChannelFail(error)
            });

        compositeSubscription.add(subscribe)
    }

    private fun handleMessageChannelSuccess(mchMemberStatus: MCHUpsetMember){
        if (isPolling) {
            countDownRequest(timeDelay)
        }
    }

    private fun handleMessageChannelFail(error: Throwable){
        if (isPolling) {
            // Failures also re-arm the timer, so an error only delays the next report by
            // timeDelay. A 403 additionally posts a sticky token-expired event.
            countDownRequest(timeDelay)
        }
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
    lateinit var chatService: ChatService
}
