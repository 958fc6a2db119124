/*
 * Hosts the web page in a dialog. Before showing it, the caller sets the launch parameters and a
 * DialogFactory through the setters. onCreateDialog builds the window from that factory, and
 * onCreateView fills it with a WebViewLayout that gets this fragment as its host. Activity and
 * permission results go on to WebManager.
 */
package com.beltador.gamelib.ui.webview.web;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltador.gamelib.ui.dialog.DialogFactory;
import com.beltador.gamelib.ui.webview.WebManager;

public class WebDialogFragment extends DialogFragment {
    private String mLaunchParameters;
    private DialogFactory dialogFactory;

    public void setParameters(String mLaunchParameters) {
        this.mLaunchParameters = mLaunchParameters;
    }

    public void setDialogFactory(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the setter-held factory and parameters are gone, so it closes.
        if (dialogFactory == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This needs a factory. When onCreate finds none it turns dialog mode off, so
        // DialogFragment does not ask for a dialog at all.
        return dialogFactory.create(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (dialogFactory == null) {
            // With no factory the fragment gets no view, and stays empty while the dismissal
            // started in onCreate takes effect.
            return null;
        }
        // The fragment is passed as host, so WebWindowControllerFactory gives the page a
        // FragmentController.
        return new WebViewLayout(getActivity(), this, mLaunchParameters);
    }

    // Results that DispatchFragmentResultListener hands to this fragment go on to the page.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WebManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results take the same route to WebManager as activity results.
        WebManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
