/*
 * Fetches the learn-more HTML on an IO thread and delivers it on the main thread to the attached
 * view. Dependencies are injected in init, so they are ready before loadData can run. Each request
 * is added to the injected CompositeDisposable. Results that arrive after the view has detached
 * are dropped by both handlers.
 */
package xyz.valrovik.user.ui.doctor.covidlearnmore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import xyz.valrovik.common.models.error.Details
import xyz.valrovik.common.ui.base.BasePresenter
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.ui.doctor.covidlearnmore.data.ContentHtml

class CovidLearnMorePresenter(var activity: CovidLearnMoreActivity) :
    BasePresenter<CovibLearnMoreInfoView>() {
    @Inject
    lateinit var compositeSubscription: CompositeDisposable
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var userService: UserService

    init {
        App.getAppComponent().inject(this)
    }

    fun loadData() {
        // showLoading runs when the request is subscribed; the success and error handlers each
        // call hideLoading.
        compositeSubscription.add(
            userService.getLearnMoreInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showLoading() }
                .subscribe({
                    handleSuccess(it)
                }, {
                    handleError(it)
                })
        )
    }

    private fun handleError(throwable: Throwable) {
        if (isViewAttached()) {
            view?.hideLoading()
            // API errors are passed to DataManager with the activity as context; if DataManager
            // invokes the callback, it shows the error on the view with a new Details.
            dataManager.handleApiError(activity, throwable, object : DataManager.ApiError {
                override fun handleError(e: Throwable) {
                    view?.showError(e, Details())
                }

            })
        }
    }

    private fun handleSuccess(data: ContentHtml) {
        if (isViewAttached()) {
            view?.hideLoading()
            view?.setData(data)
        }
    }
}
