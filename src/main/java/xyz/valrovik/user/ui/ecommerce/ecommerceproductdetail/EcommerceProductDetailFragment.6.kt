package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import java.util.Locale

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.ui.home.model.ReorderInfo
import xyz.valrovik.user.ui.reactnative.RNModuleBlog
import xyz.valrovik.user.util.UtilUser

class EcommerceProductDetailFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(), EcommerceProductDetailView, View.OnClickListener, ProductDetailInterface, UnitActionInterface, ItemPharmacyActionInterface, ProductCategoryInterface {
    private lateinit var mContext: Context
    private var bBuyNow: Boolean = false
    lateinit var productSearchSourceModel: ProductSearchSourceModel
    private var productPackageSelected: ProductPackageInfoModel? = null
    private var pharmacyId: Long = 0

    private var pharmacySelected: InventoryPharmaciesModel? = null

    private fun loadImageUrl(productDetailModel: ProductSearchSourceModel) {
        // Null and empty image lists both fall back to the default product drawable; otherwise
        // only the first URL is shown.
        if (productDetailModel.imageUrls == null || productDetailModel.imageUrls.isNullOrEmpty()) {
            // The activity check keeps requireActivity from throwing once the fragment is
            // detached.
            activity?.let {
                requireView().findViewById<ImageView>(R.id.imgProduct).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_product_default))
            }
        } else {
            requireView().findViewById<ImageView>(R.id.imgProduct).loadUrl(productDetailModel.imageUrls?.get(0))
        }
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.btnChatNow -> {
                openChatActivity()
            }
            v?.id == R.id.tvDecrease -> {
                // Each quantity tap is logged with the selected package's MPackageId, which is
                // null until a package is chosen.
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product_action", "btn_product_item_decrease", productPackageSelected?.MPackageId)
                processUpOrDown(false)
            }
            v?.id == R.id.tvIncrease -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product_action", "btn_product_item_increase", productPackageSelected?.MPackageId)
                processUpOrDown(true)
            }
            v?.id == R.id.tvAddToCart -> {
                // Both cart buttons log the add-to-cart event before the login check, so it is
                // recorded even when the user is sent to log in.
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product", "btn_add_to_cart", productSearchSourceModel.id)
                GAEcommerce.addToCart(requireActivity(), ProductSearchModel().apply { source = productSearchSourceModel })
                // An empty or missing access token means no signed-in user; login opens instead
                // and the add-to-cart path stops before bBuyNow is set or the pharmacy check runs.
                if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
                    (activity as NavigationActivity).startLoginActivity()
                    return
                }
                // The flag is set before processCheckSamePharmacy so that step can tell a plain
                // add-to-cart from a buy-now.
                bBuyNow = false
                processCheckSamePharmacy()
            }
            v?.id == R.id.tvBuyNow -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product", "btn_buy_product", productSearchSourceModel.id)
                GAEcommerce.addToCart(requireActivity(), ProductSearchModel().apply { source = productSearchSourceModel })
                // Buy-now needs a signed-in user like add-to-cart; without a token login opens and
                // nothing else in this branch runs.
                if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
                    (activity as NavigationActivity).startLoginActivity()
                    return
                }
                // True marks the buy-now path for processCheckSamePharmacy, unlike add-to-cart,
                // which sets it false.
                bBuyNow = true
                processCheckSamePharmacy()
            }
            v?.id == R.id.imgProduct -> {
                productSearchSourceModel.imageUrls?.let {
                    if (it.size > 0) {
                        // The list's first element is always at index 0, so the viewer opens on
                        // the first image; the size check keeps it[0] from throwing on an empty
                        // list.
                        CommonUtil.showImageViewerFullScreen(mContext, it, it.indexOf(it[0]))
                    }
                }
            }
            v?.id == R.id.llPharmacyHeader -> {
                // The header toggles the pharmacy list: a visible list collapses and its arrow
                // points down, otherwise it expands over 300 and the arrow points up.
                if (requireView().findViewById<LinearLayout>(R.id.lnPharmacyList).visibility == View.VISIBLE) {
                    UtilUser.collapse1(requireView().findViewById(R.id.lnPharmacyList), true)
                    activity?.let {
                        requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<ImageView>(R.id.imgArrowDown).setImageDrawable(
                            ContextCompat.getDrawable(requireActivity(), R.drawable.product_detail_arrow_down))
                    }
                } else {
                    UtilUser.expand(requireView().findViewById(R.id.lnPharmacyList), 300)
                    activity?.let {
                        requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<ImageView>(R.id.imgArrowDown).setImageDrawable(
                            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_arrow_up_ecom))
                    }
                }
            }
            v?.id == R.id.btnPharmacyTitle -> {
                // Nothing happens until a pharmacy is selected; the id, name and address are
                // force-unwrapped, so any of them being null throws here.
                pharmacySelected?.apply {
                    GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "pharmacy", "btn_product_add_more", this.source?.MPharmacy?.mId.toString())
                    (activity as NavigationActivity).replaceFragment(
                        EcommercePharmacyProductFragment.newInstance(this.source?.MPharmacy?.mId!!,
                            this.source?.MPharmacy?.mName!!,
                            this.source?.MPharmacy?.MRateValue,
                            this.source?.MPharmacy?.mPharmacyAddress?.mAddress!!,
                        null, null,
                                null, null))
                }
            }
            v?.id == R.id.tvContactNow1 || v?.id == R.id.llContactNow -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "medical_request", "btn_on_demand_create", null)
                var reorderInfo: ReorderInfo? = null
                // With no selected pharmacy, reorderInfo stays null and the order flow runs
                // without a preset pharmacy.
                if (pharmacySelected != null) {
                    val pharmacy = pharmacySelected?.source?.MPharmacy
                    // A selected pharmacy whose id is null throws here; toInt keeps only the low
                    // 32 bits of a larger id.
                    val phamarcyId = pharmacy?.mId?.toInt()!!
                    val pharmacyName = pharmacy?.mName
                    reorderInfo = ReorderInfo(phamarcyId, pharmacyName)
                }
                OrderNowProcess.doFindPharmacy(presenter.dataManager,
                        requireActivity(),
                        UserCreateOrderEvent(null, reorderInfo),
                "Product_Detail".lowercase(),
                        "Product_Detail")
            }
            v?.id == R.id.btnViewAll -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product_list", "btn_product_view_more", null)

                // View-all only loads when the selected pharmacy carries an MPharmacyId; otherwise
                // the tap only logs the event.
                pharmacySelected?.source?.MPharmacyId?.apply {
                    getProductOfPharmacy(this)
                }
            }
            v?.id == R.id.tvRatingPharmacyValue || v?.id == R.id.tvRatingContent || v?.id == R.id.llRating -> {
                // The rating screen opens only with a selected pharmacy, but it is passed the
                // pharmacyId field, not the selected pharmacy's id logged above.
                if (pharmacySelected != null) {
                    GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "pharmacy_rating", "btn_pharmacy_rating_view", pharmacySelected?.source?.MPharmacy?.mId.toString())
                    // RN
                    val intent = Intent(mContext, RNModuleBlog::class.java)
                    // These extras tell RNModuleBlog which module and screen to show and which
                    // pharmacy's feedback to load.
                    intent.putExtra("stackView", "pharmacyFeedback")
                    intent.putExtra("moduleName","review_feature")
                    intent.putExtra("id", pharmacyId.toString())
                    mContext.startActivity(intent)
                }
            }
            v?.id == R.id.font_txtUpdateInfo -> {
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Product_Detail".lowercase(Locale.ROOT), "user_address", "btn_user_address_update", null)
                showBookAddressFragment()
            }
        }
    }

    private fun showBookAddressFragment() {
        (activity as NavigationActivity).replaceFragment(BookAddressFragment.create(2))
    }
}
