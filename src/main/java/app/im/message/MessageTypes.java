/*
 * Groups int constants for message types, codes, flags and kinds, plus one mutable static value.
 * Several names share a value: MSG_TYPE_12_ALT equals MSG_TYPE_12, and the MSG_KIND_*_ALT names
 * equal MSG_KIND_1 and MSG_KIND_2, so equality checks cannot tell them apart. MessageConverter
 * tests MSG_FLAG_524289 and MSG_FLAG_393217 against a packet's msg_type.
 */
package app.im.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息类型定义
 */
public class MessageTypes {
    /**
     * Uses SOURCE retention, so the compiler drops the annotation and it is not visible at
     * runtime; it declares no elements and lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageTypeDef {}

    /**
     * Public, static and non-final, so every caller in the process shares and can change one
     * value, which starts at 0 each time the class loads.
     */
    public static long lastLocalId = 0;

    /* message type */
    public static final int MSG_TYPE_1 = 1;
    public static final int MSG_TYPE_2 = 2;
    public static final int MSG_TYPE_3 = 3;
    public static final int MSG_TYPE_4 = 4;
    public static final int MSG_TYPE_5 = 5;
    public static final int MSG_TYPE_6 = 6;
    public static final int MSG_TYPE_7 = 7;
    public static final int MSG_TYPE_8 = 8;
    public static final int MSG_TYPE_9 = 9;
    public static final int MSG_TYPE_12 = 12;
    public static final int MSG_TYPE_13 = 13;
    public static final int MSG_TYPE_14 = 14;
    public static final int MSG_TYPE_15 = 15;
    public static final int MSG_TYPE_16 = 16;
    public static final int MSG_TYPE_17 = 17;
    public static final int MSG_TYPE_18 = 18;
    public static final int MSG_TYPE_20 = 20;
    public static final int MSG_TYPE_311 = 311;
    public static final int MSG_TYPE_261 = 261;

    /* message code */
    public static final int MSG_CODE_1 = 1;
    public static final int MSG_CODE_2 = 2;
    public static final int MSG_CODE_3 = 3;
    public static final int MSG_CODE_4 = 4;
    public static final int MSG_CODE_5 = 5;
    public static final int MSG_CODE_6 = 6;
    public static final int MSG_CODE_7 = 7;
    public static final int MSG_CODE_8 = 8;
    public static final int MSG_CODE_9 = 9;
    public static final int MSG_CODE_10 = 10;
    public static final int MSG_CODE_11 = 11;

    /* message flag */
    public static final int MSG_FLAG_65536 = 65536;
    public static final int MSG_FLAG_65537 = 65537;
    public static final int MSG_FLAG_131072 = 131072;
    public static final int MSG_FLAG_196608 = 196608;
    public static final int MSG_FLAG_262144 = 262144;
    public static final int MSG_FLAG_327681 = 327681;
    /**
     * MessageConverter copies the body's light text and link onto the MessageCard only for this
     * msg_type.
     */
    public static final int MSG_FLAG_393217 = 393217;
    public static final int MSG_FLAG_393219 = 393219;
    public static final int MSG_FLAG_393224 = 393224;
    public static final int MSG_FLAG_327680 = 327680;
    /**
     * Has the same value as MSG_TYPE_12 despite sitting among the flags, so a switch that lists
     * both as cases would not compile because of duplicate labels.
     */
    public static final int MSG_TYPE_12_ALT = 12;
    public static final int MSG_FLAG_393220 = 393220;
    public static final int MSG_FLAG_458752 = 458752;
    public static final int MSG_FLAG_393223 = 393223;
    public static final int MSG_FLAG_10485761 = 10485761;
    public static final int MSG_FLAG_10485762 = 10485762;
    public static final int MSG_FLAG_10486017 = 10486017;
    /**
     * MessageConverter copies body.event_id into the IMMessage only for this msg_type.
     */
    public static final int MSG_FLAG_524289 = 524289;
    public static final int MSG_FLAG_528385 = 528385;
    public static final int MSG_FLAG_589824 = 589824;

    /* custom for message kind */
    public static final int MSG_KIND_1_ALT = 1;
    public static final int MSG_KIND_2_ALT = 2;
    public static final int MSG_KIND_1_ALT2 = 1;
    public static final int MSG_KIND_2_ALT2 = 2;

    /* message kind */
    public static final int MSG_KIND_0 = 0;
    public static final int MSG_KIND_1 = 1;
    public static final int MSG_KIND_2 = 2;
    public static final int MSG_KIND_3 = 3;
    public static final int MSG_KIND_4 = 4;
    public static final int MSG_KIND_5 = 5;
    public static final int MSG_KIND_6 = 6;
    public static final int MSG_KIND_7 = 7;
}
