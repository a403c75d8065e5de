/*
 * Connects Zd1Fragment's flFeed and funList fields to the views with matching ids inside source,
 * and clears them again on unbind.
 */
package com.selbemex.com.sdjgoegn.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rtsmimkhwy.com.qvss.R;

public class Zd1Fragment_ViewBinding implements Unbinder {
	private Zd1Fragment target;

	@UiThread
	public Zd1Fragment_ViewBinding(Zd1Fragment target, View source) {
		this.target = target;
		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		target.funList = Utils.findRequiredViewAsType(source, R.id.funList, "field 'funList'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		Zd1Fragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.flFeed = null;
		target.funList = null;
	}
}
