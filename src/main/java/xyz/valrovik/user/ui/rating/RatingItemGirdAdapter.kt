/*
 * Binds a list of rating child items to grid cells, each showing a title and a CustomRatingView.
 * When bHadRating is true, the ratings are display-only. Otherwise each change writes the score
 * back into the item and passes the score and the cell position to the optional outer listener.
 * updateData swaps the list reference without notifying, so the grid redraws only after a notify
 * call.
 */
package xyz.valrovik.user.ui.rating

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.models.rating.RatingChildItem
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.customview.CustomRatingView

/**
 * bHadRating is fixed at construction; true locks every cell and attaches no listener.
 */
class RatingItemGirdAdapter(
    private val mContext: Context, 
    private val bHadRating: Boolean, 
    private var listItem: ArrayList<RatingChildItem>,
    private var onRatingChangeListener: CustomRatingView.OnRatingChangeListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(pParent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return ItemRatingViewHolder(inflater, pParent)
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    /**
     * Only ItemRatingViewHolder is ever created, so the cast holds for every position.
     */
    override fun onBindViewHolder(pViewHolder: RecyclerView.ViewHolder, pPosition: Int) {
        (pViewHolder as ItemRatingViewHolder).bind(pPosition)
    }

    inner class ItemRatingViewHolder constructor(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.rating_grid_item_layout, parent, false)) {
            fun bind(pPosition: Int) {
                val ratingChildItem = listItem[pPosition]
                
                itemView.findViewById<TextView>(R.id.tv_name).text = ratingChildItem.mTitle
                
                // The listener is cleared first, so setRating on a recycled view cannot reach the
                // listener left by the item it showed before.
                itemView.findViewById<CustomRatingView>(R.id.ratingChild).setOnRatingChangeListener(null)
                // A null mScore clears the rating, so a recycled view does not keep its previous rating.
                itemView.findViewById<CustomRatingView>(R.id.ratingChild).setRating(ratingChildItem.mScore ?: 0)
                itemView.findViewById<CustomRatingView>(R.id.ratingChild).setRatingEnable(!bHadRating)
                if (!bHadRating){
                    itemView.findViewById<CustomRatingView>(R.id.ratingChild).setOnRatingChangeListener(object : CustomRatingView.OnRatingChangeListener{
                        // Example: a score of 4 on the third cell sets listItem[2].mScore to 4 and
                        // calls the outer listener with (4, 2). The view's own position argument
                        // is ignored in favour of the bind-time position.
                        override fun onRatingChange(score: Int, position: Int) {
                            ratingChildItem.mScore = score
                            onRatingChangeListener?.onRatingChange(score, pPosition)
                        }
                    })
                }
            }
        }
    /**
     * Only the reference is replaced. Visible cells keep the old items until the caller notifies
     * the adapter.
     */
    fun updateData(listItem : ArrayList<RatingChildItem>){
        this.listItem = listItem
    }
}
