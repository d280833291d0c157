/*
 * Declares the presenter's callbacks: one success method for each pharmacy list request, each
 * receiving the returned PharmacyData list, plus requestFail for errors forwarded from the API
 * error handler.
 */
package xyz.valrovik.user.ui.pharmacyhistory

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface PharmacyHistoryView :
        BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun getPharmacyReoderHistorySucess(pharmacies: ArrayList<PharmacyData>)
    fun getPharmacySuggestListSucess(pharmacies: ArrayList<PharmacyData>)
    fun getPharmacyDiscountListSucess(pharmacies: ArrayList<PharmacyData>)
    fun requestFail(e: Throwable)
}
