/*
 * Holds string constants naming the area or group in which a tap happened. They are passed as the
 * type argument of GoogleAnalyticsUtil.addGALogEvent ahead of a TapSubType constant;
 * HistoryAdapter passes order_finished for both its reorder and chat taps. Like TapSubType, the
 * class has only public static final String fields, each value equal to its field name.
 */
package xyz.valrovik.user.ui.googleanalytics;

public class TapType {
    /**
     * The three search_* values split search taps by the list they came from, matching the
     * search_*_item subtypes in TapSubType.
     */
    public static final String search_history = "search_history";
    public static final String search_suggest = "search_suggest";
    public static final String search_result = "search_result";
    public static final String shopping_cart = "shopping_cart";
    public static final String product_info = "product_info";
    public static final String order_items = "order_items";
    public static final String product_action = "product_action";
    /**
     * order, order_in_progress and order_finished are three distinct types. A caller on a
     * finished-order row, as in HistoryAdapter, must pass order_finished for its taps to group
     * with other finished-order taps.
     */
    public static final String order = "order";

    public static final String order_in_progress = "order_in_progress";
    public static final String order_finished = "order_finished";
    public static final String customer_service = "customer_service";
    public static final String chat_reward = "chat_reward";
    public static final String chat = "chat";
    public static final String medical_request = "medical_request";
    public static final String pharmacy_rating = "pharmacy_rating";

    public static final String product_best_sell = "product_best_sell";
    public static final String product_discount = "product_discount";
    public static final String payment = "payment";

    /**
     * The popup_* types name a dialog as the tap area, so a confirm or cancel subtype inside one
     * is told apart from the same subtype elsewhere.
     */
    public static final String popup_shopping_cart_delete_confirm = "popup_shopping_cart_delete_confirm";
    public static final String product_category = "product_category";
    public static final String pharmacy = "pharmacy";
    public static final String menu_left_item = "menu_left_item";
    public static final String menu_left = "menu_left";
    public static final String popup_on_demand_create_include_cart_confirm = "popup_on_demand_create_include_cart_confirm";
    public static final String popup_chat_reward = "popup_chat_reward";
    public static final String popup_user_thank_you = "popup_user_thank_you";
    public static final String popup_confirm_address = "popup_confirm_address";

    public static final String banner = "banner";
    public static final String blog = "blog";
    public static final String user_address = "user_address";
    public static final String user_profile = "user_profile";
    public static final String user_history_pharmacy_rating = "user_history_pharmacy_rating";
    public static final String user_point = "user_point";
    public static final String user_discount = "user_discount";
    public static final String product_list_sort = "product_list_sort";
    public static final String order_rating = "order_rating";
    public static final String product_list = "product_list";
    public static final String product_list_filter = "product_list_filter";
    public static final String product = "product";
    /**
     * This value is identical to TapSubType.btn_order_rating_cancel, so the string alone cannot
     * tell whether it was sent as a type or a subtype.
     */
    public static final String btn_order_rating_cancel = "btn_order_rating_cancel";
}
