/*
 * Customises the Account Kit login screens by supplying header, body and footer fragments, a
 * button type and a text position for each LoginFlowState. Header, body and footer requests route
 * through getPlaceholderFragment with a height and a type tag. The exception is the ERROR header,
 * which is built from the last error recorded by onError. Only the login type is added to the
 * parcel, after the base class's data.
 */
package xyz.valrovik.user.facebookcustom;

import android.app.Fragment;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.ui.BaseUIManager;
import com.facebook.accountkit.ui.ButtonType;
import com.facebook.accountkit.ui.LoginFlowState;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.TextPosition;

import xyz.valrovik.user.R;

public class AccountKitUIManager extends BaseUIManager {

    private static final String HEADER_TYPE = "Header";
    private static final String BODY_TYPE = "Body";
    private static final String FOOTER_BODY = "Footer";
    private static final int HEADER_HEIGHT = 80;
    private static final int BODY_HEIGHT = 80;
    private static final int FOOTER_HEIGHT = 120;

    /**
     * Rebuilds managers through the private constructor, so it and writeToParcel must stay in
     * step.
     */
    public static final Parcelable.Creator<AccountKitUIManager> CREATOR =
            new Parcelable.Creator<AccountKitUIManager>() {
                @Override
                public AccountKitUIManager createFromParcel(final Parcel source) {
                    return new AccountKitUIManager(source);
                }

                @Override
                public AccountKitUIManager[] newArray(final int size) {
                    return new AccountKitUIManager[size];
                }
            };

    private LoginType loginType;
    /**
     * This is not parcelled, so after a rebuild it starts null and the error header uses the
     * default string.
     */
    private AccountKitError error;

    public AccountKitUIManager(
            final LoginType loginType,
            final int themeId) {
        super(themeId);
        this.loginType = loginType;
    }

    /**
     * Reads the base data first and then the loginType ordinal, in the same order writeToParcel
     * writes them. The ordinal indexes LoginType.values(), so reordering that enum changes which
     * type is restored.
     */
    private AccountKitUIManager(final Parcel parcel) {
        super(parcel);
        loginType = LoginType.values()[parcel.readInt()];
    }

    @Override
    public Fragment getBodyFragment(final LoginFlowState state) {
        return getPlaceholderFragment(state, BODY_HEIGHT, BODY_TYPE);
    }

    /**
     * Any state other than the four listed gets null.
     */
    @Override
    public ButtonType getButtonType(final LoginFlowState state) {
        switch (state) {
            case PHONE_NUMBER_INPUT:
            case EMAIL_INPUT:
                return ButtonType.CONTINUE;
            case CODE_INPUT:
            case CONFIRM_ACCOUNT_VERIFIED:
                return ButtonType.CONFIRM;
            default:
                return null;
        }
    }

    @Override
    public Fragment getFooterFragment(final LoginFlowState state) {
        return getPlaceholderFragment(state, FOOTER_HEIGHT, FOOTER_BODY);
    }

    /**
     * Only the header changes for ERROR. The body and footer still go through
     * getPlaceholderFragment, which returns null for that state.
     */
    @Override
    public Fragment getHeaderFragment(final LoginFlowState state) {
        if (state == LoginFlowState.ERROR) {
            return showErrorFragment();
        } else {
            return getPlaceholderFragment(state, HEADER_HEIGHT, HEADER_TYPE);
        }
    }

    @Override
    public TextPosition getTextPosition(final LoginFlowState state) {
        return TextPosition.ABOVE_BODY;
    }

    @Override
    public void onError(final AccountKitError error) {
        this.error = error;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(loginType.ordinal());
    }

    //region Helpers
    private Fragment showErrorFragment() {
        // Prefers the error's user-facing message. If none exists, for example before any onError
        // call, the header uses R.string.error_message instead.
        final String errorText = getErrorMessage();


        if (errorText == null) {
            return AKErrorFragment.create( HEADER_HEIGHT, R.string.error_message);
        } else {
            return AKErrorFragment.create(HEADER_HEIGHT, errorText);
        }
    }

    /**
     * Returns a fragment only for PHONE_NUMBER_INPUT with the header tag, matched ignoring case.
     * For example, getBodyFragment in that state passes "Body", fails the match and gets null.
     * Every other state returns null whatever the login type.
     */
    private Fragment getPlaceholderFragment(final LoginFlowState state, final int height, String type) {
        switch (state) {
            case PHONE_NUMBER_INPUT:
                if (type.equalsIgnoreCase(HEADER_TYPE))
                return AKHeaderFragment.create(height);
                return null;
            case SENDING_CODE:
                switch (loginType) {
                    case EMAIL:
                    case PHONE:
                }
                return null;
            case SENT_CODE:
                switch (loginType) {
                    case EMAIL:
                    case PHONE:
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Returns null both when no error was recorded and when the error has no user-facing message.
     */
    private String getErrorMessage() {
        if (error == null) {
            return null;
        }
        final String errorMessage = error.getUserFacingMessage();
        if (errorMessage == null) {
            return null;
        }
        return errorMessage;
    }
    //endregion
}
