/*
 * Declares the application's single Dagger object graph, built from the bindings in AppModule and
 * NetModule, and hands those objects to app code that Dagger does not construct itself. Dagger
 * generates the implementing class at compile time. One instance of it is built and kept, and each
 * screen, adapter, dialog, background job and paging source passes itself to the matching inject
 * overload. That call fills the receiver's @Inject fields and methods, so it must run before any
 * of them are read. Singleton-scoped bindings are shared by every receiver injected through the
 * same component instance.
 */
package xyz.valrovik.user.dicomponent;

import dagger.Component;

import javax.inject.Singleton;

import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdate;
import xyz.valrovik.user.backgroundjob.HandlePostLatestUpdateV2;
import xyz.valrovik.user.backgroundjob.HandlePostUpdate;
import xyz.valrovik.user.models.paging.ChannelDataSourceChannel;
import xyz.valrovik.user.models.paging.ecommercesearch.EcommerceSearchDataSourceChannel;
import xyz.valrovik.user.modules.AppModule;
import xyz.valrovik.user.modules.NetModule;
import xyz.valrovik.user.ui.account.AccountPresenter;
import xyz.valrovik.user.ui.appointmentschedule.appointment.AppointmentSchedulePresenter;
import xyz.valrovik.user.ui.appointmentschedule.create.AppointmentScheduleCreatePresenter;
import xyz.valrovik.user.ui.appointmentschedule.create.adapter.AppointmentServiceAdapter;
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailPresenter;
import xyz.valrovik.user.ui.appointmentschedule.historyschedule.AppointmentHistoryPresenter;
import xyz.valrovik.user.ui.appointmentschedule.home.AppointmentScheduleHomePresenter;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.base.NavigationActivityOld;
import xyz.valrovik.user.ui.bookaddress.BookAddressPresenter;
import xyz.valrovik.user.ui.bookaddress.NewBookAddressPresenter;
import xyz.valrovik.user.ui.cancelalert.CancelAlertDialog;
import xyz.valrovik.user.ui.cancelalert.CoundownAlertDialog;
import xyz.valrovik.user.ui.cancelorder.CancelOrderFragment;
import xyz.valrovik.user.ui.cancelorder.CancelOrderPresenter;
import xyz.valrovik.user.ui.cancelreasonlist.CancelReasonListDialog;
import xyz.valrovik.user.ui.chat.channel.ListChannelViewPresenter;
import xyz.valrovik.user.ui.chat.message.UserMessagePresenter;
import xyz.valrovik.user.ui.chat.messagev2.UserMessageV2Presenter;
import xyz.valrovik.user.ui.chat.messagev3.UserMessageV3Presenter;
import xyz.valrovik.user.ui.comingorder.ComingOrderPresenter;
import xyz.valrovik.user.ui.comingorder.OrderSuccessDialog;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailPresenter;
import xyz.valrovik.user.ui.comingorderdetail.adapter.CommingOrderDetailAdapter;
import xyz.valrovik.user.ui.comingorderdetail.adapter.OrderTransactionAdapter;
import xyz.valrovik.user.ui.confirmaddress.ConfirmAddressPresenter;
import xyz.valrovik.user.ui.customview.UserBottomTabbar;
import xyz.valrovik.user.ui.discount.DiscountPresenter;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailPresenter;
import xyz.valrovik.user.ui.discountcart.DiscountCartPresenter;
import xyz.valrovik.user.ui.doctor.covidlearnmore.CovidLearnMoreActivity;
import xyz.valrovik.user.ui.doctor.covidlearnmore.CovidLearnMorePresenter;
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment;
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorPresenter;
import xyz.valrovik.user.ui.doctor.formrequestdoctor.FormRequestDoctorFragment;
import xyz.valrovik.user.ui.doctor.formrequestdoctor.FormRequestPresenter;
import xyz.valrovik.user.ui.doctor.found.DoctorFoundPresenter;
import xyz.valrovik.user.ui.doctor.historyconsulation.HistoryConsultationAdapter;
import xyz.valrovik.user.ui.doctor.historyconsulation.HistoryConsultationPresenter;
import xyz.valrovik.user.ui.doctor.historyconsultationform.HistoryConsultationFormFragment;
import xyz.valrovik.user.ui.doctor.historyconsultationform.HistoryConsultationFormPresenter;
import xyz.valrovik.user.ui.doctor.historydetail.MedicalRecordPresenter;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterPresenter;
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterSearchPresenter;
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.EcommerceHomePagePresenter;
import xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus.EcommerceOrderStatusPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus.adapter.EcommerceOrderStatusAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.DongGoiProductDetailAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.EcommerceProductDetailAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.PharmacyAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchPagePresenter;
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceTransPresenter;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceCartNoteAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceShoppingCartAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.PaymentMethodAdapter;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Presenter;
import xyz.valrovik.user.ui.ecommerce.orderinprogress.OrderInProgressAdapter;
import xyz.valrovik.user.ui.ecommerce.orderinprogress.OrderInProgressPresenter;
import xyz.valrovik.user.ui.ecommerce.productcategory.EcommerceProductCategoryPagePresenter;
import xyz.valrovik.user.ui.ecommerce.rewardpoint.RewardPointPresenter;
import xyz.valrovik.user.ui.ecommerce.trademark.TrademarkPresenter;
import xyz.valrovik.user.ui.ecommerce.trademark.adapter.TrademarkAdapter;
import xyz.valrovik.user.ui.ecommerce.userpoint.UserPointPresenter;
import xyz.valrovik.user.ui.entername.EnterNamePresenter;
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment;
import xyz.valrovik.user.ui.findingpharmacy.FindingPresenter;
import xyz.valrovik.user.ui.gameinvite.gamepopup.GamePopupPresenter;
import xyz.valrovik.user.ui.gameinvite.gamerule.GameRulePresenter;
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeMainPresenter;
import xyz.valrovik.user.ui.gameinvite.homemain.GameHomeNavigationActivity;
import xyz.valrovik.user.ui.gameinvite.homemain.adapter.GameContactAdapter;
import xyz.valrovik.user.ui.gameinvite.homemain.adapter.GameMainMainContactAdapter;
import xyz.valrovik.user.ui.history.HistoryAdapter;
import xyz.valrovik.user.ui.history.HistoryPresenter;
import xyz.valrovik.user.ui.home.HomeAddressOnlyFragment;
import xyz.valrovik.user.ui.home.HomeFragment;
import xyz.valrovik.user.ui.home.HomePresenter;
import xyz.valrovik.user.ui.home.placeautocomplete.PlaceAutoCompleteActivity;
import xyz.valrovik.user.ui.location.LocationPermissionPresenter;
import xyz.valrovik.user.ui.location.LocationPresenter;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.login.LoginPresenter;
import xyz.valrovik.user.ui.login.medigologin.ValrovikLoginActivity;
import xyz.valrovik.user.ui.login.medigologin.ValrovikLoginPresenter;
import xyz.valrovik.user.ui.order.OrderFragment;
import xyz.valrovik.user.ui.order.OrderPresenter;
import xyz.valrovik.user.ui.order.OrderWaitingPrescriptionFragment;
import xyz.valrovik.user.ui.order.OrderWaitingPrescriptionPresenter;
import xyz.valrovik.user.ui.order.adapter.OrderCartItemAdapter;
import xyz.valrovik.user.ui.order.ordersuccess.OrderSuccessFragment;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailDialog;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailPresenter;
import xyz.valrovik.user.ui.order.popupcancelconfirm.PopupCancelConfirmlDialog;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupConfirmDialog;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupConfirmPresenter;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupProcessingDialog;
import xyz.valrovik.user.ui.phardiscount.PharDiscountPresenter;
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryPagePresenter;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInfoCancelPresenter;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationDialog;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationFragment;
import xyz.valrovik.user.ui.pharmacyinfo.PharmacyInformationPresenter;
import xyz.valrovik.user.ui.prescription.PrescriptionFragment;
import xyz.valrovik.user.ui.prescription.PrescriptionPresenter;
import xyz.valrovik.user.ui.prescription.adapter.PrescriptionAdapter;
import xyz.valrovik.user.ui.rating.UserRatingFragment;
import xyz.valrovik.user.ui.rating.UserRatingPresenter;
import xyz.valrovik.user.ui.rating.adapter.RatingImageAdapter;
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingFragment;
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingPresenter;
import xyz.valrovik.user.ui.reactnative.ReactNativeService;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment;
import xyz.valrovik.user.ui.repayment.RepayOrderPresenter;

@Singleton
@Component(modules = {AppModule.class, NetModule.class})
public interface AppComponent {
    // Members injection writes into an object that already exists, which is why every parameter
    // here is a type that other code instantiates. App is created by the platform, so its fields
    // can only be filled after construction, and it must call this before anything reads them.
    void inject(App app);

    // The overload is chosen by the static type of the argument at the call site, not by its
    // runtime class. Making a new type injectable takes one more void method of this shape; the
    // generated component picks it up on the next build with no other registration.
    void inject(AmazonS3ImageManager amazonS3ImageManager);

    // Background jobs are built by their own scheduling code, so they pull dependencies through
    // this call instead of through a constructor. Because Singleton bindings come from this same
    // component, a job and a screen running at the same time receive the same shared instances.
    void inject(HandlePostLatestUpdate handlePostLatestUpdate);

    void inject(HandlePostLatestUpdateV2 job);

    // Calling inject again on the same object just reassigns its fields. Singleton bindings yield
    // the same instances as before, but unscoped ones yield fresh objects. Repeated calls on one
    // receiver therefore replace any state held by unscoped dependencies.
    void inject(HandlePostUpdate handlePostUpdate);

    // Paging sources are injected per instance like the screens. A source that reads its injected
    // fields before this call runs, or before the component has been built, sees them unset.
    void inject(ChannelDataSourceChannel channelDataSourceChannel);

    void inject(EcommerceSearchDataSourceChannel ecommerceSearchDataSourceChannel);

    // Presenters appear here because members injection serves instances created outside the graph.
    // A type obtained from the graph through an @Inject constructor has its fields filled during
    // construction and would not need an overload.
    void inject(AccountPresenter accountPresenter);

    void inject(AppointmentSchedulePresenter appointmentSchedulePresenter);

    void inject(AppointmentScheduleCreatePresenter appointmentScheduleCreatePresenter);

    // Adapters are injected per instance, so every adapter object created for a list must make
    // this call itself. An adapter recreated later gets the same Singleton dependencies again but
    // new unscoped ones.
    void inject(AppointmentServiceAdapter appointmentServiceAdapter);

    void inject(AppointmentScheduleDetailPresenter appointmentScheduleDetailPresenter);

    void inject(AppointmentHistoryPresenter appointmentHistoryPresenter);

    void inject(AppointmentScheduleHomePresenter appointmentScheduleHomePresenter);

    // Only the fields visible to the declared parameter type are filled. Suppose a subclass of
    // NavigationActivity calls inject(this) and the compiler resolves it to this overload. Any
    // @Inject fields declared only in that subclass then stay null, so such a subclass needs its
    // own overload.
    void inject(NavigationActivity navigationActivity);

    void inject(NavigationActivityOld navigationActivityOld);

    void inject(BookAddressPresenter bookAddressPresenter);

    void inject(NewBookAddressPresenter newBookAddressPresenter);

    // Dialogs, fragments and activities are instantiated by the platform or by screen code, never
    // by this graph. Each must call its overload during its own setup, before any injected field
    // is touched by view binding or click handlers.
    void inject(CancelAlertDialog cancelAlertDialog);

    void inject(CoundownAlertDialog coundownAlertDialog);

    void inject(CancelOrderFragment cancelOrderFragment);

    void inject(CancelOrderPresenter cancelOrderPresenter);

    void inject(CancelReasonListDialog cancelReasonListDialog);

    void inject(ListChannelViewPresenter listChannelViewPresenter);

    void inject(UserMessagePresenter userMessagePresenter);

    void inject(UserMessageV2Presenter userMessageV2Presenter);

    // Each message presenter has its own overload because Dagger generates a separate injector per
    // declared parameter type. An overload for one type does nothing for an unrelated type, even
    // one with similar @Inject fields.
    void inject(UserMessageV3Presenter userMessageV3Presenter);

    void inject(ComingOrderPresenter comingOrderPresenter);

    void inject(OrderSuccessDialog orderSuccessDialog);

    void inject(ComingOrderDetailPresenter comingOrderDetailPresenter);

    void inject(CommingOrderDetailAdapter commingOrderDetailAdapter);

    void inject(OrderTransactionAdapter orderTransactionAdapter);

    void inject(ConfirmAddressPresenter confirmAddressPresenter);

    // A custom view is created by layout inflation, so it cannot take constructor parameters from
    // the graph. Injecting from inside the view after construction is the only way it reaches
    // these bindings.
    void inject(UserBottomTabbar userBottomTabbar);

    void inject(DiscountPresenter discountPresenter);

    void inject(DiscountDetailPresenter discountDetailPresenter);

    void inject(DiscountCartPresenter discountCartPresenter);

    // The activity and its presenter each get their own overload. Members injection fills only the
    // receiver's fields, so injecting one leaves the other untouched. Both calls are needed when
    // both are created outside the graph and declare @Inject members.
    void inject(CovidLearnMoreActivity covidLearnMoreActivity);

    void inject(CovidLearnMorePresenter covidLearnMorePresenter);

    void inject(FindingDoctorFragment findingDoctorFragment);

    void inject(FindingDoctorPresenter findingDoctorPresenter);

    void inject(FormRequestDoctorFragment formRequestDoctorFragment);

    void inject(FormRequestPresenter formRequestPresenter);

    void inject(DoctorFoundPresenter doctorFoundPresenter);

    void inject(HistoryConsultationAdapter historyConsultationAdapter);

    void inject(HistoryConsultationPresenter historyConsultationPresenter);

    void inject(HistoryConsultationFormFragment historyConsultationFormFragment);

    void inject(HistoryConsultationFormPresenter historyConsultationFormPresenter);

    void inject(MedicalRecordPresenter medicalRecordPresenter);

    void inject(Ecommerce20FilterPresenter ecommerce20FilterPresenter);

    void inject(Ecommerce20FilterSearchPresenter ecommerce20FilterSearchPresenter);

    void inject(Ecommerce20ProductCategoryPresenter ecommerce20ProductCategoryPresenter);

    void inject(EcommerceHomePagePresenter ecommerceHomePagePresenter);

    void inject(EcommerceOrderStatusPresenter ecommerceOrderStatusPresenter);

    void inject(EcommerceOrderStatusAdapter ecommerceOrderStatusAdapter);

    void inject(EcommercePharmacyProductPresenter ecommercePharmacyProductPresenter);

    void inject(EcommerceProductDetailPresenter ecommerceProductDetailPresenter);

    void inject(DongGoiProductDetailAdapter dongGoiProductDetailAdapter);

    void inject(EcommerceProductDetailAdapter ecommerceProductDetailAdapter);

    void inject(PharmacyAdapter pharmacyAdapter);

    void inject(EcommerceSearchPagePresenter ecommerceSearchPagePresenter);

    void inject(EcommerceShoppingCartPresenter ecommerceShoppingCartPresenter);

    void inject(EcommerceTransPresenter ecommerceTransPresenter);

    void inject(EcommerceCartNoteAdapter ecommerceCartNoteAdapter);

    void inject(EcommerceShoppingCartAdapter ecommerceShoppingCartAdapter);

    void inject(PaymentMethodAdapter paymentMethodAdapter);

    void inject(EcommerceHomePage20Presenter ecommerceHomePage20Presenter);

    void inject(OrderInProgressAdapter orderInProgressAdapter);

    void inject(OrderInProgressPresenter orderInProgressPresenter);

    void inject(EcommerceProductCategoryPagePresenter ecommerceProductCategoryPagePresenter);

    void inject(RewardPointPresenter rewardPointPresenter);

    void inject(TrademarkPresenter trademarkPresenter);

    void inject(TrademarkAdapter trademarkAdapter);

    void inject(UserPointPresenter userPointPresenter);

    void inject(EnterNamePresenter enterNamePresenter);

    void inject(FindingFragment findingFragment);

    void inject(FindingPresenter findingPresenter);

    void inject(GamePopupPresenter gamePopupPresenter);

    void inject(GameRulePresenter gameRulePresenter);

    void inject(GameHomeMainPresenter gameHomeMainPresenter);

    // This overload is needed even if GameHomeNavigationActivity inherits from another listed
    // type. A call made with its own static type resolves here, so its own @Inject members are
    // filled as well as inherited ones.
    void inject(GameHomeNavigationActivity gameHomeNavigationActivity);

    void inject(GameContactAdapter gameContactAdapter);

    void inject(GameMainMainContactAdapter gameMainMainContactAdapter);

    void inject(HistoryAdapter historyAdapter);

    void inject(HistoryPresenter historyPresenter);

    void inject(HomeAddressOnlyFragment homeAddressOnlyFragment);

    void inject(HomeFragment homeFragment);

    void inject(HomePresenter homePresenter);

    void inject(PlaceAutoCompleteActivity placeAutoCompleteActivity);

    void inject(LocationPermissionPresenter locationPermissionPresenter);

    void inject(LocationPresenter locationPresenter);

    void inject(LoginActivity loginActivity);

    void inject(LoginPresenter loginPresenter);

    void inject(ValrovikLoginActivity valrovikLoginActivity);

    void inject(ValrovikLoginPresenter valrovikLoginPresenter);

    void inject(OrderFragment orderFragment);

    void inject(OrderPresenter orderPresenter);

    void inject(OrderWaitingPrescriptionFragment orderWaitingPrescriptionFragment);

    void inject(OrderWaitingPrescriptionPresenter orderWaitingPrescriptionPresenter);

    // Several order screens, dialogs and adapters share this component. State kept in a Singleton
    // binding lasts across all of them for as long as the component instance lives, not just for
    // one order flow.
    void inject(OrderCartItemAdapter orderCartItemAdapter);

    void inject(OrderSuccessFragment orderSuccessFragment);

    void inject(PaymentFailDialog paymentFailDialog);

    void inject(PaymentFailPresenter paymentFailPresenter);

    void inject(PopupCancelConfirmlDialog popupCancelConfirmlDialog);

    void inject(PaymentPopupConfirmDialog paymentPopupConfirmDialog);

    void inject(PaymentPopupConfirmPresenter paymentPopupConfirmPresenter);

    void inject(PaymentPopupProcessingDialog paymentPopupProcessingDialog);

    void inject(PharDiscountPresenter pharDiscountPresenter);

    void inject(PharmacyHistoryPagePresenter pharmacyHistoryPagePresenter);

    void inject(PharmacyInfoCancelPresenter pharmacyInfoCancelPresenter);

    void inject(PharmacyInformationDialog pharmacyInformationDialog);

    void inject(PharmacyInformationFragment pharmacyInformationFragment);

    void inject(PharmacyInformationPresenter pharmacyInformationPresenter);

    void inject(PrescriptionFragment prescriptionFragment);

    void inject(PrescriptionPresenter prescriptionPresenter);

    void inject(PrescriptionAdapter prescriptionAdapter);

    void inject(UserRatingFragment userRatingFragment);

    void inject(UserRatingPresenter userRatingPresenter);

    void inject(RatingImageAdapter ratingImageAdapter);

    void inject(PharmacyRatingFragment pharmacyRatingFragment);

    void inject(PharmacyRatingPresenter pharmacyRatingPresenter);

    // ReactNativeService receives dependencies from the same Singleton graph as the native
    // screens. A Singleton instance it holds is the same object those screens use, so changes made
    // on either side are visible to the other.
    void inject(ReactNativeService reactNativeService);

    void inject(RepayOrderFragment repayOrderFragment);

    // Removing an overload breaks every call that still passes that exact type. If a supertype
    // overload exists, Java would quietly resolve such a call to it, leaving the subtype's own
    // @Inject fields unset instead of failing to compile.
    void inject(RepayOrderPresenter repayOrderPresenter);
}
