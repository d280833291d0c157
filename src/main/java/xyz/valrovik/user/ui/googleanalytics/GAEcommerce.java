/*
 * Builds Firebase Analytics ecommerce and engagement events and sends them through one private
 * sender, addGoogleAnalytics. The parseProduct overloads turn a search result, a source model with
 * a package, a detail model, or a list of cart lines into item bundles carrying id, name,
 * currency, price, variant, brand and quantity. The event methods wrap those item bundles in an
 * ITEMS Parcelable array. They add totals such as VALUE, DISCOUNT, TAX, SHIPPING and COUPON, taken
 * from UtilUser helpers or from checkout price responses. Many event methods catch any exception
 * and log it to Timber, so a malformed model drops the event; the rest let model errors reach the
 * caller. The class is all static and keeps no state between calls.
 */
package xyz.valrovik.user.ui.googleanalytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import timber.log.Timber;

import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel;
import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.ecommerce.ProductDetailModel;
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel;
import xyz.valrovik.common.models.ecommerce.ProductSearchModel;
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel;
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse;
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel;
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse;
import xyz.valrovik.user.util.UtilUser;

public class GAEcommerce {
    /**
     * Event name strings spelled exactly as Firebase's recommended event names. They are
     * package-private so other classes in this package can reuse them.
     */
    static final String earn_virtual_currency = "earn_virtual_currency";
    static final String spend_virtual_currency = "spend_virtual_currency";
    static final String login = "login";
    static final String sign_up = "sign_up";
    static final String share = "share";

    static final String add_payment_info = "add_payment_info";
    static final String add_shipping_info = "add_shipping_info";
    static final String view_cart = "view_cart";

    static final String add_to_cart = "add_to_cart";
    static final String begin_checkout = "begin_checkout";
    static final String purchase = "purchase";
    static final String refund = "refund";
    static final String remove_from_cart = "remove_from_cart";
    static final String select_promotion = "select_promotion";
    static final String view_promotion = "view_promotion";

    static final String select_item = "select_item";
    static final String view_item = "view_item";
    static final String view_item_list = "view_item_list";

    /**
     * Logs the "search" event with the keyword under "search_term". There is no try/catch here,
     * but the shared sender already catches failures raised by Firebase itself.
     */
    public static void addSearch(Context context, String keyword) {
        String search_term = "search_term";
        Bundle bundle = new Bundle();
        bundle.putString(search_term, keyword);
        addGoogleAnalytics(context, "search", bundle);
    }

    /**
     * Unlike addToCart, this has no try/catch. A null source throws to the caller. A null package
     * price leaves VALUE unset, because unboxing the price into putDouble fails on null.
     */
    public static void addViewDetail(Context app, ProductSearchModel productSearchModel) {
        Bundle value = parseProduct(productSearchModel);
        Bundle bundle = new Bundle();
        if (productSearchModel.getSource().getSelectedPackageModel() != null && productSearchModel.getSource().getSelectedPackageModel().getPrice() != null) {
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, productSearchModel.getSource().getSelectedPackageModel().getPrice());
        }
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
        // ITEMS is always an array of item bundles, so even a single product is wrapped in a
        // one-element array.
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{value});
        addGoogleAnalytics(app, view_item, bundle);
    }

    /**
     * Same payload as addViewDetail, but logged as add_to_cart. VALUE is written whenever a
     * selected package exists, with no separate price null check. Any exception while building the
     * bundle is caught and logged to Timber, and then no event is sent.
     */
    public static void addToCart(Context app, ProductSearchModel productSearchModel) {
        try {
            Bundle value = parseProduct(productSearchModel);
            Bundle bundle = new Bundle();
            if (productSearchModel.getSource().getSelectedPackageModel() != null) {
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, productSearchModel.getSource().getSelectedPackageModel().getPrice());
            }
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{value});
            addGoogleAnalytics(app, add_to_cart, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    /**
     * Cart-level overload: the items come from UtilUser.getCartItems on the cart response, and
     * VALUE comes from UtilUser.getCartPrice on the same response. No DISCOUNT is written.
     */
    public static void addBeginCheckout(Context app, CartDataRequestResponse cartDataRequestResponse) {
        try {
            ArrayList<CartItemModel> cartItemModels = UtilUser.getCartItems(cartDataRequestResponse);
            ArrayList<Bundle> bundles = parseProduct(cartItemModels);
            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, UtilUser.getCartPrice(cartDataRequestResponse));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
            int i = 0;
            // putParcelableArray needs an array, so the list is copied in order. The array is
            // sized to the list, so i never runs past its end, and an empty list gives an empty
            // ITEMS array.
            Parcelable[] parcelables = new Parcelable[bundles.size()];
            for (Bundle bundle1 : bundles) {
                parcelables[i] = bundle1;
                i++;
            }
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, parcelables);
            addGoogleAnalytics(app, begin_checkout, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }


    /**
     * Order-level overload: the cart lines are passed in, and VALUE comes from the order response.
     * DISCOUNT is picked from the checkout price response when that response carries one.
     */
    public static void addBeginCheckout(Context app, ArrayList<CartItemModel> cartItemModels, OrderDataResponse orderDataResponse, CheckoutPricesResponse calculatePricesResponse) {
        try {
            ArrayList<Bundle> bundles = parseProduct(cartItemModels);
            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, UtilUser.getCartPrice(orderDataResponse));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
            // Example: a price response with discount 20000 puts 20000.0. A null response, or a
            // null discount, falls back to UtilUser.getCartPriceDiscount on the order.
            if (calculatePricesResponse != null && calculatePricesResponse.getMDiscountAmount() != null) {
                bundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, calculatePricesResponse.getMDiscountAmount());
            } else {
                bundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, UtilUser.getCartPriceDiscount(orderDataResponse));
            }

            int i = 0;
            Parcelable[] parcelables = new Parcelable[bundles.size()];
            for (Bundle bundle1 : bundles) {
                parcelables[i] = bundle1;
                i++;
            }
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, parcelables);
            addGoogleAnalytics(app, begin_checkout, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    /**
     * A null or empty shipping name still sends add_shipping_info, just with an empty bundle.
     */
    public static void addShippingInfo(Context app, String shipping_name) {
        try {
            String shipping_teir = "shipping_tier";
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(shipping_name)) {
                bundle.putString(shipping_teir, shipping_name);
            }
            addGoogleAnalytics(app, add_shipping_info, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    public static void addPaymentInfo(Context app, ArrayList<CartItemModel> cartItemModels) {
        ArrayList<Bundle> bundles = parseProduct(cartItemModels);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, 14.98);
        bundle.putString(FirebaseAnalytics.Param.COUPON, "SUMMER_FUN");
        bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, "Visa");
        int i = 0;
        Parcelable[] parcelables = new Parcelable[bundles.size()];
        for (Bundle bundle1 : bundles) {
            parcelables[i] = bundle1;
            i++;
        }
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, parcelables);
        addGoogleAnalytics(app, add_payment_info, bundle);
    }

    /**
     * Purchase event for an order. It writes the transaction id, the pharmacy id as AFFILIATION,
     * and VALUE, TAX and SHIPPING from the price line that UtilUser.getCartPricePriceInfo picks
     * out of the order. Any exception drops the whole event.
     */
    public static void addPurcharseInfo(Context app, ArrayList<CartItemModel> cartItemModels, OrderDataResponse orderDataResponse, Long requestId) {
        try {
            ArrayList<Bundle> bundles = parseProduct(cartItemModels);
            Bundle bundle = new Bundle();
            // A positive requestId wins. Null, zero or a negative value falls back to the request
            // id UtilUser derives from the cart lines; for example, requestId 0 with lines from
            // request 512 logs 512.
            if (requestId != null && requestId > 0) {
                bundle.putLong(FirebaseAnalytics.Param.TRANSACTION_ID, requestId);
            } else {
                bundle.putLong(FirebaseAnalytics.Param.TRANSACTION_ID, UtilUser.getMedicalRequestID(cartItemModels));
            }

            bundle.putLong(FirebaseAnalytics.Param.AFFILIATION, UtilUser.getMedicalPharmacyId(cartItemModels));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
            CartItemModel cartItemModel = UtilUser.getCartPricePriceInfo(orderDataResponse);
            // With no price line, the revenue, tax and shipping keys are all left out, but the
            // event is still sent.
            if (cartItemModel != null) {
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, cartItemModel.getMFinalPrice());/*revenue*/
                // longValue cuts off any fraction before the value is widened back to double, so a
                // fee of 1500.75 is logged as 1500.0.
                bundle.putDouble(FirebaseAnalytics.Param.TAX, cartItemModel.getMServiceFee().longValue());
                bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, cartItemModel.getMShipPrice());
            }

            int i = 0;
            Parcelable[] parcelables = new Parcelable[bundles.size()];
            for (Bundle bundle1 : bundles) {
                parcelables[i] = bundle1;
                i++;
            }
            // The coupon comes from the order response and is added only when it is non-empty.
            String couponCode = UtilUser.getDiscountCode(orderDataResponse);
            if (!TextUtils.isEmpty(couponCode)) {
                bundle.putString(FirebaseAnalytics.Param.COUPON, couponCode);
            }
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, parcelables);
            addGoogleAnalytics(app, purchase, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    /**
     * Same purchase event, built from a checkout price response instead of an order. A null
     * response skips VALUE, TAX, SHIPPING and COUPON entirely.
     */
    public static void addPurcharseInfo(Context app, ArrayList<CartItemModel> cartItemModels, CheckoutPricesResponse checkoutPricesResponse, Long requestId) {
        try {
            ArrayList<Bundle> bundles = parseProduct(cartItemModels);
            Bundle bundle = new Bundle();
            // requestId is used only when the price response is also non-null. For example, a null
            // response with requestId 900 still falls back to the id taken from the cart lines.
            if (checkoutPricesResponse != null && requestId != null && requestId > 0) {
                bundle.putLong(FirebaseAnalytics.Param.TRANSACTION_ID, requestId);
            } else {
                bundle.putLong(FirebaseAnalytics.Param.TRANSACTION_ID, UtilUser.getMedicalRequestID(cartItemModels));
            }

            bundle.putLong(FirebaseAnalytics.Param.AFFILIATION, UtilUser.getMedicalPharmacyId(cartItemModels));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
            if (checkoutPricesResponse != null) {
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, checkoutPricesResponse.getMFinalPrice());/*revenue*/
                // Tax and shipping are null-checked one by one, so a response with only a final
                // price logs just VALUE.
                if (checkoutPricesResponse.getMServiceFee() != null) {
                    bundle.putDouble(FirebaseAnalytics.Param.TAX, checkoutPricesResponse.getMServiceFee());
                }
                if (checkoutPricesResponse.getMShipPrice() != null) {
                    bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, checkoutPricesResponse.getMShipPrice());
                }

                String couponCode = UtilUser.getDiscountCode(checkoutPricesResponse);
                if (!TextUtils.isEmpty(couponCode)) {
                    bundle.putString(FirebaseAnalytics.Param.COUPON, couponCode);
                }

            }
            int i = 0;
            Parcelable[] parcelables = new Parcelable[bundles.size()];
            for (Bundle bundle1 : bundles) {
                parcelables[i] = bundle1;
                i++;
            }

            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, parcelables);
            addGoogleAnalytics(app, purchase, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    /**
     * Builds one item bundle from a search result's source. Id, name and currency are always set.
     * ITEM_BRAND comes from the first getNhacungcap() entry's getThuong_hieu() name when present.
     * Price and variant come from the selected package only when it has a price.
     */
    public static Bundle parseProduct(ProductSearchModel productSearchModel) {
        Bundle itemValue = new Bundle();
        /*product id*/
        itemValue.putString(FirebaseAnalytics.Param.ITEM_ID, productSearchModel.getSource().getId());
        itemValue.putString(FirebaseAnalytics.Param.ITEM_NAME, productSearchModel.getSource().getName());
        itemValue.putString(FirebaseAnalytics.Param.CURRENCY, "VND");

        // The size and null checks keep get(0) and getName from throwing when the list is null or
        // empty, or when the first entry has no getThuong_hieu().
        if (productSearchModel.getSource().getNhacungcap() != null && productSearchModel.getSource().getNhacungcap().size() > 0 &&
                productSearchModel.getSource().getNhacungcap().get(0).getThuong_hieu() != null) {
            itemValue.putString(FirebaseAnalytics.Param.ITEM_BRAND, productSearchModel.getSource().getNhacungcap().get(0).getThuong_hieu().getName());
        }

        if (productSearchModel.getSource().getSelectedPackageModel() != null && productSearchModel.getSource().getSelectedPackageModel().getPrice() != null) {
            itemValue.putDouble(FirebaseAnalytics.Param.PRICE, productSearchModel.getSource().getSelectedPackageModel().getPrice());
            itemValue.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productSearchModel.getSource().getSelectedPackageModel().getLoai_dong_goi());
        }

        // QUANTITY is fixed at 1 for a single product, whatever amount might have been chosen.
        itemValue.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
        return itemValue;
    }

    /**
     * Same item shape, but price and variant come from the package passed in rather than from the
     * source model. A null package leaves both keys out.
     */
    public static Bundle parseProduct(ProductSearchSourceModel productSearchModel, ProductPackageInfoModel productPackageDefault) {
        Bundle itemValue = new Bundle();
        /*product id*/
        itemValue.putString(FirebaseAnalytics.Param.ITEM_ID, productSearchModel.getId());
        itemValue.putString(FirebaseAnalytics.Param.ITEM_NAME, productSearchModel.getName());
        itemValue.putString(FirebaseAnalytics.Param.CURRENCY, "VND");

        if (productSearchModel.getNhacungcap() != null && productSearchModel.getNhacungcap().size() > 0 &&
                productSearchModel.getNhacungcap().get(0).getThuong_hieu() != null) {
            itemValue.putString(FirebaseAnalytics.Param.ITEM_BRAND, productSearchModel.getNhacungcap().get(0).getThuong_hieu().getName());
        }

        if (productPackageDefault != null && productPackageDefault.getMPrice() != null) {
            // getMPrice is unboxed, so a package with a null price is skipped above.
            itemValue.putDouble(FirebaseAnalytics.Param.PRICE, productPackageDefault.getMPrice());
            itemValue.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productPackageDefault.getMPackageName());
        }

        itemValue.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
        return itemValue;
    }


    /**
     * Detail-page item: price and variant prefer getMSelectedPackage(). Only when that is null
     * does it fall back to the product's selected package model, and only if that model's
     * getName() is non-empty.
     */
    public static Bundle parseProduct(ProductDetailModel productDetailModel) {
        Bundle itemValue = new Bundle();
        /*product id*/
        itemValue.putString(FirebaseAnalytics.Param.ITEM_ID, productDetailModel.getSource().getProduct().getId());
        itemValue.putString(FirebaseAnalytics.Param.ITEM_NAME, productDetailModel.getSource().getProduct().getName());

        if (productDetailModel.getSource().getMSelectedPackage() != null) {
            itemValue.putDouble(FirebaseAnalytics.Param.PRICE, productDetailModel.getSource().getMSelectedPackage().getMPrice());
            itemValue.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetailModel.getSource().getMSelectedPackage().getMPackageName());
        } else if (productDetailModel.getSource().getProduct().getSelectedPackageModel() != null && !TextUtils.isEmpty(productDetailModel.getSource().getProduct().getSelectedPackageModel().getName())) {
            itemValue.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetailModel.getSource().getProduct().getSelectedPackageModel().getLoai_dong_goi());
            itemValue.putDouble(FirebaseAnalytics.Param.PRICE, productDetailModel.getSource().getProduct().getSelectedPackageModel().getPrice());
        }
        itemValue.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
        if (productDetailModel.getSource().getProduct().getNhacungcap() != null && productDetailModel.getSource().getProduct().getNhacungcap().size() > 0 &&
                productDetailModel.getSource().getProduct().getNhacungcap().get(0).getThuong_hieu() != null) {
            itemValue.putString(FirebaseAnalytics.Param.ITEM_BRAND, productDetailModel.getSource().getProduct().getNhacungcap().get(0).getThuong_hieu().getName());
        }

        itemValue.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
        return itemValue;
    }

    /**
     * Turns cart lines into item bundles. A line with no inventory, no selected package or no
     * package price is skipped, so the result can be shorter than the input. A null list throws
     * NullPointerException from the for-each loop; callers with a try/catch absorb it.
     */
    public static ArrayList<Bundle> parseProduct(ArrayList<CartItemModel> cartItemModels) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (CartItemModel cartItemModel : cartItemModels) {
            // only items with a priced selected package are reported
            if (cartItemModel.getMInventory() == null || cartItemModel.getMInventory().getMSelectedPkg() == null
                    || cartItemModel.getMInventory().getMSelectedPkg().getMPrice() == null) {
                continue;
            }
            Bundle itemValue = new Bundle();
            /*product id*/
            itemValue.putString(FirebaseAnalytics.Param.ITEM_ID, cartItemModel.getMInventory().getMProduct().getId());
            itemValue.putString(FirebaseAnalytics.Param.ITEM_NAME, cartItemModel.getMInventory().getMProduct().getName());
            // Price is narrowed with floatValue() and stored as a float, and QUANTITY is the
            // selected amount rather than 1. For example, 3 boxes at 45000 give PRICE 45000.0f and
            // QUANTITY 3.
            itemValue.putFloat(FirebaseAnalytics.Param.PRICE, cartItemModel.getMInventory().getMSelectedPkg().getMPrice().floatValue());
            // Per-item AFFILIATION is the pharmacy id as a long. getMPharmacy() and getMProduct()
            // are not null-checked, so a missing one throws to the caller.
            itemValue.putLong(FirebaseAnalytics.Param.AFFILIATION, cartItemModel.getMInventory().getMPharmacy().getmId());
            itemValue.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
            itemValue.putInt(FirebaseAnalytics.Param.QUANTITY, cartItemModel.getMInventory().getMSelectedPkg().getMSelectedAmount());

            bundles.add(itemValue);
        }
        return bundles;
    }

    /**
     * The event name is whatever string the caller passes, and the bundle is empty. Failures are
     * caught and logged.
     */
    public static void addLogin(Context app, String loginString) {
        try {
            Bundle bundle = new Bundle();
            addGoogleAnalytics(app, loginString, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }


    /**
     * Also logs the caller's string as the event name with no parameters. It has no try/catch of
     * its own, but the shared sender still catches Firebase failures.
     */
    public static void signUp(Context app, String sign_up1) {
        Bundle bundle = new Bundle();
        addGoogleAnalytics(app, sign_up1, bundle);
    }

    /**
     * Same pattern: the caller supplies the event name, and no item data is attached.
     */
    public static void removeFromCart(Context app, String removeFromCart) {
        Bundle bundle = new Bundle();
        addGoogleAnalytics(app, removeFromCart, bundle);

    }


    /**
     * Every event method in this class ends here. It gets the app's shared FirebaseAnalytics
     * instance, logs the event, and then debug-logs the parameters and the event name through
     * Timber. Exceptions raised in here are caught and logged, so they never reach the caller.
     */
    private static void addGoogleAnalytics(Context app, String eventName, Bundle params) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(app);
            firebaseAnalytics.logEvent(eventName, params);
            Timber.d(params.toString());
            Timber.d(eventName);
        } catch (Exception e) {
            Timber.e(e);
        }

    }


    /**
     * Logs view_item_list with the list id and name only; no ITEMS array is attached.
     */
    public static void viewItemList(Context app, String listId, String itemList) {
        String item_list_id = "item_list_id";
        String item_list_name = "item_list_name";
        Bundle bundle = new Bundle();
        bundle.putString(item_list_id, listId);
        bundle.putString(item_list_name, itemList);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
        addGoogleAnalytics(app, view_item_list, bundle);
    }

    /**
     * Same list keys as viewItemList, plus a one-element ITEMS array built from the search result.
     * Any exception drops the event.
     */
    public static void selectItem(Context app, String listId, String itemList, ProductSearchModel productSearchModel) {
        try {
            Bundle value = parseProduct(productSearchModel);
            String item_list_id = "item_list_id";
            String item_list_name = "item_list_name";
            Bundle bundle = new Bundle();
            bundle.putString(item_list_id, listId);
            bundle.putString(item_list_name, itemList);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{value});
            addGoogleAnalytics(app, select_item, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }


    /**
     * Detail-model counterpart of the selectItem above; the item bundle comes from the
     * ProductDetailModel overload of parseProduct.
     */
    public static void selectItem(Context app, String listId, String itemList, ProductDetailModel productDetailModel) {
        try {
            Bundle value = parseProduct(productDetailModel);
            String item_list_id = "item_list_id";
            String item_list_name = "item_list_name";
            Bundle bundle = new Bundle();
            bundle.putString(item_list_id, listId);
            bundle.putString(item_list_name, itemList);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{value});
            addGoogleAnalytics(app, select_item, bundle);
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    /**
     * Unlike addViewDetail, the item bundle itself becomes the event's parameters, so id, name and
     * price sit at the top level instead of inside ITEMS. The package is chosen by
     * UtilUser.getProductPackageDefault. There is no try/catch, so a null source throws to the
     * caller.
     */
    public static void viewItem(Context app, InventoryPharmaciesModel itemModel) {
        ProductPackageInfoModel productPackageDefault = UtilUser.getProductPackageDefault(itemModel);
        Bundle value = parseProduct(itemModel.getSource().getMProduct(), productPackageDefault);
        addGoogleAnalytics(app, view_item, value);
    }


    /**
     * Search-result form of the above: the item bundle is sent directly as the view_item
     * parameters.
     */
    public static void viewItem(Context app, ProductSearchModel productSearchModel) {
        Bundle value = parseProduct(productSearchModel);
        addGoogleAnalytics(app, view_item, value);
    }

    /**
     * The promotion string is stored under the key "discount".
     */
    public static void viewPromotion(Context app, String discount) {
        String promotion_name = "discount";
        Bundle bundle = new Bundle();
        bundle.putString(promotion_name, discount);
        addGoogleAnalytics(app, view_promotion, bundle);
    }

    /**
     * point is unboxed for putDouble, so a null point throws NullPointerException to the caller
     * before anything is logged.
     */
    public static void spendVirtualCurrency(Context app, Double point, String itemKey) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "Point");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemKey);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, point);
        addGoogleAnalytics(app, spend_virtual_currency, bundle);
    }

    /**
     * Like spendVirtualCurrency but without ITEM_NAME. A null point likewise throws before the
     * event is sent.
     */
    public static void earnVirtualCurrency(Context app, Double point) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "Point");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, point);
        addGoogleAnalytics(app, earn_virtual_currency, bundle);
    }

    public static void selectPromotion(Context app) {
        Bundle bundle = new Bundle();
        addGoogleAnalytics(app, select_promotion, bundle);
    }

    /**
     * Logs share with only "shareId" and "shareType", and each is added only when non-empty. With
     * both empty, the event has no parameters.
     */
    public static void shareBlog(Context app, String share_via, String shareTitile, String shareId, String shareType) {

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(shareId)) {
            bundle.putString("shareId", shareId);
        }

        if (!TextUtils.isEmpty(shareType)) {
            bundle.putString("shareType", shareType);
        }

        addGoogleAnalytics(app, share, bundle);
    }

    public static void viewCart(Context app) {
        addGoogleAnalytics(app, view_cart, new Bundle());
    }

}
