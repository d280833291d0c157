package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonElement
import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.EcommerceProductDetailAdapter
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.PharmacyAdapter
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.util.UtilUser

/**
 * Product detail screen. It shows one product, the pharmacies that stock it and one pharmacy's
 * other products, and it keeps its loaded data in fields so a rebuilt view can be redrawn without
 * reloading.
 */
class EcommerceProductDetailFragment :
    MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(),
    EcommerceProductDetailView,
    View.OnClickListener,
    ProductDetailInterface,
    UnitActionInterface,
    ItemPharmacyActionInterface,
    ProductCategoryInterface {
    var imagesPrescriptionManager: AmazonS3ImageManager? = null
    lateinit var productSearchSourceModel: ProductSearchSourceModel
    private var productAddToCardModel: ProductDetailModel? = null
    private var mAdapterProductOfPharmacy: EcommerceProductDetailAdapter? = null
    private var jsonElement: JsonElement? = null
    private var mAdapterPhar: PharmacyAdapter? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null
    var pharmacySelected: InventoryPharmaciesModel? = null
    private var mChannelId = ""
    private var pharmacyId: Long = 0
    private var lstProductOfPhar: ArrayList<ProductDetailModel>? = null
    var productPackageSelected: ProductPackageInfoModel? = null
    private var inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>? = null
    private var mContext: Context? = null
    private var bBuyNow = false
    private var iAmount = 0
    private var mPharmacySelected: InventoryPharmaciesModel? = null
    private var from = 0
    var bCheapest = true
    private var size = 10
    private var iNumber = 1
    private var bFirstRun = true
    private var bFromPharmacy: Boolean = false
    private var package_id = ""
    private var slug = ""
    private var currentSortType = ""
    private var lstProductDetail: ArrayList<ProductDetailModel>? = null
    private var lstTemp: ArrayList<ProductPackageInfoModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is tied to the fragment instance rather than its view, so events keep
        // arriving while the view is torn down and rebuilt.
        EventBus.getDefault().register(this)
        mContext = requireActivity() as Context
        arguments?.let {
            if (it.containsKey("productSearchSourceModel")) {
                // The key must map to a non-null model, because the assertion throws on null. If
                // the key is absent, this lateinit property stays unset, and any later read of it,
                // such as the analytics ids below, throws.
                productSearchSourceModel =
                    requireArguments().getParcelable<ProductSearchSourceModel>("productSearchSourceModel")!!
            }
        }
        arguments?.let {
            if (it.containsKey("pharmacyId")) {
                pharmacyId = requireArguments().getLong("pharmacyId", 0)
            }
        }
        arguments?.let {
            if (it.containsKey("package_id")) {
                package_id = requireArguments().getString("package_id", "")
            }
        }
        arguments?.let {
            if (it.containsKey("slug")) {
                slug = requireArguments().getString("slug", "")
            }
        }
        // Unlike the optional keys above, this call requires an arguments bundle and throws
        // without one. A missing flag defaults to false.
        bFromPharmacy = requireArguments().getBoolean("bFromPharmacy", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecommerce_product_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NavigationActivity).bAllowLoadHome = false
        adapterAction()
        initAdapterProductOfPharmacy()
        initAdapterPharmacy()
        // The fields outlive the view, so when the view is recreated from the back stack, data
        // already held is redrawn instead of being fetched again. A fetch happens only when
        // neither the detail list nor the raw JSON has been kept.
        if (lstProductDetail == null && jsonElement == null) {
            loadData(false)
        } else {
            updateProductDetailUI(false)
        }
        view.findViewById<TextView>(R.id.tvAddToCart).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvBuyNow).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
            .findViewById<RelativeLayout>(R.id.rlArrowDown).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.lnFindPharmacy).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvViewMoreSearch).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
            .findViewById<LinearLayout>(R.id.linear_action).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
            .findViewById<TextView>(R.id.tvViewProduct).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
            .findViewById<TextView>(R.id.tvConsultion).setOnClickListener(this)

        requireView().findViewById<View>(R.id.layoutAddress).findViewById<LinearLayout>(R.id.lnAddressInfor)
            .setOnClickListener(this)
        requireView().findViewById<View>(R.id.layoutAddress).findViewById<LinearLayout>(R.id.lnAddressInfor)
            .findViewById<TextView>(R.id.home_address_location).text = presenter.getDataManager().getAddress()
        if (activity != null) {
            CommonUtil.hideKeyboard(activity as Activity?)
        }

        // The arrow's click listener was attached earlier, but the arrow starts hidden here, so
        // that listener has no effect until other code shows it again.
        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
            .findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
        val lnPharInforLayout = requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
        lnPharInforLayout.findViewById<TextView>(R.id.tvLine).visibility = View.GONE


        // Toggles the product description between collapsed and fully expanded
        requireView().findViewById<LinearLayout>(R.id.linear_viewProductDetail).setOnClickListener {
            val tvProductDescriptionFull = requireView().findViewById<TextView>(R.id.tvProductDescriptionFull)
            // The label text doubles as the toggle state, so the collapse branch runs only while
            // the label reads exactly "Thu gọn". Any change to either label string set below must
            // also change this comparison, or the toggle will stop switching back.
            if (tvProductDescriptionFull.text.toString().equals("Thu gọn")) {
                GoogleAnalyticsUtil.addGALogEvent(
                    activity,
                    "Product_Detail".toLowerCase(Locale.ROOT),
                    "product_info",
                    "btn_product_info_view_more_collapse",
                    productSearchSourceModel.id
                )
                UtilUser.collapse(requireView().findViewById<TextView>(R.id.tvProductDescription), 500, 300)
                requireView().findViewById<TextView>(R.id.tvProductDescriptionFull).text = "Xem đầy đủ"
                requireView().findViewById<ImageView>(R.id.imgArrowViewMore).setImageDrawable(
                    ContextCompat.getDrawable(requireActivity(), R.drawable.ic_productdetail_expand)
                )
            } else {
                GoogleAnalyticsUtil.addGALogEvent(
                    activity,
                    "Product_Detail".toLowerCase(Locale.ROOT),
                    "product_info",
                    "btn_product_info_view_more_expand",
                    productSearchSourceModel.id
                )
                UtilUser.expand(requireView().findViewById<TextView>(R.id.tvProductDescription), 500)
                requireView().findViewById<TextView>(R.id.tvProductDescriptionFull).text = "Thu gọn"
                requireView().findViewById<ImageView>(R.id.imgArrowViewMore).setImageDrawable(
                    ContextCompat.getDrawable(requireActivity(), R.drawable.ic_productdetail_collapse)
                )
            }
        }
        // Restores the chosen pharmacy's details after view recreation, running after the first
        // detail draw so the pharmacy-specific values are the ones left on screen.
        if (pharmacySelected != null) {
            updateProductDetailUI(true)
        }
        // A pharmacy list kept from before view recreation is shown again without a new request.
        if (inventoryPharmaciesResponse != null) {
            showListPharHasProduct(inventoryPharmaciesResponse!!)
        }
        // The selected pharmacy's product list is always re-requested from offset 0, so the first
        // page replaces whatever was shown before the view was recreated.
        if (mPharmacySelected?.source?.mPharmacy?.getmId() != null) {
            from = 0
            getProductOfPharmacy(mPharmacySelected?.source?.mPharmacy?.getmId()!!)
        }
        // The flag is cleared only once a presenter exists. Without a presenter it stays true for
        // the next view creation.
        if (bFirstRun) {
            if (presenter != null) {
                bFirstRun = false
            }
        }
        requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvViewRatingDetail)
            .setOnClickListener(this)
        requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvViewRatingDetail1)
            .setOnClickListener(this)
        requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<LinearLayout>(R.id.linear_rate_info)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linear_good_sell_product).visibility = View.GONE
        CommonUtil.hideKeyboard(requireActivity())
    }


    /**
     * An empty result only stops the loading indicator, and no empty-state view is shown.
     */
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    override fun requestFail(throwable: Throwable) {
        showError(throwable, null)
    }

    /**
     * A product-detail failure shows a popup message, whereas other request failures go through
     * the list fragment's error display.
     */
    override fun requestGetProductDetailFail(throwable: Throwable) {
        UtilUser.checkShowPopupMessage(
            activity, "Không tải được dữ liệu sản phẩm"
        )
    }
}
