/*
 * Builds and drives the game's main menu screen. onCreateView inflates the layout and copies the
 * multiplayer flag into AppConfig, taking it from saved state first and from the arguments second.
 * It then wires the play, more and like buttons and sets the first play label. Both play cards are
 * gated by SignatureChecker and lead to openLanguage, openGame or openMore, which swap the
 * R.id.fragment container for the next screen and put the swap on the back stack. onResume
 * rebuilds labels, card visibility, analytics, ads and toolbar state each time the screen returns.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.ads.SignatureChecker;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.Language;

public class MainFragment extends BaseFragment {

    /**
     * Language id read from getLanguageId() in onCreateView; 0 counts as no language when the play
     * label is chosen, and openLanguage reads this field for its rewarded-level check.
     */
    private int language = 0;

    private ImageView logoView = null;

    private CardView localePlayCard = null;
    private TextView localePlayText = null;

    private CardView morePlayCard = null;
    private TextView morePlayText = null;

    private ImageView inviteLikeButton = null;
    private TextView inviteText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View fragment = inflater.inflate(R.layout.main, container, false);

        // Saved state wins over the arguments, so a recreated fragment keeps the flag it had; when
        // both are null, AppConfig keeps whatever value it already held.
        if (savedInstanceState != null) {
            boolean multiplayer = savedInstanceState.getBoolean("multiplayer", false);
            AppConfig.setMultiplayer(multiplayer);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                boolean multiplayer = bundle.getBoolean("multiplayer", false);
                AppConfig.setMultiplayer(multiplayer);
            }
        }

        language = getLanguageId();
        locale = Language.getLocale(language);

        // In single-player mode the scroll view's top margin is cut to 0. The params object is
        // changed in place before the view is laid out, so the first layout pass picks up the new
        // margin.
        if (!AppConfig.multiplayer) {
            ScrollView scrollView = (ScrollView) fragment.findViewById(R.id.scrollview);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            params.topMargin = 0;
        }

        rootLayout = (RelativeLayout) fragment.findViewById(R.id.layout);

        localePlayCard = (CardView) fragment.findViewById(R.id.locale_play);
        localePlayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignatureChecker.getInstance().isGameAllowed(getContext(), true)) {
                    // The language is read again at click time rather than taken from the field,
                    // so it reflects the current value when the card is tapped.
                    int language = getLanguageId();
                    Analytics.getInstance().trackView(
                            "menu", "main", "play");

                    // A play title overrides the language chosen by getLanguageId() with 10001, so the local
                    // language is ignored whenever the game has one.
                    boolean hasPlayTitle = SettingsManager.getInstance().getPlayTitle() != 0;
                    if (hasPlayTitle) {
                        language = 10001;
                    }

                    openLanguage(language);
                }
            }
        });
        localePlayText = (TextView) fragment.findViewById(R.id.locale_play_text);
        applyPrimaryFont(localePlayText);

        morePlayCard = (CardView) fragment.findViewById(R.id.more_play);
        morePlayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument matches the play card's check, so both cards are gated the
                // same way.
                if (SignatureChecker.getInstance().isGameAllowed(getContext(), true)) {
                    Analytics.getInstance().trackView(
                            "menu", "main", "more");

                    // A more-play title sends the player to openLanguage with 10002; otherwise
                    // the full language list is shown.
                    boolean hasMorePlayTitle = SettingsManager.getInstance().getMorePlayTitle() != 0;
                    if (hasMorePlayTitle) {
                        openLanguage(10002);
                    } else {
                        openMore();
                    }
                }
            }
        });
        morePlayText = (TextView) fragment.findViewById(R.id.more_play_text);
        applyPrimaryFont(morePlayText);

        try {
            // Sign-in status is reported only when an activity is attached, Google Play Services
            // reports SUCCESS and a listener is set. Any exception is swallowed so the menu still
            // builds.
            if (getActivity() != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                if (listener != null) {
                    if (listener.isSignedIn2()) {
                        reportSignInSuccess();
                    } else {
                        reportSignInFailure();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }

        logoView = (ImageView) fragment.findViewById(R.id.logo);

        // A nonzero value from getHintCount is used directly as the animation resource id; 0
        // leaves the logo still.
        if (SettingsManager.getInstance().getHintCount() != 0) {
            // Software layering is only available from API 11 upward, so older devices skip it and
            // animate on their default layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                logoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            int animation = SettingsManager.getInstance().getHintCount();
            Animation rotation = AnimationUtils.loadAnimation(getActivity(), animation);
            // INFINITE repeat keeps the loaded rotation looping for as long as the view shows it.
            rotation.setRepeatCount(Animation.INFINITE);
            logoView.startAnimation(rotation);
        }

        inviteLikeButton = (ImageView) fragment.findViewById(R.id.invite_like);
        inviteLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().trackView(
                        "menu", "main", "like");

                // The URL comes from AdManager and opens with a generic ACTION_VIEW intent. If no
                // app handles it or the activity is gone, the exception is swallowed and the
                // transition override is skipped.
                String url = AdManager.getInstance().getFacebookUrl((Context) getActivity());
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
        inviteText = (TextView) fragment.findViewById(R.id.invite_text);

        // Example: language 0 or an unsupported id shows R.string.play, while a supported nonzero
        // id shows its display name.
        if (language != 0 && Language.isSupported(language)) {
            setTextValue(localePlayText, Language.getDisplayName(language, true));
        } else {
            setTextResource(localePlayText, R.string.play);
        }

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen tracking and the ad hook run on every resume, so returning from the back stack
        // counts as a new showing.
        Analytics.getInstance().trackScreen(getActivity(),
                "SelectMain");

        AdManager.getInstance().onScreenShown(
                "/SelectMain", true, true, false);

        ToolbarLayout.getInstance().updateVisibility(
                true, false, true);

        ActionBarTitles.getInstance().setDefaultTitle(getContext(), getActionBar());

        ThemeManager.getInstance().applyImageTint(inviteLikeButton,
                1073741824);

        ThemeManager.getInstance().applySecondaryTextTheme(inviteText);

        // This overwrites the label set in onCreateView with the play title each time the screen
        // resumes.
        setTextResource(localePlayText,
                SettingsManager.getInstance().getPlayTitle());

        // A nonzero more-play title is a string resource id. With 0, the label is built from the
        // localized more_play string for the locale derived in onCreateView.
        if (SettingsManager.getInstance().getMorePlayTitle() != 0) {
            setTextResource(morePlayText,
                    SettingsManager.getInstance().getMorePlayTitle());
        } else {
            setTextValue(morePlayText, getLocalizedString(locale, R.string.more_play).toString());
        }

        // The more-play card stays visible while notifications are on or the game has a more-play title.
        setVisible(morePlayCard, SettingsManager.getInstance().isNotificationsOn() ||
                SettingsManager.getInstance().getMorePlayTitle() != 0);

        setActionBarVisible(true);

        // Runs last, after the labels and visibility above are in place.
        refreshState();
    }

    /**
     * Chooses between going straight to pack selection and asking for a difficulty first. The
     * rewarded check reads the field, not the parameter. Example: field 5 rewarded with parameter
     * 10001 opens openGame(10001, getVariant2(10001)). If the tutorial has been shown, the game
     * opens with id 10003 but the difficulty is still derived from the parameter. Otherwise
     * DifficultyFragment receives the parameter under "language". Any exception leaves the menu
     * showing.
     */
    private void openLanguage(final int language) {
        int difficulty;

        try {
            if (SettingsManager.getInstance().isRewardedLevel(this.language)) {
                difficulty = Difficulty.getVariant2(language);
                openGame(language, difficulty);
            } else if (SettingsManager.getInstance().isTutorialShown()) {
                difficulty = Difficulty.getVariant2(language);
                openGame(10003, difficulty);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("language", language);

                Fragment nextFragment = new DifficultyFragment();
                nextFragment.setArguments(bundle);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Four animations: enter and exit for this swap, then popEnter and popExit for
                // when Back reverses it.
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                        R.anim.slide_in_right, R.anim.slide_out_right);

                transaction.replace(R.id.fragment, nextFragment, "fragment");
                // Adding the swap to the back stack lets Back return to this menu.
                transaction.addToBackStack(null);
                // commitAllowingStateLoss does not throw if the activity state is already saved,
                // but such a commit can be lost if the activity is later restored.
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Hands PackSelectFragment the language and difficulty under "language" and "difficulty". It
     * uses the same container, tag, animations and back-stack handling as the other transitions,
     * and any failure is swallowed.
     */
    private void openGame(final int language, final int difficulty) {
        Bundle bundle = new Bundle();
        bundle.putInt("language", language);
        bundle.putInt("difficulty", difficulty);

        Fragment nextFragment = new PackSelectFragment();
        nextFragment.setArguments(bundle);

        try {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                    R.anim.slide_in_right, R.anim.slide_out_right);

            transaction.replace(R.id.fragment, nextFragment, "fragment");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Opens LanguageSelectFragment with no arguments, reached from the more card when no more-play
     * title is set.
     */
    private void openMore() {
        try {
            LanguageSelectFragment nextFragment = new LanguageSelectFragment();

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                    R.anim.slide_in_right, R.anim.slide_out_right);

            transaction.replace(R.id.fragment, nextFragment, "fragment");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Rechecks Play Services to tell "failed" from "unavailable". From onCreateView it is reached
     * only after that check passed, so there it normally logs "failed"; other callers may get
     * either.
     */
    public void reportSignInFailure() {
        if (getActivity() != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            Analytics.getInstance().trackView("account",
                    "sign_in", "failed");
        } else {
            Analytics.getInstance().trackView("account",
                    "sign_in", "unavailable");
        }
    }

    /**
     * Logs a single success event with no further checks.
     */
    public void reportSignInSuccess() {
        Analytics.getInstance().trackView("account",
                "sign_in", "success");
    }
}
