/*
 * Gson model for favorite-address responses; showCommonAddresses in the list presenter uses
 * commonAddresses, filled from the addrlist key, only when errno is 0 and the list is non-empty.
 */
package address.rpc.model;

import app.address.model.dto.CommonAddress;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 远程接口封装
 */
public class CommonAddressResponse implements Serializable {

    // 错误码，0为正常
    @SerializedName("errno")
    public int errno;

    @SerializedName("addrlist")
    public ArrayList<CommonAddress> commonAddresses;

    // 语言
    @SerializedName("lang")
    public String language;

    @Override
    public String toString() {
        return "RpcCommonAddress{" +
                "errno=" + errno +
                ", result=" + commonAddresses +
                "，language=" + language +
                '}';
    }
}
