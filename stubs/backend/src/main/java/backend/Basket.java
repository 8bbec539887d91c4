// A local stand-in for the app's REST backend, written for this project (not the real backend):
// evaluates a basket from the catalog prices (offer prices show as strike prices), the quantities, the
// multi-buy promotions and the vouchers sent with it.
package backend;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Basket {

    /** One requested position. */
    record Line(String productId, int quantity) {
    }

    static final class Position {
        Store.Product product;
        int quantity;
        long singleCents;
        long singleStrikeCents;
        long totalCents;
        long totalStrikeCents;
        final List<Map<String, Object>> promotions = new ArrayList<>();
        /** Error code when the position could not be evaluated. */
        String error;
        String requestedId;
    }

    static final class Evaluation {
        final List<Position> positions = new ArrayList<>();
        /** Applied vouchers: promotion id, description and discount in cents. */
        final List<Object[]> promotions = new ArrayList<>();
        long totalCents;
        long discountCents;
        long taxCents;

        long discountedTotalCents() {
            return totalCents - discountCents;
        }

        boolean hasErrors() {
            return positions.stream().anyMatch(p -> p.error != null);
        }
    }

    private Basket() {
    }

    static Evaluation evaluate(Store store, List<Line> lines, List<String> promotionIds, Instant now) {
        Evaluation evaluation = new Evaluation();
        for (Line line : lines) {
            Position position = new Position();
            position.requestedId = line.productId();
            position.quantity = line.quantity();
            Store.Product product = line.productId() == null ? null : store.product(line.productId()).orElse(null);
            if (product == null) {
                position.error = "INVALID_PRODUCT";
            } else if (line.quantity() <= 0) {
                position.error = "BAD_REQUEST";
            } else {
                position.product = product;
                position.singleCents = product.priceCents();
                position.singleStrikeCents = product.basePriceCents();
                position.totalCents = position.singleCents * line.quantity();
                position.totalStrikeCents = position.singleStrikeCents * line.quantity();
                evaluation.totalCents += position.totalCents;
                Store.MultiBuy multiBuy = product.multiBuy;
                if (multiBuy != null && line.quantity() >= multiBuy.buy) {
                    long discount = line.quantity() / multiBuy.buy * (multiBuy.buy - multiBuy.pay) * position.singleCents;
                    String name = multiBuy.buy + " für " + multiBuy.pay + ": " + product.name;
                    String promotionId = "MB-" + product.productId;
                    position.promotions.add(Store.map("description", name, "value", -discount / 100.0, "promotionId", promotionId));
                    evaluation.discountCents += discount;
                    evaluation.promotions.add(new Object[]{promotionId, name, discount});
                }
            }
            evaluation.positions.add(position);
        }

        for (String promotionId : promotionIds) {
            Store.Coupon coupon = store.couponById(promotionId).orElse(null);
            if (coupon == null || !coupon.validAt(now)
                    || evaluation.discountedTotalCents() < Math.round(coupon.minimumTotal * 100)) {
                continue;
            }
            long discount = 0;
            switch (coupon.rule) {
                case "PERCENT_PRODUCT" -> {
                    for (Position position : evaluation.positions) {
                        if (position.product != null && baseId(position.product).equals(coupon.productId)) {
                            long lineDiscount = Math.round(position.totalCents * coupon.percent / 100.0);
                            position.promotions.add(promotion(coupon, lineDiscount));
                            discount += lineDiscount;
                        }
                    }
                }
                case "AMOUNT_BASKET" -> discount = Math.min(Math.round(coupon.amount * 100),
                        evaluation.discountedTotalCents());
                case "PERCENT_BASKET" -> discount = Math.round(evaluation.discountedTotalCents() * coupon.percent / 100.0);
                default -> {
                }
            }
            if (discount > 0) {
                evaluation.discountCents += discount;
                evaluation.promotions.add(new Object[]{coupon.promotionId, coupon.name, discount});
            }
        }

        // VAT is included in the prices; a basket discount lowers every position's share alike.
        double factor = evaluation.totalCents == 0 ? 0 : evaluation.discountedTotalCents() / (double) evaluation.totalCents;
        double tax = 0;
        for (Position position : evaluation.positions) {
            if (position.product != null) {
                tax += position.totalCents * factor * position.product.vat / (100.0 + position.product.vat);
            }
        }
        evaluation.taxCents = Math.round(tax);
        return evaluation;
    }

    static String baseId(Store.Product product) {
        return product.productId.replaceFirst("-[WD]\\d+$", "");
    }

    private static Map<String, Object> promotion(Store.Coupon coupon, long discountCents) {
        return Store.map("description", coupon.name, "value", -discountCents / 100.0, "promotionId", coupon.promotionId);
    }

    /** The body of CartEvaluationResponse. */
    static Map<String, Object> toJson(Evaluation evaluation, Store.Customer customer) {
        List<Object> positions = new ArrayList<>();
        for (Position position : evaluation.positions) {
            if (position.error != null) {
                positions.add(Store.map("error", Store.map(
                        "productId", position.requestedId == null ? "" : position.requestedId,
                        "quantity", position.quantity,
                        "error", Store.map("error", position.error,
                                "fallbackMessage", "Produkt " + position.requestedId + " kann nicht verrechnet werden."))));
                continue;
            }
            positions.add(Store.map("position", Store.map(
                    "productId", position.product.productId,
                    "price", Store.map(
                            "singleStrikePrice", position.singleStrikeCents / 100.0,
                            "singlePrice", position.singleCents / 100.0,
                            "totalStrikePrice", position.totalStrikeCents / 100.0,
                            "totalPrice", position.totalCents / 100.0,
                            "vatCode", (double) position.product.vat),
                    "promotions", position.promotions,
                    "hasIngredients", !position.product.ingredients.isEmpty(),
                    "ingredients", position.product.ingredients,
                    "supplementalCosts", List.of())));
        }
        List<Object> promotions = new ArrayList<>();
        for (Object[] promotion : evaluation.promotions) {
            promotions.add(Store.map("description", promotion[1], "value", -((Long) promotion[2]) / 100.0,
                    "promotionId", promotion[0]));
        }
        List<Object> loyalty = new ArrayList<>();
        if (customer != null && customer.joeMember) {
            loyalty.add(Store.map("type", "JOE", "identifier", customer.loyaltyMemberId,
                    "earnedPoints", (int) (evaluation.discountedTotalCents() / 100), "burnedPoints", 0));
        }
        return Store.map(
                "positions", positions,
                "promotions", promotions,
                "untaxedPromotions", List.of(),
                "price", Store.map(
                        "total", evaluation.totalCents / 100.0,
                        "discountedTotal", evaluation.discountedTotalCents() / 100.0,
                        "discount", evaluation.discountCents / 100.0,
                        "subtotal", evaluation.totalCents / 100.0,
                        "untaxedDiscount", 0.0),
                "loyaltyPoints", loyalty);
    }
}
