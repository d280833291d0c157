package xyz.valrovik.user.ui.reactnative;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactFragment;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import xyz.valrovik.user.R;
import xyz.valrovik.user.ValueBuildVariant;
import xyz.valrovik.user.ui.base.BaseActivity;

/**
 * Hosts a React Native screen (blogs, happy-live, reviews, web pages). The intent's extras, such
 * as "stackView", "id", "tag" and "webLink", go to the component as launch options; "moduleName"
 * picks the component, the blog module when absent.
 */
public class RNModuleBlog extends BaseActivity implements DefaultHardwareBackBtnHandler {
    private static final String DEFAULT_MODULE = "blog";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected Fragment createMainFragment() {
        // The extras are copied so the launch options can change without touching the intent. No
        // extras gives an empty bundle.
        Bundle initialProperties = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // This is set after the copy, so it overrides any "environment" extra the caller passed.
        initialProperties.putString("environment", ValueBuildVariant.ENVIROMENT);
        // moduleName also stays in the launch options.
        String moduleName = initialProperties.getString("moduleName", DEFAULT_MODULE);
        return new ReactFragment.Builder().setComponentName(moduleName)
                .setLaunchOptions(initialProperties).build();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JavaScript doesn't handle back.
        super.onBackPressed();
    }
}
