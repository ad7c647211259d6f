/*
 * Runs on the manager's executor and requests the city list only when CityListCache has none
 * stored. The result goes to a FetchCallback that keeps a reference to this task.
 */
package app.address2;

import app.map.poi.route.model.CityListResponse;
import city.cache.CityListCache;

public class FetchTask implements Runnable {
    public final AddressManager addressManager;
    public final CityListCache cache;
    public final Runnable saveTask;

    public FetchTask(AddressManager addressManager, CityListCache cache, Runnable saveTask) {
        this.addressManager = addressManager;
        this.cache = cache;
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        CityListResponse local = cache.getCityList();
        if (local != null) { // 本地已有缓存时不请求
            return;
        }
        // This line is reached only when no local list exists, so the version sent is always 0.
        int version = local == null ? 0 : local.version;
        cache.fetchCityList(version, new FetchCallback(this));
    }
}
