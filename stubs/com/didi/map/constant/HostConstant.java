// Stand-in for the map SDK's host settings: whether route replies come encrypted (they don't here).
package com.didi.map.constant;

public class HostConstant {
    public static boolean ISENCRYPT = false;
}
