package com.blacklightsw.ludooffline.cardinal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.AdHandler;
import app.ads2.BannerAdLoader;
import app.dialog.GameExitDialog;
import app.game.ui.GameFragment;
import app.game.ui.HomeFragment;
import app.game.ui.ScreenNavigator;
import app.ludo.ui.LocaleHelper;

import com.bsw.games.ludo.R;
import com.github.glomadrian.grav.GravView;

import java.lang.ref.WeakReference;

/**
 * Hosts every screen in screenHolder, over the grav background and above the banner area.
 */
public class MainActivity extends FragmentActivity {
    public GravView gravView;

    /** Set when a running game was saved for the recreate, which then continues it. */
    boolean continueGame;
    /** A pick sends LANG_CHANGED twice: the second finds the recreate asked for already. */
    boolean recreating;

    /**
     * A language pick sends LANG_CHANGED; recreating shows every screen in the new language.
     * A running game is saved as leaving saves it, and goes on in the recreated activity.
     */
    public BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every start applies the saved locale and sends LANG_CHANGED too: only a locale
            // other than the one this activity shows recreates it.
            if (recreating || LocaleHelper.getSavedLocale(context).equals(
                    getResources().getConfiguration().getLocales().get(0))) {
                return;
            }
            recreating = true;
            Fragment game = getSupportFragmentManager().findFragmentByTag("game");
            continueGame = game != null && game.isAdded();
            if (continueGame) {
                GameExitDialog.saveGame((GameFragment) game);
            }
            recreate();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The saved locale applies from the start.
        super.attachBaseContext(LocaleHelper.setLocale(base, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens start anew (home, then the saved game that goes on): the old activity's
        // fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        gravView = findViewById(R.id.gravView);
        // HomeFragment starts the background once it finds l set.
        gravView.l = true;
        ScreenNavigator.getInstance().enabled = true;
        ScreenNavigator.getInstance().showScreen(this, ScreenNavigator.SCREEN_HOME, false, "home", null);
        if (savedInstanceState != null && savedInstanceState.getBoolean("continueGame")) {
            ScreenNavigator.getInstance().showScreen(this, ScreenNavigator.SCREEN_GAME, true, "game",
                    "{\"fromSavedGame\":true}");
        }
        // A recreated activity takes the place of the one AdHandler holds.
        AdHandler.activityRef = new WeakReference<>(this);
        new BannerAdLoader(this).run();
        IntentFilter filter = new IntentFilter("io.bsw.games.ludo.LANG_CHANGED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(languageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(languageReceiver, filter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("continueGame", continueGame);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(languageReceiver);
        super.onDestroy();
    }

    /**
     * Back on the home screen opens the exit screen, during a game the game's exit dialog;
     * anywhere else it returns to the previous screen.
     */
    @Override
    public void onBackPressed() {
        Fragment game = getSupportFragmentManager().findFragmentByTag("game");
        Fragment home = getSupportFragmentManager().findFragmentByTag("home");
        if (game != null && game.isAdded()) {
            ((GameFragment) game).showExitDialog();
        } else if (home != null && home.isAdded()) {
            ((HomeFragment) home).openExitScreen();
        } else {
            super.onBackPressed();
        }
    }
}
