/*
 * Shows prescription images in a RecyclerView and lets the user remove them. Each card loads its
 * image with Picasso, from a local file or from a URL depending on the item's type. Tapping an
 * image opens PrescriptionFragment in the hosting NavigationActivity. Tapping the remove icon
 * deletes the item from the caller's own list, tells the injected image manager to drop that path,
 * and reports the remaining count to the listener. The context passed in must be a
 * NavigationActivity for both click paths to work.
 */
package xyz.valrovik.user.ui.prescription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorder.ItemClickedListener;
import xyz.valrovik.user.ui.prescription.PrescriptionFragment;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.ViewHolder>{

    /**
     * Passed to PrescriptionFragment.newInstance when an image is tapped, so the caller must set
     * it before the user can tap.
     */
    public boolean bFromRatingFragment = false;
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;
    private ArrayList<ImageDetail> imageDetailList;
    private Context context;
    private ItemClickedListener itemClickedListener;

    public PrescriptionAdapter(Context context, ArrayList<ImageDetail> imageDetailList, ItemClickedListener itemClickedListener) {
        // Injection has to run here because deleteImage calls imagesPrescriptionManager, which
        // would otherwise be null.
        App.getAppComponent().inject(this);

        this.imageDetailList = imageDetailList;
        this.context = context;
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    public PrescriptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_prescription_card_view, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionAdapter.ViewHolder viewHolder, final int i) {

        String path = this.imageDetailList.get(i).getImagePath();

        // IMAGE_PATH items load from the file at getImagePath; every other type loads from
        // getImageURL.
        if(this.imageDetailList.get(i).getImageType() == ImageDetail.ImageType.IMAGE_PATH) {
            File imgFile = new File(path);
            Picasso.with(this.context).load(imgFile).fit().centerCrop().into(viewHolder.image);
        } else {
            String url = this.imageDetailList.get(i).getImageURL();

            Picasso.with(this.context).load(url).fit().centerCrop().into(viewHolder.image);
        }
        // The cast throws ClassCastException on tap if the adapter was built with a context that
        // is not a NavigationActivity.
        viewHolder.image.setOnClickListener(v -> {
            /* Navigate to prescription preview screen */
            ((NavigationActivity)this.context).replaceFragment(PrescriptionFragment.newInstance(this.bFromRatingFragment));
        });
        // The position i is captured at bind time; it stays correct only because deleteImage
        // triggers a full rebind.
        viewHolder.imageRemove.setOnClickListener(v -> {
            // remove item on imageDetailList
            deleteImage(i, this.itemClickedListener);
        });
    }

    @Override
    public int getItemCount() {
        return this.imageDetailList.size();
    }


    // remove item
    private void deleteImage(int imageInt, ItemClickedListener cl) {
        // Read before removal so its path is still available for the manager call below.
        ImageDetail imageDetail = this.imageDetailList.get(imageInt);

        this.imageDetailList.remove(imageInt);
        // Removing the last image clears the global popup flag and the activity's doctor flag.
        if (this.imageDetailList.size() <= 0) {
            App.bShowPopup = false;
            ((NavigationActivity)this.context).bHadPrescriptionDoctor = false;
        }

        this.imagesPrescriptionManager.removeItemByImagePath(imageDetail.getImagePath());
        if (cl != null) {
            // The listener gets the remaining count, not a position; for example, removing one of
            // three images sends 2.
            cl.onItemClicked(getItemCount());
        }
        // A full refresh rebinds every row, so each click lambda gets its new index. For example,
        // after removing index 0 from three items, the former 1 and 2 become 0 and 1.
        this.notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView imageRemove;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_prescription);
            imageRemove = view.findViewById(R.id.img_remove);
        }
    }
}
