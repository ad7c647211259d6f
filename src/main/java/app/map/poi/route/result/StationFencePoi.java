/*
 * Serializable station fence made of function areas. Its lookups scan areaFunctionList in order
 * and return the first area that matches a POI, a name or the default flag. They return null when
 * nothing matches or the list is null. containsPoint answers exactly as findAreaByPoint != null,
 * and two more helpers flatten the areas into recommended POIs and names.
 */
package app.map.poi.route.result;

import androidx.annotation.NonNull;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.PoiInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 口岸的线路围栏
 *
 */
public class StationFencePoi implements Serializable {
    /**
     * 加载区域显示文案
     */
    @SerializedName("name")
    public String name;

    /**
     * 是否默认选中区域
     */
    @SerializedName("is_default_selected")
    public String defaultelected;

    /**
     * 围栏信息
     */
    @SerializedName("fence_info")
    public FenceInfo fenceInfo;

    /**
     * 站点下的接驾区域
     */
    @SerializedName("function_area_list")
    public ArrayList<AreaFunction> areaFunctionList;

    /**
     * 判断这个POI点是否在围栏内
     * @param poiInfo poi点
     * @return 属于围栏的台位
     */
    public AreaFunction findAreaByPoint(@NonNull PoiInfo poiInfo) {
        // Null entries are skipped. Containment is decided by AreaFunction.containsPoi, so when
        // two areas both contain the POI, the earlier one in the list is returned.
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                AreaFunction areaFunction = areaFunctionList.get(i);
                if (areaFunction != null && areaFunction.containsPoi(poiInfo)) {
                    return areaFunction;
                }
            }
        }
        return null;
    }

    /**
     * 按区域名称查找区域，忽略大小写
     * @param function 区域名称
     * @return 名称相同的区域
     */
    public AreaFunction findAreaByName(@NonNull String function) {
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                AreaFunction areaFunction = areaFunctionList.get(i);
                // Uses equalsIgnoreCase, so a search for "gate" matches an area named "GATE".
                if (areaFunction != null && areaFunction.functionArea.equalsIgnoreCase(function)) {
                    return areaFunction;
                }
            }
        }
        return null;
    }

    public boolean containsPoint(@NonNull PoiInfo poiInfo) {
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                AreaFunction areaFunction = areaFunctionList.get(i);
                if (areaFunction != null && areaFunction.containsPoi(poiInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Concatenates each area's areaRecPoi in list order into a new list. The list is new, but the
     * POIs in it are the areas' own. Duplicates across areas are kept.
     */
    public List<PoiInfo> getAllRecPois() {
        List<PoiInfo> recPoiList = new ArrayList<>();
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                recPoiList.addAll(areaFunctionList.get(i).areaRecPoi);
            }
        }
        return recPoiList;
    }

    public AreaFunction getDefaultArea() {
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                AreaFunction areaFunction = areaFunctionList.get(i);
                // The area's own defaultelected field decides the default, not this object's
                // field. Only "1" counts, so "0", "true" or an empty value do not select an area.
                if (areaFunction != null && !TextUtils.isEmpty(areaFunction.defaultelected)
                        && areaFunction.defaultelected.equalsIgnoreCase("1")) {
                    return areaFunction;
                }
            }
        }
        return null;
    }

    /**
     * Null areas are skipped, but a null functionArea is added as a null name. The result has one
     * name per non-null area, in list order.
     */
    public List<String> getAreaNames() {
        List<String> areaNames = new ArrayList<>();
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                AreaFunction areaFunction = areaFunctionList.get(i);
                if (areaFunction != null) {
                    areaNames.add(areaFunction.functionArea);
                }
            }
        }
        return areaNames;
    }

    @Override
    public String toString() {
        return "StationFencePoi{"
                + "name='" + name + '\''
                + ", defaultelected='" + defaultelected + '\''
                + ", fenceInfo=" + fenceInfo
                + '}';
    }

}
