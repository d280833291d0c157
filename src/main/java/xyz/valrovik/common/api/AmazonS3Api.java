package xyz.valrovik.common.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The target is a full URL given per call, so uploads bypass the Retrofit base URL.
 */
public interface AmazonS3Api {
    @PUT
    Observable<Response<Void>> updateImageToS3(@Url String url, @Body RequestBody file);
}
