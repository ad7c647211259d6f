/*
 * Checks two ways DestinationPinLocationStore.setPin is delivered. An object registered with the
 * store gets one EventMessage holding the current pin, and a DestinationPinSelector's listener is
 * called after startPin. Both tests use the store's shared instance and call clear before
 * finishing, because that instance outlives each test.
 */
package app.destination.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.map.marker2.AddressNameMarkerTest;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.state.DestinationSelectState;
import app.map.state.NamePair;
import e.g.c.map.MapProvider;
import eventbus.EventMessage;
import eventbus.Subscribe;

/** The destination store hands each pin it sets to the selectors registered with it. */
@RunWith(RobolectricTestRunner.class)
public class DestinationPinLocationStoreTest {
    public static class Page {
        final List<EventMessage> events = new ArrayList<>();

        @Subscribe
        public void onEventMessage(EventMessage event) {
            events.add(event);
        }
    }

    /**
     * Builds a PoiInfo with nothing set but base_info.displayname.
     */
    private static PoiInfo poi(String name) {
        PoiInfo poi = new PoiInfo();
        poi.base_info = new BaseInfo();
        poi.base_info.displayname = name;
        return poi;
    }

    @Test
    public void aSetPinReachesRegisteredSelectorsUntilTheyUnregister() {
        DestinationPinLocationStore store = DestinationPinLocationStore.getInstance();
        Page page = new Page();
        store.register(page);
        PoiInfo office = poi("Office");
        store.setPin(office, true, new LatLng(39.9, 116.4), 0, false, "en");

        assertEquals(1, page.events.size());
        EventMessage event = page.events.get(0);
        // The event carries action ACTION_MODIFY_ABOARD_ADDRESS_KEY and type 1. Its data is the
        // same object getCurrentPin returns, and it wraps the PoiInfo that was passed in.
        assertEquals(DestinationPinLocationStore.ACTION_MODIFY_ABOARD_ADDRESS_KEY, event.getAction());
        assertEquals(1, event.type);
        DestinationSelectState pin = (DestinationSelectState) event.data;
        assertSame(store.getCurrentPin(), pin);
        assertSame(office, pin.getStation());

        store.unregister(page);
        store.setPin(poi("Home"), true, new LatLng(39.8, 116.3), 0, false, "en");
        // The count is still one, because after unregister a second setPin does not reach the
        // page.
        assertEquals(1, page.events.size());
        store.clear();
    }

    /** A pin set while the map view is not laid out yet (no pin marker drawn) still reaches the selector's listeners. */
    @Test
    public void aPinSetBeforeTheMapIsLaidOutReachesTheSelectorsListeners() {
        // The map comes from a view built by AddressNameMarkerTest that is never laid out, which
        // is the case this test covers.
        PinRequestParams params = new PinRequestParams.Builder(RuntimeEnvironment.getApplication(),
                AddressNameMarkerTest.createMapView().getMap(), MapProvider.DIDI, 260, "key", "", "").build();
        DestinationPinSelector selector = new DestinationPinSelector(params);
        final List<DestinationSelectState> changed = new ArrayList<>();
        selector.addListener(new DestinationPinSelector.DestinationListener() {
            public void onDragStart() {}
            public void onDepartureLoading(String source, LatLng latLng, String address) {}
            public void onCityChanged(DestinationSelectState state) {}
            public void onAddressChanged(NamePair name, DestinationSelectState state) { changed.add(state); }
            public void onDepartureFailed(LatLng latLng) {}
        });
        selector.startPin();
        DestinationPinLocationStore store = DestinationPinLocationStore.getInstance();
        store.setPin(poi("Office"), true, new LatLng(39.9, 116.4), 0, false, "en");
        // Delivery to the listener is checked only after the main looper has run the work that was
        // posted to it.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one onAddressChanged arrives, with the store's current pin as its state; the
        // other listener methods are ignored.
        assertEquals(1, changed.size());
        assertSame(store.getCurrentPin(), changed.get(0));
        selector.stopPin();
        store.clear();
    }
}
