package http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Stand-in for OkHttp's client under the name the app uses: hands each call on to okhttp3 with the builder's timeouts. */
public class HttpClient {
    public final OkHttpClient client;

    public HttpClient(Builder builder) {
        client = new OkHttpClient.Builder()
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }

    public static class Builder {
        // Milliseconds; OkHttp's defaults until set.
        public int readTimeout = 10000;
        public int writeTimeout = 10000;
    }
}
