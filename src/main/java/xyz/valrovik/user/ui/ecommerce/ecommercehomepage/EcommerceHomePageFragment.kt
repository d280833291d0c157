/*
 * Runs the e-commerce home screen: a category strip, a best-seller strip, a promotion strip, a
 * manufacturer grid, an address bar, an appointment entry and a game and refer-a-friend popup. The
 * fragment builds JSON request bodies and calls EcommerceHomePagePresenter, which answers through
 * the EcommerceView callbacks; those callbacks cache results in fields and pass them to the custom
 * components. The cached category, best-seller and recommendation data outlive the view, so
 * onViewCreated re-renders from the cache and only refetches what is missing or empty. Adding to
 * the cart is a chain of calls: addItemToUserCart, then getProductInventoryOptimal,
 * getProductInventoryOptimalSucess, processAddToCard, postCreateCard and finally
 * createOrUpdateCartSucess, with the buyNow flag choosing how the chain ends. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, and in between it reacts to
 * address, fetch and game events.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.util.ArrayList
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import xyz.valrovik.common.extentions.loadUrlNoScrop
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.error.ApiError
import xyz.valrovik.common.models.history.ConsultationDetail
import xyz.valrovik.common.models.payment.PaymentStatus
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.common.models.pnGcm.PubnubData
import xyz.valrovik.common.models.pnGcm.PubnubMessage
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.ui.widget.GridSpacing
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.constants.DiscountComeFrom
import xyz.valrovik.user.event.AddressBookEvent
import xyz.valrovik.user.event.FetchDataEvent
import xyz.valrovik.user.event.OnAddressChangeEvent
import xyz.valrovik.user.event.ShowGameEvent
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.models.ecommerce.CategoryResponseModel
import xyz.valrovik.user.models.ecommerce.CategorySourceModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.models.game.GameInviteModel
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostReferByFriendBody
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailFragment
import xyz.valrovik.user.ui.appointmentschedule.home.AppointmentScheduleHomeFragment
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment
import xyz.valrovik.user.ui.customview.ProductBestSellerComponent
import xyz.valrovik.user.ui.customview.ProductCategoryComponent
import xyz.valrovik.user.ui.customview.WarrantyView
import xyz.valrovik.user.ui.discount.DiscountDialog
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment
import xyz.valrovik.user.ui.discount.model.DiscountDetail
import xyz.valrovik.user.ui.discount.model.DiscountModel
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryFragment
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.adapter.EcommerceHomePageAdapter
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.adapter.EcommerceManufacturerAdapter
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchPageFragment
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeActivity
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.ui.home.model.MedicalCurrentRequest
import xyz.valrovik.user.ui.home.model.RequestForRating
import xyz.valrovik.user.ui.home.model.UserCurrentRequest
import xyz.valrovik.user.ui.order.models.OrderDetail
import xyz.valrovik.user.ui.rating.UserRatingFragment
import xyz.valrovik.user.ui.repayment.RepayOrderFragment
import xyz.valrovik.user.util.EcommerceProcessOrder
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.user.util.dialog.AddToCartDetailInterface
import xyz.valrovik.user.util.dialog.DialogAlertUtil

/**
 * Acts as the single click listener for the page's fixed views, and onClick dispatches by view id.
 * The CategoryInterface onItemClick callback is implemented with an empty body.
 */
class EcommerceHomePageFragment() : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceView, EcommerceHomePagePresenter>(),
    EcommerceView,
    View.OnClickListener, CategoryInterface {
    /**
     * Holds the full-screen game popup. showDialogGamePopup dismisses any earlier instance before
     * it creates a new one, and dissmissGamePopup sets this back to null.
     */
    var dialogGamePopup: Dialog? = null

    /**
     * Holds the inflated content of the game popup. updateUIReferPhone writes into it only while
     * it is non-null, so a refer response that arrives after the popup has closed changes nothing
     * on screen.
     */
    var customLayout: View? = null
    /**
     * Set by the strip buttons just before addItemToUserCart. createOrUpdateCartSucess reads it
     * and opens the shopping cart when it is true, or shows the item-added dialog when it is
     * false. Because there is a single flag, the last button pressed decides the outcome of any
     * cart request that is still pending.
     */
    private var buyNow = false
    @Inject
    var imagesPrescriptionManager: AmazonS3ImageManager? = null
    /**
     * Shared by initAdapter and initManufacturerAdapter. Each of them first removes any decoration
     * still held here from its own RecyclerView, then stores a new GridSpacing in this field.
     */
    var itemDecoration: RecyclerView.ItemDecoration? = null
    // Category
    lateinit var mAdapter: EcommerceHomePageAdapter
    // Manufacturer
    lateinit var mAdapterManufacturerAdapter: EcommerceManufacturerAdapter

    /**
     * Category list for mAdapter. It comes from the remote config when the config carries
     * ecommerce categories, and from UtilUser's default set otherwise.
     */
    lateinit var lstJsonElement: List<JsonElement>

    /**
     * Reset to 0 in onViewCreated. The request bodies built by getProductBestSell and
     * getProductRecommendation pass their own literal start offset of 0.
     */
    var from:Int = 0
    /**
     * Keeps at most one discount dialog. Both show paths dismiss the current one and set this to
     * null before they build a replacement.
     */
    var discountDialog: DiscountDialog? = null
    /**
     * Cached category response, which survives view recreation. The label click handlers in
     * onClick navigate only when its sort field is non-null, and category item clicks also pass
     * that sort.
     */
    private var categoryResponseModel: CategoryResponseModel? = null
    /**
     * Cached best-seller results. A null or empty list makes onViewCreated request them again, and
     * onAddressChangedEvent resets the list to null.
     */
    private var arrayListBestSell: ArrayList<ProductSearchModel>? = null
    /**
     * Cached promotion results, refreshed under the same rules as arrayListBestSell.
     */
    private var arrayListRecommend: ArrayList<ProductSearchModel>? = null
    /**
     * The product most recently passed to addItemToUserCart. getProductDetailSuccess reads its
     * selected package id and price from here.
     */
    private var productSelectedModel: ProductSearchModel? = null
    /**
     * Detail model of the product being added to the cart. getProductInventoryOptimalSucess
     * creates it on demand and fills its source, and it is later passed to the item-added dialog.
     */
    private var productDetailSelectedModel: ProductDetailModel? = null
    private var dialogConfirmOrder: Dialog? = null
    /**
     * Assigned from requireActivity in onCreate. createPresenter and both discount dialogs read
     * it, so they depend on onCreate having already run.
     */
    private lateinit var mContext: Context
    /**
     * Read from the fragment arguments in onCreate. onViewCreated uses it once to open the game
     * popup and then clears it, so recreating the view does not open the popup again.
     */
    private var bCheckGameFromMenu = false
    /**
     * Popup returned when the user's location does not support appointment booking. It is kept
     * here after onClick shows it.
     */
    private var dialogNotSupportLocation: Dialog? = null
    /**
     * Last refer-by-friend response received for the game popup.
     */
    private var referByFriendResponse : PostReferByFriendResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mContext = requireActivity()
        // The containsKey check leaves bCheckGameFromMenu false when the fragment was created
        // without newInstance and so has no such argument.
        if (arguments != null && arguments!!.containsKey(bundleIsBCheckGameFromMenu)) {
            bCheckGameFromMenu = requireArguments().getBoolean(bundleIsBCheckGameFromMenu, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ecommerce_homepage, container, false)
        return view
    }

    /**
     * The order of these calls matters. initView hides the three product sections first, so each
     * becomes visible only when its data arrives through addProductBestSell, addProductRecommend
     * or getESProductFilterSuccess.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initAdapter()
        initManufacturerAdapter()
        from = 0
        // Puts the activity's shared search bar back into its collapsed, tap-to-search state every
        // time this view is created.
        disableTextSearch()
        // Hide keyboard
        CommonUtil.hideKeyboard(activity as Activity)
        // When the activity has flagged a pending rating, the rating screen for the activity's
        // mReqId replaces this one. The flag is then cleared so that coming back here does not
        // open the rating screen again.
        if ((activity as NavigationActivity).bNeedToShowRating) {
            (activity as NavigationActivity).replaceFragment(UserRatingFragment.newInstance((activity as NavigationActivity).mReqId, false))
            (activity as NavigationActivity).bNeedToShowRating = false
        }
        (activity as NavigationActivity).createUserOrGetCart()

        // The appointment entry, the popover close icon and the address row all send their taps to
        // onClick.
        view.findViewById<LinearLayout>(R.id.lnAppointmentHome).setOnClickListener(this)
        showGameInvite()
        view.findViewById<ImageView>(R.id.imgIconClose).setOnClickListener(this)
        showPopover()
        view.findViewById<View>(R.id.layoutAddress).findViewById<LinearLayout>(R.id.lnAddressInfor).setOnClickListener(this)
        // The address row shows the address string saved in the presenter's data manager, which
        // onAddressBookEvent updates through saveAddress.
        view.findViewById<View>(R.id.layoutAddress).findViewById<LinearLayout>(R.id.lnAddressInfor).findViewById<TextView>(R.id.home_address_location).text = presenter.dataManager.address
        if (bFirstRun && presenter != null){
            bFirstRun = false
        }

        // Open game event from menu
        view.findViewById<RelativeLayout>(R.id.relative_game).setOnClickListener(this)
        // A positive gameId in the config switches the game feature on. The small banner loads
        // only when the activity's game model has a non-empty URL, and the popup auto-opens only
        // when the fragment was started from the menu.
        if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
            if (!(requireActivity() as NavigationActivity).gameInviteDataModel?.mSmallBannerUrl.isNullOrEmpty()) {
                view.findViewById<ImageView>(R.id.imgSmallbanner).loadUrlNoScrop((requireActivity() as NavigationActivity).gameInviteDataModel?.mSmallBannerUrl)
            }
            if (bCheckGameFromMenu) {
                showGameEventPopup()
            }
        }
        // Cleared whether or not the popup was shown, so a later view recreation behaves as if the
        // fragment had not been opened from the menu.
        bCheckGameFromMenu = false
        // Both the section containers and their header labels are routed to onClick. Only the
        // label ids have branches there that navigate.
        view.findViewById<RelativeLayout>(R.id.linear_good_sell_product).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.linear_recomend_product).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.linear_brands).setOnClickListener(this)

        view.findViewById<LinearLayout>(R.id.linear_good_sell_label).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.linear_recomend_label).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.linear_brands_label).setOnClickListener(this)

        // Get the product categories
        if (this.categoryResponseModel == null || this.categoryResponseModel?.category == null){
            // Refetches when there is no cached response, or when the cached response has no
            // category block. Otherwise the cached model is drawn again, for example after the
            // user returns from a product screen.
            presenter.getESProductCategory()
        } else{
            addProductCategory(this.categoryResponseModel)
        }

        // Get best selleer product
        if (this.arrayListBestSell == null){
            // A null list and an empty list both cause a new request. An empty server answer is
            // never cached, because getESProductIndexFilterSuccess returns before it assigns the
            // list.
            getProductBestSell()
        } else{
            if (this.arrayListBestSell!!.size == 0){
                getProductBestSell()
            } else
                addProductBestSell(this.arrayListBestSell!!)
        }

        if (this.arrayListRecommend == null){
            // Uses the same cache rule as the best sellers, but requests the promo sort instead.
            getProductRecommendation()
        } else{
            if (this.arrayListRecommend!!.size == 0){
                getProductRecommendation()
            } else
                addProductRecommend(this.arrayListRecommend!!)
        }
    }

    /**
     * Hides the best-seller, recommendation and brands sections so that no empty frames show
     * before data arrives, and wires the four scroll arrows to onClick.
     */
    private fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.linear_good_sell_product).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.linear_recomend_product).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linear_brands).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imgProductBestSellNext).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imgProductBestSellPrevious).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imgProductRecommendNext).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imgProductRecommendPrevious).setOnClickListener(this)
    }

    /**
     * Opens the appointment detail when appointment booking is enabled and the launching intent
     * carries an appointment id. The extra is removed afterwards so that returning to this screen
     * does not open the detail a second time.
     */
    private fun checkAppointmentNotificationClick() {
        if (UtilUser.isBookAppointment(presenter.dataManager) == false) {
            return
        }
        if (requireActivity().intent.hasExtra("EXTRAS_KEY_APPOINTMENT")) {
            val appointmentId = requireActivity().intent.getLongExtra("EXTRAS_KEY_APPOINTMENT", 0)
            // getLongExtra defaults to 0, so an absent or zero id is ignored and the extra is left
            // in place.
            if (appointmentId > 0) {
                (activity as NavigationActivity).replaceFragment(AppointmentScheduleDetailFragment.newInstance(appointmentId))
                // Ignore post data again when we back to home
                requireActivity().intent.removeExtra("EXTRAS_KEY_APPOINTMENT")
            }
        }
    }

    /**
     * Routes by the notification code in the launching intent. A code equal to TAKEN_SHIP_REQUEST
     * opens the coming-order detail. A code containing PAYMENT asks the presenter for the order so
     * that getOrderDetailSuccess can choose between repaying and viewing. A code containing REFUND
     * opens the detail directly.
     */
    private fun checkOrderNotificationClick() {
        if (activity == null || activity?.intent == null || !activity?.intent!!.hasExtra("EXTRAS_KEY_MCODE")) {
            return
        }

        val mCode = activity?.intent?.getStringExtra("EXTRAS_KEY_MCODE")
        // This first test compares the whole string, ignoring case, while the later tests use
        // contains. For example, ONLINE_PAYMENT_FAIL falls through to the PAYMENT branch.
        if (mCode.equals("TAKEN_SHIP_REQUEST", ignoreCase = true)) {
            val requestId = activity?.intent?.getIntExtra("EXTRAS_KEY_REQUEST_ID", 0)!!
            Timber.d("EXTRAS_KEY_REQUEST_ID + $requestId")
            if (requestId > 0) {
                (activity as NavigationActivity).replaceFragment(ComingOrderDetailFragment.newInstance(requestId))
                // Ignore post data again when we back to home
                requireActivity().intent.removeExtra("EXTRAS_KEY_REQUEST_ID")
            }
        } else if (mCode!!.contains("PAYMENT", ignoreCase = true)) {
            // In this branch the request id extra is removed even when the id is not positive.
            val requestId = activity?.intent?.getIntExtra("EXTRAS_KEY_REQUEST_ID", 0)!!
            if (requestId > 0) {
                presenter.getOrderDetail(requestId)
            }
            // Ignore post data again when we back to home
            requireActivity().intent.removeExtra("EXTRAS_KEY_REQUEST_ID")
        } else if (mCode.contains("REFUND", ignoreCase = true)) {
            // In the REFUND branch the request id extra stays in the intent after navigation.
            val requestId = activity?.intent?.getIntExtra("EXTRAS_KEY_REQUEST_ID", 0)!!
            if (requestId > 0) {
                (activity as NavigationActivity).replaceFragment(ComingOrderDetailFragment.newInstance(requestId))
            }
        }
    }

    /**
     * For a GAME_INVITE_FRIEND_UPDATE code, starts GameHomeActivity with 1 and the activity's game
     * model, but only when the game feature is on. The code extra is removed in either case, so
     * the check acts once per intent.
     */
    private fun checkGameInviteNotificationClick() {
        if (activity == null || activity?.intent == null || !activity?.intent!!.hasExtra("EXTRAS_KEY_MCODE")) {
            return
        }

        val mCode = activity?.intent?.getStringExtra("EXTRAS_KEY_MCODE")
        if (mCode.equals("GAME_INVITE_FRIEND_UPDATE", ignoreCase = true)) {
            if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
                GameHomeActivity.start(requireActivity(), 1, (requireActivity() as NavigationActivity).gameInviteDataModel)
            }
            // Ignore post data again when we back to home
            requireActivity().intent.removeExtra("EXTRAS_KEY_MCODE")
        }
    }


    /**
     * Clears and hides the activity's search edit field, shows the static label with a fixed
     * prompt, and makes a tap on the bar open the search page. Any failure, such as a view the
     * activity lacks, is logged so that it does not stop the home screen from loading.
     */
    private fun disableTextSearch() {
        try {
            (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")
            (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).visibility = View.GONE
            (activity as NavigationActivity).findViewById<TextView>(R.id.tvSearch).visibility = View.VISIBLE
            (activity as NavigationActivity).findViewById<TextView>(R.id.tvSearch).text  = "Bạn đang tìm gì?"
             (activity as NavigationActivity).rlSearchView.setOnClickListener(object : View.OnClickListener{
                 override fun onClick(view: View?) {
                     // The listener belongs to the activity's view and can outlive this fragment,
                     // so a null activity means the tap is ignored.
                     if (activity != null){
                         // Skips navigation when the topmost fragment is already the search page
                         // or the pharmacy product page, so repeated taps do not push another
                         // search screen.
                         if (fragmentManager?.fragments != null && fragmentManager?.fragments?.size!! > 1 && (fragmentManager?.fragments?.get(fragmentManager?.fragments?.size!! - 1) is EcommerceSearchPageFragment || fragmentManager?.fragments?.get(fragmentManager?.fragments?.size!! - 1) is EcommercePharmacyProductFragment)){
                             return
                         }
                         (activity as NavigationActivity).replaceFragment(EcommerceSearchPageFragment.newInstance())
                     }

                 }

             })
        } catch (e : Exception){
            Timber.e(e)
        }
    }

    /**
     * Starts true, and onViewCreated clears it on the first view creation.
     */
    private var bFirstRun = true
    /**
     * Also hides the custom loading view, because the base showContent does not know about it.
     */
    override fun showContent() {
        super.showContent()
        hideLoading()
    }
    /**
     * Only sets the visibility when the view is not already showing, so repeated calls do nothing.
     */
    override fun showLoading() {
        if (loadingView != null)
            if (loadingView?.visibility != View.VISIBLE)
                loadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        if (loadingView != null) loadingView!!.visibility = View.GONE
    }
    /**
     * Passes mContext, so this must run after onCreate has assigned it.
     */
    override fun createPresenter(): EcommerceHomePagePresenter {
        return EcommerceHomePagePresenter(mContext, this)
    }

    /**
     * tag is nullable, so an untagged fragment reports the literal text null here.
     */
    override fun getFragmentTag(): String {
        return tag.toString()
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return false
    }
    /**
     * Returns an empty string when there is no throwable or it has no localized message.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?: ""
    }

    /**
     * Creates the category adapter and loads its list from the config. The whole body is wrapped
     * so that an error while reading the config is logged instead of stopping onViewCreated.
     */
    private fun initAdapter() {
        try {
            mAdapter = EcommerceHomePageAdapter(this)
            mAdapter.mContext = requireActivity()

            // Remove item decore when add new data
            if (itemDecoration != null) {
                if (requireView().findViewById<RecyclerView>(R.id.mChannelListRecyclerView) != null) {
                    requireView().findViewById<RecyclerView>(R.id.mChannelListRecyclerView).removeItemDecoration(
                        itemDecoration!!
                    )
                }
                itemDecoration = null
            }
            // Set item decore when add new data
            val padding = UtilUser.convertDpToPx(getActivity() as Context, 16f).toInt()
            itemDecoration = GridSpacing(padding / 2, padding / 2, padding / 2, padding / 2 + 3)

            // Uses the categories from the config only when every level down to categories is
            // present. Otherwise it falls back to UtilUser's default list.
            lstJsonElement = if (presenter.dataManager.config != null && presenter.dataManager.config.general.ecommerce != null &&
                presenter.dataManager.config.general.ecommerce.categories != null)
                UtilUser.getCategoriesS3(presenter.dataManager)
            else
                UtilUser.getCategoryDefault()
            if (lstJsonElement != null) {
                mAdapter.lstCategory = lstJsonElement
                mAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Sets up the manufacturer grid: a new adapter, old child views cleared, and a two-column
     * GridLayoutManager. The list itself is filled later by getESProductFilterSuccess. Errors are
     * logged.
     */
    private fun initManufacturerAdapter() {
        try {
            mAdapterManufacturerAdapter = EcommerceManufacturerAdapter(this)
            mAdapterManufacturerAdapter.mContext = requireActivity()
            // Remove item decore when add new data
            if (itemDecoration != null) {
                if (requireView().findViewById<RecyclerView>(R.id.recycler_manufacturer) != null) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_manufacturer).removeItemDecoration(
                        itemDecoration!!
                    )
                }
                itemDecoration = null
            }
            // Set item decore when add new data
            val padding = UtilUser.convertDpToPx(getActivity() as Context, 16f).toInt()
            itemDecoration = GridSpacing(padding / 2, padding / 2, padding / 2, padding / 2 + 3)
            // Drops the child views left by any earlier adapter before the new adapter is
            // attached.
            requireView().findViewById<RecyclerView>(R.id.recycler_manufacturer).removeAllViewsInLayout()
            requireView().findViewById<RecyclerView>(R.id.recycler_manufacturer).adapter = mAdapterManufacturerAdapter
            requireView().findViewById<RecyclerView>(R.id.recycler_manufacturer).layoutManager = GridLayoutManager(requireActivity(), 2)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Hands the server cart to the activity, which holds the shared cart state, and refreshes the
     * cart count shown in the action bar.
     */
    override fun createOrgetUserCartSucess(cartDataRequest: CartDataRequestResponse) {
        (activity as NavigationActivity).updateShoppingCart(cartDataRequest)
        (activity as NavigationActivity).updateCartNumberOnActionBar()
    }

    /**
     * Caches the response before drawing it, so that a recreated view can redraw from the cache
     * and the click handlers can read its sort.
     */
    override fun getESProductCategorySuccess(categoryModel: CategoryResponseModel) {

        this.categoryResponseModel = categoryModel
        addProductCategory(categoryModel)
    }

    /**
     * On failure the category strip keeps whatever it last showed, and nothing is cached, so the
     * next onViewCreated requests again.
     */
    override fun getESProductCategoryFail(throwable: Throwable?) {

    }

    /**
     * A null model does nothing. The hits list goes to the component, and item clicks open the
     * category page with the item, the cached sort and the popular sort type.
     */
    private fun addProductCategory(categoryModel: CategoryResponseModel?){
        if (categoryModel != null){
            requireView().findViewById<ProductCategoryComponent>(R.id.linear_category_contain).addItemNodes(categoryModel.category?.hits?.hits)
            // Load category click
            requireView().findViewById<ProductCategoryComponent>(R.id.linear_category_contain).setOnCategoryItemClickListener(object : ProductCategoryComponent.OnCategoryItemClickListener{
                override fun onItemClick(item: CategorySourceModel) {
                    (requireActivity() as NavigationActivity).replaceFragment(Ecommerce20ProductCategoryFragment.newInstance(null, item, categoryResponseModel?.sort!!, SortType.popular.name))
                }

            })
        }
    }

    /**
     * Replaces any open discount dialog with one built from the popup text and image of
     * discountDetail. The dialog's viewDetail callback opens the discount detail and passes 6 to
     * the activity's setPositionHighLight.
     */
    override fun getAvailableDiscountCodeSuccess(discountDetail: DiscountDetail?) {
        try {
            if (discountDialog != null) {
                discountDialog?.dismiss()
                discountDialog = null
            }
            discountDialog = DiscountDialog(mContext, R.style.AlertDialogStyle, discountDetail?.mPopupContent, discountDetail?.mPopupImageLink, object : DiscountDialog.DiscountDialogCallback {
                override fun viewDetail() {
                    (activity as NavigationActivity).replaceFragment(
                        DiscountDetailFragment.newInstance(
                            discountDetail?.mId!!.toInt(), DiscountModel(
                                DiscountComeFrom.NAVIGATION
                            )
                        )
                    )
                    (activity as NavigationActivity).setPositionHighLight(6)
                }
            })
            discountDialog?.show()
            // Set after show so that the back key and outside taps do not close this dialog.
            discountDialog?.setCancelable(false)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Does the same as getAvailableDiscountCodeSuccess, but takes the popup text, image and id
     * from the game invite data.
     */
    private fun showDiscountDialog(gameInviteModel: GameInviteModel?) {
        try {
            if (discountDialog != null) {
                discountDialog?.dismiss()
                discountDialog = null
            }
            discountDialog = DiscountDialog(mContext, R.style.AlertDialogStyle, gameInviteModel?.data?.mPopupContent, gameInviteModel?.data?.mPopupImageLink, object :
                DiscountDialog.DiscountDialogCallback {
                override fun viewDetail() {
                    (activity as NavigationActivity).replaceFragment(DiscountDetailFragment.newInstance(gameInviteModel?.data?.mId!!.toInt(), DiscountModel(DiscountComeFrom.NAVIGATION)))
                    (activity as NavigationActivity).setPositionHighLight(6)
                }
            })
            discountDialog?.show()
            discountDialog?.setCancelable(false)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Restores the user's ongoing request after a status fetch. A medical request subscribes to
     * its PubNub channel and USER_GENERAL_CHANNEL, then maps its status to a message code. A
     * consultation request may open the finding-doctor screen. Any resulting code is passed to the
     * activity's handleMessage as a PubnubMessage.
     */
    override fun getCurrentSuccess(userCurrentRequest: UserCurrentRequest?) {

        // A null status or a requestId of -1 means there is nothing to dispatch, and the check
        // after both branches then returns early.
        var statusString: String? = null
        var requestId = -1

        var medicalRequest: MedicalCurrentRequest? = userCurrentRequest!!.medicalRequest
        var consultationRequest: ConsultationDetail? = userCurrentRequest.consultationRequest
        // When both kinds are present, the medical request takes precedence because it is tested
        // first.
        if (medicalRequest != null && medicalRequest.mId != null) {
            val channels: MutableList<String> = ArrayList()

            channels.add(medicalRequest.mPubnubChannel)
            channels.add("USER_GENERAL_CHANNEL")
            (activity as NavigationActivity).pubnubSubscribe(channels)

            requestId = medicalRequest.mId
            if (medicalRequest.mStatus != null) {
                // Most statuses pass through under the same name, except that FOUND_PHARMACY
                // becomes TAKEN_MEDIC_REQUEST. Unlisted statuses leave statusString null, so
                // nothing is dispatched for them.
                when (medicalRequest.mStatus) {
                    "FINDING_PHARMACY" -> {

                        // FINDING_PHARMACY only navigates to the finding screen, and only when the
                        // request has a geo point. A null address text becomes an empty string.
                        // statusString stays null, so no message follows.
                        val location = medicalRequest.mGeoPoint
                        if (location != null) {
                        location.setMAddressText(if (medicalRequest.getmAddressText() != null) medicalRequest.getmAddressText() else "")
                        (activity as NavigationActivity).
                        replaceFragment(FindingFragment.newInstance(location, FindingFragment.FindingStatus.FINDING, medicalRequest.mId))
                        }

                    }
                    "PREPARING_PRESCRIPTION" -> statusString = "PREPARING_PRESCRIPTION"
                    "PREPARED_PRESCRIPTION" -> statusString = "PREPARED_PRESCRIPTION"
                    "RE_PREPARING_PRESCRIPTION" -> statusString = "RE_PREPARING_PRESCRIPTION"
                    "RE_PREPARED_PRESCRIPTION" -> statusString = "RE_PREPARED_PRESCRIPTION"
                    "FOUND_PHARMACY" -> statusString = "TAKEN_MEDIC_REQUEST"
                    else -> {
                    }
                }
            }
        } else if (consultationRequest != null) {
            requestId = consultationRequest.mId
            // FINDING_DOCTOR and FOUND_DOCTOR both navigate and then dispatch a message. The two
            // result statuses only dispatch.
            when (consultationRequest.mStatus!!) {
                "FINDING_DOCTOR" -> {
                    (requireActivity() as NavigationActivity).replaceFragment(FindingDoctorFragment.newInstance(FindingFragment.FindingStatus.FINDING, requestId))
                    statusString = "CONSULTATION_REQUEST_HAS_BEEN_SENT"
                }
                "FOUND_DOCTOR" -> {
                    (requireActivity() as NavigationActivity).replaceFragment(FindingDoctorFragment.newInstance(FindingFragment.FindingStatus.FOUND, requestId))
                    statusString = "FOUND_DOCTOR"
                }
                "PREPARING_RESULT" -> statusString = "PREPARING_CONSULTATION_RESULT"
                "PREPARED_RESULT" -> statusString = "PREPARED_CONSULTATION_RESULT"
                else -> {
                }
            }
        }

        if (statusString == null || requestId == -1) return
        // -1 is sent as the pharmacy user when the request is a consultation.
        val pharUserId = if (medicalRequest == null) -1 else medicalRequest.getmPharUserId()
        val messageType = if (consultationRequest != null) "CONSULTATION_REQUEST" else null
        // A medical request without a geo point is flagged as coming from the web. For example, a
        // PREPARED_PRESCRIPTION request with a null mGeoPoint sends true.
        val isFromWeb = medicalRequest != null && medicalRequest.mGeoPoint == null
        // Only the request id, pharmacy user id, message type and web flag carry values. Every
        // other field is filled with null, an empty string, false or zero.
        val pubnubData = PubnubData(requestId, null, pharUserId, "", null, messageType, isFromWeb, false, 0L, "", 0L, 0.0, "", "", "")
        (activity as NavigationActivity).handleMessage(PubnubMessage(statusString, pubnubData, null))
    }

    /**
     * ONLINE_PAYMENT_FAIL or IN_PAYMENT_PROGRESS opens the repayment screen for the order, and any
     * other status opens the coming-order detail. A null order or a null comingOrderInfo does
     * nothing.
     */
    override fun getOrderDetailSuccess(orderDetail: OrderDetail?) {
        if (orderDetail != null && orderDetail.comingOrderInfo != null) {
            if (orderDetail.comingOrderInfo.getmStatus() == "ONLINE_PAYMENT_FAIL" ||
                orderDetail.comingOrderInfo.getmStatus() == PaymentStatus.IN_PAYMENT_PROGRESS.name
            ) {
                (activity as NavigationActivity).replaceFragment(
                    RepayOrderFragment.newInstance(orderDetail.comingOrderInfo.mId, null)
                )
            } else {
                (activity as NavigationActivity).replaceFragment(ComingOrderDetailFragment.newInstance(orderDetail.comingOrderInfo.mId))
            }
        }
    }

    /**
     * Stores the response and, if the game popup is open, fills in the inviter's number.
     */
    override fun getReferByFriendSuccess(getReferByFriendResponse: PostReferByFriendResponse?) {
        try {
            referByFriendResponse = getReferByFriendResponse
            updateUIReferPhone(getReferByFriendResponse)
        }catch (e : Exception){
            Timber.e(e)
        }
    }

    override fun getReferByFriendFail(throwable: Throwable?) {
    }

    /**
     * Stores the player in NavigationActivity's companion-level playerModel, which
     * showGameEventPopup checks to skip the popup. The score is pushed to the activity only when
     * it is above zero.
     */
    override fun getGameInviteFriendSuccess(joinGameResponse: PlayerModel) {
        NavigationActivity.playerModel = joinGameResponse
        if (joinGameResponse.mCurrentScore != null && joinGameResponse.mCurrentScore?.toInt()!! > 0) {
            (requireActivity() as NavigationActivity).updateUserGameScore(joinGameResponse.mCurrentScore!!.toInt(), joinGameResponse.mStatus)
        }
    }

    override fun getGameInviteFriendFail(throwable: Throwable?) {
    }

    /**
     * Left empty. Data for this screen is requested from onViewCreated and the event handlers, not
     * through the base class's loadData.
     */
    override fun loadData(pullToRefresh: Boolean) {
    }

    /**
     * When the server already knows who invited this user, the phone field is locked showing that
     * number, the accept button is hidden and the check mark is shown, so no other number can be
     * entered from this popup.
     */
    private fun updateUIReferPhone(postReferByFriendResponse: PostReferByFriendResponse?){
        try {
            if (postReferByFriendResponse?.mInvitorTelNumber != null && customLayout != null){
                customLayout?.findViewById<EditText>(R.id.edtPhoneInviteMe)?.isEnabled = false
                customLayout?.findViewById<EditText>(R.id.edtPhoneInviteMe)?.setText(postReferByFriendResponse.mInvitorTelNumber)
                customLayout?.findViewById<TextView>(R.id.tvAccept)?.visibility = View.GONE
                customLayout?.findViewById<ImageView>(R.id.imgChecked)?.visibility = View.VISIBLE
            }
        }catch (e : Exception){
            Timber.e(e)
        }
    }
    /**
     * Reuses updateUIReferPhone, so a successful post locks the field in the same way as a fetched
     * inviter.
     */
    override fun postReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse?){
        try {
            updateUIReferPhone(postReferByFriendResponse)
        }catch (e : Exception){
            Timber.e(e)
        }
    }

    /**
     * Passes the failure to showError with a null second argument.
     */
    override fun postReferByFriendFail(throwable: Throwable?){
        try {
            showError(throwable, null)
        }catch (e : Exception){
            Timber.e(e)
        }
    }

    // Show popup game event
    private fun showDialogGamePopup() {
        // Builds the full-screen game popup from the activity's gameInviteDataModel: banner,
        // highlighted title, description and refer rule, plus the view-more, close, accept and
        // join handlers. It then asks for the refer data and adjusts the popup for a finished
        // game. Any exception is logged.
        try {
            if (dialogGamePopup != null) {
                dialogGamePopup?.dismiss()
                dialogGamePopup = null
            }
            // A translucent, untitled theme combined with the MATCH_PARENT window size below lets
            // the inflated layout cover the whole screen.
            dialogGamePopup = Dialog(requireActivity() as Context, android.R.style.Theme_Translucent_NoTitleBar)
            dialogGamePopup?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val inflater = layoutInflater
            customLayout = inflater.inflate(R.layout.game_popup_fragment_layout, null)

            if (!(requireActivity() as NavigationActivity).gameInviteDataModel?.mBannerUrl.isNullOrEmpty()) {
                customLayout?.findViewById<ImageView>(R.id.imgBanner)?.loadUrlNoScrop((requireActivity() as NavigationActivity).gameInviteDataModel?.mBannerUrl)
            }

            // The title may mark a highlighted range with a pair of format tags. indexStart is
            // taken from the raw text, and indexEnd from the text with only the opening tag
            // removed, so both indices fit the final tag-free string. For example, with 50 wrapped
            // in the tags inside "Win 50 points", the start is 4, the end is 6, and the span
            // covers "50".
            var indexStart = (requireActivity() as NavigationActivity).gameInviteDataModel?.mTitle?.indexOf("<format>")
            val stringFormat = (requireActivity() as NavigationActivity).gameInviteDataModel?.mTitle?.replace("<format>","")
            var indexEnd = stringFormat?.indexOf("</format>")
            val stringText = stringFormat?.replace("</format>","")
            val spannable = SpannableString(stringText) // The text to which span should be applied
            // If either tag is missing, indexOf returns -1 and the text is shown without a color
            // span.
            if (indexStart != null && indexStart >= 0 && indexEnd != null && indexEnd >= 0){
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity() as Context, R.color.goto_phar)), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            customLayout?.findViewById<TextView>(R.id.tvTitle)?.text = spannable

            customLayout?.findViewById<TextView>(R.id.tvDescription)?.text =
                (requireActivity() as NavigationActivity).gameInviteDataModel?.mShortDescription

            // Applies the same tag-to-span conversion to the refer rule, reusing the two index
            // variables.
            indexStart = (requireActivity() as NavigationActivity).gameInviteDataModel?.mReferRule?.indexOf("<format>")
            val stringFormatReferRule = (requireActivity() as NavigationActivity).gameInviteDataModel?.mReferRule?.replace("<format>", "")
            indexEnd = stringFormatReferRule?.indexOf("</format>")
            val stringTextReferRule = stringFormatReferRule?.replace("</format>", "")
            val spannableReferRule = SpannableString(stringTextReferRule) // The text to which span should be applied
            if (indexStart != null && indexStart >= 0 && indexEnd != null && indexEnd >= 0){
                spannableReferRule.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity() as Context, R.color.goto_phar)), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            customLayout?.findViewById<TextView>(R.id.tvNote)?.text = spannableReferRule
            dialogGamePopup?.setContentView(customLayout!!)
            // Called after setContentView. The window is only guaranteed to exist once the dialog
            // has content, so the size is set here.
            dialogGamePopup?.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialogGamePopup?.show()

            // Closes the popup before starting GameHomeActivity with 0. Nothing starts when the
            // activity has no game model.
            customLayout?.findViewById<TextView>(R.id.tvViewMore)?.let {
                it.setOnClickListener {
                    dialogGamePopup?.dismiss()
                    (requireActivity() as NavigationActivity).gameInviteDataModel?.let { gameInviteModel ->
                        GameHomeActivity.start(requireActivity(), 0, gameInviteModel)
                    }
                }
            }
            customLayout?.findViewById<ImageView>(R.id.imgIconClose)?.let {
                it.setOnClickListener {
                    dissmissGamePopup()
                }
            }
            // Posts the typed number only when verifyPhoneNumber accepts it. A rejected number
            // shows a toast and posts nothing.
            customLayout?.findViewById<TextView>(R.id.tvAccept)?.let {
                it.setOnClickListener {
                    if (verifyPhoneNumber(customLayout?.findViewById<EditText>(R.id.edtPhoneInviteMe)?.text.toString())){
                        postReferPhone(customLayout?.findViewById<EditText>(R.id.edtPhoneInviteMe)?.text.toString())
                        CommonUtil.hideKeyboard(requireActivity() as Activity)
                    }
                }
            }
            // Guests are sent to login. Logged-in users get the game screen, but only while the
            // game feature is on.
            customLayout?.findViewById<Button>(R.id.btnJoin)?.let {
                it.setOnClickListener {
                    try {
                        dissmissGamePopup()
                        if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
                            if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
                                (requireActivity() as NavigationActivity).startLoginActivity()
                            } else {
                                GameHomeActivity.start(requireActivity(), 1, (requireActivity() as NavigationActivity).gameInviteDataModel)
                            }
                        }
                    }catch (e : Exception){
                        Timber.e(e)

                    }
                }
            }

            // Show refer phone number only for logged-in users
            if (presenter.dataManager.accessToken.isNullOrEmpty()){
                // The refer-phone row needs a logged-in user. The finished-game branch below may
                // override this.
                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.GONE
            } else{
                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.VISIBLE
            }

            if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
                // The response arrives in getReferByFriendSuccess and fills customLayout, which is
                // already set at this point.
                presenter.getReferByFriend()
            }

            // For a FINISHED game, the join button is disabled and given the share background, the
            // end text is shown if there is any, and the phone row is hidden. Otherwise the row
            // follows the login state again.
            if ((requireActivity() as NavigationActivity).gameInviteDataModel.mStatus.equals("FINISHED")) {
                customLayout?.findViewById<Button>(R.id.btnJoin)?.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_game_share
                    )
                customLayout?.findViewById<Button>(R.id.btnJoin)?.isEnabled = false

                if (!(requireActivity() as NavigationActivity).gameInviteDataModel.mEndGameText.isNullOrEmpty()){
                    customLayout?.findViewById<TextView>(R.id.tvNoteGameFinish)?.visibility = View.VISIBLE
                    customLayout?.findViewById<TextView>(R.id.tvNoteGameFinish)?.text = (requireActivity() as NavigationActivity).gameInviteDataModel.mEndGameText
                }

                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.GONE
            } else if (presenter.dataManager.accessToken.isNullOrEmpty()){
                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.GONE
            } else{
                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.VISIBLE
            }
        } catch (e : Exception){
            Timber.e(e)
        }
    }

    /**
     * Clearing customLayout as well means that late refer responses find nothing to update.
     */
    private fun dissmissGamePopup(){
        try {
            dialogGamePopup?.dismiss()
            dialogGamePopup = null
            customLayout = null
        }catch (e : Exception){
            Timber.e(e)
        }

    }

    /**
     * Trims every character at or below a space, then requires 9 to 13 characters and a match with
     * Patterns.PHONE. For example, 0912345678 passes, while 12345 fails the length check. Both
     * failure paths show the same toast and return false.
     */
    private fun verifyPhoneNumber(stringPhoneNumber: String) : Boolean{

        val phone: String = stringPhoneNumber.trim { it <= ' ' }
        if (!TextUtils.isEmpty(phone) && phone.length >= 9 && phone.length <= 13) {
            if (Patterns.PHONE.matcher(phone).matches()) {
                return true
            } else {
                Toast.makeText(
                    activity as Context,
                    "Số điện thoại không đúng!",
                    Toast.LENGTH_LONG
                ).show()
                return false
            }
        } else {
            Toast.makeText(activity as Context, "Số điện thoại không đúng!", Toast.LENGTH_LONG).show()
            return false
        }
    }

    /**
     * Sends the friend's number together with the id from the activity's game model. The result
     * comes back in postReferByFriendSuccess or postReferByFriendFail.
     */
    private fun postReferPhone(stringPhoneNumber: String){
        var item : PostReferByFriendBody = PostReferByFriendBody()
        item.friendTelNumber = stringPhoneNumber

        item.gameId = (requireActivity() as NavigationActivity).gameInviteDataModel?.mId
        presenter.postReferByFriend(item)
    }

    /**
     * Pairs with the registration in onCreate. Without it, EventBus would keep a reference to this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Unregister for receiving event.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reconfigures the shared activity chrome on every resume, because other screens change it.
     * That means an empty title, the action-bar search box on, the other search box off, and the
     * bottom tabs and cart icon shown. It also logs a Products screen view.
     */
    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        (activity as NavigationActivity).showTitle(getString(R.string.empty), false)
        (activity as NavigationActivity).showActionBarSearchbox(true)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(true)
        (activity as NavigationActivity).showIconShoppingCart(true)
        if (activity is NavigationActivity) {
            (activity as NavigationActivity).checkShowChatGuestSupport()
        }
        // Push [Google Analytics] Screen View
        GoogleAnalyticsUtil.addGAScreenView(requireActivity() as Context, "Products".lowercase(), "Products")
    }

    override fun onClick(view: View?) {
        // A null view is ignored, because every branch checks for null. The address row starts the
        // find-pharmacy order flow with an empty create-order event.
        if (view != null && view.id == R.id.lnAddressInfor) {
            OrderNowProcess.doFindPharmacy(presenter.dataManager, requireActivity(), UserCreateOrderEvent(null, null), "Products".lowercase(), "Products")
        }else if (view != null && view.id == R.id.lnAppointmentHome){
            // Booking needs a supported location first, then a login. If the location is
            // unsupported, a popup is shown instead of navigating.
            if (UtilUser.checkLocationInSupportBookAppointment(presenter.dataManager)) {
                if (presenter.dataManager.accessToken.isNullOrEmpty()) {
                    (activity as NavigationActivity).startLoginActivity()
                    return
                }
                (requireContext() as NavigationActivity).replaceFragment(AppointmentScheduleHomeFragment())
            } else {
                dialogNotSupportLocation = UtilUser.checkShowPopupConfirmDelete(activity as Context)
            }
        } else if (view != null && view.id == R.id.imgIconClose){
            // Saving the popover flag makes showPopover keep the popover hidden on later visits,
            // not just for now.
            presenter.dataManager.popover = true
            requireView().findViewById<RelativeLayout>(R.id.rlPopover).visibility = View.GONE
        }else if (view != null && view.id == R.id.relative_game){
            showGameEventPopup()
        }else if (view != null && view.id == R.id.linear_good_sell_label){
            // Both labels open the category page with the cached category hits and sort, using
            // popular for best sellers and promo for recommendations. Nothing happens before
            // categories have loaded.
            categoryResponseModel?.sort?.let { sort ->
                (requireActivity() as NavigationActivity).replaceFragment(Ecommerce20ProductCategoryFragment.newInstance(categoryResponseModel?.category?.hits, null, sort, SortType.popular.name))
            }
        }else if (view != null && view.id == R.id.linear_recomend_label){
            categoryResponseModel?.sort?.let { sort ->
                (requireActivity() as NavigationActivity).replaceFragment(Ecommerce20ProductCategoryFragment.newInstance(categoryResponseModel?.category?.hits, null, sort, SortType.promo.name))
            }
        }else if (view != null && view.id == R.id.linear_brands_label) {
            // No action for the brands label
        }else if (view != null && view.id == R.id.imgProductBestSellNext) {
            // The size check keeps itemSize above zero, which processScrollNextPrevious divides
            // by.
            if (this.arrayListBestSell != null && this.arrayListBestSell?.size!! > 0){
                // Get scroll view
                val scrollView = requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_good_sell_product)
                // The strip component is used as a LinearLayout so that its width can serve as the
                // total scroll length.
                val component = requireView().findViewById<ProductBestSellerComponent>(R.id.linear_good_sell_product_contain) as LinearLayout
                processScrollNextPrevious(scrollView, component, this.arrayListBestSell?.size!!, true)

            }
        } else if (view != null && view.id == R.id.imgProductBestSellPrevious) {
            if (this.arrayListBestSell != null && this.arrayListBestSell?.size!! > 0){
                // Get scroll view
                val scrollView = requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_good_sell_product)
                val component = requireView().findViewById<ProductBestSellerComponent>(R.id.linear_good_sell_product_contain) as LinearLayout
                processScrollNextPrevious(scrollView, component, this.arrayListBestSell?.size!!, false)
            }
        } else if (view != null && view.id == R.id.imgProductRecommendNext) {
            if (this.arrayListRecommend != null && this.arrayListRecommend?.size!! > 0){
                // Get scroll view
                val scrollView = requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_recomend_product)
                val component = requireView().findViewById<ProductBestSellerComponent>(R.id.linear_recomend_contain) as LinearLayout
                processScrollNextPrevious(scrollView, component, this.arrayListRecommend?.size!!, true)
            }
        } else if (view != null && view.id == R.id.imgProductRecommendPrevious) {
            if (this.arrayListRecommend != null && this.arrayListRecommend?.size!! > 0){
                // Get scroll view
                val scrollView = requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_recomend_product)
                val component = requireView().findViewById<ProductBestSellerComponent>(R.id.linear_recomend_contain) as LinearLayout
                processScrollNextPrevious(scrollView, component, this.arrayListRecommend?.size!!, false)
            }
        } else if (view != null && view.id == R.id.lnAddressInfor) {
            showBookAddressFragment()
        }
    }

    /**
     * showWarranty
     */
    private fun showWarranty() {
        // Shows the warranty view only when the config enables it. Any exception while reading the
        // config hides it.
        try {
            if (presenter.dataManager.config.general.enableFeatures.isWarranty) {
                requireView().findViewById<WarrantyView>(R.id.request_warranty_view).visibility = View.VISIBLE
            } else {
                requireView().findViewById<WarrantyView>(R.id.request_warranty_view).visibility = View.GONE
            }
        } catch (ex: Exception) {
            requireView().findViewById<WarrantyView>(R.id.request_warranty_view).visibility = View.GONE
        }
    }

    private fun showGameInvite() {
        // A positive gameId shows the game entry. Any exception while reading the config hides it.
        try {
            if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
                requireView().findViewById<RelativeLayout>(R.id.relative_game).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.relative_game).visibility = View.GONE
            }
        } catch (ex: Exception) {
            requireView().findViewById<RelativeLayout>(R.id.relative_game).visibility = View.GONE
        }
    }

    private fun showPopover() {
        // The popover shows until popover is true in the data manager, which the close icon sets.
        // Any exception shows it.
        try {
            if (presenter.dataManager.popover == false) {
                requireView().findViewById<RelativeLayout>(R.id.rlPopover).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlPopover).visibility = View.GONE
            }
        } catch (ex: Exception) {
            requireView().findViewById<RelativeLayout>(R.id.rlPopover).visibility = View.VISIBLE
        }
    }

    /**
     * Asks the presenter for the current user status. The answer comes back in getCurrentSuccess,
     * which may navigate to an ongoing request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchDataEvent(fetchDataEvent: FetchDataEvent?) {
        // Reload current user status
        presenter.fetchCurrentUserStatusAsync()
    }

    /**
     * Only clears the cached strips. Nothing is fetched here, so the next onViewCreated requests
     * the lists again for the new address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChangedEvent(onAddressChangeEvent: OnAddressChangeEvent) {
        // Reset Ecommerce data
        arrayListBestSell = null
        arrayListRecommend = null
    }

    /**
     * Has the same name as the FetchDataEvent handler. EventBus delivers by parameter type, so
     * ShowGameEvent lands here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchDataEvent(fetchDataEvent: ShowGameEvent?) {
        showGameEventPopup()
    }

    /**
     * Stores the chosen place as the current and latest location, saved address and administrative
     * area, then refetches both strips. createBody reads the area from the data manager, so the
     * new lists match the new place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressBookEvent(addressBookEvent: AddressBookEvent) {
        presenter.dataManager.currentLatLng = addressBookEvent.placeAutoSearch.latLng
        presenter.dataManager.setLatestLatLng(addressBookEvent.placeAutoSearch.latLng)
        presenter.dataManager.saveAddress(addressBookEvent.placeAutoSearch.addressDetail)
        presenter.dataManager.addressAdministraiveAreaLevel = addressBookEvent.placeAutoSearch.addressAdministraiveAreaLevel

        getProductBestSell()
        getProductRecommendation()
    }

    private fun showBookAddressFragment() {
        (activity as NavigationActivity).replaceFragment(BookAddressFragment.create(2))
    }

    // Show popup event game on popup
    private fun showGameEventPopup() {
        // Does nothing when the activity has no game model, or when its type is DISCOUNT. A
        // logged-in player with the feature on goes straight to GameHomeActivity with 1. Everyone
        // else sees the popup.
        if ((requireActivity() as NavigationActivity).gameInviteDataModel != null &&
            !(requireActivity() as NavigationActivity).gameInviteDataModel.mType.equals("DISCOUNT")
        ) {
            if (NavigationActivity.playerModel != null && !presenter.dataManager.accessToken.isNullOrEmpty()) {
                if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
                    GameHomeActivity.start(requireActivity(), 1, (requireActivity() as NavigationActivity).gameInviteDataModel)
                    return
                }
            }
            showDialogGamePopup()
        }
    }

    private fun createNewLocation(): Location {
        val location = Location("")
        location.latitude = 0.0
        location.longitude = 0.0
        return location
    }

    /**
     * Builds the product search body. For example, ("popular", 0, 20) becomes sort popular, from 0
     * and size 20, plus the area name. A null or empty sort, from or size is left out. On error it
     * logs and returns null.
     */
    private fun createBody(sortType:String?, from:Int?, size:Int?): JsonElement? {
        try {
            var obj = JSONObject()
            if (!sortType.isNullOrEmpty())
                obj.put("sort", sortType)
            from?.let { obj.put("from", it) }
            size?.let { obj.put("size", it) }
            obj.put("area", UtilUser.getAreaName(presenter.dataManager))

            // Converts the org.json text into a Gson JsonElement, which is what the presenter's
            // request methods take.
            return Converters.fromStringToObject(obj.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * selectedFilters gets the sort name only when it is country or manufacturer, so any other
     * non-empty sort sends an empty array. The category object is added only when both the name
     * and the level are given. For manufacturer alone, the body is selectedFilters containing
     * manufacturer.
     */
    private fun createContryManufacturerBody(sortType:String?, categoryName:String?, level:Int?): JsonElement? {
        try {
            var obj = JSONObject()
            if (!sortType.isNullOrEmpty()){
                var filter = JSONArray()
                if (sortType == SortType.country.name){
                    filter.put(SortType.country.name)
                }
                if (sortType == SortType.manufacturer.name){
                    filter.put(SortType.manufacturer.name)
                }
                obj.put("selectedFilters", filter)
            }

            if (categoryName != null && level != null)
            {
                var category = JSONObject()
                category.put("name", categoryName)
                category.put("level", level)
                obj.put("category", category)
            }
            return Converters.fromStringToObject(obj.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }


    private fun getProductBestSell(){
        try {
            // Requests the first 20 products sorted by popularity. The result comes back in
            // getESProductIndexFilterSuccess tagged popular.
            presenter.getESProductIndexFilter(createBody(SortType.popular.name, 0, 20), SortType.popular)
        } catch (e : java.lang.Exception){
            Timber.e(e)
        }
    }

    private fun getProductRecommendation(){
        // Makes the same request with the promo sort. Unlike getProductBestSell, it has no try
        // block.
        presenter.getESProductIndexFilter(createBody(SortType.promo.name, 0, 20), SortType.promo)
    }

    private fun getManufacturerOfProduct(){
        // Asks for the manufacturer filter buckets. getESProductFilterSuccess picks the matching
        // bucket for the grid.
        presenter.getESProductFilter(createContryManufacturerBody(SortType.manufacturer.name, null, null), SortType.manufacturer)
    }

    /**
     * Shows the section, draws the items and sets the click listener again on each call, so only
     * the latest listener is active.
     */
    private fun addProductBestSell(arrayList: ArrayList<ProductSearchModel>){
        // Show component in there have data
        requireView().findViewById<RelativeLayout>(R.id.linear_good_sell_product).visibility = View.VISIBLE
        requireView().findViewById<ProductBestSellerComponent>(R.id.linear_good_sell_product_contain).addItemNodes(arrayList)
        requireView().findViewById<ProductBestSellerComponent>(R.id.linear_good_sell_product_contain).setOnProductBestSellItemClickListener(object : ProductBestSellerComponent.OnProductBestSellItemClickListener{
            override fun onItemClick(item: ProductSearchModel) {
                // A product with a selected package opens its detail at that package's pharmacy.
                // Without a package it opens with pharmacy 0. Items without a source ignore the
                // click.
                if (item.source != null) {
                    GAEcommerce.selectItem(requireActivity() as Context, "best_sell_products", "Best sell products", item)
                    if (item.source?.selectedPackageModel != null) {
                        (activity as NavigationActivity).replaceFragment(EcommerceProductDetailFragment.newInstance(item.source!!, (item.source?.selectedPackageModel?.pharmacy_id)!!, item.source?.selectedPackageModel?.pkg_id, false))
                    } else {
                        (activity as NavigationActivity).replaceFragment(EcommerceProductDetailFragment.newInstance(item.source!!, 0L, item.source?.selectedPackageModel?.pkg_id, false))
                    }
                }
            }

            // Add to cart and buy now run the same chain and differ only in the buyNow flag set
            // here.
            override fun onAddToCart(item: ProductSearchModel) {
                buyNow = false
                addItemToUserCart(item)
            }

            override fun onBuyNow(item: ProductSearchModel) {
                buyNow = true
                addItemToUserCart(item)
            }

        })
    }

    private fun addProductRecommend(arrayList: ArrayList<ProductSearchModel>){
        // Show component in there have data
        requireView().findViewById<RelativeLayout>(R.id.linear_recomend_product).visibility = View.VISIBLE
        requireView().findViewById<ProductBestSellerComponent>(R.id.linear_recomend_contain).addItemNodes(arrayList)
        requireView().findViewById<ProductBestSellerComponent>(R.id.linear_recomend_contain).setOnProductBestSellItemClickListener(object : ProductBestSellerComponent.OnProductBestSellItemClickListener{
            // Unlike the best-seller strip, this listener opens every recommendation with pharmacy
            // 0, whatever package is selected.
            override fun onItemClick(item: ProductSearchModel) {
                if (item.source != null) {
                    GAEcommerce.selectItem(requireActivity() as Context, "discount_products", "Discount products", item)
                    (activity as NavigationActivity).replaceFragment(EcommerceProductDetailFragment.newInstance(item.source!!, 0L, item.source?.selectedPackageModel?.pkg_id, false))
                }
            }

            override fun onAddToCart(item: ProductSearchModel) {
                buyNow = false
                addItemToUserCart(item)
            }

            override fun onBuyNow(item: ProductSearchModel) {
                buyNow = true
                addItemToUserCart(item)
            }

        })
    }

    /**
     * The add-to-cart analytics event is sent before the login check, so guest taps are counted
     * too. Guests are then sent to login.
     */
    private fun addItemToUserCart(productSearchModel: ProductSearchModel){
        GAEcommerce.addToCart(requireActivity() as Context, productSearchModel)
        if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
            (requireActivity() as NavigationActivity).startLoginActivity()
            return
        }
        productSelectedModel = productSearchModel

        // Nothing happens until the activity holds a cart. The inventory lookup continues in
        // getProductInventoryOptimalSucess or getProductInventoryOptimalError.
        if ((activity as NavigationActivity).cartDataRequestResponse != null && productSelectedModel != null) {
            var productDetailBodyObject: JsonElement? = EcommerceProcessOrder.createProductInventoryOptimalBody(null, null, productSearchModel.source?.id!!, presenter.dataManager)
            if (productDetailBodyObject != null) {
                presenter.getProductInventoryOptimal(productDetailBodyObject)
            }
        }
    }

    /**
     * process Scroll Next and Previous
     */
    private fun processScrollNextPrevious(horizontalScrollView: HorizontalScrollView, linearContain: LinearLayout, itemSize:Int, bNext: Boolean) {
        var scrollWidth =  horizontalScrollView.scrollBarSize
        var scrollX = horizontalScrollView.scrollX
        if (bNext){

            // Steps by one estimated item width, which is the container width divided by the item
            // count. For example, 2000px and 10 items give a step of 200. From 1600 the scroll
            // moves to 1800. From 1800 the target would be 2000, which is not below 2000, so the
            // view stays put.
            var nextX = scrollX + linearContain.width / itemSize
            if (nextX < linearContain.width / itemSize * itemSize){
                horizontalScrollView.smoothScrollTo(nextX, horizontalScrollView.scrollY)
            }
        } else{
            // Moving back clamps at 0. For example, from 150 with a step of 200 the target is -50,
            // so the view scrolls to 0.
            var previousX = horizontalScrollView.scrollX - linearContain.width / itemSize
            if (previousX > 0)
                horizontalScrollView.smoothScrollTo(previousX, horizontalScrollView.scrollY)
            else
                horizontalScrollView.smoothScrollTo(0, horizontalScrollView.scrollY)
        }
    }

    /**
     * Routes by sort type. An empty list hides its section and returns before caching, so the next
     * onViewCreated requests it again. A non-empty list logs a view_item_list event, is cached,
     * and is drawn.
     */
    override fun getESProductIndexFilterSuccess(arrayList: ArrayList<ProductSearchModel>, sortType: SortType){


        if (sortType == SortType.popular){
            if (arrayList.size == 0) {
                requireView().findViewById<RelativeLayout>(R.id.linear_good_sell_product).visibility = View.GONE
                return
            }
            GAEcommerce.viewItemList(requireActivity() as Context,
                "best_sell_products",
                "Best sell products")
            this.arrayListBestSell = arrayList
            addProductBestSell(arrayList)
        } else if (sortType == SortType.promo){
            if (arrayList.size == 0) {
                requireView().findViewById<RelativeLayout>(R.id.linear_recomend_product).visibility = View.GONE
                return
            }
            GAEcommerce.viewItemList(requireActivity() as Context,
                "discount_products",
                "Discount products")
            this.arrayListRecommend = arrayList
            addProductRecommend(arrayList)
        }
    }

    override fun getESProductIndexFilterError(exception: Throwable?) {
        Timber.e(exception)
    }

    /**
     * Only the manufacturer sort is handled. The section is shown before the buckets are checked,
     * and each bucket keyed manufacturer replaces the adapter list, so the last matching bucket
     * wins.
     */
    override fun getESProductFilterSuccess(
        countryManufacturerCategories: ArrayList<CountryManufacturerItemModel>,
        sortType: SortType
    ) {
        if (sortType == SortType.manufacturer){
            // Show component in there have data
            requireView().findViewById<LinearLayout>(R.id.linear_brands).visibility = View.VISIBLE
            countryManufacturerCategories.forEach {
                if (it.key == SortType.manufacturer.name){
                    mAdapterManufacturerAdapter.lstCategory = it.values
                    mAdapterManufacturerAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getESProductFilterError(exception: Throwable?) {
        Timber.e(exception)
    }

    override fun getProductDetailSuccess(productDetailModel: ProductDetailModel) {
        productDetailSelectedModel = productDetailModel
        // Picks the package that matches the id selected in the search result, then overrides its
        // price with that result's price and its amount with 1. A missing package means no cart
        // request is sent.
        val productPackage = UtilUser.getProductPackage(productDetailModel, productSelectedModel?.source?.selectedPackageModel?.pkg_id)
        if (productPackage != null) {
            productPackage.mPrice = productSelectedModel?.source?.selectedPackageModel?.price
            productPackage.mSelectedAmount = 1
            val request = UtilUser.createCartItemBodyAsInventory(
                productDetailModel.source?.product,
                productDetailModel,
                productPackage,
                1
            )
            presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), request)
        }
    }

    override fun getProductDetailError(throwable: Throwable?) {
    }

    /**
     * Stores the new cart and its items on the activity, which processAddToCard reads next time to
     * compare pharmacies. It then refreshes the badge and branches on buyNow.
     */
    override fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
        (activity as NavigationActivity).cartDataRequestResponse = cartDataRequestResponse
        (activity as NavigationActivity).userCartItemModel = UtilUser.getUserCartItems(cartDataRequestResponse)
        (activity as NavigationActivity).updateCartNumberOnActionBar()
        if (buyNow) {
            (activity as NavigationActivity).goToShoppingCartTranFragment("")
        } else {
            DialogAlertUtil.showDialogAddItemSucess(requireActivity() as Activity, productDetailSelectedModel)
        }
    }

    override fun getProductInventoryOptimalSucess(productPackageModel: ProductDetailSourceModel) {
        // The detail model is reused across additions, and only its source is replaced with the
        // inventory answer.
        if (productDetailSelectedModel == null) {
            productDetailSelectedModel = ProductDetailModel()
        }
        productDetailSelectedModel?.source = productPackageModel
        val productPackage: ProductPackageInfoModel? =
            UtilUser.getProductPackage(productDetailSelectedModel)
        // Packages are taken from that source. The amount is fixed at 1, and when no package is
        // found nothing is added.
        if (productPackage != null) {
            productPackage.mSelectedAmount = 1
            processAddToCard(productPackageModel, productPackage)
        }
    }

    /**
     * The error message is parsed as an ApiError JSON body, and text that is not JSON gives null.
     * Only a 400 status that has details shows the pharmacy-closed popup. Every other error is
     * silent.
     */
    override fun getProductInventoryOptimalError(throwable: Throwable?) {
        var gson = Gson()
        val apiError = try {
            gson.fromJson(throwable!!.message, ApiError::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
        if (apiError != null && apiError?.detailError != null && apiError?.detailError?.details != null) {
            if (apiError != null && apiError.detailError != null && apiError.detailError!!.statusCode == 400) {
                EcommerceProcessOrder.checkShowPopupPharmacyClose(
                    apiError.detailError?.details!!,
                    requireActivity(),
                    presenter.dataManager
                )
            }
        }
    }

    /**
     * When the product is from the same pharmacy as the current cart items, it is posted directly.
     * Otherwise the user must confirm clearing the cart first, and the confirmation posts with the
     * dialog's source.
     */
    private fun processAddToCard(productPackageModel: ProductDetailSourceModel?, productPackage: ProductPackageInfoModel?) {
        val checkDifferentStore =
            UtilUser.checkSamePharmacy((requireActivity() as NavigationActivity).userCartItemModel, productPackageModel)
        if (checkDifferentStore) {
            // if same store
            postCreateCard(productPackageModel!!, productPackage)
        } else {
            // Confirm delete difrent store current user order
            val productDetailModel = ProductDetailModel()
            productDetailModel.source = productPackageModel
            DialogAlertUtil.showDialogConfirmDeleteUserShoppingCart(
                requireActivity(),
                productDetailModel,
                object : AddToCartDetailInterface {
                    override fun addItemToUserCartOnClick(data: ProductDetailModel) {
                        postCreateCard(
                            data.source!!, productPackage
                        )
                    }
                })
        }
    }

    /**
     * Builds a cart item for one unit from the product and the current detail model, then sends it
     * to the activity's cart id. The reply arrives in createOrUpdateCartSucess.
     */
    private fun postCreateCard(productPackageModel: ProductDetailSourceModel, productPackage: ProductPackageInfoModel?) {
        val req = UtilUser.createCartItemBodyAsInventory(
            productPackageModel.product,
            productDetailSelectedModel,
            productPackage,
            1
        )
        presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), req)
    }

    companion object {
        /**
         * Lives on the companion, so it is shared by every instance of this fragment.
         */
        var requestBody: SearchByProductNameBody? = null
        private const val bundleIsBCheckGameFromMenu = "bCheckGameFromMenu"
        /**
         * Puts the menu flag into the arguments so that onCreate can read it, including after the
         * fragment is recreated.
         */
        fun newInstance(bCheckGameFromMenu: Boolean): EcommerceHomePageFragment {
            val args = Bundle()
            args.putBoolean(bundleIsBCheckGameFromMenu, bCheckGameFromMenu)

            val fragment = EcommerceHomePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These EcommerceView callbacks have empty bodies on this screen.
     */
    override fun getAvailableRatingSuccess(requestForRating: RequestForRating?) {
    }

    override fun onItemClick(position: Int) {
    }

    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
    }

    override fun requestFail(throwable: Throwable?) {
    }

    override fun showEmptyView() {
    }
}
