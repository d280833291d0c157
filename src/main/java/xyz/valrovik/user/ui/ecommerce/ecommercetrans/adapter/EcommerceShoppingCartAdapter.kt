/*
 * Renders shopping cart rows in a RecyclerView and turns taps on a row into changes to its
 * CartItemModel. For each item in lstItemProduct, bind fills in the image, name, quantity, price
 * (with an optional struck-through original price), the first error and a package spinner, then
 * enables or disables the controls. The plus and minus buttons go through processUpOrDown, which
 * edits the model in place, redraws the price and notifies ecommerceShoppingCartInterface. The
 * spinner built by showPoupPackageOfProduct writes the chosen package back using
 * getPackageSelectedInfo. Removing a row and opening product details also go through the
 * interface, and mContext must be set to a NavigationActivity before the first bind.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat
import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.DongGoiProductModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartInterface
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil

class EcommerceShoppingCartAdapter(val ecommerceShoppingCartInterface: EcommerceShoppingCartInterface) : RecyclerView.Adapter<EcommerceShoppingCartAdapter.ItemProductViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
    }

    /**
     * Filled in by the component injection in init, so it is ready as soon as the constructor
     * returns.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Must be assigned before the first bind, or the first access throws
     * UninitializedPropertyAccessException. bind casts it to NavigationActivity to read the
     * currency symbol, so any other Context fails there.
     */
    lateinit var mContext: Context
    /**
     * When set and its status is not exactly "ACTIVE" (case-sensitive), every row is locked to
     * status 2. When null, the pharmacy check is skipped.
     */
    var mPharmacyData: PharmacyData? = null
    /**
     * Rows hold references to these same CartItemModel objects, and the quantity buttons and
     * spinner change them in place. The adapter never calls notify itself, so whoever replaces the
     * list must refresh it.
     */
    var lstItemProduct: ArrayList<CartItemModel> = arrayListOf()

    init {
        App.getAppComponent().inject(this)
    }

    /**
     * Every row uses the same layout, whatever viewType is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)

    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        lstItemProduct.let {
            val item = it[position]
            holder.bind(item)
        }
    }

    /**
     * The row count is the size of lstItemProduct.
     */
    override fun getItemCount(): Int = if (lstItemProduct == null) 0 else lstItemProduct!!.size

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.ecommerce_shopping_cart_item, parent, false)) {
        /**
         * Read from the freshly inflated layout before any bind, so a recycled row that was
         * painted in the discount color can be reset to the original colors.
         */
        private val defaultPriceColors = itemView.findViewById<TextView>(R.id.tvPrice).textColors

        init {
            // Set once per holder. adapterPosition is read at click time, so the item reported is
            // the one the row shows now, even after recycling.
            itemView.findViewById<ImageView>(R.id.imgRemoceCartItem).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.imgRemoceCartItem).setOnClickListener {
                if (ecommerceShoppingCartInterface != null) {
                    val model = lstItemProduct[adapterPosition]
                    ecommerceShoppingCartInterface.onRemoveCartItem(model)
                }
            }
        }

        /**
         * Reads everything from cartItemModel.mInventory. When its mData is null, only the image
         * and name are filled and the price view is hidden. Click listeners are set again on every
         * bind so they capture the current item.
         */
        fun bind(cartItemModel: CartItemModel) {
            val productDetailModel = cartItemModel.mInventory?.mProduct
            val pharmacyDetailModel = cartItemModel.mInventory?.mPharmacy
            // Uses the first URL when the list is non-empty; a null product or an empty list falls
            // back to the default drawable.
            if (productDetailModel?.imageUrls != null && !productDetailModel.imageUrls!!.isEmpty()) {
                Timber.d(productDetailModel!!.imageUrls!![0])
                itemView.findViewById<ImageView>(R.id.imgProduct).loadUrl(productDetailModel!!.imageUrls!![0])
            } else {
                itemView.findViewById<ImageView>(R.id.imgProduct).setImageResource(R.drawable.ic_product_default)
            }
            itemView.findViewById<TextView>(R.id.tvProductName).text = productDetailModel?.name

            if (layoutPosition == lstItemProduct.size - 1) {
                itemView.findViewById<View>(R.id.viewLineBottom).visibility = View.GONE
            }

            // The quantity, price, package and status logic below runs only when the inventory
            // carries package data.
            if (cartItemModel.mInventory?.mData != null) {
                itemView.findViewById<TextView>(R.id.tvNumber).text = cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount.toString()
                // mSelectedAmount must not be null here, because the !! throws otherwise. Amounts
                // of 1 or less get the disabled minus icon.
                if (cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount!! <= 1) {
                    itemView.findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_lessone_disable))
                } else {
                    itemView.findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_less))
                }
                if (cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount == 1) {
                    itemView.findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_lessone_disable))
                }

                // Starts at 2 (fully locked) and stays there when CommonUtil.getDonggoiProduct
                // finds no package; otherwise the spinner setup returns 0, 1 or 2.
                var productStatus = 2
                val pkgSelected = CommonUtil.getDonggoiProduct(productDetailModel, cartItemModel.mInventory?.mSelectedPkg)
                if (pkgSelected != null) {
                    productStatus = showPoupPackageOfProduct(itemView, pkgSelected, cartItemModel!!)
                }

                // These checks run after the spinner result and can only tighten it to 2. A null
                // pharmacy status also counts as not "ACTIVE", because null.equals("ACTIVE") is
                // false.
                if (mPharmacyData != null && !mPharmacyData?.getmStatus().equals("ACTIVE", ignoreCase = false)) {
                    productStatus = 2
                } else if (cartItemModel.mInventory?.mProduct?.product_status != null
                        && cartItemModel.mInventory?.mProduct?.product_status.equals("REMOVED", ignoreCase = false)
                ) {
                    productStatus = 2
                } else if (cartItemModel.mInventory?.mProduct?.category.equals("c_med_rx", ignoreCase = false)) {
                    productStatus = 2
                }

                var amount: Double?
                amount = cartItemModel.mInventory?.mSelectedPkg?.mPrice

                if (itemView.findViewById<TextView>(R.id.tvPrice).text != null
                        && cartItemModel.mInventory != null
                        && cartItemModel.mInventory?.mSelectedPkg != null
                        && cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount != null
                        && amount != null) {

                    // Line price is unit price times amount, e.g. 25,000 x 3 = 75,000; with no
                    // price, amount stays null and is shown as 0.
                    amount = amount * cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount!!
                }
                // The currency symbol comes from the hosting activity's cart model. Without one,
                // the suffix " đ" is used.
                val userCartItemModel = (mContext as NavigationActivity).userCartItemModel
                // The pattern has no fraction digits, so values are rounded to whole numbers
                // (DecimalFormat's default is half-even) and grouped by thousands, using the
                // default locale's separator, e.g. 1234567.6 gives 1,234,568.
                val formatter = DecimalFormat("###,###,###")
                if (userCartItemModel != null && userCartItemModel!!.mCurrencySymbol != null && !userCartItemModel!!.mCurrencySymbol!!.isEmpty())
                    itemView.findViewById<TextView>(R.id.tvPrice).text = String.format("%s %s", formatter.format(amount ?: 0.0), userCartItemModel!!.mCurrencySymbol)
                else
                    itemView.findViewById<TextView>(R.id.tvPrice).text = String.format("%s đ", formatter.format(amount ?: 0.0))

                // A positive original price is shown struck through and multiplied by the amount,
                // e.g. 30,000 x 3 = 90,000. The current price is then drawn in the discount color.
                if (cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice != null && cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!! > 0) {
                    itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags = itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    var originalPrice = cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!! * cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount!!

                    if (userCartItemModel != null && userCartItemModel!!.mCurrencySymbol != null && !userCartItemModel!!.mCurrencySymbol!!.isEmpty())
                        itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).text = String.format("%s %s", formatter.format(originalPrice), userCartItemModel!!.mCurrencySymbol)
                    else
                        itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).text = String.format("%s đ", formatter.format(originalPrice))

                    itemView.findViewById<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(mContext, R.color.product_discount))

                } else {
                    itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvPrice).setTextColor(defaultPriceColors)
                }

                // 0 enables everything, 1 allows only a package change, and 2 disables the minus
                // and plus buttons and the spinner.
                when (productStatus) {
                    0 -> {
                        itemView.findViewById<ImageView>(R.id.tvLessOne).isEnabled = true
                        itemView.findViewById<ImageView>(R.id.tvPlusOne).isEnabled = true
                        itemView.findViewById<Spinner>(R.id.spinnerPackage).isEnabled = true
                    }
                    1 -> {
                        itemView.findViewById<ImageView>(R.id.tvLessOne).isEnabled = false
                        itemView.findViewById<ImageView>(R.id.tvPlusOne).isEnabled = false
                        itemView.findViewById<Spinner>(R.id.spinnerPackage).isEnabled = true
                    }
                    2 -> {
                        itemView.findViewById<ImageView>(R.id.tvLessOne).isEnabled = false
                        itemView.findViewById<ImageView>(R.id.tvPlusOne).isEnabled = false
                        itemView.findViewById<Spinner>(R.id.spinnerPackage).isEnabled = false
                    }
                }

                // Only the first error's text is shown, even when there are several.
                if (cartItemModel.mErrors != null && cartItemModel.mErrors!!.size > 0) {
                    itemView.findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvError).text = cartItemModel.mErrors?.get(0)?.mText
                } else {
                    itemView.findViewById<TextView>(R.id.tvError).visibility = View.GONE
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvPrice).visibility = View.GONE
            }
            // Both buttons share processUpOrDown and differ only in the bUp flag.
            itemView.findViewById<ImageView>(R.id.tvLessOne).setOnClickListener {
                processUpOrDown(itemView, itemView.findViewById(R.id.tvNumber), itemView.findViewById(R.id.tvPrice),
                        cartItemModel, false, itemView.findViewById(R.id.tvError))
            }

            itemView.findViewById<ImageView>(R.id.tvPlusOne).setOnClickListener {
                processUpOrDown(itemView, itemView.findViewById(R.id.tvNumber), itemView.findViewById(R.id.tvPrice),
                        cartItemModel, true, itemView.findViewById(R.id.tvError))
            }
            // Tapping the row body opens the product through onViewMore, and only when the
            // inventory has a product.
            itemView.setOnClickListener {
                if (ecommerceShoppingCartInterface != null) {
                    val mProduct: ProductSearchSourceModel? = cartItemModel.mInventory?.mProduct
                    if (mProduct != null) {
                        ecommerceShoppingCartInterface.onViewMore(mProduct)
                    }
                }
            }
        }
    }

    /**
     * Takes the current quantity from the displayed text rather than from the model, so that text
     * must parse as an integer or parseInt throws. Example: text "3" with bUp true gives 4, and
     * the model, the price text and the interface are updated. The interface is called in this
     * order: onAmountChangeStatus(true), onUpdateTotalPrice, then onChangePackageOfProduct.
     */
    internal fun processUpOrDown(itemView: View, textView: TextView, tvPrice: TextView, cartItemModel: CartItemModel,
                                 bUp: Boolean, tvError: TextView) {
        var number = Integer.parseInt(textView.text.toString())
        if (bUp) {
            number += 1
            GoogleAnalyticsUtil.addGALogEvent(mContext, "Shopping_Cart".lowercase(Locale.ROOT), "order_items",
                    "btn_product_item_increase", cartItemModel.mInventory?.mProduct?.id)
        } else {
            // The analytics event is logged before the floor check, so a minus tap at 1 is still
            // recorded.
            GoogleAnalyticsUtil.addGALogEvent(mContext, "Shopping_Cart".lowercase(Locale.ROOT), "order_items",
                    "btn_product_item_decrease", cartItemModel.mInventory?.mProduct?.id)
            // The quantity never drops below 1; at 1 the method returns without touching the model
            // or the view.
            if (number <= 1) return
            number -= 1
        }

        if (number <= 1) {
            itemView.findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_lessone_disable))
        } else {
            itemView.findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_less))
        }
        // Changes the shared model in place. mTotalPrice becomes null when the package has no
        // price.
        cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount = number
        cartItemModel.mTotalPrice = cartItemModel.mInventory?.mSelectedPkg?.mPrice?.times(number)
        textView.text = number.toString()
        tvError.visibility = View.GONE

        val formatter = DecimalFormat("###,###,###")

        var amount = cartItemModel.mInventory?.mSelectedPkg?.mPrice

        if (cartItemModel.mInventory?.mSelectedPkg != null
                && cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount != null) {
            if (amount != null) {
                amount = amount * cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount!!
            }

            // The quantity is also copied to the cart item's own mSelectedAmount, so the two
            // fields agree.
            cartItemModel.mSelectedAmount = number

        }
        // The currency symbol here comes from the cart item itself, while bind takes it from the
        // activity's cart model.
        if (cartItemModel != null && cartItemModel.mCurrencySymbol != null && !cartItemModel.mCurrencySymbol!!.isEmpty())
            itemView.findViewById<TextView>(R.id.tvPrice).text = String.format("%s %s", formatter.format(amount ?: 0.0), cartItemModel.mCurrencySymbol)
        else
            itemView.findViewById<TextView>(R.id.tvPrice).text = String.format("%s đ", formatter.format(amount ?: 0.0))
        if (ecommerceShoppingCartInterface != null) {
            ecommerceShoppingCartInterface.onAmountChangeStatus(true)
        }

        if (ecommerceShoppingCartInterface != null) {
            ecommerceShoppingCartInterface.onUpdateTotalPrice()
            ecommerceShoppingCartInterface.onChangePackageOfProduct(cartItemModel)
        }
        // Recomputes the struck-through original total for the new quantity, e.g. 30,000 x 4 =
        // 120,000.
        if (cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice != null && cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!! > 0) {
            itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags = itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            var originalPrice = cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!! * cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount!!

            if (cartItemModel != null && cartItemModel.mCurrencySymbol != null && !cartItemModel.mCurrencySymbol!!.isEmpty())
                itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).text = String.format("%s %s", formatter.format(originalPrice), cartItemModel.mCurrencySymbol)
            else
                itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).text = String.format("%s đ", formatter.format(originalPrice))

            itemView.findViewById<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(mContext, R.color.product_discount))

        } else {
            itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).visibility = View.GONE
        }
    }

    /**
     * Looks for the package whose id equals source.mPackageId and returns its type name, or ""
     * when that name is blank or missing. Any null along the source/product/donggoi chain throws
     * inside the try; the exception is logged and "" is returned.
     */
    private fun getUnitName(productDetailModel: ProductDetailModel?): String? {
        try {
            for (dongGoiProductModel: DongGoiProductModel in productDetailModel!!.source!!.product!!.donggoi!!
            ) {
                if (dongGoiProductModel.id.equals(productDetailModel!!.source!!.mPackageId)) {
                    return if (dongGoiProductModel.loaidonggoi?.name.isNullOrBlank()) "" else dongGoiProductModel.loaidonggoi?.name
                            ?: ""
                }
            }
        } catch (exp: Exception) {
            Timber.e(exp)
        }
        return ""
    }

    // Returns 0 when amount and package can be changed, 1 when only the package can be changed, 2 when nothing can
    private fun showPoupPackageOfProduct(itemView: View?, packageInfoModel: DongGoiProductModel?, cartItemModel: CartItemModel): Int {
        // Builds the spinner labels. A package is listed only when an mData entry with its package
        // id is in stock and "ACTIVE"; labels follow the order of mData, then donggoi. The method
        // returns 1 when the product has no packages at all.
        val lstIds = ArrayList<String>()
        var activeStatus = 0
        if (cartItemModel.mInventory?.mProduct?.donggoi != null && !cartItemModel.mInventory?.mProduct?.donggoi!!.isEmpty()) {
            var indexSelectedPackage = -1
            var bByManual = false
            val donggoiProductArrayList = ArrayList<DongGoiProductModel>()
            // index counts the listed packages that come before the selected one, so
            // indexSelectedPackage matches its spinner position. Example: for A, B (selected), C,
            // A moves index to 1, B records 1, and C moves it to 2.
            var index = 0
            cartItemModel.mInventory?.mData!!.forEach { productSearchSourceModel ->
                cartItemModel.mInventory?.mProduct?.donggoi!!.forEach {
                    if (it.id.equals(productSearchSourceModel.mPackageId)) {
                        if (productSearchSourceModel.mInStock == true
                                && productSearchSourceModel.mStatus.equals("ACTIVE")) {
                            donggoiProductArrayList.add(it)
                            // The label is type, count and unit, e.g. "Box 10 Tablet". When the
                            // type and unit names are equal, the type is dropped, giving "10
                            // Tablet". Each label ends in padding spaces.
                            var packageName = String.format("%s %d %s      ", it.loaidonggoi?.name, it.soluong, it.donvi?.name)
                            if (it.loaidonggoi?.name == it.donvi?.name) {
                                packageName = String.format("%d %s      ", it.soluong, it.donvi?.name)
                            }
                            lstIds.add(packageName)
                            if (packageInfoModel != null && it.id == packageInfoModel.id) {
                                indexSelectedPackage = index
                                it.id!!
                            } else {
                                index++
                            }
                        }
                    }
                }
            }
            // When the current package is not among the listed ones, its label (or a fixed prompt
            // when there is no package) is put in slot 0. Status becomes 1, or 2 if nothing could
            // be listed. This extra slot makes lstIds one longer than donggoiProductArrayList.
            if (indexSelectedPackage < 0) {
                indexSelectedPackage = 0
                activeStatus = 1
                if (lstIds.size == 0)
                    activeStatus = 2
                if (packageInfoModel != null) {
                    var packageName = String.format("%s %d %s      ", packageInfoModel.loaidonggoi?.name, packageInfoModel.soluong, packageInfoModel.donvi?.name)
                    if (packageInfoModel.loaidonggoi?.name == packageInfoModel.donvi?.name) {
                        packageName = String.format("%d %s      ", packageInfoModel.soluong, packageInfoModel.donvi?.name)
                    }
                    lstIds.add(0, packageName)
                } else {
                    lstIds.add(0, "Vui lòng chọn      ")
                }
            }
            // Uses the app's layout for the closed spinner and the platform layout for the
            // dropdown rows.
            val adapters = ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, lstIds)
            adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            itemView!!.findViewById<Spinner>(R.id.spinnerPackage).adapter = adapters
            // Spinner reports this initial selection through onItemSelected too, but bByManual is
            // still false then, so only indexSelectedPackage is updated.
            itemView!!.findViewById<Spinner>(R.id.spinnerPackage).setSelection(indexSelectedPackage)
            itemView!!.findViewById<Spinner>(R.id.spinnerPackage).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Only selections made by touch change the package
                    if (ecommerceShoppingCartInterface != null && indexSelectedPackage != -1 && bByManual) {
                        // Accounts for the extra slot 0. With it, position 2 maps to package 1,
                        // and position 0 maps to -1, which returns without changing anything.
                        var index = position
                        if (donggoiProductArrayList.size < lstIds.size) {
                            index = position - 1
                        }
                        if (index < 0) return
                        GoogleAnalyticsUtil.addGALogEvent(mContext, "Shopping_Cart".lowercase(Locale.ROOT), "order_items",
                                "option_product_pkg_changed", donggoiProductArrayList[index].id)
                        cartItemModel.mInventory?.mSelectedPkg?.mPackageId = donggoiProductArrayList[index].id
                        // Copies the inventory record's id, price and status into the selected
                        // package, and takes the amount from the displayed quantity before
                        // notifying the interface.
                        val packageInfoModel = getPackageSelectedInfo(cartItemModel, donggoiProductArrayList[index].id!!)
                        if (packageInfoModel != null) {
                            cartItemModel.mInventory?.mSelectedPkg?.mId = packageInfoModel.mId
                            cartItemModel.mInventory?.mSelectedPkg?.mPrice = packageInfoModel.mPrice
                            cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount = Integer.parseInt(itemView.findViewById<TextView>(R.id.tvNumber).text.toString())
                            cartItemModel.mInventory?.mSelectedPkg?.mStatus = packageInfoModel.mStatus
                            ecommerceShoppingCartInterface.onChangePackageOfProduct(cartItemModel)
                        }
                        // Cleared so the next selection made by code, not by touch, is ignored.
                        bByManual = false
                    }
                    indexSelectedPackage = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
            // Marks the next selection as manual on ACTION_DOWN. The event is then passed on to
            // the spinner's own onTouchEvent, so the dropdown still opens.
            itemView.findViewById<Spinner>(R.id.spinnerPackage).setOnTouchListener { v, event ->

                if (event?.action == MotionEvent.ACTION_DOWN) {
                    bByManual = true
                }

                v?.onTouchEvent(event) ?: true
            }
            return activeStatus
        }
        return 1
    }

    /**
     * A linear search of mData that returns the first entry whose mPackageId equals packageId, or
     * null if none does. mData must not be null, because the !! throws otherwise.
     */
    fun getPackageSelectedInfo(cartItemModel: CartItemModel, packageId: String): ProductPackageInfoModel? {
        cartItemModel.mInventory?.mData!!.forEach { productSearchSourceModel ->
            if (packageId.equals(productSearchSourceModel.mPackageId)) {
                return productSearchSourceModel
            }
        }

        return null
    }
}
