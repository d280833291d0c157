/*
 * Renders a rating form as a RecyclerView list built from the content list of a RatingDataJson: a
 * header row, a grid group row for the first content entry, one RATING or REVIEW row for each
 * later entry, and a footer with the submit button. Each row holder writes the user's scores,
 * choices and text straight into the shared RatingContent and RatingItem objects. After an edit it
 * calls notifyItemChanged on the last position, which rebinds the footer. The footer bind runs
 * validateRating over the whole model and enables or disables the button. bHadRating turns the
 * form read-only and switches the button label; review images come from the AmazonS3ImageManager
 * list or, failing that, from the review item's stored images.
 */
package xyz.valrovik.user.ui.rating

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.rating_grid_group_layout.view.lnMultipleChoise
import kotlinx.android.synthetic.main.rating_grid_group_layout.view.rating
import kotlinx.android.synthetic.main.rating_grid_group_layout.view.recyclerviewRating
import kotlinx.android.synthetic.main.rating_grid_group_layout.view.recyclerviewRatingMultipleChoise
import kotlinx.android.synthetic.main.rating_grid_group_layout.view.tvGroupTitle
import kotlinx.android.synthetic.main.rating_grid_group_layout.view.tv_titleChoise
import kotlinx.android.synthetic.main.rating_header_layout.view.tv_title
import kotlinx.android.synthetic.main.rating_item_footer_layout.view.mButtonSubmit
import kotlinx.android.synthetic.main.rating_review_group_layout.view.edtFeedback
import kotlinx.android.synthetic.main.rating_review_group_layout.view.lnAddPhoto
import kotlinx.android.synthetic.main.rating_review_group_layout.view.recyclerviewImage
import timber.log.Timber
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.models.rating.RatingContent
import xyz.valrovik.common.models.rating.RatingDataJson
import xyz.valrovik.common.models.rating.RatingImageItem
import xyz.valrovik.common.models.rating.RatingItem
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.ui.comingorder.ItemClickedListener
import xyz.valrovik.user.ui.customview.CustomRatingView
import xyz.valrovik.user.ui.rating.adapter.RatingImageAdapter
import xyz.valrovik.user.ui.customview.WrapContentLinearLayoutManager

/**
 * When bHadRating is true the form is read-only: inputs are disabled, the grid group's own stars
 * are hidden and the footer shows the send-again label; ratingViewInterface receives the submit
 * and photo requests.
 */
class RatingAdapter(
    private val mContext: Context,
    var bHadRating: Boolean = false,
    var ratingDataJson: RatingDataJson? = null,
    var imagesPrescriptionManager: AmazonS3ImageManager? = null,
    val ratingViewInterface: RatingViewInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read from ratingDataJson once, when the object is constructed, so assigning ratingDataJson
     * later does not change this list; every row and the validator index into it.
     */
    var mRatingItemList: ArrayList<RatingContent>? = ratingDataJson?.mContent

    /**
     * Only updates the flag; rows already on screen keep their old enabled state and labels until
     * they are bound again.
     */
    private fun updatebHadRating(hadRating: Boolean) {
        bHadRating = hadRating
    }

    /**
     * The view type from getItemViewType picks the holder; FOOTER_TYPE and any unmatched value
     * fall through to the footer.
     */
    override fun onCreateViewHolder(pParent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (pViewType) {
            HEADER -> ItemHeaderRatingViewHolder(inflater, pParent)
            RATING_GRID -> ItemRatingGridViewHolder(inflater, pParent)
            RATING -> ItemRatingViewHolder(inflater, pParent)
            REVIEW -> ItemRatingReviewViewHolder(inflater, pParent)
            else -> ItemFooterViewHolder(inflater, pParent)
        }
    }

    /**
     * One header and one footer wrap the content rows, so 3 content entries give 5 rows; a null
     * list gives an empty adapter.
     */
    override fun getItemCount(): Int {
        return when (mRatingItemList != null) {
            true -> mRatingItemList!!.size + (headerSize() + footerSize())
            else -> 0
        }
    }

    /**
     * Position 0 is always the header and position 1 always the grid group for content index 0. A
     * later position p maps to content index p - 1, and the first body entry's mType picks RATING
     * or REVIEW. With 3 entries, position 3 maps to index 2, and position 4 gives index 3, which
     * is not below the size, so it becomes the footer.
     */
    override fun getItemViewType(pPosition: Int): Int {
        return when {
            pPosition == 0 -> HEADER
            pPosition == 1 -> RATING_GRID
            pPosition - headerSize() < mRatingItemList?.size!! -> {
                val ratingContent = mRatingItemList?.get(pPosition - headerSize())
                when {
                    ratingContent != null && ratingContent.mBody?.get(0)?.mType!! == RATING_TYPE -> RATING
                    ratingContent != null && ratingContent.mBody?.get(0)?.mType!! == REVIEW_TYPE -> REVIEW
                    else -> FOOTER_TYPE
                }
            }
            else -> FOOTER_TYPE
        }
    }

    /**
     * Turns an adapter position into a content index by dropping the header slot, for example
     * position 3 becomes index 2; position 0 is returned unchanged.
     */
    private fun getRealPosition(pPosition: Int): Int {
        return when (headerSize() > 0 && pPosition > 0) {
            true -> pPosition - 1
            else -> pPosition
        }
    }

    /**
     * The header and footer need no index: the header reads ratingDataJson and the footer
     * recomputes its state from the whole list.
     */
    override fun onBindViewHolder(pViewHolder: RecyclerView.ViewHolder, pPosition: Int) {
        when {
            pViewHolder is ItemHeaderRatingViewHolder -> pViewHolder.bind()
            pViewHolder is ItemRatingGridViewHolder -> pViewHolder.bind(getRealPosition(pPosition))
            pViewHolder is ItemRatingViewHolder -> pViewHolder.bind(getRealPosition(pPosition))
            pViewHolder is ItemRatingReviewViewHolder -> pViewHolder.bind(getRealPosition(pPosition))
            pViewHolder is ItemFooterViewHolder -> pViewHolder.bind()
        }
    }

    /**
     * Turns each stored image link into an ImageDetail of type IMAGE_URL, in the same order; an
     * empty input returns an empty list.
     */
    private fun getImageList(lstImageItem: ArrayList<RatingImageItem>): ArrayList<ImageDetail> {
        val images = ArrayList<ImageDetail>()
        if (lstImageItem.size > 0) {
            for (item: RatingImageItem? in lstImageItem) {
                val imageDetail = ImageDetail()
                imageDetail.setImageURL(item?.mImageLink!!)
                imageDetail.setImageType(ImageDetail.ImageType.IMAGE_URL)
                images.add(imageDetail)
            }
        }
        return images
    }

    /**
     * Sets the form title from ratingDataJson, then hides the title view.
     */
    inner class ItemHeaderRatingViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.rating_header_layout, parent, false)) {

        fun bind() {
            itemView.tv_title.text = ratingDataJson?.mTitle
            itemView.tv_title.visibility = View.GONE
        }
    }

    inner class ItemFooterViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.rating_item_footer_layout,
                parent,
                false
            )
        ) {

        /**
         * Set once per holder, so recycling the footer never stacks extra click listeners.
         */
        init {
            itemView.mButtonSubmit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ratingViewInterface.onSubmitRequestClicked()
                }
            })
        }

        /**
         * Called again on every notifyItemChanged(itemCount - 1) from the rows, so the button
         * follows the latest validation result after each edit.
         */
        fun bind() {
            val bEnable: Boolean = checkToEnableButtonSend()
            if (itemView.mButtonSubmit.isEnabled != bEnable) {
                itemView.mButtonSubmit.isEnabled = bEnable
            }
            if (bHadRating) {
                itemView.mButtonSubmit.text = mContext.resources.getString(R.string.send_rating_again)
            } else {
                itemView.mButtonSubmit.text = mContext.resources.getString(R.string.send_rating)
            }
        }
    }

    /***
     * For many service
     */
    inner class ItemRatingGridViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.rating_grid_group_layout,
                parent,
                false
            )
        ) {

        /**
         * Both child adapters are replaced on every bind; the fields keep the current ones so the
         * group rating listener can push updates into listItemAdapter.
         */
        var listItemAdapter: RatingItemGirdAdapter? = null
        var listMultipleChoiseAdapter: RatingItemGirdMultipleChoiseAdapter? = null

        init {
            // The layout manager is set once here; bind only swaps the adapter.
            itemView.recyclerviewRating.layoutManager = WrapContentLinearLayoutManager(mContext)
        }

        /**
         * The first body entry is the group: its own score drives the stars in this row and its
         * mBody children go to RatingItemGirdAdapter. The optional second entry feeds the
         * multiple-choice section.
         */
        fun bind(pPosition: Int) {
            val ratingContent = mRatingItemList?.get(pPosition)!!

            //Bind rating item with many service.
            if (ratingContent.mBody?.size!! > 0) {
                // Changing a single child's score only refreshes the footer, because the child
                // adapter keeps the score in the child item itself.
                val list = mRatingItemList?.get(pPosition)!!.mBody?.get(0)?.mBody!!
                listItemAdapter =
                    RatingItemGirdAdapter(mContext, bHadRating, list,
                        object : CustomRatingView.OnRatingChangeListener {
                            override fun onRatingChange(rating: Int, which: Int) {
                                notifyItemChanged(itemCount - 1)
                            }
                        })
                itemView.recyclerviewRating.adapter = listItemAdapter
                // Detached so the stored group score is set below with no listener from an earlier
                // bind attached.
                itemView.rating.setOnRatingChangeListener(null)

                //Bind group title
                if (ratingContent.mBody?.get(0) != null) {
                    val item = ratingContent.mBody?.get(0)
                    if (!TextUtils.isEmpty(item?.mTitle)) {
                        itemView.tvGroupTitle.text = item?.mTitle
                    }
                    // A null group score shows as 0 stars.
                    if (item?.mScore != null) {
                        itemView.rating.rating = item.mScore!!
                    } else {
                        itemView.rating.rating = 0
                    }
                    if (bHadRating == true) {
                        itemView.rating.visibility = View.GONE
                    } else {
                        itemView.rating.visibility = View.VISIBLE
                    }
                }
                itemView.rating.isEnabled = !bHadRating
                //Bind rating score
                itemView.rating.setOnRatingChangeListener(object : CustomRatingView.OnRatingChangeListener {
                    override fun onRatingChange(rating: Int, which: Int) {
                        ratingContent.mBody?.get(0)?.mScore = rating
                        updateRatingForChild(ratingContent, rating)
                        listItemAdapter?.updateData(ratingContent.mBody?.get(0)?.mBody!!)
                        listItemAdapter?.notifyDataSetChanged()
                        notifyItemChanged(itemCount - 1)
                    }
                })
            }
            //bind mutiple choise
            if (ratingContent.mBody?.size!! > 1) {
                // The second body entry is used only when its type is MULTIPLE_CHOICE; otherwise
                // the section stays hidden.
                val multipleChoise = ratingContent.mBody!![1]
                if (multipleChoise.mType == MULTIPLE_CHOICE_TYPE) {
                    itemView.lnMultipleChoise.visibility = View.VISIBLE
                    val item = mRatingItemList!![pPosition]?.mBody!![1]
                    itemView.tv_titleChoise.text = mRatingItemList!![pPosition]?.mBody!![1]?.mTitle
                    if (item?.mChoices != null && item?.mChoices!!.size > 0) {
                        val itemSizes = item?.mChoices!!.size
                        // Up to three choices are laid out in a single row
                        if (itemSizes <= 3) {
                            // With two choices this gives a grid with two columns, one cell for
                            // each choice.
                            itemView.recyclerviewRatingMultipleChoise.layoutManager = GridLayoutManager(mContext, itemSizes)
                        } else {
                            itemView.recyclerviewRatingMultipleChoise.layoutManager = WrapContentLinearLayoutManager(mContext)
                        }
                        // A selection only refreshes the footer, because the choice adapter
                        // receives the item and the validator reads its mChoice.
                        listMultipleChoiseAdapter = RatingItemGirdMultipleChoiseAdapter(mContext, bHadRating, item!!,
                                object : CustomRatingView.OnRatingChangeListener {
                                    override fun onRatingChange(rating: Int, which: Int) {
                                        notifyItemChanged(itemCount - 1)
                                    }
                                })
                        itemView.recyclerviewRatingMultipleChoise.adapter = listMultipleChoiseAdapter
                    }
                } else {
                    itemView.lnMultipleChoise.visibility = View.GONE
                }
            } else {
                itemView.lnMultipleChoise.visibility = View.GONE
            }
        }

        //Update rating for child of items
        fun updateRatingForChild(ratingContent: RatingContent, rating: Int) {
            val itemSizes = ratingContent.mBody?.get(0)?.mBody?.size!!
            for (child in 0..(itemSizes - 1)) {
                ratingContent.mBody?.get(0)?.mBody?.get(child)?.mScore = rating
            }
        }
    }

    /**
     * For one service
     */
    inner class ItemRatingViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.rating_view_group_layout,
                parent,
                false
            )
        ) {

        /**
         * Shows the first body entry's title and score; a content entry whose first body entry is
         * null leaves the row as it was.
         */
        fun bind(pPosition: Int) {
            val ratingContent = mRatingItemList?.get(pPosition)
            //bind title and rating
            if (ratingContent != null && ratingContent.mBody?.size!! > 0) {
                val item = ratingContent.mBody?.get(0)
                if (item == null) return
                itemView.tv_title.text = item.mTitle
                itemView.rating.setRatingEnable(!bHadRating)
                // This detaches the recycled listener before the stored score is restored. A score
                // of 0 or null clears the view's rating.
                itemView.rating.setOnRatingChangeListener(null)
                if (item?.mScore != null && item.mScore as Int > 0) {
                    itemView.rating.rating = item.mScore as Int
                } else {
                    itemView.rating.rating = 0
                }
                // Each star change writes the score into the bound item and revalidates the
                // footer; the listener captures this bind's item, so a rebind must replace it,
                // which the detach above does.
                itemView.rating.setOnRatingChangeListener(
                    object : CustomRatingView.OnRatingChangeListener {
                        override fun onRatingChange(rating: Int, which: Int) {
                            item.mScore = rating
                            notifyItemChanged(itemCount - 1)
                        }

                    })
            }
        }
    }

    /**
     * The feedback text, the photo button and the image strip for a REVIEW entry; the text goes
     * into the first body entry's mText.
     */
    inner class ItemRatingReviewViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.rating_review_group_layout,
                parent,
                false
            )
        ) {

        // Watcher added by the previous bind, removed before rebinding
        private var feedbackTextWatcher: TextWatcher? = null

        init {
            // The photo request goes to the host only while the form is still editable.
            itemView.lnAddPhoto.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!bHadRating) {
                        ratingViewInterface.onRequestTakePhoto()
                    }
                }
            })
        }


        /**
         * Order matters here: the previous watcher is removed before setText, so restoring the
         * stored text does not write back into the previously bound item or trigger a footer
         * refresh.
         */
        fun bind(pPosition: Int) {
            val item = mRatingItemList?.get(pPosition)?.mBody?.get(0)
            val textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    item?.mText = s.toString()
                    // The notify is skipped when the form is already rated.
                    if (bHadRating == false) { // Refresh the submit button state.
                        notifyItemChanged(itemCount - 1)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            }
            feedbackTextWatcher?.let { itemView.edtFeedback.removeTextChangedListener(it) }
            feedbackTextWatcher = null
            itemView.edtFeedback.setText(item?.mText)
            itemView.edtFeedback.isEnabled = !bHadRating

            //Gen for image list
            if (imagesPrescriptionManager != null && imagesPrescriptionManager?.imageDetailList != null) {
                itemView.recyclerviewImage.setHasFixedSize(true)
                itemView.recyclerviewImage.layoutManager = LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.HORIZONTAL, false
                )
                var images = imagesPrescriptionManager?.imageDetailList
                if (images == null || images?.size == 0) {
                    if (item?.mImages != null && item?.mImages?.size!! > 0) {
                        images = getImageList(item?.mImages!!)
                    }
                }

                val mAdapter = RatingImageAdapter(
                    mContext, bHadRating,
                    images,
                    object : ItemClickedListener {
                        override fun onItemClicked(position: Int) {
                        }
                    })
                itemView.recyclerviewImage.adapter = mAdapter
                // Set after the adapter is attached to the view.
                mAdapter.bFromRatingFragment = true
            }

            // Prevent conflict between EditText and RecyclerView
            itemView.edtFeedback.setOnTouchListener(object : View.OnTouchListener {
                // While a finger is down on the feedback field, the parent is asked not to
                // intercept, so the field can scroll its own text; on ACTION_UP the parent may
                // intercept again. Returning false lets the EditText still handle the touch
                // itself.
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (v!!.id == R.id.edtFeedback) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        when (event.action and MotionEvent.ACTION_MASK) {
                            MotionEvent.ACTION_UP -> // allow parent view to intercept scroll events.
                                v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    return false
                }
            })

            // Already rated: feedback stays read-only
            if (itemView.edtFeedback.isEnabled == false) return
            // Stored so the next bind can remove it; an editable row always has exactly this one
            // watcher attached.
            itemView.edtFeedback.addTextChangedListener(textWatcher)
            feedbackTextWatcher = textWatcher
        }
    }

    /**
     * Public entry point for the submit button state; it has the same result as validateRating.
     */
    fun checkToEnableButtonSend(): Boolean {
        return validateRating()
    }

    /**
     * Checks every body entry of every content entry and stops at the first failure. Entries of
     * any other type are skipped, and an empty content list counts as valid.
     */
    private fun validateRating(): Boolean {

        for (i in 0..(mRatingItemList?.size!! - 1)) {
            val ratingContent = mRatingItemList?.get(i)
            for (j: Int in 0..(ratingContent?.mBody?.size!! - 1)) {
                val ratingItem = ratingContent?.mBody?.get(j)
                if (ratingItem?.mType == RATING_GRID_TYPE) {
                    if (!validateRatingGrid(ratingItem!!)) {
                        return false
                    }
                } else if (ratingItem?.mType == MULTIPLE_CHOICE_TYPE) {
                    if (!validateRatingMutilChoose(ratingItem!!)) {
                        return false
                    }
                } else if (ratingItem?.mType == RATING_TYPE) {
                    if (!validateRatingRating(ratingItem!!)) {
                        return false
                    }
                } else if (ratingItem?.mType == REVIEW_TYPE) {
                    if (!validateRatingReview(ratingItem!!)) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * An empty child list or an explicit mIsRequired of false passes; a null mIsRequired counts as
     * required. Every child then needs a non-null, non-zero score, so child scores 4 and 0 fail.
     */
    private fun validateRatingGrid(ratingItem: RatingItem): Boolean {
        if (ratingItem?.mBody != null && ratingItem?.mBody!!.size == 0) {
            return true
        }
        if (ratingItem.mIsRequired == false) {
            return true
        }
        for (i in 0..(ratingItem.mBody?.size!! - 1)) {
            var child = ratingItem.mBody!![i]
            if (child == null || child.mScore == null) {
                return false
            } else if (child.mScore != null && child.mScore as Int == 0) {
                return false
            }
        }
        return true
    }

    /**
     * Passes when mIsRequired is explicitly false. Otherwise the stored mChoice must equal the mId
     * of one of the listed choices; a null mChoice or an id not in the list fails.
     */
    private fun validateRatingMutilChoose(ratingItem: RatingItem): Boolean {
        if (ratingItem.mIsRequired != null && !ratingItem.mIsRequired!!) {
            return true
        }
        for (i in 0..(ratingItem?.mChoices?.size!! - 1)) {
            var child = ratingItem?.mChoices!![i]
            if (ratingItem.mChoice != null && ratingItem.mChoice == child?.mId) {
                return true
            }
        }
        return false
    }

    /**
     * A body list of size 0 fails and is logged, while a null body list skips this check. The
     * item's own score must then be non-null and non-zero.
     */
    private fun validateRatingRating(ratingItem: RatingItem): Boolean {
        if (ratingItem.mBody?.size == 0) {
            Timber.e("validateRatingRating, (ratingItem == null || ratingItem.mBody?.size == 0)")
            return false
        }
        return ratingItem?.mScore != null && ratingItem!!.mScore as Int != 0
    }

    /**
     * Optional reviews always pass; required or unspecified ones need non-empty text.
     */
    private fun validateRatingReview(ratingItem: RatingItem): Boolean {
        return if (ratingItem.mIsRequired != null && !ratingItem.mIsRequired!!) {
            true
        } else ratingItem?.mType != null && !TextUtils.isEmpty(ratingItem?.mText)
    }

    // Misc
    private fun headerSize(): Int {
        return 1
    }

    /**
     * Adds the single submit row to getItemCount; the footer is always the last position, which is
     * why every row notifies itemCount - 1.
     */
    private fun footerSize(): Int {
        return 1
    }

    companion object {
        /**
         * Int view types returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val HEADER = 0
        private const val RATING_GRID = 1
        private const val RATING = 2
        private const val REVIEW = 3
        private const val FOOTER_TYPE = 4

        //*** Rating view item type
        const val HEADER_TYPE = "HEADER"
        /**
         * String values compared with RatingItem.mType to choose the row type and the validation
         * rule.
         */
        const val REVIEW_TYPE = "REVIEW"
        const val RATING_TYPE = "RATING"
        const val RATING_GRID_TYPE = "RATING_GRID"
        const val MULTIPLE_CHOICE_TYPE = "MULTIPLE_CHOICE"
    }
}
