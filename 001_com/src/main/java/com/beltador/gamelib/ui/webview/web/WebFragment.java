/*
 * Plain fragment that shows a WebViewLayout built from launch parameters set before its view is
 * created; passing itself as host gives the page a FragmentController.
 */
package com.beltador.gamelib.ui.webview.web;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WebFragment extends Fragment {
    private String launchParameters;

    public void setLaunchParameters(String launchParameters) {
        this.launchParameters = launchParameters;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new WebViewLayout(getActivity(), this, launchParameters);
    }
}
