/*
 * Fetches a consultation detail and hands it to a MedicalRecordView. The init block injects the
 * service, data manager and disposable container from App's component. getConsultationDetail sends
 * the request with the stored access token on the io scheduler, delivers the result on the main
 * thread to the view's fillInData, and keeps the subscription in the shared CompositeDisposable.
 */
package xyz.valrovik.user.ui.doctor.historydetail

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService

class MedicalRecordPresenter : MvpBasePresenter<MedicalRecordView>() {

    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var dataManager: DataManager

    init {
        App.getAppComponent().inject(this)
    }

    fun getConsultationDetail(reqId: Int) {
        // reqId is widened to Long for the service call. If the view has detached before the
        // result arrives, view is null and the result is dropped.
        val subscription = userService.getConsultationDetail(reqId.toLong(), dataManager.accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ t ->
                    view?.fillInData(t)
                }) { t ->
                    // errors are ignored
                }
        compositeSubscription.add(subscription)
    }
}
