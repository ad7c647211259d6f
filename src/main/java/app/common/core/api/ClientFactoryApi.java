/*
 * Supplies the shared HTTP client that HttpApiBuilder loads through ServiceLoader on first use.
 */
package app.common.core.api;

import android.content.Context;

/**
 * Makes the client that HttpApiBuilder sends its calls with.
 */
public interface ClientFactoryApi {
    HttpClientApi<?, ?> createClient(Context context);
}
