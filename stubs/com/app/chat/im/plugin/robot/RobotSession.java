// Stand-in for the IM SDK's robot session: the order, source and extra tracking fields of the chat the robot panel is in.
package com.app.chat.im.plugin.robot;

import java.util.HashMap;
import java.util.Map;

public class RobotSession {
    public static String orderId;
    public static String source;
    public static Map<String, String> extraParams = new HashMap<>();

    public static String getOrderId() {
        return orderId;
    }

    public static String getSource() {
        return source;
    }

    public static Map<String, String> getExtraParams() {
        return extraParams;
    }
}
