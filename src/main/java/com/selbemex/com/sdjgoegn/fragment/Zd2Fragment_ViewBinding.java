package com.selbemex.com.sdjgoegn.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c_2;

import rtsmimkhwy.com.qvss.R;

public class Zd2Fragment_ViewBinding implements Unbinder {
	@UiThread
	public Zd2Fragment_ViewBinding(Zd2Fragment target, View source) {
		target.flFeed = c_2.c(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		target.qib1 = c_2.c(source, R.id.qib1, "field 'qib1'", ImageView.class);
		target.qib2 = c_2.c(source, R.id.qib2, "field 'qib2'", ImageView.class);
	}
}
