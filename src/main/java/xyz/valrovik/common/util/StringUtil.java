/*
 * Small string helpers. They build a Places autocomplete request URL from user input and map a
 * message-code status to a fixed display label. They also check email and phone strings against
 * platform patterns, prefix prescription titles and render HTML to styled text across API levels.
 * Each method is static and stands alone.
 */
package xyz.valrovik.common.util;

import android.os.Build;
import android.text.Html;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import timber.log.Timber;

public class StringUtil {

    /**
     * The input is URL-encoded, so ha noi becomes ha+noi, giving
     * ...json?input=ha+noi&location=&radius=500&language=en&key= followed by the fixed key;
     * location is sent empty. If encoding threw, the input is left out and the rest of the URL is
     * still built.
     */
    public static String getPlaceAutoCompleteUrl(String input) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://maps.googleapis.com/maps/api/place/autocomplete/json");
        urlString.append("?input=");
        try {
            urlString.append(URLEncoder.encode(input, "utf8"));
        } catch (UnsupportedEncodingException e) {
            Timber.e(e);
        }
        urlString.append("&location=");
        urlString.append("&radius=500&language=en");
        urlString.append("&key=" + "YOUR_GOOGLE_PROJECT_BROWSER_KEY_HERE");
        return urlString.toString();
    }

    /**
     * Codes not listed return the empty string, and several codes share one label. A null status
     * throws NullPointerException, as any switch on a null String does.
     */
    public static String convertStatusToString(String status) {
        String result = "";

        switch (status) {

            case PubnubMessageCode.FINDING_PHARMACY:

                result = "Đang tìm nhà thuốc";
                break;
            case PubnubMessageCode.FINDING_SHIPPER:

                result = "Đang tìm shipper";
                break;
            case PubnubMessageCode.FOUND_PHARMACY:

                result = "Đã tìm thấy nhà thuốc";
                break;
            case PubnubMessageCode.FOUND_SHIPPER:

                result = "Chờ lấy hàng";
                break;
            case PubnubMessageCode.PREPARING_PRESCRIPTION:

                result = "Nhà thuốc đang soạn đơn thuốc";
                break;
            case PubnubMessageCode.RE_PREPARING_PRESCRIPTION:

                result = "Nhà thuốc đang soạn lại đơn thuốc";
                break;
            case PubnubMessageCode.PREPARED_PRESCRIPTION:
            case PubnubMessageCode.RE_PREPARED_PRESCRIPTION:

                result = "Chờ xác nhận";
                break;
            case PubnubMessageCode.FAIL_PHARMACIST_CANCEL:
            case PubnubMessageCode.FAIL_AFTER_CALLING_USER:
            case PubnubMessageCode.FAIL_SYSTEM_CANCEL_USER_NOT_RESPONSE_PRESCRIPTION:
            case PubnubMessageCode.FAIL_PHARMACIST_CANCEL_AGREED_PRESCRIPTION:

                result = "Nhà thuốc hủy";
                break;
            case PubnubMessageCode.USER_AGREED_PRESCRIPTION:

                result = "Đơn sắp giao";
                break;
            case PubnubMessageCode.ON_DELIVERING:

                result = "Đang giao";
                break;
            case PubnubMessageCode.FAIL_USER_CANCEL:
            case PubnubMessageCode.FAIL_USER_NOT_AGREE_PRESCRIPTION:
            case PubnubMessageCode.FAIL_SYSTEM_CANCEL_PHAR_USER_NOT_PREPARE_PRESCRIPTION:

                result = "Đã hủy";
                break;
            case PubnubMessageCode.DELIVERED:

                result = "Đã nhận";
                break;
            case PubnubMessageCode.FAIL_MEDICINE_CAN_NOT_BE_SHIPPED:
            case PubnubMessageCode.FAIL_NO_SHIPPER_ACCEPT_REQUEST:

                result = "Chưa tìm được shipper";
                break;
            case PubnubMessageCode.FAIL_SERVER_ERROR:

                result = "Lỗi hệ thống";
                break;
            case PubnubMessageCode.FAIL_SHIPPER_CANCEL_APPROVED_REQUEST:

                result = "shipper hủy";
                break;
        }

        return result;
    }

    public static boolean isEmailValid(CharSequence target) {

        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isPhoneNumberValid(CharSequence target) {

        // Same whole-string rule, using the platform phone pattern.
        return Patterns.PHONE.matcher(target).matches();
    }

    /**
     * Null becomes the empty string, and a title already starting with Đơn is kept. A title
     * starting with one of the four listed spellings of Thuốc gets only Đơn in front, so thuoc ho
     * becomes Đơn thuoc ho. Anything else gets Đơn thuốc, so ABC becomes Đơn thuốc ABC. The checks
     * are case-sensitive, so a lowercase đơn prefix is not recognized.
     */
    public static String renamePrescriptionTitle(String title) {

        if (null == title) {
            title = "";
        } else if (!title.startsWith("Đơn")) {

            if (title.startsWith("Thuốc") || title.startsWith("thuốc") || title.startsWith("Thuoc") || title.startsWith("thuoc")) {
                title = "Đơn " + title;
            } else {
                title = "Đơn thuốc " + title;
            }
        }

        return title;
    }

    public static CharSequence getFormatHtml(String html){

        // API 24 and up uses the two-argument fromHtml with FROM_HTML_MODE_LEGACY, matching the
        // single-argument call used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml(html);
        }
    }
}
