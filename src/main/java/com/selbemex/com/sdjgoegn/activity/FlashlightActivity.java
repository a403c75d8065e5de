/*
 * Turns the device flashlight on and off from one button whose image level doubles as its state. A
 * tap asks for the camera permission, then toggleFlashlight reads the level, asks
 * FlashlightController for the other state and, in the callback, swaps the background and the
 * button level. The top bar gets a white back button that closes the screen, and init hands two
 * banner containers to showBanner.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.util.PermissionHelper;
import com.selbemex.com.sdjgoegn.R;
import com.selbemex.com.sdjgoegn.util.FlashlightController;
import com.selbemex.com.sdjgoegn.ad.AdActivity;

import java.util.HashMap;

public final class FlashlightActivity extends AdActivity {
   private HashMap viewCache;

   private final void toggleFlashlight() {
      ImageButton button = (QMUIAlphaImageButton)this.findViewCached(R.id.ib_flashlight);
      Drawable drawable = button.getDrawable();
      // image level 2 is the off state
      final boolean isOn = drawable.getLevel() == 2;
      FlashlightController.getInstance().setFlashlight(isOn, new FlashlightController.FlashlightCallback() {
         public final void onFlashlightChanged(boolean enabled) {
            // The UI follows the requested state captured in isOn, not the callback's enabled
            // argument; on shows the lit background and level 1, off shows the dark background and
            // level 2.
            if (isOn) {
               ((FrameLayout)FlashlightActivity.this.findViewCached(R.id.fl_flashlight)).setBackgroundResource(rtsmimkhwy.com.qvss.R.mipmap.ic_flashlight_bg_on);
               ((QMUIAlphaImageButton)FlashlightActivity.this.findViewCached(R.id.ib_flashlight)).setImageLevel(1);
            } else {
               ((FrameLayout)FlashlightActivity.this.findViewCached(R.id.fl_flashlight)).setBackgroundResource(rtsmimkhwy.com.qvss.R.mipmap.ic_flashlight_bg_off);
               ((QMUIAlphaImageButton)FlashlightActivity.this.findViewCached(R.id.ib_flashlight)).setImageLevel(2);
            }

         }
      });
   }

   @Override
   protected int getContentViewId() {
      return rtsmimkhwy.com.qvss.R.layout.activity_flashlight;
   }

   @Override
   protected void init() {
      ((QMUITopBarLayout)this.findViewCached(R.id.topBar)).setTitle("").setTextColor(Color.WHITE);
      ImageButton backButton = ((QMUITopBarLayout)this.findViewCached(R.id.topBar)).addLeftBackImageButton();
      backButton.setColorFilter(Color.WHITE);
      backButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            FlashlightActivity.this.finish();
         }
      });
      ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_flashlight)).setImageLevel(2);
      ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_flashlight)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // The flashlight is toggled only after the CAMERA permission is granted.
            PermissionHelper.requestPermission(FlashlightActivity.this.activity, "", new PermissionHelper.PermissionCallback() {
               public final void onGranted() {
                  FlashlightActivity.this.toggleFlashlight();
               }
            }, new String[]{"android.permission.CAMERA"});
         }
      });
      showBanner((FrameLayout)this.findViewCached(R.id.bannerView), this.findViewById(rtsmimkhwy.com.qvss.R.id.bannerView2));
   }

   @Override
   protected boolean isAdEnabled() {
      // Returns false for this screen; the banner in init is requested separately through
      // showBanner.
      return false;
   }

   /**
    * Caches views by id on first lookup; a null result is looked up again on the next call.
    */
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
