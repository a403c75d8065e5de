/*
 * Adds all three pages to one container at start, then changes which one is visible when the tab
 * group's checked button changes, so each page keeps its state while hidden.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selbemex.com.sdjgoegn.base.BaseActivity;
import com.selbemex.com.sdjgoegn.fragment.Tab3Fragment;
import com.selbemex.com.sdjgoegn.fragment.Zd1Fragment;
import com.selbemex.com.sdjgoegn.fragment.Zd2Fragment;

import rtsmimkhwy.com.qvss.R;

/**
 * The main screen: the tools, transfer and history pages as three tabs.
 */
public class LauncherActivity extends BaseActivity {
    private final Fragment[] pages = {new Zd1Fragment(), new Zd2Fragment(), new Tab3Fragment()};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            transaction.add(R.id.fl_container, page).hide(page);
        }
        // commitNow applies the adds at once, so only the first page is visible when init returns.
        transaction.show(pages[0]).commitNow();
        ((RadioGroup) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener((group, checkedId) -> {
            // The checked button's position among the group's children picks the page, so the
            // radio buttons must be in the same order as pages.
            int index = group.indexOfChild(group.findViewById(checkedId));
            FragmentTransaction change = getSupportFragmentManager().beginTransaction();
            for (Fragment page : pages) {
                change.hide(page);
            }
            change.show(pages[index]).commit();
        });
    }
}
