/*
 * Shared SDK setup data: passenger phone, language flag, start and end address names with their
 * marker resources, and whether to show the walk line. The three constructors fill different
 * subsets of fields. Anything a constructor doesn't set keeps its field default.
 */
package com.didi.map.taldato.sdk.bean;

import androidx.annotation.NonNull;

/**
 * @desc sdk公共的初始化信息
 */

public class TaldaToCommonInitInfo {
    public String passengerPhoneNum;
    /**
     * Defaults to true and stays so for the one-argument constructor.
     */
    public boolean isChinese = true;
    /**
     * Starts as "" so the phone-only constructor never leaves the address names null.
     */
    public String orderStartAddressName = "";
    public int startMarkerResId;
    public String orderEndAddressName = "";
    public int endMarkerResId;

    public boolean isShowWalkLine() {
        return isShowWalkLine;
    }

    public void setShowWalkLine(boolean showWalkLine) {
        isShowWalkLine = showWalkLine;
    }

    /**
     * Public field and accessor pair touch the same state, so direct writes and setShowWalkLine
     * are equivalent. No constructor sets it, so it starts true.
     */
    public boolean isShowWalkLine = true;

    /**
     * Only the phone is set. Addresses stay "", marker ids stay 0 and isChinese stays true.
     */
    public TaldaToCommonInitInfo(String passengerPhoneNum) {
        this.passengerPhoneNum = passengerPhoneNum;
    }

    public TaldaToCommonInitInfo(@NonNull String orderStartAddressName, int startMarkerResId
            , @NonNull String orderEndAddressName, int endMarkerResId,
                                  @NonNull String passengerPhoneNum, boolean isChinese) {
        // Delegates to the four-argument constructor first, then adds the two marker ids it
        // doesn't take.
        this(orderStartAddressName, orderEndAddressName, passengerPhoneNum, isChinese);
        this.startMarkerResId = startMarkerResId;
        this.endMarkerResId = endMarkerResId;
    }

    public TaldaToCommonInitInfo(@NonNull String orderStartAddressName
            , @NonNull String orderEndAddressName, @NonNull String passengerPhoneNum
            , boolean isChinese) {
        this.passengerPhoneNum = passengerPhoneNum;
        this.isChinese = isChinese;
        this.orderStartAddressName = orderStartAddressName;
        this.orderEndAddressName = orderEndAddressName;
    }

    public int getEndMarkerResId() {
        return endMarkerResId;
    }

    public String getOrderEndAddressName() {
        return orderEndAddressName;
    }

    public String getOrderStartAddressName() {
        return orderStartAddressName;
    }

    public String getPassengerPhoneNum() {
        return passengerPhoneNum;
    }

    public int getStartMarkerResId() {
        return startMarkerResId;
    }

    public boolean isChinese() {
        return isChinese;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including the passenger phone number in plain form.
        return "TaldaToCommonInitInfo{" +
                "passengerPhoneNum='" + passengerPhoneNum + '\'' +
                ", isChinese=" + isChinese +
                ", orderStartAddressName='" + orderStartAddressName + '\'' +
                ", startMarkerResId=" + startMarkerResId +
                ", orderEndAddressName='" + orderEndAddressName + '\'' +
                ", endMarkerResId=" + endMarkerResId +
                ", isShowWalkLine=" + isShowWalkLine +
                '}';
    }
}
