// Part of the stand-in for the app's servers (see LocalBackend): sign-in (login flow, SMS OTP,
// Firebase ID token), sessions (whoAmI), the profile, the address book, chat tokens, the PubNub
// subscribe key, push tokens and device logs.
package xyz.valrovik.standin;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OTPs and chat tokens live only in this object's maps, not in b.db, so they last only as long as
 * this instance.
 */
final class Accounts {
    private final LocalBackend b;
    /** hash -> {phone, otp, expiry, attempts} of the codes the OTP service sent. */
    private final Map<String, JsonObject> otps = new HashMap<>();
    /** chat token -> {identity, userId or guestId, expiry}. */
    private final Map<String, JsonObject> chatTokens = new HashMap<>();

    Accounts(LocalBackend b) {
        this.b = b;
    }

    void register(Router r) {
        r.on("GET", "/login/flow", this::loginFlow);
        r.on("POST", "/prod/getOtp", this::getOtp);
        r.on("POST", "/prod/verifyOtp", this::verifyOtp);
        r.on("POST", "/login/firebase/phone", this::loginFirebase);
        r.on("GET", "/user/whoAmI", q -> {
            // the session's profile carries the user's calling token, as the app saves it from here
            JsonObject v = whoAmI(b.user(q));
            v.addProperty("stringeeToken", "stringee-" + q.token());
            return v;
        });
        r.on("GET", "/loginWithPhoneAccountKit", q -> accountKit(b.user(q)));
        r.on("PUT", "/user", this::updateUser);
        r.on("GET", "/pubnub/subscribe-key", q -> J.obj("subscribeKey", b.subscribeKey()));
        r.on("GET", "/user/addressBook", this::listAddresses);
        r.on("POST", "/user/addressBook", this::addAddress);
        r.on("GET", "/user/addressBook/getDefault", this::defaultAddress);
        r.on("GET", "/user/addressBook/{id}", q -> address(b.user(q), q.varLong("id")));
        r.on("PUT", "/user/addressBook/{id}", this::updateAddress);
        r.on("DELETE", "/user/addressBook/{id}", this::deleteAddress);
        r.on("POST", "/user/addressBook/{id}/setDefault", this::setDefaultAddress);
        r.on("GET", "/chat/config", q -> b.settings().get("chatConfig").deepCopy());
        r.on("POST", "/guest/chat/valrovik/token", this::guestChatToken);
        r.on("GET", "/user/chat/valrovik/token", q -> chatToken(b.user(q)));
        r.on("PUT", "/users/{userId}/new-token", this::newPushToken);
        r.on("POST", "/v2/users/{userId}/fcm/validate-token", this::validatePushToken);
        r.on("POST", "/users/{userId}/device-log", q -> log(q, "deviceLogs"));
        r.on("POST", "/users/{userId}/call/logs", q -> log(q, "callLogs"));
        r.on("GET", "/medical-profiles", q -> {
            long uid = J.lng(b.user(q), "mId", 0);
            return J.arr(b.db.find("medicalProfiles", p -> J.lng(p, "mUserId", 0) == uid));
        });
    }

    // ---------------------------------------------------------------- sign-in

    private JsonElement loginFlow(Req q) {
        String phone = normalizePhone(q.q("phone"));
        // A phone that does not normalize skips the lookup and gets the default flow.
        JsonObject user = phone == null ? null : b.db.first("users", "mTelNumber", phone);
        // The user's own mLoginFlow wins, then the defaultLoginFlow setting, then "valrovik".
        String flow = user != null && J.has(user, "mLoginFlow") ? J.str(user, "mLoginFlow")
                : J.str(b.settings(), "defaultLoginFlow", "valrovik");
        return J.obj("flow", flow);
    }

    /** "+84912345678" form of a Vietnamese number, or null when it is none. */
    static String normalizePhone(String phone) {
        if (phone == null) return null;
        // Only spaces are stripped, so dashes or dots fail the digit check below and give null.
        String p = phone.trim().replace(" ", "");
        if (p.startsWith("+84")) p = p.substring(3);
        else if (p.startsWith("84") && p.length() > 10) p = p.substring(2);
        if (p.startsWith("0")) p = p.substring(1);
        // Nine or ten digits must remain after the prefixes are removed.
        if (!p.matches("[0-9]{9,10}")) return null;
        return "+84" + p;
    }

    private JsonElement getOtp(Req q) {
        String phone = normalizePhone(J.str(q.body(), "phone"));
        if (phone == null) throw LocalBackend.bad("INVALID_PHONE_NUMBER", "Số điện thoại không hợp lệ");
        // Always six digits, from 100000 to 999999.
        long otp = 100000 + b.random.nextInt(900000);
        // The hash is random, not derived from the phone, so verifyOtp needs both the hash and the
        // phone.
        String hash = Long.toHexString(b.random.nextLong());
        long ttl = J.lng(b.settings(), "otpSeconds", 300);
        // A new request drops this phone's older codes, so only the latest one can verify, and
        // lastOtp finds at most one.
        otps.values().removeIf(o -> phone.equals(J.str(o, "phone")));
        // ttl is in seconds: the default 300 makes a code expire 5 minutes after it is sent.
        otps.put(hash, J.obj("phone", phone, "otp", otp, "expiry", System.currentTimeMillis() + ttl * 1000, "attempts", 0));
        return J.obj("phone", phone, "hash", hash);
    }

    /**
     * The pending code of a phone, or null when there is none or the phone does not normalize. An
     * expired code is still returned until verifyOtp or getOtp removes it.
     */
    String lastOtp(String phone) {
        String p = normalizePhone(phone);
        for (JsonObject o : otps.values()) if (J.str(o, "phone").equals(p)) return J.str(o, "otp");
        return null;
    }

    private JsonElement verifyOtp(Req q) {
        JsonObject body = q.body();
        String hash = J.str(body, "hash", "");
        JsonObject sent = otps.get(hash);
        String phone = normalizePhone(J.str(body, "phone"));
        // A wrong hash or phone gets OTP_NOT_FOUND and does not count as an attempt.
        if (sent == null || phone == null || !phone.equals(J.str(sent, "phone"))) {
            throw LocalBackend.bad("OTP_NOT_FOUND", "Mã xác nhận không tồn tại, vui lòng gửi lại mã");
        }
        // Expiry is checked before the code is compared, so even a correct late code is refused
        // and removed.
        if (J.lng(sent, "expiry", 0) < System.currentTimeMillis()) {
            otps.remove(hash);
            throw LocalBackend.bad("OTP_EXPIRED", "Mã xác nhận đã hết hạn, vui lòng gửi lại mã");
        }
        // The defaults differ (-1 and -2), so a body without otp never matches a stored code that
        // lacks one.
        if (J.lng(body, "otp", -1) != J.lng(sent, "otp", -2)) {
            long attempts = J.lng(sent, "attempts", 0) + 1;
            sent.addProperty("attempts", attempts);
            // With the default of 5, the fifth wrong code still answers INVALID_OTP but removes
            // the entry, so any later try gets OTP_NOT_FOUND.
            if (attempts >= J.lng(b.settings(), "otpAttempts", 5)) otps.remove(hash);
            throw LocalBackend.bad("INVALID_OTP", "Mã xác nhận không đúng");
        }
        // The code is removed before login, so each code signs in at most once.
        otps.remove(hash);
        return login(phone, J.str(body, "guestChatToken"));
    }

    private JsonElement loginFirebase(Req q) {
        JsonObject body = q.body();
        FirebaseUser fu = FirebaseAuth.getUserOfIdToken(J.str(body, "idToken", ""));
        String phone = fu == null ? null : normalizePhone(fu.getPhoneNumber());
        // An unknown token and a phone outside the accepted form both answer 401.
        if (phone == null) {
            throw new Reply.Fail(Reply.error(401, "INVALID_ID_TOKEN", "Không xác thực được tài khoản"));
        }
        return login(phone, J.str(body, "guestChatToken"));
    }

    /** Signs the phone in (a first sign-in makes the account) and answers FirebaseLoginResponse. */
    private JsonObject login(String phone, String guestChatToken) {
        // The lookup uses the normalized phone, so every written form of one number reaches the
        // same account.
        JsonObject user = b.db.first("users", "mTelNumber", phone);
        if (user == null) {
            user = b.db.add("users", J.obj("mTelNumber", phone, "mType", "USER", "mStatus", "ACTIVE",
                    "mRewardedPoints", 0, "mTelVerified", true));
        }
        long uid = J.lng(user, "mId", 0);
        // Channel and calling id are set only when missing, so they stay the same across sign-ins.
        // For mId 42 they are USER_CHANNEL_42 and user42.
        if (!J.has(user, "mPubnubChannel")) user.addProperty("mPubnubChannel", "USER_CHANNEL_" + uid);
        if (!J.has(user, "mStringeeId")) user.addProperty("mStringeeId", "user" + uid);
        // This must run before mLastLogin is written: mIsOldUser is false only on the account's
        // first sign-in.
        user.addProperty("mIsOldUser", J.has(user, "mLastLogin"));
        user.addProperty("mLastLogin", J.now());
        // A missing or unknown guest token passes 0.
        b.chats.adoptGuest(user, guestChatTokenOwner(guestChatToken));
        String token = b.issueToken(user);
        JsonObject view = whoAmI(user);
        // The calling token is built from the access token in the same way as the whoAmI route
        // builds it.
        return J.obj("user", view, "accessToken", token,
                "stringeeId", J.str(user, "mStringeeId"), "stringeeToken", "stringee-" + token);
    }

    /**
     * Gives 0 for null, for a token not issued by this instance, and for a member token, whose
     * guestId is 0.
     */
    private long guestChatTokenOwner(String token) {
        JsonObject t = token == null ? null : chatTokens.get(token);
        return t == null ? 0 : J.lng(t, "guestId", 0);
    }

    /** The profile as UserFirebase reads it. */
    JsonObject whoAmI(JsonObject user) {
        JsonObject v = J.pick(user, "mId", "mTelNumber", "mEmail", "mCreated", "mModified", "mStatus", "mType",
                "mAvatar", "mPubnubChannel", "mTelVerified", "mIsDev", "mIsOldUser", "mRewardedPoints",
                "mDob", "mGender", "mMainAddress", "mDefaultAddressId", "mDisplayName", "mConsultationReason");
        // These three override the picked values: mIsDev defaults to false and mTelVerified is
        // always true.
        v.addProperty("mStringeeId", J.str(user, "mStringeeId"));
        v.addProperty("mIsDev", J.bool(user, "mIsDev", false));
        v.addProperty("mTelVerified", true);
        v.addProperty("mIsLogActive", J.bool(b.settings(), "callLogActive", false));
        v.addProperty("mIsChatRewardActive", J.bool(b.settings(), "chatRewardActive", true));
        // Falls back to mModified when the user has no mRewardedPointLastUpdated.
        v.addProperty("mRewardedPointLastUpdated", J.str(user, "mRewardedPointLastUpdated", J.str(user, "mModified")));
        // The current default address overrides the stored mDefaultAddressId; mMainAddress comes
        // from it only when the user has none.
        JsonObject defaultAddress = defaultAddressOf(J.lng(user, "mId", 0));
        if (defaultAddress != null) {
            v.addProperty("mDefaultAddressId", J.lng(defaultAddress, "mId", 0));
            if (!J.has(v, "mMainAddress")) v.addProperty("mMainAddress", J.str(defaultAddress, "mAddress"));
        }
        // Deep-copied, so callers cannot change the settings. A missing setting is sent as JSON
        // null, because Gson stores a null element as JsonNull.
        v.add("ecomSettings", J.o(b.settings(), "ecomSettings") == null ? null : J.o(b.settings(), "ecomSettings").deepCopy());
        v.add("localizations", b.localizations());
        return v;
    }

    private JsonElement accountKit(JsonObject user) {
        JsonObject v = J.pick(user, "mId", "mTelNumber", "mEmail", "mDisplayName", "mCreated", "mModified",
                "mStatus", "mType", "mAvatar", "mPubnubChannel");
        v.addProperty("mTelVerified", true);
        // True whenever an email is present. Nothing here verifies it.
        v.addProperty("mEmailVerified", J.has(user, "mEmail"));
        return v;
    }

    /** PUT user: the name (DisplayName) or the basic info (UserBasicInfo) changes. */
    private JsonElement updateUser(Req q) {
        JsonObject user = b.user(q);
        JsonObject body = q.body();
        String name = J.str(body, "mDisplayName");
        // A name made only of blanks is refused; a missing name leaves the stored one as it is.
        if (name != null && name.trim().isEmpty()) throw LocalBackend.bad("INVALID_NAME", "Tên không được để trống");
        // Only these keys are copied, as deep copies. Any other key in the body is ignored.
        for (String k : new String[]{"mDisplayName", "mDob", "mGender", "mMainAddress", "mConsultationReason", "mEmail"}) {
            if (J.has(body, k)) user.add(k, body.get(k).deepCopy());
        }
        // An id of zero or less leaves the default unchanged.
        if (J.has(body, "mDefaultAddressId") && J.lng(body, "mDefaultAddressId", 0) > 0) {
            makeDefault(user, J.lng(body, "mDefaultAddressId", 0));
        }
        Store.touch(user);
        return J.obj("message", "ok");
    }

    // ---------------------------------------------------------------- address book

    private List<JsonObject> addressesOf(long uid) {
        // Default addresses come first, then the rest in reverse of find's order. For example, if
        // find gives [A, B(default), C], the result is [B, C, A].
        List<JsonObject> list = b.db.find("addresses", a -> J.lng(a, "mBelongToId", 0) == uid);
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonObject a : list) if (J.bool(a, "mIsDefault", false)) ordered.add(a);
        for (int i = list.size() - 1; i >= 0; i--) if (!J.bool(list.get(i), "mIsDefault", false)) ordered.add(list.get(i));
        return ordered;
    }

    JsonObject defaultAddressOf(long uid) {
        for (JsonObject a : addressesOf(uid)) if (J.bool(a, "mIsDefault", false)) return a;
        return null;
    }

    private JsonElement listAddresses(Req q) {
        long uid = J.lng(b.user(q), "mId", 0);
        List<JsonObject> all = addressesOf(uid);
        // A negative offset counts as 0. The limit defaults to the whole list, and a negative
        // limit gives an empty page but is echoed back as sent.
        int offset = (int) Math.max(0, q.qLong("offset", 0));
        int limit = (int) q.qLong("limit", all.size());
        JsonArray page = new JsonArray();
        // Example: with 5 addresses, offset 3 and limit 10, the page holds items 3 and 4, and
        // totalRows is 5.
        for (int i = offset; i < Math.min(all.size(), offset + Math.max(limit, 0)); i++) page.add(all.get(i).deepCopy());
        return J.obj("data", page, "totalRows", all.size(), "offset", offset, "limit", limit);
    }

    private JsonObject address(JsonObject user, long id) {
        JsonObject a = b.db.get("addresses", id);
        // Another user's address gives the same not-found as a missing id. The defaults -1 and 0
        // keep an unowned row from matching a user without an id.
        if (a == null || J.lng(a, "mBelongToId", -1) != J.lng(user, "mId", 0)) throw LocalBackend.notFound("địa chỉ");
        return a;
    }

    private JsonElement addAddress(Req q) {
        JsonObject user = b.user(q);
        JsonObject body = q.body();
        // mAddress is preferred over mAddressText.
        String text = J.str(body, "mAddress", J.str(body, "mAddressText"));
        // Both lat and lng must be present. Their values are not range-checked.
        if (text == null || text.trim().isEmpty() || !J.has(body, "lat") || !J.has(body, "lng")) {
            throw LocalBackend.bad("INVALID_ADDRESS", "Địa chỉ không hợp lệ");
        }
        long uid = J.lng(user, "mId", 0);
        for (JsonObject a : addressesOf(uid)) {
            // Texts are compared after J.fold on both sides, so two texts that fold to the same
            // value count as one address.
            if (J.fold(J.str(a, "mAddress")).equals(J.fold(text))) throw LocalBackend.bad("ADDRESS_EXISTED", "address existed");
        }
        // The address starts as not default, with type HOME unless the body gives a type.
        // makeDefault below then sets the flag.
        JsonObject a = b.db.add("addresses", J.obj("mBelongToId", uid, "mType", J.str(body, "mType", "HOME"), "mIsDefault", false));
        fillAddress(a, body, text);
        // A user's first address always becomes the default.
        if (J.bool(body, "mIsDefault", false) || defaultAddressOf(uid) == null) makeDefault(user, J.lng(a, "mId", 0));
        return a.deepCopy();
    }

    private static void fillAddress(JsonObject a, JsonObject body, String text) {
        // A missing lat or lng keeps the stored value, and a new address gets 0.
        double lat = J.dbl(body, "lat", J.dbl(a, "mLat", 0));
        double lng = J.dbl(body, "lng", J.dbl(a, "mLng", 0));
        // mAddress and mAddressText always hold the same text.
        a.addProperty("mAddress", text);
        a.addProperty("mAddressText", text);
        a.addProperty("mLat", lat);
        a.addProperty("mLng", lng);
        a.add("mGeoPoint", J.obj("lat", lat, "lng", lng));
        if (J.has(body, "mNote")) a.addProperty("mNote", J.str(body, "mNote"));
        if (J.has(body, "mType")) a.addProperty("mType", J.str(body, "mType"));
        JsonObject level = J.o(body, "mAddressAdministraiveAreaLevel");
        if (level != null) {
            a.add("mAddressAdministraiveAreaLevel", level.deepCopy());
            for (String k : new String[]{"mAdministrativeAreaLevel1", "mAdministrativeAreaLevel2", "mAdministrativeAreaLevel3", "mCountry"}) {
                if (J.has(level, k)) a.addProperty(k, J.str(level, k));
            }
        }
        Store.touch(a);
    }

    private JsonElement updateAddress(Req q) {
        JsonObject user = b.user(q);
        JsonObject a = address(user, q.varLong("id"));
        JsonObject body = q.body();
        // The text falls back from mAddress to mAddressText to the stored address.
        String text = J.str(body, "mAddress", J.str(body, "mAddressText", J.str(a, "mAddress")));
        fillAddress(a, body, text);
        // Sending mIsDefault false does not clear an existing default.
        if (J.bool(body, "mIsDefault", false)) makeDefault(user, J.lng(a, "mId", 0));
        return a.deepCopy();
    }

    private JsonElement deleteAddress(Req q) {
        JsonObject user = b.user(q);
        JsonObject a = address(user, q.varLong("id"));
        // The address is removed first, so addressesOf below cannot pick it again as the new
        // default.
        b.db.remove("addresses", a);
        if (J.bool(a, "mIsDefault", false)) {
            List<JsonObject> rest = addressesOf(J.lng(user, "mId", 0));
            // With the old default gone, the first remaining address is the newest by
            // addressesOf's order.
            if (!rest.isEmpty()) makeDefault(user, J.lng(rest.get(0), "mId", 0));
            else user.remove("mDefaultAddressId");
        }
        return LocalBackend.okMessage();
    }

    private JsonElement setDefaultAddress(Req q) {
        JsonObject user = b.user(q);
        JsonObject a = address(user, q.varLong("id"));
        makeDefault(user, J.lng(a, "mId", 0));
        return a.deepCopy();
    }

    private void makeDefault(JsonObject user, long addressId) {
        long uid = J.lng(user, "mId", 0);
        // Every address of the user is rewritten, so at most one stays flagged as default.
        for (JsonObject a : addressesOf(uid)) a.addProperty("mIsDefault", J.lng(a, "mId", 0) == addressId);
        JsonObject a = b.db.get("addresses", addressId);
        // The user's fields change only when the id belongs to this user.
        if (a != null && J.lng(a, "mBelongToId", -1) == uid) {
            user.addProperty("mDefaultAddressId", addressId);
            user.addProperty("mMainAddress", J.str(a, "mAddress"));
        }
    }

    private JsonElement defaultAddress(Req q) {
        JsonObject a = defaultAddressOf(J.lng(b.user(q), "mId", 0));
        if (a == null) throw LocalBackend.notFound("địa chỉ mặc định");
        return a.deepCopy();
    }

    // ---------------------------------------------------------------- chat tokens

    private JsonElement guestChatToken(Req q) {
        long guestId = J.lng(q.body(), "guestId", 0);
        // A missing, zero or unknown guestId creates a new guest instead of failing.
        JsonObject guest = guestId > 0 ? b.db.get("guests", guestId) : null;
        if (guest == null) {
            guest = b.db.add("guests", J.obj("mType", "GUEST", "mIsDev", false));
            long id = J.lng(guest, "mId", 0);
            guest.addProperty("mDisplayName", "Khách " + id);
            guest.addProperty("mPubnubChannel", "GUEST_CHANNEL_" + id);
        }
        // Guests get identity GUEST_<id> and userId 0; members below get MEMBER_USER_<id> and
        // guestId 0.
        JsonObject t = issueChatToken("GUEST_" + J.lng(guest, "mId", 0), 0, J.lng(guest, "mId", 0));
        t.addProperty("guestId", J.lng(guest, "mId", 0));
        t.add("guestUser", J.pick(guest, "mAvatar", "mCreated", "mDisplayName", "mId", "mIsDev", "mPubnubChannel", "mTelNumber", "mType"));
        return t;
    }

    private JsonElement chatToken(JsonObject user) {
        return issueChatToken("MEMBER_USER_" + J.lng(user, "mId", 0), J.lng(user, "mId", 0), 0);
    }

    private JsonObject issueChatToken(String identity, long userId, long guestId) {
        // The token is "ct-" plus two random longs in hex, each up to 16 digits and not padded.
        String token = "ct-" + Long.toHexString(b.random.nextLong()) + Long.toHexString(b.random.nextLong());
        // The default 24 hours is 86,400,000 ms.
        long expiry = System.currentTimeMillis() + J.lng(b.settings(), "chatTokenHours", 24) * 3_600_000L;
        chatTokens.put(token, J.obj("identity", identity, "userId", userId, "guestId", guestId, "expiry", expiry));
        return J.obj("token", token, "identity", identity, "expireTime", J.time(expiry));
    }

    /** The holder of the chat token of a request ({identity, userId, guestId}); 403 when it is stale. */
    JsonObject chatHolder(Req q) {
        JsonObject t = chatTokens.get(q.token());
        // A missing or expired token answers 403. The expired entry stays in the map.
        if (t == null || J.lng(t, "expiry", 0) < System.currentTimeMillis()) {
            throw new Reply.Fail(Reply.error(403, "CHAT_TOKEN_EXPIRED", "Chat token expired"));
        }
        return t;
    }

    // ---------------------------------------------------------------- push tokens, logs

    private JsonElement newPushToken(Req q) {
        JsonObject user = b.self(q, "userId");
        String fcm = J.str(q.body(), "mFcmToken");
        // A null or empty token leaves the stored one unchanged.
        if (fcm != null && !fcm.isEmpty()) user.addProperty("mFcmToken", fcm);
        // mIsValid is true whenever any token is stored.
        return J.obj("mToken", J.str(user, "mFcmToken"), "mIsValid", J.has(user, "mFcmToken"));
    }

    private JsonElement validatePushToken(Req q) {
        JsonObject user = b.self(q, "userId");
        String token = J.str(q.body(), "mToken", "");
        // The first non-empty token is adopted when none is stored. After that a token is valid
        // only if it equals the stored one, and an empty token is never valid.
        if (!J.has(user, "mFcmToken") && !token.isEmpty()) user.addProperty("mFcmToken", token);
        boolean valid = !token.isEmpty() && token.equals(J.str(user, "mFcmToken"));
        return J.obj("mToken", token, "mIsValid", valid);
    }

    private JsonElement log(Req q, String table) {
        JsonObject user = b.self(q, "userId");
        JsonElement body = q.json();
        // A body that is not an object is wrapped under mData.
        JsonObject row = body.isJsonObject() ? body.getAsJsonObject().deepCopy() : J.obj("mData", body);
        // Any mId sent by the client is dropped, and mUserId always comes from the path user,
        // replacing any value that was sent.
        row.remove("mId");
        row.addProperty("mUserId", J.lng(user, "mId", 0));
        b.db.add(table, row);
        return LocalBackend.okMessage();
    }
}
