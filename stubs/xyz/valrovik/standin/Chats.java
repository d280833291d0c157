// Part of the stand-in for the app's servers (see LocalBackend): chat v1 (user-pharmacist
// channels), chat v2 (support groups with an admin host) and the S3 presigned uploads. Chat paths
// start with an environment segment, which may be empty. Chat calls carry the chat token issued by
// the API; a stale one answers 403, as the chat service does.
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Chats {
    private final LocalBackend b;
    /** presigned path -> {signature, bytes} of the uploads. */
    private final Map<String, Object[]> uploads = new HashMap<>();
    private long messageSeq;

    Chats(LocalBackend b) {
        this.b = b;
    }

    void register(Router r) {
        r.on("POST", "/{env?}/channels", this::createChannel);
        r.on("GET", "/{env?}/channels/{channelId}", q -> channelResponse(memberChannel(q), holderId(q)));
        r.on("DELETE", "/user/chat/channels/{channelId}", this::deleteUserChannel);
        r.on("POST", "/{env?}/channels/{channelId}/messages", this::postChannelMessage);
        r.on("GET", "/{env?}/channels/{channelId}/messages", this::channelMessages);
        r.on("PUT", "/{env?}/channels/{channelId}/members/{memberId}/last-read", this::channelRead);
        r.on("POST", "/{env?}/members", this::upsertMember);
        r.on("GET", "/{env?}/members/{memberId}/channels", this::memberChannels);
        r.on("GET", "/{env?}/members/{memberId}/unread", this::memberUnread);
        r.on("GET", "/{env?}/members/{memberId}", this::memberStatus);
        r.on("POST", "/{env?}/images/presigned-url", q -> {
            // chat v1 asks with the user's access token, chat v3 with a chat token
            JsonObject holder = q.token().startsWith("at-") ? b.user(q) : b.accounts.chatHolder(q);
            return J.obj("code", "200", "message", "ok", "data", presign(q, holder, "chat", true));
        });
        r.on("POST", "/{env?}/groups", this::createGroup);
        r.on("GET", "/{env?}/groups/{groupId}", this::groupInfo);
        r.on("GET", "/{env?}/hosts/me/groups", this::myGroups);
        r.on("GET", "/{env?}/hosts/me/unread", this::groupsUnread);
        r.on("POST", "/{env?}/groups/{groupId}/messages", this::postGroupMessage);
        r.on("GET", "/{env?}/groups/{groupId}/messages", this::groupMessages);
        r.on("PUT", "/{env?}/groups/{groupId}/last-read", this::groupRead);
        r.on("GET", "/{version}/members/{memberId}/profile", this::profile);
        r.on("POST", "/{version}/members/likes", this::like);
        r.on("PUT", "/local-s3/{folder}/{file}", this::upload);
    }

    private static JsonObject ok(JsonObject data) {
        return J.obj("code", "200", "message", "ok", "data", data);
    }

    private String holderId(Req q) {
        return J.str(b.accounts.chatHolder(q), "identity");
    }

    private String nextSortKey() {
        return "MESSAGE_" + J.now() + "_" + String.format("%06d", ++messageSeq);
    }

    /** Whether a message's sort key comes after a read index (a sort key or a time). */
    private static boolean after(String sortKey, String readIndex) {
        String k = sortKey.startsWith("MESSAGE_") ? sortKey.substring(8) : sortKey;
        String r = readIndex == null ? "" : readIndex.startsWith("MESSAGE_") ? readIndex.substring(8) : readIndex;
        return k.compareTo(r) > 0;
    }

    // ---------------------------------------------------------------- S3 uploads

    /** Presigned upload URLs, one per image asked for: PUT stores the bytes. */
    JsonArray presign(Req q, JsonObject owner, String folder, boolean chat) {
        JsonArray out = new JsonArray();
        String base = J.str(b.settings(), "uploadBaseUrl", "https://uploads.local-backend.example");
        for (JsonObject image : J.objects(J.a(q.body(), "imageList"))) {
            String format = J.str(image, "format", "jpg").replaceAll("[^A-Za-z0-9]", "");
            String file = (chat ? "c" : "u") + Long.toHexString(b.random.nextLong() & Long.MAX_VALUE) + "." + format;
            String path = "/local-s3/" + folder + "/" + file;
            // The signature is a random hex number kept beside the path, not an HMAC over the
            // request as in S3's Signature Version 4, so nothing about the request is bound into
            // it.
            String signature = Long.toHexString(b.random.nextLong());
            uploads.put(path, new Object[]{signature, null});
            out.add(J.obj("preSignedUrl", base + path + "?X-Amz-Signature=" + signature, "url", base + path));
        }
        if (out.size() == 0) throw LocalBackend.bad("EMPTY_IMAGE_LIST", "Không có ảnh để tải lên");
        return out;
    }

    private Object upload(Req q) {
        Object[] slot = uploads.get(q.path());
        // This stub matches only the X-Amz-Signature value against the one it handed out, and a
        // path takes any number of PUTs with no time limit. S3 checks the signature against the
        // whole signed request and refuses a presigned URL once its X-Amz-Expires period has
        // passed.
        if (slot == null || !String.valueOf(slot[0]).equals(q.q("X-Amz-Signature"))) {
            return Reply.bytes(403, "<Error><Code>SignatureDoesNotMatch</Code></Error>".getBytes(), "application/xml");
        }
        slot[1] = q.bodyBytes;
        return Reply.bytes(200, new byte[0], "text/plain");
    }

    byte[] uploaded(String url) {
        int at = url.indexOf("/local-s3/");
        if (at < 0) return null;
        String path = url.substring(at);
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        Object[] slot = uploads.get(path);
        return slot == null ? null : (byte[]) slot[1];
    }

    // ---------------------------------------------------------------- chat v1: channels

    private static JsonObject memberData(JsonObject body, String memberId) {
        JsonObject d = J.pick(body, "mDisplayName", "mTelNumber", "mPharmacyName", "mPubnubChannel", "mType");
        d.addProperty("mId", J.str(body, "mId"));
        if (!J.has(d, "mType")) d.addProperty("mType", memberId.replaceAll("[0-9]+$", ""));
        return d;
    }

    private static String memberIdOf(JsonObject body, String defaultType) {
        if (body == null) return null;
        if (J.has(body, "mMemberId")) return J.str(body, "mMemberId");
        String type = J.str(body, "mType", defaultType);
        if (!type.endsWith("_")) type = type + "_";
        return type + J.str(body, "mId");
    }

    private JsonObject channelBetween(String userMember, String pharmacistMember) {
        for (JsonObject c : b.db.all("chatChannels")) {
            JsonObject members = J.o(c, "members");
            if (members != null && members.has(userMember) && members.has(pharmacistMember)) return c;
        }
        return null;
    }

    private JsonObject openChannel(String userMember, JsonObject userData, String pharmacistMember, JsonObject pharmacistData) {
        JsonObject c = channelBetween(userMember, pharmacistMember);
        if (c == null) {
            c = b.db.add("chatChannels", J.obj("mType", "USER_PHARMACIST", "members", new JsonObject(), "lastRead", new JsonObject(),
                    "hiddenFor", new JsonArray()));
            c.addProperty("mChannelId", "CHANNEL_" + J.lng(c, "mId", 0));
        }
        J.o(c, "members").add(userMember, userData);
        J.o(c, "members").add(pharmacistMember, pharmacistData);
        JsonArray hidden = new JsonArray();
        for (JsonElement h : J.a(c, "hiddenFor")) if (!h.getAsString().equals(userMember)) hidden.add(h);
        c.add("hiddenFor", hidden);
        return c;
    }

    private JsonElement createChannel(Req q) {
        JsonObject holder = b.accounts.chatHolder(q);
        JsonObject body = q.body();
        String userMember = memberIdOf(J.o(body, "mUser"), "MEMBER_USER_");
        String pharmacistMember = memberIdOf(J.o(body, "mPharmacist"), "MEMBER_PHARMACIST_");
        if (userMember == null || pharmacistMember == null) throw LocalBackend.bad("MISSING_MEMBER", "Thiếu thành viên của kênh chat");
        if (!userMember.equals(J.str(holder, "identity"))) userMember = J.str(holder, "identity");
        JsonObject c = openChannel(userMember, memberData(J.o(body, "mUser"), userMember), pharmacistMember,
                memberData(J.o(body, "mPharmacist"), pharmacistMember));
        return channelResponse(c, userMember);
    }

    /** The channel of the path, which the token's holder must belong to. */
    private JsonObject memberChannel(Req q) {
        String me = holderId(q);
        JsonObject c = b.db.first("chatChannels", "mChannelId", q.var("channelId"));
        if (c == null || J.o(c, "members") == null || !J.o(c, "members").has(me)) throw LocalBackend.notFound("kênh chat");
        return c;
    }

    private String latestSortKey(String channelId) {
        String last = "";
        for (JsonObject m : b.db.find("chatMessages", x -> channelId.equals(J.str(x, "mChannelId")))) {
            if (J.str(m, "sortKey").compareTo(last) > 0) last = J.str(m, "sortKey");
        }
        return last;
    }

    private boolean unread(JsonObject c, String member) {
        String channelId = J.str(c, "mChannelId");
        String read = J.str(J.o(c, "lastRead"), member, "");
        for (JsonObject m : b.db.find("chatMessages", x -> channelId.equals(J.str(x, "mChannelId")))) {
            String owner = memberIdOf(J.o(J.o(m, "mMessageData"), "mOwner"), "MEMBER_");
            if (!member.equals(owner) && after(J.str(m, "sortKey"), read)) return true;
        }
        return false;
    }

    private JsonObject memberItem(JsonObject c, String memberId) {
        return J.obj("mChannelId", J.str(c, "mChannelId"), "mMemberId", memberId, "sortKey", memberId,
                "mLastReadIndex", J.str(J.o(c, "lastRead"), memberId, ""), "mIsUnread", unread(c, memberId),
                "mMemberData", J.o(c, "members").get(memberId).deepCopy());
    }

    private JsonObject channelItem(JsonObject c) {
        return J.obj("mChannelDataId", J.str(c, "mChannelId"), "mChannelId", J.str(c, "mChannelId"), "sortKey", "CHANNEL_DATA",
                "mLastReadIndex", latestSortKey(J.str(c, "mChannelId")));
    }

    private JsonObject channelResponse(JsonObject c, String me) {
        JsonArray items = new JsonArray();
        items.add(channelItem(c));
        for (Map.Entry<String, JsonElement> m : J.o(c, "members").entrySet()) items.add(memberItem(c, m.getKey()));
        return ok(J.obj("Items", items, "Count", items.size(), "ScannedCount", items.size()));
    }

    /** The main API's delete (the user's access token): the channel leaves the user's chat list. */
    private JsonElement deleteUserChannel(Req q) {
        String me = "MEMBER_USER_" + J.lng(b.user(q), "mId", 0);
        JsonObject c = b.db.first("chatChannels", "mChannelId", q.var("channelId"));
        if (c == null || J.o(c, "members") == null || !J.o(c, "members").has(me)) throw LocalBackend.notFound("kênh chat");
        JsonArray hidden = J.a(c, "hiddenFor");
        hidden.add(me);
        c.add("hiddenFor", hidden);
        return LocalBackend.okMessage();
    }

    private JsonObject messageItem(JsonObject m) {
        return J.obj("mChannelId", J.str(m, "mChannelId"), "sortKey", J.str(m, "sortKey"), "mMessageData", J.o(m, "mMessageData").deepCopy());
    }

    private JsonObject addChannelMessage(JsonObject c, JsonObject owner, String type, String content) {
        String sortKey = nextSortKey();
        String channelId = J.str(c, "mChannelId");
        JsonObject data = J.obj("mId", sortKey, "mChannelId", channelId, "mContent", content, "mTitle", "",
                "mCreated", J.now(), "mModified", J.now(), "mOwner", owner, "mType", type);
        JsonObject m = b.db.add("chatMessages", J.obj("mChannelId", channelId, "sortKey", sortKey, "mMessageData", data));
        Store.touch(c);
        return m;
    }

    private JsonElement postChannelMessage(Req q) {
        JsonObject c = memberChannel(q);
        JsonObject body = q.body();
        String content = J.str(body, "mContent", "");
        if (content.trim().isEmpty()) throw LocalBackend.bad("EMPTY_MESSAGE", "Tin nhắn trống");
        JsonObject owner = J.o(body, "mOwner");
        if (owner == null) owner = J.o(c, "members").get(holderId(q)).getAsJsonObject().deepCopy();
        JsonObject m = addChannelMessage(c, owner.deepCopy(), J.str(body, "mType", "text"), content);
        J.o(c, "lastRead").addProperty(holderId(q), J.str(m, "sortKey"));
        JsonArray items = J.arr(messageItem(m));
        return ok(J.obj("Count", 1, "ScannedCount", 1, "Items", items));
    }

    /** A page of messages, newest first; the cursor is the previous page's LastEvaluatedKey. */
    private JsonElement channelMessages(Req q) {
        JsonObject c = memberChannel(q);
        String channelId = J.str(c, "mChannelId");
        List<JsonObject> all = b.db.find("chatMessages", x -> channelId.equals(J.str(x, "mChannelId")));
        all.sort((x, y) -> J.str(y, "sortKey").compareTo(J.str(x, "sortKey")));
        String after = cursor(q.q("lastEvaluatedKey"), "sortKey");
        int limit = (int) Math.max(1, q.qLong("limit", 20));
        JsonArray items = new JsonArray();
        String lastKey = null;
        boolean more = false;
        for (JsonObject m : all) {
            if (after != null && J.str(m, "sortKey").compareTo(after) >= 0) continue;
            if (items.size() == limit) {
                more = true;
                break;
            }
            items.add(messageItem(m));
            lastKey = J.str(m, "sortKey");
        }
        JsonObject data = J.obj("Count", items.size(), "ScannedCount", items.size(), "Items", items);
        if (more) data.add("LastEvaluatedKey", J.obj("mChannelId", channelId, "sortKey", lastKey, "GroupID", "", "mMemberId", holderId(q)));
        return ok(data);
    }

    private static String cursor(String json, String key) {
        if (json == null || json.trim().isEmpty() || "null".equals(json.trim())) return null;
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) return J.str(e.getAsJsonObject(), key, J.str(e.getAsJsonObject(), "SortKey"));
            return e.getAsString();
        } catch (RuntimeException ex) {
            return json;
        }
    }

    private JsonElement channelRead(Req q) {
        JsonObject c = memberChannel(q);
        String member = q.var("memberId");
        if (!member.equals(holderId(q))) throw new Reply.Fail(Reply.error(403, "FORBIDDEN", "Not your membership"));
        String index = J.str(q.body(), "mLastReadIndex", J.str(q.body(), "LastReadIndex", latestSortKey(J.str(c, "mChannelId"))));
        J.o(c, "lastRead").addProperty(member, index);
        return channelResponse(c, member);
    }

    private JsonElement upsertMember(Req q) {
        String me = holderId(q);
        JsonObject body = q.body();
        String memberId = J.str(body, "mMemberId", me);
        JsonObject row = b.db.first("chatMembers", "mMemberId", memberId);
        if (row == null) row = b.db.add("chatMembers", J.obj("mMemberId", memberId));
        row.addProperty("mLastOnline", J.str(body, "mLastOnline", J.now()));
        return J.obj("code", "200", "message", "ok", "data", J.obj("mMemberId", memberId, "sortKey", "MEMBER", "mLastOnline", J.str(row, "mLastOnline")));
    }

    private JsonElement memberStatus(Req q) {
        holderId(q);
        String memberId = q.var("memberId");
        JsonObject row = b.db.first("chatMembers", "mMemberId", memberId);
        JsonObject admin = adminByMember(memberId);
        JsonArray items = new JsonArray();
        if (row != null || admin != null) {
            String last = row != null ? J.str(row, "mLastOnline") : J.now();
            JsonObject data = admin != null ? hostData(admin) : J.obj("mMemberId", memberId, "mId", memberId);
            items.add(J.obj("LastOnline", last, "MemberID", memberId, "SortKey", "MEMBER", "Data", data));
        }
        return J.obj("code", "200", "message", "ok", "data", J.obj("Count", items.size(), "ScannedCount", items.size(), "Items", items));
    }

    private JsonElement memberChannels(Req q) {
        String me = holderId(q);
        String memberId = q.var("memberId");
        if (!memberId.equals(me)) throw new Reply.Fail(Reply.error(403, "FORBIDDEN", "Not your channels"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : b.db.all("chatChannels")) {
            boolean hidden = false;
            for (JsonElement h : J.a(c, "hiddenFor")) hidden |= h.getAsString().equals(me);
            if (!hidden && J.o(c, "members") != null && J.o(c, "members").has(me)) mine.add(c);
        }
        mine.sort((x, y) -> latestSortKey(J.str(y, "mChannelId")).compareTo(latestSortKey(J.str(x, "mChannelId"))));
        String after = cursor(q.q("lastEvaluatedKey"), "mChannelId");
        int limit = (int) Math.max(1, q.qLong("limit", 20));
        boolean skipping = after != null;
        JsonArray items = new JsonArray();
        String lastId = null;
        boolean more = false;
        for (JsonObject c : mine) {
            String id = J.str(c, "mChannelId");
            if (skipping) {
                if (id.equals(after)) skipping = false;
                continue;
            }
            if (items.size() == limit) {
                more = true;
                break;
            }
            JsonArray members = new JsonArray();
            for (Map.Entry<String, JsonElement> m : J.o(c, "members").entrySet()) members.add(memberItem(c, m.getKey()));
            JsonArray messages = new JsonArray();
            String latest = latestSortKey(id);
            for (JsonObject m : b.db.find("chatMessages", x -> id.equals(J.str(x, "mChannelId")) && J.str(x, "sortKey").equals(latest))) messages.add(messageItem(m));
            JsonObject mineItem = memberItem(c, me);
            mineItem.addProperty("mChannelLastReadIndex", latest);
            mineItem.add("channel", channelItem(c));
            mineItem.add("members", members);
            mineItem.add("messages", messages);
            items.add(mineItem);
            lastId = id;
        }
        JsonObject data = J.obj("Count", items.size(), "ScannedCount", items.size(), "Items", items);
        if (more) data.add("LastEvaluatedKey", J.obj("mMemberId", me, "mChannelId", lastId, "sortKey", lastId, "GroupID", ""));
        return ok(data);
    }

    private JsonElement memberUnread(Req q) {
        String me = holderId(q);
        int channels = 0;
        int count = 0;
        for (JsonObject c : b.db.all("chatChannels")) {
            if (J.o(c, "members") == null || !J.o(c, "members").has(me)) continue;
            String read = J.str(J.o(c, "lastRead"), me, "");
            String id = J.str(c, "mChannelId");
            int n = 0;
            for (JsonObject m : b.db.find("chatMessages", x -> id.equals(J.str(x, "mChannelId")))) {
                String owner = memberIdOf(J.o(J.o(m, "mMessageData"), "mOwner"), "MEMBER_");
                if (!me.equals(owner) && after(J.str(m, "sortKey"), read)) n++;
            }
            if (n > 0) channels++;
            count += n;
        }
        return J.obj("code", "200", "message", "ok", "data", J.obj("unreadChannelNumber", channels, "unreadCount", count));
    }

    // ---------------------------------------------------------------- chat v2: support groups

    private JsonObject adminByMember(String memberId) {
        for (JsonObject a : b.db.all("admins")) if (memberId.equals("MEMBER_HOST_VALROVIK_ADMIN_" + J.lng(a, "mId", 0))) return a;
        return null;
    }

    private JsonObject hostData(JsonObject admin) {
        String memberId = "MEMBER_HOST_VALROVIK_ADMIN_" + J.lng(admin, "mId", 0);
        return J.obj("mDisplayName", J.str(admin, "mDisplayName"), "mId", String.valueOf(J.lng(admin, "mId", 0)),
                "mTelNumber", J.str(admin, "mTelNumber", ""), "mMemberId", memberId);
    }

    private JsonObject holderData(JsonObject holder) {
        String identity = J.str(holder, "identity");
        JsonObject user = J.lng(holder, "userId", 0) > 0 ? b.db.get("users", J.lng(holder, "userId", 0)) : b.db.get("guests", J.lng(holder, "guestId", 0));
        return J.obj("mDisplayName", J.str(user, "mDisplayName", J.str(user, "mTelNumber", identity)), "mId", identity.replaceAll("^[A-Z_]+", ""),
                "mTelNumber", J.str(user, "mTelNumber", ""), "mMemberId", identity);
    }

    private JsonObject groupOf(String identity) {
        return b.db.first("chatGroups", "userMember", identity);
    }

    private JsonObject openGroup(JsonObject holder) {
        String identity = J.str(holder, "identity");
        JsonObject g = groupOf(identity);
        if (g == null) {
            List<JsonObject> admins = b.db.all("admins");
            if (admins.isEmpty()) throw new Reply.Fail(Reply.error(503, "NO_ADMIN", "Không có nhân viên hỗ trợ"));
            g = b.db.add("chatGroups", J.obj("userMember", identity, "userData", holderData(holder),
                    "hostMember", "MEMBER_HOST_VALROVIK_ADMIN_" + J.lng(admins.get(0), "mId", 0), "hostData", hostData(admins.get(0)),
                    "lastRead", new JsonObject()));
            g.addProperty("GroupID", "GROUP_" + J.lng(g, "mId", 0));
        }
        return g;
    }

    /** A group as its user membership (MCHMemberV2DataItem) with its members listed. */
    private JsonObject groupItem(JsonObject g, boolean withMessages) {
        String groupId = J.str(g, "GroupID");
        String user = J.str(g, "userMember");
        String host = J.str(g, "hostMember");
        JsonObject userMember = J.obj("GroupID", groupId, "Member_User_ID", user, "SortKey", user, "sortKey", user,
                "LastReadIndex", J.str(J.o(g, "lastRead"), user, ""), "Group_Last_Updated", J.str(g, "mModified"),
                "Data", J.o(g, "userData").deepCopy());
        JsonObject hostMember = J.obj("GroupID", groupId, "Member_Host_ID", host, "SortKey", host, "sortKey", host,
                "LastReadIndex", J.str(J.o(g, "lastRead"), host, ""), "Group_Last_Updated", J.str(g, "mModified"),
                "Data", J.o(g, "hostData").deepCopy());
        JsonObject item = J.obj("GroupID", groupId, "Member_User_ID", user, "sortKey", user, "SortKey", user,
                "LastReadIndex", J.str(J.o(g, "lastRead"), user, ""), "Group_Last_Updated", J.str(g, "mModified"),
                "Data", J.o(g, "userData").deepCopy(), "members", J.arr(userMember, hostMember), "host", J.arr(hostMember));
        if (withMessages) {
            JsonArray messages = new JsonArray();
            List<JsonObject> all = b.db.find("groupMessages", x -> groupId.equals(J.str(x, "GroupID")));
            if (!all.isEmpty()) messages.add(groupMessageItem(all.get(all.size() - 1)));
            item.add("messages", messages);
        }
        return item;
    }

    private JsonElement createGroup(Req q) {
        JsonObject g = openGroup(b.accounts.chatHolder(q));
        JsonObject item = groupItem(g, false);
        item.remove("members");
        item.remove("host");
        return J.obj("code", "200", "message", "ok", "data", item);
    }

    private JsonObject memberGroup(Req q) {
        String me = holderId(q);
        JsonObject g = b.db.first("chatGroups", "GroupID", q.var("groupId"));
        if (g == null || (!me.equals(J.str(g, "userMember")) && !me.equals(J.str(g, "hostMember")))) throw LocalBackend.notFound("nhóm chat");
        return g;
    }

    private JsonElement groupInfo(Req q) {
        JsonObject g = memberGroup(q);
        JsonArray items = J.arr(groupItem(g, false));
        return J.obj("code", "200", "message", "ok", "data", J.obj("Count", 1, "ScannedCount", 1, "Items", items));
    }

    private JsonElement myGroups(Req q) {
        JsonObject g = groupOf(holderId(q));
        JsonArray items = new JsonArray();
        if (g != null) items.add(groupItem(g, true));
        return J.obj("code", "200", "message", "ok", "data", J.obj("Items", items, "Count", items.size(), "ScannedCount", items.size()));
    }

    private JsonElement groupsUnread(Req q) {
        String me = holderId(q);
        JsonObject g = groupOf(me);
        int n = 0;
        if (g != null) {
            String read = J.str(J.o(g, "lastRead"), me, "");
            for (JsonObject m : b.db.find("groupMessages", x -> J.str(g, "GroupID").equals(J.str(x, "GroupID")))) {
                if (!me.equals(J.str(J.o(J.o(m, "Data"), "mOwner"), "mMemberId")) && after(J.str(m, "SortKey"), read)) n++;
            }
        }
        return J.obj("code", "200", "message", "ok", "data", J.obj("unreadChannelNumber", n > 0 ? 1 : 0, "unreadCount", n));
    }

    private JsonObject groupMessageItem(JsonObject m) {
        return J.obj("GroupID", J.str(m, "GroupID"), "SortKey", J.str(m, "SortKey"), "Group_Last_Updated", J.str(m, "mCreated"),
                "Host_ID", J.str(m, "Host_ID"), "Data", J.o(m, "Data").deepCopy());
    }

    private JsonObject addGroupMessage(JsonObject g, JsonObject owner, String type, String content) {
        String sortKey = nextSortKey();
        JsonObject data = J.obj("mId", sortKey, "mContent", content, "mCreated", J.now(), "mSortKey", sortKey, "mTitle", "",
                "mType", type, "mOwner", owner);
        JsonObject m = b.db.add("groupMessages", J.obj("GroupID", J.str(g, "GroupID"), "SortKey", sortKey,
                "Host_ID", J.str(g, "hostMember"), "Data", data));
        Store.touch(g);
        return m;
    }

    private JsonElement postGroupMessage(Req q) {
        JsonObject g = memberGroup(q);
        String me = holderId(q);
        String content = J.str(q.body(), "mContent", "");
        if (content.trim().isEmpty()) throw LocalBackend.bad("EMPTY_MESSAGE", "Tin nhắn trống");
        JsonObject userData = J.o(g, "userData");
        JsonObject owner = J.obj("mId", J.str(userData, "mId"), "mDisplayName", J.str(userData, "mDisplayName"),
                "mTelNumber", J.str(userData, "mTelNumber"), "mType", me.replaceAll("[0-9]+$", ""), "mMemberId", me);
        JsonObject m = addGroupMessage(g, owner, J.str(q.body(), "mType", "text"), content);
        J.o(g, "lastRead").addProperty(me, J.str(m, "SortKey"));
        return J.obj("code", "200", "message", "ok", "data", J.obj("Items", J.arr(J.o(m, "Data").deepCopy())));
    }

    private JsonElement groupMessages(Req q) {
        JsonObject g = memberGroup(q);
        String groupId = J.str(g, "GroupID");
        List<JsonObject> all = b.db.find("groupMessages", x -> groupId.equals(J.str(x, "GroupID")));
        all.sort((x, y) -> J.str(y, "SortKey").compareTo(J.str(x, "SortKey")));
        String after = cursor(q.q("lastEvaluatedKey"), "SortKey");
        int limit = (int) Math.max(1, q.qLong("limit", 20));
        JsonArray items = new JsonArray();
        String lastKey = null;
        boolean more = false;
        for (JsonObject m : all) {
            if (after != null && J.str(m, "SortKey").compareTo(after) >= 0) continue;
            if (items.size() == limit) {
                more = true;
                break;
            }
            items.add(groupMessageItem(m));
            lastKey = J.str(m, "SortKey");
        }
        JsonObject data = J.obj("code", "200", "message", "ok", "Items", items);
        if (more) data.add("LastEvaluatedKey", J.obj("SortKey", lastKey, "GroupID", groupId, "PK", groupId, "SK", lastKey));
        return J.obj("code", "200", "message", "ok", "data", data);
    }

    private JsonElement groupRead(Req q) {
        JsonObject g = memberGroup(q);
        String me = holderId(q);
        String index = J.str(q.body(), "LastReadIndex", J.str(q.body(), "mLastReadIndex", J.now()));
        J.o(g, "lastRead").addProperty(me, index);
        return J.obj("code", "200", "message", "ok", "data", J.obj("Items", new JsonArray(), "Count", 0, "ScannedCount", 0));
    }

    private JsonObject adminOfProfile(String memberId) {
        JsonObject a = adminByMember(memberId);
        if (a == null) {
            for (JsonObject x : b.db.all("admins")) if (memberId.equals(String.valueOf(J.lng(x, "mId", 0)))) a = x;
        }
        return a;
    }

    private JsonObject profileData(JsonObject admin, String me) {
        long id = J.lng(admin, "mId", 0);
        List<JsonObject> likes = b.db.find("adminLikes", x -> J.lng(x, "mAdminId", -1) == id);
        boolean liked = false;
        for (JsonObject l : likes) liked |= me.equals(J.str(l, "mMemberId"));
        return J.obj("mQuote", J.str(admin, "mQuote", ""), "mMemberId", id, "mDisplayName", J.str(admin, "mDisplayName"),
                "mAvatar", J.str(admin, "mAvatar", ""), "mTelNumber", J.str(admin, "mTelNumber", ""), "mId", String.valueOf(id),
                "mDesc", J.str(admin, "mDesc", ""), "mLikeCount", likes.size(), "mLiked", liked);
    }

    private JsonElement profile(Req q) {
        String me = holderId(q);
        JsonObject admin = adminOfProfile(q.var("memberId"));
        if (admin == null) throw LocalBackend.notFound("hồ sơ");
        return J.obj("message", "ok", "data", profileData(admin, me));
    }

    /** Likes (or, a second time, unlikes) an admin's chat profile. */
    private JsonElement like(Req q) {
        String me = holderId(q);
        String adminId = J.str(q.body(), "mAdminMemberId", "");
        JsonObject admin = adminOfProfile(adminId);
        if (admin == null) throw LocalBackend.notFound("hồ sơ");
        long id = J.lng(admin, "mId", 0);
        JsonObject mine = null;
        for (JsonObject l : b.db.find("adminLikes", x -> J.lng(x, "mAdminId", -1) == id)) if (me.equals(J.str(l, "mMemberId"))) mine = l;
        if (mine != null) b.db.remove("adminLikes", mine);
        else b.db.add("adminLikes", J.obj("mAdminId", id, "mMemberId", me));
        return profileData(admin, me);
    }

    // ---------------------------------------------------------------- the other side

    String pharmacistWrites(long userId, long pharmacyId, String text) {
        JsonObject user = b.db.get("users", userId);
        JsonObject pharmacy = b.shop.pharmacy(pharmacyId);
        if (user == null || pharmacy == null) throw new IllegalArgumentException("No user " + userId + " or pharmacy " + pharmacyId);
        JsonObject pharmacist = J.o(pharmacy, "pharmacist");
        String pharmacistMember = "MEMBER_PHARMACIST_" + J.lng(pharmacist, "mId", 0);
        String userMember = "MEMBER_USER_" + userId;
        JsonObject c = channelBetween(userMember, pharmacistMember);
        if (c == null) {
            c = openChannel(userMember, J.obj("mDisplayName", J.str(user, "mDisplayName", J.str(user, "mTelNumber")), "mTelNumber",
                    J.str(user, "mTelNumber"), "mId", String.valueOf(userId), "mPubnubChannel", J.str(user, "mPubnubChannel"), "mType", "MEMBER_USER_"),
                    pharmacistMember, J.obj("mDisplayName", J.str(pharmacist, "mDisplayName"), "mTelNumber", J.str(pharmacist, "mTelNumber"),
                            "mId", String.valueOf(J.lng(pharmacist, "mId", 0)), "mPharmacyName", J.str(pharmacy, "mName"),
                            "mPubnubChannel", J.str(pharmacist, "mPubnubChannel"), "mType", "MEMBER_PHARMACIST_"));
        }
        JsonObject owner = J.obj("mId", J.lng(pharmacist, "mId", 0), "mDisplayName", J.str(pharmacist, "mDisplayName"),
                "mTelNumber", J.str(pharmacist, "mTelNumber"), "mPharmacyName", J.str(pharmacy, "mName"),
                "mPubnubChannel", J.str(pharmacist, "mPubnubChannel"), "mType", "MEMBER_PHARMACIST_", "mMemberId", pharmacistMember);
        JsonObject m = addChannelMessage(c, owner, "text", text);
        J.o(c, "lastRead").addProperty(pharmacistMember, J.str(m, "sortKey"));
        JsonObject data = J.obj("mChannelId", J.str(c, "mChannelId"), "sortKey", J.str(m, "sortKey"), "mMessage", messageItem(m));
        b.sendToUser(user, null, b.message("CHAT_MESSAGE_NEW", data));
        return J.str(c, "mChannelId");
    }

    String supportWrites(long userId, String text) {
        JsonObject user = b.db.get("users", userId);
        if (user == null) throw new IllegalArgumentException("No user " + userId);
        String identity = "MEMBER_USER_" + userId;
        JsonObject g = groupOf(identity);
        if (g == null) g = openGroup(J.obj("identity", identity, "userId", userId, "guestId", 0));
        JsonObject host = J.o(g, "hostData");
        JsonObject owner = J.obj("mId", J.str(host, "mId"), "mDisplayName", J.str(host, "mDisplayName"), "mTelNumber", J.str(host, "mTelNumber"),
                "mType", "MEMBER_HOST_VALROVIK_ADMIN_", "mMemberId", J.str(g, "hostMember"));
        JsonObject m = addGroupMessage(g, owner, "text", text);
        J.o(g, "lastRead").addProperty(J.str(g, "hostMember"), J.str(m, "SortKey"));
        JsonObject data = J.obj("groupID", J.str(g, "GroupID"), "sortKey", J.str(m, "SortKey"), "message", J.o(m, "Data").deepCopy());
        b.sendToUser(user, null, b.message("CHAT_V2_MESSAGE_NEW", data));
        return J.str(g, "GroupID");
    }

    /** A guest who signs in keeps their support chat: the group moves to the new account. */
    void adoptGuest(JsonObject user, long guestId) {
        if (guestId <= 0) return;
        JsonObject g = groupOf("GUEST_" + guestId);
        if (g == null || groupOf("MEMBER_USER_" + J.lng(user, "mId", 0)) != null) return;
        String identity = "MEMBER_USER_" + J.lng(user, "mId", 0);
        g.addProperty("userMember", identity);
        g.add("userData", J.obj("mDisplayName", J.str(user, "mDisplayName", J.str(user, "mTelNumber")), "mId", String.valueOf(J.lng(user, "mId", 0)),
                "mTelNumber", J.str(user, "mTelNumber"), "mMemberId", identity));
    }
}
