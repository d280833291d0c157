package xyz.valrovik.user.ui.history.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one page of the user's order history.
 */
public class OrderHistoryList {
    @SerializedName("data")
    @Expose
    private ArrayList<HistoryData> data;

    /**
     * Null when the response has no "data" field, since Gson leaves the field unset.
     */
    public ArrayList<HistoryData> getData() {
        return data;
    }
}
