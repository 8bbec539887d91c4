// A local stand-in for the app's REST backend, written for this project (not the real backend):
// the data read from the module's data/*.json resources and the state kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class Store {

    static final class Beacon {
        String majorId;
        String minorId;
        Integer remainingBatteryPercentage;
    }

    static final class Site {
        String id;
        String externalIdentifier;
        String name;
        String street;
        String zipCode;
        String city;
        String country;
        double latitude;
        double longitude;
        boolean selfcheckoutEnabled;
        boolean navigationEnabled;
        boolean cartLimitActive;
        int cartLimit;
        List<Beacon> beacons = new ArrayList<>();
        String exitCode;
    }

    static final class Content {
        double amount;
        String unit;
    }

    /** "Buy 3, pay 2": every full group of buy pieces costs pay pieces. */
    static final class MultiBuy {
        int buy;
        int pay;
    }

    static final class Product {
        String productId;
        String productNumber;
        List<String> eans = new ArrayList<>();
        String name;
        String description;
        String category;
        double price;
        Double basePrice;
        boolean offer;
        List<String> badges = new ArrayList<>();
        int vat;
        Content content;
        String unityDescription;
        boolean weighed;
        MultiBuy multiBuy;
        /** Set only on a product derived from a weighed one for a given weight. */
        transient Integer weightInGrams;
        /** Discount stickers (percent off) a shop assistant may put on the article. */
        List<Integer> discountStickers = new ArrayList<>();
        /** Set only on a product derived for a discount sticker. */
        transient Integer stickerPercent;
        List<Map<String, Object>> ingredients = new ArrayList<>();
        /** Sold only after a staff member has checked the customer's age. */
        boolean ageRestricted;

        long priceCents() {
            return Math.round(price * 100);
        }

        long basePriceCents() {
            return basePrice != null ? Math.round(basePrice * 100) : priceCents();
        }
    }

    static final class Coupon {
        String promotionId;
        String code;
        /** The app's coupon type: a discount collector option is RABATTSAMMLER_<points>_<percent>. */
        String type;
        String name;
        String subtitle;
        String rule;
        double percent;
        double amount;
        double minimumTotal;
        String productId;
        String validFrom;
        String validTo;
        String conditions;
        @SerializedName("public")
        boolean isPublic;
        /** The stores (site ids) the voucher is valid in; none: every store. */
        List<String> siteIds;

        boolean validAt(Instant now) {
            return !now.isBefore(Instant.parse(validFrom)) && !now.isAfter(Instant.parse(validTo));
        }
    }

    static final class PaymentMethod {
        String id;
        String type;
        String title;
        String subtitle;
        boolean recurring;
        boolean primary;
        Map<String, Object> details;
        /** The issuer declines every payment with it (the provider's test card 4000 0000 0000 0002). */
        boolean declines;

        String validUntil() {
            Object value = details == null ? null : details.get("validUntil");
            return value == null ? null : value.toString();
        }
    }

    static final class Customer {
        String customerId;
        String email;
        String password;
        String firstname;
        String surname;
        String loyaltyMemberId;
        boolean joeMember;
        int joeCoins;
        List<String> promotionIds = new ArrayList<>();
        List<PaymentMethod> paymentMethods = new ArrayList<>();
        /** Orders paid before this backend started, oldest first, as the data holds them. */
        List<PastOrder> pastOrders = new ArrayList<>();
        transient boolean anonymous;
        /** Orders of this customer, newest last. */
        transient List<Transaction> orders = new ArrayList<>();
    }

    /** One payment, from init to its final state. */
    static final class Transaction {
        String id;
        Customer customer;
        Site site;
        Basket.Evaluation evaluation;
        String status = "INITIATED";
        PaymentMethod method;
        String orderNr;
        Instant createdAt = Instant.now();
        Instant paidAt;
        String errorCode;
        String errorMessage;
        /** False for a paid order whose invoice was never made. */
        boolean invoice = true;
        boolean ageVerified;
    }

    static final class PastOrder {
        String siteId;
        String paidAt;
        String methodId;
        List<Basket.Line> lines;
        boolean invoice = true;
    }

    final List<Site> sites;
    final List<String> beaconUUIDs;
    final List<Product> products;
    final List<Coupon> coupons;
    final List<PaymentMethod> addablePaymentMethods;
    /** Methods offered with each payment that pay once on the provider's page. */
    final List<PaymentMethod> redirectPaymentMethods;
    final JsonObject home;
    private final List<Customer> customers;

    private final Map<String, Customer> tokens = new ConcurrentHashMap<>();
    final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    /** Card forms opened through payment-methods/add: session id to customer and method type. */
    final Map<String, Object[]> addSessions = new ConcurrentHashMap<>();
    /** App feedback as sent with feedback/app, in order. */
    final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final AtomicLong anonymousCounter = new AtomicLong(1);
    private final AtomicLong orderCounter = new AtomicLong(1);
    private final AtomicLong methodCounter = new AtomicLong(1);

    private Store(JsonObject sitesJson, JsonObject productsJson, JsonObject couponsJson,
                  JsonObject customersJson, JsonObject homeJson) {
        Gson gson = new Gson();
        sites = list(gson, sitesJson, "sites", Site[].class);
        beaconUUIDs = list(gson, sitesJson, "beaconUUIDs", String[].class);
        products = list(gson, productsJson, "products", Product[].class);
        coupons = list(gson, couponsJson, "coupons", Coupon[].class);
        customers = new CopyOnWriteArrayList<>(list(gson, customersJson, "customers", Customer[].class));
        for (Customer customer : customers) {
            customer.orders = new ArrayList<>();
            customer.pastOrders.forEach(past -> customer.orders.add(paidBefore(customer, past)));
        }
        addablePaymentMethods = list(gson, customersJson, "addablePaymentMethods", PaymentMethod[].class);
        redirectPaymentMethods = list(gson, customersJson, "redirectPaymentMethods", PaymentMethod[].class);
        home = homeJson;
    }

    private Transaction paidBefore(Customer customer, PastOrder past) {
        Transaction transaction = new Transaction();
        transaction.id = UUID.randomUUID().toString();
        transaction.customer = customer;
        transaction.site = site(past.siteId).orElseThrow();
        transaction.createdAt = Instant.parse(past.paidAt);
        transaction.paidAt = transaction.createdAt;
        transaction.evaluation = Basket.evaluate(this, past.lines, List.of(), transaction.paidAt);
        transaction.status = "SUCCESS";
        transaction.method = customer.paymentMethods.stream().filter(m -> m.id.equals(past.methodId)).findFirst().orElseThrow();
        transaction.orderNr = nextOrderNr();
        transaction.invoice = past.invoice;
        transactions.put(transaction.id, transaction);
        return transaction;
    }

    private static <T> List<T> list(Gson gson, JsonObject json, String key, Class<T[]> type) {
        return new ArrayList<>(List.of(gson.fromJson(json.get(key), type)));
    }

    static Store load() {
        return new Store(resource("sites"), resource("products"), resource("coupons"),
                resource("customers"), resource("home"));
    }

    private static JsonObject resource(String name) {
        try (Reader reader = new InputStreamReader(
                Store.class.getResourceAsStream("/data/" + name + ".json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read data/" + name + ".json", e);
        }
    }

    // ---- look-ups

    Optional<Site> site(String idOrExternalId) {
        return sites.stream()
                .filter(s -> s.id.equals(idOrExternalId) || s.externalIdentifier.equals(idOrExternalId))
                .findFirst();
    }

    Optional<Product> productByEan(String ean) {
        return products.stream().filter(p -> p.eans.contains(ean)).findFirst();
    }

    Optional<Product> productByNumber(String number) {
        return products.stream().filter(p -> p.productNumber.equals(number)).findFirst();
    }

    /** Resolves a catalog id, or the id of a weighed product derived for a weight ("P0006-W1250"). */
    Optional<Product> product(String productId) {
        int sticker = productId.lastIndexOf("-D");
        if (sticker > 0) {
            try {
                int percent = Integer.parseInt(productId.substring(sticker + 2));
                return product(productId.substring(0, sticker)).filter(p -> p.discountStickers.contains(percent)).map(p -> stickered(p, percent));
            } catch (NumberFormatException e) {
                return Optional.empty();
            }
        }
        int marker = productId.lastIndexOf("-W");
        if (marker > 0) {
            try {
                int grams = Integer.parseInt(productId.substring(marker + 2));
                return product(productId.substring(0, marker)).filter(p -> p.weighed).map(p -> weighed(p, grams));
            } catch (NumberFormatException e) {
                return Optional.empty();
            }
        }
        return products.stream().filter(p -> p.productId.equals(productId)).findFirst();
    }

    /** The product priced for a weight: the catalog price is per content unit (kg). */
    Product weighed(Product base, int grams) {
        Product p = new Product();
        p.productId = base.productId + "-W" + grams;
        p.productNumber = base.productNumber;
        p.eans = base.eans;
        p.name = base.name;
        p.description = base.description;
        p.category = base.category;
        p.price = Math.round(base.price * grams / (base.content.amount * 1000.0) * 100) / 100.0;
        p.vat = base.vat;
        p.content = new Content();
        p.content.amount = grams / 1000.0;
        p.content.unit = "kg";
        p.unityDescription = String.format(java.util.Locale.GERMANY, "%.3f kg", grams / 1000.0);
        p.badges = base.badges;
        p.weightInGrams = grams;
        return p;
    }

    /** The product with a discount sticker on it: its price lowered by the sticker's percent. */
    Product stickered(Product base, int percent) {
        Product p = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(base), Product.class);
        p.productId = base.productId + "-D" + percent;
        p.basePrice = base.price;
        p.price = Math.round(base.price * (100 - percent)) / 100.0;
        p.stickerPercent = percent;
        return p;
    }

    Optional<Coupon> couponById(String promotionId) {
        return coupons.stream().filter(c -> c.promotionId.equals(promotionId)).findFirst();
    }

    Optional<Coupon> couponByCode(String code) {
        return coupons.stream().filter(c -> c.code.equals(code)).findFirst();
    }

    // ---- customers and sessions

    Optional<String> login(String email, String password) {
        return customers.stream()
                .filter(c -> !c.anonymous && c.email != null && c.email.equalsIgnoreCase(email)
                        && c.password.equals(password))
                .findFirst()
                .map(this::newToken);
    }

    String anonymousLogin() {
        Customer customer = new Customer();
        customer.customerId = "A" + anonymousCounter.getAndIncrement();
        customer.firstname = "";
        customer.surname = "";
        customer.anonymous = true;
        customer.orders = new ArrayList<>();
        customers.add(customer);
        return newToken(customer);
    }

    private String newToken(Customer customer) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, customer);
        return token;
    }

    /** Ends every session token given so far, as tokens expire on a real backend; returns how many. */
    int endSessions() {
        int count = tokens.size();
        tokens.clear();
        return count;
    }

    Optional<Customer> customerForToken(String token) {
        return token == null ? Optional.empty() : Optional.ofNullable(tokens.get(token));
    }

    String nextOrderNr() {
        return String.format("%08d", orderCounter.getAndIncrement());
    }

    String nextPaymentMethodId(Customer customer) {
        return "PM-" + customer.customerId + "-N" + methodCounter.getAndIncrement();
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
