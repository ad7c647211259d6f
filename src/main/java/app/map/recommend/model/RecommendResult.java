/*
 * Holds the response body for an address-recommendation call, with fields mapped from JSON keys by
 * Gson annotations. Reading the address list through its getter first stamps the response's search
 * id onto each entry.
 */
package app.map.recommend.model;

import com.google.gson.annotations.SerializedName;

import net.welrolor.NetResponse;

import app.address.model.dto.AddressInfo;
import e.u.a.view.ListUtils;

import java.util.ArrayList;

/**
 * 模型层返回的数据
 */
public class RecommendResult extends NetResponse {
    public static  int SOURCE_PASSENGER = 1;
    public static  int SOURCE_DRIVER    = 2;
    /**
     * It is static, so one value is shared by all instances.
     */
    public static int REQUEST_SEQ;
    @SerializedName("pushtop")
    public int pushtop;
    @SerializedName("searchid")
    public String searchId;//请求id
    @SerializedName("requesttime")
    public String requestTime;
    @SerializedName("lang")
    public String language;
    @SerializedName("addrlist")
    public ArrayList<AddressInfo> addressList;

    /**
     * Overwrites searchId on each non-null entry and skips null entries. Nothing changes when
     * ListUtils reports the list empty.
     */
    private void applySearchId(ArrayList<AddressInfo> addressList, String searchId) {
        if (!ListUtils.isEmpty(addressList)) {
            for (AddressInfo addressInfo : addressList) {
                if (addressInfo != null) {
                    addressInfo.searchId = searchId;
                }
            }
        }
    }

    /**
     * Changes and returns the field's own list, so each call reapplies the current searchId.
     * Reading addressList directly skips the stamping.
     */
    public ArrayList<AddressInfo> getAddressList() {
        applySearchId(addressList, searchId);
        return addressList;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RecommendResult{");
        sb.append("pushtop=").append(pushtop);
        sb.append(", searchId='").append(searchId).append('\'');
        sb.append(", requestTime='").append(requestTime).append('\'');
        sb.append(", language='").append(language).append('\'');
        // The list is rendered by its own toString, so each entry's text comes from
        // AddressInfo.toString.
        sb.append(", addressList=").append(addressList);
        sb.append('}');
        return sb.toString();
    }
}
