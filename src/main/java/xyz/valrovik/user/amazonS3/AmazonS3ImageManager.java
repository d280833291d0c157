/*
 * Keeps a working list of ImageDetail entries and uploads the local ones to S3 through pre-signed
 * URLs. A caller stores the list, runs resizeImage so that each entry gets a compressed JPEG path,
 * then calls one of the uploadImagesToS3For* methods. When entries of type IMAGE_PATH remain, the
 * manager asks the chat, chat V2, prescription or rating backend for one pre-signed URL per file.
 * It pairs each URL with an image by index, records the returned public URL on the matching entry,
 * and sends all files in parallel. It reports a single onFinish or onError, and every request
 * subscription goes into the injected CompositeDisposable.
 */
package xyz.valrovik.user.amazonS3;

import android.content.Context;
import android.graphics.Bitmap;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import timber.log.Timber;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.api.AmazonS3Api;
import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.common.models.amazons3.ImageList;
import xyz.valrovik.common.models.amazons3.PreSignedUrlBody;
import xyz.valrovik.common.models.amazons3.PreSignedUrlResponse;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * One shared manager, so the image list it holds carries over between the callers that use it.
 */
@Singleton
public class AmazonS3ImageManager {

    /**
     * Bounds handed to the compressor: larger images are scaled down to fit within 2000 x 2000 and
     * re-encoded as JPEG at quality 80.
     */
    private final static int MAX_HEIGHT = 2000;
    private final static int MAX_WIDTH = 2000;

    /**
     * Every upload body is labelled with this type whatever the file's extension, since
     * resizeImage re-encodes the files as JPEG.
     */
    private static final String CONTENT_IMAGE = "image/jpeg";
    private static final int IMAGE_QUALITY_PERCEN = 80;

    /**
     * Working list shared by all methods. Only entries typed IMAGE_PATH are treated as local files
     * still waiting for upload, and setImagesDetailList replaces this reference outright.
     */
    private ArrayList<ImageDetail> imageDetailList = new ArrayList<>();

    public static final int MAX_IMAGE = 3;

    @Inject
    DataManager dataManager;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    UserService userService;

    @Inject
    AmazonS3Api amazonS3Api;

    @Inject
    ChatApi chatApi;

    @Inject
    ChatV2Api chatV2Api;

    public AmazonS3ImageManager() {
        App.getAppComponent().inject(this);
    }

    /**
     * One URL per entry in list order, including the empty strings left by
     * resetImageUrlWhenUploadS3Error after a failed upload.
     */
    public synchronized ArrayList<String> getImagesUrl() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < imageDetailList.size(); i++) {
            urls.add(imageDetailList.get(i).getImageURL());
        }
        return urls;
    }

    /**
     * Despite the method name, this returns local paths (getImagePath) of the matching entries,
     * not their URLs.
     */
    public synchronized ArrayList<String> getListImageType(ImageDetail.ImageType imageType) {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < imageDetailList.size(); i++) {
            if (imageDetailList.get(i).getImageType() == imageType) {
                urls.add(imageDetailList.get(i).getImagePath());
            }
        }
        return urls;
    }

    /**
     * Keeps the caller's list object itself, so later changes made through either reference are
     * seen by both.
     */
    public synchronized void setImagesDetailList(ArrayList<ImageDetail> imageDetailList) {
        this.imageDetailList = imageDetailList;
    }

    /**
     * Returns the live list, so callers that modify it change the manager's state.
     */
    public synchronized ArrayList<ImageDetail> getImageDetailList() {
        return imageDetailList;
    }

    public synchronized ArrayList<ImageDetail> getImageDetailListByType(ImageDetail.ImageType imageType) {
        ArrayList<ImageDetail> imageDetailListByType = new ArrayList<>();
        for (int i = 0; i < imageDetailList.size(); i++) {
            if (imageDetailList.get(i).getImageType() == imageType) {
                imageDetailListByType.add(imageDetailList.get(i));
            }
        }
        return imageDetailListByType;
    }

    /**
     * Compares paths ignoring case and removes only the first match; an unknown path leaves the
     * list unchanged.
     */
    public synchronized void removeItemByImagePath(String imagePath) {
        for (int i = 0; i < imageDetailList.size(); i++) {
            if (imageDetailList.get(i).getImagePath().equalsIgnoreCase(imagePath)) {
                imageDetailList.remove(i);
                break;
            }
        }
    }

    /**
     * Compresses each entry's file and passes the kept entries to resizeListener.onSuccess exactly
     * once, also for empty input. This method never calls onError. An entry is dropped when its
     * file length is 0, which File.length also reports for a missing file. For example, three
     * paths where one file is missing give a list of two.
     */
    private synchronized void resizeImage(Context context, ArrayList<ImageDetail> images, ImageResizeListener resizeListener) {

        ArrayList<ImageDetail> imagesResize = new ArrayList<>();
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                try {
                    ImageDetail image = images.get(i);
                    File imageFile = new File(image.getImagePath());
                    if (imageFile.length() > 0) {
                        // Resize Image as per our requirement
                        String resizedImage = new Compressor(context)
                                .setMaxWidth(MAX_WIDTH)
                                .setMaxHeight(MAX_HEIGHT)
                                .setQuality(IMAGE_QUALITY_PERCEN)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(imageFile)
                                .getPath();
                        // Stores the compressed file path on the same ImageDetail object, so the
                        // change also shows in imageDetailList when both hold that object.
                        image.setImageResize(resizedImage);
                        imagesResize.add(image);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                    // A compression failure keeps the entry with its previous resize path, and the
                    // upload later reads that path.
                    imagesResize.add(images.get(i));
                }
            }
            resizeListener.onSuccess(imagesResize);
        } else {
            resizeListener.onSuccess(imagesResize);
        }
    }

    /**
     * One ImageList per file, holding the user id as text and the text after the last dot. For
     * example, "/cache/a.jpeg" gives "jpeg"; a path with no dot gives lastIndexOf -1, so the whole
     * path is used. chatId goes in the first body slot and an empty string in the second.
     */
    private PreSignedUrlBody createPrescriptionBody(long userId, String chatId, ArrayList<File> fileList) {
        List<ImageList> imageId = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            String imagePath = fileList.get(i).getPath();
            String format = imagePath.substring(imagePath.lastIndexOf(".") + 1);
            ImageList imageList = new ImageList(String.valueOf(userId), format);
            imageId.add(imageList);
        }
        return new PreSignedUrlBody(chatId, "", imageId);
    }

    /**
     * Same as createPrescriptionBody except the slots are swapped: empty string first, chatId
     * second.
     */
    private PreSignedUrlBody createPrescriptionV3Body(long userId, String chatId, ArrayList<File> fileList) {
        List<ImageList> imageId = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            String imagePath = fileList.get(i).getPath();
            String format = imagePath.substring(imagePath.lastIndexOf(".") + 1);
            ImageList imageList = new ImageList(String.valueOf(userId), format);
            imageId.add(imageList);
        }
        return new PreSignedUrlBody("", chatId, imageId);
    }

    /**
     * If no entry is waiting for upload, onFinish runs at once on the calling thread and no
     * request is made; otherwise the upload starts.
     */
    public void uploadImagesToS3ForChat(String chatId, UploadImagesListener listener) {
        if (isUploadedToS3()) {
            listener.onFinish();
        } else {
            getChatPreSignedUrl(chatId,listener);
        }

    }
    /**
     * Same check, then the V3 request, which uses a different token and the guest id.
     */
    public void uploadImagesToS3ForChatV3(String chatId, UploadImagesListener listener) {
        if (isUploadedToS3()) {
            listener.onFinish();
        } else {
            getChatPreSignedUrlV3(chatId,listener);
        }

    }

    /**
     * Prescription upload sends the body with a null chat id.
     */
    public void uploadImagesToS3ForPrescription(UploadImagesListener listener) {
        if (isUploadedToS3()) {
            listener.onFinish();
        } else {
            getPrescriptionPreSignedUrl(listener);
        }

    }

    /**
     * Rating upload also sends a null chat id, but to the rating endpoint.
     */
    public void uploadImagesToS3ForRating(UploadImagesListener listener) {
        if (isUploadedToS3()) {
            listener.onFinish();
        } else {
            getRatingPreSignedUrl(listener);
        }

    }
    /**
     * True when no IMAGE_PATH entry is left, which includes an empty list.
     */
    private boolean isUploadedToS3() {
       return  getImageDetailListByType(ImageDetail.ImageType.IMAGE_PATH).size() <= 0;
    }

    private void getChatPreSignedUrl(String chatId, UploadImagesListener listener) {

        String accessToken = dataManager.getAccessToken();
        // Files are built from the resized paths in the same order as imagesList, which the index
        // pairing in uploadImagesToAmazonS3 depends on.
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<ImageDetail> imagesList = getImageDetailListByType(ImageDetail.ImageType.IMAGE_PATH);
        for (int i = 0; i < imagesList.size(); i++) {
            ImageDetail image = imagesList.get(i);
            fileList.add(new File(image.getImageResize()));
        }

        // Results are observed on the main thread, so getPreSignedUrlSuccess and handleError run
        // there.
        Disposable subscription = chatGetPreSignedUrl(accessToken, createPrescriptionBody(dataManager.getUserId(), chatId, fileList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> getPreSignedUrlSuccess(response, imagesList, listener),
                        throwable -> handleError(throwable, listener)
                );
        // Held in the shared composite, so clearing it cancels a pending request.
        compositeSubscription.add(subscription);
    } private void getChatPreSignedUrlV3(String chatId, UploadImagesListener listener) {

        // V3 authenticates with getValrovikToken and identifies the sender by guest id instead of
        // user id.
        String accessToken = dataManager.getValrovikToken();
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<ImageDetail> imagesList = getImageDetailListByType(ImageDetail.ImageType.IMAGE_PATH);
        for (int i = 0; i < imagesList.size(); i++) {
            ImageDetail image = imagesList.get(i);
            fileList.add(new File(image.getImageResize()));
        }

        Disposable subscription = chatGetPreSignedUrlV3(accessToken, createPrescriptionV3Body(dataManager.getGuestId(), chatId, fileList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> getPreSignedUrlSuccess(response, imagesList, listener),
                        throwable -> handleError(throwable, listener)
                );
        compositeSubscription.add(subscription);
    }

    /**
     * Builds the same request as getChatPreSignedUrl: access token, user id and a body with the
     * chat id first.
     */
    private void getChatPreSignedUrlChat(String chatId, UploadImagesListener listener) {

        String accessToken = dataManager.getAccessToken();
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<ImageDetail> imagesList = getImageDetailListByType(ImageDetail.ImageType.IMAGE_PATH);
        for (int i = 0; i < imagesList.size(); i++) {
            ImageDetail image = imagesList.get(i);
            fileList.add(new File(image.getImageResize()));
        }

        Disposable subscription = chatGetPreSignedUrl(accessToken, createPrescriptionBody(dataManager.getUserId(), chatId, fileList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> getPreSignedUrlSuccess(response, imagesList, listener),
                        throwable -> handleError(throwable, listener)
                );
        compositeSubscription.add(subscription);
    }

    private void getPrescriptionPreSignedUrl(UploadImagesListener listener) {

        String accessToken = dataManager.getAccessToken();
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<ImageDetail> imagesList = getImageDetailListByType(ImageDetail.ImageType.IMAGE_PATH);
        for (int i = 0; i < imagesList.size(); i++) {
            ImageDetail image = imagesList.get(i);
            fileList.add(new File(image.getImageResize()));
        }

        // A null chat id goes into the first slot of the prescription body.
        Disposable subscription = prescriptionGetPreSignedUrl(accessToken, createPrescriptionBody(dataManager.getUserId(), null, fileList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> getPreSignedUrlSuccess(response, imagesList, listener),
                        throwable -> handleError(throwable, listener)
                );
        compositeSubscription.add(subscription);
    }

    private void getRatingPreSignedUrl(UploadImagesListener listener) {

        String accessToken = dataManager.getAccessToken();
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<ImageDetail> imagesList = getImageDetailListByType(ImageDetail.ImageType.IMAGE_PATH);
        for (int i = 0; i < imagesList.size(); i++) {
            ImageDetail image = imagesList.get(i);
            fileList.add(new File(image.getImageResize()));
        }

        // Same request as the prescription flow, sent to the rating pre-signed URL endpoint.
        Disposable subscription = ratingGetPreSignedUrl(accessToken, createPrescriptionBody(dataManager.getUserId(), null, fileList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> getPreSignedUrlSuccess(response, imagesList, listener),
                        throwable -> handleError(throwable, listener)
                );
        compositeSubscription.add(subscription);
    }

    /**
     * Hands the server's URL list and the captured pending images straight to the upload step.
     */
    private void getPreSignedUrlSuccess(List<PreSignedUrlResponse> urls, ArrayList<ImageDetail> imageAwaitToUpload, UploadImagesListener listener) {
        uploadImagesToAmazonS3(urls, imageAwaitToUpload, listener);
    }

    /**
     * Pairs urls[i] with images[i], sends each resized file as an image/jpeg body to its
     * pre-signed URL, and combines the requests with zip.
     */
    private synchronized void uploadImagesToAmazonS3(List<PreSignedUrlResponse> urls, ArrayList<ImageDetail> images, UploadImagesListener listener) {

        // For example, three pending images but two URLs returned: nothing is sent and onError
        // receives the pending images.
        if (urls.size() != images.size()) {
            // show error
            listener.onError(new Throwable("Error: list image local diff with list image server return"), images);
        } else {
            List<Observable<Response<Void>>> observableList = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                PreSignedUrlResponse urlResponse = urls.get(i);
                ImageDetail imageDetail = images.get(i);
                File file = new File(imageDetail.getImageResize());
                MediaType mediaType = MediaType.parse(CONTENT_IMAGE);
                RequestBody requestBody = RequestBody.create(mediaType, file);
                Observable<Response<Void>> observableTmp = amazonS3Api.updateImageToS3(urlResponse.getPreSignedUrl(), requestBody);
                observableList.add(observableTmp);
                for (int j = 0; j < imageDetailList.size(); j++) {
                    if (imageDetailList.get(j).getImagePath().equalsIgnoreCase(images.get(i).getImagePath())) {
                        // The public URL is written before the upload finishes. It goes on every
                        // list entry whose path matches ignoring case, and a failure later clears
                        // it.
                        imageDetailList.get(j).setImageURL(urlResponse.getUrl());
                    }
                }
            }

            // zip waits for one response from every upload. Any response that is not successful
            // throws, carrying its status code, which sends the whole batch to the error branch.
            // With an empty list, zip completes without emitting, so neither listener callback
            // would run.
            Observable.zip(observableList, resultList -> {
                // Got here when all image uploads to amazon S3 have returned a response.
                List<Response> list = new ArrayList<>();
                for (Object response : resultList) {
                    if (!((Response) response).isSuccessful()) {
                        throw new Exception("Upload image to amazon S3 failed with code " + ((Response) response).code());
                    }
                    list.add((Response) response);
                }
                return list;
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            responses -> listener.onFinish(),
                            throwable -> {
                                // The batch fails as a whole, so the URLs are cleared on every
                                // pending entry, including those whose upload succeeded.
                                resetImageUrlWhenUploadS3Error();
                                listener.onError(throwable, images);
                            }
                    );
        }
    }

    /**
     * Only URLs are cleared; the entries stay typed IMAGE_PATH, so isUploadedToS3 stays false and
     * a retry uploads them again.
     */
    private void resetImageUrlWhenUploadS3Error() {
        for (int i = 0; i < imageDetailList.size(); i++) {
            if (imageDetailList.get(i).getImageType() == ImageDetail.ImageType.IMAGE_PATH) {
                imageDetailList.get(i).setImageURL("");
            }
        }
    }

    /********************** Observable ********************/

    public Observable<ArrayList<ImageDetail>> resizeImage(Context context, ArrayList<ImageDetail> images) {
        // Wraps the listener-based resize in an Observable that emits one list and completes. The
        // work runs on whatever thread subscribes, and the onError branch is kept for the
        // interface but never triggered by the private resizeImage.
        return Observable.create(emitter -> {
            resizeImage(context, images, new ImageResizeListener() {
                @Override
                public void onError(Exception e) {
                    emitter.onError(e);
                }

                @Override
                public void onSuccess(ArrayList<ImageDetail> imagesResize) {
                    emitter.onNext(imagesResize);
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Emits the data field of the chat response. The inner request is held in
     * compositeSubscription, not tied to this emitter, so disposing the returned Observable alone
     * does not cancel it.
     */
    private Observable<List<PreSignedUrlResponse>> chatGetPreSignedUrl(String accessToken, PreSignedUrlBody prescriptionBody) {
        return Observable.create(emitter -> {
            Disposable subscription = chatApi.getPreSignedUrl(CommonApp.BASE_ENVIROMENT_URL, accessToken, prescriptionBody)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        emitter.onNext(response.getData());
                        emitter.onComplete();
                    }, emitter::onError);
            compositeSubscription.add(subscription);
        });
    }
    /**
     * Same as chatGetPreSignedUrl but sent through the chat V2 API.
     */
    private Observable<List<PreSignedUrlResponse>> chatGetPreSignedUrlV3(String accessToken, PreSignedUrlBody prescriptionBody) {
        return Observable.create(emitter -> {
            Disposable subscription = chatV2Api.getPreSignedUrl(CommonApp.BASE_ENVIROMENT_URL, accessToken, prescriptionBody)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        emitter.onNext(response.getData());
                        emitter.onComplete();
                    }, emitter::onError);
            compositeSubscription.add(subscription);
        });
    }

    /**
     * The user service already returns the URL list, so it is emitted as it is.
     */
    private Observable<List<PreSignedUrlResponse>> prescriptionGetPreSignedUrl(String accessToken, PreSignedUrlBody prescriptionBody) {
        return Observable.create(emitter -> {
            Disposable subscription = userService.getPreSignedUrl(accessToken, prescriptionBody)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        emitter.onNext(response);
                        emitter.onComplete();
                    }, emitter::onError);
            compositeSubscription.add(subscription);
        });
    }

    /**
     * Same pattern as prescriptionGetPreSignedUrl, using the rating endpoint.
     */
    private Observable<List<PreSignedUrlResponse>> ratingGetPreSignedUrl(String accessToken, PreSignedUrlBody prescriptionBody) {
        return Observable.create(emitter -> {
            Disposable subscription = userService.getRatingPreSignedUrl(accessToken, prescriptionBody)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        emitter.onNext(response);
                        emitter.onComplete();
                    }, emitter::onError);
            compositeSubscription.add(subscription);
        });
    }

    /**
     * Shared by all four pre-signed URL requests. It passes the whole imageDetailList to the
     * listener, while the size-mismatch and upload failures pass only the pending images.
     */
    private void handleError(Throwable throwable, UploadImagesListener listener) {
        Timber.e("getChatPreSignedUrlFail", throwable.getLocalizedMessage());
        listener.onError(throwable, imageDetailList);
    }

    /**
     * Callback for the resize step; in the shown flow only onSuccess is called.
     */
    public interface ImageResizeListener {
        void onError(Exception e);

        void onSuccess(ArrayList<ImageDetail> imagesResize);
    }

    /**
     * Callback for an upload run: onFinish after all files succeed or when nothing is pending,
     * onError with the images concerned.
     */
    public interface UploadImagesListener {

        void onProgress();

        void onFinish();

        void onError(Throwable e, ArrayList<ImageDetail> images);
    }
}
