/*
 * An immutable pair that PushClient.dispatch routes: a nonzero seqId matching a waiting request
 * goes to that response, anything else to listeners of the PushMsg's type.
 */
package push.config;

import com.didi.sdk.protobuf.PushMsg;

/**
 * One packet of the push connection: its PushMsg (type and payload) and the sequence id that
 * ties an answer to its request (0 for pushed messages).
 */
public class PushPacket {
    private final PushMsg pushMsg;
    private final int seqId;

    public PushPacket(PushMsg pushMsg, int seqId) {
        this.pushMsg = pushMsg;
        this.seqId = seqId;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public int getSeqId() {
        return seqId;
    }
}
