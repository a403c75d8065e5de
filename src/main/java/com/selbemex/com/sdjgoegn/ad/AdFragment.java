/*
 * Base for the pages. It inflates the subclass's layout, binds its views with ButterKnife,
 * registers it on EventBus when it has subscriber methods, then calls initView. The binding and
 * the registration last as long as the view and are undone in onDestroyView.
 */
package com.selbemex.com.sdjgoegn.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selbemex.com.sdjgoegn.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Ad stand-in for pages: the ad service is not rebuilt here, so no ad shows and the code that
 * follows an ad runs at once.
 */
public abstract class AdFragment extends Fragment {
    protected Activity activity;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = requireActivity();
        unbinder = ButterKnife.bind(this, view);
        if (BaseActivity.hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
        // Called last, so initView can use activity, the bound views and a live EventBus
        // registration.
        initView();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The feed ad stand-in leaves the container empty.
     */
    protected void setFeedAd(FrameLayout container) {
    }

    protected void showAd() {
        // No ad is shown, so this continues at once.
        onFragmentShow();
    }

    /**
     * Runs after the ad that showAd shows.
     */
    protected void onFragmentShow() {
    }
}
