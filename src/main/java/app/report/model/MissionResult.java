/*
 * Serializable Gson result of a mission call: toast text, search id, and a mission-specific error
 * code and message.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MissionResult implements Serializable{
    @SerializedName("toast")
    public String toastString;
    @SerializedName("search_id")
    public String searchid;
    @SerializedName("mission_errno")
    public int missionErrno;
    @SerializedName("mission_errormsg")
    public String missionErrormsg;
}
