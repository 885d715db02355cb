/*
 * Hosts the parking game inside a GL activity and connects the GameEngine's request flags to
 * Android services: ads, in-app purchases, Google Play Games sign-in, achievements, the
 * leaderboard, cloud saves and two-player real-time races. A Handler loop calls processGameEvents
 * every 200 ms, which reads and clears flags the engine sets. onDrawFrame separately hands
 * numbered commands to the UI thread. Progress lives in the static saveData. It is written to
 * SharedPreferences and, once the cloud copy has been read, to a Games snapshot. A race runs
 * through a room whose callbacks set three connection flags; when all three hold, the peers
 * exchange start, random-number, player, car and sync messages tagged by their first byte, and
 * game.gameState tracks that handshake.
 */
package com.drabetec.parkinglive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obvora.framework.Screen;
import com.obvora.framework.impl.GLGame;
import com.prilarix.gl.myAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.drabetec.parkinglive.ads.AdStateListener;
import com.drabetec.parkinglive.billing.BillingHelper;
import com.android.billingclient.api.Purchase;
import com.thinkltd2.parkinglive.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends GLGame implements BillingHelper.BillingListener {

	/**
	 * Gates every Log.e call in this class; when true, createRoom also forces room variant 99, so
	 * automatch pairs only with rooms of that variant.
	 */
	public static boolean debug;
	/**
	 * Refreshed from isSignedIn at the start of each processGameEvents tick, so it can lag a
	 * sign-in by up to one 200 ms tick.
	 */
	public static boolean signedIn = false;
	public static boolean connected = false;
	/**
	 * Sent as the nickname in the 'P' message; its bytes come from String.getBytes, so they use
	 * the platform default charset.
	 */
	public static String playerName = "Player";
	/**
	 * Filled asynchronously once the player-id task succeeds after sign-in; onConnectedToRoom maps
	 * it to this device's participant id in the room.
	 */
	public String currentPlayerId = "id";

	public static final Random random = new Random();
	public static final int randomCode = random.nextInt(1000000) + 100000;
	/**
	 * Shared game state; loadLocalState replaces it in onCreate and loadFromSnapshot may swap in
	 * the cloud copy, so a reference held to an older instance stops being the live save.
	 */
	public static SaveData saveData = new SaveData();

	private BillingHelper billingHelper;
	/**
	 * Maps purchase token to SKU between the consume call and its result; it stays null until
	 * onBillingSetup, and purchaseProduct will not launch a flow while it is null.
	 */
	private HashMap<String, String> consumeQueue = null;

	com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

	/**
	 * This device's roll for deciding which peer drives the round setup; drawn in onCreate and
	 * redrawn only when it ties with the peer's roll.
	 */
	int nonce;
	long staleNonce = Long.MIN_VALUE; // a number both sides drew: the copies of it still on the way are stale
	/**
	 * roomConnected, p2pConnected and peersConnected are each set once by their room callback;
	 * tryStartMatch starts only when all three are true, and onRoomCreated clears them for each
	 * new room.
	 */
	private boolean roomConnected = false;
	private boolean p2pConnected = false;
	private boolean peersConnected = false;
	/**
	 * True when this device's nonce beat the peer's; only that side performs advanceRound's
	 * reroll-and-sync step.
	 */
	private boolean localHigherRoll = false;
	/**
	 * Set after a decisive roll so later 'R' messages are ignored; duplicates arrive because both
	 * tryStartMatch and an incoming 'S' send a roll.
	 */
	private boolean randomNumberReceived = false;
	/**
	 * Every send method returns early until this is set, and the message listener drops all
	 * incoming data while it is false.
	 */
	private boolean matchStarted = false;
	/**
	 * Set by handleRoomError during a public automatch; leaveRoom then keeps game.matching true,
	 * and onLeftRoom starts a fresh automatch.
	 */
	private boolean retryAutomatch = false;
	/**
	 * saveToCloud will not write until a cloud load has finished, whatever its outcome, so the
	 * first upload always follows the merge in loadFromSnapshot.
	 */
	boolean cloudLoaded = false;
	/**
	 * Allows only one snapshot open at a time; each completion listener clears it, and an open
	 * call that throws clears it at once.
	 */
	private boolean cloudBusy = false;
	/**
	 * Separates the first GL surface, which loads the logo assets, from later surfaces, which
	 * reload assets into the new context.
	 */
	private boolean firstSurface = true;
	/**
	 * Becomes true once the banner has been attached to the layout; after that, processGameEvents
	 * only toggles its visibility.
	 */
	private boolean adShown = false;
	/**
	 * Time of the last cloud upload; persistProgress uses it to limit unforced uploads to one a
	 * minute.
	 */
	private long lastSaveTime = 0;
	private AdView bannerAd = null;
	private InterstitialAd interstitialAd = null;

	/**
	 * Set by onRoomCreated, or by onConnectedToRoom if still null, and cleared by leaveRoom or a
	 * disconnect; createRoom refuses to run while it is set.
	 */
	String roomId = null;
	String myParticipantId = null;
	ArrayList<Participant> participants = null;

	/**
	 * Reused send buffers sized to their layouts. 'S' is tag and 0. 'I' is tag, two ints, four
	 * slot bytes and 0, giving 14. 'U' is tag, five floats, gear, brake, two floats, steer and 0,
	 * giving 33. 'O' is tag, choice and 0. 'A' is tag, three shorts, six bytes and 0, giving 14.
	 * 'R' is tag, two ints and 0, giving 10.
	 */
	byte[] startMessage = new byte[2];
	byte[] syncMessage = new byte[14];
	byte[] positionMessage = new byte[33];
	byte[] resultMessage = new byte[3];
	byte[] carMessage = new byte[14];
	byte[] randomMessage = new byte[10];

	AdStateListener adListener = null;
	GameEngine game = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the sign-in result is handled; a successful task builds the Games clients, and a
		// failed or cancelled one leaves the player signed out.
		if (requestCode == RC_SIGN_IN) { Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data); if (task.isSuccessful()) onSignInAccount(task.getResult()); }
	}

	/**
	 * Called when createRoom starts matchmaking; leaveRoom and onStop clear the flag again.
	 */
	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void allowScreenSleep() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Levels and the local save are loaded before initAds, which reads saveData.boughtRuby to
		// decide whether to create an interstitial.
		LevelTable.initLevels();
		loadLocalState();

		resetSetup();

		initAds();

		Scope scope = Drive.SCOPE_APPFOLDER;

		// Drawn once per activity; the 'R' handshake compares it with the peer's value.
		nonce = random.nextInt();
		runnable = new Runnable() { @Override public void run() { runFrame(); } };
		commandRunnable = new Runnable() { @Override public void run() { processPendingCommand(); } };
		// The UI-thread loop first runs two seconds after creation and then reschedules itself
		// every 200 ms from runFrame; commandRunnable is posted separately by onDrawFrame.
		handler = new Handler();
		handler.postDelayed(runnable, 2000);

		// The activity is both context and listener, so billing callbacks arrive in
		// onBillingSetup, onPurchasesUpdated and onConsumeFinished.
		billingHelper = new BillingHelper(GameActivity.this, GameActivity.this);
		myAd.InitCount(GameActivity.this);
		myAd.InitAd(GameActivity.this);
	}

    /**
     * Grants the first promo reward once the promoted package is installed, or else opens its
     * store page. If the reward was already claimed, shouldOpenStore starts true and the page
     * opens again. Example: with the flag false and the package present, the player gets 10000
     * gold, a save is requested and nothing opens. With the flag false and the package absent, the
     * store opens and promoStoreOpened is set.
     */
    private void claimPromoReward1() {
        boolean shouldOpenStore = saveData.rewardDriving2;
	    if (!saveData.rewardDriving2) {
            shouldOpenStore = true;
            if (isPackageInstalled("com.play20.bricksnballs")) {
                saveData.rewardDriving2 = true;
                saveData.addGold(10000);
                if (game != null) game.saveRequested = true;
                shouldOpenStore = false;
            }
        }

        try {
            if (shouldOpenStore) {
                Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=com.play20.bricksnballs"));
                startActivity(intent);
                // promoStoreOpened is set only while the reward is still unclaimed.
                if (game != null && !saveData.rewardDriving2) game.promoStoreOpened = true;
            }
        } catch (Exception ex) {
            if (debug) Log.e("GameActivity", "Exception on startActivity");
        }
    }

    /**
     * Same flow as claimPromoReward1 with the rewardSolitaire flag and the same package check, so
     * one install lets this reward be claimed as well.
     */
    private void claimPromoReward2() {
        boolean shouldOpenStore = saveData.rewardSolitaire;
        if (!saveData.rewardSolitaire) {
            shouldOpenStore = true;
            if (isPackageInstalled("com.play20.bricksnballs")) {
                saveData.rewardSolitaire = true;
                saveData.addGold(10000);
                if (game != null) game.saveRequested = true;
                shouldOpenStore = false;
            }
        }

        try {
            if (shouldOpenStore) {
                Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=com.play20.bricksnballs"));
                startActivity(intent);
                if (game != null && !saveData.rewardSolitaire) game.promoStoreOpened = true;
            }
        } catch (Exception ex) {
            if (debug) Log.e("GameActivity", "Exception on startActivity");
        }
    }

    /**
     * Same flow again, guarded by the rewardFreeCell flag.
     */
    private void claimPromoReward3() {
        boolean shouldOpenStore = saveData.rewardFreeCell;
        if (!saveData.rewardFreeCell) {
            shouldOpenStore = true;
            if (isPackageInstalled("com.play20.bricksnballs")) {
                saveData.rewardFreeCell = true;
                saveData.addGold(10000);
                if (game != null) game.saveRequested = true;
                shouldOpenStore = false;
            }
        }

        try {
            if (shouldOpenStore) {
                Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=com.play20.bricksnballs"));
                startActivity(intent);
                if (game != null && !saveData.rewardFreeCell) game.promoStoreOpened = true;
            }
        } catch (Exception ex) {
            if (debug) Log.e("GameActivity", "Exception on startActivity");
        }
    }

    /**
     * Same flow again, guarded by the rewardSpider flag.
     */
    private void claimPromoReward4() {
        boolean shouldOpenStore = saveData.rewardSpider;
        if (!saveData.rewardSpider) {
            shouldOpenStore = true;
            if (isPackageInstalled("com.play20.bricksnballs")) {
                saveData.rewardSpider = true;
                saveData.addGold(10000);
                if (game != null) game.saveRequested = true;
                shouldOpenStore = false;
            }
        }

        try {
            if (shouldOpenStore) {
                Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=com.play20.bricksnballs"));
                startActivity(intent);
                if (game != null && !saveData.rewardSpider) game.promoStoreOpened = true;
            }
        } catch (Exception ex) {
            if (debug) Log.e("GameActivity", "Exception on startActivity");
        }
    }

	/**
	 * Requests an interstitial only for players who never bought ruby and only when none is
	 * loaded; for buyers initAds never creates the ad object, so the null check skips it.
	 */
	private void loadInterstitialAd() {
		if (saveData.boughtRuby < 1) {
			if (interstitialAd != null) {
				if (!interstitialAd.isLoaded()) {
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
				}
			}
		}
	}

	/**
	 * Reads the whole save from this activity's private preferences under the key gamestate;
	 * saveLocalState writes back under the same key.
	 */
	private void loadLocalState() {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		saveData = new SaveData(pref, "gamestate");
	}

	private void saveLocalState() {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		saveData.save(pref, "gamestate");
	}

	/**
	 * Needs both a cached Google account and the clients built in onSignInAccount;
	 * onConnectionFailed clears the clients, which makes this false even while an account is still
	 * cached.
	 */
	private boolean isSignedIn() {
		return GoogleSignIn.getLastSignedInAccount(this) != null && achievementsClient != null;
	}

    /**
     * Opens the achievements screen when signed in and the sign-in flow otherwise; a failed launch
     * is only logged.
     */
    private void showAchievements() {
        if (isSignedIn()) {achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                try {
                    startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                }catch(Exception ex){
                    if (debug) Log.e("GameActivity", "Exception on startActivity");
                }
            }
        });}
		else {showSignInPrompt();}
	}

    /**
     * Same pattern as showAchievements, for the single leaderboard that submitScore posts to.
     */
    private void showLeaderboard() {
        if (isSignedIn()) {leaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_dr__parking)).addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                try {
                    startActivityForResult(intent, RC_LEADERBOARD_UI);
                }catch(Exception ex){
                    if (debug) Log.e("GameActivity", "Exception on startActivity");
                }
            }
        });}
		else {showSignInPrompt();}
	}

	/**
	 * Keeps the participant list that sendToPeers walks; a null room drops the list, and an
	 * already-null list is left as it is.
	 */
	void updateParticipants(Room room) {

		if (room != null) { participants = room.getParticipants(); } else {
			if (participants == null) { return; }
			participants.clear(); participants = null;
		}
	}

	@Override
	public void onBillingSetup() {
		consumeQueue = new HashMap<>();
	}

	@Override
	public void onPurchasesUpdated(List<Purchase> purchases) {

		// Each purchase is recorded by token before it is consumed, so onConsumeFinished can look
		// up its SKU; if the queue does not exist yet, the consume still runs but nothing is
		// credited for it.
		for (Purchase purchaseItem : purchases) {
			if (purchaseItem == null) continue;
			try {
				if (consumeQueue != null) consumeQueue.put(purchaseItem.getPurchaseToken(), purchaseItem.getSku());
				billingHelper.consume(purchaseItem.getPurchaseToken());
			} catch (Exception ex) {
				if (debug) Log.e("GameActivity", "Exception on consuming");
			}
		}
	}

	@Override
	public void onConsumeFinished(String token, int result) {
		// Result 0 is the billing library's OK code; a failed consume leaves its token in the
		// queue.
		if (result != 0) return;
		if (consumeQueue == null) return;

		try {
			String payload = consumeQueue.get(token);
			if (payload == null) return;

			// SKU to ruby credited: 200 gives 200, 500 gives 600, 1000 gives 1300 and 2000 gives
			// 3000. boughtRuby rises by the same amount, which stops interstitials and raises the
			// ruby limit checked in processGameEvents, and the save is forced to the cloud.
			switch (payload) {
				case "drparking4.ruby200":
					saveData.addRuby(200);
					saveData.boughtRuby += 200;
					persistProgress(true);
					showToast(getString(R.string.ThanksForPurchase));
					if (!saveData.soundDisabled) GameAssets.playSoundAtVolume(GameAssets.cashSound, 0.5f);
					break;
				case "drparking4.ruby500":
					saveData.addRuby(600);
					saveData.boughtRuby += 600;
					persistProgress(true);
					showToast(getString(R.string.ThanksForPurchase));
					if (!saveData.soundDisabled) GameAssets.playSoundAtVolume(GameAssets.cashSound, 0.5f);
					break;
				case "drparking4.ruby1000":
					saveData.addRuby(1300);
					saveData.boughtRuby += 1300;
					persistProgress(true);
					showToast(getString(R.string.ThanksForPurchase));
					if (!saveData.soundDisabled) GameAssets.playSoundAtVolume(GameAssets.cashSound, 0.5f);
					break;
				case "drparking4.ruby2000":
					saveData.addRuby(3000);
					saveData.boughtRuby += 3000;
					persistProgress(true);
					showToast(getString(R.string.ThanksForPurchase));
					if (!saveData.soundDisabled) GameAssets.playSoundAtVolume(GameAssets.cashSound, 0.5f);
					break;
			}
			// Reached for known and unknown SKUs alike, so each token is handled at most once; an
			// unknown SKU is dropped without credit.
			consumeQueue.remove(token);
		} catch (Exception ex) {
			if (debug) Log.e("GameActivity", "Exception on onConsumeFinished");
		}
	}

	/**
	 * Always writes locally; uploads only when signed in and either forced or more than 60000 ms
	 * after the last upload. Example: an unforced call 30 s after an upload saves locally only,
	 * while one at 61 s uploads and resets lastSaveTime.
	 */
	public void persistProgress(boolean forceCloud) {

		saveLocalState();

		if (isSignedIn()) {
			long now = System.currentTimeMillis();
			if (forceCloud || now - lastSaveTime > 60000) {
				lastSaveTime = now;
				saveToCloud();
			}
		}
	}

    @Override
    public void onStart(){
        if (debug) Log.e("GameActivity", "onStart");
        super.onStart();
    }

	@Override
	public void onResume(){
        super.onResume();
		if (debug) Log.e("GameActivity", "onResume");
		onResumeExtra();
		if(bannerAd != null){ bannerAd.resume(); }
		try {
			// The purchase query runs only when the helper reports response code 0.
			if (billingHelper != null && billingHelper.getResponseCode() == 0) {
				billingHelper.queryPurchases();
			}
		} catch (Exception ex) {
			if (debug) Log.e("GameActivity", "Exception on queryPurchases");
		}
	}

	@Override
	public void onPause(){
		if (debug) Log.e("GameActivity", "onPause");
		// Below Lollipop, music and engine sound are stopped only in onStop.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			if (GameAssets.backgroundMusic != null) GameAssets.backgroundMusic.pause();
			if (GameAssets.engineSound != null) GameAssets.engineSound.stop();
		}
		// On pause, the room is left only while game.matching is set; onStop leaves it in every
		// case.
		if(bannerAd != null){ bannerAd.pause(); } if(game != null){if(game.matching){ leaveRoom();}}
        super.onPause();
	}

	@Override
	public void onStop(){
        if (debug) Log.e("GameActivity", "onStop");
		if (GameAssets.backgroundMusic != null) GameAssets.backgroundMusic.pause();
		if (GameAssets.engineSound != null) GameAssets.engineSound.stop();
		// Leaving on stop also clears the keep-screen-on flag and resets the game state to 0.
		leaveRoom(); allowScreenSleep(); super.onStop();
	}

	@Override
	public void onDestroy(){

		// Ads are torn down before super.onDestroy while the layout still holds the banner; the
		// music is disposed and its static reference cleared.
		destroyAds();
		if (billingHelper != null) billingHelper.destroy();
		if (GameAssets.backgroundMusic != null) { GameAssets.backgroundMusic.dispose(); GameAssets.backgroundMusic = null; }
        super.onDestroy();

	}

	/**
	 * Screens 9 to 12 and 16 exit the app. Screens 0 to 6 and 15 ignore back. Screen 7 returns to
	 * screen 9 unless matchmaking, in which case back is ignored. Screen 13 exits. Any other
	 * screen goes to screen 9 when not matching and exits when matching.
	 */
	@Override public void onBackPressed(){
		if (isFinishing()) { return; }
		if(game == null){return;}
		if(game.screen == 9 || game.screen == 10 || game.screen == 11 || game.screen == 12){
			finish(); return;}
        if(game.screen == 16){finish(); return;}
        if(game.screen == 0 || game.screen == 15 || game.screen == 3 || game.screen == 1 || game.screen == 2
                || game.screen == 6 || game.screen == 5){return;}
        if(game.screen == 4){return;}
        if(game.screen != 13){
            if(game.screen == 7){
                if(game.matching){return;}
                game.changeScreen(9); return;
            }
            if(!game.matching){ game.changeScreen(9); return; }
        }
        finish();
	}

	@Override
	public Screen getStartScreen(){
		// Creates the engine once and returns the same one on later calls. The country comes from
		// the SIM, then the network, then the locale, and a Korean or Japanese locale overrides
		// the telephony result. Example: a us SIM with a JP locale gives jp.
		if(game == null){
			game = new GameEngine(this, getResources().getDisplayMetrics().xdpi); game.setGraphics(graphics);
			game.countryCode = getUserCountry(); String localeCountry = Locale.getDefault().getCountry();
			if(game.countryCode == null){game.countryCode = localeCountry;}
            if(localeCountry.equalsIgnoreCase("kr")){game.countryCode = "kr";} if(localeCountry.equalsIgnoreCase("jp")){game.countryCode = "jp";}}
		return game;
	}

	@Override public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);
		// Runs on the GL thread, so the command is moved to the UI thread; if several posts queue
		// up, only the first sees a non-zero command, because processPendingCommand clears it.
		if(game!=null){ if(game.pendingCommand > 0){ runOnUiThread(commandRunnable);}}
	}

	@Override public void onSurfaceCreated (GL10 gl, EGLConfig config){
		super.onSurfaceCreated(gl, config);
		// A later surface means a fresh GL context, so textures and other GL assets are reloaded.
		if(firstSurface){ GameAssets.loadLogoAssets(this); firstSurface = false; } else{if(debug){Log.e("GameActivity", "Assets reload");} GameAssets.reloadAssets();} }

	/**
	 * Dropping every Games client makes isSignedIn false until the next successful sign-in.
	 */
	public void onConnectionFailed(){ if(debug){Log.e("GameActivity", "onConnectionFailed");} connected = false;
		realTimeMultiplayerClient = null; achievementsClient = null; leaderboardsClient = null; snapshotsClient = null; }

	private boolean isPackageInstalled(String packagename){
	    // getPackageInfo throws NameNotFoundException when the package is absent, and that
	    // exception maps to false.
	    PackageManager pm = getPackageManager(); try{pm.getPackageInfo(packagename, PackageManager.GET_META_DATA); return true;}catch(PackageManager.NameNotFoundException e){}
	    return false;
	}

	/**
	 * Numbers 1 to 4 map to the four ruby SKUs, and any other number does nothing. A signed-out
	 * player gets the sign-in flow instead, and no flow launches until billing setup has created
	 * the queue.
	 */
	private void purchaseProduct(final int num) {

		if (num > 0 && num < 5) {
			if (isSignedIn()) {
				String idSku = "drparking4.ruby200";
				switch(num){
					case 1: idSku = "drparking4.ruby200"; break;
					case 2: idSku = "drparking4.ruby500"; break;
					case 3: idSku = "drparking4.ruby1000"; break;
					case 4: idSku = "drparking4.ruby2000"; break;
				}

				if (billingHelper != null && consumeQueue != null) {
					try {
						billingHelper.launchPurchaseFlow(idSku, "inapp");
					} catch (Exception ex) {
						if (debug) Log.e("GameActivity", "Exception on launchPurchaseFlow");
					}
				}
			} else {
				showSignInPrompt();
			}
		}
	}

	/**
	 * Builds all four Games clients for the account, fetches the player id in the background and
	 * starts the cloud load, which sets cloudLoaded when it completes.
	 */
	private void onSignInAccount(GoogleSignInAccount account){
		achievementsClient = Games.getAchievementsClient(this, account); leaderboardsClient = Games.getLeaderboardsClient(this, account);
		snapshotsClient = Games.getSnapshotsClient(this, account); realTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(this, account);
		Games.getPlayersClient(this, account).getCurrentPlayerId().addOnSuccessListener(new OnSuccessListener<String>() {
			@Override
			public void onSuccess(String playerId) { currentPlayerId = playerId; }
		});
		loadFromCloud();
	}

	private void showToast(String message){
		try{Toast.makeText(GameActivity.this, message, Toast.LENGTH_SHORT).show();}catch(Exception ex){
			if (debug) Log.e("GameActivity", "Exception on toast"); }
	}

	/**
	 * Request codes passed with the achievements, leaderboard and sign-in screens;
	 * onActivityResult reacts only to RC_SIGN_IN.
	 */
	static final int RC_ACHIEVEMENT_UI = 5001;
    static final int RC_LEADERBOARD_UI = 5001;
	static final int RC_SIGN_IN = 9001;

	/**
	 * Called from each of the three connection callbacks, so whichever fires last starts the
	 * match; both devices then send 'S' and their roll.
	 */
	void tryStartMatch(){
		if(roomConnected && p2pConnected && peersConnected){ matchStarted = true; sendStartMessage(); sendRandomNumber(); }}

	void sendStartMessage(){ startMessage[0] = 'S'; startMessage[1] = 0; sendToPeers(startMessage); }

	/**
	 * The layout is 'R', protocol version, nonce and a trailing 0, all big-endian as ByteBuffer
	 * writes by default.
	 */
	void sendRandomNumber(){
		if(!matchStarted){return;}
		ByteBuffer msg = ByteBuffer.wrap(randomMessage);
		msg.put((byte)'R'); msg.putInt(protocolVersion); msg.putInt(nonce); msg.put((byte)0); sendToPeers(randomMessage);
	}

	/**
	 * Sends this car's ratings and build as an 'A' message, then advances the car-exchange
	 * handshake. State 7 means the peer's 'A' already arrived, so both cars are known: the state
	 * goes to 3 and advanceRound runs. Otherwise state 6 marks this side as waiting for the peer's
	 * car.
	 */
	void sendCarState(){
		if(!matchStarted) return; if(game == null) return; if(game.match == null) return;
		ByteBuffer msg = ByteBuffer.wrap(carMessage); msg.put((byte)'A');
		msg.putShort((short) saveData.getRating(0)); msg.putShort((short) saveData.getRating(1)); msg.putShort((short) saveData.getRating(2));
		msg.put((byte) saveData.cars[game.match.selectedSlot].level); msg.put((byte) saveData.cars[game.match.selectedSlot].rating);
		// Each part count is base plus upgrade, cast to a byte; the receiver reads the car level
		// byte as model and the rating byte as colour.
		msg.put((byte) (saveData.cars[game.match.selectedSlot].baseCounts[0] + saveData.cars[game.match.selectedSlot].upgrades[0]));
		msg.put((byte) (saveData.cars[game.match.selectedSlot].baseCounts[1] + saveData.cars[game.match.selectedSlot].upgrades[1]));
		msg.put((byte) (saveData.cars[game.match.selectedSlot].baseCounts[2] + saveData.cars[game.match.selectedSlot].upgrades[2]));
		msg.put((byte) saveData.cars[game.match.selectedSlot].getLevel()); msg.put((byte) 0);
		sendToPeers(carMessage); if(game.gameState == 7){
			setGameState(3); advanceRound(); return;} setGameState(6);}

	/**
	 * Called on every processGameEvents tick while screen 1 is shown, so about five unreliable
	 * updates a second; a lost packet is not resent and is simply replaced by the next one.
	 */
	void sendPosition(){
		if(!matchStarted) return; if(game == null) return; if(game.match == null) return;
		if(roomId == null) return; if(!isSignedIn()) return;
		// Field order must match the 'U' branch of messageListener: tag, elapsed time, wheel x, y,
		// angle, rotation, gear, brake flag, velocity x and y, steer angle and a trailing 0.
		ByteBuffer msg = ByteBuffer.wrap(positionMessage); msg.put((byte)'U');
		msg.putFloat(game.match.elapsedTime); msg.putFloat(game.match.mainCar.wheels[0].center.x); msg.putFloat(game.match.mainCar.wheels[0].center.y);
		msg.putFloat(game.match.mainCar.wheels[0].angle); msg.putFloat(game.match.mainCar.wheelRotation); msg.put((byte) (game.match.mainCar.gear));
		if(game.match.mainCar.braking){ msg.put((byte) 1); }else{ msg.put((byte) 0); }
		msg.putFloat(game.match.mainCar.velocity.x); msg.putFloat(game.match.mainCar.velocity.y); msg.put((byte) game.match.mainCar.steerAngle);
		msg.put((byte) 0); try{ realTimeMultiplayerClient.sendUnreliableMessageToOthers(
				positionMessage, roomId); }catch(Exception ex){ if(debug) Log.e("GameActivity", "Exception on sendUnreliableMessageToOthers"); }}

	/**
	 * Sent in every 'R' message; a peer with any other value cancels the match in the 'R' handler.
	 */
	int protocolVersion = 16;

	/**
	 * Sent after each decisive roll. Before packing, the selected slot is forced to a valid owned
	 * car and, in leagues 0 to 2, to one whose level belongs to the current league.
	 */
	void sendPlayerInfo(){
		if(!matchStarted) return; if(game == null) return; if(roomId == null) return;
		if(!isSignedIn()) return; if(game.match == null) return;

		if (game.match.selectedSlot < 0 || game.match.selectedSlot > 5) { game.match.selectedSlot = game.getDefaultCar();	}
		if(saveData.cars[game.match.selectedSlot].level < 0){ game.match.selectedSlot = game.getDefaultCar(); }

		if (game.league >= 0 && game.league < 3) {
			if (LevelTable.levels[saveData.cars[game.match.selectedSlot].level].league != game.league) {
				game.match.selectSlot(game.league);
			}
		}
		byte[] nickName = playerName.getBytes();
		// 22 fixed bytes: tag 1, three shorts 6, six car bytes, counter 4, name length 4 and
		// trailing 0 1. Example: a 6-byte name gives a 28-byte message.
		byte[] nameMessage = new byte[nickName.length + 22];
		ByteBuffer msg = ByteBuffer.wrap(nameMessage); msg.put((byte)'P');
		msg.putShort((short) saveData.getRating(0)); msg.putShort((short) saveData.getRating(1)); msg.putShort((short) saveData.getRating(2));
		msg.put((byte) saveData.cars[game.match.selectedSlot].level); msg.put((byte) saveData.cars[game.match.selectedSlot].rating);
		msg.put((byte) (saveData.cars[game.match.selectedSlot].baseCounts[0] + saveData.cars[game.match.selectedSlot].upgrades[0]));msg.put((byte) (saveData.cars[game.match.selectedSlot].baseCounts[1] + saveData.cars[game.match.selectedSlot].upgrades[1]));
		msg.put((byte) (saveData.cars[game.match.selectedSlot].baseCounts[2] + saveData.cars[game.match.selectedSlot].upgrades[2]));
		msg.put((byte) saveData.cars[game.match.selectedSlot].getLevel()); msg.putInt(game.match.mainCar.counter);
		msg.putInt(nickName.length); msg.put(nickName); msg.put((byte) 0); sendToPeers(nameMessage);
	}

	/**
	 * Shares the round's queue salt, type and four slot bytes so the peer starts from the same
	 * queue; only the higher roller sends it, from advanceRound.
	 */
	void sendSyncMessage(){

		if(!matchStarted)return; if(game == null)return; if(game.match == null)return;

		ByteBuffer msg = ByteBuffer.wrap(syncMessage); msg.put((byte)'I'); msg.putInt(game.match.savedQueue.salt);
		msg.putInt(game.match.savedQueue.type); for(int i = 0; i < 4; i++){ msg.put(game.match.savedQueue.slots[i]); }
		msg.put((byte) 0); sendToPeers(syncMessage);
	}

	/**
	 * 'O' followed by 'Y' or 'N'; state 5 marks the choice as sent. A peer still on screen 1 ends
	 * its match with 2 for 'Y' and with 3 for 'N'.
	 */
	void sendRematchChoice(boolean rematch){

		if(!matchStarted) return; resultMessage[0] = 'O';
		if(rematch){ resultMessage[1] = 'Y'; }else{ resultMessage[1] = 'N'; } resultMessage[2] = 0; sendToPeers(resultMessage);setGameState(5);
	}

	/**
	 * Reached from both the 'P' path and the car-exchange path, but acts only for the higher
	 * roller while the state is 3. It rolls the queue value, syncs it with 'I', sets state 4 and
	 * starts locally; the peer starts when 'I' arrives. Clearing retryAutomatch stops a pending
	 * requeue once the match begins.
	 */
	void advanceRound(){
		if(localHigherRoll && game.gameState == 3){
			game.match.savedQueue.rollNewValue(); sendSyncMessage(); setGameState(4);
			retryAutomatch = false; if(game != null){ game.startMatch(); }}
	}

	/**
	 * Reads and clears the engine's command: 1 sends a rematch yes, 2 a rematch no and 3 the car
	 * state; any other value is dropped.
	 */
	void processPendingCommand(){ if(game == null){return;} int cmd = game.pendingCommand; game.pendingCommand = 0;
		if(cmd == 1){ sendRematchChoice(true);} else {if(cmd == 2){ sendRematchChoice(false); } else { if(cmd == 3){ sendCarState(); } }} }

	RoomConfig roomConfig;

	/**
	 * Starts matchmaking unless signed out, without an engine, or already in a room. Variant:
	 * league 0 gives 3 at a total rating of 3000 or more and none below that; leagues 1 and 2 give
	 * their own number; debug forces 99. A channel from 100 to 999 overrides all of these and
	 * marks the match private. Example: league 0 with rating 2500 and channel 0 sets no variant.
	 */
	void createRoom(int channel){
		if(!isSignedIn()) return; if(game == null) return; if(roomId != null) return;
		game.matching = true; randomNumberReceived = false; game.privateMatch = false; setGameState(1);

		int roomVariant = 0; int rating = saveData.totalRating();
		if(game.league == 0){
			if(rating >= 3000) roomVariant = 3;
		}else if(game.league == 1){
			roomVariant = 1;
		}else if(game.league == 2){
			roomVariant = 2;
		}
		if(debug) roomVariant = 99;

		// A three-digit channel number from the channel dialog is used as the variant directly
		if(channel > 99 && channel < 1000){roomVariant = channel; game.privateMatch = true;}

		// Exactly one opponent, with minimum and maximum both 1 and no exclusive role bits.
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
        RoomConfig.Builder roomBuilder = RoomConfig.builder(roomUpdateCallback);

		if (roomVariant > 0) roomBuilder.setVariant(roomVariant); roomBuilder.setOnMessageReceivedListener(messageListener).
				setRoomStatusUpdateCallback(roomStatusCallback).setAutoMatchCriteria(autoMatchCriteria);

		// The room is created asynchronously; roomUpdateCallback.onRoomCreated records its id.
		roomConfig = roomBuilder.build(); realTimeMultiplayerClient.create(roomConfig); keepScreenOn();
	}

	void showSignInPrompt(){
		startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent(), RC_SIGN_IN);
    }

	/**
	 * Can be called repeatedly, since each step checks its own state. During a race on screen 1,
	 * it first sends an 'N' rematch choice and ends the match with 2.
	 */
	void leaveRoom(){

		allowScreenSleep();
		if(game != null){ if(game.screen == 1){ sendRematchChoice(false); game.endMatch(2); } }
		if(roomId != null){ if(debug){Log.e("GameActivity", "leaveRoom");}
			try{ realTimeMultiplayerClient.leave(roomConfig, roomId); }
			catch(Exception ex){ if(debug){ Log.e("GameActivity", "Exception on leaving room"); } } roomId = null; }

		roomConfig = null;

		if (participants != null) { participants.clear(); participants = null; }

		// While retryAutomatch is set, matching stays true for onLeftRoom, which then starts a new
		// automatch.
		if(!retryAutomatch){ if(game != null) game.matching = false; }

		// State 0 and the cleared flags make the message listener drop anything that still arrives
		// from the old room.
		myParticipantId = null;randomNumberReceived = false; matchStarted = false; setGameState(0);
	}

	void startAutoMatch() { createRoom(0); }

	/**
	 * Only scores from 1 to 99999 are sent, and only when signed in.
	 */
	public void submitScore(long score) {

		if(isSignedIn()) {

			if(score > 0 && score < 100000) {

				leaderboardsClient.submitScore(getString(R.string.leaderboard_dr__parking), score);

			}

		}

	}

	/**
	 * Sends reliably to each joined participant other than this device; with no room, no own
	 * participant id or no sign-in, nothing is sent, and any exception is only logged.
	 */
	void sendToPeers(final byte[] data){
		if(roomId == null) return; if(myParticipantId == null) return;
		if(!isSignedIn()) return;
		try{
			for(Participant p : participants){ if(p.getStatus() == Participant.STATUS_JOINED)
				if(!p.getParticipantId().equals(myParticipantId)){
					realTimeMultiplayerClient.sendReliableMessage(data, roomId, p.getParticipantId(), null);}}
		}catch(Exception ex){
			if(debug){ Log.e("GameActivity", "Exception on sendMessage"); }
		}
	}

	public void onResumeExtra(){
	}

	/**
	 * Values used in this class: 0 set by leaveRoom, 1 by createRoom, 3 after a decisive roll or a
	 * completed car exchange, 4 when the round starts, 5 after a rematch choice, 6 after sending
	 * this car first and 7 when the peer's car arrives first.
	 */
	void setGameState(int state){
		if(game != null){ game.gameState = state; }
	}

	/**
	 * Yes and No both mark the game as rated and request a save, and Yes also opens this app's
	 * store page; Cancel leaves the rated flag unchanged.
	 */
	void showRateDialog(){
		AlertDialog.Builder builder = newDialogBuilder(); builder.setTitle(getString(R.string.RateUs));
		builder.setMessage(getString(R.string.PleaseHelpUsToImprove));
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				saveData.rated = true; game.saveRequested = true;
				try{
					Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse("market://details?id=" + getPackageName())); startActivity(intent);
				}catch(Exception ex){
					if(debug){Log.e("GameActivity", "Exception on startActivity");}
				} } });
		builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { } });
		builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { saveData.rated = true; game.saveRequested = true; } }); builder.create().show(); }

	/**
	 * Leaves any current room first, then accepts exactly three digits from 100 to 999. Example:
	 * 042 has three characters but parses to 42, so it is rejected with a toast. League -1 keeps
	 * createRoom from choosing a league variant and turns off the league checks on received cars.
	 */
	private void showChannelInputDialog(){

		leaveRoom();

		final EditText input = new EditText(this);
		AlertDialog.Builder builder = newDialogBuilder(); builder.setTitle(getString(R.string.PleaseInputTheChannelNumber));
		builder.setMessage(getString(R.string.PleaseInputTheSameNumberWithYourFriend));
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		builder.setView(input);

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String number = input.getText().toString();
				if(number.length() == 3){
					int num = Integer.parseInt(number);
					if(num > 99 && num < 1000){
						game.matchTimer = 0;	game.league = -1;
						createRoom(num);
						return;
					}
				}
				try{Toast.makeText(getApplicationContext(), getString(R.string.PleaseInputTheSameNumberWithYourFriend), Toast.LENGTH_LONG).show(); }catch(Exception ex){
					if (debug) Log.e("GameActivity", "Exception on toast"); }
			} });
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { } });

		AlertDialog alertDialog = builder.create();
		// The keyboard is requested once the dialog is shown, because the input view must be on
		// screen for showSoftInput to take effect.
		alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
			} });

		alertDialog.show();

	}

	/**
	 * The banner is built and its first request sent here, but processGameEvents attaches it to
	 * the layout later; the interstitial is created only for players with no bought ruby and loads
	 * only on request.
	 */
	public void initAds(){

		adShown = false;

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		bannerAd = new AdView(this);
		getResources().getString(R.string.ad_unit_id);
		bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		bannerAd.setAdSize(AdSize.SMART_BANNER);

		adListener = new AdStateListener();
		bannerAd.setAdListener(adListener);

		bannerAd.setVisibility(View.VISIBLE);
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT)
			bannerAd.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Stamping the first request means showBanner will not request again within the first
		// minute.
		lastBannerLoad = System.currentTimeMillis(); AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);

		if (saveData.boughtRuby < 1) {
			interstitialAd = new InterstitialAd(this);
			getResources().getString(R.string.ad_inte_id);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		}
	}

	private long lastBannerLoad = 0;
	/**
	 * Acts only when the banner is hidden: it makes the banner visible, requests a new ad if the
	 * last request is more than 60 s old, and resumes it. Example: showing it again 30 s after a
	 * load reuses the old ad.
	 */
	public void showBanner() {
		if(bannerAd != null){
			if(bannerAd.getVisibility() != View.VISIBLE){
				bannerAd.setVisibility(View.VISIBLE);
				if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT)
					bannerAd.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				long current = System.currentTimeMillis();
				if (current - lastBannerLoad > 60000) {	// 1 minute
					lastBannerLoad = current;
					AdRequest adRequest = new AdRequest.Builder().build();
					bannerAd.loadAd(adRequest);
				}
				bannerAd.resume();
			}
		}
	}

    /**
     * Skipped during matchmaking and for ruby buyers; audio stops before the full-screen ad covers
     * the game.
     */
    void showInterstitial() {

		if(game.matching) return;

		if (saveData.boughtRuby < 1) {
			if (interstitialAd != null) {
				if (interstitialAd.isLoaded()) {
					if (GameAssets.backgroundMusic != null) GameAssets.backgroundMusic.pause();
					if (GameAssets.engineSound != null) GameAssets.engineSound.stop();
					interstitialAd.show();
				}
			}
		}
	}

	/**
	 * Pausing with GONE lets showBanner resume the same view; repeated calls do nothing while it
	 * is hidden.
	 */
	public void hideBanner() {

		if(bannerAd != null){
			if(bannerAd.getVisibility() == View.VISIBLE){
				bannerAd.pause();
				bannerAd.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Detaches the banner from the framework layout before destroying it.
	 */
	private void destroyAds() {

		if (bannerAd != null) {
			bannerAd.setVisibility(View.GONE);
			layout.removeView(bannerAd);
			bannerAd.removeAllViews();
			bannerAd.destroy();
			bannerAd = null;
		}
		if (interstitialAd != null) {
			interstitialAd = null;
		}
	}

	/**
	 * Wraps the activity in the platform dialog theme, so every dialog built here shares that
	 * look.
	 */
	public AlertDialog.Builder newDialogBuilder() {
		return new AlertDialog.Builder(new ContextThemeWrapper(this,
				android.R.style.Theme_Dialog));
	}

	/**
	 * Looks up the Play Store app, whose absence makes getApplicationInfo throw and falls through
	 * to a plain view intent. When the app is present, its launch intent becomes a browsable view
	 * of the promoted app's page so the page opens there; otherwise any handler for the https link
	 * can open it.
	 */
	public final Intent getStoreIntent() {
		Intent intent;
		try {
			String installerPackageName = this.getPackageManager()
					.getApplicationInfo("com.android.vending", 0).packageName;
			if (installerPackageName.equals("com.android.vending")) {
				intent = this.getPackageManager().getLaunchIntentForPackage(
						"com.android.vending");
				if (intent != null) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
									+ "com.play20.bricksnballs"));
					return intent;
				}
			}
		} catch (Exception e) {
			if(debug){Log.e("GameActivity", "Exception on shopDeveloperSiteGoogle");}
		}
		intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/details?id="
						+ "com.play20.bricksnballs"));
		return intent;
	}

	/**
	 * Prefers the SIM's two-letter country, then the network's unless the phone is CDMA; anything
	 * else, including a failure, returns null, and getStartScreen then falls back to the locale.
	 */
	public String getUserCountry() {
		try {
			final TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm == null){ return null; }
			final String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) { return simCountry.toLowerCase(Locale.US); }
			else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) {
					return networkCountry.toLowerCase(Locale.US); } }
		} catch (Exception e) { if(debug){Log.e("GameActivity", "Exception on getUserCountry");} } return null; }

	public void requestSave(){ persistProgress(false); }

	boolean shouldExit(){
		return false;
	}

	/**
	 * Uploads lastEncrypted only after the first cloud load has finished and while no other
	 * snapshot call is in flight; a skipped upload is not queued, so a later call has to try
	 * again.
	 */
	void saveToCloud(){

		if(saveData == null){return;} if(saveData.lastEncrypted == null){return;} if(cloudLoaded == false){return;}
        if(debug){Log.e("GameActivity", "saveToCloud");}
        if(cloudBusy){return;}
        cloudBusy = true;

        try{
            // Opens the same snapshot name that the load uses, creating it if missing; the third
            // argument is the conflict resolution policy.
            snapshotsClient.open("savedgame", true, 3).addOnCompleteListener(saveSnapshotListener);
        }catch(Exception ex){ cloudBusy = false; }
	}

    /**
     * Writes the bytes of the encrypted save string, commits them with a fixed description, and
     * then releases cloudBusy whether or not the task succeeded.
     */
    private OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> saveSnapshotListener =
            new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                	try {
						if (task.isSuccessful()) {
							Snapshot snapshot = task.getResult().getData();
							if (snapshot != null) {
								snapshot.getSnapshotContents().writeBytes(saveData.lastEncrypted.getBytes());
								SnapshotMetadataChange snapshotMetadataChange = new SnapshotMetadataChange.Builder()
										.setDescription("Player Record").build();
								snapshotsClient.commitAndClose(snapshot, snapshotMetadataChange);
							}
						}
					} catch (Exception ex) {
						if (debug) Log.e("GameActivity", "Exception on saving snapshot");
					}

                    cloudBusy = false;
                }
            };

    /**
     * Merges the snapshot, discards it unchanged, and marks the cloud as loaded even when the task
     * failed, so uploads can begin.
     */
    private OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> loadSnapshotListener =
            new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                	try {
						if (task.isSuccessful()) {
							Snapshot snapshot = task.getResult().getData();
							loadFromSnapshot(snapshot);
							if (snapshot != null) snapshotsClient.discardAndClose(snapshot);
						}
					} catch (Exception ex) {
						if (debug) Log.e("GameActivity", "Exception on loading snapshot");
					}

                    cloudBusy = false;cloudLoaded = true;
                }
            };

    /**
     * Sets cloudBusy before opening, so any upload attempted meanwhile is skipped until the load
     * listener clears the flag.
     */
    void loadFromCloud(){
        cloudBusy = true;
        try {
            snapshotsClient.open("savedgame", true, 3).addOnCompleteListener(loadSnapshotListener);
        }catch(Exception ex){ cloudBusy = false; }
    }

    /**
     * An empty or unreadable snapshot leaves local data alone but still marks the cloud as loaded,
     * and the local sound and music settings are always kept. Example: local boughtRuby 200
     * against cloud 600 takes the cloud copy, while an equal 600 takes it only if the cloud copy
     * has more travelDistance.
     */
    private void loadFromSnapshot(Snapshot snapshot){
        if(snapshot == null){ cloudLoaded = true; return; }
        if(debug){Log.e("GameActivity", "OnStateLoaded OK");} SaveData loadedData;
        try{
            loadedData = new SaveData(snapshot.getSnapshotContents().readFully());
        }catch(Exception e){ if(debug){Log.e("GameActivity", "OnStateLoaded Error");} cloudLoaded = true; return; }
        loadedData.musicDisabled = saveData.musicDisabled; loadedData.soundDisabled = saveData.soundDisabled;
        boolean updateCount = false;
        // The cloud copy wins only if it has more bought ruby, or the same and more progress
        if(loadedData.boughtRuby > saveData.boughtRuby){ saveData = loadedData; updateCount = true; }
        else { if(loadedData.boughtRuby == saveData.boughtRuby){
            if(loadedData.travelDistance > saveData.travelDistance){ saveData = loadedData; updateCount = true; } } }
        // After a swap the selected slot is checked again, because the new save may not own that
        // car.
        if(updateCount){
            if(game != null){
                if(game.match.selectedSlot < 0){ game.match.selectedSlot = game.getDefaultCar(); } if(saveData.cars[game.match.selectedSlot].level < 0){ game.match.selectedSlot = game.getDefaultCar(); }}}
        cloudLoaded = true; }

	/**
	 * Stops rescheduling once the activity is finishing, which ends the 200 ms loop.
	 */
	public void runFrame(){
		if(isFinishing()){return;}
		processGameEvents();
		handler.postDelayed(runnable, 200);
	}

	Runnable runnable;
	Runnable commandRunnable;
    Handler handler;

    /**
     * Grants every unclaimed promo reward whose package check passes and reports whether anything
     * changed, without saving. All four checks name the same package, so one install can add 40000
     * gold in a single call.
     */
    public boolean checkPromoRewards() {
        boolean updated = false;

        if (!saveData.rewardDriving2 && isPackageInstalled("com.play20.bricksnballs")) {
            saveData.rewardDriving2 = true;
            saveData.addGold(10000);
            updated = true;
        }

        if (!saveData.rewardSolitaire && isPackageInstalled("com.play20.bricksnballs")) {
            saveData.rewardSolitaire = true;
            saveData.addGold(10000);
            updated = true;
        }

        if (!saveData.rewardFreeCell && isPackageInstalled("com.play20.bricksnballs")) {
            saveData.rewardFreeCell = true;
            saveData.addGold(10000);
            updated = true;
        }

        if (!saveData.rewardSpider && isPackageInstalled("com.play20.bricksnballs")) {
            saveData.rewardSpider = true;
            saveData.addGold(10000);
            updated = true;
        }

        return updated;
    }

	/**
	 * Each engine request flag is cleared before its handler runs, so a request is handled once
	 * even if the handler fails; within one tick the flags are handled in this fixed order.
	 */
	void processGameEvents(){
		signedIn = isSignedIn();
		if(game == null){return;}
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			hideSystemUi();
		}

		int totalRuby = saveData.getRuby();
		// Finishes the activity when total ruby exceeds 12000, or exceeds bought ruby by more than
		// 6000. Example: with 1300 bought, a total of 7301 or more ends it.
		if(totalRuby > 12000 || totalRuby > saveData.boughtRuby + 6000){ finish(); }

		if(game.exitRequested == true){ game.exitRequested = false; finish(); }

		// The exit check waits until screen 9 has been shown for over 0.3 s; since shouldExit
		// returns false, the check only offers sign-in to a signed-out player.
		if(game.exitCheckPending){if(game.screen == 9 && game.screenTime > 0.3f){game.exitCheckPending = false;if(shouldExit()){finish();}
		else{if(!signedIn){ showSignInPrompt();}}}}


		// The purchase number is copied and cleared before purchaseProduct runs, so one tap starts
		// at most one flow.
		if(game.pendingPurchase > 0){ int pn = game.pendingPurchase; game.pendingPurchase = 0; purchaseProduct(pn); }

		if(game.interstitialLoadRequested){ game.interstitialLoadRequested = false; loadInterstitialAd(); }

		if(game.interstitialRequested){ game.interstitialRequested = false; showInterstitial(); }

		// The shop shows an interstitial first unless matchmaking is running, then switches to
		// screen 8.
		if(game.shopRequested){ game.shopRequested = false; if(!game.matching){ showInterstitial(); } game.changeScreen(8); }

		if(game.storeRequested){ game.storeRequested = false;
            try {
                startActivity(getStoreIntent());
            }catch(Exception ex){
                if(debug) Log.e("GameActivity", "Exception on startActivity");
            }
        }

        if(game.promo1Requested){ game.promo1Requested = false; claimPromoReward1(); }
        if(game.promo2Requested){ game.promo2Requested = false; claimPromoReward2(); }
        if(game.promo3Requested){ game.promo3Requested = false; claimPromoReward3(); }
        if(game.promo4Requested){ game.promo4Requested = false; claimPromoReward4(); }

        if(game.leaderboardRequested){ game.leaderboardRequested = false; showLeaderboard(); }

		if(game.achievementsRequested){ game.achievementsRequested = false; showAchievements(); }

		if(game.pendingScore > 0){ long score = game.pendingScore; game.pendingScore = 0; submitScore(score); }

		// Ignored while matchmaking is already running; matchTimer restarts at 0 for the new
		// search.
		if(game.autoMatchRequested){ game.autoMatchRequested = false;
            if(!game.matching) { game.matchTimer = 0; startAutoMatch(); }}

		if(game.channelMatchRequested){ game.channelMatchRequested = false; if(signedIn){ showChannelInputDialog(); }else{ showSignInPrompt(); } }

		if(game.rateRequested){ game.rateRequested = false; showRateDialog(); }

        if(game.leaveRequested){ game.leaveRequested = false; leaveRoom(); resetNothing();}

        if(game.signInRequested){ game.signInRequested = false; showSignInPrompt();}

        // Cancelling leaves the room and also resets matchTimer.
        if(game.cancelMatchRequested){ game.cancelMatchRequested = false; leaveRoom(); game.matchTimer = 0; }

        // Position updates ride on this 200 ms tick, only while screen 1 is shown.
        if(game.screen == 1) { sendPosition(); }

		// Quitting leaves the room, which on screen 1 sends an 'N' rematch choice and ends the
		// match, then shows an interstitial and returns to screen 9.
		if(game.quitMatchRequested){ game.quitMatchRequested = false; leaveRoom(); showInterstitial(); game.changeScreen(9); }

		if(game.screen == 9 || game.screen == 10 || game.screen == 11
				|| game.screen == 12 || game.screen == 13) {
			// On screens 9 to 13, a new quest starts once 43200000 ms have passed since genTime,
			// provided the last quest was rewarded or never acknowledged; the new quest is saved
			// on this tick's save step.
			if(saveData.quest.rewardReceived || !saveData.quest.acknowledged) {
				long current = System.currentTimeMillis();
				if (current > saveData.quest.genTime + 43200000) { // 12 hours
					saveData.quest.start(current, saveData.stageUnlocked, game.getLeagueLevel(0), game.getLeagueLevel(1), game.getLeagueLevel(2));
					game.saveRequested = true;
				}
			}
		}

		// Unlocking before the save means any achievement gold is written in the same save.
		if(game.saveRequested) { game.saveRequested = false; unlockAchievements(); requestSave(); }

		// The banner is attached once, after 100 engine frames and a loaded ad, and never on
		// screens 0 to 3 or 5; that tick then ends early. After that, it hides on screens 1, 2, 3,
		// 5 and 15 and shows everywhere else.
		if(!adShown && bannerAd != null && adListener != null && game.frameCount >= 100){
			if(adListener.loaded && game.screen != 3 && game.screen != 1 && game.screen != 0 && game.screen != 2 && game.screen != 5){
				adShown = true;
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT); layout.addView(bannerAd, layoutParams);
				bannerAd.setVisibility(View.VISIBLE); return; } }

		else if(adShown && bannerAd != null) {
			if(game.screen == 3 || game.screen == 1 || game.screen == 5
					|| game.screen == 2 || game.screen == 15) { hideBanner(); }
			else { showBanner(); }}

	}

	private void resetNothing(){
		return;
	}

	private void resetSetup(){
		return;
	}

    /**
     * Each achievement is flagged locally, unlocked online and rewarded with 10000 gold, once only
     * and only while signed in. Thresholds use greater-than, so stageUnlocked 25 clears indices 0
     * and 1; wins and streaks are indexed by league 0 to 2.
     */
    private void unlockAchievements(){
		if(game == null){return;}
		if(!isSignedIn()){return;}

		if(!saveData.achievements[0]){
			if(saveData.stageUnlocked > 9){ saveData.achievements[0] = true; achievementsClient.unlock(getString(R.string.achievement_stage_10_clear)); saveData.addGold(10000); }}
		if(!saveData.achievements[1]){
			if(saveData.stageUnlocked > 19){ saveData.achievements[1] = true; achievementsClient.unlock(getString(R.string.achievement_stage_20_clear)); saveData.addGold(10000); }}
		if(!saveData.achievements[2]){
			if(saveData.stageUnlocked > 29){ saveData.achievements[2] = true; achievementsClient.unlock(getString(R.string.achievement_stage_30_clear)); saveData.addGold(10000); }}
		if(!saveData.achievements[3]){
			if(saveData.wins[0] + saveData.wins[1] + saveData.wins[2] > 0){ saveData.achievements[3] = true; achievementsClient.unlock(getString(R.string.achievement_the_first_win)); saveData.addGold(10000); }}
		if(!saveData.achievements[4]){
			if(saveData.wins[0] > 9){ saveData.achievements[4] = true; achievementsClient.unlock(getString(R.string.achievement_compact_car_10_win)); saveData.addGold(10000); }}
		if(!saveData.achievements[5]){
			if(saveData.wins[0] > 99){ saveData.achievements[5] = true; achievementsClient.unlock(getString(R.string.achievement_compact_car_100_win)); saveData.addGold(10000); }}
		if(!saveData.achievements[6]){
			if(saveData.wins[1] > 9){ saveData.achievements[6] = true; achievementsClient.unlock(getString(R.string.achievement_midsize_car_10_win)); saveData.addGold(10000); }}
		if(!saveData.achievements[7]){
			if(saveData.wins[1] > 99){ saveData.achievements[7] = true; achievementsClient.unlock(getString(R.string.achievement_midsize_car_100_win)); saveData.addGold(10000); }}
		if(!saveData.achievements[8]){
			if(saveData.wins[2] > 9){ saveData.achievements[8] = true; achievementsClient.unlock(getString(R.string.achievement_large_car_10_win)); saveData.addGold(10000); }}
		if(!saveData.achievements[9]){
			if(saveData.wins[2] > 99){ saveData.achievements[9] = true; achievementsClient.unlock(getString(R.string.achievement_large_car_100_win)); saveData.addGold(10000); }}
		if(!saveData.achievements[10]) {
			if(game == null) return; boolean maxCarExists = false;
			// Index 10 needs any owned car, meaning a level that is not negative, whose getLevel
			// is above 8.
			for(int i = 0; i < 6; i++){
				if(saveData.cars[i].level < 0) continue;
				if(saveData.cars[i].getLevel() > 8){maxCarExists = true; break;}}
			if(maxCarExists){ saveData.achievements[10] = true; achievementsClient.unlock(getString(R.string.achievement_max_level)); saveData.addGold(10000); }}
		if(!saveData.achievements[11]){
			if(saveData.streaks[0] > 4){ saveData.achievements[11] = true; achievementsClient.unlock(getString(R.string.achievement_5_winning_streak_at_compact_car_league)); saveData.addGold(10000); }}
		if(!saveData.achievements[12]){
			if(saveData.stageUnlocked > 39){ saveData.achievements[12] = true; achievementsClient.unlock(getString(R.string.achievement_stage_40_clear)); saveData.addGold(10000); }}
		if(!saveData.achievements[13]){
			if(saveData.perfectParking > 99){ saveData.achievements[13] = true; achievementsClient.unlock(getString(R.string.achievement_perfect_parking_100)); saveData.addGold(10000); }}
		if(!saveData.achievements[14]){
			if(saveData.perfectParking > 999){ saveData.achievements[14] = true; achievementsClient.unlock(getString(R.string.achievement_perfect_parking_1000)); saveData.addGold(10000); }}
		if(!saveData.achievements[15]){
			if(saveData.streaks[0] > 9){ saveData.achievements[15] = true; achievementsClient.unlock(getString(R.string.achievement_10_winning_streak_at_compact_car_league)); saveData.addGold(10000); }}
		if(!saveData.achievements[16]){
			if(saveData.streaks[1] > 4){ saveData.achievements[16] = true; achievementsClient.unlock(getString(R.string.achievement_5_winning_streak_at_midsize_car_league)); saveData.addGold(10000); }}
		if(!saveData.achievements[17]){
			if(saveData.streaks[1] > 9){ saveData.achievements[17] = true; achievementsClient.unlock(getString(R.string.achievement_10_winning_streak_at_midsize_car_league)); saveData.addGold(10000); }}
		if(!saveData.achievements[18]){
			if(saveData.streaks[2] > 4){ saveData.achievements[18] = true; achievementsClient.unlock(getString(R.string.achievement_5_winning_streak_at_large_car_league)); saveData.addGold(10000); }}
		if(!saveData.achievements[19]){
			if(saveData.streaks[2] > 9){ saveData.achievements[19] = true; achievementsClient.unlock(getString(R.string.achievement_10_winning_streak_at_large_car_league)); saveData.addGold(10000); }}
		if(!saveData.achievements[20]){
			if(saveData.stageUnlocked > 49){ saveData.achievements[20] = true; achievementsClient.unlock(getString(R.string.achievement_stage_50_clear)); saveData.addGold(10000); }}
		if(!saveData.achievements[21]){
			if(saveData.stageUnlocked > 59){ saveData.achievements[21] = true; achievementsClient.unlock(getString(R.string.achievement_stage_60_clear)); saveData.addGold(10000); }}
		if(!saveData.achievements[22]){
			if(saveData.stageUnlocked > 69){ saveData.achievements[22] = true; achievementsClient.unlock(getString(R.string.achievement_stage_70_clear)); saveData.addGold(10000); }}
		if(!saveData.achievements[23]){
			if(saveData.stageUnlocked > 79){ saveData.achievements[23] = true; achievementsClient.unlock(getString(R.string.achievement_stage_80_clear)); saveData.addGold(10000); }}
	}

	/**
	 * During a race on screen 1, the match ends with 3. During public matchmaking a retry is
	 * flagged, so leaveRoom keeps matching on and onLeftRoom starts again. A private match is
	 * simply left.
	 */
	void handleRoomError(){

		if(game != null){ if(game.screen == 1){ game.endMatch(3); } else if(game.matching && !game.privateMatch){ retryAutomatch = true; } }
		leaveRoom();
	}

	/**
	 * Most status events only refresh participants; a decline leaves the room, and departures or
	 * disconnects go through handleRoomError.
	 */
	private RoomStatusUpdateCallback roomStatusCallback = new RoomStatusUpdateCallback() {

		@Override
		public void onRoomConnecting(Room room) { if(debug){Log.e("GameActivity", "onRoomConnecting");} updateParticipants(room); }

		@Override
		public void onRoomAutoMatching(Room room) { if(debug){Log.e("GameActivity", "onRoomAutoMatching");} updateParticipants(room); }

		@Override
		public void onPeerInvitedToRoom(Room room, List<String> peers) { if(debug){Log.e("GameActivity", "onPeerInvitedToRoom");} updateParticipants(room); }

		@Override
		public void onPeerDeclined(Room room, List<String> peers) { if(debug){Log.e("GameActivity", "onPeerDeclined");} updateParticipants(room); leaveRoom(); }

		@Override
		public void onPeerJoined(Room room, List<String> peers) { updateParticipants(room); if(debug){Log.e("GameActivity", "onPeerJoined");} }

		@Override
		public void onPeerLeft(Room room, List<String> peers) { if(debug){Log.e("GameActivity", "onPeerLeft");} updateParticipants(room); handleRoomError(); }

		@Override
		public void onConnectedToRoom(Room room) {
			// Resolves this device's participant id from currentPlayerId; roomId is kept if
			// onRoomCreated already set it.
			participants = room.getParticipants(); myParticipantId = room.getParticipantId(currentPlayerId);
			if (roomId == null) roomId = room.getRoomId();
			if(debug){Log.e("GameActivity", "onConnectedToRoom");}
		}

		@Override
		public void onDisconnectedFromRoom(Room room) {
			// Clearing roomId and roomConfig first means the leaveRoom inside handleRoomError
			// skips the leave call.
			if(debug){Log.e("GameActivity", "onDisconnectedFromRoom");} roomId = null;
			roomConfig = null; handleRoomError();
		}

		@Override
		public void onP2PConnected(String participantId) { if(debug){Log.e("GameActivity", "onP2PConnected");} if(!p2pConnected) {p2pConnected = true; tryStartMatch();} }

		@Override
		public void onP2PDisconnected(String participantId) { if(debug){Log.e("GameActivity", "onP2PDisconnected");}
			// During a race with no network, the room is left directly instead of through
			// handleRoomError, so the match ends through leaveRoom's screen-1 branch rather than
			// with code 3.
			if(game != null){ if(game.screen == 1){ if(!isOnline()){ leaveRoom(); return; }}} handleRoomError(); }

		@Override
		public void onPeersConnected(Room room, List<String> peers) { if(debug){Log.e("GameActivity", "onPeersConnected");}
			updateParticipants(room); if(!peersConnected){peersConnected = true; tryStartMatch();} }

		@Override
		public void onPeersDisconnected(Room room, List<String> peers) { if(debug){Log.e("GameActivity", "onPeersDisconnected");} updateParticipants(room); handleRoomError(); }

	};

	private RoomUpdateCallback roomUpdateCallback = new RoomUpdateCallback() {

		@Override
		public void onJoinedRoom(int statusCode, Room room) {
			// A non-zero status is an error from the Games API, and the room is abandoned through
			// handleRoomError.
			if (statusCode != 0) {
				if(debug){Log.e("GameActivity", "*** Error: onJoinedRoom, status " + statusCode);} handleRoomError(); return; }
			if(debug){Log.e("GameActivity", "onJoinedRoom");}
		}

		@Override
		public void onLeftRoom(int statusCode, String leftRoomId) {
			if(debug){Log.e("GameActivity", "onLeftRoom");}

			// Restarts automatch only if handleRoomError asked for a retry and matching is still
			// on.
			if(retryAutomatch){
				retryAutomatch = false;
				if(game.matching){if(debug){Log.e("GameActivity", "Retry Automatching");} startAutoMatch();}
			}

		}

		@Override
		public void onRoomConnected(int statusCode, Room room) {
			if (statusCode != 0) {
				if(debug){Log.e("GameActivity", "*** Error: onRoomConnected, status " + statusCode);} handleRoomError(); return; }
			if(debug){Log.e("GameActivity", "onRoomConnected");}
			updateParticipants(room);
			if(!roomConnected) {roomConnected = true; tryStartMatch();}
		}

		@Override
		public void onRoomCreated(int statusCode, Room room) {
			// The connection flags reset for every new room, so tryStartMatch waits for this
			// room's three events.
			randomNumberReceived = false;
			roomConnected = false; p2pConnected = false; peersConnected = false; matchStarted = false;
			if (statusCode != 0) {
				if(debug){ Log.e("GameActivity", "*** Error: onRoomCreated, status " + statusCode); }
				// On failure, matching stops without a retry; the toast explains it only when the
				// device is offline.
				game.matching = false;
				if (!isOnline()) {
					try {
						Toast.makeText(getApplicationContext(), getString(R.string.YouAreNotConnectedToInternet), Toast.LENGTH_SHORT).show();
					} catch (Exception ex) {
						if (debug) Log.e("GameActivity", "Exception on toast");
					}
				}
				return; }
			if(debug){Log.e("GameActivity", "onRoomCreated");}
			// Loads an interstitial while waiting for an opponent.
			roomId = room.getRoomId(); loadInterstitialAd();
		}

	};

	/**
	 * Checks only the active network; no network or no connectivity service gives false.
	 */
	public boolean isOnline() { ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) { return false; }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) { return true; }
		return false; }

	OnRealTimeMessageReceivedListener messageListener = new OnRealTimeMessageReceivedListener() {
		@Override
		public void onRealTimeMessageReceived(RealTimeMessage message) {

			// Everything is dropped before the match starts or when there is no engine; the first
			// byte selects the message type.
			byte[] buf = message.getMessageData(); if(game == null) return; if(!matchStarted) return;

			if(buf[0] == 'U'){
				ByteBuffer msg = ByteBuffer.wrap(buf); msg.get(); float opponentTime = msg.getFloat();
				if(game.screen == 1){
					game.match.ghostCar.remoteTime = opponentTime; game.match.ghostCar.wheels[0].center.x = msg.getFloat(); game.match.ghostCar.wheels[0].center.y = msg.getFloat();
					game.match.ghostCar.wheels[0].angle = msg.getFloat(); game.match.ghostCar.wheelRotation = msg.getFloat(); game.match.ghostCar.gear = msg.get();
					if(msg.get() == 1) game.match.ghostCar.braking = true; else game.match.ghostCar.braking = false;
					game.match.ghostCar.velocity.x = msg.getFloat(); game.match.ghostCar.velocity.y = msg.getFloat();
					// For the first 5.5 s, local time jumps just past the peer's whenever it is
					// behind. Example: local 2.0 and peer 2.3 makes local 2.31, while at a local
					// time of 6.0 nothing is adjusted.
					game.match.ghostCar.steerAngle = msg.get(); if(game.match.elapsedTime < 5.5f){ if(game.match.elapsedTime < opponentTime + 0.01f){game.match.elapsedTime = opponentTime + 0.01f;}}
				}	}
			else if(buf[0] == 'S'){if(debug){Log.e("GameActivity", "Received Start");}
				// An 'S' resets the ghost's remote time and answers with this side's roll; the
				// peer may then receive two rolls, and randomNumberReceived drops the repeat.
				game.match.ghostCar.remoteTime = 0; sendRandomNumber(); }
			else if(buf[0] == 'I'){ setGameState(4);
				ByteBuffer msg = ByteBuffer.wrap(buf); msg.get();
				game.match.savedQueue.salt = msg.getInt(); game.match.savedQueue.type = msg.getInt(); for(int i = 0; i < 4; i++){ game.match.savedQueue.slots[i] = msg.get(); }
				retryAutomatch = false; game.startMatch();
			}
			else if(buf[0] == 'O'){ if(game.screen == 1){
				// 'O' matters only during a race: a peer's 'Y' ends the match with 2 and anything
				// else ends it with 3.
				setGameState(5); if(buf[1] == 'Y'){game.endMatch(2);}
				else{ game.endMatch(3); } } }
			else if(buf[0] == 'A'){ ByteBuffer msg = ByteBuffer.wrap(buf);
				msg.get(); game.match.ghostCar.ratings[0] = msg.getShort(); game.match.ghostCar.ratings[1] = msg.getShort(); game.match.ghostCar.ratings[2] = msg.getShort();
				byte model = msg.get(); byte colour = msg.get();
				byte parts = msg.get(); byte parts2 = msg.get(); byte parts3 = msg.get();
				byte carLevel = msg.get(); if(game.league >= 0 && game.league < 3){ if(model % 3 != game.league){ model = (byte) game.league; }}
				game.match.ghostCar.configure(model, colour, parts, parts2, parts3, carLevel);
				if(game.gameState != 6){
					setGameState(7); return; }
				setGameState(3); advanceRound(); }
			else if(buf[0] == 'P'){
				ByteBuffer msg = ByteBuffer.wrap(buf); msg.get();
				game.match.ghostCar.ratings[0] = msg.getShort(); game.match.ghostCar.ratings[1] = msg.getShort();
				game.match.ghostCar.ratings[2] = msg.getShort(); byte model = msg.get(); byte colour = msg.get();
				byte parts = msg.get(); byte parts2 = msg.get(); byte parts3 = msg.get();
				byte carLevel = msg.get(); if(game.league >= 0 && game.league < 3){ if(model % 3 != game.league){ model = (byte) game.league; }}
				game.match.ghostCar.configure(model, colour, parts, parts2, parts3, carLevel);
				game.match.ghostCar.counter = msg.getInt(); int len = msg.getInt(); byte[] nameBytes = new byte[len + 1]; msg.get(nameBytes); // +1 for the null terminator
				game.match.ghostCar.label = new String(nameBytes); advanceRound();
			}
			else if(buf[0] == 'R'){
				if(debug){ Log.e("GameActivity", "Received random number"); }
				if(randomNumberReceived){return;}
				ByteBuffer msg = ByteBuffer.wrap(buf); msg.get();

				int otherVersion = msg.getInt(); int otherNum = msg.getInt();

				// Versions must match exactly. If ours is newer, an automatch is retried and a
				// private match is cancelled with a toast; if ours is older, the match is
				// cancelled and this app's store page is opened.
				if(protocolVersion != otherVersion){
					if(protocolVersion > otherVersion){
						if(!game.privateMatch) { handleRoomError(); } else {
							leaveRoom(); game.matching = false; try{Toast.makeText(getApplicationContext(), R.string.MatchHasBeenCanceledBecauseOpponentHasOldVersion, Toast.LENGTH_SHORT).show(); }catch(Exception ex){
								if (debug) Log.e("GameActivity", "Exception on toast"); }
						}
					}else{
						leaveRoom(); game.matching = false;
						try{Toast.makeText(getApplicationContext(), R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion, Toast.LENGTH_LONG).show();
							Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse("market://details?id=" + getPackageName())); startActivity(intent); }
						catch(Exception ex){ if (debug) Log.e("GameActivity", "startActivity"); }}
					return; }

				// Equal numbers: roll again; otherwise the higher number decides who drives the round setup
				if(otherNum == staleNonce){return;}
				boolean equalRoll = false;
				// A tie rerolls and resends, and this side stays undecided until a differing
				// number arrives.
				if(nonce == otherNum){ equalRoll = true; staleNonce = nonce; nonce = random.nextInt(); sendRandomNumber(); }
				else{ localHigherRoll = nonce > otherNum; }
				// A decisive roll blocks further 'R' messages, sets state 3 and sends this
				// player's info.
				if(!equalRoll){randomNumberReceived = true;
					setGameState(3);
					sendPlayerInfo(); if(game.privateMatch || game.league < 0 || game.league > 2) { return; }
					long elapsedTime = (long) game.matchTimer; if(debug) { Log.e("GameActivity", "Automatching elapsed time : " + elapsedTime); }
					if(!debug){ int channel = (saveData.getRating(game.league) + 10000) / 1000; if(game.league == 0) { return; }
					if(channel >= 30 || elapsedTime <= 2 || elapsedTime >= 100) { return; } String channelName = ""; if(channel < 10){ channelName = "channel0" + channel; }else{ channelName = "channel" + channel; }
					String categoryName = "league" + game.league;
					Bundle params = new Bundle(); params.putString("content_type", categoryName); params.putString("item_id", channelName);
					params.putLong("value", elapsedTime); }
				} return; }
		}};

	/**
	 * Set together in onSignInAccount and cleared together in onConnectionFailed; isSignedIn
	 * checks achievementsClient as the marker for all four.
	 */
	private AchievementsClient achievementsClient = null; private LeaderboardsClient leaderboardsClient = null;
    private SnapshotsClient snapshotsClient = null; private RealTimeMultiplayerClient realTimeMultiplayerClient = null;

}
