/*
 * Contract for placing a phone call from a country code and a number.
 */
package app.call.dial;

import android.content.Context;

/**
 * 拨打电话接口
 */
public interface Dialer {
    void dial(Context context, String countryCode, String phoneNumber);
}
