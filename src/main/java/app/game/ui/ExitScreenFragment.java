package app.game.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import b.i.a.e_2;
import b.i.a.k_2;

import app.ads.AdHandler;
import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.cardinal.MainActivity;
import com.bsw.games.ludo.R;

/**
 * Exit confirmation screen that hosts the shared exit banner from AdHandler.
 */
public class ExitScreenFragment extends e_2 {


    public FrameLayout adContainer;
    public boolean resumed;
    public boolean exitAdShown;
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (h() == null)
                return;
            switch (view.getId()) {

                case R.id.exit_exitScreen:
                    // The banner is detached from the container before the activity finishes. The
                    // tap sound is played after finish() is called.
                    if (adContainer != null)
                        adContainer.removeAllViews();
                    ((MainActivity) (e())).finish();
                    SoundManager.getInstance().playButtonTap(h());
                    break;
                case R.id.no_exitScreen:
                    SoundManager.getInstance().playButtonTap(h());
                    showExitInterstitial();
                    break;
            }
        }
    };

    @Override
    public void B() {
        H = true;
    }

    @Override
    public void A() {
        H = true;
        // resumed is set true here and cleared in d(Bundle); showExitInterstitial acts only while
        // it is true.
        resumed = true;
        if (e() == null)
            return;
        com.google.android.gms.ads.BaseAdView exitBannerAd = AdHandler.getInstance(e()).exitBannerAd;
        if (exitBannerAd != null) {
            exitBannerAd.resume();

        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {


        return inflater.inflate(R.layout.exit_screen, container, false);

    }

    @Override
    public void a(View parentView, Bundle savedInstanceState) {

        parentView.findViewById(R.id.exit_exitScreen).setOnClickListener(exitClickListener);
        Button noButton = parentView.findViewById(R.id.no_exitScreen);
        noButton.setOnClickListener(exitClickListener);
        adContainer = parentView.findViewById(R.id.rectangular_exit_ad_layout);
        try {
            if (AdHandler.getInstance(e()).exitBannerAd != null) {
                // Without the container, the banner is left where it is.
                if (adContainer == null) {
                    return;
                }
                // Cleared first so the container holds only this banner. Exceptions are printed
                // and the screen shows without the ad.
                adContainer.removeAllViews();
                adContainer.addView(AdHandler.getInstance(e()).exitBannerAd);
                adContainer.setVisibility(View.VISIBLE);
                AdHandler.getInstance(e()).exitBannerAd.loadAd(AdHandler.getInstance(e()).createAdRequest());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void d(Bundle state) {
        resumed = false;
    }

    @Override
    public void w() {
        super.w();
        if (e() != null) {
            if(AdHandler.getInstance(e()).exitBannerAd!=null)
                AdHandler.getInstance(e()).exitBannerAd.destroy();
        }
        // Emptied so the shared banner is not left attached to this screen's views.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }

    }

    @Override
    public void z() {
        H = true;
        if (e() != null) {
            com.google.android.gms.ads.BaseAdView exitBannerAd = AdHandler.getInstance(e()).exitBannerAd;
            if (exitBannerAd != null) {
                exitBannerAd.pause();
            }
        }
    }

    public void showExitInterstitial() {
        // Acts at most once per fragment, because exitAdShown is only ever set true.
        // BackStackGuard is marked busy before the fragment manager call, so taps made while it is
        // busy are ignored.
        if (e() == null || !r() || BackStackGuard.isBusy())
            return;
        if (resumed && !exitAdShown) {
            exitAdShown = true;
            BackStackGuard.markBusy();
            k_2 fragmentManager = (k_2) e().d();
            fragmentManager.a(fragmentManager.new j_2(null, -1, 0), false);
        }
    }

}
