/*
 * Runs the engine's activity, sets CommonApi up with it, then lays a full-width RelativeLayout,
 * only as tall as its contents, over the bottom of the window and hands it to CommonApi for
 * banners. On destroy, CommonApi is told before the activity tears down.
 */
package com.lantelor.sudokuchn;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity that Android launches: it readies the ad SDK and puts the banner container at the
 * bottom of the window.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonApi.getInstance().init(this);
        RelativeLayout bannerContainer = new RelativeLayout(this);
        // addContentView appends to the content frame instead of replacing the game's view, so the
        // container sits on top of it as the frame's last child.
        addContentView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        CommonApi.getInstance().initBanner(bannerContainer);
    }

    @Override
    protected void onDestroy() {
        CommonApi.getInstance().onDestroy();
        super.onDestroy();
    }
}
