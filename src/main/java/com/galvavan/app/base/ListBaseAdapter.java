package com.galvavan.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列表适配器基类: holds the rows in mDatas; subclasses build each row in getRealView.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	/** Ticked rows of the cart adapters, by position. */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	/** The server's time in ms, against which the snap-up rows count down. */
	private static long mServerTime;

	/**
	 * Starts empty. The subclasses shown replace it with the caller's list.
	 */
	protected List<T> mDatas = new ArrayList<T>();

	private LayoutInflater mInflater;

	protected LayoutInflater getLayoutInflater(Context context) {
		// Created from the first context given and kept. Later contexts are ignored.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		return mInflater;
	}

	/** SnapUpActivity reports its load state here; no row shows it. */
	public void setState(int state) {
	}

	public List<T> getData() {
		return mDatas;
	}

	public void addData(List<T> data) {
		// A null list adds nothing, but the list is still redrawn.
		if (data != null) {
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public static long getmServerTime() {
		return mServerTime;
	}

	public static void setmServerTime(long serverTime) {
		mServerTime = serverTime;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		// One static map shared by every adapter. Its keys are positions, so they stop matching
		// once rows are inserted or removed in front.
		return isSelected;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not bean ids, so they shift when rows change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRealView(position, convertView, parent);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
