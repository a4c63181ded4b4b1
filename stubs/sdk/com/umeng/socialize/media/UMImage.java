// Plain stand-in for the Umeng social SDK's UMImage, written from the app's calls:
// an image to share, given as a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final int mResId;

	public UMImage(Context context, int resId) {
		mResId = resId;
	}
}
