package xyz.valrovik.user.ui.rating.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.io.File

import javax.inject.Inject

import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.comingorder.ItemClickedListener
import xyz.valrovik.user.ui.prescription.PrescriptionFragment
import xyz.valrovik.user.ui.reactnative.UserRatingFormActivity

/**
 * Thumbnails of the images attached to a rating review. Until the rating is sent each image has a
 * remove button, which also drops it from the shared image manager; a sent rating (bHadRating)
 * shows its images read-only.
 */
class RatingImageAdapter(
    private val context: Context,
    private val bHadRating: Boolean,
    private val imageDetailList: ArrayList<ImageDetail>?,
    private val itemClickedListener: ItemClickedListener?
) : RecyclerView.Adapter<RatingImageAdapter.ViewHolder>() {

    /**
     * Read when an image is tapped and passed to PrescriptionFragment.newInstance, so it only has
     * to be set before the first tap.
     */
    var bFromRatingFragment = false

    @Inject
    lateinit var imagesPrescriptionManager: AmazonS3ImageManager

    init {
        // imagesPrescriptionManager is lateinit. Injecting in init means deleteImage never reads
        // it uninitialised.
        App.getAppComponent().inject(this)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.image_prescription_card_view, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The list is asserted non-null. getItemCount returns 0 for a null list, so binding never
        // runs on one.
        val imageDetail = imageDetailList!![position]
        // IMAGE_PATH items are local files picked for this review; the others are uploaded links.
        if (imageDetail.imageType == ImageDetail.ImageType.IMAGE_PATH) {
            Picasso.with(context).load(File(imageDetail.imagePath)).fit().centerCrop().into(viewHolder.image)
        } else {
            Picasso.with(context).load(imageDetail.imageURL).fit().centerCrop().into(viewHolder.image)
        }
        viewHolder.imageRemove.visibility = if (bHadRating) View.GONE else View.VISIBLE
        viewHolder.image.setOnClickListener {
            if (bHadRating) return@setOnClickListener
            // Opens the image picker/preview screen in whichever activity hosts the rating.
            if (context is NavigationActivity) {
                context.replaceFragment(PrescriptionFragment.newInstance(bFromRatingFragment))
            } else if (context is UserRatingFormActivity) {
                context.replaceFragment(PrescriptionFragment.newInstance(bFromRatingFragment))
            }
        }
        // The position is captured at bind time. After each removal the full refresh rebinds every
        // row, so every captured position matches the list again.
        viewHolder.imageRemove.setOnClickListener { deleteImage(position) }
    }

    override fun getItemCount(): Int {
        return imageDetailList?.size ?: 0
    }

    private fun deleteImage(position: Int) {
        val imageDetail = imageDetailList!!.removeAt(position)
        // Drops the image from the shared manager by its path, so it is not uploaded with the
        // rating.
        imagesPrescriptionManager.removeItemByImagePath(imageDetail.imagePath)
        // Like the prescription adapter, the listener gets the remaining count.
        itemClickedListener?.onItemClicked(itemCount)
        // A full refresh rather than notifyItemRemoved, so every row is rebound with its new
        // position.
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.img_prescription)
        val imageRemove: ImageView = view.findViewById(R.id.img_remove)
    }
}
