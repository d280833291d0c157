// Part of the stand-in for the app's servers (see LocalBackend): prices of an order. Ship fee from
// the pharmacy-to-address distance, ship discounts by cart-price milestones, discount codes (checked
// against validity, use count, pharmacy and minimum order), reward points used and earned.
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Pricing {
    private final LocalBackend b;

    Pricing(LocalBackend b) {
        this.b = b;
    }

    private JsonObject s() {
        return b.settings();
    }

    static String currency() {
        return "VND";
    }

    /** Ship fee from the pharmacy to the address: base plus a fee per started km, in thousands. */
    double shipFee(JsonObject pharmacy, double lat, double lng) {
        if (pharmacy == null || (lat == 0 && lng == 0)) return J.dbl(s(), "shipFeeBase", 15000);
        double km = J.km(J.dbl(pharmacy, "mLatitude", 0), J.dbl(pharmacy, "mLongitude", 0), lat, lng);
        double fee = J.dbl(s(), "shipFeeBase", 15000) + Math.ceil(km) * J.dbl(s(), "shipFeePerKm", 3000);
        return Math.round(fee / 1000.0) * 1000.0;
    }

    /** The ship discount the cart price earns by the milestones of the settings. */
    double milestoneDiscount(double goods) {
        double best = 0;
        for (JsonObject m : J.objects(J.a(s(), "shipMilestones"))) {
            if (goods >= J.dbl(m, "mCartPrice", Double.MAX_VALUE)) best = Math.max(best, J.dbl(m, "mDiscount", 0));
        }
        return best;
    }

    JsonObject milestones(double goods) {
        JsonArray list = J.a(s(), "shipMilestones").deepCopy();
        String suggestion = "";
        for (JsonObject m : J.objects(list)) {
            if (goods < J.dbl(m, "mCartPrice", 0)) {
                suggestion = String.format("Mua thêm %,.0fđ để được giảm %,.0fđ phí giao hàng",
                        J.dbl(m, "mCartPrice", 0) - goods, J.dbl(m, "mDiscount", 0));
                break;
            }
        }
        double now = milestoneDiscount(goods);
        return J.obj("mMilestones", list,
                "mDiscountText", now > 0 ? String.format("Đã giảm %,.0fđ phí giao hàng", now) : "",
                "mSuggestionText", suggestion);
    }

    // ---------------------------------------------------------------- discount codes

    JsonObject discountByCode(String code) {
        if (code == null) return null;
        for (JsonObject d : b.db.all("discounts")) if (code.trim().equalsIgnoreCase(J.str(d, "mCode", ""))) return d;
        return null;
    }

    /** The user's saved copy of a discount (the map row), or null. */
    JsonObject userMap(long userId, long discountId) {
        for (JsonObject m : b.db.all("userDiscounts")) {
            if (J.lng(m, "mUserId", -1) == userId && J.lng(m, "mDiscountId", -1) == discountId) return m;
        }
        return null;
    }

    /** Saves a discount to the user (once) and returns the map row. */
    JsonObject save(long userId, JsonObject discount) {
        JsonObject map = userMap(userId, J.lng(discount, "mId", 0));
        if (map == null) {
            map = b.db.add("userDiscounts", J.obj("mUserId", userId, "mDiscountId", J.lng(discount, "mId", 0),
                    "mUsedTime", 0, "mMapStatus", "UNUSED", "mDisplayedPopupTime", 0));
        }
        return map;
    }

    /** Why the code can't be used for this order, or null when it can. */
    String refusal(long userId, JsonObject d, long pharmacyId, double goods) {
        long now = System.currentTimeMillis();
        if (!"ACTIVE".equals(J.str(d, "mStatus", "ACTIVE"))) return "Mã khuyến mãi không còn hiệu lực";
        if (J.has(d, "mFromTime") && J.str(d, "mFromTime").compareTo(J.time(now)) > 0) return "Mã khuyến mãi chưa đến thời gian sử dụng";
        if (J.has(d, "mExpiredTime") && J.str(d, "mExpiredTime").compareTo(J.time(now)) < 0) return "Mã khuyến mãi đã hết hạn";
        JsonObject map = userMap(userId, J.lng(d, "mId", 0));
        if (map == null && !J.bool(d, "mIsPublic", true)) return "Mã khuyến mãi không dành cho bạn";
        long used = map == null ? 0 : J.lng(map, "mUsedTime", 0);
        if (J.lng(d, "mMaxUseTime", 1) > 0 && used >= J.lng(d, "mMaxUseTime", 1)) return "Bạn đã dùng hết lượt của mã khuyến mãi này";
        long forPharmacy = J.lng(d, "mPharmacyId", 0);
        if (forPharmacy > 0 && pharmacyId > 0 && forPharmacy != pharmacyId) return "Mã khuyến mãi không áp dụng cho nhà thuốc này";
        if (goods >= 0 && goods < J.dbl(d, "mMinOrderAmount", 0)) {
            return String.format("Đơn hàng tối thiểu %,.0fđ để dùng mã này", J.dbl(d, "mMinOrderAmount", 0));
        }
        return null;
    }

    /** The discount of a usable code; a code that can't be used is a 400 with the reason. */
    JsonObject checkCode(long userId, String code, long pharmacyId, double goods) {
        JsonObject d = discountByCode(code);
        if (d == null) throw LocalBackend.bad("DISCOUNT_CODE_NOT_FOUND", "Mã khuyến mãi không tồn tại");
        String why = refusal(userId, d, pharmacyId, goods);
        if (why != null) throw LocalBackend.bad("DISCOUNT_CODE_INVALID", why);
        return d;
    }

    /** What the discount takes off: on the goods, the ship fee or the total. */
    static double discountAmount(JsonObject d, double goods, double ship) {
        String on = J.str(d, "mDiscountOn", "TOTAL");
        double base = "SHIP_FEE".equals(on) ? ship : "PRESCRIPTION_FEE".equals(on) ? goods : goods + ship;
        double amount;
        if (J.dbl(d, "mPercentAmount", 0) > 0) {
            amount = Math.floor(base * J.dbl(d, "mPercentAmount", 0) / 100.0);
            if (J.dbl(d, "mMaxAmount", 0) > 0) amount = Math.min(amount, J.dbl(d, "mMaxAmount", 0));
        } else {
            amount = J.dbl(d, "mAmount", 0);
        }
        return Math.max(0, Math.min(amount, base));
    }

    /** The view of a discount the app reads as DiscountInfo/DiscountDetail for a user. */
    JsonObject discountView(JsonObject d, long userId, long pharmacyId, double goods) {
        JsonObject v = d.deepCopy();
        v.remove("mIsPublic");
        JsonObject map = userMap(userId, J.lng(d, "mId", 0));
        v.addProperty("mMapId", map == null ? 0 : J.lng(map, "mId", 0));
        v.addProperty("mUserId", userId);
        v.addProperty("mUsedTime", map == null ? 0 : J.lng(map, "mUsedTime", 0));
        v.addProperty("mMapStatus", map == null ? "UNUSED" : J.str(map, "mMapStatus", "UNUSED"));
        v.addProperty("mDisplayedPopupTime", map == null ? 0 : J.lng(map, "mDisplayedPopupTime", 0));
        v.addProperty("mAvailable", refusal(userId, d, pharmacyId, goods) == null);
        if (!J.has(v, "mCurrency")) v.addProperty("mCurrency", currency());
        return v;
    }

    // ---------------------------------------------------------------- the price of an order

    /**
     * The prices of an order: goods, ship fee (less the milestone discount), the code's discount,
     * points used, what is left to pay and the points it earns.
     */
    JsonObject price(JsonObject user, long pharmacyId, double goods, double ship, String code, boolean usePoints) {
        long uid = J.lng(user, "mId", 0);
        JsonArray detail = new JsonArray();
        double onGoods = 0;
        double onShip = 0;
        double onTotal = 0;
        double milestone = Math.min(ship, milestoneDiscount(goods));
        if (milestone > 0) {
            onShip += milestone;
            detail.add(J.obj("mMessage", "Giảm phí giao hàng", "mAmount", milestone, "mStatus", "APPLIED"));
        }
        JsonObject discount = null;
        double fromCode = 0;
        if (code != null && !code.trim().isEmpty()) {
            discount = checkCode(uid, code, pharmacyId, goods);
            fromCode = discountAmount(discount, goods, ship - onShip);
            String on = J.str(discount, "mDiscountOn", "TOTAL");
            if ("SHIP_FEE".equals(on)) onShip += fromCode;
            else if ("PRESCRIPTION_FEE".equals(on)) onGoods += fromCode;
            else onTotal += fromCode;
            detail.add(J.obj("mMessage", J.str(discount, "mTitle", J.str(discount, "mCode")), "mAmount", fromCode, "mStatus", "APPLIED"));
        }
        double discountTotal = onGoods + onShip + onTotal;
        double due = Math.max(0, goods + ship - discountTotal);
        double pointValue = J.dbl(s(), "pointValue", 1);
        double points = J.dbl(user, "mRewardedPoints", 0);
        double appliable = Math.max(0, Math.min(points, Math.floor(due / pointValue)));
        double applied = usePoints ? appliable : 0;
        double pointDiscount = applied * pointValue;
        double fin = Math.max(0, due - pointDiscount);
        double willReceive = Math.floor(fin * J.dbl(s(), "pointRate", 0.01));
        JsonObject p = new JsonObject();
        p.addProperty("cartPrice", goods);
        p.addProperty("shipPrice", ship);
        p.addProperty("onPrescriptionFee", onGoods);
        p.addProperty("onShipFee", onShip);
        p.addProperty("onTotal", onTotal);
        p.addProperty("fromCode", fromCode);
        p.addProperty("fromPrice", milestone);
        p.addProperty("discountAmount", discountTotal);
        p.add("discountDetail", detail);
        p.add("discount", discount == null ? null : discount.deepCopy());
        p.addProperty("appliablePoints", appliable);
        p.addProperty("appliedPoints", applied);
        p.addProperty("pointDiscount", pointDiscount);
        p.addProperty("beforePoints", due);
        p.addProperty("finalPrice", fin);
        p.addProperty("willReceive", willReceive);
        return p;
    }

    static JsonObject spendOn(JsonObject p) {
        return J.obj("onPrescriptionFee", J.dbl(p, "onPrescriptionFee", 0), "onShipFee", J.dbl(p, "onShipFee", 0),
                "onTotal", J.dbl(p, "onTotal", 0));
    }

    static JsonObject rewarded(JsonObject p) {
        return J.obj("mDiscountPrice", J.dbl(p, "pointDiscount", 0), "mAppliedPoints", J.dbl(p, "appliedPoints", 0),
                "mAppliablePoints", J.dbl(p, "appliablePoints", 0), "mRewardPointsWillReceive", J.dbl(p, "willReceive", 0));
    }

    /** CheckoutPricesResponse of a price. */
    JsonObject checkoutView(JsonObject p) {
        double goods = J.dbl(p, "cartPrice", 0);
        JsonObject prices = J.obj("discountDetail", p.get("discountDetail").deepCopy(),
                "discountAmount", J.dbl(p, "discountAmount", 0), "finalPrice", J.dbl(p, "finalPrice", 0),
                "discountSummary", J.obj("discountFromCode", J.dbl(p, "fromCode", 0), "discountFromPrice", J.dbl(p, "fromPrice", 0),
                        "discountFromRewaredPoints", J.dbl(p, "pointDiscount", 0)),
                "discountSpendOn", spendOn(p));
        return J.obj("mDiscountDetail", p.get("discountDetail").deepCopy(),
                "mCartPrice", goods, "mShipPrice", J.dbl(p, "shipPrice", 0),
                "mDiscountAmount", J.dbl(p, "discountAmount", 0), "mResiduaryAmount", J.dbl(p, "beforePoints", 0),
                "mDiscountSpendOn", spendOn(p), "mRewardedPoint", rewarded(p),
                "mFinalPrice", J.dbl(p, "finalPrice", 0), "mServiceFee", 0,
                "mExtra", J.obj("mDiscount", p.get("discount"), "mPrices", prices, "mDiscountShipFeeMilestones", milestones(goods)));
    }

    /** Marks the code of a placed order as used once more by the user. */
    void useCode(long userId, JsonObject discount) {
        if (discount == null || discount.isJsonNull()) return;
        JsonObject map = save(userId, discount);
        long used = J.lng(map, "mUsedTime", 0) + 1;
        map.addProperty("mUsedTime", used);
        if (used >= J.lng(discount, "mMaxUseTime", 1)) map.addProperty("mMapStatus", "USED");
        Store.touch(map);
    }

    /** Takes the used points off the user. */
    void spendPoints(JsonObject user, double points, String why) {
        if (points <= 0) return;
        user.addProperty("mRewardedPoints", (long) Math.max(0, J.dbl(user, "mRewardedPoints", 0) - points));
        user.addProperty("mRewardedPointLastUpdated", J.now());
        b.db.add("pointHistory", J.obj("mUserId", J.lng(user, "mId", 0), "mPoints", -points, "mReason", why));
    }

    void earnPoints(JsonObject user, double points, String why) {
        if (points <= 0) return;
        user.addProperty("mRewardedPoints", (long) (J.dbl(user, "mRewardedPoints", 0) + points));
        user.addProperty("mRewardedPointLastUpdated", J.now());
        b.db.add("pointHistory", J.obj("mUserId", J.lng(user, "mId", 0), "mPoints", points, "mReason", why));
    }
}
