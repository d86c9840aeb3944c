/*
 * Lists language codes as buttons in a RecyclerView and reports a tap on a not-yet-selected
 * language to the registered listener. The adapter's selectedIndex is the shared state. A tap goes
 * through selectLocale, which moves the index and refreshes the old and new rows. onBindViewHolder
 * then reads the index to style each button.
 */
package app.locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bsw.games.ludo.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class LocaleAdapter extends RecyclerView.Adapter<LocaleAdapter.ViewHolder> {
    public final WeakReference<Context> contextRef;
    public final LayoutInflater inflater;
    public OnLocaleClickListener listener;
    public final String[] locales;
    /**
     * Starts at 0, so the first language shows as selected before any tap, and tapping it never
     * reaches the listener.
     */
    public int selectedIndex = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final WeakReference<LocaleAdapter> adapterRef;
        public final Button button;

        public ViewHolder(View item, LocaleAdapter adapter) {
            super(item);
            // Held weakly so a holder does not keep its adapter alive; a tap after the adapter is
            // collected does nothing.
            adapterRef = new WeakReference<>(adapter);
            button = item.findViewById(R.id.btnLocale);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ViewHolder.this.getAdapterPosition();
                    LocaleAdapter localeAdapter = ViewHolder.this.adapterRef.get();
                    // getAdapterPosition is -1 while the position is unknown, and such taps are
                    // ignored. selectLocale is checked last, so with no listener set a tap does
                    // not move the selection either.
                    if (localeAdapter != null && position > -1 && localeAdapter.locales.length > position
                            && localeAdapter.listener != null && localeAdapter.selectLocale(position)) {
                        localeAdapter.listener.onLocaleSelected(localeAdapter.locales[position]);
                    }
                }
            });
        }
    }

    public LocaleAdapter(Context context, String[] locales) {
        contextRef = new WeakReference<>(context);
        inflater = LayoutInflater.from(context);
        this.locales = locales;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_locale, parent, false), this);
    }

    /**
     * Shows each language under its own name; the selected one is marked selected and written in
     * green, as the mode dialog marks its choice.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Locale locale = new Locale(locales[position]);
        holder.button.setText(locale.getDisplayName(locale));
        holder.button.setSelected(position == selectedIndex);
        holder.button.setTextColor(holder.button.getResources().getColor(
                position == selectedIndex ? R.color.mode_green : R.color.white));
    }

    @Override
    public int getItemCount() {
        return locales.length;
    }

    /**
     * Returns false and refreshes nothing when index is already selected, and does no bounds
     * check. Example: moving from 0 to 2 refreshes rows 0 and 2 and returns true.
     */
    public boolean selectLocale(int index) {
        if (selectedIndex == index) {
            return false;
        }
        int prevIndex = selectedIndex;
        selectedIndex = index;
        // refresh the previously and the newly selected item
        notifyItemChanged(prevIndex);
        notifyItemChanged(index);
        return true;
    }

    public interface OnLocaleClickListener {
        /**
         * Receives the code from the locales array, not the displayed name.
         */
        void onLocaleSelected(String language);
    }
}
