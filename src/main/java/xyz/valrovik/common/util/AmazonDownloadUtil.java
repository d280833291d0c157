package xyz.valrovik.common.util;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the remote JSON files (app config, search config) from their storage URLs.
 */
public class AmazonDownloadUtil {

    /**
     * Client the files are fetched with. A host that serves them from elsewhere (the stand-in
     * application of the tests) sets its own.
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    private final Context context;

    public AmazonDownloadUtil(Context context) {
        this.context = context;
    }

    /**
     * Fetches the file in the background and hands its text, or the failure, to the listener on
     * the main thread.
     */
    public void downloadWithTransferUtility(Context context, String url, TransferStateDownload listener) {
        // Nothing runs until subscribe; the request then runs on the io scheduler, and its result
        // arrives on the main thread.
        Observable.fromCallable(() -> {
            // The response is closed only after body().string() has read it in full.
            try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                // Non-2xx replies become errors, so an error page never reaches onComplete.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("Download failed (" + response.code() + "): " + url);
                }
                return response.body().string();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onComplete, e -> listener.onError(e instanceof Exception ? (Exception) e : new Exception(e)));
    }

    public interface TransferStateDownload {
        void onComplete(String content);

        void onError(Exception ex);
    }
}
