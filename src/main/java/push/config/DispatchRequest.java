/*
 * An immutable request built by DispatchRequestBuilder. The builder gathers type, payload,
 * reservation bytes, SSL choice and CPU power, and build() turns them into a request stamped with
 * a process-wide sequence id. PushClient keys its waiting responses on that id.
 */
package push.config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request sent over the push connection: its sub push type and payload. Each build takes the
 * next sequence id, which the answer carries back.
 */
public class DispatchRequest {
    /**
     * Shared by every build in the process; incrementAndGet keeps ids unique across threads and
     * makes the first one 1, clear of the 0 that pushed packets carry, though past
     * Integer.MAX_VALUE the counter wraps to negative values.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final int type;
    private final byte[] payload;
    private final int seqId;
    private final byte[] extra;
    private final int flag;
    private final int cpuPower;

    /**
     * Arrays are kept as given, not copied, so changing them after build changes the request.
     */
    private DispatchRequest(DispatchRequestBuilder b) {
        type = b.subPushType;
        payload = b.payload;
        extra = b.reservation;
        flag = b.useSsl ? 1 : 0;
        cpuPower = b.cpuPower;
        seqId = SEQ.incrementAndGet();
    }

    public int getType() {
        return type;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getSeqId() {
        return seqId;
    }

    /** The reservation bytes. */
    public byte[] getExtra() {
        return extra;
    }

    /** 1 when the payload is to be encrypted. */
    public int getFlag() {
        return flag;
    }

    public int getCpuPower() {
        return cpuPower;
    }

    public static class DispatchRequestBuilder {
        private byte[] payload;
        private int subPushType;
        private boolean useSsl;
        private int cpuPower;
        private byte[] reservation;

        public DispatchRequestBuilder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public DispatchRequestBuilder setSubPushType(int subPushType) {
            this.subPushType = subPushType;
            return this;
        }

        public DispatchRequestBuilder setUseSsl(boolean useSsl) {
            this.useSsl = useSsl;
            return this;
        }

        public DispatchRequestBuilder setCpuPower(int cpuPower) {
            this.cpuPower = cpuPower;
            return this;
        }

        public DispatchRequestBuilder setReservation(byte[] reservation) {
            this.reservation = reservation;
            return this;
        }

        /**
         * Each call takes a new sequence id, so building twice from one builder yields two
         * distinct requests; unset fields stay 0, false or null.
         */
        public DispatchRequest build() {
            return new DispatchRequest(this);
        }
    }
}
