/*
 * Loads three kinds of pharmacy lists (reorder history, suggestions and discounts) for a pharmacy
 * history screen and hands each result to the attached PharmacyHistoryView. Each public request
 * method shows loading, calls UserService with the stored access token and the given JSON body,
 * and adds the subscription to compositeSubscription. Results and errors come back on the main
 * thread, where a private success handler hides loading and forwards the list, or handleError
 * passes the failure through DataManager.handleApiError. The three dependencies are injected from
 * the app component during construction. Every callback checks getView() first, so results that
 * arrive with no view attached are dropped.
 */
package xyz.valrovik.user.ui.pharmacyhistory

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.paging.ecommercesearch.EcommerceSearchDataSourceChannel
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListPresenter

class PharmacyHistoryPagePresenter(private val context: Context, private val owner: LifecycleOwner)
    : BaseEcommerceSearchPagingListPresenter<ProductSearchModel, EcommerceSearchDataSourceChannel, PharmacyHistoryView>() {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var userService: UserService


    init {
        // Fills the three lateinit fields during construction, before any request method can read
        // them.
        App.getAppComponent().inject(this)

    }

    override fun showLoading() {
        if (getView() != null)
            getView()!!.showLoading()
    }

    override fun hideLoading() {
        if (getView() != null)
            getView()!!.hideLoading()
    }

    override fun loadDataUsingPaging() {

    }

    fun getPharmacyReoderHistory(
            jsonElement: JsonElement) {
        val accessToken: String = dataManager.accessToken
        // A null or empty token ends the call before showLoading, so no spinner appears and the
        // view receives neither a result nor an error.
        if (dataManager.accessToken.isNullOrEmpty())
            return

        showLoading()

        val reorderPharmacyObservable: Observable<ArrayList<PharmacyData>> = userService.getPharmacyReoderHistory(accessToken, dataManager.userId, jsonElement)
        // The request runs on an IO thread and its result is delivered on the main thread, where
        // the view can be updated.
        compositeSubscription.add(reorderPharmacyObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getPharmacyReoderHistorySucess, this::handleError))
    }

    /**
     * Hides loading before handing the list to the view, passing it on as received, so an empty
     * list reaches the view unchanged.
     */
    private fun getPharmacyReoderHistorySucess(pharmacies: ArrayList<PharmacyData>) {
        hideLoading()
        if (getView() != null)
            getView()?.getPharmacyReoderHistorySucess(pharmacies);
    }

    fun getPharmacySuggestList(
            jsonElement: JsonElement
    ) {
        val accessToken: String = dataManager.accessToken

        showLoading()

        val reorderMedicineFavoritePharmacyObservable: Observable<ArrayList<PharmacyData>> = userService.getPharmacySuggestList(accessToken, jsonElement)
        compositeSubscription.add(reorderMedicineFavoritePharmacyObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getPharmacySuggestListSucess, this::handleError))

    }

    private fun getPharmacySuggestListSucess(pharmacies: ArrayList<PharmacyData>) {
        hideLoading()
        if (getView() != null)
            getView()?.getPharmacySuggestListSucess(pharmacies);
    }

    fun getPharmacyDiscountList(
            jsonElement: JsonElement
    ) {
        val accessToken: String = dataManager.accessToken

        showLoading()

        val pharmacyNearByObservable: Observable<ArrayList<PharmacyData>> = userService.getPharmacyDiscountList(accessToken, jsonElement)
        compositeSubscription.add(pharmacyNearByObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getPharmacyDiscountListSucess, this::handleError))
    }

    private fun getPharmacyDiscountListSucess(pharmacies: ArrayList<PharmacyData>) {
        hideLoading()
        if (getView() != null)
            getView()?.getPharmacyDiscountListSucess(pharmacies)
    }

    /**
     * Does nothing unless a view is attached; otherwise it hides loading and lets
     * DataManager.handleApiError decide, and its callback reaches requestFail only if the view is
     * still attached.
     */
    private fun handleError(throwable: Throwable) {
        if (getView() != null) {
            getView()!!.hideLoading()
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(e: Throwable) {
                    if (getView() != null)
                        getView()?.requestFail(e)
                }
            })
        }
    }
}
