/*
 * Lists stored DecibelsModel records with the latest time first, and shows a text view when there
 * are none. init loads and binds the list; each RefreshEvent, delivered by EventBus on the main
 * thread, reloads it from LitePal and updates the empty view.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.selbemex.com.sdjgoegn.ad.AdActivity;
import com.selbemex.com.sdjgoegn.adapter.Tab3Adapter;
import com.selbemex.com.sdjgoegn.entity.DecibelsModel;
import com.selbemex.com.sdjgoegn.entity.RefreshEvent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import rtsmimkhwy.com.qvss.R;

public final class Tab3Activity extends AdActivity {
   /**
    * Created in init; while it is null, updateEmptyView treats it like an empty list.
    */
   private Tab3Adapter adapter;
   private HashMap viewCache;

   @Override
   protected int getContentViewId() {
      return R.layout.activity_tab3;
   }

   @Override
   protected void init() {
      ((QMUITopBarLayout) this.findView(R.id.topBar)).setTitle("\u5386\u53f2\u8bb0\u5f55");
      ((QMUITopBarLayout) this.findView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Tab3Activity.this.finish();
         }
      });
      // "time desc" puts the largest time value first, so the most recent record heads the list.
      List<DecibelsModel> records = LitePal.order("time desc").find(DecibelsModel.class);
      this.adapter = new Tab3Adapter(records);
      RecyclerView recyclerView = (RecyclerView) this.findView(R.id.recycler_tab3);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
      recyclerView.setAdapter(this.adapter);
      this.updateEmptyView();
   }

   /**
    * tv_empty is visible when there is no adapter or zero items, and gone when at least one item
    * exists.
    */
   private final void updateEmptyView() {
      TextView empty;
      if (adapter == null) {
         empty = (TextView) this.findView(R.id.tv_empty);
         empty.setVisibility(View.VISIBLE);
      } else {
         if (adapter.getItemCount() > 0) {
            empty = (TextView) this.findView(R.id.tv_empty);
            empty.setVisibility(View.GONE);
         } else {
            empty = (TextView) this.findView(R.id.tv_empty);
            empty.setVisibility(View.VISIBLE);
         }
      }

   }

   public View findView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void doRefreshTab3Event(RefreshEvent event) {
      // An event that comes before init has built the adapter skips the query, but the empty view
      // is still updated.
      if (this.adapter != null) {
         // Requeried in the same order as init and handed to adapter.setList.
         List<DecibelsModel> records = LitePal.order("time desc").find(DecibelsModel.class);
         this.adapter.setList(records);
      }

      this.updateEmptyView();
   }
}
