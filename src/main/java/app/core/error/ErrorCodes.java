/*
 * Holds the positive error codes that share channels report when the target app is missing or too
 * old.
 */
package app.core.error;

/**
 * Codes a share channel gives ShareErrorListener.onError when it cannot send (WeChat's own codes
 * are 0 and below).
 */
public interface ErrorCodes {
    int APP_NOT_INSTALLED = 1;
    int APP_VERSION_TOO_LOW = 2;
}
