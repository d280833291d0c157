// Part of the stand-in for the app's servers (see LocalBackend): the invite-friends game and home
// popups, chat reward points, the hospital-appointment API, and the two remote JSON files the app
// downloads at start (the app config and the Elasticsearch query config).
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Extras {
    private final LocalBackend b;

    Extras(LocalBackend b) {
        this.b = b;
    }

    void register(Router r) {
        // remote files
        r.on("GET", "/config/app-user/v2/production/config_production.json", q -> J.o(b.settings(), "remoteConfig").deepCopy());
        r.on("GET", "/config/app-user/v2/production/es_production.json", q -> esConfig());
        // game and popups
        r.on("GET", "/game/invite-friend/current", q -> {
            b.userOrGuest(q);
            JsonObject g = currentGame();
            if (g == null) throw LocalBackend.notFound("trò chơi");
            return gameView(g);
        });
        r.on("GET", "/game/invite-friend/{gameId}", q -> {
            b.userOrGuest(q);
            return J.obj("type", "GAME_INVITE_FRIEND", "data", gameView(game(q.varLong("gameId"))));
        });
        r.on("GET", "/v2/popup/available", this::popup);
        r.on("GET", "/v2/users/{userId}/refer-by-friend", this::getReferrer);
        r.on("POST", "/v2/users/{userId}/refer-by-friend", this::postReferrer);
        r.on("GET", "/v2/users/{userId}/game/invite-friend/{gameId}/player", this::player);
        r.on("POST", "/v2/users/{userId}/game/invite-friend/{gameId}/join", this::join);
        r.on("PUT", "/v2/users/{userId}/game/invite-friend/{gameId}/player/{playerId}", this::updatePlayer);
        r.on("GET", "/v2/users/{userId}/game/invite-friend/{gameId}/player/{playerId}/contacts", this::contacts);
        r.on("POST", "/v2/users/{userId}/game/invite-friend/{gameId}/player/{playerId}/contacts", this::postContacts);
        r.on("POST", "/v2/users/{userId}/game/invite-friend/{gameId}/player/{playerId}/contacts/validate", this::validateContact);
        r.on("GET", "/v2/users/{userId}/game/invite-friend/{gameId}/checkpoints/next", this::nextCheckpoint);
        // chat rewards
        r.on("GET", "/v2/users/{userId}/rewarded-point-metric", this::pointMetric);
        r.on("POST", "/v2/users/{userId}/chat-reward-result", this::claimRewards);
        // hospital appointments
        r.on("GET", "/users/{userId}/whoAmI", this::patient);
        r.on("GET", "/users/{userId}/hospital-appointments/count", this::countAppointments);
        r.on("GET", "/users/{userId}/hospital-appointments", this::listAppointments);
        r.on("POST", "/users/{userId}/hospital-appointments", this::createAppointment);
        r.on("GET", "/users/{userId}/hospital-appointments/{id}", q -> appointmentView(ownAppointment(q)));
        r.on("PATCH", "/users/{userId}/hospital-appointments/{id}", this::updateAppointment);
        r.on("DELETE", "/users/{userId}/hospital-appointments/{id}", this::cancelAppointment);
        r.on("GET", "/hospitals/{id}", q -> {
            JsonObject h = b.db.get("hospitals", q.varLong("id"));
            if (h == null) throw LocalBackend.notFound("bệnh viện");
            return h.deepCopy();
        });
        r.on("GET", "/hospitals/{id}/hospital-services", this::services);
    }

    /** The ES query config: each entry holds its query as JSON text, as the app reads it. */
    private JsonElement esConfig() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : J.o(b.settings(), "esConfig").entrySet()) {
            out.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return out;
    }

    // ---------------------------------------------------------------- the game

    private JsonObject game(long id) {
        JsonObject g = b.db.get("games", id);
        if (g == null) throw LocalBackend.notFound("trò chơi");
        return g;
    }

    private JsonObject currentGame() {
        String now = J.now();
        for (JsonObject g : b.db.all("games")) {
            if (!"ACTIVE".equals(J.str(g, "mStatus"))) continue;
            if (J.has(g, "mStartTime") && J.str(g, "mStartTime").compareTo(now) > 0) continue;
            if (J.has(g, "mEndTime") && J.str(g, "mEndTime").compareTo(now) < 0) continue;
            return g;
        }
        return null;
    }

    private static JsonObject gameView(JsonObject g) {
        JsonObject v = g.deepCopy();
        v.addProperty("mImageUrl", J.str(g, "mBannerUrl", ""));
        return v;
    }

    private JsonObject playerOf(long uid, long gameId) {
        for (JsonObject p : b.db.all("players")) if (J.lng(p, "mUserId", -1) == uid && J.lng(p, "mGameId", -1) == gameId) return p;
        return null;
    }

    private JsonElement player(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject p = playerOf(J.lng(user, "mId", 0), J.lng(game(q.varLong("gameId")), "mId", 0));
        if (p == null) throw LocalBackend.notFound("người chơi");
        return p.deepCopy();
    }

    private JsonObject ownPlayer(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject p = b.db.get("players", q.varLong("playerId"));
        if (p == null || J.lng(p, "mUserId", -1) != J.lng(user, "mId", 0)) throw LocalBackend.notFound("người chơi");
        return p;
    }

    private JsonElement join(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject g = game(q.varLong("gameId"));
        if (currentGame() == null || J.lng(currentGame(), "mId", 0) != J.lng(g, "mId", -1)) throw LocalBackend.bad("GAME_ENDED", J.str(g, "mEndGameText", "Trò chơi đã kết thúc"));
        long uid = J.lng(user, "mId", 0);
        JsonObject p = playerOf(uid, J.lng(g, "mId", 0));
        if (p == null) {
            p = b.db.add("players", J.obj("mUserId", uid, "mGameId", J.lng(g, "mId", 0), "mStatus", "ACTIVE", "mCurrentScore", 0,
                    "mAllowContactList", true, "mShowRefBy", true, "mResult", ""));
            p.addProperty("mShareCode", "VR" + Long.toString(1000 + J.lng(p, "mId", 0) * 37, 36).toUpperCase());
        }
        String friend = J.str(q.body(), "friendTelNumber");
        if (friend != null && !friend.trim().isEmpty() && b.db.first("referrals", "mInviteeId", uid) == null) refer(user, friend);
        return J.obj("player", p.deepCopy(), "refreshTimeForSyncContact", J.lng(b.settings(), "contactSyncSeconds", 86400));
    }

    private JsonElement updatePlayer(Req q) {
        JsonObject p = ownPlayer(q);
        if (J.has(q.body(), "mShowRefBy")) p.addProperty("mShowRefBy", J.bool(q.body(), "mShowRefBy", true));
        Store.touch(p);
        return LocalBackend.okMessage();
    }

    private JsonObject referralView(JsonObject r) {
        return J.pick(r, "mId", "mCreated", "mModified", "mInviteeId", "mInvitorId", "mInvitorTelNumber");
    }

    private JsonElement getReferrer(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject r = b.db.first("referrals", "mInviteeId", J.lng(user, "mId", 0));
        return r == null ? new JsonObject() : referralView(r);
    }

    private JsonElement postReferrer(Req q) {
        JsonObject user = b.self(q, "userId");
        if (b.db.first("referrals", "mInviteeId", J.lng(user, "mId", 0)) != null) throw LocalBackend.bad("ALREADY_REFERRED", "Bạn đã nhập người giới thiệu");
        return referralView(refer(user, J.str(q.body(), "friendTelNumber", "")));
    }

    /** The friend who invited the user gets the game's refer score. */
    private JsonObject refer(JsonObject user, String friendPhone) {
        String phone = Accounts.normalizePhone(friendPhone);
        JsonObject invitor = phone == null ? null : b.db.first("users", "mTelNumber", phone);
        if (invitor == null) throw LocalBackend.bad("INVITOR_NOT_FOUND", "Số điện thoại người giới thiệu chưa đăng ký");
        if (J.lng(invitor, "mId", -1) == J.lng(user, "mId", -2)) throw LocalBackend.bad("SELF_REFER", "Không thể tự giới thiệu chính mình");
        JsonObject r = b.db.add("referrals", J.obj("mInviteeId", J.lng(user, "mId", 0), "mInvitorId", J.lng(invitor, "mId", 0), "mInvitorTelNumber", phone));
        JsonObject g = currentGame();
        if (g != null) {
            JsonObject p = playerOf(J.lng(invitor, "mId", 0), J.lng(g, "mId", 0));
            if (p != null) {
                p.addProperty("mCurrentScore", J.lng(p, "mCurrentScore", 0) + J.lng(g, "mReferScore", 0));
                Store.touch(p);
                b.sendToUser(invitor, null, b.message("GAME_INVITE_FRIEND_UPDATE", gameData(p)));
                passCheckpoints(invitor, p, J.lng(g, "mReferScore", 0));
            }
        }
        return r;
    }

    private static JsonObject gameData(JsonObject p) {
        return J.obj("mRequestId", 0, "mStatus", J.str(p, "mStatus"), "mPharUserId", 0, "mReason", "", "mRequestType", "GAME_INVITE_FRIEND",
                "mChannelId", "", "mAppointmentId", 0, "mAmount", J.lng(p, "mCurrentScore", 0), "mPaymentType", "", "mMedicReqHashId", "", "mNextAction", "");
    }

    private String statusText(String status) {
        JsonObject texts = J.o(b.settings(), "inviteStatusTexts");
        return J.str(texts, status, status);
    }

    private JsonObject contactView(JsonObject c) {
        JsonObject v = J.pick(c, "mContactValrovikId", "mContactName", "mModified", "mContactTelNumber", "mInviteStatus",
                "mJoinedOn", "mSuccessOrderOn", "mCreated", "mUserId", "mReferByUserId");
        v.addProperty("mInviteStatusText", statusText(J.str(c, "mInviteStatus")));
        return v;
    }

    private List<JsonObject> contactsOf(JsonObject p) {
        return b.db.find("gameContacts", c -> J.lng(c, "mPlayerId", -1) == J.lng(p, "mId", 0));
    }

    private JsonElement contacts(Req q) {
        JsonObject p = ownPlayer(q);
        List<JsonObject> all = contactsOf(p);
        int limit = (int) Math.max(1, q.qLong("limit", 100));
        String after = q.q("LastEvaluatedKey");
        long afterId = 0;
        if (after != null && !after.isEmpty() && !"null".equals(after)) {
            try {
                afterId = J.lng(com.google.gson.JsonParser.parseString(after).getAsJsonObject(), "mId", 0);
            } catch (RuntimeException e) {
                afterId = 0;
            }
        }
        JsonArray items = new JsonArray();
        long lastId = 0;
        boolean more = false;
        for (JsonObject c : all) {
            if (J.lng(c, "mId", 0) <= afterId) continue;
            if (items.size() == limit) {
                more = true;
                break;
            }
            items.add(contactView(c));
            lastId = J.lng(c, "mId", 0);
        }
        JsonObject out = J.obj("Items", items, "Count", items.size(), "ScannedCount", items.size());
        if (more) out.add("LastEvaluatedKey", J.obj("mId", lastId));
        return out;
    }

    private JsonElement postContacts(Req q) {
        JsonObject p = ownPlayer(q);
        JsonArray batch = new JsonArray();
        for (JsonObject ci : J.objects(J.a(q.body(), "contactList"))) {
            String phone = Accounts.normalizePhone(J.str(ci, "telNumber"));
            if (phone == null) continue;
            JsonObject existing = null;
            for (JsonObject c : contactsOf(p)) if (phone.equals(J.str(c, "mContactTelNumber"))) existing = c;
            if (existing == null) {
                JsonObject user = b.db.first("users", "mTelNumber", phone);
                existing = b.db.add("gameContacts", J.obj("mPlayerId", J.lng(p, "mId", 0), "mUserId", J.lng(p, "mUserId", 0),
                        "mContactName", J.str(ci, "name", phone), "mContactTelNumber", phone,
                        "mContactValrovikId", user == null ? null : J.lng(user, "mId", 0),
                        "mInviteStatus", user == null ? "NOT_JOIN" : "ALREADY_USER"));
            }
            batch.add(contactView(existing));
        }
        p.addProperty("mAllowContactList", true);
        return J.obj("firstBatch", batch, "refreshTimeForSyncContact", J.lng(b.settings(), "contactSyncSeconds", 86400));
    }

    /** Inviting one contact: only someone not yet a user can be invited. */
    private JsonElement validateContact(Req q) {
        JsonObject p = ownPlayer(q);
        JsonObject g = game(J.lng(p, "mGameId", 0));
        String phone = Accounts.normalizePhone(J.str(q.body(), "mContactTelNumber"));
        String name = J.str(q.body(), "mContactName", phone);
        if (phone == null) {
            return J.obj("mInviteStatus", "INVALID", "mInviteStatusText", statusText("INVALID"),
                    "mError", J.obj("mTitle", "Lỗi", "mMessage", "Số điện thoại không hợp lệ"));
        }
        JsonObject contact = null;
        for (JsonObject c : contactsOf(p)) if (phone.equals(J.str(c, "mContactTelNumber"))) contact = c;
        if (contact == null) {
            contact = b.db.add("gameContacts", J.obj("mPlayerId", J.lng(p, "mId", 0), "mUserId", J.lng(p, "mUserId", 0),
                    "mContactName", name, "mContactTelNumber", phone, "mInviteStatus", "NOT_JOIN"));
        }
        if (b.db.first("users", "mTelNumber", phone) != null && !"INVITED".equals(J.str(contact, "mInviteStatus"))) {
            contact.addProperty("mInviteStatus", "ALREADY_USER");
            return J.obj("mInviteStatus", "ALREADY_USER", "mInviteStatusText", statusText("ALREADY_USER"), "mUpdatedData", contactView(contact),
                    "mError", J.obj("mTitle", "Không thể mời", "mMessage", name + " đã là người dùng của ứng dụng"));
        }
        contact.addProperty("mInviteStatus", "INVITED");
        Store.touch(contact);
        return J.obj("mInviteStatus", "INVITED", "mInviteStatusText", statusText("INVITED"), "mUpdatedData", contactView(contact),
                "mShareMessageWithName", J.str(g, "mShareMessageWithName", "").replace("<name>", name).replace("<code>", J.str(p, "mShareCode", "")));
    }

    private JsonElement nextCheckpoint(Req q) {
        b.self(q, "userId");
        long gameId = q.varLong("gameId");
        long score = q.qLong("currentScore", 0);
        JsonObject next = null;
        for (JsonObject c : b.db.all("checkpoints")) {
            if (J.lng(c, "mGameId", -1) != gameId || J.lng(c, "mMinimumScore", 0) <= score) continue;
            if (next == null || J.lng(c, "mMinimumScore", 0) < J.lng(next, "mMinimumScore", 0)) next = c;
        }
        if (next == null) throw LocalBackend.notFound("mốc thưởng tiếp theo");
        JsonObject v = next.deepCopy();
        v.addProperty("mMinimumScore", String.valueOf(J.lng(next, "mMinimumScore", 0)));
        return v;
    }

    /** A friend the user invited joined ("JOINED") or ordered ("ORDERED"): the player scores. */
    void friendUpdate(long userId, String friendPhone, String status) {
        JsonObject user = b.db.get("users", userId);
        JsonObject g = currentGame();
        if (user == null || g == null) throw new IllegalStateException("No user " + userId + " or no game running");
        JsonObject p = playerOf(userId, J.lng(g, "mId", 0));
        if (p == null) throw new IllegalStateException("User " + userId + " has not joined the game");
        String phone = Accounts.normalizePhone(friendPhone);
        JsonObject contact = null;
        for (JsonObject c : contactsOf(p)) if (J.str(c, "mContactTelNumber", "").equals(phone)) contact = c;
        if (contact == null) contact = b.db.add("gameContacts", J.obj("mPlayerId", J.lng(p, "mId", 0), "mUserId", userId,
                "mContactName", phone, "mContactTelNumber", phone, "mInviteStatus", "INVITED"));
        long gain = "ORDERED".equals(status) ? J.lng(g, "mSuccessOrderScore", 0) : J.lng(g, "mInvitedScore", 0);
        contact.addProperty("mInviteStatus", status);
        contact.addProperty("ORDERED".equals(status) ? "mSuccessOrderOn" : "mJoinedOn", J.now());
        p.addProperty("mCurrentScore", J.lng(p, "mCurrentScore", 0) + gain);
        Store.touch(p);
        b.sendToUser(user, null, b.message("GAME_INVITE_FRIEND_UPDATE", gameData(p)));
        passCheckpoints(user, p, gain);
    }

    /** Each checkpoint the last gain passed gives the player its discount, with the checkpoint's notification. */
    private void passCheckpoints(JsonObject user, JsonObject p, long gain) {
        long score = J.lng(p, "mCurrentScore", 0);
        for (JsonObject c : b.db.find("checkpoints", x -> J.lng(x, "mGameId", -1) == J.lng(p, "mGameId", 0))) {
            if (score - gain >= J.lng(c, "mMinimumScore", 0) || score < J.lng(c, "mMinimumScore", 0)) continue;
            JsonObject d = b.db.get("discounts", J.lng(com.google.gson.JsonParser.parseString(J.str(c, "mExtraData", "{}")).getAsJsonObject(), "mDiscountId", 0));
            if (d != null) b.requests.pricing().save(J.lng(user, "mId", 0), d);
            JsonObject data = gameData(p);
            data.addProperty("mMessage", J.str(c, "mNotificationTitle", "") + " " + J.str(c, "mNotificationBody", ""));
            b.sendToUser(user, null, b.message("GAME_INVITE_FRIEND_UPDATE", data));
        }
    }

    /** The popup for home: thanks for a delivered order, a new discount, or the game. */
    private JsonElement popup(Req q) {
        JsonObject user = b.userOrGuest(q);
        if (user != null) {
            long uid = J.lng(user, "mId", 0);
            List<JsonObject> orders = b.db.find("medicalRequests", m -> J.lng(m, "mUserId", -1) == uid);
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject m = orders.get(i);
                if (!"DELIVERED".equals(J.str(m, "mStatus")) || J.bool(m, "mThanked", false)) continue;
                m.addProperty("mThanked", true);
                JsonObject thanks = J.o(b.settings(), "thankYouPopup");
                return J.obj("type", "MEDICAL_REQUEST", "data", J.obj("medicalRequestId", J.lng(m, "mId", 0), "medicalRequestStatus", "DELIVERED",
                        "userId", uid, "message", J.str(thanks, "message", ""), "prompt", J.str(thanks, "prompt", ""), "imageUrl", J.str(thanks, "imageUrl", "")));
            }
            for (JsonObject map : b.db.find("userDiscounts", x -> J.lng(x, "mUserId", -1) == uid)) {
                JsonObject d = b.db.get("discounts", J.lng(map, "mDiscountId", 0));
                if (d == null || !J.has(d, "mPopupContent") || J.lng(map, "mDisplayedPopupTime", 0) >= J.lng(d, "mMaxDisplayPopupTime", 1)) continue;
                if (b.requests.pricing().refusal(uid, d, 0, -1) != null) continue;
                map.addProperty("mDisplayedPopupTime", J.lng(map, "mDisplayedPopupTime", 0) + 1);
                return J.obj("type", "DISCOUNT", "data", J.pick(d, "mId", "mCode", "mMaxUseTime", "mFromTime", "mExpiredTime", "mType", "mContent",
                        "mAmount", "mCurrency", "mPopupContent", "mPopupImageLink", "mTitle", "mStatus"));
            }
        }
        JsonObject g = currentGame();
        if (g != null) {
            JsonObject views = user == null ? null : b.db.first("popupViews", "mUserId", J.lng(user, "mId", 0));
            if (user != null && views == null) views = b.db.add("popupViews", J.obj("mUserId", J.lng(user, "mId", 0), "count", 0));
            if (views == null || J.lng(views, "count", 0) < J.lng(g, "mMaxPopupViewNumber", 1)) {
                if (views != null) views.addProperty("count", J.lng(views, "count", 0) + 1);
                return J.obj("type", "GAME_INVITE_FRIEND", "data", gameView(g));
            }
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- chat rewards

    void chatRewardEarned(long userId, long points) {
        JsonObject user = b.db.get("users", userId);
        if (user == null) throw new IllegalArgumentException("No user " + userId);
        JsonArray ids = new JsonArray();
        JsonArray pointData = new JsonArray();
        List<JsonObject> checkpoints = J.objects(J.a(b.settings(), "chatRewardCheckpoints"));
        long total = 0;
        for (JsonObject r : b.db.find("chatRewards", x -> J.lng(x, "mUserId", -1) == userId)) total += J.lng(r, "mCalculatedPoint", 0);
        JsonObject cp = checkpoints.isEmpty() ? J.obj("mId", 1, "mTitle", "Mốc 1", "mValue", "100") : checkpoints.get((int) Math.min(checkpoints.size() - 1, total / 100));
        JsonObject reward = b.db.add("chatRewards", J.obj("mUserId", userId, "mStatus", "PENDING", "mType", "CHAT",
                "mCheckpointId", J.lng(cp, "mId", 0), "mCheckpointOrder", J.lng(cp, "mId", 0), "mCheckpointMax", J.lng(cp, "mValue", 100),
                "mCalculatedPoint", points, "mAdminId", b.db.all("admins").isEmpty() ? 0 : J.lng(b.db.all("admins").get(0), "mId", 0),
                "mCheckpoint", cp.deepCopy()));
        ids.add(J.lng(reward, "mId", 0));
        long max = Math.max(1, J.lng(cp, "mValue", 100));
        pointData.add(J.obj("mPercentTo", (int) Math.min(100, (total + points) * 100 / max), "mPoint", points));
        JsonObject popup = J.o(b.settings(), "rewardPopup").deepCopy();
        popup.addProperty("mScoreReward", String.valueOf(points));
        JsonObject data = J.obj("mRequestId", 0, "mStatus", "", "mPharUserId", 0, "mReason", "", "mRequestType", "", "mChannelId", "",
                "mAppointmentId", 0, "mAmount", points, "mPaymentType", "", "mMedicReqHashId", "", "mNextAction", "",
                "mPopupData", popup, "mUserPointData", pointData, "newChatRewardIds", ids);
        b.sendToUser(user, null, b.message("REWARD_AFTER_CHAT", data));
    }

    private JsonElement pointMetric(Req q) {
        JsonObject user = b.self(q, "userId");
        long uid = J.lng(user, "mId", 0);
        JsonArray progress = new JsonArray();
        long received = 0;
        long gifted = 0;
        long chats = 0;
        long gifts = 0;
        for (JsonObject r : b.db.find("chatRewards", x -> J.lng(x, "mUserId", -1) == uid)) {
            progress.add(r.deepCopy());
            chats++;
            if ("RECEIVED".equals(J.str(r, "mStatus"))) received += J.lng(r, "mCalculatedPoint", 0);
            if ("GIFTED".equals(J.str(r, "mStatus"))) {
                gifted += J.lng(r, "mCalculatedPoint", 0);
                gifts++;
            }
        }
        return J.obj("mChatRewardProgress", progress, "mRewardedPoints", J.dbl(user, "mRewardedPoints", 0),
                "mChatRewardText", J.str(b.settings(), "chatRewardText", ""),
                "mMetrics", J.obj("mTotalReceivedPoint", String.valueOf(received), "mTotalGiftedPoint", String.valueOf(gifted),
                        "mTotalChatTime", String.valueOf(chats), "mTotalGiftTime", String.valueOf(gifts)));
    }

    /** Claims (USER_POINT: the points go to the user) or gifts (GIFT_POINT) pending chat rewards. */
    private JsonElement claimRewards(Req q) {
        JsonObject user = b.self(q, "userId");
        String type = J.str(q.body(), "mType", "USER_POINT");
        List<JsonObject> rewards = new ArrayList<>();
        for (JsonElement id : J.a(q.body(), "mChatRewardIds")) {
            JsonObject r = b.db.get("chatRewards", id.getAsLong());
            if (r == null || J.lng(r, "mUserId", -1) != J.lng(user, "mId", 0)) throw LocalBackend.notFound("phần thưởng");
            if (!"PENDING".equals(J.str(r, "mStatus"))) throw LocalBackend.bad("REWARD_ALREADY_CLAIMED", "Phần thưởng đã được nhận");
            rewards.add(r);
        }
        if (rewards.isEmpty()) throw LocalBackend.bad("NO_REWARD", "Không có phần thưởng");
        long points = 0;
        for (JsonObject r : rewards) {
            r.addProperty("mStatus", "GIFT_POINT".equals(type) ? "GIFTED" : "RECEIVED");
            Store.touch(r);
            points += J.lng(r, "mCalculatedPoint", 0);
        }
        if (!"GIFT_POINT".equals(type)) b.requests.pricing().earnPoints(user, points, "CHAT_REWARD");
        String message = "GIFT_POINT".equals(type) ? String.format("Bạn đã tặng %d điểm", points) : String.format("Bạn đã nhận %d điểm", points);
        return J.obj("message", message);
    }

    // ---------------------------------------------------------------- hospital appointments

    private JsonElement patient(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject p = J.obj("mAddress", J.str(user, "mMainAddress", ""), "mDisplayName", J.str(user, "mDisplayName", ""),
                "mDob", J.str(user, "mDob", ""), "mGender", J.str(user, "mGender", ""), "mValrovikUserId", J.lng(user, "mId", 0),
                "mRemoteModified", J.str(user, "mModified"), "mTelNumber", J.str(user, "mTelNumber"), "mPatientId", "BN" + J.lng(user, "mId", 0));
        // the hospital's record of the patient, kept from the last booking, comes first
        return J.merge(p, J.pick(b.db.first("patients", "mValrovikUserId", J.lng(user, "mId", 0)), "mDisplayName", "mDob", "mGender", "mAddress"));
    }

    private List<JsonObject> appointmentsOf(long uid) {
        return b.db.find("appointments", a -> J.lng(a, "mUserId", -1) == uid);
    }

    private JsonElement countAppointments(Req q) {
        long uid = J.lng(b.self(q, "userId"), "mId", 0);
        JsonObject where = q.qJson("filter");
        if (where != null && J.o(where, "where") != null) where = J.o(where, "where");
        long n = 0;
        for (JsonObject a : appointmentsOf(uid)) if (Filters.matches(a, where)) n++;
        return J.obj("count", n, "mRewardedPoints", 0);
    }

    private JsonElement listAppointments(Req q) {
        long uid = J.lng(b.self(q, "userId"), "mId", 0);
        JsonObject filter = q.qJson("filter");
        if (filter != null && !J.has(filter, "order")) filter.addProperty("order", "mDate DESC");
        JsonArray out = new JsonArray();
        for (JsonObject a : Filters.apply(appointmentsOf(uid), filter)) out.add(appointmentView(a));
        return out;
    }

    private JsonObject ownAppointment(Req q) {
        long uid = J.lng(b.self(q, "userId"), "mId", 0);
        JsonObject a = b.db.get("appointments", q.varLong("id"));
        if (a == null || J.lng(a, "mUserId", -1) != uid) throw LocalBackend.notFound("lịch hẹn");
        return a;
    }

    private JsonObject appointmentView(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject h = b.db.get("hospitals", J.lng(a, "mHospitalId", 0));
        if (h != null) v.add("mHospital", h.deepCopy());
        return v;
    }

    /** Fills the services, patient and charge of an appointment; the slot must be free. */
    private void fillAppointment(JsonObject a, JsonObject body, JsonObject user) {
        long hospitalId = J.lng(body, "mHospitalId", J.lng(a, "mHospitalId", 0));
        JsonObject hospital = b.db.get("hospitals", hospitalId);
        if (hospital == null) throw LocalBackend.bad("HOSPITAL_NOT_FOUND", "Không tìm thấy bệnh viện");
        String date = J.str(body, "mDate", J.str(a, "mDate"));
        String start = J.str(body, "mStartAt", J.str(a, "mStartAt"));
        if (date == null || start == null || start.trim().isEmpty()) throw LocalBackend.bad("MISSING_TIME", "Vui lòng chọn ngày và giờ khám");
        if (start.length() == 5) start = start + ":00";
        if (date.compareTo(J.time(System.currentTimeMillis() - 86_400_000L)) < 0) throw LocalBackend.bad("DATE_IN_PAST", "Ngày khám đã qua");
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        for (JsonObject other : b.db.find("appointments", x -> J.lng(x, "mHospitalId", -1) == hospitalId)) {
            if (other == a || "CANCELLED".equals(J.str(other, "mStatus"))) continue;
            String otherDay = J.str(other, "mDate", "");
            if (otherDay.startsWith(day) && J.str(other, "mStartAt", "").equals(start)) {
                throw LocalBackend.bad("SLOT_TAKEN", "Khung giờ này đã có người đặt, vui lòng chọn giờ khác");
            }
        }
        JsonArray services = new JsonArray();
        double charge = 0;
        JsonArray chosen = J.a(body, "selectedServices").size() > 0 ? J.a(body, "selectedServices") : J.a(a, "appointmentServices");
        for (JsonObject s : J.objects(chosen)) {
            long serviceId = J.lng(s, "mServiceId", J.lng(s, "mId", 0));
            JsonObject service = b.db.get("hospitalServices", serviceId);
            if (service == null || J.lng(service, "mHospitalId", -1) != hospitalId) throw LocalBackend.bad("SERVICE_NOT_FOUND", "Dịch vụ không tồn tại");
            double fee = J.dbl(service, "mServiceCharge", 0);
            charge += fee;
            services.add(J.obj("mId", b.db.nextId("appointmentServices"), "mAppointmentId", J.lng(a, "mId", 0), "mServiceId", serviceId,
                    "mServiceName", J.str(service, "mDisplayName"), "mServiceCharge", String.valueOf((long) fee), "mCurrency", "VND",
                    "mDesignation", J.str(s, "mDesignation", ""), "mCreated", J.now(), "mModified", J.now()));
        }
        if (services.size() == 0) throw LocalBackend.bad("MISSING_SERVICE", "Vui lòng chọn dịch vụ khám");
        JsonObject patient = J.o(body, "user");
        JsonObject mUser = patient == null ? J.o(a, "mUser") : patient.deepCopy();
        if (mUser == null) mUser = new JsonObject();
        mUser.addProperty("mValrovikUserId", J.lng(user, "mId", 0));
        if (!J.has(mUser, "mTelNumber")) mUser.addProperty("mTelNumber", J.str(user, "mTelNumber"));
        mUser.addProperty("mPatientId", "BN" + J.lng(user, "mId", 0));
        JsonObject record = b.db.first("patients", "mValrovikUserId", J.lng(user, "mId", 0));
        if (record == null) record = b.db.add("patients", J.obj("mValrovikUserId", J.lng(user, "mId", 0)));
        J.merge(record, J.pick(mUser, "mDisplayName", "mDob", "mGender", "mAddress"));
        a.addProperty("mHospitalId", hospitalId);
        a.addProperty("mDate", date);
        a.addProperty("mStartAt", start);
        a.add("appointmentServices", services);
        a.addProperty("mTotalCharge", charge);
        a.addProperty("mCurrency", "VND");
        a.addProperty("mTimezone", J.str(hospital, "mTimezone", "Asia/Ho_Chi_Minh"));
        a.add("mUser", mUser);
        Store.touch(a);
    }

    private JsonElement createAppointment(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject a = b.db.add("appointments", J.obj("mUserId", J.lng(user, "mId", 0), "mStatus", "WAITING_FOR_APPROVAL",
                "appointmentResultImages", new JsonArray(), "mNote", ""));
        try {
            fillAppointment(a, q.body(), user);
        } catch (Reply.Fail f) {
            b.db.remove("appointments", a);
            throw f;
        }
        return J.pick(a, "mDate", "mHospitalId", "mId", "mStartAt", "mStatus", "mUserId");
    }

    private JsonElement updateAppointment(Req q) {
        JsonObject user = b.self(q, "userId");
        JsonObject a = ownAppointment(q);
        if (!"WAITING_FOR_APPROVAL".equals(J.str(a, "mStatus"))) throw LocalBackend.bad("CAN_NOT_UPDATE", "Lịch hẹn đã được duyệt, không thể sửa");
        fillAppointment(a, q.body(), user);
        return J.pick(a, "mDate", "mHospitalId", "mId", "mStartAt", "mStatus", "mUserId");
    }

    private JsonElement cancelAppointment(Req q) {
        JsonObject a = ownAppointment(q);
        String s = J.str(a, "mStatus");
        if ("COMPLETED".equals(s) || "CANCELLED".equals(s)) throw LocalBackend.bad("CAN_NOT_CANCEL", "Không thể huỷ lịch hẹn này");
        a.addProperty("mStatus", "CANCELLED");
        Store.touch(a);
        return LocalBackend.okMessage();
    }

    /** The hospital's services with their time slots (open to close, one slot length apart). */
    private JsonElement services(Req q) {
        b.userOrGuest(q);
        long hospitalId = q.varLong("id");
        JsonArray out = new JsonArray();
        for (JsonObject s : b.db.find("hospitalServices", x -> J.lng(x, "mHospitalId", -1) == hospitalId)) {
            JsonObject v = s.deepCopy();
            JsonArray slots = new JsonArray();
            int open = minutes(J.str(s, "mOpenAt", "08:00"));
            int close = minutes(J.str(s, "mCloseAt", "17:00"));
            int step = Math.max(5, minutes(J.str(s, "mSlotTime", "00:30")));
            for (int t = open; t + step <= close; t += step) slots.add(String.format("%02d:%02d", t / 60, t % 60));
            v.add("availableSlot", slots);
            out.add(v);
        }
        return out;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        try {
            return Integer.parseInt(p[0].trim()) * 60 + (p.length > 1 ? Integer.parseInt(p[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
