/*
 * Serializable fence holder. The id key maps to an int array, which toString prints through
 * Arrays.toString.
 */
package app.map.poi.route.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 地理围栏信息
 */
public class GeoFence implements Serializable{
    /**
     * 围栏 id 数组
     */
    @SerializedName("id")
    public int[] id;

    @Override
    public String toString() {
        return "GeoFence{id=" + Arrays.toString(id) + '}';
    }
}
