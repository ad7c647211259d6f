/*
 * A MapEngine.Listener under this package's name, adding no members.
 */
package app.map.control;

import app.map.engine.MapEngine;

public interface ViewListener extends MapEngine.Listener {
}
