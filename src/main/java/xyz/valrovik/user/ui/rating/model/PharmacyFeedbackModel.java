package xyz.valrovik.user.ui.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a pharmacy's feedback grid: the rated criterion and its average score.
 */
public class PharmacyFeedbackModel {
    @SerializedName("mTitle")
    @Expose
    private String mTitle;
    @SerializedName("mAvgRating")
    @Expose
    private Double mAvgRating;

    public String getmTitle() {
        return mTitle;
    }

    /**
     * Null when the server sent no average; the rating page then leaves that row's stars and value
     * text unset.
     */
    public Double getmAvgRating() {
        return mAvgRating;
    }
}
