/*
 * Shows a centre-cropped welcome image for DELAY milliseconds, then hands over to MainTabActivity.
 */
package com.galvavan.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 启动页: shows the welcome picture, then opens the main tabs.
 */
public class SplashActivity extends Activity {

	private static final long DELAY = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView welcome = new ImageView(this);
		welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
		welcome.setImageResource(R.drawable.welcome);
		setContentView(welcome);
		// The Handler is created in onCreate, so it posts to the main thread. Calling finish after
		// startActivity takes the splash off the back stack, so Back does not return to it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
				finish();
			}
		}, DELAY);
	}
}
