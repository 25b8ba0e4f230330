/*
 * Runs the app's single screen: a navigation drawer, toolbar shortcuts and one fragment container.
 * The container holds the main menu, shop, promo, language picker or a level. The same screen
 * handles Google Play Games sign-in, achievements, leaderboards and two-player real-time matches.
 * Match setup is a chain of Play Games callbacks and activity results: a quick or invitation game
 * shows the waiting overlay, creates or joins a room and opens the waiting room, then the host
 * sends a SETUP message and both sides open a LevelFragment. The isConfiguringRoom flag, changed
 * only by setWaitingState, gates each step, and leaveRoom is the one path that tears room state
 * down.
 */
package com.nornelio.wordsbase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.nornelio.wordsbase.common.BaseActivity;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.dialogs.MultiplayerDialog;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.BackupRestorer;
import com.nornelio.wordsbase.ads.CreditsManager;
import com.nornelio.wordsbase.ads.NotificationScheduler;
import com.nornelio.wordsbase.ads.PlayerStatsTracker;
import com.nornelio.wordsbase.ads.SignatureChecker;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements the Play Games invitation, message, room-status and room-update listeners itself, so
 * the same instance is registered on every RoomConfig it builds and receives all room callbacks.
 * BaseFragment.AchievementListener lets fragments report achievements, events and scores through
 * it.
 */
public class ActivityMain extends BaseActivity implements
		OnInvitationReceivedListener, RealTimeMessageReceivedListener,
		RoomStatusUpdateListener, RoomUpdateListener, BaseFragment.AchievementListener {

	/**
	 * Read from SettingsManager in onCreate; configureGame passes it to Difficulty.getLevelCode
	 * and the drawer's buy item passes it to showMessage.
	 */
	private int gameId			   					= 0;
	private FrameLayout mainLayout				    = null;
	private FrameLayout fragmentLayout				= null;
	private RelativeLayout multiplayerLayout		= null;
	private ImageView multiplayerIcon 				= null;
	private RelativeLayout mainFragmentLayout		= null;
	private TextView multiplayerText				= null;
	/**
	 * Filled lazily by cacheGameFragment when a message or peer loss arrives; setWaitingState(-1)
	 * clears it, so after startGame it is looked up again from the container.
	 */
	private LevelFragment gameFragment				= null;
	/**
	 * Participant snapshot taken in onConnectedToRoom; sendMessageToPeers sends nothing while it
	 * is null.
	 */
	private ArrayList<Participant> participants		= null;
	/**
	 * Decided in onPeersConnected. The host picks seed and choice in configureGame and starts with
	 * the turn, while the other side waits for SETUP.
	 */
	private boolean isHost 					   	 	= false;
	/**
	 * True from setWaitingState with a non-negative id until setWaitingState(-1); results and room
	 * callbacks that arrive while it is false lead to leaving the room.
	 */
	private boolean isConfiguringRoom 			 	= false;
	/**
	 * While true, the peer connect, disconnect, leave and decline callbacks return before changing
	 * anything.
	 */
	private boolean isGameInProgress	 			= false;
	/**
	 * Milliseconds taken in configureGame on the host and sent in SETUP as the level seed, so both
	 * devices build the level from the same value.
	 */
	private long gameSeedTime					 	= 0;
    /**
     * Latest Room seen by any callback through updateCurrentRoom; set back to null when the room
     * is left.
     */
    private Room currentRoom                     	= null;
    /**
     * Language id or variant code handed to startQuickGame2 or startInvitationGame2. A value of -1
     * makes the host draw one at random in configureGame, and a client overwrites it from SETUP.
     */
    private int gameLanguageOrSeedChoice        	= 0;
    /**
     * Id of the last invitation pushed through onInvitationReceived; onInvitationRemoved clears it
     * only when the removed id matches.
     */
    private String invitationId 		 		 	= null;
    /**
     * This device's participant id in the current room, used so sendMessageToPeers skips itself.
     */
    private String myParticipantId					= null;
    /**
     * The last message and its parts are kept in fields because the Runnables posted by
     * onRealTimeMessageReceived read them later on the UI thread.
     */
    private String lastMessage 						= null;
    private String[] lastMessageParts 	    		= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        gameId = SettingsManager.getInstance().getGameId();

		setContentView(R.layout.activity);

        // ToolbarLayout binds views from the content layout, so setContentView must come first;
        // the toolbar it finds then becomes the support action bar.
        ToolbarLayout.getInstance().bindViews(this);
		setSupportActionBar(ToolbarLayout.getInstance().getToolbar());

        // Inflating the menu into the toolbar is guarded and any failure is ignored, so a missing
        // toolbar or menu does not stop startup.
        if(ToolbarLayout.getInstance().getToolbar() != null) {
            try {
                ToolbarLayout.getInstance().getToolbar().inflateMenu(R.menu.main);
            }
            catch(Exception e) { }
        }

		initAds();
        // The home button carries the drawer toggle. onOptionsItemSelected turns a tap on it into
        // opening or closing the drawer, or into a back-stack pop when the drawer is disabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

		mainLayout = (FrameLayout)findViewById(R.id.layout);
        fragmentLayout = (FrameLayout)findViewById(R.id.fragment);
        mainFragmentLayout = (RelativeLayout)findViewById(R.id.main);
        multiplayerLayout = (RelativeLayout)findViewById(R.id.multiplayer);
        multiplayerIcon = (ImageView)findViewById(R.id.challenges);
        multiplayerText = (TextView)findViewById(R.id.progress_text);
        applyRegularTypeface(multiplayerText);

		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {

        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer);
        // drawerItems and this adapter are shared with rebuildDrawerItems, which refills the list
        // after each sign-in change; onDrawerItemSelected indexes the same list by position.
        drawerAdapter = new DrawerAdapter(getApplicationContext(), drawerItems);
        drawerList.setAdapter(drawerAdapter);

        // Both description strings are the app name, and the open and close callbacks do nothing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, SettingsManager.getInstance().getAppNameRes(), SettingsManager.getInstance().getAppNameRes()) {
            @Override
            public void onDrawerClosed(View drawerView) { }
            @Override
            public void onDrawerOpened(View drawerView) { }
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() { }
        });

		// Drawer entries depend on sign-in state, so they are built here and rebuilt in
		// onSignInSucceeded, onSignInFailed and after sign-out.
		rebuildDrawerItems(isSignedIn2());
        // With a saved state the FragmentManager restores the previous fragment, so the main menu
        // is added only on a fresh start. Passing true lets the launch intent's CLEAR_TOP flag
        // request multiplayer mode.
        if(savedInstanceState == null) {
			showMainFragment(true);
		}

        // Each toolbar shortcut is shown or hidden by its own SettingsManager flag. Its click
        // handler still checks connectivity and sign-in, and starts sign-in instead of the Play
        // Games screen when the player is signed out.
        ToolbarLayout.getInstance().getAchievements().setVisibility(SettingsManager.getInstance().isNightModeEnabled() ? View.VISIBLE : View.GONE);
        ToolbarLayout.getInstance().getAchievements().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().trackView("menu", "toolbar", "achievements");
                if(checkInternetConnection(ActivityMain.this, Language.getLocale(languageId))) {
                    if(isSignedIn2()) {
                        showAchievements();
                    } else {
                        startSignIn();
                    }
                }
            }
        });

        ToolbarLayout.getInstance().getLeaderboards().setVisibility(SettingsManager.getInstance().isTimerEnabled() ? View.VISIBLE : View.GONE);
        ToolbarLayout.getInstance().getLeaderboards().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().trackView("menu", "toolbar", "leaderboards");
                if(checkInternetConnection(getApplicationContext(), Language.getLocale(languageId))) {
                    if(isSignedIn2()) {
                        // A nonzero getTimerMinutes() value is used as a string resource id naming
                        // one leaderboard; zero opens the list of all leaderboards.
                        if(SettingsManager.getInstance().getTimerMinutes() != 0) {
                            showLeaderboard(SettingsManager.getInstance().getTimerMinutes());
                        } else {
                            showLeaderboards();
                        }
                    } else {
                        startSignIn();
                    }
                }
            }
        });

        ToolbarLayout.getInstance().getChallenge().setVisibility(SettingsManager.getInstance().isRestoreEnabled() ? View.VISIBLE : View.GONE);
        ToolbarLayout.getInstance().getChallenge().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().trackView("menu", "toolbar", "challenges");
                if(checkInternetConnection(ActivityMain.this, Language.getLocale(languageId))) {
                    if(isSignedIn2()) {
                        showChallengeDialog();
                    } else {
                        startSignIn();
                    }
                }
            }
        });

        // The promo shortcut needs both its settings flag and AppConfig.enabled.
        ToolbarLayout.getInstance().getShoppingPromo().setVisibility(SettingsManager.getInstance().isSoundOn() && AppConfig.enabled ? View.VISIBLE : View.GONE);
        ToolbarLayout.getInstance().getShoppingPromo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Analytics.getInstance().trackView("menu", "toolbar", "shopping_promo");
                    Bundle bundle = new Bundle();
                    bundle.putInt("language", getLanguageId());
                    // show_all is set only from this shortcut. The promo goes into the shared
                    // container on the back stack, so back returns to the screen before it.
                    bundle.putBoolean("show_all", true);
                    Fragment promoFragment = new PromoFragment();
                    promoFragment.setArguments(bundle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                    transaction.replace(R.id.fragment, promoFragment, "fragment");
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
                catch(Exception e) { }
            }
        });

        // Hidden when shopping is off, when AppConfig.enabled is false or when verifyInstaller()
        // returns anything but 0; shown only when all three pass.
        ToolbarLayout.getInstance().getShoppingList().setVisibility(!CreditsManager.getInstance().isShoppingEnabled() || !AppConfig.enabled || SignatureChecker.getInstance().verifyInstaller() != 0 ? View.GONE : View.VISIBLE);
        ToolbarLayout.getInstance().getShoppingList().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Analytics.getInstance().trackView("menu", "toolbar", "shopping_list");
                    Bundle bundle = new Bundle();
                    bundle.putInt("language", getLanguageId());
                    Fragment shoppingFragment = new ShoppingFragment();
                    shoppingFragment.setArguments(bundle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                    transaction.replace(R.id.fragment, shoppingFragment, "fragment");
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
                catch(Exception e) { }
            }
        });

        // Notification launches are handled here for a new activity and in onNewIntent when the
        // activity already exists, both only when isFourthSettingsOption is set.
        if(SettingsManager.getInstance().isFourthSettingsOption()) {
            processNotificationIntent(getIntent());
        }
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(SettingsManager.getInstance().isFourthSettingsOption()) {
            processNotificationIntent(intent);
        }
    }

    /**
     * Acts only on intents whose NotificationScheduler extra is true; a null or plain launch
     * intent does nothing. With shopping enabled it shows the notification text with
     * getCreditCostB() formatted into it and then adds that same amount of credits, so the shown
     * and granted values match.
     */
    private void processNotificationIntent(Intent intent) {
        if(intent != null && intent.getBooleanExtra(NotificationScheduler.EXTRA_NOTIFICATION, false)) {
            Analytics.getInstance().trackView("notification", "launch", SettingsManager.getInstance().getGameName());
            Logger.logNotification("starting game from notification");
            if(CreditsManager.getInstance().isShoppingEnabled()) {
                ToastHelper.show(getApplicationContext(), String.format(getText(SettingsManager.getInstance().getNotificationCredits()).toString(), CreditsManager.getInstance().getCreditCostB()), Toast.LENGTH_LONG, null);
                CreditsManager.getInstance().addCredits(CreditsManager.getInstance().getCreditCostB());
            }
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
        // Runs on every return to the foreground, so theme changes made while the activity was
        // hidden reach the backgrounds, the drawer scrollbar and the multiplayer icon.
        refreshLayouts();
        if(SettingsManager.getInstance().isFourthSettingsOption()) {
            // With that option on, notification schedules are refreshed on each resume.
            NotificationScheduler.getInstance().updateNotifications(getApplicationContext());
        }
	}

    public void refreshLayouts() {
        ThemeManager.getInstance().applyThemeBackground(mainLayout);
        ThemeManager.getInstance().applyThemeBackground(fragmentLayout);
        ThemeManager.getInstance().applyThemeBackground((View)drawerList);
        ThemeManager.getInstance().applyPrimaryBackground(multiplayerLayout);
        ThemeManager.getInstance().applyScrollBarThumb(drawerList);
        ThemeManager.getInstance().applyNightImageFilter(multiplayerIcon);
    }

    /**
     * position indexes drawerItems directly, so the list must match what the adapter shows. Each
     * branch catches its own exceptions, and the drawer is closed at the end whichever item was
     * picked.
     */
    private void onDrawerItemSelected(int position) {
		DrawerItem item = drawerItems.get(position);
        if(item.getType() == DrawerItem.ItemType.SETTINGS) {
            try {
                Analytics.getInstance().trackView("menu", "drawer", "settings");
                Intent i = new Intent(this, Settings.class);
                // NO_ANIMATION suppresses the system transition, so the slide set by
                // overridePendingTransition is the only one shown.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } catch (Exception e) {}
        } else if(item.getType() == DrawerItem.ItemType.INVITE) {
            try {
                Analytics.getInstance().trackView("menu", "drawer", "invite");
                Intent invite = new AppInviteInvitation.IntentBuilder(getText(SettingsManager.getInstance().getAppNameRes()))
                        .setMessage(getText(SettingsManager.getInstance().getAppNameRes()) + " - " + getText(R.string.invite_message))
                        .setCallToActionText(getText(R.string.invite_download))
                        .build();

                // Request code 10005 routes the invite outcome to the branch of onActivityResult
                // that only tracks it.
                startActivityForResult(invite, 10005);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
            catch(Exception e) {}
        } else if(item.getType() == DrawerItem.ItemType.SHARE) {
            try {
                Analytics.getInstance().trackView("menu", "drawer", "share");
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getText(SettingsManager.getInstance().getAppNameRes()) + " - " + getText(R.string.invite_message));
                // The shared text is the Play Store details URL built from
                // SettingsManager.getUserName().
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + SettingsManager.getInstance().getUserName());
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } catch (Exception e) {}
        } else if(item.getType() == DrawerItem.ItemType.LIKE) {
            try {
                Analytics.getInstance().trackView("menu", "drawer", "like");
                String url = AdManager.getInstance().getFacebookUrl(getApplicationContext());
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } catch (Exception e) {}
        } else if(item.getType() == DrawerItem.ItemType.RATE) {
            try {
                Analytics.getInstance().trackView("menu", "drawer", "rate");
                // The reminder flag is cleared before the store is opened, so it stays cleared
                // even if the market intent fails.
                AppPreferences.getInstance().setRememberToRate(false);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SettingsManager.getInstance().getUserName()));
                startActivity(i);
            } catch (Exception e) {}
        } else if(item.getType() == DrawerItem.ItemType.DOWNLOAD) {
            // track the item title in English regardless of the device language
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.locale = new Locale("en");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            String english = new Resources(getAssets(), metrics, configuration).getString(item.getTitleRes());
            // those Resources set the shared assets to English; this sets them back to the app's locale
            new Resources(getAssets(), metrics, getResources().getConfiguration());
            Analytics.getInstance().trackView("menu", "drawer", english);
            try {
                startActivity(item.getIntent());
            }
            catch(Exception e) { }
        } else if(item.getType() == DrawerItem.ItemType.BUY) {
            Analytics.getInstance().trackView("menu", "drawer", "buy");
            // SettingsManager.getVersionText() is passed as the sku, and showMessage uses it to
            // start the purchase.
            showMessage("drawer", SettingsManager.getInstance().getVersionText(), gameId, languageId);
        } else if(item.getType() == DrawerItem.ItemType.GOOGLE_PLAY_GAMES) {
            // Play Games items are told apart by their title resource; while signed out, tapping
            // any of them starts sign-in instead.
            if(isSignedIn2()) {
                if(item.getTitleRes() == R.string.achievements) {
                    Analytics.getInstance().trackView("menu", "drawer", "achievements");
                    showAchievements();
                } else if(item.getTitleRes() == R.string.leaderboards) {
                    Analytics.getInstance().trackView("menu", "drawer", "leaderboards");
                    if(SettingsManager.getInstance().getTimerMinutes() != 0) {
                        showLeaderboard(SettingsManager.getInstance().getTimerMinutes());
                    } else {
                        showLeaderboards();
                    }
                } else if(item.getTitleRes() == R.string.challenges) {
                    Analytics.getInstance().trackView("menu", "drawer", "challenges");
                    showChallengeDialog();
                } else if((item.getTitleRes() == R.string.sign_out)) {
                    Analytics.getInstance().trackView("account", "sign_out", "request");
                    // After signOut, onSignInFailed resets the main fragment's sign-in view. The
                    // drawer is then rebuilt with an explicit false so the signed-out items show
                    // at once.
                    performSignOut();
                    onSignInFailed();
                    rebuildDrawerItems(false);
                }
            } else {
                Analytics.getInstance().trackView("account", "sign_in", "request");
                startSignIn();
            }
        }
        drawerLayout.closeDrawer(drawerList);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState aligns the toggle indicator with the drawer state restored during creation.
		if (drawerToggle != null) {
            drawerToggle.syncState();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
        MenuItem mi = menu.findItem((R.id.language));
        // The language flag icon shows only when isNotificationsOn() and drawerEnabled are both
        // true; otherwise the item is hidden.
        if(SettingsManager.getInstance().isNotificationsOn() && drawerEnabled) {
		    mi.setIcon(Language.getFlagResource(getLanguageId()));
            mi.setVisible(true);
        } else {
            mi.setVisible(false);
        }
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        try {
            if (item.getItemId() == android.R.id.home) {
                if(drawerEnabled) {
                    if (drawerLayout.isDrawerOpen(drawerList)) {
                        drawerLayout.closeDrawer(drawerList);
                    } else {
                        drawerLayout.openDrawer(drawerList);
                    }
                } else {
                    // With the drawer disabled, the home button acts as up and leaves the back
                    // stack to ToolbarLayout.
                    ToolbarLayout.getInstance().popBackStackIfNeeded(this, getSupportFragmentManager());
                }

            } else if (item.getItemId() == R.id.language) {
                // The language picker replaces the shared container and goes on the back stack, so
                // back returns to the screen before it.
                Fragment fragment = new LanguageSelectFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                transaction.replace(R.id.fragment, fragment, "fragment");
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                return true;

            } else if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }
        catch(Exception e) { }
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (drawerToggle != null) {
            // Keeps the toggle's indicator in step with the new configuration.
            drawerToggle.onConfigurationChanged(newConfig);
        }
	}
	
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// The billing helper sees every result first; when it consumes one, none of the request
		// codes below are checked.
		if (BackupRestorer.getInstance().getBillingHelper() != null && BackupRestorer.getInstance().getBillingHelper().handleActivityResult(request, response, data)) {
			return;
		}
		// Request codes are 10000 for the opponent picker, 10003 for the invitation inbox, 10004
		// for the waiting room and 10005 for the app invite. Codes 10001 and 10002, used for
		// achievements and leaderboards, have no branch.
		switch (request) {
		case 10000:
			Logger.logMultiplayer("onActivityResult - players selected result");
            // A picker result that arrives after setup ended, with isConfiguringRoom false, leaves
            // the current room instead of creating one.
            if(!isConfiguringRoom) {
                Analytics.getInstance().trackView("challenges", "friends", "not_configuring");
                Logger.logMultiplayer("onActivityResult - not configuring");
                abandonRoomSetup();
            } else {
                Analytics.getInstance().trackView("challenges", "friends", "invitation_sent");
                handleSelectPlayersResult(response, data);
            }
			break;
		case 10003:
			Logger.logMultiplayer("onActivityResult - invitation result");
            if(!isConfiguringRoom) {
                Analytics.getInstance().trackView("challenges", "friends", "not_configuring");
                Logger.logMultiplayer("onActivityResult - not configuring");
                abandonRoomSetup();
            } else {
                Analytics.getInstance().trackView("challenges", "friends", "invitation_received");
                handleInvitationInboxResult(response, data);
            }
			break;
		case 10004:
			// Without a result intent nothing happens here, and any room stays as it is.
			if (data != null) {
				Room room = data.getExtras().getParcelable(Multiplayer.EXTRA_ROOM);
				if (response == Activity.RESULT_OK) {
					Logger.logMultiplayer("onActivityResult - waiting room result, config game");
                    // Abandons only when this side is host and setup is no longer running.
                    // Otherwise configureGame runs, and it does anything only for the host.
                    if(!isConfiguringRoom && isHost) {
                        Analytics.getInstance().trackView("challenges", "waiting_room", "not_configuring");
                        Logger.logMultiplayer("onActivityResult - not configuring");
                        abandonRoomSetup();
                    } else {
                        Analytics.getInstance().trackView("challenges", "waiting_room", "start_game");
					    configureGame();
                    }
				} else if (response == 10005) {
                    Analytics.getInstance().trackView("challenges", "waiting_room", "user_left_room");
                    Logger.logMultiplayer("onActivityResult - waiting room result, user left room");
					leaveRoom(room);
				} else if (response == Activity.RESULT_CANCELED) {
                    Analytics.getInstance().trackView("challenges", "waiting_room", "user_canceled");
                    Logger.logMultiplayer("onActivityResult - waiting room result, user canceled");
					leaveRoom(room);
				}
			}
			break;
        case 10005:
            try {
                // The invite result is only tracked; no state changes.
                if (response == RESULT_OK) {
                    Analytics.getInstance().trackView("invitation", "result", "success");
                } else {
                    Analytics.getInstance().trackView("invitation", "result", "failure");
                }
            }
            catch(Exception e) {
                Analytics.getInstance().trackView("invitation", "result", "failure");
            }
            break;
		}
	}
	
	@Override
	public void onBackPressed() {
        try {
            // Back during room setup abandons the room instead of navigating. Otherwise it first
            // closes an open drawer. With more than one back-stack entry it pops, except on a
            // level, where back does nothing. With one entry or none it goes to the default
            // handling.
            if (isConfiguringRoom) {
                abandonRoomSetup();
            } else {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        if (!(getSupportFragmentManager().findFragmentByTag("fragment") instanceof LevelFragment)) {
                            getSupportFragmentManager().popBackStack();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
        catch(Exception e) { }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Key events go to the fragment in the shared container first. A BaseFragment whose
            // handleKeyEvent returns true consumes the event; otherwise the default handling runs.
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("fragment");
            if(currentFragment instanceof BaseFragment) {
                return ((BaseFragment)currentFragment).handleKeyEvent(keyCode, event) ? true : super.onKeyDown(keyCode, event);
            }
        }
        catch(Exception e) { }
        return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSignInFailed() {
		// Only a MainFragment in the container is told of the failure; other screens just get the
		// rebuilt drawer.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
		if ((fragment instanceof MainFragment) && fragment != null) {
			((MainFragment)fragment).reportSignInFailure();
		}
		rebuildDrawerItems(isSignedIn2());
        // openDrawerHint runs after both sign-in outcomes, but it acts only on the first call
        // after install.
        openDrawerHint();
	}

	@Override
	public void onSignInSucceeded() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
		if ((fragment instanceof MainFragment) && fragment != null) {
			((MainFragment)fragment).reportSignInSuccess();
		}	
        // The invitation listener needs a connected client, so it is registered here on every
        // successful sign-in.
        Games.Invitations.registerInvitationListener(getApiClient(), this);
        // A pending invitation id held by the base helper is joined right after sign-in.
        if(getInvitationId() != null) {
            acceptInviteToRoom(getInvitationId());
        }
		rebuildDrawerItems(isSignedIn2());
        openDrawerHint();
        try {
            // Player stats load last and any failure is ignored, so a failure cannot undo the
            // steps above.
            PlayerStatsTracker.getInstance().loadStats(mHelper.getApiClient());
        }
        catch(Exception e) { }
	}
	
	/**
	 * Public wrappers so fragments can start sign-in and sign-out through the activity.
	 */
	public void startSignIn() {
		beginUserInitiatedSignIn();
	}
	
	public void performSignOut() {
		signOut();
	}

	// purchase entry of the drawer's buy item and of BaseFragment.showMessage (difficulty, pack and promo buy cards)
	public void showMessage(String source, String sku, int difficulty, int language) {
		BackupRestorer.getInstance().launchPurchase(this, sku, true);
	}

    /**
     * Public form of isSignedIn, used by the achievement listener methods and by every Play Games
     * call in this class.
     */
    @Override
    public boolean isSignedIn2() {
        return isSignedIn();
    }

	/**
	 * Each Play Games screen opens only when SignatureChecker allows the feature and the player is
	 * signed in. Otherwise, or on any exception, nothing happens.
	 */
	public void showAchievements() {
        try {
            if (SignatureChecker.getInstance().isFeatureAllowed(this, true) && isSignedIn2()) {
                startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 10001);
            }
        }
        catch(Exception e) { }
	}
	
	public void showLeaderboards() {
        try {
            if (SignatureChecker.getInstance().isFeatureAllowed(this, true) && isSignedIn2()) {
                startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 10002);
            }
        }
        catch(Exception e) { }
	}
	
	/**
	 * resId names a string whose text is the leaderboard id.
	 */
	public void showLeaderboard(int resId) {
        try {
            if (SignatureChecker.getInstance().isFeatureAllowed(this, true) && isSignedIn2()) {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getText(resId).toString()), 10002);
            }
        }
        catch(Exception e) { }
	}

	@Override
	public void unlockAchievement(int resId) {
		try {
            if(isSignedIn2()) {
                Games.Achievements.unlock(getApiClient(), getText(resId).toString());
            }
        }
        catch(Exception e) { }
	}

    @Override
    public void incrementAchievement(int resId, int byValue) {
        try {
            if(isSignedIn2()) {
                Games.Achievements.increment(getApiClient(), getText(resId).toString(), byValue);
            }
        }
        catch(Exception e) { }
    }

    @Override
    public void incrementEvent(int resId, int byValue) {
        try {
            if(isSignedIn2()) {
                Games.Events.increment(getApiClient(), getText(resId).toString(), byValue);
            }
        }
        catch(Exception e) { }
    }

	@Override
	public void submitScore(int leaderboardResId, long score) {
		try {
            if(isSignedIn2()) {
                Games.Leaderboards.submitScore(getApiClient(), getText(leaderboardResId).toString(), score);
            }
        }
        catch(Exception e) { }
	}
	
	@Override
	public void addToLeaderboardScore(final int leaderboardResId, final int scoreToAdd) {
        try {
            if(isSignedIn2()) {
                // load the all-time public score, then submit it increased by scoreToAdd
                PendingResult<Leaderboards.LoadPlayerScoreResult> pendingScore = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getText(leaderboardResId).toString(), 2, LeaderboardVariant.COLLECTION_PUBLIC);
                pendingScore.setResultCallback(
                        new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                            @Override
                            public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                                onScoreLoaded(result);
                            }

                            public void onScoreLoaded(Leaderboards.LoadPlayerScoreResult result) {
                                if (result != null) {
                                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                                        com.google.android.gms.games.leaderboard.LeaderboardScore score = result.getScore();
                                        long currentScore = score != null ? score.getRawScore() : 0;
                                        int totalScore = (int) (currentScore + scoreToAdd);
                                        submitScore(leaderboardResId, totalScore);
                                    }
                                }
                            }
                        }
                );
            }
        }
        catch(Exception e) { }
	}

    /**
     * Runs once per install: firstInstall is cleared before the post, so later sign-in callbacks
     * skip it. The drawer opens 2 seconds later, provided the layout still exists.
     */
    public void openDrawerHint() {
        if(firstInstall) {
            firstInstall = false;
            try {
                if (drawerLayout != null) {
                    drawerLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (drawerLayout != null) {
                                    drawerLayout.openDrawer(Gravity.LEFT);
                                }
                            } catch (Exception e) { }
                        }
                    }, 2 * 1000);
                }
            }
            catch(Exception e) { }
        }
    }
	
	/**
	 * Each failed gate has its own analytics label: old_version when SignatureChecker refuses,
	 * not_connected without internet, and not_signed_in, which also starts sign-in.
	 */
	public void showChallengeDialog() {
        if(SignatureChecker.getInstance().isFeatureAllowed(this, true)) {
            if(checkInternetConnection(this, Language.getLocale(languageId))) {
                if(isSignedIn()) {
                    Analytics.getInstance().trackView("challenges", "dialog", "select");
                    MultiplayerDialog multiplayerFragment = MultiplayerDialog.newInstance(getRegularTypeface(), getBoldTypeface(), languageId, SettingsManager.getInstance().getGameId());
                    // as on the main menu's play card, a game with a play title plays its variant 10001,
                    // for which Difficulty.getLevelCode gives the two-player code; other games play the language
                    final int choice = SettingsManager.getInstance().getPlayTitle() != 0 ? 10001 : languageId;
                    multiplayerFragment.setFirstButtonListener(new BaseDialogFragment.OnFirstButtonListener() {
                        @Override
                        public void onAction() {
                            Analytics.getInstance().trackView("challenges", "dialog", "quick_game");
                            startQuickGame2(choice);
                        }
                    });
                    multiplayerFragment.setThirdButtonListener(new BaseDialogFragment.OnThirdButtonListener() {
                        @Override
                        public void onAction() {
                            Analytics.getInstance().trackView("challenges", "dialog", "invite_friend");
                            startInvitationGame2(choice);
                        }
                    });
                    // Any fragment already tagged dialog is removed in the same transaction before
                    // the new dialog is shown under that tag.
                    try {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        Fragment dialog = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (dialog != null) {
                            transaction.remove(dialog);
                        }
                        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                        multiplayerFragment.show(transaction, "dialog");
                    }
                    catch(Exception e) { }
                } else {
                    Analytics.getInstance().trackView("challenges", "dialog", "not_signed_in");
                    startSignIn();
                }
            } else {
                Analytics.getInstance().trackView("challenges", "dialog", "not_connected");
            }
        } else {
            Analytics.getInstance().trackView("challenges", "dialog", "old_version");
        }
	}

	@Override
	public void sendMessageToPeers(String message) {
        if(currentRoom != null && currentRoom.getRoomId() != null && isSignedIn2() && participants != null) {
            byte[] messageData = message.getBytes();
            for (Participant participant : participants) {
                if (participant.getParticipantId().equals(myParticipantId)) {
                    continue;
                }
                // Participants who were invited but never joined, or who have left, are skipped.
                if (participant.getStatus() != Participant.STATUS_JOINED) {
                    continue;
                }
                Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, messageData,
                        currentRoom.getRoomId(), participant.getParticipantId());
            }
        } else {
            Logger.logMultiplayer("updateMultiplayer - invalid room");
        }
	}

    /**
     * setWaitingState runs first, so isConfiguringRoom is already true when onRoomCreated checks
     * it. Auto-match asks for exactly one opponent, with min and max both 1 and no exclusive role
     * bits, so rooms hold two players.
     */
    public void startQuickGame2(int language) {
        Analytics.getInstance().trackView("challenges", "random", "waiting_for_opponent");
        Logger.logMultiplayer("startQuickGame(" + language + ")");
        gameLanguageOrSeedChoice = language;
        setWaitingState(R.string.multiplayer_creating_room);
        final int MIN_OPPONENTS = 1;
        final int MAX_OPPONENTS = 1;
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS,
                MAX_OPPONENTS, 0);
        RoomConfig.Builder rtmConfigBuilder = createRoomConfig();
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        RoomConfig roomConfig = rtmConfigBuilder.build();
        // The room is created only when the feature check and sign-in pass; from then on the
        // screen stays awake until leaveRoom clears the flag.
        if(SignatureChecker.getInstance().isFeatureAllowed(this, true) && isSignedIn2()) {
            Games.RealTimeMultiplayer.create(getApiClient(), roomConfig);
            keepScreenOn();
        }
    }

    /**
     * Opens the Play Games opponent picker for exactly one opponent. The pick comes back through
     * onActivityResult as request 10000 and continues in handleSelectPlayersResult.
     */
    public void startInvitationGame2(int language) {
        Logger.logMultiplayer("startInvitationGame(" + language + ")");
        gameLanguageOrSeedChoice = language;
        setWaitingState(R.string.multiplayer_creating_room);
        final int MIN_OPPONENTS = 1;
        final int MAX_OPPONENTS = 1;
        if(SignatureChecker.getInstance().isFeatureAllowed(this, true) && isSignedIn2()) {
            try {
                Analytics.getInstance().trackView("challenges", "friends", "selecting_friend");
                Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(getApiClient(), MIN_OPPONENTS, MAX_OPPONENTS);
                startActivityForResult(intent, 10000);
                keepScreenOn();
            }
            catch(Exception e) {}
        }
    }

    @Override
    public void onMultiplayerCancelled() {
        abandonRoomSetup();
    }

    /**
     * A cancelled picker, an ended setup, a failed feature check or a signed-out player all
     * abandon the room. Otherwise the invitees, plus any auto-match slots the picker returned,
     * form the room config with this activity as listener; when both slot counts are 0, no
     * auto-match is added.
     */
    private void handleSelectPlayersResult(int response, Intent dataIntent) {
        if (response != Activity.RESULT_OK || !isConfiguringRoom
                || !SignatureChecker.getInstance().isFeatureAllowed(this, true) || !isSignedIn2()) {
            Logger.logMultiplayer("handleSelectPlayersResult - canceled");
            abandonRoomSetup();
            return;
        }
        ArrayList<String> invitees = dataIntent.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

        Logger.logMultiplayer("handleSelectPlayersResult - invitee count: " + invitees.size());

        Bundle autoMatchCriteria = null;
        int minAutoPlayers = dataIntent.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoPlayers = dataIntent.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        if (minAutoPlayers > 0 || maxAutoPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoPlayers, maxAutoPlayers, 0);

            Logger.logMultiplayer("handleSelectPlayersResult - automatch criteria: " + autoMatchCriteria);
        }

        Logger.logMultiplayer("handleSelectPlayersResult - creating room");

        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        RoomConfig roomConfig = rtmConfigBuilder.build();
        if(isSignedIn2()) {
            Games.RealTimeMultiplayer.create(getApiClient(), roomConfig);
            keepScreenOn();
        }
        // The waiting text is set again after creation, although isConfiguringRoom was already
        // true for this code to run.
        setWaitingState(R.string.multiplayer_creating_room);
        Logger.logMultiplayer("handleSelectPlayersResult - room created, waiting for it to be ready");
    }

	/**
	 * The picked invitation comes back parcelled under Multiplayer.EXTRA_INVITATION, and its id is
	 * joined through acceptInviteToRoom.
	 */
	private void handleInvitationInboxResult(int response, Intent data) {
		if (response != Activity.RESULT_OK || !isConfiguringRoom) {
			Logger.logMultiplayer("handleInvitationInboxResult - canceled");
            abandonRoomSetup();
            return;
		}

        Bundle extras = data.getExtras();
        Invitation invitation = extras.getParcelable(Multiplayer.EXTRA_INVITATION);
        String inviteId = invitation.getInvitationId();
        acceptInviteToRoom(inviteId);
	}
	
	/**
	 * Shared by the inbox result and by sign-in, so it runs the feature check itself. Joining
	 * answers through onJoinedRoom and then follows the same waiting-room path as a created room.
	 */
	private void acceptInviteToRoom(String inviteId) {
		Logger.logMultiplayer("acceptInviteToRoom - accepting invitation: " + inviteId);

        if(!SignatureChecker.getInstance().isFeatureAllowed(this, true)) {
            Logger.logMultiplayer("acceptInviteToRoom - accepting invitation canceled");
            abandonRoomSetup();
            return;
        }
		setWaitingState(R.string.multiplayer_waiting_players);
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
		roomConfigBuilder.setInvitationIdToAccept(inviteId)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
        if(isSignedIn2()) {
            Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
            keepScreenOn();
        }
        Logger.logMultiplayer("acceptInviteToRoom - joining room");
	}

    /**
     * Launches the Play Games waiting room as request 10004 only while setup is running and the
     * checks pass; otherwise it leaves the room. MIN_PLAYERS is Integer.MAX_VALUE, which no room
     * reaches.
     */
    private void showWaitingRoom(Room room) {
        if(isConfiguringRoom && SignatureChecker.getInstance().isFeatureAllowed(this, true) && isSignedIn2()) {
            if(isSignedIn2()) {
                try {
                    Analytics.getInstance().trackView("challenges", "waiting_room", "waiting");
                    final int MIN_PLAYERS = Integer.MAX_VALUE;
                    Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, MIN_PLAYERS);
                    startActivityForResult(i, 10004);
                }
                catch(Exception e) {}
            }
            // The overlay switches to the waiting-for-players text whether or not the intent
            // launched.
            setWaitingState(R.string.multiplayer_waiting_players);
        } else {
			Logger.logMultiplayer("showWaitingRoom - not configuring");
			leaveRoom(room);
        }
    }

    /**
     * Leaves whatever room is current; with none, it still resets the invitation, room flag,
     * screen flag and overlay.
     */
    private void abandonRoomSetup() {
        leaveRoom(currentRoom);
    }

    /**
     * The leave call needs a room and sign-in, but the rest always runs, so this also works as a
     * plain reset. setWaitingState(-1) clears isConfiguringRoom and the cached game fragment,
     * which later callbacks read to decide whether to continue.
     */
    private void leaveRoom(Room room) {
        if(room != null && isSignedIn2()) {
            Games.RealTimeMultiplayer.leave(getApiClient(), this, room.getRoomId());
            currentRoom = null;
        }
        this.getGameHelper().clearInvitation();
        AppConfig.setRoomActive(false);
        allowScreenOff();
        setWaitingState(-1);
    }

    /**
     * Null rooms are ignored, so a callback without one keeps the last known room. A different
     * room id is only logged before it replaces the old one.
     */
    private void updateCurrentRoom(Room room) {
        if(room != null) {
            if(currentRoom != null && !currentRoom.getRoomId().equals(room.getRoomId())) {
                Logger.logMultiplayer("current room (" + room.getRoomId() + ") is different from previous room (" + currentRoom.getRoomId() + ")");
            }
            currentRoom = room;
        }
    }

    /**
     * Only the host acts; the client waits for SETUP. The seed is the current time in
     * milliseconds, and a choice of -1 becomes Random(seed).nextInt(43) + 1, a value from 1 to 43.
     * SETUP goes out before the host's own level opens, and both sides use the same
     * Difficulty.getLevelCode result.
     */
    private void configureGame() {
        Logger.logMultiplayer("configGame (" + isHost + ")");
        if(isHost) {
            gameSeedTime = System.currentTimeMillis();
            if(gameLanguageOrSeedChoice == -1) {
                gameLanguageOrSeedChoice = new Random(gameSeedTime).nextInt(43) + 1;
            }
            // setup message format: SETUP#<choice>#<difficulty>#<seed>
            sendMessageToPeers("SETUP" + "#" + gameLanguageOrSeedChoice + "#" + Difficulty.getLevelCode(gameId, gameLanguageOrSeedChoice) + "#" + gameSeedTime);
            startGame(gameLanguageOrSeedChoice, Difficulty.getLevelCode(gameId, gameLanguageOrSeedChoice), gameSeedTime, isHost);
        }
    }

    /**
     * The arguments are the language or variant, the difficulty code, the seed and turn, which
     * says whether this side moves first. The level replaces the container on the back stack with
     * state loss allowed, so the commit does not throw after the activity has saved its state.
     * setWaitingState(-1) then hides the overlay and ends setup.
     */
    private void startGame(int language, int difficulty, long seed, boolean starting) {
        Logger.logMultiplayer("startGame - language=" + language + ", difficulty=" + difficulty + ", seed=" + seed);

        Bundle bundle = new Bundle();
        bundle.putInt("language", language);
        bundle.putInt("difficulty", difficulty);
        bundle.putLong("seed", seed);
        bundle.putBoolean("turn", starting);

        Fragment fragment = new LevelFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, fragment, "fragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        setWaitingState(-1);
    }

	@Override
	public void onInvitationReceived(Invitation invitation) {
		// The id is stored at once, while the inbox launch is posted with runOnUiThread.
		invitationId = invitation.getInvitationId();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Analytics.getInstance().trackView("challenges", "friends", "invitation_accepted");
                    // the inbox result is handled only while a room is being configured
                    setWaitingState(0);
                    Intent intent = Games.Invitations.getInvitationInboxIntent(getApiClient());
                    startActivityForResult(intent, 10003);
                }
                catch(Exception e) {}
            }
        });
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
        Analytics.getInstance().trackView("challenges", "friends", "invitation_removed");
		if (invitationId.equals(this.invitationId)) {
			this.invitationId = null;
		}
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        cacheGameFragment();
        byte[] buffer = rtm.getMessageData();
		lastMessage = new String(buffer);
		Logger.logMultiplayer("onRealTimeMessageReceived: " + lastMessage);
		lastMessageParts = lastMessage.split("#");
		if (lastMessageParts[0].equals("SETUP")) {
			gameLanguageOrSeedChoice = Integer.parseInt(lastMessageParts[1]);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startGame(gameLanguageOrSeedChoice, Integer.parseInt(lastMessageParts[2]), Long.parseLong(lastMessageParts[3]), isHost);
                }
            });
        } else if(lastMessageParts[0].equals("NEXT") && gameFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameFragment.onMessageReceived(lastMessage);
                }
            });
		} else  if (gameFragment != null) {
            gameFragment.onMessageReceived(lastMessage);
		}
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
        updateCurrentRoom(room);
		if (statusCode != GamesStatusCodes.STATUS_OK || !isConfiguringRoom) {
			Logger.logMultiplayer("onRoomCreated - failure");
			ToastHelper.show(getApplicationContext(), getStringResource(null, R.string.error_multiplayer_create), Toast.LENGTH_LONG, getRegularTypeface());
            leaveRoom(room);
			return;
		}
		Logger.logMultiplayer("onRoomCreated - show waiting room");
		showWaitingRoom(room);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
        updateCurrentRoom(room);
		if (statusCode != GamesStatusCodes.STATUS_OK || !isConfiguringRoom) {
			Logger.logMultiplayer("onJoinedRoom - failure");
			ToastHelper.show(getApplicationContext(), getStringResource(null, R.string.error_multiplayer_join), Toast.LENGTH_LONG, getRegularTypeface());
            leaveRoom(room);
			return;
		}

        Logger.logMultiplayer("onJoinedRoom - show waiting room");
		showWaitingRoom(room);
	}

    @Override
	public void onLeftRoom(int statusCode, String roomId) {
        // Leaving always ends in the same teardown, applied to whatever room is still current.
        Logger.logMultiplayer("onLeftRoom");
        abandonRoomSetup();
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
        updateCurrentRoom(room);
		if (statusCode != GamesStatusCodes.STATUS_OK || !isConfiguringRoom) {
			Logger.logMultiplayer("onRoomConnected - failure");
			ToastHelper.show(getApplicationContext(), getStringResource(null, R.string.error_multiplayer_join), Toast.LENGTH_LONG, getRegularTypeface());
            leaveRoom(room);
			return;
		}
        Logger.logMultiplayer("onRoomConnected");
	}

	@Override
	public void onConnectedToRoom(Room room) {
        updateCurrentRoom(room);
		// Records the participant list and this player's participant id, which sendMessageToPeers
		// needs, then shows the configuring text. currentRoom is logged right after
		// updateCurrentRoom has set it from room.
		participants = room.getParticipants();
		myParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
        Logger.logMultiplayer("room id: " + currentRoom.getRoomId());
        Logger.logMultiplayer("user id: " + myParticipantId);
		setWaitingState(R.string.multiplayer_configuring_game);
        Logger.logMultiplayer("onConnectedToRoom");
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
        Logger.logMultiplayer("onDisconnectedFromRoom");
        updateCurrentRoom(room);
        leaveRoom(room);
        // currentRoom is nulled here even when leaveRoom skipped the leave call because the player
        // was signed out.
        currentRoom = null;
	}

	@Override
	public void onPeersConnected(Room room, List<String> peers) {
        updateCurrentRoom(room);
		if (isGameInProgress) {
			Logger.logMultiplayer("onPeersConnected - already playing");
			return;
		}
		// The host is decided only once at least two participants are connected, this device
		// included.
		if (!hasTwoConnectedPeers(room)) {
			return;
		}
		// the room creator's peer is the client; for auto-matched rooms the ids decide who hosts
		if (room.getCreatorId().equals(peers.get(0))) {
			Logger.logMultiplayer("onPeersConnected - CLIENT");
			isHost = false;
		} else if (room.getAutoMatchCriteria() == null) {
			Logger.logMultiplayer("onPeersConnected - SERVER");
			isHost = true;
		} else {
			// Auto-matched rooms compare the two ids as strings. For example, with creator id b
			// and first peer a, b.compareTo(a) is positive, so this device is client; with creator
			// a and peer b it is host.
			if (room.getCreatorId().compareTo(peers.get(0)) > 0) {
				Logger.logMultiplayer("onPeersConnected - CLIENT");
				isHost = false;
			} else {
				Logger.logMultiplayer("onPeersConnected - SERVER");
				isHost = true;
			}
		}
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {
        updateCurrentRoom(room);
        // Ignored during a game. Otherwise, since shouldLeaveOnPeerLoss returns true, losing a
        // peer shows the abandoned toast, ends any cached level with finishMultiplayer(false),
        // leaves the room and returns to the main menu on the UI thread.
        if(isGameInProgress) {
            return;
        }
		if (shouldLeaveOnPeerLoss(room)) {
			Logger.logMultiplayer("onPeersDisconnected - leaving room, finish game");
            ToastHelper.show(getApplicationContext(), getStringResource(null, R.string.multiplayer_abandoned), Toast.LENGTH_LONG, getRegularTypeface());
            cacheGameFragment();
            if(gameFragment != null) {
                gameFragment.finishMultiplayer(false);
            }
            leaveRoom(room);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMainFragment(false);
                }
            });
		}
	}

	@Override
	public void onPeerLeft(Room room, List<String> peers) {
        updateCurrentRoom(room);
		// Same test as onPeersDisconnected, but this only leaves the room, with no toast and no
		// screen change; onPeerDeclined below does the same.
		if (!isGameInProgress && shouldLeaveOnPeerLoss(room)) {
			Logger.logMultiplayer("onPeerLeft - leaving room, finish game");
			leaveRoom(room);
		}
	}

    @Override
    public void onPeerDeclined(Room room, List<String> peers) {
        updateCurrentRoom(room);
        if (!isGameInProgress && shouldLeaveOnPeerLoss(room)) {
            Logger.logMultiplayer("onPeerDeclined - leaving room, finish game");
            leaveRoom(room);
        }
    }

    /**
     * Invitation and peer-to-peer events need no action, and the remaining status callbacks only
     * refresh currentRoom.
     */
    @Override
    public void onPeerInvitedToRoom(Room room, List<String> peers) {  }
    @Override
    public void onP2PConnected(String participantId) {    }
    @Override
    public void onP2PDisconnected(String participantId) { }
    @Override
    public void onPeerJoined(Room room, List<String> peers) {
        updateCurrentRoom(room);
    }
    @Override
    public void onRoomAutoMatching(Room room) {
        updateCurrentRoom(room);
    }
    @Override
    public void onRoomConnecting(Room room) {
        updateCurrentRoom(room);
    }

	/**
	 * Counts every participant connected to the room, this device included, so 2 means both sides
	 * of a one-opponent match are present.
	 */
	private boolean hasTwoConnectedPeers(Room room) {
		int count = 0;
		for (Participant peer : room.getParticipants()) {
			if (peer.isConnectedToRoom()) {
				++count;
			}
		}
		return count >= 2;
	}

	/**
	 * Returns true for every room, so each peer-loss callback leaves whenever no game is in
	 * progress.
	 */
	private boolean shouldLeaveOnPeerLoss(Room room) {
		return true;
	}

	/**
	 * Room config with this activity as message and status listener; the quick game adds its
	 * auto-match criteria on top.
	 */
	private RoomConfig.Builder createRoomConfig() {
		return RoomConfig.builder(this).setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}

	/**
	 * Set when a room is created or joined and cleared in leaveRoom, so the screen stays awake
	 * through matchmaking.
	 */
	private void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void allowScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

    // a negative resId hides the multiplayer overlay, 0 shows it without text
    private void setWaitingState(int resId) {
        // Any non-negative id marks setup as running and swaps the main layout for the multiplayer
        // overlay. The negative branch also drops the cached game fragment.
        if(resId >= 0) {
            isConfiguringRoom = true;
            multiplayerLayout.setVisibility(View.VISIBLE);
            mainFragmentLayout.setVisibility(View.GONE);
            if(resId == 0) {
                multiplayerText.setVisibility(View.GONE);
            } else {
                multiplayerText.setText(getStringResource(null, resId));
            }
        } else {
            isConfiguringRoom = false;
            gameFragment = null;
            multiplayerLayout.setVisibility(View.GONE);
            mainFragmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the whole back stack by popping its first entry inclusively, then puts a fresh
     * MainFragment, kept in helper, into the container without a back-stack entry. multiplayer is
     * true only when it is requested and the launch intent carries FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void showMainFragment(boolean forceMultiplayer) {
        helper = new MainFragment();
        Bundle args = new Bundle();
        if(forceMultiplayer && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            args.putBoolean("multiplayer", true);
        } else {
            args.putBoolean("multiplayer", false);
        }
        helper.setArguments(args);
        try {
            FragmentManager fm = getSupportFragmentManager();
            if(fm.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(0);
                fm.popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.fragment, helper, "fragment");
            // This uses commit rather than commitAllowingStateLoss, and any exception from it is
            // caught here.
            transaction.commit();
        }
        catch(Exception e) {}
    }

    /**
     * Keeps an existing reference. Otherwise it takes the container's fragment if that is a
     * LevelFragment, and stays null on any other screen.
     */
    private void cacheGameFragment() {
        if (gameFragment == null) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (f instanceof LevelFragment) {
                gameFragment = (LevelFragment) f;
            }
        }
    }

    /**
     * Forwards drawer taps by list position to onDrawerItemSelected.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onDrawerItemSelected(position);
        }
    }
}
