// Part of the stand-in for the app's servers (see LocalBackend): medical requests (order medicine
// now, with prescription photos or the cart), the pharmacist's quote, prices, confirmation and
// online payment, shipping, cancellation, order lists and details, ratings and feedback, and doctor
// consultations. The other side (pharmacist, shipper, doctor, payment gateway) moves a request on
// through the methods LocalBackend exposes, each publishing the PubNub message the app handles.
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Requests {
    /** Statuses of a request still waiting on the pharmacy or on the user's answer to the quote. */
    static final List<String> CURRENT = Arrays.asList("FINDING_PHARMACY", "FOUND_PHARMACY", "PREPARING_PRESCRIPTION",
            "PREPARED_PRESCRIPTION", "RE_PREPARING_PRESCRIPTION", "RE_PREPARED_PRESCRIPTION");
    /** Statuses after the user agreed, up to delivery. */
    static final List<String> AGREED = Arrays.asList("USER_AGREED_PRESCRIPTION", "SENT_TO_PHARMACY", "ORDER_CONFIRMED", "ON_DELIVERING");

    private final LocalBackend b;
    private final Pricing pricing;

    Requests(LocalBackend b) {
        this.b = b;
        this.pricing = new Pricing(b);
    }

    Pricing pricing() {
        return pricing;
    }

    void register(Router r) {
        r.on("POST", "/user/medicalRequest", q -> create(q, b.user(q)));
        r.on("POST", "/v2/medical-requests/users/{userId}/on-demand-request", q -> create(q, b.self(q, "userId")));
        r.on("POST", "/medicalRequest/userFile/getPreSignedUrl", q -> b.chats.presign(q, b.user(q), "prescriptions", false));
        r.on("GET", "/medicalRequest/getCancelMedicalRequestReasons", this::reasons);
        r.on("POST", "/user/medicalRequest/getPrescription", this::prescription);
        r.on("GET", "/user/currentRequestList", this::current);
        r.on("POST", "/medicalRequest/getFinalPrice/v2", this::finalPrice);
        r.on("GET", "/user/medicalRequest/waitingShipList", this::waitingShipList);
        r.on("POST", "/medicalRequest/{reqId}/userResToPrescription/{pharUserId}", this::respondToPrescription);
        r.on("POST", "/user/medicalRequest/cancel", this::cancel);
        r.on("GET", "/user/medicalRequest/historyList", q -> J.obj("data", listView(finished(J.lng(b.user(q), "mId", 0)))));
        r.on("GET", "/user/medicalRequest/availableForRating", this::availableForRating);
        r.on("GET", "/user/medicalRequest/ON_DELIVERING/count", q -> {
            long uid = J.lng(b.user(q), "mId", 0);
            return J.obj("count", mine(uid).stream().filter(m -> "ON_DELIVERING".equals(J.str(m, "mStatus"))).count());
        });
        r.on("GET", "/user/medicalRequest/{reqId}/orderDetail", q -> orderDetail(own(q, "reqId")));
        r.on("GET", "/user/medicalRequest/{reqId}/markAsCompleted", this::markAsCompleted);
        r.on("DELETE", "/user/medicalRequest/{reqId}/delete", this::deleteFromHistory);
        r.on("GET", "/user/medicalRequest/{reqId}", q -> medicalResponse(own(q, "reqId")));
        r.on("POST", "/user/medicalRequest/ratePharmacy", this::ratePharmacy);
        r.on("GET", "/pharmacy/findPharmacyByPharmacistId/{pharmacistId}", this::pharmacyOfPharmacist);
        r.on("POST", "/medicalRequest/{reqId}/userAddAddress", this::userAddAddress);
        r.on("GET", "/v2/users/{userId}/medical-requests/count", this::count);
        r.on("GET", "/v2/users/{userId}/medical-requests", this::list);
        r.on("GET", "/v2/medical-requests/{reqId}/users/{userId}/transactions", this::transactions);
        r.on("POST", "/v2/medical-requests/{reqId}/users/{userId}/pay-at-confirm", this::payAtConfirm);
        r.on("POST", "/v2/medical-requests/{reqId}/users/{userId}/repay-order", this::repay);
        r.on("POST", "/v2/medical-requests/{reqId}/users/{pharUserId}/confirm", this::confirm);
        r.on("GET", "/v2/medical-requests/{reqId}/users/{userId}/rewarded-points", this::rewardedPoints);
        r.on("GET", "/prod/user-orders/{reqId}/users/{userId}", this::userOrder);
        r.on("POST", "/feedback/getPreSignedUrl", q -> b.chats.presign(q, b.user(q), "feedback", false));
        r.on("GET", "/feedback/form/{reqId}", this::feedbackForm);
        r.on("POST", "/feedback", this::sendFeedback);
        r.on("GET", "/feedback/{reqId}", this::getFeedback);
        r.on("DELETE", "/feedback/{reqId}", this::deleteFeedback);
        r.on("GET", "/pharmacy/{pharmacyId}/feedback-grid", this::feedbackGrid);
        r.on("POST", "/user/consultationRequest", this::createConsultation);
        r.on("GET", "/user/consultationRequest/historyList", this::consultationHistory);
        r.on("GET", "/user/consultationRequest/{reqId}/detail", q -> consultationView(ownConsultation(q)));
        r.on("GET", "/user/consultationRequest/{reqId}/submittedForm", q -> J.o(ownConsultation(q), "mSubmittedForm").deepCopy());
        r.on("POST", "/user/consultationRequest/{reqId}/cancel", this::cancelConsultation);
        r.on("GET", "/user/form/covid", q -> {
            b.user(q);
            return J.o(b.settings(), "covidForm").deepCopy();
        });
        r.on("GET", "/covid/html/moreInfo", q -> J.o(b.settings(), "covidMoreInfo").deepCopy());
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> mine(long uid) {
        return b.db.find("medicalRequests", m -> J.lng(m, "mUserId", 0) == uid && !J.bool(m, "mIsDeletedByUser", false));
    }

    private List<JsonObject> finished(long uid) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = mine(uid);
        for (int i = all.size() - 1; i >= 0; i--) if (!"IN_PROGRESS".equals(J.str(all.get(i), "mMainStatus"))) list.add(all.get(i));
        return list;
    }

    JsonObject request(long id) {
        JsonObject m = b.db.get("medicalRequests", id);
        if (m == null) throw new IllegalArgumentException("No medical request " + id);
        return m;
    }

    /** The request of the path variable, which must be the signed-in user's. */
    private JsonObject own(Req q, String var) {
        JsonObject user = b.user(q);
        JsonObject m = b.db.get("medicalRequests", q.varLong(var));
        if (m == null || J.lng(m, "mUserId", -1) != J.lng(user, "mId", 0)) throw LocalBackend.notFound("đơn hàng");
        return m;
    }

    private JsonObject ownById(JsonObject user, long id) {
        JsonObject m = b.db.get("medicalRequests", id);
        if (m == null || J.lng(m, "mUserId", -1) != J.lng(user, "mId", 0)) throw LocalBackend.notFound("đơn hàng");
        return m;
    }

    private JsonObject userOf(JsonObject m) {
        return b.db.get("users", J.lng(m, "mUserId", 0));
    }

    private void setStatus(JsonObject m, String status, String mainStatus) {
        m.addProperty("mStatus", status);
        if (mainStatus != null) m.addProperty("mMainStatus", mainStatus);
        JsonArray history = J.a(m, "mStatusHistory");
        history.add(J.obj("mStatus", status, "mCreated", J.now()));
        m.add("mStatusHistory", history);
        Store.touch(m);
    }

    private static void requireStatus(JsonObject m, String... statuses) {
        String s = J.str(m, "mStatus");
        for (String ok : statuses) if (ok.equals(s)) return;
        throw new IllegalStateException("Request " + J.lng(m, "mId", 0) + " is " + s + ", not " + Arrays.toString(statuses));
    }

    /** The PubNub payload for a request (PubnubData), every text set so the app reads no null. */
    private JsonObject pnData(JsonObject m) {
        return J.obj("mRequestId", J.lng(m, "mId", 0), "mStatus", J.str(m, "mStatus"),
                "mPharUserId", J.lng(m, "mPharUserId", 0), "mReason", "", "mRequestType", "MEDICAL_REQUEST",
                "mIsMissingAddres", !J.has(m, "mToLat"), "mAllowAutoRetry", false, "mAutoRetryExpiryTime", 0,
                "mChannelId", "", "mAppointmentId", 0, "mAmount", J.dbl(m, "mFinalPrice", 0),
                "mPaymentType", J.str(m, "mPaymentType", "CASH"), "mMedicReqHashId", J.str(m, "mHashId", ""),
                "mNextAction", "");
    }

    private void notify(JsonObject m, String code, JsonObject data) {
        JsonObject user = userOf(m);
        if (user != null) b.sendToUser(user, J.str(m, "mPubnubChannel"), b.message(code, data));
    }

    private String text(String key, String def) {
        JsonObject texts = J.o(b.settings(), "texts");
        return texts == null ? def : J.str(texts, key, def);
    }

    // ---------------------------------------------------------------- creating a request

    private JsonElement create(Req q, JsonObject user) {
        JsonObject body = q.body();
        if (!J.has(body, "lat") || !J.has(body, "lng")) throw LocalBackend.bad("MISSING_ADDRESS", "Vui lòng chọn địa chỉ giao hàng");
        double lat = J.dbl(body, "lat", 0);
        double lng = J.dbl(body, "lng", 0);
        List<Long> selected = new ArrayList<>();
        for (JsonElement e : J.a(body, "selectedPharmacyList")) {
            try {
                selected.add(e.isJsonObject() ? J.lng(e.getAsJsonObject(), "mId", 0) : e.getAsLong());
            } catch (RuntimeException ignored) {
                // not an id
            }
        }
        boolean withCart = J.bool(body, "isShoppingCartIncluded", false);
        JsonArray cartItems = new JsonArray();
        if (withCart) {
            JsonArray items = b.shop.cartSnapshot(user);
            for (JsonObject it : J.objects(items)) {
                if (J.str(it, "sk", "").startsWith("INVENTORY_ITEM")) {
                    cartItems.add(it);
                    long ph = J.lng(it, "mPharmacyId", 0);
                    if (ph > 0 && !selected.contains(ph)) selected.add(ph);
                }
            }
            if (cartItems.size() == 0) throw LocalBackend.bad("ECOMMERCE_OUT_OF_SYNC", "Giỏ hàng trống");
        }
        List<Long> candidates = new ArrayList<>();
        if (!selected.isEmpty()) {
            for (long id : selected) {
                JsonObject p = b.shop.pharmacy(id);
                if (p == null) continue;
                if ("CLOSED".equals(J.str(p, "mOpenStatus")) && selected.size() == 1) {
                    throw new Reply.Fail(Reply.error(400, "PHARMACY_IS_CLOSED", J.str(p, "mName") + " đang đóng cửa"));
                }
                candidates.add(id);
            }
        } else {
            double radius = J.dbl(b.settings(), "searchRadiusKm", 10);
            for (JsonObject p : b.db.all("pharmacies")) {
                if (!"ACTIVE".equals(J.str(p, "mStatus")) || "CLOSED".equals(J.str(p, "mOpenStatus"))) continue;
                if (J.km(lat, lng, J.dbl(p, "mLatitude", 0), J.dbl(p, "mLongitude", 0)) <= radius) candidates.add(J.lng(p, "mId", 0));
            }
        }
        long id = b.db.nextId("medicalRequests");
        String address = J.str(body, "mAddressText", "");
        JsonObject m = J.obj("mId", id, "mUserId", J.lng(user, "mId", 0), "mPubnubChannel", "MEDICAL_REQUEST_" + id,
                "mHashId", "MR" + Long.toString(100000 + id * 7919, 36).toUpperCase(),
                "mType", J.str(body, "mType", "CREATED_BY_PHARMACIST"), "mFlow", J.str(body, "mFlow", "ON_DEMAND"),
                "mRequestOrigin", "MAIN_APP", "mCurrency", Pricing.currency(),
                "mGeoPoint", J.obj("lat", lat, "lng", lng, "mAddressText", address),
                "mAddressText", address, "mToAddressDetail", address, "mToLat", lat, "mToLng", lng,
                "mCurrentUserLat", J.dbl(body, "mCurrentUserLat", lat), "mCurrentUserLng", J.dbl(body, "mCurrentUserLng", lng),
                "mAddressAdministraiveAreaLevel", J.o(body, "mAddressAdministraiveAreaLevel"),
                "mCandidatePharmacyIds", J.arr(candidates), "mIncludedCart", withCart, "mCartItems", cartItems,
                "mPaymentType", "CASH", "mIsRated", false);
        JsonArray images = new JsonArray();
        for (JsonElement e : J.a(body, "images")) {
            String link = e.isJsonPrimitive() ? e.getAsString() : J.str(e.getAsJsonObject(), "url", J.str(e.getAsJsonObject(), "mImageLink"));
            if (link == null) continue;
            images.add(J.obj("mId", b.db.nextId("images"), "mMedicalRequestId", id, "mImageLink", link,
                    "mCreated", J.now(), "mModified", J.now()));
        }
        m.add("mImages", images);
        b.db.add("medicalRequests", m);
        setStatus(m, "FINDING_PHARMACY", "IN_PROGRESS");
        JsonObject data = pnData(m);
        data.addProperty("mMessage", String.format(text("requestSent", "Đã gửi yêu cầu đến %d nhà thuốc gần bạn"), candidates.size()));
        notify(m, "MEDICAL_REQUEST_HAS_BEEN_SENT", data);
        return medicalResponse(m);
    }

    JsonObject medicalResponse(JsonObject m) {
        JsonObject v = J.pick(m, "mId", "mUserId", "mPubnubChannel", "mStatus", "mCreated", "mPaymentInfo");
        v.addProperty("delayTimeToSend", J.dbl(b.settings(), "delayTimeToSendSeconds", 3));
        return v;
    }

    long latestRequestId(long userId) {
        List<JsonObject> all = mine(userId);
        return all.isEmpty() ? -1 : J.lng(all.get(all.size() - 1), "mId", -1);
    }

    // ---------------------------------------------------------------- views

    /** One order as the lists read it (HistoryData, ComingOrderInfo, MedicalCurrentRequest). */
    JsonObject orderInfo(JsonObject m) {
        JsonObject v = J.pick(m, "mId", "mUserId", "mPubnubChannel", "mCreated", "mModified", "mStatus", "mMainStatus",
                "mType", "mGeoPoint", "mHashId", "mPharName", "mPharRateValue", "mFromAddressDetail", "mToAddressDetail",
                "mPharUserId", "mPharId", "mPharTelNumber", "mPharmacistPubnubChannel", "mPharmacistDisplayName",
                "mCurrency", "mPrescriptionContent", "mUserExtraStatus", "mUserRatingPharmacyValue", "mIsRated",
                "mImages", "mFlow", "mIncludedCart", "mRequestOrigin", "mAddressText", "mPaymentType", "mPaymentStatus");
        v.addProperty("mAddressId", J.str(m, "mAddressBookId", ""));
        v.addProperty("mPrescriptionPrice", (long) J.dbl(m, "mPrescriptionPrice", 0));
        v.addProperty("mNumberOfDay", J.lng(m, "mNumberOfDay", 0));
        v.addProperty("mShipPrice", (long) J.dbl(m, "mShipPrice", 0));
        v.addProperty("mFinalPrice", (long) J.dbl(m, "mFinalPrice", 0));
        v.addProperty("mShipAndOtherFees", (long) J.dbl(m, "mShipPrice", 0));
        v.addProperty("mViewRateAvailableCount", "DELIVERED".equals(J.str(m, "mStatus")) && !J.bool(m, "mIsRated", false) ? 1 : 0);
        if (!J.has(v, "mPharUserId")) v.addProperty("mPharUserId", 0);
        if (!J.has(v, "mUserRatingPharmacyValue")) v.addProperty("mUserRatingPharmacyValue", 0);
        return v;
    }

    private JsonArray listView(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject m : list) a.add(orderInfo(m));
        return a;
    }

    private JsonElement current(Req q) {
        JsonObject user = b.user(q);
        long uid = J.lng(user, "mId", 0);
        JsonObject medical = null;
        List<JsonObject> all = mine(uid);
        for (int i = all.size() - 1; i >= 0 && medical == null; i--) {
            JsonObject m = all.get(i);
            if ("ON_DEMAND".equals(J.str(m, "mFlow")) && CURRENT.contains(J.str(m, "mStatus"))) medical = m;
        }
        JsonObject consultation = null;
        List<JsonObject> cs = b.db.find("consultations", c -> J.lng(c, "mUserId", 0) == uid);
        for (int i = cs.size() - 1; i >= 0 && consultation == null; i--) {
            if ("IN_PROGRESS".equals(J.str(cs.get(i), "mMainStatus"))) consultation = cs.get(i);
        }
        JsonObject out = new JsonObject();
        if (medical != null) {
            JsonObject v = J.pick(medical, "mId", "mUserId", "mPubnubChannel", "mCreated", "mModified", "mStatus", "mType",
                    "mGeoPoint", "mAddressText");
            v.addProperty("mPharUserId", J.lng(medical, "mPharUserId", 0));
            out.add("medicalRequest", v);
        }
        if (consultation != null) out.add("consultationRequest", consultationView(consultation));
        return out;
    }

    /** The quote and prices of a request (PrescriptionInfo). */
    private JsonObject prescriptionInfo(JsonObject m, JsonObject p) {
        JsonObject pharmacy = b.shop.pharmacy(J.lng(m, "mPharId", 0));
        long pharmacyId = J.lng(m, "mPharId", 0);
        JsonObject prescription = J.obj("mId", J.lng(m, "mPrescriptionId", J.lng(m, "mId", 0)), "mReqId", J.lng(m, "mId", 0),
                "mContent", J.str(m, "mPrescriptionContent", ""), "mPrescriptionPrice", (long) J.dbl(m, "mPrescriptionPrice", 0),
                "mCurrency", Pricing.currency(), "mNumberOfDays", J.lng(m, "mNumberOfDay", 0),
                "mCreated", J.str(m, "mQuotedAt", J.str(m, "mCreated")), "mModified", J.str(m, "mModified"),
                "mTitle", J.str(m, "mPrescriptionTitle", ""));
        JsonObject spend = J.obj("mAmountOnPrescriptionFee", J.dbl(p, "onPrescriptionFee", 0),
                "mAmountOnShipFee", J.dbl(p, "onShipFee", 0), "mAmountOnTotal", J.dbl(p, "onTotal", 0),
                "mRequestSummaryId", J.lng(m, "mId", 0));
        JsonObject summary = J.obj("mReqId", J.lng(m, "mId", 0), "mUserId", J.lng(m, "mUserId", 0),
                "mPharUserId", J.lng(m, "mPharUserId", 0), "mShipPrice", (long) J.dbl(p, "shipPrice", 0),
                "mFinalPrice", (long) J.dbl(p, "finalPrice", 0), "mHashId", J.str(m, "mHashId"),
                "mDiscountAmount", (long) J.dbl(p, "discountAmount", 0), "mFromAddrId", J.lng(m, "mPharId", 0),
                "mToAddrId", J.lng(m, "mAddressBookId", 0), "mCreated", J.str(m, "mCreated"), "mModified", J.str(m, "mModified"),
                "mShipAndOtherFees", (long) J.dbl(p, "shipPrice", 0), "mExpectDeliveryTime", J.str(m, "mExpectDeliveryTime", ""),
                "mExpectDeliveryTimeType", J.str(m, "mExpectDeliveryTimeType", "AS_SOON_AS_POSSIBLE"),
                "mTitle", J.str(m, "mPrescriptionTitle", ""), "mFromAddress", J.str(m, "mFromAddressDetail", ""),
                "mToAddress", J.str(m, "mToAddressDetail", ""), "mUserNote", J.str(m, "mUserNote", ""),
                "mPickupFee", 0, "mCommissionFee", 0, "mPharmacyId", pharmacyId,
                "mPharmacyName", J.str(m, "mPharName", ""), "mPharmacistTel", J.str(m, "mPharTelNumber", ""),
                "mPharmacyRateValue", J.dbl(pharmacy, "mRateValue", 0), "mPharmacistPubnubChannel", J.str(m, "mPharmacistPubnubChannel", ""),
                "mPharmacistDisplayName", J.str(m, "mPharmacistDisplayName", ""), "mCurrency", Pricing.currency(),
                "mPaymentType", J.str(m, "mPaymentType", "CASH"), "mToLat", J.dbl(m, "mToLat", 0), "mToLng", J.dbl(m, "mToLng", 0));
        JsonObject updated = summary.deepCopy();
        updated.addProperty("mShipType", "STANDARD");
        updated.addProperty("mServiceFee", 0);
        updated.addProperty("mSystemPaymentFlow", "PAY_AT_CONFIRM");
        updated.addProperty("mIsFinalShipPrice", true);
        updated.addProperty("mContent", J.str(m, "mPrescriptionContent", ""));
        updated.addProperty("mPrescriptionPrice", J.dbl(m, "mPrescriptionPrice", 0));
        updated.addProperty("mNumberOfDays", J.dbl(m, "mNumberOfDay", 0));
        updated.addProperty("mToLat", String.valueOf(J.dbl(m, "mToLat", 0)));
        updated.addProperty("mToLng", String.valueOf(J.dbl(m, "mToLng", 0)));
        updated.add("mMedicalRequestDiscountSpend", spend);
        JsonObject out = J.obj("prescription", prescription, "requestSummary", summary, "updatedRequestSummary", updated,
                "beforeDiscountFinalPrice", J.dbl(p, "cartPrice", 0) + J.dbl(p, "shipPrice", 0),
                "mImages", J.a(m, "mImages").deepCopy(), "paymentSummary", paymentSummary(m),
                "residuaryAmount", J.dbl(p, "beforePoints", 0), "rewardedPoint", Pricing.rewarded(p));
        JsonArray details = new JsonArray();
        for (JsonObject d : J.objects(J.a(p, "discountDetail"))) {
            details.add(J.obj("mMessage", J.str(d, "mMessage"), "mAmount", J.dbl(d, "mAmount", 0), "mStatus", J.str(d, "mStatus")));
        }
        out.add("discountDetail", details);
        JsonObject discount = J.o(p, "discount");
        if (discount != null) out.add("discountData", pricing.discountView(discount, J.lng(m, "mUserId", 0), pharmacyId, J.dbl(p, "cartPrice", 0)));
        return out;
    }

    private JsonObject paymentSummary(JsonObject m) {
        // Cash is paid on delivery: until then there is no payment to show (the app reads any
        // status it doesn't know, IN_PROGRESS too, as a failed payment).
        String status = J.str(m, "mPaymentStatus", "IN_PROGRESS");
        if ("IN_PROGRESS".equals(status) && "CASH".equals(J.str(m, "mPaymentType", "CASH"))) status = "";
        return J.obj("mReqId", J.lng(m, "mId", 0), "mPaymentType", J.str(m, "mPaymentType", "CASH"),
                "mFinalPrice", J.dbl(m, "mFinalPrice", 0), "mPaidAmount", J.dbl(m, "mPaidAmount", 0),
                "mPaymentStatus", status, "mCancelTime", J.str(m, "mCancelTime"));
    }

    /** Prices of the quote for the request's address, code and points; stored on the request. */
    private JsonObject priceOf(JsonObject m, String code, boolean usePoints) {
        JsonObject user = userOf(m);
        JsonObject pharmacy = b.shop.pharmacy(J.lng(m, "mPharId", 0));
        double ship = pricing.shipFee(pharmacy, J.dbl(m, "mToLat", 0), J.dbl(m, "mToLng", 0));
        JsonObject p = pricing.price(user, J.lng(m, "mPharId", 0), J.dbl(m, "mPrescriptionPrice", 0), ship, code, usePoints);
        m.add("mPrice", p);
        m.addProperty("mShipPrice", ship);
        m.addProperty("mFinalPrice", J.dbl(p, "finalPrice", 0));
        m.addProperty("mDiscountAmount", J.dbl(p, "discountAmount", 0));
        if (code != null && !code.isEmpty()) m.addProperty("mDiscountCode", code);
        else m.remove("mDiscountCode");
        m.addProperty("mUsePoints", usePoints);
        return p;
    }

    private JsonElement prescription(Req q) {
        JsonObject user = b.user(q);
        JsonObject m = ownById(user, J.lng(q.body(), "mReqId", -1));
        if (!J.has(m, "mPrescriptionPrice")) throw LocalBackend.bad("PRESCRIPTION_NOT_READY", "Nhà thuốc chưa gửi đơn thuốc");
        JsonObject p = J.o(m, "mPrice");
        if (p == null) p = priceOf(m, J.str(m, "mDiscountCode"), J.bool(m, "mUsePoints", false));
        return prescriptionInfo(m, p);
    }

    private JsonElement finalPrice(Req q) {
        JsonObject user = b.user(q);
        JsonObject body = q.body();
        JsonObject m = ownById(user, J.lng(body, "mReqId", -1));
        if (!J.has(m, "mPrescriptionPrice")) throw LocalBackend.bad("PRESCRIPTION_NOT_READY", "Nhà thuốc chưa gửi đơn thuốc");
        JsonObject address = J.o(body, "updateAddress");
        if (address != null && J.has(address, "lat") && J.has(address, "lng")) moveTo(m, address);
        JsonObject p = priceOf(m, J.str(body, "mDiscountCode"), J.bool(body, "mIsUsePoints", false));
        return prescriptionInfo(m, p);
    }

    private void moveTo(JsonObject m, JsonObject address) {
        double lat = J.dbl(address, "lat", 0);
        double lng = J.dbl(address, "lng", 0);
        String text = J.str(address, "mAddressText", J.str(address, "mAddress", J.str(m, "mAddressText")));
        m.addProperty("mToLat", lat);
        m.addProperty("mToLng", lng);
        m.addProperty("mAddressText", text);
        m.addProperty("mToAddressDetail", text);
        m.add("mGeoPoint", J.obj("lat", lat, "lng", lng, "mAddressText", text));
        if (J.has(address, "mAddressBookId")) m.addProperty("mAddressBookId", J.lng(address, "mAddressBookId", 0));
        if (J.o(address, "mAddressAdministraiveAreaLevel") != null) {
            m.add("mAddressAdministraiveAreaLevel", J.o(address, "mAddressAdministraiveAreaLevel").deepCopy());
        }
        Store.touch(m);
    }

    private JsonElement userAddAddress(Req q) {
        JsonObject m = own(q, "reqId");
        JsonObject body = q.body();
        if (!J.has(body, "lat") || !J.has(body, "lng")) throw LocalBackend.bad("INVALID_ADDRESS", "Địa chỉ không hợp lệ");
        moveTo(m, body);
        if (J.has(m, "mPrescriptionPrice")) priceOf(m, J.str(m, "mDiscountCode"), J.bool(m, "mUsePoints", false));
        return LocalBackend.okMessage();
    }

    private JsonElement orderDetail(JsonObject m) {
        JsonObject out = J.obj("mOrderDetail", orderInfo(m), "mImages", J.a(m, "mImages").deepCopy(),
                "mPaymentSummary", paymentSummary(m),
                "mLocalization", J.obj("mKey", J.str(m, "mStatus"), "mVn", statusText(J.str(m, "mStatus"))));
        if (J.has(m, "mPrescriptionPrice")) {
            JsonObject p = J.o(m, "mPrice");
            if (p == null) p = priceOf(m, J.str(m, "mDiscountCode"), J.bool(m, "mUsePoints", false));
            JsonObject summary = J.obj("mReqId", J.lng(m, "mId", 0), "mPharUserId", J.lng(m, "mPharUserId", 0),
                    "mShipPrice", (long) J.dbl(p, "shipPrice", 0), "mFinalPrice", (long) J.dbl(p, "finalPrice", 0),
                    "mFromAddrId", J.lng(m, "mPharId", 0), "mToAddrId", J.lng(m, "mAddressBookId", 0),
                    "mCreated", J.str(m, "mCreated"), "mModified", J.str(m, "mModified"),
                    "mExpectDeliveryTime", J.str(m, "mExpectDeliveryTime", ""),
                    "mExpectDeliveryTimeType", J.str(m, "mExpectDeliveryTimeType", "AS_SOON_AS_POSSIBLE"),
                    "mUserNote", J.str(m, "mUserNote", ""), "mDiscountAmount", J.dbl(p, "discountAmount", 0),
                    "mTitle", J.str(m, "mPrescriptionTitle", ""), "mNumberOfDays", J.lng(m, "mNumberOfDay", 0),
                    "mPharmacyId", J.lng(m, "mPharId", 0), "mPharmacyName", J.str(m, "mPharName", ""),
                    "mPharRateValue", J.dbl(m, "mPharRateValue", 0), "mUsedPoints", J.dbl(p, "appliedPoints", 0),
                    "mMedicalRequestDiscountSpend", J.obj("mAmountOnPrescriptionFee", J.dbl(p, "onPrescriptionFee", 0),
                            "mAmountOnShipFee", J.dbl(p, "onShipFee", 0), "mAmountOnTotal", J.dbl(p, "onTotal", 0),
                            "mRequestSummaryId", J.lng(m, "mId", 0)));
            out.add("mRequestSummary", summary);
        }
        if (J.o(m, "mCancelReason") != null) out.add("mCancelReason", J.o(m, "mCancelReason").deepCopy());
        if (J.o(m, "mShipper") != null) out.add("mShipper", J.o(m, "mShipper").deepCopy());
        if (J.o(m, "mShipRequest") != null) out.add("shipRequest", J.o(m, "mShipRequest").deepCopy());
        return out;
    }

    private String statusText(String status) {
        for (JsonObject l : J.objects(b.localizations())) if (J.str(l, "mKey", "").equalsIgnoreCase(status)) return J.str(l, "mVn");
        return status;
    }

    private JsonElement waitingShipList(Req q) {
        long uid = J.lng(b.user(q), "mId", 0);
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = mine(uid);
        for (int i = all.size() - 1; i >= 0; i--) if (AGREED.contains(J.str(all.get(i), "mStatus"))) list.add(all.get(i));
        int offset = (int) q.qLong("offset", 0);
        int limit = (int) q.qLong("limit", list.size());
        List<JsonObject> page = new ArrayList<>();
        for (int i = offset; i < list.size() && page.size() < limit; i++) page.add(list.get(i));
        return J.obj("data", listView(page), "totalRows", list.size(), "offset", offset, "limit", limit);
    }

    private JsonElement count(Req q) {
        long uid = J.lng(b.self(q, "userId"), "mId", 0);
        JsonObject where = q.qJson("where");
        long n = 0;
        for (JsonObject m : mine(uid)) if (Filters.matches(m, where)) n++;
        return J.obj("count", n);
    }

    private JsonElement list(Req q) {
        long uid = J.lng(b.self(q, "userId"), "mId", 0);
        JsonObject filter = q.qJson("filter");
        if (filter == null) filter = J.obj("order", "mId DESC");
        return listView(Filters.apply(mine(uid), filter));
    }

    private JsonElement availableForRating(Req q) {
        long uid = J.lng(b.user(q), "mId", 0);
        List<JsonObject> all = mine(uid);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i);
            if ("DELIVERED".equals(J.str(m, "mStatus")) && !J.bool(m, "mIsRated", false)) return orderInfo(m);
        }
        return new JsonObject();
    }

    private JsonElement markAsCompleted(Req q) {
        JsonObject m = own(q, "reqId");
        if (!"ON_DELIVERING".equals(J.str(m, "mStatus")) && !"DELIVERED".equals(J.str(m, "mStatus"))) {
            throw LocalBackend.bad("INVALID_STATUS", "Đơn hàng chưa được giao");
        }
        if (!"DELIVERED".equals(J.str(m, "mStatus"))) completeDelivery(m);
        return LocalBackend.okMessage();
    }

    private JsonElement deleteFromHistory(Req q) {
        JsonObject m = own(q, "reqId");
        if ("IN_PROGRESS".equals(J.str(m, "mMainStatus"))) throw LocalBackend.bad("ORDER_IN_PROGRESS", "Không thể xoá đơn hàng đang xử lý");
        m.addProperty("mIsDeletedByUser", true);
        Store.touch(m);
        return LocalBackend.okMessage();
    }

    // ---------------------------------------------------------------- the user's answers

    private JsonElement reasons(Req q) {
        String type = q.q("mType");
        JsonArray out = new JsonArray();
        for (JsonObject r : b.db.all("cancelReasons")) {
            if (type == null || type.isEmpty() || type.equals(J.str(r, "mType"))) out.add(r.deepCopy());
        }
        return out;
    }

    private JsonObject reasonOf(long id, String text) {
        JsonObject r = id > 0 ? b.db.get("cancelReasons", id) : null;
        JsonObject v = r == null ? J.obj("mId", id, "mType", "USER_OTHER_CANCEL_REASON", "mCreated", J.now(), "mModified", J.now()) : r.deepCopy();
        if (text != null && !text.trim().isEmpty()) v.addProperty("mReason", text.trim());
        if (!J.has(v, "mReason")) v.addProperty("mReason", "");
        return v;
    }

    private JsonElement cancel(Req q) {
        JsonObject user = b.user(q);
        JsonObject body = q.body();
        JsonObject m = ownById(user, J.lng(body, "mReqId", -1));
        String status = J.str(m, "mStatus");
        if (!"IN_PROGRESS".equals(J.str(m, "mMainStatus")) || "ON_DELIVERING".equals(status)) {
            throw LocalBackend.bad("CAN_NOT_CANCEL", "Đơn hàng không thể huỷ ở trạng thái này");
        }
        boolean hadPharmacy = J.lng(m, "mPharId", 0) > 0;
        m.add("mCancelReason", reasonOf(J.lng(body, "mReasonId", 0), J.str(body, "mReasonText")));
        m.addProperty("mCancelTime", J.now());
        refundIfPaid(m);
        setStatus(m, "FAIL_USER_CANCEL", "FAIL");
        return J.obj("message", "ok", "mAllowRetry", hadPharmacy && !"FINDING_PHARMACY".equals(status));
    }

    private void refundIfPaid(JsonObject m) {
        if ("SUCCESS_PAYMENT".equals(J.str(m, "mPaymentStatus"))) {
            m.addProperty("mPaymentStatus", "PENDING_REFUND");
            b.db.add("transactions", J.obj("mReqId", J.lng(m, "mId", 0), "mTransId", b.db.nextId("transId"),
                    "mAmount", J.dbl(m, "mPaidAmount", 0), "mTransType", "REFUND", "mMainStatus", "IN_PROGRESS",
                    "mPaymentType", J.str(m, "mPaymentType")));
        }
    }

    /** userResToPrescription: accept (with address, note, code) or decline with a reason. */
    private JsonElement respondToPrescription(Req q) {
        JsonObject user = b.user(q);
        JsonObject m = ownById(user, q.varLong("reqId"));
        JsonObject body = q.body();
        requireQuote(m, q.varLong("pharUserId"));
        if (J.bool(body, "mAccept", false)) {
            if (J.has(body, "lat") && J.has(body, "lng")) moveTo(m, body);
            if (J.has(body, "mUserNote")) m.addProperty("mUserNote", J.str(body, "mUserNote"));
            if (J.has(body, "mExpectDeliveryTimeType")) m.addProperty("mExpectDeliveryTimeType", J.str(body, "mExpectDeliveryTimeType"));
            agree(m, J.str(body, "mDiscountCode"), J.bool(m, "mUsePoints", false), "CASH");
            return J.obj("message", "ok", "mAllowRetry", false);
        }
        m.add("mCancelReason", reasonOf(J.lng(body, "mReasonId", 0), J.str(body, "mReasonText")));
        m.addProperty("mCancelTime", J.now());
        setStatus(m, "FAIL_USER_NOT_AGREE_PRESCRIPTION", "FAIL");
        return J.obj("message", "ok", "mAllowRetry", true);
    }

    /** The request waits for the user's answer: a quote, or an online payment not yet made. */
    private void requireQuote(JsonObject m, long pharUserId) {
        String status = J.str(m, "mStatus");
        if (!"PREPARED_PRESCRIPTION".equals(status) && !"RE_PREPARED_PRESCRIPTION".equals(status)
                && !"IN_PAYMENT_PROGRESS".equals(status) && !"ONLINE_PAYMENT_FAIL".equals(status)) {
            throw LocalBackend.bad("INVALID_STATUS", "Đơn thuốc không còn chờ bạn xác nhận");
        }
        if (pharUserId > 0 && pharUserId != J.lng(m, "mPharUserId", -1) && pharUserId != J.lng(m, "mPharId", -1)) {
            throw LocalBackend.bad("INVALID_PHARMACIST", "Đơn thuốc không thuộc nhà thuốc này");
        }
    }

    /**
     * The user agrees to the quote (or confirms a cart order): prices are fixed, the code and
     * points are spent, and the order goes on to the pharmacy.
     */
    private void agree(JsonObject m, String code, boolean usePoints, String paymentType) {
        JsonObject user = userOf(m);
        JsonObject p = priceOf(m, code, usePoints);
        m.addProperty("mPaymentType", paymentType);
        if ("CASH".equals(paymentType)) m.addProperty("mPaymentStatus", "IN_PROGRESS");
        settle(m, user, p);
        if ("ECOMMERCE".equals(J.str(m, "mFlow"))) {
            setStatus(m, "SENT_TO_PHARMACY", "IN_PROGRESS");
            return;
        }
        setStatus(m, "USER_AGREED_PRESCRIPTION", "IN_PROGRESS");
        notify(m, "USER_AGREED_PRESCRIPTION", pnData(m));
    }

    /** Spends the code and points of a price on the user. */
    private void settle(JsonObject m, JsonObject user, JsonObject p) {
        if (J.bool(m, "mSettled", false)) return;
        pricing.useCode(J.lng(user, "mId", 0), J.o(p, "discount"));
        pricing.spendPoints(user, J.dbl(p, "appliedPoints", 0), "ORDER_" + J.lng(m, "mId", 0));
        m.addProperty("mSettled", true);
    }

    private JsonElement confirm(Req q) {
        JsonObject user = b.user(q);
        JsonObject m = ownById(user, q.varLong("reqId"));
        requireQuote(m, q.varLong("pharUserId"));
        JsonObject body = q.body();
        applyConfirmBody(m, body);
        String type = J.str(body, "mPaymentType", "CASH");
        if (!"CASH".equals(type)) throw LocalBackend.bad("INVALID_PAYMENT_TYPE", "Vui lòng thanh toán trực tuyến qua cổng thanh toán");
        agree(m, J.str(body, "mDiscountCode"), J.bool(body, "mIsUsePoints", false), "CASH");
        return J.obj("message", "ok", "mAllowRetry", false);
    }

    private void applyConfirmBody(JsonObject m, JsonObject body) {
        JsonObject address = J.o(body, "mUserAddress");
        if (address != null && J.has(address, "mLat") && J.has(address, "mLng")) {
            moveTo(m, J.obj("lat", J.dbl(address, "mLat", 0), "lng", J.dbl(address, "mLng", 0),
                    "mAddressText", J.str(address, "mAddressText"), "mAddressAdministraiveAreaLevel", J.o(address, "mAddressAdministraiveAreaLevel")));
        }
        if (J.has(body, "mUserNote")) m.addProperty("mUserNote", J.str(body, "mUserNote"));
        if (J.has(body, "mExpectDeliveryTimeType")) m.addProperty("mExpectDeliveryTimeType", J.str(body, "mExpectDeliveryTimeType"));
    }

    /** Online payment when confirming: the order waits for the gateway's answer. */
    private JsonElement payAtConfirm(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject m = ownById(user, q.varLong("reqId"));
        JsonObject body = q.body();
        String type = J.str(body, "mPaymentType", "CASH");
        if ("CASH".equals(type)) {
            requireQuote(m, 0);
            applyConfirmBody(m, body);
            agree(m, J.str(body, "mDiscountCode"), J.bool(body, "mIsUsePoints", false), "CASH");
            return J.obj("message", "ok", "mPaymentType", "CASH");
        }
        requireQuote(m, 0);
        applyConfirmBody(m, body);
        JsonObject p = priceOf(m, J.str(body, "mDiscountCode"), J.bool(body, "mIsUsePoints", false));
        return startPayment(m, type, J.dbl(p, "finalPrice", 0));
    }

    private JsonElement repay(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject m = ownById(user, q.varLong("reqId"));
        String type = J.str(q.body(), "mPaymentType", J.str(m, "mPaymentType", "MOMO"));
        String status = J.str(m, "mStatus", "");
        if (!"ONLINE_PAYMENT_FAIL".equals(status) && !"IN_PAYMENT_PROGRESS".equals(status)) {
            throw LocalBackend.bad("INVALID_STATUS", "Đơn hàng không chờ thanh toán");
        }
        if ("CASH".equals(type)) {
            agree(m, J.str(m, "mDiscountCode"), J.bool(m, "mUsePoints", false), "CASH");
            return J.obj("message", "ok", "mPaymentType", "CASH");
        }
        return startPayment(m, type, J.dbl(m, "mFinalPrice", 0));
    }

    private JsonObject startPayment(JsonObject m, String type, double amount) {
        if (!"MOMO".equals(type) && !"VNPAY".equals(type)) throw LocalBackend.bad("INVALID_PAYMENT_TYPE", "Phương thức thanh toán không hợp lệ");
        long tx = b.db.nextId("transId");
        String orderId = J.str(m, "mHashId") + "-" + tx;
        String base = J.str(b.settings(), "paymentPageUrl", "https://payment.example/pay");
        JsonObject info = J.obj("partnerCode", type, "orderId", orderId, "requestId", String.valueOf(tx), "amount", amount,
                "responseTime", System.currentTimeMillis(), "message", "Thành công", "resultCode", 0,
                "payUrl", base + "?method=" + type + "&orderId=" + orderId + "&amount=" + (long) amount,
                "deeplink", type.toLowerCase() + "://pay?orderId=" + orderId, "qrCodeUrl", "", "applink", "", "deeplinkMiniApp", "",
                "method", type);
        m.addProperty("mPaymentType", type);
        m.addProperty("mPaymentStatus", "IN_PAYMENT_PROGRESS");
        m.add("mPaymentInfo", info);
        setStatus(m, "IN_PAYMENT_PROGRESS", "IN_PROGRESS");
        b.db.add("transactions", J.obj("mReqId", J.lng(m, "mId", 0), "mTransId", tx, "mAmount", amount, "mTransType", "PAY",
                "mMainStatus", "IN_PAYMENT_PROGRESS", "mPaymentType", type));
        Store.touch(m);
        // No message: the app reads a message as "nothing left to pay" and opens no payment page.
        return J.obj("mPaymentInfo", info.deepCopy(), "mPaymentType", type);
    }

    private JsonElement transactions(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject m = ownById(user, q.varLong("reqId"));
        JsonArray out = new JsonArray();
        for (JsonObject t : b.db.find("transactions", t -> J.lng(t, "mReqId", -1) == J.lng(m, "mId", 0))) {
            out.add(J.pick(t, "mTransId", "mAmount", "mTransType", "mMainStatus", "mPaymentType", "mCreated", "mModified"));
        }
        return out;
    }

    private JsonElement rewardedPoints(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject m = ownById(user, q.varLong("reqId"));
        double earned = J.dbl(m, "mPointsEarned", 0);
        JsonObject p = J.o(m, "mPrice");
        if (earned == 0 && p != null) earned = J.dbl(p, "willReceive", 0);
        return J.obj("count", (long) earned, "mRewardedPoints", (long) earned);
    }

    /** The order's items as the user-order service keeps them (OrderDataResponse). */
    private JsonElement userOrder(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject m = ownById(user, q.varLong("reqId"));
        String pk = "ORDER_" + J.lng(m, "mId", 0);
        JsonArray items = new JsonArray();
        JsonObject p = J.o(m, "mPrice");
        JsonObject pharmacy = b.shop.pharmacy(J.lng(m, "mPharId", 0));
        JsonObject head = J.obj("pk", pk, "sk", "USER_CART_" + pk, "mUserId", J.lng(m, "mUserId", 0),
                "mCurrency", Pricing.currency(), "mCurrencySymbol", "đ", "mUserNote", J.str(m, "mUserNote", ""),
                "mTotalCartItem", 0, "mTotalCartPrice", 0.0);
        if (pharmacy != null) head.add("mPharmacy", b.shop.pharmacyView(pharmacy, 0, 0));
        items.add(head);
        double total = 0;
        int count = 0;
        for (JsonObject it : J.objects(J.a(m, "mCartItems"))) {
            JsonObject copy = it.deepCopy();
            copy.addProperty("pk", pk);
            items.add(copy);
            total += J.dbl(it, "mTotalPrice", 0);
            count++;
        }
        for (JsonObject line : J.objects(J.a(m, "mPrescriptionItems"))) {
            items.add(J.obj("pk", pk, "sk", "CUSTOM_ITEM", "mTitle", J.str(line, "name"), "mSelectedAmount", J.lng(line, "quantity", 1),
                    "mTotalPrice", J.dbl(line, "amount", 0), "mNumberOfDays", J.lng(m, "mNumberOfDay", 0),
                    "mNote", J.str(line, "name") + " x " + J.lng(line, "quantity", 1),
                    "mCurrency", Pricing.currency(), "mCurrencySymbol", "đ"));
            total += J.dbl(line, "amount", 0);
            count++;
        }
        head.addProperty("mTotalCartPrice", total);
        head.addProperty("mTotalCartItem", count);
        if (p != null) {
            items.add(J.obj("pk", pk, "sk", "PRICES_" + pk, "mCartPrice", J.dbl(p, "cartPrice", 0), "mShipPrice", J.dbl(p, "shipPrice", 0),
                    "mDiscountAmount", J.dbl(p, "discountAmount", 0), "mDiscountSpendOn", Pricing.spendOn(p),
                    "mDiscountDetail", p.get("discountDetail").deepCopy(), "mRewardedPoint", Pricing.rewarded(p),
                    "mFinalPrice", J.dbl(p, "finalPrice", 0), "mServiceFee", 0, "mShipType", "STANDARD",
                    "mCurrency", Pricing.currency(), "mCurrencySymbol", "đ"));
            JsonObject d = J.o(p, "discount");
            if (d != null) items.add(J.obj("pk", pk, "sk", "DISCOUNT_" + J.str(d, "mCode"), "mCode", J.str(d, "mCode"),
                    "mTitle", J.str(d, "mTitle"), "mDiscountAmount", J.dbl(p, "fromCode", 0)));
        }
        items.add(J.obj("pk", pk, "sk", "MEDICAL_REQUEST_" + J.lng(m, "mId", 0), "mId", J.lng(m, "mId", 0),
                "mDiscountSpendOn", p == null ? J.obj() : Pricing.spendOn(p), "mFinalPrice", J.dbl(m, "mFinalPrice", 0)));
        return J.obj("data", J.obj("Items", items, "Count", items.size(), "ScannedCount", items.size()));
    }

    // ---------------------------------------------------------------- pharmacies of a request

    private JsonElement pharmacyOfPharmacist(Req q) {
        long pharmacistId = q.varLong("pharmacistId");
        JsonObject pharmacy = null;
        for (JsonObject p : b.db.all("pharmacies")) {
            if (J.lng(J.o(p, "pharmacist"), "mId", -1) == pharmacistId) pharmacy = p;
        }
        if (pharmacy == null) throw LocalBackend.notFound("nhà thuốc");
        JsonObject m = q.q("mReqId") == null ? null : b.db.get("medicalRequests", q.qLong("mReqId", -1));
        double lat = m == null ? 0 : J.dbl(m, "mToLat", 0);
        double lng = m == null ? 0 : J.dbl(m, "mToLng", 0);
        JsonObject data = b.shop.pharmacyView(pharmacy, lat, lng);
        JsonObject pharmacist = J.o(pharmacy, "pharmacist");
        data.addProperty("mId", pharmacistId);
        data.addProperty("mPharId", J.lng(pharmacy, "mId", 0));
        data.addProperty("mDisplayName", J.str(pharmacist, "mDisplayName"));
        data.addProperty("mTelNumber", J.str(pharmacist, "mTelNumber", J.str(pharmacy, "mTelNumber")));
        data.addProperty("mPubnubChannel", J.str(pharmacist, "mPubnubChannel"));
        double ship = pricing.shipFee(pharmacy, lat, lng);
        double km = m == null ? 0 : J.km(lat, lng, J.dbl(pharmacy, "mLatitude", 0), J.dbl(pharmacy, "mLongitude", 0));
        JsonObject out = data.deepCopy();
        out.add("pharmacyData", data);
        out.add("estimateShipInfo", J.obj("mDistance", Math.round(km * 1000), "mDistanceUnit", "m", "mCurrency", Pricing.currency(),
                "mShipFee", (long) ship, "mDiscountedShipFee", (long) Math.max(0, ship - pricing.milestoneDiscount(J.dbl(m, "mPrescriptionPrice", 0)))));
        return out;
    }

    // ---------------------------------------------------------------- the other side

    private JsonObject pharmacyById(long pharmacyId) {
        JsonObject p = b.shop.pharmacy(pharmacyId);
        if (p == null) throw new IllegalArgumentException("No pharmacy " + pharmacyId);
        return p;
    }

    void pharmacistTakes(long requestId, long pharmacyId) {
        JsonObject m = request(requestId);
        requireStatus(m, "FINDING_PHARMACY");
        JsonObject p = pharmacyById(pharmacyId);
        JsonObject pharmacist = J.o(p, "pharmacist");
        m.addProperty("mPharId", pharmacyId);
        m.addProperty("mPharUserId", J.lng(pharmacist, "mId", 0));
        m.addProperty("mPharName", J.str(p, "mName"));
        m.addProperty("mPharRateValue", J.dbl(b.shop.pharmacyView(p, 0, 0), "mRateValue", 0));
        m.addProperty("mPharTelNumber", J.str(pharmacist, "mTelNumber", J.str(p, "mTelNumber")));
        m.addProperty("mPharmacistPubnubChannel", J.str(pharmacist, "mPubnubChannel"));
        m.addProperty("mPharmacistDisplayName", J.str(pharmacist, "mDisplayName"));
        m.addProperty("mFromAddressDetail", J.str(p, "mAddress"));
        setStatus(m, "FOUND_PHARMACY", "IN_PROGRESS");
        notify(m, "TAKEN_MEDIC_REQUEST", pnData(m));
    }

    void preparing(long requestId) {
        JsonObject m = request(requestId);
        requireStatus(m, "FOUND_PHARMACY", "PREPARED_PRESCRIPTION");
        String status = "PREPARED_PRESCRIPTION".equals(J.str(m, "mStatus")) ? "RE_PREPARING_PRESCRIPTION" : "PREPARING_PRESCRIPTION";
        setStatus(m, status, "IN_PROGRESS");
        notify(m, status, pnData(m));
    }

    void quote(long requestId, String title, List<String> lines, int numberOfDays) {
        JsonObject m = request(requestId);
        requireStatus(m, "FOUND_PHARMACY", "PREPARING_PRESCRIPTION", "RE_PREPARING_PRESCRIPTION");
        JsonArray items = new JsonArray();
        StringBuilder content = new StringBuilder();
        double total = 0;
        for (String line : lines) {
            String[] parts = line.split("\\|");
            if (parts.length < 3) throw new IllegalArgumentException("A quote line is name|quantity|unit price: " + line);
            long qty = Long.parseLong(parts[1].trim());
            double unit = Double.parseDouble(parts[2].trim());
            double amount = qty * unit;
            total += amount;
            items.add(J.obj("name", parts[0].trim(), "quantity", qty, "unitPrice", unit, "amount", amount));
            if (content.length() > 0) content.append('\n');
            content.append(String.format("%s x %d: %,.0fđ", parts[0].trim(), qty, amount));
        }
        for (JsonObject it : J.objects(J.a(m, "mCartItems"))) total += J.dbl(it, "mTotalPrice", 0);
        boolean again = "RE_PREPARING_PRESCRIPTION".equals(J.str(m, "mStatus"));
        m.addProperty("mPrescriptionId", b.db.nextId("prescriptions"));
        m.addProperty("mPrescriptionTitle", title);
        m.addProperty("mPrescriptionContent", content.toString());
        m.add("mPrescriptionItems", items);
        m.addProperty("mPrescriptionPrice", total);
        m.addProperty("mNumberOfDay", numberOfDays);
        m.addProperty("mQuotedAt", J.now());
        priceOf(m, null, false);
        String status = again ? "RE_PREPARED_PRESCRIPTION" : "PREPARED_PRESCRIPTION";
        setStatus(m, status, "IN_PROGRESS");
        notify(m, status, pnData(m));
    }

    void pharmacistCancels(long requestId, String reason, boolean allowAutoRetry) {
        JsonObject m = request(requestId);
        if (!"IN_PROGRESS".equals(J.str(m, "mMainStatus"))) throw new IllegalStateException("Request " + requestId + " is over");
        boolean agreed = AGREED.contains(J.str(m, "mStatus"));
        m.add("mCancelReason", J.obj("mId", 0, "mReason", reason, "mType", "PHARMACIST_CANCEL_REASON", "mCreated", J.now(), "mModified", J.now()));
        m.addProperty("mCancelTime", J.now());
        refundIfPaid(m);
        setStatus(m, "FAIL_PHARMACIST_CANCEL", "FAIL");
        JsonObject data = pnData(m);
        data.addProperty("mReason", reason == null ? "" : reason);
        if (allowAutoRetry && !agreed) {
            data.addProperty("mAllowAutoRetry", true);
            data.addProperty("mAutoRetryExpiryTime", System.currentTimeMillis() + J.lng(b.settings(), "autoRetrySeconds", 60) * 1000);
        }
        notify(m, agreed ? "FAIL_PHARMACIST_CANCEL_AGREED_PRESCRIPTION" : "FAIL_PHARMACIST_CANCEL", data);
    }

    void noPharmacyFound(long requestId) {
        JsonObject m = request(requestId);
        requireStatus(m, "FINDING_PHARMACY");
        setStatus(m, "FAIL_NOT_FOUND_AVAILABLE_PHARMACY", "FAIL");
        JsonObject data = pnData(m);
        data.addProperty("mMessage", text("noPharmacy", "Hiện chưa có nhà thuốc nào nhận yêu cầu của bạn"));
        notify(m, "FAIL_NOT_FOUND_AVAILABLE_PHARMACY", data);
    }

    void shipperTakes(long requestId) {
        JsonObject m = request(requestId);
        requireStatus(m, "USER_AGREED_PRESCRIPTION", "ORDER_CONFIRMED");
        List<JsonObject> shippers = b.db.all("shippers");
        if (shippers.isEmpty()) throw new IllegalStateException("No shipper in the seed data");
        JsonObject s = shippers.get((int) (requestId % shippers.size()));
        JsonObject pharmacy = b.shop.pharmacy(J.lng(m, "mPharId", 0));
        double km = pharmacy == null ? 0 : J.km(J.dbl(pharmacy, "mLatitude", 0), J.dbl(pharmacy, "mLongitude", 0), J.dbl(m, "mToLat", 0), J.dbl(m, "mToLng", 0));
        m.add("mShipper", J.obj("mId", J.lng(s, "mId", 0), "mDisplayName", J.str(s, "mDisplayName"), "mTelNumber", J.str(s, "mTelNumber"),
                "mPubnubChannel", J.str(s, "mPubnubChannel", ""), "mEmail", J.str(s, "mEmail", ""), "mStatus", "ACTIVE", "mType", "SHIPPER",
                "mLatestLocation", J.o(s, "mLatestLocation"), "mMaxReceiveRequest", 5, "mCurrentReceiveRequest", 1,
                "mCreated", J.str(s, "mCreated"), "mModified", J.now()));
        m.add("mShipRequest", J.obj("mId", b.db.nextId("shipRequests"), "mStatus", "FOUND_SHIPPER", "mMainStatus", "IN_PROGRESS",
                "mHashId", "SR" + J.str(m, "mHashId"), "mShipPrice", (long) J.dbl(m, "mShipPrice", 0), "mShipperId", J.lng(s, "mId", 0),
                "mShipperDisplayName", J.str(s, "mDisplayName"), "mShipperTelNumber", J.str(s, "mTelNumber"),
                "mRealShipperName", J.str(s, "mDisplayName"), "mRealShipperTel", J.str(s, "mTelNumber"),
                "mFromUserId", J.lng(m, "mPharUserId", 0), "mToUserId", J.lng(m, "mUserId", 0), "mEstDistance", Math.round(km * 1000),
                "mDistanceUnit", "m", "mCurrency", Pricing.currency(), "mChargeFeeFromUser", (long) J.dbl(m, "mShipPrice", 0),
                "mTotalPrice", (long) J.dbl(m, "mFinalPrice", 0), "mPaySide", "USER", "mType", "STANDARD", "mShipperType", "OWN",
                "mTrackUrl", J.str(b.settings(), "trackUrl", "https://track.example/") + J.str(m, "mHashId"),
                "mEstDiliveryTime", J.time(System.currentTimeMillis() + 3_600_000L), "mCreated", J.now(), "mModified", J.now()));
        setStatus(m, "ON_DELIVERING", "IN_PROGRESS");
        notify(m, "TAKEN_SHIP_REQUEST", pnData(m));
    }

    void delivered(long requestId) {
        JsonObject m = request(requestId);
        requireStatus(m, "ON_DELIVERING");
        completeDelivery(m);
    }

    private void completeDelivery(JsonObject m) {
        JsonObject user = userOf(m);
        JsonObject p = J.o(m, "mPrice");
        double earned = p == null ? 0 : J.dbl(p, "willReceive", 0);
        if (user != null) pricing.earnPoints(user, earned, "ORDER_" + J.lng(m, "mId", 0));
        m.addProperty("mPointsEarned", earned);
        if ("CASH".equals(J.str(m, "mPaymentType", "CASH"))) {
            m.addProperty("mPaymentStatus", "SUCCESS_PAYMENT");
            m.addProperty("mPaidAmount", J.dbl(m, "mFinalPrice", 0));
        }
        if (J.o(m, "mShipRequest") != null) {
            J.o(m, "mShipRequest").addProperty("mStatus", "DELIVERED");
            J.o(m, "mShipRequest").addProperty("mMainStatus", "SUCCESSFUL");
            J.o(m, "mShipRequest").addProperty("mDeliveriedTime", J.now());
        }
        setStatus(m, "DELIVERED", "SUCCESSFUL");
        notify(m, "DELIVERED", pnData(m));
    }

    void paymentResult(long requestId, boolean success) {
        JsonObject m = request(requestId);
        requireStatus(m, "IN_PAYMENT_PROGRESS");
        for (JsonObject t : b.db.find("transactions", t -> J.lng(t, "mReqId", -1) == requestId && "IN_PAYMENT_PROGRESS".equals(J.str(t, "mMainStatus")))) {
            t.addProperty("mMainStatus", success ? "SUCCESS_PAYMENT" : "FAILED");
            Store.touch(t);
        }
        JsonObject data = pnData(m);
        data.addProperty("mAmount", J.dbl(m, "mFinalPrice", 0));
        if (!success) {
            m.addProperty("mPaymentStatus", "FAILED");
            setStatus(m, "ONLINE_PAYMENT_FAIL", "IN_PROGRESS");
            data.addProperty("mStatus", "ONLINE_PAYMENT_FAIL");
            notify(m, "ONLINE_PAYMENT_FAIL", data);
            return;
        }
        m.addProperty("mPaymentStatus", "SUCCESS_PAYMENT");
        m.addProperty("mPaidAmount", J.dbl(m, "mFinalPrice", 0));
        JsonObject p = J.o(m, "mPrice");
        if (p != null) settle(m, userOf(m), p);
        if ("ECOMMERCE".equals(J.str(m, "mFlow"))) {
            setStatus(m, "SENT_TO_PHARMACY", "IN_PROGRESS");
            data.addProperty("mNextAction", "SEND_TO_PHARMACY");
        } else {
            setStatus(m, "USER_AGREED_PRESCRIPTION", "IN_PROGRESS");
            data.addProperty("mNextAction", "FIND_SHIPPER");
        }
        data.addProperty("mStatus", J.str(m, "mStatus"));
        notify(m, "ONLINE_PAYMENT_SUCCESS", data);
    }

    /** A cart checkout becomes an order (flow ECOMMERCE) waiting for the pharmacy. */
    JsonObject createCartOrder(JsonObject user, JsonObject pharmacy, JsonArray items, JsonObject p, JsonObject body) {
        long id = b.db.nextId("medicalRequests");
        JsonObject address = J.o(body, "mUserAddress");
        double lat = J.dbl(address, "mLat", J.dbl(body, "mCurrentUserLat", 0));
        double lng = J.dbl(address, "mLng", J.dbl(body, "mCurrentUserLng", 0));
        String text = J.str(address, "mAddressText", "");
        JsonObject pharmacist = J.o(pharmacy, "pharmacist");
        JsonObject m = J.obj("mId", id, "mUserId", J.lng(user, "mId", 0), "mPubnubChannel", "MEDICAL_REQUEST_" + id,
                "mHashId", "MR" + Long.toString(100000 + id * 7919, 36).toUpperCase(), "mType", "ECOMMERCE", "mFlow", "ECOMMERCE",
                "mRequestOrigin", "MAIN_APP", "mCurrency", Pricing.currency(),
                "mGeoPoint", J.obj("lat", lat, "lng", lng, "mAddressText", text), "mAddressText", text, "mToAddressDetail", text,
                "mToLat", lat, "mToLng", lng, "mIncludedCart", true, "mCartItems", items,
                "mPharId", J.lng(pharmacy, "mId", 0), "mPharUserId", J.lng(pharmacist, "mId", 0), "mPharName", J.str(pharmacy, "mName"),
                "mPharTelNumber", J.str(pharmacist, "mTelNumber", J.str(pharmacy, "mTelNumber")),
                "mPharmacistPubnubChannel", J.str(pharmacist, "mPubnubChannel"), "mPharmacistDisplayName", J.str(pharmacist, "mDisplayName"),
                "mFromAddressDetail", J.str(pharmacy, "mAddress"), "mPrescriptionPrice", J.dbl(p, "cartPrice", 0),
                "mPrescriptionTitle", "Đơn hàng " + J.str(pharmacy, "mName"), "mUserNote", J.str(body, "mUserNote", ""),
                "mExpectDeliveryTimeType", J.str(body, "mExpectDeliveryTimeType", "AS_SOON_AS_POSSIBLE"),
                "mPrice", p, "mShipPrice", J.dbl(p, "shipPrice", 0), "mFinalPrice", J.dbl(p, "finalPrice", 0),
                "mDiscountAmount", J.dbl(p, "discountAmount", 0), "mIsRated", false);
        JsonObject discount = J.o(p, "discount");
        if (discount != null) m.addProperty("mDiscountCode", J.str(discount, "mCode"));
        m.add("mImages", new JsonArray());
        b.db.add("medicalRequests", m);
        String type = J.str(body, "mPaymentType", "CASH");
        if ("CASH".equals(type)) {
            m.addProperty("mPaymentType", "CASH");
            m.addProperty("mPaymentStatus", "IN_PROGRESS");
            settle(m, user, p);
            setStatus(m, "SENT_TO_PHARMACY", "IN_PROGRESS");
        } else {
            startPayment(m, type, J.dbl(p, "finalPrice", 0));
        }
        return m;
    }

    // ---------------------------------------------------------------- ratings

    private JsonElement ratePharmacy(Req q) {
        JsonObject user = b.user(q);
        JsonObject body = q.body();
        JsonObject m = ownById(user, J.lng(body, "mReqId", -1));
        long value = J.lng(body, "mRateValue", 0);
        if (value < 1 || value > 5) throw LocalBackend.bad("INVALID_RATE_VALUE", "Điểm đánh giá từ 1 đến 5");
        if (!"SUCCESSFUL".equals(J.str(m, "mMainStatus"))) throw LocalBackend.bad("ORDER_NOT_DELIVERED", "Chỉ đánh giá được đơn hàng đã giao");
        m.addProperty("mIsRated", true);
        m.addProperty("mUserRatingPharmacyValue", value);
        b.db.add("pharmacyRatings", J.obj("mPharmacyId", J.lng(m, "mPharId", 0), "mMedicalRequestId", J.lng(m, "mId", 0),
                "mUserId", J.lng(user, "mId", 0), "mRateValue", value));
        Store.touch(m);
        return LocalBackend.okMessage();
    }

    private JsonObject formFor(JsonObject m) {
        JsonObject form = J.o(b.settings(), "feedbackForm").deepCopy();
        form.addProperty("mMedicalRequestId", J.lng(m, "mId", 0));
        form.addProperty("mPharmacistId", J.lng(m, "mPharUserId", 0));
        form.addProperty("mPharmacistDisplayName", J.str(m, "mPharmacistDisplayName", ""));
        return form;
    }

    private JsonElement feedbackForm(Req q) {
        JsonObject m = own(q, "reqId");
        return formFor(m);
    }

    private JsonElement sendFeedback(Req q) {
        JsonObject user = b.user(q);
        JsonObject body = q.body();
        JsonObject m = ownById(user, J.lng(body, "mMedicalRequestId", -1));
        if (!"SUCCESSFUL".equals(J.str(m, "mMainStatus"))) throw LocalBackend.bad("ORDER_NOT_DELIVERED", "Chỉ đánh giá được đơn hàng đã giao");
        JsonObject form = formFor(m);
        List<JsonObject> answers = J.objects(J.a(body, "mQuestions"));
        double sum = 0;
        int n = 0;
        for (JsonObject section : J.objects(J.a(form, "mContent"))) {
            for (JsonObject item : J.objects(J.a(section, "mBody"))) {
                for (JsonObject a : answers) {
                    if (J.lng(a, "mQuestionId", -1) != J.lng(item, "mId", -2)) continue;
                    if (J.has(a, "mScore")) {
                        item.addProperty("mScore", J.lng(a, "mScore", 0));
                        sum += J.lng(a, "mScore", 0);
                        n++;
                    }
                    if (J.has(a, "mChoiceId")) item.addProperty("mChoice", J.lng(a, "mChoiceId", 0));
                    if (J.has(a, "mText")) item.addProperty("mText", J.str(a, "mText"));
                    if (J.has(a, "mImages")) {
                        JsonArray images = new JsonArray();
                        for (JsonElement e : J.a(a, "mImages")) images.add(J.obj("mId", b.db.nextId("feedbackImages"), "mImageLink", e.getAsString()));
                        item.add("mImages", images);
                    }
                    for (JsonObject grid : J.objects(J.a(a, "mBody"))) {
                        for (JsonObject child : J.objects(J.a(item, "mBody"))) {
                            if (J.lng(child, "mId", -1) == J.lng(grid, "mRatingGridItemId", -2) && J.has(grid, "mScore")) {
                                child.addProperty("mScore", J.lng(grid, "mScore", 0));
                                sum += J.lng(grid, "mScore", 0);
                                n++;
                            }
                        }
                    }
                }
            }
        }
        if (n == 0) throw LocalBackend.bad("EMPTY_FEEDBACK", "Vui lòng chấm điểm trước khi gửi");
        JsonObject old = b.db.first("feedbacks", "mMedicalRequestId", J.lng(m, "mId", 0));
        if (old != null) b.db.remove("feedbacks", old);
        form.remove("mId");
        form.addProperty("mFeedbackFormId", J.lng(body, "mFeedbackFormId", 0));
        form.addProperty("mAvgRating", Math.round(sum / n * 10) / 10.0);
        form.addProperty("mUserDisplayName", J.str(user, "mDisplayName", ""));
        form.addProperty("mStatus", "ACTIVE");
        form.addProperty("mPharmacyId", J.lng(m, "mPharId", 0));
        JsonObject saved = b.db.add("feedbacks", form);
        m.addProperty("mIsRated", true);
        m.addProperty("mUserRatingPharmacyValue", Math.round(sum / n));
        Store.touch(m);
        return saved.deepCopy();
    }

    private JsonElement getFeedback(Req q) {
        JsonObject m = own(q, "reqId");
        JsonObject f = b.db.first("feedbacks", "mMedicalRequestId", J.lng(m, "mId", 0));
        if (f == null) throw LocalBackend.notFound("đánh giá");
        return f.deepCopy();
    }

    private JsonElement deleteFeedback(Req q) {
        JsonObject m = own(q, "reqId");
        JsonObject f = b.db.first("feedbacks", "mMedicalRequestId", J.lng(m, "mId", 0));
        if (f == null) throw LocalBackend.notFound("đánh giá");
        b.db.remove("feedbacks", f);
        m.addProperty("mIsRated", false);
        m.remove("mUserRatingPharmacyValue");
        return LocalBackend.okMessage();
    }

    /** The average score of each rated criterion (the stars, then each grid row) of a pharmacy. */
    private JsonElement feedbackGrid(Req q) {
        b.userOrGuest(q);
        long pharmacyId = q.varLong("pharmacyId");
        List<JsonObject> mine = b.db.find("feedbacks", f -> J.lng(f, "mPharmacyId", -1) == pharmacyId);
        JsonArray out = new JsonArray();
        for (JsonObject section : J.objects(J.a(J.o(b.settings(), "feedbackForm"), "mContent"))) {
            for (JsonObject item : J.objects(J.a(section, "mBody"))) {
                if ("RATING".equals(J.str(item, "mType"))) out.add(average(mine, J.lng(item, "mId", 0), -1, J.str(item, "mTitle")));
                if ("RATING_GRID".equals(J.str(item, "mType"))) {
                    for (JsonObject row : J.objects(J.a(item, "mBody"))) out.add(average(mine, J.lng(item, "mId", 0), J.lng(row, "mId", 0), J.str(row, "mTitle")));
                }
            }
        }
        return out;
    }

    private static JsonObject average(List<JsonObject> feedbacks, long itemId, long rowId, String title) {
        double sum = 0;
        int n = 0;
        for (JsonObject f : feedbacks) {
            for (JsonObject s : J.objects(J.a(f, "mContent"))) {
                for (JsonObject it : J.objects(J.a(s, "mBody"))) {
                    if (J.lng(it, "mId", -1) != itemId) continue;
                    JsonObject scored = it;
                    if (rowId >= 0) {
                        scored = null;
                        for (JsonObject row : J.objects(J.a(it, "mBody"))) if (J.lng(row, "mId", -1) == rowId) scored = row;
                    }
                    if (scored != null && J.lng(scored, "mScore", 0) > 0) {
                        sum += J.lng(scored, "mScore", 0);
                        n++;
                    }
                }
            }
        }
        return J.obj("mTitle", title, "mAvgRating", n == 0 ? 0.0 : Math.round(sum / n * 10) / 10.0);
    }

    // ---------------------------------------------------------------- consultations

    private JsonObject ownConsultation(Req q) {
        JsonObject user = b.user(q);
        JsonObject c = b.db.get("consultations", q.varLong("reqId"));
        if (c == null || J.lng(c, "mUserId", -1) != J.lng(user, "mId", 0)) throw LocalBackend.notFound("yêu cầu tư vấn");
        return c;
    }

    private JsonElement createConsultation(Req q) {
        JsonObject user = b.user(q);
        JsonObject body = q.body();
        JsonObject info = J.o(body, "userBasicInfo");
        JsonObject submit = J.o(body, "userConsultationFormSubmit");
        JsonObject formAnswers = submit == null ? null : J.o(submit, "form");
        if (info == null || formAnswers == null) throw LocalBackend.bad("MISSING_FORM", "Vui lòng điền phiếu thông tin");
        for (JsonObject c : b.db.find("consultations", c -> J.lng(c, "mUserId", 0) == J.lng(user, "mId", 0))) {
            if ("IN_PROGRESS".equals(J.str(c, "mMainStatus"))) throw LocalBackend.bad("REQUEST_IN_PROGRESS", "Bạn đang có một yêu cầu tư vấn chưa hoàn tất");
        }
        JsonObject form = J.o(b.settings(), "covidForm").deepCopy();
        for (JsonObject question : J.objects(J.a(form, "mQuestions"))) {
            JsonArray chosen = new JsonArray();
            for (JsonObject a : J.objects(J.a(formAnswers, "mQuestions"))) {
                if (J.lng(a, "mId", -1) != J.lng(question, "mId", -2)) continue;
                JsonObject ans = J.o(a, "mAnswer");
                if (ans == null) continue;
                for (JsonObject option : J.objects(J.a(question, "mOptions"))) {
                    if (J.lng(option, "mId", -1) == J.lng(ans, "mOptionId", -2)) chosen.add(option.deepCopy());
                }
                if (chosen.size() == 0 && J.has(ans, "mContent")) {
                    chosen.add(J.obj("mId", 0, "mOptionId", 0, "mQuestionId", J.lng(question, "mId", 0), "mContent", J.str(ans, "mContent")));
                }
            }
            question.add("mAnswers", chosen);
        }
        for (String k : new String[]{"mDisplayName", "mDob", "mGender", "mMainAddress"}) {
            if (J.has(info, k) && !J.has(user, k)) user.addProperty(k, J.str(info, k));
        }
        JsonObject c = b.db.add("consultations", J.obj("mUserId", J.lng(user, "mId", 0), "mType", "COVID",
                "mUserDisplayName", J.str(info, "mDisplayName", J.str(user, "mDisplayName")), "mUserFullName", J.str(info, "mDisplayName", J.str(user, "mDisplayName")),
                "mUserTelNumber", J.str(user, "mTelNumber"), "mUserDob", J.str(info, "mDob"), "mUserGender", J.str(info, "mGender"),
                "mUserMainAddress", J.str(info, "mMainAddress"), "mConsultationReason", J.str(info, "mConsultationReason"),
                "mUserStringeeId", J.str(user, "mStringeeId"), "mSubmittedForm", form, "mNcovResultValue", 0, "mDoctorWorkFee", 0));
        long id = J.lng(c, "mId", 0);
        c.addProperty("mHashId", "CR" + Long.toString(100000 + id * 7919, 36).toUpperCase());
        c.addProperty("mStatus", "FINDING_DOCTOR");
        c.addProperty("mMainStatus", "IN_PROGRESS");
        JsonObject data = J.obj("mRequestId", id, "mStatus", "FINDING_DOCTOR", "mPharUserId", 0, "mReason", "",
                "mMessage", text("consultationSent", "Yêu cầu của bạn đã được gửi đến bác sĩ"), "mRequestType", "CONSULTATION_REQUEST",
                "mIsMissingAddres", false, "mAllowAutoRetry", false, "mAutoRetryExpiryTime", 0, "mChannelId", "",
                "mAppointmentId", 0, "mAmount", 0, "mPaymentType", "", "mMedicReqHashId", J.str(c, "mHashId"), "mNextAction", "");
        b.sendToUser(user, null, b.message("CONSULTATION_REQUEST_HAS_BEEN_SENT", data));
        return J.obj("mStatus", "FINDING_DOCTOR", "mMainStatus", "IN_PROGRESS", "mId", id, "mUserId", J.lng(user, "mId", 0),
                "delayTimeToSend", J.lng(b.settings(), "delayTimeToSendSeconds", 3));
    }

    JsonObject consultationView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("mSubmittedForm");
        JsonObject doctor = J.o(c, "mSelectedDoctor");
        if (doctor != null) {
            double sum = 0;
            int n = 0;
            for (JsonObject other : b.db.find("consultations", x -> J.lng(x, "mDoctorId", -1) == J.lng(doctor, "mId", -2) && J.has(x, "mRate"))) {
                sum += J.dbl(other, "mRate", 0);
                n++;
            }
            v.addProperty("mDoctorRateValue", n == 0 ? "5.0" : String.valueOf(Math.round(sum / n * 10) / 10.0));
        }
        return v;
    }

    private JsonElement consultationHistory(Req q) {
        long uid = J.lng(b.user(q), "mId", 0);
        List<JsonObject> all = b.db.find("consultations", c -> J.lng(c, "mUserId", 0) == uid);
        JsonArray data = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) data.add(consultationView(all.get(i)));
        return J.obj("limit", data.size(), "offset", 0, "totalRows", data.size(), "data", data);
    }

    private JsonElement cancelConsultation(Req q) {
        JsonObject c = ownConsultation(q);
        String s = J.str(c, "mStatus");
        if (!"FINDING_DOCTOR".equals(s) && !"FOUND_DOCTOR".equals(s)) throw LocalBackend.bad("CAN_NOT_CANCEL", "Không thể huỷ yêu cầu ở trạng thái này");
        c.addProperty("mStatus", "FAIL_USER_CANCEL");
        c.addProperty("mMainStatus", "FAIL");
        Store.touch(c);
        return LocalBackend.okMessage();
    }

    private JsonObject consultation(long id) {
        JsonObject c = b.db.get("consultations", id);
        if (c == null) throw new IllegalArgumentException("No consultation " + id);
        return c;
    }

    private void notifyConsultation(JsonObject c, String code) {
        JsonObject user = b.db.get("users", J.lng(c, "mUserId", 0));
        JsonObject data = J.obj("mRequestId", J.lng(c, "mId", 0), "mStatus", J.str(c, "mStatus"), "mPharUserId", 0, "mReason", "",
                "mRequestType", "CONSULTATION_REQUEST", "mIsMissingAddres", false, "mAllowAutoRetry", false, "mAutoRetryExpiryTime", 0,
                "mChannelId", "", "mAppointmentId", 0, "mAmount", 0, "mPaymentType", "", "mMedicReqHashId", J.str(c, "mHashId", ""),
                "mNextAction", "");
        if (user != null) b.sendToUser(user, null, b.message(code, data));
    }

    long latestConsultationId(long userId) {
        List<JsonObject> all = b.db.find("consultations", c -> J.lng(c, "mUserId", 0) == userId);
        return all.isEmpty() ? -1 : J.lng(all.get(all.size() - 1), "mId", -1);
    }

    void doctorFound(long consultationId, long doctorId) {
        JsonObject c = consultation(consultationId);
        if (!"FINDING_DOCTOR".equals(J.str(c, "mStatus"))) throw new IllegalStateException("Consultation " + consultationId + " is " + J.str(c, "mStatus"));
        JsonObject doctor = b.db.get("doctors", doctorId);
        if (doctor == null) throw new IllegalArgumentException("No doctor " + doctorId);
        c.addProperty("mDoctorId", doctorId);
        c.addProperty("mSelectedDoctorId", doctorId);
        c.add("mSelectedDoctor", doctor.deepCopy());
        c.addProperty("mDoctorDisplayName", J.str(doctor, "mDisplayName"));
        c.addProperty("mDoctorTelNumber", J.str(doctor, "mTelNumber"));
        c.addProperty("mDoctorEmail", J.str(doctor, "mEmail"));
        c.addProperty("mDoctorAddress", J.str(doctor, "mAddress"));
        c.addProperty("mDoctorStringeeId", J.str(doctor, "mStringeeId"));
        c.addProperty("mDoctorWorkFee", J.lng(doctor, "mWorkFee", 0));
        c.addProperty("mDoctorWorkFeeCurrency", J.str(doctor, "mWorkFeeCurrency", "VND"));
        c.addProperty("mDoctorWorkFeeTimeUnit", "MINUTE");
        c.addProperty("mStatus", "FOUND_DOCTOR");
        Store.touch(c);
        notifyConsultation(c, "FOUND_DOCTOR");
    }

    void doctorPreparing(long consultationId) {
        JsonObject c = consultation(consultationId);
        if (!"FOUND_DOCTOR".equals(J.str(c, "mStatus"))) throw new IllegalStateException("Consultation " + consultationId + " is " + J.str(c, "mStatus"));
        c.addProperty("mStatus", "PREPARING_RESULT");
        Store.touch(c);
        notifyConsultation(c, "PREPARING_CONSULTATION_RESULT");
    }

    void doctorResult(long consultationId, String diagnosis, String note, String treatment) {
        JsonObject c = consultation(consultationId);
        if (!"PREPARING_RESULT".equals(J.str(c, "mStatus")) && !"FOUND_DOCTOR".equals(J.str(c, "mStatus"))) {
            throw new IllegalStateException("Consultation " + consultationId + " is " + J.str(c, "mStatus"));
        }
        c.addProperty("mResultDiagnosis", diagnosis);
        c.addProperty("mResultNote", note);
        c.addProperty("mResultTreatmentDirection", treatment);
        c.addProperty("mResultCreated", J.now());
        c.addProperty("mResultModified", J.now());
        c.addProperty("mStatus", "PREPARED_RESULT");
        c.addProperty("mMainStatus", "SUCCESSFUL");
        Store.touch(c);
        notifyConsultation(c, "PREPARED_CONSULTATION_RESULT");
    }

    void doctorCancels(long consultationId) {
        JsonObject c = consultation(consultationId);
        if (!"FOUND_DOCTOR".equals(J.str(c, "mStatus")) && !"PREPARING_RESULT".equals(J.str(c, "mStatus"))) {
            throw new IllegalStateException("Consultation " + consultationId + " is " + J.str(c, "mStatus"));
        }
        c.addProperty("mStatus", "FAIL_DOCTOR_CANCEL_IN_PREPARING_RESULT");
        c.addProperty("mMainStatus", "FAIL");
        Store.touch(c);
        notifyConsultation(c, "FAIL_DOCTOR_CANCEL_IN_PREPARING_RESULT");
    }
}
