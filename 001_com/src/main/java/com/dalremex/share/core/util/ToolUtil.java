/*
 * Static helpers the share code uses to prepare content. getLocalPath downloads a remote image
 * through the shared ImageLoader into the directory that getShareImgPath picks, and
 * isSupportedSharedFilePath checks a local path against the app's storage roots. bitmapBytes
 * shrinks a bitmap toward a size cap, launchPageByUrl and isAPPInstalled query the package
 * manager, and appendACode rewrites the share's web URL and every http(s) link in its text to
 * carry an a_code parameter. The path, launch and install helpers reach Android through the global
 * DALREMEX instance, so they need its application or activity to be set.
 */
package com.dalremex.share.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltador.compat.util.FileUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.dalremex.share.core.model.XShareData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtil {


    /**
     * Returns a local file path for a web image. It returns the input unchanged when the input is
     * not a URL or no storage directory is available, and null when the download or the save
     * fails. loadImageSync blocks the calling thread until the image is loaded or fails.
     */
    public static String getLocalPath(String url) {
        if (isUrl(url) && !TextUtils.isEmpty(getShareImgPath())) {
            String shareImgPath = getShareImgPath();
            if (!TextUtils.isEmpty(shareImgPath)) {
                // 缓存图片超过10张时清空目录
                File shareImgPathFile = new File(shareImgPath);
                // The check is for more than ten, so the directory is cleared on the call that
                // finds eleven or more files, before the new image is added.
                if (shareImgPathFile.isDirectory()) {
                    File[] files = shareImgPathFile.listFiles();
                    if (files != null && files.length > 10) {
                        FileUtil.deleteFile(shareImgPath);
                    }
                }
            }

            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
            if (bitmap != null) {
                // Files are named by the current time in milliseconds, giving paths like
                // .../dalremex/share/img/<millis>.jpg.
                String filePath = getShareImgPath() + File.separator + System.currentTimeMillis() + ".jpg";
                File savePath = new File(filePath);
                File saveDir = savePath.getParentFile();
                // The directory may not exist yet on first use, or after the cleanup above deleted
                // it, so it is created before saving.
                if (saveDir != null && !saveDir.exists()) {
                    saveDir.mkdirs();
                }
                boolean isSuccess = FileUtil.saveBitmapByJPEG(bitmap, filePath);
                if (isSuccess) {
                    return filePath;
                } else {
                    PGLog.d("网络图片保存失败: " + filePath);
                    return null;
                }
            } else {
                PGLog.d("分享图片地址是否正确: " + url);
                return null;
            }
        }
        return url;
    }

    /**
     * Matches the whole string against Android's WEB_URL pattern, so a URL with leading or
     * trailing text returns false.
     */
    public static boolean isUrl(String pInput) {
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(pInput);
        return m.matches();
    }

    /**
     * Prefers external app storage and falls back to internal files. Returns null before the
     * application is available. The result ends in dalremex/share/img.
     */
    public static String getShareImgPath() {
        Context context = DALREMEX.getInstance().getApplication();
        if (null == context) {
            return null;
        }

        // getExternalFilesDir(null) returns null when external storage is not available, hence the
        // fallback to internal files.
        File rootFile = context.getExternalFilesDir(null);
        if (rootFile == null) {
            rootFile = context.getFilesDir();
        }
        return rootFile.getAbsolutePath() + File.separator + "dalremex" + File.separator + "share" + File.separator + "img";
    }

    /**
     * Appends the current time in milliseconds to type to give a per-call id: "img" gives "img"
     * followed by the millis digits, and a null type gives the digits alone.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Accepts a non-empty path that starts with the app's internal files or cache directory, its
     * external files or cache directory, or one of getPathList's fixed /data/data and /sdcard
     * prefixes.
     */
    public static boolean isSupportedSharedFilePath(String path) {
        Context context = DALREMEX.getInstance().getApplication();
        if (!TextUtils.isEmpty(path)) {
            if (context != null) {
                if (path.startsWith(context.getFilesDir().getPath())) {
                    return true;
                }
                if (path.startsWith(context.getCacheDir().getPath())) {
                    return true;
                }
                if (context.getExternalFilesDir(null) != null &&
                        path.startsWith(context.getExternalFilesDir(null).getPath())) {
                    return true;
                }
                if (context.getExternalCacheDir() != null &&
                        path.startsWith(context.getExternalCacheDir().getPath())) {
                    return true;
                }
            }
            // Reached only when none of the context checks matched. Calling getPathList also
            // deletes the share image directory.
            List<String> pathList = getPathList();
            for (String value : pathList) {
                if (path.startsWith(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds four fixed paths from the package name. Any exception, such as one from a null
     * application, is printed, and whatever was added so far is returned. Each call that gets this
     * far also deletes the getShareImgPath directory, removing images cached by getLocalPath.
     */
    public static List<String> getPathList() {
        List<String> SHARED_PATH_LIST = new java.util.ArrayList<String>();
        try {
            SHARED_PATH_LIST.add(String.format("/data/data/%s/files", DALREMEX.getInstance().getApplication().getPackageName()));
            SHARED_PATH_LIST.add(String.format("/data/data/%s/cache", DALREMEX.getInstance().getApplication().getPackageName()));
            final String SDCARD_EXTERNAL_FILES_DIR = String.format("/sdcard/Android/data/%s/files", DALREMEX.getInstance().getApplication().getPackageName());
            final String SDCARD_EXTERNAL_CACHE_DIR = String.format("/sdcard/Android/data/%s/cache", DALREMEX.getInstance().getApplication().getPackageName());
            SHARED_PATH_LIST.add(SDCARD_EXTERNAL_FILES_DIR);
            SHARED_PATH_LIST.add(SDCARD_EXTERNAL_CACHE_DIR);

            String SHARE_IMG_PATH = getShareImgPath();
            if (!TextUtils.isEmpty(SHARE_IMG_PATH)) {
                FileUtil.deleteFile(SHARE_IMG_PATH);
            }

        } catch (Exception t) {
            t.printStackTrace();
        }
        return SHARED_PATH_LIST;
    }

    public static Bitmap getBitmap(String path) {
        return ImageLoader.getInstance().loadImageSync(path);
    }

    /**
     * Encodes first as PNG. While the bytes exceed MAX_KB * 1000, it re-encodes as JPEG at quality
     * 100, 90 and so on down to 20, then stops. With MAX_KB 32, a 50,000-byte PNG is replaced by
     * JPEG attempts until one is at most 32,000 bytes. If quality 20 is still larger, those bytes
     * are returned anyway.
     */
    public static byte[] bitmapBytes(Bitmap bitmap, int MAX_KB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > MAX_KB * 1000 && options != 10) { // 循环判断压缩后图片是否大于MAX_KB,大于继续压缩
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            if (options > 10)
                options -= 10;
            else
                options -= 5;
        }
        return baos.toByteArray();
    }

    /**
     * Returns false for an empty URL, or when no activity handles ACTION_VIEW for it under
     * MATCH_DEFAULT_ONLY; otherwise it starts the viewer and returns true. The check uses the
     * application's package manager, while the launch goes through the current activity.
     */
    public static boolean launchPageByUrl(String webPageUrl) {
        if (TextUtils.isEmpty(webPageUrl)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(webPageUrl));

        int flag = PackageManager.MATCH_DEFAULT_ONLY;

        //验证是否支持跳转
        ResolveInfo resolveInfo = DALREMEX.getInstance().getApplication().getPackageManager().resolveActivity(intent, flag);
        if (resolveInfo != null) {
            DALREMEX.getInstance().getActivity().startActivity(intent);
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断应用是否已安装
     *
     * @param packageName 包名
     * @return 已安装返回true
     */
    public static boolean isAPPInstalled(String packageName) {
        // Looks the package up with flags 0; a NameNotFoundException is logged as a warning and
        // reported as not installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo = null;

        try {
            packageInfo = DALREMEX.getInstance().getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PGLog.w(e);
        }
        return packageInfo != null;
    }

    /**
     * Changes shareData in place: the web URL gets the a_code parameter, and so does every http or
     * https link inside the text. Empty fields are left as they are.
     */
    public static void appendACode(XShareData shareData, String shareCode) {
        if (!TextUtils.isEmpty(shareData.getWebUrl())) {
            String webUrl = appendWebUrl(shareData.getWebUrl(), shareCode);
            shareData.setWebUrl(webUrl);
        }

        if (!TextUtils.isEmpty(shareData.getText())) {
            String text = appendText(shareData.getText(), shareCode);
            shareData.setText(text);
        }
    }

    private static String appendText(String text, String shareCode) {
        String regex = "(http[s]?://[^\\s]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String url = matcher.group(1);
            if (url != null) {
                final String newUrl = appendWebUrl(url, shareCode);
                // appendReplacement reads $ and backslash in newUrl as group references and
                // escapes, not as literal text.
                matcher.appendReplacement(result, newUrl);
            }
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static String appendWebUrl(String webUrl, String shareCode) {
        if (webUrl.contains("?")) {
            final Uri uri = Uri.parse(webUrl);
            // Everything before the first '?' is kept. The query keeps its encoded parameters
            // except any old a_code, the new a_code goes last, and the fragment is kept.
            String query = uri.getEncodedQuery();
            String fragment = uri.getEncodedFragment();
            String pre = webUrl.split("\\?")[0];
            StringBuilder sb = new StringBuilder(pre);
            sb.append("?");
            if (query != null) {
                for (String param : query.split("&")) {
                    // Only the part before the first '=' is decoded and compared, so a_code is
                    // removed whether its value is empty or not, and empty pieces from a doubled
                    // '&' are dropped.
                    if (!param.isEmpty() && !"a_code".equals(Uri.decode(param.split("=")[0]))) {
                        sb.append(param).append("&");
                    }
                }
            }
            sb.append("a_code=").append(shareCode);
            // The fragment is appended only when a query was parsed.
            if (query != null && fragment != null) {
                sb.append("#").append(fragment);
            }

            return sb.toString();
        } else {
            return webUrl + "?a_code=" + shareCode;
        }
    }

}
