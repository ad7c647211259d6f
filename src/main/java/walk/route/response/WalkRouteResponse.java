/*
 * Top-level Gson shape of the walking-route reply: an error number, the language, a search id, the
 * request time and the list of walk lines under "result". The requester's success path reads only
 * the walk line list; the other fields appear only in toString.
 */
package walk.route.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WalkRouteResponse implements Serializable {
    @SerializedName("errno")
    public int errno; 

    @SerializedName("lang")
    public String lang;

    @SerializedName("search_id")
    public String searchId; 

    @SerializedName("request_time")
    public int requestTime;

    @SerializedName("result")
    public ArrayList<WalkLine> walkLineList;
    
    public ArrayList<WalkLine> getWalkLineList() {
        return walkLineList;
    }

    @Override
    public String toString() {
        return "DidiWalkLineResult{" +
                "errno=" + errno +
                ", lang='" + lang + '\'' +
                ", searchId='" + searchId + '\'' +
                ", requestTime=" + requestTime +
                ", result=" + walkLineList +
                '}';
    }
}
