/*
 * Starts a fresh search run for an EcommerceSearchPageFragment. Unless the fragment's bBack flag
 * is set, it stops the fragment's handler, resets from to 0 and empties both adapters' lists. A
 * non-empty search box is logged through GAEcommerce; otherwise search history may be shown. It
 * then calls loadData(false). Any exception is logged with Timber and swallowed, and the rest of
 * the run is skipped.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch

import android.os.Handler
import android.os.Looper
import android.widget.EditText

import timber.log.Timber

import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce

internal class EcommerceSearchPageFragmentRepetitiveTaskRunnable1(private val fragment: EcommerceSearchPageFragment) : Runnable {

    override fun run() {
        try {
            Timber.d("repetitiveTaskRunnable")
            // One-shot flag: this run clears it and does nothing else, so the next run goes
            // through.
            if (fragment.bBack) {
                fragment.bBack = false
                return
            }
            fragment.stopHandler()
            fragment.from = 0
            var isSearchLogged = false
            if (fragment.mAdapter != null) fragment.mAdapter!!.lstProduct = null
            if (fragment.mPharmacyAdapter != null) fragment.mPharmacyAdapter!!.lstPharmacyData = null
            // If mContext is not a NavigationActivity, the cast throws; the outer catch logs it,
            // and loadData is never reached.
            if ((fragment.mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch) != null) {
                if ((fragment.mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().length > 0) {
                    GAEcommerce.addSearch(
                        fragment.requireActivity(),
                        (fragment.mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString()
                    )
                    isSearchLogged = true
                }
            }

            if (!isSearchLogged) {
                // Show the search history while there are no products to display
                if (fragment.lstSearchCache != null && fragment.lstSearchCache!!.size > 0) {
                    // The product list was just cleared above, and a null mAdapter also passes
                    // through ?., so history is scheduled whenever the cache is non-empty. The
                    // post runs on the main looper 100 ms later, after loadData(false) has already
                    // been called, which is why it has its own try.
                    if (fragment.mAdapter?.lstProduct == null || fragment.mAdapter!!.lstProduct!!.size == 0) Handler(
                        Looper.getMainLooper()
                    ).postDelayed({
                        try {
                            fragment.showSearchHistory()
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }, 100)

                }
            }
            // Runs on both branches, whether the query was logged or history was scheduled.
            fragment.loadData(false)
        } catch (e: Exception) {
            Timber.e(e)
        }

    }
}
