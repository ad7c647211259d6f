/*
 * Gson model for recommendation responses; the addrlist key fills result, and getResult stamps
 * every non-null item with this response's search id and language before returning the list
 * itself.
 */
package address.rpc.model;

import app.address.model.dto.AddressInfo;
import e.u.a.view.ListUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐地址列表
 */
public class RecommendAddressResponse implements Serializable {

    // 错误码，0为正常
    @SerializedName("errno")
    public int errno;

    // 搜索的id
    @SerializedName("searchid")
    public String searchId;

    // 搜索结果列表
    @SerializedName("addrlist")
    public ArrayList<AddressInfo> result;

    // 语言
    @SerializedName("lang")
    public String language;

    /**
     * Works the same way as in AddressSearchResponse: null or empty lists are skipped, and every
     * call rewrites both values.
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
     * The list presenter reads recommendations through this getter, so the items it caches already
     * carry the search id and language.
     */
    public ArrayList<AddressInfo> getResult() {
        applySearchInfo(result, searchId, language);
        return result;
    }

    @Override
    public String toString() {
        return "RpcRecommendAddress{" +
                "errno=" + errno +
                ", searchId='" + searchId + '\'' +
                ", language='" + language + '\'' +
                ", result=" + result +
                '}';
    }
}
