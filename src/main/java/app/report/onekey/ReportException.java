/*
 * Unchecked exception for report-component errors that carries an integer error code and prints it
 * in toString.
 */
package app.report.onekey;

/**
 * 举报异常
 */
public class ReportException extends RuntimeException{

    public static int defaultErrorCode = 1;

    /**
     * 异常码
     */
    public int errorCode;

    /**
     * 构造函数
     * @param errorMsg           异常描述信息
     * @param errorCode          异常码
     */
    public ReportException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    /**
     * The message-only form uses error code -1, not defaultErrorCode.
     */
    public ReportException(String errorMsg) {
        this(-1, errorMsg);
    }

    @Override
    public String toString() {
        // Without a message, only the class name is returned. Otherwise code 2 and message "x"
        // give "app.report.onekey.ReportException: errorCode:2, message:x".
        String s = ReportException.class.getName();
        String message = getLocalizedMessage();
        return (message != null) ?
                (s + ": errorCode:" + String.valueOf(errorCode) + ", message:" + message) : s;
    }

}
