/*
 * Sets the ActionBar title and subtitle for each screen: default, language, promo, shopping,
 * difficulty, level, pack and mode. Each setter looks up its text through getString and writes it
 * through setTitleSafe and setSubtitleSafe, which do nothing when the bar is null. The setters
 * catch and drop every exception. One shared Handler exists only after initHandler. Once it
 * exists, every title is set right away and set again 50 ms later, and the newest title cancels
 * any re-apply still pending.
 */
package com.nornelio.wordsbase.ads;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.SettingsManager;

import java.util.Locale;

/**
 * Centralizes global ActionBar title handling.
 */
public class ActionBarTitles {
    private static volatile ActionBarTitles instance = new ActionBarTitles();

    /**
     * Stays null until initHandler runs. While it is null, titles are set once and never
     * re-applied.
     */
    private Handler handler = null;

    /**
     * Private singleton constructor.
     */
    private ActionBarTitles() {
    }

    public static ActionBarTitles getInstance() {
        return instance;
    }

    public void initHandler() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. The delayed titles run on that thread.
        handler = new Handler();
    }

    public void setDefaultTitle(Context context, final ActionBar actionBar) {
        try {
            // When the resource id is 0 or less, getString returns "", so an empty title is set
            // rather than skipped.
            final String title = getString(context, SettingsManager.getInstance().getAppNameRes());
            setTitleSafe(actionBar, title);
            // A null subtitle clears any subtitle left by the previous screen.
            setSubtitleSafe(actionBar, null);
        } catch (Exception e) {

        }
    }

    public void setLanguageTitle(Context context, final ActionBar actionBar) {
        try {
            final String title = getString(context, R.string.language_title);
            setTitleSafe(actionBar, title);
            setSubtitleSafe(actionBar, null);
        } catch (Exception e) {

        }
    }

    public void setPromoTitle(Context context, final ActionBar actionBar, boolean useAll) {
        try {
            final String title = getString(context, useAll ? R.string.promo_title_all : R.string.promo_title_promo);
            setTitleSafe(actionBar, title);
            setSubtitleSafe(actionBar, null);
        } catch (Exception e) {

        }
    }

    public void setShoppingTitle(Context context, final ActionBar actionBar) {
        try {
            final String title = getString(context, R.string.shopping_title);
            setTitleSafe(actionBar, title);
            // getQuantityString picks the plural form for the credit count and also uses that
            // count as the format argument. Html.fromHtml followed by toString leaves plain text
            // with the markup removed.
            setSubtitleSafe(actionBar, Html.fromHtml(context.getResources().getQuantityString(SettingsManager.getInstance().getCreditsAvailable(), CreditsManager.getInstance().getCredits(), CreditsManager.getInstance().getCredits())).toString());
        } catch (Exception e) {

        }
    }

    public void setDifficultyTitle(Context context, final ActionBar actionBar, final int difficulty) {
        try {
            // Every difficulty except 10002 takes its title from settings. Difficulty 10002 takes
            // the mode title instead.
            if (difficulty != 10002) {
                setTitleSafe(actionBar, getString(context, SettingsManager.getInstance().getDifficultyTitle()));
            } else {
                setTitleSafe(actionBar, getString(context, R.string.difficulty_title_mode));
            }

            if (SettingsManager.getInstance().isNotificationsOn()) {
                setSubtitleSafe(actionBar, Language.getDisplayName(difficulty, false));
            } else {
                setSubtitleSafe(actionBar, null);
            }
        } catch (Exception e) {

        }
    }

    public void setLevelTitle(Context context, final ActionBar actionBar, final int difficulty, final int complexity) {
        try {
            setTitleSafe(actionBar, getString(context, SettingsManager.getInstance().getPackTitle()));

            // Worked case: for a non-rewarded difficulty below 10001 named "X", the subtitle
            // becomes "X - " followed by the limit text. When the name is empty and that branch is
            // skipped, the fallback below uses the limit text alone.
            String title = Language.getDisplayName(difficulty, false);
            if (!SettingsManager.getInstance().isRewardedLevel(difficulty) && difficulty < 10001) {
                title += " - ";
                title += getString(context, Difficulty.getDifficultyLimit(complexity));
            }

            // This fallback only fires if the append branch did not run. When the branch did run
            // with an empty name, the title is " - <limit>", which is not empty.
            if (TextUtils.isEmpty(title)) {
                title += getString(context, Difficulty.getDifficultyLimit(complexity));
            }

            setSubtitleSafe(actionBar, AppConfig.hideSubtitles ? null : title);
        } catch (Exception e) {

        }
    }

    public void setPackTitle(Context context, final ActionBar actionBar, final int difficulty, final int complexity, final String packName) {
        try {
            setTitleSafe(actionBar, getString(context, SettingsManager.getInstance().getLevelTitle()));

            // If neither branch below runs, for example when notifications are off and difficulty
            // is below 10001, an empty string is set, not null.
            String title = "";
            if (SettingsManager.getInstance().isNotificationsOn()) {
                title += Language.getDisplayName(difficulty, false);

                // When notifications are on, a rewarded difficulty gets only its display name. Any
                // other difficulty gets "name - limit", plus " - <pack label> packName" when
                // packName is not null.
                if (!SettingsManager.getInstance().isRewardedLevel(difficulty)) {
                    title += " - ";
                    title += getString(context, Difficulty.getDifficultyLimit(complexity));

                    if (packName != null) {
                        title += " - ";
                        title += getString(context, R.string.pack_name);
                        title += " " + packName;
                    }
                }
            } else if (difficulty >= 10001) {
                title += getString(context, Difficulty.getDifficultyLimit(complexity));

                // Games 15 and 4 never show the pack name.
                if (packName != null
                        && SettingsManager.getInstance().getGameId() != 15
                        && SettingsManager.getInstance().getGameId() != 4) {
                    title += " - ";
                    title += getString(context, R.string.pack_name);
                    title += " " + packName;
                }
            }
            setSubtitleSafe(actionBar, title);
        } catch (Exception e) {

        }
    }

    public void setJpModeTitle(Context context, final ActionBar actionBar, final int mode, final int size) {
        try {
            setTitleSafe(actionBar, getString(context, SettingsManager.getInstance().getLevelTitle()));

            // Only games 11 to 14 change the subtitle; for any other game, the previous
            // subtitle stays.
            switch (SettingsManager.getInstance().getGameId()) {
                case 11:
                case 12:
                case 13:
                case 14:
                    String title = "";
                    // A mode outside 1 to 3 adds no word, so the subtitle starts directly with "
                    // (".
                    switch (mode) {
                        case 1:
                            title += getString(context, R.string.jp_mode_rotate);
                            break;
                        case 2:
                            title += getString(context, R.string.jp_mode_switch);
                            break;
                        case 3:
                            title += getString(context, R.string.jp_mode_move);
                            break;
                    }
                    // The formatted size text is lowercased with English rules, stripped of colons
                    // and wrapped in parentheses. For example, "Size: 4" becomes " (size 4)".
                    title += " (" + String.format(getString(context, R.string.difficulty_select_size), size).toLowerCase(Locale.ENGLISH).replace(":", "") + ")";
                    setSubtitleSafe(actionBar, AppConfig.hideSubtitles ? null : title);
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void setTitleSafe(final ActionBar actionBar, final String title) {
        // A null title is skipped. Subtitles differ: a null subtitle is passed on and clears the
        // bar.
        if (actionBar == null || title == null) {
            return;
        }

        try {
            // set the title again after a short delay
            actionBar.setTitle(title);
            if (handler != null) {
                // Passing null removes every pending runnable and message on this handler. That
                // way only the newest title is re-applied, not an older one.
                handler.removeCallbacksAndMessages(null);
                // The runnable keeps the ActionBar and the title alive until it runs 50 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            actionBar.setTitle(title);
                        } catch (Exception e) {

                        }
                    }
                }, 50);
            }
        } catch (Exception e) {

        }
    }

    private void setSubtitleSafe(final ActionBar actionBar, final String title) {
        if (actionBar == null) {
            return;
        }

        try {
            actionBar.setSubtitle(title);
        } catch (Exception e) {

        }
    }

    /**
     * Returns "" for a null context, an id of 0 or less, or a failed lookup. getText may return
     * styled text, and toString drops the styling.
     */
    private String getString(Context ctx, int id) {
        String str = "";
        try {
            if (ctx != null && id > 0) {
                str = ctx.getText(id).toString();
            }
        } catch (Exception e) {
            // ignore if it fails
        }
        return str;
    }
}
