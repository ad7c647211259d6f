/*
 * Startup module that prepares ToggleManager. It initializes ToggleManager with the context, sets
 * the environment from ApolloService, and installs a MapHolder that reads user and location data
 * from registry services. It then loads toggles and checks for updates. The services are fetched
 * when the object is built, so they must already be registered when it is created.
 */
package apollo.service;

import android.content.Context;

import com.didi.drouter.annotation.Service;

import app.container.ModuleRegistry;
import app.container.init.InitModule;
import app.container.user.LocationInfo;
import app.container.user.UserIdProvider;
import app.container.user.UserInfo2;

import app.toggle.client.core.MapHolder;
import app.toggle.ToggleManager;

/**
 * Registered as an InitModule with priority 500, the same number getAlias returns.
 */
@Service(function = InitModule.class, priority = 500)
public class ApolloInit implements InitModule {

    public ApolloService apolloService = ModuleRegistry.getService(ApolloService.class);
    public UserInfo2 userInfoService = ModuleRegistry.getService(UserInfo2.class);
    public LocationInfo locationService = ModuleRegistry.getService(LocationInfo.class);

    /**
     * This field holds the UserIdProvider and supplies getUserId below.
     */
    public UserIdProvider cityService = ModuleRegistry.getService(UserIdProvider.class);

    @Override
    public int getAlias() {
        return 500;
    }

    @Override
    public void initialize(Context context) {
        ToggleManager.initialize(context);
        ToggleManager.setEnvironment(apolloService.getEnvironment());
        // Each getter calls its service at the time it is asked, so the values follow the current
        // user and location instead of those at startup.
        ToggleManager.setMapHolder(new MapHolder() {
            @Override
            public String getUserId() {
                return cityService.getUserId();
            }

            @Override
            public String getAppId() {
                return apolloService.getAppId2();
            }

            @Override
            public String getCoordSystem() {
                // Location values are passed on as strings built with String.valueOf.
                return String.valueOf(locationService.getCoordSystem());
            }

            @Override
            public String getLat() {
                return String.valueOf(locationService.getLat());
            }

            @Override
            public String getLng() {
                return String.valueOf(locationService.getLng());
            }

            @Override
            public String getNickname() {
                return userInfoService.getNickname();
            }

            @Override
            public String getPhone() {
                return userInfoService.getPhone();
            }

            @Override
            public String getToken() {
                return userInfoService.getToken();
            }
        });
        // Loading runs only after the environment and holder are set, and the update check comes
        // last.
        ToggleManager.loadToggles();
        ToggleManager.checkUpdate();
    }
}
