package push.config;

/**
 * The auxiliary check task that PushAuxiliaryController starts once, after the first successful
 * push connection. No caller, name or comment tells what it checks, so its thread runs nothing.
 */
public class CheckTask extends Thread {
}
