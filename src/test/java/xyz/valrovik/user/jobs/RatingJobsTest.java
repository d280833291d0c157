package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.rating.UserRatingFragment;

/**
 * Jobs 37-39: rating a delivered order (the form, photos, the reward), rating from the order list,
 * reading reviews. The order goes through the order screens (OrderSteps), then LocalBackend's
 * shipper takes and delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingJobsTest {

    private static final String PHONE = OrderSteps.PHONE;

    private final AppDriver driver = new AppDriver();
    private final LocalBackend backend = LocalBackend.get();

    @Before
    public void setUp() {
        // Undone in tearDown; every step below runs with it in place.
        LibraryThreads.runInline();
        // Granted before any screen opens so adding a photo goes to the gallery request that
        // Screens.pickImage looks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        LibraryThreads.restore();
    }


    @Test
    public void ratesTheOrderAfterDeliveryWithAPhoto() throws IOException {
        deliveredOrder();
        driver.current().onBackPressed(); // an earlier order, rated later: the user has its points
        driver.click(R.id.tab_home);
        // Read after the first order is delivered, so the difference below holds only the points
        // the second order earned.
        long earlier = user().get("mRewardedPoints").getAsLong();
        long id = delivered(OrderSteps.confirmedOrder(driver, PHONE));
        // the delivery opens the rating form, with the points this order earned
        assertTrue(AppDriver.topFragment(driver.current()) instanceof UserRatingFragment);
        long points = user().get("mRewardedPoints").getAsLong() - earlier;
        // earlier > 0 shows the first order was rewarded even though it is still unrated.
        assertTrue(earlier > 0 && points > 0);
        assertTrue(driver.texts().contains("Bạn đã được nhận " + points + " điểm tích lũy!"));
        // The send button stays disabled until stars are given.
        assertFalse(submitButton().isEnabled());

        // Rows of the rating form: 1 the detail stars and their tags, 2 the pharmacy's stars, 3
        // the feedback text and photo, last the send button.
        star(row(1).findViewById(R.id.rating), 4);
        tapText(row(1), "Thân thiện");
        star(row(2).findViewById(R.id.rating), 5);
        ((TextView) row(3).findViewById(R.id.edtFeedback)).setText("Dược sĩ tư vấn rất kỹ");
        driver.settle();
        row(3).findViewById(R.id.lnAddPhoto).performClick();
        driver.settle();
        Screens.pickImage(driver, Screens.photoFile("don-hang.jpg"));
        assertTrue(AppDriver.topFragment(driver.current()) instanceof UserRatingFragment);
        // not rated yet: nothing to delete
        assertFalse(driver.texts().contains("Delete"));

        // Sending asks for confirmation; nothing is stored until btn_yes.
        submitButton().performClick();
        driver.settle();
        Screens.clickInDialog(driver, R.id.btn_yes);

        JsonObject feedback = feedbackOf(id);
        // Stars 4 and 5 give 4.3 here, and 3 and 4 give 3.3 below, so the stored average is not
        // the plain mean of the two bars (4.5 and 3.5).
        assertEquals(4.3, feedback.get("mAvgRating").getAsDouble(), 0.01);
        // Gson's toString writes compact JSON with no spaces, which the exact "\"mChoice\":1032"
        // match depends on.
        String review = feedback.toString();
        assertTrue(review.contains("Dược sĩ tư vấn rất kỹ"));
        assertTrue(review.contains("\"mChoice\":1032"));
        assertTrue(review.contains("mImageLink"));
        // If no mImageLink matched, replaceAll would return the whole JSON unchanged and the
        // upload lookup below would fail.
        String image = feedback.toString().replaceAll(".*\"mImageLink\":\"([^\"]+)\".*", "$1");
        assertNotNull(backend.uploaded(image));
        // The order itself is flagged as rated, apart from its feedback row.
        assertTrue(OrderSteps.request(id).get("mIsRated").getAsBoolean());
    }


    @Test
    public void ratesFromTheOrderList() {
        long id = deliveredOrder();
        driver.current().onBackPressed(); // rates later
        View row = historyRow(id);
        // Before rating, the row shows the rating_will label.
        assertEquals(driver.current().getString(R.string.rating_will), ((TextView) row.findViewById(R.id.tv_RatingName)).getText().toString());

        row.findViewById(R.id.lnRating).performClick();
        driver.settle();
        assertTrue(AppDriver.topFragment(driver.current()) instanceof UserRatingFragment);
        giveStars(3, 4);

        assertEquals(3.3, feedbackOf(id).get("mAvgRating").getAsDouble(), 0.01);
        // back from the form, the list redraws the rows it holds; opened again, it loads them anew
        driver.click(R.id.tab_home);
        assertEquals(driver.current().getString(R.string.rating_had), ((TextView) historyRow(id).findViewById(R.id.tv_RatingName)).getText().toString());
    }


    @Test
    public void readsMyReviewAndThePharmacyReviews() {
        long id = deliveredOrder();
        star(row(1).findViewById(R.id.rating), 4);
        star(row(2).findViewById(R.id.rating), 5);
        ((TextView) row(3).findViewById(R.id.edtFeedback)).setText("Giao nhanh");
        driver.settle();
        submitButton().performClick();
        driver.settle();
        Screens.clickInDialog(driver, R.id.btn_yes);

        // my review: the order list opens it read-only
        historyRow(id).findViewById(R.id.lnRating).performClick();
        // A rated order opens the same form, filled and locked.
        driver.settle();
        assertTrue(AppDriver.topFragment(driver.current()) instanceof UserRatingFragment);
        assertEquals("Giao nhanh", ((TextView) row(3).findViewById(R.id.edtFeedback)).getText().toString());
        assertFalse(row(3).findViewById(R.id.edtFeedback).isEnabled());
        // The send button becomes "rate again" on a rated order.
        assertEquals(driver.current().getString(R.string.send_rating_again), ((TextView) submitButton()).getText().toString());

        // the pharmacy's reviews: from the search, its rating page shows each criterion's average
        driver.current().onBackPressed();
        driver.settle();
        driver.click(R.id.tab_home);
        driver.click(R.id.rlSearchView);
        driver.type(R.id.edtSearch, "An Khang");
        ShopSteps.search(driver, R.id.edtSearch);
        View pharmacy = Screens.rowOf(driver, OrderSteps.PHARMACY_NAME);
        pharmacy.findViewById(R.id.tvViewRatingDetail).performClick();
        driver.settle();
        assertTrue(driver.texts().contains("Bạn hài lòng với nhà thuốc?"));
        // Only one review exists, so each criterion's average equals the stars given: 5 and 4.
        assertTrue(driver.texts().contains("5.0"));
        assertTrue(driver.texts().contains("Tư vấn"));
        assertTrue(driver.texts().contains("4.0"));
    }

    // ---------------------------------------------------------------- error paths

    @Test
    public void aRatingSentTwiceReplacesTheFirst() {
        long id = deliveredOrder();
        // First rating 2 and 2; then the order list opens it read-only.
        giveStars(2, 2);
        historyRow(id).findViewById(R.id.lnRating).performClick();
        driver.settle();

        // "rate again" asks first, then gives a blank form
        submitButton().performClick();
        driver.settle();
        Screens.clickInDialog(driver, R.id.btn_yes);
        giveStars(5, 5);

        // 5.0 comes only from the second rating, and feedbackOf fails on two rows for one order,
        // so the first was replaced, not added to.
        assertEquals(5.0, feedbackOf(id).get("mAvgRating").getAsDouble(), 0.01);
    }

    // ---------------------------------------------------------------- steps

    /** On the rating form: the detail stars (all criteria at once) and the pharmacy's stars, then send. */
    private void giveStars(int detail, int pharmacy) {
        star(row(1).findViewById(R.id.rating), detail);
        star(row(2).findViewById(R.id.rating), pharmacy);
        submitButton().performClick();
        driver.settle();
        Screens.clickInDialog(driver, R.id.btn_yes);
    }

    /** The order's row in the history page of the Orders tab. */
    private View historyRow(long id) {
        driver.click(R.id.tab_user_order);
        Screens.clickText(driver, driver.current().getString(R.string.menu_history));
        // Rows are found by the order's mHashId, the code the history list shows.
        return Screens.rowOf(driver, OrderSteps.request(id).get("mHashId").getAsString());
    }

    /** Signed in, an order confirmed through the order screens, taken and delivered by the shipper. */
    private long deliveredOrder() {
        driver.signIn(PHONE, OrderSteps.NAME);
        return delivered(OrderSteps.confirmedOrder(driver, PHONE));
    }

    /** The confirmed order taken and delivered by the shipper. */
    private long delivered(long id) {
        // Each status change is settled before the next, so the app handles the taken state before
        // the delivered one.
        backend.shipperTakesOrder(id);
        driver.settle();
        backend.shipperDelivers(id);
        driver.settle();
        return id;
    }

    /** The row of the rating form at the adapter position, scrolled into view. */
    private View row(int position) {
        return Screens.rowAt(driver, R.id.mRatingRecyclerView, position);
    }

    private View submitButton() {
        RecyclerView list = driver.current().findViewById(R.id.mRatingRecyclerView);
        // The send button sits in the form's last adapter row, not in a fixed view.
        return row(list.getAdapter().getItemCount() - 1).findViewById(R.id.mButtonSubmit);
    }

    /** Taps the n-th star of a star bar. */
    private void star(View ratingView, int n) {
        // n runs 1 to 5; any other value throws ArrayIndexOutOfBoundsException.
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        ratingView.findViewById(stars[n - 1]).performClick();
        driver.settle();
    }

    private void tapText(View root, String text) {
        View view = Screens.findExactly(root, text);
        assertNotNull("no \"" + text + "\"", view);
        view.performClick();
        driver.settle();
    }

    private JsonObject user() {
        // The backend keys users by the international form: a leading 0 becomes +84, e.g.
        // 0912345678 to +84912345678.
        return JsonParser.parseString(backend.userByPhone("+84" + PHONE.substring(1))).getAsJsonObject();
    }

    private JsonObject feedbackOf(long requestId) {
        JsonObject found = null;
        for (JsonElement e : JsonParser.parseString(backend.table("feedbacks")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("mMedicalRequestId").getAsLong() == requestId) {
                // A second feedback row for the same order fails the test.
                assertTrue("two ratings of one order", found == null);
                found = e.getAsJsonObject();
            }
        }
        assertNotNull("no rating of order " + requestId, found);
        return found;
    }
}
