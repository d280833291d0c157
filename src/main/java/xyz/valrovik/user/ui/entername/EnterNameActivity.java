package xyz.valrovik.user.ui.entername;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import xyz.valrovik.common.ui.base.MyMvpLceActivity;
import xyz.valrovik.user.R;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.location.LocationActivity;

/**
 * Asks a user who has just logged in without a display name for one, then goes on to the
 * location screen like any logged-in start.
 */
public class EnterNameActivity extends MyMvpLceActivity<FrameLayout, OKMessage, EnterNameView, EnterNamePresenter> implements EnterNameView, View.OnClickListener {
    private EditText edtName;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EnterNameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_name);
        edtName = findViewById(R.id.edtName);
        Button btnConfirm = findViewById(R.id.btnConfirmName);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public EnterNamePresenter createPresenter() {
        return new EnterNamePresenter(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnConfirmName) {
            String name = edtName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                edtName.setError(getString(R.string.ua_enter_name_empty));
                return;
            }
            getPresenter().sendName(name);
        }
    }

    @Override
    public void sendNameSuccess() {
        LocationActivity.startLocationActivity(this);
        finish();
    }

    @Override
    public void handleError(Throwable e) {
        showError(e, null);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e.getLocalizedMessage();
    }
}
