/*
 * Exposes the user app's remote operations (login, medical and prescription requests, pharmacy
 * data, discounts, consultations, address book, chat, product search, cart and checkout, hospital
 * appointments, referral games, logging) through the UserService interface. Every method hands its
 * arguments, unchanged, to one matching method on the injected UserApi and returns that call's
 * Observable as it is. No method subscribes, maps, retries, caches or changes threads, so
 * emissions and errors reach the caller exactly as UserApi produces them. The only state is the
 * single UserApi reference, set once in the constructor, and no call order is required here.
 */
package xyz.valrovik.user.dataservice;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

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
import xyz.valrovik.user.api.UserApi;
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
 * Holds no state besides the API reference, so one instance can serve any number of callers and
 * its behaviour is decided entirely by the UserApi it is built with.
 */
public class UserServiceImpl implements UserService {
    /**
     * Final, so it is assigned once at construction and never replaced; every method below reads
     * it and nothing else.
     */
    private final UserApi userApi;

    /**
     * The injector supplies the UserApi. There is no null check, so a null argument is stored and
     * each later call fails with a NullPointerException when it dereferences the field.
     */
    @Inject
    public UserServiceImpl(UserApi userApi) {
        this.userApi = userApi;
    }

    /**
     * Passes the login body straight through; the response Observable is whatever UserApi builds
     * for it.
     */
    @Override
    public Observable<FirebaseLoginResponse> loginWithFirebase(FirebaseLoginBody body) {
        return userApi.loginWithFirebase(body);
    }

    /**
     * The token string is forwarded as given: nothing here adds or strips a prefix, so callers
     * must supply it in the form UserApi expects.
     */
    @Override
    public Observable<UserFirebase> verifyUserWithToken(String token) {
        return userApi.verifyUserWithToken(token);
    }

    /**
     * The service name differs from the API name: login delegates to getUser with the same token,
     * so look for getUser when tracing this call into UserApi.
     */
    @Override
    public Observable<UserAccountKit> login(String authToken) {
        return userApi.getUser(authToken);
    }

    /**
     * Forwards to sendUserName, whose name differs from this method's; the DisplayName object is
     * passed unchanged.
     */
    @Override
    public Observable<OKMessage> sendName(String authToken, DisplayName name) {
        return userApi.sendUserName(authToken, name);
    }

    /**
     * The basic-info object is passed through without validation; any checking happens beyond this
     * class.
     */
    @Override
    public Observable<OKMessage> sendUpdateUserInfo(String authToken, UserBasicInfo userBasicInfo) {
        return userApi.sendUpdateUserInfo(authToken, userBasicInfo);
    }

    /**
     * Delegates to sentMedicalRequest, spelled differently from this method, with token and
     * location in the same order.
     */
    @Override
    public Observable<MedicalResponse> sendMedicalRequest(
            String authToken,
            RequestLocation requestLocation) {
        return userApi.sentMedicalRequest(authToken, requestLocation);
    }

    /**
     * The pharmacy id is a boxed Long, so a null value is forwarded as null rather than failing
     * here; the argument order matches the API method exactly.
     */
    @Override
    public Observable<MedicalResponse> sendMedicalRequestV2(
            String authToken,
            Long pharmacyId,
            RequestLocation requestLocation) {
        return userApi.sentMedicalRequestV2(authToken, pharmacyId, requestLocation);
    }

    /**
     * Needs no token. The API method is spelled getSubsribeKey, so a search for the service name
     * alone will not find it.
     */
    @Override
    public Observable<SubscribeKey> getSubscribeKey() {
        return userApi.getSubsribeKey();
    }

    /**
     * Unlike most methods here, this one reorders its arguments: it receives (authToken,
     * requestId, pharmacyId, updatedOrder) but calls the API with (requestId, pharmacyId,
     * authToken, updatedOrder).
     */
    @Override
    public Observable<CancelPrescriptionResponse> respondToPrescription(
            String authToken,
            int requestId,
            int pharmacyId,
            UpdatedOrder updatedOrder) {
        // Keep this order when changing either signature; since both ids are int, swapping them
        // would still compile and silently send the wrong values.
        return userApi.respondToPrescription(requestId, pharmacyId, authToken, updatedOrder);
    }

    /**
     * Overload with two ints returns PharmacyInfo, while the single-id overload below returns
     * PharmacyData; neither sends a token.
     */
    @Override
    public Observable<PharmacyInfo> getPharmacyInfo(int pharmacyId, int requestId) {
        return userApi.getPharmacyInfo(pharmacyId, requestId);
    }

    /**
     * Chosen when only a pharmacy id is passed; compare getPharmacyPublicInfo, which takes a long
     * id plus a bearer token.
     */
    @Override
    public Observable<PharmacyData> getPharmacyInfo(int pharmacyId) {
        return userApi.getPharmacyInfo(pharmacyId);
    }

    /**
     * One of two cancelRequest overloads, both forwarding to a same-named API method; this one
     * takes a RequestId body and the overload further down takes a CancelRequest.
     */
    @Override
    public Observable<CancelPrescriptionResponse> cancelRequest(String authToken, RequestId id) {
        return userApi.cancelRequest(authToken, id);
    }

    /**
     * Page and limit are boxed Integers, so nulls are forwarded unchanged; the token comes last,
     * as in the API method.
     */
    @Override
    public Observable<ComingOrderList> getWaitingList(Integer page, Integer limit, String authToken) {
        return userApi.getWaitingList(page, limit, authToken);
    }

    /**
     * Request id first, token second, matching the API; an int id is sent as given with no range
     * check.
     */
    @Override
    public Observable<OrderDetail> getOrderDetail(int requestId, String authToken) {
        return userApi.getOrderDetail(requestId, authToken);
    }

    /**
     * Only the token is sent, so the current request is identified entirely by the caller's
     * authentication.
     */
    @Override
    public Observable<UserCurrentRequest> getCurrent(String authToken) {
        return userApi.getCurrent(authToken);
    }

    /**
     * The RequestId object is passed as the body alongside the bearer token.
     */
    @Override
    public Observable<PrescriptionInfo> getPrescriptionInfo(
            String bearerToken,
            RequestId id) {
        return userApi.getPrescriptionInfo(bearerToken, id);
    }

    /**
     * FinalPriceBodyV2 is forwarded untouched and the result type is PrescriptionInfo, the same
     * type getPrescriptionInfo returns.
     */
    @Override
    public Observable<PrescriptionInfo> getFinalPriceV2(String bearerToken, FinalPriceBodyV2 bodyV2) {
        return userApi.getFinalPriceV2(bearerToken, bodyV2);
    }

    /**
     * Takes no paging arguments; the whole list is whatever a single API call returns.
     */
    @Override
    public Observable<OrderHistoryList> getHistoryList(String bearerToken) {
        return userApi.getHistoryList(bearerToken);
    }

    /**
     * requestModel is a String here, whereas getOrderTransaction takes its model as a long; each
     * is passed through in its own type.
     */
    @Override
    public Observable<ArrayList<HistoryData>> getOrderStatus(String bearerToken, long requestId,
                                                             String requestModel) {
        return userApi.getOrderStatus(bearerToken, requestId, requestModel);
    }

    /**
     * Same three arguments as getOrderStatus; only the endpoint and the OrderCountModel result
     * differ.
     */
    @Override
    public Observable<OrderCountModel> getOrderCount(String bearerToken, long requestId,
                                                     String requestModel) {
        return userApi.getOrderCount(bearerToken, requestId, requestModel);
    }

    /**
     * Uses a long pharmacy id with a token, unlike the int-based getPharmacyInfo overloads.
     */
    @Override
    public Observable<PharmacyData> getPharmacyPublicInfo(String bearerToken, long pharmacyId) {
        return userApi.getPharmacyPublicInfo(bearerToken, pharmacyId);
    }

    /**
     * Latitude and longitude are passed as raw doubles in that order; no rounding or bounds check
     * happens here.
     */
    @Override
    public Observable<PharmacyData> getPharmacyPublicInfoWithLatlng(String bearerToken, long pharmacyId, double lat, double lng) {
        return userApi.getPharmacyPublicInfoWithLatlng(bearerToken, pharmacyId, lat, lng);
    }

    /**
     * The list request is described by a body model instead of separate parameters, and returns a
     * List of PharmacyData.
     */
    @Override
    public Observable<List<PharmacyData>> getListPharmacyPublicInfoWithLatlng(String bearerToken, GetListPharmacyBodyModel getListPharmacyBodyModel) {
        return userApi.getListPharmacyPublicInfoWithLatlng(bearerToken, getListPharmacyBodyModel);
    }

    /**
     * Returns a List, so an empty result comes back as whatever UserApi emits for it; nothing here
     * replaces it.
     */
    @Override
    public Observable<List<PharmacyFeedbackModel>> getPharmacyFeedback(String bearerToken, long pharmacyId) {
        return userApi.getPharmacyFeedback(bearerToken, pharmacyId);
    }

    /**
     * Delegates to ratePharmacy, whose name differs from ratingPharmacy.
     */
    @Override
    public Observable<OKMessage> ratingPharmacy(String bearerToken, RatingBody ratingBody) {
        return userApi.ratePharmacy(bearerToken, ratingBody);
    }

    /**
     * Only the token is sent; any pending rating is found from the caller's identity.
     */
    @Override
    public Observable<RequestForRating> getAvailableForRating(String bearerToken) {
        return userApi.getAvailableForRating(bearerToken);
    }

    /**
     * Request id comes before the token, matching the API's order.
     */
    @Override
    public Observable<OKMessage> markAsComplete(int requestId, String bearerToken) {
        return userApi.markAsComplete(requestId, bearerToken);
    }

    /**
     * Token-only list call, distinct from getUserDiscountList which also sends a user id and a
     * JSON body.
     */
    @Override
    public Observable<DiscountList> getDiscountList(String bearerToken) {
        return userApi.getDiscountList(bearerToken);
    }

    /**
     * Authenticated overload of getDiscountDetail; the one below sends only the id.
     */
    @Override
    public Observable<DiscountDetail> getDiscountDetail(int id, String bearerToken) {
        return userApi.getDiscountDetail(id, bearerToken);
    }

    /**
     * Chosen when no token is passed; both overloads return DiscountDetail.
     */
    @Override
    public Observable<DiscountDetail> getDiscountDetail(int id) {
        return userApi.getDiscountDetail(id);
    }

    /**
     * This overload takes the code and a String userId; the other verifyDiscountCode takes a long
     * userId and a JsonElement, and Java picks between them by the argument types.
     */
    @Override
    public Observable<DiscountInfo> verifyDiscountCode(String bearerToken,
                                                       String discountCode,
                                                       String userId) {
        return userApi.verifyDiscountCode(bearerToken, discountCode, userId);
    }

    /**
     * The parameter is named token, not bearerToken, but plays the same role and is forwarded as
     * given.
     */
    @Override
    public Observable<DiscountDetail> getAvailableDiscountCode(String token) {
        return userApi.getAvailableDiscountCode(token);
    }

    /**
     * Sends the user id as a String alongside the token.
     */
    @Override
    public Observable<List<CancelReason>> getReasonList(String bearerToken,
                                                        String userId) {
        return userApi.getReasonList(bearerToken, userId);
    }

    /**
     * Both presigned-URL methods share PreSignedUrlBody and return a List of responses, one per
     * entry the API returns; this one targets the general upload endpoint.
     */
    @Override
    public Observable<List<PreSignedUrlResponse>> getPreSignedUrl(
            String token, PreSignedUrlBody preSignedUrlBody) {
        return userApi.getPreSignedUrl(token, preSignedUrlBody);
    }

    /**
     * Same inputs and result type as getPreSignedUrl, but forwarded to the rating-specific API
     * method.
     */
    @Override
    public Observable<List<PreSignedUrlResponse>> getRatingPreSignedUrl(String token, PreSignedUrlBody preSignedUrlBody) {
        return userApi.getRatingPreSignedUrl(token, preSignedUrlBody);
    }

    /**
     * The consultation request is sent as built by the caller; the ConsultationResponse comes
     * straight from UserApi.
     */
    @Override
    public Observable<ConsultationResponse> sendConsultationRequest(String bearerToken, ConsultationRequest consultationRequest) {
        return userApi.sendConsultationRequest(bearerToken, consultationRequest);
    }

    /**
     * The consultation id is a long, placed before the token as the API expects.
     */
    @Override
    public Observable<OKMessage> cancelConsultationRequest(long id, String bearerToken) {
        return userApi.cancelConsultationRequest(id, bearerToken);
    }

    /**
     * Token-only call returning FormData, the same type as getConsultationRequestForm.
     */
    @Override
    public Observable<FormData> getCovidForm(String bearerToken) {
        return userApi.getCovidForm(bearerToken);
    }

    /**
     * Returns the history object as the API delivers it, with no paging parameters.
     */
    @Override
    public Observable<ConsultationHistory> getConsultationHistory(String bearerToken) {
        return userApi.getConsultationHistory(bearerToken);
    }

    /**
     * Delegates to getConsultationRequest, so the service and API names differ; the id is a long.
     */
    @Override
    public Observable<ConsultationDetail> getConsultationDetail(long id, String bearerToken) {
        return userApi.getConsultationRequest(id, bearerToken);
    }

    /**
     * Takes an int id, whereas the other consultation calls use long ids; both are forwarded in
     * their declared types.
     */
    @Override
    public Observable<FormData> getConsultationRequestForm(int id, String bearerToken) {
        return userApi.getConsultationRequestForm(id, bearerToken);
    }

    /**
     * Sends no token or arguments.
     */
    @Override
    public Observable<ContentHtml> getLearnMoreInfo() {
        return userApi.getLearnMoreInfo();
    }

    /**
     * Second cancelRequest overload, chosen when the body is a CancelRequest rather than a
     * RequestId.
     */
    @Override
    public Observable<CancelPrescriptionResponse> cancelRequest(String bearerToken, CancelRequest requestId) {
        return userApi.cancelRequest(bearerToken, requestId);
    }

    /**
     * The request id is a boxed Long; the body type UserAddAddressBody is also used by
     * userUpdateAddressBook.
     */
    @Override
    public Observable<OKMessage> userConfirmAddress(String authToken, Long requestId, UserAddAddressBody body) {
        return userApi.userConfirmAddress(authToken, requestId, body);
    }

    /**
     * Adding an address uses UserNewAddAddressBody, a different type from the one used for
     * confirming or updating.
     */
    @Override
    public Observable<AddressBookModel> userAddAddress(String bearerToken, UserNewAddAddressBody model) {
        return userApi.userAddAddress(bearerToken, model);
    }

    /**
     * Boxed page and limit follow the token here, the reverse of getWaitingList where the token
     * comes last.
     */
    @Override
    public Observable<UserAddressBookModel> userGetAddress(String bearerToken, Integer page, Integer limit) {
        return userApi.userGetAddress(bearerToken, page, limit);
    }

    /**
     * The address id is a boxed Long, forwarded even when null.
     */
    @Override
    public Observable<OKMessage> userDeleteAddressBook(String bearerToken, Long addressId) {
        return userApi.userDeleteAddressBook(bearerToken, addressId);
    }

    /**
     * Token-only call; which address counts as default is decided outside this class.
     */
    @Override
    public Observable<AddressBookModel> getAddressBookDefault(String bearerToken) {
        return userApi.getAddressBookDefault(bearerToken);
    }

    /**
     * The order id is named payload but is a Long id, not a body object.
     */
    @Override
    public Observable<OKMessage> deleteHistoryOrder(String bearerToken, Long payload) {
        return userApi.deleteHistoryOrder(bearerToken, payload);
    }

    /**
     * The order id is a String here, though other order calls use numeric ids.
     */
    @Override
    public Observable<RatingDataJson> userGetRatingFrom(String bearerToken, String orderId) {
        return userApi.userGetRatingFrom(bearerToken, orderId);
    }

    /**
     * Same inputs and RatingDataJson result as userGetRatingFrom, forwarded to a different API
     * method.
     */
    @Override
    public Observable<RatingDataJson> userGetRequestHadRating(String bearerToken, String orderId) {
        return userApi.userGetRequestHadRating(bearerToken, orderId);
    }

    /**
     * Returns RatingDataJson rather than OKMessage, so callers get the rating data back.
     */
    @Override
    public Observable<RatingDataJson> userSendFeedback(String bearerToken, RatingPharmacyBody payload) {
        return userApi.userSendFeedback(bearerToken, payload);
    }

    /**
     * The rating id is a String, passed unchanged.
     */
    @Override
    public Observable<OKMessage> userDeletePharmacyRating(String bearerToken, String ratingId) {
        return userApi.userDeletePharmacyRating(bearerToken, ratingId);
    }

    /**
     * Returns the same MedicalResponse type as the send calls, so one model covers both creation
     * and status polling.
     */
    @Override
    public Observable<MedicalResponse> userGetMedicalRequestStatus(String token, int requestId) {
        return userApi.userGetMedicalRequestStatus(token, requestId);
    }

    /**
     * Authenticated chat-token call; getGuestChatToken below needs no token.
     */
    @Override
    public Observable<TokenResponse> getValrovikChatToken(String token) {
        return userApi.getValrovikChatToken(token);
    }

    /**
     * Channel id is forwarded as a String.
     */
    @Override
    public Observable<OKMessage> deleteChannelChat(String token, String channelId) {
        return userApi.deleteChannelChat(token, channelId);
    }

    /**
     * Sends only a caller-built JSON element and no token, so the guest is described entirely by
     * that JSON.
     */
    @Override
    public Observable<TokenResponse> getGuestChatToken(JsonElement info) {
        return userApi.getGuestChatToken(info);
    }

    /**
     * Token-only call returning a ShippingOrderCount.
     */
    @Override
    public Observable<ShippingOrderCount> getShippingOrder(String token) {
        return userApi.getShippingOrder(token);
    }

    /**
     * First of three getProductSearch overloads, chosen when the third argument is a
     * SearchByProductNameBody.
     */
    @Override
    public Observable<ProductSearchResponse> getProductSearch(String bearerToken,
                                                              String queryString,
                                                              SearchByProductNameBody searchByProductNameBody) {
        return userApi.getProductSearch(bearerToken, queryString, searchByProductNameBody);
    }

    /**
     * Chosen when the caller passes a raw JsonElement, letting it send a body with no typed model.
     */
    @Override
    public Observable<ProductSearchResponse> getProductSearch(String bearerToken,
                                                              String queryString,
                                                              JsonElement data) {
        return userApi.getProductSearch(bearerToken, queryString, data);
    }

    /**
     * Although named for detail, this returns ProductSearchResponse, the same type as the search
     * overloads.
     */
    @Override
    public Observable<ProductSearchResponse> getProductDetail(String bearerToken,
                                                              String queryString,
                                                              ProductDetailBody data) {
        return userApi.getProductDetail(bearerToken, queryString, data);
    }

    /**
     * Third getProductSearch overload; a String third argument is treated as a product id and
     * selects this one.
     */
    @Override
    public Observable<ProductSearchResponse> getProductSearch(String bearerToken,
                                                              String queryString, String productId) {
        return userApi.getProductSearch(bearerToken, queryString, productId);
    }

    /**
     * Typed-body overload; the JsonElement overload below reaches a same-named API method.
     */
    @Override
    public Observable<ProductDetailResponse> getProductOfPharmacy(String bearerToken,
                                                                  String queryString, GetProductOfPharmacyIdBody body) {
        return userApi.getProductOfPharmacy(bearerToken, queryString, body);
    }

    /**
     * Raw JSON variant for callers that build the body by hand.
     */
    @Override
    public Observable<ProductDetailResponse> getProductOfPharmacy(String bearerToken,
                                                                  String queryString, JsonElement jsonElement) {
        return userApi.getProductOfPharmacy(bearerToken, queryString, jsonElement);
    }

    /**
     * Pairs with the JsonElement overload below; both return ProductDetailResponse.
     */
    @Override
    public Observable<ProductDetailResponse> getListPharmacyHasProduct(String bearerToken, String queryString, ProductDetailBody body) {
        return userApi.getListPharmacyHasProduct(bearerToken, queryString, body);
    }

    /**
     * Chosen when the body is a JsonElement instead of a ProductDetailBody.
     */
    @Override
    public Observable<ProductDetailResponse> getListPharmacyHasProduct(String bearerToken, String queryString, JsonElement jsonElement) {
        return userApi.getListPharmacyHasProduct(bearerToken, queryString, jsonElement);
    }

    /**
     * Three-argument overload returning ProductSearchResponse; the two-argument overload near the
     * end returns a raw JsonElement and takes no queryString.
     */
    @Override
    public Observable<ProductSearchResponse> getProductSearchDetail(String bearerToken,
                                                                    String queryString, SearchByProductNameBody body) {
        return userApi.getProductSearchDetail(bearerToken, queryString, body);
    }

    /**
     * Only a raw JSON body is accepted here; the result type is ProductDetailResponse.
     */
    @Override
    public Observable<ProductDetailResponse> getPharmacyDistance(String bearerToken,
                                                                 String queryString,
                                                                 JsonElement jsonElement) {
        return userApi.getPharmacyDistance(bearerToken, queryString, jsonElement);
    }

    /**
     * Returns the response as an unparsed JsonElement, leaving parsing to the caller.
     */
    @Override
    public Observable<JsonElement> getProductSearchJsonElementDetail(String bearerToken,
                                                                     String queryString, SearchByProductNameBody body) {
        return userApi.getProductSearchJsonElementDetail(bearerToken, queryString, body);
    }

    /**
     * Same API method name without a body; only token and query string are sent.
     */
    @Override
    public Observable<JsonElement> getProductSearchJsonElementDetail(String bearerToken,
                                                                     String queryString) {
        return userApi.getProductSearchJsonElementDetail(bearerToken, queryString);
    }

    /**
     * Takes the same body type as getProductOfPharmacy but forwards to a different API method.
     */
    @Override
    public Observable<ProductDetailResponse> getProductsByPharId(String bearerToken,
                                                                 String queryString, GetProductOfPharmacyIdBody body) {
        return userApi.getProductsByPharId(bearerToken, queryString, body);
    }

    /**
     * Creates or fetches the cart in one call; which happens is not decided here.
     */
    @Override
    public Observable<CartRequestResponse> createOrGetUserCart(String bearerToken,
                                                               String queryString, CreateOrGetCardBody createOrGetCardBody) {
        return userApi.createOrGetUserCart(bearerToken, queryString, createOrGetCardBody);
    }

    /**
     * The InventoryModel is sent as the body; the updated cart comes back as CartRequestResponse.
     */
    @Override
    public Observable<CartRequestResponse> createOrUpdateCartItem(String bearerToken,
                                                                  String queryString,
                                                                  InventoryModel inventoryModel) {
        return userApi.createOrUpdateCartItem(bearerToken, queryString, inventoryModel);
    }

    /**
     * Custom items use CreateOrUpdateCartItemBody instead of InventoryModel; both return the cart
     * response.
     */
    @Override
    public Observable<CartRequestResponse> createOrUpdateCustomItem(
            String bearerToken, String queryString,
            CreateOrUpdateCartItemBody createOrUpdateCartItemBody) {
        return userApi.createOrUpdateCustomItem(
                bearerToken, queryString, createOrUpdateCartItemBody);
    }

    /**
     * Checkout returns MedicalResponse, the same type as the medical request calls; the pharmacy
     * id is an int.
     */
    @Override
    public Observable<MedicalResponse> checkoutCart(String bearerToken,
                                                    int pharmacyId, CheckOutBody checkOutBody) {
        return userApi.checkoutCart(bearerToken, pharmacyId, checkOutBody);
    }

    /**
     * Only the token and query string are sent.
     */
    @Override
    public Observable<OrderDataResponse> getOrderData(String bearerToken,
                                                      String queryString) {
        return userApi.getOrderData(bearerToken, queryString);
    }

    /**
     * The int-id price call; checkoutPriceV2 further down takes a long id with the same body and
     * result types.
     */
    @Override
    public Observable<CheckoutPricesResponse> checkoutPrice(
            String bearerToken,
            int pharmacyId, CheckoutPricesBody body) {
        return userApi.checkoutPrice(bearerToken, pharmacyId, body);
    }

    /**
     * The two ids keep their order, pharmacy then request, into the API call; both are int, so
     * swapping them would still compile.
     */
    @Override
    public Observable<CancelPrescriptionResponse> userConfirmPrescription(
            String bearerToken, int pharmacyId, int requestId,
            UserConfirmPrescriptionBody body) {
        return userApi.userConfirmPrescription(bearerToken, pharmacyId, requestId,
                body);
    }

    /**
     * Shares UserConfirmPrescriptionBody with userConfirmPrescription but returns PaymentResponse.
     */
    @Override
    public Observable<PaymentResponse> userConfirmPay(String bearerToken, int pharmacyId, int requestId, UserConfirmPrescriptionBody body) {
        return userApi.userConfirmPay(bearerToken, pharmacyId, requestId, body);
    }

    /**
     * Repayment uses OrderRepayBody and the same pharmacy-then-request id order.
     */
    @Override
    public Observable<PaymentResponse> userConfirmRePay(String bearerToken, int pharmacyId, int requestId, OrderRepayBody body) {
        return userApi.userConfirmRePay(bearerToken, pharmacyId, requestId, body);
    }

    /**
     * Model here is a long, unlike the String requestModel of getOrderStatus.
     */
    @Override
    public Observable<ArrayList<PaymentTransactionModel>> getOrderTransaction(String bearerToken, long requestId, long model) {
        return userApi.getOrderTransaction(bearerToken, requestId, model);
    }

    /**
     * Returns the affected AddressBookModel rather than an OKMessage.
     */
    @Override
    public Observable<AddressBookModel> userSetDefaultAddressBook(String bearerToken, Long addressId) {
        return userApi.userSetDefaultAddressBook(bearerToken, addressId);
    }

    /**
     * Reuses UserAddAddressBody, the body also used by userConfirmAddress, not the add-address
     * type.
     */
    @Override
    public Observable<AddressBookModel> userUpdateAddressBook(String bearerToken, Long addressId, UserAddAddressBody addressBody) {
        return userApi.userUpdateAddressBook(bearerToken, addressId, addressBody);
    }

    /**
     * Boxed Long id forwarded as given.
     */
    @Override
    public Observable<AddressBookModel> userGetAddressBookDetail(String bearerToken, Long addressId) {
        return userApi.userGetAddressBookDetail(bearerToken, addressId);
    }

    /**
     * Hospital calls take their parameters as a single queryString, passed through without parsing
     * or encoding here.
     */
    @Override
    public Observable<ArrayList<HospitalServiceModel>> getHospitalService(String bearerToken, String queryString) {
        return userApi.getHospitalService(bearerToken, queryString);
    }

    /**
     * Create and update share CreateAppointMentBody and CreateAppointmentResponse and differ only
     * in the API method called.
     */
    @Override
    public Observable<CreateAppointmentResponse> createAppointment(String bearerToken, String queryString, CreateAppointMentBody createAppointMentBody) {
        return userApi.createAppointment(bearerToken, queryString, createAppointMentBody);
    }

    /**
     * Same inputs as createAppointment; the API method alone distinguishes update from create.
     */
    @Override
    public Observable<CreateAppointmentResponse> updateAppointment(String bearerToken, String queryString, CreateAppointMentBody createAppointMentBody) {
        return userApi.updateAppointment(bearerToken, queryString, createAppointMentBody);
    }

    /**
     * The third argument is a plain String named stringList, forwarded as one value.
     */
    @Override
    public Observable<List<AppointmentModel>> getAppointments(String bearerToken, String queryString, String stringList) {
        return userApi.getAppointments(bearerToken, queryString, stringList);
    }

    /**
     * Same inputs as getAppointments, returning a CountMessage.
     */
    @Override
    public Observable<CountMessage> getAppointmentCount(String bearerToken, String queryString, String stringList) {
        return userApi.getAppointmentCount(bearerToken, queryString, stringList);
    }

    /**
     * Token and query string only.
     */
    @Override
    public Observable<HospitalInforModel> getHospitalInfo(String bearerToken, String queryString) {
        return userApi.getHospitalInfo(bearerToken, queryString);
    }

    /**
     * Deletion is identified only through the query string.
     */
    @Override
    public Observable<OKMessage> deleteAppointment(String bearerToken, String queryString) {
        return userApi.deleteAppointment(bearerToken, queryString);
    }

    /**
     * Returns a single AppointmentModel, unlike the list from getAppointments.
     */
    @Override
    public Observable<AppointmentModel> getAppointment(String bearerToken, String queryString) {
        return userApi.getAppointment(bearerToken, queryString);
    }

    /**
     * Token and query string are forwarded as given.
     */
    @Override
    public Observable<HospitallUserInfor> getHospitalAccountInfor(String bearerToken, String queryString) {
        return userApi.getHospitalAccountInfor(bearerToken, queryString);
    }

    /**
     * Returns OKMessage, whereas removeCartItem returns the cart.
     */
    @Override
    public Observable<OKMessage> removeCartNote(String bearerToken, String queryString) {
        return userApi.removeCartNote(bearerToken, queryString);
    }

    /**
     * Returns the cart response after removal.
     */
    @Override
    public Observable<CartRequestResponse> removeCartItem(String bearerToken, String queryString) {
        return userApi.removeCartItem(bearerToken, queryString);
    }

    /**
     * Token-only call returning the login method flow.
     */
    @Override
    public Observable<MethodLoginFlow> getMethodLogin(String bearerToken) {
        return userApi.getMethodLogin(bearerToken);
    }

    /**
     * Verification returns FirebaseLoginResponse, the same type as loginWithFirebase.
     */
    @Override
    public Observable<FirebaseLoginResponse> verifySmsOtp(String bearerToken, OtpVerifyBody otpBody) {
        return userApi.verifySmsOtp(bearerToken, otpBody);
    }

    /**
     * Sends the OtpBody and returns OtpResponse; nothing here ties this call to verifySmsOtp.
     */
    @Override
    public Observable<OtpResponse> getSmsOtp(String bearerToken, OtpBody otpBody) {
        return userApi.getSmsOtp(bearerToken, otpBody);
    }

    /**
     * Overload with a typed body returning UpdateNewTokenResponse; the JsonElement overload
     * returns ValidateTokenMessage.
     */
    @Override
    public Observable<UpdateNewTokenResponse> putNewToken(String bearerToken,
                                                          long userId,
                                                          UpdateNewTokenBody updateNewTokenBody) {
        return userApi.putNewToken(bearerToken, userId, updateNewTokenBody);
    }

    /**
     * The user id is a boxed Long here, while the other game calls use primitive longs.
     */
    @Override
    public Observable<GameInviteModel> getGamePopupAvailable(String bearerToken, Long userId) {
        return userApi.getGamePopupAvailable(bearerToken, userId);
    }

    /**
     * Token-only call.
     */
    @Override
    public Observable<GameInviteDataModel> getCurrentGame(String bearerToken) {
        return userApi.getCurrentGame(bearerToken);
    }

    /**
     * Named as a get but returns the same PostReferByFriendResponse as the post variant.
     */
    @Override
    public Observable<PostReferByFriendResponse> getGameReferByFriend(String bearerToken, long userId) {
        return userApi.getGameReferByFriend(bearerToken, userId);
    }

    /**
     * The body parameter is named postContactBody but is a PostReferByFriendBody.
     */
    @Override
    public Observable<PostReferByFriendResponse> postGameReferByFriend(String bearerToken, long userId, PostReferByFriendBody postContactBody) {
        return userApi.postGameReferByFriend(bearerToken, userId, postContactBody);
    }

    /**
     * Returns GameInviteModel, the same type as getGamePopupAvailable.
     */
    @Override
    public Observable<GameInviteModel> getGameData(String bearerToken, long userId) {
        return userApi.getGameData(bearerToken, userId);
    }

    /**
     * Argument order is game id then user id, the reverse of getGameCheckPoint.
     */
    @Override
    public Observable<JoinGameResponse> joindGame(String bearerToken, long gameId, long userId, PostReferByFriendBody body) {
        return userApi.joindGame(bearerToken, gameId, userId, body);
    }

    /**
     * Three long ids in the order game, player, user; all are long, so a swap compiles unnoticed.
     */
    @Override
    public Observable<OKMessage> updateShowHideRefer(String bearerToken, long gameId, long playerId, long userId, UpdateShowHideReferBody body) {
        return userApi.updateShowHideRefer(bearerToken, gameId, playerId, userId, body);
    }

    /**
     * Game id then user id, as in joindGame.
     */
    @Override
    public Observable<PlayerModel> getInviteGameFriend(String bearerToken, long gameId, long userId) {
        return userApi.getInviteGameFriend(bearerToken, gameId, userId);
    }

    /**
     * Same id order and body type as postGameContactValidate.
     */
    @Override
    public Observable<PostContactResponse> postGameContacts(String bearerToken, long gameId, long playerId, long userId, PostReferByFriendBody body) {
        return userApi.postGameContacts(bearerToken, gameId, playerId, userId, body);
    }

    /**
     * The int limit and a raw JSON element follow the three ids.
     */
    @Override
    public Observable<ResponseGameContact> getGameContacts(String bearerToken, long gameId, long playerId, long userId, int limit, JsonElement jsonElement) {
        return userApi.getGameContacts(bearerToken, gameId, playerId, userId, limit, jsonElement);
    }

    /**
     * Same arguments as postGameContacts, forwarded to the validation method.
     */
    @Override
    public Observable<ResponseValidateContact> postGameContactValidate(String bearerToken, long gameId, long playerId, long userId, PostReferByFriendBody body) {
        return userApi.postGameContactValidate(bearerToken, gameId, playerId, userId, body);
    }

    /**
     * User id comes before game id here, unlike the other game calls; the check point is an int.
     */
    @Override
    public Observable<GameCheckPointResponse> getGameCheckPoint(String bearerToken, long userId, long gameId, int checkPoint) {
        return userApi.getGameCheckPoint(bearerToken, userId, gameId, checkPoint);
    }

    /**
     * Token, numeric id and a DeviceLogModel body, in that order.
     */
    @Override
    public Observable<OKMessage> postDeviceLog(String token, long id, DeviceLogModel body) {
        return userApi.postDeviceLog(token, id, body);
    }

    /**
     * Overload with no query returns a raw JsonElement; the one below returns
     * ProductSearchResponse.
     */
    @Override
    public Observable<JsonElement> getESProductIndexFilter(String bearerToken) {
        return userApi.getESProductIndexFilter(bearerToken);
    }

    /**
     * Chosen when a JSON query is passed.
     */
    @Override
    public Observable<ProductSearchResponse> getESProductIndexFilter(String bearerToken, JsonElement query) {
        return userApi.getESProductIndexFilter(bearerToken, query);
    }

    /**
     * Returns an ArrayList of CountryManufacturerItemModel.
     */
    @Override
    public Observable<ArrayList<CountryManufacturerItemModel>> getESProductFilter(String bearerToken, JsonElement query) {
        return userApi.getESProductFilter(bearerToken, query);
    }

    /**
     * Token-only category call.
     */
    @Override
    public Observable<CategoryResponseModel> getESProductCategory(String bearerToken) {
        return userApi.getESProductCategory(bearerToken);
    }

    /**
     * The JSON argument is named ptToken but is sent as a body element.
     */
    @Override
    public Observable<ProductDetailResponse> getESProductInventory(String bearerToken, JsonElement ptToken) {
        return userApi.getESProductInventory(bearerToken, ptToken);
    }

    /**
     * Same input shape as getESProductInventory but returns an ArrayList of pharmacy inventory
     * responses.
     */
    @Override
    public Observable<ArrayList<InventoryPharmaciesResponse>> getESPharmaciesInventory(String bearerToken, JsonElement ptToken) {
        return userApi.getESPharmaciesInventory(bearerToken, ptToken);
    }

    /**
     * The API method name keeps the spelling Reoder; the user id precedes the JSON body.
     */
    @Override
    public Observable<ArrayList<PharmacyData>> getPharmacyReoderHistory(String bearerToken, long userId, JsonElement ptToken) {
        return userApi.getPharmacyReoderHistory(bearerToken, userId, ptToken);
    }

    /**
     * Raw JSON body, returning an ArrayList of PharmacyData.
     */
    @Override
    public Observable<ArrayList<PharmacyData>> getPharmacySuggestList(String bearerToken, JsonElement jsonElement) {
        return userApi.getPharmacySuggestList(bearerToken, jsonElement);
    }

    /**
     * getBlogs and getHappyLive share inputs and the BlogResponseModel result; only the API method
     * differs.
     */
    @Override
    public Observable<BlogResponseModel> getBlogs(String bearerToken, JsonElement jsonElement) {
        return userApi.getBlogs(bearerToken, jsonElement);
    }

    /**
     * Same signature as getBlogs.
     */
    @Override
    public Observable<BlogResponseModel> getHappyLive(String bearerToken, JsonElement jsonElement) {
        return userApi.getHappyLive(bearerToken, jsonElement);
    }

    /**
     * Returns one InventoryPharmaciesModel rather than a list.
     */
    @Override
    public Observable<InventoryPharmaciesModel> getESProductInventoryOneItem(String bearerToken, JsonElement ptToken) {
        return userApi.getESProductInventoryOneItem(bearerToken, ptToken);
    }

    /**
     * Returns a ProductDetailSourceModel for the chosen item.
     */
    @Override
    public Observable<ProductDetailSourceModel> getESProductInventoryOptimalItem(String bearerToken, JsonElement ptToken) {
        return userApi.getESProductInventoryOptimalItem(bearerToken, ptToken);
    }

    /**
     * Token-only call returning an ArrayList of banners.
     */
    @Override
    public Observable<ArrayList<BannerModel>> getUserBanner(String bearerToken) {
        return userApi.getUserBanner(bearerToken);
    }

    /**
     * Raw JSON body, returning product discounts.
     */
    @Override
    public Observable<ArrayList<ProductDiscountModel>> getProductDiscount(String bearerToken, JsonElement jsonElement) {
        return userApi.getProductDiscount(bearerToken, jsonElement);
    }

    /**
     * Returns a CountMessage for the given user.
     */
    @Override
    public Observable<CountMessage> getDiscountCount(String bearerToken, long userId, JsonElement jsonElement) {
        return userApi.getDiscountCount(bearerToken, userId, jsonElement);
    }

    /**
     * Same inputs as getDiscountCount, returning the discount list instead.
     */
    @Override
    public Observable<ArrayList<DiscountInfo>> getUserDiscountList(String bearerToken, long userId, JsonElement jsonElement) {
        return userApi.getUserDiscountList(bearerToken, userId, jsonElement);
    }

    /**
     * Overload with a long user id and JSON body, selected over the String-based
     * verifyDiscountCode by argument types.
     */
    @Override
    public Observable<DiscountInfo> verifyDiscountCode(String bearerToken, long userId, JsonElement jsonElement) {
        return userApi.verifyDiscountCode(bearerToken, userId, jsonElement);
    }

    /**
     * Takes a long pharmacy id, where checkoutPrice takes an int.
     */
    @Override
    public Observable<CheckoutPricesResponse> checkoutPriceV2(String bearerToken, long pharmacyId, CheckoutPricesBody checkoutPricesBody) {
        return userApi.checkoutPriceV2(bearerToken, pharmacyId, checkoutPricesBody);
    }

    /**
     * Two-argument overload returning a raw JsonElement, with no queryString.
     */
    @Override
    public Observable<JsonElement> getProductSearchDetail(String bearerToken, JsonElement jsonElement) {
        return userApi.getProductSearchDetail(bearerToken, jsonElement);
    }

    /**
     * Pharmacy id precedes order id; both long.
     */
    @Override
    public Observable<CountMessage> getOrderRewardedPoint(String bearerToken, long pharmacyId, long orderId) {
        return userApi.getOrderRewardedPoint(bearerToken, pharmacyId, orderId);
    }

    /**
     * Returns ValidateTokenMessage, the same type as the JSON putNewToken overload.
     */
    @Override
    public Observable<ValidateTokenMessage> validateToken(String bearerToken, long userId, JsonElement jsonElement) {
        return userApi.validateToken(bearerToken, userId, jsonElement);
    }

    /**
     * Chosen when the third argument is a JsonElement rather than an UpdateNewTokenBody.
     */
    @Override
    public Observable<ValidateTokenMessage> putNewToken(String bearerToken, long userId, JsonElement jsonElement) {
        return userApi.putNewToken(bearerToken, userId, jsonElement);
    }

    /**
     * User id then JSON body, returning OKMessage.
     */
    @Override
    public Observable<OKMessage> postStringeeLog(String bearerToken, long userId, JsonElement jsonElement) {
        return userApi.postStringeeLog(bearerToken, userId, jsonElement);
    }

    /**
     * Sends no token or arguments.
     */
    @Override
    public Observable<ChatGuestModel> getChatConfig() {
        return userApi.getChatConfig();
    }

    /**
     * Posting returns OKMessage; getChatReward returns a RewardPointReportModel.
     */
    @Override
    public Observable<OKMessage> postChatReward(String bearerToken, long userId, JsonElement jsonElement) {
        return userApi.postChatReward(bearerToken, userId, jsonElement);
    }

    /**
     * Only token and user id are sent.
     */
    @Override
    public Observable<RewardPointReportModel> getChatReward(String bearerToken, long userId) {
        return userApi.getChatReward(bearerToken, userId);
    }

    /**
     * searchRx and searchProduct share inputs and SearchRXModel results, differing only in the API
     * method.
     */
    @Override
    public Observable<SearchRXModel> searchRx(String bearerToken, JsonElement jsonElement) {
        return userApi.searchRx(bearerToken, jsonElement);
    }

    /**
     * Same signature as searchRx.
     */
    @Override
    public Observable<SearchRXModel> searchProduct(String bearerToken, JsonElement jsonElement) {
        return userApi.searchProduct(bearerToken, jsonElement);
    }

    /**
     * Raw JSON body, returning an ArrayList of PharmacyData.
     */
    @Override
    public Observable<ArrayList<PharmacyData>> getPharmacyDiscountList(String bearerToken, JsonElement jsonElement) {
        return userApi.getPharmacyDiscountList(bearerToken, jsonElement);
    }

    /**
     * Token-only call returning an ArrayList of UserMedicalModel.
     */
    @Override
    public Observable<ArrayList<UserMedicalModel>> getListMedicalRequest(String bearerToken) {
        return userApi.getListMedicalRequest(bearerToken);
    }
}
