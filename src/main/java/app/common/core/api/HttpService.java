package app.common.core.api;

/**
 * Another name of BaseModel, under which callers reach HttpService.HttpCallback.
 */
public interface HttpService extends BaseModel {
}
