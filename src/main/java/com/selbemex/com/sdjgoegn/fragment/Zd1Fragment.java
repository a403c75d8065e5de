/*
 * Shows a three-column grid of seven function icons above a feed ad container, and opens the
 * matching screen only after an ad step. A click stores the item position in selectedIndex and
 * calls showAd. When the fragment is next shown, onFragmentShow posts openSelectedFunction on
 * flFeed, which starts the activity for that position and then clears the index. The index is the
 * only state linking the click to the launch, so the order click, showAd, show, post matters.
 */
package com.selbemex.com.sdjgoegn.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.selbemex.com.sdjgoegn.activity.CalcActivity;
import com.selbemex.com.sdjgoegn.activity.CompassActivity;
import com.selbemex.com.sdjgoegn.activity.FengbiActivity;
import com.selbemex.com.sdjgoegn.activity.FlashlightActivity;
import com.selbemex.com.sdjgoegn.activity.GradienterActivity;
import com.selbemex.com.sdjgoegn.activity.RulerActivity;
import com.selbemex.com.sdjgoegn.activity.Tab3Activity;
import com.selbemex.com.sdjgoegn.ad.AdFragment;
import com.selbemex.com.sdjgoegn.adapter.EditFunAdapter;
import com.selbemex.com.sdjgoegn.decoration.GridSpaceItemDecoration;

import java.util.Arrays;

import rtsmimkhwy.com.qvss.R;

// 功能入口列表，点击后先走广告再跳转
public class Zd1Fragment extends AdFragment {
	@BindView(R.id.fl_feed)
	FrameLayout flFeed;
	
	@BindView(R.id.funList)
	RecyclerView funList;
	private EditFunAdapter adapter;
	/**
	 * -1 means no pending launch; the clicked position sets it, and it is reset after each launch
	 * attempt.
	 */
	private int selectedIndex = -1;
	
	// 数据：分类图标
	private Integer[] iconResIds = new Integer[]{R.mipmap.zd1_3, R.mipmap.zd1_4, R.mipmap.zd1_5, R.mipmap.zd1_6,
			R.mipmap.zd1_7, R.mipmap.zd1_8, R.mipmap.zd1_9};
	
	private void openSelectedFunction() {
		if (selectedIndex != -1) {
			Intent intent;
			switch (selectedIndex) {
				case 0: // 分贝测试
					intent = new Intent(activity, FengbiActivity.class);
					startActivity(intent);
					break;
				case 1: // 历史记录
					intent = new Intent(activity, Tab3Activity.class);
					startActivity(intent);
					break;
				case 2: // 尺子
					intent = new Intent(activity, RulerActivity.class);
					startActivity(intent);
					break;
				case 3: // 手电筒
					intent = new Intent(activity, FlashlightActivity.class);
					startActivity(intent);
					break;
				case 4: // 水平仪
					intent = new Intent(activity, GradienterActivity.class);
					startActivity(intent);
					break;
				case 5: // 指南针
					intent = new Intent(activity, CompassActivity.class);
					startActivity(intent);
					break;
				case 6: // 计算器
					intent = new Intent(activity, CalcActivity.class);
					startActivity(intent);
					break;
			}
		}
		
		// The reset runs whether or not a case matched, so showing the fragment again without a
		// new click opens nothing.
		selectedIndex = -1;
	}
	
	// 点击分类
	@SuppressWarnings("unused")
	private void onFunctionClicked(BaseQuickAdapter adapter, View view, int position) {
		selectedIndex = position;
		showAd();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_zd1;
	}
	
	@Override
	protected void initView() {
		setFeedAd(flFeed);
		
		funList.setLayoutManager(new GridLayoutManager(activity, 3));
		// The 3 matches the grid's span count; 21 dp is converted to pixels for the current
		// density, about 42 px at density 2.
		funList.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(activity, 21), QMUIDisplayHelper.dp2px(activity, 21)));
		// Positions follow the array order, so position i in the grid is case i in
		// openSelectedFunction.
		adapter = new EditFunAdapter(Arrays.asList(iconResIds));
		funList.setAdapter(adapter);
		adapter.setOnItemClickListener(this::onFunctionClicked);
	}
	
	@Override
	protected void onFragmentShow() {
		super.onFragmentShow();
		
		// Posting runs the launch after the current UI work rather than inside onFragmentShow.
		flFeed.post(this::openSelectedFunction);
	}
}
