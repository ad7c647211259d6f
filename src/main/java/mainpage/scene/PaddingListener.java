package mainpage.scene;

import a.b.h0;

import com.didi.common.map.model.Padding;

/**
 * Receives padding updates. MainPageView extends this interface.
 */
public interface PaddingListener {
    void onPaddingChanged(@h0 Padding padding);
}
