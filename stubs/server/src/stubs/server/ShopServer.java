// Stand-in of the shop's REST server (the real one is not reachable here): a small working
// replacement of the API the app calls through ApiService, on 127.0.0.1. It serves the API paths
// under any prefix (the app's base URL is basePath/subPath, e.g. http://127.0.0.1:18080/s/v1/)
// and the host-root paths (/utc, /store-config, /uk/content/mobile-region-override, /images/...).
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
            "product_search", "products", "content_assets", "content", "delivery_countries", "orders", "stock_enquiry", "3ds", "paypal");

    private final ShopState state;
    private HttpServer http;
    private ExecutorService executor;

    /** A server over the data files in stubs/server/data (or the folder in -Dstubs.server.data). */
    public ShopServer() throws IOException {
        this(defaultDataDir());
    }

    public ShopServer(Path dataDir) throws IOException {
        state = new ShopState(dataDir);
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
                // a form body (the payment authorisations) is read by its handler
                body = null;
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
                case "orders": case "stock_enquiry": case "3ds": case "paypal":
                    return checkout(call);
                case "delivery_countries":
                    return call.method.equals("GET") && call.path.size() == 1 ? deliveryCountries(call) : notFound(call);
                default:
                    return notFound(call);
            }
        }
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
            return ok(Json.doc("products_result", "count", data.size(), "total", data.size(), "data", Json.arr(data)));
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
                JsonObject asset = state.asset(one.trim());
                if (asset != null) {
                    data.add(state.assetDoc(asset, call.base));
                }
            }
            return ok(Json.doc("content_result", "count", data.size(), "data", Json.arr(data)));
        }
        JsonObject asset = state.asset(id);
        if (asset == null) {
            return fault(404, "ContentNotFoundException", "No content asset with id '" + id + "'.");
        }
        return ok(state.assetDoc(asset, call.base));
    }

    private Answer deliveryCountries(Call call) {
        return ok(state.stores.get(storeCode(call)).getAsJsonArray("delivery_countries").deepCopy());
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
        if (third == null) {
            return call.method.equals("GET") ? ok(state.customerDoc(me)) : notFound(call);
        }
        switch (third) {
            case "password":
                return call.path.size() == 3 && call.method.equals("POST") ? changePassword(call, me) : notFound(call);
            case "baskets":
                return call.path.size() == 3 && call.method.equals("GET") ? customerBaskets(second) : notFound(call);
            case "product_lists":
                return productLists(call, second);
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

    // region wishlists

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
                    checkout.addInstrument(b, body);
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
     * authorised), stock_enquiry (POST {skus}) and the 3-D Secure stand-in pages.
     */
    private Answer checkoutCall(Call call) {
        String first = call.seg(0);
        if (first.equals("3ds")) {
            return threeDSecure(call);
        }
        if (first.equals("paypal")) {
            return payPal(call);
        }
        if (first.equals("stock_enquiry")) {
            if (!call.method.equals("POST")) {
                return notFound(call);
            }
            List<JsonObject> inventory = new ArrayList<>();
            JsonObject body = call.bodyObject();
            if (body.has("skus")) {
                for (JsonElement sku : body.getAsJsonArray("skus")) {
                    Catalogue.Ref ref = state.catalogue.resolve(sku.getAsString());
                    int units = ref == null || !ref.isVariant() ? 0 : state.catalogue.stock(ref.product, ref.color, ref.size);
                    inventory.add(Json.obj("sku", sku.getAsString(), "quantity", units));
                }
            }
            return ok(Json.obj("inventory", Json.arr(inventory)));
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
            payment.payerId = "PAYER" + ShopState.randomId(5).toUpperCase();
            String location = payment.returnUrl + "?paymentId=" + payment.id + "&token=" + payment.token
                    + "&PayerID=" + payment.payerId;
            return new Answer(302, null).header("Location", location);
        }
        return notFound(call);
    }

    // endregion
}
