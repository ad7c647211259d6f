/*
 * Holds four public integer constants, each named after its own value.
 */
package app.container.init;

public class ResultCodes {

    public static final int CODE_500 = 500;
    public static final int CODE_850 = 850;
    public static final int CODE_10 = 10;
    public static final int CODE_1010 = 1010;
}
