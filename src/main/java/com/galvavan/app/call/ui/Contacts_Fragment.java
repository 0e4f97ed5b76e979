package com.galvavan.app.call.ui;

import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人: the phone's contacts with their numbers, sorted by name; tapping one places a callback
 * call to it.
 */
public class Contacts_Fragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String NAME = "name", NUMBER = "number";

	private ListView contactsList;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.call_contacts, container, false);
		contactsList = (ListView) view.findViewById(R.id.contacts_list);
		contactsList.setOnItemClickListener(this);

		String[] projection = { "_id", "display_name", "data1", "sort_key" };
		new ContactsQueryHandler().startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, null, null, "sort_key COLLATE LOCALIZED asc");
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, String> contact = list.get(position);
		AppContext.call(contact.get(NUMBER), contact.get(NAME));
	}

	private class ContactsQueryHandler extends AsyncQueryHandler {

		public ContactsQueryHandler() {
			super(getActivity().getContentResolver());
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			list.clear();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					if (number == null) {
						continue;
					}
					// 去掉+86, as the dial pad's contact search does
					if (number.startsWith("+86")) {
						number = number.substring(3);
					}
					Map<String, String> contact = new HashMap<String, String>();
					contact.put(NAME, name);
					contact.put(NUMBER, number);
					list.add(contact);
				}
				cursor.close();
			}
			if (getActivity() != null) {
				contactsList.setAdapter(new SimpleAdapter(getActivity(), list, android.R.layout.simple_list_item_2,
						new String[] { NAME, NUMBER }, new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		}
	}
}
