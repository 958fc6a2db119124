/*
 * Shows toasts, cancelling the previous one of the same kind first so that rapid calls replace
 * each other instead of queueing. Two static slots are kept: one for plain system toasts
 * (centerToast, bottomToast) and one for the custom-layout toast (dzCenterToast).
 * bottomToastOnUiThread bypasses both slots and posts a fresh toast to the main thread. The other
 * methods create toasts on the calling thread and share the slots without synchronization.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.R;

/**
 * 多次连续调用toast时取消上一个toast，防止连续弹出toast
 */
public class ToastUtils {

    private static Toast sSystemToast;
    private static Toast sCustomViewToast;
    /**
     * 0 means no custom background; any other value is a drawable resource applied to the centered
     * system toast's view.
     */
    private static int mBgId;

    public static void setBgId(int bgId)
    {
        mBgId = bgId;
    }

    
    /**
     * 居中的Toast
     * @param context
     * @param msg
     */
    public static void centerToast(Context context, String msg) {
        Toast toast = getSystemToast(context);
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (mBgId != 0)
        {
            // getView can return null, as it does for text toasts on recent Android versions; the
            // background is then skipped.
            View toastView = toast.getView();
            if (toastView != null) {
                toastView.setBackgroundResource(mBgId);
                toast.setView(toastView);
            }
        }

        toast.show();
    }

    public static void bottomToastOnUiThread(final Context context, final String tips) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // The toast is created inside the posted runnable, so it is built on the main
                // thread; it is not tracked in either slot and is never cancelled here.
                Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    
    /**
     * 文字较短的toast
     * @param context
     * @param msg
     */
    public static void bottomToast(Context context, String msg) {
        getSystemToast(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void dzCenterToast(final Context context, String msg) {
        Toast toast = getCustomViewToast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.dialog_toast, null);
        TextView toast_tv = (TextView) toastView.findViewById(R.id.toast_tv);
        toast_tv.setText(msg);
        toast.setView(toastView);

        // 支持语言切换
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Toast.Callback exists only from API 30; once the toast is shown, the language is set
            // again through LanguageUtils with the original context.
            toast.addCallback(new Toast.Callback() {
                @Override
                public void onToastShown() {
                    super.onToastShown();
                    LanguageUtils.setLanguage(context, false);
                }
            });
        }

        toast.show();
    }

    public static void dzCenterToast(Context context, int msgResId) {
        dzCenterToast(context, context.getResources().getString(msgResId));
    }

    private static Toast getSystemToast(Context context) {
        return getSystemToast(context, "", Toast.LENGTH_SHORT);
    }

    private static Toast getSystemToast(Context context, CharSequence text, int duration) {
        if (sSystemToast != null) {
            sSystemToast.cancel();
        }

        // The application context is used so the cached toast does not hold on to an Activity.
        sSystemToast = Toast.makeText(context.getApplicationContext(), text, duration);
        // makeText has already set the text; empty text is skipped because callers such as
        // centerToast set their text afterwards.
        if (!TextUtils.isEmpty(text)) {
            sSystemToast.setText(text);
        }
        sSystemToast.setDuration(duration);

        return sSystemToast;
    }

    private static Toast getCustomViewToast(Context context) {
        if (sCustomViewToast != null) {
            sCustomViewToast.cancel();
        }
        sCustomViewToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sCustomViewToast;
    }

    /**
     * Rounds dp to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
