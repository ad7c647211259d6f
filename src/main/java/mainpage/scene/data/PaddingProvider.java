/*
 * Supplies the Padding that a scene applies to the map.
 */
package mainpage.scene.data;

import com.didi.common.map.model.Padding;

public interface PaddingProvider {
    Padding getPadding();
}
