package xyz.valrovik.user.ui.comingorder.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of one page of the orders still waiting for delivery.
 */
public class ComingOrderList implements Serializable {
    @Expose
    @SerializedName("data")
    private ArrayList<ComingOrderInfo> data;

    /**
     * Null when the JSON has no "data" field, since Gson leaves missing fields unset.
     */
    public ArrayList<ComingOrderInfo> getData() {
        return data;
    }
}
