/*
 * Reads the TikTok SDK share response from its launching intent, reports success on error code 0
 * or the code and message otherwise through TikTokShare's static callback, then closes.
 */
package com.dalremex.tiktok;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tiktok.open.sdk.share.ShareApi;
import com.tiktok.open.sdk.share.ShareResponse;

public class TikTokShareActivity extends Activity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Read the share result from the launching intent
		ShareApi shareApi = new ShareApi(this);
		ShareResponse shareResponse = shareApi.getShareResponseFromIntent(getIntent());
		// A null response reports nothing; sShareCallBack must already be set by TikTokShare.init.
		if (shareResponse != null) {
			if (shareResponse.getErrorCode() == 0) {
				TikTokShare.sShareCallBack.onShareSuccess(0, "");
			} else {
				TikTokShare.sShareCallBack.onShareFailed(shareResponse.getErrorCode(), shareResponse.getErrorMsg());
			}
		}
		// Called on every path, so the activity never stays open.
		finish();
	}
}
