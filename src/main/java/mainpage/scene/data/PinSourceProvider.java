/*
 * Supplies the AddressInfo used as the pin's source.
 */
package mainpage.scene.data;

import e.g.j.k.model.AddressInfo;

public interface PinSourceProvider {
    AddressInfo getPinSource();
}
