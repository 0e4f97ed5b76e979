package com.galvavan.app.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 分享: hands the "title", "content" and "url" it is given to the system share chooser and closes.
 * Any of the three may be empty or absent.
 */
public class UcenterShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = text("title");
		String content = text("content");
		String url = text("url");

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");// 纯文本
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, (title + " " + content + " " + url).trim());
		startActivity(Intent.createChooser(intent, "选择分享"));
		finish();
	}

	private String text(String key) {
		String s = getIntent().getStringExtra(key);
		return s == null ? "" : s;
	}
}
