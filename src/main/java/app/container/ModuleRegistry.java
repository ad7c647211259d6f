/*
 * Static shortcuts over the service router: one resolves a single implementation of a given
 * service type, the other collects every registered init module, and both pass an empty argument
 * array.
 */
package app.container;

import app.container.init.InitModule;
import app.router.ServiceRouter;

import java.util.List;

public class ModuleRegistry {

    public static <T> T getService(Class<T> service) {
        return ServiceRouter.load(service).getService(new Object[0]);
    }

    public static List<InitModule> getModules() {
        return ServiceRouter.load(InitModule.class).getAllServices(new Object[0]);
    }
}
