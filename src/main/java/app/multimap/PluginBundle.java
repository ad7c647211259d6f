/*
 * Builds a bundle from a JSON manifest read from a stream, copies the manifest's non-null fields
 * into the inherited headers under bundle header keys, and starts the bundle by creating the
 * activator class the manifest names. The constructor parses the manifest first, and symbolicName,
 * version, register and startBundle all depend on that. register indexes the bundle in the host's
 * three lookup maps, by id, location and symbolic name. start goes through startAt to startBundle,
 * while stop, prepare, load and release have empty bodies here.
 */
package app.multimap;

import com.didichuxing.swarm.runtime.SwarmPlugin;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import runtime.plugin.framework.BundleActivator;
import runtime.plugin.framework.BundleException;
import runtime.plugin.framework.ServiceRegistry;
import runtime.plugin.framework.Version;

public class PluginBundle extends Bundle2 {

    public final Gson gson = new GsonBuilder().create();

    public final BundleManifest manifest;

    /** Bundle symbolic name */
    public final String symbolicName;

    /** Bundle version */
    public final Version version;

    public PluginBundle(BundleHost host, ServiceRegistry registry, long id, String location, InputStream inputStream)
    {
        super(host, id, location);

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        // The reader decodes with the platform default charset, and the stream is not closed here;
        // Gson maps the JSON fields onto BundleManifest.
        manifest = gson.fromJson(inputStreamReader, BundleManifest.class);

        this.symbolicName = manifest.getSymbolicName();
        // The raw manifest version string is handed to Version, so how a missing or malformed
        // value is treated depends on Version.
        this.version = new Version(manifest.getVersion());

        /** Bundle attributes */
        if ( manifest.getName() != null)
            headers.put("Bundle-Name", manifest.getName());
        if ( manifest.getSymbolicName() != null)
            headers.put("Bundle-SymbolicName", manifest.getSymbolicName());
        if ( manifest.getDescription() != null)
            headers.put("Bundle-Description", manifest.getDescription());
        if ( manifest.getActivator() != null)
            headers.put("Bundle-Activator", manifest.getActivator());
        if ( manifest.getVersion() != null)
            headers.put("Bundle-Version", manifest.getVersion());
        if ( manifest.getVendor() != null)
            headers.put("Bundle-Vendor", manifest.getVendor());

        Map<String, String> dependencies = manifest.getDependencies();
        if ( dependencies != null )
        {
            // The dependency map is serialised into one JSON string so it fits a single header
            // entry, e.g. {"core":"1.0"}.
            String content = gson.toJson(dependencies);
            headers.put("Bundle-Dependency", content);
        }
    }

    @Override
    public String getSymbolicName() {
        return symbolicName;
    }

    @Override
    public void prepare()
    {
    }

    public void register()
    {
        // The same object goes into all three indexes, so the host can find it by id, install
        // location or symbolic name.
        host.bundlesById.put(getBundleId(), this);
        host.bundlesByLocation.put(getLocation(), this);
        host.bundlesBySymbolicName.put(getSymbolicName(), this);
    }

    @Override
    public void load(InputStream inputStream)
    {
    }

    public void startBundle(int attrStartActionFlags) throws BundleException
    {
        // The state becomes 8 before the activator runs and 32 only after start returns, so a
        // failed start leaves it at 8.
        state = 8;

        String activatorClassName = manifest.getActivator();

        try
        {
            // loadClass comes from the base class; newInstance needs an accessible no-argument
            // constructor, and a class that is not a BundleActivator fails the cast, which the
            // catch below handles.
            BundleActivator activator =
                    (BundleActivator) loadClass(activatorClassName).newInstance();

            // SwarmPlugin activators get a reference to this bundle before start runs, so they can
            // already use it inside start.
            if ( activator instanceof SwarmPlugin )
            {
                ( (SwarmPlugin) activator).setBundle(this);
            }

            activator.start(context);
            state = 32;
        }
        catch (Exception exception) {
            // Any failure, whether from loading the class, creating it, casting it or the
            // activator's own start, is wrapped with code 5 and the original cause.
            throw new BundleException(
                    "Error starting bundle " + this.toString(), 5, exception);
        }
    }

    @Override
    public Version getVersion() {
        return version;
    }

    @Override
    public void startAt(int attrStartActionFlags) throws BundleException
    {
        // The flags are passed through, but startBundle does not read them.
        startBundle(attrStartActionFlags);
    }

    @Override
    public void stopAt(int attrStopActionFlags)
    {
    }

    @Override
    public void release()
    {
    }

    @Override
    public void start() throws BundleException
    {
        startAt(0);
    }

    @Override
    public void stop()
    {
        stopAt(0);
    }
}
