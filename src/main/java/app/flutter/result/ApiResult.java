/*
 * Serializable reply envelope holding an integer status, a message and a typed payload; the
 * setters return this, so one chained expression builds a reply.
 */
package app.flutter.result;

import java.io.Serializable;

public class ApiResult<T> implements Serializable {
    public static String PARAM_ERROR_CODE = "-1";
    public static String EXCEPTION_CODE = "-2";
    public static int SUCCESS_CODE = 1;

    public int error;
    public String errMsg;
    public T data;

    public ApiResult<T> setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public ApiResult<T> setError(int error) {
        this.error = error;
        return this;
    }

    public ApiResult<T> setData(T data) {
        this.data = data;
        return this;
    }

}
