/*
 * Gson-mapped list of fence ids read from the id key.
 */
package app.address.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class GeoFence implements Serializable {

    @SerializedName("id")
    public int[] id;

    @Override
    public String toString() {
        return "GeoFence{" +
                "id=" + Arrays.toString(id) +
                '}';
    }
}
