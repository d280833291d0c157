/*
 * Shows SlideMenuModel entries in a RecyclerView and forwards row taps to a SlideMenuInterface.
 * The caller fills lstMenuItem and must assign mContext before any row binds, since bind reads it
 * for every label color. onCreateViewHolder inflates slide_menu_item for each new row, and
 * onBindViewHolder hands the model at that position to bind. bind then sets the icon, label,
 * color, divider and click listener. getItemCount reports zero while the list is null, so nothing
 * binds until a list is assigned.
 */
package xyz.valrovik.user.ui.slidemenu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.slide_menu_item.view.*

import xyz.valrovik.user.R
import xyz.valrovik.user.ui.slidemenu.SlideMenuInterface
import xyz.valrovik.user.ui.slidemenu.SlideMenuModel

class SlideMenuAdapter(val slideMenuInterface: SlideMenuInterface) :
    RecyclerView.Adapter<SlideMenuAdapter.ItemMenuViewHolder>() {

    /**
     * Assigned by the caller; null is treated as an empty menu.
     */
    var lstMenuItem: ArrayList<SlideMenuModel>? = null
    lateinit var mContext: Context

    companion object {
        private const val TYPE_ITEM = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemMenuViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: ItemMenuViewHolder, position: Int) {
        if (lstMenuItem != null) {
            if (lstMenuItem!!.size > 0) {
                // RecyclerView only asks for positions below getItemCount, so get(position) stays
                // in range.
                holder.bind(lstMenuItem?.get(position))
            }
        }
    }

    override fun getItemCount(): Int {
        return if (lstMenuItem == null) {
            0
        } else {
            lstMenuItem?.size!!

        }
    }

    inner class ItemMenuViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.slide_menu_item,
                parent, false
            )
        ) {


        fun bind(slideMenuModel: SlideMenuModel?) {
            if (slideMenuModel != null) {

                // A value of 0 or less skips setting the icon, so the ImageView keeps the drawable
                // it already had.
                if (slideMenuModel.menuDrawable > 0) {
                    itemView.imgIconMenu.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            slideMenuModel.menuDrawable
                        )
                    )
                }

                itemView.tvMenuName.text = slideMenuModel.menuText

                // Both branches set a color, so a recycled row never keeps the previous item's
                // color.
                if (slideMenuModel.isCheck) {
                    itemView.tvMenuName.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.menu_active_text
                        )
                    )
                } else {
                    itemView.tvMenuName.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.darkblack
                        )
                    )
                }

                // The divider stays visible only on the last row: with 4 items, rows 0 to 2 hide
                // it and row 3 keeps it as inflated.
                if (adapterPosition != lstMenuItem?.size!! - 1)
                    itemView.viewLine.visibility = View.GONE

                // The listener is replaced on each bind, so a tap reports the item currently shown
                // in this row.
                itemView.setOnClickListener {
                    if (slideMenuInterface != null) {
                        slideMenuInterface.onMenuItemClick(slideMenuModel)
                    }
                }

            }
        }
    }

}
