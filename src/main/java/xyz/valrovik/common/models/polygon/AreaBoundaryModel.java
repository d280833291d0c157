/*
 * Gson model that binds the JSON object under the key "VN" to a VNAreaModel, which is read and
 * replaced through a plain getter and setter.
 */
package xyz.valrovik.common.models.polygon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * countries
 */

public class AreaBoundaryModel {

    @SerializedName("VN")
    @Expose
    private VNAreaModel vnAreaModel;

    public VNAreaModel getVnAreaModel() {
        return vnAreaModel;
    }

    public void setVnAreaModel(VNAreaModel vnAreaModel) {
        this.vnAreaModel = vnAreaModel;
    }

}
