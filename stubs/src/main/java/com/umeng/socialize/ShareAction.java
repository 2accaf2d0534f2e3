/*
 * Stand-in for Umeng share (com.umeng.socialize.ShareAction): hands the picture to the chosen
 * platform's app with Android's ACTION_SEND (image/*, file Uri of a cache file) and reports to the
 * listener: onStart, then onResult once the platform app is started, or onError when no installed
 * app takes the intent or the picture cannot be written.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMImage mImage;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (mPlatform.getClassName() != null) {
            intent.setClassName(mPlatform.getPackageName(), mPlatform.getClassName());
        } else {
            intent.setPackage(mPlatform.getPackageName());
        }
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            if (mListener != null) {
                mListener.onError(mPlatform, new ActivityNotFoundException(mPlatform.getPackageName() + " is not installed"));
            }
            return;
        }
        try {
            File file = mImage.toFile();
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            mActivity.startActivity(intent);
        } catch (IOException | ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
