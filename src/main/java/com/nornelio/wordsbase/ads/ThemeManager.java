/*
 * Restyles views, toolbars and drawables for day or night mode. Every method reads the
 * AppPreferences night flag at call time to choose between a night and a day resource, resolves it
 * through the context held by SettingsManager, and applies it in place. Calling a method again
 * after the mode changes therefore switches the look. Each method catches and discards any
 * exception, so a missing view, context or resource leaves the target partly or wholly unchanged.
 * The recursive methods walk a view tree depth-first, styling children before their parent, and a
 * non-null view tag marks the views that get accent or dialog styling.
 */
package com.nornelio.wordsbase.ads;

import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.storage.AppPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ThemeManager {

    /**
     * Eagerly created, so getInstance never returns null; the class holds no state of its own, so
     * the same instance serves every screen.
     */
    private static volatile ThemeManager instance = new ThemeManager();

    private ThemeManager(){}

    public static ThemeManager getInstance() { return instance;}

    //apply day/night mode theme to view
    public void applyThemeBackground(View view){
        try{
            view.setBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.theme_background));
        }catch (Exception e) {}
    }

    /**
     * In night mode this shares night_theme_background with applyThemeBackground; only the day
     * color differs.
     */
    public void applyPrimaryBackground(View view){
        try{
            view.setBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.theme_primary));
        }catch (Exception e) {}
    }

    public void applyAccentBackground(View view){
        try{
            view.setBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_accent : R.color.theme_accent));
        }catch (Exception e) {}
    }

    public void applyOverlayBackground(View view){
        try{
            view.setBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_overlay : R.color.primary_dark_alpha));
        }catch (Exception e) {}
    }

    public void applySecondaryBackground(View view){
        try{
            view.setBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_secondary : R.color.white));
        }catch (Exception e) {}
    }

    public void applyActionBarTheme(){
         try{
            // All steps share one try block, so if the toolbar is unavailable the extended content
            // and game button text are not restyled either.
            ToolbarLayout.getInstance().getToolbar().setPopupTheme(AppPreferences.getInstance().isNightMode() ? R.style.AppPopupThemeNight : R.style.AppPopupTheme);
             // The toolbar and its extended content get the same color so they match as one bar.
             ToolbarLayout.getInstance().getToolbar().setBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                     .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_primary : R.color.theme_primary));
             ToolbarLayout.getInstance().getExtendedContent().setBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                     .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_primary : R.color.theme_primary));
            // Forces a redraw of the toolbar after its background and popup theme change.
            ToolbarLayout.getInstance().getToolbar().invalidate();
            applyTextTheme(ToolbarLayout.getInstance().getGameButtonText());
        }catch (Exception e) {}
    }

    public void applyTextTheme(TextView textView){
        try{
            textView.setTextColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_text : R.color.theme_list_text));
            // Links get the accent color so they differ from the body text in both modes.
            textView.setLinkTextColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_accent : R.color.theme_accent));
        }catch (Exception e) {}
    }

    public void applyAccentTextTheme(TextView textView){
        try{
            textView.setTextColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_accent : R.color.theme_accent));
        }catch (Exception e) {}
    }

    public void applySecondaryTextTheme(TextView textView){
        try{
            textView.setTextColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_text_secondary : R.color.theme_list_subtext));
        }catch (Exception e) {}
    }

    public void applyTertiaryTextTheme(TextView textView){
        try{
            textView.setTextColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_text_tertiary : R.color.theme_list_subsubtext));
        }catch (Exception e) {}
    }

    public void applyCardTheme(CardView cardView){
        try{
            // A tagged card gets the accent card color and an untagged one the plain card color,
            // each in its night or day variant.
            if (cardView.getTag() != null)
                cardView.setCardBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                        .getColor(AppPreferences.getInstance().isNightMode() ? R.color.cardview_accent_background_night : R.color.cardview_accent_background));
            else
                cardView.setCardBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                        .getColor(AppPreferences.getInstance().isNightMode() ? R.color.cardview_background_night : R.color.cardview_background));
        }catch (Exception e) {}
    }

    public void applyCardThemeRecursive(View view){
        try{
            // Only ViewGroups are handled; a leaf view passed in directly is left alone. CardView
            // and RecyclerView are both ViewGroups, so they are styled here after their children.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    applyCardThemeRecursive(child);
                }
                // A group that is neither a CardView nor a RecyclerView is only descended into,
                // with no styling of its own.
                if (view instanceof CardView)
                    applyCardTheme((CardView) view);
                else if (view instanceof RecyclerView)
                    applyScrollBarThumb(view);
            }
        }catch (Exception e) {}
    }

    public void applyDialogThemeRecursive(View view){
        try{
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    applyDialogThemeRecursive(child);
                }
                // After the children, a ScrollView gets the page background and scrollbar thumb,
                // and a tagged LinearLayout gets the dialog button background instead.
                if (view instanceof ScrollView) {
                    applyThemeBackground(view);
                    applyScrollBarThumb(view);
                }
                else if (view instanceof LinearLayout && view.getTag() != null)
                    view.setBackgroundResource(AppPreferences.getInstance().isNightMode() ? R.drawable.dialog_button_background_night : R.drawable.dialog_button_background);
            }else if (view instanceof Button && view.getTag() != null) {
                // Reached only for a tagged Button, which gets both the button background and the
                // dialog text color list; Button extends TextView, so this test sits before the
                // TextView branches that would otherwise catch it.
                view.setBackgroundResource(AppPreferences.getInstance().isNightMode() ? R.drawable.dialog_button_background_night : R.drawable.dialog_button_background);
                ((Button) view).setTextColor(SettingsManager.getInstance().getContext().getResources()
                        .getColorStateList(AppPreferences.getInstance().isNightMode() ? R.color.dialog_button_text_night : R.color.dialog_button_text));
            }else if (view instanceof TextView && view.getTag() != null) {
                // A tagged plain TextView gets the regular text and link colors; an untagged
                // TextView, including an untagged Button, falls to the next branch and gets the
                // dialog_button_text color list.
                applyTextTheme((TextView) view);
            }else if (view instanceof TextView) {
                ((TextView) view).setTextColor(SettingsManager.getInstance().getContext().getResources()
                        .getColorStateList(AppPreferences.getInstance().isNightMode() ? R.color.dialog_button_text_night : R.color.dialog_button_text));
            }

        }catch (Exception e) {}
    }

    public void applyDownloadItemTheme(View view){
        try{
            // The item root gets the page background and scrollbar thumb, then three children are
            // looked up by id; each is recolored only when found, of the expected type and tagged.
            applyThemeBackground(view);
            applyScrollBarThumb(view);
            View buttonDownload = view.findViewById(R.id.button_download);
            // The download button reuses the card background color rather than a button color.
            if (buttonDownload instanceof Button && buttonDownload.getTag() != null)
                buttonDownload.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.cardview_background_night : R.color.cardview_background));
            View title = view.findViewById(R.id.title);
            if (title instanceof TextView && title.getTag() != null)
                ((TextView) title).setTextColor(SettingsManager.getInstance().getContext().getResources()
                        .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_text_secondary : R.color.theme_primary));
            View description = view.findViewById(R.id.description);
            if (description instanceof TextView && description.getTag() != null)
                ((TextView) description).setTextColor(SettingsManager.getInstance().getContext().getResources()
                        .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_text_secondary : R.color.theme_dialog_text));
        }catch (Exception e) {}
    }

    public void applyImageBackground(ImageView view){
        try{
            view.setBackgroundColor(SettingsManager.getInstance().getContext().getResources()
                    .getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_ad_background : R.color.theme_ad_background));
        }catch (Exception e) {}
    }
    public void applyDropshadowDown(View view){
        try{
            // Sets a drawable background, which replaces any background color set earlier on the
            // same view.
            view.setBackgroundResource(AppPreferences.getInstance().isNightMode() ? R.drawable.dropshadow_down_night : R.drawable.dropshadow_down);
        }
        catch (Exception e) {}
    }
    public void applyDropshadowUp(View view){
        try{
            view.setBackgroundResource(AppPreferences.getInstance().isNightMode() ? R.drawable.dropshadow_up_night : R.drawable.dropshadow_up);
        }
        catch (Exception e) {}
    }

    public void applyNightImageFilter(ImageView imageView){
        try{
            // LightingColorFilter multiplies each color channel by the first value, adds the
            // second, and clamps the result; adding full intensity turns every visible pixel white
            // while alpha is kept. Day mode passes null to clear the filter.
            imageView.setColorFilter(AppPreferences.getInstance().isNightMode() ? new LightingColorFilter(0xFFFFFFFF,  0xFFFFFFFF) : null);
        }catch (Exception e) {}
    }

    public void applyImageTint(ImageView imageView, int color){
        try{
            // DARKEN keeps the darker of the image and the given color per channel; in day mode
            // any filter, including one set by applyNightImageFilter, is cleared.
            if (AppPreferences.getInstance().isNightMode())
                imageView.setColorFilter(color, PorterDuff.Mode.DARKEN);
            else
                imageView.setColorFilter(null);
        }catch (Exception e) {}
    }

    public void applyListDivider(ListView listView){
        try{
            listView.setDivider(new ColorDrawable(
                    SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_divider : R.color.theme_list_divider)));
        }catch (Exception e) {}
    }

    public void applyDividerBackground(View view){
        try{
            // Uses the same two divider colors as applyListDivider, but as a background resource
            // for plain divider views.
            view.setBackgroundResource(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_divider : R.color.theme_list_divider);
        }catch (Exception e) {}
    }


    //custom progress drawables
    public void applyProgressDrawable(ProgressBar progressBar){
        try{
            progressBar.setProgressDrawable((SettingsManager.getInstance().getContext().getResources().getDrawable(
                    AppPreferences.getInstance().isNightMode() ? R.drawable.list_progress_night : R.drawable.list_progress)));
        }catch (Exception e) {}
    }

    public void applyIndeterminateProgressDrawable(ProgressBar progressBar){
        try{
            progressBar.setIndeterminateDrawable((SettingsManager.getInstance().getContext().getResources().getDrawable(
                    AppPreferences.getInstance().isNightMode() ? R.drawable.progress_indeterminate_white : R.drawable.progress_indeterminate_color)));
        }catch (Exception e) {}
    }

    //set the vertical scrollbar thumb through reflection
    public void applyScrollBarThumb(View targetView) {
        try {
            // Reaches the private scroll cache of View by reflection; where a view has no scroll
            // cache, the value is null and the next getClass throws, which the catch absorbs,
            // leaving the thumb unchanged.
            Field f = View.class.getDeclaredField("mScrollCache");
            f.setAccessible(true);
            Object scrollabilityCache = f.get(targetView);
            // The declared-field lookup uses the cache object's runtime class, so it depends on
            // that platform class declaring scrollBar itself.
            Field f2 = scrollabilityCache.getClass().getDeclaredField("scrollBar");
            f2.setAccessible(true);
            Object scrollBarDrawable = f2.get(scrollabilityCache);
            // The method is looked up on the drawable's own runtime class with exactly one
            // Drawable parameter; any other signature throws and is ignored.
            Method m = scrollBarDrawable.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            m.setAccessible(true);
            // A color resource loaded as a drawable gives a solid thumb in the night or day
            // secondary color.
            m.invoke(scrollBarDrawable,  SettingsManager.getInstance().getContext().getResources().getDrawable(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_secondary : R.color.theme_secondary));
        }catch (Exception e){}
    }
}
