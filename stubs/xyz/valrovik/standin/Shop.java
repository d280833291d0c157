// Part of the stand-in for the app's servers (see LocalBackend): the shop. Products and pharmacy
// inventory (the Elasticsearch indexes and the API's /es/* views of them), categories and filters,
// search, pharmacies and their public info, banners, blogs, discount codes, the shopping cart
// (DynamoDB-style items: USER_CART head, INVENTORY_ITEM lines, PRICES summary) and its checkout.
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Shop {
    private final LocalBackend b;

    Shop(LocalBackend b) {
        this.b = b;
    }

    private Pricing pricing() {
        return b.requests.pricing();
    }

    void register(Router r) {
        // Elasticsearch (the search hosts)
        r.on("POST", "/product/_search", q -> EsQuery.search("product", productDocs(), q.body(), q));
        r.on("GET", "/product/_doc/{id}", this::productById);
        r.on("POST", "/pharmacy-inventory/_search", q -> EsQuery.search("pharmacy-inventory", inventoryDocs(0, 0), q.body(), q));
        r.on("GET", "/pharmacy-inventory/_doc/{id}", this::inventoryById);
        // the API's search views
        r.on("POST", "/es/products", this::products);
        r.on("POST", "/es/product-filter", this::productFilter);
        r.on("POST", "/es/products/search", q -> search(q, false));
        r.on("POST", "/es/products/search-hints", q -> search(q, true));
        r.on("GET", "/es/product-category", q -> categories());
        r.on("POST", "/es/products/item", this::productItem);
        r.on("POST", "/es/pharmacy-inventory", this::inventory);
        r.on("POST", "/es/pharmacy-inventory/item", this::inventoryItem);
        r.on("POST", "/es/pharmacy-inventory/optimal-item", this::optimalItem);
        r.on("POST", "/es/pharmacy-inventory/pharmacies", this::inventoryPharmacies);
        r.on("POST", "/es/blogs", q -> blogs(q, "blog"));
        r.on("POST", "/es/happy-lives", q -> blogs(q, "happyLive"));
        r.on("POST", "/v2/product-discounts", this::productDiscounts);
        // pharmacies, banners
        r.on("GET", "/pharmacy/{pharmacyId}/public-info", this::publicInfo);
        r.on("POST", "/pharmacy/list/public-info", this::publicInfoList);
        r.on("POST", "/pharmacies/suggest-list", q -> pharmacyList(q, false));
        r.on("POST", "/pharmacies/discount-available-list", q -> pharmacyList(q, true));
        r.on("POST", "/v2/users/{userId}/pharmacies/history", this::pharmacyHistory);
        r.on("GET", "/user-banners", this::banners);
        // discount codes
        r.on("GET", "/user/discount/list", this::discountList);
        r.on("GET", "/user/discount/available/code", this::availableCode);
        r.on("GET", "/user/discount/detail/{id}", q -> discountDetail(b.userOrGuest(q), q.varLong("id")));
        r.on("GET", "/v2/users-discounts/{id}", q -> discountDetail(null, q.varLong("id")));
        r.on("GET", "/user/discount/verify-code/{code}", this::verifyCodeV1);
        r.on("POST", "/v2/users/{userId}/discounts", this::userDiscounts);
        r.on("POST", "/v2/users/{userId}/discounts/verify", this::verifyCode);
        r.on("POST", "/v2/users/{userId}/discounts/count", this::discountCount);
        // cart and checkout
        r.on("POST", "/prod/carts", this::createOrGetCart);
        r.on("POST", "/prod/carts/{cartId}/inventory-items", this::putItem);
        r.on("POST", "/prod/carts/{cartId}/custom-items", this::putItem);
        r.on("DELETE", "/prod/carts/{cartId}/inventory-items/{itemId}", this::removeItem);
        r.on("DELETE", "/prod/carts/{cartId}/change-notes/{noteId}", this::removeNote);
        r.on("POST", "/v2/medical-requests/users/{userId}/checkout-prices", this::checkoutPrices);
        r.on("POST", "/v2/medical-requests/users/{userId}/checkout-prices-v2", this::checkoutPrices);
        r.on("POST", "/v2/medical-requests/users/{userId}/checkout", this::checkout);
    }

    // ---------------------------------------------------------------- pharmacies

    JsonObject pharmacy(long id) {
        return b.db.get("pharmacies", id);
    }

    /** A pharmacy as PharmacyData: rating from the users' ratings, distance, short discounts. */
    JsonObject pharmacyView(JsonObject p, double lat, double lng) {
        JsonObject v = J.pick(p, "mId", "mName", "mDescription", "mType", "mStatus", "mCreated", "mModified", "mTelNumber",
                "mPharCode", "mAddress", "mLatitude", "mLongitude", "mOpenStatus", "mOpenStatusText", "mRankText",
                "mResponseTimeAvgText", "mGpp", "mAvatar", "mPharGroupId", "mSearchDistance", "mAbilityLevel", "mIsDev");
        long id = J.lng(p, "mId", 0);
        v.addProperty("mPharId", id);
        JsonObject pharmacist = J.o(p, "pharmacist");
        if (pharmacist != null) {
            v.addProperty("mDisplayName", J.str(pharmacist, "mDisplayName"));
            v.addProperty("mPubnubChannel", J.str(pharmacist, "mPubnubChannel"));
        }
        double sum = J.dbl(p, "mRateBase", 0) * J.lng(p, "mRateTimesBase", 0);
        long times = J.lng(p, "mRateTimesBase", 0);
        for (JsonObject r : b.db.find("pharmacyRatings", x -> J.lng(x, "mPharmacyId", -1) == id)) {
            sum += J.dbl(r, "mRateValue", 0);
            times++;
        }
        double rate = times == 0 ? 0 : Math.round(sum / times * 10) / 10.0;
        v.addProperty("mRateValue", rate);
        v.addProperty("mRate", rate);
        v.addProperty("mRateTimes", times);
        v.addProperty("mRateTimeText", times + " đánh giá");
        double plat = J.dbl(p, "mLatitude", 0);
        double plng = J.dbl(p, "mLongitude", 0);
        v.add("mPharmacyAddress", J.obj("mId", id, "mBelongToId", id, "mType", "PHARMACY", "mAddress", J.str(p, "mAddress"),
                "mGeoPoint", J.obj("lat", plat, "lng", plng, "lon", plng), "mCreated", J.str(p, "mCreated"), "mModified", J.str(p, "mModified")));
        if (lat != 0 || lng != 0) {
            double km = J.km(lat, lng, plat, plng);
            v.addProperty("mPlaneDistance", km < 1 ? Math.round(km * 1000) + " m" : String.format("%.1f km", km));
        }
        JsonArray shorts = new JsonArray();
        for (JsonObject d : b.db.all("discounts")) {
            if (J.lng(d, "mPharmacyId", 0) != id || !"ACTIVE".equals(J.str(d, "mStatus", "ACTIVE"))) continue;
            if (J.has(d, "mExpiredTime") && J.str(d, "mExpiredTime").compareTo(J.now()) < 0) continue;
            shorts.add(J.obj("mId", J.lng(d, "mId", 0), "mTitle", J.str(d, "mTitle"), "mPharmacyId", id,
                    "mShortDiscountText", J.str(d, "mShortDiscountText", J.str(d, "mTitle")), "mExpiredTime", J.str(d, "mExpiredTime")));
        }
        v.addProperty("mDiscountAvailable", shorts.size() > 0);
        v.add("mDiscountShorts", shorts);
        v.add("mPublicInfo", v.deepCopy());
        return v;
    }

    private JsonElement publicInfo(Req q) {
        b.userOrGuest(q);
        JsonObject p = pharmacy(q.varLong("pharmacyId"));
        if (p == null) throw LocalBackend.notFound("nhà thuốc");
        return pharmacyView(p, q.qDouble("userLat", 0), q.qDouble("userLng", 0));
    }

    private JsonElement publicInfoList(Req q) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        JsonObject geo = J.o(body, "userGeo");
        JsonArray out = new JsonArray();
        for (JsonElement id : J.a(body, "pharmacyIds")) {
            JsonObject p = pharmacy(id.getAsLong());
            if (p != null) out.add(pharmacyView(p, J.dbl(geo, "lat", 0), J.dbl(geo, "lng", 0)));
        }
        return out;
    }

    private List<JsonObject> nearby(double lat, double lng) {
        double radius = J.dbl(b.settings(), "searchRadiusKm", 10);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : b.db.all("pharmacies")) {
            if (!"ACTIVE".equals(J.str(p, "mStatus"))) continue;
            if ((lat != 0 || lng != 0) && J.km(lat, lng, J.dbl(p, "mLatitude", 0), J.dbl(p, "mLongitude", 0)) > radius) continue;
            list.add(p);
        }
        list.sort(Comparator.comparingDouble(p -> J.km(lat, lng, J.dbl(p, "mLatitude", 0), J.dbl(p, "mLongitude", 0))));
        return list;
    }

    private JsonArray page(List<JsonObject> pharmacies, JsonObject body, double lat, double lng) {
        int offset = (int) J.lng(body, "offset", J.lng(body, "from", 0));
        int limit = (int) J.lng(body, "limit", J.lng(body, "size", 20));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < pharmacies.size() && out.size() < limit; i++) out.add(pharmacyView(pharmacies.get(i), lat, lng));
        return out;
    }

    private JsonElement pharmacyList(Req q, boolean withDiscount) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        JsonObject geo = J.o(body, "userGeo");
        double lat = J.dbl(geo, "lat", 0);
        double lng = J.dbl(geo, "lng", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : nearby(lat, lng)) {
            if (withDiscount && !J.bool(pharmacyView(p, 0, 0), "mDiscountAvailable", false)) continue;
            list.add(p);
        }
        return page(list, body, lat, lng);
    }

    private JsonElement pharmacyHistory(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject body = q.body();
        JsonObject geo = J.o(body, "userGeo");
        Set<Long> ids = new LinkedHashSet<>();
        List<JsonObject> orders = b.db.find("medicalRequests", m -> J.lng(m, "mUserId", -1) == J.lng(user, "mId", 0) && J.lng(m, "mPharId", 0) > 0);
        for (int i = orders.size() - 1; i >= 0; i--) ids.add(J.lng(orders.get(i), "mPharId", 0));
        List<JsonObject> list = new ArrayList<>();
        for (long id : ids) if (pharmacy(id) != null) list.add(pharmacy(id));
        return page(list, body, J.dbl(geo, "lat", 0), J.dbl(geo, "lng", 0));
    }

    private JsonElement banners(Req q) {
        b.userOrGuest(q);
        List<JsonObject> list = b.db.find("banners", x -> "ACTIVE".equals(J.str(x, "mStatus", "ACTIVE")));
        list.sort(Comparator.comparingLong(x -> J.lng(x, "mOrder", 0)));
        return Filters.copies(list);
    }

    private JsonElement blogs(Req q, String kind) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : b.db.all("blogs")) {
            if (!kind.equals(J.str(x, "kind", "blog"))) continue;
            if (J.has(body, "isPromote") && J.bool(body, "isPromote", false) != J.bool(x, "isPromote", false)) continue;
            if (J.has(body, "category") && !J.str(body, "category").equals(J.str(x, "category"))) continue;
            list.add(x);
        }
        int from = (int) J.lng(body, "from", 0);
        int size = (int) J.lng(body, "size", 10);
        JsonArray hits = new JsonArray();
        for (int i = from; i < list.size() && hits.size() < size; i++) {
            JsonObject src = list.get(i).deepCopy();
            String id = J.str(src, "id", String.valueOf(i));
            src.remove("kind");
            hits.add(J.obj("_id", id, "_source", src));
        }
        return J.obj("_shards", J.obj("total", 1, "successful", 1, "skipped", 0, "failed", 0),
                "hits", J.obj("total", J.obj("relation", "eq", "value", list.size()), "hits", hits));
    }

    // ---------------------------------------------------------------- products and inventory

    JsonObject product(String id) {
        return id == null ? null : b.db.first("products", "id", id);
    }

    private List<JsonObject> offersOf(String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject inv : b.db.all("inventory")) {
            if (!productId.equals(J.str(inv, "mProductId"))) continue;
            JsonObject p = pharmacy(J.lng(inv, "mPharmacyId", 0));
            if (p == null || !"ACTIVE".equals(J.str(p, "mStatus"))) continue;
            out.add(inv);
        }
        return out;
    }

    static JsonObject defaultPackage(JsonObject inv) {
        JsonObject first = null;
        for (JsonObject pk : J.objects(J.a(inv, "mData"))) {
            if (first == null) first = pk;
            if (J.bool(pk, "mDefault", false)) return pk;
        }
        return first;
    }

    static JsonObject packageOf(JsonObject inv, String packageId) {
        if (packageId == null) return defaultPackage(inv);
        for (JsonObject pk : J.objects(J.a(inv, "mData"))) {
            if (packageId.equals(J.str(pk, "mPackageId")) || packageId.equals(J.str(pk, "id")) || packageId.equals(J.str(pk, "pkg_id"))) return pk;
        }
        return null;
    }

    private JsonObject productDiscount(String productId, long pharmacyId) {
        for (JsonObject d : b.db.all("productDiscounts")) {
            if (productId.equals(J.str(d, "mProductId")) && (J.lng(d, "mPharmacyId", 0) == 0 || J.lng(d, "mPharmacyId", 0) == pharmacyId)) {
                return J.pick(d, "mId", "mTitle", "mProductId", "mPharmacyId");
            }
        }
        return null;
    }

    /** The product document: its source with the cheapest offer as "selected_package". */
    JsonObject productDoc(JsonObject product) {
        JsonObject doc = product.deepCopy();
        String id = J.str(product, "id");
        double min = Double.MAX_VALUE;
        double max = 0;
        JsonObject best = null;
        JsonObject bestInv = null;
        long sold = 0;
        for (JsonObject inv : offersOf(id)) {
            for (JsonObject pk : J.objects(J.a(inv, "mData"))) {
                if (!J.bool(pk, "mInStock", true)) continue;
                double price = J.dbl(pk, "mPrice", 0);
                sold += J.lng(pk, "mAmountSold", 0);
                max = Math.max(max, price);
                if (price < min) {
                    min = price;
                    best = pk;
                    bestInv = inv;
                }
            }
        }
        if (best != null) {
            JsonObject sel = J.obj("price", J.dbl(best, "mPrice", 0), "min_price", min, "max_price", max,
                    "pharmacy_id", J.lng(bestInv, "mPharmacyId", 0), "name", J.str(best, "mPackageName"),
                    "pkg_id", J.str(best, "mPackageId"), "amount_sold", sold, "loai_dong_goi", J.str(best, "mPackageName"),
                    "discount", productDiscount(id, J.lng(bestInv, "mPharmacyId", 0)));
            doc.add("selected_package", sel);
        }
        return doc;
    }

    private List<EsQuery.Doc> productDocs() {
        List<EsQuery.Doc> docs = new ArrayList<>();
        for (JsonObject p : b.db.all("products")) docs.add(new EsQuery.Doc(J.str(p, "id"), productDoc(p)));
        return docs;
    }

    /** An inventory document (ProductDetailSourceModel): stock at one pharmacy with its packages. */
    JsonObject inventoryDoc(JsonObject inv, double lat, double lng) {
        JsonObject doc = inv.deepCopy();
        JsonObject p = pharmacy(J.lng(inv, "mPharmacyId", 0));
        JsonObject product = product(J.str(inv, "mProductId"));
        String productId = J.str(inv, "mProductId", "");
        long pharmacyId = J.lng(inv, "mPharmacyId", 0);
        JsonObject discount = productDiscount(productId, pharmacyId);
        JsonArray packages = new JsonArray();
        for (JsonObject pk : J.objects(J.a(inv, "mData"))) {
            JsonObject c = pk.deepCopy();
            if (!J.has(c, "id")) c.addProperty("id", J.str(pk, "mPackageId"));
            if (!J.has(c, "pkg_id")) c.addProperty("pkg_id", J.str(pk, "mPackageId"));
            if (discount != null) c.add("discount", discount.deepCopy());
            packages.add(c);
        }
        doc.add("mData", packages);
        JsonObject def = defaultPackage(doc);
        if (p != null) {
            JsonObject pv = pharmacyView(p, lat, lng);
            doc.add("mPharmacy", pv);
            doc.add("mPharmacyData", pv.deepCopy());
        }
        if (product != null) doc.add("mProduct", product.deepCopy());
        if (def != null) {
            doc.add("mSelectedPackage", def.deepCopy());
            doc.addProperty("mPrice", J.dbl(def, "mPrice", 0));
            doc.addProperty("mPackageId", J.str(def, "mPackageId"));
        }
        if (discount != null) doc.add("mDiscount", discount);
        if (!J.has(doc, "mStatus")) doc.addProperty("mStatus", "ACTIVE");
        return doc;
    }

    private List<EsQuery.Doc> inventoryDocs(double lat, double lng) {
        List<EsQuery.Doc> docs = new ArrayList<>();
        for (JsonObject inv : b.db.all("inventory")) docs.add(new EsQuery.Doc(J.str(inv, "mId"), inventoryDoc(inv, lat, lng)));
        return docs;
    }

    private Object productById(Req q) {
        JsonObject p = product(q.var("id"));
        if (p == null) return Reply.json(404, J.obj("_index", "product", "_type", "_doc", "_id", q.var("id"), "found", false));
        // _version is always 1 here. Elasticsearch starts a document at 1 and raises the version
        // with each write to it.
        return J.obj("_index", "product", "_type", "_doc", "_id", q.var("id"), "_version", 1, "found", true, "_source", productDoc(p));
    }

    private Object inventoryById(Req q) {
        JsonObject inv = b.db.first("inventory", "mId", q.var("id"));
        if (inv == null) return Reply.json(404, J.obj("_index", "pharmacy-inventory", "_type", "_doc", "_id", q.var("id"), "found", false));
        // As for products, _version stays 1 here, while Elasticsearch counts the writes to the
        // document.
        return J.obj("_index", "pharmacy-inventory", "_type", "_doc", "_id", q.var("id"), "_version", 1, "found", true,
                "_source", inventoryDoc(inv, 0, 0));
    }

    // ---------------------------------------------------------------- the /es views

    /** Whether a product passes the body's category, search term, facet and promotion filters. */
    private boolean passes(JsonObject doc, JsonObject body) {
        JsonObject cat = J.o(body, "category");
        if (cat != null && J.has(cat, "name")) {
            String name = J.str(cat, "name");
            long level = J.lng(cat, "level", 0);
            boolean in = J.fold(name).equals(J.fold(J.str(doc, "category")));
            for (JsonElement t : J.values(doc, level > 0 ? "tags_level_" + level : "tags_level_1")) in |= J.fold(Filters.text(t)).equals(J.fold(name));
            for (int l = 1; l <= 3 && level == 0; l++) for (JsonElement t : J.values(doc, "tags_level_" + l)) in |= J.fold(Filters.text(t)).equals(J.fold(name));
            if (!in) return false;
        }
        String term = J.str(body, "searchTerm", J.str(body, "text"));
        if (term != null && !term.trim().isEmpty() && !matchesTerm(doc, term)) return false;
        if (J.bool(body, "isPromote", false) && J.o(J.o(doc, "selected_package"), "discount") == null) return false;
        for (Map.Entry<String, JsonObject> facet : facetValues(doc).entrySet()) {
            JsonElement chosen = body.get(facet.getKey());
            if (chosen == null || chosen.isJsonNull() || "price".equals(facet.getKey())) continue;
            boolean ok = false;
            for (JsonElement c : chosen.isJsonArray() ? chosen.getAsJsonArray() : J.arr(chosen)) {
                if (Filters.text(c).equals(J.str(facet.getValue(), "key"))) ok = true;
            }
            if (!ok) return false;
        }
        JsonElement price = body.get("price");
        if (price != null && !price.isJsonNull()) {
            String range = price.isJsonArray() && price.getAsJsonArray().size() > 0 ? Filters.text(price.getAsJsonArray().get(0)) : Filters.text(price);
            double value = J.dbl(J.o(doc, "selected_package"), "price", -1);
            if (!inRange(value, range)) return false;
        }
        return true;
    }

    static boolean matchesTerm(JsonObject doc, String term) {
        StringBuilder text = new StringBuilder(J.str(doc, "name", ""));
        text.append(' ').append(J.str(doc, "thanh_phan", ""));
        for (JsonElement v : J.values(doc, "hoat_chat.hoat_chat.name")) text.append(' ').append(Filters.text(v));
        for (JsonElement v : J.values(doc, "nha_cung_cap.thuong_hieu.name")) text.append(' ').append(Filters.text(v));
        return EsQuery.textMatch(text.toString(), term, true);
    }

    private static boolean inRange(double value, String range) {
        if (range == null || value < 0) return range == null;
        String[] parts = range.split("-", -1);
        try {
            double lo = parts[0].isEmpty() ? 0 : Double.parseDouble(parts[0]);
            double hi = parts.length < 2 || parts[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(parts[1]);
            return value >= lo && value < hi;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** The facet value of each facet (brand, manufacturer, country) of a product: {key, text, image}. */
    private static Map<String, JsonObject> facetValues(JsonObject doc) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        List<JsonObject> suppliers = J.objects(J.a(doc, "nha_cung_cap"));
        if (suppliers.isEmpty()) return out;
        JsonObject s = suppliers.get(0);
        put(out, "brand", J.o(s, "thuong_hieu"));
        put(out, "manufacturer", J.o(s, "nha_san_xuat"));
        put(out, "country", J.o(s, "nuoc_san_xuat"));
        return out;
    }

    private static void put(Map<String, JsonObject> out, String facet, JsonObject v) {
        if (v == null || !J.has(v, "id")) return;
        JsonArray images = J.a(v, "hinh_anh");
        out.put(facet, J.obj("key", J.str(v, "id"), "text", J.str(v, "name"), "image", images.size() > 0 ? images.get(0).getAsString() : ""));
    }

    private void sortProducts(List<JsonObject> docs, String sortType) {
        String sort = sortType == null ? "popular" : sortType;
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(d -> J.dbl(J.o(d, "selected_package"), "price", Double.MAX_VALUE));
        switch (sort) {
            case "price_asc":
                docs.sort(byPrice);
                break;
            case "price_desc":
                docs.sort(byPrice.reversed());
                break;
            case "promo":
                docs.sort(Comparator.comparingInt(d -> J.o(J.o(d, "selected_package"), "discount") == null ? 1 : 0));
                break;
            case "country":
            case "manufacturer":
                docs.sort(Comparator.comparing(d -> {
                    JsonObject f = facetValues(d).get(sort);
                    return f == null ? "~" : J.fold(J.str(f, "text"));
                }));
                break;
            default:
                docs.sort(Comparator.comparingLong(d -> -J.lng(J.o(d, "selected_package"), "amount_sold", 0)));
        }
    }

    private JsonObject productsResponse(JsonObject body) {
        List<JsonObject> docs = new ArrayList<>();
        long pharmacyId = J.lng(body, "pharmacyId", 0);
        for (JsonObject p : b.db.all("products")) {
            JsonObject doc = productDoc(p);
            if (!J.has(doc, "selected_package")) continue;
            if (pharmacyId > 0 && b.db.first("inventory", "mId", J.str(p, "id") + "_" + pharmacyId) == null) continue;
            if (passes(doc, body)) docs.add(doc);
        }
        sortProducts(docs, J.str(body, "sort"));
        int from = (int) J.lng(body, "from", 0);
        int size = (int) J.lng(body, "size", 20);
        JsonArray hits = new JsonArray();
        for (int i = Math.max(0, from); i < docs.size() && hits.size() < size; i++) {
            JsonObject d = docs.get(i);
            hits.add(J.obj("_index", "product", "_type", "_doc", "_id", J.str(d, "id"), "_score", 1.0, "_source", d));
        }
        // took, _score and max_score are fixed here, and the total is always exact with relation
        // "eq". Elasticsearch reports the search time in milliseconds and scores each hit. By
        // default it counts exactly only up to 10,000 hits and gives "gte" beyond that.
        return J.obj("took", 1, "timed_out", false, "_shards", J.obj("total", 1, "successful", 1, "skipped", 0, "failed", 0),
                "hits", J.obj("total", J.obj("value", docs.size(), "relation", "eq"), "max_score", 1.0, "hits", hits));
    }

    private JsonElement products(Req q) {
        b.userOrGuest(q);
        return productsResponse(q.body());
    }

    private JsonElement productFilter(Req q) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        List<String> wanted = new ArrayList<>();
        for (JsonElement e : J.a(body, "selectedFilters")) wanted.add(e.getAsString());
        if (wanted.isEmpty()) {
            wanted.add("brand");
            wanted.add("manufacturer");
            wanted.add("country");
            wanted.add("price");
        }
        JsonObject scope = new JsonObject();
        if (J.o(body, "category") != null) scope.add("category", J.o(body, "category"));
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject p : b.db.all("products")) {
            JsonObject doc = productDoc(p);
            if (J.has(doc, "selected_package") && passes(doc, scope)) docs.add(doc);
        }
        JsonObject names = J.o(b.settings(), "facetNames");
        JsonArray out = new JsonArray();
        for (String facet : wanted) {
            JsonArray values = new JsonArray();
            if ("price".equals(facet)) {
                for (JsonObject range : J.objects(J.a(b.settings(), "priceRanges"))) {
                    int n = 0;
                    for (JsonObject d : docs) if (inRange(J.dbl(J.o(d, "selected_package"), "price", -1), J.str(range, "key"))) n++;
                    values.add(J.obj("key", J.str(range, "key"), "text", J.str(range, "text"), "doc_count", n, "image", "", "selected", false));
                }
            } else {
                Map<String, JsonObject> counted = new LinkedHashMap<>();
                for (JsonObject d : docs) {
                    JsonObject v = facetValues(d).get(facet);
                    if (v == null) continue;
                    JsonObject c = counted.get(J.str(v, "key"));
                    if (c == null) counted.put(J.str(v, "key"), c = J.obj("key", J.str(v, "key"), "text", J.str(v, "text"), "doc_count", 0,
                            "image", J.str(v, "image"), "selected", false));
                    c.addProperty("doc_count", J.lng(c, "doc_count", 0) + 1);
                }
                for (JsonObject c : counted.values()) values.add(c);
            }
            out.add(J.obj("key", facet, "name", J.str(names, facet, facet), "is_multiple", !"price".equals(facet), "values", values));
        }
        return out;
    }

    private JsonElement search(Req q, boolean hints) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        String term = J.str(body, "searchTerm", J.str(body, "text", ""));
        JsonObject loc = J.o(body, "location");
        double lat = J.dbl(loc, "lat", 0);
        double lng = J.dbl(loc, "lon", J.dbl(loc, "lng", 0));
        JsonObject filter = J.obj("searchTerm", term, "sort", J.str(body, "sort"), "from", J.lng(body, "from", 0),
                "size", J.lng(body, "size", hints ? 5 : 20));
        JsonObject found = productsResponse(filter);
        JsonArray products = new JsonArray();
        Set<String> keywords = new LinkedHashSet<>();
        for (JsonObject h : J.objects(J.a(J.o(found, "hits"), "hits"))) {
            JsonObject src = J.o(h, "_source");
            products.add(src);
            keywords.add(J.str(src, "name"));
        }
        long total = J.lng(J.o(J.o(found, "hits"), "total"), "value", 0);
        JsonArray pharmacies = new JsonArray();
        for (JsonObject p : nearby(lat, lng)) {
            if (term.isEmpty() || EsQuery.textMatch(J.str(p, "mName", "") + " " + J.str(p, "mAddress", ""), term, true)) {
                pharmacies.add(pharmacyView(p, lat, lng));
                if (hints) keywords.add(J.str(p, "mName"));
            }
        }
        return J.obj("keywords", J.obj("items", J.arr(keywords), "total", keywords.size()),
                "products", J.obj("items", products, "total", total),
                "pharmacies", J.obj("items", pharmacies, "total", pharmacies.size()));
    }

    private JsonElement categories() {
        JsonArray hits = new JsonArray();
        for (JsonObject c : b.db.all("categories")) hits.add(J.obj("_index", "category", "_id", J.str(c, "id"), "_score", 1.0, "_source", c.deepCopy()));
        return J.obj("sort", J.a(b.settings(), "sortTypes").deepCopy(),
                "category", J.obj("took", 1, "timed_out", false, "_shards", J.obj("total", 1, "successful", 1, "skipped", 0, "failed", 0),
                        "hits", J.obj("hits", hits, "max_score", 1.0)));
    }

    private JsonElement productItem(Req q) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        JsonObject p = product(J.str(body, "productId"));
        if (p == null && J.has(body, "slug")) p = b.db.first("products", "pageUrl", J.str(body, "slug"));
        if (p == null) throw LocalBackend.notFound("sản phẩm");
        return productDoc(p);
    }

    /** Inventory documents passing the body's pharmacy, product, package and text filters. */
    private List<EsQuery.Doc> inventoryMatching(JsonObject body) {
        JsonObject loc = J.o(body, "location");
        double lat = J.dbl(loc, "lat", 0);
        double lng = J.dbl(loc, "lon", J.dbl(loc, "lng", 0));
        long pharmacyId = J.lng(body, "pharmacyId", 0);
        String productId = J.str(body, "productId");
        String packageId = J.str(body, "packageId");
        List<EsQuery.Doc> out = new ArrayList<>();
        for (JsonObject inv : b.db.all("inventory")) {
            if (pharmacyId > 0 && J.lng(inv, "mPharmacyId", 0) != pharmacyId) continue;
            if (productId != null && !productId.equals(J.str(inv, "mProductId"))) continue;
            JsonObject pk = packageOf(inv, packageId);
            if (pk == null) continue;
            JsonObject product = product(J.str(inv, "mProductId"));
            if (product == null) continue;
            JsonObject pdoc = productDoc(product);
            if (!passes(pdoc, body)) continue;
            JsonObject p = pharmacy(J.lng(inv, "mPharmacyId", 0));
            if (p == null || !"ACTIVE".equals(J.str(p, "mStatus"))) continue;
            EsQuery.Doc d = new EsQuery.Doc(J.str(inv, "mId"), inventoryDoc(inv, lat, lng));
            if (packageId != null) {
                d.source.add("mSelectedPackage", pk.deepCopy());
                d.source.addProperty("mPrice", J.dbl(pk, "mPrice", 0));
                d.source.addProperty("mPackageId", J.str(pk, "mPackageId"));
            }
            if (lat != 0 || lng != 0) d.distanceKm = J.km(lat, lng, J.dbl(p, "mLatitude", 0), J.dbl(p, "mLongitude", 0));
            out.add(d);
        }
        return out;
    }

    private JsonElement inventory(Req q) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        List<EsQuery.Doc> docs = inventoryMatching(body);
        String sort = J.str(body, "sort", "popular");
        Comparator<EsQuery.Doc> byPrice = Comparator.comparingDouble(d -> J.dbl(d.source, "mPrice", Double.MAX_VALUE));
        if ("price_asc".equals(sort)) docs.sort(byPrice);
        else if ("price_desc".equals(sort)) docs.sort(byPrice.reversed());
        else docs.sort(Comparator.comparingLong(d -> -J.lng(J.o(d.source, "mSelectedPackage"), "mAmountSold", 0)));
        int from = (int) J.lng(body, "from", 0);
        int size = (int) J.lng(body, "size", 20);
        JsonArray hits = new JsonArray();
        for (int i = Math.max(0, from); i < docs.size() && hits.size() < size; i++) hits.add(EsQuery.hit("pharmacy-inventory", docs.get(i)));
        // The fixed took, scores and exact "eq" total are as in productsResponse, unlike
        // Elasticsearch.
        return J.obj("took", 1, "timed_out", false, "_shards", J.obj("total", 1, "successful", 1, "skipped", 0, "failed", 0),
                "hits", J.obj("total", J.obj("value", docs.size(), "relation", "eq"), "max_score", 1.0, "hits", hits));
    }

    private JsonElement inventoryItem(Req q) {
        b.userOrGuest(q);
        List<EsQuery.Doc> docs = inventoryMatching(q.body());
        if (docs.isEmpty()) throw LocalBackend.notFound("sản phẩm tại nhà thuốc");
        return EsQuery.hit("pharmacy-inventory", docs.get(0));
    }

    /** The best place to buy a product: in stock at an open pharmacy, cheapest, then nearest. */
    private JsonElement optimalItem(Req q) {
        b.userOrGuest(q);
        List<EsQuery.Doc> docs = inventoryMatching(q.body());
        docs.removeIf(d -> !J.bool(J.o(d.source, "mSelectedPackage"), "mInStock", true)
                || "CLOSED".equals(J.str(pharmacy(J.lng(d.source, "mPharmacyId", 0)), "mOpenStatus")));
        if (docs.isEmpty()) throw LocalBackend.notFound("nhà thuốc còn hàng");
        docs.sort(Comparator.<EsQuery.Doc>comparingDouble(d -> J.dbl(d.source, "mPrice", Double.MAX_VALUE))
                .thenComparingDouble(d -> d.distanceKm < 0 ? 0 : d.distanceKm));
        return docs.get(0).source;
    }

    private JsonElement inventoryPharmacies(Req q) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        List<EsQuery.Doc> docs = inventoryMatching(body);
        int from = (int) J.lng(body, "from", 0);
        int size = (int) J.lng(body, "size", 10);
        JsonArray out = new JsonArray();
        List<EsQuery.Doc> near = new ArrayList<>(docs);
        near.sort(Comparator.comparingDouble(d -> d.distanceKm < 0 ? Double.MAX_VALUE : d.distanceKm));
        List<EsQuery.Doc> cheap = new ArrayList<>(docs);
        cheap.sort(Comparator.comparingDouble(d -> J.dbl(d.source, "mPrice", Double.MAX_VALUE)));
        for (Object[] group : new Object[][]{{"distance", "Nhà thuốc gần bạn", near}, {"price", "Giá tốt nhất", cheap}}) {
            @SuppressWarnings("unchecked") List<EsQuery.Doc> list = (List<EsQuery.Doc>) group[2];
            JsonArray ph = new JsonArray();
            for (int i = Math.max(0, from); i < list.size() && ph.size() < size; i++) ph.add(EsQuery.hit("pharmacy-inventory", list.get(i)));
            out.add(J.obj("orderBy", group[0], "text", group[1], "pharmacies", ph));
        }
        return out;
    }

    private JsonElement productDiscounts(Req q) {
        b.userOrGuest(q);
        JsonObject body = q.body();
        Set<String> ids = new LinkedHashSet<>();
        if (J.has(body, "mProductId")) ids.add(J.str(body, "mProductId"));
        for (JsonElement e : J.a(body, "mProductIds")) ids.add(e.getAsString());
        long pharmacyId = J.lng(body, "mPharmacyId", 0);
        JsonArray out = new JsonArray();
        for (JsonObject d : b.db.all("productDiscounts")) {
            if (!ids.isEmpty() && !ids.contains(J.str(d, "mProductId"))) continue;
            if (pharmacyId > 0 && J.lng(d, "mPharmacyId", 0) != 0 && J.lng(d, "mPharmacyId", 0) != pharmacyId) continue;
            out.add(J.pick(d, "mId", "mTitle", "mProductId", "mPharmacyId"));
        }
        return out;
    }

    // ---------------------------------------------------------------- discount codes

    /** The discounts a user can see: the ones saved to them and the public ones, newest first. */
    private List<JsonObject> visibleDiscounts(long uid, long pharmacyId) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = b.db.all("discounts");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject d = all.get(i);
            if (!"ACTIVE".equals(J.str(d, "mStatus", "ACTIVE"))) continue;
            if (J.has(d, "mExpiredTime") && J.str(d, "mExpiredTime").compareTo(J.now()) < 0) continue;
            boolean saved = uid > 0 && pricing().userMap(uid, J.lng(d, "mId", 0)) != null;
            if (!saved && !J.bool(d, "mIsPublic", true)) continue;
            long forPharmacy = J.lng(d, "mPharmacyId", 0);
            if (pharmacyId > 0 && forPharmacy > 0 && forPharmacy != pharmacyId) continue;
            out.add(d);
        }
        return out;
    }

    private JsonElement discountList(Req q) {
        long uid = J.lng(b.user(q), "mId", 0);
        JsonArray data = new JsonArray();
        for (JsonObject d : visibleDiscounts(uid, 0)) data.add(pricing().discountView(d, uid, 0, -1));
        return J.obj("totalRows", data.size(), "offset", 0, "limit", data.size(), "data", data);
    }

    private JsonElement userDiscounts(Req q) {
        long uid = J.lng(b.self(q, "userId"), "mId", 0);
        JsonObject body = q.body();
        long pharmacyId = J.lng(body, "mPharmacyId", 0);
        int offset = (int) J.lng(body, "mOffset", 0);
        int limit = (int) J.lng(body, "mLimit", 100);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject d : visibleDiscounts(uid, pharmacyId)) views.add(pricing().discountView(d, uid, pharmacyId, -1));
        views.sort(Comparator.comparingInt(v -> J.bool(v, "mAvailable", false) ? 0 : 1));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < views.size() && out.size() < limit; i++) out.add(views.get(i));
        return out;
    }

    private JsonElement discountCount(Req q) {
        long uid = J.lng(b.self(q, "userId"), "mId", 0);
        long pharmacyId = J.lng(q.body(), "mPharmacyId", 0);
        long n = 0;
        for (JsonObject d : visibleDiscounts(uid, pharmacyId)) if (pricing().refusal(uid, d, pharmacyId, -1) == null) n++;
        return J.obj("count", n);
    }

    /** Checks a typed code and saves it to the user. */
    private JsonElement verifyCode(Req q) {
        long uid = J.lng(b.self(q, "userId"), "mId", 0);
        JsonObject body = q.body();
        long pharmacyId = J.lng(body, "mPharmacyId", 0);
        // a known code typed in is the user's from now on (how a private code reaches them), then checked
        JsonObject typed = pricing().discountByCode(J.str(body, "mDiscountCode", ""));
        if (typed != null) pricing().save(uid, typed);
        JsonObject d = pricing().checkCode(uid, J.str(body, "mDiscountCode", ""), pharmacyId, -1);
        return pricing().discountView(d, uid, pharmacyId, -1);
    }

    private JsonElement verifyCodeV1(Req q) {
        long uid = J.lng(b.user(q), "mId", 0);
        JsonObject d = pricing().checkCode(uid, q.var("code"), 0, -1);
        return pricing().discountView(d, uid, 0, -1);
    }

    private JsonElement discountDetail(JsonObject user, long id) {
        JsonObject d = b.db.get("discounts", id);
        if (d == null) {
            JsonObject map = b.db.get("userDiscounts", id);
            if (map != null) d = b.db.get("discounts", J.lng(map, "mDiscountId", 0));
        }
        if (d == null) throw LocalBackend.notFound("mã khuyến mãi");
        return pricing().discountView(d, user == null ? 0 : J.lng(user, "mId", 0), 0, -1);
    }

    /** A saved discount whose popup the user hasn't seen its allowed number of times. */
    private JsonElement availableCode(Req q) {
        long uid = J.lng(b.user(q), "mId", 0);
        for (JsonObject map : b.db.find("userDiscounts", m -> J.lng(m, "mUserId", -1) == uid)) {
            JsonObject d = b.db.get("discounts", J.lng(map, "mDiscountId", 0));
            if (d == null || !J.has(d, "mPopupContent")) continue;
            if (J.lng(map, "mDisplayedPopupTime", 0) >= J.lng(d, "mMaxDisplayPopupTime", 1)) continue;
            if (pricing().refusal(uid, d, 0, -1) != null) continue;
            map.addProperty("mDisplayedPopupTime", J.lng(map, "mDisplayedPopupTime", 0) + 1);
            return pricing().discountView(d, uid, 0, -1);
        }
        throw LocalBackend.notFound("mã khuyến mãi mới");
    }

    // ---------------------------------------------------------------- the cart

    private JsonObject cartOfUser(long uid, boolean create) {
        JsonObject cart = b.db.first("carts", "mUserId", uid);
        if (cart == null && create) {
            cart = b.db.add("carts", J.obj("mUserId", uid, "items", new JsonArray(), "notes", new JsonArray()));
            cart.addProperty("cartId", "USER_CART_" + J.lng(cart, "mId", 0));
        }
        return cart;
    }

    private JsonObject ownCart(Req q) {
        JsonObject user = b.user(q);
        JsonObject cart = b.db.first("carts", "cartId", q.var("cartId"));
        if (cart == null || J.lng(cart, "mUserId", -1) != J.lng(user, "mId", 0)) throw LocalBackend.notFound("giỏ hàng");
        return cart;
    }

    /** Refreshes prices and stock of the lines; a changed line gets a change note. */
    private void refresh(JsonObject cart) {
        JsonArray notes = J.a(cart, "notes");
        for (JsonObject line : J.objects(J.a(cart, "items"))) {
            JsonObject inv = b.db.first("inventory", "mId", J.str(line, "inventoryId"));
            JsonObject pk = inv == null ? null : packageOf(inv, J.str(line, "packageId"));
            JsonArray errors = new JsonArray();
            if (pk == null || !J.bool(pk, "mInStock", true)) {
                errors.add(J.obj("mText", "Sản phẩm đã hết hàng", "mCode", "OUT_OF_STOCK", "mCheckoutAble", false));
            } else if (J.dbl(pk, "mPrice", 0) != J.dbl(line, "unitPrice", 0)) {
                String itemId = J.str(line, "itemId");
                notes.add(J.obj("mItemId", itemId, "mNoteId", "NOTE_" + b.db.nextId("cartNotes"),
                        "mText", String.format("Giá %s đổi từ %,.0fđ thành %,.0fđ", J.str(J.o(J.o(line, "inventory"), "mProduct"), "name"),
                                J.dbl(line, "unitPrice", 0), J.dbl(pk, "mPrice", 0)),
                        "mType", "PRICE_CHANGED", "mColor", "#FFAB00", "mIsDelete", true, "mCode", "PRICE_CHANGED", "mStatus", "ACTIVE"));
                line.addProperty("unitPrice", J.dbl(pk, "mPrice", 0));
            }
            line.add("errors", errors);
        }
        cart.add("notes", notes);
    }

    /** The cart as its items: the USER_CART head, the INVENTORY_ITEM lines and the PRICES summary. */
    JsonObject cartData(JsonObject cart) {
        String cartId = J.str(cart, "cartId");
        JsonArray items = new JsonArray();
        double total = 0;
        int count = 0;
        long pharmacyId = 0;
        JsonArray lines = new JsonArray();
        for (JsonObject line : J.objects(J.a(cart, "items"))) {
            JsonObject inv = b.db.first("inventory", "mId", J.str(line, "inventoryId"));
            double unit = J.dbl(line, "unitPrice", 0);
            long amount = J.lng(line, "amount", 1);
            JsonObject inventory = inv == null ? J.o(line, "inventory").deepCopy() : inventoryDoc(inv, 0, 0);
            JsonObject pk = inv == null ? null : packageOf(inv, J.str(line, "packageId"));
            JsonObject sel = pk == null ? J.obj("mPackageId", J.str(line, "packageId")) : pk.deepCopy();
            sel.addProperty("mSelectedAmount", amount);
            sel.addProperty("mPrice", unit);
            inventory.add("mSelectedPkg", sel);
            inventory.addProperty("mSelectedPharmacy", true);
            pharmacyId = J.lng(line, "pharmacyId", 0);
            JsonObject item = J.obj("pk", cartId, "sk", "INVENTORY_ITEM_" + J.str(line, "itemId"), "mInventoryItemId", J.str(line, "itemId"),
                    "mUserId", J.lng(cart, "mUserId", 0), "mInventory", inventory, "mSelectedAmount", amount, "mTotalPrice", unit * amount,
                    "mPharmacyId", pharmacyId, "mCurrency", Pricing.currency(), "mCurrencySymbol", "đ", "mErrors", J.a(line, "errors").deepCopy(),
                    "mTitle", J.str(J.o(inventory, "mProduct"), "name"));
            lines.add(item);
            total += unit * amount;
            count++;
        }
        JsonObject head = J.obj("pk", cartId, "sk", cartId, "mId", J.lng(cart, "mId", 0), "mUserId", J.lng(cart, "mUserId", 0),
                "mTotalCartPrice", total, "mTotalCartItem", count, "mCurrency", Pricing.currency(), "mCurrencySymbol", "đ",
                "mUserNote", J.str(cart, "mUserNote", ""), "mChangeNotes", J.a(cart, "notes").deepCopy(), "mPharmacyId", pharmacyId);
        JsonObject pharmacy = pharmacyId > 0 ? pharmacy(pharmacyId) : null;
        if (pharmacy != null) head.add("mPharmacy", pharmacyView(pharmacy, 0, 0));
        items.add(head);
        for (JsonElement line : lines) items.add(line);
        if (count > 0) {
            JsonObject user = b.db.get("users", J.lng(cart, "mUserId", 0));
            JsonObject p = pricing().price(user, pharmacyId, total, 0, null, false);
            items.add(J.obj("pk", cartId, "sk", "PRICES_" + cartId, "mCartPrice", total, "mShipPrice", 0.0,
                    "mDiscountAmount", J.dbl(p, "discountAmount", 0), "mDiscountSpendOn", Pricing.spendOn(p),
                    "mDiscountDetail", p.get("discountDetail").deepCopy(), "mRewardedPoint", Pricing.rewarded(p),
                    "mFinalPrice", J.dbl(p, "finalPrice", 0), "mCurrency", Pricing.currency(), "mCurrencySymbol", "đ"));
        }
        // Count and ScannedCount are both the number of items returned here. In DynamoDB,
        // ScannedCount is the number of items read before any filter expression, so it can be
        // larger than Count.
        return J.obj("Items", items, "Count", items.size(), "ScannedCount", items.size());
    }

    /** The cart's items (for a request that takes the cart along). */
    JsonArray cartSnapshot(JsonObject user) {
        JsonObject cart = cartOfUser(J.lng(user, "mId", 0), false);
        if (cart == null) return new JsonArray();
        refresh(cart);
        return J.a(cartData(cart), "Items");
    }

    private JsonElement createOrGetCart(Req q) {
        JsonObject user = b.user(q);
        long asked = J.lng(q.body(), "mUserId", J.lng(user, "mId", 0));
        if (asked != J.lng(user, "mId", 0)) throw new Reply.Fail(Reply.error(403, "FORBIDDEN", "Không thể mở giỏ hàng của người khác"));
        JsonObject cart = cartOfUser(asked, true);
        refresh(cart);
        return J.obj("data", cartData(cart));
    }

    private JsonElement putItem(Req q) {
        JsonObject cart = ownCart(q);
        JsonObject body = q.body();
        JsonObject item = J.has(body, "mSelectedItem") ? J.o(body, "mSelectedItem") : body;
        JsonObject sel = J.o(item, "mSelectedPkg");
        String inventoryId = J.str(item, "mId");
        if (inventoryId == null || b.db.first("inventory", "mId", inventoryId) == null) {
            inventoryId = J.str(item, "mProductId") + "_" + J.lng(item, "mPharmacyId", 0);
        }
        JsonObject inv = b.db.first("inventory", "mId", inventoryId);
        if (inv == null) throw LocalBackend.notFound("sản phẩm tại nhà thuốc");
        String packageId = sel == null ? null : J.str(sel, "mPackageId", J.str(sel, "id"));
        JsonObject pk = packageOf(inv, packageId);
        if (pk == null) throw LocalBackend.bad("PACKAGE_NOT_FOUND", "Không tìm thấy quy cách đóng gói");
        long amount = sel == null ? 1 : J.lng(sel, "mSelectedAmount", 1);
        long pharmacyId = J.lng(inv, "mPharmacyId", 0);
        if (amount > 0 && !J.bool(pk, "mInStock", true)) throw LocalBackend.bad("OUT_OF_STOCK", "Sản phẩm đã hết hàng");
        JsonArray lines = J.a(cart, "items");
        JsonArray kept = new JsonArray();
        String itemId = inventoryId + "_" + J.str(pk, "mPackageId");
        boolean found = false;
        for (JsonObject line : J.objects(lines)) {
            // a cart holds one pharmacy's products: adding from another one starts a new cart
            if (J.lng(line, "pharmacyId", 0) != pharmacyId) continue;
            if (itemId.equals(J.str(line, "itemId"))) {
                found = true;
                if (amount <= 0) continue;
                line.addProperty("amount", amount);
            }
            kept.add(line);
        }
        if (!found && amount > 0) {
            kept.add(J.obj("itemId", itemId, "inventoryId", inventoryId, "packageId", J.str(pk, "mPackageId"), "pharmacyId", pharmacyId,
                    "amount", amount, "unitPrice", J.dbl(pk, "mPrice", 0), "inventory", inventoryDoc(inv, 0, 0)));
        }
        cart.add("items", kept);
        if (kept.size() < lines.size()) {
            JsonArray notes = new JsonArray();
            for (JsonObject n : J.objects(J.a(cart, "notes"))) {
                for (JsonObject line : J.objects(kept)) if (J.str(line, "itemId").equals(J.str(n, "mItemId"))) notes.add(n);
            }
            cart.add("notes", notes);
        }
        Store.touch(cart);
        refresh(cart);
        return J.obj("data", cartData(cart));
    }

    private JsonElement removeItem(Req q) {
        JsonObject cart = ownCart(q);
        String itemId = q.var("itemId");
        JsonArray kept = new JsonArray();
        boolean removed = false;
        for (JsonObject line : J.objects(J.a(cart, "items"))) {
            if (itemId.equals(J.str(line, "itemId"))) removed = true;
            else kept.add(line);
        }
        if (!removed) throw LocalBackend.notFound("sản phẩm trong giỏ hàng");
        cart.add("items", kept);
        JsonArray notes = new JsonArray();
        for (JsonObject n : J.objects(J.a(cart, "notes"))) if (!itemId.equals(J.str(n, "mItemId"))) notes.add(n);
        cart.add("notes", notes);
        Store.touch(cart);
        return J.obj("data", cartData(cart));
    }

    private JsonElement removeNote(Req q) {
        JsonObject cart = ownCart(q);
        String noteId = q.var("noteId");
        JsonArray kept = new JsonArray();
        boolean removed = false;
        for (JsonObject n : J.objects(J.a(cart, "notes"))) {
            if (noteId.equals(J.str(n, "mNoteId"))) removed = true;
            else kept.add(n);
        }
        if (!removed) throw LocalBackend.notFound("ghi chú");
        cart.add("notes", kept);
        return LocalBackend.okMessage();
    }

    // ---------------------------------------------------------------- prices and checkout

    private static double[] latLng(JsonObject address) {
        if (address == null) return new double[]{0, 0};
        double lat = J.dbl(address, "mLat", J.dbl(address, "lat", J.dbl(J.o(address, "mGeoPoint"), "lat", 0)));
        double lng = J.dbl(address, "mLng", J.dbl(address, "lng", J.dbl(J.o(address, "mGeoPoint"), "lng", 0)));
        return new double[]{lat, lng};
    }

    private double cartGoods(JsonObject cart) {
        double total = 0;
        for (JsonObject line : J.objects(J.a(cart, "items"))) total += J.dbl(line, "unitPrice", 0) * J.lng(line, "amount", 1);
        return total;
    }

    private long cartPharmacy(JsonObject cart) {
        for (JsonObject line : J.objects(J.a(cart, "items"))) return J.lng(line, "pharmacyId", 0);
        return 0;
    }

    /**
     * Prices of the cart, or of an order when the body names one (mConfirmOrderInfo). The path
     * holds the user's id; the order screen puts the order's id there, which names the order too.
     */
    private JsonElement checkoutPrices(Req q) {
        JsonObject user = b.user(q);
        JsonObject body = q.body();
        JsonObject confirm = J.o(body, "mConfirmOrderInfo");
        long orderId = confirm == null ? 0 : J.lng(confirm, "mMedicalRequestId", 0);
        long pathId = q.varLong("userId");
        if (pathId != J.lng(user, "mId", 0)) {
            JsonObject named = b.db.get("medicalRequests", pathId);
            if (named == null || J.lng(named, "mUserId", -1) != J.lng(user, "mId", 0)) {
                throw new Reply.Fail(Reply.error(403, "FORBIDDEN", "Không thể truy cập dữ liệu của người dùng khác"));
            }
            orderId = pathId;
        }
        if (orderId > 0) {
            JsonObject m = b.db.get("medicalRequests", orderId);
            if (m == null || J.lng(m, "mUserId", -1) != J.lng(user, "mId", 0)) throw LocalBackend.notFound("đơn hàng");
            JsonObject pharmacy = pharmacy(J.lng(m, "mPharId", 0));
            double[] at = latLng(J.o(body, "mUserAddress"));
            if (at[0] == 0 && at[1] == 0) at = new double[]{J.dbl(m, "mToLat", 0), J.dbl(m, "mToLng", 0)};
            double ship = pricing().shipFee(pharmacy, at[0], at[1]);
            JsonObject p = pricing().price(user, J.lng(m, "mPharId", 0), J.dbl(m, "mPrescriptionPrice", 0), ship,
                    J.str(body, "mDiscountCode"), J.bool(body, "mIsUsePoints", false));
            return pricing().checkoutView(p);
        }
        JsonObject cart = cartOfUser(J.lng(user, "mId", 0), true);
        refresh(cart);
        long pharmacyId = cartPharmacy(cart);
        if (pharmacyId == 0) throw LocalBackend.bad("EMPTY_CART", "Giỏ hàng trống");
        double[] at = latLng(J.o(body, "mUserAddress"));
        double ship = pricing().shipFee(pharmacy(pharmacyId), at[0], at[1]);
        JsonObject p = pricing().price(user, pharmacyId, cartGoods(cart), ship, J.str(body, "mDiscountCode"), J.bool(body, "mIsUsePoints", false));
        return pricing().checkoutView(p);
    }

    private JsonElement checkout(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject body = q.body();
        JsonObject cart = cartOfUser(J.lng(user, "mId", 0), true);
        refresh(cart);
        long pharmacyId = cartPharmacy(cart);
        if (pharmacyId == 0) throw LocalBackend.bad("EMPTY_CART", "Giỏ hàng trống");
        for (JsonObject line : J.objects(J.a(cart, "items"))) {
            if (J.a(line, "errors").size() > 0) {
                throw new Reply.Fail(Reply.error(400, "ECOMMERCE_OUT_OF_SYNC", "Giỏ hàng đã thay đổi, vui lòng kiểm tra lại"));
            }
        }
        JsonObject pharmacy = pharmacy(pharmacyId);
        if (pharmacy == null || !"ACTIVE".equals(J.str(pharmacy, "mStatus"))) throw LocalBackend.bad("PHARMACY_IS_IN_ACTIVE", "Nhà thuốc tạm ngưng hoạt động");
        if ("CLOSED".equals(J.str(pharmacy, "mOpenStatus"))) {
            throw new Reply.Fail(Reply.error(400, "PHARMACY_IS_CLOSED", J.str(pharmacy, "mName") + " đang đóng cửa"));
        }
        double[] at = latLng(J.o(body, "mUserAddress"));
        if (at[0] == 0 && at[1] == 0) throw LocalBackend.bad("MISSING_ADDRESS", "Vui lòng chọn địa chỉ giao hàng");
        double ship = pricing().shipFee(pharmacy, at[0], at[1]);
        JsonObject p = pricing().price(user, pharmacyId, cartGoods(cart), ship, J.str(body, "mDiscountCode"), J.bool(body, "mIsUsePoints", false));
        JsonArray items = new JsonArray();
        for (JsonObject it : J.objects(J.a(cartData(cart), "Items"))) if (J.str(it, "sk", "").startsWith("INVENTORY_ITEM")) items.add(it);
        JsonObject m = b.requests.createCartOrder(user, pharmacy, items, p, body);
        for (JsonObject line : J.objects(J.a(cart, "items"))) {
            JsonObject inv = b.db.first("inventory", "mId", J.str(line, "inventoryId"));
            JsonObject pk = inv == null ? null : packageOf(inv, J.str(line, "packageId"));
            if (pk != null) pk.addProperty("mAmountSold", J.lng(pk, "mAmountSold", 0) + J.lng(line, "amount", 1));
        }
        cart.add("items", new JsonArray());
        cart.add("notes", new JsonArray());
        Store.touch(cart);
        return b.requests.medicalResponse(m);
    }
}
