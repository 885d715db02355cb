package com.drabetec.parkinglive;

import static com.drabetec.parkinglive.GameEngine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.thinkltd2.parkinglive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	GameRun a, b;
	final StringBuilder toB = new StringBuilder();	// the kinds of the messages b receives

	// two players on their menus, each signed in through the stand-in's prompt, with a league-1 car in slot 1 and a league-2
	// car in slot 2 (the save is shared); a rolls the higher number (its courses seeded)
	void twoPlayers() {
		a = new GameRun().toMenu();
		a.signIn();
		b = new GameRun().toMenu();
		b.signIn();
		GameActivity.saveData.cars[1].level = 1;
		GameActivity.saveData.cars[2].level = 2;
		a.activity.nonce = 2;
		b.activity.nonce = 1;
		a.game().match.savedQueue.random.setSeed(8);
		OnRealTimeMessageReceivedListener inner = b.activity.messageListener;
		b.activity.messageListener = m -> { toB.append((char) m.getMessageData()[0]); inner.onRealTimeMessageReceived(m); };
	}

	void frames(int n, long waitMs) {
		for (int i = 0; i < n; i++) { a.frame(waitMs); b.frame(0); }
	}

	void channel(GameRun run, String number) {
		run.press(CHANNEL);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run.idle(250);
	}

	void assertSameCourse() {
		ParkingGame ma = a.game().match, mb = b.game().match;
		assertEquals(1, a.game().screen);
		assertEquals(1, b.game().screen);
		assertEquals(ma.savedQueue.type, mb.savedQueue.type);
		assertEquals(ma.savedQueue.salt, mb.savedQueue.salt);
		assertArrayEquals(ma.savedQueue.slots, mb.savedQueue.slots);
		assertEquals(ma.stage, mb.stage);
	}

	// Auto-match in league 0, the messages in order, one course, a's car seen moving by b ('U'), a's crash ends the
	// match on both sides ('O') and its engine sound, a rematch ('A', 'I') starts a new course, quit and leave return to the menu
	@Test
	public void autoMatchPlaysToAResultThenRematchAndLeave() {
		twoPlayers();
		boolean[] looping = GameRun.recordEngineSound();
		a.press(LEAGUE0);
		assertEquals(7, a.game().screen);
		assertTrue(a.game().matching);
		b.press(LEAGUE0);
		assertEquals("SRRPI", toB.toString());
		frames(2, 0);
		assertSameCourse();
		assertEquals(0, b.game().league);
		assertTrue(looping[0]);

		ParkingGame ma = a.game().match, mb = b.game().match;
		ma.elapsedTime = mb.elapsedTime = 5.5f;
		float startY = ma.mainCar.wheels[0].center.y;
		a.hold(ACCEL, true);
		frames(15, 30);
		a.idle(200);
		assertTrue("a's car moves", Math.abs(ma.mainCar.wheels[0].center.y - startY) > 0.1f);
		assertEquals("b sees it where a is", ma.mainCar.wheels[0].center.y, mb.ghostCar.wheels[0].center.y, 1e-4f);
		for (int i = 0; i < 400 && !a.game().matchOver; i++) frames(1, 30);
		a.touch(MotionEvent.ACTION_UP, 0, 0);
		frames(1, 0);
		assertEquals(2, a.game().matchResult);
		assertEquals(3, b.game().matchResult);
		assertEquals(101, b.game().view());
		assertFalse(looping[0]);
		assertEquals(1, GameActivity.saveData.wins[0]);
		assertEquals(1, GameActivity.saveData.losses[0]);

		int course = ma.savedQueue.type;
		a.press(REMATCH);
		b.press(REMATCH);
		frames(2, 0);
		assertSameCourse();
		assertNotEquals(course, ma.savedQueue.type);
		assertFalse(a.game().matchOver);

		a.press(QUIT);
		frames(1, 0);
		assertEquals(9, a.game().screen);
		assertTrue(b.game().matchOver);
		assertEquals(2, GameActivity.saveData.wins[0]);
		assertEquals(2, GameActivity.saveData.losses[0]);
		b.press(LEAVE);
		assertEquals(9, b.game().screen);
		assertFalse(a.game().matching || b.game().matching);
	}

	// A three-digit channel number pairs two friends; any other input gets the toast
	@Test
	public void channelMatchWithThreeDigitsElseTheToast() {
		twoPlayers();
		channel(a, "12");
		assertTrue(ShadowToast.showedToast(a.activity.getString(R.string.PleaseInputTheSameNumberWithYourFriend)));
		assertFalse(a.game().matching);
		channel(a, "123");
		channel(b, "123");
		frames(2, 0);
		assertTrue(a.game().privateMatch && b.game().privateMatch);
		assertSameCourse();
	}

	// equal numbers roll again (the copies of the equal number still coming are stale): one side sends the course, both play it
	@Test
	public void equalRandomNumbersRollAgain() {
		twoPlayers();
		a.activity.nonce = b.activity.nonce = 7;
		GameActivity.random.setSeed(0);
		a.press(LEAGUE1);
		b.press(LEAGUE1);
		frames(2, 0);
		assertNotEquals(7, a.activity.nonce);
		assertNotEquals(7, b.activity.nonce);
		assertSameCourse();
	}

	// a version mismatch cancels: in a channel match both sides with their toasts (the older one is sent to the store);
	// in an auto-match the newer side looks for another opponent, until it cancels
	@Test
	public void versionMismatchCancelsTheMatch() {
		twoPlayers();
		b.activity.protocolVersion = 15;
		channel(a, "456");
		b.started();
		channel(b, "456");
		assertTrue(ShadowToast.showedToast(a.activity.getString(R.string.MatchHasBeenCanceledBecauseOpponentHasOldVersion)));
		assertTrue(ShadowToast.showedToast(b.activity.getString(R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion)));
		assertEquals("market://details?id=com.thinkltd2.parkinglive", b.started().get(0).getDataString());
		assertFalse(a.game().matching || b.game().matching);
		assertNull(a.activity.roomId);
		assertNull(b.activity.roomId);

		a.press(LEAGUE2);
		b.press(LEAGUE2);
		assertFalse(b.game().matching);
		assertTrue(a.game().matching);
		assertEquals("with its league-2 car", 2, a.game().match.selectedSlot);
		assertNotNull("a waits in a new room", a.activity.roomId);
		frames(2, 0);
		assertEquals(7, a.game().screen);
		a.press(CANCEL);
		assertEquals(9, a.game().screen);
		assertFalse(a.game().matching);
		assertNull(a.activity.roomId);
	}

	// with the starting save (one league-0 car) the league 1 and 2 buttons go no further than their click: the menu keeps its car
	@Test
	public void leagueButtonWithoutACarOfThatLeagueStaysOnTheMenu() {
		a = new GameRun().toMenu();
		a.signIn();
		for (int league : new int[] {LEAGUE1, LEAGUE2}) {
			a.press(league);
			assertEquals(9, a.game().screen);
			assertEquals(0, a.game().match.selectedSlot);
			assertFalse(a.game().matching);
		}
	}

	// the peer's connection drops in the match: the match is won, and the room left
	@Test
	public void peerLeavingMidMatchEndsIt() {
		twoPlayers();
		a.press(LEAGUE0);
		b.press(LEAGUE0);
		frames(2, 0);
		Games.getRealTimeMultiplayerClient(b.activity, null).leave(b.activity.roomConfig, b.activity.roomId);
		a.idle(250);
		assertEquals(3, a.game().matchResult);
		assertEquals(101, a.game().view());
		assertEquals(1, GameActivity.saveData.wins[0]);
		assertEquals(1, GameActivity.saveData.streaks[0]);
		assertNull(a.activity.roomId);
		assertFalse(a.game().matching);
	}
}
