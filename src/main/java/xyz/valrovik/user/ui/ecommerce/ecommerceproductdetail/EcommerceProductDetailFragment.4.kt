package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.PharmacyAdapter
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.util.UtilUser

class EcommerceProductDetailFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(), EcommerceProductDetailView, View.OnClickListener, ProductDetailInterface, UnitActionInterface, ItemPharmacyActionInterface , ProductCategoryInterface {

    lateinit var productSearchSourceModel : ProductSearchSourceModel
    private lateinit var mAdapterPhar: PharmacyAdapter

    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var lstProductDetail: ArrayList<ProductDetailModel>? = null
    private var productPackageSelected : ProductPackageInfoModel? = null
    private var pharmacySelected : InventoryPharmaciesModel? = null
    private var jsonElement: JsonElement? = null

    /**
     * Needs the fragment view to exist; view!! throws if this runs before onCreateView or after
     * onDestroyView.
     */
    private fun initAdapterPharmacy() {
        mAdapterPhar = PharmacyAdapter(this)
        mAdapterPhar.setMContext(requireActivity())
        // removeAllViewsInLayout clears rows left from a previous adapter before a new
        // PharmacyAdapter is attached, so old pharmacy rows are not shown again.
        view!!.findViewById<RecyclerView>(R.id.recyclerviewPhar).removeAllViewsInLayout()
        view!!.findViewById<RecyclerView>(R.id.recyclerviewPhar).adapter = mAdapterPhar
        val mLayoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerviewPhar).layoutManager = mLayoutManager
    }

    /**
     * Unregisters from the default EventBus so events are not delivered to a destroyed fragment;
     * selection and list state are dropped with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        itemDecoration = null
        lstProductDetail = null
        pharmacySelected = null
        productPackageSelected = null
    }

    /**
     * The cast assumes the host is always a NavigationActivity; any other host throws
     * ClassCastException here.
     */
    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showTitle(getString(R.string.product_page_title) , false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showIconShoppingCart(true)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showUpButton(true)

        // The screen name is sent in lowercase ("product_detail") while the second argument keeps
        // the original casing.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Product_Detail".lowercase(), "Product_Detail")
    }

    // Refresh UI
    private fun updateProductDetailUI(bLoadProductInfo: Boolean) {
        if (bLoadProductInfo) {
            loadImageUrl(productSearchSourceModel)

            view!!.findViewById<ImageView>(R.id.imgProduct).setOnClickListener(this)
            view!!.findViewById<TextView>(R.id.tvProductName).text = productSearchSourceModel.name
            // Turn line breaks into HTML breaks and drop empty "[]" markers
            val descriptionHtml = UtilUser.getProductDetails(presenter.getDataManager(), jsonElement)
                    .replace("\r\n", "<br/>").replace("\n", "<br/>").replace("[]", "")

            // Html.fromHtml(String, int) exists only from API 24 (N), so older devices take the
            // one-argument overload; FROM_HTML_MODE_LEGACY keeps the older parsing rules.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view!!.findViewById<TextView>(R.id.tvProductDescription).text = Html.fromHtml(descriptionHtml, Html.FROM_HTML_MODE_LEGACY)
            } else {
                view!!.findViewById<TextView>(R.id.tvProductDescription).text = Html.fromHtml(descriptionHtml)
            }
            UtilUser.collapse(view!!.findViewById<TextView>(R.id.tvProductDescription), 500, 300)
            view!!.findViewById<ImageView>(R.id.imgChat).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.tvLessOne).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.tvPlusOne).setOnClickListener(this)
        }
        // The selected pharmacy is shown even when bLoadProductInfo is false, so a refresh can
        // update only the pharmacy details without rebuilding the product info.
        if (pharmacySelected != null) {
            showProductPharmacyDetailInfo(pharmacySelected!!)
        }
    }
}
