/*
 * One page of discount entries from a list response: totalRows, offset and limit describe the
 * page, and the JSON "data" array is parsed into DiscountInfo objects.
 */
package xyz.valrovik.user.ui.discount.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiscountList {

    @SerializedName("totalRows")
    @Expose
    private long totalRows;
    @SerializedName("offset")
    @Expose
    private long offset;
    @SerializedName("limit")
    @Expose
    private long limit;
    /**
     * Mapped from the key "data". It stays null, not empty, when the key is missing, so callers
     * must null-check it.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<DiscountInfo> discountInfoList = null;

    public long getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(long totalRows) {
        this.totalRows = totalRows;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it appear in this object.
     */
    public ArrayList<DiscountInfo> getDiscountInfoList() {
        return discountInfoList;
    }

    public void setDiscountInfoList(ArrayList<DiscountInfo> discountInfoList) {
        this.discountInfoList = discountInfoList;
    }
}
