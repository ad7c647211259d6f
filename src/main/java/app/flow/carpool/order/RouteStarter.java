/*
 * A carpool scene that can open address search from an activity or a fragment with a request code;
 * OrderConfirmScene forwards these calls to its address router only while active.
 */
package app.flow.carpool.order;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.address.model2.AddressParam;
import app.address.result.AddressException;
import app.map.carpool.scene.CarpoolScene;

/**
 * 能够跳转选择地址的场景
 */
public interface RouteStarter extends CarpoolScene {

    void startFromActivity(Activity activity, AddressParam param, int requestCode) throws AddressException;

    void startFromFragment(Fragment fragment, AddressParam param, int requestCode) throws AddressException;
}
