package app.common.core.api;

/**
 * Another name of BaseModel, under which callers reach RpcService.HttpCallback.
 */
public interface RpcService extends BaseModel {
}
