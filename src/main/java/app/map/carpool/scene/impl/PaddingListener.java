/*
 * Scene callback that receives the caller's padding together with a newly computed padding.
 */
package app.map.carpool.scene.impl;

import androidx.annotation.NonNull;

import com.didi.common.map.model.Padding;

import app.map.carpool.scene.CarpoolScene;

public interface PaddingListener  extends CarpoolScene{
    void adjustPadding(@NonNull Padding caller, @NonNull  Padding newPadding);
}
