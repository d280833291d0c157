// Stand-in for React Native's ReactFragment (com.facebook.react): the React Native runtime is a JS
// engine and renderer in native code (.so) that can't load on a JVM, and no JS bundle ships here.
// A plain host: it shows a text naming the component it would run, with its launch options, and on
// resume hands its activity to the application's ReactNativeHost.
package com.facebook.react;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ReactFragment extends Fragment {
    private static final String ARG_COMPONENT_NAME = "arg_component_name";
    private static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    private String getComponentName() {
        return requireArguments().getString(ARG_COMPONENT_NAME);
    }

    private Bundle getLaunchOptions() {
        return requireArguments().getBundle(ARG_LAUNCH_OPTIONS);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        Bundle options = getLaunchOptions();
        StringBuilder b = new StringBuilder("React Native component: ").append(getComponentName());
        if (options != null) {
            for (String key : options.keySet()) b.append('\n').append(key).append(" = ").append(options.get(key));
        }
        text.setText(b);
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ReactApplication) requireActivity().getApplication()).getReactNativeHost().onHostResume(requireActivity());
    }

    public static class Builder {
        private String componentName;
        private Bundle launchOptions;

        public Builder setComponentName(String componentName) {
            this.componentName = componentName;
            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            this.launchOptions = launchOptions;
            return this;
        }

        public ReactFragment build() {
            Bundle args = new Bundle();
            args.putString(ARG_COMPONENT_NAME, componentName);
            args.putBundle(ARG_LAUNCH_OPTIONS, launchOptions);
            ReactFragment fragment = new ReactFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
