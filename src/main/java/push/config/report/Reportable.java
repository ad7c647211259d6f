/*
 * Base for report objects that flatten themselves into key-value maps, plus a generic builder
 * interface producing them.
 */
package push.config.report;

import java.util.Map;

abstract public class Reportable {
    public abstract Map<String, Object> toMap();

    public interface Builder<T extends Reportable> {
         T build();
    }
}
