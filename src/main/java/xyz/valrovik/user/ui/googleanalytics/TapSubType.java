/*
 * Holds string constants naming the tapped element. They are passed as the subtype argument of
 * GoogleAnalyticsUtil.addGALogEvent, together with a TapType constant, as HistoryAdapter does with
 * btn_on_demand_reorder and btn_chat_conversation. The class has no methods or state, and every
 * field is a public static final String. Java compiles such constants into each call site, so a
 * changed value reaches a caller only once that caller is rebuilt. The string, not the field name,
 * is what gets passed at runtime: renaming a field changes nothing logged, while editing a value
 * changes the identifier sent with the event.
 */
package xyz.valrovik.user.ui.googleanalytics;

public class TapSubType {
    /**
     * Most values repeat their field name exactly. Keeping new entries that way lets a logged
     * identifier be searched back to its constant.
     */
    public static final String blog_detail = "blog_detail";
    public static final String no_action = "no_action";
    public static final String product_detail = "product_detail";
    public static final String pharmacy_detail = "pharmacy_detail";
    public static final String discount_detail = "discount_detail";
    /**
     * The search_* item constants keep history, keyword, product and pharmacy results apart, so
     * each kind of search tap gets its own subtype string instead of one shared value.
     */
    public static final String search_history_item = "search_history_item";
    public static final String search_keyword_item = "search_keyword_item";
    public static final String search_product_item = "search_product_item";
    public static final String search_pharmacy_item = "search_pharmacy_item";
    public static final String blog_tag = "blog_tag";
    public static final String search_history_clear = "search_history_clear";
    public static final String search_history_expand = "search_history_expand";
    public static final String view_popup = "view_popup";
    /**
     * Both option_* constants record a changed selection rather than a button press. They share no
     * value with any btn_ entry, so the two kinds stay distinguishable in the logged data.
     */
    public static final String option_payment_changed = "option_payment_changed";
    public static final String option_product_pkg_changed = "option_product_pkg_changed";
    public static final String icon_left_menu = "icon_left_menu";
    public static final String btn_home = "btn_home";
    public static final String btn_buy_product = "btn_buy_product";
    public static final String btn_on_demand_create = "btn_on_demand_create";
    /**
     * HistoryAdapter sends this subtype, paired with TapType.order_finished, when the reorder text
     * of a history row is tapped.
     */
    public static final String btn_on_demand_reorder = "btn_on_demand_reorder";
    /**
     * HistoryAdapter sends this from a history row's chat view before it checks the row's pharmacy
     * user id, so the tap is logged even when no chat screen opens.
     */
    public static final String btn_chat_conversation = "btn_chat_conversation";

    public static final String btn_call = "btn_call";
    public static final String btn_order_cancel = "btn_order_cancel";
    public static final String btn_order_confirm = "btn_order_confirm";
    public static final String btn_order_delete = "btn_order_delete";
    public static final String btn_order_finished_rating = "btn_order_finished_rating";
    /**
     * The same text is also declared in TapType, so a logged value of btn_order_rating_cancel
     * alone does not show which class supplied it.
     */
    public static final String btn_order_rating_submit = "btn_order_rating_submit";
    public static final String btn_order_rating_cancel = "btn_order_rating_cancel";
    public static final String btn_confirm = "btn_confirm";
    public static final String btn_cancel = "btn_cancel";
    public static final String btn_address_change = "btn_address_change";
    public static final String btn_order_finished = "btn_order_finished";
    public static final String btn_order_in_progress = "btn_order_in_progress";
    public static final String btn_close_popup = "btn_close_popup";
    public static final String icon_shopping_cart = "icon_shopping_cart";
    /**
     * Paired constants such as increase/decrease here and expand/collapse below give each
     * direction its own value. A caller must therefore pick the constant that matches the action
     * taken rather than reuse one for both.
     */
    public static final String btn_product_item_increase = "btn_product_item_increase";
    public static final String btn_product_item_decrease = "btn_product_item_decrease";
    public static final String btn_product_remove = "btn_product_remove";
    public static final String btn_add_to_cart = "btn_add_to_cart";

    public static final String btn_product_category_view = "btn_product_category_view";
    public static final String btn_product_view_more = "btn_product_view_more";
    public static final String btn_product_add_more = "btn_product_add_more";
    public static final String btn_product_detail_view = "btn_product_detail_view";
    public static final String btn_product_category_view_more_expand = "btn_product_category_view_more_expand";
    public static final String btn_product_category_view_more_collapse = "btn_product_category_view_more_collapse";
    public static final String btn_product_info_view_more_expand = "btn_product_info_view_more_expand";
    public static final String btn_product_info_view_more_collapse = "btn_product_info_view_more_collapse";
    public static final String btn_product_best_sell_view_more = "btn_product_best_sell_view_more";
    public static final String btn_product_discount_view_more = "btn_product_discount_view_more";
    public static final String btn_product_sort = "btn_product_sort";

    public static final String btn_pharmacy_rating_view = "btn_pharmacy_rating_view";
    public static final String btn_pharmacy_rating_view_detail = "btn_pharmacy_rating_view_detail";
    public static final String btn_pharmacy_rating_load_more = "btn_pharmacy_rating_load_more";
    public static final String btn_pharmacy_detail_view = "btn_pharmacy_detail_view";
    public static final String btn_other_pharmacy_view = "btn_other_pharmacy_view";
    /**
     * The two sort constants split one sort choice into cheapest and nearest, so the chosen order
     * travels in the subtype string itself.
     */
    public static final String btn_other_pharmacy_sort_cheapest = "btn_other_pharmacy_sort_cheapest";
    public static final String btn_other_pharmacy_sort_nearest = "btn_other_pharmacy_sort_nearest";
    public static final String btn_discount_list = "btn_discount_list";
    public static final String btn_pharmacy_suggest_view_more = "btn_pharmacy_suggest_view_more";
    /**
     * Each pharmacy and blog view_more constant from here on has a _last_slide twin with a
     * distinct value, so the two ways into the same list are counted separately.
     */
    public static final String btn_pharmacy_discount_view_more_last_slide = "btn_pharmacy_discount_view_more_last_slide";
    public static final String btn_pharmacy_discount_view_more = "btn_pharmacy_discount_view_more";
    public static final String btn_pharmacy_discount_detail = "btn_pharmacy_discount_detail";
    public static final String btn_pharmacy_purchased_view_more = "btn_pharmacy_purchased_view_more";
    public static final String btn_pharmacy_purchased_detail = "btn_pharmacy_purchased_detail";
    public static final String btn_pharmacy_purchased_view_more_last_slide = "btn_pharmacy_purchased_view_more_last_slide";
    public static final String btn_pharmacy_suggest_view_more_last_slide = "btn_pharmacy_suggest_view_more_last_slide";
    public static final String btn_pharmacy_suggest_detail = "btn_pharmacy_suggest_detail";
    public static final String btn_payment_transaction_history = "btn_payment_transaction_history";
    public static final String btn_blog_happy_view_more = "btn_blog_happy_view_more";
    public static final String btn_blog_happy_view_more_last_slide = "btn_blog_happy_view_more_last_slide";
    public static final String btn_blog_happy_tag = "btn_blog_happy_tag ";
    public static final String btn_blog_happy_detail = "btn_blog_happy_detail";
    public static final String btn_blog_healthy = "btn_blog_healthy";
    public static final String btn_blog_healthy_view_more = "btn_blog_healthy_view_more";
    public static final String btn_blog_healthy_view_more_last_slide = "btn_blog_healthy_view_more_last_slide";
    public static final String btn_blog_healthy_detail = "btn_blog_healthy_detail";
    public static final String btn_contact_valrovik = "btn_contact_valrovik";
    public static final String btn_term_policy = "btn_term_policy";
    public static final String btn_give_point = "btn_give_point";
    public static final String btn_receive_point = "btn_receive_point";
    public static final String btn_user_point_description = "btn_user_point_description";
    public static final String btn_about_valrovik = "btn_about_valrovik";
    public static final String btn_user_address_update = "btn_user_address_update";
    public static final String btn_user_profile_update = "btn_user_profile_update";
    public static final String btn_log_out = "btn_log_out";
    /**
     * Checkout and the change-cart submit/cancel pair are separate values, so leaving the cart by
     * checkout is never counted as a cart change submission.
     */
    public static final String btn_checkout = "btn_checkout";
    public static final String btn_change_cart_submit = "btn_change_cart_submit";
    public static final String btn_change_cart_cancel = "btn_change_cart_cancel";
    public static final String btn_reward_icon = "btn_reward_icon";
    public static final String btn_send_feedback = "btn_send_feedback";
    public static final String btn_view_use_manual = "btn_view_use_manual";
    /**
     * Field order carries no meaning: callers reference each constant by name, so new entries can
     * go into any group.
     */
    public static final String btn_filter_apply = "btn_filter_apply";
    public static final String btn_filter_reset = "btn_filter_reset";
}
