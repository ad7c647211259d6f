/*
 * Describes a response: its request, whether it succeeded, its content read into the requested
 * type, and close to release it.
 */
package app.common.core.api;

import java.io.Closeable;
import java.io.IOException;

/**
 * A response to a ModelParams request, read into the type the call asked for.
 */
public interface ModelCallback extends Request, Closeable {

    ModelParams getRequest();

    boolean isSuccessful();

    <T> T getContent() throws IOException;

    interface Builder {
        Builder setProtocol(Protocol protocol);

        ModelCallback build();
    }
}
