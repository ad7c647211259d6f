/*
 * Gson-mapped record with integer flags open and bill_ability, plus an entry name and a message;
 * ProjectInfo nests it under fast_car.
 */
package app.address.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FastCar implements Serializable {
    @SerializedName("open")
    public int open;
    @SerializedName("bill_ability")
    public int billAbility;
    @SerializedName("enter_name")
    public String enterName;

    @SerializedName("msg")
    public String msg;

    @Override
    public String toString() {
        return "FastCar{" +
                "open=" + open +
                ", billAbility=" + billAbility +
                ", enterName='" + enterName + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
