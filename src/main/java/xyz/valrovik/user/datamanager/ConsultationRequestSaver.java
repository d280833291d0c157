/*
 * Keeps at most one ConsultationRequest in shared preferences, stored as Gson JSON under one
 * versioned key. saveCurrent overwrites the stored form, getCurrent parses it back and
 * removeCurrent writes null over it. All three methods synchronize on the same saver object, so
 * calls made through it run one at a time.
 */
package xyz.valrovik.user.datamanager;

import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import xyz.valrovik.common.models.consultation.ConsultationRequest;

@Singleton
public class ConsultationRequestSaver {

    private final UserSharedPrefsHelper mSharedPrefsHelper;

    /**
     * Version of the saved {@link ConsultationRequest} form.
     * It is part of the preference key, so a form saved under another version is not read back.
     */
    private final static long formVersion = 1L;

    /**
     * With formVersion 1 this key is MEDICAL_FORM_V1.
     */
    private final static String PREF_KEY = "MEDICAL_FORM_" + "V" + formVersion;

    @Inject
    public ConsultationRequestSaver(UserSharedPrefsHelper sharedPrefsHelper){
        this.mSharedPrefsHelper = sharedPrefsHelper;
    }

    public synchronized void saveCurrent(ConsultationRequest consultationRequest){
        String toBeSaved = new Gson().toJson(consultationRequest);
        mSharedPrefsHelper.put(PREF_KEY, toBeSaved);
    }

    public synchronized ConsultationRequest getCurrent(){
        Gson gson = new Gson();
        // When nothing is stored, the null default skips parsing and the method returns null.
        String itemString = mSharedPrefsHelper.get(PREF_KEY, null);
        ConsultationRequest consultationRequest = null;
        if(itemString != null){
            try {
                consultationRequest = gson.fromJson(itemString, ConsultationRequest.class);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return consultationRequest;
    }

    public synchronized void removeCurrent(){
        mSharedPrefsHelper.put(PREF_KEY, null);
    }

}
