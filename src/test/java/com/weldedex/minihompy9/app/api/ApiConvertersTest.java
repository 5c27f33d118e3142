/*
 * Builds a Retrofit 2 client with the app's converter factories in the app's order and runs real
 * HTTP calls against an in-process server on the loopback address. The server handler records the
 * request body, Content-Type and Cookie in a shared map. It replies either with an echo of the
 * body or with fixed plain text, and each test compares what was sent with what came back.
 * Retrofit asks converter factories in the order they were added. The annotation-driven factory
 * therefore gets the first say, the String factory comes next, and Moshi serves only other types.
 */
package com.weldedex.minihompy9.app.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.sun.net.httpserver.HttpServer;
import com.weldedex.minihompy9.app.api.converter.ApiResponseConverter;
import com.weldedex.minihompy9.app.api.converter.ConvertResponseWith;
import com.weldedex.minihompy9.app.api.converter.factory.ApiConverterFactory;
import com.weldedex.minihompy9.app.api.converter.factory.StringConverterFactory;
import com.weldedex.minihompy9.app.api.session.ApiSessionInterceptor;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The Retrofit 2 client as ApiManager builds it (session interceptor, annotation-picked converters,
 * plain-text strings, then Moshi), against a server on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ApiManager itself needs ChocoApplication; the parts it wires do not
public class ApiConvertersTest {

    /**
     * Two methods hit the same text path and differ only in the class their annotation names, so
     * the test isolates how the converter is chosen.
     */
    public interface TestApi {
        @POST("echo")
        Call<String> echo(@Body String body);

        @ConvertResponseWith(Shout.class)
        @GET("text")
        Call<String> shouted();

        @ConvertResponseWith(NotAConverter.class)
        @GET("text")
        Call<String> namedWithWrongType();
    }

    /** A response converter named by the annotation. */
    public static class Shout extends ApiResponseConverter<String> {
        @Override
        public String convert(ResponseBody value) throws java.io.IOException {
            // Uppercasing shows in the result which converter ran: "plain text" becomes "PLAIN
            // TEXT".
            return value.string().toUpperCase();
        }
    }

    public static class NotAConverter {
    }

    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread. A concurrent map accepts no null
     * values, which is why missing headers are stored as empty strings.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // base URL is built; the second 0 leaves the backlog at its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads until read reports no more bytes, keeping the whole body so the echo reply can
            // include it.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            seen.put("body", new String(body.toByteArray(), StandardCharsets.UTF_8));
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            seen.put("type", type == null ? "" : type);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            seen.put("cookie", cookie == null ? "" : cookie);

            // Requests to the echo path get "echo:" followed by the body; every other path gets
            // the same fixed text.
            byte[] reply = (exchange.getRequestURI().getPath().endsWith("echo")
                    ? "echo:" + seen.get("body") : "plain text").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            // The exact reply length is declared, so the client knows where the body ends.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once with no grace period, which frees the port for the next test.
        server.stop(0);
    }

    private TestApi api(OkHttpClient client) {
        // Each call builds a new client around the given OkHttp instance, so a test can swap
        // interceptors while the server stays the same.
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .client(client)
                .addConverterFactory(new ApiConverterFactory())
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(TestApi.class);
    }

    @Test
    public void stringBodiesGoAndComeBackAsPlainText() throws Exception {
        // The text mixes Hangul with JSON-like braces. Sent as plain text it must arrive byte for
        // byte, not quoted as a JSON string.
        String reply = api(new OkHttpClient()).echo("일촌 {\"a\":1}").execute().body();

        assertEquals("일촌 {\"a\":1}", seen.get("body"));
        assertEquals("text/plain; charset=utf-8", seen.get("type"));
        assertEquals("echo:일촌 {\"a\":1}", reply);
    }

    @Test
    public void annotatedMethodUsesItsOwnConverterOnlyWhenItIsAResponseConverter() throws Exception {
        TestApi api = api(new OkHttpClient());

        assertEquals("PLAIN TEXT", api.shouted().execute().body());
        // a class that is no ApiResponseConverter is passed over: the plain-text factory answers
        assertEquals("plain text", api.namedWithWrongType().execute().body());
    }

    @Test
    public void sessionRewritesEveryRequestAndNoSessionLeavesItAlone() throws Exception {
        OkHttpClient withSession = new OkHttpClient.Builder()
                .addInterceptor(new ApiSessionInterceptor(
                        request -> request.newBuilder().header("Cookie", "SID=abc").build()))
                .build();
        // execute runs synchronously and the handler records before it replies, so the map is
        // already filled when the call returns. The interceptor applies the given function to
        // every request, here adding the session cookie.
        api(withSession).echo("x").execute();
        assertEquals("SID=abc", seen.get("cookie"));

        OkHttpClient noSession = new OkHttpClient.Builder()
                .addInterceptor(new ApiSessionInterceptor(null))
                .build();
        api(noSession).echo("y").execute();
        // With a null function the request goes out unchanged: no Cookie header, and the body
        // intact.
        assertEquals("", seen.get("cookie"));
        assertEquals("y", seen.get("body"));
    }
}
