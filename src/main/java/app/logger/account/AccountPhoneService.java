/*
 * Startup module that configures LoggerFactory with secure mode on and caching off, and takes the
 * phone number from the user-info service. It is registered as an InitModule at priority 1101,
 * which getAlias also returns.
 */
package app.logger.account;

import android.content.Context;

import com.didi.drouter.annotation.Service;

import app.log.LoggerConfig;
import app.log.LoggerFactory;
import app.log.ValueSupplier;

import app.container.ModuleRegistry;
import app.container.init.InitModule;
import app.container.user.UserInfo2;

/**
 * 初始化日志，手机号从用户信息中获取
 */
@Service(function = InitModule.class, priority = AccountPhoneService.PRIORITY)
public class AccountPhoneService implements InitModule {

    public static final int PRIORITY = 1101;

    @Override
    public int getAlias() {
        return PRIORITY;
    }

    @Override
    public void initialize(Context context) {
        // Fetched once here; the supplier below reads the phone number from it each time the
        // logger asks, not at startup.
        final UserInfo2 userInfo = ModuleRegistry.getService(UserInfo2.class);
        LoggerFactory.init(context, LoggerConfig.builder()
                .setSecure(true)
                .setCache(false)
                .setPhoneSupplier(new ValueSupplier<String>() {
                    @Override
                    public String get() {
                        return userInfo.getPhone();
                    }
                })
                .build());
    }
}
