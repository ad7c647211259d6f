/*
 * Gson model for search and reverse-geocode responses, holding the main result list plus sub-POI
 * and cross lists. Each list getter stamps every non-null item with this response's search id and
 * language before returning it, so items carry that context after they leave the response.
 */
package address.rpc.model;

import app.address.model.dto.AddressInfo;
import e.u.a.view.ListUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索地址的返回结果
 */
public class AddressSearchResponse implements Serializable {

    // 错误码，0为成功
    @SerializedName("errno")
    public int errno;

    // 所在城市的id
    @SerializedName("cityid")
    public int cityid;

    // 所在城市
    @SerializedName("city")
    public String cityName;

    // 搜索的id
    @SerializedName("searchid")
    public String searchId;

    // 搜索结果列表
    @SerializedName("result")
    public ArrayList<AddressInfo> result;

    @SerializedName("subpoilist")
    public ArrayList<AddressInfo> subPoiList;

    @SerializedName("crosslist")
    public ArrayList<AddressInfo> crossList;

    // 语言
    @SerializedName("lang")
    public String language;

    /**
     * Null or empty lists are skipped. It runs on every getter call, so repeated calls write the
     * same two values again.
     */
    private void applySearchInfo(ArrayList<AddressInfo> addressInfos, String searchId, String lang){
        if (ListUtils.isEmpty(addressInfos)) {
            return;
        }
        for (AddressInfo info : addressInfos) {
            if (info != null) {
                info.searchId = searchId;
                info.language = lang;
            }
        }
    }

    /**
     * Returns the field itself, not a copy, and it may be null.
     */
    public ArrayList<AddressInfo> getCrossList() {
        applySearchInfo(crossList, searchId, language);
        return crossList;
    }

    public ArrayList<AddressInfo> getResult() {
        applySearchInfo(result, searchId, language);
        return result;
    }

    public ArrayList<AddressInfo> getSubPoiList() {
        applySearchInfo(subPoiList, searchId, language);
        return subPoiList;
    }

    @Override
    public String toString() {
        // The text is labelled RpcAddress, not with the class name.
        return "RpcAddress{" +
                "errno=" + errno +
                ", cityid=" + cityid +
                ", cityName='" + cityName + '\'' +
                ", searchId='" + searchId + '\'' +
                ", result=" + result +
                ", subPoiList=" + subPoiList +
                ", crossList=" + crossList +
                ", language='" + language + '\'' +
                '}';
    }
}
