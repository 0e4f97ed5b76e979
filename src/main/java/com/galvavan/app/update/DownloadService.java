/*
 * Downloads an update package and hands it to the system installer. onBind or onStartCommand reads
 * "download_url" and "title" from the intent, and the client then registers a callback and calls
 * start on the binder. start runs download on a new thread that writes into the app's external
 * files folder, and report posts each update to the main thread. Whether the download succeeds or
 * fails, the service clears its busy flag and stops itself.
 */
package com.galvavan.app.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galvavan.app.AppContext;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.interf.ICallbackResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本: fetches the build file at "download_url", reports the percentage done (Integer) and
 * then "finish" or "fail" through the bound ICallbackResult, and opens the installer when done.
 */
public class DownloadService extends Service {

	private String downloadUrl;
	private String title;
	/**
	 * Only one callback is kept; addCallback replaces any earlier one.
	 */
	private ICallbackResult callback;
	/**
	 * Keeps two download threads from writing the same file at once.
	 */
	private boolean downloading = false;
	/**
	 * A main-looper handler, because download runs on its own thread while the toast and callbacks
	 * must run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private DownloadBinder binder = new DownloadBinder();

	public class DownloadBinder extends Binder {

		public void addCallback(ICallbackResult callback) {
			DownloadService.this.callback = callback;
		}

		// A second start while the file is still coming is ignored.
		public void start() {
			if (downloading) {
				return;
			}
			downloading = true;
			new Thread() {
				@Override
				public void run() {
					download();
				}
			}.start();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			readExtras(intent);
		}
		// START_NOT_STICKY: if the process is killed, the service is not restarted with a null
		// intent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding also reads the extras, so a client that only binds still sets the URL and title
		// before start.
		readExtras(intent);
		return binder;
	}

	private void readExtras(Intent intent) {
		downloadUrl = intent.getStringExtra("download_url");
		title = intent.getStringExtra("title");
	}

	private void download() {
		// The title is part of the file name, so a repeat download with the same title overwrites
		// the earlier file.
		File apk = new File(getExternalFilesDir(null), "galvavan_" + title + ".apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ApiHttpClient.url(downloadUrl)).openConnection();
			// This is -1 when the server sends no length; progress then stays at 0 until finish.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int count = 0;
			int last = -1;
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				// count * 100L is computed as a long so large files do not overflow int: 3 MB of 6
				// MB gives 50.
				int progress = total > 0 ? (int) (count * 100L / total) : 0;
				// Only whole-percent steps are reported, not every buffer.
				if (progress != last) {
					last = progress;
					report(Integer.valueOf(progress));
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// finish is reported before the installer opens; an exception before this point
			// reports fail instead.
			report("finish");
			installApk(apk);
		} catch (Exception e) {
			e.printStackTrace();
			report("fail");
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					AppContext.showToastShort("新版本下载失败");
				}
			});
		}
		// Runs after both the success and failure paths, so the service always stops itself.
		downloading = false;
		stopSelf();
	}

	// Callbacks run on the main thread.
	private void report(final Object result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.OnBackResult(result);
				}
			}
		});
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
