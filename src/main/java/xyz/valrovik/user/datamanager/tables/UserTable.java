/*
 * Holds the SQL for a table of recently used places and converts between PlaceAutocomplete objects
 * and its rows, with UserDbAdapter doing the queries and writes. insertPlace writes a place only
 * when its id is not already stored and stamps the row with the current time. getPlace reads every
 * row, asks the adapter to delete one address when more than five exist, and turns the rows into a
 * list.
 */
package xyz.valrovik.user.datamanager.tables;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import xyz.valrovik.user.datamanager.UserDbAdapter;
import xyz.valrovik.user.ui.home.placeautocomplete.PlaceAutocompleteAdapter.PlaceAutocomplete;

/**
 * <p/>
 * Table that contains the user's recently used addresses.
 */
public class UserTable {

    public final static String USER_TABLE_NAME = "USER";

    public static String COLUMN_ID = "id";
    public static String COLUMN_TIME_STAMP = "time_stamp";

    public final static String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_SUB_ADDRESS = "sub_address";

    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS"
            + " " + USER_TABLE_NAME
            + "("
            + COLUMN_ID + " " + "LONG PRIMARY KEY" + ", "
            + COLUMN_DESCRIPTION + " " + "TEXT" + ", "
            + COLUMN_SUB_ADDRESS + " " + "TEXT" + ", "
            + COLUMN_TIME_STAMP + " " + "LONG"
            + ")";

    public static final String SQL_DROP = "DROP TABLE IF EXISTS" + " " + USER_TABLE_NAME;

    private static boolean isPlaceExist(String placeId) {
        Cursor cursor = UserDbAdapter.getAddress(placeId);
        // Any matching row counts as existing; the cursor is closed before returning.
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public static long insertPlace(PlaceAutocomplete place) {
        if (isPlaceExist(String.valueOf(place.getPlaceId()))) {
            // -1 marks a duplicate; no row is written and the stored time stamp is not refreshed.
            return -1;
        }
        ContentValues values = getPlaceContentValues(place);
        return UserDbAdapter.saveAddress(values);
    }

    private static ContentValues getPlaceContentValues(PlaceAutocomplete place) {
        ContentValues cv = new ContentValues();
        // String.valueOf stores a null field as the text "null" rather than SQL NULL.
        cv.put(COLUMN_ID, String.valueOf(place.getPlaceId()));
        cv.put(COLUMN_DESCRIPTION, String.valueOf(place.getDescription()));
        cv.put(COLUMN_SUB_ADDRESS, String.valueOf(place.getSubAddress()));
        cv.put(COLUMN_TIME_STAMP, System.currentTimeMillis());
        return cv;
    }

    public static ArrayList<PlaceAutocomplete> getPlace() {
        Cursor cursor = UserDbAdapter.getAllAddress();
        // trim the stored history once it grows past five entries
        if (cursor.getCount() > 5) {
            UserDbAdapter.deleteFirstAddress();
        }
        return getPlaceFromQuery(cursor);
    }

    private static ArrayList<PlaceAutocomplete> getPlaceFromQuery(Cursor cursor) {
        ArrayList<PlaceAutocomplete> places = new ArrayList<>();
        if (cursor.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext visits every row exactly once.
            while (cursor.moveToNext()) {
                places.add(getPlaceFromCursor(cursor));
            }
        }
        // Only index 5 is removed. With six rows the list drops its sixth entry and returns five;
        // with seven rows it returns six.
        if (cursor.getCount() > 5) {
            places.remove(5);
        }
        // The cursor passed in is closed here, so callers must not read it afterwards.
        cursor.close();
        return places;
    }

    private static PlaceAutocomplete getPlaceFromCursor(Cursor cursor) {
        // Columns are looked up by name, so the query must select all three columns.
        String placeManagerId = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
        String placeName = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
        String placeAddress = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_ADDRESS));
        return new PlaceAutocomplete(placeManagerId, placeName, placeAddress);
    }
}
