package xyz.valrovik.user.ui.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The answer to one question of the feedback form. Which fields are set depends on mType: grid
 * scores in mBody, a chosen option, a star score, or a review text with images.
 */
public class QuestionBody {
    @SerializedName("mType")
    @Expose
    private String mType;
    /**
     * A primitive, so a question id that is never set is sent as 0.
     */
    @SerializedName("mQuestionId")
    @Expose
    private int mQuestionId;
    @SerializedName("mBody")
    @Expose
    private ArrayList<QuestionBodyItem> mBody;
    /**
     * Boxed, unlike mQuestionId: the choice, score, text and images stay null until their setters
     * run, so each stays unset for the types that don't use it.
     */
    @SerializedName("mChoiceId")
    @Expose
    private Integer mChoiceId;
    @SerializedName("mScore")
    @Expose
    private Integer mScore;
    @SerializedName("mText")
    @Expose
    private String mText;
    @SerializedName("mImages")
    @Expose
    private ArrayList<String> mImages;

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmQuestionId(int mQuestionId) {
        this.mQuestionId = mQuestionId;
    }

    public ArrayList<QuestionBodyItem> getmBody() {
        return mBody;
    }

    public void setmBody(ArrayList<QuestionBodyItem> mBody) {
        this.mBody = mBody;
    }

    public void setmChoiceId(Integer mChoiceId) {
        this.mChoiceId = mChoiceId;
    }

    public void setmScore(Integer mScore) {
        this.mScore = mScore;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }

    public void setmImages(ArrayList<String> mImages) {
        this.mImages = mImages;
    }
}
