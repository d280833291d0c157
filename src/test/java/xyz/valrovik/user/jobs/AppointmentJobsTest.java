package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.appointmentschedule.appointment.AppointmentScheduleFragment;
import xyz.valrovik.user.ui.appointmentschedule.create.AppointmentScheduleCreateFragment;
import xyz.valrovik.user.ui.appointmentschedule.createsuccessfull.AppointmentCreateSuccessFragment;
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailFragment;
import xyz.valrovik.user.ui.appointmentschedule.home.AppointmentScheduleHomeFragment;

/**
 * Jobs 47-50: hospital appointments, reached from the order tab's booking entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AppointmentJobsTest {

    private static final String PHONE = "0912000047";
    private static final String HOSPITAL = "Bệnh viện Đa khoa Sài Gòn";

    private final AppDriver driver = new AppDriver();

    /**
     * Set before the tests, so the spinner selections in select() reach the form's listeners.
     */
    @BeforeClass
    public static void realSpinners() {
        // a spinner tells its listener of a choice once it shows it, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinners() {
        // Cleared after the class, so other test classes keep the shadow spinners.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void openTheBookingHome() {
        signIn("Ngô Thị Giang");
        openBookingHome();

        assertTrue(driver.texts().contains(HOSPITAL));
        // A user with no bookings sees the count 0.
        assertTrue(driver.texts().contains(driver.current().getString(R.string.appointment_count_text, 0)));
    }

    @Test
    public void bookAndEditAnAppointment() {
        signIn("Ngô Thị Giang");
        openBookingHome();
        book("09:00", "Đau đầu kéo dài");

        JsonObject booked = myAppointments().get(0);
        assertEquals("WAITING_FOR_APPROVAL", booked.get("mStatus").getAsString());
        // The picked time is stored with seconds: "09:00" becomes "09:00:00".
        assertEquals("09:00:00", booked.get("mStartAt").getAsString());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // %tF formats year-month-day in ten characters; only the first ten of mDate are compared,
        // so any time part is ignored.
        assertEquals(String.format("%tF", tomorrow), booked.get("mDate").getAsString().substring(0, 10));
        assertEquals("Ngô Thị Giang", booked.getAsJsonObject("mUser").get("mDisplayName").getAsString());
        // The description typed in the first service row is stored as that service's mDesignation.
        assertEquals("Đau đầu kéo dài", booked.getAsJsonArray("appointmentServices").get(0).getAsJsonObject().get("mDesignation").getAsString());

        // change the time from the list of upcoming appointments
        driver.click(R.id.btnAppointmentHome);
        driver.click(R.id.btnAppointmentNext);
        Screens.clickText(driver, driver.current().getString(R.string.do_appointment_update_title));
        assertTrue(AppDriver.topFragment(driver.current()) instanceof AppointmentScheduleCreateFragment);
        assertEquals("09:00", ((TextView) driver.current().findViewById(R.id.edtTime)).getText().toString());
        pickTime("10:30");
        driver.click(R.id.tvCreateAppointment);

        assertTrue(driver.texts().contains(driver.current().getString(R.string.appointment_update_success)));
        // An update changes the booking in place; no second row is made.
        assertEquals(1, myAppointments().size());
        assertEquals("10:30:00", myAppointments().get(0).get("mStartAt").getAsString());
    }

    @Test
    public void listAndCancelMyAppointmentsWithTheirHistory() {
        signIn("Ngô Thị Giang");
        openBookingHome();
        book("08:30", "Khám định kỳ");
        driver.click(R.id.btnAppointmentHome);
        assertTrue(driver.texts().contains(driver.current().getString(R.string.appointment_count_text, 1)));

        driver.click(R.id.btnAppointmentNext);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof AppointmentScheduleFragment);
        assertTrue(driver.texts().contains(driver.current().getString(R.string.appointment_status_waiting_approval)));

        Screens.clickText(driver, "Cancel appointment");
        Screens.clickInDialog(driver, R.id.btn_yes);
        assertEquals("CANCELLED", myAppointments().get(0).get("mStatus").getAsString());
        assertFalse(driver.texts().contains(driver.current().getString(R.string.appointment_status_waiting_approval)));

        // Back from the upcoming list to the booking home, where the history is.
        driver.current().onBackPressed();
        driver.settle();
        driver.click(R.id.btnAppointmentHistory);
        assertTrue(driver.texts().contains(driver.current().getString(R.string.appointment_status_cancelled)));
        assertTrue(driver.texts().contains(HOSPITAL));
    }

    @Test
    public void anAppointmentsDetailAndCancellingIt() {
        signIn("Ngô Thị Giang");
        openBookingHome();
        book("11:00", "Tái khám");
        driver.click(R.id.btnAppointmentHome);
        driver.click(R.id.btnAppointmentNext);

        Screens.clickText(driver, HOSPITAL);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof AppointmentScheduleDetailFragment);
        assertTrue(driver.texts().contains("Chờ xác nhận"));
        // name, gender and age in calendar years (born 1992)
        assertTrue(driver.texts().contains("Ngô Thị Giang, Female, " + (Calendar.getInstance().get(Calendar.YEAR) - 1992) + " tuổi"));

        driver.click(R.id.tvCancelAppointment);
        Screens.clickInDialog(driver, R.id.btn_yes);

        assertEquals("CANCELLED", myAppointments().get(0).get("mStatus").getAsString());
        assertFalse(AppDriver.topFragment(driver.current()) instanceof AppointmentScheduleDetailFragment);
    }

    @Test
    public void noBookingOutsideTheSupportedArea() {
        // the device is in Hanoi, the only hospital in Ho Chi Minh City
        driver.giveLocation(21.0287, 105.8524);
        signIn("Ngô Thị Giang");

        driver.click(R.id.tab_medicine);
        driver.click(R.id.lnAppointmentHome);

        assertTrue(Screens.dialogTexts().contains(driver.current().getString(R.string.appointment_not_support_location)));
        // Only the dialog shows; the booking home is not opened.
        assertFalse(AppDriver.topFragment(driver.current()) instanceof AppointmentScheduleHomeFragment);
    }

    @Test
    public void aBookingWithoutThePatientsNameIsNotSent() {
        signIn("Ngô Thị Giang");
        openBookingHome();
        driver.click(R.id.btnBookAppointment);
        fillForm("09:30", "Đau lưng");
        // The name is cleared after fillForm has checked it was filled in.
        driver.type(R.id.edtFullName, "");
        driver.click(R.id.tvCreateAppointment);

        assertTrue(AppDriver.topFragment(driver.current()) instanceof AppointmentScheduleCreateFragment);
        // This rejection is a toast, not a dialog, and the form stays open.
        assertEquals("Vui lòng nhập họ tên", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(myAppointments().isEmpty());
    }

    // ------------------------------------------------------------------------------------------

    private void signIn(String name) {
        driver.signIn(PHONE, name);
    }

    /** The booking entry of the order tab. */
    private void openBookingHome() {
        driver.click(R.id.tab_medicine);
        driver.click(R.id.lnAppointmentHome);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof AppointmentScheduleHomeFragment);
    }

    /** From the booking home: books the first service tomorrow at the time. */
    private void book(String time, String designation) {
        driver.click(R.id.btnBookAppointment);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof AppointmentScheduleCreateFragment);
        fillForm(time, designation);
        driver.click(R.id.tvCreateAppointment);
        assertTrue(AppDriver.topFragment(driver.current()) instanceof AppointmentCreateSuccessFragment);
        assertTrue(driver.texts().contains(driver.current().getString(R.string.appointment_create_success)));
    }

    /**
     * Fills the form for tomorrow at the given time; the gender and the 1992 birth date are what
     * the detail screen's "Female" and age are checked against.
     */
    private void fillForm(String time, String designation) {
        // the name comes from the hospital's record of the user
        assertFalse(((TextView) driver.current().findViewById(R.id.edtFullName)).getText().toString().isEmpty());
        select(R.id.spinnerGender, "Female");
        driver.click(R.id.mBirthdayEditText);
        pickDate(1992, Calendar.MARCH, 14);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        driver.click(R.id.mDateCheckEditText);
        // Calendar months are zero-based, as updateDate expects, so they are passed as read.
        pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        pickTime(time);
        RecyclerView services = driver.current().findViewById(R.id.recyclerviewService);
        ((TextView) services.getChildAt(0).findViewById(R.id.edtDescription)).setText(designation);
        driver.settle();
    }

    private void pickTime(String time) {
        select(R.id.spinnerTimeCheck, time);
        // The time spinner fills edtTime; checking here makes a selection that reached no listener
        // fail at once.
        assertEquals(time, ((TextView) driver.current().findViewById(R.id.edtTime)).getText().toString());
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = driver.current().findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are matched by toString(), so the adapter's items must print as the shown
            // text.
            if (item.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
                driver.settle();
                return;
            }
        }
        // An item not in the spinner fails the test rather than leaving the old choice.
        throw new AssertionError("no " + item + " to choose");
    }

    private void pickDate(int year, int month, int day) {
        // The latest dialog must be the date picker the click before opened; anything else fails
        // the cast.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.updateDate(year, month, day);
        // updateDate only moves the picker; the positive button hands the date to the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    private List<JsonObject> myAppointments() {
        long userId = JsonParser.parseString(LocalBackend.get().userByPhone("+84" + PHONE.substring(1))).getAsJsonObject().get("mId").getAsLong();
        List<JsonObject> mine = new ArrayList<>();
        JsonArray all = JsonParser.parseString(LocalBackend.get().table("appointments")).getAsJsonArray();
        for (JsonElement e : all) {
            // Rows are matched on mUserId, the backend id of this phone's user.
            if (e.getAsJsonObject().get("mUserId").getAsLong() == userId) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }
}
