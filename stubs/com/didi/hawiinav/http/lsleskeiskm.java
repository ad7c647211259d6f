// Stand-in for the nav SDK's route-reply decryptor: no key is known, so the bytes pass unchanged.
package com.didi.hawiinav.http;

public class lsleskeiskm {
    public static byte[] skciopqnmqwpdmc(byte[] data) {
        return data;
    }
}
