/*
 * Callback for a tap on a saved address, receiving the whole list and the tapped position.
 */
package xyz.valrovik.user.ui.home.placeautocomplete;

import java.util.ArrayList;

public interface SavedPlaceListener {
    void onSavedPlaceClick(ArrayList<SavedAddress> finalResultList, int position);
}
