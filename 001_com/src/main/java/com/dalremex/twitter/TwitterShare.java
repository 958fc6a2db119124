/*
 * Opens the Twitter app's tweet composer to share content, and reports failures through the
 * callback saved in init. Both share overloads pass to a matching jumpToAppShare. Each one checks
 * that the Twitter app is installed, builds a TweetComposer on the activity captured in init, and
 * adds an image and/or text according to the numeric share type before showing it. init must
 * therefore run before any share call, or the activity and callback are still null. No success
 * callback is made here; only failures are reported.
 */
package com.dalremex.twitter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.dalremex.share.core.util.ToolUtil;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

public class TwitterShare extends AbstractPluginShare {

    private Activity mActivity;
    private IPluginShareCallBack mShareCallBack;

    @Override
    public void init(IPluginShareCallBack callBack, ShareInitParams shareInitParams) {
        mShareCallBack = callBack;
        // The activity is fetched once here, not per share, so later shares use whatever activity
        // was current at init time.
        mActivity = DALREMEX.getInstance().getActivity();
    }

    @Override
    public void share(ShareData shareContent) {
        jumpToAppShare(shareContent);
    }

    @Override
    public void share(XShareData shareData) {
        jumpToAppShare(shareData);
    }

    private void jumpToAppShare(ShareData shareContent) {

        // A missing Twitter app is reported with code -3 and nothing is opened.
        if (!ToolUtil.isAPPInstalled("com.twitter.android")) {
            mShareCallBack.onShareFailed(-3, "share app not install");
            return;
        }
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(mActivity);

            // Types 25 and 26 attach a picture from a file path and may add text. Type 24 is text
            // only. Any other type shows an empty composer.
            if (shareContent.getType() == 25 || shareContent.getType() == 26) {
                // The content URI authority is the app's package name plus ".provider", so a
                // package com.example.game uses the authority com.example.game.provider.
                Uri uri = FileProviderUtil.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(shareContent.getPicturePath()));
                builder.image(uri);

                // For image shares the text is optional and is added only when it is non-empty.
                if (!TextUtils.isEmpty(shareContent.getText())) {
                    builder.text(shareContent.getText());
                }
            } else if (shareContent.getType() == 24){
                builder.text(shareContent.getText());
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, for example from a bad picture path or from the composer itself, is
            // reported as code -1 with the exception's text.
            mShareCallBack.onShareFailed(-1, e.toString());
        }
    }

    /**
     * Follows the same steps and failure codes as the ShareData variant, but reads from
     * XShareData.
     */
    private void jumpToAppShare(XShareData shareContent) {
        if (!ToolUtil.isAPPInstalled("com.twitter.android")) {
            mShareCallBack.onShareFailed(-3, "share app not install");
            return;
        }
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(mActivity);

            if (shareContent.getType() == 25 || shareContent.getType() == 26) {
                Uri uri = FileProviderUtil.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(shareContent.getPicturePath()));
                builder.image(uri);

                if (!TextUtils.isEmpty(shareContent.getText())) {
                    builder.text(shareContent.getText());
                }
            } else if (shareContent.getType() == 24){
                builder.text(shareContent.getText());
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            mShareCallBack.onShareFailed(-1, e.toString());
        }
    }
}
