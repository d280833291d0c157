/*
 * Shows a list of category tiles followed by one trailing "view more" tile, with each tile bound
 * from a raw JSON element. The host assigns lstCategory and mContext. getItemCount adds one to the
 * list size, and onBindViewHolder passes null for every position past the list, so the last row
 * becomes the "Xem Thêm" tile. bind uses the element's first key to pick an icon and that key's
 * value as the label. Each click reports only the adapter position to CategoryInterface.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonElement

import kotlinx.android.synthetic.main.ecommerce_home_page_category_item.view.*

import org.json.JSONException
import org.json.JSONObject

import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.CategoryInterface
import xyz.valrovik.user.util.UtilUser

/**
 * Every row, including the trailing tile, uses the same holder and layout; bind decides which
 * content a row shows.
 */
class EcommerceHomePageAdapter(val categoryInterface: CategoryInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    /**
     * Raw category elements, each expected to be a JSON object whose first key names the category;
     * null is treated as an empty list, so only the trailing tile is shown.
     */
    var lstCategory: List<JsonElement>? = null
    /**
     * Must be assigned before any row is bound, since bind resolves drawables and colours through
     * it; reading it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    override fun getItemCount(): Int {
        // There is always one extra row for the trailing tile: 5 categories give 6 rows, and a
        // null list gives 1.
        val loadMore = 1
        //if no category return loadmore (show 1 item)
        if (lstCategory == null)
            return loadMore

        //if have category return size of category + loadmore (show all of category + 1 of load more)
        return lstCategory!!.size + loadMore
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemProductViewHolder) {
            // With 5 categories, positions 0 to 4 bind their element and position 5 binds null,
            // which becomes the "Xem Thêm" tile.
            if ((lstCategory?.size ?: 0) > position) {
                val item = lstCategory!![position]
                (holder as ItemProductViewHolder).bind(item)
            } else {
                (holder as ItemProductViewHolder).bind(null)
            }
        }
    }

    override fun getItemViewType(pPosition: Int): Int {
        return TYPE_ITEM
    }

    companion object {
        private val TYPE_HEARDER = 0
        private val TYPE_ITEM = 1
    }

    inner class ItemProductViewHolder internal constructor(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.ecommerce_home_page_category_item, parent, false)) {
        init {
            // The reported position can be the trailing tile's, which equals the list size, so
            // handlers must not index lstCategory with it directly; adapterPosition is also -1
            // (NO_POSITION) if the row was removed before the click is handled.
            itemView.setOnClickListener {
                if (categoryInterface != null) {

                    if ((itemView.tvName.tag != null) && (itemView.tvName.tag.toString()
                            .isNotEmpty())
                    ) {
                        categoryInterface.onItemClick(adapterPosition)
                    } else {
                        categoryInterface.onItemClick(adapterPosition)
                    }
                }
            }
        }

        fun bind(item: JsonElement?) {
            if (item != null) {
                val imgViewmore = itemView.imgIconViewmore
                // Hidden on data rows because holders are recycled, and a holder that last showed
                // the trailing tile would otherwise keep its arrow visible.
                imgViewmore.visibility = View.GONE
                val json = item.toString()
                try {
                    val jObject = JSONObject(json)
                    val map = UtilUser.toMap(JSONObject(json))
                    // The first key of the converted map picks the icon; for {"c_tbyt": "X"} the
                    // icon is R.drawable.c_tbyt, the label is "X" and the tag is "c_tbyt". A JSON
                    // null under that key leaves the label and icon untouched.
                    if (!jObject.isNull(map!!.keys.toTypedArray()[0].toString())) {
                        // There is no else branch, so for any other key the icon view is not
                        // touched.
                        when (map.keys.toTypedArray()[0].toString()) {
                            "c_med_otc" -> {
                                itemView.imgIcon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.c_med_otc
                                    )
                                )
                            }
                            "c_tpcn" -> {
                                itemView.imgIcon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.c_tpcn
                                    )
                                )
                            }
                            "c_tbyt" -> {
                                itemView.imgIcon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.c_tbyt
                                    )
                                )
                            }
                            "c_mypham" -> {
                                itemView.imgIcon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.c_mypham
                                    )
                                )
                            }
                            "c_hangtieudung" -> {
                                itemView.imgIcon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.c_hangtieudung
                                    )
                                )
                            }
                        }
                        itemView.tvName.text = jObject.getString(map.keys.toTypedArray()[0].toString())
                        // The key is stored as the label's tag, which the click listener reads.
                        itemView.tvName.tag = map.keys.toTypedArray()[0].toString()
                        itemView.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_order))

                    }
                } catch (e: JSONException) {
                    // Malformed JSON is only logged, and the row's label and icon are left as they
                    // were.
                    e.printStackTrace()
                }
            } else {
                // A null item marks the trailing tile: fixed icon, label and primary-dark text
                // colour, with the view-more arrow shown.
                itemView.imgIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.c_xem_them))
                itemView.tvName.text = "Xem Thêm"
                itemView.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary_dark))
                val imgViewmore = itemView.imgIconViewmore
                imgViewmore.visibility = View.VISIBLE
            }
        }

    }
}
