package xyz.valrovik.user.ui.rating

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.models.rating.RatingItem
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.customview.CustomRatingView

/**
 * Grid of the choices of one MULTIPLE_CHOICE question. Tapping a choice stores its id in the
 * question's mChoice, which is what the form validation and the posted body read. bHadRating shows
 * the stored choice read-only.
 */
class RatingItemGirdMultipleChoiseAdapter(
    private val mContext: Context,
    private val bHadRating: Boolean,
    private val item: RatingItem,
    private val onRatingChangeListener: CustomRatingView.OnRatingChangeListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(pParent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return ItemChoiseViewHolder(inflater, pParent)
    }

    override fun getItemCount(): Int {
        // A null mChoices shows an empty grid.
        return item.mChoices?.size ?: 0
    }

    override fun onBindViewHolder(pViewHolder: RecyclerView.ViewHolder, pPosition: Int) {
        (pViewHolder as ItemChoiseViewHolder).bind(pPosition)
    }

    inner class ItemChoiseViewHolder constructor(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.rating_grid_multiple_choise_item_layout, parent, false)) {
        fun bind(pPosition: Int) {
            // Reached only when mChoices is non-null, because getItemCount returns 0 otherwise.
            val choise = item.mChoices!![pPosition]
            val tvChoise = itemView.findViewById<TextView>(R.id.tv_choise)
            tvChoise.text = choise?.mText
            // Without the null check, a choice whose mId is null would show as selected on an
            // unanswered question.
            val selected = item.mChoice != null && item.mChoice == choise?.mId
            tvChoise.setBackgroundResource(if (selected) R.drawable.bg_search_item_selected_4 else R.drawable.bg_search_item_unselected_4)
            tvChoise.setTextColor(ContextCompat.getColor(mContext, if (selected) R.color.menu_active_text else R.color.text_color_order))
            // A disabled view takes no clicks. The check inside the listener repeats the same
            // read-only rule.
            tvChoise.isEnabled = !bHadRating
            tvChoise.setOnClickListener {
                if (!bHadRating) {
                    item.mChoice = choise?.mId
                    // Full refresh, so the previously selected choice is also redrawn as
                    // unselected.
                    notifyDataSetChanged()
                    // A choice without an id reports 0 to the listener, while mChoice stores null.
                    onRatingChangeListener?.onRatingChange(choise?.mId ?: 0, pPosition)
                }
            }
        }
    }
}
