package xyz.valrovik.common.models.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed request: {"error": {"statusCode", "code", "message", "details"}}, plus
 * the status code and message the chat API gives at the top level.
 */
public class ApiError {

    @SerializedName("error")
    @Expose
    private DetailError detailError;
    /**
     * These are top-level keys, set by the chat API. Other services nest their error under
     * "error".
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is an Integer and may be null. The chat manager overwrites it with the HTTP status.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    public DetailError getDetailError() {
        return detailError;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Here "code" is a String, while the top-level code is an Integer.
     */
    public static class DetailError {

        /**
         * The status as given in the body. It can differ from the HTTP status.
         */
        @SerializedName("statusCode")
        @Expose
        private Integer statusCode;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("details")
        @Expose
        private Details details;

        public Integer getStatusCode() {
            return statusCode;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Details getDetails() {
            return details;
        }
    }
}
