package com.drabetec.parkinglive;

import static com.drabetec.parkinglive.GameEngine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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

	// two players on their menus, each signed in through the stand-in's prompt; a rolls the higher number
	void twoPlayers() {
		a = new GameRun().toMenu();
		a.signIn();
		b = new GameRun().toMenu();
		b.signIn();
		a.activity.nonce = 2;
		b.activity.nonce = 1;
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
		assertEquals(ma.levelAngle, mb.levelAngle);
	}

	// job 8: auto-match in league 0, the course from the higher roll, a's car seen moving by b, a crash ends the match
	// on both sides, a rematch starts a new course, leave returns to the menu
	@Test
	public void autoMatchPlaysToAResultThenRematchAndLeave() {
		twoPlayers();
		a.press(LEAGUE0);
		assertEquals(7, a.game().screen);
		assertTrue(a.game().matching);
		b.press(LEAGUE0);
		assertEquals("SRRPI", toB.toString());
		frames(2, 0);
		assertSameCourse();
		assertEquals(0, b.game().league);

		ParkingGame ma = a.game().match, mb = b.game().match;
		ma.elapsedTime = mb.elapsedTime = 5.5f;
		float startY = mb.ghostCar.wheels[0].center.y;
		a.hold(ACCEL, true);
		frames(15, 30);
		a.idle(200);
		assertTrue("b sees a's car move", Math.abs(mb.ghostCar.wheels[0].center.y - startY) > 0.3f);
		assertEquals(ma.mainCar.wheels[0].center.y, mb.ghostCar.wheels[0].center.y, 0.5f);
		for (int i = 0; i < 400 && !a.game().matchOver; i++) frames(1, 30);
		a.hold(ACCEL, false);
		frames(1, 0);
		assertEquals(2, a.game().matchResult);
		assertEquals(3, b.game().matchResult);
		assertEquals(101, b.game().view());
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
		assertEquals(3, b.game().matchResult);
		b.press(LEAVE);
		assertEquals(9, b.game().screen);
		assertFalse(a.game().matching || b.game().matching);
	}

	// job 8: a three-digit channel number pairs two friends; any other input gets the toast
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
}
