/*
 * Starts the application's init modules from an Application: it stores the application as a static
 * context, initializes the service router, fetches the registered init modules through the
 * registry and calls initialize on each one whose alias is not in an optional filter list. In this
 * code only initWithFilters sets the context that getContext returns, so getContext gives null
 * before init runs.
 */
package app.container.init;

import android.app.Application;
import android.content.Context;

import app.container.ContainerLogger;
import app.container.ModuleRegistry;
import app.router.ServiceRouter;

import java.util.List;

public class AppInitializer {

    public static ContainerLogger LOG = new ContainerLogger("InitUtil");

    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void init(Application app) {
        // A null filter list means no module is skipped.
        initWithFilters(app, null);
    }

    public static void initWithFilters(Application app, List<Integer> alias) {
        appContext = app;
        // The router is set up here, before the module lookup below, because that lookup goes
        // through the same router.
        ServiceRouter.init(app);

        LOG.log((alias == null ? "doInit - filters is null" : "doInit - filters size " + alias.size()));

        List<InitModule> modules = ModuleRegistry.getModules();
        for (InitModule initModule : modules) {
            // modules whose alias is in the filter list are skipped
            if (alias != null && alias.contains(initModule.getAlias())) {
                LOG.log("alias init - " + initModule.getClass().getSimpleName());
                continue;
            }

            LOG.log("init - " + initModule.getClass().getSimpleName());
            initModule.initialize(app);
        }
    }
}
