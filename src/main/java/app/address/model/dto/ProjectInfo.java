/*
 * Groups the FastCar and TopicCar objects that Gson reads from the fast_car and topic_car keys;
 * either stays null when its key is absent.
 */
package app.address.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectInfo implements Serializable {
    @SerializedName("fast_car")
    public FastCar fastCar;

    @SerializedName("topic_car")
    public TopicCar topicCar;

    @Override
    public String toString() {
        return "ProjectInfo{" +
                "fastCar=" + fastCar +
                ", topicCar=" + topicCar +
                '}';
    }
}
