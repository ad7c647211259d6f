/*
 * Maps the numeric platform type to a constant, and gives each constant one string that serves as
 * both its channel name and its statistics key. fromType checks the constants in declaration
 * order; for example, fromType(3) gives WXMOMENTS_PLATFORM and fromType(9) gives UNKNOWN.
 */
package share.model;

/**
 * The platforms a share goes to. The type is the number Dart sends (ShareRequest.type); the name
 * is what a ShareChannel supports, and the key what the share statistics report.
 */
public enum SharePlatform {
    UNKNOWN(0, "unknown"),
    SYSTEM_MESSAGE(1, "system_message"),
    WXCHAT_PLATFORM(2, "wechat_friend"),
    WXMOMENTS_PLATFORM(3, "wechat_moments"),
    ALIPAY_FRIEND_PLAFORM(4, "alipay_friend"),
    ALIPAY_CIRCLE_PLAFORM(5, "alipay_circle");

    private final int type;
    private final String name;

    SharePlatform(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /** UNKNOWN for a type no platform has. */
    public static SharePlatform fromType(int type) {
        // This is a linear scan over all constants, so the first constant with a matching type
        // wins.
        for (SharePlatform platform : values()) {
            if (platform.type == type) {
                return platform;
            }
        }
        return UNKNOWN;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same string as getName, so the statistics key and the channel name are always
     * equal.
     */
    public String getPlatformKey() {
        return name;
    }
}
