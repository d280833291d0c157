// Stand-in for FrescoImageViewer (com.stfalcon.frescoimageviewer): not served by any registry here,
// and Fresco's native image pipeline can't run. Shows the images full screen in a plain dialog:
// a ViewPager of ImageViews loaded by Picasso (served), opened at the start position, with the
// hierarchy's progress and failure images as placeholder and error.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer {

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private int startPosition;
        private GenericDraweeHierarchyBuilder hierarchy;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = new ArrayList<>(images);
        }

        public Builder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        /**
         * Only its progress and failure images are used here; FrescoImageViewer applies the whole
         * hierarchy to its image views.
         */
        public Builder<T> setCustomDraweeHierarchyBuilder(GenericDraweeHierarchyBuilder hierarchy) {
            this.hierarchy = hierarchy;
            return this;
        }

        /** Plain ImageViews don't zoom; the setting is taken and not used. */
        public Builder<T> allowZooming(boolean allow) {
            return this;
        }

        public Dialog show() {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ViewPager pager = new ViewPager(context);
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return images.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    String url = String.valueOf(images.get(position));
                    RequestCreator request = Picasso.with(context).load(url.isEmpty() ? null : url);
                    Drawable progress = hierarchy == null ? null : hierarchy.getProgressBarImage();
                    Drawable failure = hierarchy == null ? null : hierarchy.getFailureImage();
                    if (progress != null) request.placeholder(progress);
                    if (failure != null) request.error(failure);
                    request.into(image);
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }
            });
            pager.setCurrentItem(startPosition);
            dialog.setContentView(pager);
            dialog.show();
            return dialog;
        }
    }
}
