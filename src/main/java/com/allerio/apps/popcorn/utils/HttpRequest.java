/*
 * Builds and sends one HTTP request over HttpURLConnection: get or post creates it, chained
 * setters record options, and code() or body() sends it and reads the reply. getConnection opens
 * the connection lazily on first need and applies the stored method, redirect flag, connect
 * timeout, gzip Accept-Encoding and headers. After it has opened, followRedirects, connectTimeout
 * and headers write straight to the connection, while uncompress and form only change stored
 * fields, so those two belong before the first code(), body() or send. Every IOException surfaces
 * as the unchecked HttpRequestException.
 */
package com.allerio.apps.popcorn.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HttpURLConnection 을 감싼 간단한 HTTP 요청.
 * <p/>
 * HttpRequest.get(url) / post(url) 로 만들고 headers, form 을 채운 뒤 code(), body() 로 응답을 읽는다.
 * 입출력 오류는 HttpRequestException(unchecked)으로 던진다.
 */
public class HttpRequest {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String CHARSET_UTF8 = "UTF-8";
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    /**
     * 요청 본문을 보내는 동안 보낸 양을 알린다.
     */
    public interface UploadProgress {
        /**
         * Called once per written chunk with the running byte count; a 20000-byte body reports
         * 8192, 16384 and then 20000, with total 20000 each time.
         */
        void onUpload(long uploaded, long total);
    }

    /**
     * 요청 중 입출력 오류.
     */
    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }

        /**
         * The cast cannot fail because the only constructor accepts an IOException.
         */
        @Override
        public IOException getCause() {
            return (IOException) super.getCause();
        }
    }

    private final URL url;
    private final String requestMethod;
    /**
     * Null until getConnection opens it; once set, the option setters act on it directly instead
     * of on the stored fields.
     */
    private HttpURLConnection connection;
    private boolean uncompress = false;
    /**
     * Set by form and cleared by sendBody, so the body is written at most once even though code()
     * and body() both call sendBody.
     */
    private boolean formStarted = false;
    private byte[] formBody;
    private UploadProgress progress;
    /**
     * -1 leaves the platform's default connect timeout in place.
     */
    private int connectTimeout = -1;
    private boolean followRedirects = true;
    /**
     * Headers waiting for the connection to open; insertion order is kept and a later value for
     * the same key replaces the earlier one.
     */
    private Map<String, String> headers;

    /**
     * http.keepAlive 시스템 설정 (앱 전체에 적용).
     */
    public static void keepAlive(boolean keepAlive) {
        // A JVM-wide system property, so it reaches every HttpURLConnection in the process, not
        // just this request.
        System.setProperty("http.keepAlive", Boolean.toString(keepAlive));
    }

    public static HttpRequest get(CharSequence url) {
        return new HttpRequest(url, METHOD_GET);
    }

    public static HttpRequest post(CharSequence url) {
        return new HttpRequest(url, METHOD_POST);
    }

    /**
     * url 뒤에 params 를 query 로 붙인다 (값은 UTF-8 로 인코딩).
     */
    public static String append(CharSequence url, Map<?, ?> params) {
        String base = url.toString();
        if (params == null || params.isEmpty()) {
            return base;
        }
        StringBuilder result = new StringBuilder(base);
        if (base.indexOf('?') < 0) {
            result.append('?');
        } else if (!base.endsWith("?") && !base.endsWith("&")) {
            result.append('&');
        }
        boolean first = true;
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (!first) {
                result.append('&');
            }
            first = false;
            result.append(encode(String.valueOf(entry.getKey()), CHARSET_UTF8)).append('=');
            // A null value still writes the key and '=', giving "b=".
            if (entry.getValue() != null) {
                result.append(encode(String.valueOf(entry.getValue()), CHARSET_UTF8));
            }
        }
        return result.toString();
    }

    private static String encode(String value, String charset) {
        try {
            // URLEncoder turns spaces into '+' and percent-encodes other reserved characters in
            // the given charset.
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            throw new HttpRequestException(e);
        }
    }

    public HttpRequest(CharSequence url, String method) {
        try {
            this.url = new URL(url.toString());
        } catch (java.net.MalformedURLException e) {
            throw new HttpRequestException(e);
        }
        this.requestMethod = method;
    }

    private HttpURLConnection getConnection() {
        if (connection == null) {
            try {
                // openConnection does not connect yet, which is why the request properties below
                // can still be set.
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(requestMethod);
                connection.setInstanceFollowRedirects(followRedirects);
                if (connectTimeout >= 0) {
                    connection.setConnectTimeout(connectTimeout);
                }
                if (uncompress) {
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                }
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
        }
        return connection;
    }

    public HttpRequest followRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        if (connection != null) {
            connection.setInstanceFollowRedirects(followRedirects);
        }
        return this;
    }

    public HttpRequest connectTimeout(int timeout) {
        this.connectTimeout = timeout;
        if (connection != null) {
            connection.setConnectTimeout(timeout);
        }
        return this;
    }

    public HttpRequest progress(UploadProgress callback) {
        this.progress = callback;
        return this;
    }

    public HttpRequest headers(Map<String, String> headers) {
        // Before the connection opens the map is copied and merged into the stored headers;
        // afterwards each entry is set on the connection right away.
        if (headers != null) {
            if (connection != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            } else if (this.headers == null) {
                this.headers = new java.util.LinkedHashMap<String, String>(headers);
            } else {
                this.headers.putAll(headers);
            }
        }
        return this;
    }

    /**
     * 응답이 gzip 이면 풀어서 읽는다.
     */
    public HttpRequest uncompress(boolean uncompress) {
        this.uncompress = uncompress;
        return this;
    }

    /**
     * form 값(application/x-www-form-urlencoded)을 본문으로 보낸다.
     */
    public HttpRequest form(Map<?, ?> values, String charset) {
        // Null or empty values leave the request without a body or a form Content-Type.
        if (values == null || values.isEmpty()) {
            return this;
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(String.valueOf(entry.getKey()), charset)).append('=');
            if (entry.getValue() != null) {
                body.append(encode(String.valueOf(entry.getValue()), charset));
            }
        }
        try {
            // The whole body is encoded up front so its exact byte length is known for
            // fixed-length streaming.
            formBody = body.toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new HttpRequestException(e);
        }
        formStarted = true;
        if (headers == null) {
            headers = new java.util.LinkedHashMap<String, String>();
        }
        // For example "application/x-www-form-urlencoded; charset=UTF-8".
        headers.put("Content-Type", CONTENT_TYPE_FORM + "; charset=" + charset);
        return this;
    }

    private void sendBody() throws IOException {
        if (!formStarted) {
            return;
        }
        formStarted = false;
        HttpURLConnection conn = getConnection();
        // Output must be enabled and the length fixed before getOutputStream connects;
        // fixed-length mode sends Content-Length and streams without buffering the body again.
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(formBody.length);
        OutputStream out = conn.getOutputStream();
        try {
            int total = formBody.length;
            int written = 0;
            // Chunking only sets how often progress is reported.
            int chunk = 8192;
            while (written < total) {
                int n = Math.min(chunk, total - written);
                out.write(formBody, written, n);
                written += n;
                if (progress != null) {
                    progress.onUpload(written, total);
                }
            }
        } finally {
            out.close();
        }
    }

    /**
     * 요청을 보내고 HTTP 응답 코드를 돌려준다.
     */
    public int code() {
        try {
            // The body must go out before getResponseCode, which completes the request; later
            // calls reuse the connection's stored response code.
            sendBody();
            return getConnection().getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * 응답 본문 (Content-Type 의 charset, 없으면 UTF-8).
     */
    public String body() {
        // Makes sure the request has been sent before the response stream is opened.
        code();
        HttpURLConnection conn = getConnection();
        InputStream in = null;
        try {
            in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return "";
            }
            // Decompresses only when uncompress was asked for and the server reports gzip.
            if (uncompress && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // Bytes are decoded with the Content-Type charset, or UTF-8 when there is none.
            return output.toString(charset(conn.getContentType()));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // 닫기 실패는 무시
                }
            }
        }
    }

    private static String charset(String contentType) {
        // "text/plain; Charset=\"ISO-8859-1\"" yields ISO-8859-1: the prefix match ignores case
        // and quotes are stripped.
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    return p.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return CHARSET_UTF8;
    }

    public HttpRequest disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
        return this;
    }
}
