/*
 * Plain holder of a title with width, height and count integers.
 */
package e.g.j.k.model;

public class OrderInfo2 {
    public String title;
    public int width;
    public int height;
    public int count;
}
