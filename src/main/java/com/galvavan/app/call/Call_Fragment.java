/*
 * Runs a dial screen. The screen combines the recent call log, a keypad with optional DTMF tones,
 * and a contact search driven by keypad digits. Two AsyncQueryHandlers load data: one fills the
 * call-log ListView, and one builds the shared contact list with digit keys derived from each sort
 * key. Each keypad press or backspace edits the text of btn_calllog_call, then calls
 * onFilterChanged. That method swaps the call log for a filtered contact list while text is
 * present. The dialpad height is toggled between WRAP_CONTENT and 0 by scrolling, by taps and by
 * the keybord broadcasts, and each change is echoed on a status broadcast.
 */
package com.galvavan.app.call;

import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.call.adapter.CalllogAdapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.call.bean.CalllogItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class Call_Fragment extends Fragment implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnLongClickListener, View.OnClickListener {

	/**
	 * Read once in onCreateView from the system dialing-tone setting; when false, playTone returns
	 * before touching audio.
	 */
	private static boolean mDTMFToneEnabled;
	private ListView listView;
	private ListView linkmanList;
	private View view;
	
	private static final String NAME="name";
	private static final String NUMBER="number";
	private static final String SORT_KEY="sort_key";
	
	/**
	 * The two strings are parallel: the letter at position i of LETTER_INDEX maps to the keypad
	 * digit at position i of LETTER_PAD. For example, S (index 18) maps to 7 and Z (index 25) maps
	 * to 9.
	 */
	private static final String LETTER_INDEX="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String LETTER_PAD="22233344455566677778889999";
	
	/**
	 * Written only by MyAsyncQueryHandler and read by onFilterChanged. Each entry holds name,
	 * number, sort_key, key1 and key2.
	 */
	private List<ContentValues> list = new ArrayList<ContentValues>();
	
	private CalllogQueryHandler asyncQuery;
	private MyAsyncQueryHandler linkmanQuery;
	PadButton one;
	PadButton two;
	   PadButton three;
	   PadButton four;
	   PadButton five;
	   PadButton six;
	   PadButton seven;
	   PadButton eight;
	   PadButton nine;
	   PadButton star;
	   PadButton zero;
	   PadButton pound;
	   
	   private Button btn_calllog_call;

	   private ImageButton addcontact;
	   private ImageButton backspace;

	   private ImageButton btn_call;
	   private AppContext appContext;
	   
	   private View dialpad;
	   
	   private MyKeybordReceiver myKeybordReceiver;
	   
	   /**
	    * Cleared in onPause and set back to true by the next keybord broadcast that arrives while
	    * it is false; that broadcast is otherwise ignored.
	    */
	   private boolean canChangeKeybordStatus;
	   
	   @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@TargetApi(5)
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.call_calllog, null);
			appContext = (AppContext)getActivity().getApplication();
			canChangeKeybordStatus = true;
			
			myKeybordReceiver = new MyKeybordReceiver();

			dialpad=view.findViewById(R.id.dialpad);
			//init listview
			
			
			asyncQuery = new CalllogQueryHandler(getActivity().getContentResolver());
			// Loads contacts once per view creation; the call log is reloaded on every onResume
			// instead.
			linkmanQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());
			listView = (ListView) view.findViewById(R.id.lv_calllog);
			listView.setScrollingCacheEnabled(false);		
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setDivider(null);
			listView.setScrollbarFadingEnabled(true);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
			
			linkmanList = (ListView) view.findViewById(R.id.lv_linkman);
			linkmanList.setScrollingCacheEnabled(false);		
			linkmanList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			linkmanList.setDivider(null);
			// 8 is View.GONE; the contact list stays hidden until onFilterChanged sees non-empty
			// dial text.
			linkmanList.setVisibility(8);
			linkmanList.setScrollbarFadingEnabled(true);
			linkmanList.setOnItemClickListener(this);
			linkmanList.setOnScrollListener(this);
			
			one = (PadButton) view.findViewById(R.id.one);
			one.setOnClickListener(this);
			two = (PadButton) view.findViewById(R.id.two);
			two.setOnClickListener(this);
			three = (PadButton) view.findViewById(R.id.three);
			three.setOnClickListener(this);
			four = (PadButton) view.findViewById(R.id.four);
			four.setOnClickListener(this);
			five = (PadButton) view.findViewById(R.id.five);
			five.setOnClickListener(this);
			six = (PadButton) view.findViewById(R.id.six);
			six.setOnClickListener(this);
			seven = (PadButton) view.findViewById(R.id.seven);
			seven.setOnClickListener(this);
			eight = (PadButton) view.findViewById(R.id.eight);
			eight.setOnClickListener(this);
			nine = (PadButton) view.findViewById(R.id.nine);
			nine.setOnClickListener(this);
			star = (PadButton) view.findViewById(R.id.star);
			star.setOnClickListener(this);
			zero = (PadButton) view.findViewById(R.id.zero);
			zero.setOnClickListener(this);
			pound = (PadButton) view.findViewById(R.id.pound);
			pound.setOnClickListener(this);
			
			btn_calllog_call = (Button) view.findViewById(R.id.btn_calllog_call);
			btn_calllog_call.setOnClickListener(this);

			addcontact = (ImageButton) view.findViewById(R.id.addcontact);
			addcontact.setOnClickListener(this);

			backspace = (ImageButton) view.findViewById(R.id.backspace);
			backspace.setOnClickListener(this);
			backspace.setOnLongClickListener(this);
			
			btn_call = (ImageButton) view.findViewById(R.id.btn_call);
			btn_call.setOnClickListener(this);
			
			Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { "_id", "display_name", "data1", "sort_key"}; 
			// The handler reads columns by position, so the order display_name, data1, sort_key in
			// the projection must match indices 1, 2 and 3 there.
			linkmanQuery.startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,null, null, "sort_key COLLATE LOCALIZED asc"); 
			
			try {
			       // A missing setting counts as enabled (default 1). The generator is created
			       // only once and under the same lock playTone uses.
			       mDTMFToneEnabled = Settings.System.getInt(getActivity().getContentResolver(),
			               Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
			       synchronized (mToneGeneratorLock) {
			           if (mDTMFToneEnabled && mToneGenerator == null) {
			               mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
			               getActivity().setVolumeControlStream(AudioManager.STREAM_DTMF);
			           }
			       }
			   } catch (Exception e) {
			       // Any failure leaves tones off; playTone then returns at its first check.
			       mDTMFToneEnabled = false;
			       mToneGenerator = null;
			   }
			
			return view;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A finger-driven scroll of either list collapses an expanded dialpad and broadcasts
			// status false, so listeners see the keypad as hidden.
			if(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL==scrollState)
			{
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)dialpad.getLayoutParams();
				if(params.height==RelativeLayout.LayoutParams.WRAP_CONTENT)
				{
					View view1 = dialpad.findViewById(R.id.digitsAndBackspace);
					params.height=0;
					dialpad.setLayoutParams(params);
					
					Intent xintent=new Intent("com.galvavan.netphone.keybord.status");
					xintent.putExtra("status", false);
					getActivity().sendBroadcast(xintent);
				}
				
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
	
		/**
		 * Receives the call-log query started by reloadData and replaces the adapter of listView
		 * with at most 100 de-duplicated entries.
		 */
		private class CalllogQueryHandler extends AsyncQueryHandler {
			public CalllogQueryHandler(ContentResolver cr) {
				super(cr);
			}

			@Override
			protected void onQueryComplete(int token, Object cookie,Cursor cursor) {
				Log.e("bjy12","========cursor========"+cursor);
				// Dates are shown as month-day only, so a call at epoch millis for 5 March becomes
				// 03-05.
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");	
				if (cursor != null && cursor.getCount() == 0) {
					cursor.close();
				} else if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					List<CalllogItem> list = new ArrayList<CalllogItem>();
					String contactnumber = "";
					String contactName = "";
					String contactType = "";
					String contactdate = "";
					long duration=0;
					Map<String, String> map=new HashMap<String, String>();
					int csize;
					// Only the first 100 rows are read; because reloadData sorts by date DESC,
					// these are the newest calls.
					if(cursor.getCount()>100)
					{
						csize =100;
					}
					else
					{
						csize = cursor.getCount();
					}
					for (int i = 0; i < csize; i++) {
						
						cursor.moveToPosition(i);
						int numberColumn = cursor.getColumnIndex("number");
						int nameColumn = cursor.getColumnIndex("name");
						int typeColumn = cursor.getColumnIndex("type");
						int dateColumn = cursor.getColumnIndex("date");
						/*
						 * 取得电话类型:
						 * 1.呼入
						 * 2.播出
						 * 3.未接 
						 * */
						contactnumber = cursor.getString(numberColumn);
						contactName = cursor.getString(nameColumn);
						contactType = cursor.getString(typeColumn);
						contactdate = sdf.format(new Date(Long.valueOf(cursor.getString(dateColumn))));
						duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
						
							

						// Rows whose number is "-1", "-2" or empty are dropped without becoming
						// entries.
						if (contactnumber.equals("-1") || contactnumber.equals("-2") || contactnumber.equals("")) {
						}
						else
						{
							// Entries are de-duplicated by name, or by number when the name is
							// empty or null. Since rows arrive newest first, each contact keeps
							// only its most recent call.
							String key=contactName;
							if("".equals(contactName)||contactName==null)
							{
								key=contactnumber;
							}
							if(!map.containsKey(key))
							{
								map.put(key, key);
								CalllogItem item=new CalllogItem();
								item.setDuration(duration);
								item.setName(contactName);
								item.setPhone(contactnumber);
								item.setType(contactType);
								item.setDate(contactdate);
								list.add(item);
							}
						}
						
					}
					cursor.close();
					// A new adapter is built on every completed query; an empty cursor is closed
					// and leaves the previous adapter in place.
					listView.setAdapter(new CalllogAdapter(getActivity(), list));
						
				}
			}
		}
		
		protected void handleTitleBarEvent(int buttonId) {
		}
		
		@Override 
		public void onResume() {
			super.onResume(); 
			
			// Clearing the dial text first makes onFilterChanged show the call log again before
			// fresh data arrives.
			btn_calllog_call.setText("");
			onFilterChanged();
			reloadData();
			IntentFilter filter=new IntentFilter("com.galvavan.netphone.keybord");
			// Paired with the unregisterReceiver in onPause; registering again without that would
			// leave duplicate registrations.
			getActivity().registerReceiver(myKeybordReceiver, filter);
		}


		/**
		 * 重新拉度数据
		 */
		private void reloadData(){
			// The call-log handler looks columns up by name, so only the listed names matter, not
			// their order.
			String[] projection = { "duration", "_id", "number", "name", "type", "date"};
			asyncQuery.startQuery(0, null, CallLog.Calls.CONTENT_URI, projection, null, null,"date DESC");
		}

		@Override 
		public void onPause() {
			super.onPause(); 
			// Setting the flag here means the first keybord broadcast after the next onResume only
			// re-enables handling and does not toggle the dialpad.
			canChangeKeybordStatus = false;
			getActivity().unregisterReceiver(myKeybordReceiver);
		}

		@Override
		public void onStop() {
			super.onStop(); 
		}
		
		/**
		 * Guards mToneGenerator between its creation in onCreateView and its use in playTone.
		 */
		private Object mToneGeneratorLock = new Object();
		private ToneGenerator mToneGenerator;
		private static final int DTMF_DURATION_MS = 120;
		
		
		public void showlog(CalllogItem item) {
		}
		
		public void call(CalllogItem item) {
			// No call is placed when yu() returns an empty string, null or the text "null"; a
			// short toast is shown instead.
			if ("".equals(GlobleVar.yu()) || GlobleVar.yu() == null
					|| "null".equals(GlobleVar.yu())) {
				Toast.makeText(getActivity(), "该账户余额不足，请充值后再拨打",Toast.LENGTH_SHORT).show();
			}else{
				AppContext.call(item.getPhone(), item.getName());
			}
		}
		
		private class MyAsyncQueryHandler extends AsyncQueryHandler {	 
	        public MyAsyncQueryHandler(ContentResolver cr) {	 
	            super(cr);	 
	        }	 
	     
	        @Override	 
	        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
	        	// An empty result still clears the list, so stale contacts do not survive a query
	        	// that returns nothing.
	        	if (cursor != null && cursor.getCount() == 0) {
	        		list.clear();
	        		cursor.close();
	        	} else if (cursor != null && cursor.getCount() > 0) {
	        		cursor.moveToFirst(); // 游标移动到第一项 
	        		list.clear();
	                for (int i = 0; i < cursor.getCount(); i++) {
	                	ContentValues cv=new ContentValues();
	                	cursor.moveToPosition(i); // 游标移动到指定位置 
	                	
	                	String name = cursor.getString(1);
	                    String number = cursor.getString(2); 
	                    String sortKey = cursor.getString(3);
	                    if(name==null||number==null||sortKey==null)
	                    {
	                    	// A row missing a name, number or sort key is skipped; contacts
	                    	// after it still reach the search list.
	                    	continue;
	                    }
	                   
	                    // A leading +86 is removed before storing, so +86123 is stored and
	                    // searched as 123.
	                    if(number.startsWith("+86"))
	                    {
	                    	cv.put(NAME, name);
	                    	cv.put(NUMBER, number.substring(3));
	                    	cv.put(SORT_KEY, sortKey);
	                    }
	                    else
	                    {
	                    	cv.put(NAME, name);
                    		cv.put(NUMBER, number);
                    		cv.put(SORT_KEY, sortKey);
	                    }
	                    // key1: keypad digits of every letter; key2: keypad digit of each word's first letter
	                    String key1="",key2="";
	                    // For the sort key ZHANG SAN, key1 becomes 94264726 and key2 becomes 97.
	                    // Typing 97 therefore matches through key2, and typing 9426 matches
	                    // through key1.
	                    if( sortKey!=null && !sortKey.equals("")){
	                    	String[] array = sortKey.split(" ");
		                    if(array != null){
		                    	for (String str : array) {
		                    		if(str!=null && !str.equals("")){
		                    			// Only all-letter and all-digit words add to the keys; a
		                    			// word that mixes characters, or uses characters outside A
		                    			// to Z, adds nothing.
		                    			if(Pattern.compile("[A-Za-z]*").matcher(str).matches()){
		                    				for(int k = 0; k < str.length(); k++){
		                    					char c = str.toUpperCase().charAt(k);    	
			                    				int index = LETTER_INDEX.indexOf(c);    
			                    				int xindex = Integer.parseInt(String.valueOf(LETTER_PAD.charAt(index)));
			                    				key1 += String.valueOf(xindex);
			                    				if(k==0)
			                    				{
			                    					key2+= String.valueOf(xindex);
			                    				}
		                    				 }
		                    			}else if(Pattern.compile("[0-9]*").matcher(str).matches()){
		                    				// A digit word is kept as is in key1, and only its
		                    				// first digit goes into key2.
		                    				key1 += str;
		                    				key2 += str.charAt(0);
		                    			}
		                    		}
								}
		                    }
	                    }
	                       
                
                    	cv.put("key1", key1);
                		cv.put("key2", key2);
	                   	// The list is cleared before each completed contacts query fills it,
	                   	// so it replaces what an earlier one left.
	                   	list.add(cv);
					}
					cursor.close();
				}
	        }
	    }
		
		private class MyKeybordReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Toggles the dialpad between collapsed (height 0, status false) and expanded
				// (WRAP_CONTENT, status true), then reports the new state on the status action.
				if(canChangeKeybordStatus){
					boolean status=false;

					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)dialpad.getLayoutParams();
					if(params.height==RelativeLayout.LayoutParams.WRAP_CONTENT)
					{
						View view = dialpad.findViewById(R.id.digitsAndBackspace);
						params.height=0;
					}
					else
					{
						status=true;
						params.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
					}
					dialpad.setLayoutParams(params);
					
					Intent xintent=new Intent("com.galvavan.netphone.keybord.status");
					xintent.putExtra("status", status);
					getActivity().sendBroadcast(xintent);
				}else{
					// Consumes this one broadcast to re-arm handling after onPause had cleared the
					// flag.
					canChangeKeybordStatus = true;
				}
				

			}
		}

		@Override
		public void onClick(View sender) {
			checkOtherClick(sender);
			
		}
		
		/**
		 * Converts the view's current text to HTML markup so checkOtherClick can pull the plain
		 * digits back out with a regex.
		 */
		public static String htmlToString(TextView textview) {
			SpannableString contentText = new SpannableString(
					textview.getText());
			return Html.toHtml(contentText).toString();
		}
		protected void checkOtherClick(View sender) {

			if (sender == btn_call) {
				// The regex keeps the text inside the paragraph element Html.toHtml produces; if
				// nothing matches, txt stays empty and no call is made.
				String result = htmlToString(btn_calllog_call);
				Pattern p = Pattern.compile(".*<p.*>(.*)</p>.*");

				String txt="";
				Matcher m = p.matcher(result);
				if (m.find()) {
					txt =m.group(1) ;
					
				}
				// Numbers shorter than three characters are not dialed.
				if(txt.length()>=3)
				{
					AppContext.call(txt, "");
				}

			} else if (sender == backspace) {
				playTone(ToneGenerator.TONE_DTMF_S);
				// Removes one trailing character when text exists; the filter is rerun even when
				// the text was already empty.
				String txt=(String)btn_calllog_call.getText();
				if (!txt.equals("")) {
					btn_calllog_call.setText( txt.substring(0,txt.length()-1));
				}
				onFilterChanged();
			}
			else if (sender == addcontact) {
				playTone(ToneGenerator.TONE_DTMF_6);
				// Opens the system insert-contact screen; the last setType call decides the MIME
				// type sent.
				Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
				intent.setType("vnd.android.cursor.dir/person");
				intent.setType("vnd.android.cursor.dir/contact");
				intent.setType("vnd.android.cursor.dir/raw_contact");
				startActivity(intent);
			}
			else if(sender == btn_calllog_call)
			{
				// Tapping the dial text only expands the keypad; it never collapses it.
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)dialpad.getLayoutParams();
				if(params.height!=RelativeLayout.LayoutParams.WRAP_CONTENT)
				{
					boolean status=true;
					params.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
					dialpad.setLayoutParams(params);
					
					Intent xintent=new Intent("com.galvavan.netphone.keybord.status");
					xintent.putExtra("status", status);
					getActivity().sendBroadcast(xintent);
				}
			}
			else if (sender instanceof PadButton) {
				if (sender == one) {
					playTone(ToneGenerator.TONE_DTMF_1);
				} else if (sender == two) {
					playTone(ToneGenerator.TONE_DTMF_2);

				} else if (sender == three) {
					playTone(ToneGenerator.TONE_DTMF_3);

				} else if (sender == four) {
					playTone(ToneGenerator.TONE_DTMF_4);
				} else if (sender == five) {
					playTone(ToneGenerator.TONE_DTMF_5);
				} else if (sender == six) {
					playTone(ToneGenerator.TONE_DTMF_6);
				} else if (sender == seven) {
					playTone(ToneGenerator.TONE_DTMF_7);
				} else if (sender == eight) {
					playTone(ToneGenerator.TONE_DTMF_8);
				} else if (sender == nine) {
					playTone(ToneGenerator.TONE_DTMF_9);
				} else if (sender == star) {
					playTone(ToneGenerator.TONE_DTMF_S);
				} else if (sender == zero) {
					playTone(ZERO_TONE);
				} else if (sender == pound) {
					playTone(ToneGenerator.TONE_DTMF_P);
				}

				// Appends the label of the pressed button, so star and pound add their own
				// characters to the search text as well.
				btn_calllog_call.setText(((String)btn_calllog_call.getText()) +( (String)((PadButton) sender).getText()));
				onFilterChanged();
			}
		}
	
		
		@Override
		public boolean onLongClick(View v) {
			// A long press on backspace clears all dial text. Returning false reports the long
			// press as not consumed.
			if(v==backspace)
			{
				btn_calllog_call.setText("");
				onFilterChanged();
			}
			return false;
		}
		
		/**
		 * Dials the number and name stored in a contact entry produced by MyAsyncQueryHandler.
		 */
		public static void call(ContentValues cv) {
			AppContext.call(cv.getAsString(NUMBER), cv.getAsString(NAME));
		}
		
		private void onFilterChanged()
		{
			// With text present, the call log is hidden and contacts are matched on any of three
			// fields. For example, typing 26 matches a key1 of 94264726 even though the stored
			// number differs.
			String txt=(String)btn_calllog_call.getText();
			if (!txt.equals("")) {
				listView.setVisibility(8);
				linkmanList.setVisibility(0);
				List<ContentValues> newlist=new ArrayList<ContentValues>();
				for (ContentValues cv : list) {
					// This is a substring test on each field. The filtered list is rebuilt from
					// the full contact list on every keystroke, so deleting a digit widens the
					// results again.
					if(cv.getAsString(NUMBER).contains(txt)||cv.getAsString("key1").contains(txt)||cv.getAsString("key2").contains(txt))
					{
						newlist.add(cv);
					}
				}
				linkmanList.setAdapter(new LinkmanAdapter(getActivity(), newlist));
			}
			else
			{
				// Empty text restores the call log (0 is View.VISIBLE) without rebuilding its
				// adapter.
				listView.setVisibility(0);
				linkmanList.setVisibility(8);
			}
		}
		private void playTone(int tone) {
			   // Three guards run in order: tones disabled in settings, a silent or vibrate
			   // ringer, and a missing generator. Any one of them skips the tone.
			   if (!mDTMFToneEnabled) {
			       return;
			   }
			   
			   // Also do nothing if the phone is in silent mode.
			   AudioManager audioManager =
			           (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			   int ringerMode = audioManager.getRingerMode();
			   if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
			       || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			       return;
			   }
			   
			   synchronized (mToneGeneratorLock) {
			       if (mToneGenerator == null) {
			           return;
			       }
			   
			       // Start the new tone (will stop any playing tone)
			       mToneGenerator.startTone(tone, DTMF_DURATION_MS);
			   }
			}
		
	/**
	 * Used by the zero key in checkOtherClick.
	 */
	private static final int ZERO_TONE = ToneGenerator.TONE_DTMF_0;
	
	
}
