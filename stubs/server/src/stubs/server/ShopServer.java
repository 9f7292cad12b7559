// Stand-in of the shop's REST server (the real one is not reachable here): a small working
// replacement of the API the app calls through ApiService, on 127.0.0.1. It serves the API paths
// under any prefix (the app's base URL is basePath/subPath, e.g. http://127.0.0.1:18080/s/v1/)
// and the host-root paths (/utc, /store-config, /uk/content/mobile-region-override, /images/...,
// /pages/...).
// Every answer is computed from the data files and the state kept in memory (ShopState).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {

    public static final int DEFAULT_PORT = 18080;

    /** The header the app reads the auth token from (API Gateway's remapped Authorization). */
    public static final String TOKEN_HEADER = "x-amzn-Remapped-Authorization";

    /** The first path segments that start an API resource; whatever comes before is the prefix. */
    private static final Set<String> RESOURCES = Set.of("customers", "baskets", "categories",
            "product_search", "products", "content_assets", "content", "delivery_countries", "orders", "stock_enquiry", "3ds", "paypal",
            "clearpay", "afterpay", "laybuy", "ideal", "klarna", "gift_certificate", "lockers", "dpd_dates");

    private final ShopState state;
    /** The web pages that the content links to ({{base}}/pages/{name}): data/pages/{name}.html. */
    private final Path pages;
    private HttpServer http;
    private ExecutorService executor;

    /** A server over the data files in stubs/server/data (or the folder in -Dstubs.server.data). */
    public ShopServer() throws IOException {
        this(defaultDataDir());
    }

    public ShopServer(Path dataDir) throws IOException {
        state = new ShopState(dataDir);
        pages = dataDir.resolve("pages");
    }

    public static Path defaultDataDir() {
        String configured = System.getProperty("stubs.server.data");
        if (configured != null) {
            return Paths.get(configured);
        }
        Path here = Paths.get("stubs", "server", "data");
        return Files.isDirectory(here) ? here : Paths.get("data");
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port); returns this server. */
    public synchronized ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public ShopServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The host root, e.g. http://127.0.0.1:18080 (the app's basePath). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ShopServer server = args.length > 1 ? new ShopServer(Paths.get(args[1])) : new ShopServer();
        server.start(port);
        System.out.println("Shop stand-in server on " + server.baseUrl() + " (API under any prefix, e.g. "
                + server.baseUrl() + "/s/v1/); Ctrl-C stops it");
    }

    // region plumbing

    /** One request, parsed. */
    private static final class Call {
        final HttpExchange exchange;
        final String method;
        final List<String> prefix;
        final List<String> path;
        final Map<String, List<String>> query;
        final JsonElement body;
        final String base;
        final String apiBase;

        Call(HttpExchange exchange, List<String> prefix, List<String> path, Map<String, List<String>> query,
             JsonElement body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            this.prefix = prefix;
            this.path = path;
            this.query = query;
            this.body = body;
            String host = exchange.getRequestHeaders().getFirst("Host");
            this.base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            StringBuilder api = new StringBuilder(base).append('/');
            for (String segment : prefix) {
                api.append(segment).append('/');
            }
            this.apiBase = api.toString();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return Catalogue.first(query, name);
        }

        JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String seg(int i) {
            return i < path.size() ? path.get(i) : null;
        }
    }

    /** An answer: status, body (null for none) and extra headers. */
    private static final class Answer {
        final int status;
        final JsonElement body;
        final byte[] raw;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
            this.raw = null;
            this.contentType = "application/json;charset=UTF-8";
        }

        Answer(byte[] raw, String contentType) {
            this.status = 200;
            this.body = null;
            this.raw = raw;
            this.contentType = contentType;
        }

        Answer header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static Answer ok(JsonElement body) {
        return new Answer(200, body);
    }

    private static Answer noContent() {
        return new Answer(204, null);
    }

    private static Answer fault(int status, String type, String message) {
        return new Answer(status, Json.fault(type, message));
    }

    private static Answer notFound(Call call) {
        return fault(404, "NotFoundException", "No resource " + call.method + " /" + String.join("/", call.path));
    }

    private static Answer unauthorized() {
        return fault(401, "InvalidAccessTokenException", "The request needs a valid customer token.");
    }

    private static Answer forbidden() {
        return fault(403, "AccessDeniedException", "The token's customer may not access this resource.");
    }

    private static Answer badRequest(String type, String message) {
        return fault(400, type, message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            if (exchange.getRequestMethod().equalsIgnoreCase("POST")
                    && exchange.getRequestURI().getRawPath().endsWith("/product_search/by_image")) {
                send(exchange, imageSearch(exchange));
                return;
            }
            String rawPath = exchange.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String s : rawPath.split("/", -1)) {
                segments.add(decode(s, false));
            }
            // "/a/b/" splits to "", "a", "b", ""; the leading and a trailing empty segment go
            segments.remove(0);
            if (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
                segments.remove(segments.size() - 1);
            }
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonElement body;
            String text;
            try (InputStream in = exchange.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            try {
                body = Json.parse(text);
            } catch (JsonParseException e) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
                    send(exchange, badRequest("MalformedDocumentException", "The body is not JSON."));
                    return;
                }
                // a form body (the payment authorisations): its fields as a JSON object
                body = formBody(text);
            }
            answer = route(exchange, segments, query, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fault(500, "InternalServerError", String.valueOf(e));
        }
        send(exchange, answer);
    }

    private void send(HttpExchange exchange, Answer answer) throws IOException {
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        byte[] bytes = answer.raw != null ? answer.raw
                : answer.body == null ? null : Json.GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        if (bytes != null) {
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        }
        exchange.sendResponseHeaders(answer.status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static String decode(String s, boolean plusIsSpace) {
        if (plusIsSpace) {
            s = s.replace("+", " ");
        } else {
            s = s.replace("+", "%2B");
        }
        return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    // endregion

    // region routing

    private Answer route(HttpExchange exchange, List<String> segments, Map<String, List<String>> query,
                         JsonElement body) {
        String method = exchange.getRequestMethod().toUpperCase();
        // host-root paths first
        if (method.equals("GET") && segments.equals(List.of("utc"))) {
            return serverTime();
        }
        if (method.equals("GET") && segments.equals(List.of("store-config"))) {
            return storeConfig();
        }
        if (method.equals("GET") && segments.size() == 3 && segments.get(1).equals("content")
                && segments.get(2).equals("mobile-region-override")) {
            return regionOverride(query);
        }
        if (method.equals("GET") && segments.size() == 2 && segments.get(0).equals("images")) {
            return image(segments.get(1));
        }
        if (method.equals("GET") && segments.size() == 2 && segments.get(0).equals("pages")) {
            return page(segments.get(1));
        }
        if (method.equals("POST") && !segments.isEmpty() && segments.get(segments.size() - 1).equals("account-management")) {
            return accountManagement(exchange.getRequestHeaders().getFirst("Authorization"), body);
        }
        // search_suggestion?q= under the API prefix: the categories the term finds products in
        if (method.equals("GET") && !segments.isEmpty() && segments.get(segments.size() - 1).equals("search_suggestion")) {
            return ok(state.catalogue.suggestions(Catalogue.first(query, "q")));
        }
        // premier_check?postcode= under the API prefix: whether the store's Premier delivery reaches the postcode
        if (method.equals("GET") && !segments.isEmpty() && segments.get(segments.size() - 1).equals("premier_check")) {
            return premierCheck(segments.subList(0, segments.size() - 1), query);
        }
        // Middle East payments: {store}/cod-account-check?email= and store-credit-check?email=&currency=
        if (method.equals("GET") && !segments.isEmpty() && segments.get(segments.size() - 1).matches("cod-account-check|store-credit-check")) {
            return middleEastCheck(segments, query, exchange.getRequestHeaders().getFirst("Authorization"));
        }
        // step challenge: challenge/{id}/customer/{customerId} (join, progress) and rank/{id}[/{customerId}]
        int challenge = Math.max(segments.indexOf("challenge"), segments.indexOf("rank"));
        if (challenge >= 0) {
            synchronized (state) {
                return stepChallenge(new Call(exchange, segments.subList(0, challenge), segments.subList(challenge, segments.size()), query, body));
            }
        }
        // product_search/similar?sku= under the API prefix: the look-alikes of a product page
        if (method.equals("GET") && segments.size() > 1 && segments.get(segments.size() - 1).equals("similar")
                && segments.get(segments.size() - 2).equals("product_search")) {
            return ok(state.catalogue.similar(Catalogue.first(query, "sku")));
        }
        int start = 0;
        while (start < segments.size() && !RESOURCES.contains(segments.get(start))) {
            start++;
        }
        Call call = new Call(exchange, segments.subList(0, start), segments.subList(start, segments.size()),
                query, body);
        if (call.path.isEmpty()) {
            return notFound(call);
        }
        synchronized (state) {
            switch (call.path.get(0)) {
                case "customers":
                    return customers(call);
                case "baskets":
                    return baskets(call);
                case "categories":
                    return categories(call);
                case "product_search":
                    return call.method.equals("GET") && call.path.size() == 1 ? productSearch(call) : notFound(call);
                case "products":
                    return call.method.equals("GET") && call.path.size() == 2 ? products(call) : notFound(call);
                case "content_assets":
                    return contentAssets(call);
                case "content":
                    return call.method.equals("GET") && call.path.size() == 2 ? content(call) : notFound(call);
                case "orders": case "3ds": case "paypal":
                    return checkout(call);
                case "delivery_countries":
                    return call.method.equals("GET") && call.path.size() == 1 ? deliveryCountries(call) : notFound(call);
                case "clearpay": case "afterpay": case "laybuy": case "ideal": case "klarna": case "gift_certificate":
                    return paymentProvider(call);
                case "stock_enquiry":
                    return call.method.equals("POST") && call.path.size() == 1 ? stockEnquiry(call) : notFound(call);
                case "lockers":
                    return call.method.equals("GET") && call.path.size() == 1 ? lockers(call) : notFound(call);
                case "dpd_dates":
                    return call.method.equals("GET") && call.path.size() == 1 ? dpdDates(call) : notFound(call);
                default:
                    return notFound(call);
            }
        }
    }

    // region step challenge

    /**
     * A step challenge is a content asset whose data has a challenge_period. POST
     * challenge/{id}/customer/{customerId} joins it (at 0 steps), PATCH there with {completed, steps}
     * records the joined customer's steps; GET rank/{id} is the leader board of the joined customers
     * by steps, GET rank/{id}/{customerId} one customer's place on it.
     */
    private Answer stepChallenge(Call call) {
        String id = call.seg(1);
        JsonObject asset = id == null ? null : state.asset(id);
        JsonObject data = asset != null && asset.has("data") && asset.get("data").isJsonObject() ? asset.getAsJsonObject("data") : null;
        if (data == null || !data.has("challenge_period")) {
            return fault(404, "ChallengeNotFoundException", "No step challenge with id '" + id + "'.");
        }
        Map<String, Integer> walkers = state.walkers(id);
        boolean join = call.path.get(0).equals("challenge");
        String customerId = call.seg(join ? 3 : 2);
        if (join && (call.path.size() != 4 || !"customer".equals(call.seg(2)))) {
            return notFound(call);
        }
        if (join) {
            JsonObject me = state.customerForToken(call.header("Authorization"));
            if (me == null) {
                return unauthorized();
            }
            if (!customerId.equals(Json.str(me, "customer_id"))) {
                return forbidden();
            }
            if (call.method.equals("POST")) {
                walkers.putIfAbsent(customerId, 0);
                return noContent();
            }
            if (!call.method.equals("PATCH")) {
                return notFound(call);
            }
            if (!walkers.containsKey(customerId)) {
                return badRequest("ChallengeNotJoinedException", "The customer has not joined '" + id + "'.");
            }
            Integer steps = Json.integer(call.bodyObject(), "steps");
            walkers.put(customerId, steps == null ? 0 : Math.max(0, steps));
            return noContent();
        }
        if (!call.method.equals("GET") || call.path.size() > 3) {
            return notFound(call);
        }
        List<String> order = new ArrayList<>(walkers.keySet());
        order.sort((a, b) -> Integer.compare(walkers.get(b), walkers.get(a)));
        List<JsonObject> board = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            // equal steps share a place
            int rank = i > 0 && walkers.get(order.get(i)).equals(walkers.get(order.get(i - 1)))
                    ? board.get(i - 1).get("rank").getAsInt() : i + 1;
            JsonObject c = state.customers.get(order.get(i));
            board.add(Json.obj("rank", rank, "steps", walkers.get(order.get(i)),
                    "first_name", Json.str(c, "first_name"), "last_name", Json.str(c, "last_name")));
        }
        if (customerId == null) {
            return ok(Json.obj("customers", Json.arr(board), "total", board.size()));
        }
        int mine = order.indexOf(customerId);
        return mine < 0 ? fault(404, "ChallengeNotJoinedException", "The customer has not joined '" + id + "'.") : ok(board.get(mine));
    }

    // endregion

    /**
     * lockers?address= (click & collect): the store's collection points in the searched town, or in
     * the postcode area of the searched postcode, nearest district first ({locations}).
     */
    private Answer lockers(Call call) {
        String query = call.param("address") == null ? "" : call.param("address").trim().toUpperCase(java.util.Locale.ROOT);
        String outward = query.split("\\s+")[0];
        String area = outward.replaceAll("[^A-Z].*", "");
        List<JsonObject> found = new ArrayList<>();
        JsonObject store = state.stores.get(storeCode(call));
        for (JsonElement e : store.has("lockers") ? store.getAsJsonArray("lockers") : new JsonArray()) {
            JsonObject address = e.getAsJsonObject().getAsJsonObject("address");
            String postOutward = Json.str(address, "postCode").toUpperCase(java.util.Locale.ROOT).split("\\s+")[0];
            if (!query.isEmpty() && (query.equalsIgnoreCase(Json.str(address, "city"))
                    || (!area.isEmpty() && postOutward.replaceAll("[^A-Z].*", "").equals(area)))) {
                found.add(e.getAsJsonObject().deepCopy());
            }
        }
        found.sort(java.util.Comparator.comparingInt(l -> Math.abs(district(Json.str(l.getAsJsonObject("address"), "postCode")) - district(outward))));
        return ok(Json.obj("locations", Json.arr(found)));
    }

    /**
     * dpd_dates: the days a precise (nominated day) method of the store delivers on, as the app reads
     * them (yyyy-MM-dd'T'HH:mm:ss.SSS): its "nominated_days" working days (Monday to Saturday) from
     * its "days_ahead" days after today in the store's time zone.
     */
    private Answer dpdDates(Call call) {
        JsonArray dates = new JsonArray();
        for (JsonObject m : state.checkout.methods(storeCode(call))) {
            if (!m.has("c_isPrecise") || !m.get("c_isPrecise").getAsBoolean() || dates.size() > 0) {
                continue;
            }
            String zone = Json.str(state.stores.get(storeCode(call)), "time_zone");
            java.time.LocalDate day = java.time.LocalDate.now(java.time.ZoneId.of(zone == null ? "UTC" : zone))
                    .plusDays(Json.integer(m, "days_ahead") == null ? 1 : Json.integer(m, "days_ahead"));
            int count = Json.integer(m, "nominated_days") == null ? 7 : Json.integer(m, "nominated_days");
            for (; dates.size() < count; day = day.plusDays(1)) {
                if (day.getDayOfWeek() != java.time.DayOfWeek.SUNDAY) {
                    dates.add(day + "T00:00:00.000");
                }
            }
        }
        return ok(dates);
    }

    /** The district number of a postcode's outward code (M16 8BB: 16), 0 without one. */
    private static int district(String postcode) {
        String digits = postcode.trim().split("\\s+")[0].replaceAll("^[A-Za-z]+", "").replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private String storeCode(Call call) {
        return state.storeCode(call.prefix, call.param("currency"));
    }

    private String currency(Call call) {
        String currency = call.param("currency");
        if (currency != null && !currency.isEmpty()) {
            for (JsonObject store : state.stores.values()) {
                if (currency.equalsIgnoreCase(Json.str(store, "currency"))) {
                    return Json.str(store, "currency");
                }
            }
        }
        return Json.str(state.stores.get(storeCode(call)), "currency");
    }

    // endregion

    // region host root

    private Answer serverTime() {
        Instant now = Instant.now();
        return ok(Json.obj("epoch", String.valueOf(now.toEpochMilli()), "utc", Json.iso(now)));
    }

    private Answer storeConfig() {
        JsonObject config = new JsonObject();
        synchronized (state) {
            for (Map.Entry<String, JsonObject> e : state.stores.entrySet()) {
                config.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return ok(config);
    }

    /** Which store serves each locale: one entry per locale the stores list. */
    private Answer regionOverride(Map<String, List<String>> query) {
        List<JsonObject> regions = new ArrayList<>();
        synchronized (state) {
            for (Map.Entry<String, JsonObject> e : state.stores.entrySet()) {
                for (JsonElement locale : e.getValue().getAsJsonArray("locales")) {
                    regions.add(Json.obj("locale", locale.getAsString(), "region", e.getKey(),
                            "language", Json.str(e.getValue(), "language")));
                }
            }
        }
        return ok(Json.obj("locale", Catalogue.first(query, "locale"), "region_override", Json.arr(regions)));
    }

    /** /pages/{name}: the page's HTML file in data/pages. */
    private Answer page(String name) {
        Path file = pages.resolve(name + ".html");
        if (!name.matches("[\\w-]+") || !Files.isRegularFile(file)) {
            return fault(404, "NotFoundException", "No page " + name);
        }
        try {
            return new Answer(Files.readAllBytes(file), "text/html;charset=UTF-8");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** /images/{name}.png: a small image in the product colour (or one derived from the name). */
    private Answer image(String file) {
        if (!file.endsWith(".png")) {
            return fault(404, "NotFoundException", "No image " + file);
        }
        String name = file.substring(0, file.length() - 4);
        int rgb = 0x808080 ^ (name.hashCode() & 0x7f7f7f);
        String[] parts = name.split("-");
        synchronized (state) {
            Catalogue.Product p = state.catalogue.byId.get(parts[0]);
            if (p != null) {
                if (parts.length < 3) {
                    return fault(404, "NotFoundException", "No image " + file);
                }
                Catalogue.Value color = null;
                for (Catalogue.Value c : p.colors) {
                    if (c.value.equals(parts[1])) {
                        color = c;
                    }
                }
                int n = Catalogue.parseInt(parts[2], 0);
                if (color == null || n < 1 || n > p.images) {
                    return fault(404, "NotFoundException", "No image " + file);
                }
                rgb = Integer.parseInt(color.hex, 16);
                // later pictures of a colour are a shade darker
                rgb = darker(rgb, n - 1);
            }
        }
        return new Answer(Png.solid(60, 80, rgb), "image/png");
    }

    private static int darker(int rgb, int steps) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        for (int i = 0; i < steps; i++) {
            r = r * 7 / 8;
            g = g * 7 / 8;
            b = b * 7 / 8;
        }
        return (r << 16) | (g << 8) | b;
    }

    /**
     * POST product_search/by_image (multipart, the image in its one part): the look-alikes of the
     * image's average colour; an image that can't be read finds nothing.
     */
    private Answer imageSearch(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        java.awt.image.BufferedImage image = start < 0 || end <= start ? null : javax.imageio.ImageIO.read(
                new java.io.ByteArrayInputStream(body, start + 4, end - start - 4));
        if (image == null) {
            return ok(Json.obj("search_result", new JsonArray()));
        }
        long r = 0, g = 0, b = 0;
        int n = image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 255;
                g += (rgb >> 8) & 255;
                b += rgb & 255;
            }
        }
        synchronized (state) {
            return ok(state.catalogue.lookAlikes((int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n)));
        }
    }

    // endregion

    // region catalogue and content

    private Answer categories(Call call) {
        if (!call.method.equals("GET") || call.path.size() != 2) {
            return notFound(call);
        }
        Catalogue.Category c = state.catalogue.categories.get(call.seg(1));
        if (c == null) {
            return fault(404, "CategoryNotFoundException", "No category with id '" + call.seg(1) + "'.");
        }
        int levels = Catalogue.parseInt(call.param("levels"), 2);
        return ok(state.catalogue.categoryDoc(c, levels));
    }

    private Answer productSearch(Call call) {
        return ok(state.catalogue.search(call.query, currency(call), call.base, call.apiBase));
    }

    private Answer products(Call call) {
        String id = call.seg(1);
        String currency = currency(call);
        String inventory = Json.str(state.stores.get(storeCode(call)), "inventory_id");
        if (id.startsWith("(") && id.endsWith(")")) {
            List<JsonObject> data = new ArrayList<>();
            for (String one : id.substring(1, id.length() - 1).split(",")) {
                Catalogue.Ref ref = state.catalogue.resolve(one.trim());
                if (ref != null) {
                    data.add(state.catalogue.productDoc(ref, currency, inventory, call.base));
                }
            }
            // as the shop's API does, a result without products leaves out "data"
            return ok(Json.doc("products_result", "count", data.size(), "total", data.size(), "data", data.isEmpty() ? null : Json.arr(data)));
        }
        Catalogue.Ref ref = state.catalogue.resolve(id);
        if (ref == null) {
            return fault(404, "ProductNotFoundException", "No product with id '" + id + "'.");
        }
        return ok(state.catalogue.productDoc(ref, currency, inventory, call.base));
    }

    private Answer contentAssets(Call call) {
        if (!call.method.equals("GET")) {
            return notFound(call);
        }
        if (call.path.size() == 2 && call.seg(1).equals("menu_definition")) {
            return ok(state.content.getAsJsonArray("menu_definition").deepCopy());
        }
        if (call.path.size() == 2 && call.seg(1).equals("home_screen")) {
            return ok(state.content.getAsJsonArray("home_screen").deepCopy());
        }
        if (call.path.size() == 3 && call.seg(1).equals("slots")) {
            JsonObject slots = state.content.getAsJsonObject("slots");
            if (!slots.has(call.seg(2))) {
                return fault(404, "ContentSlotNotFoundException", "No content slot '" + call.seg(2) + "'.");
            }
            // only ids of assets that exist
            JsonArray ids = new JsonArray();
            for (JsonElement id : slots.getAsJsonArray(call.seg(2))) {
                if (state.asset(id.getAsString()) != null) {
                    ids.add(id);
                }
            }
            return ok(ids);
        }
        return notFound(call);
    }

    private Answer content(Call call) {
        String id = call.seg(1);
        if (id.startsWith("(") && id.endsWith(")")) {
            List<JsonObject> data = new ArrayList<>();
            for (String one : id.substring(1, id.length() - 1).split(",")) {
                JsonObject asset = state.asset(one.trim(), storeCode(call));
                if (asset != null) {
                    data.add(state.assetDoc(asset, call.base));
                }
            }
            return ok(Json.doc("content_result", "count", data.size(), "data", Json.arr(data)));
        }
        JsonObject asset = state.asset(id, storeCode(call));
        if (asset == null) {
            return fault(404, "ContentNotFoundException", "No content asset with id '" + id + "'.");
        }
        return ok(state.assetDoc(asset, call.base));
    }

    /** POST stock_enquiry {skus, warehouse}: each sku's stock; a master or unknown sku has none. */
    private Answer stockEnquiry(Call call) {
        List<JsonObject> inventory = new ArrayList<>();
        JsonElement skus = call.bodyObject().get("skus");
        if (skus != null && skus.isJsonArray()) {
            for (JsonElement sku : skus.getAsJsonArray()) {
                Catalogue.Ref ref = state.catalogue.resolve(sku.getAsString());
                int quantity = ref == null || ref.color == null || ref.size == null
                        ? 0 : state.catalogue.stock(ref.product, ref.color, ref.size);
                inventory.add(Json.obj("sku", sku.getAsString(), "quantity", quantity));
            }
        }
        return ok(Json.obj("inventory", Json.arr(inventory)));
    }

    /**
     * Premier delivery reaches a postcode when the store sells Premier (it names a premier_id) and
     * the postcode's area (its leading letters) is not among the store's premier_excluded_postcode_areas.
     */
    private Answer premierCheck(List<String> prefix, Map<String, List<String>> query) {
        JsonObject store = state.stores.get(state.storeCode(prefix, Catalogue.first(query, "currency")));
        String postcode = String.valueOf(Catalogue.first(query, "postcode")).trim().toUpperCase(java.util.Locale.ROOT);
        String area = postcode.replaceAll("^([A-Z]*).*$", "$1");
        boolean eligible = store.has("premier_id") && !area.isEmpty();
        if (eligible && store.has("premier_excluded_postcode_areas")) {
            for (JsonElement excluded : store.getAsJsonArray("premier_excluded_postcode_areas")) {
                eligible &= !excluded.getAsString().equals(area);
            }
        }
        return ok(Json.obj("eligible", eligible,
                "message", eligible ? null : "Premier delivery does not reach " + postcode));
    }

    /**
     * cod-account-check: the check "succeeds" when it finds the e-mail among the store's accounts
     * barred from paying on delivery (cod_blocked_emails; the store is the path's prefix), and the
     * app then refuses cash on delivery. store-credit-check: the signed-in customer's store credit
     * (stores.json store_credits) in the store whose currency is asked for; none for a currency no
     * store sells in.
     */
    private Answer middleEastCheck(List<String> segments, Map<String, List<String>> query, String authorization) {
        String email = String.valueOf(Catalogue.first(query, "email"));
        if (segments.get(segments.size() - 1).equals("cod-account-check")) {
            JsonObject store = state.stores.get(state.storeCode(segments.subList(0, segments.size() - 1), null));
            boolean barred = false;
            for (JsonElement e : store.has("cod_blocked_emails") ? store.getAsJsonArray("cod_blocked_emails") : new JsonArray()) {
                barred |= e.getAsString().equalsIgnoreCase(email);
            }
            return ok(Json.obj("success", barred, "message", barred ? email + " may not pay on delivery" : null));
        }
        JsonObject me = state.customerForToken(authorization);
        if (me == null) {
            return unauthorized();
        }
        if (!email.equalsIgnoreCase(Json.str(me, "email"))) {
            return forbidden();
        }
        String currency = String.valueOf(Catalogue.first(query, "currency"));
        for (JsonObject store : state.stores.values()) {
            if (!currency.equalsIgnoreCase(Json.str(store, "currency")) || !store.has("store_credits")) {
                continue;
            }
            for (JsonElement e : store.getAsJsonArray("store_credits")) {
                JsonObject credit = e.getAsJsonObject();
                if (email.equalsIgnoreCase(Json.str(credit, "email"))) {
                    return ok(Json.obj("success", true, "data", Json.obj("email", email, "currency", Json.str(store, "currency"),
                            "brand", "Lanvetro", "balance", String.format(java.util.Locale.ROOT, "%.2f", credit.get("balance").getAsDouble()))));
                }
            }
        }
        return ok(Json.obj("success", false, "data", null));
    }

    private Answer deliveryCountries(Call call) {
        return ok(state.stores.get(basketStoreCode(call)).getAsJsonArray("delivery_countries").deepCopy());
    }

    /** The store of the caller's basket (a request naming no store delivers where the bag is), else of the call. */
    private String basketStoreCode(Call call) {
        JsonObject me = state.customerForToken(call.header("Authorization"));
        List<ShopState.Basket> baskets = me == null ? List.of() : state.basketsOf(Json.str(me, "customer_id"));
        return call.prefix.isEmpty() && call.param("currency") == null && !baskets.isEmpty() ? baskets.get(0).storeCode : storeCode(call);
    }

    // endregion

    // region customers

    private Answer customers(Call call) {
        String second = call.seg(1);
        if (call.path.size() == 1) {
            return call.method.equals("POST") ? register(call) : notFound(call);
        }
        if (second.equals("auth") && call.path.size() == 2) {
            if (call.method.equals("POST")) {
                return auth(call);
            }
            if (call.method.equals("DELETE")) {
                state.revoke(call.header("Authorization"));
                return noContent();
            }
            return notFound(call);
        }
        if (second.equals("password_reset") && call.path.size() == 2) {
            return call.method.equals("POST") ? passwordReset(call) : notFound(call);
        }
        JsonObject me = state.customerForToken(call.header("Authorization"));
        if (me == null) {
            return unauthorized();
        }
        if (!second.equals(Json.str(me, "customer_id"))) {
            return forbidden();
        }
        String third = call.seg(2);
        if (third == null && call.method.equals("PATCH")) {
            return patchCustomer(call, me);
        }
        if (third == null) {
            return call.method.equals("GET") ? ok(state.customerDoc(me)) : notFound(call);
        }
        switch (third.trim()) {
            case "addresses":
                return addresses(call, me);
            case "orders":
                return orders(call, me);
            case "payment_instruments":
                return paymentInstruments(call, me);
            case "message_inbox":
                return messageInbox(call, me);
            case "password":
                return call.path.size() == 3 && call.method.equals("POST") ? changePassword(call, me) : notFound(call);
            case "baskets":
                return call.path.size() == 3 && call.method.equals("GET") ? customerBaskets(second) : notFound(call);
            case "product_lists":
                return productLists(call, second);
            case "scarcity_subscriptions":
                return call.path.size() == 3 ? scarcitySubscriptions(call, me) : notFound(call);
            default:
                return notFound(call);
        }
    }

    /**
     * customers/auth: Basic credentials log a customer in, type "refresh" with a token renews it,
     * anything else ({} or type "guest") gives a guest. The token always comes back in
     * x-amzn-Remapped-Authorization; a refused login carries a fresh guest token there.
     */
    private Answer auth(Call call) {
        String authorization = call.header("Authorization");
        String type = Json.str(call.bodyObject(), "type");
        if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            String credentials;
            try {
                credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                        StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                credentials = "";
            }
            int colon = credentials.indexOf(':');
            JsonObject customer = colon < 0 ? null : state.customerByLogin(credentials.substring(0, colon));
            if (customer == null || ShopState.isGuest(customer)
                    || !credentials.substring(colon + 1).equals(Json.str(customer, "password"))) {
                return fault(401, "AuthenticationFailedException", "The login or the password is wrong.")
                        .header(TOKEN_HEADER, state.issueToken(state.newGuest()));
            }
            return ok(state.customerDoc(customer)).header(TOKEN_HEADER, state.issueToken(customer));
        }
        if ("credentials".equals(type)) {
            return fault(401, "AuthenticationFailedException", "A login needs Basic credentials.")
                    .header(TOKEN_HEADER, state.issueToken(state.newGuest()));
        }
        JsonObject current = state.customerForToken(authorization);
        if ("refresh".equals(type)) {
            if (current == null) {
                return fault(401, "InvalidAccessTokenException", "The token to refresh is not valid.")
                        .header(TOKEN_HEADER, state.issueToken(state.newGuest()));
            }
            state.revoke(authorization);
            return ok(state.customerDoc(current)).header(TOKEN_HEADER, state.issueToken(current));
        }
        // a guest who still holds a valid guest token stays the same guest (and keeps the basket)
        JsonObject guest = current != null && ShopState.isGuest(current) ? current : state.newGuest();
        return ok(state.customerDoc(guest)).header(TOKEN_HEADER, state.issueToken(guest));
    }

    /** POST customers: {customer: {login, email, first_name, last_name, ...}, password}. */
    private Answer register(Call call) {
        if (state.customerForToken(call.header("Authorization")) == null) {
            return unauthorized();
        }
        JsonObject body = call.bodyObject();
        JsonObject customer = body.has("customer") && body.get("customer").isJsonObject()
                ? body.getAsJsonObject("customer") : new JsonObject();
        String email = Json.str(customer, "email");
        String login = Json.str(customer, "login") != null ? Json.str(customer, "login") : email;
        String password = Json.str(body, "password");
        if (login == null || login.isBlank() || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return badRequest("InvalidCustomerException", "A customer needs a login and a valid e-mail.");
        }
        if (password == null || password.length() < 6) {
            return badRequest("InvalidPasswordException", "The password must have at least 6 characters.");
        }
        if (state.customerByLogin(login) != null || state.customerByLogin(email) != null) {
            return badRequest("LoginAlreadyInUseException", "The login '" + login + "' is already in use.");
        }
        Integer gender = Json.integer(customer, "gender");
        Boolean optIn = customer.has("c_isEmailSubscribed") && !customer.get("c_isEmailSubscribed").isJsonNull()
                ? customer.get("c_isEmailSubscribed").getAsBoolean() : null;
        JsonObject created = state.register(login, email, Json.str(customer, "first_name"),
                Json.str(customer, "last_name"), gender, optIn, password);
        return ok(state.customerDoc(created));
    }

    /** POST customers/password_reset: {identification, type}; a known e-mail gets a reset entry. */
    private Answer passwordReset(Call call) {
        String identification = Json.str(call.bodyObject(), "identification");
        if (identification == null || identification.isBlank()) {
            return badRequest("InvalidPasswordResetException", "An e-mail is needed to reset a password.");
        }
        JsonObject customer = state.customerByLogin(identification);
        if (customer != null && !ShopState.isGuest(customer)) {
            state.passwordResets.put(Json.str(customer, "email"), ShopState.randomId(16));
            System.out.println("Shop stand-in server: password reset requested for " + Json.str(customer, "email"));
        }
        // the answer does not tell whether the address is known
        return noContent();
    }

    /** POST customers/{id}/password: {current_password, password}. */
    private Answer changePassword(Call call, JsonObject me) {
        if (ShopState.isGuest(me)) {
            return forbidden();
        }
        String current = Json.str(call.bodyObject(), "current_password");
        String password = Json.str(call.bodyObject(), "password");
        if (current == null || !current.equals(Json.str(me, "password"))) {
            return badRequest("InvalidPasswordException", "The current password is wrong.");
        }
        if (password == null || password.length() < 6) {
            return badRequest("InvalidPasswordException", "The password must have at least 6 characters.");
        }
        me.addProperty("password", password);
        return noContent();
    }

    private Answer customerBaskets(String customerId) {
        List<JsonObject> docs = new ArrayList<>();
        for (ShopState.Basket b : state.basketsOf(customerId)) {
            docs.add(state.basketDoc(b));
        }
        return ok(Json.doc("customer_baskets_result", "baskets", Json.arr(docs), "total", docs.size()));
    }

    // endregion

    // region customer profile: details, addresses, orders, saved cards, inbox

    /** Keys of the customer a PATCH may not change (identity, secrets and the sub-resources). */
    private static final Set<String> FIXED_CUSTOMER_KEYS = Set.of("customer_id", "customer_no", "login", "email",
            "password", "auth_type", "_type", "addresses", "payment_instruments", "orders", "inbox");

    /** PATCH customers/{id}: the plain fields of the body (names, birthday, gender, opt-ins) replace the customer's. */
    private Answer patchCustomer(Call call, JsonObject me) {
        if (ShopState.isGuest(me)) {
            return forbidden();
        }
        JsonObject body = call.bodyObject();
        for (String key : body.keySet()) {
            if (!FIXED_CUSTOMER_KEYS.contains(key) && body.get(key).isJsonPrimitive()) {
                me.add(key, body.get(key).deepCopy());
            }
        }
        // like every customer answer of the real API, it carries the (still valid) token
        return ok(state.customerDoc(me)).header(TOKEN_HEADER, call.header("Authorization"));
    }

    private static JsonArray listOf(JsonObject owner, String key) {
        if (!owner.has(key) || !owner.get(key).isJsonArray()) {
            owner.add(key, new JsonArray());
        }
        return owner.getAsJsonArray(key);
    }

    private static JsonObject findById(JsonArray items, String idKey, String id) {
        for (JsonElement e : items) {
            if (id != null && id.trim().equals(Json.str(e.getAsJsonObject(), idKey))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A preferred address is the only preferred one. */
    private static void keepOnePreferred(JsonArray addresses, JsonObject preferred) {
        if (preferred.has("preferred") && preferred.get("preferred").getAsBoolean()) {
            for (JsonElement e : addresses) {
                if (e.getAsJsonObject() != preferred) {
                    e.getAsJsonObject().addProperty("preferred", false);
                }
            }
        }
    }

    /** customers/{id}/addresses[/{address_id}]: POST adds, PATCH changes, DELETE removes one. */
    private Answer addresses(Call call, JsonObject me) {
        if (ShopState.isGuest(me)) {
            return forbidden();
        }
        JsonArray addresses = listOf(me, "addresses");
        JsonObject body = call.bodyObject();
        if (call.path.size() == 3) {
            if (call.method.equals("GET")) {
                return ok(Json.doc("customer_address_result", "count", addresses.size(), "data", addresses.deepCopy()));
            }
            if (!call.method.equals("POST")) {
                return notFound(call);
            }
            String id = Json.str(body, "address_id");
            if (id == null || id.isBlank()) {
                id = Json.str(body, "address1");
            }
            if (id == null || id.isBlank() || Json.str(body, "country_code") == null) {
                return badRequest("InvalidCustomerAddressException", "An address needs an address1 and a country.");
            }
            if (findById(addresses, "address_id", id) != null) {
                return badRequest("CustomerAddressNameAlreadyInUseException", "An address '" + id + "' exists.");
            }
            JsonObject address = body.deepCopy();
            address.addProperty("address_id", id);
            if (addresses.size() == 0) {
                address.addProperty("preferred", true);
            }
            addresses.add(address);
            keepOnePreferred(addresses, address);
            return ok(address.deepCopy());
        }
        JsonObject address = findById(addresses, "address_id", call.seg(3));
        if (call.path.size() != 4 || address == null) {
            return fault(404, "CustomerAddressNotFoundException", "No address '" + call.seg(3) + "'.");
        }
        switch (call.method) {
            case "GET":
                return ok(address.deepCopy());
            case "PATCH":
                for (String key : body.keySet()) {
                    if (!key.equals("address_id") && !key.equals("_type") && !body.get(key).isJsonNull()) {
                        address.add(key, body.get(key).deepCopy());
                    }
                }
                keepOnePreferred(addresses, address);
                return ok(address.deepCopy());
            case "DELETE":
                addresses.remove(address);
                return noContent();
            default:
                return notFound(call);
        }
    }

    private static String money(String currency, double amount) {
        String symbol = "GBP".equals(currency) ? "\u00a3" : "USD".equals(currency) ? "$" : "EUR".equals(currency) ? "\u20ac" : currency + " ";
        return symbol + String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** An order of the data (number, status, created, currency, delivery_total, items, payment) as the API gives it. */
    private JsonObject orderDoc(JsonObject order, JsonObject me, String base) {
        String currency = Json.str(order, "currency");
        JsonArray items = new JsonArray();
        JsonArray skus = new JsonArray();
        JsonArray images = new JsonArray();
        double total = 0;
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            String sku = Json.str(line, "sku");
            Catalogue.Ref ref = state.catalogue.resolve(sku);
            int quantity = Json.integer(line, "quantity");
            double price = line.get("price").getAsDouble() * quantity;
            total += price;
            count += quantity;
            skus.add(sku);
            images.add(base + "/images/" + ref.product.id + "-" + ref.color.value + "-1.png");
            items.add(Json.obj("item_id", sku, "product_id", sku, "product_name", ref.product.name,
                    "name", ref.product.name, "sku", sku, "quantity", quantity, "price", price,
                    "color", ref.color.name, "size", ref.size.name));
        }
        double delivery = order.get("delivery_total").getAsDouble();
        JsonObject address = findById(listOf(me, "addresses"), "address_id", Json.str(order, "address_id"));
        JsonObject deliveryAddress = address == null ? new JsonObject() : Json.obj(
                "name", Json.str(address, "first_name") + " " + Json.str(address, "last_name"),
                "address", Json.str(address, "address1"), "city", Json.str(address, "city"),
                "postal_code", Json.str(address, "postal_code"));
        return Json.doc("order", "order_number", Json.str(order, "order_number"), "currency", currency,
                "order_status", Json.str(order, "status"), "created_iso_date", Json.str(order, "created"),
                "created_date", Json.str(order, "created"), "expected_delivery_date", Json.str(order, "expected_delivery"),
                "order_total", Json.money(total + delivery), "order_total_formatted", money(currency, total + delivery),
                "delivery_total", delivery, "delivery_total_formatted", money(currency, delivery),
                "number_of_items", count, "product_skus", skus, "product_image_urls", images, "product_items", items,
                "delivery", Json.obj("method", Json.str(order, "delivery_method"), "delivery_address", deliveryAddress),
                "payment", order.get("payment").deepCopy());
    }

    /**
     * The customer's orders of the data, after the orders made from her baskets (newest first, a
     * failed one left out), each put in the data's form: paid ones are "placed", the others "created".
     */
    private JsonArray withPlacedOrders(JsonObject me) {
        JsonArray all = new JsonArray();
        List<Checkout.Order> placed = new ArrayList<>(state.checkout.orders.values());
        java.util.Collections.reverse(placed);
        for (Checkout.Order order : placed) {
            if (!order.customerId.equals(Json.str(me, "customer_id")) || "failed".equals(order.status)) {
                continue;
            }
            JsonObject shipment = order.doc.getAsJsonArray("shipments").get(0).getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement e : order.doc.getAsJsonArray("product_items")) {
                JsonObject line = e.getAsJsonObject();
                int quantity = Json.integer(line, "quantity");
                items.add(Json.obj("sku", Json.str(line, "product_id"), "quantity", quantity,
                        "price", Json.money(line.get("price_after_item_discount").getAsDouble() / quantity)));
            }
            JsonObject instrument = order.doc.getAsJsonArray("payment_instruments").size() == 0 ? new JsonObject()
                    : order.doc.getAsJsonArray("payment_instruments").get(0).getAsJsonObject();
            JsonObject card = instrument.has("payment_card") ? instrument.getAsJsonObject("payment_card") : new JsonObject();
            all.add(Json.obj("order_number", order.no, "status", "paid".equals(order.paymentStatus) ? "placed" : order.status,
                    "created", Json.str(order.doc, "creation_date"), "expected_delivery", Json.str(shipment, "c_deliveryDate"),
                    "currency", order.currency, "delivery_total", shipment.get("shipping_total").getAsDouble(),
                    "delivery_method", Json.str(shipment.getAsJsonObject("shipping_method"), "name"), "items", items,
                    "payment", Json.obj("payment_method", Json.str(instrument, "payment_method_id"),
                            "card_type", Json.str(card, "card_type"), "last4_card_digits", Json.str(card, "number_last_digits"))));
        }
        all.addAll(listOf(me, "orders"));
        return all;
    }

    /** customers/{id}/orders, .../orders/{number} and .../orders/{number}/tracking, from the customer's orders. */
    private Answer orders(Call call, JsonObject me) {
        if (!call.method.equals("GET")) {
            return notFound(call);
        }
        JsonArray orders = withPlacedOrders(me);
        if (call.path.size() == 3) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : orders) {
                JsonObject doc = orderDoc(e.getAsJsonObject(), me, call.base);
                for (String key : List.of("product_items", "delivery", "payment", "currency", "created_date",
                        "order_total", "delivery_total", "delivery_total_formatted")) {
                    doc.remove(key);
                }
                list.add(doc);
            }
            return ok(Json.doc("customer_orders_result", "count", list.size(), "orders", Json.arr(list)));
        }
        JsonObject order = findById(orders, "order_number", call.seg(3));
        if (order == null) {
            return fault(404, "OrderNotFoundException", "No order '" + call.seg(3) + "'.");
        }
        if (call.path.size() == 4) {
            return ok(orderDoc(order, me, call.base));
        }
        if (call.path.size() == 5 && call.seg(4).equals("tracking")) {
            JsonArray parcels = new JsonArray();
            if (!"placed".equalsIgnoreCase(Json.str(order, "status"))) {
                JsonArray items = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("items")) {
                    items.add(Json.obj("code", Json.str(e.getAsJsonObject(), "sku"),
                            "quantity", Json.integer(e.getAsJsonObject(), "quantity")));
                }
                parcels.add(Json.obj("status", Json.str(order, "status"), "tracking_url",
                        call.base + "/track/" + Json.str(order, "order_number"),
                        "delivery_date", Json.str(order, "expected_delivery"), "items", items));
            }
            return ok(Json.obj("parcels", parcels));
        }
        return notFound(call);
    }

    /** customers/{id}/payment_instruments[/{id}]: POST saves a card (number kept masked), DELETE removes one. */
    private Answer paymentInstruments(Call call, JsonObject me) {
        if (ShopState.isGuest(me)) {
            return forbidden();
        }
        JsonArray instruments = listOf(me, "payment_instruments");
        if (call.path.size() == 3 && call.method.equals("POST")) {
            JsonObject card = call.bodyObject().has("payment_card") ? call.bodyObject().getAsJsonObject("payment_card") : null;
            String number = card == null ? null : Json.str(card, "number");
            if (number == null || number.length() < 4 || Json.str(card, "expiration_month") == null) {
                return badRequest("InvalidPaymentInstrumentException", "A card needs a number and an expiry.");
            }
            String last4 = number.substring(number.length() - 4);
            String id = ShopState.randomId(12);
            JsonObject instrument = Json.obj("payment_instrument_id", id, "id", id, "payment_method_id", "CREDIT_CARD",
                    "payment_card", Json.obj("card_type", Json.str(card, "card_type"), "holder", Json.str(card, "holder"),
                            "masked_number", "************" + last4, "number_last_digits", last4,
                            "expiration_month", Json.str(card, "expiration_month"),
                            "expiration_year", Json.str(card, "expiration_year"), "credit_card_token", "tok-" + id));
            instruments.add(instrument);
            return ok(instrument.deepCopy());
        }
        JsonObject instrument = call.path.size() == 4 ? findById(instruments, "payment_instrument_id", call.seg(3)) : null;
        if (instrument != null && call.method.equals("DELETE")) {
            instruments.remove(instrument);
            return noContent();
        }
        return instrument == null ? fault(404, "PaymentInstrumentNotFoundException", "No payment instrument.")
                : notFound(call);
    }

    private static JsonObject inboxDoc(JsonArray messages) {
        JsonArray shown = new JsonArray();
        int unread = 0;
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("is_deleted") && m.get("is_deleted").getAsBoolean()) {
                continue;
            }
            shown.add(m.deepCopy());
            if (!m.has("is_read") || !m.get("is_read").getAsBoolean()) {
                unread++;
            }
        }
        return Json.obj("messages", shown, "unread_message_count", unread);
    }

    /** customers/{id}/message_inbox[/{message}]: the messages not deleted; PATCH marks one read or deleted. */
    private Answer messageInbox(Call call, JsonObject me) {
        JsonArray messages = listOf(me, "inbox");
        if (call.path.size() == 3 && call.method.equals("GET")) {
            return ok(inboxDoc(messages));
        }
        JsonObject message = call.path.size() == 4 ? findById(messages, "id", call.seg(3)) : null;
        if (message == null || !call.method.equals("PATCH")) {
            return fault(404, "MessageNotFoundException", "No message '" + call.seg(3) + "'.");
        }
        for (String key : List.of("is_read", "is_deleted")) {
            if (call.bodyObject().has(key)) {
                message.add(key, call.bodyObject().get(key).deepCopy());
            }
        }
        return ok(inboxDoc(messages));
    }

    // endregion

    /**
     * POST account-management {customer_id, brand, action: close|delete}: the token's own account
     * is closed or deleted; either way it can no longer sign in and its token ends.
     */
    private Answer accountManagement(String authorization, JsonElement body) {
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        synchronized (state) {
            JsonObject me = state.customerForToken(authorization);
            if (me == null || ShopState.isGuest(me)) {
                return unauthorized();
            }
            String id = Json.str(request, "customer_id");
            String action = Json.str(request, "action");
            if (!Json.str(me, "customer_id").equals(id)) {
                return forbidden();
            }
            if (!"close".equals(action) && !"delete".equals(action)) {
                return badRequest("InvalidActionException", "The action must be close or delete.");
            }
            state.customers.remove(id);
            state.revoke(authorization);
            return ok(Json.obj("customer_id", id, "brand", Json.str(request, "brand"), "action", action, "status", "done"));
        }
    }

    // region wishlists

    /**
     * customers/{id}/scarcity_subscriptions: GET lists the skus and categories the customer asked
     * to hear about; POST adds one (a body with "sku" names a product of the catalogue, one with
     * "category" a category), kept on the customer.
     */
    private Answer scarcitySubscriptions(Call call, JsonObject me) {
        if (!me.has("c_scarcitySubscriptions")) {
            me.add("c_scarcitySubscriptions", Json.obj("skus", new JsonArray(), "categories", new JsonArray()));
        }
        JsonObject subscriptions = me.getAsJsonObject("c_scarcitySubscriptions");
        if (call.method.equals("GET")) {
            return ok(Json.obj("customer_id", Json.str(me, "customer_id"),
                    "skus", subscriptions.get("skus").deepCopy(), "categories", subscriptions.get("categories").deepCopy()));
        }
        if (!call.method.equals("POST")) {
            return notFound(call);
        }
        String sku = Json.str(call.bodyObject(), "sku");
        String category = Json.str(call.bodyObject(), "category");
        JsonArray list;
        String id;
        if (sku != null && state.catalogue.resolve(sku) != null) {
            list = subscriptions.getAsJsonArray("skus");
            id = sku;
        } else if (category != null && state.catalogue.categories.containsKey(category)) {
            list = subscriptions.getAsJsonArray("categories");
            id = category;
        } else {
            return badRequest("InvalidSubscriptionException", "No product or category to subscribe to.");
        }
        if (!list.contains(new com.google.gson.JsonPrimitive(id))) {
            list.add(id);
        }
        return ok(Json.obj("success", true));
    }

    private Answer productLists(Call call, String customerId) {
        int n = call.path.size();
        if (n == 3) {
            if (call.method.equals("GET")) {
                List<JsonObject> docs = new ArrayList<>();
                for (ShopState.ProductList l : state.listsOf(customerId)) {
                    docs.add(state.listDoc(l));
                }
                return ok(Json.doc("customer_product_list_result", "count", docs.size(), "data", Json.arr(docs),
                        "total", docs.size()));
            }
            if (call.method.equals("POST")) {
                return ok(state.listDoc(state.newList(customerId, call.bodyObject())));
            }
            return notFound(call);
        }
        ShopState.ProductList list = state.lists.get(call.seg(3));
        if (list == null || !list.customerId.equals(customerId)) {
            return fault(404, "CustomerProductListNotFoundException", "No product list '" + call.seg(3) + "'.");
        }
        if (n == 4) {
            switch (call.method) {
                case "GET":
                    return ok(state.listDoc(list));
                case "PATCH": {
                    JsonObject body = call.bodyObject();
                    if (Json.str(body, "name") != null) {
                        list.name = Json.str(body, "name");
                    }
                    if (Json.str(body, "description") != null) {
                        list.description = Json.str(body, "description");
                    }
                    if (body.has("public")) {
                        list.isPublic = body.get("public").getAsBoolean();
                    }
                    return ok(state.listDoc(list));
                }
                case "DELETE":
                    state.lists.remove(list.id);
                    return noContent();
                default:
                    return notFound(call);
            }
        }
        if (!"items".equals(call.seg(4))) {
            return notFound(call);
        }
        if (n == 5 && call.method.equals("GET")) {
            int count = Catalogue.parseInt(call.param("count"), list.items.size());
            List<JsonObject> docs = new ArrayList<>();
            for (ShopState.ListItem item : list.items.subList(0, Math.max(0, Math.min(count, list.items.size())))) {
                docs.add(state.listItemDoc(item));
            }
            return ok(Json.doc("customer_product_list_item_result", "count", docs.size(), "data", Json.arr(docs),
                    "total", list.items.size()));
        }
        if (n == 5 && call.method.equals("POST")) {
            JsonObject body = call.bodyObject();
            String productId = Json.str(body, "product_id");
            if (state.catalogue.resolve(productId) == null) {
                return badRequest("ProductNotFoundException", "No product with id '" + productId + "'.");
            }
            Integer quantity = Json.integer(body, "quantity");
            ShopState.ListItem item = null;
            for (ShopState.ListItem i : list.items) {
                if (i.productId.equals(productId)) {
                    item = i;
                }
            }
            if (item == null) {
                item = new ShopState.ListItem();
                item.id = ShopState.randomId(10);
                item.productId = productId;
                item.created = Instant.now();
                item.isPublic = !body.has("public") || body.get("public").getAsBoolean();
                item.priority = Json.integer(body, "priority") == null ? 0 : Json.integer(body, "priority");
                list.items.add(item);
            }
            item.quantity = quantity == null || quantity < 1 ? 1 : quantity;
            return ok(state.listItemDoc(item));
        }
        if (n == 6 && call.method.equals("DELETE")) {
            // the app names an item by its id or by the product it holds
            boolean removed = list.items.removeIf(i -> i.id.equals(call.seg(5)) || i.productId.equals(call.seg(5)));
            return removed ? noContent()
                    : fault(404, "CustomerProductListItemNotFoundException", "No item '" + call.seg(5) + "'.");
        }
        return notFound(call);
    }

    // endregion

    // region baskets

    private Answer baskets(Call call) {
        JsonObject me = state.customerForToken(call.header("Authorization"));
        if (me == null) {
            return unauthorized();
        }
        String customerId = Json.str(me, "customer_id");
        if (call.path.size() == 1) {
            return call.method.equals("POST") ? createBasket(call, customerId) : notFound(call);
        }
        ShopState.Basket b = state.baskets.get(call.seg(1));
        if (b == null) {
            return fault(404, "BasketNotFoundException", "No basket with id '" + call.seg(1) + "'.");
        }
        if (!b.customerId.equals(customerId)) {
            return forbidden();
        }
        if (call.path.size() == 2) {
            switch (call.method) {
                case "GET":
                    return ok(state.basketDoc(b));
                case "DELETE":
                    state.baskets.remove(b.id);
                    return ok(state.basketDoc(b));
                case "PATCH": {
                    String currency = Json.str(call.bodyObject(), "currency");
                    if (currency != null) {
                        for (Map.Entry<String, JsonObject> e : state.stores.entrySet()) {
                            if (currency.equalsIgnoreCase(Json.str(e.getValue(), "currency"))) {
                                b.currency = Json.str(e.getValue(), "currency");
                                b.storeCode = e.getKey();
                                b.modified = Instant.now();
                                return ok(state.basketDoc(b));
                            }
                        }
                        return badRequest("UnsupportedCurrencyException", "The currency '" + currency + "' is not sold in.");
                    }
                    return ok(state.basketDoc(b));
                }
                default:
                    return notFound(call);
            }
        }
        if (Set.of("shipments", "billing_address", "coupons", "payment_instruments", "customer").contains(call.seg(2))) {
            return checkout(call, b);
        }
        if (!"items".equals(call.seg(2))) {
            return notFound(call);
        }
        if (call.path.size() == 3 && call.method.equals("POST")) {
            return addItems(call, b);
        }
        if (call.path.size() == 4) {
            ShopState.Line line = null;
            for (ShopState.Line l : b.lines) {
                if (l.itemId.equals(call.seg(3))) {
                    line = l;
                }
            }
            if (line == null) {
                return fault(404, "ProductItemNotFoundException", "No item '" + call.seg(3) + "' in the basket.");
            }
            if (call.method.equals("DELETE")) {
                state.setQuantity(b, line, 0);
                return ok(state.basketDoc(b));
            }
            if (call.method.equals("PATCH")) {
                Integer quantity = Json.integer(call.bodyObject(), "quantity");
                String productId = Json.str(call.bodyObject(), "product_id");
                if (productId != null && !productId.equals(line.productId)) {
                    // another colour or size of the same product replaces the line's variant
                    Catalogue.Ref ref = state.catalogue.resolve(productId);
                    Catalogue.Ref old = state.catalogue.resolve(line.productId);
                    if (ref == null || !ref.isVariant() || old == null || ref.product != old.product) {
                        return badRequest("ProductItemNotAvailableException",
                                "Product '" + productId + "' cannot replace '" + line.productId + "'.");
                    }
                    String previous = line.productId;
                    line.productId = productId;
                    String error = state.setQuantity(b, line, quantity == null ? line.quantity : quantity);
                    if (error != null) {
                        line.productId = previous;
                        return badRequest("ProductItemNotAvailableException", error);
                    }
                    return ok(state.basketDoc(b));
                }
                String error = state.setQuantity(b, line, quantity == null ? line.quantity : quantity);
                return error != null ? badRequest("ProductItemNotAvailableException", error) : ok(state.basketDoc(b));
            }
        }
        return notFound(call);
    }

    /** POST baskets: {currency} or a basket whose product items are carried into the new one. */
    private Answer createBasket(Call call, String customerId) {
        JsonObject body = call.bodyObject();
        String storeCode = state.storeCode(call.prefix, Json.str(body, "currency"));
        String currency = Json.str(state.stores.get(storeCode), "currency");
        ShopState.Basket b = state.newBasket(customerId, currency, storeCode);
        if (body.has("product_items") && body.get("product_items").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("product_items")) {
                JsonObject item = e.getAsJsonObject();
                Integer quantity = Json.integer(item, "quantity");
                // items that can no longer be bought are left behind
                state.addItem(b, Json.str(item, "product_id"), quantity == null ? 1 : quantity);
            }
        }
        state.checkout.carry(b, body);
        return ok(state.basketDoc(b));
    }

    /** POST baskets/{id}/items: a list of {product_id, quantity}; all are added or none. */
    private Answer addItems(Call call, ShopState.Basket b) {
        JsonArray items;
        if (call.body != null && call.body.isJsonArray()) {
            items = call.body.getAsJsonArray();
        } else if (call.body != null && call.body.isJsonObject()) {
            items = new JsonArray();
            items.add(call.body);
        } else {
            return badRequest("MalformedDocumentException", "The body must list product items.");
        }
        List<ShopState.Line> before = new ArrayList<>();
        for (ShopState.Line l : b.lines) {
            ShopState.Line copy = new ShopState.Line();
            copy.itemId = l.itemId;
            copy.productId = l.productId;
            copy.quantity = l.quantity;
            before.add(copy);
        }
        for (JsonElement e : items) {
            JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Integer quantity = Json.integer(item, "quantity");
            String error = state.addItem(b, Json.str(item, "product_id"), quantity == null ? 1 : quantity);
            if (error != null) {
                b.lines.clear();
                b.lines.addAll(before);
                return badRequest("ProductItemNotAvailableException", error);
            }
        }
        return ok(state.basketDoc(b));
    }

    // endregion

    // region checkout

    /** A checkout call: a refusal of the checkout becomes the fault the API answers with. */
    private Answer checkout(Call call, ShopState.Basket b) {
        try {
            return b == null ? checkoutCall(call) : basketCheckout(call, b);
        } catch (Checkout.Refused r) {
            return fault(r.status, r.type, r.getMessage());
        }
    }

    private Answer checkout(Call call) {
        return checkout(call, null);
    }

    /**
     * baskets/{id}/shipments/{sid} (PATCH: address, method, delivery date), .../shipping_methods (GET),
     * billing_address (POST, use_as_shipping), coupons (POST {code}; DELETE /{id}), payment_instruments
     * (POST; DELETE /{id}) and customer (PUT or POST {email}).
     */
    private Answer basketCheckout(Call call, ShopState.Basket b) {
        Checkout checkout = state.checkout;
        JsonObject body = call.bodyObject();
        int n = call.path.size();
        switch (call.seg(2)) {
            case "shipments":
                if (n == 5 && "shipping_methods".equals(call.seg(4)) && call.method.equals("GET")) {
                    return ok(checkout.shippingMethods(b, state.basketDoc(b)));
                }
                if (n == 4 && call.method.equals("PATCH")) {
                    checkout.updateShipment(b, body);
                    break;
                }
                return notFound(call);
            case "billing_address":
                if (n != 3 || !(call.method.equals("POST") || call.method.equals("PUT"))) {
                    return notFound(call);
                }
                checkout.setBillingAddress(b, body, "true".equals(call.param("use_as_shipping")));
                break;
            case "coupons":
                if (n == 3 && call.method.equals("POST")) {
                    checkout.addCoupon(b, Json.str(body, "code"));
                } else if (n == 4 && call.method.equals("DELETE")) {
                    if (!checkout.removeCoupon(b, call.seg(3))) {
                        return fault(404, "CouponItemNotFoundException", "No coupon item '" + call.seg(3) + "'.");
                    }
                } else {
                    return notFound(call);
                }
                break;
            case "payment_instruments":
                if (n == 3 && call.method.equals("POST")) {
                    checkout.prepareProvider(checkout.addInstrument(b, body), call.base);
                } else if (n == 4 && call.method.equals("DELETE")) {
                    if (!checkout.removeInstrument(b, call.seg(3))) {
                        return fault(404, "PaymentInstrumentNotFoundException", "No payment instrument '" + call.seg(3) + "'.");
                    }
                } else {
                    return notFound(call);
                }
                break;
            case "customer":
                if (n != 3 || call.method.equals("GET") || call.method.equals("DELETE")) {
                    return notFound(call);
                }
                String email = Json.str(body, "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return badRequest("InvalidEmailException", "The basket needs a valid e-mail.");
                }
                checkout.info(b).email = email;
                break;
            default:
                return notFound(call);
        }
        b.modified = Instant.now();
        return ok(state.basketDoc(b));
    }

    /**
     * orders (POST {basket_id}: the basket becomes an order), orders/{no} (GET; PATCH {status: failed}
     * gives its lines back in a basket), orders/{no}/payment_instruments/{id} (PATCH: the payment is
     * authorised) and the 3-D Secure stand-in pages.
     */
    private Answer checkoutCall(Call call) {
        String first = call.seg(0);
        if (first.equals("3ds")) {
            return threeDSecure(call);
        }
        if (first.equals("paypal")) {
            return payPal(call);
        }
        JsonObject me = state.customerForToken(call.header("Authorization"));
        if (me == null) {
            return unauthorized();
        }
        String customerId = Json.str(me, "customer_id");
        Checkout checkout = state.checkout;
        if (call.path.size() == 1) {
            if (!call.method.equals("POST")) {
                return notFound(call);
            }
            ShopState.Basket b = state.baskets.get(Json.str(call.bodyObject(), "basket_id"));
            if (b == null) {
                return fault(404, "BasketNotFoundException", "No basket '" + Json.str(call.bodyObject(), "basket_id") + "'.");
            }
            if (!b.customerId.equals(customerId)) {
                return forbidden();
            }
            return ok(checkout.orderDoc(checkout.createOrder(b)));
        }
        Checkout.Order order = checkout.orders.get(call.seg(1));
        if (order == null) {
            return fault(404, "OrderNotFoundException", "No order '" + call.seg(1) + "'.");
        }
        if (!order.customerId.equals(customerId)) {
            return forbidden();
        }
        if (call.path.size() == 2 && call.method.equals("GET")) {
            return ok(checkout.orderDoc(order));
        }
        if (call.path.size() == 2 && call.method.equals("PATCH")) {
            if (!"failed".equals(Json.str(call.bodyObject(), "status"))) {
                return badRequest("InvalidOrderStatusException", "Only a failed status can be set.");
            }
            checkout.fail(order);
            return ok(checkout.orderDoc(order));
        }
        if (call.path.size() == 4 && "payment_instruments".equals(call.seg(2)) && call.method.equals("PATCH")) {
            return ok(checkout.authorise(order, call.seg(3), call.bodyObject(), call.base));
        }
        return notFound(call);
    }

    /**
     * The bank's 3-D Secure pages, a plain stand-in: 3ds/testing_site (GET, the app asks with the
     * order's 3DS values) answers the URL of the bank's page for the order; 3ds/acs?order_no= is
     * that page (a password form); 3ds/term?order_no=&password= checks the answer, passes the
     * order's check when the password is the order number's last four digits, and shows the result
     * as the JSON the app reads ({"success": ...}).
     */
    private Answer threeDSecure(Call call) {
        String page = call.seg(1);
        Checkout.Order order = state.checkout.orders.get(call.param("order_no"));
        if (order == null) {
            return fault(404, "OrderNotFoundException", "No order '" + call.param("order_no") + "'.");
        }
        if ("testing_site".equals(page) || "adyen_testing_site".equals(page)) {
            String url = call.base + "/3ds/acs?order_no=" + encode(order.no) + "&pa_request="
                    + encode(call.param("pa_request") == null ? "" : call.param("pa_request"));
            return ok(Json.obj("url", url, "cookie_values", new JsonArray()));
        }
        if ("acs".equals(page)) {
            String html = "<html><body><h1>Verified by your bank</h1><p>Order " + order.no
                    + ": enter your 3-D Secure password.</p><form action=\"/3ds/term\" method=\"get\">"
                    + "<input type=\"hidden\" name=\"order_no\" value=\"" + order.no + "\"/>"
                    + "<input type=\"password\" name=\"password\"/><button type=\"submit\">Submit</button>"
                    + "</form></body></html>";
            return new Answer(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        }
        if ("term".equals(page)) {
            // A real 3-D Secure check is made by the card issuer against the cardholder's own
            // credentials. This stub instead passes any four-character password that ends the
            // order number. For order 00012345, the password 2345 passes. The password 345 fails
            // because it is too short, and 12345 fails because it is five characters, even though
            // the order number ends with it.
            boolean passed = order.no.endsWith(String.valueOf(call.param("password")))
                    && String.valueOf(call.param("password")).length() == 4;
            if (passed) {
                state.checkout.authenticate(order);
            }
            String json = Json.GSON.toJson(Json.obj("success", passed,
                    "message", passed ? "Authenticated" : "The 3-D Secure password is wrong."));
            return new Answer(("<html><body>" + json + "</body></html>").getBytes(StandardCharsets.UTF_8),
                    "text/html;charset=UTF-8");
        }
        return notFound(call);
    }

    /**
     * PayPal, a plain stand-in: paypal/payments/payment (POST, the app's setup of an order's PayPal
     * payment) answers the approval link; paypal/approve?token= is PayPal's page, whose approve link
     * (paypal/approve/confirm?token=) sends the payer back to the app's return URL with the token
     * and a payer id. Completing the order's PayPal instrument then needs that token and payer id.
     */
    private Answer payPal(Call call) {
        Checkout checkout = state.checkout;
        if (call.path.size() == 3 && "payments".equals(call.seg(1)) && call.method.equals("POST")) {
            JsonObject me = state.customerForToken(call.header("Authorization"));
            if (me == null) {
                return unauthorized();
            }
            JsonObject body = call.bodyObject();
            Checkout.Order order = checkout.orders.get(Json.str(body, "order_no"));
            if (order == null || !order.customerId.equals(Json.str(me, "customer_id"))) {
                return fault(404, "OrderNotFoundException", "No order '" + Json.str(body, "order_no") + "'.");
            }
            JsonObject urls = body.has("redirect_urls") ? body.getAsJsonObject("redirect_urls") : new JsonObject();
            Checkout.PayPal payment = checkout.payPalSetup(order, Json.str(urls, "return_url"), Json.str(urls, "cancel_url"));
            JsonObject approval = Json.obj("href", call.base + "/paypal/approve?token=" + payment.token,
                    "rel", "approval_url", "method", "REDIRECT");
            // PayPal's real payment creation answers with a fuller document whose links include
            // self and execute entries as well as approval_url. This stub gives only the id, the
            // state "created" and the single approval link.
            return ok(Json.obj("id", payment.id, "state", "created", "links", Json.arr(List.of(approval))));
        }
        Checkout.PayPal payment = checkout.payPals.get(call.param("token"));
        if (payment == null || !call.method.equals("GET")) {
            return notFound(call);
        }
        if (call.path.size() == 2 && "approve".equals(call.seg(1))) {
            String html = "<html><body><h1>PayPal</h1><p>Pay " + payment.order.doc.get("order_total").getAsString() + " "
                    + payment.order.currency + " to Lanvetro for order " + payment.order.no + "</p>"
                    + "<a href=\"/paypal/approve/confirm?token=" + payment.token + "\">Agree and pay</a> "
                    + "<a href=\"" + payment.cancelUrl + "?token=" + payment.token + "\">Cancel</a></body></html>";
            return new Answer(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        }
        if (call.path.size() == 3 && "approve".equals(call.seg(1)) && "confirm".equals(call.seg(2))) {
            // Real PayPal approval needs the payer to sign in, and the PayerID it returns belongs
            // to that account. Here the confirm link approves with no sign-in and makes a random
            // payer id on each visit, so confirming twice replaces the id the later completion
            // must match.
            payment.payerId = "PAYER" + ShopState.randomId(5).toUpperCase();
            String location = payment.returnUrl + "?paymentId=" + payment.id + "&token=" + payment.token
                    + "&PayerID=" + payment.payerId;
            return new Answer(302, null).header("Location", location);
        }
        return notFound(call);
    }

    /** A form body's fields as a JSON object (the first value of each). */
    private static JsonObject formBody(String text) {
        JsonObject fields = new JsonObject();
        parseQuery(text).forEach((key, values) -> fields.addProperty(key, values.get(0)));
        return fields;
    }

    /**
     * The payment providers' stand-ins (Clearpay/Afterpay, Laybuy, Klarna). Pages:
     * clearpay/{store}/checkout?token= (the app's clearPayUrl) and laybuy/pay?token= show the
     * order's amount; their confirm links (.../confirm?token=) approve the token and redirect to the
     * app's status URL (Clearpay: PAY-HandleRedirectOCAPI?status=SUCCESS&orderToken=, Laybuy:
     * laybuy/return?status=SUCCESS&token=). afterpay|laybuy/authorize_payment (form orderNo, status,
     * apToken|lbToken) authorises the order's instrument of an approved token: {authorized, status}.
     * klarna/auth (header x-klarna-auth-token, the SDK's authorisation) answers {apToken, success}.
     * gift_certificate (POST {gift_certificate_code}): the store's voucher with its balance left.
     */
    /**
     * The iDEAL bank's stand-in: ideal/pay?token= shows the order's amount at the chosen bank; its
     * confirm link (ideal/pay/confirm?token=) approves the payment and redirects to
     * ideal/return?resultCode=authorised&token=, whose body tells the app's web view {"success": true}.
     */
    private Answer idealBank(Call call) {
        Checkout checkout = state.checkout;
        String token = call.param("token");
        Checkout.Order order = checkout.orderOfToken(token);
        if (order == null) {
            return notFound(call);
        }
        String html;
        if ("return".equals(call.seg(1))) {
            html = "<html><body>{\"success\": " + checkout.approvedTokens.contains(token) + ", \"resultCode\": \""
                    + call.param("resultCode") + "\"}</body></html>";
        } else if ("confirm".equals(call.seg(call.path.size() - 1))) {
            // A real iDEAL payment is confirmed by the payer in their own bank. Here just opening
            // the confirm link approves the token, with no sign-in or amount check.
            checkout.approvedTokens.add(token);
            return new Answer(302, null).header("Location", call.base + "/ideal/return?resultCode=authorised&token=" + encode(token));
        } else {
            html = "<html><body><h1>iDEAL</h1><p>Pay " + order.doc.get("order_total").getAsString() + " " + order.currency
                    + " to Lanvetro for order " + order.no + "</p><a href=\"/ideal/pay/confirm?token=" + encode(token)
                    + "\">Confirm</a></body></html>";
        }
        return new Answer(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    private Answer paymentProvider(Call call) {
        Checkout checkout = state.checkout;
        String first = call.seg(0);
        String last = call.seg(call.path.size() - 1);
        if (call.method.equals("GET") && first.equals("ideal")) {
            return idealBank(call);
        }
        if (call.method.equals("GET") && (first.equals("clearpay") || first.equals("laybuy"))) {
            String token = call.param("token");
            Checkout.Order order = checkout.orderOfToken(token);
            if (order == null) {
                return notFound(call);
            }
            if (last.equals("confirm")) {
                // Real Clearpay and Laybuy checkouts approve only after the shopper signs in and
                // accepts a plan. Here a GET of the confirm link alone approves the token and
                // redirects straight back with status SUCCESS.
                checkout.approvedTokens.add(token);
                String back = first.equals("clearpay") ? "/PAY-HandleRedirectOCAPI?status=SUCCESS&orderToken="
                        : "/laybuy/return?status=SUCCESS&token=";
                return new Answer(302, null).header("Location", call.base + back + encode(token));
            }
            String name = first.equals("clearpay") ? "Clearpay" : "Laybuy";
            String html = "<html><body><h1>" + name + "</h1><p>Pay " + order.doc.get("order_total").getAsString() + " "
                    + order.currency + " to Lanvetro for order " + order.no + " in instalments</p>"
                    + "<a href=\"/" + first + "/" + (first.equals("clearpay") ? call.seg(1) + "/" : "pay/")
                    + "confirm?token=" + encode(token) + "\">Confirm</a></body></html>";
            return new Answer(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        }
        JsonObject me = state.customerForToken(call.header("Authorization"));
        if (me == null) {
            return unauthorized();
        }
        if (first.equals("gift_certificate") && call.method.equals("POST")) {
            JsonObject voucher = checkout.voucher(storeCode(call), Json.str(call.bodyObject(), "gift_certificate_code"));
            return voucher == null ? fault(404, "GiftCertificateNotFoundException", "No such gift certificate.") : ok(voucher);
        }
        if (first.equals("klarna") && "auth".equals(call.seg(1)) && call.method.equals("GET")) {
            String id = checkout.authoriseKlarna(call.header("x-klarna-auth-token"));
            return ok(Json.obj("apToken", id == null ? "" : id, "success", id != null));
        }
        if ("authorize_payment".equals(call.seg(1)) && call.method.equals("POST")) {
            JsonObject form = call.bodyObject();
            String orderNo = Json.str(form, "orderNo");
            Checkout.Order order = checkout.orders.get(orderNo);
            if (order == null || !order.customerId.equals(Json.str(me, "customer_id"))) {
                return fault(404, "OrderNotFoundException", "No order '" + orderNo + "'.");
            }
            String status = Json.str(form, "status");
            boolean authorized = checkout.authoriseProvider(order, status,
                    Json.str(form, first.equals("laybuy") ? "lbToken" : "apToken"));
            return ok(Json.obj("authorized", authorized, "status", authorized ? "APPROVED" : "DECLINED"));
        }
        return notFound(call);
    }

    // endregion
}
