/*
 * Wraps an int message type in a key that PushClient uses to look up listener lists.
 */
package push.config;

/**
 * Keys under which message listeners are registered: one per push message type.
 */
public class MessageTypes {

    public static final class MessageKey {
        public final int type;

        MessageKey(int type) {
            this.type = type;
        }

        /**
         * Keys compare by type alone, so a key made fresh in dispatch finds listeners registered
         * under another key of that type.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof MessageKey && ((MessageKey) o).type == type;
        }

        @Override
        public int hashCode() {
            return type;
        }
    }

    public static class MessageKeyFactory {
        public static MessageKey create(int type) {
            return new MessageKey(type);
        }
    }
}
