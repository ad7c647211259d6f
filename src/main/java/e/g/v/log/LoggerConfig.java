package e.g.v.log;

import android.util.Log;

/**
 * 日志配置
 *
 */
public final class LoggerConfig {
    /**
     * Defaults: VERBOSE level, border on, no stack frames, FULL mode.
     */
    public int level = Log.VERBOSE;
    public boolean borderEnabled = true;
    public int methodCount = 0;
    public LogMode mode = LogMode.FULL;

    /**
     * 获取该日志的工作模式
     *
     * @return 日志的工作模式
     */
    public LogMode getMode() {
        return mode;
    }

    /**
     * 设置日志的工作模式
     *
     * @param mode 工作模式
     * @return the config
     */
    public LoggerConfig setMode(LogMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * 获取日志输出等级
     *
     * @return level
     */
    public int getLevel() {
        return level;
    }

    /**
     * 设置日志输出等级
     *
     * @param level 日志输出等级
     * @return this
     */
    public LoggerConfig setLevel(int level) {
        // Negative levels clamp to 0, e.g. -3 becomes 0. There is no upper bound.
        if (level < 0) {
            this.level = 0;
        } else {
            this.level = level;
        }
        return this;
    }

    /**
     * 获取打印的调用堆栈个数
     *
     * @return count
     */
    public int getMethodCount() {
        return methodCount;
    }

    /**
     * 设置打印的调用堆栈的层数
     *
     * @param count 打印调用堆栈个数 默认为0
     * @return this
     */
    public LoggerConfig setMethodCount(int count) {
        // Stored as given, without clamping.
        this.methodCount = count;
        return this;
    }

    /**
     * 是否启用边框
     *
     * @return status
     */
    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    /**
     * 关闭边框
     *
     * @return this
     */
    public LoggerConfig disableBorder() {
        // Nothing re-enables the border on this instance.
        this.borderEnabled = false;
        return this;
    }
}
