/*
 * Declares, for Retrofit, the HTTP calls the user app makes: sign-in and one-time codes, medical
 * and consultation requests, address book, feedback, discounts, product search, carts,
 * appointments, games and device tokens. Retrofit builds each request from the method's
 * annotations: the verb annotation gives the method and path, @Path fills placeholders, @Query
 * appends parameters, @Header sets Authorization from the token the caller passes, and @Body is
 * serialized by the configured converter. Each call returns an RxJava Observable, and with
 * Retrofit's RxJava adapter nothing is sent until it is subscribed. Paths without a leading slash
 * resolve under the base URL's path, while paths with one replace that path, so the two forms
 * reach the same endpoint only when the base URL has no path. Methods taking @Url have no path of
 * their own and go to whatever URL the caller builds.
 */
package xyz.valrovik.user.api;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import xyz.valrovik.common.models.UpdatedOrder;
import xyz.valrovik.common.models.amazons3.PreSignedUrlBody;
import xyz.valrovik.common.models.amazons3.PreSignedUrlResponse;
import xyz.valrovik.common.models.chat.TokenResponse;
import xyz.valrovik.common.models.consultation.ConsultationRequest;
import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.common.models.consultation.UserBasicInfo;
import xyz.valrovik.common.models.ecommerce.InventoryModel;
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel;
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse;
import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.ecommerce.ProductDetailResponse;
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel;
import xyz.valrovik.common.models.ecommerce.ProductSearchResponse;
import xyz.valrovik.common.models.ecommerce.body.CheckOutBody;
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody;
import xyz.valrovik.common.models.ecommerce.body.CreateOrUpdateCartItemBody;
import xyz.valrovik.common.models.ecommerce.body.GetProductOfPharmacyIdBody;
import xyz.valrovik.common.models.ecommerce.body.ProductDetailBody;
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody;
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse;
import xyz.valrovik.common.models.ecommerce.cart.UpdateNewTokenBody;
import xyz.valrovik.common.models.ecommerce.cart.UpdateNewTokenResponse;
import xyz.valrovik.common.models.history.ConsultationDetail;
import xyz.valrovik.common.models.history.ConsultationHistory;
import xyz.valrovik.common.models.payment.PaymentResponse;
import xyz.valrovik.common.models.payment.PaymentTransactionModel;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyInfo;
import xyz.valrovik.common.models.rating.RatingDataJson;
import xyz.valrovik.common.models.rewardpoint.RewardPointReportModel;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.ChatGuestModel;
import xyz.valrovik.user.models.GetListPharmacyBodyModel;
import xyz.valrovik.user.models.ShippingOrderCount;
import xyz.valrovik.user.models.UserAddAddressBody;
import xyz.valrovik.user.models.UserAddressBookModel;
import xyz.valrovik.user.models.UserMedicalModel;
import xyz.valrovik.user.models.UserNewAddAddressBody;
import xyz.valrovik.user.models.banner.BannerModel;
import xyz.valrovik.user.models.data.CancelRequest;
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.ecommerce.BlogResponseModel;
import xyz.valrovik.user.models.ecommerce.CategoryResponseModel;
import xyz.valrovik.user.models.ecommerce.CheckoutPricesBody;
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse;
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel;
import xyz.valrovik.user.models.ecommerce.OrderCountModel;
import xyz.valrovik.user.models.ecommerce.OrderRepayBody;
import xyz.valrovik.user.models.ecommerce.ProductDiscountModel;
import xyz.valrovik.user.models.ecommerce.UserConfirmPrescriptionBody;
import xyz.valrovik.user.models.game.GameCheckPointResponse;
import xyz.valrovik.user.models.game.GameInviteDataModel;
import xyz.valrovik.user.models.game.GameInviteModel;
import xyz.valrovik.user.models.game.JoinGameResponse;
import xyz.valrovik.user.models.game.PlayerModel;
import xyz.valrovik.user.models.game.PostContactResponse;
import xyz.valrovik.user.models.game.PostReferByFriendBody;
import xyz.valrovik.user.models.game.PostReferByFriendResponse;
import xyz.valrovik.user.models.game.ResponseGameContact;
import xyz.valrovik.user.models.game.ResponseValidateContact;
import xyz.valrovik.user.models.game.UpdateShowHideReferBody;
import xyz.valrovik.user.models.hospital.AppointmentModel;
import xyz.valrovik.user.models.hospital.CreateAppointMentBody;
import xyz.valrovik.user.models.hospital.CreateAppointmentResponse;
import xyz.valrovik.user.models.hospital.HospitalInforModel;
import xyz.valrovik.user.models.hospital.HospitalServiceModel;
import xyz.valrovik.user.models.hospital.HospitallUserInfor;
import xyz.valrovik.user.models.permissionlog.DeviceLogModel;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.models.responses.ConsultationResponse;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.models.responses.SubscribeKey;
import xyz.valrovik.user.models.responses.UserAccountKit;
import xyz.valrovik.user.models.responses.ValidateTokenMessage;
import xyz.valrovik.user.models.searchrx.SearchRXModel;
import xyz.valrovik.user.ui.comingorder.models.ComingOrderList;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.user.ui.discount.model.DiscountList;
import xyz.valrovik.user.ui.doctor.covidlearnmore.data.ContentHtml;
import xyz.valrovik.user.ui.entername.model.DisplayName;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.history.model.OrderHistoryList;
import xyz.valrovik.user.ui.history.model.RatingBody;
import xyz.valrovik.user.ui.home.model.RequestForRating;
import xyz.valrovik.user.ui.home.model.RequestLocation;
import xyz.valrovik.user.ui.home.model.UserCurrentRequest;
import xyz.valrovik.user.ui.login.model.FirebaseLoginBody;
import xyz.valrovik.user.ui.login.model.FirebaseLoginResponse;
import xyz.valrovik.user.ui.login.model.MethodLoginFlow;
import xyz.valrovik.user.ui.login.model.OtpBody;
import xyz.valrovik.user.ui.login.model.OtpResponse;
import xyz.valrovik.user.ui.login.model.OtpVerifyBody;
import xyz.valrovik.user.ui.login.model.UserFirebase;
import xyz.valrovik.user.ui.order.models.CancelReason;
import xyz.valrovik.user.ui.order.models.FinalPriceBodyV2;
import xyz.valrovik.user.ui.order.models.OrderDetail;
import xyz.valrovik.user.ui.order.models.PrescriptionInfo;
import xyz.valrovik.user.ui.rating.model.PharmacyFeedbackModel;
import xyz.valrovik.user.ui.rating.model.RatingPharmacyBody;

/**
 * No implementation is written for this interface: Retrofit.create returns a proxy, and each
 * method's annotations are parsed and checked the first time that method is invoked, or at create
 * time when eager validation is on. An invalid combination shows up then as an
 * IllegalArgumentException. Overloads that share a name are fine, because Retrofit keys its
 * parsing on the reflected Method rather than the name.
 */
public interface UserApi {
    /**
     * As an interface field it is implicitly public, static and final, so its value of 10 is a
     * compile-time constant that callers can read without an instance.
     */
    public static final int PAGE_SIZE = 10;

    @POST
    Observable<OtpResponse> getSmsOtp(@Url String type, @Body OtpBody body);

    @POST
    Observable<FirebaseLoginResponse> verifySmsOtp(@Url String type, @Body OtpVerifyBody body);

    /**
     * Sends no Authorization header, because this call is what obtains a login response in the
     * first place.
     */
    @POST("login/firebase/phone")
    Observable<FirebaseLoginResponse> loginWithFirebase(@Body FirebaseLoginBody body);

    /**
     * The token argument is sent as the Authorization value exactly as given. Retrofit adds no
     * scheme prefix, so the caller must supply whatever form the server expects. If the token is
     * null, Retrofit leaves the header out rather than sending an empty one.
     */
    @GET("/user/whoAmI")
    Observable<UserFirebase> verifyUserWithToken(@Header("Authorization") String idToken);

    @POST("user/medicalRequest")
    Observable<MedicalResponse> sentMedicalRequest(@Header("Authorization") String idToken, @Body RequestLocation location);

    /**
     * Unlike sentMedicalRequest above, this version carries the user id in the path and uses an
     * absolute path. Because userId is a boxed Long, passing null makes Retrofit throw when it
     * builds the request, since path values must not be null.
     */
    @POST("/v2/medical-requests/users/{userId}/on-demand-request")
    Observable<MedicalResponse> sentMedicalRequestV2(@Header("Authorization") String idToken, @Path("userId") Long userId, @Body RequestLocation location);

    @POST("medicalRequest/userFile/getPreSignedUrl")
    Observable<List<PreSignedUrlResponse>> getPreSignedUrl(@Header("Authorization") String idToken, @Body PreSignedUrlBody body);

    /**
     * A null mType leaves the query parameter out of the URL entirely instead of sending an empty
     * value.
     */
    @GET("medicalRequest/getCancelMedicalRequestReasons")
    Observable<List<CancelReason>> getReasonList(@Header("Authorization") String idToken, @Query("mType") String mType);

    @POST("user/medicalRequest/getPrescription")
    Observable<PrescriptionInfo> getPrescriptionInfo(@Header("Authorization") String idToken, @Body RequestId requestId);

    @GET("user/currentRequestList")
    Observable<UserCurrentRequest> getCurrent(@Header("Authorization") String idToken);

    @POST("medicalRequest/getFinalPrice/v2")
    Observable<PrescriptionInfo> getFinalPriceV2(@Header("Authorization") String idToken, @Body FinalPriceBodyV2 body);

    /**
     * offset and limit are boxed, so null drops that parameter from the URL. Query parameters are
     * appended in declaration order: offset 20 and limit 10 give
     * waitingShipList?offset=20&limit=10.
     */
    @GET("user/medicalRequest/waitingShipList")
    Observable<ComingOrderList> getWaitingList(@Query("offset") Integer offset,
                                                @Query("limit") Integer limit,
                                                @Header("Authorization") String idToken);

    /**
     * Both ids are primitive ints, so they can never be null here. Each id fills the placeholder
     * whose name matches its annotation value, in whatever order the parameters are declared.
     */
    @POST("medicalRequest/{mReqId}/userResToPrescription/{mPharUserId}")
    Observable<CancelPrescriptionResponse> respondToPrescription(@Path("mReqId") int mReqId,
                                                                 @Path("mPharUserId") int mPharUserId,
                                                                 @Header("Authorization") String idToken,
                                                                 @Body UpdatedOrder order);

    /**
     * This overload and the next both post to the same cancel endpoint and differ only in the body
     * type. Java picks one at compile time from the static type of the second argument. A bare
     * null literal would not compile because it is ambiguous, and a null typed variable makes
     * Retrofit throw, since a body value must not be null.
     */
    @POST("user/medicalRequest/cancel")
    Observable<CancelPrescriptionResponse> cancelRequest(@Header("Authorization") String idToken,
                                                                @Body CancelRequest cancelRequest);

    @POST("user/medicalRequest/cancel")
    Observable<CancelPrescriptionResponse> cancelRequest(@Header("Authorization") String idToken,
                                                         @Body RequestId requestId);

    @GET("user/medicalRequest/historyList")
    Observable<OrderHistoryList> getHistoryList(@Header("Authorization") String idToken);

    @GET("user/medicalRequest/{mReqId}/orderDetail")
    Observable<OrderDetail> getOrderDetail(@Path("mReqId") int mReqId, @Header("Authorization") String idToken);

    @POST("user/medicalRequest/ratePharmacy")
    Observable<OKMessage> ratePharmacy(@Header("Authorization") String idToken, @Body RatingBody body);

    /**
     * This getPharmacyInfo and the overload further down hit the same path but declare different
     * return types, so the same JSON is decoded into PharmacyData here and PharmacyInfo there.
     * This one sends no Authorization header.
     */
    @GET("pharmacy/findPharmacyByPharmacistId/{mPharmacistId}")
    Observable<PharmacyData> getPharmacyInfo(@Path("mPharmacistId") int mPharmacistId);

    @GET("loginWithPhoneAccountKit")
    Observable<UserAccountKit> getUser(@Header("Authorization") String idToken);

    /**
     * Adds the request id as a query: pharmacist 7 with request 42 gives
     * findPharmacyByPharmacistId/7?mReqId=42. Both values are primitive ints, so they are always
     * present.
     */
    @GET("pharmacy/findPharmacyByPharmacistId/{mPharmacistId}")
    Observable<PharmacyInfo> getPharmacyInfo(@Path("mPharmacistId") int mPharmacistId, @Query("mReqId") int mReqId);

    @GET("/user/medicalRequest/{mReqId}/markAsCompleted")
    Observable<OKMessage> markAsComplete(@Path("mReqId") int mReqId, @Header("Authorization") String idToken);

    @GET("pubnub/subscribe-key")
    Observable<SubscribeKey> getSubsribeKey();

    @GET("/user/medicalRequest/availableForRating")
    Observable<RequestForRating> getAvailableForRating(@Header("Authorization") String idToken);

    @GET("covid/html/moreInfo")
    Observable<ContentHtml> getLearnMoreInfo();

    /**
     * Retrofit binds the placeholder by the annotation value mId, not by the Java parameter name
     * mReqId. A null Long throws when the request is built.
     */
    @DELETE("/user/medicalRequest/{mId}/delete")
    Observable<OKMessage> deleteHistoryOrder(@Header("Authorization") String idToken, @Path("mId") Long mReqId);

    /**
     * sendUpdateUserInfo below sends a PUT to the same user path with a UserBasicInfo body, so the
     * endpoint receives whichever JSON shape the chosen method serializes.
     */
    @PUT("user")
    Observable<OKMessage> sendUserName(@Header("Authorization") String idToken, @Body DisplayName name);

    @GET("/user/medicalRequest/ON_DELIVERING/count")
    Observable<ShippingOrderCount> getShippingOrder(@Header("Authorization") String idToken);

    @PUT("user")
    Observable<OKMessage> sendUpdateUserInfo(@Header("Authorization") String idToken, @Body UserBasicInfo basicInfo);

    @POST("user/consultationRequest")
    Observable<ConsultationResponse> sendConsultationRequest(@Header("Authorization") String idToken, @Body ConsultationRequest request);

    @GET("/user/consultationRequest/historyList")
    Observable<ConsultationHistory> getConsultationHistory(@Header("Authorization") String idToken);

    /**
     * This call and the cancel call below take long ids, while getConsultationRequestForm takes an
     * int for the same kind of placeholder. A caller holding a long must narrow it to use the form
     * call.
     */
    @GET("user/consultationRequest/{mReqId}/detail")
    Observable<ConsultationDetail> getConsultationRequest(@Path("mReqId") long mReqId,
                                                          @Header("Authorization") String idToken);

    @POST("user/consultationRequest/{mReqId}/cancel")
    Observable<OKMessage> cancelConsultationRequest(@Path("mReqId") long mReqId,
                                                    @Header("Authorization") String idToken);

    @GET("user/consultationRequest/{mReqId}/submittedForm")
    Observable<FormData> getConsultationRequestForm(@Path("mReqId") int mReqId,
                                                                @Header("Authorization") String idToken);
    /**
     * Two putNewToken overloads share this endpoint. This one takes a primitive long and a raw
     * JsonElement and returns ValidateTokenMessage, while the next takes a boxed Long and a typed
     * body and returns UpdateNewTokenResponse. The body argument's type decides which one is
     * called, and the id is boxed or unboxed as needed.
     */
    @PUT("/users/{userId}/new-token")
    Observable<ValidateTokenMessage> putNewToken(@Header("Authorization") String idToken,
                                                 @Path("userId") long userId,
                                                 @Body JsonElement device);
    @PUT("/users/{userId}/new-token")
    Observable<UpdateNewTokenResponse> putNewToken(@Header("Authorization") String idToken,
                                                   @Path("userId") Long userId,
                                                   @Body UpdateNewTokenBody body);
    @GET("/user/form/covid")
    Observable<FormData> getCovidForm(@Header("Authorization") String idToken);
    @GET("/user/discount/list")
    Observable<DiscountList> getDiscountList(@Header("Authorization") String idToken);
    /**
     * This version sends the token. The getDiscountDetail overload further down reaches a
     * different absolute path with no Authorization header, and the two are told apart by their
     * argument count.
     */
    @GET("/user/discount/detail/{id}")
    Observable<DiscountDetail> getDiscountDetail(@Path("id") int id, @Header("Authorization") String idToken);
    /**
     * The code becomes a path segment and is percent-encoded, so "AB 1" is sent as AB%201 and a
     * slash in a code cannot add a segment. A null address leaves userAddress out of the URL. The
     * verifyDiscountCode overload further down instead posts the code in a JSON body under a user
     * id.
     */
    @GET("user/discount/verify-code/{code}")
    Observable<DiscountInfo> verifyDiscountCode(@Path("code")String code, @Header("Authorization") String idToken, @Query("userAddress") String addr);
    @GET("user/discount/available/code")
    Observable<DiscountDetail> getAvailableDiscountCode(@Header("Authorization") String idToken);
    /**
     * The feedback calls that follow take the medical request id as a String path value, whereas
     * most medical-request calls use numeric ids. Callers must convert the id before passing it.
     */
    @POST("/feedback")
    Observable<RatingDataJson> userSendFeedback(@Header("Authorization") String idToken, @Body RatingPharmacyBody data);
    @GET("/feedback/{mMedicalRequestId}")
    Observable<RatingDataJson> userGetRequestHadRating(@Header("Authorization") String idToken, @Path("mMedicalRequestId") String mMedicalRequestId);
    @GET("/feedback/form/{mMedicalRequestId}")
    Observable<RatingDataJson> userGetRatingFrom(@Header("Authorization") String idToken, @Path("mMedicalRequestId") String mMedicalRequestId);
    @DELETE("/feedback/{mMedicalRequestId}")
    Observable<OKMessage> userDeletePharmacyRating(@Header("Authorization") String idToken, @Path("mMedicalRequestId") String mMedicalRequestId);
    @POST("/feedback/getPreSignedUrl")
    Observable<List<PreSignedUrlResponse>> getRatingPreSignedUrl(@Header("Authorization") String idToken, @Body PreSignedUrlBody body);
    /**
     * Like getWaitingList, the paging values are nullable Integers and are dropped from the URL
     * when null.
     */
    @GET("/user/addressBook")
    Observable<UserAddressBookModel> userGetAddress(@Header("Authorization") String idToken, @Query("offset") Integer offset, @Query("limit") Integer limit);
    /**
     * Creating an address uses UserNewAddAddressBody, while updating it and attaching it to a
     * request use UserAddAddressBody, so the two flows serialize different shapes.
     */
    @POST("/user/addressBook")
    Observable<AddressBookModel> userAddAddress(@Header("Authorization") String idToken, @Body UserNewAddAddressBody addressBody);
    @GET("/user/addressBook/getDefault")
    Observable<AddressBookModel> getAddressBookDefault(@Header("Authorization") String idToken);
    @GET("/user/addressBook/{mAddressBookId}")
    Observable<AddressBookModel> userGetAddressBookDetail(@Header("Authorization") String idToken, @Path("mAddressBookId") Long mAddressBookId);
    @PUT("/user/addressBook/{mAddressBookId}")
    Observable<AddressBookModel> userUpdateAddressBook(@Header("Authorization") String idToken, @Path("mAddressBookId") Long mAddressBookId, @Body UserAddAddressBody addressBody);
    @DELETE("/user/addressBook/{mAddressBookId}")
    Observable<OKMessage> userDeleteAddressBook(@Header("Authorization") String idToken, @Path("mAddressBookId") Long mAddressBookId);
    @POST("/user/addressBook/{mAddressBookId}/setDefault")
    Observable<AddressBookModel> userSetDefaultAddressBook(@Header("Authorization") String idToken, @Path("mAddressBookId") Long mAddressBookId);
    @POST("/medicalRequest/{mReqId}/userAddAddress")
    Observable<OKMessage> userConfirmAddress(@Header("Authorization") String idToken, @Path("mReqId") Long mReqId, @Body UserAddAddressBody addressBody);
    @GET("/user/medicalRequest/{mId}")
    Observable<MedicalResponse> userGetMedicalRequestStatus(@Header("Authorization") String idToken, @Path("mId") int mId);
    @GET("/chat/config")
    Observable<ChatGuestModel> getChatConfig();
    /**
     * Requires no token. The caller builds the JSON body itself, and the converter writes it out
     * as given.
     */
    @POST("/guest/chat/valrovik/token")
    Observable<TokenResponse> getGuestChatToken(@Body JsonElement body);
    @GET("/user/chat/valrovik/token")
    Observable<TokenResponse> getValrovikChatToken(@Header("Authorization") String idToken);
    @DELETE("/user/chat/channels/{channelId}")
    Observable<OKMessage> deleteChannelChat(@Header("Authorization") String idToken, @Path("channelId") String channelId);
    @GET("/medical-profiles")
    Observable<ArrayList<UserMedicalModel>> getListMedicalRequest(@Header("Authorization") String idToken);
    /**
     * checkoutPrice takes an int user id and a path relative to the base URL, while
     * checkoutPriceV2 takes a long id. Both post the same CheckoutPricesBody and decode the same
     * response type.
     */
    @POST("v2/medical-requests/users/{userId}/checkout-prices")
    Observable<CheckoutPricesResponse> checkoutPrice(@Header("Authorization") String idToken, @Path("userId") int userId, @Body CheckoutPricesBody checkoutPricesBody);
    @POST("v2/medical-requests/users/{userId}/checkout-prices-v2")
    Observable<CheckoutPricesResponse> checkoutPriceV2(@Header("Authorization") String idToken, @Path("userId") long userId, @Body CheckoutPricesBody checkoutPricesBody);
    @POST("/pharmacy/list/public-info")
    Observable<List<PharmacyData>> getListPharmacyPublicInfoWithLatlng(@Header("Authorization") String idToken, @Body GetListPharmacyBodyModel bodyModel);
    @POST("v2/medical-requests/users/{userId}/checkout")
    Observable<MedicalResponse> checkoutCart(@Header("Authorization") String idToken, @Path("userId") int userId, @Body CheckOutBody checkOutBody);
    /**
     * The where value is a caller-built string that Retrofit percent-encodes as one query value,
     * so characters such as & or = inside it stay part of the value. getOrderStatus passes its
     * string as filter in the same way.
     */
    @GET("/v2/users/{userId}/medical-requests/count")
    Observable<OrderCountModel> getOrderCount(@Header("Authorization") String idToken, @Path("userId") long userId, @Query("where") String type);

    @GET("/v2/users/{userId}/medical-requests")
    Observable<ArrayList<HistoryData>> getOrderStatus(@Header("Authorization") String idToken, @Path("userId") long userId, @Query("filter") String type);

    @GET("/v2/medical-requests/{medicalRequestId}/users/{userId}/transactions")
    Observable<ArrayList<PaymentTransactionModel>> getOrderTransaction(@Header("Authorization") String idToken, @Path("medicalRequestId") long medicalRequestId, @Path("userId") long userId);
    /**
     * This pay-at-confirm call and the repay-order call below share the same two int ids but post
     * different body types. Both decode a PaymentResponse.
     */
    @POST("/v2/medical-requests/{medicalRequestId}/users/{userId}/pay-at-confirm")
    Observable<PaymentResponse> userConfirmPay(@Header("Authorization") String idToken, @Path("medicalRequestId") int medicalRequestId, @Path("userId") int userId, @Body UserConfirmPrescriptionBody body);
    @POST("/v2/medical-requests/{medicalRequestId}/users/{userId}/repay-order")
    Observable<PaymentResponse> userConfirmRePay(@Header("Authorization") String idToken, @Path("medicalRequestId") int medicalRequestId, @Path("userId") int userId, @Body OrderRepayBody body);
    /**
     * The placeholders named mReqId and mPharUserId sit in the same slots that the payment calls
     * above fill with a medical request id and a user id.
     */
    @POST("/v2/medical-requests/{mReqId}/users/{mPharUserId}/confirm")
    Observable<CancelPrescriptionResponse> userConfirmPrescription(@Header("Authorization") String idToken,
                                                                 @Path("mReqId") int mReqId,
                                                                 @Path("mPharUserId") int mPharUserId,
                                                             @Body UserConfirmPrescriptionBody body);
    @POST
    Observable<ProductSearchResponse> getProductCategory(@Url String url, @Header("Authorization") String idToken, @Body SearchByProductNameBody productNameBody);
    @POST
    Observable<ProductSearchResponse> getProductSearchDetail(@Url String url, @Header("Authorization") String idToken, @Body SearchByProductNameBody productNameBody);
    /**
     * getProductSearch has three overloads with JsonElement, String and SearchByProductNameBody
     * bodies. The compile-time type of the last argument chooses among them, so a bare null
     * literal there will not compile.
     */
    @POST
    Observable<ProductSearchResponse> getProductSearch(@Url String url, @Header("Authorization") String idToken, @Body JsonElement productNameBody);
    /**
     * Returns a raw JsonElement, which leaves parsing to the caller. The GET overload right after
     * sends no body and decodes the response the same way.
     */
    @POST
    Observable<JsonElement> getProductSearchJsonElementDetail(@Url String url, @Header("Authorization") String idToken, @Body SearchByProductNameBody productNameBody);
    @GET
    Observable<JsonElement> getProductSearchJsonElementDetail(@Url String url, @Header("Authorization") String idToken);
    /**
     * How a String body is written depends on which converter factory on the Retrofit instance
     * accepts String first. A scalars converter sends the text unchanged, while a JSON converter
     * would wrap it as a quoted JSON string.
     */
    @POST
    Observable<ProductSearchResponse> getProductSearch(@Url String url, @Header("Authorization") String idToken, @Body String productNameBody);
    @POST
    Observable<ProductSearchResponse> getProductDetail(@Url String url, @Header("Authorization") String idToken, @Body ProductDetailBody productDetailBody);
    @POST
    Observable<ProductDetailResponse> getProductOfPharmacy(@Url String url, @Header("Authorization") String idToken, @Body JsonElement productDetailBody);
    @POST
    Observable<ProductDetailResponse> getPharmacyDistance(@Url String url, @Header("Authorization") String idToken, @Body JsonElement body);

    /**
     * A DELETE with no body that is aimed entirely by the caller-built URL, which must therefore
     * carry the identifying ids itself.
     */
    @DELETE
        Observable<OKMessage> removeCartNote (@Url String url,
                                                   @Header("Authorization") String idToken);

    /**
     * The es/... calls take a JsonElement query assembled by the caller and decode the response
     * into typed models. Requests with an invalid query shape are still sent, because nothing here
     * checks the JSON.
     */
    @POST("es/pharmacy-inventory/pharmacies")
    Observable<ArrayList<InventoryPharmaciesResponse>> getESPharmaciesInventory(@Header("Authorization") String idToken,
                                                                            @Body JsonElement jsonBody);

    @POST("es/pharmacy-inventory")
    Observable<ProductDetailResponse> getESProductInventory(@Header("Authorization") String idToken,
                                                                                @Body JsonElement jsonBody);

    @POST("es/product-filter")
    Observable<ArrayList<CountryManufacturerItemModel>> getESProductFilter(@Header("Authorization") String idToken,
                                                                                    @Body JsonElement jsonBody);

    @POST("/es/products/search")
    Observable<SearchRXModel> searchProduct(@Header("Authorization") String idToken,
                                            @Body JsonElement jsonBody);

    @POST("/es/products/search-hints")
    Observable<SearchRXModel> searchRx(@Header("Authorization") String idToken,
                                       @Body JsonElement jsonBody);
    @GET("es/product-category")
    Observable<CategoryResponseModel> getESProductCategory(@Header("Authorization") String idToken);

    /**
     * With a body, this call decodes a typed ProductSearchResponse. The overload below posts to
     * the same path with no body, so Retrofit sends an empty POST body, and it returns the raw
     * JsonElement instead.
     */
    @POST("/es/products")
    Observable<ProductSearchResponse> getESProductIndexFilter(@Header("Authorization") String idToken, @Body JsonElement productSearchBody);

    @POST("/es/products")
    Observable<JsonElement> getESProductIndexFilter(@Header("Authorization") String idToken);

    @POST("/es/pharmacy-inventory/item")
    Observable<InventoryPharmaciesModel> getESProductInventoryOneItem(@Header("Authorization") String idToken,
                                                                                @Body JsonElement jsonBody);

    @POST("/es/pharmacy-inventory/optimal-item")
    Observable<ProductDetailSourceModel> getESProductInventoryOptimalItem(@Header("Authorization") String idToken,
                                                                      @Body JsonElement jsonBody);
    /**
     * The userId path values from here on are primitive longs and cannot be null, unlike the boxed
     * Long ids used by several calls above.
     */
    @GET("/v2/users/{userId}/rewarded-point-metric")
    Observable<RewardPointReportModel> getChatReward(@Header("Authorization") String idToken, @Path("userId") long userId);

    @POST("/v2/users/{userId}/chat-reward-result")
    Observable<OKMessage> postChatReward(@Header("Authorization") String idToken, @Path("userId") long userId, @Body JsonElement form);

    @GET("/v2/medical-requests/{medicalRequestId}/users/{userId}/rewarded-points")
    Observable<CountMessage> getOrderRewardedPoint(@Header("Authorization") String idToken, @Path("medicalRequestId") long medicalRequestId, @Path("userId") long userId);

    /**
     * Posts a raw JSON log under the user's id and expects only an OK message back.
     */
    @POST("/users/{userId}/call/logs")
    Observable<OKMessage> postStringeeLog(@Header("Authorization") String idToken, @Path("userId") long userId, @Body JsonElement log);

    @POST("/users/{userId}/device-log")
    Observable<OKMessage> postDeviceLog(@Header("Authorization") String idToken, @Path("userId") long userId, @Body DeviceLogModel log);

    /**
     * Returns the same ValidateTokenMessage type as the JsonElement overload of putNewToken, but
     * it posts to a validation path rather than putting a new token.
     */
    @POST("/v2/users/{userId}/fcm/validate-token")
    Observable<ValidateTokenMessage> validateToken(@Header("Authorization") String idToken, @Path("userId") long userId, @Body JsonElement form);

    @GET("/v2/users/{userId}/game/invite-friend/{gameId}/player")
    Observable<PlayerModel> getInviteGameFriend(@Header("Authorization") String idToken, @Path("userId") long userId, @Path("gameId") long gameId);

    /**
     * Ties together the user, game and player ids in one path. The body carries only the show/hide
     * choice that this PUT sets.
     */
    @PUT("/v2/users/{userId}/game/invite-friend/{gameId}/player/{playerId}")
    Observable<OKMessage> updateShowHideRefer(@Header("Authorization") String idToken, @Path("userId") long userId, @Path("gameId") long gameId, @Path("playerId") long playerId, @Body UpdateShowHideReferBody body);

    @POST("/v2/users/{userId}/game/invite-friend/{gameId}/join")
    Observable<JoinGameResponse> joindGame(@Header("Authorization") String idToken, @Path("userId") long userId, @Path("gameId") long gameId, @Body PostReferByFriendBody body);

    @GET("/v2/users/{userId}/refer-by-friend")
    Observable<PostReferByFriendResponse> getGameReferByFriend(@Header("Authorization") String idToken, @Path("userId") long userId);

    @POST("/v2/users/{userId}/refer-by-friend")
    Observable<PostReferByFriendResponse> postGameReferByFriend(@Header("Authorization") String idToken, @Path("userId") long userId, @Body PostReferByFriendBody body);

    /**
     * Here userId is a query parameter rather than a path value, so a null Long simply drops it
     * from the URL instead of throwing.
     */
    @GET("/v2/popup/available")
    Observable<GameInviteModel> getGamePopupAvailable(@Header("Authorization") String idToken, @Query("userId") Long userId);

    @GET("/game/invite-friend/{gameId}")
    Observable<GameInviteModel> getGameData(@Header("Authorization") String idToken, @Path("gameId") long gameId);

    @GET("/game/invite-friend/current")
    Observable<GameInviteDataModel> getCurrentGame(@Header("Authorization") String idToken);

    /**
     * Sends the score as a query: user 5, game 3 and score 35 give
     * /v2/users/5/game/invite-friend/3/checkpoints/next?currentScore=35.
     */
    @GET("/v2/users/{userId}/game/invite-friend/{gameId}/checkpoints/next")
    Observable<GameCheckPointResponse> getGameCheckPoint(@Header("Authorization") String idToken, @Path("userId") long userId, @Path("gameId") long gameId, @Query("currentScore") int currentScore);

    /**
     * The JsonElement key is turned into a query string with its toString, which yields its JSON
     * text, and is then percent-encoded. A null key leaves LastEvaluatedKey out of the URL. The
     * parameter name is case-sensitive and is sent exactly as written.
     */
    @GET("/v2/users/{userId}/game/invite-friend/{gameId}/player/{playerId}/contacts")
    Observable<ResponseGameContact> getGameContacts(@Header("Authorization") String idToken, @Path("userId") long userId, @Path("gameId") long gameId, @Path("playerId") long playerId, @Query("limit") int limit, @Query("LastEvaluatedKey") JsonElement key);
    /**
     * This posts contacts and the validate call below checks them, and both use the same
     * PostReferByFriendBody shape. Validation has its own sub-path and response type.
     */
    @POST("/v2/users/{userId}/game/invite-friend/{gameId}/player/{playerId}/contacts")
    Observable<PostContactResponse> postGameContacts(@Header("Authorization") String idToken, @Path("userId") long userId, @Path("gameId") long gameId, @Path("playerId") long playerId, @Body PostReferByFriendBody body);


    @POST("/v2/users/{userId}/game/invite-friend/{gameId}/player/{playerId}/contacts/validate")
    Observable<ResponseValidateContact> postGameContactValidate(@Header("Authorization") String idToken, @Path("userId") long userId, @Path("gameId") long gameId, @Path("playerId") long playerId, @Body PostReferByFriendBody body);

    /**
     * The parameter is named pharmacyId, but it is a caller-built JSON body, so the caller decides
     * which fields the server receives.
     */
    @POST("/v2/users/{userId}/discounts")
    Observable<ArrayList<DiscountInfo>> getUserDiscountList(@Header("Authorization") String idToken, @Path("userId") long userId, @Body JsonElement pharmacyId);


    @POST("/v2/product-discounts")
    Observable<ArrayList<ProductDiscountModel>> getProductDiscount(@Header("Authorization") String idToken, @Body JsonElement productIds);

    /**
     * Sends no Authorization header and takes an int discount id, which is what separates it from
     * the two-argument getDiscountDetail earlier.
     */
    @GET("/v2/users-discounts/{discountId}")
    Observable<DiscountDetail> getDiscountDetail(@Path("discountId") int id);

    /**
     * Unlike the earlier verifyDiscountCode, the code travels in a JSON body instead of the path,
     * so it needs no URL encoding.
     */
    @POST("/v2/users/{userId}/discounts/verify")
    Observable<DiscountInfo> verifyDiscountCode(@Header("Authorization") String idToken, @Path("userId") long userId, @Body JsonElement discountCode);

    @POST("/pharmacies/discount-available-list")
    Observable<ArrayList<PharmacyData>> getPharmacyDiscountList(@Header("Authorization") String idToken, @Body JsonElement productIds);

    @GET("/user-banners")
    Observable<ArrayList<BannerModel>> getUserBanner(@Header("Authorization") String idToken);

    @DELETE
    Observable<CartRequestResponse> removeCartItem(@Url String url, @Header("Authorization") String idToken);

    @POST
    Observable<CartRequestResponse> createOrUpdateCartItem(@Url String url, @Header("Authorization") String idToken, @Body InventoryModel model);

    @POST
    Observable<CartRequestResponse> createOrUpdateCustomItem(@Url String url, @Header("Authorization") String idToken, @Body CreateOrUpdateCartItemBody model);

    @POST
    Observable<CartRequestResponse> createOrGetUserCart(@Url String url, @Header("Authorization") String idToken, @Body CreateOrGetCardBody model);

    @GET
    Observable<CountMessage> getAppointmentCount(@Url String url, @Header("Authorization") String idToken, @Query("filter") String type);

    @POST
    Observable<CreateAppointmentResponse> createAppointment(@Url String url, @Header("Authorization") String idToken, @Body CreateAppointMentBody model);

    @POST("/pharmacies/suggest-list")
    Observable<ArrayList<PharmacyData>> getPharmacySuggestList(@Header("Authorization") String idToken, @Body JsonElement body);

    @POST("/v2/users/{userId}/pharmacies/history")
    Observable<ArrayList<PharmacyData>> getPharmacyReoderHistory(@Header("Authorization") String idToken, @Path("userId") long userId, @Body JsonElement body);

    /**
     * The two getListPharmacyHasProduct overloads differ only in the body type, raw JsonElement or
     * ProductDetailBody, and both decode a ProductDetailResponse.
     */
    @POST
    Observable<ProductDetailResponse> getListPharmacyHasProduct(@Url String url, @Header("Authorization") String idToken, @Body JsonElement productDetailBody);

    @POST
    Observable<ProductDetailResponse> getListPharmacyHasProduct(@Url String url, @Header("Authorization") String idToken, @Body ProductDetailBody productDetailBody);

    /**
     * Unlike the getProductSearchDetail overload that takes a URL, this one has a fixed path and
     * returns raw JSON. The two are told apart by their parameter lists.
     */
    @POST("/es/products/item")
    Observable<JsonElement> getProductSearchDetail(@Header("Authorization") String idToken, @Body JsonElement productNameBody);

    @POST("/v2/users/{userId}/discounts/count")
    Observable<CountMessage> getDiscountCount(@Header("Authorization") String idToken, @Path("userId") long userId, @Body JsonElement chatBody);

    /**
     * PATCH reuses the create body type, so an update serializes the same fields as
     * createAppointment. Which fields the server applies is up to the endpoint the URL names.
     */
    @PATCH
    Observable<CreateAppointmentResponse> updateAppointment(@Url String url, @Header("Authorization") String idToken, @Body CreateAppointMentBody model);

    @POST
    Observable<ProductDetailResponse> getProductsByPharId(@Url String url, @Header("Authorization") String idToken, @Body GetProductOfPharmacyIdBody body);

    /**
     * getAppointments decodes a JSON array into a List, while getAppointment below decodes a
     * single object from a caller-built URL.
     */
    @GET
    Observable<List<AppointmentModel>> getAppointments(@Url String url, @Header("Authorization") String idToken, @Query("filter") String type);

    @GET
    Observable<AppointmentModel> getAppointment(@Url String url, @Header("Authorization") String idToken);
    /**
     * This overload takes a typed GetProductOfPharmacyIdBody, while the earlier
     * getProductOfPharmacy posts a raw JsonElement.
     */
    @POST
    Observable<ProductDetailResponse> getProductOfPharmacy(@Url String url, @Header("Authorization") String idToken, @Body GetProductOfPharmacyIdBody body);

    @POST
    Observable<ProductSearchResponse> getProductSearch(@Url String url, @Header("Authorization") String idToken, @Body SearchByProductNameBody body);

    @DELETE
    Observable<OKMessage> deleteAppointment(@Url String url, @Header("Authorization") String idToken);

    @GET
    Observable<HospitalInforModel> getHospitalInfo(@Url String url, @Header("Authorization") String idToken);

    @GET
    Observable<ArrayList<HospitalServiceModel>> getHospitalService(@Url String url, @Header("Authorization") String idToken);

    @GET
    Observable<HospitallUserInfor> getHospitalAccountInfor(@Url String url, @Header("Authorization") String idToken);

    /**
     * getBlogs and getHappyLive post a caller-built JSON body to different ES paths but decode the
     * same BlogResponseModel.
     */
    @POST("/es/blogs")
    Observable<BlogResponseModel> getBlogs(@Header("Authorization") String idToken, @Body JsonElement body);

    @POST("/es/happy-lives")
    Observable<BlogResponseModel> getHappyLive(@Header("Authorization") String idToken, @Body JsonElement body);

    /**
     * Fetches the login method configuration from a caller-chosen URL without any token, so it can
     * run before the user is signed in.
     */
    @GET
    Observable<MethodLoginFlow> getMethodLogin(@Url String url);

    @GET
    Observable<OrderDataResponse> getOrderData(@Url String url, @Header("Authorization") String idToken);

    @GET("/pharmacy/{pharmacyId}/feedback-grid")
    Observable<List<PharmacyFeedbackModel>> getPharmacyFeedback(@Header("Authorization") String idToken, @Path("pharmacyId") long pharmacyId);

    /**
     * This and the next method reach the same public-info path. The next one also sends the user's
     * coordinates.
     */
    @GET("/pharmacy/{pharmacyId}/public-info")
    Observable<PharmacyData> getPharmacyPublicInfo(@Header("Authorization") String idToken, @Path("pharmacyId") long pharmacyId);

    /**
     * Primitive doubles are always sent and are turned into text with String.valueOf, so 10.7769
     * becomes userLat=10.7769, while a value below 0.001, such as 0.00001, is written in exponent
     * form as 1.0E-5. getListPharmacyPublicInfoWithLatlng, despite the similar name, posts a body
     * to a list endpoint instead.
     */
    @GET("/pharmacy/{pharmacyId}/public-info")
    Observable<PharmacyData> getPharmacyPublicInfoWithLatlng(@Header("Authorization") String idToken, @Path("pharmacyId") long pharmacyId,  @Query("userLat") double userLat, @Query("userLng") double userLng);

}
