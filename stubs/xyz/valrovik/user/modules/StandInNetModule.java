// Stand-in wiring for the app's servers, which can't be reached here: the NetModule of the app
// with every HTTP call answered in process by LocalBackend (stubs/xyz/valrovik/standin). It sits
// in NetModule's package because NetModule's provide methods are package-private. The OkHttp
// client NetModule builds gets LocalBackend as its last interceptor, and the S3 upload API, which
// NetModule builds without a client, gets one that reaches LocalBackend too.
package xyz.valrovik.user.modules;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import xyz.valrovik.common.api.AmazonS3Api;
import xyz.valrovik.standin.LocalBackend;

public class StandInNetModule extends NetModule {

    /** Hands each call to the current LocalBackend (a test may start it over). */
    public static final Interceptor LOCAL_BACKEND = chain -> LocalBackend.get().intercept(chain);

    @Override
    OkHttpClient provideOkHttpClient(Cache cache) {
        return super.provideOkHttpClient(cache).newBuilder()
                .addInterceptor(LOCAL_BACKEND)
                .build();
    }

    @Override
    public AmazonS3Api provideAmazonS3Api(Gson gson) {
        return new Retrofit.Builder()
                .baseUrl("http://www.dummy.com/")
                .client(new OkHttpClient.Builder().addInterceptor(LOCAL_BACKEND).build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AmazonS3Api.class);
    }
}
