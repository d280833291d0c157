/*
 * Sets up the app's networking for Dagger. One disk cache, one Gson set to snake_case names and
 * one OkHttpClient feed the Retrofit clients for the user, chat and chat v2 hosts, and each API is
 * then wrapped in its service implementation. Every request through the shared client first gets a
 * user-agent header and a report to ErrorUtil. Inside that, a second interceptor sends the request
 * again with growing pauses when the host can't be resolved, the socket times out or the pause is
 * interrupted. The S3 API is built on its own, without that client.
 */
package xyz.valrovik.user.modules;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import xyz.valrovik.common.api.AmazonS3Api;
import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.common.dataservice.ChatService;
import xyz.valrovik.common.dataservice.ChatServiceImpl;
import xyz.valrovik.common.dataservice.ChatV2Service;
import xyz.valrovik.common.dataservice.ChatV2ServiceImpl;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.api.UserApi;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.dataservice.UserServiceImpl;
import xyz.valrovik.utility.util.ErrorUtil;

@Module
public class NetModule {

    /**
     * Connect timeout in seconds for the shared client; read and write timeouts stay at the
     * builder's defaults.
     */
    private static final long DEFAULT_TIMEOUT = 60L;

    /**
     * Retry cap for the second interceptor. Attempts run while tryCount <= MAX_RETRY, so 5 gives a
     * first try plus up to five more, six in all.
     */
    private static int MAX_RETRY = 5;
    /**
     * Base pause in milliseconds before a repeated attempt; the back-off step shows how it grows.
     */
    private static int TIME_DELAY = 500;

    @Provides
    @Singleton
    Cache provideOkHttpCache(Application application) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most the response cache may hold in the app's
        // cache directory.
        int cacheSize = 10 * 1024 * 1024;
        return new Cache(application.getCacheDir(), cacheSize);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps camelCase Java fields to snake_case JSON keys, e.g. a field userId reads and writes
        // the key user_id.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Cache cache) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Formatted once per client, so every request carries the same user-agent. The resource is
        // filled with fixed values plus the device model, Android release and SDK level.
        String appInfo = App.getContext().getResources().getString(R.string.app_info, 127, "2.2.2.2", Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

        // cache
        builder.cache(cache)
                .addInterceptor(chain -> {
                    // Added first, so this interceptor wraps the retry interceptor below, and that
                    // one sees the request with the header already set.
                    Request.Builder orginalRequestBuilder = chain.request().newBuilder()
                            .addHeader("user-agent", appInfo);
                    Request request = orginalRequestBuilder.build();
                    Response response;
                    try {
                        response = chain.proceed(request);
                    } catch (SocketTimeoutException ste) {
                        Timber.d(ste);
                        // A SocketTimeoutException that escapes the inner interceptor, after its
                        // own attempts are used up, gets one more full run through it. A second
                        // such timeout goes to the caller.
                        response = chain.proceed(request);
                    }

                    // Falls back to an empty string when the request URL has no text, so ErrorUtil
                    // always gets a non-null URL.
                    String url = "";
                    if (request.url() != null && !TextUtils.isEmpty(request.url().toString())) {
                        url = request.url().toString();
                    }

                    // Any response that reaches this point, whatever its status code, goes to
                    // ErrorUtil with its URL before being returned.
                    ErrorUtil.INSTANCE.sendLogToFirebase(response, url);
                    return response;
                })
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .interceptors()
                .add(chain -> {
                    // Calls chain.proceed itself, so all repeats happen inside this one
                    // interceptor call and the outer interceptor sees only the final outcome.
                    Request request = chain.request();

                    int maxRetries = MAX_RETRY;
                    int tryCount = 0;
                    Response response = null;
                    IOException lastError = null;
                    boolean responseOK = false;

                    // retries with exponential back-off on unknown host, timeout or interruption
                    while (!responseOK && tryCount <= maxRetries) {
                        // Only UnknownHostException, SocketTimeoutException and an interrupted
                        // sleep lead to another pass. Any other IOException passes through after
                        // the finally block.
                        try {
                            // Back-off schedule: tryCount 1 waits 500 ms. From 2 on, the base is
                            // multiplied by 2^tryCount, giving 2000, 4000, 8000 and 16000 ms for
                            // tries 2 to 5.
                            if (tryCount > 0) {
                                int timeDelay = TIME_DELAY;
                                if (tryCount > 1) {
                                    timeDelay *= (int) Math.pow(2, tryCount);
                                }
                                // Blocks the thread running the call; an interrupt here lands in
                                // the InterruptedException branch.
                                Thread.sleep(timeDelay);
                                Timber.d("provideOkHttpClient: " + request.url() + ": " + tryCount + ", timeDelay:" + timeDelay);
                            }

                            response = chain.proceed(request);
                            responseOK = !(response == null && response != null && (response.code() == 0 || response.code() >= 500));

                        } catch (UnknownHostException ex) {
                            Timber.e(ex);
                            lastError = ex;
                        } catch (SocketTimeoutException ex) {
                            Timber.e(ex);
                            lastError = ex;
                        } catch (InterruptedException ie) {
                            Timber.e(ie);
                            // The interrupt is wrapped as an InterruptedIOException so it fits
                            // lastError and can be thrown under the interceptor's IOException
                            // signature.
                            lastError = new InterruptedIOException(ie.getMessage());
                        } finally {
                            // Counting in finally moves every attempt, caught failure or not,
                            // toward the cap, so the loop ends after at most six passes.
                            tryCount++;
                        }
                    }

                    // When every attempt threw one of the caught exceptions, the last one is rethrown.
                    if (response == null && lastError != null) {
                        throw lastError;
                    }
                    // Reached once a response came back; any failures from earlier attempts are
                    // dropped.
                    return response;
                });

        return builder.build();
    }

    @Provides
    @Singleton
    public UserApi provideUserApi(Gson gson, OkHttpClient client) {
        // Uses the shared client and Gson, so user calls get the cache, header, reporting and
        // retry steps and the snake_case mapping. The RxJava2 adapter lets UserApi methods return
        // RxJava 2 types.
        return new Retrofit.Builder()
                .baseUrl("https://production-api.app.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UserApi.class);
    }

    @Provides
    @Singleton
    UserService provideUserService(UserApi api) {
        // Receives the singleton UserApi, so the service and any other holder of that API share
        // one Retrofit proxy.
        return new UserServiceImpl(api);
    }

    @Provides
    @Singleton
    public AmazonS3Api provideAmazonS3Api(Gson gson) {
        // No .client(...) and no converter are set, so Retrofit makes its own OkHttpClient. The
        // cache, header, reporting and retry steps above do not apply to these calls.
        return new Retrofit.Builder()
                .baseUrl("http://www.dummy.com/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AmazonS3Api.class);
    }

    //
    // Chat
    //

    @Provides
    @Singleton
    ChatService provideChatService(ChatApi api) {
        // Wraps the singleton ChatApi built below.
        return new ChatServiceImpl(api);
    }

    @Provides
    @Singleton
    public ChatApi provideChatApi(Gson gson, OkHttpClient client) {
        // Same shared client and Gson as the user API, pointed at the chat host.
        return new Retrofit.Builder()
                .baseUrl("https://api-chat.app.example/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ChatApi.class);
    }

    @Provides
    @Singleton
    ChatV2Service provideChatV2Service(ChatV2Api api) {
        // Wraps the singleton ChatV2Api built below.
        return new ChatV2ServiceImpl(api);
    }

    @Provides
    @Singleton
    public ChatV2Api provideChatV2Api(Gson gson, OkHttpClient client) {
        // A separate Retrofit instance for the second chat host that still uses the one
        // OkHttpClient, so its connection pool and cache are shared with the user and chat APIs.
        return new Retrofit.Builder()
                .baseUrl("https://api-chat-v-two.app.example/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ChatV2Api.class);
    }
}
