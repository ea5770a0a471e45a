/*
 * Sends GET requests and form POSTs through one shared object whose two worker threads run them.
 * Each request opens an HttpURLConnection, writes the form body if there is one, and reads the
 * body only for a 200 reply. Any other status code or exception becomes an error text. The result
 * is posted to the main looper, where at most one of the two listeners is called, and only if it
 * is not null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the API server over HTTP. Requests run off the main thread; the answer (the body of a
 * 200 reply) or the error reaches its listener on the main thread.
 */
public class DataRequestUtil {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    private static DataRequestUtil instance;
    /**
     * Two threads, so a third request waits in the executor's queue until one of the first two
     * finishes.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * The context is ignored; the first call creates the shared instance and later calls return
     * it.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        send(url, null, success, error);
    }

    public void post(String url, SuccessResponseListener success, ErrorResponseListener error, HashMap<String, Object> params) {
        StringBuilder body = new StringBuilder();
        try {
            // Keys and values are encoded as UTF-8 and joined with '&', and a null value becomes
            // empty. For example {"a": 1, "b": "x y"} gives "a=1&b=x+y", in HashMap order rather
            // than insertion order.
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty params map still sends a POST, because the body is "" rather than null.
        send(url, body.toString(), success, error);
    }

    private void send(final String url, final String body, final SuccessResponseListener success, final ErrorResponseListener error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // response stays null unless a 200 body was read, and that null is what selects
                // the error listener below.
                String response = null;
                String message;
                try {
                    // The url goes out as given: callers percent-encode the values they put in it.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // 10 s each to connect and to read; a timeout arrives as an exception, and its
                    // message becomes the error text.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // A null body means a GET, HttpURLConnection's default method.
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        response = read(connection.getInputStream());
                        message = null;
                    } else {
                        // No body is read for other codes; for example a 404 gives the error text
                        // "HTTP 404".
                        message = "HTTP " + code;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null on.
                    message = String.valueOf(e.getMessage());
                }
                // Copied into finals so the main-thread runnable can capture them.
                final String answer = response;
                final String failure = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 reply with an empty body still counts as success, with "" as the
                        // answer.
                        if (answer != null) {
                            if (success != null) {
                                success.successResponse(answer);
                            }
                        } else if (error != null) {
                            error.errorResponse(failure);
                        }
                    }
                });
            }
        });
    }

    /** Reads the stream to its end as UTF-8 and closes it. */
    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The loop ends when read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded once at the end, so a multi-byte character split across two buffer
        // reads stays whole.
        return out.toString("UTF-8");
    }
}
