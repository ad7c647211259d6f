/*
 * Sends replies to Flutter in one shape: failures go through result.error with the string codes
 * from ApiResult, and successes as a JSON string of an ApiResult whose error field carries the
 * code. Each method ignores a null result.
 */
package app.flutter.util;

import com.google.gson.Gson;

import app.flutter.result.ApiResult;

import io.flutter.plugin.common.MethodChannel;

/**
 * 统一回执Result工具类(如有特殊Error规范则自定义ApiResult和ResultReplier)
 */
public class ResultReplier {

    public static void replyParamError(MethodChannel.Result result) {
        if (result == null) {
            return;
        }
        result.error(ApiResult.PARAM_ERROR_CODE, "param error", "");
    }

    public static <T> void replySuccessWithCode(MethodChannel.Result result,int code,T data) {
        if (result == null) {
            return;
        }
        Gson gson = new Gson();
        // Dart receives a string, not a map, and must decode it; for example, replySuccess(result,
        // 5) sends {"error":1,"data":5}.
        result.success(gson.toJson(new ApiResult().setError(code).setData(data)));
    }

    public static void replyException(MethodChannel.Result result, Exception exception) {
        if (result == null) {
            return;
        }
        result.error(ApiResult.EXCEPTION_CODE, exception.getMessage(), exception.toString());
    }
    public static <T> void replySuccess(MethodChannel.Result result, T data) {
        replySuccessWithCode(result,ApiResult.SUCCESS_CODE,data);
    }
}
