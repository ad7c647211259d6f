package app.container;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.container.init.InitModule;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {
    @Test
    public void initModulesComeFromTheServiceTableHighestPriorityFirst() {
        List<String> names = new ArrayList<>();
        int last = Integer.MAX_VALUE;
        for (InitModule module : ModuleRegistry.getModules()) {
            assertTrue(module.getAlias() <= last);
            last = module.getAlias();
            names.add(module.getClass().getSimpleName());
        }
        int logging = names.indexOf("AccountPhoneService");
        int toggles = names.indexOf("ApolloInit");
        int analytics = names.indexOf("OmegaInitializer");
        assertTrue(names.toString(), logging >= 0 && logging < toggles && toggles < analytics);
    }
}
