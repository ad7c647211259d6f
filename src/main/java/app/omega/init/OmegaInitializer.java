/*
 * Initializes the Omega SDK at startup as an InitModule registered with priority 10, then installs
 * three callbacks that read the current user from the UserInfo2 service. The service is looked up
 * once during initialize and captured, and each callback reads its value when it is invoked. The
 * uid callback returns the nickname, the phone callback the phone and the token callback the
 * token. Omega.init runs before any callback is set.
 */
package app.omega.init;

import android.content.Context;

import com.didi.drouter.annotation.Service;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import app.container.ModuleRegistry;
import app.container.init.InitModule;
import app.container.user.UserInfo2;

/**
 * 日志采集模块初始化
 */
@Service(function = InitModule.class, priority = 10)
public class OmegaInitializer implements InitModule {

    @Override
    public int getAlias() {
        return 10;
    }

    @Override
    public void initialize(final Context context) {
        Omega.init(context);//初始化
        final UserInfo2 userInfo = ModuleRegistry.getService(UserInfo2.class);
        Omega.setGetUid(new OmegaConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                return userInfo.getNickname();
            }
        });

        Omega.setGetPhone(new OmegaConfig.IGetPhone() {
            @Override
            public String getPhone() {
                return userInfo.getPhone();
            }
        });

        Omega.setGetDidiToken(new OmegaConfig.IGetDidiToken() {
            @Override
            public String getDidiToken() {
                return userInfo.getToken();
            }
        });
    }
}
