/*
 * Shows the exit confirmation screen with the shared exit banner ad that AdHandler holds. The exit
 * button finishes the host activity; the no button plays the tap sound and pops this screen
 * through leaveExitScreen. The banner is put into the container and loaded in onViewCreated,
 * resumed and paused with the fragment, and destroyed in onDestroy. The resumed and leaving flags,
 * together with BackStackGuard, keep the pop from running after state is saved or running more
 * than once.
 */
package app.game.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.ads.AdHandler;
import app.ludo.ui.SoundManager;

import com.bsw.games.ludo.R;
import com.google.android.gms.ads.BaseAdView;

public class ExitScreenFragment extends Fragment {


    public FrameLayout adContainer;
    public boolean resumed;
    public boolean leaving;
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getContext() == null)
                return;
            switch (view.getId()) {

                case R.id.exit_exitScreen:
                    // Emptying the container detaches the shared banner before the activity
                    // finishes; the tap sound is requested after finish().
                    if (adContainer != null)
                        adContainer.removeAllViews();
                    getActivity().finish();
                    SoundManager.getInstance().playButtonTap(getContext());
                    break;
                case R.id.no_exitScreen:
                    SoundManager.getInstance().playButtonTap(getContext());
                    leaveExitScreen();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set true here and cleared in onSaveInstanceState; leaveExitScreen acts
        // only while it is true.
        resumed = true;
        if (getActivity() == null)
            return;
        // The banner belongs to AdHandler, not this fragment, so it may be null and is checked
        // before resuming it.
        BaseAdView exitBannerAd = AdHandler.getInstance(getActivity()).exitBannerAd;
        if (exitBannerAd != null) {
            exitBannerAd.resume();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {


        return inflater.inflate(R.layout.exit_screen, container, false);

    }

    @Override
    public void onViewCreated(View parentView, Bundle savedInstanceState) {

        parentView.findViewById(R.id.exit_exitScreen).setOnClickListener(exitClickListener);
        Button noButton = parentView.findViewById(R.id.no_exitScreen);
        noButton.setOnClickListener(exitClickListener);
        adContainer = parentView.findViewById(R.id.rectangular_exit_ad_layout);
        try {
            // A View can have only one parent, so the container is emptied before the banner is
            // added; any exception from adding or loading is printed, and the screen stays without
            // the ad.
            if (AdHandler.getInstance(getActivity()).exitBannerAd != null) {
                // If the container is missing, the method returns before the ad is added or
                // loaded.
                if (adContainer == null) {
                    return;
                }
                adContainer.removeAllViews();
                adContainer.addView(AdHandler.getInstance(getActivity()).exitBannerAd);
                adContainer.setVisibility(View.VISIBLE);
                AdHandler.getInstance(getActivity()).exitBannerAd.loadAd(AdHandler.getInstance(getActivity()).createAdRequest());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The fragment manager throws IllegalStateException for back-stack pops after state is
        // saved, so clearing resumed stops leaveExitScreen from popping in that window.
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the shared banner held by AdHandler, then empties the container.
        if (getActivity() != null) {
            if(AdHandler.getInstance(getActivity()).exitBannerAd!=null)
                AdHandler.getInstance(getActivity()).exitBannerAd.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the same shared banner that onResume resumes.
        if (getActivity() != null) {
            BaseAdView exitBannerAd = AdHandler.getInstance(getActivity()).exitBannerAd;
            if (exitBannerAd != null) {
                exitBannerAd.pause();
            }
        }
    }

    public void leaveExitScreen() {
        // Acts at most once per fragment, because leaving is only ever set true.
        // BackStackGuard is marked busy before the fragment manager call, so taps made while it is
        // busy are ignored.
        if (getActivity() == null || !isAdded() || BackStackGuard.isBusy())
            return;
        if (resumed && !leaving) {
            leaving = true;
            BackStackGuard.markBusy();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

}
