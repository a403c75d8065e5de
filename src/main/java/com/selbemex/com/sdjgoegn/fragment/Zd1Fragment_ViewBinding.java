package com.selbemex.com.sdjgoegn.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import rtsmimkhwy.com.qvss.R;

public class Zd1Fragment_ViewBinding implements Unbinder {
	@UiThread
	public Zd1Fragment_ViewBinding(Zd1Fragment target, View source) {
		target.flFeed = c_2.c(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		target.funList = c_2.c(source, R.id.funList, "field 'funList'", RecyclerView.class);
	}
}
