/*
 * Builds the app's Dagger object graph from an AppModule and a NetModule, then uses it to fill the
 * members of screens, presenters, adapters, dialogs and background jobs that call one of its
 * inject methods. Builder.build checks the modules, and the private constructor runs initialize
 * and then initialize2. Those two methods turn each module factory into a Provider and bind the
 * providers into one MembersInjector per target type. Most providers are wrapped in DoubleCheck,
 * so one Gson, OkHttpClient, API client, service, CompositeDisposable and preferences helper is
 * built lazily on first request and shared by every target of the same component. Each inject
 * overload only delegates to its stored injector or to a no-op one.
 */
package xyz.valrovik.user.dicomponent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import xyz.valrovik.common.api.AmazonS3Api;
import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.common.dataservice.ChatService;
import xyz.valrovik.common.dataservice.ChatV2Service;
import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager_MembersInjector;
import xyz.valrovik.user.api.UserApi;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdate;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdateV2;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdateV2_MembersInjector;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdate_MembersInjector;
import xyz.valrovik.user.backgroundjob.HandlePostUpdate;
import xyz.valrovik.user.backgroundjob.HandlePostUpdate_MembersInjector;
import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.datamanager.UserSharedPrefsHelper;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.paging.ChannelDataSourceChannel;
import xyz.valrovik.user.models.paging.ChannelDataSourceChannel_MembersInjector;
import xyz.valrovik.user.models.paging.ecommercesearch.EcommerceSearchDataSourceChannel;
import xyz.valrovik.user.models.paging.ecommercesearch.EcommerceSearchDataSourceChannel_MembersInjector;
import xyz.valrovik.user.modules.AppModule;
import xyz.valrovik.user.modules.AppModule_AppContextFactory;
import xyz.valrovik.user.modules.AppModule_ProvideApplicationFactory;
import xyz.valrovik.user.modules.AppModule_ProvideCompositeSubscriptionFactory;
import xyz.valrovik.user.modules.AppModule_ProvideConfirmOrderInfoFactory;
import xyz.valrovik.user.modules.AppModule_ProvideDataManagerFactory;
import xyz.valrovik.user.modules.AppModule_ProvideImagesPrescriptionManagerFactory;
import xyz.valrovik.user.modules.AppModule_ProvideMedicalRequestSaverFactory;
import xyz.valrovik.user.modules.AppModule_ProvideReorderPrescriptionManagerFactory;
import xyz.valrovik.user.modules.AppModule_ProvideSharePreferenceFactory;
import xyz.valrovik.user.modules.AppModule_ProvideSharedPrefsFactory;
import xyz.valrovik.user.modules.NetModule;
import xyz.valrovik.user.modules.NetModule_ProvideAmazonS3ApiFactory;
import xyz.valrovik.user.modules.NetModule_ProvideChatApiFactory;
import xyz.valrovik.user.modules.NetModule_ProvideChatServiceFactory;
import xyz.valrovik.user.modules.NetModule_ProvideChatV2ApiFactory;
import xyz.valrovik.user.modules.NetModule_ProvideChatV2ServiceFactory;
import xyz.valrovik.user.modules.NetModule_ProvideGsonFactory;
import xyz.valrovik.user.modules.NetModule_ProvideOkHttpCacheFactory;
import xyz.valrovik.user.modules.NetModule_ProvideOkHttpClientFactory;
import xyz.valrovik.user.modules.NetModule_ProvideUserApiFactory;
import xyz.valrovik.user.modules.NetModule_ProvideUserServiceFactory;
import xyz.valrovik.user.ui.account.AccountPresenter;
import xyz.valrovik.user.ui.account.AccountPresenter_MembersInjector;
import xyz.valrovik.user.ui.appointmentschedule.appointment.AppointmentSchedulePresenter;
import xyz.valrovik.user.ui.appointmentschedule.appointment.AppointmentSchedulePresenter_MembersInjector;
import xyz.valrovik.user.ui.appointmentschedule.create.AppointmentScheduleCreatePresenter;
import xyz.valrovik.user.ui.appointmentschedule.create.AppointmentScheduleCreatePresenter_MembersInjector;
import xyz.valrovik.user.ui.appointmentschedule.create.adapter.AppointmentServiceAdapter;
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailPresenter;
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailPresenter_MembersInjector;
import xyz.valrovik.user.ui.appointmentschedule.historyschedule.AppointmentHistoryPresenter;
import xyz.valrovik.user.ui.appointmentschedule.historyschedule.AppointmentHistoryPresenter_MembersInjector;
import xyz.valrovik.user.ui.appointmentschedule.home.AppointmentScheduleHomePresenter;
import xyz.valrovik.user.ui.appointmentschedule.home.AppointmentScheduleHomePresenter_MembersInjector;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.base.NavigationActivityOld;
import xyz.valrovik.user.ui.base.NavigationActivityOld_MembersInjector;
import xyz.valrovik.user.ui.base.NavigationActivity_MembersInjector;
import xyz.valrovik.user.ui.bookaddress.BookAddressPresenter;
import xyz.valrovik.user.ui.bookaddress.BookAddressPresenter_MembersInjector;
import xyz.valrovik.user.ui.bookaddress.NewBookAddressPresenter;
import xyz.valrovik.user.ui.bookaddress.NewBookAddressPresenter_MembersInjector;
import xyz.valrovik.user.ui.cancelalert.CancelAlertDialog;
import xyz.valrovik.user.ui.cancelalert.CancelAlertDialog_MembersInjector;
import xyz.valrovik.user.ui.cancelalert.CoundownAlertDialog;
import xyz.valrovik.user.ui.cancelalert.CoundownAlertDialog_MembersInjector;
import xyz.valrovik.user.ui.cancelorder.CancelOrderFragment;
import xyz.valrovik.user.ui.cancelorder.CancelOrderFragment_MembersInjector;
import xyz.valrovik.user.ui.cancelorder.CancelOrderPresenter;
import xyz.valrovik.user.ui.cancelorder.CancelOrderPresenter_MembersInjector;
import xyz.valrovik.user.ui.cancelreasonlist.CancelReasonListDialog;
import xyz.valrovik.user.ui.cancelreasonlist.CancelReasonListDialog_MembersInjector;
import xyz.valrovik.user.ui.chat.channel.ListChannelViewPresenter;
import xyz.valrovik.user.ui.chat.channel.ListChannelViewPresenter_MembersInjector;
import xyz.valrovik.user.ui.chat.message.UserMessagePresenter;
import xyz.valrovik.user.ui.chat.message.UserMessagePresenter_MembersInjector;
import xyz.valrovik.user.ui.chat.messagev2.UserMessageV2Presenter;
import xyz.valrovik.user.ui.chat.messagev2.UserMessageV2Presenter_MembersInjector;
import xyz.valrovik.user.ui.chat.messagev3.UserMessageV3Presenter;
import xyz.valrovik.user.ui.chat.messagev3.UserMessageV3Presenter_MembersInjector;
import xyz.valrovik.user.ui.comingorder.ComingOrderPresenter;
import xyz.valrovik.user.ui.comingorder.ComingOrderPresenter_MembersInjector;
import xyz.valrovik.user.ui.comingorder.OrderSuccessDialog;
import xyz.valrovik.user.ui.comingorder.OrderSuccessDialog_MembersInjector;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailPresenter;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailPresenter_MembersInjector;
import xyz.valrovik.user.ui.comingorderdetail.adapter.CommingOrderDetailAdapter;
import xyz.valrovik.user.ui.comingorderdetail.adapter.OrderTransactionAdapter;
import xyz.valrovik.user.ui.confirmaddress.ConfirmAddressPresenter;
import xyz.valrovik.user.ui.confirmaddress.ConfirmAddressPresenter_MembersInjector;
import xyz.valrovik.user.ui.customview.UserBottomTabbar;
import xyz.valrovik.user.ui.customview.UserBottomTabbar_MembersInjector;
import xyz.valrovik.user.ui.discount.DiscountPresenter;
import xyz.valrovik.user.ui.discount.DiscountPresenter_MembersInjector;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailPresenter;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailPresenter_MembersInjector;
import xyz.valrovik.user.ui.discountcart.DiscountCartPresenter;
import xyz.valrovik.user.ui.discountcart.DiscountCartPresenter_MembersInjector;
import xyz.valrovik.user.ui.doctor.covidlearnmore.CovidLearnMoreActivity;
import xyz.valrovik.user.ui.doctor.covidlearnmore.CovidLearnMoreActivity_MembersInjector;
import xyz.valrovik.user.ui.doctor.covidlearnmore.CovidLearnMorePresenter;
import xyz.valrovik.user.ui.doctor.covidlearnmore.CovidLearnMorePresenter_MembersInjector;
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment;
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment_MembersInjector;
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorPresenter;
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorPresenter_MembersInjector;
import xyz.valrovik.user.ui.doctor.formrequestdoctor.FormRequestDoctorFragment;
import xyz.valrovik.user.ui.doctor.formrequestdoctor.FormRequestPresenter;
import xyz.valrovik.user.ui.doctor.formrequestdoctor.FormRequestPresenter_MembersInjector;
import xyz.valrovik.user.ui.doctor.found.DoctorFoundPresenter;
import xyz.valrovik.user.ui.doctor.found.DoctorFoundPresenter_MembersInjector;
import xyz.valrovik.user.ui.doctor.historyconsulation.HistoryConsultationAdapter;
import xyz.valrovik.user.ui.doctor.historyconsulation.HistoryConsultationAdapter_MembersInjector;
import xyz.valrovik.user.ui.doctor.historyconsulation.HistoryConsultationPresenter;
import xyz.valrovik.user.ui.doctor.historyconsulation.HistoryConsultationPresenter_MembersInjector;
import xyz.valrovik.user.ui.doctor.historyconsultationform.HistoryConsultationFormFragment;
import xyz.valrovik.user.ui.doctor.historyconsultationform.HistoryConsultationFormPresenter;
import xyz.valrovik.user.ui.doctor.historyconsultationform.HistoryConsultationFormPresenter_MembersInjector;
import xyz.valrovik.user.ui.doctor.historydetail.MedicalRecordPresenter;
import xyz.valrovik.user.ui.doctor.historydetail.MedicalRecordPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterPresenter;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterSearchPresenter;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterSearchPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryPresenter;
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.EcommerceHomePagePresenter;
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.EcommerceHomePagePresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus.EcommerceOrderStatusPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus.EcommerceOrderStatusPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus.adapter.EcommerceOrderStatusAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.DongGoiProductDetailAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.EcommerceProductDetailAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.PharmacyAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchPagePresenter;
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchPagePresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceTransPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceTransPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceCartNoteAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceShoppingCartAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.PaymentMethodAdapter;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Presenter;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Presenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.orderinprogress.OrderInProgressAdapter;
import xyz.valrovik.user.ui.ecommerce.orderinprogress.OrderInProgressAdapter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.orderinprogress.OrderInProgressPresenter;
import xyz.valrovik.user.ui.ecommerce.orderinprogress.OrderInProgressPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.productcategory.EcommerceProductCategoryPagePresenter;
import xyz.valrovik.user.ui.ecommerce.productcategory.EcommerceProductCategoryPagePresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.rewardpoint.RewardPointPresenter;
import xyz.valrovik.user.ui.ecommerce.rewardpoint.RewardPointPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.trademark.TrademarkPresenter;
import xyz.valrovik.user.ui.ecommerce.trademark.TrademarkPresenter_MembersInjector;
import xyz.valrovik.user.ui.ecommerce.trademark.adapter.TrademarkAdapter;
import xyz.valrovik.user.ui.ecommerce.userpoint.UserPointPresenter;
import xyz.valrovik.user.ui.ecommerce.userpoint.UserPointPresenter_MembersInjector;
import xyz.valrovik.user.ui.entername.EnterNamePresenter;
import xyz.valrovik.user.ui.entername.EnterNamePresenter_MembersInjector;
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment;
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment_MembersInjector;
import xyz.valrovik.user.ui.findingpharmacy.FindingPresenter;
import xyz.valrovik.user.ui.findingpharmacy.FindingPresenter_MembersInjector;
import xyz.valrovik.user.ui.gameinvite.gamepopup.GamePopupPresenter;
import xyz.valrovik.user.ui.gameinvite.gamepopup.GamePopupPresenter_MembersInjector;
import xyz.valrovik.user.ui.gameinvite.gamerule.GameRulePresenter;
import xyz.valrovik.user.ui.gameinvite.gamerule.GameRulePresenter_MembersInjector;
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeMainPresenter;
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeMainPresenter_MembersInjector;
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeNavigationActivity;
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeNavigationActivity_MembersInjector;
import xyz.valrovik.user.ui.gameinvite.homemain.adapter.GameContactAdapter;
import xyz.valrovik.user.ui.gameinvite.homemain.adapter.GameMainMainContactAdapter;
import xyz.valrovik.user.ui.history.HistoryAdapter;
import xyz.valrovik.user.ui.history.HistoryAdapter_MembersInjector;
import xyz.valrovik.user.ui.history.HistoryPresenter;
import xyz.valrovik.user.ui.history.HistoryPresenter_MembersInjector;
import xyz.valrovik.user.ui.home.HomeAddressOnlyFragment;
import xyz.valrovik.user.ui.home.HomeAddressOnlyFragment_MembersInjector;
import xyz.valrovik.user.ui.home.HomeFragment;
import xyz.valrovik.user.ui.home.HomeFragment_MembersInjector;
import xyz.valrovik.user.ui.home.HomePresenter;
import xyz.valrovik.user.ui.home.HomePresenter_MembersInjector;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;
import xyz.valrovik.user.ui.home.placeautocomplete.PlaceAutoCompleteActivity;
import xyz.valrovik.user.ui.home.placeautocomplete.PlaceAutoCompleteActivity_MembersInjector;
import xyz.valrovik.user.ui.location.LocationPermissionPresenter;
import xyz.valrovik.user.ui.location.LocationPermissionPresenter_MembersInjector;
import xyz.valrovik.user.ui.location.LocationPresenter;
import xyz.valrovik.user.ui.location.LocationPresenter_MembersInjector;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.login.LoginActivity_MembersInjector;
import xyz.valrovik.user.ui.login.LoginPresenter;
import xyz.valrovik.user.ui.login.LoginPresenter_MembersInjector;
import xyz.valrovik.user.ui.login.medigologin.ValrovikLoginActivity;
import xyz.valrovik.user.ui.login.medigologin.ValrovikLoginPresenter;
import xyz.valrovik.user.ui.login.medigologin.ValrovikLoginPresenter_MembersInjector;
import xyz.valrovik.user.ui.order.OrderFragment;
import xyz.valrovik.user.ui.order.OrderFragment_MembersInjector;
import xyz.valrovik.user.ui.order.OrderPresenter;
import xyz.valrovik.user.ui.order.OrderPresenter_MembersInjector;
import xyz.valrovik.user.ui.order.OrderWaitingPrescriptionFragment;
import xyz.valrovik.user.ui.order.OrderWaitingPrescriptionFragment_MembersInjector;
import xyz.valrovik.user.ui.order.OrderWaitingPrescriptionPresenter;
import xyz.valrovik.user.ui.order.OrderWaitingPrescriptionPresenter_MembersInjector;
import xyz.valrovik.user.ui.order.adapter.OrderCartItemAdapter;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;
import xyz.valrovik.user.ui.order.ordersuccess.OrderSuccessFragment;
import xyz.valrovik.user.ui.order.ordersuccess.OrderSuccessFragment_MembersInjector;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailDialog;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailDialog_MembersInjector;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailPresenter;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailPresenter_MembersInjector;
import xyz.valrovik.user.ui.order.popupcancelconfirm.PopupCancelConfirmlDialog;
import xyz.valrovik.user.ui.order.popupcancelconfirm.PopupCancelConfirmlDialog_MembersInjector;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupConfirmDialog;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupConfirmDialog_MembersInjector;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupConfirmPresenter;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupConfirmPresenter_MembersInjector;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupProcessingDialog;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupProcessingDialog_MembersInjector;
import xyz.valrovik.user.ui.phardiscount.PharDiscountPresenter;
import xyz.valrovik.user.ui.phardiscount.PharDiscountPresenter_MembersInjector;
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryPagePresenter;
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryPagePresenter_MembersInjector;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInfoCancelPresenter;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInfoCancelPresenter_MembersInjector;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationDialog;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationDialog_MembersInjector;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationFragment;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationFragment_MembersInjector;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationPresenter;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationPresenter_MembersInjector;
import xyz.valrovik.user.ui.prescription.PrescriptionFragment;
import xyz.valrovik.user.ui.prescription.PrescriptionFragment_MembersInjector;
import xyz.valrovik.user.ui.prescription.PrescriptionPresenter;
import xyz.valrovik.user.ui.prescription.PrescriptionPresenter_MembersInjector;
import xyz.valrovik.user.ui.prescription.adapter.PrescriptionAdapter;
import xyz.valrovik.user.ui.prescription.adapter.PrescriptionAdapter_MembersInjector;
import xyz.valrovik.user.ui.rating.UserRatingFragment;
import xyz.valrovik.user.ui.rating.UserRatingFragment_MembersInjector;
import xyz.valrovik.user.ui.rating.UserRatingPresenter;
import xyz.valrovik.user.ui.rating.UserRatingPresenter_MembersInjector;
import xyz.valrovik.user.ui.rating.adapter.RatingImageAdapter;
import xyz.valrovik.user.ui.rating.adapter.RatingImageAdapter_MembersInjector;
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingFragment;
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingFragment_MembersInjector;
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingPresenter;
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingPresenter_MembersInjector;
import xyz.valrovik.user.ui.reactnative.ReactNativeService;
import xyz.valrovik.user.ui.reactnative.ReactNativeService_MembersInjector;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment_MembersInjector;
import xyz.valrovik.user.ui.repayment.RepayOrderPresenter;
import xyz.valrovik.user.ui.repayment.RepayOrderPresenter_MembersInjector;

/**
 * Instances come only from Builder.build, because the constructor is private. Every provider and
 * injector field is assigned exactly once during construction and is only read afterwards.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Single Gson shared by the UserApi, ChatApi, ChatV2Api and AmazonS3Api factories. Because of
   * the DoubleCheck wrapper, the NetModule method behind it runs at most once per component.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Cached Application from AppModule. Its only consumer in this component is the OkHttp cache
   * factory, so it is first created when something needs the HTTP client.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * Cached OkHttp Cache built from the Application. Only the OkHttpClient provider reads it, so
   * all HTTP traffic through the shared client uses this one cache object.
   */
  private Provider<Cache> provideOkHttpCacheProvider;

  /**
   * One OkHttpClient, shared by the UserApi, ChatApi and ChatV2Api factories. AmazonS3Api is built
   * from Gson alone and never receives this client.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Cached UserApi. Most targets reach it indirectly through UserService, but
   * EcommerceSearchDataSourceChannel is handed this provider directly.
   */
  private Provider<UserApi> provideUserApiProvider;

  /**
   * Cached service built from UserApi. Apart from DataManager and the CompositeDisposable, it is
   * the dependency handed to the most injectors in this component.
   */
  private Provider<UserService> provideUserServiceProvider;

  /**
   * One CompositeDisposable for the whole component. Because it is DoubleCheck-wrapped, every
   * presenter, dialog, adapter and job that receives it gets the same instance, so clearing or
   * disposing it from one target affects subscriptions added by all the others.
   */
  private Provider<CompositeDisposable> provideCompositeSubscriptionProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() calls AppModule again. Its only consumer is the
   * preferences-helper provider, which is cached, so within one component it is normally asked
   * only once.
   */
  private Provider<SharedPreferences> provideSharedPrefsProvider;

  /**
   * Cached helper over SharedPreferences. DataManager and ConsultationRequestSaver are both built
   * from this same helper object, so they read and write through one instance.
   */
  private Provider<UserSharedPrefsHelper> provideSharePreferenceProvider;

  /**
   * Unscoped: each get() calls AppModule's factory again with the cached helper. Targets can
   * therefore each receive a separate DataManager object while still sharing the helper
   * underneath.
   */
  private Provider<DataManager> provideDataManagerProvider;

  /**
   * Cached AmazonS3ImageManager whose factory receives only AppModule, so none of this component's
   * providers are passed into it here. Its own members are filled separately, through
   * amazonS3ImageManagerMembersInjector, when inject(AmazonS3ImageManager) is called.
   */
  private Provider<AmazonS3ImageManager> provideImagesPrescriptionManagerProvider;

  /**
   * Injector fields like this one are assigned in initialize or initialize2 and never changed
   * afterwards. Each inject overload below delegates to the field that matches its parameter type.
   */
  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private MembersInjector<EnterNamePresenter> enterNamePresenterMembersInjector;

  private MembersInjector<HomePresenter> homePresenterMembersInjector;

  /**
   * Cached ChatApi built from the shared Gson and OkHttpClient. It backs ChatService, and it is
   * also handed as a raw API to several order, navigation and chat targets.
   */
  private Provider<ChatApi> provideChatApiProvider;

  /**
   * Cached ChatV2Api built from the same Gson and client as ChatApi. It backs ChatV2Service and is
   * passed raw to NavigationActivity, ListChannelViewPresenter and AmazonS3ImageManager.
   */
  private Provider<ChatV2Api> provideChatV2ApiProvider;

  /**
   * Cached ConsultationRequestSaver built on the shared preferences helper. It reaches
   * NavigationActivity, NavigationActivityOld and FindingDoctorPresenter.
   */
  private Provider<ConsultationRequestSaver> provideMedicalRequestSaverProvider;

  /**
   * Cached ReorderPrescriptionHolder from AppModule with no other inputs. NavigationActivity,
   * HomeFragment and the history and order-in-progress adapters all refer to this same holder
   * object.
   */
  private Provider<ReorderPrescriptionHolder> provideReorderPrescriptionManagerProvider;

  /**
   * Takes eight providers, the most of any injector in this component, including both chat API
   * versions.
   */
  private MembersInjector<NavigationActivity> navigationActivityMembersInjector;

  private MembersInjector<OrderPresenter> orderPresenterMembersInjector;

  /**
   * Cached ChatV2Service built over ChatV2Api. It goes to AccountPresenter, both newer message
   * presenters and the V2 post-update job.
   */
  private Provider<ChatV2Service> provideChatV2ServiceProvider;

  private MembersInjector<AccountPresenter> accountPresenterMembersInjector;

  private MembersInjector<PlaceAutoCompleteActivity> placeAutoCompleteActivityMembersInjector;

  private MembersInjector<PharmacyInformationPresenter> pharmacyInformationPresenterMembersInjector;

  private MembersInjector<FindingPresenter> findingPresenterMembersInjector;

  private MembersInjector<ComingOrderPresenter> comingOrderPresenterMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<FindingFragment> findingFragmentMembersInjector;

  private MembersInjector<PharmacyInformationFragment> pharmacyInformationFragmentMembersInjector;

  private MembersInjector<HistoryPresenter> historyPresenterMembersInjector;

  private MembersInjector<HistoryConsultationPresenter> historyConsultationPresenterMembersInjector;

  private MembersInjector<OrderSuccessDialog> orderSuccessDialogMembersInjector;

  private MembersInjector<ComingOrderDetailPresenter> comingOrderDetailPresenterMembersInjector;

  private MembersInjector<CancelAlertDialog> cancelAlertDialogMembersInjector;

  private MembersInjector<DiscountPresenter> discountPresenterMembersInjector;

  private MembersInjector<DiscountDetailPresenter> discountDetailPresenterMembersInjector;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  /**
   * Cached ConfirmOrderHolder from AppModule alone. The order, cancel-order, repay, user-rating
   * and pharmacy-rating fragments all share this one holder.
   */
  private Provider<ConfirmOrderHolder> provideConfirmOrderInfoProvider;

  private MembersInjector<OrderFragment> orderFragmentMembersInjector;

  /**
   * Cached Context from AppModule, separate from the Application provider. Only
   * OrderSuccessFragment's injector uses it.
   */
  private Provider<Context> appContextProvider;

  private MembersInjector<OrderSuccessFragment> orderSuccessFragmentMembersInjector;

  private MembersInjector<CancelOrderPresenter> cancelOrderPresenterMembersInjector;

  private MembersInjector<CancelOrderFragment> cancelOrderFragmentMembersInjector;

  private MembersInjector<PrescriptionFragment> prescriptionFragmentMembersInjector;

  private MembersInjector<PrescriptionAdapter> prescriptionAdapterMembersInjector;

  private MembersInjector<RatingImageAdapter> ratingImageAdapterMembersInjector;

  /**
   * Cached AmazonS3Api built from Gson without the shared OkHttpClient. Only
   * AmazonS3ImageManager's injector receives it.
   */
  private Provider<AmazonS3Api> provideAmazonS3ApiProvider;

  /**
   * The only injector given AmazonS3Api. It also links the image manager to the user service and
   * to both chat APIs.
   */
  private MembersInjector<AmazonS3ImageManager> amazonS3ImageManagerMembersInjector;

  private MembersInjector<PrescriptionPresenter> prescriptionPresenterMembersInjector;

  private MembersInjector<HistoryAdapter> historyAdapterMembersInjector;

  private MembersInjector<HistoryConsultationAdapter> historyConsultationAdapterMembersInjector;

  private MembersInjector<FindingDoctorFragment> findingDoctorFragmentMembersInjector;

  private MembersInjector<FindingDoctorPresenter> findingDoctorPresenterMembersInjector;

  private MembersInjector<DoctorFoundPresenter> doctorFoundPresenterMembersInjector;

  private MembersInjector<MedicalRecordPresenter> medicalRecordPresenterMembersInjector;

  private MembersInjector<FormRequestPresenter> formRequestPresenterMembersInjector;

  /**
   * Takes the same three providers as most presenter injectors, but with the CompositeDisposable
   * first. The argument order follows the matching injector's create method, not a common order.
   */
  private MembersInjector<HistoryConsultationFormPresenter>
      historyConsultationFormPresenterMembersInjector;

  private MembersInjector<CovidLearnMoreActivity> covidLearnMoreActivityMembersInjector;

  private MembersInjector<CovidLearnMorePresenter> covidLearnMorePresenterMembersInjector;

  private MembersInjector<PharmacyInfoCancelPresenter> pharmacyInfoCancelPresenterMembersInjector;

  private MembersInjector<OrderWaitingPrescriptionPresenter>
      orderWaitingPrescriptionPresenterMembersInjector;

  private MembersInjector<CancelReasonListDialog> cancelReasonListDialogMembersInjector;

  /**
   * Cached ChatService built over ChatApi. It is used by UserMessagePresenter and by the two
   * post-update jobs that have no V2 suffix.
   */
  private Provider<ChatService> provideChatServiceProvider;

  private MembersInjector<UserMessagePresenter> userMessagePresenterMembersInjector;

  private MembersInjector<ConfirmAddressPresenter> confirmAddressPresenterMembersInjector;

  private MembersInjector<BookAddressPresenter> bookAddressPresenterMembersInjector;

  private MembersInjector<NewBookAddressPresenter> newBookAddressPresenterMembersInjector;

  private MembersInjector<UserRatingFragment> userRatingFragmentMembersInjector;

  private MembersInjector<UserRatingPresenter> userRatingPresenterMembersInjector;

  private MembersInjector<ListChannelViewPresenter> listChannelViewPresenterMembersInjector;

  private MembersInjector<OrderWaitingPrescriptionFragment>
      orderWaitingPrescriptionFragmentMembersInjector;

  private MembersInjector<CoundownAlertDialog> coundownAlertDialogMembersInjector;

  /**
   * Paging source that gets ChatApi directly instead of a service wrapper, together with the
   * shared disposable and a DataManager.
   */
  private MembersInjector<ChannelDataSourceChannel> channelDataSourceChannelMembersInjector;

  /**
   * Background job fed the shared CompositeDisposable, a DataManager and ChatService.
   */
  private MembersInjector<HandlePostUpdate> handlePostUpdateMembersInjector;

  private MembersInjector<PharmacyInformationDialog> pharmacyInformationDialogMembersInjector;

  private MembersInjector<HandlePostLatestUpdate> handlePostLatestUpdateMembersInjector;

  private MembersInjector<AppointmentScheduleHomePresenter>
      appointmentScheduleHomePresenterMembersInjector;

  private MembersInjector<AppointmentScheduleCreatePresenter>
      appointmentScheduleCreatePresenterMembersInjector;

  private MembersInjector<AppointmentSchedulePresenter> appointmentSchedulePresenterMembersInjector;

  private MembersInjector<AppointmentHistoryPresenter> appointmentHistoryPresenterMembersInjector;

  private MembersInjector<AppointmentScheduleDetailPresenter>
      appointmentScheduleDetailPresenterMembersInjector;

  /**
   * One of many e-commerce presenter injectors that all take the same three providers: the shared
   * disposable, UserService and DataManager.
   */
  private MembersInjector<EcommerceOrderStatusPresenter> ecommerceOrderStatusPresenterMembersInjector;

  private MembersInjector<EcommercePharmacyProductPresenter>
      ecommercePharmacyProductPresenterMembersInjector;

  private MembersInjector<EcommerceProductDetailPresenter>
      ecommerceProductDetailPresenterMembersInjector;

  private MembersInjector<EcommerceSearchPagePresenter> ecommerceSearchPagePresenterMembersInjector;

  private MembersInjector<EcommerceShoppingCartPresenter>
      ecommerceShoppingCartPresenterMembersInjector;

  private MembersInjector<EcommerceTransPresenter> ecommerceTransPresenterMembersInjector;

  private MembersInjector<UserBottomTabbar> userBottomTabbarMembersInjector;

  private MembersInjector<OrderInProgressPresenter> orderInProgressPresenterMembersInjector;

  private MembersInjector<OrderInProgressAdapter> orderInProgressAdapterMembersInjector;

  private MembersInjector<NavigationActivityOld> navigationActivityOldMembersInjector;

  /**
   * Paging source for e-commerce search. Its injector is the only one that takes the raw UserApi
   * provider.
   */
  private MembersInjector<EcommerceSearchDataSourceChannel>
      ecommerceSearchDataSourceChannelMembersInjector;

  private MembersInjector<EcommerceHomePagePresenter> ecommerceHomePagePresenterMembersInjector;

  private MembersInjector<HomeAddressOnlyFragment> homeAddressOnlyFragmentMembersInjector;

  private MembersInjector<EcommerceProductCategoryPagePresenter>
      ecommerceProductCategoryPagePresenterMembersInjector;

  private MembersInjector<ValrovikLoginPresenter> valrovikLoginPresenterMembersInjector;

  private MembersInjector<PaymentFailPresenter> paymentFailPresenterMembersInjector;

  private MembersInjector<PaymentPopupConfirmPresenter> paymentPopupConfirmPresenterMembersInjector;

  private MembersInjector<RepayOrderPresenter> repayOrderPresenterMembersInjector;

  private MembersInjector<RepayOrderFragment> repayOrderFragmentMembersInjector;

  private MembersInjector<PaymentPopupConfirmDialog> paymentPopupConfirmDialogMembersInjector;

  private MembersInjector<PaymentFailDialog> paymentFailDialogMembersInjector;

  private MembersInjector<PaymentPopupProcessingDialog> paymentPopupProcessingDialogMembersInjector;

  private MembersInjector<PopupCancelConfirmlDialog> popupCancelConfirmlDialogMembersInjector;

  private MembersInjector<UserMessageV2Presenter> userMessageV2PresenterMembersInjector;

  /**
   * V2 counterpart of the post-update jobs; it is wired to ChatV2Service rather than ChatService.
   */
  private MembersInjector<HandlePostLatestUpdateV2> handlePostLatestUpdateV2MembersInjector;

  private MembersInjector<GamePopupPresenter> gamePopupPresenterMembersInjector;

  private MembersInjector<GameHomeNavigationActivity> gameHomeNavigationActivityMembersInjector;

  private MembersInjector<GameRulePresenter> gameRulePresenterMembersInjector;

  private MembersInjector<GameHomeMainPresenter> gameHomeMainPresenterMembersInjector;

  private MembersInjector<PharmacyRatingFragment> pharmacyRatingFragmentMembersInjector;

  private MembersInjector<PharmacyRatingPresenter> pharmacyRatingPresenterMembersInjector;

  private MembersInjector<EcommerceHomePage20Presenter> ecommerceHomePage20PresenterMembersInjector;

  private MembersInjector<TrademarkPresenter> trademarkPresenterMembersInjector;

  private MembersInjector<UserPointPresenter> userPointPresenterMembersInjector;

  private MembersInjector<Ecommerce20ProductCategoryPresenter>
      ecommerce20ProductCategoryPresenterMembersInjector;

  private MembersInjector<Ecommerce20FilterPresenter> ecommerce20FilterPresenterMembersInjector;

  private MembersInjector<PharmacyHistoryPagePresenter> pharmacyHistoryPagePresenterMembersInjector;

  private MembersInjector<DiscountCartPresenter> discountCartPresenterMembersInjector;

  private MembersInjector<LocationPresenter> locationPresenterMembersInjector;

  private MembersInjector<LocationPermissionPresenter> locationPermissionPresenterMembersInjector;

  private MembersInjector<Ecommerce20FilterSearchPresenter>
      ecommerce20FilterSearchPresenterMembersInjector;

  private MembersInjector<ReactNativeService> reactNativeServiceMembersInjector;

  private MembersInjector<PharDiscountPresenter> pharDiscountPresenterMembersInjector;

  private MembersInjector<UserMessageV3Presenter> userMessageV3PresenterMembersInjector;

  private MembersInjector<RewardPointPresenter> rewardPointPresenterMembersInjector;

  /**
   * Runs both halves of initialization in a fixed order. initialize2 only reads provider fields
   * that initialize assigns, so swapping the two calls would pass null providers into the
   * injectors it builds.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Entry point for creating the component. The returned Builder must be given an AppModule before
   * build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers and injectors in dependency order. Each factory captures a provider field's
   * value at the moment it is created, so any provider must be assigned before a line that passes
   * it on; otherwise a null would be captured. No module method runs here, because DoubleCheck and
   * the factories only call into the modules on a first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Gson comes first because every API factory below takes it.
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));
    // The Application provider must exist before the cache factory on the next line captures it.
    this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    // The cache is built from the Application provider assigned just above.
    this.provideOkHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideOkHttpCacheFactory.create(builder.netModule, provideApplicationProvider));
    // The client is assigned only after its cache provider exists.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(builder.netModule, provideOkHttpCacheProvider));
    // Worked chain: the first inject(LoginPresenter) asks for UserService, which asks for UserApi,
    // which asks for Gson and OkHttpClient; the client asks for Cache, and Cache asks for
    // Application. All five are then cached, so a later inject(HomePresenter) reuses them without
    // calling the modules again.
    this.provideUserApiProvider = DoubleCheck.provider(NetModule_ProvideUserApiFactory.create(builder.netModule, provideGsonProvider, provideOkHttpClientProvider));
    // UserService depends only on UserApi, so the cached API is shared by every holder of the
    // service.
    this.provideUserServiceProvider = DoubleCheck.provider(NetModule_ProvideUserServiceFactory.create(builder.netModule, provideUserApiProvider));
    // Cached with no inputs, so this single CompositeDisposable is what every injector below
    // receives.
    this.provideCompositeSubscriptionProvider = DoubleCheck.provider(AppModule_ProvideCompositeSubscriptionFactory.create(builder.appModule));
    // Deliberately not wrapped, so each get() reaches AppModule again.
    this.provideSharedPrefsProvider = AppModule_ProvideSharedPrefsFactory.create(builder.appModule);
    // The helper caches its first result, so the unwrapped SharedPreferences provider above is
    // consulted only once along this path.
    this.provideSharePreferenceProvider = DoubleCheck.provider(AppModule_ProvideSharePreferenceFactory.create(builder.appModule, provideSharedPrefsProvider));
    // Left unscoped: every injector that takes it calls get() once per injection, and each call
    // reaches the module again.
    this.provideDataManagerProvider = AppModule_ProvideDataManagerFactory.create(builder.appModule, provideSharePreferenceProvider);
    // Three-provider injector for the login presenter. It is the first injector created, and it
    // needs all three providers above to be assigned already.
    this.loginPresenterMembersInjector =
        LoginPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.enterNamePresenterMembersInjector =
        EnterNamePresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The image-manager provider is set up just before HomePresenter's injector, which is its
    // first consumer.
    this.provideImagesPrescriptionManagerProvider = DoubleCheck.provider(AppModule_ProvideImagesPrescriptionManagerFactory.create(builder.appModule));
    // Same three providers as the login presenter, plus the shared image manager.
    this.homePresenterMembersInjector =
        HomePresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideImagesPrescriptionManagerProvider);
    // ChatApi reuses the Gson and client providers assigned earlier.
    this.provideChatApiProvider = DoubleCheck.provider(NetModule_ProvideChatApiFactory.create(builder.netModule, provideGsonProvider, provideOkHttpClientProvider));
    // ChatV2Api is built from the same inputs as ChatApi but is cached separately, so the two API
    // objects are distinct.
    this.provideChatV2ApiProvider = DoubleCheck.provider(NetModule_ProvideChatV2ApiFactory.create(builder.netModule, provideGsonProvider, provideOkHttpClientProvider));
    this.provideMedicalRequestSaverProvider = DoubleCheck.provider(AppModule_ProvideMedicalRequestSaverFactory.create(builder.appModule, provideSharePreferenceProvider));
    // The reorder holder must be assigned before NavigationActivity's injector on the next
    // statement captures it.
    this.provideReorderPrescriptionManagerProvider = DoubleCheck.provider(AppModule_ProvideReorderPrescriptionManagerFactory.create(builder.appModule));
    // Requires the DataManager, UserService, both chat APIs, the disposable, the saver, the
    // reorder holder and the image manager to be assigned beforehand. That is why the four
    // providers just above are placed first.
    this.navigationActivityMembersInjector =
        NavigationActivity_MembersInjector.create(
            provideDataManagerProvider,
            provideUserServiceProvider,
            provideChatApiProvider,
            provideChatV2ApiProvider,
            provideCompositeSubscriptionProvider,
            provideMedicalRequestSaverProvider,
            provideReorderPrescriptionManagerProvider,
            provideImagesPrescriptionManagerProvider);
    // Order presenter injector: the standard three providers plus the raw ChatApi.
    this.orderPresenterMembersInjector =
        OrderPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideChatApiProvider);
    this.provideChatV2ServiceProvider = DoubleCheck.provider(NetModule_ProvideChatV2ServiceFactory.create(builder.netModule, provideChatV2ApiProvider));
    // The account presenter is the only target in initialize that receives ChatV2Service.
    this.accountPresenterMembersInjector =
        AccountPresenter_MembersInjector.create(
            provideUserServiceProvider, provideChatV2ServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The place-autocomplete screen gets only a DataManager.
    this.placeAutoCompleteActivityMembersInjector =
        PlaceAutoCompleteActivity_MembersInjector.create(provideDataManagerProvider);
    this.pharmacyInformationPresenterMembersInjector =
        PharmacyInformationPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The finding presenter takes the image manager in addition to the usual three providers.
    this.findingPresenterMembersInjector =
        FindingPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideImagesPrescriptionManagerProvider);
    this.comingOrderPresenterMembersInjector =
        ComingOrderPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The login activity gets only a DataManager; its presenter is injected separately through
    // inject(LoginPresenter).
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(provideDataManagerProvider);
    // The finding fragment shares the cached image manager with its presenter.
    this.findingFragmentMembersInjector =
        FindingFragment_MembersInjector.create(provideDataManagerProvider, provideImagesPrescriptionManagerProvider);
    this.pharmacyInformationFragmentMembersInjector =
        PharmacyInformationFragment_MembersInjector.create(provideDataManagerProvider);
    // The history presenter's injector takes the disposable first; the order only has to match its
    // create signature.
    this.historyPresenterMembersInjector =
        HistoryPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.historyConsultationPresenterMembersInjector =
        HistoryConsultationPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.orderSuccessDialogMembersInjector =
        OrderSuccessDialog_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The order-detail presenter gets ChatApi like the order presenter does.
    this.comingOrderDetailPresenterMembersInjector =
        ComingOrderDetailPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideChatApiProvider);
    this.cancelAlertDialogMembersInjector =
        CancelAlertDialog_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.discountPresenterMembersInjector =
        DiscountPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.discountDetailPresenterMembersInjector =
        DiscountDetailPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The home fragment receives the same cached image manager and reorder holder as
    // NavigationActivity.
    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(
            provideDataManagerProvider,
            provideImagesPrescriptionManagerProvider,
            provideReorderPrescriptionManagerProvider);
    // The confirm-order holder is assigned here, right before OrderFragment, its first consumer.
    this.provideConfirmOrderInfoProvider = DoubleCheck.provider(AppModule_ProvideConfirmOrderInfoFactory.create(builder.appModule));
    // Order fragment: it shares the confirm-order holder and gets a DataManager.
    this.orderFragmentMembersInjector =
        OrderFragment_MembersInjector.create(provideConfirmOrderInfoProvider, provideDataManagerProvider);
    // The app Context is assigned immediately before its only consumer.
    this.appContextProvider = DoubleCheck.provider(AppModule_AppContextFactory.create(builder.appModule));
    // The order-success fragment is the one target given the separate app Context.
    this.orderSuccessFragmentMembersInjector =
        OrderSuccessFragment_MembersInjector.create(provideDataManagerProvider, appContextProvider);
    this.cancelOrderPresenterMembersInjector =
        CancelOrderPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The cancel-order fragment needs only the shared confirm-order holder.
    this.cancelOrderFragmentMembersInjector =
        CancelOrderFragment_MembersInjector.create(provideConfirmOrderInfoProvider);
    // The prescription fragment, the prescription adapter and the rating image adapter all get
    // only the image manager.
    this.prescriptionFragmentMembersInjector =
        PrescriptionFragment_MembersInjector.create(provideImagesPrescriptionManagerProvider);
    this.prescriptionAdapterMembersInjector =
        PrescriptionAdapter_MembersInjector.create(provideImagesPrescriptionManagerProvider);
    this.ratingImageAdapterMembersInjector =
        RatingImageAdapter_MembersInjector.create(provideImagesPrescriptionManagerProvider);
    // AmazonS3Api must exist before the image-manager injector on the next statement.
    this.provideAmazonS3ApiProvider = DoubleCheck.provider(NetModule_ProvideAmazonS3ApiFactory.create(builder.netModule, provideGsonProvider));
    // Six providers wire the image manager to the DataManager, the disposable, UserService,
    // AmazonS3Api and both chat APIs. This runs only when inject(AmazonS3ImageManager) is called,
    // not when the manager's own provider creates it.
    this.amazonS3ImageManagerMembersInjector =
        AmazonS3ImageManager_MembersInjector.create(
            provideDataManagerProvider,
            provideCompositeSubscriptionProvider,
            provideUserServiceProvider,
            provideAmazonS3ApiProvider,
            provideChatApiProvider,
            provideChatV2ApiProvider);
    // The prescription presenter gets the disposable, the image manager and a DataManager, but no
    // UserService.
    this.prescriptionPresenterMembersInjector =
        PrescriptionPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideImagesPrescriptionManagerProvider, provideDataManagerProvider);
    // The history adapter and the consultation-history adapter take the same three providers: the
    // reorder holder, the image manager and a DataManager.
    this.historyAdapterMembersInjector =
        HistoryAdapter_MembersInjector.create(
            provideReorderPrescriptionManagerProvider, provideImagesPrescriptionManagerProvider, provideDataManagerProvider);
    this.historyConsultationAdapterMembersInjector =
        HistoryConsultationAdapter_MembersInjector.create(
            provideReorderPrescriptionManagerProvider, provideImagesPrescriptionManagerProvider, provideDataManagerProvider);
    this.findingDoctorFragmentMembersInjector =
        FindingDoctorFragment_MembersInjector.create(provideDataManagerProvider, provideImagesPrescriptionManagerProvider);
    // The finding-doctor presenter is the only presenter given the ConsultationRequestSaver.
    this.findingDoctorPresenterMembersInjector =
        FindingDoctorPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideImagesPrescriptionManagerProvider,
            provideMedicalRequestSaverProvider);
    // The doctor-found presenter lists DataManager first; the set of providers is the standard
    // three.
    this.doctorFoundPresenterMembersInjector =
        DoctorFoundPresenter_MembersInjector.create(
            provideDataManagerProvider, provideUserServiceProvider, provideCompositeSubscriptionProvider);
    this.medicalRecordPresenterMembersInjector =
        MedicalRecordPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideDataManagerProvider, provideUserServiceProvider);
    this.formRequestPresenterMembersInjector =
        FormRequestPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.historyConsultationFormPresenterMembersInjector =
        HistoryConsultationFormPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    // The COVID info activity gets only UserService, unlike most activities here, which get a
    // DataManager.
    this.covidLearnMoreActivityMembersInjector =
        CovidLearnMoreActivity_MembersInjector.create(provideUserServiceProvider);
    this.covidLearnMorePresenterMembersInjector =
        CovidLearnMorePresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    // The pharmacy-info cancel presenter and the waiting-prescription presenter below both add
    // ChatApi to the standard three.
    this.pharmacyInfoCancelPresenterMembersInjector =
        PharmacyInfoCancelPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideChatApiProvider);
    this.orderWaitingPrescriptionPresenterMembersInjector =
        OrderWaitingPrescriptionPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideChatApiProvider);
    this.cancelReasonListDialogMembersInjector =
        CancelReasonListDialog_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.provideChatServiceProvider = DoubleCheck.provider(NetModule_ProvideChatServiceFactory.create(builder.netModule, provideChatApiProvider));
    // Five providers: the disposable, the image manager, a DataManager, UserService and
    // ChatService.
    this.userMessagePresenterMembersInjector =
        UserMessagePresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider,
            provideImagesPrescriptionManagerProvider,
            provideDataManagerProvider,
            provideUserServiceProvider,
            provideChatServiceProvider);
    this.confirmAddressPresenterMembersInjector =
        ConfirmAddressPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.bookAddressPresenterMembersInjector =
        BookAddressPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.newBookAddressPresenterMembersInjector =
        NewBookAddressPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The user-rating fragment combines the confirm-order holder, a DataManager and the image
    // manager.
    this.userRatingFragmentMembersInjector =
        UserRatingFragment_MembersInjector.create(
            provideConfirmOrderInfoProvider, provideDataManagerProvider, provideImagesPrescriptionManagerProvider);
    this.userRatingPresenterMembersInjector =
        UserRatingPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideImagesPrescriptionManagerProvider);
    // The channel-list presenter gets both raw chat APIs alongside UserService.
    this.listChannelViewPresenterMembersInjector =
        ListChannelViewPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider,
            provideUserServiceProvider,
            provideChatApiProvider,
            provideChatV2ApiProvider,
            provideDataManagerProvider);
    // The waiting-prescription fragment needs only a DataManager.
    this.orderWaitingPrescriptionFragmentMembersInjector =
        OrderWaitingPrescriptionFragment_MembersInjector.create(provideDataManagerProvider);
    this.coundownAlertDialogMembersInjector =
        CoundownAlertDialog_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The channel data source uses ChatApi directly, with no UserService.
    this.channelDataSourceChannelMembersInjector =
        ChannelDataSourceChannel_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideChatApiProvider, provideDataManagerProvider);
    // The post-update job is wired to ChatService; the latest-update job below gets the same three
    // providers.
    this.handlePostUpdateMembersInjector =
        HandlePostUpdate_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideDataManagerProvider, provideChatServiceProvider);
    this.pharmacyInformationDialogMembersInjector =
        PharmacyInformationDialog_MembersInjector.create(provideDataManagerProvider);
    this.handlePostLatestUpdateMembersInjector =
        HandlePostLatestUpdate_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideDataManagerProvider, provideChatServiceProvider);
    this.appointmentScheduleHomePresenterMembersInjector =
        AppointmentScheduleHomePresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.appointmentScheduleCreatePresenterMembersInjector =
        AppointmentScheduleCreatePresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.appointmentSchedulePresenterMembersInjector =
        AppointmentSchedulePresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.appointmentHistoryPresenterMembersInjector =
        AppointmentHistoryPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.appointmentScheduleDetailPresenterMembersInjector =
        AppointmentScheduleDetailPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // From here the e-commerce presenters use the disposable, UserService and DataManager, in that
    // order.
    this.ecommerceOrderStatusPresenterMembersInjector =
        EcommerceOrderStatusPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.ecommercePharmacyProductPresenterMembersInjector =
        EcommercePharmacyProductPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.ecommerceProductDetailPresenterMembersInjector =
        EcommerceProductDetailPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.ecommerceSearchPagePresenterMembersInjector =
        EcommerceSearchPagePresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.ecommerceShoppingCartPresenterMembersInjector =
        EcommerceShoppingCartPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.ecommerceTransPresenterMembersInjector =
        EcommerceTransPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    // The bottom tab bar view takes only a DataManager.
    this.userBottomTabbarMembersInjector =
        UserBottomTabbar_MembersInjector.create(provideDataManagerProvider);
    this.orderInProgressPresenterMembersInjector =
        OrderInProgressPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    // Same three providers as the history adapter.
    this.orderInProgressAdapterMembersInjector =
        OrderInProgressAdapter_MembersInjector.create(
            provideReorderPrescriptionManagerProvider, provideImagesPrescriptionManagerProvider, provideDataManagerProvider);
    // The same providers as NavigationActivity minus ChatV2Api, so this activity sees only the
    // first chat API.
    this.navigationActivityOldMembersInjector =
        NavigationActivityOld_MembersInjector.create(
            provideDataManagerProvider,
            provideUserServiceProvider,
            provideChatApiProvider,
            provideCompositeSubscriptionProvider,
            provideMedicalRequestSaverProvider,
            provideReorderPrescriptionManagerProvider,
            provideImagesPrescriptionManagerProvider);
    // Receives the raw UserApi instead of UserService; it is the only injector to do so.
    this.ecommerceSearchDataSourceChannelMembersInjector =
        EcommerceSearchDataSourceChannel_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserApiProvider, provideDataManagerProvider);
    this.ecommerceHomePagePresenterMembersInjector =
        EcommerceHomePagePresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.homeAddressOnlyFragmentMembersInjector =
        HomeAddressOnlyFragment_MembersInjector.create(provideDataManagerProvider);
    this.ecommerceProductCategoryPagePresenterMembersInjector =
        EcommerceProductCategoryPagePresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    // The login presenter for the second login flow; the standard three providers.
    this.valrovikLoginPresenterMembersInjector =
        ValrovikLoginPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.paymentFailPresenterMembersInjector =
        PaymentFailPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.paymentPopupConfirmPresenterMembersInjector =
        PaymentPopupConfirmPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The repay presenter adds ChatApi, like the order presenters.
    this.repayOrderPresenterMembersInjector =
        RepayOrderPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideChatApiProvider);
    // The repay fragment mirrors OrderFragment: the confirm-order holder plus a DataManager.
    this.repayOrderFragmentMembersInjector =
        RepayOrderFragment_MembersInjector.create(provideConfirmOrderInfoProvider, provideDataManagerProvider);
  }

  /**
   * Creates no providers, only injectors, so it depends entirely on fields set in initialize and
   * must run after it.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {
    // The payment dialogs here each take UserService, the disposable and a DataManager.
    this.paymentPopupConfirmDialogMembersInjector =
        PaymentPopupConfirmDialog_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.paymentFailDialogMembersInjector =
        PaymentFailDialog_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.paymentPopupProcessingDialogMembersInjector =
        PaymentPopupProcessingDialog_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The cancel-confirm popup gets only a DataManager.
    this.popupCancelConfirmlDialogMembersInjector =
        PopupCancelConfirmlDialog_MembersInjector.create(provideDataManagerProvider);
    // The V2 message presenter mirrors UserMessagePresenter but takes ChatV2Service in place of
    // ChatService.
    this.userMessageV2PresenterMembersInjector =
        UserMessageV2Presenter_MembersInjector.create(
            provideCompositeSubscriptionProvider,
            provideImagesPrescriptionManagerProvider,
            provideDataManagerProvider,
            provideUserServiceProvider,
            provideChatV2ServiceProvider);
    // The V2 latest-update job uses ChatV2Service, unlike the older jobs, which use ChatService.
    this.handlePostLatestUpdateV2MembersInjector =
        HandlePostLatestUpdateV2_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideDataManagerProvider, provideChatV2ServiceProvider);
    this.gamePopupPresenterMembersInjector =
        GamePopupPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The game navigation activity takes DataManager, UserService and the disposable.
    this.gameHomeNavigationActivityMembersInjector =
        GameHomeNavigationActivity_MembersInjector.create(
            provideDataManagerProvider, provideUserServiceProvider, provideCompositeSubscriptionProvider);
    this.gameRulePresenterMembersInjector =
        GameRulePresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.gameHomeMainPresenterMembersInjector =
        GameHomeMainPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    // The pharmacy-rating fragment shares the confirm-order holder and gets a DataManager, but not
    // the image manager.
    this.pharmacyRatingFragmentMembersInjector =
        PharmacyRatingFragment_MembersInjector.create(
            provideConfirmOrderInfoProvider, provideDataManagerProvider);
    // The pharmacy-rating presenter adds the image manager to the standard three.
    this.pharmacyRatingPresenterMembersInjector =
        PharmacyRatingPresenter_MembersInjector.create(
            provideUserServiceProvider,
            provideCompositeSubscriptionProvider,
            provideDataManagerProvider,
            provideImagesPrescriptionManagerProvider);
    this.ecommerceHomePage20PresenterMembersInjector =
        EcommerceHomePage20Presenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.trademarkPresenterMembersInjector =
        TrademarkPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.userPointPresenterMembersInjector =
        UserPointPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.ecommerce20ProductCategoryPresenterMembersInjector =
        Ecommerce20ProductCategoryPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.ecommerce20FilterPresenterMembersInjector =
        Ecommerce20FilterPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.pharmacyHistoryPagePresenterMembersInjector =
        PharmacyHistoryPagePresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    this.discountCartPresenterMembersInjector =
        DiscountCartPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.locationPresenterMembersInjector =
        LocationPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.locationPermissionPresenterMembersInjector =
        LocationPermissionPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    this.ecommerce20FilterSearchPresenterMembersInjector =
        Ecommerce20FilterSearchPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
    // The React Native service gets only a DataManager.
    this.reactNativeServiceMembersInjector =
        ReactNativeService_MembersInjector.create(provideDataManagerProvider);
    this.pharDiscountPresenterMembersInjector =
        PharDiscountPresenter_MembersInjector.create(
            provideUserServiceProvider, provideCompositeSubscriptionProvider, provideDataManagerProvider);
    // The V3 message presenter takes exactly the same five providers as V2, so both share one
    // ChatV2Service.
    this.userMessageV3PresenterMembersInjector =
        UserMessageV3Presenter_MembersInjector.create(
            provideCompositeSubscriptionProvider,
            provideImagesPrescriptionManagerProvider,
            provideDataManagerProvider,
            provideUserServiceProvider,
            provideChatV2ServiceProvider);
    // The last injector assigned; it uses only providers already set in initialize.
    this.rewardPointPresenterMembersInjector =
        RewardPointPresenter_MembersInjector.create(
            provideCompositeSubscriptionProvider, provideUserServiceProvider, provideDataManagerProvider);
  }

  /**
   * The no-op injector leaves the App untouched; no injector field exists for this type.
   */
  @Override
  public void inject(App app) {
    MembersInjectors.<App>noOp().injectMembers(app);
  }

  /**
   * Each call sets the presenter's members again. The DataManager is fetched fresh each time,
   * while the cached providers return their existing instances.
   */
  @Override
  public void inject(LoginPresenter target) {
    loginPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EnterNamePresenter target) {
    enterNamePresenterMembersInjector.injectMembers(target);
  }

  /**
   * This is the first call to create the image manager if no earlier target asked for it.
   */
  @Override
  public void inject(HomePresenter target) {
    homePresenterMembersInjector.injectMembers(target);
  }

  /**
   * If this is the first target needing ChatApi or ChatV2Api, those API objects are built here and
   * cached. They reuse any Gson and OkHttpClient already created.
   */
  @Override
  public void inject(NavigationActivity target) {
    navigationActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OrderPresenter target) {
    orderPresenterMembersInjector.injectMembers(target);
  }

  /**
   * The account presenter's injection may trigger the first creation of ChatV2Service and
   * ChatV2Api.
   */
  @Override
  public void inject(AccountPresenter target) {
    accountPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlaceAutoCompleteActivity target) {
    placeAutoCompleteActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PharmacyInformationPresenter target) {
    pharmacyInformationPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FindingPresenter target) {
    findingPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ComingOrderPresenter target) {
    comingOrderPresenterMembersInjector.injectMembers(target);
  }

  /**
   * Fills the activity with a DataManager only; LoginPresenter must be injected through its own
   * overload.
   */
  @Override
  public void inject(LoginActivity target) {
    loginActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FindingFragment target) {
    findingFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PharmacyInformationFragment target) {
    pharmacyInformationFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(HistoryPresenter target) {
    historyPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(HistoryConsultationPresenter target) {
    historyConsultationPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OrderSuccessDialog target) {
    orderSuccessDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ComingOrderDetailPresenter target) {
    comingOrderDetailPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CancelAlertDialog target) {
    cancelAlertDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DiscountPresenter target) {
    discountPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DiscountDetailPresenter target) {
    discountDetailPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(HomeFragment target) {
    homeFragmentMembersInjector.injectMembers(target);
  }

  /**
   * Shares the confirm-order holder with the cancel-order, repay and rating fragments, so they all
   * refer to one holder object.
   */
  @Override
  public void inject(OrderFragment target) {
    orderFragmentMembersInjector.injectMembers(target);
  }

  /**
   * Here the component hands out the app Context provider.
   */
  @Override
  public void inject(OrderSuccessFragment target) {
    orderSuccessFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CancelOrderPresenter target) {
    cancelOrderPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CancelOrderFragment target) {
    cancelOrderFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PrescriptionFragment target) {
    prescriptionFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PrescriptionAdapter target) {
    prescriptionAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RatingImageAdapter target) {
    ratingImageAdapterMembersInjector.injectMembers(target);
  }

  /**
   * Fills an existing manager, for example the one from provideImagesPrescriptionManagerProvider,
   * with network and data dependencies. Calling it on a different instance fills that instance
   * instead.
   */
  @Override
  public void inject(AmazonS3ImageManager target) {
    amazonS3ImageManagerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PrescriptionPresenter target) {
    prescriptionPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(HistoryAdapter target) {
    historyAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(HistoryConsultationAdapter target) {
    historyConsultationAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FindingDoctorFragment target) {
    findingDoctorFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FindingDoctorPresenter target) {
    findingDoctorPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DoctorFoundPresenter target) {
    doctorFoundPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MedicalRecordPresenter target) {
    medicalRecordPresenterMembersInjector.injectMembers(target);
  }

  /**
   * No-op: the fragment is left untouched, and no injector field exists for this type.
   */
  @Override
  public void inject(FormRequestDoctorFragment target) {
    MembersInjectors.<FormRequestDoctorFragment>noOp().injectMembers(target);
  }

  @Override
  public void inject(FormRequestPresenter target) {
    formRequestPresenterMembersInjector.injectMembers(target);
  }

  /**
   * Also a no-op; only the matching presenter receives injected members.
   */
  @Override
  public void inject(HistoryConsultationFormFragment target) {
    MembersInjectors.<HistoryConsultationFormFragment>noOp().injectMembers(target);
  }

  @Override
  public void inject(HistoryConsultationFormPresenter target) {
    historyConsultationFormPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CovidLearnMoreActivity target) {
    covidLearnMoreActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CovidLearnMorePresenter target) {
    covidLearnMorePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PharmacyInfoCancelPresenter target) {
    pharmacyInfoCancelPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OrderWaitingPrescriptionPresenter target) {
    orderWaitingPrescriptionPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CancelReasonListDialog target) {
    cancelReasonListDialogMembersInjector.injectMembers(target);
  }

  /**
   * May trigger the first creation of ChatService, and of ChatApi behind it.
   */
  @Override
  public void inject(UserMessagePresenter target) {
    userMessagePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ConfirmAddressPresenter target) {
    confirmAddressPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BookAddressPresenter target) {
    bookAddressPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NewBookAddressPresenter target) {
    newBookAddressPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UserRatingFragment target) {
    userRatingFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UserRatingPresenter target) {
    userRatingPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ListChannelViewPresenter target) {
    listChannelViewPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OrderWaitingPrescriptionFragment target) {
    orderWaitingPrescriptionFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CoundownAlertDialog target) {
    coundownAlertDialogMembersInjector.injectMembers(target);
  }

  /**
   * The paging source shares the component-wide disposable with the presenters.
   */
  @Override
  public void inject(ChannelDataSourceChannel target) {
    channelDataSourceChannelMembersInjector.injectMembers(target);
  }

  /**
   * Background job injection. It uses the same cached ChatService as UserMessagePresenter.
   */
  @Override
  public void inject(HandlePostUpdate target) {
    handlePostUpdateMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PharmacyInformationDialog target) {
    pharmacyInformationDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(HandlePostLatestUpdate target) {
    handlePostLatestUpdateMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AppointmentScheduleHomePresenter target) {
    appointmentScheduleHomePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AppointmentScheduleCreatePresenter target) {
    appointmentScheduleCreatePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AppointmentSchedulePresenter target) {
    appointmentSchedulePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AppointmentHistoryPresenter target) {
    appointmentHistoryPresenterMembersInjector.injectMembers(target);
  }

  /**
   * No-op for this adapter; the target is not modified.
   */
  @Override
  public void inject(AppointmentServiceAdapter target) {
    MembersInjectors.<AppointmentServiceAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(AppointmentScheduleDetailPresenter target) {
    appointmentScheduleDetailPresenterMembersInjector.injectMembers(target);
  }

  /**
   * No-op for this adapter as well.
   */
  @Override
  public void inject(PharmacyAdapter target) {
    MembersInjectors.<PharmacyAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(CommingOrderDetailAdapter target) {
    MembersInjectors.<CommingOrderDetailAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(EcommerceOrderStatusPresenter target) {
    ecommerceOrderStatusPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EcommerceOrderStatusAdapter target) {
    MembersInjectors.<EcommerceOrderStatusAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(EcommercePharmacyProductPresenter target) {
    ecommercePharmacyProductPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EcommerceProductDetailPresenter target) {
    ecommerceProductDetailPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DongGoiProductDetailAdapter target) {
    MembersInjectors.<DongGoiProductDetailAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(EcommerceProductDetailAdapter target) {
    MembersInjectors.<EcommerceProductDetailAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(EcommerceSearchPagePresenter target) {
    ecommerceSearchPagePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EcommerceShoppingCartPresenter target) {
    ecommerceShoppingCartPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EcommerceShoppingCartAdapter target) {
    MembersInjectors.<EcommerceShoppingCartAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(EcommerceTransPresenter target) {
    ecommerceTransPresenterMembersInjector.injectMembers(target);
  }

  /**
   * No-op: the order cart adapter gets nothing from this component.
   */
  @Override
  public void inject(OrderCartItemAdapter target) {
    MembersInjectors.<OrderCartItemAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(UserBottomTabbar target) {
    userBottomTabbarMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OrderInProgressPresenter target) {
    orderInProgressPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OrderInProgressAdapter target) {
    orderInProgressAdapterMembersInjector.injectMembers(target);
  }

  /**
   * Fills the older navigation activity; it never receives ChatV2Api.
   */
  @Override
  public void inject(NavigationActivityOld target) {
    navigationActivityOldMembersInjector.injectMembers(target);
  }

  /**
   * The first call here may create UserApi and its Gson and OkHttp chain without ever creating
   * UserService.
   */
  @Override
  public void inject(EcommerceSearchDataSourceChannel target) {
    ecommerceSearchDataSourceChannelMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EcommerceHomePagePresenter target) {
    ecommerceHomePagePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EcommerceCartNoteAdapter target) {
    MembersInjectors.<EcommerceCartNoteAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(HomeAddressOnlyFragment target) {
    homeAddressOnlyFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EcommerceProductCategoryPagePresenter target) {
    ecommerceProductCategoryPagePresenterMembersInjector.injectMembers(target);
  }

  /**
   * No-op for this activity, while its presenter gets the three standard providers.
   */
  @Override
  public void inject(ValrovikLoginActivity target) {
    MembersInjectors.<ValrovikLoginActivity>noOp().injectMembers(target);
  }

  @Override
  public void inject(ValrovikLoginPresenter target) {
    valrovikLoginPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PaymentFailPresenter target) {
    paymentFailPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PaymentPopupConfirmPresenter target) {
    paymentPopupConfirmPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OrderTransactionAdapter target) {
    MembersInjectors.<OrderTransactionAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(RepayOrderPresenter target) {
    repayOrderPresenterMembersInjector.injectMembers(target);
  }

  /**
   * Shares the confirm-order holder with OrderFragment.
   */
  @Override
  public void inject(RepayOrderFragment target) {
    repayOrderFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PaymentPopupConfirmDialog target) {
    paymentPopupConfirmDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PaymentMethodAdapter target) {
    // No-op: the payment-method adapter is left as is.
    MembersInjectors.<PaymentMethodAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(PaymentFailDialog target) {
    paymentFailDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PaymentPopupProcessingDialog target) {
    paymentPopupProcessingDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PopupCancelConfirmlDialog target) {
    popupCancelConfirmlDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UserMessageV2Presenter target) {
    userMessageV2PresenterMembersInjector.injectMembers(target);
  }

  /**
   * Uses the shared ChatV2Service, the same instance that the V2 and V3 message presenters
   * receive.
   */
  @Override
  public void inject(HandlePostLatestUpdateV2 target) {
    handlePostLatestUpdateV2MembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GamePopupPresenter target) {
    gamePopupPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GameHomeNavigationActivity target) {
    gameHomeNavigationActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GameRulePresenter target) {
    gameRulePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GameHomeMainPresenter target) {
    gameHomeMainPresenterMembersInjector.injectMembers(target);
  }

  /**
   * No-op for both game contact adapters, this one and the next.
   */
  @Override
  public void inject(GameContactAdapter target) {
    MembersInjectors.<GameContactAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(GameMainMainContactAdapter target) {
    MembersInjectors.<GameMainMainContactAdapter>noOp().injectMembers(target);
  }

  /**
   * The same confirm-order holder again, here for the pharmacy rating screen.
   */
  @Override
  public void inject(PharmacyRatingFragment target) {
    pharmacyRatingFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PharmacyRatingPresenter target) {
    pharmacyRatingPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EcommerceHomePage20Presenter target) {
    ecommerceHomePage20PresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TrademarkPresenter target) {
    trademarkPresenterMembersInjector.injectMembers(target);
  }

  /**
   * No-op for the trademark adapter, while its presenter is injected normally.
   */
  @Override
  public void inject(TrademarkAdapter target) {
    MembersInjectors.<TrademarkAdapter>noOp().injectMembers(target);
  }

  @Override
  public void inject(UserPointPresenter target) {
    userPointPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(Ecommerce20ProductCategoryPresenter target) {
    ecommerce20ProductCategoryPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(Ecommerce20FilterPresenter target) {
    ecommerce20FilterPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PharmacyHistoryPagePresenter target) {
    pharmacyHistoryPagePresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DiscountCartPresenter target) {
    discountCartPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LocationPresenter target) {
    locationPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LocationPermissionPresenter target) {
    locationPermissionPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(Ecommerce20FilterSearchPresenter target) {
    ecommerce20FilterSearchPresenterMembersInjector.injectMembers(target);
  }

  /**
   * Only a DataManager is set on the service.
   */
  @Override
  public void inject(ReactNativeService target) {
    reactNativeServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PharDiscountPresenter target) {
    pharDiscountPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UserMessageV3Presenter target) {
    // Identical dependencies to the V2 presenter, drawn from the same cached providers.
    userMessageV3PresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RewardPointPresenter target) {
    // The final overload; like the other e-commerce presenters it gets the disposable, UserService
    // and a DataManager.
    rewardPointPresenterMembersInjector.injectMembers(target);
  }

  /**
   * Collects the two modules before construction. Its private constructor means only
   * DaggerAppComponent.builder() can create one.
   */
  public static final class Builder {
    /**
     * Optional: build() substitutes a new NetModule when none was given.
     */
    private NetModule netModule;

    /**
     * Required: build() throws without it, and there is no default.
     */
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Example: builder().appModule(m).build() yields a component with a fresh NetModule, while
     * builder().build() throws IllegalStateException naming AppModule. Calling build() twice on
     * one Builder gives two components with separate cached singletons but the same module
     * objects.
     */
    public AppComponent build() {
      // The default is stored back into the builder, so later builds from it reuse that same
      // NetModule.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      // The message uses the canonical class name of AppModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself; only initialize reads the modules from it.
      return new DaggerAppComponent(this);
    }

    /**
     * A null module is rejected immediately with NullPointerException, so the error appears at the
     * call that set it rather than in build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Null is rejected here even though build() would supply a default. Leave this method uncalled
     * to get the default NetModule.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
