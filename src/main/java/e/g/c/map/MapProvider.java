/*
 * Map providers, each carrying a short code that toString returns; DIDI and DMAP_ONLY share the
 * code dmap.
 */
package e.g.c.map;

public enum MapProvider {
    TENCENT("tmap"),
    AMAP("amap"),
    GOOGLE("gmap") ,
    DIDI("dmap"),
    NUTITEQ("ntmap"),
    DMAP_ONLY("dmap");


    public final String name;

    private MapProvider(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

}
