// Stand-in for the IM engine SDK (not served): the chat a screen opens (business, peer, session); c(), j() and e() are the accessor names the app calls.
package com.didi.beatles.im.module.entity;

public class IMBusinessParam {
    public int businessId;
    public long peerUid;
    public long sessionId;

    public int c() {
        return businessId;
    }

    public long j() {
        return peerUid;
    }

    public void e(long sessionId) {
        this.sessionId = sessionId;
    }
}
