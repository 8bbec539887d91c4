// A local stand-in for the app's REST backend, written for this project (not the real backend):
// version check, login, customer, home slots, sites, products, search, basket and vouchers.
package backend;

import backend.BackendServer.ApiException;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class Catalog {

    private final Store store;
    private BackendServer server;
    /** Each customer's choice of digital receipts over printed ones, by customer id. */
    private final Map<String, Boolean> preferDigitalReceipts = new ConcurrentHashMap<>();

    Catalog(Store store) {
        this.store = store;
    }

    void register(BackendServer server) {
        this.server = server;
        server.route("GET", "versioninfo/allowed", this::versionInfo);
        server.route("POST", "rewe/session/login", this::login);
        server.route("POST", "rewe/session/anonymouslogin", r -> BackendServer.json(Map.of("token", store.anonymousLogin())));
        server.route("GET", "rewe/customer/customerinfo", this::customerInfo);
        server.route("GET", "user/preferences", r -> BackendServer.json(Map.of("preferDigitalReceiptsOverPrinted",
                preferDigitalReceipts.getOrDefault(customerId(r), false))));
        server.route("POST", "user/preferences", this::setPreferences);
        server.route("GET", "homescreencontent/listslots", r -> home(r, null));
        server.route("GET", "homescreencontent/listslots/{siteId}", r -> home(r, site(r.var("siteId"))));
        server.route("GET", "site/list", r -> sites(r, null, null, false));
        server.route("GET", "site/list/geofence", this::geofence);
        server.route("GET", "site/list/{latitude}/{longitude}", r -> sites(r,
                number(r.var("latitude")), number(r.var("longitude")),
                Boolean.parseBoolean(r.query.get("onlySelfcheckoutEnabled"))));
        server.route("GET", "site/find", r -> BackendServer.json(siteJson(site(r.query.get("internalOrExternalId")), null)));
        server.route("GET", "site/single/externalId/{id}", r -> BackendServer.json(siteJson(site(r.var("id")), null)));
        server.route("POST", "site/beaconlist", this::siteByBeacons);
        server.route("GET", "product/scan/{ean}", r -> scan(r, r.var("ean"), null));
        server.route("GET", "product/scan/{ean}/{siteId}", r -> scan(r, r.var("ean"), site(r.var("siteId"))));
        server.route("GET", "product/detail/{productId}", r -> detail(r, r.var("productId"), null));
        server.route("GET", "product/detail/{productId}/{siteId}", r -> detail(r, r.var("productId"), site(r.var("siteId"))));
        server.route("GET", "product/qr/{productNumber}", r -> BackendServer.json(productJson(r,
                store.productByNumber(r.var("productNumber")).orElseThrow(() -> productNotFound(r.var("productNumber"))), true)));
        server.route("POST", "product/weight", this::weight);
        server.route("GET", "product/fallback/list/csv", this::fallbackCsv);
        server.route("GET", "product/fallback/image", r -> tile("?", new Color(0xB0B0B0), 400, "jpg"));
        server.route("POST", "validate/address", this::validateAddress);
        server.route("POST", "product/addtocartaction", this::addToCartAction);
        server.route("POST", "product/manualDiscount", this::manualDiscount);
        server.route("POST", "search/find", this::search);
        server.route("POST", "search/findcategorized", this::searchCategorized);
        server.route("POST", "basket/evaluate", this::evaluate);
        server.route("POST", "rewe/basket/evaluate", this::evaluate);
        server.route("GET", "voucher/list", this::voucherList);
        server.route("GET", "voucher/scan/{code}", r -> BackendServer.json(couponJson(r, voucher(r.var("code")))));
        server.route("GET", "rewe/voucher/withsite/{code}/{siteId}", r -> {
            Store.Site site = site(r.var("siteId"));
            Store.Coupon coupon = voucher(r.var("code"));
            if (coupon.siteIds != null && !coupon.siteIds.contains(site.id)) {
                throw new ApiException(400, "VOUCHER_INVALID", "Gutschein " + coupon.name + " gilt nicht in " + site.name + ".");
            }
            return BackendServer.json(couponJson(r, coupon));
        });
        server.route("GET", "retailmedia/live", this::retailMedia);
        server.route("POST", "trace/log", r -> accepted(r, "trace"));
        server.route("POST", "feedback/app", r -> {
            store.feedback.add(r.body());
            return accepted(r, "feedback");
        });
    }

    // ---- version, login, customer

    private Response versionInfo(Request r) {
        for (String name : List.of("apiversion", "appname", "buildnumber", "osversion", "platform", "versioncode")) {
            if (r.query.get(name) == null) {
                throw new ApiException(400, "BAD_REQUEST", "Parameter " + name + " fehlt.");
            }
        }
        // No scanner licence is handed out: the app keeps its fallback scanner.
        return BackendServer.json(Map.of(
                "apiAvailability", Map.of("retailMedia", false, "thirdPartyReceipt", false),
                "featureToggles", Map.of("digitalReceiptUserPreferenceAvailable", true)));
    }

    private Response setPreferences(Request r) {
        JsonElement value = r.body().get("preferDigitalReceiptsOverPrinted");
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
            throw new ApiException(400, "BAD_REQUEST", "preferDigitalReceiptsOverPrinted fehlt.");
        }
        preferDigitalReceipts.put(customerId(r), value.getAsBoolean());
        return BackendServer.empty();
    }

    /** The customer id the app sends with each call (its device id while no one is logged in). */
    private static String customerId(Request r) {
        String id = r.header("customerId");
        if (id == null || id.isBlank()) {
            throw new ApiException(400, "BAD_REQUEST", "Der Header customerId fehlt.");
        }
        return id;
    }

    private Response login(Request r) {
        JsonObject body = r.body();
        // Older app versions sent the address as "email_address".
        String email = body.has("email") ? BackendServer.string(body, "email") : BackendServer.string(body, "email_address");
        String password = BackendServer.string(body, "password");
        if (email == null || password == null) {
            throw new ApiException(400, "BAD_REQUEST", "E-Mail und Passwort sind nötig.");
        }
        return store.login(email.trim(), password)
                .map(token -> BackendServer.json(Map.of("token", token)))
                .orElseThrow(() -> new ApiException(403, "INVALID_CREDENTIALS", "E-Mail oder Passwort ist falsch."));
    }

    private Response customerInfo(Request r) {
        Store.Customer customer = server.customer(r);
        if (customer.anonymous) {
            throw new ApiException(403, "INVALID_SESSION", "Für Gäste gibt es keine Kundendaten.");
        }
        List<Object> promotions = customer.promotionIds.stream()
                .map(id -> store.couponById(id).orElse(null))
                .filter(c -> c != null && c.validAt(Instant.now()))
                .map(c -> couponJson(r, c))
                .collect(Collectors.toList());
        return BackendServer.json(Store.map(
                "customerId", customer.customerId,
                "firstname", customer.firstname,
                "surname", customer.surname,
                "loyaltyMemberInformation", Store.map(
                        "loyaltyMemberId", customer.loyaltyMemberId,
                        "promotions", promotions,
                        "joeMember", customer.joeMember,
                        "joeCoins", customer.joeCoins)));
    }

    // ---- home

    private Response home(Request r, Store.Site site) {
        Map<String, Object> body = new LinkedHashMap<>();
        JsonObject top = store.home.getAsJsonObject("topHomeContent");
        if (top != null) {
            body.put("topHomeContent", slot(r, top));
        }
        List<Object> appended = new ArrayList<>();
        for (JsonElement element : store.home.getAsJsonArray("appendedHomeContent")) {
            Map<String, Object> slot = slot(r, element.getAsJsonObject());
            if (slot != null) {
                appended.add(slot);
            }
        }
        body.put("appendedHomeContent", appended);
        return BackendServer.json(body);
    }

    private Map<String, Object> slot(Request r, JsonObject slot) {
        String type = BackendServer.string(slot, "type");
        Map<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("id", BackendServer.string(slot, "id"));
        parameters.put("sectionTitle", BackendServer.string(slot, "sectionTitle"));
        if ("heroProduct".equals(type)) {
            Store.Product product = store.product(BackendServer.string(slot, "productId")).orElse(null);
            if (product == null) {
                return null;
            }
            parameters.put("product", productJson(r, product, false));
            parameters.put("imageResponse", images(r, "products", product.productId));
            parameters.put("title", BackendServer.string(slot, "title"));
            parameters.put("subtitle", BackendServer.string(slot, "subtitle"));
        } else if ("adCarousel".equals(type)) {
            List<Object> ads = new ArrayList<>();
            for (JsonElement element : slot.getAsJsonArray("items")) {
                JsonObject ad = element.getAsJsonObject();
                String url = BackendServer.string(ad, "url");
                store.product(BackendServer.string(ad, "productId")).ifPresent(product -> ads.add(Store.map(
                        "imageResponse", images(r, "products", product.productId),
                        "title", BackendServer.string(ad, "title"),
                        "subtitle", BackendServer.string(ad, "subtitle"),
                        "url", url != null && url.startsWith("/") ? r.base() + url.substring(1) : url)));
            }
            if (ads.isEmpty()) {
                return null;
            }
            parameters.put("automaticCycleInterval", slot.get("automaticCycleInterval").getAsDouble());
            parameters.put("aspectRatio", slot.get("aspectRatio").getAsInt());
            parameters.put("items", ads);
        } else if ("productCarousel".equals(type)) {
            String category = BackendServer.string(slot, "category");
            boolean offers = slot.has("offers") && slot.get("offers").getAsBoolean();
            List<Object> products = store.products.stream()
                    .filter(p -> offers ? p.offer : p.category.equals(category))
                    .map(p -> productJson(r, p, false))
                    .collect(Collectors.toList());
            if (products.isEmpty()) {
                return null;
            }
            parameters.put("products", products);
        } else {
            return null;
        }
        return Store.map("type", type, "parameters", parameters);
    }

    // ---- sites

    Store.Site site(String id) {
        if (id == null) {
            throw new ApiException(400, "BAD_REQUEST", "Markt-ID fehlt.");
        }
        return store.site(id).orElseThrow(() -> new ApiException(404, "INVALID_STORE", "Markt " + id + " ist unbekannt."));
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiException(400, "BAD_REQUEST", "Keine Zahl: " + value);
        }
    }

    private Response sites(Request r, Double latitude, Double longitude, boolean onlySelfCheckout) {
        List<Map<String, Object>> sites = new ArrayList<>();
        List<Store.Site> candidates = store.sites.stream()
                .filter(s -> !onlySelfCheckout || s.selfcheckoutEnabled)
                .collect(Collectors.toList());
        if (latitude != null) {
            candidates.sort(Comparator.comparingDouble(s -> distance(s, latitude, longitude)));
        }
        for (Store.Site site : candidates) {
            sites.add(siteJson(site, latitude == null ? null : distance(site, latitude, longitude)));
        }
        return BackendServer.json(Map.of("sites", sites, "numOfEntries", sites.size()));
    }

    /** Great-circle distance in metres. */
    static double distance(Store.Site site, double latitude, double longitude) {
        double dLat = Math.toRadians(site.latitude - latitude);
        double dLon = Math.toRadians(site.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(site.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    static Map<String, Object> siteJson(Store.Site site, Double distance) {
        Map<String, Object> json = Store.map(
                "id", site.id,
                "externalIdentifier", site.externalIdentifier,
                "name", site.name,
                "street", site.street,
                "zipCode", site.zipCode,
                "city", site.city,
                "country", site.country,
                "latitude", site.latitude,
                "longitude", site.longitude,
                "maps", List.of(),
                "navigationEnabled", site.navigationEnabled,
                "selfcheckoutEnabled", site.selfcheckoutEnabled,
                "beacons", site.beacons,
                "cartLimitActive", site.cartLimitActive,
                "cartLimit", site.cartLimit);
        if (distance != null) {
            json.put("distanceInMeters", distance);
        }
        return json;
    }

    private Response geofence(Request r) {
        List<Object> fences = new ArrayList<>();
        for (Store.Site site : store.sites) {
            fences.add(Map.of("majorIds", site.beacons.stream().map(b -> b.majorId).distinct().collect(Collectors.toList()),
                    "site", siteJson(site, null)));
        }
        return BackendServer.json(Map.of("fences", fences, "beaconUUIDs", store.beaconUUIDs));
    }

    private Response siteByBeacons(Request r) {
        for (JsonElement element : BackendServer.array(r.body(), "beacons")) {
            String major = BackendServer.string(element.getAsJsonObject(), "majorId");
            for (Store.Site site : store.sites) {
                if (site.beacons.stream().anyMatch(b -> b.majorId.equals(major))) {
                    return BackendServer.json(siteJson(site, null));
                }
            }
        }
        throw new ApiException(404, "INVALID_STORE", "Kein Markt zu diesen Beacons.");
    }

    // ---- products

    static ApiException productNotFound(String what) {
        return new ApiException(404, "PRODUCT_NOT_FOUND", "Produkt " + what + " wurde nicht gefunden.");
    }

    /** True for a numeric EAN-8/EAN-13/UPC-A code whose check digit is right. */
    static boolean validGtin(String code) {
        if (!code.matches("\\d{8}|\\d{12}|\\d{13}")) {
            return false;
        }
        int sum = 0;
        for (int i = code.length() - 2, weight = 3; i >= 0; i--, weight = 4 - weight) {
            sum += (code.charAt(i) - '0') * weight;
        }
        return (10 - sum % 10) % 10 == code.charAt(code.length() - 1) - '0';
    }

    private Response scan(Request r, String code, Store.Site site) {
        if (store.couponByCode(code).isPresent()) {
            throw new ApiException(400, "SCAN_RESPONSE_ERROR_IS_PROMOTION", "Dieser Code ist ein Gutschein.");
        }
        if (code.matches("\\d+") && !validGtin(code)) {
            throw new ApiException(400, "SCAN_RESPONSE_ERROR_ILLEGAL_BARCODE", "Der Barcode " + code + " ist ungültig.");
        }
        Store.Product product = store.productByEan(code).or(() -> store.productByNumber(code))
                .orElseThrow(() -> productNotFound(code));
        return BackendServer.json(Map.of("products", List.of(productJson(r, product, true))));
    }

    private Response detail(Request r, String productId, Store.Site site) {
        Store.Product product = store.product(productId).orElseThrow(() -> productNotFound(productId));
        return BackendServer.json(productJson(r, product, true));
    }

    private Response weight(Request r) {
        JsonObject body = r.body();
        if (BackendServer.string(body, "siteId") != null) {
            site(BackendServer.string(body, "siteId"));
        }
        return weighed(r, BackendServer.string(body, "productId"), body.has("weightInGrams") ? body.get("weightInGrams").getAsInt() : 0);
    }

    private Response addToCartAction(Request r) {
        JsonObject body = r.body();
        String action = BackendServer.string(body, "addToCartAction");
        if (!"WEIGHT_INPUT".equals(action)) {
            throw new ApiException(400, "BAD_REQUEST", "Aktion " + action + " wird nicht unterstützt.");
        }
        return weighed(r, BackendServer.string(body, "productId"), body.has("value") ? body.get("value").getAsInt() : 0);
    }

    /** A discount sticker the product offers, put on it: the product priced with the sticker. */
    private Response manualDiscount(Request r) {
        JsonObject body = r.body();
        String productId = BackendServer.string(body, "productId");
        Store.Product product = productId == null ? null : store.product(productId).orElse(null);
        if (product == null) {
            throw productNotFound(String.valueOf(productId));
        }
        int percent;
        try {
            percent = Integer.parseInt(String.valueOf(BackendServer.string(body, "manualDiscountIdentifier")));
        } catch (NumberFormatException e) {
            percent = -1;
        }
        if (!product.discountStickers.contains(percent)) {
            throw new ApiException(400, "BAD_REQUEST", "Dieser Rabattsticker gilt nicht für " + product.name + ".");
        }
        return BackendServer.json(productJson(r, store.stickered(product, percent), false));
    }

    private Response weighed(Request r, String productId, int grams) {
        Store.Product product = productId == null ? null : store.product(productId).orElse(null);
        if (product == null || !product.weighed) {
            throw productNotFound(String.valueOf(productId));
        }
        if (grams <= 0 || grams > 10000) {
            throw new ApiException(400, "BAD_REQUEST", "Das Gewicht muss zwischen 1 g und 10 kg liegen.");
        }
        return BackendServer.json(productJson(r, store.weighed(product, grams), false));
    }

    static Map<String, String> images(Request r, String kind, String id) {
        String url = r.base() + "images/" + kind + "/" + id + ".png";
        return Map.of("iconImageUrl", url + "?size=96", "thumbnailImageUrl", url + "?size=240",
                "detailImageUrl", url + "?size=600");
    }

    static String pricePerUnit(Store.Product product) {
        if (product.content == null || product.content.amount <= 0 || "Stk.".equals(product.content.unit)) {
            return null;
        }
        return String.format(Locale.GERMANY, "%.2f €/%s", product.price / product.content.amount, product.content.unit);
    }

    /** The fields of ProductRestResponse; search results add theirs on top. */
    Map<String, Object> productJson(Request r, Store.Product product, boolean withRecommendations) {
        boolean derived = product.weightInGrams != null;
        // A weighed article goes into the cart once, either as priced for its weight or to be weighed.
        boolean single = product.weighed || derived;
        Map<String, Object> json = Store.map(
                "productId", product.productId,
                "productNumber", product.productNumber,
                "productName", product.name,
                "description", product.description,
                "price", product.price,
                "basePrice", product.basePriceCents() / 100.0,
                "mainImage", images(r, "products", Basket.baseId(product)),
                "offer", product.offer,
                "positions", List.of(),
                "pricePerUnit", pricePerUnit(product),
                "identifiers", product.eans.stream().map(ean -> Map.of("type", "EAN", "value", ean)).collect(Collectors.toList()),
                "unityDescription", product.unityDescription,
                "badges", product.badges,
                "priceDescription", product.offer ? "statt " + BackendServer.money(product.basePriceCents() / 100.0) : null,
                "ageRestricted", product.ageRestricted,
                "quantifiable", !single,
                "maxQuantity", single ? 1 : 99,
                "canManuallyIncreaseQuantity", !single,
                "cacheable", !product.weighed,
                "supplementalCosts", List.of());
        if (product.weighed && !derived) {
            json.put("addToCartActionInfo", Store.map(
                    "type", "WEIGHT_INPUT", "fallbackTitle", "Gewicht eingeben",
                    "digitsBeforeDecimalPoint", 2, "digitsAfterDecimalPoint", 3,
                    "minValue", 1, "maxValue", 10000,
                    "base64EncodedFallbackImage", "", "humanReadableUnit", "kg"));
        }
        if (!product.discountStickers.isEmpty()) {
            json.put("discountSticker", Store.map(
                    "userSelectableDiscountStickers", product.discountStickers.stream().map(Catalog::sticker).collect(Collectors.toList()),
                    "appliedDiscountSticker", product.stickerPercent == null ? null : sticker(product.stickerPercent)));
        }
        if (withRecommendations) {
            json.put("recommendedProductItems", store.products.stream()
                    .filter(p -> p.category.equals(product.category) && !p.productId.equals(Basket.baseId(product)))
                    .map(p -> productJson(r, p, false))
                    .collect(Collectors.toList()));
        }
        return json;
    }

    private static Map<String, Object> sticker(int percent) {
        return Store.map("name", percent + "%", "identifier", String.valueOf(percent), "type", percent >= 50 ? "discountClassC" : "discountClassB");
    }

    /** The offline list: one row per product, the header names the columns the app reads. */
    private Response fallbackCsv(Request r) {
        StringBuilder csv = new StringBuilder(
                "productId,productName,productNumber,unitDescription,ageRestriction,imageUrl,theftProtectionDevice,eanCodes\n");
        for (Store.Product p : store.products) {
            csv.append(String.join(",", csvField(p.productId), csvField(p.name), csvField(p.productNumber),
                    csvField(p.unityDescription), p.ageRestricted ? "t" : "f", csvField(images(r, "products", p.productId).get("thumbnailImageUrl")),
                    "", csvField(String.join(",", p.eans)))).append('\n');
        }
        return new Response(200, "text/csv; charset=utf-8", csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), Map.of());
    }

    private static String csvField(String value) {
        return value == null ? "" : "\"" + value.replace("\"", "\"\"") + "\"";
    }

    // ---- search

    private List<Store.Product> findProducts(JsonObject body) {
        String query = BackendServer.string(body, "searchQuery");
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.GERMAN);
        JsonObject filters = body.has("filters") && body.get("filters").isJsonObject() ? body.getAsJsonObject("filters") : new JsonObject();
        String category = BackendServer.string(filters, "CATEGORY");
        String weightFilter = BackendServer.string(filters, "WEIGHTPRODUCT");
        return store.products.stream()
                .filter(p -> needle.isEmpty() || p.name.toLowerCase(Locale.GERMAN).contains(needle)
                        || p.description.toLowerCase(Locale.GERMAN).contains(needle)
                        || p.category.toLowerCase(Locale.GERMAN).contains(needle)
                        || p.eans.contains(needle) || p.productNumber.equals(needle))
                // The app filters by the id of a category it got from search/findcategorized.
                .filter(p -> category == null || p.category.equalsIgnoreCase(category) || categoryId(p.category).equals(category))
                // WEIGHTPRODUCT=false leaves weighed products out; true lets them in beside the others.
                .filter(p -> weightFilter == null || Boolean.parseBoolean(weightFilter) || !p.weighed)
                .collect(Collectors.toList());
    }

    private static String categoryId(String name) {
        return "category-" + name.toLowerCase(Locale.GERMAN).replaceAll("[^a-zäöüß]+", "-");
    }

    private Map<String, Object> productResult(Request r, Store.Product product) {
        Map<String, Object> json = productJson(r, product, false);
        json.put("type", "PRODUCT");
        json.put("id", product.productId);
        json.put("headline", product.name);
        json.put("imageHash", "");
        // ProductSearchResult declares these as non-null strings.
        json.putIfAbsent("pricePerUnit", "");
        json.putIfAbsent("priceDescription", "");
        return json;
    }

    private Response search(Request r) {
        JsonObject body = r.body();
        List<String> types = new ArrayList<>();
        BackendServer.array(body, "types").forEach(t -> types.add(t.getAsString()));
        List<Store.Product> products = findProducts(body);
        List<Object> found = new ArrayList<>();
        if (types.isEmpty() || types.contains("DEPARTMENT")) {
            products.stream().map(p -> p.category).distinct().forEach(category -> found.add(Store.map(
                    "type", "DEPARTMENT", "id", categoryId(category),
                    "headline", category, "positions", List.of())));
        }
        if (types.isEmpty() || types.contains("PRODUCT")) {
            products.forEach(p -> found.add(productResult(r, p)));
        }
        return BackendServer.json(Map.of("foundItems", found));
    }

    private Response searchCategorized(Request r) {
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (Store.Product product : findProducts(r.body())) {
            byCategory.computeIfAbsent(product.category, c -> new ArrayList<>()).add(productResult(r, product));
        }
        List<Object> categories = new ArrayList<>();
        byCategory.forEach((name, items) -> categories.add(Store.map(
                "id", categoryId(name),
                "name", name, "foundItems", items)));
        return BackendServer.json(Map.of("categorizedResults", categories));
    }

    // ---- basket

    static List<Basket.Line> lines(JsonObject body, String key) {
        List<Basket.Line> lines = new ArrayList<>();
        for (JsonElement element : BackendServer.array(body, key)) {
            JsonObject position = element.getAsJsonObject();
            lines.add(new Basket.Line(BackendServer.string(position, "productId"),
                    position.has("quantity") ? position.get("quantity").getAsInt() : 1));
        }
        return lines;
    }

    static List<String> promotionIds(JsonObject body) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : BackendServer.array(body, "promotions")) {
            String id = element.isJsonObject() ? BackendServer.string(element.getAsJsonObject(), "promotionId") : element.getAsString();
            if (id != null && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private Response evaluate(Request r) {
        JsonObject body = r.body();
        String siteId = BackendServer.string(body, "siteId");
        if (siteId != null) {
            site(siteId);
        }
        // Only a logged-in session (customer or anonymous) has a basket: else 403 INVALID_SESSION.
        Store.Customer customer = server.customer(r);
        Basket.Evaluation evaluation = Basket.evaluate(store, lines(body, "positions"), promotionIds(body), Instant.now());
        return BackendServer.json(Basket.toJson(evaluation, customer));
    }

    // ---- vouchers

    private Store.Coupon voucher(String code) {
        Store.Coupon coupon = store.couponByCode(code).or(() -> store.couponById(code))
                .orElseThrow(() -> new ApiException(404, "NOT_FOUND", "Gutschein " + code + " ist unbekannt."));
        if (!coupon.validAt(Instant.now())) {
            throw new ApiException(400, Instant.now().isAfter(Instant.parse(coupon.validTo)) ? "VOUCHER_EXPIRED" : "VOUCHER_INVALID",
                    "Gutschein " + coupon.name + " ist derzeit nicht gültig.");
        }
        return coupon;
    }

    private Response voucherList(Request r) {
        Store.Customer customer = server.optionalCustomer(r).orElse(null);
        List<Object> vouchers = store.coupons.stream()
                .filter(c -> c.validAt(Instant.now()))
                .filter(c -> c.isPublic || (customer != null && customer.promotionIds.contains(c.promotionId)))
                .map(c -> couponJson(r, c))
                .collect(Collectors.toList());
        return BackendServer.json(Map.of("vouchers", vouchers, "numEntries", vouchers.size()));
    }

    Map<String, Object> couponJson(Request r, Store.Coupon coupon) {
        Map<String, String> images = images(r, "coupons", coupon.promotionId);
        return Store.map(
                "promotionId", coupon.promotionId,
                "type", coupon.type == null ? "LORRILIX" : coupon.type,
                "name", coupon.name,
                "subtitle", coupon.subtitle,
                "thumbnailImage", images,
                "promotionValidityFrom", coupon.validFrom,
                "promotionValidityTo", coupon.validTo,
                "details", Store.map(
                        "conditions", coupon.conditions,
                        "detailsTitle", coupon.name,
                        "detailsDescription", coupon.subtitle,
                        "voucherImage", images));
    }

    // ---- address check (Vienna's postcodes 1010-1230 belong to "Wien")

    private Response validateAddress(Request r) {
        JsonObject body = r.body();
        String country = BackendServer.string(body, "countryCode");
        String city = BackendServer.string(body, "city");
        String zip = BackendServer.string(body, "zip");
        String street = BackendServer.string(body, "street");
        List<Object> warnings = new ArrayList<>();
        Map<String, Object> json = new LinkedHashMap<>();
        if (street == null || !street.trim().matches(".*\\p{L}.*\\s\\d+.*")) {
            warnings.add(Store.map("errorCode", "NO_STREET_ADDRESS"));
        }
        if ("AT".equalsIgnoreCase(country) && (zip == null || !zip.trim().matches("\\d{4}"))) {
            warnings.add(Store.map("errorCode", "ZIP_CODE_DOES_NOT_MATCH"));
        } else if ("AT".equalsIgnoreCase(country)) {
            int code = Integer.parseInt(zip.trim());
            boolean vienna = code >= 1010 && code <= 1230 && code % 10 == 0;
            if (vienna && (city == null || !city.trim().equalsIgnoreCase("Wien"))) {
                warnings.add(Store.map("errorCode", "CITY_DOES_NOT_MATCH", "recoverySuggestion", "Wien"));
                json.put("suggestedCity", "Wien");
            } else if (!vienna && city != null && city.trim().equalsIgnoreCase("Wien")) {
                warnings.add(Store.map("errorCode", "ZIP_CODE_DOES_NOT_MATCH"));
            }
        }
        json.put("validationWarnings", warnings);
        return BackendServer.json(json);
    }

    // ---- others

    /** The ads rotate the images of the vouchers everyone can redeem. */
    private Response retailMedia(Request r) {
        List<Object> resources = store.coupons.stream()
                .filter(c -> c.isPublic && c.validAt(Instant.now()))
                .map(c -> Map.of("imageUrl", images(r, "coupons", c.promotionId).get("detailImageUrl")))
                .collect(Collectors.toList());
        return BackendServer.json(resources.isEmpty() ? Map.of()
                : Map.of("retailMediaAd", Map.of("adRotationInterval", 8, "resources", resources)));
    }

    private Response accepted(Request r, String what) {
        r.body();
        if (server.logRequests) {
            System.out.println(what + ": " + r.bodyText());
        }
        return BackendServer.empty();
    }

    /** A PNG tile with the initials of the product or voucher, drawn on request. */
    Response image(String kind, String file, Map<String, String> query) throws IOException {
        String id = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        String label;
        Color color;
        if (kind.equals("products")) {
            Store.Product product = store.product(id).orElseThrow(() -> productNotFound(id));
            label = product.name;
            color = Color.getHSBColor((Math.abs(product.category.hashCode()) % 360) / 360f, 0.45f, 0.85f);
        } else if (kind.equals("coupons")) {
            Store.Coupon coupon = store.couponById(id)
                    .orElseThrow(() -> new ApiException(404, "NOT_FOUND", "Gutschein " + id + " ist unbekannt."));
            label = coupon.name;
            color = new Color(0xF2C230);
        } else {
            throw new ApiException(404, "NOT_FOUND", "Unbekanntes Bild.");
        }
        int size;
        try {
            size = Math.max(16, Math.min(1024, Integer.parseInt(query.getOrDefault("size", "240"))));
        } catch (NumberFormatException e) {
            size = 240;
        }
        return tile(initials(label), color, size, "png");
    }

    private static Response tile(String initials, Color color, int size, String format) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size / 3));
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(initials, (size - metrics.stringWidth(initials)) / 2, (size - metrics.getHeight()) / 2 + metrics.getAscent());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return new Response(200, "png".equals(format) ? "image/png" : "image/jpeg", out.toByteArray(), Map.of());
    }

    private static String initials(String label) {
        StringBuilder initials = new StringBuilder();
        for (String word : label.split("[\\s-]+")) {
            if (!word.isEmpty() && Character.isLetter(word.charAt(0)) && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.length() == 0 ? "?" : initials.toString();
    }
}
