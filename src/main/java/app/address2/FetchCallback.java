/*
 * Receives FetchTask's prefetch response. A non-empty city list is placed on the manager's
 * cachedCityList, and the manager's save task is queued on the manager's executor.
 */
package app.address2;

import app.address.model2.ResponseCallback;
import app.map.poi.route.model.CityListResponse;
import e.u.a.view.ListUtils;

import java.io.IOException;

public class FetchCallback extends ResponseCallback<CityListResponse> {
    public final FetchTask fetchTask;

    public FetchCallback(FetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void onResult(CityListResponse result) {
        // A null response, a response with no groups, and any error all leave the stored cache as
        // it was.
        if (result != null && !ListUtils.isEmpty(result.groups)) {
            fetchTask.addressManager.cachedCityList = result;
            fetchTask.addressManager.executor.execute(fetchTask.saveTask);
        }
    }

    @Override
    public void onError(IOException e) {

    }
}
