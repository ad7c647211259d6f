/*
 * An abstract ConfigProvider; subclasses supply the channel payload through getPayload.
 */
package push.config;

public abstract class PushConfigBase implements ConfigProvider {
}
