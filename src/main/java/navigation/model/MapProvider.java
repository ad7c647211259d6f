/*
 * Enum of map provider kinds, each bound to a fixed type string; toString returns that string, so
 * AMAP_THIRD prints as amap-third, while valueOf still expects the constant name.
 */
package navigation.model;

public enum MapProvider {
    AMAP_THIRD("amap-third"),
    SOSO_THIRD("soso-third"),
    BAIDU_THIRD("baidu-third"),
    SOSO_NATIVE("soso-native"),
    AMAP_NATIVE("amap-native"),
    DIDI_NATIVE("didi-native"),
    GOOGLE_NATIVE("google_native"),
    GOOGLE_THIRD("google_third");

    public final String type;

    private MapProvider(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return this.type;
    }
}
