/*
 * Gson-mapped holder of a single open flag, which ProjectInfo nests under topic_car.
 */
package app.address.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicCar implements Serializable {
    @SerializedName("open")
    public int open;

    @Override
    public String toString() {
        return "TopicCar{" +
                "open=" + open +
                '}';
    }
}
