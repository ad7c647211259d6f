/*
 * Declares the city list call as an annotated interface that the networking layer turns into a
 * request.
 */
package app.map.poi.route.model;

import java.util.Map;

import app.common.core.api.BaseModel;
import app.net.core.api.annotation.CallbackOn;
import app.net.core.api.annotation.Converter;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.QueryMap;
import app.net.core.api.annotation.Serializer;
import app.net.core.api.annotation.ThreadMode;
import http.json.JsonConverter;
import http.json.JsonSerializer;

/**
 * The city list call of the common host.
 */
public interface CityListRequest extends BaseModel {

    /**
     * The params map goes out as the query of /getcitylist, JsonConverter turns the answer into a
     * CityListResponse, and the callback is asked to run on the main thread.
     */
    @Path("/getcitylist")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void request(@QueryMap("") Map<String, Object> params,
                 @CallbackOn(ThreadMode.MAIN) HttpCallback<CityListResponse> callback);
}
