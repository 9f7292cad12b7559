package net.sydalor;

import java.util.List;

import lq.u_2;
import lq.v_2;
import lq.x_2;
import lq.z;

public final class HttpSupport {
    public static final Helpers helpers = new Helpers();

    public static final class Helpers {
        public Helpers() {
        }

        public final void prepare() {
        }

        public final v_2 jsonMediaType() {
            return v_2.g.b("application/json; charset=utf-8");
        }

        /**
         * Wraps the string as a request body tagged with the UTF-8 JSON media type, so the charset
         * travels with the content.
         */
        public final z jsonBody(String content) {
            v_2 json = jsonMediaType();
            z.Companion companion = z.Companion;
            return companion.b(content, json);
        }

        public final List<u_2> getInterceptors(x_2 client) {
            return client.v();
        }
    }
}
