package xyz.valrovik.user.jobs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;

/** Steps of the shopping jobs: taps on what the user sees (a dialog on top first), and the backend's side. */
final class ShopSteps {

    private ShopSteps() {
    }

    /** What the user looks at: the dialog on top, or else the screen. */
    static View front(AppDriver driver) {
        Dialog dialog = Screens.dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : driver.current().getWindow().getDecorView();
    }

    static List<String> texts(AppDriver driver) {
        List<String> texts = new ArrayList<>();
        AppDriver.collectTexts(front(driver), texts);
        return texts;
    }

    static String shown(AppDriver driver) {
        return String.join(" | ", texts(driver));
    }

    static View find(View view, String text) {
        return Screens.find(view, true, t -> text.equals(String.valueOf(t.getText()).trim()));
    }

    private static View visible(AppDriver driver, String text) {
        View view = find(front(driver), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown: " + shown(driver));
        }
        return view;
    }

    /** Taps the text shown (the nearest part of the screen that takes taps). */
    static void tap(AppDriver driver, String text) {
        View view = visible(driver, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        driver.settle();
    }

    /** Taps the view with the id that belongs to the item showing the text (e.g. a product's "Buy now"). */
    static void tapIn(AppDriver driver, String text, int viewId) {
        View item = visible(driver, text);
        while (item.findViewById(viewId) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(viewId).performClick();
        driver.settle();
    }

    /** Taps the view with the id on the dialog on top, or else on the screen. */
    static void tap(AppDriver driver, int viewId) {
        View view = front(driver).findViewById(viewId);
        if (view == null) {
            throw new AssertionError("no view " + driver.current().getResources().getResourceEntryName(viewId) + " shown: " + shown(driver));
        }
        view.performClick();
        driver.settle();
    }

    /** Presses the keyboard's action key (search / done) in the text field. */
    static void submit(AppDriver driver, int viewId, int action) {
        ((TextView) driver.current().findViewById(viewId)).onEditorAction(action);
        driver.settle();
    }

    static void search(AppDriver driver, int viewId) {
        submit(driver, viewId, EditorInfo.IME_ACTION_SEARCH);
    }

    /** Closes the invite-friends popup the home tab shows on start. */
    static void closeHomePopup(AppDriver driver) {
        Dialog dialog = Screens.dialog();
        if (dialog != null && dialog.findViewById(R.id.imgIconClose) != null) {
            dialog.findViewById(R.id.imgIconClose).performClick();
            driver.settle();
        }
    }

    /** Signs in and lands on the home tab, popups closed. */
    static long signIn(AppDriver driver, String phone, String name) {
        driver.signIn(phone, name);
        closeHomePopup(driver);
        return userId("+84" + phone.substring(1));
    }

    /** From the Order tab: the product's page, the amount raised by extra taps, added, then the cart. */
    static void addToCart(AppDriver driver, String product, int extra) {
        driver.click(R.id.tab_medicine);
        tap(driver, product);
        for (int i = 0; i < extra; i++) {
            driver.click(R.id.tvPlusOne);
        }
        driver.click(R.id.tvAddToCart);
        tap(driver, R.id.tvGotoShoppingCart);
    }

    /** The text of the view with the id on the screen. */
    /** Whether a fragment of the class is on top. */
    static boolean showing(AppDriver driver, Class<?> fragment) {
        return fragment.isInstance(AppDriver.topFragment(driver.current()));
    }

    static String textOf(AppDriver driver, int viewId) {
        return String.valueOf(((TextView) driver.current().findViewById(viewId)).getText()).trim();
    }

    static long userId(String phone) {
        return json(LocalBackend.get().userByPhone(phone)).get("mId").getAsLong();
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The lines of the user's cart in the store. */
    static JsonArray cartLines(long userId) {
        for (JsonElement cart : JsonParser.parseString(LocalBackend.get().table("carts")).getAsJsonArray()) {
            if (cart.getAsJsonObject().get("mUserId").getAsLong() == userId) {
                return cart.getAsJsonObject().getAsJsonArray("items");
            }
        }
        return new JsonArray();
    }

    /**
     * The user's cart changes on the server meanwhile, from their other phone: one of the product
     * (its id) from the pharmacy goes in, sent as the app sends it, with the user's session.
     */
    static void putInCartElsewhere(long userId, String productId, long pharmacyId) {
        String cartId = null;
        for (JsonElement cart : JsonParser.parseString(LocalBackend.get().table("carts")).getAsJsonArray()) {
            if (cart.getAsJsonObject().get("mUserId").getAsLong() == userId) {
                cartId = cart.getAsJsonObject().get("cartId").getAsString();
            }
        }
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("user-prefs", Context.MODE_PRIVATE)
                .getString("PREF_KEY_SERVER_ACCESS_TOKEN", "");
        JsonObject item = new JsonObject();
        item.addProperty("mProductId", productId);
        item.addProperty("mPharmacyId", pharmacyId);
        Request request = new Request.Builder()
                .url("https://cart-api.shop.example/prod/carts/" + cartId + "/inventory-items")
                .header("Authorization", token)
                .post(RequestBody.create(MediaType.get("application/json"), item.toString()))
                .build();
        try (Response response = new OkHttpClient.Builder().addInterceptor(LocalBackend.get()).build().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new AssertionError("cart not changed: " + response.body().string());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's real-time message with the code reaches the user's own channel. */
    static void messageToUser(AppDriver driver, long userId, String code) {
        JsonObject message = new JsonObject();
        message.addProperty("mCode", code);
        message.add("mData", new JsonObject());
        new PubNub(new PNConfiguration().setSubscribeKey("sub-c-local-backend").setUuid("server"))
                .publish().channel(json(LocalBackend.get().row("users", userId)).get("mPubnubChannel").getAsString())
                .message(message).async(null);
        driver.settle();
    }

    /** The user's latest order in the store. */
    static JsonObject latestOrder(long userId) {
        return json(LocalBackend.get().row("medicalRequests", LocalBackend.get().latestRequestId(userId)));
    }

    /** Fails unless the screen (or the dialog on top) shows each text. */
    static void assertShown(AppDriver driver, String... expected) {
        List<String> texts = texts(driver);
        for (String text : expected) {
            if (!texts.contains(text)) {
                throw new AssertionError("\"" + text + "\" not shown: " + String.join(" | ", texts));
            }
        }
    }

    /** Fails if the screen (or the dialog on top) shows any of the texts. */
    static void assertNotShown(AppDriver driver, String... unexpected) {
        List<String> texts = texts(driver);
        for (String text : unexpected) {
            if (texts.contains(text)) {
                throw new AssertionError("\"" + text + "\" shown: " + String.join(" | ", texts));
            }
        }
    }

    /** Fails unless the screen shows the texts in this order (top to bottom). */
    static void assertInOrder(AppDriver driver, String... expected) {
        List<String> texts = texts(driver);
        int last = -1;
        for (String text : expected) {
            int at = texts.indexOf(text);
            if (at <= last) {
                throw new AssertionError("not in the order " + String.join(", ", expected) + ": " + String.join(" | ", texts));
            }
            last = at;
        }
    }
}
