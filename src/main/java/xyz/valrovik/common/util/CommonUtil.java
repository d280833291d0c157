/*
 * Groups stateless helpers used across the app's screens. They open a full-screen zoomable image
 * viewer, list gallery images with MediaStore queries, hide and show the soft keyboard, convert dp
 * to pixels, compare times for chat presence and timers, and look up product packages. Others
 * format money, wrap a list in a PagedList and build a JSON log body. The helpers share no state.
 * Many catch every exception, log it with Timber and return a fallback such as 0, false, null or
 * an empty string, so a caller cannot tell a failure from a real result of that value.
 */
package xyz.valrovik.common.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.paging.PagedList;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.R;
import xyz.valrovik.common.models.chat.CHAT_STATUS;
import xyz.valrovik.common.models.ecommerce.DongGoiProductModel;
import xyz.valrovik.common.models.ecommerce.ProductInCategoryModel;
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel;
import xyz.valrovik.common.models.ecommerce.ProductSearchModel;
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel;
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel;
import xyz.valrovik.common.models.medigochat.MChannelItem;
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel;
import xyz.valrovik.common.ui.base.message.pagedlist.ListDataSource;
import xyz.valrovik.common.ui.base.message.pagedlist.UiThreadExecutor;
import xyz.valrovik.utility.util.DateFormatUtil;

/**
 * Common Util will be used among App
 */

public class CommonUtil {

    /**
     * Opens the viewer at the first image of the list.
     */
    public static void showImageViewerFullScreen(Context context, List<String> imageInfoModels) {
        showImageViewerFullScreen(context, imageInfoModels, 0);
    }

    public static void showImageViewerFullScreen(Context context, List<String> imageInfoModels, int position) {
        // The progress and failure placeholders use the same animated drawable, so an image that
        // fails to load keeps showing the loading animation.
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(CommonApp.getContext().getResources())
                .setProgressBarImage(R.drawable.progress_animation)
                .setFailureImage(context.getResources().getDrawable(R.drawable.progress_animation));
        // The strings go to the viewer as they are, and position must be a valid index into the
        // list.
        new ImageViewer.Builder<>(context, imageInfoModels)
                .setStartPosition(position)
                .setCustomDraweeHierarchyBuilder(builder)
                .allowZooming(true)
                .show();
    }

    /**
     * Scans every external image row and keeps a path only when it contains "camera",
     * "screenshots" or "xyz.valrovik", ignoring case, and has a non-empty MIME type from
     * getMimeType. Each match is inserted at index 0, so the result is the reverse of the cursor
     * order.
     */
    public static ArrayList<ImageInfoModel> getAllShownImagesPath(Context activity) {
        Uri uri;
        Cursor cursor;
        int column_index_data;
        ArrayList<ImageInfoModel> listOfAllImages = new ArrayList<>();
        String absolutePathOfImage;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // No sort order is passed, so rows come in whatever order the provider returns them.
        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        if (cursor != null) {
            column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            while (cursor.moveToNext()) {
                absolutePathOfImage = cursor.getString(column_index_data);
                Timber.d(absolutePathOfImage);
                // indexOf > 0 only requires the word to appear after the first character, which
                // holds for any match inside an absolute path starting with "/".
                if ((absolutePathOfImage.toLowerCase().indexOf("camera") > 0 || absolutePathOfImage.toLowerCase()
                        .indexOf("screenshots") > 0 || absolutePathOfImage.toLowerCase()
                        .indexOf("xyz.valrovik") > 0) && !TextUtils.isEmpty(absolutePathOfImage) && !TextUtils
                        .isEmpty(getMimeType(absolutePathOfImage)))
                    listOfAllImages.add(0,
                            new ImageInfoModel(absolutePathOfImage, absolutePathOfImage, getMimeType(absolutePathOfImage)));
            }
            // Closed only when the query returned a cursor; a null cursor yields an empty list.
            cursor.close();
        }
        return listOfAllImages;
    }

    //get all image paths, newest first
    public List<String> getImagePaths(Context context) {
        String[] PROJECTION_BUCKET = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        // Sorted by DATE_ADDED descending, with no path filter; unlike the static helpers, this
        // needs a CommonUtil instance.
        Cursor imagesCursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, null, null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        // Sized to the row count; when moveToFirst finds no row, the empty list is returned.
        List<String> paths = new ArrayList<>(imagesCursor.getCount());
        if (imagesCursor.moveToFirst()) {
            int dataColumn = imagesCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            do {
                String path = imagesCursor.getString(dataColumn);
                paths.add(path);
            } while (imagesCursor.moveToNext());
        }
        imagesCursor.close();
        return paths;
    }

    /**
     * Tries the platform extension map first, so "a/b.png" yields "image/png", and an extension
     * the map does not know yields null. When no extension is extracted, the text after the last
     * dot is returned as it is, so the result may be a bare extension; with no dot at all,
     * lastIndexOf gives -1 and the whole string comes back.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(extension)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            type = url.substring(url.lastIndexOf(".") + 1);
        }
        return type;
    }

    /**
     * Takes the window token from the given view; a null context does nothing, and other failures
     * are only logged.
     */
    public static void hideKeyBoard(Context context, View view) {
        if (context != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            catch (Exception e) {
                Timber.e(e.getMessage());
            }
        }
    }

    /**
     * Hides the keyboard for whichever view has focus; a null activity or no focused view throws
     * inside the try and is only logged.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(activity)
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception e) {
            Timber.e("hideKeyboard exception");
        }
    }

    /**
     * Takes the token from the given field instead of the focused view.
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Asks for the keyboard only when the view accepts focus.
     */
    public static void showSoftKeyboard(View view, Context context) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static int dpToPx(Context context, final float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which casts to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Prefers the item's own last-read index and falls back to the nested channel's;
     * DateFormatUtil then parses that string, and its result is returned as it is.
     */
    public static Date getChannelDate(MChannelItem mChannelItem) {
        String mLastReadIndex;
        if (mChannelItem.getMLastReadIndex() != null) {
            mLastReadIndex = mChannelItem.getMLastReadIndex();
        } else {
            mLastReadIndex = mChannelItem.getChannel().getMLastReadIndex();
        }
        Date mLastReadDate = DateFormatUtil.INSTANCE.convertDateFormat(mLastReadIndex);
        return mLastReadDate;
    }

    /**
     * Returns the absolute gap between the UTC timestamp and now in whole minutes, so past and
     * future times count the same; a time 150 s away gives 2, and a parse failure gives 0.
     */
    public static int getMinuteBetweenTwoDate(String createDate) {
        int minute = 0;
        try {
            // The trailing 'Z' is matched as a literal, so the UTC zone is set on the next line;
            // otherwise the text would be read in the device zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateNow = Objects.requireNonNull(sdf.parse(createDate));
            long milliseconds = Math.abs(dateNow.getTime() - DateTime.now().getMillis());
            minute = (int) (milliseconds / 1000 / 60);
        } catch (Exception e) {
            Timber.e(e);
        }
        return minute;
    }

    // returns the difference in seconds
    public static int getMinuteBetweenTwoDate(long timeMillis) {
        int minute = 0;
        try {
            // The absolute gap is truncated to whole seconds: 90,500 ms gives 90.
            long milliseconds = Math.abs(DateTime.now().getMillis() - timeMillis);
            minute = (int) (milliseconds / 1000);
        } catch (Exception e) {
            Timber.e(e);
        }
        return minute;
    }

    /**
     * True only when createDate is strictly later than now; equal times, or either string not
     * matching the pattern, give false.
     */
    public static boolean compareBetweenTwoDate(String createDate, String now) {
        try {
            DateTimeFormatter sdf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            DateTime createDT = DateTime.parse(createDate, sdf);
            DateTime nowDT = DateTime.parse(now, sdf);
            if (createDT.compareTo(nowDT) > 0)
                return true;
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Adds hour directly to the date's epoch milliseconds and returns true only when that sum is
     * later than the current clock; any exception, such as a null date, gives false.
     */
    public static boolean compareWithCurrentDate(Date date, int hour) {
        boolean isCompare = false;
        try {
            Long nowMillisecond = System.currentTimeMillis();
            Long dateDB = date.getTime() + hour;
            Timber.d("compareWithCurrentDate:" + nowMillisecond);
            Timber.d("compareWithCurrentDate:" + dateDB);
            if (dateDB > nowMillisecond) {
                isCompare = true;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return isCompare;
    }

    /**
     * Sorts the time since date into three states and writes a label to the text view. Up to 3
     * minutes is ONLINE. Up to 59 minutes, then up to 23 whole hours, is RECENT with a minute or
     * hour suffix, and anything older is OFFLINE. For 125 minutes, hours is 2, so the online label
     * is followed by the hour text. A future date gives a negative gap and counts as ONLINE. An
     * unparsable date returns OFFLINE and leaves the view unchanged.
     */
    public static CHAT_STATUS setStatusOnline(Context context, TextView statusTextView, String date) {
        String messLastReadIndex = "";
        Date dateCompare = DateFormatUtil.INSTANCE.convertDateFormat(date);
        if (dateCompare == null) {
            return CHAT_STATUS.OFFLINE;
        }
        long diff = System.currentTimeMillis() - dateCompare.getTime();
        long minute = TimeUnit.MILLISECONDS.toMinutes(diff);
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        // Each label ends with a space to separate it from the minute or hour text appended below.
        final String MEMBER_CHAT_STATUS_ONLINE =
                context.getResources().getString(R.string.member_chat_status_online) + " ";
        final String MEMBER_CHAT_STATUS_OFFLINE =
                context.getResources().getString(R.string.member_chat_status_offline) + " ";
        if (minute <= 3) {
            // Online
            statusTextView.setText(MEMBER_CHAT_STATUS_ONLINE);
            return CHAT_STATUS.ONLINE;
        } else if (minute <= 59) {
            messLastReadIndex = MEMBER_CHAT_STATUS_ONLINE + context
                    .getResources()
                    .getString(R.string.ts_minute, minute);
        } else {
            if (hours <= 23) {
                messLastReadIndex = MEMBER_CHAT_STATUS_ONLINE + context.getResources().getString(R.string.ts_hour, hours);
            } else {
                statusTextView.setText(MEMBER_CHAT_STATUS_OFFLINE);
                return CHAT_STATUS.OFFLINE;
            }
        }
        statusTextView.setText(messLastReadIndex);
        return CHAT_STATUS.RECENT;
    }


    /**
     * Returns the first entry in the source's package list whose id equals the package id,
     * ignoring case. It returns null when no entry matches, the list is null or empty, or the id
     * is empty.
     */
    public static DongGoiProductModel getDonggoiProduct(ProductSearchSourceModel sourceModel, ProductPackageInfoModel mPackageInfoModel) {
        if (mPackageInfoModel == null) {
            return null;
        }
        // Never reassigned, so every path without a match returns null.
        DongGoiProductModel donggoiModel = null;
        if (!(mPackageInfoModel == null || sourceModel.getDonggoi() == null || sourceModel.getDonggoi().size() <= 0 || TextUtils.isEmpty(mPackageInfoModel.getMPackageId()))) {
            for (DongGoiProductModel item : sourceModel.getDonggoi()) {
                if (mPackageInfoModel.getMPackageId().equalsIgnoreCase(item.getId())) {
                    return item;
                }
            }
        }
        return donggoiModel;
    }

    /**
     * The grouping pattern keeps no fraction digits; 1234567.8 rounds half-even to 1,234,568,
     * using the default locale's grouping separator.
     */
    public static String formatDecimal(Double input) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(input);
    }

    /**
     * Returns the first item whose sk starts with "USER_CART", or null. A null list, or a null sk
     * met before a match, ends the search inside the try, so null is returned.
     */
    public static CartItemModel getUserCartInfo(ArrayList<CartItemModel> listCart) {
        CartItemModel cartUser = null;
        try {
            for (CartItemModel itemModel : listCart) {
                if (Objects.requireNonNull(itemModel.getSk()).startsWith("USER_CART")) {
                    cartUser = itemModel;
                    break;
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return cartUser;
    }

    /**
     * Returns the first non-empty note among items whose sk starts with "MEDICAL_REQUEST_", or an
     * empty string when there is none; a null sk throws out to the caller because nothing catches
     * it here.
     */
    public static String getUserNote(ArrayList<CartItemModel> cartItemModelList) {
        for (CartItemModel itemModel : cartItemModelList) {
            if (Objects.requireNonNull(itemModel.getSk()).startsWith("MEDICAL_REQUEST_")) {
                if (!TextUtils.isEmpty(itemModel.getMUserNote())) {
                    return itemModel.getMUserNote();
                }
            }
        }
        return "";
    } public static DongGoiProductModel getDonggoiProduct(ProductSearchSourceModel sourceModel, ProductInCategoryModel mPackageInfoModel) {
        // Overload for category items: the same lookup, but the package id is read from the item's
        // nested data, and a null sourceModel also returns null.
        if (mPackageInfoModel == null) {
            return null;
        }
        DongGoiProductModel donggoiModel = null;
        if (!(mPackageInfoModel == null || sourceModel == null || sourceModel.getDonggoi() == null || sourceModel.getDonggoi().size() <= 0 || TextUtils.isEmpty(mPackageInfoModel.getMData().getMPackageId()))) {
            for (DongGoiProductModel item : sourceModel.getDonggoi()) {
                if (mPackageInfoModel.getMData().getMPackageId().equalsIgnoreCase(item.getId())) {
                    return item;
                }
            }
        }
        return donggoiModel;
    }
    /**
     * Uses the same grouping as formatDecimal, then one space and the unit: 150000 with "kg" gives
     * "150,000 kg" in a locale that groups with commas.
     */
    public static String formatMoney(double price, String unit) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return String.format("%s %s", formatter.format(price), unit);
    }

    /**
     * Drops the seconds only when the text splits into exactly three colon parts: "08:30:15"
     * becomes "08:30", while "08:30" is returned unchanged. A null date throws on split, is
     * logged, and null is returned.
     */
    public static String removeSecond(String date) {
        try {
            String[] arr = date.split(":");
            if (arr.length == 3) {
                date = arr[0] + ":" + arr[1];
            }
        }
        catch (Exception ex) {
            Timber.e(ex);
        }
        return date;
    }

    public static PagedList<ProductSearchModel> convertArrayListToPagedList(List<ProductSearchModel> listData) {
        // The page size is the whole list size, so all items load as one page; an empty list uses
        // page size 1, the smallest PagedList accepts.
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(Math.max(1, listData.size()))
                .build();

        // ListDataSource serves the list; results are posted through UiThreadExecutor, and loads
        // run on the shared AsyncTask thread pool.
        PagedList.Builder<Integer, ProductSearchModel> builder = new PagedList.Builder<>(new ListDataSource(listData), config)
                .setNotifyExecutor(new UiThreadExecutor()).setFetchExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        PagedList<ProductSearchModel> pagedList = builder.build();
        return pagedList;
    }

    /**
     * Builds the object with org.json and reparses its text with Gson to get a JsonElement. The id
     * is added to the subtype text only when it is positive, so subtype "call" with id 42 gives
     * "call, mId=42". A null data or type leaves that key out, because JSONObject.put with null
     * removes the key. Any failure returns null.
     */
    public static JsonElement createStringeeBody(String data, String type, String subType, Long id) {
        JsonElement mStringeeBody = null;
        try {
            JSONObject json = new JSONObject();
            Gson gson = new Gson();
            Timber.d("createBody: STRINGEE_ACTION");
            json.put("mLogValue", data);
            json.put("mType", type);
            if (id != null && id > 0)
                json.put("mSubType", subType + ", mId=" + id);
            else
                json.put("mSubType", subType);
            String stringeeStr = json.toString();
            mStringeeBody = gson.fromJson(stringeeStr, JsonElement.class);
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return mStringeeBody;
    }


    /**
     * Formats today's date in the device zone as eight digits, day, then month, then year, with no
     * separators; any exception returns an empty string.
     */
    public static String getCurrentDate() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            return format.format(new Date());
        } catch (Exception e) {
            Timber.d(e);
            return "";
        }
    }
}
