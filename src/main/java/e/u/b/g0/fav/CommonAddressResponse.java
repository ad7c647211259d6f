/*
 * Gson-mapped reply to the favourites fetch. The saved address list arrives under addrlist along
 * with a language code, and toString adds the inherited errno for logging.
 */
package e.u.b.g0.fav;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.HttpResultBase;

import java.util.ArrayList;

public class CommonAddressResponse extends HttpResultBase {
    @SerializedName("addrlist")
    public ArrayList<CommonAddress> commonAddresses;

    @SerializedName("lang")
    public String language;

    public String toString() {
        return "{errno=" + errno + ", result=" + commonAddresses + "，language=" + language + "}";
    }
}
