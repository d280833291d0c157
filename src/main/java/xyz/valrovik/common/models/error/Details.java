package xyz.valrovik.common.models.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Title and message of an error to show the user, with what the server adds to them.
 */
public class Details {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Filled only from JSON, and null when the server sends none.
     */
    @SerializedName("moreInfo")
    @Expose
    private List<MoreInfo> moreInfo;

    public Details() {
    }

    /**
     * For building an error shown to the user without a server answer. moreInfo stays null.
     */
    public Details(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MoreInfo> getMoreInfo() {
        return moreInfo;
    }
}
