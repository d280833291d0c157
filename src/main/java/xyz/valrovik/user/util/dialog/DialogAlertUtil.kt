/*
 * Builds and shows the full-screen translucent dialogs for the shopping cart and the chat reward
 * popups, each by inflating a layout, sizing the window to match its parent and wiring click
 * listeners that dismiss the dialog before they hand off to a callback interface or the hosting
 * NavigationActivity. The reward popup keeps its dialog, progress bar, handler and running point
 * total in the object's fields, so the delayed animation callbacks can reach them after
 * showDialogRewardPoint returns. processProgressBarIndex re-posts itself once per point entry, and
 * getTotalPoint supplies the running sum shown in the score text at each step.
 */
package xyz.valrovik.user.util.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mackhartley.roundedprogressbar.RoundedProgressBar

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.common.interfaces.RewardPopupInterface
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.rewardpoint.ChatRewardProgressModel
import xyz.valrovik.common.models.rewardpoint.PopupDataModel
import xyz.valrovik.common.models.rewardpoint.RewardPointDataModel
import xyz.valrovik.common.models.rewardpoint.RewardPointModel
import xyz.valrovik.common.models.rewardpoint.UserPointDataModel
import xyz.valrovik.common.ui.base.MvpFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil

object DialogAlertUtil {
    /**
     * Holds the open reward popup so the next call to showDialogRewardPoint can dismiss it before
     * replacing it.
     */
    var dialogRewardPoint: Dialog? = null
    /**
     * Holds the open latest-reward popup so the next call to showDialogRewardLatest can dismiss it
     * before replacing it.
     */
    var dialogRewardPointLatest: Dialog? = null
    /**
     * Set by showDialogRewardPoint and read by every animation callback when it runs, so callbacks
     * act on whichever bar the latest call stored.
     */
    var mProgressBar: RoundedProgressBar? = null
    /**
     * Main-looper handler that schedules all progress steps, replaced on each
     * showDialogRewardPoint call.
     */
    var mainHandler: Handler? = null
    /**
     * Running sum of mPoint values up to the entry currently animated, written both before the
     * first step and at each later step.
     */
    var totalPoint: Int = 0

    /**
     * Asks the user to confirm before adding a search-result product. Cancel only dismisses, while
     * confirm dismisses and then passes the product to the callback.
     */
    fun showDialogConfirmDeleteUserShoppingCart(
        activity: Activity,
        productSearchModel: ProductSearchModel,
        addToCartInterface: AddToCartInterface
    ) {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.ecommerce_confirm_delete_shopping_cart_layout, null)
        dialog.setContentView(view)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.show()

        val tvCancelCreateCart: TextView = view.findViewById(R.id.tvCancelCreateCart)
        tvCancelCreateCart.setOnClickListener {
            dialog.dismiss()
        }

        val tvCreateNewShoppingCart: TextView = view.findViewById(R.id.tvCreateNewShoppingCart)
        tvCreateNewShoppingCart.setOnClickListener {
            dialog.dismiss()
            addToCartInterface.addItemToUserCartOnClick(productSearchModel)
        }
    }

    /**
     * Same confirmation flow as the overload above, but for a product detail model and its own
     * callback type.
     */
    fun showDialogConfirmDeleteUserShoppingCart(
        activity: Activity,
        productDetailModel: ProductDetailModel,
        addToCartInterface: AddToCartDetailInterface
    ) {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.ecommerce_confirm_delete_shopping_cart_layout, null)
        dialog.setContentView(view)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.show()

        val tvCancelCreateCart: TextView = view.findViewById(R.id.tvCancelCreateCart)
        tvCancelCreateCart.setOnClickListener {
            dialog.dismiss()
        }

        val tvCreateNewShoppingCart: TextView = view.findViewById(R.id.tvCreateNewShoppingCart)
        tvCreateNewShoppingCart.setOnClickListener {
            dialog.dismiss()
            addToCartInterface.addItemToUserCartOnClick(productDetailModel)
        }
    }

    /**
     * Shows the added-to-cart confirmation with product image and name. The activity must be a
     * NavigationActivity, because the navigation buttons cast it when clicked.
     */
    fun showDialogAddItemSucess(activity: Activity, productDetailSelectedModel: ProductDetailModel?) {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.ecommerce_add_item_cart_sucess_layout, null)
        dialog.setContentView(view)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.show()

        val imageURL = productDetailSelectedModel?.source?.product?.imageUrls
        // An absent or empty image list falls back to the bundled default icon, and otherwise only
        // the first URL is loaded.
        if (imageURL.isNullOrEmpty()) {
            val imgProductIcon = view.findViewById<ImageView>(R.id.imgProductIcon)
            imgProductIcon.setImageResource(R.drawable.ic_product_default)
        } else {
            val imgProductIcon = view.findViewById<ImageView>(R.id.imgProductIcon)
            imgProductIcon.loadUrl(imageURL[0])
        }

        val productName = view.findViewById<TextView>(R.id.productName)
        productName.text = productDetailSelectedModel?.source?.product?.name

        view.findViewById<TextView>(R.id.tvGotoShoppingCart).setOnClickListener {
            dialog.dismiss()
            (activity as NavigationActivity).goToShoppingCartTranFragment("")
        }
        view.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.tvGotoPhar).setOnClickListener {
            dialog.dismiss()
            // A null address at any level becomes an empty string, and a non-empty address passes
            // through unchanged.
            val phaAddress = productDetailSelectedModel?.source?.mPharmacy?.getmPharmacyAddress()?.getmAddress()?.let {
                if (it.isNotEmpty()) {
                    it
                } else {
                    ""
                }
            } ?: ""

            // A missing rating is passed on as 0.0.
            val rateValue = productDetailSelectedModel?.source?.mPharmacy?.mRateValue ?: 0.0

            // The pharmacy screen opens only when both the pharmacy id and name are non-null, and
            // otherwise the click just closes the dialog.
            productDetailSelectedModel?.source?.mPharmacy?.getmId()?.let { pharId ->
                productDetailSelectedModel.source?.mPharmacy?.getmName()?.let { phaName ->
                    val fragmentAdd = EcommercePharmacyProductFragment.newInstance(
                        pharId,
                        phaName,
                        rateValue,
                        phaAddress,
                        null,
                        null,
                        null,
                        null
                    )
                    (activity as NavigationActivity).replaceFragment(fragmentAdd as MvpFragment<*, *>)
                }
            }
        }

        view.findViewById<TextView>(R.id.tvGotoShoppingCart).setOnClickListener {
            dialog.dismiss()
            (activity as NavigationActivity).goToShoppingCartTranFragment("")
        }

        // Tapping the root layout dismisses the dialog without navigating.
        view.findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Variant of the added-to-cart dialog used on a pharmacy page: it offers only the cart and
     * close actions. When there is no image URL, the image view keeps whatever its layout defines.
     */
    fun showDialogAddItemSucessInPharPage(activity: Activity, productDetailSelectedModel: ProductDetailModel?) {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.ecommerce_add_item_cart_sucess_in_phar_layout, null)
        dialog.setContentView(view)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.show()

        val imageURL = productDetailSelectedModel?.source?.product?.imageUrls
        if (!imageURL.isNullOrEmpty()) {
            val imgProductIcon = view.findViewById<ImageView>(R.id.imgProducticon)
            imgProductIcon.loadUrlFitXy(imageURL[0])
        }

        val productName = view.findViewById<TextView>(R.id.productname)
        productName.text = productDetailSelectedModel?.source?.product?.name

        view.findViewById<ImageView>(R.id.imgCloseBack).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvGotoShoppingCart).setOnClickListener {
            dialog.dismiss()
            (activity as NavigationActivity).goToShoppingCartTranFragment("")
        }

        view.findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Shows the chat reward popup and starts a timed animation that walks the progress bar through
     * each point entry while updating the displayed total. A null model is replaced by built-in
     * data with five entries, so the popup and animation still run.
     */
    fun showDialogRewardPoint(
        activity: Activity,
        rewardPointModel1: RewardPointModel?,
        rewardPopupInterface: RewardPopupInterface
    ) {
        // Dismisses any earlier reward popup first, so only the newest one stays on screen.
        dialogRewardPoint?.dismiss()
        var rewardPointModel = rewardPointModel1
        if(rewardPointModel == null) {// sample data
            rewardPointModel = RewardPointModel()
            rewardPointModel.mData = RewardPointDataModel().apply {
                mUserPointData = ArrayList<UserPointDataModel>().apply {
                    this.add(UserPointDataModel().apply {
                        mPercentTo = 50
                        mPoint = 0
                    })
                    this.add(UserPointDataModel().apply {
                        mPercentTo = 100
                        mPoint = 2000
                    })
                    this.add(UserPointDataModel().apply {
                        mPercentTo = 133
                        mPoint = 200
                    })
                    this.add(UserPointDataModel().apply {
                        mPercentTo = 200
                        mPoint = 200
                    })
                    this.add(UserPointDataModel().apply {
                        mPercentTo = 250
                        mPoint = 200
                    })
                }
                mPopupData = PopupDataModel().apply {
                    mTitle = "Quà cảm ơn"
                    mScoreText = "Bạn đã nhận được {{totalPoint}} điểm"
                    mScoreDescription = "Cám ơn bạn đã trò chuyện cùng chúng tôi"
                    mScoreReward = "Điểm thưởng ngẫu nhiên từ 200 - 5000 điểm"
                    mBtnGiveOutReward = "Tặng điểm"
                    mBtnGetPoint = "Nhận điểm"
                    mRewardIconUrl = "https://cdn.app.example/a-files/other/2022-08-29T08:11:02.294Z-reward-icon.png"
                    mPrimaryColor = "#EA0054"
                    mSecondaryColor = "#10CC70"
                    mRewardPassedIconUrl = "https://cdn-dev.app.example/a-files/other/2022-08-29T09:18:54.219Z-icon_box_opened.png"
                }
            }
        }
        dialogRewardPoint = Dialog(activity,  android.R.style.Theme_Translucent_NoTitleBar)
        dialogRewardPoint?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.popup_reward_point_layout, null)
        dialogRewardPoint?.setContentView(view)
        dialogRewardPoint?.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialogRewardPoint?.show()

        // The score label first shows the raw template, and the placeholder is replaced only if
        // the animation branch below runs.
        view.findViewById<TextView>(R.id.labelTitleTop).text = rewardPointModel.mData?.mPopupData?.mTitle
        view.findViewById<TextView>(R.id.labelTotalPoint).text = rewardPointModel.mData?.mPopupData?.mScoreText
        view.findViewById<TextView>(R.id.tvLabelRewardNote).text = rewardPointModel.mData?.mPopupData?.mScoreDescription
        view.findViewById<TextView>(R.id.tvNoteLabel).text = rewardPointModel.mData?.mPopupData?.mScoreReward

        view.findViewById<ImageView>(R.id.imgGift).loadUrlFitXy(rewardPointModel.mData?.mPopupData?.mRewardIconUrl, R.drawable.ic_popup_reward_point_gift)

        view.findViewById<TextView>(R.id.tvSendPoint).text = rewardPointModel.mData?.mPopupData?.mBtnGiveOutReward
        view.findViewById<TextView>(R.id.tvReceivePoint).text = rewardPointModel.mData?.mPopupData?.mBtnGetPoint

        mProgressBar = view.findViewById(R.id.custom_bar)
        mProgressBar?.setBackgroundDrawableColor(Color.parseColor("#CACACA"))
        // mPrimaryColor must be a string Color.parseColor accepts, because it is parsed without a
        // fallback.
        mProgressBar?.setProgressDrawableColor(Color.parseColor(rewardPointModel.mData?.mPopupData?.mPrimaryColor))

        // Each animated progress change lasts 2000 ms. This is shorter than the 3000 ms spacing
        // between steps, so one step's animation ends before the next step starts.
        mProgressBar?.animationLength = 2000
        mainHandler = Handler(Looper.getMainLooper())

        // mUserPointData must be non-null, and at least two entries are needed to animate. With
        // exactly one entry the bar stays untouched and the label keeps its unreplaced template.
        if (rewardPointModel.mData?.mUserPointData!!.size > 1) {
            val userPointData = rewardPointModel.mData?.mUserPointData!![0]
            // The first entry's points are the starting total. With the built-in data this is 0,
            // so the label reads the template with 0 in place of the placeholder.
            totalPoint = userPointData.mPoint!!
            val newStr: String = rewardPointModel.mData?.mPopupData?.mScoreText!!.replace("{{totalPoint}}", totalPoint.toString())
            view.findViewById<TextView>(R.id.labelTotalPoint).text = newStr

            // After one second the bar jumps, without animation, to the first entry's percentage,
            // for example 50 with the built-in data.
            mainHandler?.postDelayed({
                mProgressBar?.setProgressPercentage(userPointData.mPercentTo!!.toDouble(), false)
            }, 1000)

            // Posted with the same one-second delay, so the chain for entry 1 begins right after
            // the first jump. Its own first step then runs one second later.
            mainHandler?.postDelayed({
                processProgressBarIndex(1, rewardPointModel, view, false)
            }, 1000)
        }
        val tvHowToUse = view.findViewById<TextView>(R.id.tvHowToUse)
        tvHowToUse.setPaintFlags(tvHowToUse.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        view.findViewById<TextView>(R.id.tvHowToUse).setOnClickListener {
            // Logs the manual-link tap to analytics before opening the page in an external viewer.
            GoogleAnalyticsUtil.addGALogEvent(activity, "", "popup_chat_reward", "btn_view_use_manual", "")
            val url = "https://app.example/m-tich-diem.html"
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(browserIntent)
        }

        // The callback receives the model actually shown, including the built-in one when null was
        // passed.
        view.findViewById<TextView>(R.id.tvSendPoint).setOnClickListener {
            rewardPopupInterface.onSendReward(rewardPointModel)
            dialogRewardPoint?.dismiss()
        }

        view.findViewById<TextView>(R.id.tvReceivePoint).setOnClickListener {
            rewardPopupInterface.onReceiveReward(rewardPointModel)
            dialogRewardPoint?.dismiss()
        }

        view.findViewById<RelativeLayout>(R.id.rlMainInfo).setOnClickListener {
            // swallow clicks on the content so the dialog stays open
        }

        view.findViewById<RelativeLayout>(R.id.rlClickDissmiss).setOnClickListener {
            dialogRewardPoint?.dismiss()
        }
    }

    /**
     * Animates one point entry and then schedules the next. One second after the call, it maps
     * mPercentTo to a bar position: a value that is not a multiple of 100 keeps only its
     * remainder, for example 133 becomes 33 and 250 becomes 50, and any multiple of 100, including
     * 0, shows as a full bar at 100. Three seconds after the call, it updates the total and
     * recurses. With the built-in data the steps run 100, reset then 33, 100, reset then 50, and
     * the totals read 2000, 2200, 2400 and 2600.
     */
    private fun processProgressBarIndex(
        index: Int,
        rewardPointModel: RewardPointModel,
        customLayout: View,
        bReset: Boolean
    ) {
        val userPointDataModel = rewardPointModel.mData?.mUserPointData
        // An index at or past the end of the list ends the chain, so the recursion stops after the
        // last entry.
        if (userPointDataModel != null && index < userPointDataModel.size) {
            val userPointData = userPointDataModel[index]
            var curValue: Double = 0.0
            // Shared by both posted blocks. The three-second block reads the value the one-second
            // block set, which works because the one-second block always runs first.
            var toPercent: Double = 0.0
            mainHandler?.postDelayed({
                toPercent = userPointData.mPercentTo!!.toDouble()
                if (toPercent == 100.0) {
                    toPercent = 100.0
                } else if (toPercent % 100.0 != 0.0) {
                    toPercent = toPercent % 100.0
                } else {
                    toPercent = 100.0
                }
                // A reset starts a new lap at 0 and swaps colors, so the track takes the primary
                // color and the fill takes the secondary color. This makes the previous full bar
                // look like the background of the next lap.
                if(bReset) {
                    mProgressBar?.setProgressPercentage(0.0, false)
                    mProgressBar?.setBackgroundDrawableColor(Color.parseColor(rewardPointModel.mData?.mPopupData?.mPrimaryColor))
                    mProgressBar?.setProgressDrawableColor(Color.parseColor(rewardPointModel.mData?.mPopupData?.mSecondaryColor))
                }
                curValue = mProgressBar?.progressPercentage!!
                mProgressBar?.setProgressPercentage(toPercent, true)
                // Reaching a full bar swaps the gift image for the passed icon 2.5 seconds later,
                // but only when a passed icon URL is set.
                if (toPercent == 100.0) {
                    val rewardPassedIconUrl = rewardPointModel.mData?.mPopupData?.mRewardPassedIconUrl
                    if(rewardPassedIconUrl.isNullOrEmpty() == false) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            customLayout.findViewById<ImageView>(R.id.imgGift).loadUrlFitXy(rewardPointModel.mData?.mPopupData?.mRewardPassedIconUrl, R.drawable.ic_popup_reward_point_gift)
                        }, 2500)
                    }
                }
            }, 1000 )

            mainHandler?.postDelayed({
                // The total counts every entry from 0 through this index. At index 2 with the
                // built-in data, for example, it is 0+2000+200=2200.
                totalPoint = getTotalPoint(index, rewardPointModel)
                val newStr: String = rewardPointModel.mData?.mPopupData?.mScoreText!!.replace("{{totalPoint}}", totalPoint.toString())
                customLayout.findViewById<TextView>(R.id.labelTotalPoint).text = newStr

                // Recursion stops at the last index. The next step resets the bar only when this
                // step filled it to a multiple of 100.
                if(index < rewardPointModel.mData?.mUserPointData!!.size-1) {
                    if(toPercent > 0 && (toPercent == 100.0 || toPercent % 100.0 == 0.0) ) {
                        processProgressBarIndex(index + 1, rewardPointModel, customLayout, true)
                    } else {
                        processProgressBarIndex(index + 1, rewardPointModel, customLayout, false)
                    }
                }
            }, 3000)
        }
    }

    /**
     * Sums mPoint for indexes 0 through fromIndex inclusive, and a negative fromIndex gives 0.
     * Every entry in that range must have a non-null mPoint, and fromIndex must be below the list
     * size.
     */
    private fun getTotalPoint(fromIndex: Int, rewardPointModel: RewardPointModel): Int {
        var total: Int = 0
        if(fromIndex >= 0) {
            for (index in 0..fromIndex) {
                total += rewardPointModel.mData?.mUserPointData!![index].mPoint!!
            }
        }
        return total
    }

    /**
     * Shows the latest-reward popup with a checkpoint icon and an HTML description. Any previous
     * instance is dismissed first, so only one stays on screen.
     */
    fun showDialogRewardLatest(
        activity: Activity,
        chatRewardProgressModel: ChatRewardProgressModel
    ) {
        dialogRewardPointLatest?.dismiss()
        dialogRewardPointLatest = Dialog(
            activity,
            android.R.style.Theme_Translucent_NoTitleBar
        )
        dialogRewardPointLatest?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.popup_reward_latest_point_layout, null)
        dialogRewardPointLatest?.setContentView(view)
        dialogRewardPointLatest?.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialogRewardPointLatest?.show()

        // The passed icon takes priority, and the not-passed icon is used only when the passed URL
        // is null or empty.
        if(!chatRewardProgressModel.mCheckpoint?.mIconPass.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.imgGift).loadUrl(chatRewardProgressModel.mCheckpoint?.mIconPass)
        } else {
            view.findViewById<ImageView>(R.id.imgGift).loadUrl(chatRewardProgressModel.mCheckpoint?.mIconNotPass)
        }
        // JavaScript is switched on before the description loads, so scripts inside the HTML can
        // run.
        view.findViewById<WebView>(R.id.tvRewardNote).settings.javaScriptEnabled = true

        // mLongDescription must be non-null. It is loaded as inline HTML in UTF-8 rather than from
        // a URL.
        view.findViewById<WebView>(R.id.tvRewardNote).loadData(chatRewardProgressModel.mCheckpoint?.mLongDescription!!, "text/html", "UTF-8")
        view.findViewById<RelativeLayout>(R.id.rlMainInfo).setOnClickListener {
            // swallow clicks on the content so the dialog stays open
        }

        view.findViewById<RelativeLayout>(R.id.rlClickDissmiss).setOnClickListener {
            dialogRewardPointLatest?.dismiss()
        }
    }
}
