/*
 * Holds a package name and a free-form extra string and flattens them for reporting under the
 * short keys "pn" and "e". Unset fields go into the map as null values, which HashMap accepts.
 */
package push.config.report;

import java.util.HashMap;
import java.util.Map;

public class AppInfo extends Reportable {
    public String packageName;
    public String extra;

    public AppInfo() {
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("pn", this.packageName);
        result.put("e", this.extra);
        return result;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
