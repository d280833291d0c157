/*
 * Shows one product's detail screen, finds which pharmacies stock it, and lets the user pick a
 * pharmacy, a package and a quantity before adding the item to the cart or buying it. onCreate
 * reads the fragment arguments. onViewCreated creates the adapters and calls loadData, which asks
 * the presenter for the product detail by id or slug. The presenter answers through
 * getProductDetailSuccess, which draws the product and requests pharmacy inventory; the inventory
 * callbacks pick pharmacySelected, draw its info and packages, and page through that pharmacy's
 * other products using from and size. pharmacySelected, mPharmacySelected,
 * inventoryPharmaciesResponse, productPackageSelected and from are shared by the presenter
 * callbacks, click handlers and address EventBus events, which reset that state and reload.
 */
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
import timber.log.Timber
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.polygon.MGeoPoint
import xyz.valrovik.user.models.GetListPharmacyBodyModel
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.util.dialog.DialogAlertUtil
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import org.json.JSONObject
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.models.ecommerce.ProductDiscountModel
import android.os.Build
import android.text.Html
import androidx.recyclerview.widget.LinearLayoutManager
import xyz.valrovik.common.extentions.loadUrlFitXy
import android.content.Intent
import android.text.TextUtils
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.ui.home.model.ReorderInfo
import xyz.valrovik.user.ui.reactnative.RNModuleBlog
import android.graphics.Paint
import androidx.core.widget.NestedScrollView
import java.text.DecimalFormat
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.user.ui.chat.message.UserMessageActivity
import android.app.Dialog
import android.os.Handler
import android.view.Window
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.valrovik.user.event.AddressBookEvent
import xyz.valrovik.user.event.OnAddressChangeEvent
import xyz.valrovik.user.util.dialog.AddToCartDetailInterface
import xyz.valrovik.user.ui.customview.PharmacySortComponent

/**
 * Acts as the presenter's view and as the click and adapter callback target for pharmacy rows,
 * package buttons and product grid items. It registers with EventBus in onCreate and unregisters
 * in onDestroy, so address events reach it for the whole fragment lifetime, including while its
 * view is gone.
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
    /**
     * Set from the "productSearchSourceModel" argument in onCreate and replaced by each
     * getProductDetailSuccess. loadData reads it, so it throws if the argument was missing; every
     * newInstance factory below puts it.
     */
    lateinit var productSearchSourceModel: ProductSearchSourceModel
    /**
     * Product handed to the success dialog once the cart update returns. Both addItemToUserCart
     * variants set it before calling the presenter.
     */
    private var productAddToCardModel: ProductDetailModel? = null
    /**
     * Raw detail response kept for UtilUser.getProductDetails to build the description.
     * onViewCreated checks it together with lstProductDetail to decide between a new request and
     * redrawing from kept state.
     */
    private var jsonElement: JsonElement? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Pharmacy the user is buying from. It drives the cart body, the highlighted row in the
     * pharmacy list and which pharmacy's products are paged in. It lives on the fragment, so
     * onViewCreated can redraw it when the view is recreated.
     */
    var pharmacySelected: InventoryPharmaciesModel? = null
    /**
     * openChatActivity starts a chat only when this is non-empty.
     */
    private var mChannelId = ""
    /**
     * Products of the selected pharmacy loaded so far. The first page replaces it and later pages
     * are appended.
     */
    private var lstProductOfPhar: ArrayList<ProductDetailModel>? = null
    /**
     * Package whose price, stock and mPackageId are used for pricing, analytics and the cart body.
     * Set by showProductPharmacyDetailInfo and by onUnitSelected.
     */
    var productPackageSelected: ProductPackageInfoModel? = null
    /**
     * One entry per sort order (orderBy), each holding a list of pharmacies. It is null before the
     * inventory response arrives, when the response is empty, and after onItemClick starts a new
     * product.
     */
    private var inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>? = null
    /**
     * Pharmacy last drawn by showProductPharmacyDetailInfo. onViewCreated uses it to re-request
     * products, and processAddToCard copies its pharmacy onto grid items.
     */
    private var mPharmacySelected: InventoryPharmaciesModel? = null
    /**
     * Offset of the next product page. getProductByPharmacyIdSucess adds each page's size, and
     * callers reset it to 0 before asking for a fresh first page.
     */
    private var from = 0
    var bCheapest = true
    /**
     * Page size for the pharmacy's product list. getProductByPharmacyIdSucess compares a page
     * against the same number 10 to decide whether to show "view more".
     */
    private var size = 10
    /**
     * Quantity, re-read from tvNumber on every plus or minus tap rather than trusted from this
     * field.
     */
    private var iNumber = 1
    /**
     * Cleared in onViewCreated once a presenter exists.
     */
    private var bFirstRun = true
    /**
     * orderBy value of the pharmacy list currently shown. It starts empty, so getInventoryBy falls
     * back to the first list until getSortType sets it.
     */
    private var currentSortType = ""
    /**
     * Checked in onViewCreated to choose between fetching and redrawing. onDestroy and both
     * address events null it.
     */
    private var lstProductDetail: ArrayList<ProductDetailModel>? = null
    /**
     * Active packages of the selected pharmacy, from which addItemPackage rebuilds the package
     * buttons after each selection.
     */
    private var lstTemp: ArrayList<ProductPackageInfoModel>? = null

    /**
     * Registers for EventBus before any view exists, then copies each optional argument only when
     * its key is present, so missing keys leave the field defaults (0, empty string, false) in
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // createPresenter passes mContext to the presenter, so it must be set before that is
        // called.
        mContext = requireActivity() as Context
        arguments?.let {
            if (it.containsKey("productSearchSourceModel")) {
                // The non-null assertion throws if the key exists but holds no parcel.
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
        // requireArguments throws when the fragment has no arguments; all three companion
        // factories set a bundle.
        bFromPharmacy = requireArguments().getBoolean("bFromPharmacy", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecommerce_product_detail_fragment, container, false)
    }

    /**
     * Rebuilds the adapters before any data is shown, because the presenter callbacks write into
     * mAdapterPhar and mAdapterProductOfPharmacy, which are lateinit and would throw if still
     * unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NavigationActivity).bAllowLoadHome = false
        adapterAction()
        initAdapterProductOfPharmacy()
        initAdapterPharmacy()
        // A first view creation fetches the product. A recreated view with kept state redraws only
        // the pharmacy part, since updateProductDetailUI(false) skips the product image, name and
        // description.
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

        // The address row opens nothing in onClick, but the label under it is filled with the
        // saved address from the data manager.
        requireView().findViewById<View>(R.id.layoutAddress).findViewById<LinearLayout>(R.id.lnAddressInfor)
            .setOnClickListener(this)
        requireView().findViewById<View>(R.id.layoutAddress).findViewById<LinearLayout>(R.id.lnAddressInfor)
            .findViewById<TextView>(R.id.home_address_location).text = presenter.dataManager.getAddress()
        if (activity != null) {
            CommonUtil.hideKeyboard(activity as Activity?)
        }

        // The expand arrow and divider start hidden. showListPharHasProduct turns them on only
        // when the chosen sort order has at least one pharmacy.
        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
            .findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
        val lnPharInforLayout = requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
        lnPharInforLayout.findViewById<TextView>(R.id.tvLine).visibility = View.GONE

        // Toggles the product description between collapsed and fully expanded
        requireView().findViewById<LinearLayout>(R.id.linear_viewProductDetail).setOnClickListener {
            // The toggle state lives in the label text itself. If the label equals the text
            // written by the expand branch, the description is open and this tap collapses it; any
            // other label means it is collapsed.
            val tvProductDescriptionFull = requireView().findViewById<TextView>(R.id.tvProductDescriptionFull)
            if (tvProductDescriptionFull.text.toString().equals("Thu gọn")) {
                GoogleAnalyticsUtil.addGALogEvent(
                    activity,
                    "Product_Detail".toLowerCase(Locale.ROOT),
                    "product_info",
                    "btn_product_info_view_more_collapse",
                    productSearchSourceModel.id
                )
                // Collapses with the same arguments updateProductDetailUI uses after drawing the
                // description, so both paths leave the same collapsed height.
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
        // When pharmacySelected survived view recreation, the full product section is redrawn as
        // well as the pharmacy info.
        if (pharmacySelected != null) {
            updateProductDetailUI(true)
        }
        // With a kept inventory list the pharmacy list is redrawn and its products fetched again
        // from the first page.
        if (inventoryPharmaciesResponse != null) {
            from = 0
            showListPharHasProduct(inventoryPharmaciesResponse!!)
        }
        // The selected pharmacy's product list is re-requested once from offset 0, either by the
        // call above or here, so the first page replaces whatever was shown before.
        if (inventoryPharmaciesResponse == null && mPharmacySelected?.source?.mPharmacy?.getmId() != null) {
            from = 0
            getProductOfPharmacy(mPharmacySelected?.source?.mPharmacy?.getmId()!!)
        }
        // bFirstRun changes only on the first view creation that already has a presenter; later
        // creations skip this.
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
        // The best-seller section is always hidden on this screen.
        requireView().findViewById<RelativeLayout>(R.id.linear_good_sell_product).visibility = View.GONE
        CommonUtil.hideKeyboard(requireActivity())
    }

    /**
     * No separate empty layout exists; an empty result only removes the loading indicator.
     */
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    /**
     * Passes the error to the base class's showError with no refresh flag.
     */
    override fun requestFail(throwable: Throwable) {
        showError(throwable, null)
    }

    /**
     * A failed detail load shows a popup; the loading indicator is left as it was.
     */
    override fun requestGetProductDetailFail(throwable: Throwable) {
        UtilUser.checkShowPopupMessage(
            activity, "Không tải được dữ liệu sản phẩm"
        )
    }

    /**
     * Both adapters are replaced rather than reused: initAdapterPharmacy and
     * initAdapterProductOfPharmacy build new instances and attach them to their RecyclerViews.
     */
    private lateinit var mAdapterPhar: PharmacyAdapter
    private lateinit var mAdapterProductOfPharmacy : EcommerceProductDetailAdapter

    /**
     * Collects the pharmacy ids of products that have an mPharmacy with an id but no mPharmacyData
     * yet, and returns null when no product qualifies. For example, two such products among three
     * give two ids in a three-slot array, sent with the user's coordinates.
     */
    private fun createGetListPharmacyBody(lstProduct: ArrayList<ProductDetailModel>, userLat: Double, userLng: Double): GetListPharmacyBodyModel? {
        val lstPharId = ArrayList<Long>()
        for (item in lstProduct) {
            if (item.source?.mPharmacyData == null && item.source?.mPharmacy != null && item.source?.mPharmacy?.getmId() != null) {
                lstPharId.add(item.source?.mPharmacy?.getmId()!!)
            }
        }
        if (lstPharId.size == 0) {
            return null
        }
        // the array is sized by the product list, so slots past the collected ids stay null
        val pharIds = lstPharId.toArray(arrayOfNulls<Long>(lstProduct.size)) as Array<Long>
        return GetListPharmacyBodyModel().apply {
            pharmacyIds = pharIds
            setmGeoPoint(MGeoPoint().apply {
                lat = userLat
                lng = userLng
            })
        }
    }

    /**
     * Stores the new product and keeps the previous jsonElement if the response has none, then
     * draws the product. The inventory request that follows depends on how the screen was opened.
     * Any failure, such as a null source, is only logged, which can leave the product drawn
     * without pharmacy data.
     */
    override fun getProductDetailSuccess(productSearchResponse: ProductSearchModel) {
        try {
            productSearchSourceModel = productSearchResponse.source!!
            if (productSearchResponse.jsonElement != null) {
                jsonElement = productSearchResponse.jsonElement!!
            }
            updateProductDetailUI(true)
            // Opened from a pharmacy's screen: only that pharmacy's inventory row is requested,
            // with the user id. No request is sent when pharmacyId is 0, so the pharmacy section
            // stays as it was.
            if (bFromPharmacy) {
                //get pharmacy by selected from pharmacy
                if (pharmacyId > 0) {
                    val jsonElement = createBodyPharmaciesInventory(null, null,
                            productSearchResponse.source?.id!!, null, pharmacyId, presenter.dataManager.getmIsDev(), presenter.dataManager.getUserId())
                    jsonElement?.let {
                        presenter.getESPharmacyInventoryOneItem(jsonElement)
                    }
                }
            } else {
                // Opened elsewhere: asks for the first 3 inventory entries for the product, with
                // no pharmacy filter and no user id. createBodyPharmaciesInventory adds the area
                // because bFromPharmacy is false.
                val jsonElement = createBodyPharmaciesInventory(0, 3,
                        productSearchResponse.source?.id!!, null, null, presenter.dataManager.getmIsDev(), null)
                jsonElement?.let {
                    presenter.getESPharmaciesInventory(jsonElement)
                }
            }
        } catch (e : Exception){
            Timber.e(e)
        }
    }
    /**
     * Switches to the no-pharmacy state. It clears the package buttons, hides the pharmacy info,
     * product list, buy buttons and quantity control, and shows the find-pharmacy and no-pharmacy
     * views. view!! throws if the view has already been destroyed.
     */
    private fun showProductNoHasPharmacy(){
                view!!.findViewById<LinearLayout>(R.id.lnPackage).removeAllViews()
                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnProductOfPharmacy).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnBottomButton).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnFindPharmacy).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.rlUpDownAmount).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnProductNoPharView).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnNoPharInforLayout).visibility = View.VISIBLE
    }

    /**
     * Stores the returned cart on the activity, rebuilds the cart item list from it and refreshes
     * the cart badge. bBuyNow, set by whichever button started the add, then chooses between
     * opening the cart screen and showing the added-item dialog.
     */
    override fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
        (activity as NavigationActivity).cartDataRequestResponse = cartDataRequestResponse
        (activity as NavigationActivity).userCartItemModel = UtilUser.getUserCartItems(cartDataRequestResponse)
        (activity as NavigationActivity).updateCartNumberOnActionBar()
        if (bBuyNow) {
            (activity as NavigationActivity).goToShoppingCartTranFragment("")
        } else {
            DialogAlertUtil.showDialogAddItemSucess(requireActivity() as Activity, productAddToCardModel)
        }
    }

    /**
     * Merges one page of the selected pharmacy's products. With from at 0 the page replaces the
     * list; otherwise it is appended and an item-list analytics event is sent. For example, a
     * first page of 10 sets from to 10 and shows "view more"; a next page of 4 makes from 14 and
     * hides it.
     */
    override fun getProductByPharmacyIdSucess(lstProduct: ArrayList<ProductDetailModel>) {
        hideLoading()
        view!!.findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.VISIBLE
        if (from == 0) {
                lstProductOfPhar = lstProduct
                mAdapterProductOfPharmacy.lstProduct = lstProduct
        } else {
            lstProductOfPhar?.addAll(lstProduct)
            mAdapterProductOfPharmacy.lstProduct.addAll(lstProduct)

            GAEcommerce.viewItemList(
                    requireActivity() as Context,
                    "phar_${pharmacySelected?.source?.mPharmacy?.getmId().toString()}_all",
                    "All in pharmacy ${pharmacySelected?.source?.mPharmacy?.getmName()}"
            )
        }
        from += lstProduct.size
        mAdapterProductOfPharmacy.notifyDataSetChanged()
        if (lstProduct.size >= 10)
        {
            view!!.findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
        }
    }

    /**
     * Draws a non-empty inventory list. An empty list clears the kept response and switches to the
     * no-pharmacy state. Otherwise it keeps the list, picks a pharmacy only if none is selected
     * yet, draws it, builds the sort control and fetches its products.
     */
    private fun showListPharHasProduct(inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>) {
        if (inventoryPharmaciesResponse.size==0){
            view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<RelativeLayout>(R.id.rlArrowDown).visibility=View.GONE
            view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<TextView>(R.id.tvLine).visibility=View.GONE
            this.inventoryPharmaciesResponse = null
            showProductNoHasPharmacy()
            return
        }
        this.inventoryPharmaciesResponse = inventoryPharmaciesResponse

        if (pharmacySelected == null) {
            pharmacySelected = getPharmacyInventorySelected(inventoryPharmaciesResponse)
        }
        // The non-null assertion relies on getPharmacyInventorySelected having returned a pharmacy
        // for this list.
        showProductPharmacyDetailInfo(pharmacySelected!!)
        loadPharmacySortControl()
        if (pharmacySelected != null) {
            getProductOfPharmacy(pharmacySelected?.source?.mPharmacy?.getmId()!!)
        }
        // getInventoryBy falls back to the first entry when currentSortType matches no orderBy,
        // which is the case while it is still empty.
        getInventoryBy(inventoryPharmaciesResponse, currentSortType)?.let {
            if (it.size > 0) {
                // The list is filled while collapsed; the rlArrowDown tap in onClick expands it.
                view!!.findViewById<LinearLayout>(R.id.lnPharmacyList).visibility = View.GONE
                initAdapterPharmacy()
                // A package id from the arguments is passed to the adapter only when one was
                // given.
                if(package_id.isNotEmpty()){
                    mAdapterPhar.packageId = package_id
                }
                mAdapterPhar.pharmacySelected = pharmacySelected
                mAdapterPhar.pharmacies = it
                mAdapterPhar.notifyDataSetChanged()

                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<RelativeLayout>(R.id.rlArrowDown).visibility=View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<TextView>(R.id.tvLine).visibility=View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<RelativeLayout>(R.id.rlArrowDown).visibility=View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<TextView>(R.id.tvLine).visibility=View.GONE

            }
        }
    }

    private lateinit var mContext: Context

    /**
     * Acts only when the response has at least two entries and the first entry's pharmacy list is
     * non-null. With 0 or 1 entries the response is stored but the screen is not changed. Both
     * lists empty means no pharmacy sells the product. Otherwise a pharmacy is picked and shown
     * either alone or with the pharmacy list.
     */
    override fun getProductPharmaciesInventorySucess(inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>) {
        this.inventoryPharmaciesResponse = inventoryPharmaciesResponse
        if (inventoryPharmaciesResponse.size > 0 && inventoryPharmaciesResponse.size > 1) {
            if (inventoryPharmaciesResponse[0].pharmacies != null) {
                if (inventoryPharmaciesResponse[0].pharmacies!!.isEmpty()) {
                    if (inventoryPharmaciesResponse[1].pharmacies!!.isEmpty()) {
                        showProductNoHasPharmacy()
                    } else {
                        // This branch is reached when the first list is empty and the second is
                        // not, so the selection comes from the second list's flagged pharmacy.
                        pharmacySelected = getPharmacyInventorySelected(inventoryPharmaciesResponse)
                        // Both sort orders hold the same single pharmacy: no pharmacy list to choose from
                        if (inventoryPharmaciesResponse[0].pharmacies?.size == 1 && inventoryPharmaciesResponse[1].pharmacies?.size == 1 && inventoryPharmaciesResponse[0].pharmacies?.get(0)?.source?.mPharmacy?.getmId() == inventoryPharmaciesResponse[1].pharmacies?.get(
                                0
                            )?.source?.mPharmacy?.getmId()
                        ) {
                            requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
                                .findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
                                .findViewById<TextView>(R.id.tvLine).visibility = View.GONE
                            this.inventoryPharmaciesResponse = inventoryPharmaciesResponse
                            showProductPharmacyDetailInfo(pharmacySelected!!)
                            loadPharmacySortControl()
                            getProductOfPharmacy(pharmacySelected?.source?.mPharmacy?.getmId()!!)
                        } else {
                            // The sort type becomes the orderBy of the list holding the selected
                            // pharmacy, so the sort control and list open on that order.
                            currentSortType = getSortType()
                            mAdapterPhar.pharmacies = (
                                getInventoryBy(
                                    inventoryPharmaciesResponse,
                                    currentSortType
                                )
                            )
                            mAdapterPhar.pharmacySelected = pharmacySelected
                            mAdapterPhar.notifyDataSetChanged()
                            // showListPharHasProduct also draws the pharmacy info, builds the sort
                            // control and fetches products, so this branch needs no separate calls
                            // for those.
                            showListPharHasProduct(inventoryPharmaciesResponse)
                        }

                        // pharmacyId is kept in step with the selection because the rating screen
                        // and the selectItem analytics event read it.
                        if (pharmacySelected?.source?.mPharmacy != null && pharmacySelected?.source?.mPharmacy?.getmId() != null) {
                            pharmacyId = pharmacySelected?.source?.mPharmacy?.getmId()!!
                        }
                        GAEcommerce.viewItem(requireActivity(), pharmacySelected)
                    }
                } else {
                    // Same handling as above for the case where the first list already has
                    // pharmacies.
                    pharmacySelected = getPharmacyInventorySelected(inventoryPharmaciesResponse)
                    // Both sort orders hold the same single pharmacy: no pharmacy list to choose from
                    if (inventoryPharmaciesResponse[0].pharmacies?.size == 1 && inventoryPharmaciesResponse[1].pharmacies?.size == 1 && inventoryPharmaciesResponse[0].pharmacies?.get(0)?.source?.mPharmacy?.getmId() == inventoryPharmaciesResponse[1].pharmacies?.get(
                            0
                        )?.source?.mPharmacy?.getmId()
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
                            .findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
                            .findViewById<TextView>(R.id.tvLine).visibility = View.GONE
                        this.inventoryPharmaciesResponse = inventoryPharmaciesResponse
                        showProductPharmacyDetailInfo(pharmacySelected!!)
                        loadPharmacySortControl()
                        getProductOfPharmacy(pharmacySelected?.source?.mPharmacy?.getmId()!!)
                    } else {
                        currentSortType = getSortType()
                        mAdapterPhar.pharmacies = (
                            getInventoryBy(
                                inventoryPharmaciesResponse,
                                currentSortType
                            )
                        )
                        mAdapterPhar.pharmacySelected = pharmacySelected
                        mAdapterPhar.notifyDataSetChanged()
                        showListPharHasProduct(inventoryPharmaciesResponse)
                    }

                    if (pharmacySelected?.source?.mPharmacy != null && pharmacySelected?.source?.mPharmacy?.getmId() != null) {
                        pharmacyId = pharmacySelected?.source?.mPharmacy?.getmId()!!
                    }
                    GAEcommerce.viewItem(requireActivity(), pharmacySelected)
                }
            }
        }
    }

    /**
     * Single-pharmacy path: there is no pharmacy list or sort control, only that pharmacy's info
     * and products. from was already reset to 0 by getProductDetail, so this fetch starts at the
     * first page.
     */
    override fun getESProductInventoryOneItemSucess(productDetailResponse: InventoryPharmaciesModel) {
        this.pharmacySelected = productDetailResponse
        GAEcommerce.viewItem(requireActivity(), productDetailResponse)
        showProductPharmacyDetailInfo(productDetailResponse)
        getProductOfPharmacy(pharmacySelected?.source?.mPharmacy?.getmId()!!)
    }

    /**
     * Only the first discount's title is shown; an empty list hides the discount row.
     */
    override fun getProductDiscountSucess(discounts: ArrayList<ProductDiscountModel>) {
        if (discounts.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_discount)
                .findViewById<TextView>(R.id.tvDiscountText).text = discounts[0].mTitle
        } else {
            requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility = View.GONE
        }
    }

    /**
     * loadingView comes from the base class and may be absent, hence the null checks here and in
     * hideLoading.
     */
    override fun showLoading() {
        if (loadingView != null) {
            if (loadingView.visibility != View.VISIBLE) {
                loadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * The paged list is only counted in the log; this screen fills its lists through the other
     * callbacks.
     */
    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
        hideLoading()
        Timber.d("loadDataSuccess: ${items?.size}")
    }

    override fun createPresenter(): EcommerceProductDetailPresenter {
        return EcommerceProductDetailPresenter(mContext, this)
    }

    /**
     * String templates turn a null tag into the text "null".
     */
    override fun getFragmentTag(): String {
        return "${this.tag}"
    }

    /**
     * A product id takes precedence over a slug. With neither, no request is sent. pullToRefresh
     * is ignored.
     */
    override fun loadData(pullToRefresh: Boolean) {
        Timber.d("loadData")
        if (productSearchSourceModel.id != null) {
            getProductDetail(productSearchSourceModel.id!!, null)
        } else if (productSearchSourceModel.id == null && slug.isNotEmpty()) {
            getProductDetail(null, slug)
        }
    }

    /**
     * Falls back to an empty message when the throwable or its message is null.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?: ""

    }

    /**
     * Returns the first pharmacy whose mSelectedPharmacy is true, scanning the entries in order,
     * otherwise the first pharmacy of the first entry. For example, entries [A, B(flagged)] and
     * [B, C] give B, while no flag gives A. A null or empty first list throws inside the try, is
     * logged, and yields null.
     */
    private fun getPharmacyInventorySelected(inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>): InventoryPharmaciesModel? {
        return try {
            var pharmacy: InventoryPharmaciesModel? = null
            for (item in inventoryPharmaciesResponse) {
                if (item.pharmacies != null && item.pharmacies!!.size > 0) {
                    for (inventory in item.pharmacies!!) {
                        if (inventory.source?.mSelectedPharmacy != null && inventory.source?.mSelectedPharmacy == true) {
                            pharmacy = inventory
                            break
                        }
                    }

                    if (pharmacy != null)
                        break
                }
            }

            if (pharmacy == null) {
                pharmacy = inventoryPharmaciesResponse[0].pharmacies!![0]
            }

            pharmacy
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Returns the pharmacies of the entry whose orderBy equals orderBy, or those of the first
     * entry when none match. It throws on an empty response or a null pharmacy list.
     */
    private fun getInventoryBy(
        inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>,
        orderBy: String
    ): ArrayList<InventoryPharmaciesModel> {
        for (item in inventoryPharmaciesResponse) {
            if (item.orderBy == orderBy) {
                return item.pharmacies!!
            }
        }

        return inventoryPharmaciesResponse[0].pharmacies!!
    }

    /**
     * Builds the detail request body: productId and/or slug when non-empty, then userId and isDev
     * from the data manager, then the area name. The body is converted to a Gson JsonElement and
     * sent. Failures during building are logged, and no request is sent.
     */
    private fun getProductDetail(idProduct: String?, slug: String?) {
        try {
            val json = JSONObject()
            if (!idProduct.isNullOrEmpty()) {
                json.put("productId", idProduct)
            }

            if (!slug.isNullOrEmpty()) {
                json.put("slug", slug)
            }

            if (presenter?.dataManager != null) {
                presenter?.dataManager?.userId
                json.put("userId", presenter?.dataManager?.userId)
                json.put("isDev", presenter?.dataManager?.getmIsDev())
            } else {
                if (presenter?.dataManager?.userId!! > 0) {
                    json.put("userId", presenter?.dataManager?.userId)
                    json.put("isDev", presenter?.dataManager?.getmIsDev())
                }
            }

            json.put("area", UtilUser.getAreaName(presenter?.dataManager))
            presenter?.getProductDetailJsonElementById(
                Converters.fromStringToObject(
                    json.toString(),
                    JsonElement::class.java
                )!!
            )
        } catch (e: Throwable) {
            Timber.e(e)
        }
        // Reset after the request so the first pharmacy product page requested after the new
        // detail arrives starts at offset 0.
        from = 0
    }

    /**
     * Sets up the two-column product grid with stable ids. Any kept item decoration is taken off
     * mChannelListRecyclerView, where findViewById returns null if that view is not in this
     * layout, and the field is cleared.
     */
    private fun initAdapterProductOfPharmacy() {
        mAdapterProductOfPharmacy = EcommerceProductDetailAdapter(this as ProductCategoryInterface)
        mAdapterProductOfPharmacy.mContext = requireActivity()
        mAdapterProductOfPharmacy.setHasStableIds(true)
        if (itemDecoration != null) {
            if (requireView().findViewById<RecyclerView>(R.id.mChannelListRecyclerView) != null) {
                requireView().findViewById<RecyclerView>(R.id.mChannelListRecyclerView)
                    .removeItemDecoration(itemDecoration!!)
            }
            itemDecoration = null
        }

        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView)
            .adapter = mAdapterProductOfPharmacy
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).layoutManager =
            GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).setHasFixedSize(true)
    }

    /**
     * Filters the pharmacy's package data down to active packages via UtilUser and draws them. The
     * assertion throws if UtilUser returns null.
     */
    private fun initAdapterUnit(productDetailModel: InventoryPharmaciesModel) {
        lstTemp = UtilUser.getmDataActiveList(productDetailModel.source?.mData)
        addItemPackage(lstTemp!!)
    }

    /**
     * Builds a fresh pharmacy adapter and discards the old adapter's pharmacies and selection, so
     * every caller sets pharmacySelected and pharmacies on it afterwards.
     */
    private fun initAdapterPharmacy() {
        mAdapterPhar = PharmacyAdapter(this)
        mAdapterPhar.mContext = requireActivity()
        view!!.findViewById<RecyclerView>(R.id.recyclerviewPhar).removeAllViewsInLayout()
        view!!.findViewById<RecyclerView>(R.id.recyclerviewPhar).adapter = mAdapterPhar
        val mLayoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerviewPhar).layoutManager = mLayoutManager
    }

    /**
     * Unregisters from EventBus to match onCreate and drops the selection state along with the
     * fragment.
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
     * Resets the activity's title, search box, cart icon, bottom bar and up button on every
     * resume, since other screens change them, and logs a screen view.
     */
    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showTitle(getString(R.string.product_page_title) , false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showIconShoppingCart(true)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showUpButton(true)

        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Product_Detail".lowercase(), "Product_Detail")
    }

    // Refresh UI
    private fun updateProductDetailUI(bLoadProductInfo: Boolean) {
        if (bLoadProductInfo) {
            loadImageUrl(productSearchSourceModel)

            view!!.findViewById<ImageView>(R.id.imgProduct).setOnClickListener(this)
            view!!.findViewById<TextView>(R.id.tvProductName).text = productSearchSourceModel.name
            // Turn line breaks into HTML breaks and drop empty "[]" markers
            val descriptionHtml = UtilUser.getProductDetails(presenter.dataManager, jsonElement)
                    .replace("\r\n", "<br/>").replace("\n", "<br/>").replace("[]", "")

            // The flag-taking fromHtml overload exists only from API 24 (N); older devices use the
            // single-argument version. For example, "a\r\nb[]" reaches this point as "a<br/>b".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view!!.findViewById<TextView>(R.id.tvProductDescription).text = Html.fromHtml(descriptionHtml, Html.FROM_HTML_MODE_LEGACY)
            } else {
                view!!.findViewById<TextView>(R.id.tvProductDescription).text = Html.fromHtml(descriptionHtml)
            }
            // Every redraw starts with the description collapsed.
            UtilUser.collapse(view!!.findViewById<TextView>(R.id.tvProductDescription), 500, 300)
            view!!.findViewById<ImageView>(R.id.imgChat).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.tvLessOne).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.tvPlusOne).setOnClickListener(this)
        }
        if (pharmacySelected != null) {
            showProductPharmacyDetailInfo(pharmacySelected!!)
        }
    }

        /**
         * Quantity taken from the selected package's mSelectedAmount. updatePriceUI uses its own
         * local quantity read from tvNumber instead.
         */
        var iAmount = 1

        // Renders the pharmacy section: name, avatar, status, ranking, response time, rating,
        // address, and the default package with its discount.
        private fun showProductPharmacyDetailInfo(productDetailModel: InventoryPharmaciesModel) {
        // Stored first so the status, ranking and rating checks below read the same pharmacy that
        // is being drawn.
        mPharmacySelected = productDetailModel
        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnProductOfPharmacy).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnBottomButton).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnFindPharmacy).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rlUpDownAmount).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnProductNoPharView).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvPharmacyInfoName).text = productDetailModel.source?.mPharmacy?.mName
        if (!productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmAvatar().isNullOrEmpty()) {
            val pharInfoLayout = requireView()!!.findViewById<View>(R.id.pharInfoLayout)
            val imgPharmacyAvatar = pharInfoLayout?.findViewById<ImageView>(R.id.imgPharmacyAvatar)
            imgPharmacyAvatar?.let {
                it.loadUrlFitXy(productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmAvatar())
            }
        }
        //hienj thi trang thai cua pharmacy
        if ((mPharmacySelected?.source?.mPharmacy!= null)&&(mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmStatus() != "ACTIVE")) {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(R.id.tvPharmacyStatus).text =
                mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatusText()

            requireView().findViewById<ImageView>(R.id.imgIconStatus).setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_pharmacy_status_closed
                )
            )
            requireView().findViewById<LinearLayout>(R.id.lnBottomButton).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnFindPharmacy).visibility =
                View.VISIBLE
        } else {
            if (mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatus() == "CLOSED") {
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                    View.VISIBLE
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(R.id.tvPharmacyStatus).text =
                    mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatusText()

                requireView().findViewById<ImageView>(R.id.imgIconStatus).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.ic_pharmacy_status_closed
                    )
                )
                requireView().findViewById<LinearLayout>(R.id.lnBottomButton).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnFindPharmacy).visibility =
                    View.VISIBLE
            } else {
                if (mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatus() == "NEAR_CLOSE") {
                    requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                        View.VISIBLE
                    requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(R.id.tvPharmacyStatus).text =
                        mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatusText()

                    requireView().findViewById<ImageView>(R.id.imgIconStatus)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.ic_pharmacy_status_near_close
                            )
                        )

                    requireView().findViewById<LinearLayout>(R.id.lnBottomButton).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnFindPharmacy).visibility =
                        View.GONE
                } else {
                    requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnBottomButton).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnFindPharmacy).visibility =
                        View.GONE
                }
            }
        }
        //set rangking
        if (!mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmRankText().isNullOrEmpty()) {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility =
                    View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharPremiumText).text =
                    mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmRankText()
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility =
                    View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvViewRatingDetail1).visibility =
                    View.GONE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).setTextColor(
                    ContextCompat.getColor(
                            requireActivity(),
                            R.color.payment_success
                    )
            )
        }else{
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility =
                    View.GONE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvViewRatingDetail1).visibility =
                    View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).setTextColor(
                    ContextCompat.getColor(
                            requireActivity(),
                            R.color.darkblack
                    )
            )
        }
        //hiem thi thoi gian phan hoi
        if(!mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmResponseTimeAvgText().isNullOrEmpty()){
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).text =
                    mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.getmResponseTimeAvgText()
        }else{
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).text ="-"
        }
        //hiem thi dang sao va so luong danh gia
        if (productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmRate()!! > 0) {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).visibility =
                    View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<ImageView>(R.id.imgRatingIcon).visibility =
                    View.VISIBLE
            if(mPharmacySelected == null || mPharmacySelected?.source?.mPharmacy== null || mPharmacySelected?.source?.mPharmacy?.getmPublicInfo()?.mRateTimes == null){
                requireView().findViewById<TextView>(R.id.tvRatingStar).text =
                        String.format("%.1f", productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmRate())
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).text =
                        String.format("%.1f", productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmRate())
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).text =
                        ""
            }else{
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).visibility =
                        View.VISIBLE
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).visibility =
                        View.VISIBLE
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).text =
                        String.format("%.1f/", productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmRate())
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).text =
                        productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmRateTimeText()
            }
        } else {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).visibility =
                    View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).visibility=
                    View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).visibility =
                    View.GONE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).text =
                    "-"
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).text =
                    "-"
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<ImageView>(R.id.imgRatingIcon).visibility =
                    View.GONE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvViewRatingDetail1).visibility =
                    View.GONE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility =
                    View.GONE
        }

        requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharmacyInfoName).text =
                productDetailModel.source?.mPharmacy?.mName
        // The plane distance text is preferred. Otherwise a non-empty street address is shown. If
        // there is neither, tvPharAddress keeps whatever the previous pharmacy left there.
        if (productDetailModel.source?.mPharmacy != null && !productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmPlaneDistance().isNullOrBlank()) {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharAddress).text =
                    productDetailModel.source?.mPharmacy?.getmPublicInfo()?.getmPlaneDistance()
        }else{
            if (productDetailModel.source?.mPharmacy?.getmPharmacyAddress() != null && productDetailModel.source?.mPharmacy?.getmPharmacyAddress()?.getmAddress() != null && productDetailModel.source?.mPharmacy?.getmPharmacyAddress()!!.getmAddress()?.length!! > 0) {
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharAddress).text =
                        productDetailModel.source?.mPharmacy?.getmPharmacyAddress()?.getmAddress()
            }
        }
        //hien thi dong gia theo don vi
        if (productDetailModel.source?.mData != null && productDetailModel.source?.mData?.size!! > 0) {
            productPackageSelected = UtilUser.getProductPackageDefault(productDetailModel)
            if (productPackageSelected== null){
                productPackageSelected=  productDetailModel.source?.mData!![0]
            }
            if (productPackageSelected?.mSelectedAmount!=null){
                iAmount =  productPackageSelected?.mSelectedAmount!!
            }
            updatePriceUI()

            presenter.getProductDiscount(productDetailModel.source?.mProduct?.id!!,productDetailModel.source?.mPharmacy?.getmId()!!)
        }
        // Package buttons are rebuilt even when mData is empty; addItemPackage then hides the
        // package row and quantity control.
        initAdapterUnit(productDetailModel)
}

    /**
     * The first image URL is shown, or the default product drawable when the list is null or
     * empty.
     */
    private fun loadImageUrl(productDetailModel: ProductSearchSourceModel) {
        if (productDetailModel.imageUrls == null || productDetailModel.imageUrls.isNullOrEmpty()) {
            activity?.let {
                requireView().findViewById<ImageView>(R.id.imgProduct).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_product_default))
            }
        } else {
            requireView().findViewById<ImageView>(R.id.imgProduct).loadUrl(productDetailModel.imageUrls?.get(0))
        }
    }

    /**
     * Routes taps by view id. Several branches log an analytics event before acting, and the cart
     * branches stop at the login screen when there is no access token.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.btnChatNow || v?.id == R.id.imgChat -> {
                openChatActivity()
            }
            v?.id == R.id.tvLessOne -> {
                // Each quantity tap is logged with the selected package's mPackageId, which is
                // null until a package is chosen.
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product_action", "btn_product_item_decrease", productPackageSelected?.mPackageId)
                processUpOrDown(false)
            }
            v?.id == R.id.tvPlusOne -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product_action", "btn_product_item_increase", productPackageSelected?.mPackageId)
                processUpOrDown(true)
            }
            v?.id == R.id.tvAddToCart -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product", "btn_add_to_cart", productSearchSourceModel.id)
                GAEcommerce.addToCart(requireActivity(), ProductSearchModel().apply { source = productSearchSourceModel })
                // Without an access token the user is sent to login and nothing is added; the
                // analytics events above are still sent.
                if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
                    (activity as NavigationActivity).startLoginActivity()
                    return
                }
                // Read later by createOrUpdateCartSucess to choose between the added-item dialog
                // and the cart screen.
                bBuyNow = false
                processCheckSamePharmacy()
            }
            v?.id == R.id.tvBuyNow -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product", "btn_buy_product", productSearchSourceModel.id)
                GAEcommerce.addToCart(requireActivity(), ProductSearchModel().apply { source = productSearchSourceModel })
                if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
                    (activity as NavigationActivity).startLoginActivity()
                    return
                }
                bBuyNow = true
                processCheckSamePharmacy()
            }
            v?.id == R.id.imgProduct -> {
                productSearchSourceModel.imageUrls?.let {
                    if (it.size > 0) {
                        // indexOf(it[0]) gives 0, so the viewer opens on the first image.
                        CommonUtil.showImageViewerFullScreen(mContext, it, it.indexOf(it[0]))
                    }
                }
            }
            v?.id == R.id.rlArrowDown -> {
                // The pharmacy list's current visibility decides whether this tap collapses or
                // expands it, and the arrow icon is swapped to match.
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
                // Opens the selected pharmacy's product page. The assertions throw if its id, name
                // or address is null.
                pharmacySelected?.apply {
                    GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "pharmacy", "btn_product_add_more", this.source?.mPharmacy?.getmId().toString())
                    (activity as NavigationActivity).replaceFragment(
                        EcommercePharmacyProductFragment.newInstance(this.source?.mPharmacy?.getmId()!!,
                            this.source?.mPharmacy?.mName!!,
                            this.source?.mPharmacy?.mRateValue,
                            this.source?.mPharmacy?.getmPharmacyAddress()?.getmAddress()!!,
                        null, null,
                                null, null))
                }
            }
            v?.id == R.id.tvContactNow1 || v?.id == R.id.llContactNow || v?.id == R.id.lnFindPharmacy -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "medical_request", "btn_on_demand_create", null)
                // The on-demand order carries the selected pharmacy, with its id narrowed to Int,
                // or no pharmacy info when none is selected.
                var reorderInfo: ReorderInfo? = null
                if (pharmacySelected != null) {
                    val pharmacy = pharmacySelected?.source?.mPharmacy
                    val phamarcyId = pharmacy?.getmId()?.toInt()!!
                    val pharmacyName = pharmacy?.mName
                    reorderInfo = ReorderInfo(phamarcyId, pharmacyName)
                }
                OrderNowProcess.doFindPharmacy(presenter.dataManager,
                        requireActivity(),
                        UserCreateOrderEvent(null, reorderInfo),
                "Product_Detail".lowercase(),
                        "Product_Detail")
            }
            v?.id == R.id.btnViewAll || v?.id == R.id.tvViewMoreSearch -> {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product_list", "btn_product_view_more", null)

                // View-all only loads when the selected pharmacy carries an mPharmacyId; otherwise
                // the tap only logs the event.
                pharmacySelected?.source?.mPharmacyId?.apply {
                    getProductOfPharmacy(this)
                }
            }
            v?.id == R.id.tvRatingPharmacyValue || v?.id == R.id.tvRatingContent || v?.id == R.id.llRating -> {
                // Opens the React Native review screen for pharmacyId, which the inventory
                // callbacks and onItemPharmacyClick keep equal to the selected pharmacy's id.
                if (pharmacySelected != null) {
                    GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "pharmacy_rating", "btn_pharmacy_rating_view", pharmacySelected?.source?.mPharmacy?.getmId().toString())
                    // RN
                    val intent = Intent(mContext, RNModuleBlog::class.java)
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

    /**
     * Reads the shown quantity, adds or removes one, and never goes below 1; there is no upper
     * limit. For example, 2 minus gives 1 and switches the minus icon to its disabled image, while
     * 1 minus stays 1. A non-numeric tvNumber throws NumberFormatException.
     */
    private fun processUpOrDown(bUp: Boolean) {
        iNumber = requireView().findViewById<TextView>(R.id.tvNumber).text.toString().toInt()
        if (bUp) {
            iNumber += 1
        } else {
            if (iNumber > 1)
                iNumber -= 1
        }
        if(iNumber == 1){
            requireView().findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_lessone_disable))
        }else{
            requireView().findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_less))
        }
        requireView().findViewById<TextView>(R.id.tvNumber).text = "" + iNumber
        updatePriceUI()
    }

    /**
     * Does nothing while mChannelId is empty.
     */
    private fun openChatActivity() {
        if (!TextUtils.isEmpty(mChannelId))
            UserMessageActivity.startWithChannelID(activity, mChannelId)
    }

    /**
     * Switches the screen to a product from the pharmacy's product list. The product's first
     * package id is remembered for the pharmacy adapter, and the detail is reloaded. The
     * selectItem analytics event is sent even when the product has no id.
     */
    override fun onViewMore(productDetailModel: ProductDetailModel) {
        requireView().findViewById<NestedScrollView>(R.id.mainScroll).scrollBy(0, 0)
        if (!productDetailModel.source?.mProductId.isNullOrEmpty()) {
            if(productDetailModel.source?.mData != null && productDetailModel.source?.mData!!.size > 0){
                package_id = productDetailModel.source?.mData!![0].mPackageId!!
            }
            getProductDetail(productDetailModel.source?.mProductId!!, null)
        }

        GAEcommerce.selectItem(
            requireActivity(),
            "phar_" + pharmacyId + "_all",
            "All in pharmacy " + pharmacySelected?.source?.mPharmacy?.getmName(),
            productDetailModel
        )
    }

    /**
     * Adds straight away when UtilUser says the cart already belongs to the selected pharmacy;
     * otherwise the user must confirm in a dialog first.
     */
    private fun processCheckSamePharmacy() {
        val mSamePharmacy =
            UtilUser.checkSamePharmacy((requireActivity() as NavigationActivity).userCartItemModel, pharmacySelected)
        if (mSamePharmacy) {
            addItemToUserCart()
        } else {
            showDialogConfirmDeleteUserShoppingCart()
        }
    }

    /**
     * Sends the add only when a cart, a pharmacy and a package are all known and the package is in
     * stock; otherwise it returns silently. The quantity comes from tvNumber.
     */
    private fun addItemToUserCart(){
        if(TextUtils.isEmpty(presenter.dataManager.accessToken)){
            (requireActivity() as NavigationActivity).startLoginActivity()
            return
        }
        if((activity as NavigationActivity).cartDataRequestResponse != null && pharmacySelected != null && productPackageSelected != null){
            if (productPackageSelected?.mInStock == true) {
                // Built only for the success dialog shown by createOrUpdateCartSucess; the request
                // itself uses bodyAddCart.
                productAddToCardModel = ProductDetailModel()
                productAddToCardModel?.source = ProductDetailSourceModel()
                productAddToCardModel?.source?.product = productSearchSourceModel
                productAddToCardModel?.source?.mPharmacy = pharmacySelected?.source?.mPharmacy
                val bodyAddCart = UtilUser.createCartItemBodyAsInventory(productSearchSourceModel,
                    pharmacySelected,
                    productPackageSelected,
                    requireView().findViewById<TextView>(R.id.tvNumber).text.toString().toInt()
                )

                presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse),
                    bodyAddCart)
            }
        }
    }

    /**
     * Ignored until the selected pharmacy has package data. A package without a saved amount gets
     * 1 written onto the model. The shown quantity always resets to 1 with the minus button
     * disabled, and the price is redrawn.
     */
    override fun onUnitSelected(productPackageInfoModel: ProductPackageInfoModel?) {
        if(pharmacySelected?.source != null && pharmacySelected?.source?.mData != null){
            productPackageSelected = productPackageInfoModel
            if (productPackageInfoModel?.mSelectedAmount != null) {
                iAmount = productPackageSelected?.mSelectedAmount!!
            } else {
                iAmount = 1
                productPackageSelected?.mSelectedAmount = 1
            }
            requireView().findViewById<TextView>(R.id.tvNumber).text = "1"
            requireView().findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_lessone_disable))
            updatePriceUI()
        }
    }

    /**
     * Price is unit price times the shown quantity. For example, 25000 x 3 = 75000, shown as
     * "75,000 đ" with the locale's grouping mark. The sold count appears only when it is present
     * and non-zero.
     */
    private fun updatePriceUI() {
        if(productPackageSelected != null && productPackageSelected?.mPrice != null){
            val iAmount = requireView().findViewById<TextView>(R.id.tvNumber).text.toString().toInt()
            val productPirce = DecimalFormat("###,###,### đ")
            requireView().findViewById<TextView>(R.id.tvPrice).text = productPirce.format(productPackageSelected?.mPrice?.times(iAmount))
            if(productPackageSelected?.mAmountSold != null && (productPackageSelected?.mAmountSold == null || productPackageSelected?.mAmountSold != 0L)){
                requireView().findViewById<View>(R.id.productLayout).findViewById<TextView>(R.id.tvNumberSold).visibility =  View.VISIBLE
                requireView().findViewById<View>(R.id.productLayout).findViewById<TextView>(R.id.tvNumberSold).text = String.format("Đã bán %d", productPackageSelected?.mAmountSold!!.toInt())
            }else{
                requireView().findViewById<View>(R.id.productLayout).findViewById<TextView>(R.id.tvNumberSold).visibility =  View.GONE
            }

            // A positive original price that differs from the price is shown struck through, next
            // to a floored percentage. For example, original 30000 and price 25000 give
            // 5000/30000*100 = 16.67, shown as "-16%".
            if(productPackageSelected?.mOriginalPrice != null && productPackageSelected?.mOriginalPrice!! > 0 &&
                productPackageSelected?.mOriginalPrice != productPackageSelected?.mPrice) {
                requireView().findViewById<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(requireActivity(), R.color.product_discount))
                requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).visibility =  View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).text = productPirce.format(productPackageSelected?.mOriginalPrice?.times(iAmount))
                requireView().findViewById<TextView>(R.id.tvProductDiscountPercent).visibility =  View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags = requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                requireView().findViewById<TextView>(R.id.tvProductDiscountPercent).text =  String.format("-%.0f", Math.floor(((productPackageSelected?.mOriginalPrice!! - productPackageSelected?.mPrice!!)/productPackageSelected?.mOriginalPrice!!)*100)) + "%"
            } else {
                requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).visibility =  View.GONE
                requireView().findViewById<TextView>(R.id.tvProductDiscountPercent).visibility =  View.GONE
            }
        }
    }

    /**
     * Tapping the already selected pharmacy does nothing. Otherwise the selection moves to the
     * tapped pharmacy, its info is redrawn, and product paging restarts at 0. The list then
     * collapses, and the screen scrolls to the pharmacy info.
     */
    override fun onItemPharmacyClick(inventoryPharmaciesModel: InventoryPharmaciesModel?) {
        if (pharmacySelected != null && pharmacySelected?.source?.mPharmacy?.getmId() == inventoryPharmaciesModel?.source?.mPharmacy?.getmId()) {
            return
        }

            GoogleAnalyticsUtil.addGALogEvent(
                activity,
                "Product_Detail".lowercase(),
                "pharmacy",
                "btn_other_pharmacy_view",
                inventoryPharmaciesModel?.source?.mProduct?.id
            )

        pharmacySelected = inventoryPharmaciesModel
        mAdapterPhar.pharmacySelected = pharmacySelected
        mAdapterPhar.notifyDataSetChanged()
        updateProductDetailUI(false)
        from = 0
        // The assertion throws if the tapped row has no pharmacy id.
        pharmacyId = inventoryPharmaciesModel?.source?.mPharmacy?.getmId()!!

        activity?.let{
            val pharInfoLayout = requireView().findViewById<View>(R.id.pharInfoLayout)
            (pharInfoLayout.findViewById(R.id.imgArrowDown) as ImageView).setImageDrawable(ContextCompat.getDrawable(requireActivity(),R.drawable.product_detail_arrow_down))

        }

        // Products are fetched by source.mPharmacyId; a row without it keeps showing the previous
        // pharmacy's products.
        pharmacySelected?.source?.mPharmacyId?.let {
            getProductOfPharmacy(it)
        }

        UtilUser.collapse1(requireView().findViewById(R.id.lnPharmacyList), true)
  // The scroll waits 100 ms so it targets the pharmacy block's position after the collapse has
  // started.
  Handler().postDelayed(object :Runnable{
      override fun run() {
          val nestedScrollMainView = requireView().findViewById<NestedScrollView>(R.id.mainScroll)
          val viewPharInfor = requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
          nestedScrollMainView!!.smoothScrollTo(0, viewPharInfor.y.toInt())
      }
  },100)

    }

    /**
     * A grid product becomes the screen's product. bFromPharmacy is set so the next detail
     * response requests only the current pharmacyId's inventory. The kept pharmacy list and its
     * controls are dropped, the first package id is remembered, and the detail is reloaded.
     */
    override fun onItemClick(productDetailModel: ProductDetailModel) {
        requireView().findViewById<NestedScrollView>(R.id.mainScroll)!!.scrollTo(0,0)
        bFromPharmacy = true
        initAdapterPharmacy()

        inventoryPharmaciesResponse = null
        (requireView().findViewById(R.id.lnPharInforLayout) as LinearLayout).findViewById<LinearLayout>(R.id.lnPharmacyList).visibility = View.GONE
        (requireView().findViewById(R.id.lnPharInforLayout) as LinearLayout).findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
        (requireView().findViewById(R.id.lnPharInforLayout) as LinearLayout).findViewById<TextView>(R.id.tvLine).visibility = View.GONE

        if (!productDetailModel.source?.product?.id.isNullOrEmpty()) {
            productDetailModel.source?.mData?.let {
                if (it.size > 0) {
                    package_id = it[0].mPackageId!!

                }
            }
            getProductDetail(productDetailModel.source?.product?.id!!, null)

        }
    }

    /**
     * Set by whichever button started the add and read when the cart response arrives.
     */
    private var bBuyNow = false

    /**
     * Grid item buttons: same as the main buttons, but the item is added with its first package
     * and a quantity of 1.
     */
    override fun onAddToCart(productDetailModel: ProductDetailModel) {
        bBuyNow = false
        processAddToCard(productDetailModel)
    }

    override fun onBuyNow(productDetailModel: ProductDetailModel) {
        bBuyNow = true
        processAddToCard(productDetailModel)
    }

    /**
     * Requests the next page for pharmacyId at the current from, with no sort. No request is sent
     * when the body cannot be built.
     */
    private fun getProductOfPharmacy(pharmacyId: Long) {
        val body = createBody(null, from, size, pharmacyId)

        if (body != null) {
            presenter.getESProductInventory(body)
        }
    }

    /**
     * Only non-null values are included. For example, from 10, size 10 and pharmacy 7 give
     * {"from":10,"size":10,"pharmacyId":7}. A JSON or conversion error is logged and returns null.
     */
    private fun createBody(sortType: String?, from: Int?, size: Int?, mPharmacyId: Long): JsonElement? {
        try {
            val paramObject = JSONObject()
            if (!sortType.isNullOrEmpty()) {
                paramObject.put("sort", sortType)
            }

            if (from != null) {
                paramObject.put("from", from)
            }

            if (size != null) {
                paramObject.put("size", size)
            }

            paramObject.put("pharmacyId", mPharmacyId)

            return Converters.fromStringToObject(paramObject.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    /**
     * Builds the pharmacy inventory query. area is sent only when not opened from a pharmacy,
     * pharmacyId only when above 0, and packageId only when non-empty. org.json drops a key that
     * is put with a null value, so a null productId leaves it out. The location comes from
     * currentLatLng; if that is null the assertion throws, the error is logged and null is
     * returned, so callers send nothing.
     */
    private fun createBodyPharmaciesInventory(from: Int?, size: Int?, mProductId: String?, packageId: String?, mPharmacyId: Long?, bIsDev: Boolean, userId: Long?): JsonElement? {
        try {
            val paramObject = JSONObject()

            if (from != null) {
                paramObject.put("from", from)
            }

            if (size != null) {
                paramObject.put("size", size)
            }

            if (!bFromPharmacy) {
                paramObject.put("area", UtilUser.getAreaName(presenter.dataManager))
            }

            if (mPharmacyId!=null && (mPharmacyId ?: 0L) > 0L) {
                paramObject.put("pharmacyId", mPharmacyId)
            }

            paramObject.put("productId", mProductId)

            if (!packageId.isNullOrEmpty()) {
                paramObject.put("packageId", packageId)
            }

            if (userId != null) {
                paramObject.put("userId", userId)
            }
            paramObject.put("isDev", bIsDev)

            if (!packageId.isNullOrEmpty()) {
                paramObject.put("packageId", packageId)
            }

            val objLocation = JSONObject()
            objLocation.put("lat", presenter.dataManager.currentLatLng!!.latitude)
            objLocation.put("lon", presenter.dataManager.currentLatLng!!.longitude)
            paramObject.put("location",objLocation)

            return Converters.fromStringToObject(paramObject.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    /**
     * Full-screen dialog with three exits: go to the selected pharmacy's product page (only if its
     * id and name are known), go to the cart, or dismiss by tapping the background.
     */
    private fun showDialogAddItemSucess() {
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root_view = layoutInflater.inflate(R.layout.ecommerce_add_item_cart_sucess_layout, null)
        dialog.setContentView(root_view)

        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()

        root_view.findViewById<TextView>(R.id.tvGotoPhar).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                dialog.dismiss()

                if (pharmacySelected?.source?.mPharmacy != null && pharmacySelected?.source?.mPharmacy?.getmId() != null && pharmacySelected?.source?.mPharmacy?.mName != null) {
                (activity as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(pharmacySelected?.source?.mPharmacy?.getmId()!!,pharmacySelected?.source?.mPharmacy?.mName!!,mRate = pharmacySelected?.source?.mPharmacy?.mRateValue ?: 0.0,
                mAddress = if (pharmacySelected?.source?.mPharmacy?.getmPharmacyAddress()?.getmAddress() != null && !pharmacySelected?.source?.mPharmacy?.getmPharmacyAddress()?.getmAddress().isNullOrEmpty()) pharmacySelected?.source?.mPharmacy?.getmPharmacyAddress()?.getmAddress()!!
            else "", categoryHitsModel = null,categorySourceModel = null,sortArray = null,sortType = null)
            )
                }

            }
        })

        root_view.findViewById<TextView>(R.id.tvGotoShoppingCart).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                dialog.dismiss()
                (activity as NavigationActivity).goToShoppingCartTranFragment("")
            }
        })
        root_view.findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Clears the selection, kept product state and paging offset without reloading; the next
     * onViewCreated then fetches again. Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChangedEvent(event: OnAddressChangeEvent) {
        lstProductDetail = null
        mPharmacySelected = null
        from = 0
    }

    /**
     * Resets the same state, stores the new address's coordinates only when both latitude and
     * longitude are above 0, and reloads the product. Elvis binds tighter than the comparison, so
     * a missing coordinate counts as 0.0 and fails the check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressBookEvent(event: AddressBookEvent) {
        lstProductDetail = null
        mPharmacySelected = null
        from = 0
        showLoading()
        if (event.placeAutoSearch?.latLng != null && event.placeAutoSearch?.latLng?.longitude ?: 0.0 > 0.0 && event.placeAutoSearch?.latLng?.latitude ?: 0.0 > 0.0) {
            presenter.dataManager.currentLatLng = event.placeAutoSearch?.latLng
            presenter.dataManager.saveShipLat(event.placeAutoSearch?.latLng?.latitude.toString())
            presenter.dataManager.saveShipLng(event.placeAutoSearch?.latLng?.longitude.toString())
        }
        loadData(false)
    }

    // Builds one selectable view per package; hides the package row and amount controls when there is nothing to show.
    private fun addItemPackage(listModel: java.util.ArrayList<ProductPackageInfoModel>?) {
        // Old buttons are removed first, because a package tap calls this method again to move the
        // highlight.
        view!!.findViewById<LinearLayout>(R.id.lnPackage).removeAllViews()
        view!!.findViewById<LinearLayout>(R.id.lnPackage).removeAllViewsInLayout();
        // The emptiness test reads lstTemp; every caller in this class passes lstTemp, so it is
        // the same list.
        if (listModel != null && lstTemp?.size != 0) {
            view!!.findViewById<RelativeLayout>(R.id.rlUpDownAmount).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lnPackage).visibility = View.VISIBLE
            for (i in listModel.indices) {
                val itemModel = listModel[i]
                val itemView = layoutInflater.inflate(R.layout.donggoi_item_layout, view!!.findViewById<LinearLayout>(R.id.lnPackage), false)
                val btnTemp = itemView.findViewById<TextView>(R.id.btnDongGoi)
                // Packages for which CommonUtil gives no model are skipped, so fewer buttons than
                // packages can appear.
                val model = CommonUtil.getDonggoiProduct(productSearchSourceModel, itemModel)
                if (model != null) {
                    val vPaddingLeft = itemView.findViewById<TextView>(R.id.tvPaddingLeft)
                    // Spacer before every button except the first.
                    if (i > 0)
                        vPaddingLeft.visibility = View.VISIBLE
                    else
                        vPaddingLeft.visibility = View.GONE

                    // For example, type "Box", count 10 and unit "Tablet" give "Box 10 Tablet".
                    // When type and unit are both "Tablet", the label is "10 Tablet".
                    var str = String.format("%s %d %s", model.loaidonggoi?.name, model.soluong, model.donvi?.name)
                    // Leave out the package type when it is the same as the unit
                    if (model.loaidonggoi?.name == model.donvi?.name)
                        str = String.format("%d %s", model.soluong, model.donvi?.name)
                    btnTemp.text = str
                    btnTemp.tag = itemModel.id
                    // The highlight follows mPackageId, while the tap handler below compares mId.
                    if (productPackageSelected?.mPackageId != null && itemModel.mPackageId.equals(productPackageSelected?.mPackageId)) {
                        btnTemp.setBackgroundResource(R.drawable.bg_product_unit_selected)
                        btnTemp.setTextColor(ContextCompat.getColor(mContext, R.color.darkblack))
                    } else {
                        btnTemp.setBackgroundResource(R.drawable.bg_product_unit)
                        btnTemp.setTextColor(ContextCompat.getColor(mContext, R.color.darkblack))
                    }
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // Tapping the package already selected does nothing. Otherwise the
                            // event is logged with the previous package id, the package is
                            // selected, and the buttons are rebuilt.
                            if (productPackageSelected != null && productPackageSelected?.mId == itemModel.mId)
                                return

                            GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product_action", "option_product_pkg_changed", productPackageSelected?.mPackageId)
                            onUnitSelected(itemModel)
                            addItemPackage(lstTemp)
                        }
                    })
                    view!!.findViewById<LinearLayout>(R.id.lnPackage).addView(itemView)
                }
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rlUpDownAmount).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lnPackage).visibility = View.GONE
        }
    }

    /**
     * Asks before adding an item from a different pharmacy than the cart's. Confirm goes straight
     * to addItemToUserCart with the current selection, and cancel only dismisses.
     */
    private fun showDialogConfirmDeleteUserShoppingCart() {
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = layoutInflater.inflate(R.layout.ecommerce_confirm_delete_shopping_cart_layout, null)
        dialog.setContentView(view)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()
        view.findViewById<TextView>(R.id.tvCancelCreateCart).setOnClickListener(View.OnClickListener { dialog.dismiss() })
        view.findViewById<TextView>(R.id.tvCreateNewShoppingCart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                addItemToUserCart()
            }
        })
    }

    /**
     * Returns the package matching the selected mPackageId, else the first package, or null when
     * mData is null or empty. With packages present it throws if productPackageSelected is null.
     */
    private fun getProductPackageSelected(productDetailModel: ProductDetailModel): ProductPackageInfoModel? {
        if (productDetailModel.source?.mData != null) {
            if (productDetailModel.source?.mData?.size == 0)
                return null
            for (item in productDetailModel.source?.mData!!) {
                if (productPackageSelected!!.mPackageId != null && item.mPackageId != null && item.mPackageId.equals(productPackageSelected!!.mPackageId))
                    return item
            }
            return productDetailModel.source?.mData!![0]
        } else
            return null
    }

    /**
     * Grid items are given the currently shown pharmacy before the same-pharmacy check. A mismatch
     * goes through DialogAlertUtil's confirm dialog, whose callback performs the add.
     */
    private fun processAddToCard(productDetailModel: ProductDetailModel) {
        if (productDetailModel.source != null)
            productDetailModel.source?.mPharmacy = mPharmacySelected?.source?.mPharmacy
        if (UtilUser.checkSamePharmacy((requireActivity() as NavigationActivity).userCartItemModel, productDetailModel)) {
            addItemToUserCart(productDetailModel)
        } else {
            DialogAlertUtil.showDialogConfirmDeleteUserShoppingCart(requireActivity(), productDetailModel, object : AddToCartDetailInterface {
                override fun addItemToUserCartOnClick(productDetailModel: ProductDetailModel) {
                    addItemToUserCart(productDetailModel)
                }
            })
        }
    }

    /**
     * Adds the item's first package with quantity 1, and the assertion throws on null mData.
     * Pharmacy, pharmacy id and product id missing from the built body are filled from the shown
     * pharmacy and the item.
     */
    private fun addItemToUserCart(productDetailModel: ProductDetailModel) {
        productAddToCardModel = productDetailModel
        val itemPackage = UtilUser.getProductPackage(productDetailModel, productDetailModel.source?.mData!![0].mPackageId)
        if (itemPackage != null) {

            itemPackage.mSelectedAmount = 1
            val body = UtilUser.createCartItemBodyAsInventory(productDetailModel.source?.product, productDetailModel, itemPackage, 1)

            if (body.mPharmacy == null)
                body.mPharmacy = mPharmacySelected?.source?.mPharmacy

            if (body.mPharmacyId == null)
                body.mPharmacyId = mPharmacySelected?.source?.mPharmacy?.getmId()

            if (body.mProductId == null)
                body.mProductId = productDetailModel.source?.product?.id

            presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), body)
        }
    }

    /**
     * Tells the base navigation code this screen is a sub-fragment and never the last one.
     */
    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    companion object {
        /**
         * Puts pharmacyId only when above 0, package_id only when non-empty, and bFromPharmacy
         * only when non-null. Left-out values keep the onCreate defaults.
         */
        fun newInstance(
            productSearchSourceModel: ProductSearchSourceModel,
            pharmacyId: Long?,
            package_id: String?,
            bFromPharmacy: Boolean?
        ): EcommerceProductDetailFragment {
            val bundle = Bundle()
            val fragment = EcommerceProductDetailFragment()
            bundle.putParcelable("productSearchSourceModel", productSearchSourceModel)
            if (pharmacyId != null && pharmacyId > 0)
                bundle.putLong("pharmacyId", pharmacyId)
            if (!package_id.isNullOrEmpty())
                bundle.putString("package_id", package_id)
            if (bFromPharmacy != null) {
                bundle.putBoolean("bFromPharmacy", bFromPharmacy)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Opens by product id alone: pharmacy 0 and a null package are left out of the bundle, and
         * bFromPharmacy is false.
         */
        fun newInstance(mProductId: String): EcommerceProductDetailFragment {
            val citiesModel = ProductSearchSourceModel()
            citiesModel.id = mProductId
            return newInstance(citiesModel, 0, null, false)
        }

        /**
         * The product id is null, so loadData requests the detail by slug. bFromPharmacy is absent
         * and reads as false.
         */
        fun newInstanceSlug(slug: String, pharmacyId: Long?): EcommerceProductDetailFragment {
            val bundle = Bundle()
            val fragment = EcommerceProductDetailFragment()
            val citiesModel = ProductSearchSourceModel()
            citiesModel.id = null
            bundle.putParcelable("productSearchSourceModel", citiesModel)
            if (pharmacyId != null && pharmacyId > 0)
                bundle.putLong("pharmacyId", pharmacyId)
            if (slug.isNotEmpty())
                bundle.putString("slug", slug)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Defaults used when the matching argument key is missing.
     */
    private var bFromPharmacy: Boolean = false
    private var pharmacyId: Long = 0
    private var package_id: String = ""
    private var slug: String = ""

    /**
     * Recomputes the sort type from the current selection and fills the sort component. A sort tap
     * logs "nearest" for "distance" and "cheapest" for any other order, then refreshes the
     * component and the pharmacy list for the new order.
     */
    private fun loadPharmacySortControl() {
        if (inventoryPharmaciesResponse != null && currentSortType != null) {
            currentSortType = getSortType()
            view!!.findViewById<PharmacySortComponent>(R.id.linear_pharmacy_sort_contain)
                .addItemNodes(inventoryPharmaciesResponse, currentSortType)
            view!!.findViewById<PharmacySortComponent>(R.id.linear_pharmacy_sort_contain)
                .setOnCategoryItemClickListener(object :
                    PharmacySortComponent.OnPharmacySortItemClickListener {
                    override fun onPharmacySortItemClick(sortItemModel: InventoryPharmaciesResponse) {
                        currentSortType = sortItemModel.orderBy!!
                        if (sortItemModel.orderBy == "distance") {
                            GoogleAnalyticsUtil.addGALogEvent(
                                this@EcommerceProductDetailFragment.activity,
                                "Product_Detail".lowercase(Locale.ROOT),
                                "pharmacy", "btn_other_pharmacy_sort_nearest",
                                mPharmacySelected?.source?.mProduct?.id
                            )
                        } else {
                            GoogleAnalyticsUtil.addGALogEvent(
                                this@EcommerceProductDetailFragment.activity,
                                "Product_Detail".lowercase(Locale.ROOT),
                                "pharmacy", "btn_other_pharmacy_sort_cheapest",
                                mPharmacySelected?.source?.mProduct?.id
                            )
                        }
                        view!!.findViewById<PharmacySortComponent>(R.id.linear_pharmacy_sort_contain)
                            .updateItemNodes(inventoryPharmaciesResponse, currentSortType)
                        updateSortPharmacyList()
                    }

                })
        }
    }

    // Sort type of the list that holds the selected pharmacy, otherwise the first one
    private fun getSortType(): String {
        // If pharmacySelected is null its id is null, and the first pharmacy without an id
        // matches. If nothing matches, the first entry's orderBy is returned, which throws when it
        // is null.
        inventoryPharmaciesResponse!!.forEach {
            if (it.pharmacies != null) {
                for (item in it.pharmacies!!) {
                    val pharmacyId: Long? = item.source?.mPharmacy?.getmId()
                    val pharmacySelectedId: Long? = pharmacySelected?.source?.mPharmacy?.getmId()
                    if (pharmacyId == pharmacySelectedId) {
                        return it.orderBy!!
                    }
                }
            }
        }
        return inventoryPharmaciesResponse?.get(0)?.orderBy!!
    }

    /**
     * Refills the pharmacy list from the entry whose orderBy equals currentSortType with a fresh
     * adapter. If no entry matches, the list is left unchanged.
     */
    private fun updateSortPharmacyList() {
        for (inventoryPharmaciesResponse: InventoryPharmaciesResponse in inventoryPharmaciesResponse!!) {
            if (inventoryPharmaciesResponse.orderBy == currentSortType) {
                initAdapterPharmacy()
                mAdapterPhar.pharmacySelected = pharmacySelected
                mAdapterPhar.pharmacies = inventoryPharmaciesResponse.pharmacies
                mAdapterPhar.notifyDataSetChanged()
            }
        }
    }

    private fun adapterAction() {
    }

    /**
     * The search-model overloads have empty bodies, so taps delivered with these types change
     * nothing on this screen.
     */
    override fun onItemClick(productSearchSourceModel: ProductSearchSourceModel) {

    }

    override fun onAddToCart(productSearchModel: ProductSearchModel) {

    }

    override fun onBuyNow(productSearchModel: ProductSearchModel) {

    }
}
