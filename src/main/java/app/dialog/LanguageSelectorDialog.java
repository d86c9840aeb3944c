/*
 * Shows a two-column grid of language codes, marks the saved language as selected, and when one is
 * tapped applies it through LocaleHelper and shows a progress layout. The list is built in a
 * Runnable posted from onCreate, after the content view is set. Dismissing calls the separately
 * set dismissListener while notifyOnDismiss is true; GameSettingsDialog uses that listener to hand
 * control back to the game fragment.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleAdapter;
import app.ludo.ui.LocaleHelper;

import com.blacklightsw.ludooffline.cardinal.LudoApp;
import com.bsw.games.ludo.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageSelectorDialog extends Dialog {
    /**
     * Called from dismiss() in addition to any listener registered with the framework; null means
     * no extra call.
     */
    public DialogInterface.OnDismissListener dismissListener;

    public View okButton, progressLayout;
    public boolean notifyOnDismiss = true;

    public LanguageSelectorDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Looks up views from the content layout, so it must run after setContentView.
     */
    public final void populateLanguages() {
        okButton = findViewById(R.id.btnOkay);
        progressLayout = findViewById(R.id.layoutProgress);
        RecyclerView localeList = findViewById(R.id.localeList_languageActivity);
        localeList.setLayoutManager(new GridLayoutManager(this.getContext(), 2));

        Locale storedLocale = LocaleHelper.getSavedLocale(getContext());
        Locale listedLocale = new Locale("hi", "", "");

        ArrayList<String> entries = new ArrayList<>();

        // Hinglish is stored as Hindi with the variant "Latn"; when it is the saved choice the
        // device language is not put first. Otherwise it is: on a French device the list becomes
        // fr, ar, bn, en, hi, in, es, pt, ur, ne, with fr not added twice.
        boolean hinglishSelected = storedLocale.getLanguage().equalsIgnoreCase(listedLocale.getLanguage()) &&
                storedLocale.getVariant().equalsIgnoreCase("Latn");

        if (!hinglishSelected) {
            entries.add(Locale.getDefault().getLanguage());
        }

        listedLocale = new Locale("ar", "", "");
        // Each contains check keeps a code from appearing twice in the grid.
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("bn", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("en", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("fr", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("hi", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("in", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("es", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("pt", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("ur", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("ur", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        listedLocale = new Locale("ne", "", "");
        if (!entries.contains(listedLocale.getLanguage())) entries.add(listedLocale.getLanguage());

        String[] languages = entries.toArray(new String[entries.size()]);

        LocaleAdapter adapter = new LocaleAdapter(getContext(), languages);
        String savedLocaleJson = LocaleHelper.getSavedLocaleJson(this.getContext());

        // The saved locale is JSON with a "language" field; the selection is that code's index in
        // entries, so a saved "en" on a French device selects index 3, and an absent field, an
        // unlisted code or unparseable JSON selects 0.
        if (savedLocaleJson != null && savedLocaleJson.trim().length() > 0) {
            try {
                JSONObject data = new JSONObject(savedLocaleJson);
                if (data.has("language") && data.get("language") != null) {
                    String lang = data.getString("language");

                    try {
                        Context context = getContext().getApplicationContext();

                        Locale locale = new Locale(lang);
                        Configuration config = context.getResources().getConfiguration();
                        Configuration newConfig = new Configuration(config);
                        newConfig.setLocale(locale);
                        context.createConfigurationContext(newConfig).getResources();
                    } catch (Exception e) {
                    }

                    adapter.selectLocale(entries.contains(data.get("language")) ? entries.indexOf(data.get("language")) : 0);
                } else {
                    adapter.selectLocale(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.selectLocale(0);
            }
        } else {
            adapter.selectLocale(0);
        }

        // "Hinglish" becomes Hindi with the "Latn" variant, matching the check above; any other
        // string becomes a locale with only a language, and the progress layout is shown once the
        // locale is applied.
        adapter.listener = (locale) -> {
            Log.d(LudoApp.TAG, " LangAct button clicked setNewLocale ");

            Locale pickedLocale;

            switch (locale) {
                case "Hinglish":
                    pickedLocale = new Locale("hi", "", "Latn");
                    break;
                default:
                    pickedLocale = new Locale(locale, "", "");
            }

            LocaleHelper.applyLocale(getContext(), pickedLocale, true);

            progressLayout.setVisibility(View.VISIBLE);
        };

        localeList.setAdapter(adapter);

        // OK goes through dismiss(), so the dismissListener is notified as well.
        okButton.setOnClickListener(v -> {
            dismiss();
        });
        // The progress layout stays hidden until a language is picked.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_language_selector);
        // As wide as the app's other dialogs, so each row holds two language names.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Posting defers populateLanguages to a later turn of the current thread's looper, after
        // onCreate has returned.
        new Handler().post(this::populateLanguages);
    }

    @Override
    public void dismiss() {
        // The framework dismissal runs first and the external listener second, so the listener
        // sees the dialog already closed.
        super.dismiss();
        if (notifyOnDismiss && dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
}
