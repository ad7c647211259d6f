/*
 * Supplies a name together with a raw HashMap of parameters.
 */
package ui.overlay.model;

import java.util.HashMap;

public interface ParamsSource
{
    HashMap getParams();
    String  getName();
}
