package xyz.valrovik.user.ui.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the POST that sends the user's answers to a pharmacy's feedback form.
 */
public class RatingPharmacyBody {
    /**
     * Both ids are boxed and stay null until their setters are called.
     */
    @SerializedName("mFeedbackFormId")
    @Expose
    private Integer mFeedbackFormId;
    @SerializedName("mMedicalRequestId")
    @Expose
    private Long mMedicalRequestId;
    @SerializedName("mQuestions")
    @Expose
    private ArrayList<QuestionBody> mQuestions;

    public void setmFeedbackFormId(Integer mFeedbackFormId) {
        this.mFeedbackFormId = mFeedbackFormId;
    }

    public void setmMedicalRequestId(Long mMedicalRequestId) {
        this.mMedicalRequestId = mMedicalRequestId;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes what is posted.
     */
    public ArrayList<QuestionBody> getmQuestions() {
        return mQuestions;
    }

    public void setmQuestions(ArrayList<QuestionBody> mQuestions) {
        this.mQuestions = mQuestions;
    }
}
