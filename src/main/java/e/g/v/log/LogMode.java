package e.g.v.log;

/**
 * 日志模式
 */
public enum LogMode {
    /**
     * 全日志
     */
    FULL,

    /**
     * 不显示日志
     */
    NONE
}
