/*
 * Gson-mapped overlap flag together with a title.
 */
package app.address.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OverLap implements Serializable {
    @SerializedName("is_overlap")
    public int isOverLap;

    @SerializedName("title")
    public String title;

    /**
     * Only the value 1 counts as overlapping; 0, 2 or any other value returns false.
     */
    public boolean isOverLap() {
        return this.isOverLap == 1;
    }

    @Override
    public String toString() {
        return "OverLap{" +
                "isOverLap=" + isOverLap +
                ", title='" + title + '\'' +
                '}';
    }
}
