/*
 * Captures a photo for the page. It requests camera permission, then READ_MEDIA_IMAGES, names a
 * target file under the app's external "web" directory, and exposes it through TakePhotoProvider.
 * It then launches the camera with that URI as the output. The URI is kept in a field, and
 * onActivityResult returns it only for the matching request code with an OK result. Camera denial,
 * image permission denial and stream errors all end by completing the callback with null, the
 * image denial only after its prompt is dismissed.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.R;
import com.beltador.gamelib.rx.CompliancePermissionObservable;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.utils.Res;
import com.beltador.gamelib.utils.Results;

import java.io.File;

public class AcceptTakePhotoState extends BaseAcceptState {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Checked in onActivityResult, so results carrying any other request code yield null.
     */
    private static final int REQUEST_CAMERA = 999;
    private final Activity activity;
    /**
     * Set just before launching the camera and cleared once delivered. A second OK result with the
     * same code therefore delivers null.
     */
    private Uri imageUri;

    public AcceptTakePhotoState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (filePathCallback == null) {
            return false;
        }
        setFilePathCallback(filePathCallback);

        // Permission requests run asynchronously, so the callback is completed later and true is
        // returned right away.
        onTakePhoto();

        return true;
    }

    private void onTakePhoto() {
        //先获取相机权限，然后再获取读取图片权限
        CompliancePermissionObservable.create(CAMERA)
                .flatMap(cameraPermissionCallback -> {
                    if (Results.isSuccess(cameraPermissionCallback) && cameraPermissionCallback.isGranted()) {
                        return CompliancePermissionObservable.create("android.permission.READ_MEDIA_IMAGES");
                    }
                    InputFilePermissions.shouldShowTips(activity, geAcceptType(), CAMERA);
                    // Throwing turns the stream into an error. That skips the success handler and
                    // reaches the throwable branch, which completes with null; the camera tip has
                    // already been shown by then.
                    throw new RuntimeException();
                })
                .subscribe(writeExternalStoragePermissionCallback -> {
                            if (Results.isSuccess(writeExternalStoragePermissionCallback) &&
                                    writeExternalStoragePermissionCallback.isGranted()) {
                                // The millisecond timestamp gives each capture its own file name
                                // within that directory.
                                File imageFile = new File(activity.getExternalFilesDir("web"), System.currentTimeMillis() + ".jpg");
                                imageUri = Uri.fromFile(imageFile);
                                // The camera writes to this provider URI, and the page later
                                // receives the same URI.
                                imageUri = TakePhotoProvider.getUriForFile(activity, imageFile);
                                chooseImageFromCamera(activity, imageUri, REQUEST_CAMERA);
                                return;

                            }
                            // Reached when image permission was not granted. The callback is
                            // completed only when the prompt is dismissed, including through its
                            // OK button, which has no click listener of its own.
                            showPromptDialog(
                                    Res.getString(R.string.dalremex_webview_denie_access_album_with_camera),
                                    Res.getString(R.string.dalremex_webview_ok),
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            PGLog.d("prompt dialog dismiss");
                                            onReceiveValue(null);
                                        }
                                    });

                        },
                        throwable -> {
                            // Any stream error, including the camera denial thrown above,
                            // completes the callback with null.
                            onReceiveValue(null);
                        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        // Both conditions must hold. A cancelled capture or another request code leaves results
        // null.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (imageUri != null) {
                results = new Uri[]{imageUri};
                imageUri = null;
            }
        }
        // The callback is always completed here, with null when there is no photo.
        onReceiveValue(results);
    }

    @Override
    public AcceptType geAcceptType() {
        return AcceptType.IMAGE;
    }

    private void showPromptDialog(final CharSequence message, final CharSequence button,
                                  final DialogInterface.OnDismissListener listener) {
        // The dialog is built and shown inside a Runnable posted through MainThreadUtil, not
        // directly in the permission callback.
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(button, null)
                        .setOnDismissListener(listener)
                        .create();
                dialog.show();
            }
        });
    }

    /**
     * 打开相机
     *
     * @param activity the activity
     * @param output   the output
     */
    public static void chooseImageFromCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        // A null activity makes the call do nothing, so no result will ever come back for it.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
