package xyz.valrovik.user.ui.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The score given to one row of a rating grid.
 */
public class QuestionBodyItem {
    /**
     * A primitive, so a row that is never set is sent as 0; mScore stays null until a score is
     * given.
     */
    @SerializedName("mRatingGridItemId")
    @Expose
    private int mRatingGridItemId;
    @SerializedName("mScore")
    @Expose
    private Integer mScore;

    public void setmRatingGridItemId(int mRatingGridItemId) {
        this.mRatingGridItemId = mRatingGridItemId;
    }

    public void setmScore(Integer mScore) {
        this.mScore = mScore;
    }
}
