/*
 * Declares the asynchronous operations the user app relies on, judging by its signatures, for
 * login, carts and orders, pharmacies and products, consultations, appointments, addresses,
 * discounts and a referral game. Every method returns an RxJava Observable typed with the model it
 * yields, and none declares a checked exception, so results and failures both reach callers
 * through that Observable. Most methods take a token string first, but several put it last or take
 * none, so argument order must be read method by method. Many names are overloaded, and the
 * compiler picks the variant, and with it the result type, from the static types of the arguments.
 */
package xyz.valrovik.user.dataservice;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;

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
 * Implementing classes must define every method below, so adding or changing a signature here
 * forces a matching change in each implementation before the code compiles again.
 */
public interface UserService {
    Observable<UserAccountKit> login(String token);

    Observable<MethodLoginFlow> getMethodLogin(String token);

    /**
     * Takes no token, only the FirebaseLoginBody; verifySmsOtp further down yields the same
     * FirebaseLoginResponse type, so both login routes can feed one response handler.
     */
    Observable<FirebaseLoginResponse> loginWithFirebase(FirebaseLoginBody body);

    /**
     * First of two overloads: this one takes a numeric userId and a free-form JSON body, while the
     * next takes the discount code and pharmacy id as separate strings; both yield DiscountInfo.
     */
    Observable<DiscountInfo> verifyDiscountCode(String token, long userId, JsonElement body);

    Observable<DiscountInfo> verifyDiscountCode(String token, String discountCode, String pharmacyId);

    Observable<SubscribeKey> getSubscribeKey();

    Observable<OKMessage> sendName(String token, DisplayName body);

    Observable<OKMessage> sendUpdateUserInfo(String token, UserBasicInfo body);

    /**
     * Shares its exact parameter list and result type with the first putNewToken overload below,
     * so only the method name separates the two operations.
     */
    Observable<ValidateTokenMessage> validateToken(String token, long userId, JsonElement body);

    Observable<ValidateTokenMessage> putNewToken(String token, long userId, JsonElement body);

    /**
     * Passing an UpdateNewTokenBody instead of a JsonElement selects this overload at compile
     * time, and with it the different UpdateNewTokenResponse result type.
     */
    Observable<UpdateNewTokenResponse> putNewToken(String token, long userId, UpdateNewTokenBody body);

    Observable<ShippingOrderCount> getShippingOrder(String token);

    Observable<List<CancelReason>> getReasonList(String token, String reasonType);

    /**
     * Typed as ArrayList rather than List, so whatever emits it must produce that concrete class;
     * the same applies to every ArrayList-typed result below.
     */
    Observable<ArrayList<UserMedicalModel>> getListMedicalRequest(String token);

    Observable<AddressBookModel> getAddressBookDefault(String token);

    Observable<MedicalResponse> sendMedicalRequest(String token, RequestLocation requestLocation);

    /**
     * Both cart removals take a String id, but this one yields a CartRequestResponse while
     * removeCartNote yields only an OKMessage.
     */
    Observable<CartRequestResponse> removeCartItem(String token, String id);

    Observable<OKMessage> removeCartNote(String token, String id);

    Observable<UserCurrentRequest> getCurrent(String token);

    /**
     * Takes the same token, userId and query strings as getAppointmentCount, so one set of
     * arguments can be passed to both the list call and the count call.
     */
    Observable<List<AppointmentModel>> getAppointments(String token, String userId, String query);

    Observable<CountMessage> getAppointmentCount(String token, String userId, String query);

    Observable<AppointmentModel> getAppointment(String token, String id);

    /**
     * Creation is keyed by userId, while updateAppointment below is keyed by the same id that
     * getAppointment and deleteAppointment take; both send a CreateAppointMentBody and yield
     * CreateAppointmentResponse.
     */
    Observable<CreateAppointmentResponse> createAppointment(String token, String userId, CreateAppointMentBody body);

    Observable<CreateAppointmentResponse> updateAppointment(String token, String id, CreateAppointMentBody body);

    Observable<OKMessage> deleteAppointment(String token, String id);

    /**
     * The id is a boxed Long, so the signature accepts null, unlike the primitive ids of calls
     * such as markAsComplete.
     */
    Observable<OKMessage> deleteHistoryOrder(String token, Long id);

    Observable<MedicalResponse> checkoutCart(String token, int id, CheckOutBody body);

    Observable<ArrayList<BannerModel>> getUserBanner(String token);

    Observable<OrderDataResponse> getOrderData(String token, String orderId);

    Observable<HospitalInforModel> getHospitalInfo(String token, String hospitailId);

    Observable<ArrayList<HospitalServiceModel>> getHospitalService(String token, String hospitallId);

    Observable<HospitallUserInfor> getHospitalAccountInfor(String token, String phoneNumber);

    /**
     * getChatConfig and getGuestChatToken take no token, while the next chat-token call requires
     * one; both token calls yield the same TokenResponse type.
     */
    Observable<ChatGuestModel> getChatConfig();

    Observable<TokenResponse> getGuestChatToken(JsonElement body);

    Observable<TokenResponse> getValrovikChatToken(String token);

    Observable<OKMessage> deleteChannelChat(String token, String channelId);

    /**
     * userGetRatingFrom and userGetRequestHadRating have identical signatures and result types, so
     * swapping one for the other would still compile.
     */
    Observable<RatingDataJson> userGetRatingFrom(String token, String requesId);

    Observable<RatingDataJson> userGetRequestHadRating(String token, String requesId);

    Observable<RatingDataJson> userSendFeedback(String token, RatingPharmacyBody body);

    Observable<OKMessage> userDeletePharmacyRating(String token, String ratingId);

    /**
     * Same RequestLocation input and MedicalResponse result as sendMedicalRequest, plus a boxed
     * Long userId that the signature lets be null.
     */
    Observable<MedicalResponse> sendMedicalRequestV2(String token, Long userId, RequestLocation requestLocation);

    Observable<RequestForRating> getAvailableForRating(String token);

    /**
     * Page and size are boxed Integer values, so either may be passed as null, which a primitive
     * int would not allow.
     */
    Observable<UserAddressBookModel> userGetAddress(String token, Integer page, Integer size);

    /**
     * Adding takes a UserNewAddAddressBody, while userUpdateAddressBook and userConfirmAddress
     * take UserAddAddressBody.
     */
    Observable<AddressBookModel> userAddAddress(String token, UserNewAddAddressBody userAddAddressBody);

    Observable<AddressBookModel> userGetAddressBookDetail(String token, Long addressId);

    Observable<AddressBookModel> userSetDefaultAddressBook(String token, Long addressId);

    Observable<AddressBookModel> userUpdateAddressBook(String token, Long addressId, UserAddAddressBody body);
    /**
     * Unlike the get, add, set-default and update address calls, deletion yields only an OKMessage
     * rather than an AddressBookModel.
     */
    Observable<OKMessage> userDeleteAddressBook(String token, Long addressId);

    /**
     * The request id is a primitive int here, so it cannot be null, unlike the boxed Long ids of
     * the address-book calls.
     */
    Observable<MedicalResponse> userGetMedicalRequestStatus(String token, int requestId);

    Observable<OrderDetail> getOrderDetail(int requestId, String id);

    Observable<PrescriptionInfo> getFinalPriceV2(String token, FinalPriceBodyV2 body);

    /**
     * The two-int overload yields PharmacyInfo, while the one-int overload below yields
     * PharmacyData; neither takes a token.
     */
    Observable<PharmacyInfo> getPharmacyInfo(int pharmacyId, int id);

    Observable<PharmacyData> getPharmacyInfo(int pharmacyId);

    Observable<ArrayList<PharmacyData>> getPharmacySuggestList(String token, JsonElement body);

    Observable<ArrayList<PharmacyData>> getPharmacyDiscountList(String token, JsonElement body);

    Observable<ProductDetailResponse> getPharmacyDistance(String token, String pharmacyId, @Body JsonElement body);

    /**
     * Overloaded on the body type: a RequestId or a CancelRequest selects the variant, both
     * producing CancelPrescriptionResponse; getPrescriptionInfo also takes a RequestId.
     */
    Observable<CancelPrescriptionResponse> cancelRequest(String token, RequestId body);

    Observable<CancelPrescriptionResponse> cancelRequest(String token, CancelRequest body);

    Observable<PrescriptionInfo> getPrescriptionInfo(String token, RequestId id);

    /**
     * The cart calls identify the user by a String userId, while the order and game calls further
     * down use a long userId, so callers must convert between the two.
     */
    Observable<CartRequestResponse> createOrUpdateCartItem (String token, String userId, InventoryModel inventoryModels);
    Observable<CartRequestResponse> createOrUpdateCustomItem (String token, String userId, CreateOrUpdateCartItemBody body);
    Observable<CartRequestResponse> createOrGetUserCart (String token, String userId, CreateOrGetCardBody cardBody);

    /**
     * Yields an unparsed JsonElement, so the caller does its own decoding; the overload below with
     * a query and SearchByProductNameBody yields a typed ProductSearchResponse instead.
     */
    Observable<JsonElement> getProductSearchDetail(@Header("Authorization") String token, JsonElement body);

    Observable<ProductSearchResponse> getProductSearchDetail(String token, String query,
                                                             SearchByProductNameBody keywords);

    Observable<JsonElement> getProductSearchJsonElementDetail(String token, String query, SearchByProductNameBody body);

    Observable<JsonElement> getProductSearchJsonElementDetail(String token, String query);

    /**
     * Three overloads differ only in the third argument: SearchByProductNameBody, JsonElement or
     * String. A literal null there is ambiguous between at least the JsonElement and String
     * variants and fails to compile, so a cast is needed, for example (JsonElement) null.
     */
    Observable<ProductSearchResponse> getProductSearch(String token, String query,
                                                       SearchByProductNameBody keywords);
    Observable<ProductSearchResponse> getProductSearch(String token, String query,
                                                              JsonElement body);

    Observable<ProductSearchResponse> getProductSearch(String token, String query,
                                                       String jsonElement);
    Observable<ProductSearchResponse> getProductDetail(String token, String pharmacyId,
                                                       ProductDetailBody body);

    /**
     * Overloaded on the body type, JsonElement or GetProductOfPharmacyIdBody; getProductsByPharId
     * below has the same parameters as the typed overload and the same result type.
     */
    Observable<ProductDetailResponse> getProductOfPharmacy(String token, String pharmacyId, JsonElement body);

    Observable<ProductDetailResponse> getProductOfPharmacy(String token, String pharmacyId,
                                                           GetProductOfPharmacyIdBody body);

    Observable<ProductDetailResponse> getProductsByPharId(String token, String pharmacyId,
                                                          GetProductOfPharmacyIdBody body);

    /**
     * Pharmacy ids are long here but int in getPharmacyInfo, so an id such as 3000000000, above
     * the int maximum of 2147483647, can be passed only to these long-keyed calls.
     */
    Observable<PharmacyData> getPharmacyPublicInfoWithLatlng(String token, long pharmacyId,
                                                             double lat, double lng);
    Observable<PharmacyData> getPharmacyPublicInfo(String token, long pharmacyId);

    Observable<List<PharmacyData>> getListPharmacyPublicInfoWithLatlng(String token, GetListPharmacyBodyModel body);

    /**
     * Overloaded like getProductOfPharmacy: a ProductDetailBody or a raw JsonElement selects the
     * variant, both yielding ProductDetailResponse.
     */
    Observable<ProductDetailResponse> getListPharmacyHasProduct(String token, String pharmacyId,
                                                                ProductDetailBody body);

    Observable<ProductDetailResponse> getListPharmacyHasProduct(String token, String pharmacyId,
                                                                JsonElement body);

    Observable<ConsultationResponse> sendConsultationRequest(String token, ConsultationRequest requestLocation);

    /**
     * Here and in the two consultation-id calls below the token comes last, after the id, unlike
     * the token-first order of most methods.
     */
    Observable<FormData> getConsultationRequestForm(int serviceId, String token);

    Observable<FormData> getCovidForm(String token);

    Observable<ContentHtml> getLearnMoreInfo();

    Observable<ConsultationHistory> getConsultationHistory(String token);

    Observable<ConsultationDetail> getConsultationDetail(long consultationId, String token);

    Observable<OKMessage> cancelConsultationRequest(long consultationId, String token);

    /**
     * The order calls in this group take the userId as a primitive long; getOrderTransaction and
     * getOrderRewardedPoint also need a long orderId.
     */
    Observable<OrderCountModel> getOrderCount(String token, long userId, String value);

    Observable<ArrayList<HistoryData>> getOrderStatus(String token, long userId,
                                                      String status);

    Observable<ArrayList<PaymentTransactionModel>> getOrderTransaction(String token, long userId,
                                                                       long orderId);

    Observable<CountMessage> getOrderRewardedPoint(String token, long userId, long orderId);

    Observable<OrderHistoryList> getHistoryList(String token);

    /**
     * The order id is an int with the token last, while the transaction and reward calls above
     * take a long orderId with the token first.
     */
    Observable<OKMessage> markAsComplete(int orderId, String token);

    Observable<OKMessage> ratingPharmacy(String token, RatingBody body);

    Observable<List<PharmacyFeedbackModel>> getPharmacyFeedback(String token, long pharmacyId);

    /**
     * userConfirmPay and userConfirmRePay take the same int orderId and paymentId but different
     * body types, UserConfirmPrescriptionBody and OrderRepayBody, and both yield PaymentResponse.
     */
    Observable<PaymentResponse> userConfirmPay(String userToken, int orderId,
                                               int paymentId,
                                               UserConfirmPrescriptionBody body);

    Observable<PaymentResponse> userConfirmRePay(String token, int orderId,
                                                 int paymentId,
                                                 OrderRepayBody body);

    /**
     * The pharmacy id is an int here but a long in checkoutPriceV2, which has the same body and
     * result types; an id of 3000000000 fits only the V2 call.
     */
    Observable<CheckoutPricesResponse> checkoutPrice(String token, int pharamacyId, CheckoutPricesBody body);

    Observable<ArrayList<PharmacyData>> getPharmacyReoderHistory(String token, long userId,
                                                                 JsonElement json);

    /**
     * Paging arguments come first and the token last, the reverse of userGetAddress, which takes
     * token, page, size; both page and size may be null.
     */
    Observable<ComingOrderList> getWaitingList(Integer page, Integer size,
                                               String userToken);

    Observable<CountMessage> getDiscountCount(String token, long userId, JsonElement body);

    Observable<OKMessage> postDeviceLog(String el, long userId, DeviceLogModel deviceLogModel);

    Observable<OKMessage> postStringeeLog(String el, long userId, JsonElement deviceLogModel);

    Observable<OtpResponse> getSmsOtp(String el, OtpBody otpBody);

    Observable<FirebaseLoginResponse> verifySmsOtp(String el, OtpVerifyBody otpVerifyBody);

    Observable<UserFirebase> verifyUserWithToken(String el);

    Observable<OKMessage> userConfirmAddress(String token, Long addressBookId, UserAddAddressBody body);

    Observable<CheckoutPricesResponse> checkoutPriceV2(String token, long pharmacyId, CheckoutPricesBody body);

    /**
     * getChatReward and postChatReward share the token and long userId; the post takes a free-form
     * JSON body and yields only an OKMessage.
     */
    Observable<RewardPointReportModel> getChatReward(String token, long userId);

    Observable<OKMessage> postChatReward(String token, long userId, JsonElement body);

    /**
     * respondToPrescription and userConfirmPrescription take the same token, orderId and
     * prescriptionId but different bodies, UpdatedOrder and UserConfirmPrescriptionBody, with the
     * same result type.
     */
    Observable<CancelPrescriptionResponse> respondToPrescription(String userToken,
                                                                 int orderId,
                                                                 int prescriptionId,
                                                                 UpdatedOrder orderResponse);

    Observable<CancelPrescriptionResponse> userConfirmPrescription(String userToken,
                                                                   int orderId,
                                                                   int prescriptionId,
                                                                   UserConfirmPrescriptionBody otpVerifyBody);

    /**
     * Same argument shape as getDiscountCount, token, long userId and JSON body, but yields the
     * discounts themselves rather than a CountMessage.
     */
    Observable<ArrayList<DiscountInfo>> getUserDiscountList(String token, long userId,
                                                            JsonElement body);

    /**
     * searchProduct and searchRx have identical signatures and both yield SearchRXModel, so only
     * the name picks the operation.
     */
    Observable<SearchRXModel> searchProduct(String token, JsonElement jsonElement);

    Observable<SearchRXModel> searchRx(String token, JsonElement jsonElement);

    Observable<BlogResponseModel> getHappyLive(String userToken, JsonElement jsonElement);

    Observable<BlogResponseModel> getBlogs(String userToken, JsonElement jsonElement);

    /**
     * Takes the same userId, locationId, contactId and PostReferByFriendBody as postGameContacts
     * below, but yields a ResponseValidateContact instead of a PostContactResponse.
     */
    Observable<ResponseValidateContact> postGameContactValidate(String el, long userId,
                                                  long locationId,
                                                  long contactId,
                                                  PostReferByFriendBody body);

    Observable<DiscountList> getDiscountList(String userId);

    /**
     * Passing a token selects this overload; the one-argument overload below takes only the
     * pharmacy id. Both yield DiscountDetail.
     */
    Observable<DiscountDetail> getDiscountDetail(int pharmacyId, String userToken);

    Observable<DiscountDetail> getDiscountDetail(int pharmacyId);

    Observable<DiscountDetail> getAvailableDiscountCode(String token);

    Observable<ArrayList<ProductDiscountModel>> getProductDiscount(String token, JsonElement jsonElement);

    Observable<GameInviteDataModel> getCurrentGame(String token);

    /**
     * getGameData takes a primitive long userId, while getGamePopupAvailable further down takes a
     * boxed Long, even though both yield GameInviteModel.
     */
    Observable<GameInviteModel> getGameData(String token, long userId);

    Observable<PostReferByFriendResponse> getGameReferByFriend(String token, long userId);

    Observable<PostReferByFriendResponse> postGameReferByFriend(String token, long userId,
                                                                PostReferByFriendBody body);
    /**
     * The calls from here through getESProductFilter take a JsonElement after the token and differ
     * only in result type.
     */
    Observable<ArrayList<InventoryPharmaciesResponse>> getESPharmaciesInventory(String token, JsonElement jsonElement);

    Observable<ProductDetailResponse> getESProductInventory(String token, JsonElement jsonElement);

    Observable<InventoryPharmaciesModel> getESProductInventoryOneItem(String token, JsonElement jsonElement);

    Observable<ProductDetailSourceModel> getESProductInventoryOptimalItem(String token, JsonElement jsonElement);

    Observable<ArrayList<CountryManufacturerItemModel>> getESProductFilter(String token, JsonElement jsonElement);

    Observable<CategoryResponseModel> getESProductCategory(String userToken);

    /**
     * Without a body this overload yields raw JSON; adding a JsonElement selects the next
     * overload, which yields a typed ProductSearchResponse.
     */
    Observable<JsonElement> getESProductIndexFilter(String userToken);

    Observable<ProductSearchResponse> getESProductIndexFilter(String userToken, JsonElement jsonElement);

    Observable<GameCheckPointResponse> getGameCheckPoint(String token, long userId,
                                                         long locationId,
                                                         int checkpoint);

    Observable<OKMessage> updateShowHideRefer(String token, long userId,
                                              long locationId, long status,
                                              UpdateShowHideReferBody referBody);

    /**
     * The only game call with a page number; the int page sits between contactId and the JSON
     * body.
     */
    Observable<ResponseGameContact> getGameContacts(String token, long userId,
                                                    long locationId,
                                                    long contactId,
                                                    int page, JsonElement body);
    Observable<PostContactResponse> postGameContacts(String token, long userId,
                                    long locationId,
                                    long contactId,
                                    PostReferByFriendBody referBody);

    Observable<PlayerModel> getInviteGameFriend(String token, long userId,
                                                long contactId);

    Observable<GameInviteModel> getGamePopupAvailable(String token, Long userId);

    /**
     * Joining takes userId and locationId but no contactId, unlike the contact calls above, with
     * the same PostReferByFriendBody body type.
     */
    Observable<JoinGameResponse> joindGame(String token, long userId,
                                           long locationId,
                                           PostReferByFriendBody body);

    /**
     * getPreSignedUrl and getRatingPreSignedUrl share a signature and both yield a List of
     * PreSignedUrlResponse, so only the method name picks which one is called.
     */
    Observable<List<PreSignedUrlResponse>> getPreSignedUrl(String token, PreSignedUrlBody alias);

    Observable<List<PreSignedUrlResponse>> getRatingPreSignedUrl(String token, PreSignedUrlBody alias);
}
