/*
 * Registry service that supplies the app id and the environment ApolloInit hands to ToggleManager.
 */
package apollo.service;

import app.container.ContainerComponent;

public interface ApolloService extends ContainerComponent {

    String getAppId2();

    String getEnvironment();
}
