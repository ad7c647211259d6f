/*
 * Gson-mapped status with errno, errmsg and a delete flag; unlike its sibling classes, it is not
 * Serializable.
 */
package app.address.model.dto;

import com.google.gson.annotations.SerializedName;

public class ResultStatus {
    @SerializedName("errno")
    public int errorNumber;
    @SerializedName("errmsg")
    public String errorMessage;
    @SerializedName("delete")
    public int deleteFlag;
}
