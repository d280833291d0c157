/*
 * Drives the app's home screen, a fragment hosted by NavigationActivity. When its view is created
 * it sets up the activity's toolbar and search row, acts on any pending notification found in the
 * activity's intent extras or in App.notiModel, and for each home section either renders a list
 * cached in a field or asks the presenter for it. The sections are reorder, suggested and discount
 * pharmacies, blog, three fun categories and user banners. Presenter callbacks store each result
 * in its field and then render it through a view method, which also attaches click listeners that
 * either replace the fragment through the activity or start RNModuleBlog. A notification is
 * consumed by removing its intent extra or clearing App.notiModel, so it is not handled twice; the
 * game popup reads and writes the activity's gameInviteDataModel. EventBus registration spans
 * onCreate to onDestroy, and mContext must be set in onCreate before createPresenter runs.
 */
package xyz.valrovik.user.ui.ecommerce.homepage20

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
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

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.paging.PagedList

import com.google.gson.JsonElement

import java.util.ArrayList

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrlNoScrop
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.payment.FunCategory
import xyz.valrovik.common.models.payment.UserBannerTypes
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.models.pnGcm.PubnubData
import xyz.valrovik.common.models.pnGcm.PubnubMessage
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.Constants
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.constants.DiscountComeFrom
import xyz.valrovik.user.event.AddressBookEvent
import xyz.valrovik.user.event.FetchDataEvent
import xyz.valrovik.user.event.GetUserInfoEvent
import xyz.valrovik.user.event.ThankYouPopupDismissEvent
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.models.banner.BannerModel
import xyz.valrovik.user.models.ecommerce.BlogResponseModel
import xyz.valrovik.user.models.ecommerce.BlogSourceHitsModel
import xyz.valrovik.user.models.game.GameInviteModel
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostReferByFriendBody
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailFragment
import xyz.valrovik.user.ui.appointmentschedule.home.AppointmentScheduleHomeFragment
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment
import xyz.valrovik.user.ui.customview.BlogComponent
import xyz.valrovik.user.ui.customview.DiscountBannerComponent
import xyz.valrovik.user.ui.customview.HappyliveComponent
import xyz.valrovik.user.ui.customview.PharmacyReorderHistoryComponent
import xyz.valrovik.user.ui.discount.DiscountDialog
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment
import xyz.valrovik.user.ui.discount.model.DiscountModel
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchPageFragment
import xyz.valrovik.user.ui.ecommerce.userpoint.UserPointFragment
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeActivity
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.ui.home.model.UserCurrentRequest
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryPageFragment
import xyz.valrovik.user.ui.rating.UserRatingFragment
import xyz.valrovik.user.ui.reactnative.RNModuleBlog
import xyz.valrovik.user.ui.thankyou.ThankyouDialog
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * Implements the Ecommerce20View callbacks the presenter reports to, and acts as the single click
 * listener for the home sections, telling them apart by view id in onClick.
 */
class EcommerceHomePage20Fragment : MvpLceListFragment<FrameLayout, ProductSearchModel, Ecommerce20View, EcommerceHomePage20Presenter>(), Ecommerce20View, View.OnClickListener {

    /**
     * Set from requireActivity in onCreate and read by createPresenter, the thank-you analytics
     * event and DiscountDialog. Because it is lateinit, reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext : Context

    /**
     * Cached user banners. Null means they were never fetched, so onViewCreated calls
     * getUserBanner. A non-null empty list is re-rendered instead, which hides the banner section
     * without fetching again.
     */
    private var arrayList : ArrayList<BannerModel>? = null

    /**
     * Holds at most one discount popup, because showDiscountDialog dismisses any previous one
     * before it creates a new one.
     */
    var discountDialog: DiscountDialog? = null

    /**
     * Set by showThankyouPopup each time a delivered MEDICAL_REQUEST popup arrives.
     */
    var thankyouPopup: ThankyouDialog? = null

    private var referByFriendResponse: PostReferByFriendResponse? = null

    /**
     * The full-screen game popup. showDialogGamePopup dismisses and replaces it, and
     * dissmissGamePopup dismisses it and sets it to null.
     */
    var dialogGamePopup: Dialog? = null

    /**
     * The inflated content of the game popup. updateUIReferPhone writes into it and does nothing
     * while it is null, for example after dissmissGamePopup.
     */
    var customLayout: View? = null

    private var gameInviteModel: GameInviteModel? = null

    /**
     * Kept on the fragment instance, so it can outlive the view. onViewCreated re-renders a
     * non-empty list and refetches when it is null or empty. onAddressBookEvent resets it to null.
     */
    public var reorderPharmacyList : ArrayList<PharmacyData>? = null

    /**
     * Suggested pharmacies, cached like reorderPharmacyList. onAddressBookEvent clears this list
     * and fetches it again at once.
     */
    public var favouritePharmacyList : ArrayList<PharmacyData>? = null

    /**
     * Discount pharmacies, cached like the other pharmacy lists. onAddressBookEvent does not clear
     * it.
     */
    public var discountPharmacyList : ArrayList<PharmacyData>? = null

    /**
     * Copied from arrayList in viewDiscountBanner just before addUserBanner hands it to
     * DiscountBannerComponent.
     */
    public var lstUserBanner : ArrayList<BannerModel>? = null

    private var dialogConfirmOrder: Dialog? = null

    /**
     * Cached blog search result. onViewCreated reuses it only when both hits levels are non-null.
     */
    private var blogResponseModel : BlogResponseModel? = null
    /**
     * Each of these three lists holds the items of one fun category. viewImageOrVideoFunControl
     * fills them, choosing the list by the category of the first item.
     */
    private var happyImageResponseModel : ArrayList<BlogSourceHitsModel>? = null
    private var happyVideoResponseModel : ArrayList<BlogSourceHitsModel>? = null
    private var happyStarResponseModel : ArrayList<BlogSourceHitsModel>? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mContext = requireActivity()
    }


    /**
     * The layout is inflated without attaching it, because the framework adds the returned view to
     * the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.ecommerce_homepage_20, container, false)
    }

    /**
     * Runs every time the view is rebuilt, for example on return from the back stack. It restores
     * the activity chrome, handles pending notifications, then renders cached sections or requests
     * the missing ones.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as NavigationActivity).showToolbarIcon()

        (activity as NavigationActivity).bAllowLoadHome = true

        (activity as NavigationActivity).showTitle(getString(R.string.empty), false)

        // Starts with the shared loading view hidden, because each section appears on its own when
        // its data arrives.
        hideLoading()

        // Called before the notification checks below, because those checks may replace this
        // fragment at once.
        disableTextSearch()


        // The activity raises this flag so that the rating screen opens once. It is cleared right
        // after, so a later rebuild of the view does not open the rating screen again.
        if ((activity as NavigationActivity).bNeedToShowRating){
            (activity as NavigationActivity).replaceFragment(
                UserRatingFragment.newInstance((activity as NavigationActivity).mReqId,false))
            (activity as NavigationActivity).bNeedToShowRating = false
        }

        (activity as NavigationActivity).createUserOrGetCart()

        //xu ly su kien tren control click search
        requireView().findViewById<RelativeLayout>(R.id.rlSearchBoxHome).setOnClickListener(this)

        if (bFirstRun && presenter != null) {
            bFirstRun = false
        }

        requireView().findViewById<CardView>(R.id.linear_point).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_find_pharmacy).setOnClickListener(this)


        // The intent-based checks look for different codes. The first two remove EXTRAS_KEY_MCODE
        // once handled, and the order check removes the request id, so a rebuilt view does not
        // open the same target again. checkNotiBlogHappyLiveClick reads App.notiModel instead of
        // the intent.
        checkSurveyBlogOrHappyliveNotificationClick()
        checkRatingNotificationClick()
        checkAppointmentNotificationClick()
        checkOrderNotificationClick()
        checkNotiBlogHappyLiveClick()


        requireView().findViewById<LinearLayout>(R.id.linear_re_order).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.linear_pharmacy_favorite).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.linear_pharmacy_discount).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.linear_health_fun).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.linear_happy_live).setOnClickListener(this)



        // The address label shows the address stored in dataManager, which onAddressBookEvent
        // replaces through saveAddress.
        requireView().findViewById<LinearLayout>(R.id.lnAddressInfor).setOnClickListener(this)

        var homeUpdateMainLocation = requireView().findViewById<LinearLayout>(R.id.lnAddressInfor)
        var tvHomeLocation = homeUpdateMainLocation.findViewById<TextView>(R.id.home_address_location)
        tvHomeLocation.text = presenter.dataManager.getAddress()

        // Null and empty both count as missing. For example, an earlier result of 0 pharmacies is
        // requested again on every rebuild, while 3 cached pharmacies are drawn without a request.
        if (reorderPharmacyList == null || (reorderPharmacyList != null && reorderPharmacyList!!.size == 0)){
            getPharmacyReorderHistory()
        }
        else{
            viewPharmacyReorderControl(reorderPharmacyList)
        }

        if (favouritePharmacyList == null || (favouritePharmacyList != null && favouritePharmacyList!!.size == 0)){
            getPharmacySuggestList()
        }
        else{
            viewPharmacySuggestControl(favouritePharmacyList)
        }

        if (discountPharmacyList == null || (discountPharmacyList != null && discountPharmacyList!!.size == 0)){
            getPharmacyDiscountList()
        }
        else{
            viewPharmacyDiscountControl(discountPharmacyList)
        }


        //get blogs
        if (blogResponseModel != null && (blogResponseModel?.hits != null && blogResponseModel?.hits?.hits != null)){
            // The cached blog result is reused only when both hits levels exist. A null model or
            // null hits leads to a new request.
            viewBlogControl(blogResponseModel)
        }
        else{
            getBlogList()
        }

        // A fetch of all three fun categories happens only when the image and star lists are null
        // or empty and the video list is null. In every other case the three cached lists are
        // re-rendered, and viewImageOrVideoFunControl ignores any that are null or empty. For
        // example, cached images with 4 items and a null video list render only the images, and
        // videos are not requested.
        if (happyImageResponseModel == null || (happyImageResponseModel != null && happyImageResponseModel!!.size == 0)){
            if (happyStarResponseModel == null || (happyStarResponseModel != null && happyStarResponseModel!!.size == 0)){
                if (happyVideoResponseModel == null){
                    getFunImageVideoList()
                }
                else{
                    viewImageOrVideoFunControl(happyImageResponseModel)

                    viewImageOrVideoFunControl(happyVideoResponseModel)

                    viewImageOrVideoFunControl(happyStarResponseModel)

                }
            }
            else{
                viewImageOrVideoFunControl(happyImageResponseModel)

                viewImageOrVideoFunControl(happyVideoResponseModel)

                viewImageOrVideoFunControl(happyStarResponseModel)
            }
        }
        else{
            viewImageOrVideoFunControl(happyImageResponseModel)

            viewImageOrVideoFunControl(happyVideoResponseModel)

            viewImageOrVideoFunControl(happyStarResponseModel)

        }

        // Only null triggers a banner request. An empty cached list reaches viewDiscountBanner,
        // which hides the section.
        if (arrayList == null){
            getUserBanner()
        }
        else{
            viewDiscountBanner()
        }



        displayRewardPoint()


        // The user check runs on every view creation. getUserInfoSucess re-runs displayRewardPoint
        // when it reports success.
        presenter.verifyUserWithToken()

        presenter.getGameAvailablePopup()


        // The game requests need both a positive gameId in the feature config and a non-empty
        // access token, so logged-out users and builds without a game skip them.
        if (presenter.dataManager.config.general.enableFeatures.gameId > 0
            && !TextUtils.isEmpty(presenter.dataManager.accessToken)
            && presenter.dataManager.config.general.enableFeatures.gameId > 0){
            presenter.getGameData(presenter.dataManager.config.general.enableFeatures.gameId.toLong())

            presenter.getInviteGameFriend(presenter.dataManager.config.general.enableFeatures.gameId.toLong())

            presenter.getReferByFriend()


        }
        // The current medical or consultation request is reported later through getCurrentSuccess.
        // A FetchDataEvent triggers the same call again.
        presenter.fetchCurrentUserStatusAsync()

        // The keyboard is hidden using the activity's search field, which disableTextSearch has
        // just hidden.
        CommonUtil.hideKeyboard(requireActivity(),(requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch))

    }

    /**
     * Shows the stored reward points in tvUserPoint. The text is cleared only when the access
     * token is non-null and empty. A null token goes on to show the stored points.
     */
    private fun displayRewardPoint(){
        //region point
        if (presenter != null && presenter.dataManager != null && presenter.dataManager.accessToken != null && presenter.dataManager.accessToken!!.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvUserPoint).text = ""
            return
        }

        // The Long point count is turned into a Double by multiplying by 1.0, because formatDouble
        // takes a double; 1500 points becomes 1500.0 and is formatted with the unit "điểm".
        requireView().findViewById<TextView>(R.id.tvUserPoint).text = UtilUser.formatDouble(presenter.dataManager.getRewardedPoint().toLong() * 1.0, "điểm",null)

        val isRewardActice = presenter.dataManager.getRewardActive()

        // Both dates are formatted as dd/MM/yyyy strings and compared, so only the calendar day
        // counts. An activation at any hour of today turns the points to color_reward_point.
        if (isRewardActice){
            val currentDate = DateFormatUtil.getCurrentDateWithFormat("dd/MM/yyyy")
            val rewardActiveDate = DateFormatUtil.getDatewithFormat(presenter.dataManager.rewardActiveDate, "dd/MM/yyyy")

            //so sanh 2 ngay voi nhau
            if (currentDate == rewardActiveDate){
                requireView().findViewById<TextView>(R.id.tvUserPoint).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_reward_point))
            }
        }
        //endregion
    }

    private var bFirstRun = true

    /**
     * Replaces the activity's editable search field with a tappable placeholder. Tapping it opens
     * EcommerceSearchPageFragment. Any exception, such as a failed NavigationActivity cast or a
     * missing view, is logged and the rest of the setup goes on.
     */
    private fun disableTextSearch(){
        try {

            (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")

            (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).visibility = View.GONE

            (activity as NavigationActivity).findViewById<TextView>(R.id.tvSearch).visibility = View.VISIBLE

            (activity as NavigationActivity).findViewById<TextView>(R.id.tvSearch).hint = "Bạn đang tìm gì?"

            (activity as NavigationActivity).rlSearchView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (activity != null){
                        // Looks at the last fragment in the manager's list only when there are
                        // more than one. For example, with the list home then search, the last one
                        // is the search page, so the tap does nothing and a second search page is
                        // not stacked.
                        if (fragmentManager?.getFragments() != null && fragmentManager?.getFragments()?.size!! > 1) {
                            val fragment = fragmentManager?.getFragments()?.get(fragmentManager?.getFragments()?.size!! - 1)
                            if (fragment is EcommerceSearchPageFragment || fragment is EcommercePharmacyProductFragment)
                                return
                        }
                        (activity as NavigationActivity).replaceFragment(EcommerceSearchPageFragment.newInstance())
                    }
                }
            })
        }
        catch (ex : Exception){
            Timber.e(ex)
        }

    }


    private fun fetchCurrentUserStatus() {
        Handler().postDelayed({
            presenter.fetchCurrentUserStatusAsync()
        }, 1000)
    }


    private fun checkBlogNotificationClick():Boolean{
        if (requireActivity().intent.hasExtra("EXTRAS_KEY_MCODE") && requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("NEW_BLOG",ignoreCase = true)){

            Timber.d("checkRatingNotificationClick + ${requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE")}")

            var title = ""

            var content = ""

            if (requireActivity().intent.hasExtra("EXTRAS_KEY_WEB_URL")){

                var url = requireActivity().intent.getStringExtra("EXTRAS_KEY_WEB_URL").toString()

            }

            if (requireActivity().intent.hasExtra("EXTRAS_KEY_TITLE")){

                title = requireActivity().intent.getStringExtra("EXTRAS_KEY_TITLE").toString()

            }

            if (requireActivity().intent.hasExtra("EXTRAS_KEY_SUMMARY")){

                content = requireActivity().intent.getStringExtra("EXTRAS_KEY_SUMMARY").toString()

            }

            requireActivity().intent.removeExtra("EXTRAS_KEY_MCODE")

            return true
        }
        return false
    }

    /**
     * Handles the notification codes EXTERNAL_LINK, NEW_BLOG, NEW_HAPPY_LIVE, DISCOUNT_DETAIL,
     * PRODUCT_DETAIL and PHARMACY_DETAIL. The three detail codes open native fragments and the
     * rest go to openReactNative. It returns true and removes the code once it has navigated, and
     * returns false when no code matches or an exception is caught.
     */
    private fun checkSurveyBlogOrHappyliveNotificationClick():Boolean{
        try {
            if (requireActivity().intent.hasExtra("EXTRAS_KEY_MCODE") && (requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("EXTERNAL_LINK",ignoreCase = true) ||
                        requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("NEW_BLOG",ignoreCase = true) ||
                        requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("NEW_HAPPY_LIVE",ignoreCase = true) ||
                        requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("DISCOUNT_DETAIL",ignoreCase = true) ||
                        requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("PRODUCT_DETAIL",ignoreCase = true) ||
                        requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("PHARMACY_DETAIL",ignoreCase = true))
                ){

                // Read once here and compared case-sensitively in the branches below, while the
                // guard above ignores case.
                val key_word = requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE")

                Timber.d("checkRatingNotificationClick + ${requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE")}")


                // getStringExtra(...).toString() is used only after hasExtra, so a missing extra
                // leaves the empty default instead of the text "null".
                var url_web = ""
                if (requireActivity().intent.hasExtra("EXTRAS_KEY_WEB_URL")){
                    url_web = requireActivity().intent.getStringExtra("EXTRAS_KEY_WEB_URL").toString()
                }
                else{
                    url_web = ""
                }

                if (requireActivity().intent.hasExtra("EXTRAS_KEY_WEB_URL")){
                    url_web = requireActivity().intent.getStringExtra("EXTRAS_KEY_WEB_URL").toString()
                }

                var title = ""
                if (requireActivity().intent.hasExtra("EXTRAS_KEY_TITLE")){
                    title = requireActivity().intent.getStringExtra("EXTRAS_KEY_TITLE").toString()
                }

                var content = ""
                if (requireActivity().intent.hasExtra("EXTRAS_KEY_SUMMARY")){
                    content = requireActivity().intent.getStringExtra("EXTRAS_KEY_SUMMARY").toString()
                }


                // A case-sensitive comparison is used here, while the outer check ignores case. A
                // lower-case "discount_detail" code skips this branch and falls through to
                // openReactNative. The discount id arrives as the web URL or, when that is empty,
                // as extraData; parseInt throws on a non-numeric id, which is caught below, and then
                // the code extra is not removed.
                if (key_word.equals("DISCOUNT_DETAIL",ignoreCase = false)){
                    if (TextUtils.isEmpty(url_web) && requireActivity().intent.hasExtra("extraData")){
                        url_web = requireActivity().intent.getStringExtra("extraData").toString()
                    }
                    (requireActivity() as NavigationActivity).replaceFragment(
                        DiscountDetailFragment.newInstance(Integer.parseInt(url_web), null))
                    requireActivity().intent.removeExtra("EXTRAS_KEY_MCODE")
                    return true
                }

                // The image is read only after the discount branch, because only the
                // openReactNative path at the end passes it on.
                var image = ""
                if (requireActivity().intent.hasExtra("EXTRAS_KEY_IMAGE")){
                    image = requireActivity().intent.getStringExtra("EXTRAS_KEY_IMAGE").toString()
                }

                // The product id is passed on as text. As with discounts, extraData is used when
                // EXTRAS_KEY_WEB_URL is empty or absent.
                if (key_word.equals("PRODUCT_DETAIL",ignoreCase = false)){

                    if (TextUtils.isEmpty(url_web) && requireActivity().intent.hasExtra("extraData")){
                        url_web = requireActivity().intent.getStringExtra("extraData").toString()
                    }

                    (requireActivity() as NavigationActivity).replaceFragment(
                        EcommerceProductDetailFragment.newInstance(url_web))
                    requireActivity().intent.removeExtra("EXTRAS_KEY_MCODE")
                    return true
                }

                // The pharmacy id comes only from extraData and must parse as a Long. A
                // non-numeric value throws, and the catch below logs it before the code extra is
                // removed.
                if (key_word.equals("PHARMACY_DETAIL",ignoreCase = false)){
                    var pharmacyId = requireActivity().intent.getStringExtra("extraData").toString()
                    if (!pharmacyId.isNullOrEmpty()){
                        (requireActivity() as NavigationActivity).replaceFragment(
                            EcommercePharmacyProductFragment.newInstance(pharmacyId.toLong(),null,null,null,null,null,null,null))
                    }


                    requireActivity().intent.removeExtra("EXTRAS_KEY_MCODE")

                    return true
                }

                // Reached for EXTERNAL_LINK, NEW_BLOG and NEW_HAPPY_LIVE. The !! is sound because
                // the guard above already matched key_word against a literal.
                openReactNative(key_word!!, url_web, title, content, image)

                requireActivity().intent.removeExtra("EXTRAS_KEY_MCODE")

                return true
            }
        }
        catch (ex : Exception){
            Timber.e(ex)
        }

        return false
    }

    /**
     * Starts the RNModuleBlog activity with its screen chosen by key_code: webBrowser with
     * webLink, blog with id, or happy_live/ with id. Title, description and image are added only
     * when non-empty. For example, NEW_BLOG with an empty url_web and extraData "123" starts the
     * blog screen with id "123". A code that matches none of the three starts the activity without
     * a stackView extra.
     */
    private fun openReactNative(key_code : String, url_web : String?, mTitle : String?, mMessage : String?,  mImage : String?){
        // Shadows the parameter, because Kotlin parameters are read-only and the blog and
        // happy-live branches may replace it with extraData.
        var url_web = url_web
        val intent = Intent(requireActivity(), RNModuleBlog::class.java)
        if (key_code.equals("EXTERNAL_LINK",ignoreCase = true)){
            intent.putExtra("stackView", "webBrowser")
            if (!url_web.isNullOrEmpty())
                intent.putExtra("webLink", url_web)

        }
        else if (key_code.equals("NEW_BLOG",ignoreCase = true)){
            intent.putExtra("stackView", "blog")
            if (url_web.isNullOrEmpty() && requireActivity().intent.hasExtra("extraData")){
                url_web = requireActivity().intent.getStringExtra("extraData").toString()
            }
            if (!url_web.isNullOrEmpty())
            intent.putExtra("id", url_web)
        }
        else if (key_code.equals("NEW_HAPPY_LIVE",ignoreCase = true)){
            intent.putExtra("stackView", "happy_live/")
            if (url_web.isNullOrEmpty() && requireActivity().intent.hasExtra("extraData")){
                url_web = requireActivity().intent.getStringExtra("extraData").toString()
            }
            if (!url_web.isNullOrEmpty())
            intent.putExtra("id", url_web)
        }

        if (!mTitle.isNullOrEmpty())
        intent.putExtra("title", mTitle)

        if (!mMessage.isNullOrEmpty())
        intent.putExtra("description", mMessage)

        if (!mImage.isNullOrEmpty())
        intent.putExtra("image", mImage)



        startActivity(intent)
    }

    /**
     * Opens the rating screen only for a request id above 0; getIntExtra defaults to 0 when the id
     * is absent. The code extra is removed either way, so a rating notification with no usable id
     * is dropped.
     */
    private fun checkRatingNotificationClick():Boolean{
        if (requireActivity().intent.hasExtra("EXTRAS_KEY_MCODE") && (requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("RATING_PHARMACY_AFTER_USED",ignoreCase = true) ||
                    requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE").equals("RATING_PHARMACY_WHEN_DELIVERED",ignoreCase = true)
                    )
        ){
            Timber.d("checkRatingNotificationClick + ${requireActivity().intent.getStringExtra("EXTRAS_KEY_MCODE")}")
            if (requireActivity().intent.hasExtra("EXTRAS_KEY_REQUEST_ID")){
                val requestId = requireActivity().intent.getIntExtra("EXTRAS_KEY_REQUEST_ID",0)
                if (requestId > 0){
                    (activity as NavigationActivity).replaceFragment(
                        UserRatingFragment.newInstance(requestId, false))
                }
            }
            requireActivity().intent.removeExtra("EXTRAS_KEY_MCODE")
            return true
        }
        return false
    }


    /**
     * Appointment links are ignored unless UtilUser.isBookAppointment allows booking. The extra is
     * removed only after navigation, so an id of 0 stays in the intent but keeps failing the > 0
     * test.
     */
    private fun checkAppointmentNotificationClick(){
        if (!UtilUser.isBookAppointment(presenter.dataManager)){
            return
        }
        if (requireActivity().intent.hasExtra("EXTRAS_KEY_APPOINTMENT")){
            val appointmentId = requireActivity().intent.getLongExtra("EXTRAS_KEY_APPOINTMENT", 0)
            if (appointmentId > 0){
                (activity as NavigationActivity).replaceFragment(
                    AppointmentScheduleDetailFragment.newInstance(appointmentId))
                requireActivity().intent.removeExtra("EXTRAS_KEY_APPOINTMENT")
            }
        }

    }

    /**
     * Does not remove EXTRAS_KEY_MCODE. For TAKEN_SHIP_REQUEST it removes EXTRAS_KEY_REQUEST_ID
     * after opening the order, so on the next rebuild getIntExtra returns 0 and the order is not
     * opened again.
     */
    private fun checkOrderNotificationClick(){
        if (activity != null && activity?.intent != null && activity?.intent?.hasExtra("EXTRAS_KEY_MCODE")!!) {

            val key = activity?.intent?.getStringExtra("EXTRAS_KEY_MCODE")
            if (key.equals("TAKEN_SHIP_REQUEST", true)) {
                val requestId: Int = activity?.intent?.getIntExtra("EXTRAS_KEY_REQUEST_ID", 0)!!
                Timber.d("EXTRAS_KEY_REQUEST_ID + $requestId")

                if (requestId > 0) {
                    (activity as NavigationActivity).replaceFragment(ComingOrderDetailFragment.newInstance(requestId))

                    requireActivity().intent.removeExtra("EXTRAS_KEY_REQUEST_ID")
                }

            } else if (key!!.contains("payment",true)) {
                val requestId: Int = activity?.intent?.getIntExtra("EXTRAS_KEY_REQUEST_ID", 0)!!
                requireActivity().intent.removeExtra("EXTRAS_KEY_REQUEST_ID")

            }
            else if (key.contains("refund",true)){
                val requestId: Int = activity?.intent?.getIntExtra("EXTRAS_KEY_REQUEST_ID", 0)!!
                if (requestId > 0){
                    (activity as NavigationActivity).replaceFragment(ComingOrderDetailFragment.newInstance(requestId))
                }

            }
        }
    }

    /**
     * App.notiModel is a shared static slot that holds a notification outside the intent. Each
     * branch that navigates clears it so that it is handled once.
     */
    private fun checkNotiBlogHappyLiveClick(){
        if (App.notiModel != null){
            // Writing ?: return clearNotiModel() runs before newInstance and replaceFragment, so a
            // non-numeric id clears the model and leaves without navigating. For example, an
            // extraData of "abc" gives null from toIntOrNull, which clears the model and returns.
            if (App.notiModel.type == "DISCOUNT_DETAIL" && !App.notiModel.extraData.isNullOrEmpty()){
                (activity as NavigationActivity).replaceFragment(
                    DiscountDetailFragment.newInstance(App.notiModel.extraData!!.toIntOrNull() ?: return clearNotiModel(), null))
                App.notiModel = null
                return
            }

            if (App.notiModel.type == "PRODUCT_DETAIL" && !App.notiModel.extraData.isNullOrEmpty()){

                (activity as NavigationActivity).replaceFragment(
                    EcommerceProductDetailFragment.newInstance(App.notiModel.extraData!!))
                App.notiModel = null
                return
            }

            if (App.notiModel.type == "PHARMACY_DETAIL" && !App.notiModel.extraData.isNullOrEmpty()){

                (activity as NavigationActivity).replaceFragment(
                    EcommercePharmacyProductFragment.newInstance(App.notiModel.extraData!!.toLongOrNull() ?: return clearNotiModel(),null, null, null, null, null, null, null))
                App.notiModel = null
                return
            }


            // Other notification types need both a type and extraData. openReactNative then
            // decides the screen by type; a missing image is passed as an empty string, which
            // openReactNative does not add.
            if (!App.notiModel.type.isNullOrEmpty() &&
                    !App.notiModel.extraData.isNullOrEmpty() ){
                if (!App.notiModel.imageUrl.isNullOrEmpty()){
                    openReactNative(App.notiModel.type!!, App.notiModel.extraData, App.notiModel.title, App.notiModel.message, App.notiModel.imageUrl)
                }
                else{
                    openReactNative(App.notiModel.type!!, App.notiModel.extraData, App.notiModel.title, App.notiModel.message, "")
                }
            }

            // Cleared even when nothing was opened, so an incomplete notification is not tried
            // again on the next rebuild.
            App.notiModel = null
        }
    }

    /**
     * Returns Unit, which lets callers write return clearNotiModel() inside an elvis expression
     * and both clear the model and exit.
     */
    private fun clearNotiModel() {
        App.notiModel = null
    }

    /**
     * Every state callback of the base list fragment ends by hiding the loading view, because this
     * screen never shows a list from it.
     */
    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    override fun requestFail(throwable: Throwable) {
        hideLoading()
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?: ""
    }

    /**
     * Left empty, because sections load through their own presenter calls made in onViewCreated.
     */
    override fun loadData(pullToRefresh: Boolean) {
    }

    /**
     * loadingView is checked for null before use.
     */
    override fun showLoading() {
        if (loadingView != null) {
            if (loadingView.visibility != View.VISIBLE) loadingView.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    override fun loadDataSuccess(items: PagedList<ProductSearchModel>) {
        hideLoading()
    }

    override fun showEmptyView() {
        hideLoading()
    }

    override fun isSubFragment(): Boolean {
        return false
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun createPresenter(): EcommerceHomePage20Presenter {
        return EcommerceHomePage20Presenter(mContext)
    }

    /**
     * Kotlin's toString on a null tag gives the text "null", so a fragment added without a tag
     * still returns a non-null String.
     */
    override fun getFragmentTag(): String {
        return tag.toString()
    }

    /**
     * Stores the cart in the activity first, then refreshes the cart count on the action bar.
     */
    override fun createOrgetUserCartSucess(cartDataRequest: CartDataRequestResponse) {

        (activity as NavigationActivity).updateShoppingCart(cartDataRequest)

        (activity as NavigationActivity).updateCartNumberOnActionBar()

    }

    /**
     * Turns the user's current request into a PubnubMessage and passes it to the activity's
     * handleMessage. An open medical request takes priority over a consultation, and a medical
     * request without mId falls through to the consultation branch. A null userCurrentRequest
     * throws at the !! below.
     */
    override fun getCurrentSuccess(userCurrentRequest: UserCurrentRequest?) {

        hideLoading()
        //get user request now
        val request = userCurrentRequest!!.medicalRequest
        val requestConsultation = userCurrentRequest.consultationRequest


        // Stays null for statuses that need no message. In that case only the navigation done
        // inside the when, if any, takes effect.
        var user_action_states: String?
        var intRequestId = -1
        //current last medical resquest :
        if (request != null && request.mId != null) {

            //subscribe socket refresh control

            val subcribeRequest = ArrayList<String>()
            // Subscribes to the request's own channel plus USER_GENERAL_CHANNEL. The !! throws if
            // the request has no channel.
            val pubnubChannel = request.mPubnubChannel!!
            subcribeRequest.add(pubnubChannel)

            subcribeRequest.add("USER_GENERAL_CHANNEL")

            (this.activity as NavigationActivity).pubnubSubscribe(subcribeRequest)


            intRequestId = request.mId!!

            user_action_states = when (request.mStatus) {
                "PREPARING_PRESCRIPTION" -> {
                    "PREPARING_PRESCRIPTION"
                }
                "PREPARED_PRESCRIPTION" -> {
                    "PREPARED_PRESCRIPTION"
                }
                "FINDING_PHARMACY" -> {
                    // For FINDING_PHARMACY the finding screen opens directly, and the branch
                    // yields null so no message is sent.
                    val reqLocation = request.mGeoPoint

                    // The request's address text is copied onto the geo point for the finding
                    // screen, with an empty string if there is none. Without a geo point the
                    // finding screen is not opened.
                    reqLocation?.setMAddressText(if (request.getmAddressText() != null) request.getmAddressText()!! else "")

                    if (reqLocation != null) (activity as NavigationActivity).replaceFragment(
                        FindingFragment.newInstance(
                            reqLocation,
                            FindingFragment.FindingStatus.FINDING, request.mId!!.toInt()
                        ))
                    // The null from this branch means the check below sends no PubnubMessage for
                    // FINDING_PHARMACY.
                    null
                }
                "FOUND_PHARMACY" -> {
                    "TAKEN_MEDIC_REQUEST"
                }
                "RE_PREPARING_PRESCRIPTION" -> {
                    "RE_PREPARING_PRESCRIPTION"
                }
                "RE_PREPARED_PRESCRIPTION" -> {
                    "RE_PREPARED_PRESCRIPTION"
                }
                else -> null
            }
        } else if (requestConsultation != null) {
            // FOUND_DOCTOR and FINDING_DOCTOR both open FindingDoctorFragment and also return a
            // state, so for those statuses the message below is sent as well.
            intRequestId = requestConsultation.mId
            user_action_states = when (requestConsultation.mStatus!!) {

                "PREPARING_RESULT" -> {
                    "PREPARING_CONSULTATION_RESULT"
                }
                "PREPARED_RESULT" -> {
                    "PREPARED_CONSULTATION_RESULT"
                }

                "FOUND_DOCTOR" -> {
                    (activity as NavigationActivity).replaceFragment(FindingDoctorFragment.newInstance(
                        FindingFragment.FindingStatus.FOUND, requestConsultation.mId))
                    "FOUND_DOCTOR"
                }
                "FINDING_DOCTOR" -> {
                    (activity as NavigationActivity).replaceFragment(FindingDoctorFragment.newInstance(
                        FindingFragment.FindingStatus.FINDING, requestConsultation.mId))
                    "CONSULTATION_REQUEST_HAS_BEEN_SENT"
                }

                else -> null
            }


        } else {
            user_action_states = null

        }
        // -1 marks that no request id was taken. For example, a medical request with id 57 and
        // status FOUND_PHARMACY sends TAKEN_MEDIC_REQUEST for request 57.
        if (user_action_states != null && intRequestId != -1) {

            // -1 stands in for the pharmacy id when only a consultation exists.
            val intIdPharmacy: Int = if (request == null) -1 else request.getmPharUserId()

            // Set whenever a consultation exists, even if a medical request was the one chosen
            // above.
            val chatBook : String? = if (requestConsultation != null) "CONSULTATION_REQUEST" else null

            // The boolean argument request?.mGeoPoint == null is true both when there is no
            // medical request and when it has no geo point.
            val data = PubnubData(
                intRequestId, null, intIdPharmacy, "", null, chatBook,
                request?.mGeoPoint == null, false, 0L, "", 0L, 0.0, "", "", ""
            )

            val message = PubnubMessage(user_action_states, data, null)
            (activity as NavigationActivity).handleMessage(message)

        }
    }

    /**
     * Each pharmacy callback stores the list before drawing it, so a later rebuild of the view can
     * redraw it without a request.
     */
    override fun getPharmacyReoderHistorySucess(arrayList: ArrayList<PharmacyData>?) {
        reorderPharmacyList = arrayList
        viewPharmacyReorderControl(arrayList)
    }

    override fun getPharmacySuggestListSucess(arrayList: ArrayList<PharmacyData>?) {
        favouritePharmacyList = arrayList
        viewPharmacySuggestControl(arrayList)
    }

    override fun getPharmacyDiscountListSucess(arrayList: ArrayList<PharmacyData>?) {
        discountPharmacyList = arrayList
        viewPharmacyDiscountControl(arrayList)
    }

    override fun getBlogListSucess(blogResponseModel: BlogResponseModel?) {
        this.blogResponseModel = blogResponseModel
        viewBlogControl(blogResponseModel)
    }

    /**
     * Called once for each of the three fun-category requests. The result list is sorted into its
     * section by the category of its first item, so the order in which the replies arrive does not
     * matter.
     */
    override fun getHappyLiveSucess(happyResponseModel: BlogResponseModel?) {
        if (happyResponseModel != null){
            viewImageOrVideoFunControl(happyResponseModel.hits?.hits!!)
        }

    }

    /**
     * Stores the banners and draws them. A null or empty result hides the banner section.
     */
    override fun getUserBannerSucess(arrayList: ArrayList<BannerModel>?) {
        this.arrayList = arrayList
        viewDiscountBanner()
    }

    override fun getHappyLiveError(throwable: Throwable) {
    }

    /**
     * Refreshes the point label after the user info has been updated.
     */
    override fun getUserInfoSucess() {

        displayRewardPoint()

    }

    /**
     * A failed banner request hides the whole banner section.
     */
    override fun getUserBannerError(throwable: Throwable) {
        requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility = View.GONE
    }

    /**
     * Acts on the popup type with an exact-case match: GAME_INVITE_FRIEND stores the game data in
     * the activity and shows the game popup, DISCOUNT shows the discount dialog, and
     * MEDICAL_REQUEST shows the thank-you popup only when its status is DELIVERED. Nothing happens
     * when data is null.
     */
    override fun getGamePopupAvailableSuccess(gameInviteModel: GameInviteModel?) {
        if (gameInviteModel?.data != null) {
            this.gameInviteModel = gameInviteModel

            try {
                if (gameInviteModel.mType.equals("GAME_INVITE_FRIEND", ignoreCase = false)) {
                    (requireActivity() as NavigationActivity).gameInviteDataModel = gameInviteModel.data
                    //popup game
                    showDialogGamePopup()
                } else if (gameInviteModel.mType.equals("DISCOUNT", ignoreCase = false)) {
                    //show popup discount
                    showDiscountDialog(gameInviteModel)
                } else if (gameInviteModel.mType.equals("MEDICAL_REQUEST", ignoreCase = false)) {
                    //show thank you popup
                    if (gameInviteModel.data?.medicalRequestStatus == "DELIVERED"){
                        showThankyouPopup(gameInviteModel)
                    }
                }


                //show data banner
                if (TextUtils.isEmpty(presenter.dataManager.accessToken) && !(gameInviteModel.data?.mSmallBannerUrl.isNullOrEmpty())) {
                    requireView().findViewById<ImageView>(R.id.imgSmallbanner).loadUrlNoScrop(gameInviteModel.data?.mSmallBannerUrl)
                }
            }
            catch (ex : java.lang.Exception) {
                Timber.e(ex)
            }

        }
    }

    override fun getGameInviteFriendFail(throwable: Throwable?) {
        //do notthing
    }

    /**
     * A successful refer request locks the phone field through updateUIReferPhone, the same path
     * used when the stored referrer is fetched.
     */
    override fun postReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse?) {
        try {
            updateUIReferPhone(postReferByFriendResponse)
        }
        catch (ex : java.lang.Exception){
            Timber.e(ex)
        }
    }

    override fun postReferByFriendFail(throwable: Throwable?) {
        try {
            showError(throwable, null)
        }
        catch (ex : java.lang.Exception){
            Timber.e(ex)
        }
    }

    /**
     * The fetched referrer fills the popup only if customLayout has already been inflated.
     */
    override fun getReferByFriendSuccess(getReferByFriendResponse: PostReferByFriendResponse?) {
        try {
            referByFriendResponse = getReferByFriendResponse
            updateUIReferPhone(getReferByFriendResponse)
        }
        catch (ex : java.lang.Exception){
            Timber.e(ex)
        }
    }

    override fun getReferByFriendFail(throwable: Throwable) {
        //do nising
    }

    /**
     * The activity's game data is set before checkGameInviteNotificationClick, because that check
     * passes this model to GameHomeActivity.
     */
    override fun postGetGameDataSuccess(gameInviteModel: GameInviteModel?) {
        if (gameInviteModel != null) {
            (requireActivity() as NavigationActivity).gameInviteDataModel = gameInviteModel.data

            checkGameInviteNotificationClick()
        }
    }

    override fun getGameDataFail(throwable: Throwable) {
        showError(throwable, null)
    }

    /**
     * The player is stored in a static field of NavigationActivity. The score is pushed to the
     * activity only when it is positive.
     */
    override fun getGameInviteFriendSuccess(joinGameResponse: PlayerModel) {
        NavigationActivity.playerModel = joinGameResponse

        if (joinGameResponse.mCurrentScore != null) {
            val currentPoint = (joinGameResponse.mCurrentScore as Long).toInt()
            if (currentPoint > 0) {
                (requireActivity() as NavigationActivity).updateUserGameScore(joinGameResponse.mCurrentScore!!.toInt(), joinGameResponse.mStatus)
            }
        }
    }

    /**
     * Opens the game home for GAME_INVITE_FRIEND_UPDATE when a game is configured. The code extra
     * is removed even when the game is disabled, so it is not checked again.
     */
    private fun checkGameInviteNotificationClick() {
        if (activity != null && activity?.intent != null && activity?.intent?.hasExtra("EXTRAS_KEY_MCODE")!!) {
            val key = activity?.intent?.getStringExtra("EXTRAS_KEY_MCODE")
            if (key.equals("GAME_INVITE_FRIEND_UPDATE", ignoreCase = true)) {
                if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
                    GameHomeActivity.start(requireActivity(), 1, (requireActivity() as NavigationActivity).gameInviteDataModel)
                }
                requireActivity().intent.removeExtra("EXTRAS_KEY_MCODE")
            }
        }
    }

    private fun showGameEventPopup() {
        if ((requireActivity() as NavigationActivity).gameInviteDataModel != null && !(requireActivity() as NavigationActivity).gameInviteDataModel.mType.equals("DISCOUNT", ignoreCase = false)) {
            if (NavigationActivity.playerModel == null || presenter.dataManager.accessToken == null || presenter.dataManager.accessToken!!.isEmpty()
                || presenter.dataManager.config.general.enableFeatures.gameId <= 0
            ) {
                //popup game
                this.showDialogGamePopup()
            } else {
                if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
                    GameHomeActivity.start(requireActivity(), 1, (requireActivity() as NavigationActivity).gameInviteDataModel)
                }
            }
        }
    }

    /**
     * The fragmentManager null test keeps requireFragmentManager from throwing when the fragment
     * is detached. Cancelling is turned off after show, so the user must use the dialog's own
     * controls.
     */
    private fun showThankyouPopup(gameInviteModel: GameInviteModel?) {
        if (fragmentManager != null) {
            //google analytics
            GoogleAnalyticsUtil.addGALogEvent(mContext, "Popup_User_Thank_You", "popup_user_thank_you", "view_popup", "")

            val message = gameInviteModel?.data?.message
            val imageUrl = gameInviteModel?.data?.imageUrl
            val prompt = gameInviteModel?.data?.prompt
            thankyouPopup = ThankyouDialog.newInstance(message, imageUrl, prompt)
            thankyouPopup?.show(requireFragmentManager(), "thankyouPopup")
            thankyouPopup?.setCancelable(false)

        }
    }

    /**
     * Builds the full-screen game popup from the activity's gameInviteDataModel, after first
     * dismissing any popup already open. Any exception is logged; if it happens after show, the
     * popup may stay partly set up.
     */
    private fun showDialogGamePopup() {
        try {
            if (dialogGamePopup != null) {
                dialogGamePopup?.dismiss()
                dialogGamePopup = null
            }
            dialogGamePopup = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
            dialogGamePopup!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            customLayout = layoutInflater.inflate(R.layout.game_popup_fragment_layout, null)

            if (!(requireActivity() as NavigationActivity).gameInviteDataModel?.mBannerUrl.isNullOrEmpty()) {
                customLayout?.findViewById<ImageView>(R.id.imgBanner)?.loadUrlNoScrop((requireActivity() as NavigationActivity).gameInviteDataModel?.mBannerUrl)
            }

            var gameTitle = (requireActivity() as NavigationActivity).gameInviteDataModel?.mTitle

            // A <format>…</format> pair in the title becomes a goto_phar color span. Each index is
            // found after the tags before it are removed, so it points into the final text. For
            // example, "Win <format>big</format> now" gives start 4 and then end 7 in "Win big
            // now", which colors "big". The indices come from the first tag of each kind.
            var startIndex: Int? = gameTitle?.indexOf("<format>", ignoreCase = false)

            gameTitle = gameTitle?.replace("<format>", "")

            var endIndex: Int? = gameTitle?.indexOf("</format>", ignoreCase = false)

            gameTitle = gameTitle?.replace("</format>", "")

            val spannable = SpannableString(gameTitle)
            // The span is applied only when both tags were found. A title without tags is shown as
            // plain text.
            if (startIndex != null && (startIndex >= 0) && endIndex != null && (endIndex >= 0))
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.goto_phar)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            customLayout?.findViewById<TextView>(R.id.tvTitle)?.text = spannable


            customLayout?.findViewById<TextView>(R.id.tvDescription)?.text = (requireActivity() as NavigationActivity).gameInviteDataModel?.mShortDescription


            var gameNote = (requireActivity() as NavigationActivity).gameInviteDataModel?.mReferRule

             // The refer-rule note goes through the same tag-to-span steps as the title.
             startIndex = gameNote?.indexOf("<format>", ignoreCase = false)

            gameNote = gameNote?.replace("<format>", "")

             endIndex = gameNote?.indexOf("</format>", ignoreCase = false)

            gameNote = gameNote?.replace("</format>", "")

            val gameNoteSpan = SpannableString(gameNote)
            if (startIndex != null && (startIndex >= 0) && endIndex != null && (endIndex >= 0))
                gameNoteSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.goto_phar)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            customLayout?.findViewById<TextView>(R.id.tvNote)?.text = gameNoteSpan


            // The window is set to MATCH_PARENT in both directions after the content is set, so
            // the translucent dialog covers the whole screen.
            dialogGamePopup!!.setContentView(customLayout!!)
            dialogGamePopup!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialogGamePopup?.show()

            customLayout?.findViewById<TextView>(R.id.tvViewMore)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialogGamePopup?.dismiss()
                    if ((requireActivity() as NavigationActivity).gameInviteDataModel != null) {
                        GameHomeActivity.start(requireActivity(), 0, (requireActivity() as NavigationActivity).gameInviteDataModel)
                    }
                }
            })
            customLayout?.findViewById<ImageView>(R.id.imgIconClose)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dissmissGamePopup()
                }
            })

            // Sends the refer request only if verifyPhoneNumber accepts the typed number.
            // Otherwise that method shows a toast and nothing is sent.
            customLayout?.findViewById<TextView>(R.id.tvAccept)
                    ?.setOnClickListener {
                        if (verifyPhoneNumber(customLayout?.findViewById<EditText>(R.id.edtPhoneInviteMe)?.text.toString())) {
                            postReferPhone(customLayout?.findViewById<EditText>(R.id.edtPhoneInviteMe)?.text.toString())
                            CommonUtil.hideKeyboard(requireActivity(),(requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch))
                        }
                    }

            // Closes the popup first. A configured game then sends logged-out users to login and
            // opens the game home for logged-in users.
            customLayout?.findViewById<Button>(R.id.btnJoin)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        dissmissGamePopup()

                        //start game
                        if (presenter.dataManager.config.general.enableFeatures.gameId > 0) {
                            if (TextUtils.isEmpty(presenter.dataManager.accessToken )) {
                                (requireActivity() as NavigationActivity).startLoginActivity()
                            }
                            else{
                                GameHomeActivity.start(requireActivity(), 1, (requireActivity() as NavigationActivity).gameInviteDataModel)
                            }
                        }
                    }
                    catch (ex : java.lang.Exception){
                        Timber.e(ex)
                    }

                }
            })

            // The phone row visibility is set again by the status check below, whose result is the
            // one that stays.
            if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
                if (customLayout != null) {
                    customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.GONE
                }
            } else if (customLayout != null) {
                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.VISIBLE
            }

            // customLayout is already assigned here, so the referrer that getReferByFriendSuccess
            // fills in reaches this popup's phone field.
            if (presenter.dataManager.config.general.enableFeatures.gameId > 0){
                presenter.getReferByFriend()
            }

            // A FINISHED game turns the join button into a disabled bg_game_share button, shows
            // mEndGameText when there is one, and hides the phone row. Otherwise the phone row is
            // shown only to logged-in users.
            if ((requireActivity() as NavigationActivity).gameInviteDataModel.mStatus.equals("FINISHED", ignoreCase = false)) {
                customLayout?.findViewById<Button>(R.id.btnJoin)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_game_share)
                customLayout?.findViewById<Button>(R.id.btnJoin)?.isEnabled = false

                if (!(requireActivity() as NavigationActivity).gameInviteDataModel.mEndGameText.isNullOrEmpty()) {
                    customLayout?.findViewById<TextView>(R.id.tvNoteGameFinish)?.visibility = View.VISIBLE
                    customLayout?.findViewById<TextView>(R.id.tvNoteGameFinish)?.text = (requireActivity() as NavigationActivity).gameInviteDataModel.mEndGameText
                }

                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.GONE
            } else if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.GONE
            } else {
                customLayout?.findViewById<LinearLayout>(R.id.linear_Phone)?.visibility = View.VISIBLE
            }
        }
        catch (ex : java.lang.Exception){
            Timber.e(ex)
        }

    }

    /**
     * Shows the popup content and image from the game model. viewDetail opens the discount's
     * detail page and highlights a navigation position. Cancelling is turned off after show.
     */
    private fun showDiscountDialog(gameInviteModel: GameInviteModel?) {
        try {
            if (discountDialog != null) {
                discountDialog?.dismiss()
                discountDialog = null
            }
            discountDialog = DiscountDialog(
                    mContext, R.style.AlertDialogStyle, gameInviteModel?.data?.mPopupContent, gameInviteModel?.data?.mPopupImageLink,
                    object : DiscountDialog.DiscountDialogCallback {
                        override fun viewDetail() {
                            (activity as NavigationActivity).replaceFragment(DiscountDetailFragment.newInstance(gameInviteModel?.data?.mId!!.toInt(), DiscountModel(DiscountComeFrom.NAVIGATION)))
                            (activity as NavigationActivity).setPositionHighLight(6)
                        }
                    }
            )
            discountDialog?.show()
            discountDialog?.setCancelable(false)
        }
        catch (ex: java.lang.Exception){
            Timber.e(ex)
        }
    }


    /**
     * Once a referrer number exists, the phone field is disabled and filled with it, and the
     * accept button is swapped for a check mark. Without a number, or without an inflated popup,
     * nothing changes.
     */
    private fun updateUIReferPhone(postReferByFriendResponse: PostReferByFriendResponse?) {
        try {
            if (postReferByFriendResponse?.mInvitorTelNumber != null) {
                if (customLayout != null) {
                    customLayout?.findViewById<EditText>(R.id.edtPhoneInviteMe)?.setEnabled(false)
                }
                if (customLayout != null) {
                    customLayout?.findViewById<EditText>(R.id.edtPhoneInviteMe)?.setText(postReferByFriendResponse.mInvitorTelNumber)
                }
                if (customLayout != null) {
                    customLayout?.findViewById<TextView>(R.id.tvAccept)?.visibility = View.GONE
                }
                if (customLayout != null) {
                    customLayout?.findViewById<ImageView>(R.id.imgChecked)?.visibility = View.VISIBLE
                }

            }
        }
        catch (ex : java.lang.Exception){
            Timber.e(ex)
        }

    }

    /**
     * Clearing customLayout together with the dialog means a later refer response does not write
     * into views that have been thrown away.
     */
    private fun dissmissGamePopup() {
        try {
            dialogGamePopup?.dismiss()
            dialogGamePopup = null
            customLayout = null
        }
        catch (ex : java.lang.Exception){
            Timber.e(ex)
        }
    }

    /**
     * Checks the typed number before it is sent. The trim with it <= ' ' removes spaces and
     * control characters only at the ends. The length must be between 9 and 13 inclusive, and then
     * Patterns.PHONE must match. For example, " 0912345678 " trims to 10 digits and passes, while
     * "12345678" has 8 characters and gets the toast.
     */
    private fun verifyPhoneNumber(phoneNumber: String): Boolean {
        val phoneWithoutSpace = phoneNumber.trim { it <= ' ' }

        if (TextUtils.isEmpty(phoneWithoutSpace) || phoneWithoutSpace.length < 9 || phoneWithoutSpace.length > 13) {
            Toast.makeText(activity as Context, "Số điện thoại không đúng!", Toast.LENGTH_LONG).show()
            return false
        }

        if (!Patterns.PHONE.matcher(phoneWithoutSpace).matches()) {
            Toast.makeText(activity as Context, "Số điện thoại không đúng!", Toast.LENGTH_LONG).show()
            return false
        }

        return true
    }

    /**
     * The game id comes from the activity's gameInviteDataModel and is null when that model or its
     * id is missing.
     */
    private fun postReferPhone(referPhone: String) {
        val body = PostReferByFriendBody()
        body.friendTelNumber = referPhone
        body.gameId = (requireActivity() as NavigationActivity).gameInviteDataModel?.mId
        presenter.postReferByFriend(body)

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on every resume, not only on first creation, so the title, search box, bottom tab bar
     * and cart icon are set again when the user comes back to home.
     */
    override fun onResume() {

        super.onResume()

        Timber.d("onResume")

        (activity as NavigationActivity).showTitle(getString(R.string.empty), false)

        (activity as NavigationActivity).showActionBarSearchbox(true)

        (activity as NavigationActivity).showSearchBox(false)

        (activity as NavigationActivity).showTabbarBottom(true)

        (activity as NavigationActivity).showIconShoppingCart(true)

        // This is the only call here that checks the activity type before casting; the other lines
        // cast without checking.
        if (activity is NavigationActivity) (activity as NavigationActivity).getChatConfig()

        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Home".lowercase(), "Home")
    }



    /**
     * Tells clicks apart by view id. The tab index passed to PharmacyHistoryPageFragment is 0 for
     * reorder, 1 for suggested and 2 for discount, the same index each section's last-slide
     * view-all uses.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_find_pharmacy) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Home".lowercase(), "medical_request", "btn_on_demand_create",null)
            OrderNowProcess.doFindPharmacy(presenter.dataManager,requireActivity(),UserCreateOrderEvent(null, null), "Home".lowercase(), "Home")
        }
        else if (v?.id == R.id.btnBookAppointment) {
            // Booking opens only where UtilUser supports appointments at the current location, and
            // logged-out users are sent to login first.
            if (UtilUser.checkLocationInSupportBookAppointment(presenter.dataManager)) {
                if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
                    (activity as NavigationActivity).startLoginActivity()
                } else {
                    (requireContext() as NavigationActivity).replaceFragment(AppointmentScheduleHomeFragment())
                }
            }
        } else if (v?.id == R.id.imgPopover) {
            // Stores that the popover was dismissed, then hides it.
            this.presenter.dataManager.popover = true
            requireView().findViewById<RelativeLayout>(R.id.rlPopover).visibility = View.GONE
        }
        else if (v?.id == R.id.linear_point) {
            //open user reward point history
            val powerDialog = UserPointFragment.newInstance()
            (activity as NavigationActivity).replaceFragment(powerDialog)
        }
        else if (v?.id == R.id.linear_re_order) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Home".lowercase(), "pharmacy", "btn_pharmacy_purchased_view_more",null)

            (activity as NavigationActivity).replaceFragment(PharmacyHistoryPageFragment.newInstance(0))
        }
        else if (v?.id == R.id.linear_pharmacy_favorite) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Home".lowercase(), "pharmacy", "btn_pharmacy_suggest_view_more",null)

            (activity as NavigationActivity).replaceFragment(PharmacyHistoryPageFragment.newInstance(1))

        }
        else if (v?.id == R.id.linear_pharmacy_discount) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Home".lowercase(), "pharmacy", "btn_pharmacy_discount_view_more",null)

            (activity as NavigationActivity).replaceFragment(PharmacyHistoryPageFragment.newInstance(2))
        }
        else if (v?.id == R.id.linear_health_fun) {
            // The health section's view-all opens the blog list in RNModuleBlog without an id.
            var intent = Intent(requireActivity(), RNModuleBlog::class.java)
            intent.putExtra("stackView", "blog")
            startActivity(intent)
        }
        else if (v?.id == R.id.linear_happy_live) {
            var intent = Intent(requireActivity(), RNModuleBlog::class.java)
            intent.putExtra("stackView", "happy_live")
            startActivity(intent)

            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Home".lowercase(), "blog", "btn_blog_healthy_view_more",null)
        }
        else if (v?.id == R.id.linear_happy_live) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Home".lowercase(), "blog", "btn_blog_happy_view_more",null)
        }
        else if(v?.id == R.id.lnAddressInfor){
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Home".lowercase(), "user_address", "btn_user_address_update",null)
            showBookAddressFragment()
        }
    }

    private fun showBookAddressFragment(){
        (activity as NavigationActivity).replaceFragment(
            BookAddressFragment.create(2))
    }


    /**
     * Runs on the main thread, as ThreadMode.MAIN asks, because the presenter results update
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchDataEvent(event: FetchDataEvent?) {
        presenter.fetchCurrentUserStatusAsync()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoEvent(event: GetUserInfoEvent?) {
        presenter.verifyUserWithToken()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThankYouPopupDismissEvent(event: ThankYouPopupDismissEvent) {
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Home".lowercase(), "Home")
    }


    companion object {
        /**
         * The flag is stored in the arguments bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(bCheckGameFromMenu: Boolean):
                EcommerceHomePage20Fragment {
            val fragment = EcommerceHomePage20Fragment()
            val bundle = Bundle()
            bundle.putBoolean("bCheckGameFromMenu", bCheckGameFromMenu)
            fragment.arguments = bundle
            return fragment
        }

        var requestBody: SearchByProductNameBody? = null

    }

    /**
     * A new address updates the current and latest coordinates, the saved address and the
     * administrative area. The reorder and suggested caches are cleared so a rebuilt view requests
     * them again, and the suggested list is requested at once with the new coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressBookEvent(event: AddressBookEvent) {
        favouritePharmacyList = null
        reorderPharmacyList = null
        presenter.dataManager.setCurrentLatLng(event.placeAutoSearch.latLng)
        presenter.dataManager.setLatestLatLng(event.placeAutoSearch.latLng)
        presenter.dataManager.saveAddress(event.placeAutoSearch.addressDetail)
        presenter.dataManager.setAddressAdministraiveAreaLevel(event.placeAutoSearch.addressAdministraiveAreaLevel)

        getPharmacySuggestList()
    }



    /**
     * Each pharmacy list asks for the first 10 items. If the request body cannot be built, no
     * request is made.
     */
    private fun getPharmacyReorderHistory(){
        val pharmacyReorderBody = createPharmacyReorderBody(0,10) ?: return
        presenter.getPharmacyReoderHistory(pharmacyReorderBody)
    }

    private fun getPharmacySuggestList(){
        val pharmacyReorderBody = createPharmacyReorderBody(0,10) ?: return
        presenter.getPharmacySuggestList(pharmacyReorderBody)
    }

    private fun getPharmacyDiscountList(){
        val pharmacyReorderBody = createPharmacyReorderBody(0,10) ?: return
        presenter.getPharmacyDiscountList(pharmacyReorderBody)
    }

    /**
     * Builds {"userGeo":{"lat","lng"},"offset","limit","includeDiscount":true,"area"} and turns it
     * into a Gson JsonElement through its JSON text. Any exception is logged and null is returned,
     * so the caller skips its request.
     */
    private fun createPharmacyReorderBody(from : Int?, size: Int?): JsonElement? {
        try {
            val json = JSONObject()
            val geojson = JSONObject()


            // A coordinate of exactly 0.0 counts as unset, and each axis falls back on its own.
            // For example, a latitude of 0.0 with a longitude of 105.8 sends DEFAULT_LAT together
            // with 105.8.
            if (presenter.dataManager.currentLatLng != null && presenter.dataManager.currentLatLng.latitude != 0.0) {
                geojson.put("lat", presenter.dataManager.currentLatLng.latitude)
            } else {
                geojson.put("lat", Constants.DEFAULT_LAT)
            }

            if (presenter.dataManager.currentLatLng != null && presenter.dataManager.currentLatLng.longitude != 0.0) {
                geojson.put("lng", presenter.dataManager.currentLatLng.longitude)
            } else {
                geojson.put("lng", Constants.DEFAULT_LNG)
            }

            json.put("userGeo", geojson)
            if (size != null) {
                json.put("offset", from)
            }

            if (size != null) {
                json.put("limit", size)
            }

            json.put("includeDiscount", true)

            json.put("area", UtilUser.getAreaName(presenter.dataManager))

            return Converters.fromStringToObject(json.toString(), JsonElement::class.java)
        }
        catch (ex : Exception){
            Timber.e(ex)
            return null
        }
    }

    /**
     * Builds {"isPromote","from","size"} for the blog search. The paging keys are added only when
     * size is non-null.
     */
    private fun createBlogBody(from : Int?, size: Int?, isPromote: Boolean): JsonElement? {
        try {
            val json = JSONObject()

            json.put("isPromote", isPromote)

            if (size != null) {
                json.put("from", from)
            }

            if (size != null) {
                json.put("size", size)
            }

            return Converters.fromStringToObject(json.toString(), JsonElement::class.java)
        }
        catch (ex : Exception){
            Timber.e(ex)
            return null
        }
    }

    private fun getBlogList(){
        val blogBody = createBlogBody(0,10, true) ?: return
        presenter.getBlogList(blogBody)
    }

    /**
     * The category is sent by its enum constant name, the same text viewImageOrVideoFunControl
     * compares with source.category.
     */
    private fun createImageVideoBody(from : Int?, size: Int?, funCategory: FunCategory): JsonElement? {
        try {
            val json = JSONObject()

            json.put("category", funCategory.name)

            if (size != null) {
                json.put("from", from)
            }

            if (size != null) {
                json.put("size", size)
            }

            return Converters.fromStringToObject(json.toString(), JsonElement::class.java)
        }
        catch (ex : Exception){
            Timber.e(ex)
            return null
        }
    }

    /**
     * Sends three separate requests, one per fun category. A category whose body cannot be built
     * is skipped, and the others are still requested.
     */
    private fun getFunImageVideoList(){
        val reactFunImageBody = createImageVideoBody(0,10, FunCategory.funnyPicture)
        if (reactFunImageBody != null) presenter.getHappyLive(reactFunImageBody)

        val reactFunVideoBody = createImageVideoBody(0,10, FunCategory.funnyVideo)
        if (reactFunVideoBody != null) presenter.getHappyLive(reactFunVideoBody)

        val reactFunStarBody = createImageVideoBody(0,10, FunCategory.funnyWithStart)
        if (reactFunStarBody != null) presenter.getHappyLive(reactFunStarBody)
    }



    private fun getUserBanner(){
        presenter.getUserBanner()
    }


    /**
     * Hands the banner list to the component and routes each item tap to processBannerClick.
     */
    private fun addUserBanner() {
        requireView().findViewById<DiscountBannerComponent>(R.id.linear_discount_contain).addItemNodes(lstUserBanner)
        requireView().findViewById<DiscountBannerComponent>(R.id.linear_discount_contain).setOnBannerItemClickListener(object : DiscountBannerComponent.OnBannerItemClickListener{
            override fun onItemClick(bannerModel: BannerModel) {
                processBannerClick(bannerModel)
            }
        })
    }

    /**
     * Reads the banner's mExtraData as JSON and acts on mType: blog and tag banners start
     * RNModuleBlog, discount, pharmacy and product banners replace the fragment, and NO_ACTION
     * only logs analytics. A missing key throws JSONException, which is logged, and nothing is
     * opened. For example, DISCOUNT_DETAIL with {"mDiscountId":12} opens discount 12.
     */
    private fun processBannerClick(bannerModel: BannerModel){
        try {
            var json = JSONObject(bannerModel.mExtraData)
            if (bannerModel.mType == UserBannerTypes.BLOG_DETAIL.name){

                val blogId = json.getString("mBlogId")
                val mWebLink = json.getString("mWebLink")
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"banner", "blog_detail",bannerModel.mId.toString())
                var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                intent.putExtra("stackView", "blog")
                intent.putExtra("id", blogId)
                intent.putExtra("webLink", mWebLink)
                startActivity(intent)

            }
            else if (bannerModel.mType == UserBannerTypes.DISCOUNT_DETAIL.name){
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"banner", "discount_detail",bannerModel.mId.toString())
                val discountId = json.getInt("mDiscountId")
                (activity as NavigationActivity).replaceFragment(
                    DiscountDetailFragment.newInstance(discountId, null))

                CommonUtil.hideKeyboard(requireActivity(),(requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch))

            }
            else if (bannerModel.mType == UserBannerTypes.BLOG_TAG.name){
                val mTag = json.getString("mTag")
                val mWebLink = json.getString("mWebLink")

                GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"banner", "blog_tag",bannerModel.mId.toString())
                var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                intent.putExtra("stackView", "blog_tag")
                intent.putExtra("tag", mTag)
                intent.putExtra("webLink", mWebLink)
                startActivity(intent)

            }
            else if (bannerModel.mType == UserBannerTypes.NO_ACTION.name){
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"banner", "no_action",bannerModel.mId.toString())
            }
            else if (bannerModel.mType == UserBannerTypes.PHARMACY_DETAIL.name){
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"banner", "pharmacy_detail",bannerModel.mId.toString())
                var pharmacyId = json.getLong("mPharmacyId")

                (activity as NavigationActivity).replaceFragment(
                    EcommercePharmacyProductFragment.newInstance(pharmacyId,null,null,null,null,null,null,null))

            }
            else if (bannerModel.mType == UserBannerTypes.PRODUCT_DETAIL.name){
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"banner", "product_detail",bannerModel.mId.toString())
                var prodId = json.getString("mProductId")

                (activity as NavigationActivity).replaceFragment(EcommerceProductDetailFragment.newInstance(prodId))
            }
        }
        catch (ex : java.lang.Exception){
            Timber.e(ex)
        }

    }


    /**
     * Shows the banner section and fills it only for a non-empty cached list; otherwise the
     * section is hidden.
     */
    private fun viewDiscountBanner(){
        if (arrayList != null && arrayList!!.size > 0){
            requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility = View.VISIBLE

            lstUserBanner = arrayList!!

            addUserBanner()
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility = View.GONE
        }
    }

    /**
     * The second argument to addItemNodes is true exactly when the list reaches the 10-item limit
     * the requests ask for. Item taps open that pharmacy's product page, and the last-slide tap
     * opens the full list at tab 0.
     */
    private fun viewPharmacyReorderControl(arrayList: ArrayList<PharmacyData>?){
        if (arrayList != null && arrayList.size > 0){
            requireView().findViewById<LinearLayout>(R.id.linear_re_order).visibility = View.VISIBLE

            if (arrayList.size > 0){

                requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.linear_re_order_contain).addItemNodes(arrayList, arrayList.size >= 10)
                requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.linear_re_order_contain).setOnPharmacyReorderClickListener(object : PharmacyReorderHistoryComponent.OnPharmacyReorderClickListener {
                    override fun onPharmacyReorderItemClick(itemModel: PharmacyData) {
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"pharmacy", "btn_pharmacy_purchased_detail",itemModel.getmId().toString())
                        (activity as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(itemModel.getmId(),itemModel.mName,itemModel.getmRate(),itemModel.mAddress,null,null,null,null))
                    }

                    override fun onPharmacyReorderItemCateClick() {
                        //view all
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home","pharmacy", "btn_pharmacy_purchased_view_more_last_slide",null)
                        (activity as NavigationActivity).replaceFragment(PharmacyHistoryPageFragment.newInstance(0))

                    }
                })
            }
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.linear_re_order).visibility = View.GONE
        }
    }

    /**
     * Same layout as the reorder section, drawn into pharmacy_favourite_contain, with its own
     * analytics labels and tab 1 for view-all.
     */
    private fun viewPharmacySuggestControl(arrayList: ArrayList<PharmacyData>?){
        if (arrayList != null && arrayList.size > 0){
            requireView().findViewById<LinearLayout>(R.id.linear_pharmacy_favorite).visibility = View.VISIBLE

            if (arrayList.size > 0){

                requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.pharmacy_favourite_contain).addItemNodes(arrayList, arrayList.size >= 10)
                requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.pharmacy_favourite_contain).setOnPharmacyReorderClickListener(object : PharmacyReorderHistoryComponent.OnPharmacyReorderClickListener {
                    override fun onPharmacyReorderItemClick(itemModel: PharmacyData) {
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"pharmacy", "btn_pharmacy_suggest_detail",itemModel.getmId().toString())
                        (activity as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(itemModel.getmId(),itemModel.mName,itemModel.getmRate(),itemModel.mAddress,null,null,null,null))
                    }

                    override fun onPharmacyReorderItemCateClick() {
                        //view all
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"pharmacy", "btn_pharmacy_suggest_view_more_last_slide",null)
                        (activity as NavigationActivity).replaceFragment(PharmacyHistoryPageFragment.newInstance(1))

                    }
                })
            }
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.linear_pharmacy_favorite).visibility = View.GONE
        }
    }

    /**
     * Same layout as the reorder section, drawn into pharmacy_discount_contain, with tab 2 for
     * view-all.
     */
    private fun viewPharmacyDiscountControl(arrayList: ArrayList<PharmacyData>?){
        if (arrayList != null && arrayList.size > 0){
            requireView().findViewById<LinearLayout>(R.id.linear_pharmacy_discount).visibility = View.VISIBLE

            if (arrayList.size > 0){

                requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.pharmacy_discount_contain).addItemNodes(arrayList, arrayList.size >= 10)
                requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.pharmacy_discount_contain).setOnPharmacyReorderClickListener(object : PharmacyReorderHistoryComponent.OnPharmacyReorderClickListener {
                    override fun onPharmacyReorderItemClick(itemModel: PharmacyData) {
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"pharmacy", "btn_pharmacy_discount_detail",itemModel.getmId().toString())
                        (activity as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(itemModel.getmId(),itemModel.mName,itemModel.getmRate(),itemModel.mAddress,null,null,null,null))
                    }

                    override fun onPharmacyReorderItemCateClick() {
                        //view all
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"pharmacy", "btn_pharmacy_discount_view_more_last_slide",null)
                        (activity as NavigationActivity).replaceFragment(PharmacyHistoryPageFragment.newInstance(2))

                    }
                })
            }
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.linear_pharmacy_discount).visibility = View.GONE
        }
    }


    /**
     * Draws the blog hits when there is at least one. Tapping an item opens that blog by id in
     * RNModuleBlog, and the last slide opens the blog list. In every other case the health section
     * is hidden.
     */
    private fun viewBlogControl(blogResponseModel: BlogResponseModel?){
        if (blogResponseModel?.hits != null && blogResponseModel?.hits?.hits != null && blogResponseModel?.hits?.hits?.size != 0){
            val arrayList = blogResponseModel?.hits?.hits
            if (arrayList != null && arrayList.size > 0){
                requireView().findViewById<LinearLayout>(R.id.linear_health_fun).visibility = View.VISIBLE

                requireView().findViewById<BlogComponent>(R.id.linear_health_fun_contain).addItemNodes(arrayList, arrayList.size >= 10)
                requireView().findViewById<BlogComponent>(R.id.linear_health_fun_contain).setOnBlogItemClickListener(object : BlogComponent.OnBlogItemClickListener{
                    override fun onBlogItemClickListener(blogItem: BlogSourceHitsModel) {
                        if (blogItem != null){
                            GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"blog", "btn_blog_healthy_detail",blogItem.id)

                            var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                            intent.putExtra("stackView", "blog")
                            intent.putExtra("id", blogItem.id)
                            startActivity(intent)
                        }
                    }

                    override fun onBlogLastClickListener() {
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"blog", "btn_blog_healthy_view_more_last_slide",null)

                        var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                        intent.putExtra("stackView", "blog")
                        startActivity(intent)
                    }
                })
            }
            else{
                requireView().findViewById<LinearLayout>(R.id.linear_health_fun).visibility = View.GONE
            }
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.linear_health_fun).visibility = View.GONE
        }
    }

    /**
     * Sorts a fun list into its section by the category of its first item, caches it in the
     * matching field and shows both the section and the happy-live container. A null or empty
     * list, or an unknown category, changes nothing.
     */
    private fun viewImageOrVideoFunControl(arrayList: ArrayList<BlogSourceHitsModel>?){
        if (arrayList != null && arrayList.size > 0){


            // For example, a list whose first item has category funnyPicture is stored in
            // happyImageResponseModel and drawn into the picture row.
            if (arrayList[0].source?.category == FunCategory.funnyPicture.name){
                happyImageResponseModel = arrayList
                requireView().findViewById<LinearLayout>(R.id.linear_happy_live).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linear_fun_picture).visibility = View.VISIBLE
                requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_linear_happy_live_funnyPicture).visibility = View.VISIBLE

                requireView().findViewById<HappyliveComponent>(R.id.linear_happy_live_funnyPicture_contain).addItemNodes(arrayList, arrayList.size >= 10)
                requireView().findViewById<HappyliveComponent>(R.id.linear_happy_live_funnyPicture_contain).setOnBlogItemClickListener(object : HappyliveComponent.OnBlogItemClickListener{
                    override fun onBlogItemClickListener(blogItem: BlogSourceHitsModel) {
                        if (blogItem != null){
                            GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home".lowercase(),"blog", "btn_blog_happy_detail",blogItem.id)

                            var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                            intent.putExtra("stackView", "happy_live/")
                            intent.putExtra("id", blogItem.id)
                            startActivity(intent)
                        }
                    }

                    override fun onBlogLastClickListener() {
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home","blog", "btn_blog_healthy_view_more_last_slide",null)

                        var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                        intent.putExtra("stackView", "happy_live")
                        startActivity(intent)
                    }
                })
            }
            else if (arrayList[0].source?.category == FunCategory.funnyVideo.name){
                happyVideoResponseModel = arrayList

                requireView().findViewById<LinearLayout>(R.id.linear_happy_live).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linear_fun_video).visibility = View.VISIBLE
                requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_linear_happy_live_funnyVideo).visibility = View.VISIBLE

                requireView().findViewById<HappyliveComponent>(R.id.linear_happy_live_funnyVideo_contain).addItemNodes(arrayList, arrayList.size >= 10)
                requireView().findViewById<HappyliveComponent>(R.id.linear_happy_live_funnyVideo_contain).setOnBlogItemClickListener(object : HappyliveComponent.OnBlogItemClickListener{
                    override fun onBlogItemClickListener(blogItem: BlogSourceHitsModel) {
                        if (blogItem != null){
                            GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home","blog", "btn_blog_healthy_view_more_last_slide",blogItem.id)

                            var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                            intent.putExtra("stackView", "happy_live")
                            intent.putExtra("id", blogItem.id)
                            startActivity(intent)
                        }
                        else{
                            var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                            intent.putExtra("stackView", "happy_live")
                            startActivity(intent)
                        }
                    }

                    override fun onBlogLastClickListener() {
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home","blog", "btn_blog_healthy_view_more_last_slide",null)

                        var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                        intent.putExtra("stackView", "happy_live")
                        startActivity(intent)
                    }
                })
            }
            else if (arrayList[0].source?.category ?: null == FunCategory.funnyWithStart.name){
                happyStarResponseModel = arrayList

                requireView().findViewById<LinearLayout>(R.id.linear_happy_live).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linear_fun_with_star).visibility = View.VISIBLE
                requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_linear_happy_live_funnyWithStart).visibility = View.VISIBLE

                requireView().findViewById<HappyliveComponent>(R.id.linear_happy_live_funnyWithStart_contain).addItemNodes(arrayList, arrayList.size >= 10)
                requireView().findViewById<HappyliveComponent>(R.id.linear_happy_live_funnyWithStart_contain).setOnBlogItemClickListener(object : HappyliveComponent.OnBlogItemClickListener{
                    override fun onBlogItemClickListener(blogItem: BlogSourceHitsModel) {
                        if (blogItem != null){
                            GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home","blog", "btn_blog_healthy_view_more_last_slide",blogItem.id)

                            var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                            intent.putExtra("stackView", "happy_live")
                            intent.putExtra("id", blogItem.id)
                            startActivity(intent)
                        }
                        else{
                            var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                            intent.putExtra("stackView", "happy_live")
                            startActivity(intent)
                        }
                    }

                    override fun onBlogLastClickListener() {
                        GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"Home","blog", "btn_blog_healthy_view_more_last_slide",null)

                        var intent = Intent(requireActivity(), RNModuleBlog::class.java)
                        intent.putExtra("stackView", "happy_live")
                        startActivity(intent)
                    }
                })
            }
        }
    }
}
