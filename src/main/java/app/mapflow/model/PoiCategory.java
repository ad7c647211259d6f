/*
 * Named group of polygon entries with an expanded flag, which the two-argument constructor leaves
 * false.
 */
package app.mapflow.model;

import java.util.List;

public class PoiCategory {
    public String name;
    public List<PoiEntry> entries;
    public boolean expanded;
    public PoiCategory(String n, List<PoiEntry> e) { name = n; entries = e; }
    public PoiCategory(String n, List<PoiEntry> e, boolean exp) { name = n; entries = e; expanded = exp; }
}
