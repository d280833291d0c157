/*
 * Presenter for the user point screen that injects its service, disposable container and
 * DataManager from the app component in init, so they are ready once construction ends. Each
 * helper first checks getView() for null, because the Mosby view may be detached, and reports to
 * the view only when one is attached.
 */
package xyz.valrovik.user.ui.ecommerce.userpoint

import android.content.Context

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.ui.home.model.UserCurrentRequest

class UserPointPresenter(private val context: Context) : MvpBasePresenter<UserPointView>() {

    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var dataManager: DataManager
    init {
        App.getAppComponent().inject(this)
    }

    private fun fetchCurrentUserStatusAsyncSuccess(userCurrentRequest: UserCurrentRequest?) {
        if (getView() != null) {
            getView()!!.hideLoading()
            // Only a medical request that has both an id and a geo point saves anything. A
            // consultation-only request passes this check but saves no coordinates.
            if (userCurrentRequest?.consultationRequest != null || userCurrentRequest?.medicalRequest != null) {
                userCurrentRequest?.medicalRequest?.let {
                    if (it.mId != null && it.mGeoPoint != null) {
                        dataManager.saveShipLat(it.mGeoPoint!!.lat.toString())
                        dataManager.saveShipLng(it.mGeoPoint!!.lng.toString())
                    }
                }
            }
        }
    }





    private fun handleError(throwable: Throwable?) {
        if (getView() != null) {
            getView()!!.hideLoading()
            // The callback reads view again with a null-safe call, because the view can detach
            // before DataManager invokes it.
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(e: Throwable?) {
                    view?.requestFail(e)
                }

            })
        }

    }

    private fun showLoading() {
        if (getView() != null) {
            getView()!!.showLoading()
        }
    }

    private fun hideLoading() {
        if (getView() != null) {
            getView()!!.hideLoading()
        }
    }
}
