// Stand-in of the shop's REST server (the real one is not reachable here): the catalogue. Products
// and categories come from data/products.json and data/categories.json; product documents, search
// hits, refinements and category trees are computed from them for each request.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Loads the catalogue once in the constructor: it indexes products by id, fills in each set's
 * missing prices and stock from its parts, and links every category to its parent. Every later
 * call only reads these maps. Stock is looked up per colour and size under the key "colour-size",
 * falling back to the product's "*" entry, and this one lookup drives the orderable flags, the
 * default colour, the default variant and the "coming soon" flag in both product documents and
 * search hits. A search filters the products by its words and its refines, then sorts and pages
 * them. Each refinement's counts come from running the same filter again with that attribute's own
 * refine left out, so a value's count is the number of hits picking it would give.
 */
final class Catalogue {

    static final class Product {
        String id;
        String name;
        String brand;
        String category;
        String short_description;
        String long_description;
        Map<String, Double> price;
        Map<String, Double> promo_price;
        String promotion;
        List<Value> colors;
        List<Value> sizes;
        Map<String, Integer> stock;
        int images;
        String created;
        /** A set: the ids of the products it is made of (products.json may leave out its prices and stock). */
        List<String> set_products;
    }

    static final class Value {
        String value;
        String name;
        String hex;
    }

    static final class Category {
        String id;
        String name;
        List<Category> categories;
        transient Category parent;
    }

    /** A product id resolved: the master, and for a variant id ("LV1001-BLK-8") its colour and size. */
    static final class Ref {
        final Product product;
        final Value color;
        final Value size;

        Ref(Product product, Value color, Value size) {
            this.product = product;
            this.color = color;
            this.size = size;
        }

        boolean isVariant() {
            return color != null && size != null;
        }

        String id() {
            return isVariant() ? variantId(product, color, size) : product.id;
        }
    }

    /** Price buckets of the price refinement, in the basket or store currency. */
    private static final double[][] PRICE_BUCKETS = {{0, 25}, {25, 50}, {50, 100}, {100, 500}};

    private static final String[][] SORTS = {
            {"best-matches", "Best Matches"},
            {"newest", "Newest"},
            {"price-low-to-high", "Price Low To High"},
            {"price-high-to-low", "Price High To Low"},
            {"product-name-ascending", "Product Name A - Z"}};

    final List<Product> products;
    final Map<String, Product> byId = new LinkedHashMap<>();
    final Category root;
    final Map<String, Category> categories = new HashMap<>();

    Catalogue(Path dataDir) throws IOException {
        products = Json.GSON.fromJson(
                Files.readString(dataDir.resolve("products.json"), StandardCharsets.UTF_8),
                new TypeToken<List<Product>>() { }.getType());
        for (Product p : products) {
            byId.put(p.id, p);
        }
        for (Product p : products) {
            if (p.set_products != null) {
                completeSet(p);
            }
        }
        root = Json.GSON.fromJson(
                Files.readString(dataDir.resolve("categories.json"), StandardCharsets.UTF_8), Category.class);
        index(root, null);
    }

    /**
     * A set's missing prices are the sums of its products' prices (its promotional price the sum
     * of what they cost now, when one of them is on promotion); its missing stock is that of its
     * scarcest product, so the set is orderable while each of its products is.
     */
    private void completeSet(Product set) {
        List<Product> parts = new ArrayList<>();
        for (String id : set.set_products) {
            parts.add(byId.get(id));
        }
        if (set.price == null) {
            set.price = new LinkedHashMap<>();
            Map<String, Double> now = new LinkedHashMap<>();
            boolean promoted = false;
            for (String currency : parts.get(0).price.keySet()) {
                double sum = 0, sale = 0;
                for (Product part : parts) {
                    sum += part.price.get(currency);
                    sale += salePrice(part, currency);
                    promoted |= promoPrice(part, currency) != null;
                }
                set.price.put(currency, Math.round(sum * 100) / 100.0);
                now.put(currency, Math.round(sale * 100) / 100.0);
            }
            if (promoted && set.promo_price == null) {
                set.promo_price = now;
            }
        }
        if (set.stock == null) {
            int scarcest = Integer.MAX_VALUE;
            for (Product part : parts) {
                scarcest = Math.min(scarcest, totalStock(part));
            }
            set.stock = Map.of("*", scarcest);
        }
    }

    private void index(Category c, Category parent) {
        c.parent = parent;
        categories.put(c.id, c);
        if (c.categories != null) {
            for (Category child : c.categories) {
                index(child, c);
            }
        }
    }

    static String variantId(Product p, Value color, Value size) {
        return p.id + "-" + color.value + "-" + size.value;
    }

    /** The product or variant with this id; null when there is none. */
    Ref resolve(String id) {
        if (id == null) {
            return null;
        }
        Product master = byId.get(id);
        if (master != null) {
            return new Ref(master, null, null);
        }
        String[] parts = id.split("-", 3);
        Product p = parts.length == 3 ? byId.get(parts[0]) : null;
        if (p == null) {
            return null;
        }
        Value color = find(p.colors, parts[1]);
        Value size = find(p.sizes, parts[2]);
        return color == null || size == null ? null : new Ref(p, color, size);
    }

    private static Value find(List<Value> values, String value) {
        for (Value v : values) {
            if (v.value.equals(value)) {
                return v;
            }
        }
        return null;
    }

    /** Units in stock of one variant: its own entry, else the product's "*" entry. */
    int stock(Product p, Value color, Value size) {
        Integer units = p.stock.get(color.value + "-" + size.value);
        if (units == null) {
            units = p.stock.getOrDefault("*", 0);
        }
        return units;
    }

    boolean colorOrderable(Product p, Value color) {
        for (Value size : p.sizes) {
            if (stock(p, color, size) > 0) {
                return true;
            }
        }
        return false;
    }

    boolean sizeOrderable(Product p, Value size) {
        for (Value color : p.colors) {
            if (stock(p, color, size) > 0) {
                return true;
            }
        }
        return false;
    }

    int totalStock(Product p) {
        int total = 0;
        for (Value color : p.colors) {
            for (Value size : p.sizes) {
                total += stock(p, color, size);
            }
        }
        return total;
    }

    Double basePrice(Product p, String currency) {
        return p.price == null ? null : p.price.get(currency);
    }

    Double promoPrice(Product p, String currency) {
        return p.promo_price == null ? null : p.promo_price.get(currency);
    }

    /** What one unit costs now: the promotional price when there is one, else the base price. */
    Double salePrice(Product p, String currency) {
        Double promo = promoPrice(p, currency);
        return promo != null ? promo : basePrice(p, currency);
    }

    /** The default colour: the first one with stock, else the first one. */
    Value defaultColor(Product p) {
        for (Value color : p.colors) {
            if (colorOrderable(p, color)) {
                return color;
            }
        }
        return p.colors.get(0);
    }

    /** Whether the product sits in this category or one below it ("root" holds every product). */
    boolean inCategory(Product p, String cgid) {
        // a product's own category counts even where the tree does not list it (the Premier product's "premier")
        if (p.category.equalsIgnoreCase(cgid)) {
            return true;
        }
        for (Category c = categories.get(p.category); c != null; c = c.parent) {
            if (c.id.equalsIgnoreCase(cgid)) {
                return true;
            }
        }
        return false;
    }

    // region documents

    JsonObject categoryDoc(Category c, int depth) {
        JsonObject o = Json.doc("category", "id", c.id, "name", c.name,
                "parent_category_id", c.parent == null ? null : c.parent.id);
        if (depth > 0 && c.categories != null && !c.categories.isEmpty()) {
            List<JsonObject> children = new ArrayList<>();
            for (Category child : c.categories) {
                children.add(categoryDoc(child, depth - 1));
            }
            o.add("categories", Json.arr(children));
        }
        return o;
    }

    private static String imageLink(String base, Product p, Value color, int n) {
        return base + "/images/" + p.id + "-" + color.value + "-" + n + ".png";
    }

    private static JsonObject image(String base, Product p, Value color, int n) {
        return Json.obj("link", imageLink(base, p, color, n), "alt", p.name + ", " + color.name,
                "title", p.name);
    }

    private JsonArray imageGroups(String base, Product p, int perColor) {
        List<JsonObject> groups = new ArrayList<>();
        if (p.images > 0) {
            for (Value color : p.colors) {
                List<JsonObject> images = new ArrayList<>();
                for (int n = 1; n <= Math.min(perColor, p.images); n++) {
                    images.add(image(base, p, color, n));
                }
                JsonObject colorAttribute = Json.obj("id", "color", "values",
                        Json.arr(List.of(Json.obj("value", color.value, "name", color.name))));
                groups.add(Json.obj("view_type", "large", "images", Json.arr(images),
                        "variation_attributes", Json.arr(List.of(colorAttribute))));
            }
        }
        return Json.arr(groups);
    }

    private JsonArray variationAttributes(Product p) {
        List<JsonObject> colors = new ArrayList<>();
        for (Value color : p.colors) {
            colors.add(Json.obj("value", color.value, "name", color.name,
                    "orderable", colorOrderable(p, color)));
        }
        List<JsonObject> sizes = new ArrayList<>();
        for (Value size : p.sizes) {
            sizes.add(Json.obj("value", size.value, "name", size.name, "orderable", sizeOrderable(p, size)));
        }
        return Json.arr(List.of(
                Json.obj("id", "color", "name", "Colour", "values", Json.arr(colors)),
                Json.obj("id", "size", "name", "Size", "values", Json.arr(sizes))));
    }

    /** The document of products/{id}: the master, or a variant with its master's data. */
    JsonObject productDoc(Ref ref, String currency, String inventoryId, String base) {
        Product p = ref.product;
        Double basePrice = basePrice(p, currency);
        Double promo = promoPrice(p, currency);
        List<JsonObject> variants = new ArrayList<>();
        String defaultVariant = null;
        Value defaultColor = defaultColor(p);
        for (Value color : p.colors) {
            for (Value size : p.sizes) {
                boolean orderable = stock(p, color, size) > 0;
                String vid = variantId(p, color, size);
                if (defaultVariant == null && color == defaultColor && orderable) {
                    defaultVariant = vid;
                }
                variants.add(Json.obj("product_id", vid, "orderable", orderable, "price", basePrice,
                        "variation_values", Json.obj("color", color.value, "size", size.value)));
            }
        }
        int ats = ref.isVariant() ? stock(p, ref.color, ref.size) : totalStock(p);
        JsonObject doc = Json.doc("product",
                "id", ref.id(),
                "name", p.name,
                "brand", p.brand,
                "currency", currency,
                "price", promo != null ? promo : basePrice,
                "short_description", p.short_description,
                "long_description", p.long_description,
                "type", Json.obj(ref.isVariant() ? "variant" : p.set_products != null ? "set" : "master", true),
                "c_productSets", p.set_products,
                "inventory", Json.obj("id", inventoryId, "orderable", ats > 0, "ats", (double) ats,
                        "stock_level", (double) ats),
                "master", Json.obj("master_id", p.id, "orderable", totalStock(p) > 0, "price", basePrice),
                "variants", Json.arr(variants),
                "variation_attributes", variationAttributes(p),
                "image_groups", imageGroups(base, p, Integer.MAX_VALUE),
                "c_basePrice", basePrice,
                "c_promoPrice", promo,
                "c_defaultColor", Json.obj("value", defaultColor.value, "name", defaultColor.name),
                "c_default_variant_id", defaultVariant,
                "c_isComingSoon", totalStock(p) == 0,
                "c_isSalesTag", promo != null);
        if (ref.isVariant()) {
            doc.add("variation_values", Json.obj("color", ref.color.value, "size", ref.size.value));
        }
        if (promo != null) {
            doc.add("product_promotions", Json.arr(List.of(Json.obj(
                    "promotion_id", "promo-" + p.id.toLowerCase(Locale.ROOT),
                    "callout_msg", p.promotion,
                    "promotional_price", promo))));
        }
        return doc;
    }

    private JsonObject hit(Product p, Value shownColor, String currency, String base, String apiBase) {
        Double basePrice = basePrice(p, currency);
        Double promo = promoPrice(p, currency);
        Value color = shownColor != null ? shownColor : defaultColor(p);
        Value size = p.sizes.get(0);
        for (Value s : p.sizes) {
            if (stock(p, color, s) > 0) {
                size = s;
                break;
            }
        }
        String represented = variantId(p, color, size);
        Value defaultColor = defaultColor(p);
        return Json.doc("product_search_hit",
                "product_id", p.id,
                "product_name", p.name,
                "currency", currency,
                "price", promo != null ? promo : basePrice,
                "product_type", Json.obj(p.set_products != null ? "set" : "master", true),
                "c_productSets", p.set_products,
                "image", p.images > 0 ? image(base, p, color, 1) : null,
                "image_groups", imageGroups(base, p, 1),
                "variation_attributes", variationAttributes(p),
                "represented_product", Json.obj("id", represented, "link", apiBase + "products/" + represented),
                "c_basePrice", basePrice,
                "c_promoPrice", promo,
                "c_defaultColor", Json.obj("value", defaultColor.value, "name", defaultColor.name),
                "c_isComingSoon", totalStock(p) == 0,
                "c_isSalesTag", promo != null);
    }

    // endregion

    // region search

    /** One refine parameter: "c_color=Black|White" is attribute c_color with two values. */
    private static final class Refine {
        final String attribute;
        final List<String> values = new ArrayList<>();

        Refine(String parameter) {
            int eq = parameter.indexOf('=');
            attribute = eq < 0 ? parameter : parameter.substring(0, eq);
            if (eq >= 0) {
                for (String v : parameter.substring(eq + 1).split("\\|")) {
                    if (!v.isEmpty()) {
                        values.add(v);
                    }
                }
            }
        }
    }

    private String searchText(Product p) {
        StringBuilder text = new StringBuilder();
        text.append(p.name).append(' ').append(p.brand).append(' ').append(p.short_description);
        for (Category c = categories.get(p.category); c != null && c.parent != null; c = c.parent) {
            text.append(' ').append(c.name).append(' ').append(c.id);
        }
        for (Value color : p.colors) {
            text.append(' ').append(color.name);
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private boolean matchesQuery(Product p, String q) {
        if (q == null || q.isBlank()) {
            return true;
        }
        String text = searchText(p);
        for (String word : q.toLowerCase(Locale.ROOT).split("\\s+")) {
            // a plural matches its singular ("dresses" finds "dress")
            String stem = word.endsWith("es") && word.length() > 4 ? word.substring(0, word.length() - 2)
                    : word.endsWith("s") && word.length() > 3 ? word.substring(0, word.length() - 1) : word;
            if (!word.isEmpty() && !text.contains(word) && !text.contains(stem)) {
                return false;
            }
        }
        return true;
    }

    private static double[] priceRange(String value) {
        // "(25..50)" is 25 inclusive to 50 exclusive
        String v = value.replace("(", "").replace(")", "");
        int dots = v.indexOf("..");
        if (dots < 0) {
            return null;
        }
        try {
            double from = v.substring(0, dots).isEmpty() ? 0 : Double.parseDouble(v.substring(0, dots));
            double to = v.substring(dots + 2).isEmpty() ? Double.MAX_VALUE : Double.parseDouble(v.substring(dots + 2));
            return new double[]{from, to};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean matches(Product p, Refine r, String currency) {
        if (r.values.isEmpty()) {
            return true;
        }
        for (String v : r.values) {
            switch (r.attribute) {
                case "cgid":
                    if (inCategory(p, v)) {
                        return true;
                    }
                    break;
                case "c_color":
                    for (Value color : p.colors) {
                        if (color.name.equalsIgnoreCase(v) || color.value.equalsIgnoreCase(v)) {
                            return true;
                        }
                    }
                    break;
                case "c_size":
                    for (Value size : p.sizes) {
                        if (size.name.equalsIgnoreCase(v) || size.value.equalsIgnoreCase(v)) {
                            return true;
                        }
                    }
                    break;
                case "price": {
                    double[] range = priceRange(v);
                    Double price = salePrice(p, currency);
                    if (range != null && price != null && price >= range[0] && price < range[1]) {
                        return true;
                    }
                    break;
                }
                case "brand":
                    if (p.brand.equalsIgnoreCase(v)) {
                        return true;
                    }
                    break;
                case "ID":
                case "id":
                    if (p.id.equalsIgnoreCase(v)) {
                        return true;
                    }
                    break;
                default:
                    // an attribute this catalogue does not have filters nothing out
                    return true;
            }
        }
        return false;
    }

    private List<Product> filter(String q, List<Refine> refines, String skipAttribute, String currency) {
        List<Product> result = new ArrayList<>();
        for (Product p : products) {
            if (!matchesQuery(p, q)) {
                continue;
            }
            boolean ok = true;
            for (Refine r : refines) {
                if (!r.attribute.equals(skipAttribute) && !matches(p, r, currency)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                result.add(p);
            }
        }
        return result;
    }

    private static String symbol(String currency) {
        switch (currency) {
            case "GBP":
                return "£";
            case "USD":
                return "$";
            case "EUR":
                return "€";
            default:
                return currency + " ";
        }
    }

    private JsonArray categoryValues(Category parent, List<Product> candidates) {
        List<JsonObject> values = new ArrayList<>();
        if (parent.categories != null) {
            for (Category c : parent.categories) {
                int hits = 0;
                for (Product p : candidates) {
                    if (inCategory(p, c.id)) {
                        hits++;
                    }
                }
                if (hits > 0) {
                    JsonObject value = Json.obj("label", c.name, "value", c.id, "hit_count", hits);
                    JsonArray children = categoryValues(c, candidates);
                    if (children.size() > 0) {
                        value.add("values", children);
                    }
                    values.add(value);
                }
            }
        }
        return Json.arr(values);
    }

    private JsonArray refinements(String q, List<Refine> refines, String currency) {
        List<JsonObject> result = new ArrayList<>();

        String selectedCgid = "root";
        for (Refine r : refines) {
            if (r.attribute.equals("cgid") && r.values.size() == 1 && categories.containsKey(r.values.get(0))) {
                selectedCgid = r.values.get(0);
            }
        }
        JsonArray cgidValues = categoryValues(categories.get(selectedCgid), filter(q, refines, "cgid", currency));
        if (cgidValues.size() > 0) {
            result.add(Json.obj("attribute_id", "cgid", "label", "Category", "values", cgidValues));
        }

        List<Product> forColor = filter(q, refines, "c_color", currency);
        Map<String, int[]> colorHits = new LinkedHashMap<>();
        Map<String, String> colorHex = new HashMap<>();
        for (Product p : forColor) {
            for (Value color : p.colors) {
                colorHits.computeIfAbsent(color.name, k -> new int[1])[0]++;
                colorHex.putIfAbsent(color.name, color.hex);
            }
        }
        List<JsonObject> colorValues = new ArrayList<>();
        for (Map.Entry<String, int[]> e : colorHits.entrySet()) {
            colorValues.add(Json.obj("label", e.getKey(), "value", e.getKey(),
                    "presentation_id", colorHex.get(e.getKey()), "hit_count", e.getValue()[0]));
        }
        colorValues.sort(Comparator.comparing(o -> o.get("label").getAsString()));
        if (!colorValues.isEmpty()) {
            result.add(Json.obj("attribute_id", "c_color", "label", "Colour", "values", Json.arr(colorValues)));
        }

        List<Product> forSize = filter(q, refines, "c_size", currency);
        Map<String, int[]> sizeHits = new LinkedHashMap<>();
        for (Product p : forSize) {
            for (Value size : p.sizes) {
                sizeHits.computeIfAbsent(size.name, k -> new int[1])[0]++;
            }
        }
        List<JsonObject> sizeValues = new ArrayList<>();
        for (Map.Entry<String, int[]> e : sizeHits.entrySet()) {
            sizeValues.add(Json.obj("label", e.getKey(), "value", e.getKey(), "hit_count", e.getValue()[0]));
        }
        if (!sizeValues.isEmpty()) {
            result.add(Json.obj("attribute_id", "c_size", "label", "Size", "values", Json.arr(sizeValues)));
        }

        List<Product> forPrice = filter(q, refines, "price", currency);
        List<JsonObject> priceValues = new ArrayList<>();
        for (double[] bucket : PRICE_BUCKETS) {
            int hits = 0;
            for (Product p : forPrice) {
                Double price = salePrice(p, currency);
                if (price != null && price >= bucket[0] && price < bucket[1]) {
                    hits++;
                }
            }
            if (hits > 0) {
                String from = String.format(Locale.ROOT, "%.0f", bucket[0]);
                String to = String.format(Locale.ROOT, "%.0f", bucket[1]);
                priceValues.add(Json.obj("label", symbol(currency) + from + " - " + symbol(currency) + to,
                        "value", "(" + from + ".." + to + ")", "hit_count", hits));
            }
        }
        if (!priceValues.isEmpty()) {
            result.add(Json.obj("attribute_id", "price", "label", "Price", "values", Json.arr(priceValues)));
        }
        return Json.arr(result);
    }

    private Comparator<Product> sorting(String sort, String currency) {
        switch (sort) {
            case "newest":
                return Comparator.comparing((Product p) -> p.created).reversed();
            case "price-low-to-high":
                return Comparator.comparing((Product p) -> salePrice(p, currency),
                        Comparator.nullsLast(Comparator.naturalOrder()));
            case "price-high-to-low":
                return Comparator.comparing((Product p) -> salePrice(p, currency),
                        Comparator.nullsLast(Comparator.reverseOrder()));
            case "product-name-ascending":
                return Comparator.comparing((Product p) -> p.name.toLowerCase(Locale.ROOT));
            default:
                return null;
        }
    }

    /**
     * product_search: q, refine / refine_N ("attr=v1|v2"), sort, start and count. Hits are the
     * matching masters; refinements count the hits each value would give.
     */
    JsonObject search(Map<String, List<String>> query, String currency, String base, String apiBase) {
        String q = first(query, "q");
        List<Refine> refines = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            if (e.getKey().equals("refine") || e.getKey().startsWith("refine_")) {
                for (String v : e.getValue()) {
                    refines.add(new Refine(v));
                }
            }
        }
        String sort = first(query, "sort");
        Set<String> known = new LinkedHashSet<>();
        for (String[] s : SORTS) {
            known.add(s[0]);
        }
        if (sort == null || !known.contains(sort)) {
            sort = "best-matches";
        }
        int start = Math.max(0, parseInt(first(query, "start"), 0));
        int count = Math.max(0, Math.min(200, parseInt(first(query, "count"), 25)));

        List<Product> all = filter(q, refines, null, currency);
        Comparator<Product> order = sorting(sort, currency);
        if (order != null) {
            all.sort(order);
        } else if (q != null && !q.isBlank()) {
            // best matches: a match in the product name first
            String lower = q.toLowerCase(Locale.ROOT);
            all.sort(Comparator.comparing((Product p) -> !p.name.toLowerCase(Locale.ROOT).contains(lower)));
        }

        Value colorShown = null;
        List<JsonObject> hits = new ArrayList<>();
        for (int i = start; i < Math.min(all.size(), start + count); i++) {
            Product p = all.get(i);
            colorShown = null;
            for (Refine r : refines) {
                if (r.attribute.equals("c_color")) {
                    for (Value color : p.colors) {
                        if (r.values.stream().anyMatch(v -> v.equalsIgnoreCase(color.name) || v.equalsIgnoreCase(color.value))) {
                            colorShown = color;
                            break;
                        }
                    }
                }
            }
            hits.add(hit(p, colorShown, currency, base, apiBase));
        }

        List<JsonObject> sortingOptions = new ArrayList<>();
        for (String[] s : SORTS) {
            sortingOptions.add(Json.obj("id", s[0], "label", s[1]));
        }
        String next = null;
        if (start + count < all.size() && count > 0) {
            StringBuilder url = new StringBuilder(apiBase + "product_search?");
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (!e.getKey().equals("start")) {
                    for (String v : e.getValue()) {
                        url.append(ShopServer.encode(e.getKey())).append('=').append(ShopServer.encode(v)).append('&');
                    }
                }
            }
            url.append("start=").append(start + count);
            next = url.toString();
        }
        return Json.doc("product_search_result",
                "count", hits.size(),
                "start", start,
                "total", all.size(),
                "next", next,
                "query", q,
                "hits", Json.arr(hits),
                "refinements", refinements(q, refines, currency),
                "sorting_options", Json.arr(sortingOptions),
                "selected_sorting_option", sort);
    }

    /**
     * search_suggestion: the categories of the products the term q finds, each with the name of
     * its parent, the deepest first as the shop suggests them ("dress in Dresses").
     */
    JsonObject suggestions(String q) {
        Map<String, Category> found = new LinkedHashMap<>();
        for (Product p : filter(q, new ArrayList<>(), null, null)) {
            Category c = categories.get(p.category);
            if (c != null && c.parent != null) {
                found.putIfAbsent(c.id, c);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Category c : found.values()) {
            list.add(Json.obj("id", c.id, "name", c.name,
                    "parent_category_name", c.parent.parent != null ? c.parent.name : null));
        }
        return Json.doc("suggestion_result", "query", q,
                "category_suggestions", Json.obj("categories", Json.arr(list)));
    }

    /**
     * product_search/by_image: the products in the catalogue colour nearest to the image's average
     * colour (rgb), one result per category they are in, each seen in the whole image.
     */
    JsonObject lookAlikes(int rgb) {
        Value nearest = null;
        long best = Long.MAX_VALUE;
        for (Product p : products) {
            for (Value c : p.colors) {
                int hex = Integer.parseInt(c.hex, 16);
                long d = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    long channel = ((hex >> shift) & 255) - ((rgb >> shift) & 255);
                    d += channel * channel;
                }
                if (d < best) {
                    best = d;
                    nearest = c;
                }
            }
        }
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (Product p : products) {
            for (Value c : p.colors) {
                if (nearest != null && c.name.equals(nearest.name)) {
                    byCategory.computeIfAbsent(categories.get(p.category).name, k -> new JsonArray()).add(p.id);
                    break;
                }
            }
        }
        List<JsonObject> results = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            results.add(Json.obj("label", e.getKey(), "skus", e.getValue(),
                    "rect", Json.obj("left", 0.0, "top", 0.0, "right", 1.0, "bottom", 1.0)));
        }
        return Json.obj("search_result", Json.arr(results));
    }

    /**
     * product_search/similar?sku= (the look-alike search of a product page; the sku is a product
     * id, with or without its colour and size): the other products of the product's category, or
     * of the category above when it has no others, as one result labelled with that category.
     */
    JsonObject similar(String sku) {
        Ref ref = resolve(sku == null ? null : sku.split("-", 2)[0]);
        List<JsonObject> results = new ArrayList<>();
        for (Category c = ref == null ? null : categories.get(ref.product.category); c != null && c.parent != null; c = c.parent) {
            JsonArray skus = new JsonArray();
            for (Product p : products) {
                if (p != ref.product && inCategory(p, c.id)) {
                    skus.add(p.id);
                }
            }
            if (skus.size() > 0) {
                results.add(Json.obj("label", c.name, "skus", skus,
                        "rect", Json.obj("left", 0.0, "top", 0.0, "right", 1.0, "bottom", 1.0)));
                break;
            }
        }
        return Json.obj("search_result", Json.arr(results));
    }

    static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static int parseInt(String s, int fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // endregion
}
