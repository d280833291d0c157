/*
 * Gson-serializable payload for cancelling a request: a request id, a reason id, a reason text and
 * a status string, each with a getter and setter.
 */
package xyz.valrovik.user.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelRequest implements Serializable {
  /**
   * The serialized names keep the m prefix, so the JSON keys are mReqId, mReasonId, mReasonText
   * and mRequestStatus.
   */
  @SerializedName("mReqId")
  @Expose
  private Integer mReqId;
  /**
   * A primitive long, so an unset reason reads as 0 where the Integer request id would be null.
   */
  @SerializedName("mReasonId")
  @Expose
  private long mReasonId;
  @SerializedName("mReasonText")
  @Expose
  private String mReasonText;
  @SerializedName("mRequestStatus")
  @Expose
  private String mRequestStatus;

  public Integer getmReqId() {
    return mReqId;
  }

  public void setmReqId(Integer mReqId) {
    this.mReqId = mReqId;
  }

  public long getmReasonId() {
    return mReasonId;
  }

  public void setmReasonId(long mReasonId) {
    this.mReasonId = mReasonId;
  }

  public String getmReasonText() {
    return mReasonText;
  }

  public void setmReasonText(String mReasonText) {
    this.mReasonText = mReasonText;
  }

  public String getmRequestStatus() {
    return mRequestStatus;
  }

  public void setmRequestStatus(String mRequestStatus) {
    this.mRequestStatus = mRequestStatus;
  }
}
