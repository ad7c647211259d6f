package push.config;

import spi.ServiceProvider;

/**
 * Registered as the PushStatusListener service and adds nothing to PushRetryController.
 */
@ServiceProvider(PushStatusListener.class)
public class DefaultPushConfig extends PushRetryController {
}
