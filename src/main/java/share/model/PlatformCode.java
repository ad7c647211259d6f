/*
 * Mutable holder for a single integer platform code.
 */
package share.model;

public class PlatformCode {
    public int code;

    public PlatformCode(int code) {
        this.code = code;
    }
}
