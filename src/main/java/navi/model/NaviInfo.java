/*
 * Plain data holder of titles and integer navigation values in public fields.
 */
package navi.model;

public class NaviInfo{
    public String title;
    public String subtitle;
    public int distance;
    public int time;
    public int type;
    public int level;
}
