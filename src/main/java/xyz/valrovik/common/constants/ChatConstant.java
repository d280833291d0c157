package xyz.valrovik.common.constants;

public class ChatConstant {
    /**
     * Timestamps in UTC with milliseconds and a literal Z suffix, for example
     * 2000-01-01T00:00:00.000Z.
     */
    public static final String DATE_TIME_FORMAT_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    //channel name define
    public static final String CHANNEL_GROUP_MESSAGE = "MESSAGE_";
    public static final String CHANNEL_MESSAGE = "CHANNEL_MESSAGE_";

    //Member Types
    public static final String CHAT_MEMBER_ADMIN_TYPE = "MEMBER_HOST_VALROVIK_ADMIN_";
    public static final String CHAT_MEMBER_HOST_DOCTOR_TYPE = "MEMBER_HOST_DOCTOR_";
    public static final String CHAT_MEMBER_USER_TYPE = "MEMBER_USER_";
    public static final String CHAT_MEMBER_PHARMACY_TYPE = "MEMBER_PHARMACIST_";
    public static final String CHAT_MEMBER_GUEST_TYPE = "GUEST_";
}
