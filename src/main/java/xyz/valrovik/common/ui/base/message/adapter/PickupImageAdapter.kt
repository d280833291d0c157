/*
 * Shows a grid of pickable images with a fixed take-photo tile ahead of the image list. Adapter
 * position 0 is the photo tile, and each position p of 1 or more shows lstImage[p - 1]. Tapping an
 * image tile flips the view's selected state and writes it back into the matching ImageInfoModel,
 * so callers read the picked images from the models. Tapping the first tile calls
 * PickupListener.onTakePhoto.
 */
package xyz.valrovik.common.ui.base.message.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.io.File

import kotlinx.android.synthetic.main.item_image.view.*

import xyz.valrovik.common.R
import xyz.valrovik.common.extentions.loadFile
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel

class PickupImageAdapter(private val mContext: Context,
                         var lstImage: MutableList<ImageInfoModel>? = null,
                         private val pickupListener: PickupListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(pParent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_image, pParent, false)
        return ItemViewHolder(view)
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(pViewHolder: RecyclerView.ViewHolder, pPosition: Int) {
        if (pViewHolder is ItemViewHolder) {
            pViewHolder.apply {
                bind(pPosition)
            }
        }
    }

    /**
     * lstImage must be set before RecyclerView asks for the count. With three images this returns
     * 4, the extra row being the photo tile.
     */
    override fun getItemCount(): Int {
        return lstImage!!.size +1
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("RestrictedApi")
        fun bind(pPosition: Int) {
            // Views are recycled, so each branch resets what it uses. The photo tile hides the
            // number badge, while an image tile shows a blank badge and restores its selection
            // from the model.
            if(pPosition == 0) {
                itemView.tvNumber.visibility = View.GONE
                itemView.imgImage.setImageResource(R.drawable.ic_take_screenshot)
                itemView.setOnClickListener {pickupListener.onTakePhoto()}
            }else{
                // The model index is the adapter position minus one, so a tap at position 3
                // toggles lstImage[2].
                itemView.setOnClickListener {
                    itemView.isSelected = !itemView.isSelected
                    handleSelected(pPosition - 1, itemView.isSelected)
                }
                // A missing list, item or path falls back to an empty path for loadFile.
                val filePath = lstImage?.get(pPosition - 1)?.filePath ?: ""
                itemView.imgImage.loadFile(File(filePath))
                itemView.tvNumber.text = ""
                itemView.tvNumber.visibility = View.VISIBLE
                // Selection comes from the model, not from the recycled view, and handleSelected
                // then repaints the badge to match.
                itemView.isSelected = lstImage?.get(pPosition - 1)?.isSelected ?: false
                handleSelected(pPosition - 1, itemView.isSelected)
            }

        }

        /**
         * Takes a list index, not an adapter position. It stores the selection in that model and
         * shows the red circle badge when selected, the unchecked circle otherwise.
         */
        @SuppressLint("RestrictedApi")
        fun handleSelected(position: Int, isSelected: Boolean) {
            lstImage?.get(position)?.isSelected = isSelected
            itemView.tvNumber.setBackgroundResource(if (isSelected) R.drawable.circle_red else R.drawable.circle_uncheck)
        }

    }

}
