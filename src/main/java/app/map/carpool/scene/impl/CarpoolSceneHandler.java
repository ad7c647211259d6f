/*
 * Adds one call to the carpool scene: it receives two paddings at once, the first named as the
 * native one.
 */
package app.map.carpool.scene.impl;

import com.didi.common.map.model.Padding;

import app.map.carpool.scene.CarpoolScene;

/**
 * The carpool confirm scene as the map page drives it: the carpool scene calls plus the padding
 * given together with its native form.
 */
public interface CarpoolSceneHandler extends CarpoolScene {
    void adjustPadding(Padding nPadding, Padding padding);
}
