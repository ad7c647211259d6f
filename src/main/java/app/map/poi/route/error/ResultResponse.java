/*
 * Extends HttpResultBase with one string read from the JSON "result" key, and toString prints
 * errno and that result inside braces.
 */
package app.map.poi.route.error;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.HttpResultBase;

public class ResultResponse extends HttpResultBase {

    @SerializedName("result")
    public String result;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("errno=").append(errno);
        sb.append(", result='").append(result).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
