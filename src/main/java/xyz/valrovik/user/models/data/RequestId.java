/*
 * Gson-serializable wrapper for one request id, written under the JSON key mReqId; the Integer may
 * be null.
 */
package xyz.valrovik.user.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestId implements Serializable {
  @SerializedName("mReqId")
  @Expose
  private Integer mReqId;

  public RequestId(Integer mReqId) {
    this.mReqId = mReqId;
  }

  public Integer getmReqId() {
    return mReqId;
  }

  public void setmReqId(Integer mReqId) {
    this.mReqId = mReqId;
  }
}
