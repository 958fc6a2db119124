/*
 * Shares one or more images, or a video when the type is 99, to whichever of two TikTok packages
 * is installed. share checks the input and the installation, then uses the TikTok SDK when a
 * client key is configured and a plain ACTION_SEND_MULTIPLE intent when it is not. The SDK path
 * turns each item into a content URI and grants both packages read access. Remote items are
 * fetched by Glide and saved to the external cache on an io thread, and the request goes out once
 * every started item is counted. SDK responses are read by TikTokShareActivity, which reports
 * through the static sShareCallBack that init sets.
 */
package com.dalremex.tiktok;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.provider.PCProvider;
import com.beltador.gamelib.utils.ResUtils;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileUtilsKt;
import com.dalremex.share.core.util.ToolUtil;
import com.tiktok.open.sdk.share.Format;
import com.tiktok.open.sdk.share.MediaType;
import com.tiktok.open.sdk.share.ShareApi;
import com.tiktok.open.sdk.share.ShareRequest;
import com.tiktok.open.sdk.share.ShareResponse;
import com.tiktok.open.sdk.share.model.MediaContent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Share to TikTok
 */
public class TikTokShare extends AbstractPluginShare implements ActivityLifecycleDelegate {

	/**
	 * Host activity from init; it starts intents, grants URI permissions and registers the
	 * receiver.
	 */
	private Activity mActivity;

	/**
	 * Request code for the intent path's startActivityForResult; onActivityResult here only calls
	 * the interface default.
	 */
	private int rCode = 100101;

	/**
	 * Created anew by each shareByTiktok call and used by shareWithImageList, so that method
	 * depends on an earlier shareByTiktok.
	 */
	private ShareApi shareApi;

	/**
	 * An empty or missing key selects the intent path in share.
	 */
	private String clientKey;

	/**
	 * Both packages get read access to every SDK-path URI; the intent path targets the first when
	 * it is installed and the second otherwise.
	 */
	public final String tiktok1 = "com.zhiliaoapp.musically";
	public final String tiktok2 = "com.ss.android.ugc.trill";

	/**
	 * Broadcast action that registerBroadcastReceiver filters on.
	 */
	public static final String ACTION_STAY_IN_TT = "com.aweme.opensdk.action.stay.in.dy";

	/**
	 * Static so TikTokShareActivity can report results; each init replaces it.
	 */
	public static IPluginShareCallBack sShareCallBack;


	@Override
	public void init(IPluginShareCallBack shareCallBack, ShareInitParams shareInitParams) {
		sShareCallBack = shareCallBack;
		mActivity = DALREMEX.getInstance().getActivity();
		//Fetch Client Key
		clientKey = ResUtils.getStringConfig(mActivity, "TIKTOK_SHARE_CLIENT_KEY");
	}

	/**
	 * Share via TikTok
	 *
	 * @param mShareData
	 */
	@Override
	public void share(final ShareData mShareData) {
		// check param
		if (mShareData.getImageList() == null || mShareData.getImageList().length == 0) {
			// The -4 failure needs both an empty image list and an empty picture path; a non-empty
			// list makes the picture path irrelevant.
			if (TextUtils.isEmpty(mShareData.getPicturePath())) {
				sShareCallBack.onShareFailed(-4, "参数错误");
				return;
			}
		}
		//check App is installed
		if (!ToolUtil.isAPPInstalled(tiktok1) && !ToolUtil.isAPPInstalled(tiktok2)) {
			// Fails only when neither package is installed.
			sShareCallBack.onShareFailed(-3, "未安装应用");
			return;
		}
		//check Client Key
		if(TextUtils.isEmpty(clientKey)) {
			// The intent path resolves each image through ToolUtil.getLocalPath instead of using
			// the SDK.
			shareByIntent(mShareData);
		}else {
			shareByTiktok(mShareData);
		}
	}

	/**
	 * Share via TikTok
	 *
	 * @param mShareData
	 */
	@Override
	public void share(final XShareData mShareData) {
		// check param
		if (mShareData.getImageList() == null || mShareData.getImageList().length == 0) {
			// Same checks and routing as the ShareData overload.
			if (TextUtils.isEmpty(mShareData.getPicturePath())) {
				sShareCallBack.onShareFailed(-4, "参数错误");
				return;
			}
		}
		//check App is installed
		if (!ToolUtil.isAPPInstalled(tiktok1) && !ToolUtil.isAPPInstalled(tiktok2)) {
			sShareCallBack.onShareFailed(-3, "未安装应用");
			return;
		}
		//check Client Key
		if(TextUtils.isEmpty(clientKey)) {
			shareByIntent(mShareData);
		}else {
			shareByTiktok(mShareData);
		}
	}

	private void registerBroadcastReceiver() {
		// Maps an SDK response from the broadcast to the callback: sub error code 0 means success,
		// any other value fails with that code and message, and a null response reports nothing.
		BroadcastReceiver shareReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (shareApi != null) {
					ShareResponse response = shareApi.getShareResponseFromIntent(intent);
					if (response != null) {
						if (response.getSubErrorCode() == 0) {
							sShareCallBack.onShareSuccess(0, "");
						} else {
							sShareCallBack.onShareFailed(response.getSubErrorCode(), response.getErrorMsg());
						}
					}
				} else {
					// With no ShareApi from an earlier shareByTiktok, any broadcast reports an
					// init failure.
					sShareCallBack.onInitFailed(-1, "");
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(ACTION_STAY_IN_TT);
		// From API 26 the overload with the exported flag is used, so broadcasts sent by other
		// apps reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mActivity.registerReceiver(shareReceiver, intentFilter, Context.RECEIVER_EXPORTED);
		} else {
			mActivity.registerReceiver(shareReceiver, intentFilter);
		}
	}


	/**
	 * Share via tiktok api
	 * @param mShareData
	 */
	private void shareByTiktok(ShareData mShareData) {
		shareApi = new ShareApi(mActivity);
		ArrayList<String> uriList = new ArrayList<>();
		// count tracks items whose URIs are in uriList. Local items are added during the loop and
		// remote ones after their download, so URI order follows completion: [remote A, local B]
		// becomes [B, A].
		AtomicInteger count = new AtomicInteger();
		// The SDK path uses the ".dalremex.provider" authority. The intent path uses ".provider".
		final String authority = mActivity.getPackageName() + ".dalremex.provider";
		// With an empty list, a single picture that is a web address goes into the request
		// unchanged, with no download, while a file path becomes a granted content URI.
		if(mShareData.getImageList() == null || mShareData.getImageList().length == 0){
			if(ToolUtil.isUrl(mShareData.getPicturePath())) {
				uriList.add(mShareData.getPicturePath());
			}else {
				Uri uri = PCProvider.getUriForFile(mActivity, authority, new File(mShareData.getPicturePath()));
				// Grant read permissions to TikTok apps
				mActivity.grantUriPermission(tiktok1, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mActivity.grantUriPermission(tiktok2, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uriList.add(uri.toString());
			}
			shareWithImageList(mShareData.getType(), uriList);
			return;
		}
		// Target for the send, e.g. 40 items give a total of 36.
		final int total = Math.min(mShareData.getImageList().length, 36);
		int started = 0;
		for (String item : mShareData.getImageList()) {
			// At most 36 items are started (0 through 35), local or remote. Remote images
			// increment count only after their download finishes.
			if (started++ > 35) {
				break;
			}
			if(ToolUtil.isUrl(item)) {
				Glide.with(mActivity)
						.asBitmap()
						.load(item)
						.into(new CustomTarget<Bitmap>() {
							@Override
							public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
								// Saving and granting run on an io thread; the new count is
								// delivered on the main thread.
								Single.fromCallable(() -> {
									// The random suffix keeps cache file names apart
									// between downloads.
									final String path = mActivity.getExternalCacheDir() + "/share_pic_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpeg";
									FileUtilsKt.saveShareBitmap(resource, path);
									Uri uri = PCProvider.getUriForFile(mActivity, authority, new File(path));
									mActivity.grantUriPermission(tiktok1, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
									mActivity.grantUriPermission(tiktok2, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
									// uriList is written by the main-thread loop and by several io
									// tasks, hence the lock.
									synchronized (uriList) {
										uriList.add(uri.toString());
									}
									return count.incrementAndGet();
								})
										.subscribeOn(Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe((result) -> {
											// The request is sent once the count reaches the capped
											// input length.
											if (result == total) {
												shareWithImageList(mShareData.getType(), uriList);
											}
										}, (throwable) -> {
											// A failed save reports -1 and never adds its count,
											// so count stays below total and no request is sent.
											throwable.printStackTrace();
											sShareCallBack.onShareFailed(-1, throwable.toString());
										});
							}

							@Override
							public void onLoadCleared(@Nullable Drawable placeholder) {

							}
						});
			}else {
				Uri uri = PCProvider.getUriForFile(mActivity, authority, new File(item));
				// Grant read permissions to TikTok apps
				mActivity.grantUriPermission(tiktok1, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mActivity.grantUriPermission(tiktok2, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				synchronized (uriList) {
					uriList.add(uri.toString());
				}
				// Each started item increments count once, so exactly one increment equals total;
				// for three local files the request goes out when the third is added.
				if (count.incrementAndGet() == total) {
					shareWithImageList(mShareData.getType(), uriList);
				}
			}
		}
	}

	private void shareWithImageList(int shareType, ArrayList<String> uriList) {
		MediaType type = MediaType.IMAGE;
		// Type 99 sends the URIs as video; every other type sends them as images.
		if (shareType == 99) {
			type = MediaType.VIDEO;
		}
		MediaContent content = new MediaContent(type, uriList);
		// Names TikTokShareActivity as the entry that receives the response, which it reads in
		// onCreate.
		ShareRequest request = new ShareRequest(clientKey, content, Format.DEFAULT, mActivity.getPackageName(), "com.dalremex.tiktok.TikTokShareActivity");
		shareApi.share(request);
	}

	/**
	 * Share via tiktok api
	 * @param mShareData
	 */
	private void shareByTiktok(XShareData mShareData) {
		// A null data object returns without any callback.
		if(mShareData == null) {
			return;
		}
		shareApi = new ShareApi(mActivity);
		ArrayList<String> uriList = new ArrayList<>();
		AtomicInteger count = new AtomicInteger();
		final String authority = mActivity.getPackageName() + ".dalremex.provider";
		// Unlike the ShareData overload, a lone picture path is copied into the image list, so a
		// remote picture is downloaded and saved like any list item.
		if((mShareData.getImageList() == null || mShareData.getImageList().length == 0)
				&& !TextUtils.isEmpty(mShareData.getPicturePath())){
			String[] imgArr = new String[]{mShareData.getPicturePath()};
			mShareData.setImageList(imgArr);
		}
		if(mShareData.getImageList() != null && mShareData.getImageList().length != 0) {
			// Same limit as the ShareData overload: at most 36 items are started and counted.
			final int total = Math.min(mShareData.getImageList().length, 36);
			int started = 0;
			for (String item : mShareData.getImageList()) {
				if (started++ > 35) {
					break;
				}
				if (ToolUtil.isUrl(item)) {
					Glide.with(mActivity)
							.asBitmap()
							.load(item)
							.into(new CustomTarget<Bitmap>() {
								@Override
								public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
									Single.fromCallable(() -> {
										final String path = mActivity.getExternalCacheDir() + "/share_pic_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpeg";
										FileUtilsKt.saveShareBitmap(resource, path);
										Uri uri = PCProvider.getUriForFile(mActivity, authority, new File(path));
										mActivity.grantUriPermission(tiktok1, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
										mActivity.grantUriPermission(tiktok2, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
										synchronized (uriList) {
											uriList.add(uri.toString());
										}
										return count.incrementAndGet();
									})
											.subscribeOn(Schedulers.io())
											.observeOn(AndroidSchedulers.mainThread())
											.subscribe((result) -> {
												if (result == total) {
													shareWithImageList(mShareData.getType(), uriList);
												}
											}, (throwable) -> {
												throwable.printStackTrace();
												sShareCallBack.onShareFailed(-1, throwable.toString());
											});
								}

								@Override
								public void onLoadCleared(@Nullable Drawable placeholder) {

								}
							});
				} else {
					Uri uri = PCProvider.getUriForFile(mActivity, authority, new File(item));
					// Grant read permissions to TikTok apps
					mActivity.grantUriPermission(tiktok1, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					mActivity.grantUriPermission(tiktok2, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					synchronized (uriList) {
						uriList.add(uri.toString());
					}
					if (count.incrementAndGet() == total) {
						shareWithImageList(mShareData.getType(), uriList);
					}
				}
			}
			return;
		}
		MediaType type = MediaType.IMAGE;
		if (mShareData.getType() == 99) {
			type = MediaType.VIDEO;
		}
		MediaContent content = new MediaContent(type, uriList);
		ShareRequest request = new ShareRequest(clientKey, content, Format.DEFAULT, mActivity.getPackageName(), "com.dalremex.tiktok.TikTokShareActivity");
		shareApi.share(request);
	}

	/**
	 * Uses ToolUtil.getLocalPath on each picture. A null result fails with -1.
	 */
	private void shareByIntent(ShareData mShareData) {
		ArrayList<Uri> uriList = new ArrayList<>();
		// With no list, the single picture must resolve to a local path, or the share fails with
		// -1.
		if (mShareData.getImageList() == null || mShareData.getImageList().length == 0) {
			String pic = ToolUtil.getLocalPath(mShareData.getPicturePath());
			if (pic != null) {
				// Read access here comes from the flag set on the send intent, not from
				// grantUriPermission.
				Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(pic));
				uriList.add(uri);
				shareByIntent(mShareData, uriList);
				return;
			}
			sShareCallBack.onShareFailed(-1, "参数错误");
			return;
		}
		int count = 0;
		for (String item : mShareData.getImageList()) {
			// count rises after each added URI, so items 0 through 35 pass; 40 items give 36 URIs.
			if (count > 35) {
				break;
			}
			// A web address is saved to a local file first, as the single picture is.
			String path = ToolUtil.getLocalPath(item);
			// One unresolved item fails the whole share, and the URIs already built are dropped.
			if (path == null) {
				sShareCallBack.onShareFailed(-1, "参数错误");
				return;
			}
			Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(path));
			uriList.add(uri);
			count++;
		}
		shareByIntent(mShareData, uriList);
	}

	/**
	 * Same steps as the ShareData overload, for the other data class.
	 */
	private void shareByIntent(XShareData mShareData) {
		ArrayList<Uri> uriList = new ArrayList<>();
		if (mShareData.getImageList() == null || mShareData.getImageList().length == 0) {
			String pic = ToolUtil.getLocalPath(mShareData.getPicturePath());
			if (pic != null) {
				Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(pic));
				uriList.add(uri);
				shareByIntent(mShareData, uriList);
				return;
			}
			sShareCallBack.onShareFailed(-1, "参数错误");
			return;
		}
		int count = 0;
		for (String item : mShareData.getImageList()) {
			if (count > 35) {
				break;
			}
			String path = ToolUtil.getLocalPath(item);
			if (path == null) {
				sShareCallBack.onShareFailed(-1, "参数错误");
				return;
			}
			Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(path));
			uriList.add(uri);
			count++;
		}
		shareByIntent(mShareData, uriList);
	}

	/**
	 * Sends every URI in a single multi-item send intent aimed at one TikTok package; callers pass
	 * a list of Uri values for the parcelable extra.
	 */
	private void shareByIntent(ShareData mShareData, ArrayList uriList) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		String type = "image/*";
		if (mShareData.getType() == 99) {
			type = "video/mp4";
		}
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
		shareIntent.setType(type);
		// setFlags replaces all flags with the read grant, which lets the target app open the
		// shared content URIs.
		shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (ToolUtil.isAPPInstalled(tiktok1)) {
			//Prefer the first TikTok package when it is installed
			shareIntent.setPackage(tiktok1);
		} else {
			shareIntent.setPackage(tiktok2);
		}
		// The result for rCode reaches onActivityResult, which does nothing beyond the interface
		// default.
		mActivity.startActivityForResult(shareIntent, rCode);
	}

	/**
	 * Mirror of the ShareData overload for XShareData.
	 */
	private void shareByIntent(XShareData mShareData, ArrayList uriList) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		String type = "image/*";
		if (mShareData.getType() == 99) {
			type = "video/mp4";
		}
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
		shareIntent.setType(type);
		shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (ToolUtil.isAPPInstalled(tiktok1)) {
			//Prefer the first TikTok package when it is installed
			shareIntent.setPackage(tiktok1);
		} else {
			shareIntent.setPackage(tiktok2);
		}
		mActivity.startActivityForResult(shareIntent, rCode);
	}


	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		ActivityLifecycleDelegate.super.onActivityResult(activity, requestCode, resultCode, data);
	}

}
