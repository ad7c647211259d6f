/*
 * Resolves an int into an object id by passing it to ObjectIdGenerator as the suffix byte, taking
 * the timestamp from a TimeProvider service when the registry has one and from the device clock
 * otherwise.
 */
package ui.overlay;

import app.services.StringResolver;
import app.services.TimeProvider;
import runtime.plugin.framework.ServiceRegistry;
import runtime.plugin.framework.context.FrameworkContext;

public class TimedIdProvider implements StringResolver
{
    public final FrameworkContext framework;

    public TimedIdProvider(FrameworkContext framework) {
        this.framework = framework;
    }

    @Override
    public String getStringById(int suffix)
    {
        ServiceRegistry registry = framework.getServiceRegistry();
        // The service is looked up again on each call.
        TimeProvider timeProvider = registry.getService(registry.getServiceReference(TimeProvider.class));

        int timestamp = (int) (System.currentTimeMillis() / 1000);

        if (timeProvider != null)
        {
            // Milliseconds become seconds, cast to int like the fallback.
            int clockUniversal = (int) (timeProvider.getTimeMillis() / 1000);
            timestamp = clockUniversal;
        }

        return ObjectIdGenerator.generate(timestamp, suffix);
    }
}
