/*
 * Three outcomes a checkout can report: success, error or cancel.
 */
package app.checkout.result;

public enum ResultCode {
    ResultCodeSuccess,
    ResultCodeError,
    ResultCodeCancel
}
