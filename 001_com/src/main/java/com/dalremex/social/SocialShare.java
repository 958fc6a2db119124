/*
 * Sends text, images or video to the Instagram or LINE app through Android share intents, picking
 * the app and the content kind from the numeric type of the share data. Each path first checks
 * that the target app is installed and reports problems through the callback stored by init, so
 * init must run before any share. Local files go out as FileProvider URIs. An image at a web
 * address is downloaded on a background task, written into MediaStore and shared from there. When
 * that write needs storage permission, the pending share waits in a static Runnable until
 * onRequestPermissionsResult sees the grant.
 */
package com.dalremex.social;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.utils.Results;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.dalremex.share.core.util.ToolUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Share to LINE, Instagram
 *
 */

public class SocialShare extends AbstractPluginShare implements ActivityLifecycleDelegate {

	/**
	 * Receives failure reports from the type, install and download checks; set by init.
	 */
	private IPluginShareCallBack mShareCallBack;

	/**
	 * Host activity taken in init; it starts the chooser intents, resolves FileProvider URIs and
	 * requests permissions.
	 */
	private Activity mActivity;

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * with any other code are ignored there.
	 */
	private static final int REQUEST_WRITE_STORAGE = 10086;

	@Override
	public void init(IPluginShareCallBack shareCallBack, ShareInitParams shareInitParams) {
		mShareCallBack = shareCallBack;
		mActivity = DALREMEX.getInstance().getActivity();
	}

	/**
	 * Share
	 *
	 * @param mShareData
	 */
	@Override
	public void share(final ShareData mShareData) {
		// Types 13 and 14 send text and an image to Instagram, 15 and 16 send text and an image to
		// LINE, and 19 sends a video to LINE, read from the picture path; any other type fails
		// with -9.
		switch (mShareData.getType()) {
			case 13:
				shareText("com.instagram.android", mShareData.getText());
				break;
			case 14:
				shareImage("com.instagram.android", mShareData.getPicturePath());
				break;
			case 15:
				shareText("jp.naver.line.android", mShareData.getText());
				break;
			case 16:
				shareImage("jp.naver.line.android", mShareData.getPicturePath());
				break;
			case 19:
				shareVideo("jp.naver.line.android", mShareData.getPicturePath());
				break;

			default:
				mShareCallBack.onShareFailed(-9, "not support");
				break;
		}
	}

	/**
	 * Share
	 *
	 * @param mShareData
	 */
	@Override
	public void share(final XShareData mShareData) {
		// Same type mapping as the ShareData overload, read from the other data class.
		switch (mShareData.getType()) {
			case 13:
				shareText("com.instagram.android", mShareData.getText());
				break;
			case 14:
				shareImage("com.instagram.android", mShareData.getPicturePath());
				break;
			case 15:
				shareText("jp.naver.line.android", mShareData.getText());
				break;
			case 16:
				shareImage("jp.naver.line.android", mShareData.getPicturePath());
				break;
			case 19:
				shareVideo("jp.naver.line.android", mShareData.getPicturePath());
				break;

			default:
				mShareCallBack.onShareFailed(-9, "not support");
				break;
		}
	}

	/**
	 * Share text
	 *
	 * @param packageName Share package name
	 * @param shareTitle  Share text
	 */
	private void shareText(String packageName, String shareTitle) {
		//check App is installed
		if (!ToolUtil.isAPPInstalled(packageName)) {
			// Reports -3 and starts nothing; the message joins the package name and text with no
			// space.
			mShareCallBack.onShareFailed(-3, packageName + "not install");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// setPackage limits the chooser to targets inside the given app.
		intent.setPackage(packageName);
		intent.putExtra(Intent.EXTRA_TEXT, shareTitle);
		mActivity.startActivity(Intent.createChooser(intent, "Share to"));
	}

	/**
	 * Share Images
	 *
	 * @param shareImagePath image url path  ,if not res and local,loading from network
	 */
	private void shareImage(String packageName, String shareImagePath) {
		if (!ToolUtil.isAPPInstalled(packageName)) {
			mShareCallBack.onShareFailed(-3, packageName + "not install");
			return;
		}
		// Anything not matching Patterns.WEB_URL, such as an absolute file path, is treated as a
		// local file and wrapped in a content URI; a web address is downloaded first.
		if (!Patterns.WEB_URL.matcher(shareImagePath).matches()) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.setPackage(packageName);
			Uri shareUri = FileProviderUtil.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(shareImagePath));
			intent.putExtra(Intent.EXTRA_STREAM, shareUri);
			mActivity.startActivity(Intent.createChooser(intent, "Share to"));
		} else {
			// Arguments follow the order doInBackground reads them: the URL first, the package
			// second.
			new DownloadImgTask().execute(shareImagePath, packageName);
		}
	}

	/**
	 * Pending share of a downloaded bitmap, static so the permission result can reach it; it sets
	 * itself to null after running so a repeated grant does not share twice.
	 */
	private static Runnable shareInternetImage;

	private void shareImage(final Bitmap bitmap, final String packageName) {
		shareInternetImage = new Runnable() {
			@Override
			public void run() {
				shareImageInternal(bitmap, packageName);
				shareInternetImage = null;
			}
		};
		// The permission check is skipped on API 33+ when the app also targets 33+, and below API
		// 23; otherwise WRITE_EXTERNAL_STORAGE must already be granted, e.g. API 34 with target 31
		// falls to checkSelfPermission.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getTargetSdkVersion() >= Build.VERSION_CODES.TIRAMISU)
				|| (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			shareInternetImage.run();
		} else {
			// The Runnable stays stored until the grant arrives.
			mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
		}
	}

	private void shareImageInternal(Bitmap bitmap, String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.setPackage(packageName);
		// insertImage saves the bitmap to the shared image collection and returns its content URI
		// as a string, or null when the insert fails.
		String p = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, null, null);
		if (p == null) {
			// This failure goes to sendCB2Unity, not to mShareCallBack.
			DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", Results.defaultError(-1, "insert image failed"));
			return;
		}
		Uri shareUri = Uri.parse(p);
		intent.putExtra(Intent.EXTRA_STREAM, shareUri);
		mActivity.startActivity(Intent.createChooser(intent, "Share to"));
	}

	private class DownloadImgTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * Set from the second task argument on the worker thread and read later in onPostExecute.
		 */
		private String sharePackageName;

		@Override
		protected Bitmap doInBackground(String... strings) {
			String url = strings[0]; // URL to call
			sharePackageName = strings[1];
			// Any download or decode failure is logged here, and leaves the bitmap null.
			Bitmap bitmap = null;
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", "image download failed", e);
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Runs on the main thread; a null bitmap, including one BitmapFactory could not decode,
		 * fails with -1 before any permission check.
		 */
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				mShareCallBack.onShareFailed(-1, "download image failed");
				return;
			}
			shareImage(bitmap, sharePackageName);
		}
	}

	/**
	 * Share a video
	 *
	 * @param packageName
	 * @param shareUrl    video path
	 */
	private void shareVideo(String packageName, String shareUrl) {
		//check App is installed
		if (!ToolUtil.isAPPInstalled(packageName)) {
			mShareCallBack.onShareFailed(-3, packageName + "not install");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/*");
		intent.setPackage(packageName);
		// The video path must be a local file; unlike images, no web download is tried.
		Uri shareUri = FileProviderUtil.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(shareUrl));
		intent.putExtra(Intent.EXTRA_STREAM, shareUri);
		mActivity.startActivity(Intent.createChooser(intent, "Share to"));
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_WRITE_STORAGE) {
			// permissions and grantResults are parallel arrays; the first granted
			// WRITE_EXTERNAL_STORAGE entry runs the pending share and returns.
			for (int i = 0; i < permissions.length; i++) {
				if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						if (shareInternetImage != null) {
							shareInternetImage.run();
						}
						return;
					}
				}
			}
			// Reached when the permission is absent or denied; the pending Runnable stays in
			// place.
			Toast.makeText(activity, "WRITE_EXTERNAL_STORAGE permission to share this image denied!", Toast.LENGTH_LONG).show();

		}
	}


	/**
	 * Looks up the app's own package; on NameNotFoundException it returns an empty PackageInfo, so
	 * callers always get an object.
	 */
	private static PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			Context appContext = DALREMEX.getInstance().getApplication();
			packageInfo = appContext.getApplicationContext().getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = new PackageInfo();
		}
		return packageInfo;
	}

	private static int getTargetSdkVersion() {
		int targetSdkVersion = 0;
		// An empty PackageInfo has a null applicationInfo, giving 0, which makes the API 33 target
		// test in shareImage(Bitmap, String) false.
		ApplicationInfo applicationInfo = getPackageInfo().applicationInfo;
		if (applicationInfo != null) {
			targetSdkVersion = applicationInfo.targetSdkVersion;
		}
		return targetSdkVersion;
	}

}
