/*
 * Holds a compile-time debug switch that is fixed to false.
 */
package e.g.c.map;

public class MapConfig {

    public static final boolean DEBUG = false;

}
