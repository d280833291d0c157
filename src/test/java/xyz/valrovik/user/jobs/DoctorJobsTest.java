package xyz.valrovik.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.valrovik.common.models.history.ConsultationDetail;
import xyz.valrovik.standin.LocalBackend;
import xyz.valrovik.user.AppDriver;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.doctor.covidlearnmore.CovidLearnMoreActivity;
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment;
import xyz.valrovik.user.ui.doctor.formrequestdoctor.FormRequestDoctorFragment;
import xyz.valrovik.user.ui.doctor.historydetail.MedicalRecordFragment;
import xyz.valrovik.user.ui.doctor.historyconsultationform.HistoryConsultationFormFragment;
import xyz.valrovik.user.ui.doctor.medicalresult.MedicalResultFragment;
import xyz.valrovik.user.ui.doctor.writing.OrderWaitingDoctorFragment;
import xyz.valrovik.user.ui.home.HomeFragment;

/**
 * Jobs 44-46: a doctor consultation from the symptom form to the doctor's result, the COVID
 * information page, the medical record with the submitted form, and the doctor cancelling. Each
 * starts from the home screen's request-doctor button.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {

    private static final String PHONE = OrderSteps.PHONE;
    private static final long DOCTOR = 801;
    private static final String DOCTOR_NAME = "BS. Hoàng Minh Đức";

    private final AppDriver driver = new AppDriver();
    private final LocalBackend backend = LocalBackend.get();


    @Test
    public void requestsAConsultationThroughToTheResult() {
        long id = consultationSent();
        JsonObject sent = consultation(id);
        assertEquals("FINDING_DOCTOR", sent.get("mStatus").getAsString());
        String form = sent.get("mSubmittedForm").toString();
        assertTrue(form.contains("\"mAnswers\":[{\"mId\":11"));
        assertTrue(form.contains("Sốt nhẹ từ hôm qua"));

        backend.doctorFound(id, DOCTOR);
        driver.settle();
        assertTrue(Screens.dialogTexts().contains(DOCTOR_NAME));

        backend.doctorPreparesResult(id);
        driver.settle();
        assertTrue(OrderSteps.top(driver) instanceof OrderWaitingDoctorFragment);

        backend.doctorSendsResult(id, "Cảm cúm thông thường", "Uống nhiều nước", "Nghỉ ngơi 3 ngày");
        driver.settle();
        assertTrue(OrderSteps.top(driver) instanceof MedicalResultFragment);
        assertTrue(driver.texts().contains("Cảm cúm thông thường"));
    }


    @Test
    public void readsTheCovidPageThenAsksADoctor() {
        OrderSteps.mapOrderPage(driver, PHONE);
        driver.click(R.id.lblTimhieuthem);
        assertTrue(driver.current() instanceof CovidLearnMoreActivity);
        WebView page = driver.current().findViewById(R.id.learMoreWebView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>Phòng bệnh</h3>"));

        driver.click(R.id.requestDoctorButton);
        assertTrue(OrderSteps.top(driver) instanceof FormRequestDoctorFragment);
    }


    @Test
    public void readsTheRecordAndTheSubmittedForm() {
        long id = consultationSent();
        backend.doctorFound(id, DOCTOR);
        driver.settle();
        backend.doctorSendsResult(id, "Viêm họng", "Tái khám nếu sốt cao", "Súc miệng nước muối");
        driver.settle();
        assertTrue(driver.texts().contains("Viêm họng"));
        assertTrue(driver.texts().contains("Súc miệng nước muối"));
        assertTrue(driver.texts().contains("Tái khám nếu sốt cao"));
        // the record handed on in a parcel keeps its doctor
        ConsultationDetail record = ((MedicalRecordFragment) OrderSteps.top(driver)).getMConsultationDetail();
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ConsultationDetail handedOn = ConsultationDetail.CREATOR.createFromParcel(parcel);
        assertEquals(DOCTOR_NAME, handedOn.getMDoctorDisplayName());
        assertEquals(record.getMDoctorRateValue(), handedOn.getMDoctorRateValue());
        assertNotEquals("--", handedOn.getMDoctorRateValue());

        driver.click(R.id.tvMedicaldeclaration);
        assertTrue(OrderSteps.top(driver) instanceof HistoryConsultationFormFragment);
        assertTrue(driver.texts().contains("Bạn có bị sốt không?"));
        assertTrue(((CompoundButton) Screens.viewWithText(driver, "Có")).isChecked());
        assertFalse(((CompoundButton) Screens.viewWithText(driver, "Không")).isChecked());
    }

    // ---------------------------------------------------------------- error paths

    @Test
    public void theDoctorCancelling() {
        long id = consultationSent();
        backend.doctorFound(id, DOCTOR);
        driver.settle();
        backend.doctorCancels(id);
        driver.settle();

        assertTrue(Screens.dialogTexts().contains(driver.current().getString(R.string.cancel_after_call_message_doctor)));
        Screens.clickInDialog(driver, R.id.find_cancel);
        assertTrue(OrderSteps.top(driver) instanceof HomeFragment);
    }

    // ---------------------------------------------------------------- steps

    /** From the doctor request page, the symptom form answered and sent: doctors are sought. Returns its id. */
    private long consultationSent() {
        OrderSteps.mapOrderPage(driver, PHONE);
        driver.click(R.id.tv_find_doctor);
        assertTrue(OrderSteps.top(driver) instanceof FormRequestDoctorFragment);
        assertTrue(driver.texts().contains(OrderSteps.NAME));

        ((CompoundButton) Screens.viewWithText(driver, "Có")).performClick();
        driver.settle();
        ((TextView) formRow(2).findViewById(R.id.mAnswerContent)).setText("Sốt nhẹ từ hôm qua");
        formRow(3).findViewById(R.id.mButtonSubmit).performClick();
        driver.settle(Duration.ofSeconds(4));

        assertTrue(OrderSteps.top(driver) instanceof FindingDoctorFragment);
        return backend.latestConsultationId(OrderSteps.userId(PHONE));
    }

    /** The row of the symptom form at the adapter position, scrolled into view. */
    private View formRow(int position) {
        return Screens.rowAt(driver, R.id.mFormRequestRecyclerView, position);
    }

    private JsonObject consultation(long id) {
        return JsonParser.parseString(backend.row("consultations", id)).getAsJsonObject();
    }
}
