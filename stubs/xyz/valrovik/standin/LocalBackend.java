// Stand-in for the app's servers, which can't be reached here: the main REST API (UserApi), the
// login-flow and SMS OTP service, the shopping cart, user-order, hospital-appointment and
// Elasticsearch hosts, chat v1/v2, S3 presigned uploads and the remote config files. It is an
// OkHttp interceptor that answers every request by method and path, whatever the host, from an
// in-memory store seeded by localbackend.json; it never calls the network. It also plays the
// other side of the jobs (pharmacist, shipper, doctor, chat partners, payment gateway): public
// methods that change the store and publish the PubNub message the app expects on the user's
// channels (through the in-process PubNub stand-in).
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;

import java.io.IOException;
import java.net.ConnectException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class LocalBackend implements Interceptor {
    private static LocalBackend current;

    /** The backend the app talks to; made on first use. */
    public static synchronized LocalBackend get() {
        if (current == null) current = new LocalBackend();
        return current;
    }

    /** Starts over from the seed data (a new store, no sessions). */
    public static synchronized LocalBackend reset() {
        current = new LocalBackend();
        return current;
    }

    final Store db;
    final SecureRandom random = new SecureRandom();
    private final Router router = new Router();
    private final Map<String, long[]> sessions = new HashMap<>();
    /** Messages queued for PubNub: {channel, message}. */
    private final List<Object[]> outbox = new ArrayList<>();
    private PubNub publisher;
    private long messageSerial;
    private volatile boolean unreachable;
    private volatile int gatewayError;

    final Accounts accounts;
    final Requests requests;
    final Shop shop;
    final Chats chats;
    final Extras extras;

    private LocalBackend() {
        db = new Store(Store.loadSeed());
        accounts = new Accounts(this);
        requests = new Requests(this);
        shop = new Shop(this);
        chats = new Chats(this);
        extras = new Extras(this);
        accounts.register(router);
        requests.register(router);
        shop.register(router);
        chats.register(router);
        extras.register(router);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (unreachable) throw new ConnectException("the servers can't be reached");
        if (gatewayError > 0) return Reply.bytes(gatewayError, new byte[0], null).toResponse(chain.request());
        Request request = chain.request();
        Req r = new Req(request);
        Reply reply;
        synchronized (this) {
            try {
                reply = router.dispatch(r);
            } catch (Reply.Fail f) {
                reply = f.reply;
            }
        }
        flush();
        return reply.toResponse(request);
    }

    JsonObject settings() {
        return db.settings;
    }

    // ---------------------------------------------------------------- sessions

    /** Issues an access token for a user; it holds for the session lifetime of the settings. */
    String issueToken(JsonObject user) {
        String token = "at-" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        long days = J.lng(settings(), "sessionDays", 30);
        sessions.put(token, new long[]{J.lng(user, "mId", 0), System.currentTimeMillis() + days * 86_400_000L});
        return token;
    }

    /** The signed-in user of the request; a missing, unknown or expired token answers 401. */
    JsonObject user(Req r) {
        JsonObject u = userOrGuest(r);
        if (u == null) throw new Reply.Fail(Reply.error(401, "AUTHORIZATION_REQUIRED", "Vui lòng đăng nhập"));
        return u;
    }

    /** The signed-in user, or null for a request without a token (a guest). */
    JsonObject userOrGuest(Req r) {
        String token = r.token();
        if (token.isEmpty()) return null;
        long[] s = sessions.get(token);
        if (s == null || s[1] < System.currentTimeMillis()) {
            sessions.remove(token);
            throw new Reply.Fail(Reply.error(401, "INVALID_TOKEN", "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại"));
        }
        JsonObject u = db.get("users", s[0]);
        if (u == null) throw new Reply.Fail(Reply.error(401, "INVALID_TOKEN", "Tài khoản không còn tồn tại"));
        return u;
    }

    /** The signed-in user, who must be the one named by the path variable. */
    JsonObject self(Req r, String var) {
        JsonObject u = user(r);
        if (r.varLong(var) != J.lng(u, "mId", 0)) {
            throw new Reply.Fail(Reply.error(403, "FORBIDDEN", "Không thể truy cập dữ liệu của người dùng khác"));
        }
        return u;
    }

    static Reply.Fail notFound(String what) {
        return new Reply.Fail(Reply.error(404, "NOT_FOUND", "Không tìm thấy " + what));
    }

    static Reply.Fail bad(String code, String message) {
        return new Reply.Fail(Reply.error(400, code, message));
    }

    static JsonObject okMessage() {
        return J.obj("message", "ok");
    }

    // ---------------------------------------------------------------- PubNub

    /** The user's real-time channels: the ones of their live requests first, then their own. */
    List<String> channelsOf(JsonObject user, String first) {
        Set<String> set = new LinkedHashSet<>();
        if (first != null) set.add(first);
        long uid = J.lng(user, "mId", -1);
        List<JsonObject> mine = db.find("medicalRequests", m -> J.lng(m, "mUserId", 0) == uid);
        for (int i = mine.size() - 1; i >= 0; i--) {
            String c = J.str(mine.get(i), "mPubnubChannel");
            if (c != null) set.add(c);
        }
        for (JsonObject c : db.find("consultations", m -> J.lng(m, "mUserId", 0) == uid)) {
            if (J.has(c, "mPubnubChannel")) set.add(J.str(c, "mPubnubChannel"));
        }
        if (J.has(user, "mPubnubChannel")) set.add(J.str(user, "mPubnubChannel"));
        return new ArrayList<>(set);
    }

    /**
     * A status message as the app parses it: {"mCode", "mData"}. Each message carries its own
     * serial, so two equal events are two messages to the app.
     */
    JsonObject message(String code, JsonObject data) {
        return J.obj("mCode", code, "mData", data, "mSerial", ++messageSerial);
    }

    /**
     * Queues a message for every channel of the user; it goes out once the current call ends. The
     * app keeps one of them (its own or its live request's) in its channel list and drops the rest.
     */
    void sendToUser(JsonObject user, String firstChannel, JsonObject message) {
        for (String channel : channelsOf(user, firstChannel)) outbox.add(new Object[]{channel, message});
    }

    /** Publishes the queued messages (outside the store lock). */
    void flush() {
        List<Object[]> queued;
        synchronized (this) {
            if (outbox.isEmpty()) return;
            queued = new ArrayList<>(outbox);
            outbox.clear();
            if (publisher == null) {
                publisher = new PubNub(new PNConfiguration().setSubscribeKey(subscribeKey()).setUuid("local-backend"));
            }
        }
        for (Object[] q : queued) {
            // Each channel gets its own copy (naming it), so the app, which drops a message equal
            // to the one before, never drops the copy on the channel it listens to.
            JsonObject copy = ((JsonObject) q[1]).deepCopy();
            copy.addProperty("mSentTo", (String) q[0]);
            publisher.publish().channel((String) q[0]).message(copy).async(null);
        }
    }

    String subscribeKey() {
        return J.str(settings(), "pubnubSubscribeKey", "sub-c-local-backend");
    }

    /** Runs one other-side action under the store lock, then publishes what it queued. */
    private <T> T act(java.util.function.Supplier<T> action) {
        T result;
        synchronized (this) {
            result = action.get();
        }
        flush();
        return result;
    }

    private void run(Runnable action) {
        act(() -> {
            action.run();
            return null;
        });
    }

    // ---------------------------------------------------------------- for runs and tests

    /** The last SMS code the OTP service issued for a phone ("+84..."), or null. */
    public synchronized String lastOtp(String phone) {
        return accounts.lastOtp(phone);
    }

    /** The user row of a phone ("+84..."), as JSON text, or null. */
    public synchronized String userByPhone(String phone) {
        JsonObject u = db.first("users", "mTelNumber", phone);
        return u == null ? null : u.toString();
    }

    /** Ends every session of the user: their next call answers 401 and the app asks to log in. */
    public synchronized void expireSessions(long userId) {
        sessions.values().removeIf(s -> s[0] == userId);
    }

    /** The login-flow service sends this registered phone ("+84...") to a flow: "firebase" or "valrovik". */
    public synchronized void setLoginFlow(String phone, String flow) {
        JsonObject u = db.first("users", "mTelNumber", phone);
        if (u == null) throw new IllegalStateException("no user with phone " + phone);
        u.addProperty("mLoginFlow", flow);
    }

    /** The servers can't be reached (no connection) until this is called again with false. */
    public void setUnreachable(boolean unreachable) {
        this.unreachable = unreachable;
    }

    /** A gateway in front of the servers answers every call with this HTTP status and an empty body, until this is called again with 0. */
    public void setGatewayError(int status) {
        this.gatewayError = status;
    }

    /** A new app version is out: the remote config asks Android builds below versionCode to update. */
    public synchronized void newAppVersion(long versionCode, boolean mustUpdate) {
        JsonObject android = J.o(J.o(J.o(J.o(J.o(settings(), "remoteConfig"), "general"), "forceUpdate"), "min_version"), "Android");
        android.addProperty("versionCode", versionCode);
        android.addProperty("mustUpdate", mustUpdate);
    }

    /** A copy of one table of the store, as JSON text (for runs and tests to read results). */
    public synchronized String table(String name) {
        return J.arr(db.all(name)).toString();
    }

    /** One row of a table by id, as JSON text, or null. */
    public synchronized String row(String table, long id) {
        JsonObject o = db.get(table, id);
        return o == null ? null : o.toString();
    }

    /** The id of the user's newest medical request (order), or -1. */
    public synchronized long latestRequestId(long userId) {
        return requests.latestRequestId(userId);
    }

    /** A pharmacist of the pharmacy takes the request (TAKEN_MEDIC_REQUEST). */
    public void pharmacistTakesRequest(long requestId, long pharmacyId) {
        run(() -> requests.pharmacistTakes(requestId, pharmacyId));
    }

    /** The pharmacist starts writing the prescription (PREPARING_PRESCRIPTION). */
    public void pharmacistPreparesPrescription(long requestId) {
        run(() -> requests.preparing(requestId));
    }

    /**
     * The pharmacist sends the quote (PREPARED_PRESCRIPTION): a title, its lines as
     * "name|quantity|unit price" and the days of use; the totals are summed from the lines.
     */
    public void pharmacistSendsQuote(long requestId, String title, List<String> lines, int numberOfDays) {
        run(() -> requests.quote(requestId, title, lines, numberOfDays));
    }

    /** The pharmacist cancels the request with a reason (FAIL_PHARMACIST_CANCEL, or
     * FAIL_PHARMACIST_CANCEL_AGREED_PRESCRIPTION once the user agreed). */
    public void pharmacistCancels(long requestId, String reason, boolean allowAutoRetry) {
        run(() -> requests.pharmacistCancels(requestId, reason, allowAutoRetry));
    }

    /** No pharmacy took the request in time (FAIL_NOT_FOUND_AVAILABLE_PHARMACY). */
    public void noPharmacyFound(long requestId) {
        run(() -> requests.noPharmacyFound(requestId));
    }

    /** A shipper takes the order (TAKEN_SHIP_REQUEST). */
    public void shipperTakesOrder(long requestId) {
        run(() -> requests.shipperTakes(requestId));
    }

    /** The shipper delivers the order (DELIVERED); points are credited to the user. */
    public void shipperDelivers(long requestId) {
        run(() -> requests.delivered(requestId));
    }

    /** The payment gateway reports the online payment of an order (ONLINE_PAYMENT_SUCCESS/FAIL). */
    public void paymentResult(long requestId, boolean success) {
        run(() -> requests.paymentResult(requestId, success));
    }

    /** A doctor takes the consultation request (FOUND_DOCTOR). */
    public void doctorFound(long consultationId, long doctorId) {
        run(() -> requests.doctorFound(consultationId, doctorId));
    }

    /** The doctor starts writing the result (PREPARING_CONSULTATION_RESULT). */
    public void doctorPreparesResult(long consultationId) {
        run(() -> requests.doctorPreparing(consultationId));
    }

    /** The doctor sends the result (PREPARED_CONSULTATION_RESULT). */
    public void doctorSendsResult(long consultationId, String diagnosis, String note, String treatment) {
        run(() -> requests.doctorResult(consultationId, diagnosis, note, treatment));
    }

    /** The doctor who took the consultation drops it (FAIL_DOCTOR_CANCEL_IN_PREPARING_RESULT). */
    public void doctorCancels(long consultationId) {
        run(() -> requests.doctorCancels(consultationId));
    }

    /** The user's newest consultation request id, or -1. */
    public synchronized long latestConsultationId(long userId) {
        return requests.latestConsultationId(userId);
    }

    /** A pharmacist writes in a chat v1 channel (CHAT_MESSAGE_NEW); returns the channel id. */
    public String pharmacistSendsChatMessage(long userId, long pharmacyId, String text) {
        return act(() -> chats.pharmacistWrites(userId, pharmacyId, text));
    }

    /** Support (admin) writes in the user's chat v2 group (CHAT_V2_MESSAGE_NEW); returns the group id. */
    public String supportSendsChatMessage(long userId, String text) {
        return act(() -> chats.supportWrites(userId, text));
    }

    /** The user earned chat rewards (REWARD_AFTER_CHAT) that can be claimed or gifted. */
    public void chatRewardEarned(long userId, long points) {
        run(() -> extras.chatRewardEarned(userId, points));
    }

    /** A friend the user invited joined or ordered (GAME_INVITE_FRIEND_UPDATE). */
    public void gameFriendUpdate(long userId, String friendPhone, String status) {
        run(() -> extras.friendUpdate(userId, friendPhone, status));
    }

    /** The bytes last stored by a PUT to a presigned upload URL, or null. */
    public synchronized byte[] uploaded(String url) {
        return chats.uploaded(url);
    }

    JsonArray localizations() {
        return J.a(settings(), "localizations").deepCopy();
    }
}
