/*
 * Lists the supported route sources, each carrying a fixed type string. toString returns that
 * string, so concatenation yields the type text rather than the constant name. The two GOOGLE
 * entries use an underscore, while the others use a hyphen.
 */
package map.driver.route.model;

/**
 * 支持的路径来源
 */
public enum RouteProvider{

    AMAP_THIRD("amap-third"),
    SOSO_THIRD("soso-third"),
    BAIDU_THIRD("baidu-third"),
    SOSO_NATIVE("soso-native"),
    AMAP_NATIVE("amap-native"),

    GOOGLE_NATIVE("google_native"),
    GOOGLE_THIRD("google_third");

    public final String type;

    RouteProvider(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }

}
