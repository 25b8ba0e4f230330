/*
 * Owns every ad slot in the app and the views that show them: Google Mobile Ads banners,
 * interstitials, native express views and a rewarded video, hooks for Chartboost and Vungle, and a
 * rotating house-ad button that promotes sibling games. The host calls init once to build the ad
 * objects, bindViews to hand over the layout, then onScreenShown on each screen change, which
 * requests missing ads through loadAds and decides what is visible. Load callbacks set shared
 * flags and view tags that later visibility decisions read, and the lifecycle methods forward
 * pause, resume and destroy. Closing an interstitial or rewarded video reloads that slot.
 */
package com.nornelio.wordsbase.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nornelio.wordsbase.DrawerItem;
import com.nornelio.wordsbase.PromoFragment;
import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.dialogs.HouseAdDialog;
import com.nornelio.wordsbase.gameconfig.AnagramConfig;
import com.nornelio.wordsbase.gameconfig.BoxToppleConfig;
import com.nornelio.wordsbase.gameconfig.ColorPipes1Config;
import com.nornelio.wordsbase.gameconfig.ColorRingsConfig;
import com.nornelio.wordsbase.gameconfig.CrosswordsConfig;
import com.nornelio.wordsbase.gameconfig.DictionaryGameConfig;
import com.nornelio.wordsbase.gameconfig.EightQueensConfig;
import com.nornelio.wordsbase.gameconfig.FifteenPuzzleConfig;
import com.nornelio.wordsbase.gameconfig.FlagsConfig;
import com.nornelio.wordsbase.gameconfig.HangmanConfig;
import com.nornelio.wordsbase.gameconfig.IconsQuizConfig;
import com.nornelio.wordsbase.gameconfig.JigsawAnimalsConfig;
import com.nornelio.wordsbase.gameconfig.JigsawCitiesConfig;
import com.nornelio.wordsbase.gameconfig.JigsawFlowersConfig;
import com.nornelio.wordsbase.gameconfig.JigsawLandscapesConfig;
import com.nornelio.wordsbase.gameconfig.KakuroConfig;
import com.nornelio.wordsbase.gameconfig.MathGameConfig;
import com.nornelio.wordsbase.gameconfig.MemoryGameConfig;
import com.nornelio.wordsbase.gameconfig.Minesweeper3DConfig;
import com.nornelio.wordsbase.gameconfig.PegSolitaireConfig;
import com.nornelio.wordsbase.gameconfig.PiggyJumpConfig;
import com.nornelio.wordsbase.gameconfig.RockPaperScissorsConfig;
import com.nornelio.wordsbase.gameconfig.SudokuConfig;
import com.nornelio.wordsbase.gameconfig.TanksConfig;
import com.nornelio.wordsbase.gameconfig.TicTacToeConfig;
import com.nornelio.wordsbase.gameconfig.TrafficConfig;
import com.nornelio.wordsbase.gameconfig.WheelOfLuckConfig;
import com.nornelio.wordsbase.gameconfig.WordSearch1Config;
import com.nornelio.wordsbase.gameconfig.WordSearch2Config;
import com.nornelio.wordsbase.gameconfig.WordSearch3Config;
import com.nornelio.wordsbase.gameconfig.WordSearchSnakeConfig;
import com.nornelio.wordsbase.gameconfig.WordsConfig;
import com.nornelio.wordsbase.gameconfig.WorldExplorerConfig;
import com.nornelio.wordsbase.keys.GameNames;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * All ad state lives in fields of one eagerly built instance, so every screen shares the same ad
 * views, load flags and house-ad rotation, and nothing here synchronizes access to them.
 */
public class AdManager {
  
  //singleton
  private volatile static AdManager instance = new AdManager();
  
  //banner ads
  private AdView bannerAdView = null;
  /**
   * Second banner fed from a separate unit id, created only when getReminderText is non-empty.
   * Which of the two banners sits in the layout is decided per screen by
   * isDirectSaleBannerEnabled.
   */
  private AdView directSaleBannerAdView = null;
  
  //interstitial ads
  private InterstitialAd interstitialAd = null;
  /**
   * Interstitial counterpart of the direct sale banner, created only when getNightModeText is
   * non-empty and chosen over interstitialAd by isDirectSaleInterstitialEnabled.
   */
  private InterstitialAd directSaleInterstitialAd = null;
  
  //native ads
  private NativeExpressAdView nativeAd1a = null;
  /**
   * Each native slot has an a and b view sharing one unit id and size, so showNativeAd can
   * alternate between two already loaded views on consecutive list positions.
   */
  private NativeExpressAdView nativeAd1b = null;
  private NativeExpressAdView nativeAd2a = null;
  private NativeExpressAdView nativeAd2b = null;
  
  //rewarded video ads
  private RewardedVideoAd rewardedVideoAd = null;
  
  //vungle
  private final VunglePub vunglePub = VunglePub.getInstance();
  
  //ad layout
  private Handler handler = null;
  
  /**
   * These views come from bindViews and stay null until it runs, so every use below checks for
   * null first. bannerLayout holds a fixed first child plus the active banner at child index 1.
   */
  private RelativeLayout bannerLayout = null;
  /**
   * Container around the banner that is shown and hidden together with bannerLayout, and returned
   * by getBannerView.
   */
  private View bannerContainer = null;
  /**
   * Image shown in place of a banner when no banner has ever loaded, and hidden again as soon as
   * either banner loads.
   */
  private ImageView promoImage = null;
  /**
   * Its tag holds the id of the house ad it currently shows, written in onScreenShown and read by
   * its click listener.
   */
  private Button houseAdButton = null;
  /**
   * Name passed in by onScreenShown and attached to each ad-open and ad-click analytics event.
   */
  private String screenName = "";
  
  //house ads
  private ArrayList<Integer> houseAdIds = new ArrayList<>();
  /**
   * Shuffled working copy of houseAdIds that pickHouseAd cycles through. It is rebuilt only when
   * it becomes empty, either from clicks removing ids or from updateHouseAds clearing it.
   */
  private ArrayList<Integer> availableHouseAdIds = new ArrayList<>();
  /**
   * Counts calls to showInterstitial, so the AdMob interstitial is shown only on every Nth call.
   */
  private int interstitialCounter = 0;
  /**
   * Position of the last house ad returned; starts at -1 so the first pick uses index 0.
   */
  private int houseAdIndex = -1;
  
  //native ads config
  private boolean nativeAToggle = true;
  /**
   * Flip on each use in showNativeAd, making odd positions alternate 1a, 1b, 1a and even positions
   * 2a, 2b, 2a.
   */
  private boolean nativeBToggle = true;
  
  //ad status
  private boolean bannerLoaded = false;
  /**
   * Unlike bannerLoaded, the EverLoaded flags are not cleared by init, so once any banner has
   * loaded the fallback promo image is never shown again for the life of the process.
   */
  private boolean bannerEverLoaded = false;
  private boolean interstitialLoaded = false;
  private boolean nativeAd1aLoaded = false;
  private boolean nativeAd1bLoaded = false;
  private boolean nativeAd2aLoaded = false;
  private boolean nativeAd2bLoaded = false;
  private boolean rewardedLoaded = false;
  private boolean directSaleBannerLoaded = false;
  private boolean directSaleBannerEverLoaded = false;
  private boolean directSaleInterstitialLoaded = false;
  
  /**
   * Per-screen decisions computed in onScreenShown and read by the load callbacks and
   * showFallbackBanner, so a banner that finishes loading later still follows the current screen's
   * rules.
   */
  private boolean showHouseAds = false;
  private boolean showBanner = false;
  private boolean showNative = false;
  private boolean showFallback = false;
  
  /**
   * True only while this class has muted the music stream, so unmuting never touches a stream this
   * class did not mute.
   */
  private boolean muted = false;
  
  //direct sale
  private boolean directSaleEnabled = true;
  /**
   * With the default values, direct sale is on and the player spend check applies until
   * setDirectSaleConfig replaces them.
   */
  private boolean playerStatsKnown = true;
  /**
   * Threshold compared against PlayerStatsTracker's spend probability; the player must exceed it
   * for the direct sale ads to be used.
   */
  private double spendProbability = 0;
  
  //private constructor
  private AdManager() { }
  
  //singleton getter
  public static AdManager getInstance() {
    // The instance is created when the class loads, so this never returns null.
    return instance;
  }
  
  //connect components
  public void init(Activity activity) {
    // Load flags are reset because init rebuilds every ad object below, and a stale true would
    // stop loadAds from requesting ads for the new objects.
    bannerLoaded = false;
    interstitialLoaded = false;
    nativeAd1aLoaded = false;
    nativeAd1bLoaded = false;
    nativeAd2aLoaded = false;
    nativeAd2bLoaded = false;
    rewardedLoaded = false;
    directSaleBannerLoaded = false;
    directSaleInterstitialLoaded = false;
    
    //handler
    
    try {
      // Main-looper handler used by loadAds to post delayed load requests; if init has not run, it
      // is null and those requests fail inside their catch blocks.
      handler = new Handler(Looper.getMainLooper());
    } catch (Exception e) { /* ignore */ }
    
    //admob init
    
    try {
      // The app id passed to MobileAds.initialize is the value of getCurrentWord, and
      // initialization is skipped when that value is empty.
      if (!TextUtils.isEmpty(SettingsManager.getInstance().getCurrentWord())) {
        MobileAds.initialize(activity, SettingsManager.getInstance().getCurrentWord());
      }
    } catch (Exception e) { /* ignore */ }
    
    //banner ad view
    
    try {
      // Each ad object is built in its own try that also catches Error, so a missing or failing
      // SDK class leaves only that slot null, and every later use checks for null.
      bannerAdView = new AdView(activity);
      bannerAdView.setAdSize(AdSize.SMART_BANNER);
      bannerAdView.setAdUnitId(SettingsManager.getInstance().getHintText());
      bannerAdView.setAdListener(new AdListener() {
        @Override public void onAdLoaded() {
          super.onAdLoaded();
          Logger.logAds("onBannerAdLoaded");
          bannerLoaded = true;
          bannerEverLoaded = true;
          
          // The view tag marks that this banner has loaded at least once. Visibility is forced on
          // only for the first load, and onScreenShown, resume and showNativeAd later read the tag
          // as loaded-once.
          if (bannerAdView.getTag() == null) {
            bannerAdView.setTag(true);
            
            if (!AppConfig.adsDisabled && showBanner) {
              if (bannerLayout != null) {
                bannerLayout.setVisibility(View.VISIBLE);
              }
              if (bannerContainer != null) {
                bannerContainer.setVisibility(View.VISIBLE);
              }
            }
          }
          // A loaded banner replaces the fallback promo image on every load, not only the first.
          if (promoImage != null) {
            promoImage.setVisibility(View.GONE);
          }
        }
        @Override public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          Logger.logAds("onBannerAdFailedToLoad: " + errorCode);
          bannerLoaded = false;
          
          // showFallbackBanner shows the promo image only while neither banner has ever loaded, so
          // failures after a successful load leave the layout alone.
          showFallbackBanner();
        }
        @Override public void onAdOpened() {
          super.onAdOpened();
          Analytics.getInstance().trackAd("banner", screenName);
        }
      });
    } catch (Exception | Error e) { /* ignore */ }
    
    //direct sale banner ad view
    
    try {
      // The direct sale banner exists only when its unit id is configured, and
      // isDirectSaleBannerEnabled checks the same value, so the enabled check never picks a banner
      // that was never built.
      if (!TextUtils.isEmpty(SettingsManager.getInstance().getReminderText())) {
        directSaleBannerAdView = new AdView(activity);
        directSaleBannerAdView.setAdSize(AdSize.SMART_BANNER);
        directSaleBannerAdView.setAdUnitId(SettingsManager.getInstance().getReminderText());
        directSaleBannerAdView.setAdListener(new AdListener() {
          @Override public void onAdLoaded() {
            super.onAdLoaded();
            Logger.logAds("onDirectSaleBannerAdLoaded");
            directSaleBannerLoaded = true;
            directSaleBannerEverLoaded = true;
            
            // Same first-load tag rule as the regular banner, applied to the direct sale view.
            if (directSaleBannerAdView.getTag() == null) {
              directSaleBannerAdView.setTag(true);
              
              if (!AppConfig.adsDisabled && showBanner) {
                if (bannerLayout != null) {
                  bannerLayout.setVisibility(View.VISIBLE);
                }
                if (bannerContainer != null) {
                  bannerContainer.setVisibility(View.VISIBLE);
                }
              }
            }
            if (promoImage != null) {
              promoImage.setVisibility(View.GONE);
            }
          }
          @Override public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Logger.logAds("onDirectSaleBannerAdFailedToLoad: " + errorCode);
            // Unlike the regular banner, a direct sale failure does not trigger the fallback
            // image.
            directSaleBannerLoaded = false;
          }
          @Override
          public void onAdOpened() {
            super.onAdOpened();
            Analytics.getInstance().trackAd("banner_direct_sale", screenName);
          }
        });
      }
    } catch (Exception | Error e) { /* ignore */ }
    
    //interstitial ad
    
    try {
      // The unit id comes from getLanguage; the listener keeps interstitialLoaded in step with the
      // load state, which loadAds uses to skip slots that are already filled.
      interstitialAd = new InterstitialAd(activity);
      interstitialAd.setAdUnitId(SettingsManager.getInstance().getLanguage());
      interstitialAd.setAdListener(new AdListener() {
        @Override public void onAdLoaded() {
          super.onAdLoaded();
          Logger.logAds("onInterstitialAdLoaded");
          interstitialLoaded = true;
        }
        @Override public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          Logger.logAds("onInterstitialAdFailedToLoad: " + errorCode);
          interstitialLoaded = false;
        }
        @Override public void onAdOpened() {
          super.onAdOpened();
          Logger.logAds("onInterstitialAdOpened");
          // Music is muted while the full-screen ad is open and restored when the user leaves the
          // app or closes the ad.
          setMuted(true);
        }
        @Override public void onAdLeftApplication() {
          super.onAdLeftApplication();
          Logger.logAds("onInterstitialAdLeftApplication");
          setMuted(false);
          Analytics.getInstance().trackAd("interstitial", screenName);
        }
        // After a close, the shown ad is spent, so the flag is cleared before loadAds(false, true,
        // false, false) asks for a fresh interstitial only.
        @Override public void onAdClosed() {
          Logger.logAds("onInterstitialAdClosed");
          interstitialLoaded = false;
          loadAds(false, true, false, false);
          setMuted(false);
        }
      });
    } catch (Exception | Error e) { /* ignore */ }
    
    //direct sale interstitial ad
    
    try {
      // The direct sale interstitial is only built when getNightModeText is non-empty, matching
      // isDirectSaleInterstitialEnabled.
      if (!TextUtils.isEmpty(SettingsManager.getInstance().getNightModeText())) {
        directSaleInterstitialAd = new InterstitialAd(activity);
        directSaleInterstitialAd.setAdUnitId(SettingsManager.getInstance().getNightModeText());
        directSaleInterstitialAd.setAdListener(new AdListener() {
          @Override public void onAdLoaded() {
            super.onAdLoaded();
            Logger.logAds("onDirectSaleInterstitialAdLoaded");
            directSaleInterstitialLoaded = true;
          }
          @Override public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Logger.logAds("onDirectSaleInterstitialAdFailedToLoad: " + errorCode);
            directSaleInterstitialLoaded = false;
          }
          @Override public void onAdOpened() {
            super.onAdOpened();
            Logger.logAds("onDirectSaleInterstitialAdOpened");
            setMuted(true);
          }
          @Override public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Logger.logAds("onDirectSaleInterstitialAdLeftApplication");
            setMuted(false);
            Analytics.getInstance().trackAd("interstitial_direct_sale", screenName);
          }
          @Override public void onAdClosed() {
            Logger.logAds("onDirectSaleInterstitialAdClosed");
            directSaleInterstitialLoaded = false;
            loadAds(false, true, false, false);
            setMuted(false);
          }
        });
      }
    } catch (Exception | Error e) { /* ignore */ }
    
    //native ads 1a and 1b
    
    try {
      // The first native pair is built only when its unit id is set and getUnlockedLevels has at
      // least one entry; showNativeAd maps those entries to list positions.
      if (!TextUtils.isEmpty(SettingsManager.getInstance().getTheme()) &&
          SettingsManager.getInstance().getUnlockedLevels().length >= 1) {
        // MATCH_PARENT is -1, the width value AdSize treats as full width, and the height comes
        // from getVolume.
        AdSize adSize = new AdSize(FrameLayout.LayoutParams.MATCH_PARENT, SettingsManager.getInstance().getVolume());
        
        nativeAd1a = new NativeExpressAdView(activity);
        nativeAd1a.setAdUnitId(SettingsManager.getInstance().getTheme());
        nativeAd1a.setAdSize(adSize);
        nativeAd1a.setAdListener(new AdListener() {
          @Override public void onAdLoaded() {
            super.onAdLoaded();
            Logger.logAds("onNative1aAdLoaded");
            nativeAd1aLoaded = true;
            // The tag marks the view as having loaded, and showNativeAd inserts only views whose
            // tag is set.
            nativeAd1a.setTag(true);
          }
          @Override public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Logger.logAds("onNative1aAdFailedToLoad: " + errorCode);
            nativeAd1aLoaded = false;
          }
          @Override
          public void onAdOpened() {
            super.onAdOpened();
            Analytics.getInstance().trackAd("native_express_1a", screenName);
          }
        });
        
        // Same unit id and size as 1a, giving a second view to alternate with.
        nativeAd1b = new NativeExpressAdView(activity);
        nativeAd1b.setAdUnitId(SettingsManager.getInstance().getTheme());
        nativeAd1b.setAdSize(adSize);
        nativeAd1b.setAdListener(new AdListener() {
          @Override public void onAdLoaded() {
            super.onAdLoaded();
            Logger.logAds("onNative1bAdLoaded");
            nativeAd1bLoaded = true;
            nativeAd1b.setTag(true);
          }
          @Override public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Logger.logAds("onNative1bAdFailedToLoad: " + errorCode);
            nativeAd1bLoaded = false;
          }
          @Override
          public void onAdOpened() {
            super.onAdOpened();
            Analytics.getInstance().trackAd("native_express_1b", screenName);
          }
        });
      }
    } catch (Exception | Error e) { /* ignore */ }
    
    //native ads 2a and 2b
    
    try {
      // The second native pair needs its own unit id and at least two entries in
      // getUnlockedLevels, so even positions have a second slot to use.
      if (!TextUtils.isEmpty(SettingsManager.getInstance().getSoundName()) &&
          SettingsManager.getInstance().getUnlockedLevels().length >= 2) {
        // Same full-width rule as the first pair, with the height taken from getBrightness.
        AdSize adSize = new AdSize(FrameLayout.LayoutParams.MATCH_PARENT, SettingsManager.getInstance().getBrightness());
        
        nativeAd2a = new NativeExpressAdView(activity);
        nativeAd2a.setAdUnitId(SettingsManager.getInstance().getSoundName());
        nativeAd2a.setAdSize(adSize);
        nativeAd2a.setAdListener(new AdListener() {
          @Override public void onAdLoaded() {
            super.onAdLoaded();
            Logger.logAds("onNative2aAdLoaded");
            nativeAd2aLoaded = true;
            nativeAd2a.setTag(true);
          }
          @Override public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Logger.logAds("onNative2aAdFailedToLoad: " + errorCode);
            nativeAd2aLoaded = false;
          }
          @Override
          public void onAdOpened() {
            super.onAdOpened();
            Analytics.getInstance().trackAd("native_express_2a", screenName);
          }
        });
        
        nativeAd2b = new NativeExpressAdView(activity);
        nativeAd2b.setAdUnitId(SettingsManager.getInstance().getSoundName());
        nativeAd2b.setAdSize(adSize);
        nativeAd2b.setAdListener(new AdListener() {
          @Override public void onAdLoaded() {
            super.onAdLoaded();
            Logger.logAds("onNative2bAdLoaded");
            nativeAd2bLoaded = true;
            nativeAd2b.setTag(true);
          }
          @Override public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Logger.logAds("onNative2bAdFailedToLoad: " + errorCode);
            nativeAd2bLoaded = false;
          }
          @Override public void onAdOpened() {
            super.onAdOpened();
            Analytics.getInstance().trackAd("native_express_2b", screenName);
          }
        });
      }
    } catch (Exception | Error e) { /* ignore */ }
    
    //rewarded video ad
    
    try {
      // The rewarded ad is built only when getShareText is non-empty; the same value is passed as
      // the unit id in loadAds.
      if (!TextUtils.isEmpty(SettingsManager.getInstance().getShareText())) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
          @Override public void onRewardedVideoAdLoaded() {
            Logger.logAds("onRewardedVideoAdLoaded");
            rewardedLoaded = true;
          }
          @Override public void onRewardedVideoAdOpened() {
            Logger.logAds("onRewardedVideoAdOpened");
            setMuted(true);
          }
          @Override public void onRewardedVideoStarted() {
            Logger.logAds("onRewardedVideoStarted");
          }
          @Override public void onRewardedVideoAdClosed() {
            Logger.logAds("onRewardedVideoAdClosed");
            rewardedLoaded = false;
            loadAds(false, false, false, true);
            setMuted(false);
          }
          @Override public void onRewardedVideoAdLeftApplication() {
            Logger.logAds("onRewardedVideoAdLeftApplication");
            setMuted(false);
            Analytics.getInstance().trackAd("rewarded_video", screenName);
          }
          // Grants credits equal to getCreditCostA whatever amount the reward item carries; the
          // amount is only logged.
          @Override public void onRewarded(RewardItem reward) {
            Logger.logAds("onRewarded: " + reward.getAmount());
            CreditsManager.getInstance().addCredits(CreditsManager.getInstance().getCreditCostA());
            // The closing of the video that follows clears rewardedLoaded and reloads the slot.
          }
          @Override public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Logger.logAds("onRewardedVideoAdFailedToLoad: " + errorCode);
            rewardedLoaded = false;
          }
        });
      }
    } catch (Exception | Error e) { /* ignore */ }
  }
  
  //load ads
  public void loadAds(final boolean loadBanners,
                      final boolean loadInterstitials,
                      final boolean loadNatives,
                      final boolean loadRewarded) {
    // Each flag picks which kinds to request, and a slot is requested only when its object exists
    // and its loaded flag is false, so repeated calls from onScreenShown do not reload ads that
    // are already ready.
    try {
      if (!AppConfig.adsDisabled) {
        // When offline nothing is requested; the fallback banner is offered instead, which only
        // appears if no banner has ever loaded.
        if (!NetworkChecker.isOnline(SettingsManager.getInstance().getContext())) {
          Logger.logAds("no internet connection");
          showFallbackBanner();
        } else {
          //banner ad view
          
          try {
            // Requests are staggered through the main handler: banners after 50 ms, natives after
            // 500 and 750 ms, interstitials after 1000 ms and rewarded after 1500 ms, so they do
            // not all start in one frame.
            if (loadBanners && !bannerLoaded && bannerAdView != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    bannerAdView.loadAd(buildAdRequest().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 50);
            }
          } catch (Exception e) { /* ignore */ }
          
          //direct sale banner ad view
          
          try {
            if (loadBanners && !directSaleBannerLoaded && directSaleBannerAdView != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    directSaleBannerAdView.loadAd(buildAdRequest().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 50);
            }
          } catch (Exception e) { /* ignore */ }
          
          //interstitial ad
          
          try {
            if (loadInterstitials && !interstitialLoaded && interstitialAd != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    interstitialAd.loadAd(buildAdRequest().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 1000);
            }
          } catch (Exception e) { /* ignore */ }
          
          //direct sale interstitial ad
          
          try {
            if (loadInterstitials && !directSaleInterstitialLoaded && directSaleInterstitialAd != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    directSaleInterstitialAd.loadAd(buildAdRequest().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 1000);
            }
          } catch (Exception e) { /* ignore */ }
          
          //native ad 1a
          
          try {
            // Native 1a and 2a post at 500 ms while 1b and 2b post at 750 ms, spreading each
            // pair's two identical requests apart.
            if (loadNatives && !nativeAd1aLoaded && nativeAd1a != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    nativeAd1a.loadAd(buildAdRequest().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 500);
            }
          } catch (Exception e) { /* ignore */ }
          
          //native ad 1b
          
          try {
            if (loadNatives && !nativeAd1bLoaded && nativeAd1b != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    nativeAd1b.loadAd(buildAdRequest().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 750);
            }
          } catch (Exception e) { /* ignore */ }
          
          //native ad 2a
          
          try {
            if (loadNatives && !nativeAd2aLoaded && nativeAd2a != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    nativeAd2a.loadAd(buildAdRequest().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 500);
            }
          } catch (Exception e) { /* ignore */ }
          
          //native ad 2b
          
          try {
            if (loadNatives && !nativeAd2bLoaded && nativeAd2b != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    nativeAd2b.loadAd(buildAdRequest().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 750);
            }
          } catch (Exception e) { /* ignore */ }
          
          //rewarded video ad
          
          try {
            // The rewarded request uses a plain AdRequest, so the test devices added in
            // buildAdRequest do not apply to it.
            if (loadRewarded && !rewardedLoaded && rewardedVideoAd != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  try {
                    rewardedVideoAd.loadAd(SettingsManager.getInstance().getShareText(), new AdRequest.Builder().build());
                  } catch (Exception e) { /* ignore */ }
                }
              }, 1500);
            }
          } catch (Exception e) { /* ignore */ }
        }
      }
    } catch (Exception e) {
      // Outer catches cover the adsDisabled and network checks; NoClassDefFoundError is caught
      // before Error so a missing ad library is logged separately.
      Logger.logAds("Exception");
    } catch (NoClassDefFoundError e) {
      Logger.logAds("NoClassDefFoundError");
    } catch (Error e) {
      Logger.logAds("Error");
    }
  }
  
  //destroy
  public void destroy(Activity activity) {
    // Each ad is destroyed in its own try so that one failure does not stop the rest; fields are
    // not cleared, so init is needed before ads can be used again.
    try {
      if (bannerAdView != null) {
        bannerAdView.destroy();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (directSaleBannerAdView != null) {
        directSaleBannerAdView.destroy();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd1a != null) {
        nativeAd1a.destroy();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd1b != null) {
        nativeAd1b.destroy();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd2a != null) {
        nativeAd2a.destroy();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd2b != null) {
        nativeAd2b.destroy();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (rewardedVideoAd != null) {
        rewardedVideoAd.destroy(activity);
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (AppConfig.chartboostEnabled) {
        Chartboost.onDestroy(activity);
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  //pause
  public void pause(Activity activity) {
    // Banners are paused and their layouts made INVISIBLE rather than GONE, which keeps the space
    // reserved and lets resume tell a paused banner from one the screen hid.
    try {
      if (bannerAdView != null) {
        bannerAdView.pause();
        if (bannerLayout != null) {
          bannerLayout.setVisibility(View.INVISIBLE);
        }
        if (bannerContainer != null) {
          bannerContainer.setVisibility(View.INVISIBLE);
        }
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (directSaleBannerAdView != null) {
        directSaleBannerAdView.pause();
        if (bannerLayout != null) {
          bannerLayout.setVisibility(View.INVISIBLE);
        }
        if (bannerContainer != null) {
          bannerContainer.setVisibility(View.INVISIBLE);
        }
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd1a != null) {
        nativeAd1a.pause();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd1b != null) {
        nativeAd1b.pause();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd2a != null) {
        nativeAd2a.pause();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd2b != null) {
        nativeAd2b.pause();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (rewardedVideoAd != null) {
        rewardedVideoAd.pause(activity);
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (AppConfig.chartboostEnabled) {
        Chartboost.onPause(activity);
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (AppConfig.vungleEnabled && vunglePub != null) {
        vunglePub.onPause();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (AppConfig.sdkThreeEnabled) {
      }
    } catch (Exception e) { /* ignore */ }
    
    // Clears a mute left by a full-screen ad, since leaving the activity may skip the ad's close
    // callback.
    setMuted(false);
  }
  
  //resume
  public void resume(Activity activity) {
    // Only an INVISIBLE layout is brought back, and only if its banner has loaded once (tag set);
    // a GONE layout set by onScreenShown stays hidden.
    try {
      if (bannerAdView != null) {
        if (bannerLayout != null &&
            bannerLayout.getVisibility() == View.INVISIBLE &&
            bannerAdView != null &&
            bannerAdView.getTag() != null) {
          bannerLayout.setVisibility(View.VISIBLE);
        }
        if (bannerContainer != null &&
            bannerContainer.getVisibility() == View.INVISIBLE &&
            bannerAdView != null &&
            bannerAdView.getTag() != null) {
          bannerContainer.setVisibility(View.VISIBLE);
        }
        bannerAdView.resume();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (directSaleBannerAdView != null) {
        if (bannerLayout != null &&
            bannerLayout.getVisibility() == View.INVISIBLE &&
            directSaleBannerAdView != null &&
            directSaleBannerAdView.getTag() != null) {
          bannerLayout.setVisibility(View.VISIBLE);
        }
        if (bannerContainer != null &&
            bannerContainer.getVisibility() == View.INVISIBLE &&
            directSaleBannerAdView != null &&
            directSaleBannerAdView.getTag() != null) {
          bannerContainer.setVisibility(View.VISIBLE);
        }
        directSaleBannerAdView.resume();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd1a != null) {
        nativeAd1a.resume();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd1b != null) {
        nativeAd1b.resume();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd2a != null) {
        nativeAd2a.resume();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (nativeAd2b != null) {
        nativeAd2b.resume();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (rewardedVideoAd != null) {
        rewardedVideoAd.resume(activity);
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (AppConfig.chartboostEnabled) {
        Chartboost.onResume(activity);
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (AppConfig.vungleEnabled && vunglePub != null) {
        vunglePub.onResume();
      }
    } catch (Exception e) { /* ignore */ }
    try {
      if (AppConfig.sdkThreeEnabled) {
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  //start
  public void start2(Activity activity) {
    // Forwards the activity start to Chartboost when it is enabled; the other networks need no
    // start call here.
    try {
      if (AppConfig.chartboostEnabled) {
        Chartboost.onStart(activity);
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  //stop
  public void stop(Activity activity) {
    try {
      if (AppConfig.chartboostEnabled) {
        Chartboost.onStop(activity);
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  //back pressed
  public void onBackPressed(Activity activity) {
    // Forwards back presses to Chartboost, letting it react to back while its ad is on screen.
    try {
      if (AppConfig.chartboostEnabled) {
        Chartboost.onBackPressed();
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  //set mute
  private void setMuted(boolean mute) {
    // Example: setMuted(false) with muted false does nothing, so a stream the user muted is left
    // as is; setMuted(true) then setMuted(false) mutes and then unmutes once.
    try {
      if (mute || muted) {
        AudioManager am = (AudioManager) SettingsManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        muted = mute;
        Logger.logAds("mute: " + mute);
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  //initialize ad layout and listeners
  public void bindViews(final FragmentManager fragmentManager,
                        RelativeLayout bannerLayout,
                        Button houseAdButton,
                        ImageView promoImage,
                        View bannerContainer) {
    // Must run before onScreenShown for banners, the promo image and the house ad button to be
    // shown; it stores the views and attaches their click handlers.
    try {
      //layout
      
      this.bannerLayout = bannerLayout;
      this.bannerContainer = bannerContainer;
      this.houseAdButton = houseAdButton;
      this.promoImage = promoImage;
      
      //promo image
      
      if (this.promoImage != null) {
        this.promoImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try {
              // The promo screen is not opened from screens whose name contains "GameControl".
              if (!screenName.contains("GameControl")) {
                Analytics.getInstance().trackView("menu", "ad", "shopping_promo");
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_all", true);
                Fragment fragment = new PromoFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_left,
                                                R.anim.slide_out_left,
                                                R.anim.slide_in_right,
                                                R.anim.slide_out_right);
                transaction.replace(R.id.fragment, fragment, "fragment");
                transaction.addToBackStack(null);
                // Committing with state loss avoids an exception when the click arrives after the
                // activity has saved its state.
                transaction.commitAllowingStateLoss();
              }
            } catch (Exception e) { /* ignore */ }
          }
        });
      }
      
      //house ad button
      
      if (this.houseAdButton != null) {
        this.houseAdButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try {
              // The click reads back the id stored in the button tag by onScreenShown; a button
              // that was never given an id has a null tag, and the unboxing throws into the catch.
              if (AdManager.this.houseAdButton != null) {
                int id = (Integer) AdManager.this.houseAdButton.getTag();
                Analytics.getInstance().trackView("house_ad", "view", GameNames.nameFromId(id));
                
                //remove house ad id
                
                if (availableHouseAdIds.contains(id)) {
                  AdManager.this.houseAdButton.setVisibility(View.GONE);
                  availableHouseAdIds.remove(Integer.valueOf(id));
                }
                
                //show ad fragment
                
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Any dialog already under the "dialog" tag is removed in the same transaction, so
                // only one house ad dialog is ever open.
                Fragment dialog = fragmentManager.findFragmentByTag("dialog");
                if (dialog != null) {
                  transaction.remove(dialog);
                }
                
                HouseAdDialog.newInstance(id).show(transaction, "dialog");
              }
            } catch (Exception e) { /* ignore */ }
          }
        });
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  //update ad view
  public void onScreenShown(String screenName, boolean houseAdsAllowed, boolean bannerAllowed, boolean nativeAllowed) {
    // Stored first so analytics events fired by later ad callbacks are attributed to this screen.
    this.screenName = screenName;
    
    //load ads if necessary
    loadAds(true, true, true, true);
    
    //show ads
    showHouseAds = houseAdsAllowed;
    // The fallback image follows the banner permission, so a screen without banners never shows
    // the promo image either.
    showBanner = bannerAllowed;
    // Night mode turns native ads off whatever the screen allows.
    showNative = AppPreferences.getInstance().isNightMode() ? false : nativeAllowed;
    showFallback = bannerAllowed;
    
    //ads disabled
    if (AppConfig.adsDisabled) {
      // The global switch overrides every per-screen permission.
      showHouseAds = false;
      showBanner = false;
      showNative = false;
      showFallback = false;
    }
    
    //ad card or house ads or banner
    if (showNative &&
        SettingsManager.getInstance().getUnlockedLevels().length > 0 &&
        (nativeAd1aLoaded || nativeAd1bLoaded || nativeAd2aLoaded || nativeAd2bLoaded)) {
      // A loaded native ad takes priority: house ads, banner and fallback are all hidden for this
      // screen, provided native display is allowed and positions are configured.
      showHouseAds = false;
      showBanner = false;
      showFallback = false;
    }
    
    //disable
    if (!AppConfig.houseAdsAllowed) {
      // House ads can also be turned off on their own, after the native check, so this wins over
      // any earlier value.
      showHouseAds = false;
    }
    
    //add banner if necessary
    
    try {
      // Keeps at most one banner at child index 1, the one isDirectSaleBannerEnabled selects. A
      // wrong banner is removed first, and a layout left with one child gets the right banner
      // appended.
      if (bannerLayout != null) {
        // Example: with the regular banner at index 1 and direct sale now enabled, it is removed,
        // the count drops to 1, and the direct sale banner is added next.
        if (bannerLayout.getChildCount() > 1) {
          if (bannerLayout.getChildAt(1) != (isDirectSaleBannerEnabled() ? directSaleBannerAdView : bannerAdView)) {
            bannerLayout.removeViewAt(1);
          }
        }
        // A layout with no children is not filled here, so the fixed first child must be present
        // for a banner to be added.
        if (bannerLayout.getChildCount() == 1) {
          Logger.logAds("replacing banner: " + (isDirectSaleBannerEnabled() ? "direct_sale" : "regular"));
          bannerLayout.addView(isDirectSaleBannerEnabled() ? directSaleBannerAdView : bannerAdView);
        }
      }
    } catch (Exception e) { /* ignore */ }
    
    //show banner
    
    try {
      // Before a banner has loaded (tag null) the area stays INVISIBLE so it keeps its space,
      // unless the promo image is showing, in which case the area is made visible to show it.
      if (showBanner) {
        if (bannerLayout != null && bannerAdView != null) {
          // The regular banner's tag is checked even when the direct sale banner is active; the
          // direct sale block below then sets the final state.
          if (bannerAdView.getTag() == null && (promoImage == null || promoImage.getVisibility() != View.VISIBLE)) {
            bannerLayout.setVisibility(View.INVISIBLE);
          } else {
            bannerLayout.setVisibility(View.VISIBLE);
          }
        }
        if (bannerContainer != null && bannerAdView != null) {
          if (bannerAdView.getTag() == null && (promoImage == null || promoImage.getVisibility() != View.VISIBLE)) {
            bannerContainer.setVisibility(View.INVISIBLE);
          } else {
            bannerContainer.setVisibility(View.VISIBLE);
          }
        }
        // When the direct sale banner is the active one, this block runs second and its result
        // decides the final visibility.
        if (bannerLayout != null && directSaleBannerAdView != null && isDirectSaleBannerEnabled()) {
          if (directSaleBannerAdView.getTag() == null && (promoImage == null || promoImage.getVisibility() != View.VISIBLE)) {
            bannerLayout.setVisibility(View.INVISIBLE);
          } else {
            bannerLayout.setVisibility(View.VISIBLE);
          }
        }
        if (bannerContainer != null && directSaleBannerAdView != null && isDirectSaleBannerEnabled()) {
          if (directSaleBannerAdView.getTag() == null && (promoImage == null || promoImage.getVisibility() != View.VISIBLE)) {
            bannerContainer.setVisibility(View.INVISIBLE);
          } else {
            bannerContainer.setVisibility(View.VISIBLE);
          }
        }
      } else {
        if (bannerLayout != null) {
          bannerLayout.setVisibility(View.GONE);
        }
        if (bannerContainer != null) {
          bannerContainer.setVisibility(View.GONE);
        }
      }
    } catch (Exception e) { /* ignore */ }
    
    //show fallback banner
    
    try {
      // Runs after the banner block, so a screen without fallback ends with the banner area GONE
      // even if the banner block showed it.
      if (AppConfig.adsDisabled || !showFallback) {
        if (bannerLayout != null) {
          bannerLayout.setVisibility(View.GONE);
        }
        if (bannerContainer != null) {
          bannerContainer.setVisibility(View.GONE);
        }
      } else {
        if (promoImage != null) {
          // The theme manager styles the promo image background each time the fallback is allowed.
          ThemeManager.getInstance().applyImageBackground(promoImage);
        }
      }
    } catch (Exception e) { /* ignore */ }
    
    //house ad button
    
    try {
      if (houseAdButton != null) {
        if (AppConfig.adsDisabled || !showHouseAds) {
          houseAdButton.setVisibility(View.GONE);
          houseAdButton.setBackgroundColor(Color.TRANSPARENT);
        } else {
          // pickHouseAd returns -1 when no ad is available, and in that case the button keeps
          // whatever state it already had.
          int adId = pickHouseAd();
          if (adId > 0) {
            // The button is hidden while its background changes and then shown, so the new ad
            // appears in one step.
            houseAdButton.setVisibility(View.GONE);
            houseAdButton.setBackgroundResource(getHouseAdIconRes(adId));
            houseAdButton.setVisibility(View.VISIBLE);
            // The id is stored as the tag for the click listener in bindViews.
            houseAdButton.setTag(adId);
            
            // House ad icons can be frame animations, and these must be started explicitly to
            // play.
            if (houseAdButton.getBackground() instanceof AnimationDrawable) {
              ((AnimationDrawable) houseAdButton.getBackground()).start();
            }
          }
        }
      }
    } catch (Exception e) {
      // Any failure while choosing or drawing the house ad hides the button instead of leaving a
      // half-set one.
      if (houseAdButton != null) {
        houseAdButton.setVisibility(View.GONE);
        houseAdButton.setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }
  
  //banner layout
  public View getBannerView() {
    // Returns the container passed to bindViews, or null before bindViews runs.
    return bannerContainer;
  }
  
  //show fallback ad
  private void showFallbackBanner() {
    // Applies only while no banner of either kind has ever loaded; after that the banner area is
    // owned by the load callbacks.
    if (!bannerEverLoaded && !directSaleBannerEverLoaded) {
      if (!AppConfig.adsDisabled && showFallback) {
        if (bannerLayout != null) {
          bannerLayout.setVisibility(View.VISIBLE);
        }
        if (bannerContainer != null) {
          bannerContainer.setVisibility(View.VISIBLE);
        }
      }
      // The promo image is made visible even when the banner area stays hidden, so the later
      // visibility checks in onScreenShown see it as showing.
      if (promoImage != null) {
        promoImage.setVisibility(View.VISIBLE);
      }
    }
  }
  
  //show interstitial ad
  public boolean showInterstitial(Activity activity, boolean force) {
    // The counter rises on every call, including calls that end in no ad.
    interstitialCounter++;
    
    if (AppConfig.adsDisabled) {
      return false;
    } else {
      //admob interstitial
      
      try {
        // The direct sale interstitial replaces the regular one when it qualifies.
        InterstitialAd interstitial =
            isDirectSaleInterstitialEnabled() ?
                directSaleInterstitialAd :
                interstitialAd;
        // The AdMob interstitial is used only when no other interstitial network is enabled.
        if (interstitial != null && !AppConfig.chartboostEnabled && !AppConfig.sdkTwoEnabled && !AppConfig.vungleEnabled && !AppConfig.sdkThreeEnabled) {
          // Example with getLevel() returning 3: calls 1 and 2 return false, call 3 shows a loaded
          // ad; if none is loaded, the counter goes back to 2, so the next call retries. force
          // skips the count.
          if (force || interstitialCounter % SettingsManager.getInstance().getLevel() == 0) {
            if (interstitial.isLoaded()) {
              interstitial.show();
              return true;
            } else {
              interstitialCounter--;
              return false;
            }
          }
        }
      } catch (Exception e) { /* ignore */ }
      
      //chartboost interstitial
      
      try {
        if (AppConfig.chartboostEnabled) {
          // Chartboost caches and shows its default location and reports true without knowing
          // whether an ad was actually shown.
          Chartboost.cacheInterstitial("Default");
          Chartboost.showInterstitial("Default");
          return true;
        }
      } catch (Exception e) { /* ignore */ }
      
      try {
        if (AppConfig.vungleEnabled) {
        }
      } catch (Exception e) { /* ignore */ }
      
      try {
        if (AppConfig.sdkThreeEnabled) {
        }
      } catch (Exception e) { /* ignore */ }
      
      // Reached when ads were not shown: the count is not a multiple, no interstitial object
      // exists, or an exception was caught.
      return false;
    }
  }
  
  //show native ad
  public void showNativeAd(final LinearLayout adLayout,
                           final FrameLayout adContainer,
                           int position) {
    try {
      // The ad row is hidden when ads are off, a view is missing or the current screen does not
      // allow natives.
      if (AppConfig.adsDisabled || adContainer == null || adLayout == null || !showNative) {
        if (adLayout != null) {
          adLayout.setVisibility(View.GONE);
        }
      } else {
        NativeExpressAdView adView = null;
        // houseAdPosition turns the position into the 1-based index of that value in
        // getUnlockedLevels. Indexes 1, 3, 5 and 7 use the first native pair and 2, 4, 6 and 8 the
        // second, and any other value, including 0 for not found, leaves adView null and hides the
        // row.
        switch (AdManager.getInstance().houseAdPosition(position)) {
          case 1:
          case 3:
          case 5:
          case 7:
            // Example: the first odd slot gets 1a and flips the toggle, the next odd slot gets 1b,
            // then 1a again.
            adView = nativeAToggle ? nativeAd1a : nativeAd1b;
            nativeAToggle = !nativeAToggle;
            break;
          case 2:
          case 4:
          case 6:
          case 8:
            adView = nativeBToggle ? nativeAd2a : nativeAd2b;
            nativeBToggle = !nativeBToggle;
            break;
        }
        
        // Only views that have loaded at least once (tag set) are placed; otherwise both the row
        // and the container are hidden.
        if (adView != null && adView.getTag() != null) {
          adLayout.setVisibility(View.VISIBLE);
          adContainer.setVisibility(View.VISIBLE);
          adContainer.removeAllViews();
          
          // An ad view can have only one parent, so it is detached from the row it was last shown
          // in; removeAllViews empties that old parent entirely.
          ViewGroup nativeAdParent = (ViewGroup) adView.getParent();
          if (nativeAdParent != null) {
            nativeAdParent.removeAllViews();
          }
          
          adContainer.addView(adView);
          // Showing a native ad hides the banner, so the two ad kinds never appear at once.
          if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
          }
          if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
          }
        } else {
          // With no loaded view for this position both the row and its container are removed from
          // the layout.
          adLayout.setVisibility(View.GONE);
          adContainer.setVisibility(View.GONE);
        }
      }
    } catch (Exception e) {
      // On failure only the outer row is hidden; the container keeps its state.
      if (adLayout != null) {
        adLayout.setVisibility(View.GONE);
      }
    }
  }
  
  //show rewarded ad/video
  public void showRewardedVideo() {
    // Does nothing when the video is not ready; callers can check isRewardedVideoLoaded first. The
    // reward itself is granted in the onRewarded callback.
    try {
      if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
        rewardedVideoAd.show();
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  //check if rewarded video is ready
  public boolean isRewardedVideoLoaded() {
    // Asks the SDK directly instead of trusting rewardedLoaded, and reports false on any
    // exception.
    try {
      return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    } catch (Exception e) { /* ignore */ }
    return false;
  }
  
  /**
   * Only the value 1 turns either switch on; 0, 2 or any other value turns it off. Example: (1, 0,
   * 0.4) enables direct sale for every player, because the spend check is skipped.
   */
  public void setDirectSaleConfig(long directSale, long playerStats, double spendProbability) {
    this.directSaleEnabled = directSale == 1;
    this.playerStatsKnown = playerStats == 1;
    this.spendProbability = spendProbability;
    Logger.logAds("direct sale: " + directSaleEnabled);
    Logger.logAds("player stats: " + playerStatsKnown);
    Logger.logAds("player spend probability: " + this.spendProbability);
  }
  
  public boolean isDirectSaleBannerEnabled() {
    // Example with a threshold of 0.3 and player stats known: a player at 0.5 gets the direct sale
    // banner, a player at 0.3 or 0.2 the regular one. The unit id must also be set.
    return directSaleEnabled &&
        (!playerStatsKnown || PlayerStatsTracker.getInstance().getSpendProbability() > spendProbability) &&
        !TextUtils.isEmpty(SettingsManager.getInstance().getReminderText());
  }
  
  /**
   * Same rule as the banner check, but requires the direct sale interstitial unit id instead.
   */
  public boolean isDirectSaleInterstitialEnabled() {
    return directSaleEnabled &&
        (!playerStatsKnown || PlayerStatsTracker.getInstance().getSpendProbability() > spendProbability) &&
        !TextUtils.isEmpty(SettingsManager.getInstance().getNightModeText());
  }
  
  /**
   * Walks getUnlockedLevels while each entry is at most adId plus the count so far. Example:
   * entries {3, 5, 9} and adId 4: 3 ≤ 4 gives 1, 5 ≤ 5 gives 2, 9 ≤ 6 stops, result 2. An empty
   * array gives 0.
   */
  public int countHouseAdsBefore(int adId) {
    int[] unlockedLevels = SettingsManager.getInstance().getUnlockedLevels();
    int index = 0;
    int result = 0;
    // Adding result to the bound means each entry counted so far pushes the limit up by one for
    // the next entry.
    while (index < unlockedLevels.length && unlockedLevels[index] <= adId + result) {
      index++;
      result++;
    }
    return result;
  }
  
  /**
   * Linear search for an exact match in getUnlockedLevels; an empty array gives false.
   */
  public boolean containsHouseAd(int adId) {
    boolean result = false;
    int[] unlockedLevels = SettingsManager.getInstance().getUnlockedLevels();
    for (int i = 0; i < unlockedLevels.length; i++) {
      if (unlockedLevels[i] == adId) {
        result = true;
        break;
      }
    }
    return result;
  }
  
  /**
   * Returns the 1-based index of the first match, or 0 when absent. Example: entries {3, 5, 9}
   * give 2 for 5 and 0 for 4. showNativeAd relies on 0 meaning no ad.
   */
  public int houseAdPosition(int adId) {
    int result = 0;
    int[] unlockedLevels = SettingsManager.getInstance().getUnlockedLevels();
    for (int i = 0; i < unlockedLevels.length; i++) {
      if (unlockedLevels[i] == adId) {
        result = i + 1;
        break;
      }
    }
    return result;
  }
  
  /**
   * Accepts a comma-separated list of game names or the word "all", replaces the whole house-ad
   * list and empties the rotation so pickHouseAd rebuilds it on its next call.
   */
  public void updateHouseAds(String value) {
    try {
      // Both lists are cleared before parsing, so a null value, whose split throws into the catch,
      // leaves no house ads at all.
      houseAdIds.clear();
      availableHouseAdIds.clear();
      
      String[] ads = value.split(",");
      Logger.logAds("[HOUSE] update: " + value);
      
      for (int i = 0; i < ads.length; i++) {
        // "all" adds every id from 0 to 99 for which GameNames has a name, so ids past 99 are
        // never added this way.
        if (ads[i].trim().equals("all")) {
          //show all games
          
          for (int j = 0; j < 100; j++) {
            String name = GameNames.nameFromId(j);
            if (!TextUtils.isEmpty(name)) {
              houseAdIds.add(j);
            }
          }
        } else {
          // Unknown names resolve to an id of 0 or below and are skipped; duplicates are kept,
          // which gives that game more turns in the rotation.
          int id = GameNames.idFromName(ads[i].trim());
          if (id > 0) {
            houseAdIds.add(id);
          }
        }
      }
      
      // A non-empty value that matched nothing falls back to all games, while the literal "empty"
      // or an empty string leaves the list empty and turns house ads off.
      if (houseAdIds.size() == 0 && !TextUtils.isEmpty(value) && !value.equals("empty")) {
        Logger.logAds("[HOUSE] unknown update, show all");
        updateHouseAds("all");
      }
    } catch (Exception e) { /* ignore */ }
  }
  
  private int pickHouseAd() {
    //update available house ads
    
    if (availableHouseAdIds.size() == 0) {
      // The rotation is refilled only when empty: the running game is excluded, and so is any id
      // without an icon, because getHouseAdIconRes returns 0 for it.
      for (int i = 0; i < houseAdIds.size(); i++) {
        if (SettingsManager.getInstance().getGameId() != houseAdIds.get(i) &&
            getHouseAdIconRes(houseAdIds.get(i)) != 0) {
          availableHouseAdIds.add(houseAdIds.get(i));
        }
      }
      // Shuffling on each refill varies the promotion order between rounds.
      Collections.shuffle(availableHouseAdIds);
    }
    
    //return ad id
    
    if (availableHouseAdIds.size() == 0) {
      // Nothing can be promoted, for example when the list is "empty" or holds only the running
      // game; callers treat -1 as no ad.
      Logger.logAds("[HOUSE] ads unavailable");
      return -1;
    } else {
      // Round robin over the shuffled list; houseAdIndex is not reset on refill and wraps when it
      // passes the end. Example: size 3 and index 2 moves to 3, which wraps to 0.
      houseAdIndex++;
      if (houseAdIndex >= availableHouseAdIds.size()) {
        houseAdIndex = 0;
      }
      Logger.logAds("[HOUSE] current: " + GameNames.nameFromId(availableHouseAdIds.get(houseAdIndex)) + " [" + availableHouseAdIds.get(houseAdIndex) + "]");
      return availableHouseAdIds.get(houseAdIndex);
    }
  }
  
  //build drawer item
  private void addCrossPromo(ArrayList<DrawerItem> drawerItems, int adId, int titleRes, int iconRes) {
    // The running game is never offered in the drawer; each item carries a store intent tagged
    // with medium "drawer" and campaign "in_app".
    if (SettingsManager.getInstance().getGameId() != adId) {
      drawerItems.add(new DrawerItem(DrawerItem.ItemType.DOWNLOAD, adId, titleRes, iconRes, buildMarketIntent(adId, "drawer", "in_app")));
    }
  }
  
  //banner layout
  
  public RelativeLayout getBannerLayout() {
    // Returns the layout passed to bindViews, or null before bindViews runs.
    return bannerLayout;
  }
  
  //ad request builder
  
  private AdRequest.Builder buildAdRequest() {
    // A fresh builder is made for each request; banners, natives and interstitials use it, the
    // rewarded video does not.
    AdRequest.Builder builder = new AdRequest.Builder();
    
    // When test devices are enabled, requests from these device ids are marked as test requests.
    if (AppConfig.testDevicesEnabled) {
      builder.addTestDevice("CB3915B10A05733DBB507E191082F2E8");
      builder.addTestDevice("89882FA2F66AB96FA7F9B9070863D701");
      builder.addTestDevice("4E9634044E731067253C60397D02ACF2");
      builder.addTestDevice("DED8553FB44C11A14BC3A8200403170D");
      builder.addTestDevice("EFB1C8BA8F2F0660375606E458FA8D6B");
      builder.addTestDevice("106D1B1E17AE5EF6E71F17F186713C38");
    }
    
    return builder;
  }
  
  private int getHouseAdIconRes(int gameId) {
    int result = 0;
    
    // Ids 24, 28, 31, 32, 33, 35, 37 and any id outside 1 to 40 have no icon and return 0, which
    // keeps them out of the house-ad rotation.
    switch (gameId) {
      case 1: result = CrosswordsConfig.animationResId; break;
      case 2: result = WordSearch1Config.animResId; break;
      case 3: result = HangmanConfig.animationRes; break;
      case 4: result = TicTacToeConfig.animResId; break;
      case 5: result = DictionaryGameConfig.animationResId; break;
      case 6: result = WordSearch2Config.animResId; break;
      case 7: result = WheelOfLuckConfig.animResId; break;
      case 8: result = MemoryGameConfig.animResId; break;
      case 9: result = FifteenPuzzleConfig.animationResId; break;
      case 10: result = WordSearch3Config.animResId; break;
      case 11: result = JigsawAnimalsConfig.animationRes; break;
      case 12: result = JigsawCitiesConfig.animationRes; break;
      case 13: result = JigsawFlowersConfig.animationRes; break;
      case 14: result = JigsawLandscapesConfig.animationRes; break;
      case 15: result = MathGameConfig.animResId; break;
      case 16: result = IconsQuizConfig.animationRes; break;
      case 17: result = SudokuConfig.animResId; break;
      case 18: result = WordsConfig.animationResId; break;
      case 19: result = BoxToppleConfig.animationResId; break;
      case 20: result = Minesweeper3DConfig.animResId; break;
      case 21: result = PiggyJumpConfig.animResId; break;
      case 22: result = WorldExplorerConfig.animationResId; break;
      case 23: result = AnagramConfig.animResId; break;
      case 25: result = EightQueensConfig.animationResId; break;
      case 26: result = FlagsConfig.animationRes; break;
      case 27: result = ColorPipes1Config.animResId; break;
      case 29: result = RockPaperScissorsConfig.rpsAnimation; break;
      case 30: result = PegSolitaireConfig.animResId; break;
      case 34: result = KakuroConfig.animResId; break;
      case 36: result = TrafficConfig.animResId; break;
      case 38: result = WordSearchSnakeConfig.animationResId; break;
      case 39: result = TanksConfig.animResId; break;
      case 40: result = ColorRingsConfig.animationResId; break;
    }
    
    return result;
  }
  
  /**
   * Uses the same id set as getHouseAdIconRes and returns 0 for the others; ids 2, 6 and 10 share
   * one screenshot.
   */
  public int getHouseAdScreenshotRes(int adId) {
    int result = 0;
    
    switch (adId) {
      case 1: result = R.drawable.ad_crosswords_screenshot; break;
      case 2: result = R.drawable.ad_wordsearch_screenshot; break;
      case 3: result = R.drawable.ad_hangman_screenshot; break;
      case 4: result = R.drawable.ad_tictactoe_screenshot; break;
      case 5: result = R.drawable.ad_dictionary_screenshot; break;
      case 6: result = R.drawable.ad_wordsearch_screenshot; break;
      case 7: result = R.drawable.ad_wheelofluck_screenshot; break;
      case 8: result = R.drawable.ad_memory_screenshot; break;
      case 9: result = R.drawable.ad_fifteen_screenshot; break;
      case 10: result = R.drawable.ad_wordsearch_screenshot; break;
      case 11: result = R.drawable.ad_jigsawanimals_screenshot; break;
      case 12: result = R.drawable.ad_jigsawcities_screenshot; break;
      case 13: result = R.drawable.ad_jigsawflowers_screenshot; break;
      case 14: result = R.drawable.ad_jigsawlandscapes_screenshot; break;
      case 15: result = R.drawable.ad_math_screenshot; break;
      case 16: result = R.drawable.ad_icons_screenshot; break;
      case 17: result = R.drawable.ad_sudoku_screenshot; break;
      case 18: result = R.drawable.ad_words_screenshot; break;
      case 19: result = R.drawable.ad_boxtopple_screenshot; break;
      case 20: result = R.drawable.ad_minesweeper3d_screenshot; break;
      case 21: result = R.drawable.ad_piggyjump_screenshot; break;
      case 22: result = R.drawable.ad_worldexplorer_screenshot; break;
      case 23: result = R.drawable.ad_anagram_screenshot; break;
      case 25: result = R.drawable.ad_queens_screenshot; break;
      case 26: result = R.drawable.ad_flags_screenshot; break;
      case 27: result = R.drawable.ad_flow_screenshot; break;
      case 29: result = R.drawable.ad_rps_screenshot; break;
      case 30: result = R.drawable.ad_pegsolitaire_screenshot; break;
      case 34: result = R.drawable.ad_kakuro_screenshot; break;
      case 36: result = R.drawable.ad_traffic_screenshot; break;
      case 38: result = R.drawable.ad_wordsearchsnake_screenshot; break;
      case 39: result = R.drawable.ad_tanks_screenshot; break;
      case 40: result = R.drawable.ad_rings_screenshot; break;
    }
    
    return result;
  }
  
  /**
   * Order of the calls is the order of the download entries in the drawer; the running game is
   * skipped by addCrossPromo.
   */
  public void populateCrossPromo(ArrayList<DrawerItem> items) {
    addCrossPromo(items, 17, R.string.app_sudoku, R.drawable.icon_sudoku);
    addCrossPromo(items, 34, R.string.app_kakuro, R.drawable.icon_kakuro);
    addCrossPromo(items, 2, R.string.app_wordsearch1, R.drawable.icon_wordsearch1);
    addCrossPromo(items, 6, R.string.app_wordsearch2, R.drawable.icon_wordsearch2);
    addCrossPromo(items, 10, R.string.app_wordsearch3, R.drawable.icon_wordsearch3);
    addCrossPromo(items, 38, R.string.app_wordsearchsnake, R.drawable.icon_wordsearchsnake);
    addCrossPromo(items, 1, R.string.app_crosswords, R.drawable.icon_crosswords);
    addCrossPromo(items, 30, R.string.app_pegsolitaire, R.drawable.icon_pegsolitaire);
    addCrossPromo(items, 4, R.string.app_tictactoe, R.drawable.icon_tictactoe);
    addCrossPromo(items, 40, R.string.app_rings, R.drawable.icon_rings);
    addCrossPromo(items, 27, R.string.app_flow, R.drawable.icon_flow);
    addCrossPromo(items, 36, R.string.app_traffic, R.drawable.icon_traffic);
    addCrossPromo(items, 22, R.string.app_worldexplorer, R.drawable.icon_worldexplorer);
    addCrossPromo(items, 20, R.string.app_minesweeper3d, R.drawable.icon_minesweeper3d);
    addCrossPromo(items, 39, R.string.app_tanks, R.drawable.icon_tanks);
    addCrossPromo(items, 9, R.string.app_fifteen, R.drawable.icon_fifteen);
    addCrossPromo(items, 15, R.string.app_math, R.drawable.icon_math);
    addCrossPromo(items, 23, R.string.app_anagram, R.drawable.icon_anagram);
    addCrossPromo(items, 25, R.string.app_queens, R.drawable.icon_queens);
    addCrossPromo(items, 3, R.string.app_hangman, R.drawable.icon_hangman);
    addCrossPromo(items, 5, R.string.app_dictionary, R.drawable.icon_dictionary);
    addCrossPromo(items, 18, R.string.app_words, R.drawable.icon_words);
    addCrossPromo(items, 16, R.string.app_icons, R.drawable.icon_icons);
    addCrossPromo(items, 26, R.string.app_flags, R.drawable.icon_flags);
    addCrossPromo(items, 29, R.string.app_rps, R.drawable.icon_rps);
    addCrossPromo(items, 8, R.string.app_memory, R.drawable.icon_memory);
    addCrossPromo(items, 7, R.string.app_wheelofluck, R.drawable.icon_wheelofluck);
    addCrossPromo(items, 11, R.string.app_jigsaw_animals, R.drawable.icon_jigsaw_animals);
    addCrossPromo(items, 12, R.string.app_jigsaw_cities, R.drawable.icon_jigsaw_cities);
    addCrossPromo(items, 13, R.string.app_jigsaw_flowers, R.drawable.icon_jigsaw_flowers);
    addCrossPromo(items, 14, R.string.app_jigsaw_landscapes, R.drawable.icon_jigsaw_landscapes);
    addCrossPromo(items, 19, R.string.app_boxtopple, R.drawable.icon_boxtopple);
    addCrossPromo(items, 21, R.string.app_piggyjump, R.drawable.icon_piggyjump);
  }
  
  /**
   * Fills the name and description for the same ids the icon table covers; any other id leaves
   * both views unchanged. Each case has its own try, so a failure in one leaves the views as they
   * were.
   */
  public void setHouseAdText(Fragment fragment, int gameId, TextView name, TextView description) {
    switch (gameId) {
      case 1: try { //CROSSWORDS
        // Upper-casing with Locale.ENGLISH keeps the result the same on devices whose own locale
        // has different case rules.
        name.setText(fragment.getText(R.string.app_crosswords).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_cw_description);
      } catch (Exception e) { /* ignore */ } break;
      case 2: try { //WORDSEARCH 1
        name.setText(fragment.getText(R.string.app_wordsearch1).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_ws_description);
      } catch (Exception e) { /* ignore */ } break;
      case 3: try { //HANGMAN
        name.setText(fragment.getText(R.string.app_hangman).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_hm_description);
      } catch (Exception e) { /* ignore */ } break;
      case 4: try { //TICTACTOE
        name.setText(fragment.getText(R.string.app_tictactoe).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_ttt_description);
      } catch (Exception e) { /* ignore */ } break;
      case 5: try { //DICTIONARY
        name.setText(fragment.getText(R.string.app_dictionary).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_dg_description);
      } catch (Exception e) { /* ignore */ } break;
      case 6: try { //WORDSEARCH 2
        name.setText(fragment.getText(R.string.app_wordsearch2).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_ws2_description);
      } catch (Exception e) { /* ignore */ } break;
      case 7: try { //WHEEL OF LUCK
        name.setText(fragment.getText(R.string.app_wheelofluck).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_wl_description);
      } catch (Exception e) { /* ignore */ } break;
      case 8: try { //MEMORY
        name.setText(fragment.getText(R.string.app_memory).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_mg_description);
      } catch (Exception e) { /* ignore */ } break;
      case 9: try { //FIFTEEN PUZZLE
        name.setText(fragment.getText(R.string.app_fifteen).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_fp_description);
      } catch (Exception e) { /* ignore */ } break;
      case 10: try { //WORDSEARCH 3
        name.setText(fragment.getText(R.string.app_wordsearch3).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_ws3_description);
      } catch (Exception e) { /* ignore */ } break;
      case 11: try { //JIGSAW ANIMALS
        name.setText(fragment.getText(R.string.app_jigsaw_animals).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_jpa_description);
      } catch (Exception e) { /* ignore */ } break;
      case 12: try { //JIGSAW CITIES
        name.setText(fragment.getText(R.string.app_jigsaw_cities).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_jpc_description);
      } catch (Exception e) { /* ignore */ } break;
      case 13: try { //JIGSAW FLOWERS
        name.setText(fragment.getText(R.string.app_jigsaw_flowers).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_jpf_description);
      } catch (Exception e) { /* ignore */ } break;
      case 14: try { //JIGSAW LANDSCAPES
        name.setText(fragment.getText(R.string.app_jigsaw_landscapes).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_jpls_description);
      } catch (Exception e) { /* ignore */ } break;
      case 15: try { //MATH
        name.setText(fragment.getText(R.string.app_math).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_ma_description);
      } catch (Exception e) { /* ignore */ } break;
      case 16: try { //ICONS
        name.setText(fragment.getText(R.string.app_icons).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_iq_description);
      } catch (Exception e) { /* ignore */ } break;
      case 17: try { //SUDOKU
        name.setText(fragment.getText(R.string.app_sudoku).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_sg_description);
      } catch (Exception e) { /* ignore */ } break;
      case 18: try { //WORDS
        name.setText(fragment.getText(R.string.app_words).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_wg_description);
      } catch (Exception e) { /* ignore */ } break;
      case 19: try { //BOX TOPPLE
        name.setText(fragment.getText(R.string.app_boxtopple).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_bt_description);
      } catch (Exception e) { /* ignore */ } break;
      case 20: try { //MINESWEEPER
        name.setText(fragment.getText(R.string.app_minesweeper3d).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_m3d_description);
      } catch (Exception e) { /* ignore */ } break;
      case 21: try { //PIGGY JUMP
        name.setText(fragment.getText(R.string.app_piggyjump).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_pj_description);
      } catch (Exception e) { /* ignore */ } break;
      case 22: try { //WORLD EXPLORER
        name.setText(fragment.getText(R.string.app_worldexplorer).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_we_description);
      } catch (Exception e) { /* ignore */ } break;
      case 23: try { //ANAGRAM
        name.setText(fragment.getText(R.string.app_anagram).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_ag_description);
      } catch (Exception e) { /* ignore */ } break;
      case 25: try { //EIGHT QUEENS
        name.setText(fragment.getText(R.string.app_queens).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_eq_description);
      } catch (Exception e) { /* ignore */ } break;
      case 26: try { //FLAGS
        name.setText(fragment.getText(R.string.app_flags).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_fq_description);
      } catch (Exception e) { /* ignore */ } break;
      case 27: try { //PIPE FLOW
        name.setText(fragment.getText(R.string.app_flow).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_cp_description);
      } catch (Exception e) { /* ignore */ } break;
      case 29: try { //ROCK PAPER SCISSORS
        name.setText(fragment.getText(R.string.app_rps).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_rps_description);
      } catch (Exception e) { /* ignore */ } break;
      case 30: try { //PEG SOLITAIRE
        name.setText(fragment.getText(R.string.app_pegsolitaire).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_ps_description);
      } catch (Exception e) { /* ignore */ } break;
      case 34: try { //KAKURO
        name.setText(fragment.getText(R.string.app_kakuro).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_kk_description);
      } catch (Exception e) { /* ignore */ } break;
      case 36: try { //TRAFFIC
        name.setText(fragment.getText(R.string.app_traffic).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_tr_description);
      } catch (Exception e) { /* ignore */ } break;
      case 38: try { //WORD SEARCH SNAKE
        name.setText(fragment.getText(R.string.app_wordsearchsnake).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_wss_description);
      } catch (Exception e) { /* ignore */ } break;
      case 39: try { //TANKS
        name.setText(fragment.getText(R.string.app_tanks).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_ta_description);
      } catch (Exception e) { /* ignore */ } break;
      case 40: try { //RINGS
        name.setText(fragment.getText(R.string.app_rings).toString().toUpperCase(Locale.ENGLISH));
        description.setText(R.string.hads_cr_description);
      } catch (Exception e) { /* ignore */ } break;
    }
  }
  
  //ad layout more button
  
  public Intent getHouseAdMoreIntent() {
    Intent intent = null;
    
    // Picks a related game for the current one and logs the view. The jigsaw games cycle 11 to 12
    // to 13 to 14 and back to 11, pipe flow 27 and 28 point at each other, the word searches lead
    // to 17, 17 leads to 34 and 38 leads to 2. Any other game gets null.
    switch (SettingsManager.getInstance().getGameId()) {
      case 11: //jigsaw animals
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(12));
        intent = buildMarketIntent(12, "more", "in_app");
        break;
      case 12: //jigsaw cities
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(13));
        intent = buildMarketIntent(13, "more", "in_app");
        break;
      case 13: //jigsaw flowers
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(14));
        intent = buildMarketIntent(14, "more", "in_app");
        break;
      case 14: //jigsaw landscapes
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(11));
        intent = buildMarketIntent(11, "more", "in_app");
        break;
      case 17: //sudoku
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(34));
        intent = buildMarketIntent(34, "more", "in_app");
        break;
      case 2: //wordsearch1
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(17));
        intent = buildMarketIntent(17, "more", "in_app");
        break;
      case 6: //wordsearch2
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(17));
        intent = buildMarketIntent(17, "more", "in_app");
        break;
      case 10: //wordsearch3
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(17));
        intent = buildMarketIntent(17, "more", "in_app");
        break;
      case 27: //pipeflow1
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(28));
        intent = buildMarketIntent(28, "more", "in_app");
        break;
      case 28: //pipeflow2
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(27));
        intent = buildMarketIntent(27, "more", "in_app");
        break;
      case 38: //word search snake
        Analytics.getInstance().trackView("house_ad", "more", GameNames.nameFromId(2));
        intent = buildMarketIntent(2, "more", "in_app");
        break;
    }
    
    return intent;
  }
  
  public Intent buildMarketIntent(int id, String medium, String campaign) {
    Intent intent = null;
    
    // Every id from 1 to 40 maps to a store details URI, and any other id returns null. The
    // referrer sets utm_source from getUserName, then medium and campaign, with the "=" and "&"
    // inside it percent-encoded so they stay part of the referrer value.
    switch (id) {
      case 1: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.crosswords&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 2: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wordsearch&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 3: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.hangman&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 4: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.tictactoe&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 5: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.dictionary&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 6: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wordsearch2&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 7: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wheelofluck&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 8: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.memory&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 9: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.fifteen&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 10: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wordsearch3&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 11: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.jigsaw.animals&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 12: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.jigsaw.cities&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 13: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.jigsaw.flowers&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 14: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.jigsaw.landscapes&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 15: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.math&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 16: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.icons&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 17: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.sudoku&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 18: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.words&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 19: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.boxtopple&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 20: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.wiirecords.minesweeper3d&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 21: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.piggyjump&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 22: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.worldexplorer&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 23: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.anagram&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 24: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.seabattle&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 25: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.queens&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 26: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.flags&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 27: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.pipeflow&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 28: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.pipeflow2&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 29: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.rps&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 30: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.pegsolitaire&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 31: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.sudoku2&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 32: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.dice&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 33: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.2048&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 34: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.kakuro&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 35: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.killersudoku&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 36: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.unblock&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 37: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.truco&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 38: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wordsearchsnake&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 39: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.tanks&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
      case 40: intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.rings&referrer=utm_source%3D" + SettingsManager.getInstance().getUserName() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign)); break;
    }
    
    return intent;
  }
  
  /**
   * Looks up the installed package's version code and enabled flag, discards both, and swallows a
   * missing package or any other exception.
   */
  public String getFacebookUrl(Context context) {
    try {
      //noinspection unused
      int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana",
                                                                   0).versionCode;
      //noinspection unused
      boolean enabled = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled;
    } catch (PackageManager.NameNotFoundException exception) {
      //ignore
    } catch (Exception e) {
      //ignore
    }
    
    // The same fixed web address is returned in every case.
    return "https://m.facebook.com/examplestudio";
  }
}
