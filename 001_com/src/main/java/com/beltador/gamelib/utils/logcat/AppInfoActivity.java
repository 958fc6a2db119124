/*
 * Shows a read-only diagnostics screen: SDK, channel and game identifiers, the backend base URL, a
 * fixed "release" variant and several device identifiers. Each value is read once in onCreate from
 * DALREMEX, BuildConfig, RetrofitClient and the tlog helpers. Tapping the event id, OAID, device
 * id or Google advertising id copies its text through copy. The advertising id is fetched on its
 * own thread and set on the UI thread, so that view stays empty until the lookup returns.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;

public class AppInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dalremex_activity_appinfo);
        findViewById(R.id.exit_rl).setOnClickListener(v -> finish());

        final TextView eventId = this.findViewById(R.id.event_id);
        eventId.setText(String.valueOf(DALREMEX.getInstance().getEventId()));
        eventId.setOnClickListener(v -> copy(eventId.getText().toString()));

        final TextView paperVersion = this.findViewById(R.id.paper_version);
        paperVersion.setText(BuildConfig.SDK_VERSION);

        String channelAndVersion = DALREMEX.getInstance().getChannel() + "(" +
                DALREMEX.getInstance().getChannelVersion() + ")";
        final TextView channelVersion = this.findViewById(R.id.channel_version);
        channelVersion.setText(channelAndVersion);

        final TextView gameId = this.findViewById(R.id.game_id);
        gameId.setText(String.valueOf(DALREMEX.getInstance().getAppId()));

        final TextView url = this.findViewById(R.id.url);
        url.setText(RetrofitClient.baseUrl());

        final TextView env = this.findViewById(R.id.variant);
        env.setText("release");

        final TextView oaid = this.findViewById(R.id.oaid);
        oaid.setText(OaidProvider.getOaid());
        oaid.setOnClickListener(v -> copy(oaid.getText().toString()));

        final TextView deviceId = this.findViewById(R.id.device_id);
        deviceId.setText(TLogUtil.Device.deviceId());
        deviceId.setOnClickListener(v -> copy(deviceId.getText().toString()));

        // getGoogleAdId runs off the main thread. The view update is posted with runOnUiThread
        // because Android views may only be touched from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String gaid = DeviceInfoUtils.getGoogleAdId(AppInfoActivity.this);

                AppInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final TextView gaid_tv = AppInfoActivity.this.findViewById(R.id.gaid);
                        gaid_tv.setText(gaid);
                        gaid_tv.setOnClickListener(v -> copy(gaid_tv.getText().toString()));
                    }
                });
            }
        }).start();

    }

    /**
     * Uses the text as both the clip label and the clip content, then shows a short toast
     * confirming the copy.
     */
    private void copy(String text) {
        ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }
}
