/*
 * Drives one paged list: load(p) sends the subclass's request, parse turns the reply into rows,
 * and page 0 replaces the shared list while later pages are appended. The loading flag drops
 * overlapping calls until onFinish, and more stops scroll paging once a page comes back short. The
 * empty view serves as both the status text and the retry button.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 用户中心分页列表的加载：先取第 0 页，滑到底部且上一页满 20 条时取下一页；
 * 列表为空时显示 emptyView 的提示，点它重新加载。
 */
public abstract class PageListLoader<T> implements AbsListView.OnScrollListener {
	/**
	 * A page of this size or more means another page may follow: 20 rows sets more, 19 clears it.
	 */
	private static final int PAGE_SIZE = 20;

	private final List<T> datas;
	private final BaseAdapter adapter;
	private final TextView emptyView;
	/**
	 * Index of the last page that loaded successfully; the next scroll asks for page + 1.
	 */
	private int page;
	private boolean loading;
	private boolean more = true;

	public PageListLoader(ListView listView, TextView emptyView, List<T> datas, BaseAdapter adapter) {
		this.datas = datas;
		this.adapter = adapter;
		this.emptyView = emptyView;
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load(0);
			}
		});
	}

	/** 请求第 p 页（从 0 起，接口里加 1） */
	protected abstract void request(int p, AsyncHttpResponseHandler handler);

	/** 解析一页数据；解析不了返回 null */
	protected abstract List<T> parse(byte[] body);

	/** 这一页之后是否还有下一页 */
	protected boolean hasMore(List<T> list) {
		return list.size() >= PAGE_SIZE;
	}

	public void load(final int p) {
		if (loading) {
			return;
		}
		loading = true;
		emptyView.setText("正在加载…");
		request(p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				List<T> list = parse(responseBody);
				if (list == null) {
					// A null parse is treated as a failure, so the list stays unchanged and the
					// retry text shows.
					onFailure(statusCode, headers, responseBody, null);
					return;
				}
				if (p == 0) {
					datas.clear();
				}
				datas.addAll(list);
				// page only advances on success, so a failed page p is requested again on the next
				// scroll.
				page = p;
				more = hasMore(list);
				adapter.notifyDataSetChanged();
				emptyView.setText("暂无记录");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				emptyView.setText("加载失败，点击重试");
			}

			@Override
			public void onFinish() {
				// onFinish runs after success and after failure, so a failed request does not
				// block later loads.
				loading = false;
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一行露出来时取下一页
		if (more && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			load(page + 1);
		}
	}
}
