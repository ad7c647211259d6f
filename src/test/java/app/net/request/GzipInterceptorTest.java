/*
 * Sends a text POST through an HttpClientImpl that carries a GzipInterceptor and checks what
 * reaches a mock server. The body arrives gzip-compressed, the request says so in
 * Content-Encoding, and the Content-Type keeps its original value.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;

import app.http.entity.AbstractHttpEntity;
import app.http.entity.HttpMethod;
import http.tls.ContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class GzipInterceptorTest {

    @Test
    public void compressesTheBodyAndSaysSo() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            // The interceptor is the only one added, so any compression on the wire comes from it.
            HttpClient client = new HttpClientImpl.Builder().addInterceptor(new GzipInterceptor()).build();
            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
            builder.url(server.url("/upload").toString())
                    .method(HttpMethod.POST, AbstractHttpEntity.fromString(ContentType.TEXT_PLAIN, "hello hello hello"));
            HttpResponse response = client.newCall(builder.build()).execute();

            // The call still completes normally, with the mock's default status of 200.
            assertEquals(200, response.getStatusCode());
            RecordedRequest request = server.takeRequest();
            assertEquals("gzip", request.getHeader("Content-Encoding"));
            // Only the encoding changes: the entity's text/plain type, with its UTF-8 charset,
            // reaches the server unchanged.
            assertEquals("text/plain; charset=utf-8", request.getHeader("Content-Type"));
            Buffer plain = new Buffer();
            // Unzipping the received body with GzipSource must give back the original text, which
            // shows the body really was compressed and not just labelled.
            Okio.buffer(new GzipSource(request.getBody())).readAll(plain);
            assertEquals("hello hello hello", plain.readUtf8());
        } finally {
            server.shutdown();
        }
    }
}
