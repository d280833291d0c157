package xyz.valrovik.common.extentions

import android.net.Uri
import android.widget.ImageView

import com.squareup.picasso.Picasso

import java.io.File

import xyz.valrovik.common.R

fun ImageView.loadUrlNoScrop(imageUrl: String?, placeholderResId: Int = R.drawable.draw_photo_placeholder) {
    Picasso.with(context)
        .load(Uri.parse(if (imageUrl.isNullOrEmpty()) "http://" else imageUrl))
        .placeholder(placeholderResId)
        .into(this)
}

/**
 * fit() defers the load until the view is measured and then resizes the image to the view's
 * bounds. centerCrop needs that target size.
 */
fun ImageView.loadUrl(imageUrl: String?, placeholderResId: Int = R.drawable.draw_photo_placeholder) {
    Picasso.with(context)
            .load(Uri.parse(if (imageUrl.isNullOrEmpty()) "http://" else imageUrl))
            .placeholder(placeholderResId)
            .fit()
            .centerCrop()
            .into(this)
}

fun ImageView.loadUrlFitXy(imageUrl: String?, placeholderResId: Int = R.drawable.draw_photo_placeholder) {
    Picasso.with(context)
        .load(Uri.parse(if (imageUrl.isNullOrEmpty()) "http://" else imageUrl))
        .placeholder(placeholderResId)
        .into(this)
}


fun ImageView.loadFile(fileImage: File?, placeholderResId: Int = R.drawable.draw_photo_placeholder) {
    Picasso.with(context)
            .load(Uri.fromFile(if(fileImage != null) fileImage else File("")))
            .placeholder(placeholderResId)
            .fit()
            .centerCrop()
            .into(this)
}
