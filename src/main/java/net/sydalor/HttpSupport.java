/*
 * Gives access, through the shared helpers instance, to building JSON request bodies with OkHttp
 * and to reading a client's interceptor list.
 */
package net.sydalor;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public final class HttpSupport {
    public static final Helpers helpers = new Helpers();

    public static final class Helpers {
        public Helpers() {
        }

        /**
         * Has an empty body, so calling it has no effect.
         */
        public final void prepare() {
        }

        public final MediaType jsonMediaType() {
            // MediaType.get parses this string on every call; the charset parameter is what
            // RequestBody creation uses to encode the text.
            return MediaType.get("application/json; charset=utf-8");
        }

        public final RequestBody jsonBody(String content) {
            MediaType json = jsonMediaType();
            RequestBody.Companion companion = RequestBody.Companion;
            return companion.create(content, json);
        }

        public final List<Interceptor> getInterceptors(OkHttpClient client) {
            // Returns the list the client itself exposes; nothing is copied here.
            return client.interceptors();
        }
    }
}
