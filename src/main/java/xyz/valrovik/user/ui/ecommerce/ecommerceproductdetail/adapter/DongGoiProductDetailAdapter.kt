/*
 * Shows a product's packaging options as tappable rows, each labelled from the DongGoiProductModel
 * that CommonUtil.getDonggoiProduct builds from the adapter's productSearchSourceModel and that
 * row's package info. The caller fills lstProduct and productSearchSourceModel, and may set
 * packageProductModelSelected, before rows bind. A tap reports the row to unitActionInterface and
 * then records it as selected. The adapter does not call notifyDataSetChanged itself, so the
 * highlight moves only when rows are bound again.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.models.ecommerce.DongGoiProductModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.UnitActionInterface

class DongGoiProductDetailAdapter internal constructor(val unitActionInterface: UnitActionInterface):RecyclerView.Adapter<DongGoiProductDetailAdapter.ItemProductViewHolder>() {

    /**
     * The row whose mPackageId matches this one gets the selected background; it is compared with
     * Kotlin's null-safe equals, so a null id here matches a row whose id is also null.
     */
    var packageProductModelSelected: ProductPackageInfoModel? = null

    var productSearchSourceModel: ProductSearchSourceModel? = null

    var lstProduct: ArrayList<ProductPackageInfoModel>? = null


    /**
     * Read by every bind for colours; it is lateinit, so binding throws if it has not been
     * assigned by then.
     */
    lateinit var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        return ItemProductViewHolder(parent,LayoutInflater.from(parent.context))
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        // The position always comes from getItemCount, so in practice this check only passes
        // through; it guards against the list being cleared to null between count and bind.
        if(lstProduct != null && lstProduct!!.size>0) {
            holder.bind(lstProduct!![position])
        }
    }

    override fun getItemCount(): Int {
        // A null list means zero rows, so onBindViewHolder is never reached while it is null.
        return if(lstProduct==null) 0 else lstProduct!!.size
    }

    init {
        App.getAppComponent().inject(this)
    }


    inner class ItemProductViewHolder internal constructor(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.donggoi_item_layout, parent, false)) {
        fun bind(productPackageInfoModel: ProductPackageInfoModel?) {
            val donggoiProductModel: DongGoiProductModel?=CommonUtil.getDonggoiProduct(productSearchSourceModel,productPackageInfoModel)
            // For example, type "Box", quantity 10 and unit "Tablet" give "Box 10 Tablet"; any
            // null part prints as "null".
            var strName=String.format("%s %d %s",donggoiProductModel?.loaidonggoi?.name,donggoiProductModel?.soluong,donggoiProductModel?.donvi?.name)
            // Omit the package type when it is the same as the unit
            if (donggoiProductModel?.loaidonggoi?.name==donggoiProductModel?.donvi?.name){
                // For example, type and unit both "Tablet" with quantity 10 give "10 Tablet"
                // instead of "Tablet 10 Tablet".
                strName=String.format("%d %s",donggoiProductModel?.soluong,donggoiProductModel?.donvi?.name)
            }
            itemView.findViewById<TextView>(R.id.tvUnitLevel).text=strName
            if (productPackageInfoModel?.mPackageId.equals(packageProductModelSelected?.mPackageId)){
                itemView.findViewById<TextView>(R.id.tvUnitLevel).setBackgroundResource(R.drawable.bg_product_unit_selected)
                // Both branches set the same text colour, so only the background marks the
                // selection.
                itemView.findViewById<TextView>(R.id.tvUnitLevel).setTextColor(ContextCompat.getColor(mContext,R.color.darkblack))
            }
            else{
                itemView.findViewById<TextView>(R.id.tvUnitLevel).setBackgroundResource(R.drawable.bg_product_unit)
                itemView.findViewById<TextView>(R.id.tvUnitLevel).setTextColor(ContextCompat.getColor(mContext,R.color.darkblack))
            }

          // The listener is set again on every bind because holders are recycled, so each tap
          // reports the model bound most recently. The callback runs before the selection field is
          // updated, so the callback cannot read the new value from this field.
          itemView.setOnClickListener(object : View.OnClickListener {
              override fun onClick(p0: View?) {
                  if (productPackageInfoModel!=null){
                      unitActionInterface.onUnitSelected(productPackageInfoModel)
                      packageProductModelSelected=productPackageInfoModel
                  }
              }

          })
        }

    }

    companion object {
        private val TYPE_ITEM = 0
    }
}
