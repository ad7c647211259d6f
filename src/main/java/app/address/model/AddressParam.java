/*
 * Holds the settings that callers pass to the address module: business line id, map type, account
 * fields, the current and target addresses, and flags that shape the picker screen. It is
 * Serializable, and its extra key is named in EXTRA_ADDRESS_PARAM. addressType holds one of the
 * TYPE_ constants. getTypeLabel turns that type into a string resource, and getAddressTypeCode
 * turns it into a CODE_ result code.
 */
package app.address.model;

import android.content.Context;
import android.content.res.Resources;

import com.didi.sdk.address.R;

import address.city.model.CityInfo;
import app.address.model.dto.AddressInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressParam implements Serializable, Cloneable {
    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";

    //业务线id
    public int productid;
    public String accKey;
    /**
     * 控制界面是否可以切换城市，默认可以
     */
    public boolean canSelectCity = true;
    /**
     * 地图平台名称
     */
    public String sdkMapType;
    /**
     * 地图类型
     */
    public String mapType;
    /**
     * 当前拖拽项
     */
    public AddressInfo currentAddress;
    public AddressInfo targetAddress;

    public String queryMessage;
    public String token;
    public String uid;
    public String phoneNumber;

    /**
     * 是否跨城，默认否
     */
    public boolean isCrossCity = false;
    /**
     * 是否显示所有城市，默认不显示
     */
    public boolean showAllCity = false;
    /**
     * 是否隐藏家和公司选项
     */
    public boolean hideHomeCompany = false;
    /**
     * 城市列表
     */
    @Deprecated
    public ArrayList<CityInfo> cities;

    // 地址类型
    public static final int TYPE_FROM = 1;
    /**
     * Address types stored in addressType; the default is TYPE_FROM.
     */
    public static final int TYPE_TO = 2;
    public static final int TYPE_HOME = 3;
    public static final int TYPE_COMPANY = 4;
    public int addressType = TYPE_FROM;

    //结果码
    public static final int CODE_FROM = 0;
    /**
     * Result codes do not follow the TYPE_ numbering (TYPE_HOME 3 maps to CODE_HOME 4), and
     * getAddressTypeCode never returns CODE_CITY or CODE_ALL.
     */
    public static final int CODE_TO = 1;
    public static final int CODE_CITY = 2;
    public static final int CODE_HOME = 4;
    public static final int CODE_COMPANY = 5;
    public static final int CODE_ALL = 8;

    public String getTypeLabel(Context context) {
        // A null context yields a null label rather than an exception.
        if (context == null) {
            return null;
        }

        Resources res = context.getResources();

        String label;
        if (AddressParam.TYPE_FROM == addressType) {
            label = res.getString(R.string.one_address_from);
        } else if (AddressParam.TYPE_TO == addressType) {
            label = res.getString(R.string.one_address_to);
        } else if (AddressParam.TYPE_HOME == addressType) {
            label = res.getString(R.string.one_address_input_home);
        } else if (AddressParam.TYPE_COMPANY == addressType) {
            label = res.getString(R.string.one_address_input_company);
        } else {
            label = null;
        }

        return label;
    }

    @Deprecated
    public void setCities(ArrayList<CityInfo> cities) {
        this.cities = cities;
    }

    @Override
    public AddressParam clone() {
        AddressParam addressParam;
        try {
            // Object.clone copies fields shallowly, so the copy shares the same currentAddress,
            // targetAddress and cities objects with this one.
            addressParam = (AddressParam)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Callers must handle a null result from this branch.
            return null;
        }
        return addressParam;
    }

    @Deprecated
    public ArrayList<CityInfo> getCities() {
        return cities;
    }

    public int getAddressTypeCode() {
        if (addressType == TYPE_FROM) {
            return CODE_FROM;
        } else if (addressType == TYPE_TO) {
            return CODE_TO;
        } else if (addressType == TYPE_HOME) {
            return CODE_HOME;
        } else {
            return CODE_COMPANY;
        }
    }

    public boolean isCurrentSameAsTarget() {
        // True only for a start-point param whose currentAddress is set and reports itself the
        // same as targetAddress; targetAddress is passed on even when null.
        return AddressParam.TYPE_FROM == addressType
                && null != currentAddress
                && currentAddress.isSameAddress(targetAddress);
    }

    @Override
    public String toString() {
        return "AddressParam{" +
                "addressType=" + addressType +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", productid=" + productid +
                ", accKey='" + accKey + '\'' +
                ", canSelectCity=" + canSelectCity +
                ", sdkMapType='" + sdkMapType + '\'' +
                ", mapType='" + mapType + '\'' +
                ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress +
                ", queryMessage='" + queryMessage + '\'' +
                ", isCrossCity=" + isCrossCity +
                ", showAllCity=" + showAllCity +
                ", hideHomeCompany=" + hideHomeCompany +
                ", cities=" + cities +
                '}';
    }
}
