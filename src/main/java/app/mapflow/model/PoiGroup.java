/*
 * Named list of PoiItem marker entries, stored as given.
 */
package app.mapflow.model;

import java.util.List;

/**
 * POI 分类数据类
 */
public class PoiGroup {
    public String name;
    public List<PoiItem> items;
    public PoiGroup(String n, List<PoiItem> i) { name = n; items = i; }
}
