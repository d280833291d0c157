/*
 * Lets the user pick up to three photos, has them resized, and stores the result in the shared
 * image manager before leaving the screen. When the view is created it sets the host activity's
 * title, then opens the picker at once if camera and storage access are already held. Otherwise it
 * shows a permission prompt whose tap goes through the permissions dispatcher. Picked URIs come
 * back in onActivityResult, are turned into file paths and sent to the presenter, whose
 * resizeImageSucess callback merges and saves the images and then pops back.
 */
package xyz.valrovik.user.ui.prescription;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.utils.ContentUriUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.util.PermissionUtil;

public class PrescriptionFragment extends
    BaseMvpLceFragment<FrameLayout, Object, PrescriptionView, PrescriptionPresenter>
    implements PrescriptionView {

  /**
   * Filled by the app component in onCreate, so it must not be read before onCreate has run;
   * resizeImageSucess relies on it.
   */
  @Inject
  AmazonS3ImageManager imagesPrescriptionManager;
  /**
   * True when opened from the rating flow: the title changes and the cart and search box are left
   * as they are.
   */
  private boolean bFromRatingFragment = false;

  public static PrescriptionFragment newInstance() {
    Bundle args = new Bundle();
    PrescriptionFragment fragment = new PrescriptionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Stores the flag under the key that onCreate reads, so the two must stay in step.
   */
  public static PrescriptionFragment newInstance(boolean bFromRatingFragment) {
    Bundle args = new Bundle();
    args.putBoolean("FROM_RATING_FRAGMENT", bFromRatingFragment);
    PrescriptionFragment fragment = new PrescriptionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getAppComponent().inject(this);
    // Both factories set a Bundle, so getArguments is non-null here; the no-argument factory
    // leaves the key out, which yields the default false.
    bFromRatingFragment = getArguments().getBoolean("FROM_RATING_FRAGMENT", false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_prescription, container, false);
    return view;
  }

  @Override
  public PrescriptionPresenter createPresenter() {
    // The presenter keeps this context for resizing and error handling.
    return new PrescriptionPresenter(getContext());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Handle UI from Activity
    if (getActivity() instanceof NavigationActivity) {
      if (bFromRatingFragment) {
        ((NavigationActivity) getActivity())
            .showTitle(getString(R.string.rating_up_image_title), false);
      } else {

        ((NavigationActivity) getActivity()).showTitle(getString(R.string.menu_prescription), false);
        ((NavigationActivity) getActivity()).showIconShoppingCart(false);
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
      }
    }

    // Bind view
    LinearLayout permissionContainerLayout = (LinearLayout) view
        .findViewById(R.id.prescription_permission_container);
    TextView permissionTextView = (TextView) view.findViewById(R.id.prescription_permission);

    // Both permissions must be held; the dispatcher asks for this same pair, so a change here must
    // be mirrored there.
    if (PermissionUtil.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA)) {
      permissionContainerLayout.setVisibility(View.GONE);
      // With access held, the picker opens on every view creation and the prompt stays hidden.
      showImagePickerView();
    } else {
      permissionContainerLayout.setVisibility(View.VISIBLE);

      permissionTextView.setOnClickListener(v -> {
        // The dispatcher checks again and either opens the picker or requests the permissions; the
        // answer comes back through onRequestPermissionsResult.
        PrescriptionFragmentPermissionsDispatcher.onNeedsPermissionWithPermissionCheck(this);
      });
    }
  }

  @Override
  protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
    // Uses the exception's own message as the text shown to the user, which can be null.
    return e.getMessage();
  }

  private void showImagePickerView() {
    // Images only, at most three, with a camera tile; the request code 233 passed to pickPhoto
    // must match the check in onActivityResult.
    FilePickerBuilder.getInstance()
        .setMaxCount(3)
        .setActivityTheme(R.style.FilePickerTheme)
        .setActivityTitle("Chọn hình")
        .setImageSizeLimit(5)
        .setVideoSizeLimit(10)
        .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
        .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 4)
        .enableVideoPicker(false)
        .enableCameraSupport(true)
        .showGifs(true)
        .showFolderView(false)
        .enableSelectAll(true)
        .enableImagePicker(true)
        .setCameraPlaceholder(R.drawable.custom_camera)
        .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .pickPhoto(this, 233);
  }

  @Override
  public String getFragmentTag() {
    return PrescriptionFragment.class.getSimpleName();
  }

  //region Permission
  void onNeedsPermission() {
    // Reached from the dispatcher only after both permissions are held.
    showImagePickerView();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Any denial leaves the permission prompt visible and opens nothing.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Delegate the permission handling to the dispatcher
    PrescriptionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Any other case, such as a cancelled pick, another request code or missing data, pops the
    // fragment instead.
    if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
      try {
        ArrayList<ImageDetail> lstImages = new ArrayList<>();
        // The picker returns the chosen items as a list of content URIs under this key.
        ArrayList<Uri> listPath = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
        if (listPath != null) {
          for (Uri uri : listPath) {
            ImageDetail image = new ImageDetail();
            // Each content URI is turned into a local file path and marked as a path-type image
            // for the resizer.
            image.setImagePath(ContentUriUtils.INSTANCE.getFilePath(requireActivity(), uri));
            image.setImageType(ImageDetail.ImageType.IMAGE_PATH);
            lstImages.add(image);
          }

          // An empty selection sends nothing to the presenter, and the screen stays open.
          if (lstImages.size() > 0) {
            getPresenter().resizeImage(lstImages);
          }

        }
      } catch (Exception ex) {
        // A failure while reading the result is only logged; no image is sent and the screen stays
        // open.
        Timber.e(ex);
      }
    } else {
      getActivity().onBackPressed();
    }
    // The base class receives every result after it is handled here, whichever branch ran.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void resizeImageSucess(ArrayList<ImageDetail> images) {

    // Images already held as URLs are kept: with two newly resized photos and one stored URL, the
    // list saved becomes three, with the new photos first.
    ArrayList<ImageDetail> imagesDetailList = imagesPrescriptionManager
        .getImageDetailListByType(ImageDetail.ImageType.IMAGE_URL);
    if (imagesDetailList != null && !imagesDetailList.isEmpty()) {
      images.addAll(imagesDetailList);
    }
    // The same list passed in by the presenter is extended and handed to the manager.
    imagesPrescriptionManager.setImagesDetailList(images);

    // Back to previous fragment
    if (bFromRatingFragment) {
      getActivity().onBackPressed();
    } else {
      getActivity().onBackPressed();
    }
  }
  //endregion

  @Override
  public boolean isLastFragment() {
    return false;
  }

  @Override
  public boolean isSubFragment() {
    return true;
  }

  /**
   * Content comes from the picker rather than a load, so there is nothing to fetch here.
   */
  @Override
  public void loadData(boolean pullToRefresh) {

  }

}
