/*
 * Offers receive and send buttons above a feed ad, and each runs an ad step before its screen
 * opens. A click records the choice in pendingAction and calls showAd. When the fragment is next
 * shown, startPendingAction is posted on flFeed. It picks the target screen from the shared
 * AppState queues and connection state, then resets the choice.
 */
package com.selbemex.com.sdjgoegn.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.selbemex.com.sdjgoegn.common.AppState;
import com.selbemex.com.sdjgoegn.activity.NewActivity;
import com.selbemex.com.sdjgoegn.activity.OldActivity;
import com.selbemex.com.sdjgoegn.activity.TransmissionActivity;
import com.selbemex.com.sdjgoegn.ad.AdFragment;

import rtsmimkhwy.com.qvss.R;

// 传输入口页：发送 / 接收
public class Zd2Fragment extends AdFragment {
	@BindView(R.id.fl_feed)
	FrameLayout flFeed;
	
	@BindView(R.id.qib1)
	ImageView receiveButton;
	@BindView(R.id.qib2)
	ImageView sendButton;
	
	@SuppressWarnings("unused")
	private void onReceiveClicked(View view) {
		pendingAction = 1;
		showAd();
	}
	
	@SuppressWarnings("unused")
	private void onSendClicked(View view) {
		pendingAction = 2;
		showAd();
	}
	
	/**
	 * -1 means no action, 1 is receive and 2 is send. The value is consumed and reset in
	 * startPendingAction.
	 */
	private int pendingAction = -1;
	
	private void startPendingAction() {
		if (pendingAction != -1) {
			Intent intent;
			switch (pendingAction) {
				case 1: // 接收
					// Receiving is refused only while both queues hold items. In that case a
					// transfer is taken to be in progress.
					if (AppState.receiveQueue.isEmpty() || AppState.sendQueue.isEmpty()) {
						intent = new Intent(activity, NewActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(activity, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2: // 发送
					// When both queues are non-empty, TransmissionActivity opens. Otherwise
					// OldActivity opens, unless connectionState is 1, which shows the toast
					// instead. Example: an empty receive queue with connectionState 0 opens
					// OldActivity.
					if (!AppState.receiveQueue.isEmpty() && !AppState.sendQueue.isEmpty()) {
						intent = new Intent(activity, TransmissionActivity.class);
						startActivity(intent);
					} else if (AppState.connectionState != 1) {
						intent = new Intent(activity, OldActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(activity, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
		// The reset runs after every attempt, so a later show without a new click does nothing.
		pendingAction = -1;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_zd2;
	}
	
	@Override
	protected void initView() {
		setFeedAd(flFeed);
		
		// Button clicks only record the choice; nothing opens until the fragment shows again.
		receiveButton.setOnClickListener(this::onReceiveClicked);
		sendButton.setOnClickListener(this::onSendClicked);
	}
	
	@Override
	protected void onFragmentShow() {
		super.onFragmentShow();
		flFeed.post(this::startPendingAction);
	}
}
