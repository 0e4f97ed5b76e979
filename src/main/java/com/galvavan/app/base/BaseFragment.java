package com.galvavan.app.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galvavan.app.ui.dialog.DialogControl;

/**
 * 碎片基类: subclasses inflate getLayoutId() themselves and call initView(view); the wait dialog is the host activity's.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected int getLayoutId() {
		return 0;
	}

	public void initView(View view) {
	}

	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	protected void hideWaitDialog() {
		// Does nothing when the fragment is detached (getActivity() is null) or the host is not a
		// DialogControl.
		if (getActivity() instanceof DialogControl) {
			((DialogControl) getActivity()).hideWaitDialog();
		}
	}
}
