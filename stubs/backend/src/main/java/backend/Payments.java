// A local stand-in for the app's REST backend, written for this project (not the real backend):
// payment methods, payment init -> do -> status/action, cancel, orders, receipts and invoices.
// No money moves: a stored, unexpired card or SEPA mandate of the customer simply pays; a method
// paid once (PayPal) is paid on the provider's page served here, whose confirm leads to the success URL.
package backend;

import backend.BackendServer.ApiException;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Serves payment routes from the in-memory Store. init evaluates the basket and stores a
 * transaction as INITIATED. do then settles it against one of the customer's saved methods, ending
 * in SUCCESS or FAILURE, or for a redirect method leaves it waiting for the post from the provider
 * page. action, status, validation, exit-code scan, orders, receipts and invoices read that
 * status, and cancel turns INITIATED into CANCEL. Status changes hold the transaction's lock, and
 * access to a customer's methods and orders holds the customer's lock. register must run first,
 * since the handlers use the server it stores.
 */
final class Payments {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final String[] PREFIXES = {"", "rewe/"};
    /** The card number the provider's test issuer declines. */
    static final String DECLINED_PAN = "4000000000000002";

    private final Store store;
    private BackendServer server;

    Payments(Store store) {
        this.store = store;
    }

    void register(BackendServer server) {
        this.server = server;
        // The core SDK and the app layer call the same operations with and without the "rewe/" prefix.
        for (String p : PREFIXES) {
            server.route("POST", p + "payment-methods/list", this::methods);
            server.route("POST", p + "payment-methods/add", this::addMethod);
            server.route("DELETE", p + "payment-methods/delete/{id}", this::deleteMethod);
            server.route("POST", p + "payment-methods/set-primary/{id}", this::setPrimary);
            server.route("POST", p + "payment/init", this::init);
            server.route("POST", p + "payment/do", this::pay);
            server.route("GET", p + "payment/status/{transactionId}", r -> BackendServer.json(order(r, transaction(r, r.var("transactionId")))));
            server.route("GET", p + "payment/cancel/{transactionId}", this::cancel);
            server.route("GET", p + "payment/action", this::action);
            server.route("POST", p + "payment/exitcodescan", this::exitCodeScan);
            server.route("GET", p + "payment/order/validation/{transactionId}", this::validation);
            server.route("GET", p + "payment/orders", this::orders);
            server.route("GET", p + "payment/invoice/exists/{transactionId}", this::invoiceExists);
            server.route("GET", p + "payment/invoice/{transactionId}", this::invoice);
            server.route("GET", p + "invoice/exists/{transactionId}", this::invoiceExists);
            server.route("GET", p + "invoice/{transactionId}", this::invoice);
        }
        server.route("GET", "receipt/list", this::receipts);
        server.route("POST", "payment/confirm-pos-card-payment-tokenization", r -> {
            transaction(r, r.query.get("transactionId"));
            return BackendServer.empty();
        });
        server.route("POST", "ageverification/verify", r -> {
            transaction(r, BackendServer.string(r.body(), "transactionId")).ageVerified = true;
            return BackendServer.empty();
        });
        // The card form the app opens in its web view after payment-methods/add.
        server.route("GET", "payment-methods/form/{session}", this::form);
        server.route("POST", "payment-methods/form/{session}", this::submitForm);
        server.route("GET", "payment-methods/result/{outcome}", r -> html("Zahlungsmittel", "<p>" + r.var("outcome") + "</p>"));
        // The provider's page a method paid once redirects to (payment/do answers REDIRECT).
        server.route("GET", "payment/provider/{transactionId}", this::providerPage);
        server.route("POST", "payment/provider/{transactionId}", this::submitProviderPage);
        server.route("GET", "payment/result/{outcome}", r -> html("Zahlung", "<p>" + r.var("outcome") + "</p>"));
    }

    // ---- payment methods

    private static boolean expired(Store.PaymentMethod method) {
        String validUntil = method.validUntil();
        return validUntil != null && Instant.parse(validUntil).isBefore(Instant.now());
    }

    private static Map<String, Object> methodJson(Store.PaymentMethod method, boolean addable) {
        Map<String, Object> json = Store.map(
                "id", method.id,
                "type", method.type,
                "typeName", method.type,
                "title", method.title,
                "subtitle", method.subtitle,
                "primary", !addable && method.primary,
                "recurring", !addable && method.recurring,
                "addable", addable);
        // An addable entry has details too, with nothing in them yet (the app reads its SEPA title from them).
        json.put("details", addable ? Map.of() : method.details);
        if (!addable) {
            json.put("validity", expired(method) ? "EXPIRED" : "VALID");
        }
        return json;
    }

    private Response methods(Request r) {
        Store.Customer customer = server.customer(r);
        List<Object> methods = new ArrayList<>();
        synchronized (customer) {
            customer.paymentMethods.forEach(m -> methods.add(methodJson(m, false)));
        }
        store.addablePaymentMethods.forEach(m -> methods.add(methodJson(m, true)));
        return BackendServer.json(Map.of("paymentMethods", methods));
    }

    private Response addMethod(Request r) {
        Store.Customer customer = server.customer(r);
        String id = BackendServer.string(r.body(), "id");
        Store.PaymentMethod addable = store.addablePaymentMethods.stream().filter(m -> m.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiException(400, "BAD_REQUEST", "Zahlungsart " + id + " kann nicht hinzugefügt werden."));
        String session = UUID.randomUUID().toString();
        store.addSessions.put(session, new Object[]{customer, addable.type, r.apiBase()});
        String result = r.apiBase() + "payment-methods/result/";
        return BackendServer.json(Map.of(
                "redirectUrl", r.apiBase() + "payment-methods/form/" + session,
                "statusUrls", Map.of("successUrl", result + "success", "cancelUrl", result + "cancel",
                        "failureUrl", result + "failure")));
    }

    private Response deleteMethod(Request r) {
        Store.Customer customer = server.customer(r);
        synchronized (customer) {
            if (!customer.paymentMethods.removeIf(m -> m.id.equals(r.var("id")))) {
                throw new ApiException(404, "NOT_FOUND", "Zahlungsmittel " + r.var("id") + " ist unbekannt.");
            }
        }
        return BackendServer.empty();
    }

    private Response setPrimary(Request r) {
        Store.Customer customer = server.customer(r);
        synchronized (customer) {
            if (customer.paymentMethods.stream().noneMatch(m -> m.id.equals(r.var("id")))) {
                throw new ApiException(404, "NOT_FOUND", "Zahlungsmittel " + r.var("id") + " ist unbekannt.");
            }
            customer.paymentMethods.forEach(m -> m.primary = m.id.equals(r.var("id")));
        }
        return BackendServer.empty();
    }

    private Response form(Request r) {
        Object[] session = store.addSessions.get(r.var("session"));
        if (session == null) {
            throw new ApiException(404, "NOT_FOUND", "Formular abgelaufen.");
        }
        boolean sepa = "SEPA".equals(session[1]);
        String fields = sepa
                ? "<label>Kontoinhaber <input name='holder' value='Test Kunde'></label><br>"
                + "<label>IBAN <input id='iban' name='iban' value='AT611904300234573201'></label><br>"
                : "<label>Karteninhaber <input name='holder' value='Test Kunde'></label><br>"
                + "<label>Kartennummer <input id='pan' name='pan' value='4111111111111111'></label><br>"
                + "<label>Gültig bis (MM/JJJJ) <input id='expiry' name='expiry' value='12/2029'></label><br>";
        return html(sepa ? "SEPA-Mandat" : "Kreditkarte",
                "<form method='post'>" + fields + "<button id='save' type='submit'>Speichern</button></form>"
                        + "<form method='post'><input type='hidden' name='cancel' value='1'>"
                        + "<button id='cancel' type='submit'>Abbrechen</button></form>");
    }

    private Response submitForm(Request r) {
        Object[] session = store.addSessions.remove(r.var("session"));
        if (session == null) {
            throw new ApiException(404, "NOT_FOUND", "Formular abgelaufen.");
        }
        Store.Customer customer = (Store.Customer) session[0];
        String result = session[2] + "payment-methods/result/";
        Map<String, String> form = BackendServer.parseForm(r.bodyText());
        if (form.containsKey("cancel")) {
            return redirect(result + "cancel");
        }
        Store.PaymentMethod method = new Store.PaymentMethod();
        method.id = store.nextPaymentMethodId(customer);
        method.type = (String) session[1];
        method.recurring = true;
        String holder = form.getOrDefault("holder", "").trim();
        if ("SEPA".equals(method.type)) {
            String iban = form.getOrDefault("iban", "").replace(" ", "").toUpperCase(Locale.ROOT);
            if (!validIban(iban) || holder.isEmpty()) {
                return redirect(result + "failure");
            }
            method.title = "SEPA-Lastschrift";
            method.subtitle = "•••• " + iban.substring(iban.length() - 4);
            method.details = Store.map("maskedIban", iban.substring(0, 4) + "************" + iban.substring(iban.length() - 4),
                    "mandateId", "MANDATE-" + method.id);
        } else {
            String pan = form.getOrDefault("pan", "").replace(" ", "");
            String[] expiry = form.getOrDefault("expiry", "").split("/");
            Instant validUntil;
            try {
                validUntil = java.time.YearMonth.of(Integer.parseInt(expiry[1].trim()), Integer.parseInt(expiry[0].trim()))
                        .atEndOfMonth().atStartOfDay(ZoneOffset.UTC).toInstant();
            } catch (RuntimeException e) {
                return redirect(result + "failure");
            }
            if (!luhn(pan) || holder.isEmpty() || validUntil.isBefore(Instant.now())) {
                return redirect(result + "failure");
            }
            String network = pan.startsWith("4") ? "VISA" : pan.startsWith("5") ? "MASTERCARD" : "CARD";
            method.title = network.equals("VISA") ? "Visa" : network.equals("MASTERCARD") ? "Mastercard" : "Kreditkarte";
            method.subtitle = "•••• " + pan.substring(pan.length() - 4);
            method.declines = pan.equals(DECLINED_PAN);
            method.details = Store.map("financialInstitution", network,
                    "maskedPan", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4),
                    "cardHolderName", holder, "validUntil", Payments.DATE.format(validUntil));
        }
        synchronized (customer) {
            method.primary = customer.paymentMethods.isEmpty();
            customer.paymentMethods.add(method);
        }
        return redirect(result + "success");
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = number.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    static boolean validIban(String iban) {
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}")) {
            return false;
        }
        String rearranged = iban.substring(4) + iban.substring(0, 4);
        int remainder = 0;
        for (char c : rearranged.toCharArray()) {
            int value = Character.isDigit(c) ? c - '0' : c - 'A' + 10;
            remainder = (int) ((value > 9 ? remainder * 100L : remainder * 10L) + value) % 97;
        }
        return remainder == 1;
    }

    private static Response redirect(String url) {
        return new Response(303, null, new byte[0], Map.of("Location", url));
    }

    private static Response html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // ---- payment

    private Store.Transaction transaction(Request r, String transactionId) {
        Store.Customer customer = server.customer(r);
        Store.Transaction transaction = transactionId == null ? null : store.transactions.get(transactionId);
        if (transaction == null || transaction.customer != customer) {
            throw new ApiException(404, "NOT_FOUND", "Transaktion " + transactionId + " ist unbekannt.");
        }
        return transaction;
    }

    private Response init(Request r) {
        Store.Customer customer = server.customer(r);
        JsonObject body = r.body();
        String siteId = BackendServer.string(body, "siteId");
        Store.Site site = siteId == null ? null : store.site(siteId).orElse(null);
        if (site == null || !site.selfcheckoutEnabled) {
            throw new ApiException(400, "INVALID_STORE", "In diesem Markt ist Self-Checkout nicht möglich.");
        }
        List<Basket.Line> lines = Catalog.lines(body, "orderPositions");
        if (lines.isEmpty()) {
            throw new ApiException(400, "BAD_REQUEST", "Der Warenkorb ist leer.");
        }
        if (site.cartLimitActive && lines.stream().mapToInt(Basket.Line::quantity).sum() > site.cartLimit) {
            throw new ApiException(400, "EVALUATION_ERROR", "Höchstens " + site.cartLimit + " Artikel je Einkauf.");
        }
        Basket.Evaluation evaluation = Basket.evaluate(store, lines, Catalog.promotionIds(body), Instant.now());
        if (evaluation.hasErrors()) {
            throw new ApiException(400, "INVALID_PRODUCT", "Der Warenkorb enthält unbekannte Produkte.");
        }
        Store.Transaction transaction = new Store.Transaction();
        transaction.id = UUID.randomUUID().toString();
        transaction.customer = customer;
        transaction.site = site;
        transaction.evaluation = evaluation;
        store.transactions.put(transaction.id, transaction);

        List<Map<String, Object>> methods = new ArrayList<>();
        synchronized (customer) {
            customer.paymentMethods.forEach(m -> methods.add(methodJson(m, false)));
        }
        store.redirectPaymentMethods.forEach(m -> methods.add(methodJson(m, true)));
        // An age-restricted product is paid only after the age check the first action asks for.
        if (awaitsAgeCheck(transaction)) {
            methods.forEach(m -> m.put("paymentAction", ageCheck(transaction)));
        }
        double total = evaluation.discountedTotalCents() / 100.0;
        double tax = evaluation.taxCents / 100.0;
        return BackendServer.json(Map.of(
                "transactionId", transaction.id,
                "paymentMethods", methods,
                "priceBreakdown", Store.map(
                        "currency", Map.of("code", "EUR", "symbol", "€"),
                        "total", total,
                        "tax", tax,
                        "subtotal", evaluation.totalCents / 100.0,
                        "subtotalTax", tax,
                        "discount", evaluation.discountCents / 100.0,
                        "supplemental", Map.of("total", 0.0, "breakdown", List.of()))));
    }

    private Response pay(Request r) {
        JsonObject body = r.body();
        Store.Transaction transaction = transaction(r, BackendServer.string(body, "transactionId"));
        JsonElement details = body.get("paymentDetails");
        String methodId = details != null && details.isJsonObject() ? BackendServer.string(details.getAsJsonObject(), "methodId") : null;
        synchronized (transaction) {
            if (transaction.status.equals("INITIATED")) {
                Store.PaymentMethod method;
                synchronized (transaction.customer) {
                    method = transaction.customer.paymentMethods.stream()
                            .filter(m -> m.id.equals(methodId)).findFirst().orElse(null);
                }
                Store.PaymentMethod once = store.redirectPaymentMethods.stream()
                        .filter(m -> m.id.equals(methodId)).findFirst().orElse(null);
                transaction.method = method != null ? method : once;
                if (once != null) {
                    // Paid on the provider's page; the transaction stays initiated until its confirm.
                    String result = r.apiBase() + "payment/result/";
                    return BackendServer.json(Store.map(
                            "transactionId", transaction.id,
                            "discountedTotal", transaction.evaluation.discountedTotalCents() / 100.0,
                            "paymentStatus", "REDIRECT",
                            "redirectUrl", r.apiBase() + "payment/provider/" + transaction.id,
                            "statusUrls", Map.of("successUrl", result + "success", "cancelUrl", result + "cancel",
                                    "failureUrl", result + "failure")));
                }
                if (method == null) {
                    fail(transaction, "500.1159", "Dieses Zahlungsmittel ist nicht hinterlegt.");
                } else if (expired(method)) {
                    fail(transaction, "500.1062", "Die Karte ist abgelaufen.");
                } else if (method.declines) {
                    fail(transaction, "500.1156", "Die Bank hat die Zahlung abgelehnt.");
                } else {
                    paid(transaction);
                }
            }
            Map<String, Object> response = Store.map(
                    "transactionId", transaction.id,
                    "discountedTotal", transaction.evaluation.discountedTotalCents() / 100.0,
                    "paymentStatus", transaction.status,
                    "paymentErrorCode", transaction.errorCode,
                    "paymentErrorMessage", transaction.errorMessage);
            return BackendServer.json(response);
        }
    }

    private void paid(Store.Transaction transaction) {
        transaction.status = "SUCCESS";
        transaction.paidAt = Instant.now();
        transaction.orderNr = store.nextOrderNr();
        synchronized (transaction.customer) {
            transaction.customer.orders.add(transaction);
        }
    }

    /** The provider's page of a transaction paid once: its amount, confirm and cancel. */
    private Response providerPage(Request r) {
        Store.Transaction transaction = store.transactions.get(r.var("transactionId"));
        if (transaction == null || !transaction.status.equals("INITIATED")) {
            throw new ApiException(404, "NOT_FOUND", "Zahlung abgelaufen.");
        }
        return html(transaction.method.title, String.format(Locale.GERMANY, "<p>%s: %.2f EUR</p>", transaction.site.name,
                transaction.evaluation.discountedTotalCents() / 100.0)
                + "<form method='post'><button id='confirm' type='submit'>Jetzt bezahlen</button></form>"
                + "<form method='post'><input type='hidden' name='cancel' value='1'>"
                + "<button id='cancel' type='submit'>Abbrechen</button></form>");
    }

    private Response submitProviderPage(Request r) {
        Store.Transaction transaction = store.transactions.get(r.var("transactionId"));
        if (transaction == null) {
            throw new ApiException(404, "NOT_FOUND", "Zahlung abgelaufen.");
        }
        String result = r.apiBase() + "payment/result/";
        synchronized (transaction) {
            if (!transaction.status.equals("INITIATED")) {
                return redirect(result + "failure");
            }
            if (BackendServer.parseForm(r.bodyText()).containsKey("cancel")) {
                transaction.status = "CANCEL";
                return redirect(result + "cancel");
            }
            paid(transaction);
        }
        return redirect(result + "success");
    }

    private static void fail(Store.Transaction transaction, String code, String message) {
        transaction.status = "FAILURE";
        transaction.errorCode = code;
        transaction.errorMessage = message;
    }

    private Response cancel(Request r) {
        Store.Transaction transaction = transaction(r, r.var("transactionId"));
        synchronized (transaction) {
            if (transaction.status.equals("INITIATED")) {
                transaction.status = "CANCEL";
            }
        }
        return BackendServer.empty();
    }

    private Response action(Request r) {
        Store.Transaction transaction = transaction(r, r.query.get("transactionId"));
        Map<String, Object> json;
        switch (transaction.status) {
            case "SUCCESS" -> json = Store.map("currentAction", "SHOW_SUCCESS", "isPaymentDone", true,
                    "additionalFields", Map.of("isPosHandoverPaymentEligibleForTokenization", false));
            case "CANCEL" -> json = Store.map("currentAction", "SHOW_CANCELLED", "isPaymentDone", false);
            case "FAILURE" -> json = Store.map("currentAction", "SHOW_ERROR", "isPaymentDone", false);
            default -> json = awaitsAgeCheck(transaction) ? ageCheck(transaction)
                    : Store.map("currentAction", "DO_PAYMENT", "isPaymentDone", false);
        }
        return BackendServer.json(json);
    }

    private static boolean awaitsAgeCheck(Store.Transaction transaction) {
        return !transaction.ageVerified && transaction.status.equals("INITIATED")
                && transaction.evaluation.positions.stream().anyMatch(p -> p.product.ageRestricted);
    }

    /** The code a staff member scans to check the customer's age (or the customer's own biometric check). */
    private static Map<String, Object> ageCheck(Store.Transaction transaction) {
        return Store.map("currentAction", "WAIT_FOR_AGE_VERIFICATION", "isPaymentDone", false,
                "additionalFields", Store.map("codeContent", "AGE-" + transaction.id.substring(0, 8).toUpperCase(Locale.ROOT),
                        "useQRCode", true, "storingVerificationAfterSuccessfulCheckAllowed", false,
                        "selfVerificationAvailableViaBiometricAuthentication", true));
    }

    private Response exitCodeScan(Request r) {
        JsonObject body = r.body();
        Store.Transaction transaction = transaction(r, BackendServer.string(body, "transactionId"));
        String code = BackendServer.string(body, "scannedCode");
        if (!transaction.status.equals("SUCCESS") || code == null || !code.equals(transaction.site.exitCode)) {
            throw new ApiException(400, "BAD_REQUEST", "Dieser Code gehört nicht zu diesem Einkauf.");
        }
        return BackendServer.json(Store.map("currentAction", "SHOW_SUCCESS", "isPaymentDone", true,
                "additionalFields", Map.of("isPosHandoverPaymentEligibleForTokenization", false)));
    }

    private Response validation(Request r) {
        Store.Transaction transaction = transaction(r, r.var("transactionId"));
        String state = switch (transaction.status) {
            case "SUCCESS" -> "VALIDATED";
            case "INITIATED" -> "PENDING";
            default -> "DENIED";
        };
        return BackendServer.json(Map.of("state", state));
    }

    // ---- orders, receipts, invoices

    /** The body of OrderResponse. */
    private Map<String, Object> order(Request r, Store.Transaction transaction) {
        List<Object> positions = new ArrayList<>();
        int sort = 0;
        for (Basket.Position position : transaction.evaluation.positions) {
            Store.Product product = position.product;
            positions.add(Store.map(
                    "id", product.productId,
                    "productNumber", product.productNumber,
                    "productName", product.name,
                    "quantity", position.quantity,
                    "price", position.singleCents / 100.0,
                    "basePrice", position.singleStrikeCents / 100.0,
                    "totalPrice", position.totalCents / 100.0,
                    "taxPercentage", product.vat,
                    "sort", sort++,
                    "pricePerUnit", Catalog.pricePerUnit(product),
                    "offer", product.offer,
                    "mainImage", Catalog.images(r, "products", Basket.baseId(product)),
                    "unityDescription", product.unityDescription));
        }
        List<Object> promotions = new ArrayList<>();
        for (Object[] promotion : transaction.evaluation.promotions) {
            promotions.add(Store.map("description", promotion[1], "value", -((Long) promotion[2]) / 100.0, "promotionId", promotion[0]));
        }
        Store.Customer customer = transaction.customer;
        boolean paid = transaction.status.equals("SUCCESS");
        return Store.map(
                "orderPositions", positions,
                "promotions", promotions,
                "paymentStatus", transaction.status,
                "paymentErrorCode", transaction.errorCode,
                "paymentErrorMessage", transaction.errorMessage,
                "orderTotal", transaction.evaluation.discountedTotalCents() / 100.0,
                "orderNr", transaction.orderNr == null ? "" : transaction.orderNr,
                "paymentType", transaction.method == null ? "UNKNOWN" : transaction.method.type,
                "paymentTypeName", transaction.method == null ? null : transaction.method.title,
                "orderDate", DATE.format(transaction.paidAt != null ? transaction.paidAt : transaction.createdAt),
                "transactionId", transaction.id,
                "city", transaction.site.zipCode + " " + transaction.site.city,
                "street", transaction.site.street,
                "country", transaction.site.country,
                "earnedLoyaltyPoints", paid && customer.joeMember ? (int) (transaction.evaluation.discountedTotalCents() / 100) : 0,
                "burnedLoyaltyPoints", 0,
                "hasInvoice", paid && transaction.invoice);
    }

    /** The customer's paid orders, newest first, from index "from" (inclusive) to "to" (exclusive). */
    private static List<Store.Transaction> page(Request r, List<Store.Transaction> all) {
        int from = intQuery(r, "from", 0);
        int to = intQuery(r, "to", all.size());
        List<Store.Transaction> newestFirst = new ArrayList<>(all);
        java.util.Collections.reverse(newestFirst);
        return newestFirst.subList(Math.min(Math.max(from, 0), newestFirst.size()),
                Math.min(Math.max(to, from), newestFirst.size()));
    }

    private static int intQuery(Request r, String name, int fallback) {
        try {
            return r.query.containsKey(name) ? Integer.parseInt(r.query.get(name)) : fallback;
        } catch (NumberFormatException e) {
            throw new ApiException(400, "BAD_REQUEST", "Parameter " + name + " ist keine Zahl.");
        }
    }

    private Response orders(Request r) {
        Store.Customer customer = server.customer(r);
        List<Store.Transaction> all;
        synchronized (customer) {
            all = new ArrayList<>(customer.orders);
        }
        List<Object> orders = new ArrayList<>();
        page(r, all).forEach(t -> orders.add(order(r, t)));
        return BackendServer.json(Map.of("numOfEntries", all.size(), "orders", orders));
    }

    private Response receipts(Request r) {
        Store.Customer customer = server.customer(r);
        List<Store.Transaction> all;
        synchronized (customer) {
            all = new ArrayList<>(customer.orders);
        }
        List<Object> receipts = new ArrayList<>();
        for (Store.Transaction t : page(r, all)) {
            long saved = t.evaluation.discountCents;
            for (Basket.Position position : t.evaluation.positions) {
                saved += position.totalStrikeCents - position.totalCents;
            }
            receipts.add(Store.map(
                    "transactionId", t.id,
                    "orderDate", DATE.format(t.paidAt),
                    "price", t.evaluation.discountedTotalCents(),
                    "addressLine", t.site.street + ", " + t.site.zipCode + " " + t.site.city,
                    "moneySaved", saved,
                    "receiptState", t.invoice ? "READY" : "NO_DIGITAL_RECEIPT"));
        }
        return BackendServer.json(Map.of("numOfEntries", all.size(), "orders", receipts));
    }

    private Store.Transaction paidTransaction(Request r) {
        Store.Transaction transaction = transaction(r, r.var("transactionId"));
        if (!transaction.status.equals("SUCCESS") || !transaction.invoice) {
            throw new ApiException(404, "NOT_FOUND", "Für diese Transaktion gibt es keine Rechnung.");
        }
        return transaction;
    }

    private Response invoiceExists(Request r) {
        paidTransaction(r);
        return BackendServer.empty();
    }

    private Response invoice(Request r) {
        Store.Transaction t = paidTransaction(r);
        DateTimeFormatter local = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.of("Europe/Vienna"));
        List<String> lines = new ArrayList<>();
        lines.add("Rechnung " + t.orderNr);
        lines.add(t.site.name + ", " + t.site.street + ", " + t.site.zipCode + " " + t.site.city);
        lines.add("Datum: " + local.format(t.paidAt));
        lines.add("");
        for (Basket.Position position : t.evaluation.positions) {
            lines.add(String.format(Locale.GERMANY, "%d x %-28s %8.2f EUR  (%d %% USt.)", position.quantity,
                    position.product.name, position.totalCents / 100.0, position.product.vat));
        }
        for (Object[] promotion : t.evaluation.promotions) {
            lines.add(String.format(Locale.GERMANY, "    %-28s %8.2f EUR", promotion[1], -((Long) promotion[2]) / 100.0));
        }
        lines.add("");
        lines.add(String.format(Locale.GERMANY, "Summe: %.2f EUR, darin USt. %.2f EUR",
                t.evaluation.discountedTotalCents() / 100.0, t.evaluation.taxCents / 100.0));
        lines.add("Bezahlt mit " + t.method.title + " " + (t.method.subtitle == null ? "" : t.method.subtitle.replace("•", "*")));
        return new Response(200, "application/pdf", pdf(lines), Map.of());
    }

    /** A one-page PDF with the lines in Courier. */
    static byte[] pdf(List<String> lines) {
        Charset latin = Charset.forName("windows-1252");
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 50 800 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        byte[] content = text.toString().getBytes(latin);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        out.writeBytes("%PDF-1.4\n".getBytes(latin));
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            out.writeBytes(((i + 1) + " 0 obj\n").getBytes(latin));
            if (objects[i] == null) {
                out.writeBytes(("<< /Length " + content.length + " >>\nstream\n").getBytes(latin));
                out.writeBytes(content);
                out.writeBytes("\nendstream".getBytes(latin));
            } else {
                out.writeBytes(objects[i].getBytes(latin));
            }
            out.writeBytes("\nendobj\n".getBytes(latin));
        }
        int xref = out.size();
        StringBuilder trailer = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        offsets.forEach(offset -> trailer.append(String.format("%010d 00000 n \n", offset)));
        trailer.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.writeBytes(trailer.toString().getBytes(latin));
        return out.toByteArray();
    }
}
