package com.drabetec.parkinglive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.prilarix.gl.mmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.promo.PromoServer;

// The README's start command (left out of the test run): the promo stand-in, the launcher mmActivity, its start button, the
// GameActivity it opens, frames driven with the GL stand-in until the main menu; prints what it reaches.
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		PromoServer promo = new PromoServer(PromoServer.FILES);
		promo.start(0);
		System.setProperty("promo.base", promo.baseUrl());
		mmActivity launcher = Robolectric.buildActivity(mmActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		startButton(launcher.getWindow().getDecorView()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("launcher opened: " + next.getComponent().getClassName());

		GameRun run = new GameRun(next).toMenu();
		SaveData s = GameActivity.saveData;
		System.out.println("screen: " + run.game().screen + " (9 = main menu), frames: " + run.game().frameCount);
		System.out.println("saved state: stage unlocked " + s.stageUnlocked + ", gold " + s.getGold() + ", ruby " + s.getRuby()
				+ ", car in slot 0: model " + s.cars[0].level + ", sound " + (s.soundDisabled ? "off" : "on")
				+ ", music " + (s.musicDisabled ? "off" : "on"));
		assertEquals(9, run.game().screen);
		promo.stop();
	}

	static View startButton(View v) {
		if (v instanceof ImageButton && ((ImageButton) v).getDrawable() != null) return v; // the start button shows an image, the gift only a background
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = startButton(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
