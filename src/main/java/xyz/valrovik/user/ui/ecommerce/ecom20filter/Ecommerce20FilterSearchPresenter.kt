/*
 * Presenter for the filter-search screen whose fields are filled from the application's Dagger
 * component when it is built. Its only behaviour is forwarding loading state to the attached view.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService

class Ecommerce20FilterSearchPresenter(private val context: Context, private val owner: LifecycleOwner) :
    MvpBasePresenter<Ecommerce20FilterSearchView>() {

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var userService: UserService

    init {
        // Injection runs in init, so the lateinit fields are set before any other member runs.
        App.getAppComponent().inject(this)
    }

    private fun showLoading() {
        // view is null while no view is attached, so calls then do nothing.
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
