/*
 * Holds three integer result codes as large negative compile-time constants.
 */
package app.call.constants;

/**
 * 结果码常量
 */
public class ResultCode {
    public final static int RESULT_CODE_1 = -99999999;
    public final static int RESULT_CODE_2 = -99999998;
    public final static int RESULT_CODE_3 = -99999997;

}
