// Stand-in for the Google Mobile Ads SDK's BaseAdView. No ad is ever served, so the view stays
// empty and there is nothing to resume or pause.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    public void resume() {
    }

    public void pause() {
    }
}
