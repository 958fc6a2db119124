/*
 * Before a payment, shows a dialog that collects the user's birthday. Picking a date in a
 * DatePickerDialog stores it as a yyyy-MM-dd string and enables the submit button. Submitting
 * sends the date, with the logged-in nid and token, to IUserInfoService.setBirthday; on code 0 the
 * dialog closes and the payment starts with the data passed to setParams. Cancelling reports code
 * -2 to the pay/buy route instead.
 */
package com.dalmeto.pcsdktp.pay;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.beltador.gamelib.model.bean.PayData;
import com.beltador.login.util.ResourceHelper;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.pcsdktp.xsdk.GlobalRouter;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetBirthdayDialog extends PayBaseDialog {
    private TextView mTvDate;
    /**
     * Holds the chosen date in mFormat's pattern. It is null until a date is picked, and it also
     * presets the picker when the picker is reopened.
     */
    private String mSelectedDateStr;
    /**
     * mPayData and mPayParams come only from setParams and are forwarded unchanged to
     * PayHelper.startPay once the birthday is saved.
     */
    private PayData mPayData;
    private PayParams mPayParams;
    private SimpleDateFormat mFormat;
    private View mSubmitView;

    public SetBirthdayDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // The same pattern both formats the selection and parses it back in showCalendar, so a
        // stored string always round-trips.
        mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        setContentView(ResourceHelper.getLayout(mContext, "pppc_dialog_set_birthday"));
        mTvDate = findViewById(ResourceHelper.getId(mContext, "pppc_tv_date"));
        TextView tvContent = findViewById(ResourceHelper.getId(mContext, "pppc_set_birthday_content"));
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(ResourceHelper.getId(mContext, "pppc_button_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelPressed(null);
            }
        });
        findViewById(ResourceHelper.getId(mContext, "pppc_choose_date")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });
        mSubmitView = findViewById(ResourceHelper.getId(mContext, "pppc_button_submit"));
        // Submit stays disabled until onDateSelected runs, so startPay never sends a null date
        // from this button.
        mSubmitView.setClickable(false);
        mSubmitView.setEnabled(false);
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay();
            }
        });
    }

    private void startPay() {
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        // If either precondition fails, the user sees a toast and the loading indicator is never
        // shown.
        if (userInfoService == null) {
            toast("user module is not integrated.");
            return;
        }
        LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            toast("not login");
            return;
        }

        // The loading indicator shown here is dismissed on both the success and failure paths of
        // the callback.
        showLoading();
        userInfoService.setBirthday(loginResult.getNid(), loginResult.getToken(), mSelectedDateStr, new ICallback<BaseResult<Object>>() {
            @Override
            public void callback(BaseResult<Object> result) {
                dismissLoading();
                // Code 0 means the birthday was saved. Any other code is turned into a message
                // from the code and the server's info text, and the dialog stays open so the user
                // can retry.
                if (result.getCode() == 0) {
                    dismiss();
                    PayHelper.startPay(mPayData, mPayParams);
                } else {
                    toast(RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo()));
                }
            }
        });

    }

    @Override
    protected void onCancelPressed(DialogInterface dialog) {
        // Notifies whoever started the purchase that it ended with code -2, so the purchase does
        // not stay pending after the dialog closes.
        GlobalRouter.callback("papersdk://api/pay/buy", new com.beltador.gamelib.model.bean.result.BaseResult(-2, "cancel"));
        dismiss();
    }

    private void showCalendar() {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month from the picker is 0-based, which matches Calendar.set directly; the
                // time of day stays at the current time.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                onDateSelected(calendar);
            }
        };
        Calendar calendar = Calendar.getInstance();
        // The upper bound is captured before the calendar is moved, so the latest date the picker
        // allows is today.
        long maxTimeInMills = calendar.getTimeInMillis();
        if (!TextUtils.isEmpty(mSelectedDateStr)) {
            try {
                // If parsing fails, the calendar is left at today.
                Date date = mFormat.parse(mSelectedDateStr);
                calendar.setTime(date);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            // Default to January 1st, 18 years ago
            int year = calendar.get(Calendar.YEAR);
            calendar.set(year - 18, 0, 1);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                mContext,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // The selectable range runs from a fixed lower bound up to now.
        datePickerDialog.getDatePicker().setMaxDate(maxTimeInMills);
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(1900, 0, 1);
        datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        datePickerDialog.show();

    }

    private void onDateSelected(Calendar calendar) {
        // For example, year Y, month index 2 and day 5 are stored as "Y-03-05" and displayed as
        // "Y/03/05".
        mSelectedDateStr = mFormat.format(calendar.getTimeInMillis());
        mTvDate.setTextColor(0xFF333333);
        mTvDate.setText(mSelectedDateStr.replaceAll("-", "/"));
        mSubmitView.setEnabled(true);
        mSubmitView.setClickable(true);
    }

    /**
     * Must be called before the user submits; otherwise PayHelper.startPay receives null pay data.
     */
    public void setParams(PayData payData, PayParams payParams) {
        mPayData = payData;
        mPayParams = payParams;
    }
}
