/*
 * Keeps references to the toolbar and its extended area's views for one activity and shows, hides
 * and sizes them. bindViews looks the views up and must run before updateVisibility, which
 * dereferences three of them without checking for null. updateVisibility picks which rows show and
 * can size the extended content to the toolbar's height through setContentHeight.
 * computeContentHeight works out the height left for content from the screen, status bar, toolbar
 * and ad banner. A flag set through setBackStackPaused suppresses back-stack pops while it is on.
 */
package com.nornelio.wordsbase.ads;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.SettingsManager;

public class ToolbarLayout {

    /**
     * Created when the class loads; the views it holds belong to the activity last passed to
     * bindViews, so a recreated activity must be bound again.
     */
    private static volatile ToolbarLayout instance = new ToolbarLayout();

    private LinearLayout extendedContent = null;
    private Toolbar toolbar = null;
    private RelativeLayout toolbarContainer = null;
    private RelativeLayout extendedToolbar = null;
    private LinearLayout googlePlay = null;
    private RelativeLayout gameLayout = null;
    private ImageView achievements = null;
    private ImageView leaderboards = null;
    private ImageView challenge = null;
    private ImageView shoppingPromo = null;
    private ImageView shoppingList = null;
    private ScrollView gameContentContainer = null;
    private TextView gameContent = null;
    private TextView gameMessage = null;
    private CardView gameButton = null;
    private TextView gameButtonText = null;
    private View toolbarShadow = null;

    /**
     * While true, popBackStackIfNeeded does nothing.
     */
    private boolean backStackPaused = false;

    private ToolbarLayout() {

    }

    public static ToolbarLayout getInstance() {
        return instance;
    }

    /**
     * findViewById returns null for an id missing from the current layout, so a missing view
     * leaves its field null and later calls skip it where they check.
     */
    public void bindViews(Activity activity) {
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        extendedToolbar = (RelativeLayout) activity.findViewById(R.id.toolbar_extended);
        extendedContent = (LinearLayout) activity.findViewById(R.id.toolbar_extended_content);
        googlePlay = (LinearLayout) activity.findViewById(R.id.toolbar_extended_google_play);
        gameLayout = (RelativeLayout) activity.findViewById(R.id.toolbar_extended_game);
        toolbarContainer = (RelativeLayout) activity.findViewById(R.id.toolbar_container);
        gameContentContainer = (ScrollView) activity.findViewById(R.id.game_content_container);
        gameContent = (TextView) activity.findViewById(R.id.game_content);
        gameMessage = (TextView) activity.findViewById(R.id.game_message);
        gameButton = (CardView) activity.findViewById(R.id.game_button);
        gameButtonText = (TextView) activity.findViewById(R.id.game_button_text);
        toolbarShadow = activity.findViewById(R.id.toolbar_shadow);
        achievements = (ImageView) activity.findViewById(R.id.achievements);
        leaderboards = (ImageView) activity.findViewById(R.id.leaderboards);
        challenge = (ImageView) activity.findViewById(R.id.challenge);
        shoppingPromo = (ImageView) activity.findViewById(R.id.shopping_promo);
        shoppingList = (ImageView) activity.findViewById(R.id.shopping_list);
    }

    public void updateVisibility(boolean google, boolean game, boolean content) {
        // Extended content shows when either the Google Play row or the game row shows; the Play
        // row also needs AppConfig.enabled, so google alone with it off hides both.
        this.getExtendedContent().setVisibility(((google && AppConfig.enabled) || game) ? View.VISIBLE : View.GONE);
        this.getGooglePlay().setVisibility((google && AppConfig.enabled) ? View.VISIBLE : View.GONE);
        this.getGameLayout().setVisibility(game ? View.VISIBLE : View.GONE);
        if (toolbarContainer != null) {
            toolbarContainer.setVisibility(View.VISIBLE);
        }
        if (extendedToolbar != null) {
            extendedToolbar.setVisibility(View.VISIBLE);
        }
        if (toolbarShadow != null) {
            toolbarShadow.setVisibility(View.VISIBLE);
        }
        if (shoppingList != null) {
            // Needs shopping enabled, AppConfig.enabled and verifyInstaller returning 0; an
            // installed package from its list gives a nonzero code and hides the icon.
            shoppingList.setVisibility((CreditsManager.getInstance().isShoppingEnabled() && AppConfig.enabled && SignatureChecker.getInstance().verifyInstaller() == 0) ? View.VISIBLE : View.GONE);
        }
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            if (content) {
                // Before layout the toolbar's height is 0, so the resize is skipped rather than
                // collapsing the content to nothing.
                if (toolbar.getHeight() > 0) {
                    setContentHeight(toolbar.getHeight());
                }
            }
        }
    }

    public int getDoubleExtendedHeight() {
        // Twice the toolbar height, for example 56 px gives 112, and 0 when no toolbar is bound.
        return (int) (getExtendedToolbarHeight() * 2f);
    }

    public int getExtendedToolbarHeight() {
        int x = 0;

        if (this.getToolbar() != null) {
            x = this.getToolbar().getHeight();
        }

        return x;
    }

    // Height left for content below the toolbar, minus padding, banner and status bar
    public int computeContentHeight(int padding, boolean force) {
        int result = 0;
        // Returns 0 unless force is true or a dialog is locked, whatever the screen size.
        if (force || SettingsManager.getInstance().isDialogLocked()) {
            int screenHeight = ScreenHelper.getInstance().getHeight();
            int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight();
            int toolbarHeight = getExtendedToolbarHeight();
            int bannerHeight = AdManager.getInstance().getBannerLayout().getHeight();
            // Example: screen 1920, toolbar 168, padding 32, visible banner 150, status bar 72
            // gives 1498; on a tablet or with the banner GONE the banner is not subtracted, giving
            // 1648. The result can be negative.
            result = screenHeight - toolbarHeight -
                    padding -
                    (AppConfig.isTablet() || AdManager.getInstance().getBannerLayout().getVisibility() == View.GONE ? 0 : bannerHeight) -
                    statusBarHeight;
        }
        return result;
    }

    public void setContentHeight(int height) {
        // A negative height, for instance from computeContentHeight, is clamped to 0 and the
        // shadow is hidden with it; 0 or more shows the shadow.
        if (height < 0) {
            if (toolbarShadow != null) {
                toolbarShadow.setVisibility(View.GONE);
            }
            height = 0;
        } else {
            if (toolbarShadow != null) {
                toolbarShadow.setVisibility(View.VISIBLE);
            }
        }
        if (extendedContent != null) {
            // The cast requires extendedContent to sit inside a RelativeLayout; setting the params
            // again makes the view lay out at the new height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) extendedContent.getLayoutParams();
            layoutParams.height = height;
            extendedContent.setLayoutParams(layoutParams);
        }
    }

    public void popBackStackIfNeeded(Activity activity, FragmentManager fragmentManager) {
        try {
            // Any exception from the pop or the menu call is swallowed, so a failure here never
            // reaches the caller.
            if (!backStackPaused) {
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                }
                if (activity != null) {
                    // Rebuilds the options menu for whatever is on top once the pop has run.
                    activity.invalidateOptionsMenu();
                }
            }
        } catch (Exception ex) {

        }
    }

    public void setBackStackPaused(boolean backStackPaused) {
        this.backStackPaused = backStackPaused;
    }

    /**
     * This and the other getters return null until bindViews has run, or when the id was not in
     * the layout.
     */
    public LinearLayout getExtendedContent() {
        return extendedContent;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public RelativeLayout getExtendedToolbar() {
        return extendedToolbar;
    }

    public RelativeLayout getToolbarContainer() {
        return toolbarContainer;
    }

    public LinearLayout getGooglePlay() {
        return googlePlay;
    }

    public RelativeLayout getGameLayout() {
        return gameLayout;
    }

    public TextView getGameContent() {
        return gameContent;
    }

    public TextView getGameMessage() {
        return gameMessage;
    }

    public CardView getGameButton() {
        return gameButton;
    }

    public TextView getGameButtonText() {
        return gameButtonText;
    }

    public View getToolbarShadow() {
        return toolbarShadow;
    }

    public ImageView getAchievements() {
        return achievements;
    }

    public ImageView getLeaderboards() {
        return leaderboards;
    }

    public ImageView getChallenge() {
        return challenge;
    }

    public ImageView getShoppingPromo() {
        return shoppingPromo;
    }

    public ImageView getShoppingList() {
        return shoppingList;
    }
}
