package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.util.UtilUser

class EcommerceProductDetailFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(),
        EcommerceProductDetailView, View.OnClickListener, ProductDetailInterface, UnitActionInterface,
        ItemPharmacyActionInterface, ProductCategoryInterface {
        private var productPackageSelected: ProductPackageInfoModel? = null
        var iAmount = 1
        var mPharmacySelected: InventoryPharmaciesModel? = null

        // Renders the pharmacy section: name, avatar, status, ranking, response time, rating,
        // address, and the default package with its discount.
        private fun showProductPharmacyDetailInfo(productDetailModel: InventoryPharmaciesModel) {
        // The selected pharmacy is stored first because every status, rank, response-time and
        // rate-count check below reads mPharmacySelected rather than the parameter, so they
        // describe this same pharmacy.
        mPharmacySelected = productDetailModel
        // Showing the pharmacy sections and hiding the no-pharmacy view first gives a default
        // layout. The status checks below may then switch the bottom buttons and find-pharmacy row
        // again.
        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnProductOfPharmacy).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnBottomButton).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnFindPharmacy).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rlUpDownAmount).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnProductNoPharView).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvPharmacyInfoName).text = productDetailModel.source?.mPharmacy?.mName
        // The avatar is only loaded when a URL is present. Otherwise the image view keeps its
        // previous content.
        if (!productDetailModel.source?.mPharmacy?.mPublicInfo?.mAvatar.isNullOrEmpty()) {
            val pharInfoLayout = requireView()!!.findViewById<View>(R.id.pharInfoLayout)
            val imgPharmacyAvatar = pharInfoLayout?.findViewById<ImageView>(R.id.imgPharmacyAvatar)
            imgPharmacyAvatar?.let {
                it.loadUrlFitXy(productDetailModel.source?.mPharmacy?.mPublicInfo?.mAvatar)
            }
        }
        //hienj thi trang thai cua pharmacy
        if ((mPharmacySelected?.source?.mPharmacy!= null)&&(mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mStatus != "ACTIVE")) {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(R.id.tvPharmacyStatus).text =
                mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mOpenStatusText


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
            if (mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mOpenStatus == "CLOSED") {
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                    View.VISIBLE
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(R.id.tvPharmacyStatus).text =
                    mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mOpenStatusText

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
                // "NEAR_CLOSE" shows a warning status but still allows buying, so the bottom
                // buttons stay visible, unlike the "CLOSED" branch above.
                if (mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mOpenStatus == "NEAR_CLOSE") {
                    requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                        View.VISIBLE
                    requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(R.id.tvPharmacyStatus).text =
                        mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mOpenStatusText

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
                    // Any other open status hides the status row. Both button rows are set
                    // explicitly in every branch because this method can run again for another
                    // pharmacy on the same view.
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
        if (!mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mRankText.isNullOrEmpty()) {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility =
                    View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharPremiumText).text =
                    mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mRankText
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
        if(!mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mResponseTimeAvgText.isNullOrEmpty()){
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).text =
                    mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mResponseTimeAvgText
        }else{
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).text ="-"
        }
        //hiem thi dang sao va so luong danh gia
        if (productDetailModel.source?.mPharmacy?.mPublicInfo?.mRate!! > 0) {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).visibility =
                    View.VISIBLE
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<ImageView>(R.id.imgRatingIcon).visibility =
                    View.VISIBLE
            // Without a rate count the star text has no trailing slash and the count text is
            // cleared. With one the star reads like "4.5/" followed by mRateTimeText. "%.1f" uses
            // the default locale, so the decimal separator may be a comma.
            if(mPharmacySelected == null || mPharmacySelected?.source?.mPharmacy== null || mPharmacySelected?.source?.mPharmacy?.mPublicInfo?.mRateTimes == null){
                requireView().findViewById<TextView>(R.id.tvRatingStar).text =
                        String.format("%.1f", productDetailModel.source?.mPharmacy?.mPublicInfo?.mRate)
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).text =
                        String.format("%.1f", productDetailModel.source?.mPharmacy?.mPublicInfo?.mRate)
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).text =
                        ""
            }else{
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).visibility =
                        View.VISIBLE
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).visibility =
                        View.VISIBLE
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).text =
                        String.format("%.1f/", productDetailModel.source?.mPharmacy?.mPublicInfo?.mRate)
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).text =
                        productDetailModel.source?.mPharmacy?.mPublicInfo?.mRateTimeText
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
        // The plane distance takes priority over the street address. If neither is present, the
        // address text keeps whatever it showed before.
        if (productDetailModel.source?.mPharmacy != null && !productDetailModel.source?.mPharmacy?.mPublicInfo?.mPlaneDistance.isNullOrBlank()) {
            requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharAddress).text =
                    productDetailModel.source?.mPharmacy?.mPublicInfo?.mPlaneDistance
        }else{
            if (productDetailModel.source?.mPharmacy?.mPharmacyAddress != null && productDetailModel.source?.mPharmacy?.mPharmacyAddress?.mAddress != null && productDetailModel.source?.mPharmacy?.mPharmacyAddress!!.mAddress?.length!! > 0) {
                requireView()!!.findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharAddress).text =
                        productDetailModel.source?.mPharmacy?.mPharmacyAddress?.mAddress
            }
        }
        //hien thi dong gia theo don vi
        if (productDetailModel.source?.mData != null && productDetailModel.source?.mData?.size!! > 0) {
            productPackageSelected = UtilUser.getProductPackageDefault(productDetailModel)
            if (productPackageSelected== null){
                productPackageSelected=  productDetailModel.source?.mData!![0]
            }
            // The amount is restored from the package's saved selection. When none is saved,
            // iAmount keeps its previous value, which starts at 1, instead of being reset.
            if (productPackageSelected?.mSelectedAmount!=null){
                iAmount =  productPackageSelected?.mSelectedAmount!!
            }
            // Prices are drawn from the selected package and amount before the discount request,
            // so the UI shows a price while the discount is still loading.
            updatePriceUI()

            // Both the product id and the pharmacy id are force-unwrapped, so a package list with
            // either id missing throws instead of skipping the discount.
            presenter.getProductDiscount(productDetailModel.source?.mProduct?.id!!,productDetailModel.source?.mPharmacy?.mId!!)
        }
        // The unit adapter is built even when there are no packages, so the unit list always
        // reflects this pharmacy.
        initAdapterUnit(productDetailModel)
}
}
