/*
 * Shows a list of MOption values as radio-button rows and keeps the list's checked flags in step
 * with clicks. Each row's listener writes into the shared mMOptions list and then rebinds every
 * row, so the list, not the buttons, is the source of truth. Binding detaches the listener, sets
 * the button from the model, then reattaches it, so setting isChecked during binding never runs
 * the click logic.
 */
package xyz.valrovik.user.ui.doctor.formrequestdoctor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_list_single_choice_layout.view.*
import xyz.valrovik.common.models.consultation.MOption
import xyz.valrovik.user.R

class ListSingleChoiceAdapter(
    private val mContext: Context,
    var mMOptions: List<MOption>? = null,
    var editMode: Boolean = true
): RecyclerView.Adapter<ListSingleChoiceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(pParent: ViewGroup, pViewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext), pParent)
    }

    override fun getItemCount(): Int {
        return mMOptions?.size ?: 0
    }

    override fun onBindViewHolder(pViewHolder: ViewHolder, pPosition: Int) {
        // The non-null assertion holds in practice because getItemCount returns 0 when the list is
        // null, so no row is ever bound.
        val element = mMOptions!![pPosition]
        pViewHolder.removeOnCheckedChangeListener()
        pViewHolder.bind(element)
        pViewHolder.setOnCheckedChangeListener()
    }

    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder(inflater.inflate(R.layout.item_list_single_choice_layout, parent, false)) {

        init {
            // editMode is read once when a holder is created, so changing it later does not affect
            // holders that already exist.
            itemView.radioButton.isClickable = editMode
        }

        fun removeOnCheckedChangeListener() {
            itemView.radioButton.setOnCheckedChangeListener(null)
        }

        fun setOnCheckedChangeListener() {
            // Checking one option unchecks all the others
            itemView.radioButton.setOnCheckedChangeListener { _, _ ->
                mMOptions?.let {
                    // Clicking row 2 of 4, for example, leaves the flags as false, false, true,
                    // false.
                    it.forEachIndexed { pIndex, pMOption ->
                        pMOption.checked = pIndex == adapterPosition
                    }
                }
                // Rebinding every row is what visually unchecks the button that was checked
                // before.
                notifyDataSetChanged()
            }
        }

        fun bind(pElement: MOption) {
            itemView.radioButton.text = pElement.mContent
            itemView.radioButton.isChecked = pElement.checked
            // The last row hides its divider: with 3 items, position 2 is at least 2, so it is
            // GONE.
            itemView.divider.visibility = if (adapterPosition >= itemCount - 1) View.GONE else View.VISIBLE
        }

    }

}
