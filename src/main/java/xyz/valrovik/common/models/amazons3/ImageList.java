package xyz.valrovik.common.models.amazons3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image to get an upload URL for: its owner and its file format.
 */
public class ImageList {

    /**
     * Serialized as "userId" and "format" in the presigned URL request.
     */
    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("format")
    @Expose
    private String format;

    /**
     * Both values are sent as given, null included.
     */
    public ImageList(String userId, String format) {
        this.userId = userId;
        this.format = format;
    }
}
