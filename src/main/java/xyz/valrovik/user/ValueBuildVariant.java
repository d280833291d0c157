/*
 * Holds fixed string constants for one build variant. They cover the environment labels, the base
 * URLs of the backend services, the web pages and remote config files the app loads, and the
 * search endpoints with their authorization value.
 */
package xyz.valrovik.user;

public class ValueBuildVariant {
    /**
     * Short environment tag, the same text as the path segment that ends BASE_SHOPPING_CART and
     * URL_VALROVIK_APP_AUTH.
     */
    public static final String BASE_ENVIROMENT_URL = "prod";
    public static final String ENVIROMENT = "production";
    public static final String BASE_URL_CHAT_V2 = "https://api-chat-v-two.healthapp.example/";
    public static final String BASE_SHOPPING_CART = "https://api-shopping-cart.healthapp.example/prod/";
    /**
     * Ends with a slash, so relative paths can be appended directly.
     */
    public static final String BASE_URL = "https://production-api.healthapp.example/";
    public static final String TERM_POLICY = "https://term-policy.healthapp.example";
    public static final String ABOUT_VALROVIK = "https://www.healthapp.example/company.html";
    public final static String CONTRACT_VALROVIK = "https://nhathuoc.healthapp.example";
    public final static String REWARDED_URL = "https://healthapp.example/m-tich-diem.html";
    public final static String BASE_URL_CHAT = "https://api-chat.healthapp.example/";



    /**
     * Same host as BASE_URL but without the trailing slash, so anything appended must start with
     * its own separator.
     */
    public static final String URL_VALROVIK_APP_API = "https://production-api.healthapp.example";
    public static final String URL_VALROVIK_APP_AUTH = "https://auth.healthapp.example/prod/";
    /**
     * Two remote JSON files from the same folder: one for the search settings and one for general
     * app config.
     */
    public static final String FILE_ES_CONFIG_REMOTE = "https://config.healthapp.example/config/app-user/v2/production/es_production.json";
    public static final String FILE_CONFIG_REMOTE = "https://config.healthapp.example/config/app-user/v2/production/config_production.json";


    /**
     * Unlike BASE_SHOPPING_CART, this prefix has no trailing slash.
     */
    public static final String BASE_USER_DATA = "https://api-user-order.healthapp.example/prod";

    public final static String APPOINTMENT_SCHEDULE_HOME_LINK = "https://cdn.healthapp.example/hospital_user_web/index.html";

    public final static String BASE_HOSPITAL_URL = "https://production-hospital-mvp-api.healthapp.example";
    public final static String BASE_SEARCH_TOKEN = "Basic <SEARCH_API_TOKEN>";
    public final static String BASE_SEARCH_ES_URL = "https://s-prod.healthapp.example";
    public final static String BASE_SEARCH_PRODUCT_URL = "https://s-prod.healthapp.example/product/";
    public final static String BASE_SEARCH_INVENTORY_PRODUCT_URL = "https://s-prod.healthapp.example/pharmacy-inventory/";
    /**
     * Already holds the _search path and a query string, so it is a complete address rather than a
     * prefix like the two constants above.
     */
    public final static String BASE_SEARCH_PHARMACY_INVENTORY_URL = "https://s-prod.healthapp.example/pharmacy-inventory/_search?pretty=true";

}
