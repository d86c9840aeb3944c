/*
 * Swaps the visible screen in the activity's screenHolder container through one shared instance. A
 * screen code picks the fragment to build, and an optional JSON string is passed to it as its
 * "data" argument. The fragment then replaces whatever is shown, under the given tag. Nothing is
 * committed unless enabled is true, so callers see no change before it is set.
 */
package app.game.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bsw.games.ludo.R;

public class ScreenNavigator {
    public static final int SCREEN_HOME = 1;
    public static final int SCREEN_GAME = 3;
    public static final int SCREEN_EXIT = 7;
    public static final int SCREEN_COLOR_SELECTOR = 26;
    public static ScreenNavigator instance;

    public boolean enabled;

    public static ScreenNavigator getInstance() {
        if (instance == null) {
            instance = new ScreenNavigator();
        }
        return instance;
    }

    public void showScreen(final FragmentActivity host, int screen, boolean addToBackStack, String name, String data) {
        try {
            Fragment fragment;
            switch (screen) {
                case SCREEN_HOME:
                    fragment = new HomeFragment();
                    break;
                case SCREEN_GAME:
                    fragment = new GameFragment();
                    break;
                case SCREEN_COLOR_SELECTOR:
                    fragment = new ColorSelectorFragment();
                    break;
                case SCREEN_EXIT:
                    fragment = new ExitScreenFragment();
                    break;
                // Any code not listed here falls back to a new home screen.
                default:
                    fragment = new HomeFragment();
            }
            if (data != null) {
                Bundle arguments = new Bundle();
                arguments.putString("data", data);
                fragment.setArguments(arguments);
            }
            // With enabled false, the transaction is built but never committed, so its back-stack
            // entry is not recorded either. Any exception, such as committing after the activity
            // has saved its state, is dropped.
            FragmentTransaction trans = host.getSupportFragmentManager().beginTransaction();
            if (addToBackStack) {
                trans.addToBackStack(name);
            }
            if (enabled) {
                trans.replace(R.id.screenHolder, fragment, name);
                trans.commit();
            }
        } catch (Exception e) {
            // navigation errors are ignored
        }
    }
}
