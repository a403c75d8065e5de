/*
 * Connects Zd2Fragment's flFeed, receiveButton and sendButton fields to the views with ids
 * fl_feed, qib1 and qib2 inside source, and nulls them on unbind.
 */
package com.selbemex.com.sdjgoegn.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rtsmimkhwy.com.qvss.R;

public class Zd2Fragment_ViewBinding implements Unbinder {
	private Zd2Fragment target;

	@UiThread
	public Zd2Fragment_ViewBinding(Zd2Fragment target, View source) {
		this.target = target;
		target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		target.receiveButton = Utils.findRequiredViewAsType(source, R.id.qib1, "field 'receiveButton'", ImageView.class);
		target.sendButton = Utils.findRequiredViewAsType(source, R.id.qib2, "field 'sendButton'", ImageView.class);
	}

	@Override
	public void unbind() {
		Zd2Fragment target = this.target;
		// A second unbind throws, since the first call clears target; the fragment fields are then
		// nulled so the fragment no longer holds these views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.flFeed = null;
		target.receiveButton = null;
		target.sendButton = null;
	}
}
