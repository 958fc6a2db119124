/*
 * Chooses how the window holding a web page is closed, shown and hidden, based on the host object.
 * getController tests the host in a fixed order and wraps it in the matching BaseController
 * subclass, or returns it as it is if it already is a WebWindowController. BaseController only
 * stores the view and the host and does nothing itself; each subclass overrides what its host
 * supports. Because the order is fixed, a host of several types, such as a Dialog that also
 * implements WebWindowController, gets the first match.
 */
package com.beltador.gamelib.ui.webview.web;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.beltador.gamelib.callback.factory.DispatchFragmentResultListener;
import com.beltador.gamelib.ui.webview.js.WebWindowController;

public class WebWindowControllerFactory {
    public static WebWindowController getController(View view, Object host) {

        // A String host gets a ViewManagerController with a null host, which acts only on the
        // view. A null host matches no instanceof test and falls through to the end.
        if (host instanceof String) {
            return new ViewManagerController(view, null);
        } else if (host instanceof WebWindowController) {
            return (WebWindowController) host;
        } else if (host instanceof Dialog) {
            return new DialogController(view, (Dialog) host);
        } else if (host instanceof WindowManager) {
            return new WindowManagerController(view, (WindowManager) host);
        } else if (host instanceof PopupWindow) {
            return new PopupWindowController(view, (PopupWindow) host);
        } else if (host instanceof Fragment) {
            return new FragmentController(view, (Fragment) host);
        } else if (host instanceof Activity){
            return new ActivityController(view, (Activity) host);
        } else {
            // Any other host, null included, gets a BaseController whose three methods do nothing.
            return new BaseController<>(view, host);
        }
    }

    public static class ActivityController extends BaseController<Activity> {
        public ActivityController(View view, Activity activity) {
            super(view, activity);
        }

        @Override
        public void close() {
            // Closing finishes the whole activity; show and hide stay no-ops.
            host.finish();
        }
    }

    public static class FragmentController extends BaseController<Fragment> {
        public FragmentController(View view, Fragment fragment) {
            super(view, fragment);
        }

        @Override
        public void close() {
            FragmentManager fragmentManager = host.getFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Removes each fragment that DispatchFragmentResultListener.getFragments returns for
            // the host's manager, rather than only the host; show and hide below walk the same
            // list.
            for (Fragment fragment : DispatchFragmentResultListener.getFragments(fragmentManager)) {
                transaction.remove(fragment);
            }

            // commit is asynchronous, and it throws IllegalStateException if called after the
            // activity has saved its state.
            transaction.commit();
        }

        @Override
        public void show() {
            FragmentManager fragmentManager = host.getFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (Fragment fragment : DispatchFragmentResultListener.getFragments(fragmentManager)) {
                transaction.show(fragment);
            }

            transaction.commit();
        }

        @Override
        public void hide() {
            FragmentManager fragmentManager = host.getFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (Fragment fragment : DispatchFragmentResultListener.getFragments(fragmentManager)) {
                transaction.hide(fragment);
            }

            transaction.commit();
        }
    }

    public static class ViewManagerController extends BaseController<View> {
        public ViewManagerController(View view, View host) {
            super(view, host);
        }

        @Override
        public void close() {
            // Closing detaches the layout from its parent; if the parent is not a ViewGroup,
            // nothing happens.
            ViewParent viewParent = view.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }

        @Override
        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            view.setVisibility(View.GONE);
        }
    }

    public static class WindowManagerController extends BaseController<WindowManager> {
        public WindowManagerController(View view, WindowManager host) {
            super(view, host);
        }

        @Override
        public void close() {
            // removeViewImmediate detaches at once and expects a view added through this
            // WindowManager; show and hide only toggle visibility and leave the window in place.
            host.removeViewImmediate(view);
        }

        @Override
        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            view.setVisibility(View.GONE);
        }
    }

    public static class DialogController extends BaseController<Dialog> {
        public DialogController(View view, Dialog host) {
            super(view, host);
        }

        @Override
        public void close() {
            // dismiss ends the dialog, while hide below keeps it so that show can bring it back.
            host.dismiss();
        }

        @Override
        public void show() {
            host.show();
        }

        @Override
        public void hide() {
            host.hide();
        }
    }

    public static class PopupWindowController extends BaseController<PopupWindow> {
        public PopupWindowController(View view, PopupWindow host) {
            super(view, host);
        }

        /**
         * Only close is mapped; show and hide keep the no-ops inherited from BaseController.
         */
        @Override
        public void close() {
            host.dismiss();
        }
    }

    /**
     * Base of every controller, and the fallback for unknown hosts; the public final fields let
     * subclasses use host and view directly.
     */
    public static class BaseController<T> implements WebWindowController {
        public final T host;
        public final View view;

        public BaseController(View view, T host) {
            this.view = view;
            this.host = host;
        }

        @Override
        public void close() {

        }

        @Override
        public void show() {

        }

        @Override
        public void hide() {

        }
    }
}
