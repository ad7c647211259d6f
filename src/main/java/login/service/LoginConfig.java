/*
 * Container service that supplies the version number LoginPlugin passes to ErrorReporter.
 */
package login.service;

import app.container.ContainerComponent;

public interface LoginConfig extends ContainerComponent {

    int getVersion();

}
