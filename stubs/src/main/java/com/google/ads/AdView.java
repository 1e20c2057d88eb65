/*
 * Stand-in for the ad SDK's banner view: no ad service can be had here, so it loads nothing and
 * shows a plain banner-coloured box of its AdSize, so that a shown and a hidden banner can be told
 * apart.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public final class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.rgb(255, 193, 7));
	}

	/** Loads an ad: there is nothing to load here. */
	public void a(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
