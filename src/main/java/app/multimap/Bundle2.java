package app.multimap;

import org.osgi.framework.Bundle;

/**
 * Base of the bundles of the plug-in runtime (an OSGi bundle).
 */
public abstract class Bundle2 implements Bundle {
}
