package app.common;

import app.container.user.LocationInfo;
import app.container.user.UserIdProvider;
import login.service.LoginConfig;
import app.platform.debug.log.DebugLogger;
import apollo.service.ApolloService;
import im.init.ImServiceConfig;

/**
 * Only combines the listed interfaces into one abstract base and declares no members of its own.
 */
public abstract class AbstractModel implements LocationInfo, UserIdProvider, LoginConfig, ApolloService, DebugLogger, ImServiceConfig {
}
