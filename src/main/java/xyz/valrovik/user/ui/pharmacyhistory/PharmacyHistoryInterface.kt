package xyz.valrovik.user.ui.pharmacyhistory

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

/**
 * Click callbacks for a pharmacy history item.
 */
interface PharmacyHistoryInterface {
    fun onItemClick(pharmacyData: PharmacyData)
    fun onViewRateClick(pharmacyData: PharmacyData)
}
