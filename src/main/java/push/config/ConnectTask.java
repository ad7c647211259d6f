package push.config;

/**
 * The auxiliary connect task that PushAuxiliaryController starts once, after the first successful
 * push connection. No caller, name or comment tells what it connects to, so its thread runs
 * nothing.
 */
public class ConnectTask extends Thread {
}
