/*
 * Gson-mapped tip holding an is_out flag as an int and a title text.
 */
package app.address.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DragTip implements Serializable {
    @SerializedName("is_out")
    public int isOut;

    @SerializedName("title")
    public String title;

    @Override
    public String toString() {
        return "DragTip{" +
                "isOut=" + isOut +
                ", title='" + title + '\'' +
                '}';
    }
}
