/*
 * Saves a chosen locale as a JSON object in a private preferences file, makes it the process
 * default, applies it to a new configuration context and broadcasts a language-change intent.
 * setLocale reads the saved locale back through getSavedLocale and passes it to applyLocale, so a
 * locale saved once is reapplied on later calls. getSavedLocale falls back to the current default
 * locale when nothing is saved or the saved text is not valid JSON. The new locale is carried by
 * the returned Context, not the caller's, so callers must use the result to get localized
 * resources.
 */
package app.ludo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.blacklightsw.ludooffline.cardinal.LudoApp;
import com.bsw.games.ludo.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleHelper
{
    public static Context applyLocale(Context context, Locale locale, boolean broadcastTwice)
    {
        // Saving errors are printed and ignored, so the locale is still applied even when it could
        // not be stored.
        try {
            JSONObject json = new JSONObject();
            json.put("language", locale.getLanguage());
            json.put("country", locale.getCountry());
            json.put("variant", locale.getVariant());
            context.getSharedPreferences(context.getString(R.string.locale_preference_file), Context.MODE_PRIVATE)
                .edit()
                .putString(context.getString(R.string.preferences_SelectedLocale), json.toString())
                .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copying the current configuration keeps every other setting and changes only the locale
        // on the copy.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        Context localizedContext = context.createConfigurationContext(configuration);
        // LANG_CHANGED is always sent once here. When broadcastTwice is true it is sent a second
        // time, so receivers may see it twice.
        localizedContext.sendBroadcast(new Intent("io.bsw.games.ludo.LANG_CHANGED"));
        // A second context is built from the localized one with the same configuration. It is the
        // one returned and the one that sends the optional second broadcast.
        Context returnedContext = localizedContext.createConfigurationContext(configuration);
        if (broadcastTwice) {
            try {
                returnedContext.sendBroadcast(new Intent("io.bsw.games.ludo.LANG_CHANGED"));
            } catch (Exception unused) {
            }
        }
        Log.d(LudoApp.TAG, " " + configuration.toString());
        return returnedContext;
    }

    public static Context setLocale(Context context, boolean broadcastTwice) {
        Log.d(LudoApp.TAG, " setLocale ");
        return applyLocale(context, getSavedLocale(context), broadcastTwice);
    }

    public static Locale getSavedLocale(Context context) {
        String savedJson = getSavedLocaleJson(context);
        if (!(savedJson == null || savedJson.isEmpty())) {
            try {
                JSONObject json = new JSONObject(savedJson);
                // Missing keys fall back to English and to an empty country and variant. For
                // example {"language":"fr"} gives Locale("fr", "", "").
                return new Locale(json.optString("language", Locale.ENGLISH.getLanguage()), json.optString("country", ""), json.optString("variant", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Locale.getDefault();
    }

    public static String getSavedLocaleJson(Context context) {
        return context.getSharedPreferences(context.getString(R.string.locale_preference_file), Context.MODE_PRIVATE).getString(context.getString(R.string.preferences_SelectedLocale), null);
    }
}
