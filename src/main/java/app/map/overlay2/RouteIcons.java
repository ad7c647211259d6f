/*
 * Translates icon asset names into the names and drawable resources the map loads. Both lookups
 * compare exact strings, so case and extension must match, and a null name throws
 * NullPointerException from equals.
 */
package app.map.overlay2;

import com.didi.map.mapsdk.R;

import map.control.MapIconSource;

/**
 * Icon source that maps icon asset names to the names and drawables the map uses.
 */
public abstract class RouteIcons implements MapIconSource {

    /**
     * Maps an icon asset name to the name actually used; unknown names are returned unchanged.
     */
    public static final String normalizeIconName(String iconName) {
        // The default result is the input itself, so any name not listed passes through unchanged.
        String iconName2 = iconName;
        // The four highway and road names are converted from camel case to lower case with
        // underscores.
        if (iconName.equals("NationalHighway.png")) {
            iconName2 = "national_highway.png";
        } else if (iconName.equals("ProvinceHighway.png")) {
            iconName2 = "province_highway.png";
        } else if (iconName.equals("National.png")) {
            iconName2 = "national.png";
        } else if (iconName.equals("Province.png")) {
            iconName2 = "province.png";
        } else if (iconName.equals("color_arrow_texture.png")) {
            // The two texture names drop their .png extension, while color_texture_cap.png keeps
            // it.
            iconName2 = "color_arrow_texture";
        } else if (iconName.equals("color_texture_cap.png")) {
            iconName2 = "color_texture_cap.png";
        } else if (iconName.equals("route_arrow_texture.png")) {
            iconName2 = "route_arrow_texture";
        } else if (iconName.equals("subway_station.png")) {
            // The subway names map to themselves, giving the same result as the default; 530.png
            // is not listed but is still returned as is.
            iconName2 = "subway_station.png";
        } else if (iconName.equals("512.png")) {
            iconName2 = "512.png";
        } else if (iconName.equals("513.png")) {
            iconName2 = "513.png";
        } else if (iconName.equals("514.png")) {
            iconName2 = "514.png";
        } else if (iconName.equals("515.png")) {
            iconName2 = "515.png";
        } else if (iconName.equals("516.png")) {
            iconName2 = "516.png";
        } else if (iconName.equals("517.png")) {
            iconName2 = "517.png";
        } else if (iconName.equals("518.png")) {
            iconName2 = "518.png";
        } else if (iconName.equals("519.png")) {
            iconName2 = "519.png";
        } else if (iconName.equals("520.png")) {
            iconName2 = "520.png";
        } else if (iconName.equals("521.png")) {
            iconName2 = "521.png";
        } else if (iconName.equals("navi_location_compass.png")) {
            // The compass icon is replaced by its _nav variant.
            iconName2 = "navi_location_compass_nav.png";
        }

        return iconName2;
    }

    /**
     * Returns the drawable resource for a subway icon name, or -1 if there is none.
     */
    public static final int getIconResId(String iconName) {
        // -1 marks a name with no matching drawable, so callers must check for it before using the
        // id.
        int iconResId = -1;
        // Takes the original asset name, so it matches both before and after normalizeIconName,
        // because subway names are not changed by it.
        if (iconName.equals("subway_station.png")) {
            iconResId = R.drawable.subway_station;
        } else if (iconName.equals("512.png")) {
            iconResId = R.drawable.subway_512;
        } else if (iconName.equals("513.png")) {
            iconResId = R.drawable.subway_513;
        } else if (iconName.equals("514.png")) {
            iconResId = R.drawable.subway_514;
        } else if (iconName.equals("515.png")) {
            iconResId = R.drawable.subway_515;
        } else if (iconName.equals("516.png")) {
            iconResId = R.drawable.subway_516;
        } else if (iconName.equals("517.png")) {
            iconResId = R.drawable.subway_517;
        } else if (iconName.equals("518.png")) {
            iconResId = R.drawable.subway_518;
        } else if (iconName.equals("519.png")) {
            iconResId = R.drawable.subway_519;
        } else if (iconName.equals("520.png")) {
            iconResId = R.drawable.subway_520;
        } else if (iconName.equals("521.png")) {
            iconResId = R.drawable.subway_521;
        } else if (iconName.equals("530.png")) {
            iconResId = R.drawable.subway_530;
        }

        return iconResId;
    }
}
