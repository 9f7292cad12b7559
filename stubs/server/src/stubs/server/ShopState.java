// Stand-in of the shop's REST server (the real one is not reachable here): what the server knows.
// Stores, content assets and customers (with passwords) are read from the data files; guests,
// registered customers, tokens, baskets and wishlists are kept in memory while it runs.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopState {

    static final class Basket {
        String id;
        String customerId;
        String currency;
        String storeCode;
        Instant created;
        Instant modified;
        final List<Line> lines = new ArrayList<>();
    }

    static final class Line {
        String itemId;
        String productId;
        int quantity;
    }

    static final class ProductList {
        String id;
        String customerId;
        String name;
        String description;
        String type;
        boolean isPublic;
        Instant created;
        final List<ListItem> items = new ArrayList<>();
    }

    static final class ListItem {
        String id;
        String productId;
        int quantity;
        int priority;
        boolean isPublic;
        Instant created;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Catalogue catalogue;
    /** Store code (upper case, "UK") to its settings, in file order; the first is the default. */
    final Map<String, JsonObject> stores = new LinkedHashMap<>();
    final JsonObject content;
    private final Map<String, JsonObject> assets = new LinkedHashMap<>();

    /** Customers by id; each is the customer document plus "password" (absent for guests). */
    final Map<String, JsonObject> customers = new LinkedHashMap<>();
    /** Token (without "Bearer ") to customer id. */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Basket> baskets = new LinkedHashMap<>();
    final Map<String, ProductList> lists = new LinkedHashMap<>();
    /** Pending password resets: e-mail to reset token. */
    final Map<String, String> passwordResets = new HashMap<>();
    /** Addresses, shipping methods, coupons and payments of baskets, and the orders made of them. */
    final Checkout checkout = new Checkout(this);
    private int nextCustomerNo = 10001;

    ShopState(Path dataDir) throws IOException {
        catalogue = new Catalogue(dataDir);
        JsonObject storeFile = read(dataDir.resolve("stores.json")).getAsJsonObject();
        for (String code : storeFile.keySet()) {
            stores.put(code.toUpperCase(Locale.ROOT), storeFile.getAsJsonObject(code));
        }
        content = read(dataDir.resolve("content.json")).getAsJsonObject();
        for (JsonElement asset : content.getAsJsonArray("assets")) {
            assets.put(asset.getAsJsonObject().get("id").getAsString(), asset.getAsJsonObject());
        }
        for (JsonElement c : read(dataDir.resolve("customers.json")).getAsJsonArray()) {
            JsonObject customer = c.getAsJsonObject();
            customers.put(Json.str(customer, "customer_id"), customer);
            Integer no = Json.integer(customer, "customer_no");
            if (no != null) {
                nextCustomerNo = Math.max(nextCustomerNo, no + 1);
            }
        }
    }

    private static JsonElement read(Path file) throws IOException {
        return Json.parse(Files.readString(file, StandardCharsets.UTF_8));
    }

    static String randomId(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // region stores

    JsonObject defaultStore() {
        return stores.values().iterator().next();
    }

    String defaultStoreCode() {
        return stores.keySet().iterator().next();
    }

    /**
     * The store a request is for: the one whose uri_prefix is a segment of the path prefix, else
     * the one whose currency the request names, else the first.
     */
    String storeCode(List<String> prefix, String currency) {
        for (Map.Entry<String, JsonObject> e : stores.entrySet()) {
            String uriPrefix = Json.str(e.getValue(), "uri_prefix");
            for (String segment : prefix) {
                if (segment.equalsIgnoreCase(uriPrefix) || segment.equalsIgnoreCase(e.getKey())) {
                    return e.getKey();
                }
            }
        }
        if (currency != null) {
            for (Map.Entry<String, JsonObject> e : stores.entrySet()) {
                if (currency.equalsIgnoreCase(Json.str(e.getValue(), "currency"))) {
                    return e.getKey();
                }
            }
        }
        return defaultStoreCode();
    }

    // endregion

    // region step challenges

    /** Challenge id to the steps of each customer who joined it. */
    private final Map<String, Map<String, Integer>> challengeSteps = new HashMap<>();

    /** The customers in a challenge and their steps: first those customers.json lists in step_challenges. */
    Map<String, Integer> walkers(String challengeId) {
        return challengeSteps.computeIfAbsent(challengeId, id -> {
            Map<String, Integer> joined = new LinkedHashMap<>();
            for (JsonObject c : customers.values()) {
                JsonElement steps = c.has("step_challenges") ? c.getAsJsonObject("step_challenges").get(id) : null;
                if (steps != null) {
                    joined.put(Json.str(c, "customer_id"), steps.getAsInt());
                }
            }
            return joined;
        });
    }

    // endregion

    // region content

    JsonObject asset(String id) {
        return assets.get(id);
    }

    /** An asset as a store shows it: the fields of its by_store entry for the store over its own. */
    JsonObject asset(String id, String storeCode) {
        JsonObject asset = assets.get(id);
        if (asset == null || !asset.has("by_store") || !asset.getAsJsonObject("by_store").has(storeCode)) {
            return asset;
        }
        JsonObject shown = asset.deepCopy();
        asset.getAsJsonObject("by_store").getAsJsonObject(storeCode).entrySet().forEach(e -> shown.add(e.getKey(), e.getValue()));
        return shown;
    }

    /** The content/{id} document: c_JSONData is the asset's data as a JSON string. */
    JsonObject assetDoc(JsonObject asset, String base) {
        JsonObject doc = Json.doc("content", "id", Json.str(asset, "id"), "name", Json.str(asset, "name"));
        if (asset.has("body")) {
            doc.addProperty("c_body", Json.str(asset, "body").replace("{{base}}", base));
        }
        if (asset.has("data")) {
            doc.addProperty("c_JSONData", Json.GSON.toJson(asset.get("data")).replace("{{base}}", base));
        }
        return doc;
    }

    // endregion

    // region customers and tokens

    JsonObject customerByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (JsonObject c : customers.values()) {
            if (login.equalsIgnoreCase(Json.str(c, "login")) || login.equalsIgnoreCase(Json.str(c, "email"))) {
                return c;
            }
        }
        return null;
    }

    /** The customer a token belongs to; null for an unknown or revoked token. */
    JsonObject customerForToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim();
        String id = tokens.get(token);
        return id == null ? null : customers.get(id);
    }

    /** A new token for the customer, as the auth header carries it ("Bearer ..."). */
    String issueToken(JsonObject customer) {
        String token = randomId(24);
        tokens.put(token, Json.str(customer, "customer_id"));
        return "Bearer " + token;
    }

    void revoke(String authorization) {
        if (authorization != null) {
            tokens.remove(authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim());
        }
    }

    JsonObject newGuest() {
        String id = "guest-" + randomId(8);
        JsonObject guest = Json.obj("customer_id", id, "auth_type", "guest");
        customers.put(id, guest);
        return guest;
    }

    JsonObject register(String login, String email, String firstName, String lastName, Integer gender,
                        Boolean emailOptIn, String password) {
        String id = "cus-" + randomId(8);
        JsonObject customer = Json.obj(
                "customer_id", id,
                "customer_no", String.format("%08d", nextCustomerNo++),
                "login", login,
                "email", email,
                "first_name", firstName,
                "last_name", lastName,
                "gender", gender == null ? 0 : gender,
                "c_isEmailSubscribed", emailOptIn != null && emailOptIn,
                "password", password,
                "creation_date", Json.iso(Instant.now()));
        customer.add("addresses", new JsonArray());
        customers.put(id, customer);
        return customer;
    }

    static boolean isGuest(JsonObject customer) {
        return !customer.has("password");
    }

    /** The customer document as the API gives it: everything but the password. */
    JsonObject customerDoc(JsonObject customer) {
        JsonObject doc = Json.doc("customer");
        for (String key : customer.keySet()) {
            // the orders and the inbox are served as sub-resources of the customer
            if (!key.equals("password") && !key.equals("orders") && !key.equals("inbox")) {
                doc.add(key, customer.get(key).deepCopy());
            }
        }
        doc.addProperty("auth_type", isGuest(customer) ? "guest" : "registered");
        if (!isGuest(customer)) {
            if (!doc.has("login")) {
                doc.addProperty("login", Json.str(customer, "email"));
            }
            if (!doc.has("addresses")) {
                doc.add("addresses", new JsonArray());
            }
            if (!doc.has("payment_instruments")) {
                doc.add("payment_instruments", new JsonArray());
            }
        }
        return doc;
    }

    // endregion

    // region baskets

    Basket newBasket(String customerId, String currency, String storeCode) {
        Basket b = new Basket();
        b.id = randomId(12);
        b.customerId = customerId;
        b.currency = currency;
        b.storeCode = storeCode;
        b.created = Instant.now();
        b.modified = b.created;
        baskets.put(b.id, b);
        return b;
    }

    List<Basket> basketsOf(String customerId) {
        List<Basket> result = new ArrayList<>();
        for (Basket b : baskets.values()) {
            if (b.customerId.equals(customerId)) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * Adds units of a variant to the basket, merging with a line of the same variant; returns an
     * error message when the item cannot be bought in that quantity.
     */
    String addItem(Basket b, String productId, int quantity) {
        Catalogue.Ref ref = catalogue.resolve(productId);
        if (ref == null) {
            return "No product with id '" + productId + "' exists.";
        }
        if (!ref.isVariant()) {
            return "Product '" + productId + "' is a master product; choose a colour and size.";
        }
        if (quantity <= 0) {
            return "Quantity must be at least 1.";
        }
        if (catalogue.basePrice(ref.product, b.currency) == null) {
            return "Product '" + productId + "' has no price in " + b.currency + ".";
        }
        Line line = null;
        for (Line l : b.lines) {
            if (l.productId.equals(productId)) {
                line = l;
            }
        }
        int wanted = quantity + (line == null ? 0 : line.quantity);
        int stock = catalogue.stock(ref.product, ref.color, ref.size);
        if (wanted > stock) {
            return "Only " + stock + " of product '" + productId + "' are in stock.";
        }
        if (line == null) {
            line = new Line();
            line.itemId = randomId(10);
            line.productId = productId;
            b.lines.add(line);
        }
        line.quantity = wanted;
        b.modified = Instant.now();
        return null;
    }

    /** Sets a line's quantity (0 removes it); an error message when the stock does not allow it. */
    String setQuantity(Basket b, Line line, int quantity) {
        if (quantity <= 0) {
            b.lines.remove(line);
        } else {
            Catalogue.Ref ref = catalogue.resolve(line.productId);
            int stock = ref == null ? 0 : catalogue.stock(ref.product, ref.color, ref.size);
            if (quantity > stock) {
                return "Only " + stock + " of product '" + line.productId + "' are in stock.";
            }
            line.quantity = quantity;
        }
        b.modified = Instant.now();
        return null;
    }

    /** The basket document: lines priced in the basket's currency and every total summed. */
    JsonObject basketDoc(Basket b) {
        JsonObject store = stores.getOrDefault(b.storeCode, defaultStore());
        List<JsonObject> items = new ArrayList<>();
        double subTotal = 0;
        double productTotal = 0;
        for (Line line : b.lines) {
            Catalogue.Ref ref = catalogue.resolve(line.productId);
            if (ref == null) {
                continue;
            }
            Catalogue.Product p = ref.product;
            double unit = catalogue.basePrice(p, b.currency);
            Double promo = catalogue.promoPrice(p, b.currency);
            double price = Json.money(unit * line.quantity);
            double afterDiscount = promo == null ? price : Json.money(promo * line.quantity);
            JsonArray adjustments = new JsonArray();
            if (promo != null) {
                adjustments.add(Json.obj(
                        "price_adjustment_id", "adj-" + line.itemId,
                        "price", Json.money(afterDiscount - price),
                        "item_text", p.promotion,
                        "promotion_id", "promo-" + p.id.toLowerCase(Locale.ROOT)));
            }
            subTotal += price;
            productTotal += afterDiscount;
            items.add(Json.obj(
                    "item_id", line.itemId,
                    "product_id", line.productId,
                    "product_name", p.name,
                    "item_text", p.name,
                    "quantity", line.quantity,
                    "base_price", unit,
                    "price", price,
                    "price_after_item_discount", afterDiscount,
                    "price_after_order_discount", afterDiscount,
                    "shipment_id", "me",
                    "price_adjustments", adjustments,
                    "name", p.name,
                    "sku", line.productId,
                    "color", ref.color.name,
                    "size", ref.size.name));
        }
        subTotal = Json.money(subTotal);
        productTotal = Json.money(productTotal);

        JsonObject method = store.getAsJsonObject("shipping_method");
        double freeOver = method.get("free_over").getAsDouble();
        double shipping = b.lines.isEmpty() || productTotal >= freeOver ? 0 : method.get("price").getAsDouble();
        double rate = store.get("tax_rate").getAsDouble();
        boolean net = "net".equals(Json.str(store, "taxation"));
        double tax;
        double orderTotal;
        if (net) {
            tax = Json.money((productTotal + shipping) * rate);
            orderTotal = Json.money(productTotal + shipping + tax);
        } else {
            orderTotal = Json.money(productTotal + shipping);
            tax = Json.money(orderTotal - orderTotal / (1 + rate));
        }
        JsonObject shippingMethod = Json.obj("id", Json.str(method, "id"), "name", Json.str(method, "name"),
                "description", Json.str(method, "description"), "price", shipping);
        JsonObject shipment = Json.obj("shipment_id", "me", "shipment_no", b.id.substring(0, 8),
                "shipping_method", shippingMethod, "shipping_total", shipping);
        JsonObject customer = customers.get(b.customerId);
        return checkout.decorate(b, Json.doc("basket",
                "basket_id", b.id,
                "currency", b.currency,
                "creation_date", Json.iso(b.created),
                "last_modified", Json.iso(b.modified),
                "taxation", Json.str(store, "taxation"),
                "order_total", orderTotal,
                "product_total", productTotal,
                "product_sub_total", subTotal,
                "shipping_total", shipping,
                "tax_total", tax,
                "product_items", Json.arr(items),
                "shipping_items", Json.arr(List.of(Json.obj("item_id", "ship-" + b.id.substring(0, 8),
                        "shipment_id", "me", "price", shipping))),
                "shipments", Json.arr(List.of(shipment)),
                "payment_instruments", new JsonArray(),
                "coupon_items", new JsonArray(),
                "customer_info", Json.obj("customer_id", b.customerId,
                        "email", customer == null ? null : Json.str(customer, "email"))));
    }

    // endregion

    // region wishlists

    List<ProductList> listsOf(String customerId) {
        List<ProductList> result = new ArrayList<>();
        for (ProductList l : lists.values()) {
            if (l.customerId.equals(customerId)) {
                result.add(l);
            }
        }
        return result;
    }

    ProductList newList(String customerId, JsonObject body) {
        ProductList l = new ProductList();
        l.id = randomId(12);
        l.customerId = customerId;
        l.name = Json.str(body, "name");
        l.description = Json.str(body, "description");
        l.type = Json.str(body, "type") == null ? "wish_list" : Json.str(body, "type");
        l.isPublic = body.has("public") && body.get("public").getAsBoolean();
        l.created = Instant.now();
        lists.put(l.id, l);
        return l;
    }

    JsonObject listItemDoc(ListItem item) {
        return Json.doc("customer_product_list_item",
                "id", item.id,
                "product_id", item.productId,
                "quantity", item.quantity,
                "priority", item.priority,
                "public", item.isPublic,
                "creation_date", Json.gsonDate(item.created));
    }

    JsonObject listDoc(ProductList l) {
        List<JsonObject> items = new ArrayList<>();
        for (ListItem item : l.items) {
            items.add(listItemDoc(item));
        }
        return Json.doc("customer_product_list",
                "id", l.id,
                "name", l.name,
                "description", l.description,
                "type", l.type,
                "public", l.isPublic,
                "creation_date", Json.gsonDate(l.created),
                "customer_product_list_items", Json.arr(items));
    }

    // endregion
}
