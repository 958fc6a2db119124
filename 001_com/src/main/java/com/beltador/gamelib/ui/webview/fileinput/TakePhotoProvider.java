package com.beltador.gamelib.ui.webview.fileinput;

import android.content.Context;
import android.net.Uri;

import com.beltador.gamelib.provider.PCProvider;

import java.io.File;

/**
 * Hands the camera app a content uri for the photo file (authority {@code <package>.dalremex.takephoto}).
 */
public class TakePhotoProvider extends PCProvider {

    public static Uri getUriForFile(Context context, File file) {
        return PCProvider.getUriForFile(context, context.getPackageName() + ".dalremex.takephoto", file);
    }
}
