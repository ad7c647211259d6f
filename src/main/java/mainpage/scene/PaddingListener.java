/*
 * Callback for receiving a new, non-null map padding.
 */
package mainpage.scene;

import androidx.annotation.NonNull;

import com.didi.common.map.model.Padding;

public interface PaddingListener {
    void onPaddingChanged(@NonNull Padding padding);
}
