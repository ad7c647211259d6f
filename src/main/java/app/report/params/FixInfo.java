/*
 * Carries user, device, app and location data that rarely change during a report session. Callers
 * fill a FixInfoBuilder through its chained setters and then call build(), whose constructor
 * copies each builder field into the new FixInfo. After that, later assignments on the builder
 * never reach an existing FixInfo. The FixInfo fields stay public, and three setters can still
 * change sdkver, isLightNavi and isNightMode.
 */
package app.report.params;

import java.io.Serializable;

/**
 * 不经常改变的固定信息,由外部传入
 */
public class FixInfo implements Serializable {
    public String imei;
    public String token;
    public String userid;
    public String usertype;
    public String subUserType;
    public String phonenum;
    public String nickname;
    public String appver;
    public String sdkver;
    public String productid;
    public String accKey;
    public String requesterType;
    // 产品线名字
    public String productname;
    public String forcecityid;
    public String apolloKey;
    // 这个字段用来标识轻导航
    public boolean isLightNavi;
    public String queryText;
    public String cityCode;
    // 城市的经纬度信息
    public String locationx;
    public String locationy;

    // 是否夜间模式
    public boolean isNightMode = false;

    /**
     * Copies field by field. sdkver is read straight from the builder field because it has no
     * static getter; the rest go through the static getters. The field default of isNightMode is
     * always overwritten here by the builder's nightMode, which itself defaults to false. A null
     * builder throws NullPointerException on the first read.
     */
    public FixInfo(FixInfoBuilder builder) {
        imei = FixInfoBuilder.getImei(builder);
        userid = FixInfoBuilder.getUserid(builder);
        usertype = FixInfoBuilder.getUsertype(builder);
        subUserType = FixInfoBuilder.getSubUserType(builder);
        phonenum = FixInfoBuilder.getPhonenum(builder);
        nickname = FixInfoBuilder.getNickname(builder);
        appver = FixInfoBuilder.getAppver(builder);
        sdkver = builder.sdkver;
        productid = FixInfoBuilder.getProductid(builder);
        accKey = FixInfoBuilder.getAccKey(builder);
        requesterType = FixInfoBuilder.getRequesterType(builder);
        productname = FixInfoBuilder.getProductname(builder);
        forcecityid = FixInfoBuilder.getForcecityid(builder);
        apolloKey = FixInfoBuilder.getApolloKey(builder);
        isLightNavi = FixInfoBuilder.isLightNavi(builder);
        queryText = FixInfoBuilder.getQueryText(builder);
        cityCode = FixInfoBuilder.getCityCode(builder);
        locationx = FixInfoBuilder.getLocationx(builder);
        locationy = FixInfoBuilder.getLocationy(builder);
        token = FixInfoBuilder.getToken(builder);
        isNightMode = FixInfoBuilder.isNightMode(builder);
    }

    /**
     * Lets sdkver change after build; the fields without setters are changed by assigning the
     * public field directly.
     */
    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    /**
     * Lets the light navigation flag change after build without going back through a builder.
     */
    public void setLightNavi(boolean lightNavi) {
        isLightNavi = lightNavi;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    /**
     * Prints identity and context fields for logging. token, locationx, locationy and isNightMode
     * are not printed, and queryText and cityCode are printed without quotes.
     */
    @Override
    public String toString() {
        return "FixInfo{" +
                "imei='" + imei + '\'' +
                ", userid='" + userid + '\'' +
                ", usertype='" + usertype + '\'' +
                ", subUserType='" + subUserType + '\'' +
                ", phonenum='" + phonenum + '\'' +
                ", nickname='" + nickname + '\'' +
                ", appver='" + appver + '\'' +
                ", sdkver='" + sdkver + '\'' +
                ", productid='" + productid + '\'' +
                ", accKey='" + accKey + '\'' +
                ", requesterType='" + requesterType + '\'' +
                ", productname='" + productname + '\'' +
                ", forcecityid='" + forcecityid + '\'' +
                ", apolloKey='" + apolloKey + '\'' +
                ", isLightNavi=" + isLightNavi +
                ", queryText =" + queryText +
                ", cityCod=" + cityCode +
                '}';
    }

    /**
     * Plain getters, each returning its public field unchanged; callers may also read the fields
     * directly.
     */
    public String getImei() {
        return imei;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getSubUserType() {
        return subUserType;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppver() {
        return appver;
    }

    public String getSdkver() {
        return sdkver;
    }

    public String getProductid() {
        return productid;
    }

    public String getAccKey() {
        return accKey;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public String getProductname() {
        return productname;
    }

    public String getForcecityid() {
        return forcecityid;
    }

    public String getApolloKey() {
        return apolloKey;
    }

    public boolean isLightNavi() {
        return isLightNavi;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLocationx() {
        return locationx;
    }

    public String getLocationy() {
        return locationy;
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    /**
     * Mutable builder whose public fields mirror FixInfo. Fields left unset stay null, or false
     * for the two booleans. Every setter returns this so calls chain, e.g. new
     * FixInfoBuilder().setUserid(u).setToken(t).build().
     */
    public static class FixInfoBuilder {
        public String imei;
        public String token;
        public String userid;
        public String usertype;
        public String subUserType;
        public String phonenum;
        public String nickname;
        public String appver;
        public String sdkver;
        public String productid;
        public String accKey;
        public String requesterType;
        // 产品线名字
        public String productname;
        public String forcecityid;
        public String apolloKey;
        /**
         * Becomes FixInfo.isLightNavi; on the builder side the is prefix is dropped.
         */
        public boolean lightNavi;
        public String queryText;
        public String cityCode;
        // 城市的经纬度信息
        public String locationx;
        public String locationy;
        /**
         * Copied by build into FixInfo.isNightMode, so an unset builder yields day mode.
         */
        public boolean nightMode = false;

        /**
         * Setters only store the value with no checks, so null or empty strings pass through to
         * FixInfo unchanged.
         */
        public FixInfoBuilder setAccKey(String accKey) {
            this.accKey = accKey;
            return this;
        }

        public FixInfoBuilder setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public FixInfoBuilder setApolloKey(String apolloKey) {
            this.apolloKey = apolloKey;
            return this;
        }

        public FixInfoBuilder setLightNavi(boolean lightNavi) {
            this.lightNavi = lightNavi;
            return this;
        }

        public FixInfoBuilder setAppver(String appver) {
            this.appver = appver;
            return this;
        }

        public FixInfoBuilder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public FixInfoBuilder setForcecityid(String forcecityid) {
            this.forcecityid = forcecityid;
            return this;
        }

        public FixInfoBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public FixInfoBuilder setLocationx(String locationx) {
            this.locationx = locationx;
            return this;
        }

        public FixInfoBuilder setLocationy(String locationy) {
            this.locationy = locationy;
            return this;
        }

        public FixInfoBuilder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public FixInfoBuilder setPhonenum(String phonenum) {
            this.phonenum = phonenum;
            return this;
        }

        public FixInfoBuilder setProductid(String productid) {
            this.productid = productid;
            return this;
        }

        public FixInfoBuilder setProductname(String productname) {
            this.productname = productname;
            return this;
        }

        public FixInfoBuilder setQueryText(String queryText) {
            this.queryText = queryText;
            return this;
        }

        public FixInfoBuilder setRequesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public FixInfoBuilder setSdkver(String sdkver) {
            this.sdkver = sdkver;
            return this;
        }

        public FixInfoBuilder setSubUserType(String subUserType) {
            this.subUserType = subUserType;
            return this;
        }

        public FixInfoBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public FixInfoBuilder setUserid(String userid) {
            this.userid = userid;
            return this;
        }

        public FixInfoBuilder setUsertype(String usertype) {
            this.usertype = usertype;
            return this;
        }

        /**
         * Each call makes a new FixInfo from the current field values, so one builder can produce
         * several snapshots. For example, build, then setCityCode, then build again gives two
         * objects that differ only in cityCode.
         */
        public FixInfo build() {
            return new FixInfo(this);
        }

        /**
         * These static accessors take the builder as an argument and are what the FixInfo
         * constructor uses to read it. They return the raw fields with no defaulting, so a null
         * builder throws NullPointerException.
         */
        public static String getImei(FixInfoBuilder builder) {
            return builder.imei;
        }

        public static String getUserid(FixInfoBuilder builder) {
            return builder.userid;
        }

        public static String getProductname(FixInfoBuilder builder) {
            return builder.productname;
        }

        public static String getForcecityid(FixInfoBuilder builder) {
            return builder.forcecityid;
        }

        public static String getApolloKey(FixInfoBuilder builder) {
            return builder.apolloKey;
        }

        /**
         * The boolean accessors return the raw flags, which are false when never set.
         */
        public static boolean isLightNavi(FixInfoBuilder builder) {
            return builder.lightNavi;
        }

        public static String getQueryText(FixInfoBuilder builder) {
            return builder.queryText;
        }

        public static String getCityCode(FixInfoBuilder builder) {
            return builder.cityCode;
        }

        public static String getLocationx(FixInfoBuilder builder) {
            return builder.locationx;
        }

        public static String getLocationy(FixInfoBuilder builder) {
            return builder.locationy;
        }

        public static String getToken(FixInfoBuilder builder) {
            return builder.token;
        }

        public static boolean isNightMode(FixInfoBuilder builder) {
            return builder.nightMode;
        }

        public static String getUsertype(FixInfoBuilder builder) {
            return builder.usertype;
        }

        public static String getSubUserType(FixInfoBuilder builder) {
            return builder.subUserType;
        }

        public static String getPhonenum(FixInfoBuilder builder) {
            return builder.phonenum;
        }

        public static String getNickname(FixInfoBuilder builder) {
            return builder.nickname;
        }

        public static String getAppver(FixInfoBuilder builder) {
            return builder.appver;
        }

        public static String getProductid(FixInfoBuilder builder) {
            return builder.productid;
        }

        public static String getAccKey(FixInfoBuilder builder) {
            return builder.accKey;
        }

        public static String getRequesterType(FixInfoBuilder builder) {
            return builder.requesterType;
        }
    }
}
