/*
 * Shows saved DecibelsModel rows, newest first, in a RecyclerView, and shows a placeholder text
 * when the list is empty. initView loads the rows from LitePal ordered by time descending and
 * builds the adapter. Each RefreshEvent, delivered on the main thread, reloads the same query into
 * that adapter. Views are looked up through findViewCached, whose map is emptied in onDestroyView
 * so that a recreated view hierarchy is searched afresh.
 */
package com.selbemex.com.sdjgoegn.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.selbemex.com.sdjgoegn.ad.AdFragment;
import com.selbemex.com.sdjgoegn.adapter.Tab3Adapter;
import com.selbemex.com.sdjgoegn.entity.DecibelsModel;
import com.selbemex.com.sdjgoegn.entity.RefreshEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

import rtsmimkhwy.com.qvss.R;

// 历史记录
public final class Tab3Fragment extends AdFragment{
	private Tab3Adapter adapter;
	
	/**
	 * 更新空白视图
	 */
	private void updateEmptyView() {
		// Without an adapter there is nothing to list, so the placeholder is shown.
		if (adapter == null) {
			findViewCached(com.selbemex.com.sdjgoegn.R.id.tv_empty).setVisibility(View.VISIBLE);
		} else {
			TextView tvEmpty = (TextView) findViewCached(com.selbemex.com.sdjgoegn.R.id.tv_empty);
			// A reload that returns zero rows shows the placeholder, and any row hides it.
			if (adapter.getItemCount() > 0) {
				tvEmpty.setVisibility(View.GONE);
			} else {
				tvEmpty.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tab3;
	}
	
	@Override
	protected void initView() {
		((QMUITopBarLayout) findViewCached(com.selbemex.com.sdjgoegn.R.id.top_bar)).setTitle("历史记录");
		adapter = new Tab3Adapter(LitePal.order("time desc").find(DecibelsModel.class));
		//noinspection ConstantConditions
		((RecyclerView) findViewCached(com.selbemex.com.sdjgoegn.R.id.recycler_tab3)).setLayoutManager(new LinearLayoutManager(getContext()));
		//noinspection ConstantConditions
		((RecyclerView) findViewCached(com.selbemex.com.sdjgoegn.R.id.recycler_tab3)).setAdapter(adapter);
		updateEmptyView();
	}
	
	/**
	 * 接收刷新事件，刷新列表
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void doRefreshTab3Event(RefreshEvent event) {
		// The event may arrive before initView has built the adapter; the list is then left
		// alone and only the placeholder is updated.
		if (adapter != null) {
			adapter.setList(LitePal.order("time desc").find(DecibelsModel.class));
		}
		updateEmptyView();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}
	
	@SuppressWarnings("WeakerAccess")
	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}
	
	public View findViewCached(int id) {
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		// A missing entry and an entry stored as null both lead to a fresh lookup; when there is
		// no root view, null is returned and nothing is cached.
		View view = (View) viewCache.get(id);
		if (view == null) {
			view = getView();
			if (view == null) {
				return null;
			}
			view = view.findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}
	
	private HashMap viewCache;
}
