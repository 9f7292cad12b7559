// Stand-in of the shop's REST server (the real one is not reachable here): the checkout part of what
// the server keeps. Per basket: the shipping and billing address, the chosen shipping method and
// delivery date, the coupons, the e-mail and the payment instruments; and the orders made from
// baskets. Shipping methods, coupons and the card gateway's rules come from the store's entry in
// stores.json ("shipping_method" plus "more_shipping_methods", "coupons", "card_rules").
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Checkout {

    /** A request the server refuses: HTTP status, fault type and message. */
    static final class Refused extends RuntimeException {
        final int status;
        final String type;

        Refused(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    /** What the checkout added to one basket. */
    static final class Info {
        JsonObject shippingAddress;
        JsonObject billingAddress;
        String methodId;
        String deliveryDate;
        String email;
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> instruments = new ArrayList<>();
    }

    static final class Order {
        String no;
        String customerId;
        String currency;
        String storeCode;
        String status = "created";
        String paymentStatus = "not_paid";
        /** The 3-D Secure check passed for the order's card. */
        boolean authenticated;
        JsonObject doc;
        final List<ShopState.Line> lines = new ArrayList<>();
    }

    /** An order's PayPal payment: approved once the payer id is set. */
    static final class PayPal {
        String id;
        String token;
        String payerId;
        String returnUrl;
        String cancelUrl;
        Order order;
    }

    private static final String[] ADDRESS_FIELDS = {"first_name", "last_name", "address1", "city", "postal_code",
            "country_code"};

    private final ShopState state;
    final Map<String, Info> infos = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** PayPal payments by their token. */
    final Map<String, PayPal> payPals = new HashMap<>();
    private int nextOrderNo = 1001;

    Checkout(ShopState state) {
        this.state = state;
    }

    Info info(ShopState.Basket b) {
        return infos.computeIfAbsent(b.id, id -> new Info());
    }

    private JsonObject store(String code) {
        return state.stores.getOrDefault(code, state.defaultStore());
    }

    // region shipping

    /** The store's shipping methods: its standard one first, then the others it lists. */
    List<JsonObject> methods(String storeCode) {
        JsonObject store = store(storeCode);
        List<JsonObject> methods = new ArrayList<>();
        methods.add(store.getAsJsonObject("shipping_method"));
        if (store.has("more_shipping_methods")) {
            for (JsonElement m : store.getAsJsonArray("more_shipping_methods")) {
                methods.add(m.getAsJsonObject());
            }
        }
        return methods;
    }

    private JsonObject method(String storeCode, String id) {
        for (JsonObject m : methods(storeCode)) {
            if (Json.str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** A method's price for goods worth merchandise: nothing from its free_over value on. */
    private static double price(JsonObject method, double merchandise) {
        boolean free = method.has("free_over") && merchandise >= method.get("free_over").getAsDouble();
        return free ? 0 : method.get("price").getAsDouble();
    }

    private static JsonObject methodDoc(JsonObject method, double merchandise) {
        JsonObject doc = Json.obj("id", Json.str(method, "id"), "name", Json.str(method, "name"),
                "description", Json.str(method, "description"), "price", price(method, merchandise));
        if (method.has("c_supplier")) {
            doc.addProperty("c_supplier", Json.str(method, "c_supplier"));
        }
        if (method.has("c_isPremier")) {
            doc.addProperty("c_isPremier", method.get("c_isPremier").getAsBoolean());
        }
        if (method.has("c_isPrecise")) {
            doc.addProperty("c_isPrecise", method.get("c_isPrecise").getAsBoolean());
        }
        return doc;
    }

    /** The shipping_methods answer for a basket: every method of its store, priced for it. */
    JsonObject shippingMethods(ShopState.Basket b, JsonObject basketDoc) {
        double merchandise = basketDoc.get("product_total").getAsDouble() - discount(basketDoc);
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject m : methods(b.storeCode)) {
            docs.add(methodDoc(m, merchandise));
        }
        return Json.doc("shipping_method_result", "applicable_shipping_methods", Json.arr(docs),
                "default_shipping_method_id", Json.str(methods(b.storeCode).get(0), "id"));
    }

    /** PATCH of the shipment: its address, its method and the delivery date, each when given. */
    void updateShipment(ShopState.Basket b, JsonObject body) {
        Info info = info(b);
        if (body.has("shipping_method") && body.get("shipping_method").isJsonObject()) {
            String id = Json.str(body.getAsJsonObject("shipping_method"), "id");
            if (id == null || method(b.storeCode, id) == null) {
                throw new Refused(400, "InvalidShippingMethodIdException", "No shipping method '" + id + "'.");
            }
            info.methodId = id;
        }
        if (body.has("shipping_address") && body.get("shipping_address").isJsonObject()) {
            info.shippingAddress = body.getAsJsonObject("shipping_address").deepCopy();
        }
        if (Json.str(body, "c_deliveryDate") != null) {
            info.deliveryDate = Json.str(body, "c_deliveryDate");
        }
    }

    void setBillingAddress(ShopState.Basket b, JsonObject address, boolean useAsShipping) {
        info(b).billingAddress = address.deepCopy();
        if (useAsShipping) {
            info(b).shippingAddress = address.deepCopy();
        }
    }

    // endregion

    /**
     * A basket made from another one's document (the app recreates a basket so after a failed
     * payment) keeps its shipping address, method and delivery date, its billing address and e-mail.
     */
    void carry(ShopState.Basket b, JsonObject template) {
        if (template.has("shipments") && template.get("shipments").isJsonArray()
                && template.getAsJsonArray("shipments").size() > 0) {
            JsonObject shipment = template.getAsJsonArray("shipments").get(0).getAsJsonObject().deepCopy();
            shipment.remove("shipping_method");
            JsonObject method = template.getAsJsonArray("shipments").get(0).getAsJsonObject().getAsJsonObject("shipping_method");
            if (method != null && method(b.storeCode, Json.str(method, "id")) != null) {
                info(b).methodId = Json.str(method, "id");
            }
            updateShipment(b, shipment);
        }
        if (template.has("billing_address") && template.get("billing_address").isJsonObject()) {
            setBillingAddress(b, template.getAsJsonObject("billing_address"), false);
        }
        JsonObject customer = template.has("customer_info") && template.get("customer_info").isJsonObject()
                ? template.getAsJsonObject("customer_info") : null;
        if (customer != null && Json.str(customer, "email") != null) {
            info(b).email = Json.str(customer, "email");
        }
    }

    // region coupons

    private JsonObject couponData(String storeCode, String code) {
        JsonObject store = store(storeCode);
        if (code == null || !store.has("coupons")) {
            return null;
        }
        for (JsonElement c : store.getAsJsonArray("coupons")) {
            if (code.equalsIgnoreCase(Json.str(c.getAsJsonObject(), "code"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a coupon the store knows; one that has run out stays on the basket as not valid. */
    void addCoupon(ShopState.Basket b, String code) {
        JsonObject data = couponData(b.storeCode, code);
        if (data == null) {
            throw new Refused(400, "InvalidCouponCodeException", "The coupon code '" + code + "' is not known.");
        }
        for (JsonObject c : info(b).coupons) {
            if (Json.str(c, "code").equalsIgnoreCase(code)) {
                throw new Refused(400, "CouponAlreadyInBasketException", "The coupon is already in the basket.");
            }
        }
        String until = Json.str(data, "valid_until");
        boolean valid = until == null || Instant.now().isBefore(Instant.parse(until));
        info(b).coupons.add(Json.obj("coupon_item_id", ShopState.randomId(8), "code", Json.str(data, "code"),
                "valid", valid, "status_code", valid ? "applied" : "coupon_code_expired"));
    }

    boolean removeCoupon(ShopState.Basket b, String couponItemId) {
        return info(b).coupons.removeIf(c -> Json.str(c, "coupon_item_id").equals(couponItemId));
    }

    private static double discount(JsonObject basketDoc) {
        double sum = 0;
        if (basketDoc.has("order_price_adjustments")) {
            for (JsonElement a : basketDoc.getAsJsonArray("order_price_adjustments")) {
                sum -= a.getAsJsonObject().get("price").getAsDouble();
            }
        }
        return sum;
    }

    // endregion

    // region payment instruments

    JsonObject addInstrument(ShopState.Basket b, JsonObject body) {
        String method = Json.str(body, "payment_method_id");
        if (method == null || method.isEmpty()) {
            throw new Refused(400, "InvalidPaymentMethodIdException", "A payment instrument needs a method.");
        }
        JsonObject instrument = body.deepCopy();
        instrument.addProperty("payment_instrument_id", ShopState.randomId(10));
        if ("IDEAL-SSL".equals(method)) {
            // iDEAL: the store's banks to choose from, as the JSON text the app parses
            instrument.addProperty("c_issuers", Json.GSON.toJson(store(b.storeCode).get("ideal_issuers")));
        }
        info(b).instruments.add(instrument);
        return instrument;
    }

    boolean removeInstrument(ShopState.Basket b, String id) {
        return info(b).instruments.removeIf(i -> Json.str(i, "payment_instrument_id").equals(id));
    }

    // endregion

    /**
     * The basket document with the checkout's parts: coupons and their discount, the chosen
     * shipping method priced for the discounted goods, the addresses, the e-mail, the payment
     * instruments, and the totals summed again from them.
     */
    JsonObject decorate(ShopState.Basket b, JsonObject doc) {
        Info info = infos.get(b.id);
        if (info == null) {
            return doc;
        }
        JsonObject store = store(b.storeCode);
        double productTotal = doc.get("product_total").getAsDouble();
        double discount = 0;
        JsonArray adjustments = new JsonArray();
        JsonArray coupons = new JsonArray();
        for (JsonObject c : info.coupons) {
            coupons.add(c.deepCopy());
            JsonObject data = couponData(b.storeCode, Json.str(c, "code"));
            if (data != null && c.get("valid").getAsBoolean()) {
                double off = Json.money(productTotal * data.get("percent").getAsDouble() / 100);
                discount += off;
                adjustments.add(Json.obj("price_adjustment_id", "adj-" + Json.str(c, "coupon_item_id"),
                        "price", -off, "item_text", Json.str(data, "description"),
                        "coupon_code", Json.str(c, "code"), "promotion_id", "promo-" + Json.str(c, "code")));
            }
        }
        double merchandise = Json.money(productTotal - discount);
        JsonObject method = info.methodId == null ? null : method(b.storeCode, info.methodId);
        if (method == null) {
            method = methods(b.storeCode).get(0);
        }
        double shipping = b.lines.isEmpty() ? 0 : price(method, merchandise);
        double rate = store.get("tax_rate").getAsDouble();
        double tax;
        double orderTotal;
        if ("net".equals(Json.str(store, "taxation"))) {
            tax = Json.money((merchandise + shipping) * rate);
            orderTotal = Json.money(merchandise + shipping + tax);
        } else {
            orderTotal = Json.money(merchandise + shipping);
            tax = Json.money(orderTotal - orderTotal / (1 + rate));
        }
        JsonObject shipment = doc.getAsJsonArray("shipments").get(0).getAsJsonObject();
        JsonObject methodDoc = methodDoc(method, merchandise);
        methodDoc.addProperty("price", shipping);
        shipment.add("shipping_method", methodDoc);
        shipment.addProperty("shipping_total", shipping);
        if (info.shippingAddress != null) {
            shipment.add("shipping_address", info.shippingAddress.deepCopy());
        }
        if (info.deliveryDate != null) {
            shipment.addProperty("c_deliveryDate", info.deliveryDate);
        }
        doc.getAsJsonArray("shipping_items").get(0).getAsJsonObject().addProperty("price", shipping);
        doc.addProperty("shipping_total", shipping);
        doc.addProperty("tax_total", tax);
        doc.addProperty("order_total", orderTotal);
        doc.add("order_price_adjustments", adjustments);
        doc.add("coupon_items", coupons);
        if (info.billingAddress != null) {
            doc.add("billing_address", info.billingAddress.deepCopy());
        }
        JsonArray instruments = new JsonArray();
        for (JsonObject i : info.instruments) {
            instruments.add(i.deepCopy());
        }
        doc.add("payment_instruments", instruments);
        if (info.email != null) {
            doc.getAsJsonObject("customer_info").addProperty("email", info.email);
        }
        return doc;
    }

    // region orders

    private static boolean complete(JsonObject address) {
        if (address == null) {
            return false;
        }
        for (String field : ADDRESS_FIELDS) {
            String value = Json.str(address, field);
            if (value == null || value.isBlank()) {
                return false;
            }
        }
        return true;
    }

    /** Turns a basket that can be ordered into an order; the basket is gone afterwards. */
    Order createOrder(ShopState.Basket b) {
        Info info = info(b);
        if (b.lines.isEmpty()) {
            throw new Refused(400, "EmptyBasketException", "An empty basket cannot be ordered.");
        }
        if (!complete(info.shippingAddress)) {
            throw new Refused(400, "MissingShippingAddressException", "The basket needs a complete shipping address.");
        }
        if (!complete(info.billingAddress)) {
            throw new Refused(400, "MissingBillingAddressException", "The basket needs a complete billing address.");
        }
        if (info.instruments.isEmpty()) {
            throw new Refused(400, "MissingPaymentInstrumentException", "The basket needs a payment instrument.");
        }
        Order order = new Order();
        order.no = String.format("LV%08d", nextOrderNo++);
        order.customerId = b.customerId;
        order.currency = b.currency;
        order.storeCode = b.storeCode;
        for (ShopState.Line l : b.lines) {
            ShopState.Line copy = new ShopState.Line();
            copy.itemId = l.itemId;
            copy.productId = l.productId;
            copy.quantity = l.quantity;
            order.lines.add(copy);
        }
        JsonObject doc = state.basketDoc(b);
        doc.addProperty("_type", "order");
        doc.remove("basket_id");
        doc.addProperty("order_no", order.no);
        doc.addProperty("creation_date", Json.iso(Instant.now()));
        doc.addProperty("c_isInternalOrder", false);
        order.doc = doc;
        orders.put(order.no, order);
        state.baskets.remove(b.id);
        infos.remove(b.id);
        return order;
    }

    JsonObject orderDoc(Order order) {
        JsonObject doc = order.doc.deepCopy();
        doc.addProperty("status", order.status);
        doc.addProperty("payment_status", order.paymentStatus);
        doc.addProperty("confirmation_status", "paid".equals(order.paymentStatus) ? "confirmed" : "not_confirmed");
        return doc;
    }

    private static JsonObject instrument(Order order, String id) {
        for (JsonElement i : order.doc.getAsJsonArray("payment_instruments")) {
            if (id.equals(Json.str(i.getAsJsonObject(), "payment_instrument_id"))) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Authorises an order's payment instrument with the details the app completes it with. A card
     * goes by the store's card_rules for its type: "declined", or "3ds" until the 3-D Secure check
     * passed; anything else is authorised and the order is paid.
     */
    JsonObject authorise(Order order, String instrumentId, JsonObject body, String base) {
        JsonObject instrument = instrument(order, instrumentId);
        if (instrument == null) {
            throw new Refused(404, "PaymentInstrumentNotFoundException", "No payment instrument '" + instrumentId + "'.");
        }
        if ("paid".equals(order.paymentStatus) || "failed".equals(order.status)) {
            throw new Refused(400, "OrderNotOpenException", "Order " + order.no + " is " + order.status + ".");
        }
        for (String key : body.keySet()) {
            if (!key.equals("payment_instrument_id")) {
                instrument.add(key, body.get(key).deepCopy());
            }
        }
        String method = Json.str(instrument, "payment_method_id");
        if ("PayPal".equals(method)) {
            PayPal payment = payPals.get(Json.str(instrument, "c_paypalToken"));
            if (payment == null || payment.order != order || payment.payerId == null
                    || !payment.payerId.equals(Json.str(instrument, "c_paypalPayerID"))) {
                throw new Refused(400, "PaymentNotApprovedException", "PayPal has not approved this payment.");
            }
        }
        if ("GIFT_CERTIFICATE".equals(method) && !redeemVoucher(order, instrument)) {
            instrument.add("authorization_status", Json.obj("code", "DECLINED", "message", "The gift certificate does not cover the amount."));
            return orderDoc(order);
        }
        if ("IDEAL-SSL".equals(method) && !approvedTokens.contains(Json.str(instrument, "c_apToken"))) {
            // iDEAL: paid once the customer paid on the chosen bank's page, which c_idealAuth "true" sends the app to
            instrument.addProperty("c_idealUrl", base + "/ideal/pay?token=" + Json.str(instrument, "c_apToken"));
            instrument.addProperty("c_idealAuth", String.valueOf(Json.str(instrument, "c_issuer") != null));
            instrument.add("authorization_status", Json.obj("code", "PENDING", "message", "Awaiting the payment at the bank."));
            return orderDoc(order);
        }
        if (REDIRECT_METHODS.contains(method) && !"OK".equals(code(instrument))) {
            // Clearpay/Afterpay: paid once the customer approved on the provider's page
            instrument.add("authorization_status", Json.obj("code", "PENDING", "message", "Awaiting the customer's approval."));
            return orderDoc(order);
        }
        String rule = null;
        if ("CREDIT_CARD".equals(method) || "ADYEN_CREDIT_CARD".equals(method)) {
            JsonObject card = instrument.has("payment_card") ? instrument.getAsJsonObject("payment_card") : new JsonObject();
            JsonObject rules = store(order.storeCode).getAsJsonObject("card_rules");
            String type = Json.str(card, "card_type");
            rule = rules == null || type == null ? null : Json.str(rules, type);
        }
        if ("declined".equals(rule)) {
            instrument.add("authorization_status", Json.obj("code", "DECLINED",
                    "message", "The card issuer declined the payment."));
        } else if ("3ds".equals(rule) && !order.authenticated) {
            JsonObject threeDs = Json.obj("order_no", order.no, "acs_url", base + "/3ds/acs",
                    "pa_request", ShopState.randomId(12), "term_url", base + "/3ds/term",
                    "session_id", ShopState.randomId(8));
            instrument.add("authorization_status", Json.obj("code", "WP_3DS_REQUIRED",
                    "message", Json.GSON.toJson(threeDs)));
        } else {
            instrument.add("authorization_status", Json.obj("code", "OK", "message", "Authorised"));
            order.paymentStatus = "paid";
            order.status = "new";
        }
        return orderDoc(order);
    }

    PayPal payPalSetup(Order order, String returnUrl, String cancelUrl) {
        if ("paid".equals(order.paymentStatus) || "failed".equals(order.status)) {
            throw new Refused(400, "OrderNotOpenException", "Order " + order.no + " is " + order.status + ".");
        }
        PayPal payment = new PayPal();
        payment.id = "PAYID-" + ShopState.randomId(8).toUpperCase();
        payment.token = "EC-" + ShopState.randomId(8).toUpperCase();
        payment.returnUrl = returnUrl;
        payment.cancelUrl = cancelUrl;
        payment.order = order;
        payPals.put(payment.token, payment);
        return payment;
    }

    /** The payment failed: the order is failed and its lines go back into a basket. */
    ShopState.Basket fail(Order order) {
        if ("paid".equals(order.paymentStatus)) {
            throw new Refused(400, "OrderNotOpenException", "Order " + order.no + " is paid.");
        }
        order.status = "failed";
        if (!state.basketsOf(order.customerId).isEmpty()) {
            return state.basketsOf(order.customerId).get(0);
        }
        ShopState.Basket b = state.newBasket(order.customerId, order.currency, order.storeCode);
        for (ShopState.Line l : order.lines) {
            state.addItem(b, l.productId, l.quantity);
        }
        return b;
    }

    /** The 3-D Secure check of an order passed (the bank's page was answered). */
    void authenticate(Order order) {
        order.authenticated = true;
        for (JsonElement i : order.doc.getAsJsonArray("payment_instruments")) {
            JsonObject status = i.getAsJsonObject().getAsJsonObject("authorization_status");
            if (status != null && "WP_3DS_REQUIRED".equals(Json.str(status, "code"))) {
                i.getAsJsonObject().add("authorization_status", Json.obj("code", "OK", "message", "Authorised"));
                order.paymentStatus = "paid";
                order.status = "new";
            }
        }
    }

    // endregion

    // region payment providers (Clearpay/Afterpay, Laybuy, Klarna stand-ins)

    /** The methods whose provider page must approve the payment before the order is paid. */
    static final Set<String> REDIRECT_METHODS = Set.of("CLEARPAY", "AFTERPAY", "LAYBUY");
    /** Provider tokens the customer approved on the provider's page. */
    final Set<String> approvedTokens = new HashSet<>();
    /** Klarna authorisation tokens already used, with the authorisation id each got. */
    final Map<String, String> klarnaAuthorisations = new HashMap<>();

    private static String code(JsonObject instrument) {
        JsonObject status = instrument.getAsJsonObject("authorization_status");
        return status == null ? null : Json.str(status, "code");
    }

    /**
     * A basket's new provider instrument gets what the app reads from it: Clearpay/Afterpay's order
     * token, Laybuy's token and page (c_idealUrl), iDEAL's token, Klarna's session (client) token.
     */
    void prepareProvider(JsonObject instrument, String base) {
        String method = Json.str(instrument, "payment_method_id");
        if (REDIRECT_METHODS.contains(method) || "IDEAL-SSL".equals(method)) {
            String token = method.substring(0, 2) + "-" + ShopState.randomId(12);
            instrument.addProperty("c_apToken", token);
            if ("LAYBUY".equals(method)) {
                instrument.addProperty("c_idealUrl", base + "/laybuy/pay?token=" + token);
            }
        } else if (method.startsWith("Klarna")) {
            instrument.addProperty("c_apToken", "klarna-session-" + ShopState.randomId(12));
        }
    }

    private static JsonObject tokenInstrument(Order order, String token) {
        for (JsonElement i : order.doc.getAsJsonArray("payment_instruments")) {
            if (token != null && token.equals(Json.str(i.getAsJsonObject(), "c_apToken"))) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }

    /** The open order with an instrument of that provider token. */
    Order orderOfToken(String token) {
        for (Order order : orders.values()) {
            if (tokenInstrument(order, token) != null && !"failed".equals(order.status)) {
                return order;
            }
        }
        return null;
    }

    /** The order's instrument of an approved token reported SUCCESS is authorised and the order paid. */
    boolean authoriseProvider(Order order, String status, String token) {
        JsonObject instrument = tokenInstrument(order, token);
        if (instrument == null || !"SUCCESS".equalsIgnoreCase(status) || !approvedTokens.contains(token)
                || "failed".equals(order.status)) {
            return false;
        }
        instrument.add("authorization_status", Json.obj("code", "OK", "message", "Authorised"));
        order.paymentStatus = "paid";
        order.status = "new";
        return true;
    }

    /** A Klarna authorisation token (from the SDK) is taken once: its authorisation id, or null. */
    String authoriseKlarna(String authToken) {
        if (authToken == null || authToken.isBlank() || klarnaAuthorisations.containsKey(authToken)) {
            return null;
        }
        String id = "klarna-auth-" + ShopState.randomId(10);
        klarnaAuthorisations.put(authToken, id);
        return id;
    }

    /** Amounts redeemed from gift vouchers, by code. */
    final Map<String, Double> redeemed = new HashMap<>();

    /** A voucher of the store's gift_vouchers: code, recipient, currency and the balance left; null if unknown. */
    JsonObject voucher(String storeCode, String code) {
        JsonObject store = store(storeCode);
        if (code == null || !store.has("gift_vouchers")) {
            return null;
        }
        for (JsonElement v : store.getAsJsonArray("gift_vouchers")) {
            JsonObject voucher = v.getAsJsonObject();
            if (code.equals(Json.str(voucher, "code"))) {
                double left = Json.money(voucher.get("balance").getAsDouble() - redeemed.getOrDefault(code, 0.0));
                return Json.obj("gift_certificate_code", code, "recipient_email", Json.str(voucher, "recipient_email"),
                        "currency", Json.str(store, "currency"), "balance", left);
            }
        }
        return null;
    }

    /** Redeems the instrument's amount from its voucher when the balance left covers it. */
    private boolean redeemVoucher(Order order, JsonObject instrument) {
        String code = Json.str(instrument, "gift_certificate_code");
        JsonObject voucher = voucher(order.storeCode, code);
        double amount = instrument.has("amount") ? instrument.get("amount").getAsDouble() : 0;
        if (voucher == null || amount <= 0 || amount > voucher.get("balance").getAsDouble() + 0.001) {
            return false;
        }
        redeemed.merge(code, amount, Double::sum);
        return true;
    }

    // endregion
}
