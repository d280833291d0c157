/*
 * Gson model holding three lists of MGeoPoint, each bound to the JSON key spelled like its field:
 * mien_bac, mien_trung and mien_nam. It has no logic of its own. The getters and setters hand out
 * and replace the list references directly. A key missing from the parsed JSON leaves its list
 * null.
 */
package xyz.valrovik.common.models.polygon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VNAreaModel {

    @SerializedName("mien_bac")
    @Expose
    private List<MGeoPoint> mien_bac;

    @SerializedName("mien_trung")
    @Expose
    private List<MGeoPoint> mien_trung;

    @SerializedName("mien_nam")
    @Expose
    private List<MGeoPoint> mien_nam;

    public List<MGeoPoint> getMien_bac() {
        return mien_bac;
    }

    public void setMien_bac(List<MGeoPoint> mien_bac) {
        this.mien_bac = mien_bac;
    }

    public List<MGeoPoint> getMien_trung() {
        return mien_trung;
    }

    public void setMien_trung(List<MGeoPoint> mien_trung) {
        this.mien_trung = mien_trung;
    }

    public List<MGeoPoint> getMien_nam() {
        return mien_nam;
    }

    public void setMien_nam(List<MGeoPoint> mien_nam) {
        this.mien_nam = mien_nam;
    }
}
