/*
 * A Mosby presenter for the filter screen, with its dependencies injected from the app component
 * in init. It can build a product-detail request body that filters by one id and sorts by distance
 * from the user's current position. It also passes API errors back to the attached view's
 * requestFail.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import javax.inject.Inject

import xyz.valrovik.common.models.ecommerce.body.BoolClass
import xyz.valrovik.common.models.ecommerce.body.FilterClass
import xyz.valrovik.common.models.ecommerce.body.Geodistance
import xyz.valrovik.common.models.ecommerce.body.MGeoPointClass
import xyz.valrovik.common.models.ecommerce.body.ProductDetailBody
import xyz.valrovik.common.models.ecommerce.body.SortClass
import xyz.valrovik.common.models.ecommerce.body.Term
import xyz.valrovik.common.models.ecommerce.body.mProductId
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService

class Ecommerce20FilterPresenter(private val context: Context, private val owner: LifecycleOwner) : MvpBasePresenter<Ecommerce20FilterView>() {
    /**
     * Filled by the inject call in init, which runs during construction.
     */
    @Inject
    lateinit var compositeSubscription: CompositeDisposable
    @Inject
    lateinit var userService: UserService
    @Inject
    lateinit var dataManager: DataManager

    /**
     * When bSearchByProduct is true, the term uses paramId as a string id. Otherwise paramId is
     * parsed as a Long into the second slot, so "123" with false gives mProductId(null, 123). A
     * non-numeric paramId then throws NumberFormatException.
     */
    private fun createBody(paramId: String, bSearchByProduct: Boolean): ProductDetailBody {
        val productID = mProductId(paramId.toString(), null)
        val pharmacyID = if (bSearchByProduct) productID else mProductId(null, paramId.toLong())
        val lstTerm: ArrayList<Term> = ArrayList()
        val term = Term(pharmacyID)
        lstTerm.add(term)
        val fc = FilterClass(lstTerm)
        val bc = BoolClass(fc)
        val currentLatLng = dataManager.getCurrentLatLng()
        val mgpc = MGeoPointClass(currentLatLng.latitude, currentLatLng.longitude)
        // Sorts ascending by distance in km from the current location, so the nearest result comes
        // first.
        val geodistance = Geodistance(null, mgpc, "asc", "km", "min", "plane")
        val sc = SortClass(geodistance)

        return ProductDetailBody(bc, sc)
    }

    /**
     * Does nothing when no view is attached. Otherwise it hides loading and lets DataManager
     * handle the error, and its callback forwards the throwable to requestFail.
     */
    private fun handleError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(throwable: Throwable) {
                    // The view is checked again here because it is read again inside the callback.
                    view?.requestFail(throwable)
                }
            })
        }
    }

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

    init {
        App.getAppComponent().inject(this)
    }
}
