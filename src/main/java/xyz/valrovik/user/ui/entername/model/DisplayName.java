package xyz.valrovik.user.ui.entername.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the PUT that sets the user's display name.
 */
public class DisplayName {
    @SerializedName("mDisplayName")
    @Expose
    private String mDisplayName;

    public DisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public String getmDisplayName() {
        return mDisplayName;
    }
}
