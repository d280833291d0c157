// Stand-in for the PubNub SDK (com.pubnub.api): the PubNub network service can't be reached here,
// and the SDK alone delivers nothing. This is an in-process channel bus: a message published to a
// channel reaches, on the publishing thread, the listeners of every PubNub client with the same
// subscribe key that is subscribed to that channel (each gets its own parsed copy). Push
// registrations are kept per subscribe key and device (getPushChannels shows them); no push
// service is reached. Answers to requests come on the calling thread.
package com.pubnub.api;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNErrorData;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult;
import com.pubnub.api.models.consumer.push.PNPushRemoveAllChannelsResult;
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PubNub {
    private static final Object bus = new Object();
    /** subscribe key -> clients subscribed to at least one channel */
    private static final Map<String, Set<PubNub>> subscribers = new HashMap<>();
    /** subscribe key -> device id -> channels registered for push */
    private static final Map<String, Map<String, Set<String>>> pushChannels = new HashMap<>();
    private static long lastTimetoken;

    private final String subscribeKey;
    private final String uuid;
    private final Set<String> channels = new LinkedHashSet<>();
    private final List<SubscribeCallback> listeners = new CopyOnWriteArrayList<>();
    private boolean destroyed;

    public PubNub(PNConfiguration configuration) {
        this.subscribeKey = configuration.getSubscribeKey();
        this.uuid = configuration.getUuid();
    }

    public void addListener(SubscribeCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(SubscribeCallback listener) {
        listeners.remove(listener);
    }

    public List<String> getSubscribedChannels() {
        synchronized (bus) {
            return new ArrayList<>(channels);
        }
    }

    public SubscribeBuilder subscribe() {
        return new SubscribeBuilder();
    }

    public UnsubscribeBuilder unsubscribe() {
        return new UnsubscribeBuilder();
    }

    public void unsubscribeAll() {
        // As with unsubscribe, no status reaches the listeners here, unlike the PubNub SDK.
        synchronized (bus) {
            channels.clear();
            updateMembership();
        }
    }

    /** Stops delivery to this client; reconnect resumes it with the same channels. */
    public void forceDestroy() {
        synchronized (bus) {
            destroyed = true;
            updateMembership();
        }
    }

    public void reconnect() {
        boolean subscribed;
        synchronized (bus) {
            destroyed = false;
            updateMembership();
            subscribed = !channels.isEmpty();
        }
        if (subscribed) announce(PNStatusCategory.PNReconnectedCategory);
    }

    public Publish publish() {
        return new Publish();
    }

    public PushChannels<PNPushAddChannelResult> addPushNotificationsOnChannels() {
        return new PushChannels<>(true, new PNPushAddChannelResult());
    }

    public PushChannels<PNPushRemoveChannelResult> removePushNotificationsFromChannels() {
        return new PushChannels<>(false, new PNPushRemoveChannelResult());
    }

    public RemoveAllPushChannels removeAllPushNotificationsFromDeviceWithPushToken() {
        return new RemoveAllPushChannels();
    }

    /** The channels a device is registered on for push under a subscribe key. */
    public static List<String> getPushChannels(String subscribeKey, String deviceId) {
        synchronized (bus) {
            Map<String, Set<String>> devices = pushChannels.get(subscribeKey);
            Set<String> set = devices == null ? null : devices.get(deviceId);
            return set == null ? new ArrayList<>() : new ArrayList<>(set);
        }
    }

    private void updateMembership() {
        Set<PubNub> set = subscribers.get(subscribeKey);
        if (!destroyed && !channels.isEmpty()) {
            if (set == null) subscribers.put(subscribeKey, set = new LinkedHashSet<>());
            set.add(this);
        } else if (set != null) {
            set.remove(this);
        }
    }

    private void announce(PNStatusCategory category) {
        PNStatus status = new PNStatus(category, null);
        for (SubscribeCallback l : listeners) l.status(this, status);
    }

    private static PNStatus ack() {
        return new PNStatus(PNStatusCategory.PNAcknowledgmentCategory, null);
    }

    private static PNStatus badRequest(String why) {
        return new PNStatus(PNStatusCategory.PNBadRequestCategory, new PNErrorData(why));
    }

    public class SubscribeBuilder {
        private List<String> toAdd = new ArrayList<>();

        public SubscribeBuilder channels(List<String> channels) {
            toAdd = new ArrayList<>(channels);
            return this;
        }

        public void execute() {
            boolean added;
            synchronized (bus) {
                added = channels.addAll(toAdd) && !destroyed;
                updateMembership();
            }
            if (added) announce(PNStatusCategory.PNConnectedCategory);
        }
    }

    public class UnsubscribeBuilder {
        private List<String> toRemove = new ArrayList<>();

        public UnsubscribeBuilder channels(List<String> channels) {
            toRemove = new ArrayList<>(channels);
            return this;
        }

        public void execute() {
            // Listeners get no status here, unlike the PubNub SDK, which reports an unsubscribe to
            // them as an acknowledgment.
            synchronized (bus) {
                channels.removeAll(toRemove);
                updateMembership();
            }
        }
    }

    public class Publish {
        private String channel;
        private Object message;

        public Publish channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Publish message(Object message) {
            this.message = message;
            return this;
        }

        public void async(PNCallback<PNPublishResult> callback) {
            if (channel == null || channel.isEmpty() || message == null) {
                if (callback != null) callback.onResponse(null, badRequest(message == null ? "Message Missing" : "Channel Missing"));
                return;
            }
            String json = new Gson().toJson(message);
            long timetoken;
            List<PubNub> receivers;
            synchronized (bus) {
                timetoken = lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000L);
                Set<PubNub> set = subscribers.get(subscribeKey);
                receivers = new ArrayList<>();
                if (set != null) {
                    for (PubNub p : set) if (p.channels.contains(channel)) receivers.add(p);
                }
            }
            for (PubNub p : receivers) {
                for (SubscribeCallback l : p.listeners) {
                    l.message(p, new PNMessageResult(JsonParser.parseString(json), channel, null, uuid, timetoken));
                }
            }
            if (callback != null) callback.onResponse(new PNPublishResult(timetoken), ack());
        }
    }

    public class PushChannels<R> {
        private final boolean add;
        private final R result;
        private PNPushType pushType;
        private List<String> channels;
        private String deviceId;

        PushChannels(boolean add, R result) {
            this.add = add;
            this.result = result;
        }

        public PushChannels<R> pushType(PNPushType pushType) {
            this.pushType = pushType;
            return this;
        }

        public PushChannels<R> channels(List<String> channels) {
            this.channels = channels;
            return this;
        }

        public PushChannels<R> deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public void async(PNCallback<R> callback) {
            String missing = pushType == null ? "Push Type Missing"
                    : deviceId == null || deviceId.isEmpty() ? "Device ID Missing"
                    : channels == null || channels.isEmpty() ? "Channel Missing" : null;
            if (missing != null) {
                callback.onResponse(null, badRequest(missing));
                return;
            }
            synchronized (bus) {
                Map<String, Set<String>> devices = pushChannels.get(subscribeKey);
                if (devices == null) pushChannels.put(subscribeKey, devices = new HashMap<>());
                Set<String> set = devices.get(deviceId);
                if (set == null) devices.put(deviceId, set = new LinkedHashSet<>());
                if (add) set.addAll(channels);
                else set.removeAll(channels);
            }
            callback.onResponse(result, ack());
        }
    }

    public class RemoveAllPushChannels {
        private PNPushType pushType;
        private String deviceId;

        public RemoveAllPushChannels pushType(PNPushType pushType) {
            this.pushType = pushType;
            return this;
        }

        public RemoveAllPushChannels deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public void async(PNCallback<PNPushRemoveAllChannelsResult> callback) {
            if (pushType == null || deviceId == null || deviceId.isEmpty()) {
                callback.onResponse(null, badRequest(pushType == null ? "Push Type Missing" : "Device ID Missing"));
                return;
            }
            synchronized (bus) {
                Map<String, Set<String>> devices = pushChannels.get(subscribeKey);
                if (devices != null) devices.remove(deviceId);
            }
            callback.onResponse(new PNPushRemoveAllChannelsResult(), ack());
        }
    }
}
