/*
 * Supplies the current base parameters as a name-to-value map.
 */
package app.params;

import java.util.HashMap;

/**
 * 提供当前基础参数的接口
 */
public interface ParamsProvider {
    HashMap<String, Object> getParams();
}
