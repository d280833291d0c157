package xyz.valrovik.user.ui.account;

import java.util.ArrayList;

import xyz.valrovik.common.models.medigochat.MCHMemberUnread;
import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.UserMedicalModel;
import xyz.valrovik.user.models.ecommerce.OrderCountModel;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.ui.discount.model.DiscountList;
import xyz.valrovik.user.ui.login.model.UserFirebase;

/**
 * The account tab: profile, default address, discount count and reward points.
 */
public interface AccountView extends BaseView<UserFirebase> {
    /**
     * Called first with the saved profile and again with the server profile when it arrives.
     */
    void renderUserInfo(UserFirebase userInfo);

    void updateUserAddress(AddressBookModel addressBookModel);

    void setPhoneNumber(String phoneNumber);

    /**
     * Also receives failures of the discount count request.
     */
    void getListError(Throwable error);

    void getListDiscountSuccess(DiscountList result);

    void getOrderProcessingCountSuccess(OrderCountModel orderCountModel);

    void handleGetOrderProcessingCounttError(Throwable error);

    void getAddressBoolSuccess(AddressBookModel addressBook);

    void handleGetAddressBoolError(Throwable error);

    void getChatAdminUnreadSuccess(MCHMemberUnread result);

    void getChatAdminUnreadError(Throwable error);

    void getDiscountCountSuccessfull(CountMessage result);

    void getListMedicalRequestSuccessfull(ArrayList<UserMedicalModel> medicalList);

    /**
     * Called only after the server accepted the update and the new values were saved.
     */
    void updateUserInfoSuccess();
}
