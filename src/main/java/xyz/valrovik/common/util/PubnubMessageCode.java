/*
 * Holds the string codes that identify incoming messages and request states, grouped by feature:
 * appointments, e-commerce, tele-doctor and consultation flows, pharmacist and pharmacy status,
 * chat, blog, shipping, general links, refunds and a few others. Codes are matched by exact string
 * equality, as in StringUtil.convertStatusToString, which uses some of them as switch labels to
 * pick a display label. They are compile-time constants, so code using them picks up a changed
 * value only after recompiling. Any two of them that appear as labels in the same switch must keep
 * distinct values.
 */
package xyz.valrovik.common.util;

/**
 * Each field's value equals its own name except DC_IN_PAYMENT_PROGRESS, PHARMACY_IS_INACTIVE and
 * NEW_SHIPPING_REQUEST, so a code must be looked up by its value, not rebuilt from a field name.
 */
public class PubnubMessageCode {

    // appointment
    public static final String ADMIN_APPROVE_APPOINTMENT = "ADMIN_APPROVE_APPOINTMENT";
    public static final String ADMIN_CANCEL_APPOINTMENT = "ADMIN_CANCEL_APPOINTMENT";
    public static final String ADMIN_CREATE_NEW_APPOINTMENT = "ADMIN_CREATE_NEW_APPOINTMENT";
    public static final String ADMIN_UPDATE_APPOINTMENT = "ADMIN_UPDATE_APPOINTMENT";
    public static final String ADMIN_UPDATE_RESULT_APPOINTMENT = "ADMIN_UPDATE_RESULT_APPOINTMENT";

    // ecommerce
    public static final String NEW_MEDIC_REQUEST = "NEW_MEDIC_REQUEST";
    public static final String ECOMMERCE_ORDER_CONFIRMED = "ECOMMERCE_ORDER_CONFIRMED";

    // tele doctor
    public static final String HOLDING_MEDICAL_REQUEST_REMIND = "HOLDING_MEDICAL_REQUEST_REMIND";
    public static final String MEDICAL_REQUEST_HAS_BEEN_SENT = "MEDICAL_REQUEST_HAS_BEEN_SENT";
    public static final String FOUND_DOCTOR = "FOUND_DOCTOR";
    public static final String FAIL_NOT_FOUND_AVAILABLE_DOCTOR = "FAIL_NOT_FOUND_AVAILABLE_DOCTOR";
    /**
     * One of four codes that convertStatusToString maps to one shared label, with
     * FAIL_PHARMACIST_CANCEL, FAIL_SYSTEM_CANCEL_USER_NOT_RESPONSE_PRESCRIPTION and
     * FAIL_PHARMACIST_CANCEL_AGREED_PRESCRIPTION.
     */
    public static final String FAIL_AFTER_CALLING_USER = "FAIL_AFTER_CALLING_USER";
    /**
     * Shares one label in convertStatusToString with FAIL_USER_NOT_AGREE_PRESCRIPTION and
     * FAIL_SYSTEM_CANCEL_PHAR_USER_NOT_PREPARE_PRESCRIPTION.
     */
    public static final String FAIL_USER_CANCEL = "FAIL_USER_CANCEL";
    /**
     * Not among the codes convertStatusToString handles, so that method returns the empty string
     * for it.
     */
    public static final String FAIL_SYSTEM_CANCEL_MEDICAL_REQUEST_IN_PAYMENT_PROGRESS_FOR_TOO_LONG = "FAIL_SYSTEM_CANCEL_MEDICAL_REQUEST_IN_PAYMENT_PROGRESS_FOR_TOO_LONG";
    public static final String FAIL_SERVER_ERROR = "FAIL_SERVER_ERROR";
    public static final String FAIL_SYSTEM_CANCEL_PHAR_USER_NOT_PREPARE_PRESCRIPTION = "FAIL_SYSTEM_CANCEL_PHAR_USER_NOT_PREPARE_PRESCRIPTION";
    public static final String ONLINE_PAYMENT_SUCCESS = "ONLINE_PAYMENT_SUCCESS";
    /**
     * PREPARED_PRESCRIPTION and RE_PREPARED_PRESCRIPTION share one label in convertStatusToString,
     * while the two PREPARING codes each get their own.
     */
    public static final String PREPARED_PRESCRIPTION = "PREPARED_PRESCRIPTION";
    public static final String RATING_PHARMACY_AFTER_USED = "RATING_PHARMACY_AFTER_USED";
    public static final String RE_PREPARED_PRESCRIPTION = "RE_PREPARED_PRESCRIPTION";
    public static final String RE_PREPARING_PRESCRIPTION = "RE_PREPARING_PRESCRIPTION";
    public static final String REMIND_USER_CONFIRM_ORDER = "REMIND_USER_CONFIRM_ORDER";
    public static final String TAKEN_MEDIC_REQUEST = "TAKEN_MEDIC_REQUEST";
    public static final String TAKEN_SHIP_REQUEST = "TAKEN_SHIP_REQUEST";
    /**
     * Has its own label in convertStatusToString; FAIL_USER_NOT_AGREE_PRESCRIPTION below falls in
     * the FAIL_USER_CANCEL group instead.
     */
    public static final String USER_AGREED_PRESCRIPTION = "USER_AGREED_PRESCRIPTION";
    public static final String FAIL_USER_NOT_AGREE_PRESCRIPTION = "FAIL_USER_NOT_AGREE_PRESCRIPTION";

    public static final String CHAT_V2_MESSAGE_NEW = "CHAT_V2_MESSAGE_NEW";

    // pharmacist
    public static final String PHARMACIST_IS_ACTIVE = "PHARMACIST_IS_ACTIVE";
    public static final String PHARMACIST_IS_IN_ACTIVE = "PHARMACIST_IS_IN_ACTIVE";
    public static final String PHARMACIST_EMAIL_VERIFIED = "PHARMACIST_EMAIL_VERIFIED";
    public static final String PHARMACY_IS_ACTIVE = "PHARMACY_IS_ACTIVE";
    /**
     * The value is PHARMACY_IS_IN_ACTIVE, spelled like PHARMACIST_IS_IN_ACTIVE rather than like
     * the field name.
     */
    public static final String PHARMACY_IS_INACTIVE = "PHARMACY_IS_IN_ACTIVE";


    // messaging
    public static final String CHAT_CHANNEL_DELETED = "CHAT_CHANNEL_DELETED";
    public static final String CHAT_GROUP_MIGRATE = "CHAT_GROUP_MIGRATE";


    // Consultation_
    public static final String FAIL_NOT_FOUND_AVAILABLE_PHARMACY = "FAIL_NOT_FOUND_AVAILABLE_PHARMACY";
    public static final String CONSULTATION_REQUEST_HAS_BEEN_SENT = "CONSULTATION_REQUEST_HAS_BEEN_SENT";
    /**
     * The bare value FAIL equals none of the longer FAIL_ codes, because matching compares whole
     * strings.
     */
    public static final String FAIL = "FAIL";
    public static final String FAIL_DOCTOR_CANCEL_IN_PREPARING_RESULT = "FAIL_DOCTOR_CANCEL_IN_PREPARING_RESULT";
    public static final String FAIL_PHARMACIST_CANCEL_AGREED_PRESCRIPTION = "FAIL_PHARMACIST_CANCEL_AGREED_PRESCRIPTION";
    public static final String FAIL_PHARMACIST_CANCEL = "FAIL_PHARMACIST_CANCEL";
    public static final String FAIL_SYSTEM_CANCEL_MEDICAL_REQUEST_TAKE_TOO_LONG_FOR_FINDING_PHARMACY = "FAIL_SYSTEM_CANCEL_MEDICAL_REQUEST_TAKE_TOO_LONG_FOR_FINDING_PHARMACY";
    public static final String FAIL_SYSTEM_CANCEL_USER_NOT_RESPONSE_PRESCRIPTION = "FAIL_SYSTEM_CANCEL_USER_NOT_RESPONSE_PRESCRIPTION";
    public static final String FINDING_PHARMACY = "FINDING_PHARMACY";
    public static final String FOUND_PHARMACY = "FOUND_PHARMACY";
    public static final String NEW_MESSAGE_FROM_PHARMACIST = "NEW_MESSAGE_FROM_PHARMACIST";
    public static final String PREPARED_CONSULTATION_RESULT = "PREPARED_CONSULTATION_RESULT";
    public static final String PREPARING_CONSULTATION_RESULT = "PREPARING_CONSULTATION_RESULT";
    public static final String PREPARING_PRESCRIPTION = "PREPARING_PRESCRIPTION";
    public static final String TAKEN_CONSULTATION_REQUEST = "TAKEN_CONSULTATION_REQUEST";

    // DC_
    public static final String DC_REQUEST_HAS_BEEN_SENT = "DC_REQUEST_HAS_BEEN_SENT";
    /**
     * Unlike its neighbours, the value has no DC_ prefix, so it equals IN_PAYMENT_PROGRESS as
     * received.
     */
    public static final String DC_IN_PAYMENT_PROGRESS = "IN_PAYMENT_PROGRESS";
    /**
     * Distinct from FAIL_NOT_FOUND_AVAILABLE_DOCTOR by its DC_ prefix, so a handler for one does
     * not match the other.
     */
    public static final String DC_FAIL_NOT_FOUND_AVAILABLE_DOCTOR = "DC_FAIL_NOT_FOUND_AVAILABLE_DOCTOR";
    public static final String DC_FAIL_DOCTOR_CANCEL = "DC_FAIL_DOCTOR_CANCEL";
    /**
     * Likewise distinct from FOUND_DOCTOR.
     */
    public static final String DC_FOUND_DOCTOR = "DC_FOUND_DOCTOR";
    public static final String DC_COMPLETE_CONSULTATION = "DC_COMPLETE_CONSULTATION";
    public static final String DC_ALERT_USER_SUBMIT_QUESTION = "DC_ALERT_USER_SUBMIT_QUESTION";

    // blog
    public static final String NEW_BLOG = "NEW_BLOG";
    public static final String NEW_HAPPY_LIVE = "NEW_HAPPY_LIVE";

    // shipper
    public static final String FAIL_NO_SHIPPER_ACCEPT_REQUEST = "FAIL_NO_SHIPPER_ACCEPT_REQUEST";
    public static final String FAIL_ADMIN_CANCEL_APPROVED_SHIP_REQUEST = "FAIL_ADMIN_CANCEL_APPROVED_SHIP_REQUEST";
    /**
     * Shares one label with FAIL_NO_SHIPPER_ACCEPT_REQUEST in convertStatusToString.
     */
    public static final String FAIL_MEDICINE_CAN_NOT_BE_SHIPPED = "FAIL_MEDICINE_CAN_NOT_BE_SHIPPED";
    public static final String FAIL_SHIPPER_CANCEL_APPROVED_REQUEST = "FAIL_SHIPPER_CANCEL_APPROVED_REQUEST";
    /**
     * DELIVERED and ON_DELIVERING are the delivery states that convertStatusToString labels;
     * FOUND_SHIPPER and FINDING_SHIPPER get labels too.
     */
    public static final String DELIVERED = "DELIVERED";
    public static final String FINDING_SHIPPER = "FINDING_SHIPPER";
    public static final String FOUND_SHIPPER = "FOUND_SHIPPER";
    /**
     * The value is NEW_SHIP_REQUEST, shorter than the field name.
     */
    public static final String NEW_SHIPPING_REQUEST = "NEW_SHIP_REQUEST";
    public static final String ON_DELIVERING = "ON_DELIVERING";
    public static final String RATING_PHARMACY_WHEN_DELIVERED = "RATING_PHARMACY_WHEN_DELIVERED";

    // general
    public static final String GENERAL = "GENERAL";
    public static final String PHARMACY_GENERAL = "PHARMACY_GENERAL";
    public static final String EXTERNAL_LINK = "EXTERNAL_LINK";
    public static final String DISCOUNT_DETAIL = "DISCOUNT_DETAIL";
    public static final String DISCOUNT = "DISCOUNT";
    public static final String PRODUCT_DETAIL = "PRODUCT_DETAIL";
    public static final String PHARMACY_DETAIL = "PHARMACY_DETAIL";

    public static final String PHAR_DEVICE = "PHAR_DEVICE";
    public static final String SHIP_PRICE_CHANGED = "SHIP_PRICE_CHANGED";
    public static final String ONLINE_PAYMENT_FAIL = "ONLINE_PAYMENT_FAIL";
    public static final String DEV_LIST_SENT_REQUEST_PHARMACIST = "DEV_LIST_SENT_REQUEST_PHARMACIST";

    // refund
    public static final String ONLINE_PAYMENT_PENDING_REFUND = "ONLINE_PAYMENT_PENDING_REFUND";
    public static final String ONLINE_PAYMENT_REFUND_SUCCESS = "ONLINE_PAYMENT_REFUND_SUCCESS";
    public static final String ONLINE_PAYMENT_REFUND_SHIP_FEE_SUCCESS = "ONLINE_PAYMENT_REFUND_SHIP_FEE_SUCCESS";


    public static final String SHOPPING_CART_UPDATED = "SHOPPING_CART_UPDATED";
    public static final String REWARD_AFTER_CHAT = "REWARD_AFTER_CHAT";
    public static final String GAME_INVITE_FRIEND_UPDATE = "GAME_INVITE_FRIEND_UPDATE";

    /**
     * Its value differs from PREPARING_PRESCRIPTION, so convertStatusToString returns the empty
     * string for it.
     */
    public static final String ECOMMERCE_PREPARING_PRESCRIPTION = "ECOMMERCE_PREPARING_PRESCRIPTION";
    public static final String ECOMMERCE_TAKEN_MEDIC_REQUEST = "ECOMMERCE_TAKEN_MEDIC_REQUEST";
}
