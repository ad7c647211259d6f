/*
 * Registers a PushStatusListener service provider whose behaviour comes entirely from
 * PushRetryController.
 */
package push.config;

import app.framework.service.loader.annotation.ServiceProvider;

@ServiceProvider(PushStatusListener.class)
public class DefaultPushConfig extends PushRetryController {
}
