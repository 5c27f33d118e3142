/*
 * Drives JsonParseResponseHandler directly through a Recorder subclass. Each test calls the
 * three-argument onSuccess as the HTTP client would. The handler either passes a typed result to
 * the four-argument onSuccess, or calls onFailure. The Recorder's fields show which callback ran
 * and with what. Cases cover a model class, String, a body that can't be parsed, and 204.
 */
package com.allerio.apps.popcorn.command.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.allerio.apps.popcorn.model.setting.ChatPermission;
import cz.msebera.android.httpclient.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How every HTTP command turns a response body into its typed result, or into a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the handler needs no app state
public class JsonParseResponseHandlerTest {

    /** Records what the handler delivers; synchronous mode keeps it on the test thread. */
    private static class Recorder<T> extends JsonParseResponseHandler<T> {
        /**
         * -1 marks a status whose callback never ran; the other fields stay null until a callback
         * sets them.
         */
        int successStatus = -1;
        int failureStatus = -1;
        T result;
        String body;
        Throwable error;

        Recorder(Class<T> type) {
            super(type);
            // The callbacks then run inside the onSuccess call itself, so the asserts right after
            // each call already see the result.
            setUseSynchronousMode(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, T jsonResponse) {
            successStatus = statusCode;
            body = responseString;
            result = jsonResponse;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            failureStatus = statusCode;
            body = responseString;
            error = throwable;
        }
    }

    @Test
    public void jsonBodyArrivesAsTheCommandsModel() {
        Recorder<ChatPermission> handler = new Recorder<>(ChatPermission.class);
        String json = "{\"resultCode\":\"0000\",\"resultData\":{\"chatLiveAgreeYn\":\"Y\"}}";
        // The three-argument onSuccess is the raw entry point; the handler parses the body as
        // ChatPermission and hands it to the four-argument one.
        handler.onSuccess(200, new Header[0], json);

        assertEquals(200, handler.successStatus);
        assertEquals(json, handler.body);
        assertEquals("Y", handler.result.getResultData().getChatLiveAgreeYn());
        // Still -1, so onFailure never ran.
        assertEquals(-1, handler.failureStatus);
    }

    @Test
    public void stringResultTypeGetsTheRawBodyUnparsed() {
        Recorder<String> handler = new Recorder<>(String.class);
        // With String as the type the body is handed over as is, so even HTML succeeds.
        handler.onSuccess(200, new Header[0], "not json <html>");

        assertEquals("not json <html>", handler.result);
    }

    @Test
    public void malformedBodyBecomesAFailureWithTheSameStatus() {
        Recorder<ChatPermission> handler = new Recorder<>(ChatPermission.class);
        // Parsing fails, so this same call ends in onFailure with status 200, the raw body and the
        // parse error, and onSuccess never runs.
        handler.onSuccess(200, new Header[0], "{\"resultData\": [broken");

        assertEquals(-1, handler.successStatus);
        assertEquals(200, handler.failureStatus);
        assertEquals("{\"resultData\": [broken", handler.body);
        assertNotNull(handler.error);
    }

    @Test
    public void noContentSucceedsWithoutParsing() {
        Recorder<ChatPermission> handler = new Recorder<>(ChatPermission.class);
        // With 204 the body is neither parsed nor passed on: success arrives with a null string
        // and a null result.
        handler.onSuccess(204, new Header[0], "ignored body");

        assertEquals(204, handler.successStatus);
        assertNull(handler.body);
        assertNull(handler.result);
        assertEquals(-1, handler.failureStatus);
    }
}
