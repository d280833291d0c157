/*
 * Runs the reward-point screen. It fetches a reward report and posts reward data through
 * UserService on an IO thread, then delivers the results on the main thread to the attached
 * RewardPointView. Each request's disposable goes into the injected CompositeDisposable. Every
 * handler checks that a view is still attached before it hides loading or passes results on.
 * Report errors go through DataManager.handleApiError, but post errors go straight to the view.
 */
package xyz.valrovik.user.ui.ecommerce.rewardpoint

import android.content.Context

import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import xyz.valrovik.common.models.rewardpoint.RewardPointReportModel
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.responses.OKMessage

class RewardPointPresenter(private val context: Context) : MvpBasePresenter<RewardPointView>() {
    @Inject
    lateinit var compositeSubscription: CompositeDisposable
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var userService: UserService

    /**
     * Injection runs at construction, so the lateinit fields are set before any method can use
     * them.
     */
    init {
        App.getAppComponent().inject(this)
    }

    /**
     * No request is made when no view is attached or when the access token is null or empty.
     * Loading is shown before the token check.
     */
    fun getRewardPointReport() {
        if (view != null) {
            view!!.showLoading()
            if (!dataManager.accessToken.isNullOrEmpty()) {
                val subscription = userService.getChatReward(dataManager.accessToken, dataManager.userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ handleGetRewardSuccess(it) }, { handleError(it) })
                compositeSubscription.add(subscription)
            }
        }
    }

    private fun handleGetRewardSuccess(response: RewardPointReportModel) {
        if (view != null) {
            hideLoading()
            view?.getUserPointReportSuccess(response)
        }
    }

    private fun handleError(throwable: Throwable) {
        if (view != null) {
            hideLoading()
            // DataManager receives the context and an ApiError callback whose handleError passes
            // the throwable on to the view's requestFail.
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(throwable: Throwable) {
                    view?.requestFail(throwable)
                }
            })
        }
    }

    /**
     * Unlike getRewardPointReport, this does not check for a view or a token before sending. The
     * JSON body is passed through as given.
     */
    fun postRewardPoint(jsonElementBody: JsonElement) {
        Timber.e("postRewardPoint: $jsonElementBody")
        showLoading()
        val disposable = userService.postChatReward(
                dataManager.accessToken,
                dataManager.userId,
                jsonElementBody
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { data: OKMessage -> handlePostRewardPointSuccess(data) }, Consumer { throwable: Throwable -> handlePostRewardPointError(throwable) })
        compositeSubscription.add(disposable)
    }

    /**
     * This is the only handler that also puts the view into its content state, before handing over
     * the response.
     */
    private fun handlePostRewardPointSuccess(searchRXModel: OKMessage?) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.postRewardPointSuccess(searchRXModel)
        }
    }

    /**
     * Post failures skip DataManager.handleApiError and reach the view unchanged.
     */
    private fun handlePostRewardPointError(throwable: Throwable?) {
        if (view != null) {
            view!!.hideLoading()
            view!!.postRewardPointError(throwable)
        }
    }

    /**
     * Both helpers do nothing when the view has been detached.
     */
    private fun showLoading() {
        if (view != null) {
            view!!.showLoading()
        }
    }

    private fun hideLoading() {
        if (view != null) {
            view!!.hideLoading()
        }
    }
}
