// Stand-in for the Places SDK (com.google.android.libraries.places): the only served versions
// (6.x, 2025) need Kotlin 2, Compose and newer AndroidX, lack widget.Autocomplete and
// Builder.setCountry(String), and Google's places service can't be reached. The client answers
// from the places known to this process: none unless a run or test adds them with addPlace.
// A query matches a place's name or address, ignoring case and accents; tasks complete at once.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Places {
    private static final Map<String, Place> places = new LinkedHashMap<>();

    /** Makes a place known to the places service of this process. */
    public static synchronized void addPlace(Place place) {
        places.put(place.getId(), place);
    }

    /**
     * Works without Places.initialize, unlike the real SDK, whose createClient throws
     * IllegalStateException until it is called.
     */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                String query = request.getQuery() == null ? "" : request.getQuery();
                List<AutocompletePrediction> predictions = new ArrayList<>();
                synchronized (Places.class) {
                    for (Place place : places.values()) {
                        if (query.trim().isEmpty() || !place.matches(query)) continue;
                        String full = place.getAddress() == null ? place.getName() : place.getName() + ", " + place.getAddress();
                        predictions.add(new AutocompletePrediction(place.getId(), place.getName(), full, query.trim()));
                    }
                }
                return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                Place place;
                synchronized (Places.class) {
                    place = places.get(request.getPlaceId());
                }
                if (place == null) {
                    return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Place not found: " + request.getPlaceId())));
                }
                return Tasks.forResult(new FetchPlaceResponse(place.withFields(request.getPlaceFields())));
            }
        };
    }
}
