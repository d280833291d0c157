/*
 * Holds the JSON request body that carries a list of ImageList entries plus an optional chat
 * channel and group ID. It is filled in through the constructor or the chained with* setters.
 * Blank IDs stay null, so a serializer that skips nulls, as Gson does by default, leaves those
 * keys out.
 */
package xyz.valrovik.common.models.amazons3;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PreSignedUrlBody {
    @SerializedName("imageList")
    @Expose
    private List<ImageList> imageList = new ArrayList<>();

    @SerializedName("chatChannel")
    @Expose
    private String channelID;

    @SerializedName("groupID")
    @Expose
    private String groupID;

    public PreSignedUrlBody(String channelID, String groupID, List<ImageList> imageList) {
        this.imageList = imageList;

        // An empty or null ID is skipped, so the field stays null instead of holding an empty
        // string; withChatChannel assigns with no such check.
        if (!TextUtils.isEmpty(channelID)) {
            this.channelID = channelID;
        }

        if (!TextUtils.isEmpty(groupID)) {
            this.groupID = groupID;
        }
    }

    public List<ImageList> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageList> imageList) {
        this.imageList = imageList;
    }

    public PreSignedUrlBody withImageList(List<ImageList> imageList) {
        this.imageList = imageList;
        return this;
    }

    public PreSignedUrlBody withChatChannel(String channelID) {
        this.channelID = channelID;
        return this;
    }
}
