/*
 * Keeps one overlay view, inflated once in onCreate, that shows a phone number and a name in a
 * system alert window spanning the full width and half the screen height. Each start command
 * carries a "doWhat" extra: "1" fills in the texts and marks the view as wanted, "2" attaches it
 * to the window manager, and "0" detaches it. The isAdded and ifNeedAdded flags stop showView from
 * adding the view twice or before any text is set, and stop removeView from detaching a view that
 * is not attached. The view's close button and onDestroy also detach it.
 */
package com.galvavan.app.call.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.call.common.GlobleVar;

public class ShowWindowService extends Service {
	/**
	 * The last number received, after the clean-up in onStart.
	 */
	String currNum = "";

	public WindowManager wm;
	// 窗口布局参数；
	public WindowManager.LayoutParams wmParams;
	// 当前的视图 ；
	public View view;

	public float screenWidth;

	public float screenHeight;
	/**
	 * True only while view is attached to wm.
	 */
	public boolean isAdded = false;
	/**
	 * Set by updateView; showView attaches the view only after this is true.
	 */
	public boolean ifNeedAdded = false;
	public float x;
	public float y;

	public float mTouchStartX;

	public float mTouchStartY;

	/**
	 * Offsets from the top-left gravity that updateViewPosition copies into wmParams.
	 */
	public float viewX = 0;
	public float viewY = 0;
	public float viewWidth = 150;
	public float viewHeight = 150;
	
	public TextView phoneTv;
	public TextView nameTv;
	public ImageButton closeImageBtn;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		createWindow();
	}

	/**
	 * If reading the extra throws, for example on a null intent, the overlay is removed and doWhat
	 * stays "0". The "0" branch then calls removeView again, which does nothing because isAdded is
	 * already false.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		String doWhat = "0";
		try {
			doWhat = intent.getStringExtra("doWhat");
			Log.e("services", "=====doWhat:"+doWhat);
		} catch (Exception e) {
			removeView();
		}
		if (doWhat.equals("1")) {
			String phoneNum = intent.getStringExtra("phoneNum");
			currNum = phoneNum;
				// Removes every occurrence of "+86", its encoded form "%2B86", encoded spaces and
				// plain spaces, not only a prefix. Example: "%2B86 12%2034" becomes "1234".
				currNum = currNum.replace("+86", "");
				currNum = currNum.replace("%2B86", "");
				currNum = currNum.replace("%20", "");
				currNum = currNum.replace(" ", "").trim();
				
				Log.e("services", "=====GlobleVar.baohaoName:"+GlobleVar.baohaoName());
				// A name that is null, empty or the text "null" is shown as an empty name field.
				if(GlobleVar.baohaoName()==null || "".equals(GlobleVar.baohaoName()) || "null".equals(GlobleVar.baohaoName()))
				{
					updateView(currNum,"");
				}
				else
				{
					updateView(currNum,GlobleVar.baohaoName());
				}
				
				
		} else if (doWhat.equals("0")) {
			removeView();
		} else if (doWhat.equals("2")) {
			showView();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		removeView();
	}

	public void createWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.call_ad, null);
		phoneTv = (TextView) view.findViewById(R.id.tv_window_callstate_num1);
		nameTv = (TextView) view.findViewById(R.id.tv_window_callstate_name1);
		closeImageBtn = (ImageButton) view.findViewById(R.id.ad_imagebtn);
		closeImageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				removeView();
			}
		});
		// "window" is the Context.WINDOW_SERVICE name. The screen size is read only once here, so
		// the overlay height does not follow later display changes.
		wm =(WindowManager) getApplicationContext().getSystemService("window");
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// 设置WindowManager.LayoutParams的属性 ；
		wmParams = new WindowManager.LayoutParams();
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// 系统级别的悬浮窗体
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// The overlay never takes key focus, so key events go to the window behind it.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 设置窗体焦点及触摸：
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明；
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Example: a screen 1920 pixels high gives an overlay 960 pixels high.
		wmParams.height = (int)(screenHeight*0.5);
	}

	// 控件的移动；
	class TouchListener implements View.OnTouchListener {

		/**
		 * Display size in pixels from DisplayMetrics, used as the drag bounds.
		 */
		int screenWidth;
		int screenHeight;
		/**
		 * Raw screen coordinates of the previous touch event; each move is measured from these.
		 */
		int lastX, lastY;

		public TouchListener() {
			DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}

		/**
		 * Returns true for every event so the whole touch sequence stays with this view.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				break;

			case MotionEvent.ACTION_MOVE:

				// The view is shifted by the finger's movement and then clamped inside the screen,
				// keeping its width and height. Example: left 10 with dx -30 gives -20, which is
				// clamped to 0, and right becomes the view's width.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;
				// 设置不能出界
				if (left < 0) {
					left = 0;
					right = left + v.getWidth();
				}

				if (right > screenWidth) {
					right = screenWidth;
					left = right - v.getWidth();
				}

				if (top < 0) {
					top = 0;
					bottom = top + v.getHeight();
				}

				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - v.getHeight();
				}

				v.layout(left, top, right, bottom);
				// 获取手指触摸的坐标
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				// The window itself is then moved to the raw touch point, 30 pixels higher, and
				// relaid out through wm.
				wmParams.x = lastX;
				wmParams.y = lastY - 30;
				wm.updateViewLayout(v, wmParams);

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				break;
			}

			return true;

		}
	}

	/**
	 * wm.updateViewLayout throws if the view is not attached, so this is only usable while isAdded
	 * is true.
	 */
	public void updateViewPosition() {
		wmParams.x = (int) viewX;
		wmParams.y = (int) viewY;
		wm.updateViewLayout(view, wmParams);
	}

	/**
	 * Only sets the texts; the view is not attached until a later "2" command calls showView.
	 */
	public void updateView(String phoneNum,String name) {
		updateTextData(phoneNum,name);
		ifNeedAdded = true;
	}

	public void showView() {
		if (!isAdded && ifNeedAdded) {
			wm.addView(view, wmParams);
			isAdded = true;
		}
	}

	public void removeView() {
		if (isAdded) {
			wm.removeView(view);
			isAdded = false;
		}
	}

	public void updateTextData(String phoneNum,String name) {
		phoneTv.setText(phoneNum);
		nameTv.setText(name);
	}
}
