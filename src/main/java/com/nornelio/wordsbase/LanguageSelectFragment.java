/*
 * Lists the languages, highlights the one last chosen, and on a tap stores the new choice and goes
 * back to the previous screen. onCreateView sets up a vertical list and picks the highlighted id
 * from the stored last locale. When that value is negative, it falls back to the device locale.
 * onResume records the screen, clears the tap lock and passes the languages list to
 * SettingsManager.loadNotifiedLevels; the adapter builds its rows from that same list. A static
 * clickLocked flag, set after a successful tap, stops further taps until the next onResume.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.storage.AppPreferences;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageSelectFragment extends BaseFragment {

    /**
     * Static, so it is shared by every LanguageViewHolder and by every instance of this fragment.
     */
    private static boolean clickLocked = false;
    /**
     * Starts empty; the adapter reads whatever this list holds each time it counts or binds rows.
     */
    private ArrayList<Language> languages = new ArrayList<Language>();
    /**
     * Id of the language drawn with the selected background color.
     */
    private int selectedLanguage = 0;
    private RecyclerView recyclerView = null;
    private LanguageAdapter adapter = null;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new LanguageAdapter();
        View view = inflater.inflate(R.layout.language, null, false);
        rootLayout = (RelativeLayout) view.findViewById(R.id.layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        selectedLanguage = AppPreferences.getInstance().getLastLocale();
        // A negative stored value means no language has been chosen yet, so the device locale
        // decides.
        if (selectedLanguage < 0)
            selectedLanguage = Language.codeFromLocale(Locale.getDefault());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(getActivity(), "SelectLanguage");
        AdManager.getInstance().onScreenShown("/SelectLanguage", true, true, false);
        ToolbarLayout.getInstance().updateVisibility(true, false, true);
        ActionBarTitles.getInstance().setLanguageTitle(getContext(), getActionBar());
        // Clearing the lock here lets taps work again when the screen comes back.
        clickLocked = false;
        SettingsManager.getInstance().loadNotifiedLevels(languages);
        setActionBarVisible(false);

    }

    /**
     * Row holder. The whole item view is the click target, and taps reach the listener only while
     * clickLocked is false.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Looks up the row's child views once, so binding only reads fields.
         */
        public static LanguageViewHolder create(View itemView, LanguageViewHolder.OnItemClickListener listener) {
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            ImageView flag = (ImageView) itemView.findViewById(R.id.flag);
            TextView name = (TextView) itemView.findViewById(R.id.name);
            View divider = itemView.findViewById(R.id.divider);
            return new LanguageViewHolder(itemView, listener, layout, flag, name, divider);
        }

        private RelativeLayout layout = null;
        private ImageView flag = null;
        private TextView name = null;
        private View divider = null;
        public LanguageViewHolder.OnItemClickListener listener;

        public interface OnItemClickListener {
            public void onItemClick(View view);
        }

        public LanguageViewHolder(View itemView, LanguageViewHolder.OnItemClickListener listener, RelativeLayout layout, ImageView flag, TextView name, View divider) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            this.layout = layout;
            this.flag = flag;
            this.name = name;
            this.divider = divider;
        }

        @Override
        public void onClick(View v) {
            if (listener != null && !clickLocked)
                listener.onItemClick(v);
        }

        public RelativeLayout getLayout() {
            return layout;
        }

        public ImageView getFlag() {
            return flag;
        }

        public TextView getName() {
            return name;
        }

        public View getDivider() {
            return divider;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static HeaderViewHolder create(View itemView) {
            return new HeaderViewHolder(itemView);
        }

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Language currentLanguage = null;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 is a language row and type 0 the header; any other type yields null.
            if (viewType == 1)
                return LanguageViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false), new LanguageViewHolder.OnItemClickListener() {

                    private Language language = null;

                    @Override
                    public void onItemClick(View view) {
                        // With the header enabled, position 0 is the header, so the index is one
                        // less. A tap on a row with no adapter position yet is ignored.
                        int position = recyclerView.getChildAdapterPosition(view) - 1;
                        if (!AppConfig.headerEnabled)
                            position++;
                        if (position < 0)
                            return;
                        language = languages.get(position);
                        Analytics.getInstance().trackView("menu", "language", Language.getCode(language.getId()));
                        try {
                            if (getActivity() != null) {
                                // Stores the choice before popping back. A failed pop is ignored,
                                // and the options menu is still rebuilt.
                                AppPreferences.getInstance().setLastLocale(language.getId());
                                try {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                } catch (Exception ex) {
                                }
                                getActivity().invalidateOptionsMenu();
                                // The lock is set only when an activity exists; any exception in
                                // this block leaves it released.
                                clickLocked = true;
                            }
                        } catch (Exception ex) {
                            clickLocked = false;
                        }
                    }
                });
            else if (viewType == 0)
                return HeaderViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_header, parent, false));
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // With no header every position is bound; with the header, position 0 and positions
            // past the last language are skipped.
            if ((position != 0 && position <= languages.size()) || !AppConfig.headerEnabled) {
                currentLanguage = languages.get(AppConfig.headerEnabled ? position - 1 : position);
                LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
                ThemeManager.getInstance().applyDividerBackground(languageHolder.getDivider());
                ThemeManager.getInstance().applyTextTheme(languageHolder.getName());
                if (getActivity() != null) {
                    // Only the row whose id matches selectedLanguage gets the selected color;
                    // other rows get the list_item drawable, since recycled rows would otherwise
                    // keep an old background.
                    if (currentLanguage.getId() == selectedLanguage)
                        languageHolder.getLayout().setBackgroundColor(getActivity().getResources().getColor(R.color.theme_list_selector));
                    else
                        languageHolder.getLayout().setBackgroundResource(R.drawable.list_item);
                }
                // With the header on, the last language sits at position languages.size(), so its
                // divider is hidden; with 4 languages, that is position 4.
                if (languages.size() == position)
                    languageHolder.getDivider().setVisibility(View.GONE);
                else
                    languageHolder.getDivider().setVisibility(View.VISIBLE);
                languageHolder.getName().setText(currentLanguage.getName());
                languageHolder.getFlag().setImageResource(Language.getFlagResource(currentLanguage.getId()));
            }
        }

        @Override
        public int getItemCount() {
            // Adds one item for the header when it is enabled, and returns zero if the list is
            // null.
            return languages != null ? AppConfig.headerEnabled ? languages.size() + 1 : languages.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && AppConfig.headerEnabled)
                return 0;
            return 1;
        }
    }
}
