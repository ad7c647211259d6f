/*
 * Component contract giving a latitude, a longitude and an integer coordinate-system code.
 */
package app.container.user;

import app.container.ContainerComponent;

public interface LocationInfo extends ContainerComponent {
    double getLat();

    double getLng();

    int getCoordSystem();
}
