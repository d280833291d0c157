package xyz.valrovik.common.models.amazons3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A presigned upload URL and the URL the file can be read at once uploaded.
 */
public class PreSignedUrlResponse {

    /**
     * The URL the file is sent to.
     */
    @SerializedName("preSignedUrl")
    @Expose
    private String preSignedUrl;

    /**
     * The URL the file is read at, once it is stored.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getPreSignedUrl() {
        return preSignedUrl;
    }

    public String getUrl() {
        return url;
    }
}
