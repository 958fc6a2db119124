/*
 * Top bar of the web screen. It inflates its layout into a vertical LinearLayout and looks up the
 * back, refresh, title, progress and exit views once. It hands them out through getters, so
 * WebLayout and WebViewLayout attach the listeners and update the views.
 */
package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltador.gamelib.R;

public class WebIndicator extends LinearLayout {
    private View titleBar;

    private View backView;

    private View refreshView;

    private TextView titleTextView;

    private ProgressBar progressBar;

    private View exitButton;

    public WebIndicator(Context context) {
        this(context, null);
    }

    public WebIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        // With this as root, the layout's views become children of this bar, so findViewById in
        // initViews can find them; initViews must run after this line.
        View.inflate(context, R.layout.dalremex_layout_topbar_web, this);

        initViews();

        setListeners();
    }

    /**
     * findViewById returns null for an id missing from the layout, and the matching getter then
     * returns null.
     */
    private void initViews() {
        titleBar = findViewById(R.id.pc_webview_title_rl);

        backView = findViewById(R.id.paper_back);

        refreshView = findViewById(R.id.paper_title_refresh);

        titleTextView = (TextView) findViewById(R.id.paper_title);

        progressBar = (ProgressBar) findViewById(R.id.paper_progress_bar);

        exitButton = findViewById(R.id.paper_exit);
    }

    private void setListeners() {
    }

    public View getTitleBar() {
        return titleBar;
    }

    public View getBackView() {
        return backView;
    }

    public View getRefreshView() {
        return refreshView;
    }

    /**
     * Both overloads write to the same title view, one from text and one from a string resource
     * id.
     */
    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setTitle(int title) {
        titleTextView.setText(title);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public View getExitButton() {
        return exitButton;
    }
}
