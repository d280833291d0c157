/*
 * Binds category rows into a RecyclerView from one of two nullable lists that the caller assigns
 * directly. One list holds hit wrappers, whose name and image sit under source, and the other
 * holds plain source models. getItemCount, onCreateViewHolder and onBindViewHolder each make the
 * same choice between the two lists on every call, based on whether the hits list is non-empty.
 * Both holders inflate the same row layout. A tap on the row's info block is forwarded to the
 * matching callback of the interface given to the constructor.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20productcategory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.CategorySourceHitsModel
import xyz.valrovik.user.models.ecommerce.CategorySourceModel
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryInterface

/**
 * Shows either hit rows or source rows, never both; the hits list wins when it holds rows.
 */
class Ecommerce20ProducCategorytAdapter(val productSearchInterface: Ecommerce20ProductCategoryInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    var cateId: String? = null
    lateinit var mContext: Context
    /**
     * Both lists are set from outside the adapter, and a null list counts as having no rows.
     */
    var lstCategorySourceModel: ArrayList<CategorySourceModel>? = null
    var lstCategoryHitsModel: ArrayList<CategorySourceHitsModel>? = null
    companion object {
        private const val TYPE_HEARDER = 0
        private const val TYPE_ITEM = 1
    }

    /**
     * For example, 3 hits and 5 sources give 3, an empty hits list with 5 sources gives 5, and two
     * null lists give 0.
     */
    override fun getItemCount(): Int {
        // When the hits list is empty the source list gives the count, or zero when it is null.
        return if (lstCategorySourceModel == null && lstCategoryHitsModel == null)
            0
        else
            if (lstCategoryHitsModel != null && lstCategoryHitsModel!!.size > 0)
                lstCategoryHitsModel!!.size
            else
                lstCategorySourceModel?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Hit holders are made only when the hits list holds rows, matching getItemCount.
        if (lstCategoryHitsModel != null && lstCategoryHitsModel!!.size > 0)
            return ItemCategoryHitsViewHolder(
                parent,
                inflater
            )
        return ItemCategorySourceViewHolder(
            parent,
            inflater
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemCategorySourceViewHolder) {
            // The position indexes the list that belongs to the holder's class. A null list yields
            // null, which bind then ignores.
            holder.bind(lstCategorySourceModel?.get(position))
        } else if (holder is ItemCategoryHitsViewHolder) {
            holder.bind(lstCategoryHitsModel?.get(position))
        }
    }

    /**
     * Every position reports TYPE_ITEM. onCreateViewHolder picks the holder class from the lists,
     * not from this value.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }


    inner class ItemCategorySourceViewHolder(parent: ViewGroup, inflater: LayoutInflater)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.category_item_layout, parent, false)) {
        fun bind(categoryItemModel: CategorySourceModel?) {
            // Any exception from image loading or view lookup is logged with Timber, and the row
            // stays partly filled instead of failing the whole list.
            categoryItemModel?.let { item ->
                try {
                    // An image is loaded only for a non-empty URL; otherwise the image view is
                    // left as it was.
                    if (!item.image.isNullOrEmpty()) {
                        val imgCateIcon = itemView.findViewById<ImageView>(R.id.imgCateIcon)
                        imgCateIcon.loadUrlFitXy(item.image)
                    }
                    val tvCategoryName = itemView.findViewById<TextView>(R.id.tvCategoryName)
                    tvCategoryName.text = item.name
                    val relateItemInfo =
                        itemView.findViewById<RelativeLayout>(R.id.relateItemInfo)
                    // The listener captures this row's model, so rebinding a recycled holder
                    // replaces it with the new row's item.
                    relateItemInfo.setOnClickListener(View.OnClickListener {
                        productSearchInterface.onItemCateClick(
                            item
                        )
                    })
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    inner class ItemCategoryHitsViewHolder(parent: ViewGroup, inflater: LayoutInflater)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.category_item_layout, parent, false)) {
        fun bind(categorySourceHitsModel: CategorySourceHitsModel?) {
            // Follows the same steps as the source holder, but reads name and image from the
            // nested source, which may be null. A null source sets the name text to null and skips
            // the image.
            categorySourceHitsModel?.let { item ->
                try {
                    if (!item.source?.image.isNullOrEmpty()) {
                        val imgCateIcon = itemView.findViewById<ImageView>(R.id.imgCateIcon)
                        imgCateIcon.loadUrlFitXy(item.source?.image)
                    }
                    val tvCategoryName = itemView.findViewById<TextView>(R.id.tvCategoryName)
                    tvCategoryName.text = item.source?.name
                    val relateItemInfo =
                        itemView.findViewById<RelativeLayout>(R.id.relateItemInfo)
                    // A tap passes the whole hit wrapper, not only its source.
                    relateItemInfo.setOnClickListener(View.OnClickListener {
                        productSearchInterface.onItemCateSourceHitsClick(
                            item
                        )
                    })
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

}
