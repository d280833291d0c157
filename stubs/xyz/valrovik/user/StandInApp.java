// Stand-in wiring for the app's servers, which can't be reached here: the App with its network
// answered in process by LocalBackend (stubs/xyz/valrovik/standin). Each start begins from the
// backend's seed data; the component is built with StandInNetModule, and the remote config files
// (AmazonDownloadUtil) come from LocalBackend as well. robolectric.properties names this class,
// so tests and the start command run against it; the manifest keeps App.
package xyz.valrovik.user;

import okhttp3.OkHttpClient;

import xyz.valrovik.common.util.AmazonDownloadUtil;
import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.modules.NetModule;
import xyz.valrovik.user.modules.StandInNetModule;

public class StandInApp extends App {

    @Override
    public void onCreate() {
        LocalBackend.reset();
        AmazonDownloadUtil.httpClient = new OkHttpClient.Builder()
                .addInterceptor(StandInNetModule.LOCAL_BACKEND)
                .build();
        super.onCreate();
    }

    @Override
    protected NetModule createNetModule() {
        return new StandInNetModule();
    }
}
