/*
 * Attaches native info-window views to map markers. A caller-supplied source turns an info tag
 * into a provider. showInfoWindow wraps that provider and the JSON data in a binding, installs the
 * binding as the marker's adapter, and records it by marker id. Later updates can then swap the
 * data and re-show the marker without asking the source again. forgetInfoWindow drops the record,
 * while hiding only calls the marker and keeps the record.
 */
package map.plugin;

import android.view.View;

import app.sdk.core.map.MapController;
import app.marker.CarMarker;

import java.util.HashMap;

import org.json.JSONObject;

public class InfoWindowManager {
    /**
     * Set through setSource; while it is null, show requests return without doing anything.
     */
    public InfoWindowProviderSource adapterSource;
    public interface InfoWindowProvider {
        /**
         * @param data info window data
         * @return info window view
         */
        View createView(JSONObject data);
    }

    public interface InfoWindowProviderSource {
        /**
         * @param tag info tag
         * @return provider for the info window, or <code>null</code>
         */
        InfoWindowProvider createProvider(String tag);
    }

    public InfoWindowManager() {
        infoWindows = new HashMap<>();
    }

    public InfoWindowManager setSource(InfoWindowProviderSource source) {
        this.adapterSource = source;
        return this;
    }

    public void showInfoWindow(MapController map, CarMarker marker, String infoTag, JSONObject data){
        if (adapterSource == null || marker == null) return;
        // A null provider for the tag means nothing is shown and nothing is recorded, so a later
        // updateInfoWindow for this marker finds no binding.
        InfoWindowProvider provider = adapterSource.createProvider(infoTag);
        if (provider != null){
            InfoWindowBinding binding = new InfoWindowBinding(provider, data);
            marker.setInfoWindowAdapter(binding);
            marker.showInfoWindow();
            // Keyed by marker id, so showing again on the same marker replaces the earlier
            // binding.
            infoWindows.put(marker.getId(), binding);
        }
    }

    public void removeInfoWindow(CarMarker marker){
        if (marker == null) return;
        // Only hides; the binding stays in infoWindows, so updateInfoWindow can show the window
        // again with new data.
        marker.hideInfoWindow();
    }

    public void updateInfoWindow(CarMarker marker, JSONObject data){
        InfoWindowBinding binding = infoWindows.get(marker.getId());
        if (binding != null) {
            // The view is rebuilt from data on the next getAnchoredViews call, so storing the new
            // data and re-showing the marker refreshes it.
            binding.updateData(data);
            marker.showInfoWindow();
        }
    }

    public void forgetInfoWindow(CarMarker marker){
        if (marker == null) return;
        infoWindows.remove(marker.getId());
    }

    //////////////////////////////////////////////////////////////////////////
    public class InfoWindowBinding implements MapController.InfoWindowAdapter {
        public InfoWindowProvider adapter;
        public JSONObject data;

        public InfoWindowBinding(InfoWindowProvider adapter, JSONObject data) {
            this.adapter = adapter;
            this.data = data;
        }

        public void updateData(JSONObject data) {
            this.data = data;
        }

        @Override
        public View getAnchoredView(CarMarker marker, AnchorPosition anchorPosition) {
            return null;
        }

        @Override
        public View[] getAnchoredViews(CarMarker marker, AnchorPosition anchorPosition) {
            // Builds a fresh view from the provider on each call, always exactly one, using
            // whatever data the binding holds at that moment.
            return new View[]{
                    adapter.createView(data)
            };
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // marker id -> info window binding
    public HashMap<String, InfoWindowManager.InfoWindowBinding> infoWindows;
}
