package com.drabetec.parkinglive;

import static com.drabetec.parkinglive.GameEngine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.thinkltd2.parkinglive.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	static String data(List<Intent> started) {
		// The first started intent that carries data; null if none does.
		for (Intent i : started) if (i.getData() != null) return i.getDataString();
		return null;
	}

	// drives stage 0 (the target lot straight ahead) with one finger: after the countdown on the accelerator, past brakeAt
	// on the brake, and when stopped P; frames until the stage ends
	static void driveStageZero(GameRun run, float brakeAt) {
		ParkingGame m = run.game().match;
		int held = 0;
		// At most 600 frames; stops as soon as the stage leaves screen 2.
		for (int i = 0; i < 600 && run.game().screen == 2; i++) {
			// No pedal during the first 5.5 s. After that, accelerate until the first wheel's y
			// drops below brakeAt, then brake.
			int pedal = m.elapsedTime < 5.5f ? 0 : m.mainCar.wheels[0].center.y < brakeAt ? BRAKE : ACCEL;
			// Only one control is held at a time; the old one is released before the new one is
			// held.
			if (pedal != held) {
				if (held != 0) run.hold(held, false);
				if (pedal != 0) run.hold(pedal, true);
				held = pedal;
			}
			// Once nearly stopped on the brake, the brake is released and the gear set to P.
			if (held == BRAKE && m.speed < 0.01f) {
				run.hold(BRAKE, false);
				held = 0;
				run.press(GEAR_P);
			}
			run.frame(30);
		}
	}

	// The logo and loading end in the menu, with the player's flag; the banner comes after 100 frames
	@Test
	public void loadingEndsInTheMenuThenTheBannerShows() {
		GameRun run = new GameRun();
		assertEquals(0, run.game().screen);
		run.toMenu();
		assertEquals(9, run.game().screen);
		assertNotNull(GameAssets.backgroundMusic);
		assertNotNull(GameAssets.carModels[14]);
		assertEquals("US", run.game().countryCode);
		ViewGroup layout = (ViewGroup) run.view.getParent();
		// Before the banner, the game view is the layout's only child.
		assertEquals(1, layout.getChildCount());
		while (run.game().frameCount < 100) run.frame(0);
		run.idle(250);
		assertTrue(layout.getChildAt(1) instanceof AdView);
		run.press(PLAY);
		run.idle(250);
		assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
	}

	// Stage 0 is driven into its lot, parked in P and graded; the result is saved and read back on the next start
	@Test
	public void stageZeroIsParkedGradedAndTheResultKept() {
		GameRun run = new GameRun().toMenu();
		run.press(PLAY);
		assertEquals(2, run.game().screen);
		// Braking from y = -5.3 stops the car in its lot. -100 is never reached, so the car
		// crashes.
		driveStageZero(run, -5.3f);
		assertEquals(5, run.game().screen);
		assertTrue(run.game().stageCleared);
		int grade = run.game().lastGrade, placed = run.game().match.perfectCount;
		assertTrue(grade > 0);
		run.idle(250);
		SaveData saved = GameActivity.saveData;
		assertEquals(1, saved.stageUnlocked);
		assertEquals(placed, saved.perfectParking);
		// Gold and experience are gradeTotal * 100, which equals the last grade only when the
		// stage gives a single grade.
		assertEquals(grade * 100, saved.getGold());
		assertEquals(grade * 100, saved.cars[0].experience);
		assertTrue(saved.travelDistance >= 11 && saved.travelSecond >= 7);
		assertEquals(0, saved.accident);
		run.press(OK);
		assertEquals(9, run.game().screen);
		// Clearing the top stage also moves the selection to the one just unlocked.
		assertEquals("the next stage is chosen", 1, run.game().stage);

		// A new start reads the save from storage; a different object shows it was not reused.
		GameRun next = new GameRun();
		assertNotSame(saved, GameActivity.saveData);
		assertEquals(1, GameActivity.saveData.stageUnlocked);
		assertEquals(grade * 100, GameActivity.saveData.getGold());
		assertEquals(saved.travelDistance, GameActivity.saveData.travelDistance);
	}

	// Without braking the car runs into the display ahead: the stage ends as a failure
	@Test
	public void aCrashEndsTheStageAsAFailure() {
		GameRun run = new GameRun().toMenu();
		run.press(PLAY);
		driveStageZero(run, -100f);
		assertEquals(5, run.game().screen);
		assertFalse(run.game().stageCleared);
		run.idle(250);
		assertEquals(1, GameActivity.saveData.accident);
		assertEquals(0, GameActivity.saveData.stageUnlocked);
		assertEquals(0, GameActivity.saveData.getGold());
	}

	// The shop's ruby pack asks for sign-in; signed in, it reaches the billing stand-in, which answers unpaid
	@Test
	public void rubyPackAsksForSignInThenBillingAnswersUnpaid() {
		GameRun run = new GameRun().toMenu();
		run.press(SHOP);
		assertEquals(8, run.game().screen);
		run.started();
		run.press(RUBY1);
		// Declines the sign-in prompt.
		shadowOf(run.activity).receiveResult(GameRun.prompt(run.started()), Activity.RESULT_CANCELED, null);
		run.press(RUBY1);
		assertNotNull("a cancelled sign-in asks again", GameRun.prompt(run.started()));
		run.signIn();
		run.press(RUBY2);
		// No prompt appears once signed in.
		assertNull(GameRun.prompt(run.started()));
		assertEquals(0, GameActivity.saveData.getRuby());
		assertEquals(0, GameActivity.saveData.boughtRuby);
		run.press(CLOSE);
		assertEquals(9, run.game().screen);
	}

	// Promo reward (store page, then the reward on return with the app installed), rate, more games,
	// leaderboard and achievements (sign-in first)
	@Test
	public void promoRateStoreLeaderboardAndAchievementsReachTheirHandlers() {
		GameRun run = new GameRun().toMenu();
		run.started();
		run.press(PROMO1);
		assertEquals("market://details?id=com.play20.bricksnballs", data(run.started()));
		assertTrue(run.game().promoStoreOpened);
		PackageInfo promo = new PackageInfo();
		promo.packageName = "com.play20.bricksnballs";
		shadowOf(run.activity.getPackageManager()).installPackage(promo);
		// Pausing, resuming and recreating the surface stand for returning from the store page,
		// which is when promo rewards are checked.
		run.controller.pause().resume();
		run.activity.onSurfaceCreated(run.gl, null);
		run.idle(250);
		assertTrue(GameActivity.saveData.rewardDriving2);
		assertTrue(GameActivity.saveData.getGold() >= 10000);

		run.press(RATE);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run.idle(10);
		assertTrue(GameActivity.saveData.rated);
		assertEquals("market://details?id=com.thinkltd2.parkinglive", data(run.started()));
		run.press(STORE);
		assertEquals("https://play.google.com/store/apps/details?id=com.play20.bricksnballs", data(run.started()));

		run.press(LEADERBOARD);
		assertNotNull(GameRun.prompt(run.started()));
		run.signIn();
		run.press(LEADERBOARD);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", run.started().get(0).getAction());
		int goldBefore = GameActivity.saveData.getGold();
		// Raising the unlocked stage to 10 and saving unlocks the achievement, which is expected
		// to add 10000 gold.
		GameActivity.saveData.stageUnlocked = 10;
		run.game().saveRequested = true;
		run.idle(250);
		assertEquals(GameActivity.saveData.getGold(), 10000 + goldBefore);
		run.press(ACHIEVEMENTS);
		Intent achievements = run.started().get(0);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.getAction());
		assertEquals(Arrays.asList(run.activity.getString(R.string.achievement_stage_10_clear)),
				Arrays.asList(achievements.getStringArrayExtra("unlocked")));
	}

	// The engine sound loops from PLAY to the stage's result, stops on pause and loops again on resume;
	// with sound off it does not play
	@Test
	public void engineSoundLoopsWhileTheCarIsDriven() {
		GameRun run = new GameRun().toMenu();
		// looping[0] follows whether the engine sound is playing.
		boolean[] looping = GameRun.recordEngineSound();
		run.press(PLAY);
		assertTrue(looping[0]);
		run.controller.pause();
		assertFalse(looping[0]);
		run.controller.resume();
		run.activity.onSurfaceCreated(run.gl, null);
		assertTrue("again on resume", looping[0]);
		driveStageZero(run, -100f);
		assertEquals(5, run.game().screen);
		assertFalse("not on the result", looping[0]);
		run.press(OK);
		run.press(SOUND);
		run.press(PLAY);
		assertFalse("sound off", looping[0]);
	}

	// only a purchase handed to the stand-in is credited, once, by its sku; an unknown sku is consumed without credit
	@Test
	public void onlyAHandedPurchaseIsCreditedOnce() {
		GameRun run = new GameRun();
		run.signIn();
		// This pack is expected to credit 600 ruby, counted as bought.
		Purchase bought = BillingClient.deliverPurchaseForTest("drparking4.ruby500");
		run.idle(250);
		assertEquals(600, GameActivity.saveData.getRuby());
		assertEquals(600, GameActivity.saveData.boughtRuby);
		assertEquals(run.activity.getString(R.string.ThanksForPurchase), ShadowToast.getTextOfLatestToast());
		// Reports the consume as done, so a later resume must not credit the purchase again.
		run.activity.onConsumeFinished(bought.getPurchaseToken(), 0);
		run.controller.pause().resume();
		// An unknown sku gives no credit and does not close the game.
		BillingClient.deliverPurchaseForTest("drparking4.ruby9999");
		run.idle(250);
		assertEquals(600, GameActivity.saveData.getRuby());
		assertEquals(600, GameActivity.saveData.boughtRuby);
		assertFalse(run.activity.isFinishing());
	}

	// the tamper guard closes the game when the ruby exceeds 12000, or what was bought by more than 6000
	@Test
	public void rubyTamperGuardClosesTheGame() {
		// 12000 held is the cap. With 2000 bought, 8000 held is exactly 6000 over what was bought.
		int[][] cases = {{7000, 12000}, {2000, 8000}};	// bought, held: one more ruby is too many
		for (int[] c : cases) {
			GameRun run = new GameRun();
			GameActivity.saveData.boughtRuby = c[0];
			GameActivity.saveData.addRuby(c[1]);
			run.idle(250);
			assertFalse(run.activity.isFinishing());
			GameActivity.saveData.addRuby(1);
			run.idle(250);
			assertTrue(run.activity.isFinishing());
		}
	}

	// back: ignored while loading, driving, racing and on the result; the shop and an idle lobby return to the menu; the menu leaves
	@Test
	public void backKeyPerScreen() {
		GameRun run = new GameRun();
		GameEngine game = run.game();
		// Pairs of screen shown and screen expected after back.
		int[][] cases = {{0, 0}, {2, 2}, {1, 1}, {5, 5}, {8, 9}, {7, 9}};
		for (int[] c : cases) {
			game.changeScreen(c[0]);
			run.activity.onBackPressed();
			assertEquals("screen " + c[0], c[1], game.screen);
		}
		game.changeScreen(7);
		// A lobby that is still matching ignores back.
		game.matching = true;
		run.activity.onBackPressed();
		assertEquals(7, game.screen);
		game.matching = false;
		assertFalse(run.activity.isFinishing());
		game.changeScreen(9);
		run.activity.onBackPressed();
		assertTrue(run.activity.isFinishing());
	}

	// the cloud copy wins with more bought ruby, or as much and more travel
	@Test
	public void cloudSaveWinsWithMoreBoughtRubyElseMoreTravel() {
		GameRun run = new GameRun();
		run.signIn();
		SnapshotsClient snapshots = Games.getSnapshotsClient(run.activity, GoogleSignIn.getLastSignedInAccount(run.activity));
		// the load at sign-in leaves the saved game closed, so a save reaches the cloud
		GameActivity.saveData.travelDistance = 321;
		run.activity.persistProgress(true);
		Snapshot saved = snapshots.open("savedgame", true, 3).getResult().getData();
		assertEquals(321, new SaveData(saved.getSnapshotContents().readFully()).travelDistance);
		snapshots.discardAndClose(saved);
		// The local copy has 200 bought and 500 travel. Less bought loses, equal bought with less
		// travel loses, equal bought with more travel wins, and more bought wins even with little
		// travel.
		int[][] cases = {{100, 900, 0}, {200, 400, 0}, {200, 600, 1}, {300, 10, 1}};	// cloud bought, cloud travel, cloud wins
		for (int[] c : cases) {
			GameActivity.saveData = new SaveData();
			GameActivity.saveData.boughtRuby = 200;
			GameActivity.saveData.travelDistance = 500;
			SaveData cloud = new SaveData();
			cloud.boughtRuby = c[0];
			cloud.travelDistance = c[1];
			Snapshot snapshot = snapshots.open("savedgame", true, 3).getResult().getData();
			// The cloud copy is written in SaveData's text form.
			snapshot.getSnapshotContents().writeBytes(cloud.toString().getBytes());
			snapshots.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
			run.activity.loadFromCloud();
			assertEquals("case " + c[0] + "," + c[1], c[2] == 1 ? c[1] : 500, GameActivity.saveData.travelDistance);
		}
	}

	// On the menu a quest starts when the last is 12 hours old, unless it was acknowledged without its reward
	@Test
	public void questStartsEveryTwelveHoursOnTheMenu() {
		GameRun run = new GameRun().toMenu();
		run.idle(250);
		Challenge quest = GameActivity.saveData.quest;
		long first = quest.genTime;
		assertTrue(System.currentTimeMillis() - first < 60000);
		run.idle(250);
		assertEquals("not again within 12 hours", first, quest.genTime);
		// Moving genTime back 12 hours (43200000 ms) makes the quest due.
		long old = quest.genTime -= 43200000;
		run.idle(250);
		assertTrue(quest.genTime > old);
		old = quest.genTime -= 43200000;
		// Acknowledged without its reward, the quest blocks a new one.
		quest.acknowledged = true;
		run.idle(250);
		assertEquals(old, quest.genTime);
		quest.rewardReceived = true;
		run.idle(250);
		assertTrue(quest.genTime > old);
	}

	// The sound and music toggles are saved and read back on the next start
	@Test
	public void soundAndMusicTogglesAreSaved() {
		GameRun run = new GameRun().toMenu();
		run.press(SOUND);
		run.press(MUSIC);
		run.idle(250);
		// Only the new start's read of the save is checked.
		new GameRun();
		assertTrue(GameActivity.saveData.soundDisabled);
		assertTrue(GameActivity.saveData.musicDisabled);
	}

	static InterstitialAd interstitial(GameRun run) throws Exception {
		// Reads the activity's private ad field.
		Field field = GameActivity.class.getDeclaredField("interstitialAd");
		field.setAccessible(true);
		return (InterstitialAd) field.get(run.activity);
	}

	// The menu loads an interstitial and the shop shows it; a player who bought ruby gets none
	@Test
	public void interstitialOnTheShopNoneAfterBuyingRuby() throws Exception {
		GameRun run = new GameRun().toMenu();
		run.idle(250);
		InterstitialAd ad = interstitial(run);
		assertTrue(ad.isLoaded());
		run.press(SHOP);
		// Showing the ad uses it up, so it is no longer loaded.
		assertFalse("shown", ad.isLoaded());
		GameActivity.saveData.boughtRuby = 200;
		run.game().saveRequested = true;
		run.idle(250);
		// After a save with bought ruby, the next start makes no interstitial.
		assertNull(interstitial(new GameRun()));
	}
}
