package xyz.valrovik.common.constants;

/**
 * Request status values are compared as plain strings, so they must match the server spelling
 * exactly.
 */
public class RequestStatus {
    public static final String FINDING_DOCTOR = "FINDING_DOCTOR";
    public static final String FOUND_DOCTOR = "FOUND_DOCTOR";
    public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public static final String PREPARING_RESULT = "PREPARING_RESULT";
    public static final String PREPARED_RESULT = "PREPARED_RESULT";
    public static final String PREPARING_PRESCRIPTION = "PREPARING_PRESCRIPTION";
    public static final String PREPARED_PRESCRIPTION = "PREPARED_PRESCRIPTION";
    /**
     * Statuses starting with FAIL_ mark failed outcomes.
     */
    public static final String FAIL_DOCTOR_CANCEL_IN_PREPARING_RESULT = "FAIL_DOCTOR_CANCEL_IN_PREPARING_RESULT";
    public static final String FINDING_PHARMACY = "FINDING_PHARMACY";
    public static final String FOUND_PHARMACY = "FOUND_PHARMACY";
    public static final String RE_PREPARING_PRESCRIPTION = "RE_PREPARING_PRESCRIPTION";
    public static final String FAIL_FORM_SUBMIT_ERROR = "FAIL_FORM_SUBMIT_ERROR";
    public static final String FAIL_AFTER_CALLING_USER = "FAIL_AFTER_CALLING_USER";
    public static final String FAIL_USER_CANCEL = "FAIL_USER_CANCEL";
    public static final String FAIL_NOT_FOUND_AVAILABLE_DOCTOR = "FAIL_NOT_FOUND_AVAILABLE_DOCTOR";



    /**
     * A delay in milliseconds.
     */
    public static final int TIME_DELAY = 400;
}
