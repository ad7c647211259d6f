/*
 * Looks up Module implementations by identity through the service loader, loads the first one
 * found with the given context, and logs the outcome. Returns itself so loads can be chained.
 */
package app.framework;

import android.content.Context;

import lib.base.core.service.ServiceLoader;

import java.util.Iterator;

public class ModuleLoader {
    public static final String LOG_TAG = "NLogger";

    public Logger logger = Logger.create();

    public static ModuleLoader create() {
        return new ModuleLoader();
    }

    public ModuleLoader load(String identity, Context context) {

        ServiceLoader<Module> serviceLoader = ServiceLoader.load(Module.class, identity);
        Iterator<Module> iterator = serviceLoader.iterator();

        // Only the first match is loaded; when none is found, the loader only logs at debug level.
        if(iterator.hasNext()) {
            iterator.next().load(context);
            logger.info("load module : " + identity + " finish");
        } else {
            logger.debug("module: " + identity + ",not load,can't find module");
        }

        return this;
    }
}
