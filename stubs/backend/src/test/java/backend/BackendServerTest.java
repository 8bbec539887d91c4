// Test of the local stand-in for the app's REST backend, written for this project (not the real backend).
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {

    private BackendServer server;
    private final HttpClient client = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        server = new BackendServer(0);
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpResponse<String> call(String method, String path, String token, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(
                URI.create("http://localhost:" + server.port() + "/chronosear/rest/mobile/21.0/" + path))
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (token != null) {
            request.header("X-RIAG-AUTH", token);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static JsonObject json(HttpResponse<String> response) {
        return BackendServer.GSON.fromJson(response.body(), JsonObject.class);
    }

    @Test
    public void loginScanEvaluateAndPay() throws Exception {
        assertEquals(403, call("POST", "rewe/session/login", null, "{\"email\":\"test@example.com\",\"password\":\"wrong\"}").statusCode());
        String token = json(call("POST", "rewe/session/login", null,
                "{\"email\":\"test@example.com\",\"password\":\"test1234\"}")).get("token").getAsString();
        assertEquals("Kunde", json(call("GET", "rewe/customer/customerinfo", token, null)).get("surname").getAsString());

        JsonObject product = json(call("GET", "product/scan/9001234000010/1001", token, null))
                .getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("P0001", product.get("productId").getAsString());
        assertEquals(1.49, product.get("price").getAsDouble(), 0.001);
        assertEquals("SCAN_RESPONSE_ERROR_ILLEGAL_BARCODE", json(call("GET", "product/scan/9001234000011", token, null))
                .getAsJsonArray("errors").get(0).getAsJsonObject().get("error").getAsString());

        // 2 x 1.49 + 1 x 6.99 = 9.97; voucher V003 takes 25 % off the coffee (1.75).
        String basket = "{\"siteId\":\"1001\",\"positions\":[{\"productId\":\"P0001\",\"quantity\":2},"
                + "{\"productId\":\"P0011\",\"quantity\":1}],\"promotions\":[{\"promotionId\":\"V003\"}]";
        JsonObject price = json(call("POST", "rewe/basket/evaluate", token, basket + ",\"cartModificationEvents\":[]}"))
                .getAsJsonObject("price");
        assertEquals(9.97, price.get("total").getAsDouble(), 0.001);
        assertEquals(1.75, price.get("discount").getAsDouble(), 0.001);
        assertEquals(8.22, price.get("discountedTotal").getAsDouble(), 0.001);

        String init = basket.replace("\"positions\"", "\"orderPositions\"") + ",\"nativelySupportedPaymentTypes\":[]}";
        String transactionId = json(call("POST", "rewe/payment/init", token, init)).get("transactionId").getAsString();
        JsonObject paid = json(call("POST", "rewe/payment/do", token, "{\"transactionId\":\"" + transactionId
                + "\",\"paymentDetails\":{\"methodId\":\"PM-C100001-1\"}}"));
        assertEquals("SUCCESS", paid.get("paymentStatus").getAsString());
        assertEquals(8.22, json(call("GET", "rewe/payment/status/" + transactionId, token, null)).get("orderTotal").getAsDouble(), 0.001);
        JsonObject receipts = json(call("GET", "rewe/payment/orders?from=0&to=10", token, null));
        assertEquals(1, receipts.get("numOfEntries").getAsInt());
        assertTrue(call("GET", "rewe/payment/invoice/" + transactionId, token, null).body().startsWith("%PDF"));
        assertEquals(404, call("GET", "no/such/path", token, null).statusCode());
    }
}
