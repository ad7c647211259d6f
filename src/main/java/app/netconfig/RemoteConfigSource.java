/*
 * Asynchronous source of remote configuration: fetchResponse answers a paged Query with a
 * Response, and fetchItem answers a keyed Request with an Item, each through a Callback.
 */
package app.netconfig;

public interface RemoteConfigSource {
    RemoteConfigSource DEFAULT = new RemoteConfigSource() {
        // DEFAULT answers on the caller's thread before returning, always with a shared EMPTY
        // instance whose fields hold Java defaults (null, 0, 0.0).
        @Override
        public void fetchResponse(Query query, Callback<Response> callback) {
            callback.onResult(Response.EMPTY);
        }

        @Override
        public void fetchItem(Request request, Callback<Item> callback) {
            callback.onResult(Item.EMPTY);
        }
    };

    void fetchResponse(Query query, Callback<Response> callback);

    void fetchItem(Request request, Callback<Item> callback);

    /**
     * Single-method result hook, so both fetch methods can hand back their typed result the same
     * way.
     */
    interface Callback<T> {
        void onResult(T data);
    }

    class Item {
        public static final Item EMPTY = new Item();

        public String value;
    }

    class Request {
        public String key;
    }

    class Response {
        public static final Response EMPTY = new Response();

        public String name;

        public String version;

        public String etag;

        public int timeout;

        public int retryLimit;

        public int maxAge;

        public float ratio;
    }

    class Query {
        public String source;
        public int page;
        public int limit;
    }
}
