package app.map.geo;

/**
 * Map regions. Each constant stands for one area the map can serve.
 */
public enum  MapRegion {
    CHINA,  //国内
    BRAZIL, //巴西
    TAIWAN,  //台湾
    GLOBAL,  //全球
    JAPAN,
    AUSTRALIA
}
