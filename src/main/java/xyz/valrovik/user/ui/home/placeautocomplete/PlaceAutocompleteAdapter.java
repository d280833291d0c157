/*
 * Shows place-name predictions in a RecyclerView and fetches them through a Filter. Each filter
 * pass calls getAutocomplete on the filter's worker thread. That method starts an asynchronous
 * Places prediction request and at once returns a new, empty list, which publishResults then makes
 * the adapter's current list. When predictions arrive, the success listener fills that same list
 * and refreshes the rows only if it is still current; success and failure both call hideLoading.
 * Row taps and remove-icon taps go back to the context through PlaceAutoCompleteInterface.
 */
package xyz.valrovik.user.ui.home.placeautocomplete;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

import timber.log.Timber;

import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;

public class PlaceAutocompleteAdapter
        extends RecyclerView.Adapter<PlaceAutocompleteAdapter.PlaceViewHolder>
        implements Filterable {

    private static final String TAG = "PlaceAutocompleteAdapter";
    /**
     * One bold span shared by all queries and passed to the prediction text getters, which apply
     * it to the parts of the text that match the query.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    /**
     * Current results returned by this adapter.
     */
    ArrayList<PlaceAutocomplete> mResultList;
    /**
     * Taken from the context in the constructor; it receives row clicks, remove clicks and the
     * hideLoading calls made when a query ends.
     */
    PlaceAutoCompleteInterface mListener;
    Context mContext;
    private int layout;
    private PlacesClient mGoogleApiClient;
    /**
     * The autocomplete filter used to restrict queries to a specific set of place types.
     */
    private AutocompleteFilter mPlaceFilter;
    /**
     * The bounds used to restrict the request to a given region.
     */
    private LatLngBounds mBounds;
    /**
     * Session token used for every request this adapter builds; getAutocomplete creates one the
     * first time if none was passed in.
     */
    private AutocompleteSessionToken token;

    /**
     * Must be assigned before the first filter pass because getAutocomplete reads the current
     * position from it. If it is null, the resulting exception is caught inside getAutocomplete,
     * which then returns null, so publishResults clears the list.
     */
    public DataManager dataManager;
    /**
     * Initializes with a resource for text rows and autocomplete query bounds.
     * The context must implement {@link PlaceAutoCompleteInterface}.
     */
    public PlaceAutocompleteAdapter(Context context, int resource, PlacesClient googleApiClient,
                                    AutocompleteSessionToken token, LatLngBounds bounds, AutocompleteFilter filter,
                                    ArrayList<PlaceAutocomplete> mResultList) {
        // The result list is stored by reference, so clearList and the prediction callback act on
        // the caller's own list until another list replaces it.
        mContext = context;
        layout = resource;
        mGoogleApiClient = googleApiClient;
        this.token = token;
        mBounds = bounds;
        mPlaceFilter = filter;
        this.mResultList = mResultList;
        // The cast throws ClassCastException at construction when the context does not implement
        // PlaceAutoCompleteInterface.
        this.mListener = ((PlaceAutoCompleteInterface) context);
    }



    /**
     * Empties the current list in place, whether it came from the constructor, changeDataset or a
     * query. It does not notify the view, so callers must call notifyDataSetChanged afterwards, as
     * publishResults does.
     */
    public void clearList() {
        if (mResultList != null && mResultList.size() > 0) {
            mResultList.clear();
        }
    }

    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on every call; Filter runs performFiltering on a worker thread and
        // publishResults on the main thread.
        final Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Skip the autocomplete query if no constraints are given.
                if (constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    ArrayList<PlaceAutocomplete> resultList = getAutocomplete(constraint.toString());
                    // A null list means the request could not be started; results then keeps count
                    // 0 and null values, and publishResults takes the clearing branch.
                    if (resultList != null) {
                        results.values = resultList;
                        results.count = resultList.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list returned for a freshly started query is usually still empty; it becomes
                // the current list here. Rows are refreshed later by the success callback.
                if (results != null && results.values != null) {
                    // Example: typing "Ben" makes a new empty list L the current list and the rows
                    // go blank. Later, the success listener adds predictions to L and notifies,
                    // because L is still current.
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    // Reached for a null constraint and for a query that failed to start; both
                    // leave an empty list on screen.
                    clearList();
                    notifyDataSetChanged();
                }
            }
        };
        return filter;
    }

    /**
     * Starts an asynchronous place autocomplete query; the returned list is filled when predictions arrive.
     *
     * @param constraint the search query
     * @return the list that receives the predictions, or null if the query could not be started
     */
    private ArrayList<PlaceAutocomplete> getAutocomplete(String constraint) {
        // With no client, control falls through to the error log below and the method returns
        // null.
        if (mGoogleApiClient != null) {
            Timber.i(("Starting autocomplete query for: " + constraint));
            try {
                FindAutocompletePredictionsRequest request;
                // The token is created once and then kept in the field, so later queries share the
                // same session.
                if (token == null) {
                    token = AutocompleteSessionToken.newInstance();
                }
                // The origin is set only when both coordinates are non-zero; for example, a
                // position of (0.0, 106.7) builds the request without an origin. The service uses
                // the origin as the reference point for distances.
                if (dataManager.getCurrentLatLng() != null && dataManager.getCurrentLatLng().latitude != 0 && dataManager.getCurrentLatLng().longitude != 0) {
                    request = FindAutocompletePredictionsRequest.builder()
                            .setOrigin(new LatLng(dataManager.getCurrentLatLng().latitude, dataManager.getCurrentLatLng().longitude))
                            .setCountry("vn")
                            .setSessionToken(token)
                            .setQuery(constraint.toString())
                            .build();
                } else {
                    // The same request without an origin. Both variants restrict predictions to
                    // the country code "vn" and carry the shared session token.
                    request = FindAutocompletePredictionsRequest.builder()
                            .setCountry("vn")
                            .setSessionToken(token)
                            .setQuery(constraint)
                            .build();
                }

                // A fresh list for this query, captured by the listener below; predictions are
                // added to this list, not to whatever mResultList holds at that time.
                final ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();
                mGoogleApiClient.findAutocompletePredictions(request).addOnSuccessListener(response -> {
                    // Appends to the list created for this query. If changeDataset or another
                    // query has replaced mResultList by then, the rows are not refreshed.
                    for (AutocompletePrediction item : response.getAutocompletePredictions()) {
                        resultList.add(new PlaceAutocomplete(item.getPlaceId(),
                                item.getPrimaryText(STYLE_BOLD),
                                item.getFullText(STYLE_BOLD)));
                        Timber.d(item.toString());
                    }
                    if (mListener != null) {
                        mListener.hideLoading();

                    }
                    // Identity check: if a later query's list or a changeDataset list has become
                    // current, this older list is still filled but the rows are not refreshed, so
                    // stale predictions never replace newer ones on screen.
                    if (resultList == mResultList) {
                        notifyDataSetChanged();
                    }
                }).addOnFailureListener(error -> {
                    // Only ApiException messages are logged, but every failure still calls
                    // hideLoading so the loading indicator is dismissed.
                    if (error instanceof ApiException) {
                        Timber.e(((ApiException) error).getMessage());
                    }
                    if (mListener != null) {
                        mListener.hideLoading();
                    }
                });

                // Returned before any prediction arrives, so it is normally empty at this point.
                return resultList;
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }

        // Reached when the client is null, or when building or sending the request threw and the
        // exception was caught above.
        Timber.e("Google API client is not connected for autocomplete query.");
        return null;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated from the layout resource given to the constructor, with attachToRoot false
        // because RecyclerView attaches the row itself.
        View convertView = layoutInflater.inflate(layout, viewGroup, false);
        PlaceViewHolder mPredictionHolder = new PlaceViewHolder(convertView);
        return mPredictionHolder;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder mPredictionHolder, final int i) {
        // Guard for an empty list. getItemCount already reports zero rows in that case, so a bind
        // normally has an item at position i.
        if (!mResultList.isEmpty()) {
            // For predictions, subAddress holds the full text with the matched parts in bold.
            mPredictionHolder.mAddress.setText(mResultList.get(i).getSubAddress());

            // Predictions built by getAutocomplete take their id from the API. An entry with a
            // null or empty id shows the remove icon instead of the place icon.
            if (!TextUtils.isEmpty(mResultList.get(i).placeId)) {
                mPredictionHolder.imageRemove.setVisibility(View.GONE);
                mPredictionHolder.image.setVisibility(View.VISIBLE);
            } else {
                mPredictionHolder.imageRemove.setVisibility(View.VISIBLE);
                mPredictionHolder.image.setVisibility(View.GONE);
            }

            // Both listeners capture the position as it was when the row was bound and pass it to
            // the context; the click listener also passes the whole current list so the context
            // can read the item.
            mPredictionHolder.mParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPlaceClick(mResultList, i);
                }
            });

            mPredictionHolder.imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPlaceDeleteClick(i);
                }
            });
        }

    }

    /**
     * A null list counts as zero rows, so the adapter can be shown before any list is set.
     */
    @Override
    public int getItemCount() {
        if (mResultList != null)
            return mResultList.size();
        else
            return 0;
    }

    /**
     * No bounds check; a position outside the current list throws IndexOutOfBoundsException.
     */
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    /**
     * Replaces the current list by reference. Any query still in flight then holds a list that is
     * no longer current, so its callback will not refresh the rows.
     */
    public void changeDataset(ArrayList<PlaceAutocomplete> list) {
        mResultList = list;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the context passed to the constructor. This adapter calls onPlaceClick,
     * onPlaceDeleteClick and hideLoading.
     */
    public interface PlaceAutoCompleteInterface {
        void onPlaceClick(ArrayList<PlaceAutocomplete> mResultList, int position);

        void onPlaceDeleteClick(int position);

        void showLoading();

        void hideLoading();
    }

    /**
     * One row item. For predictions, description holds the bolded primary text and subAddress the
     * bolded full text.
     */
    public static class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;
        public CharSequence subAddress;

        public PlaceAutocomplete(CharSequence placeId, CharSequence description, CharSequence subAddress) {
            this.placeId = placeId;
            this.description = description;
            this.subAddress = subAddress;
        }

        public CharSequence getPlaceId() {
            return placeId;
        }

        public void setPlaceId(CharSequence placeId) {
            this.placeId = placeId;
        }

        public CharSequence getDescription() {
            return description;
        }

        public void setDescription(CharSequence description) {
            this.description = description;
        }

        public CharSequence getSubAddress() {
            return subAddress;
        }

        public void setSubAddress(CharSequence subAddress) {
            this.subAddress = subAddress;
        }
    }

    /**
     * Looks up the row views by id in the inflated layout. The layout must contain predictedRow,
     * address, image and imageRemove, otherwise these fields are null and onBindViewHolder fails
     * on them.
     */
    class PlaceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mParentLayout;
        TextView mAddress;
        ImageView image, imageRemove;

        PlaceViewHolder(View itemView) {
            super(itemView);
            mParentLayout = itemView.findViewById(R.id.predictedRow);
            mAddress = itemView.findViewById(R.id.address);
            image = itemView.findViewById(R.id.image);
            imageRemove = itemView.findViewById(R.id.imageRemove);
        }
    }
}
