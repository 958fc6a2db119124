/*
 * Puts a draggable log icon over an activity through XToast; tapping it opens DeutolActivity.
 * autoShow is the entry point. It ignores null and the log viewer, webview, DeutolActivity and
 * AppInfoActivity screens. It shows at most one window per activity by recording each shown
 * activity in a WeakHashMap.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.hjq.xtoast.XToast;
import com.hjq.xtoast.draggable.MovingDraggable;
import com.beltador.gamelib.R;
import com.beltador.gamelib.ui.webview.WebviewActivity;

import java.util.WeakHashMap;

public class LogcatFloatingWindow extends XToast<LogcatFloatingWindow> implements XToast.OnClickListener<View> {

    /**
     * Weak keys let finished activities be collected without explicit removal; a TRUE value marks
     * an activity that already has its window.
     */
    static WeakHashMap<Activity, Boolean> map = new WeakHashMap<>();

    public static void autoShow(Activity activity) {
        if (activity == null)
            return;

        if (activity instanceof LogcatViewerActivity) {
            return;
        }

        if (activity instanceof  WebviewActivity) {
            return;
        }

        if (activity instanceof DeutolActivity) {
            return;
        }

        if (activity instanceof AppInfoActivity){
            return;
        }

        Boolean b = map.get(activity);
        if (Boolean.TRUE.equals(b)) {
            return;
        }

        new LogcatFloatingWindow(activity).show();
        map.put(activity, true);
    }

    public LogcatFloatingWindow(Activity activity) {
        super(activity);
        ImageView imageView = new ImageView(activity.getApplicationContext());
        imageView.setId(R.id.dalremex_logcat_float);
        imageView.setImageResource(R.mipmap.dalremex_ic_logcat_float);
        setView(imageView);
        // 45dp is converted to pixels using the display density and applied to both sides, so the
        // icon is square; a density of 2.0 gives 90px.
        int width = (int) ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, activity.getResources().getDisplayMetrics())));
        setWidth(width);
        setHeight(width);
        setAnimStyle(android.R.style.Animation_Toast);
        setDraggable(new MovingDraggable());
        // Starts at the end edge, centred vertically; MovingDraggable lets the user move it from
        // there.
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Binds to the id set on the ImageView above, so a tap anywhere on the icon triggers
        // onClick.
        setOnClickListener(R.id.dalremex_logcat_float, this);
    }

    @Override
    public void onClick(XToast toast, View view) {
        startActivity(new Intent(getContext(), DeutolActivity.class));
    }
}
