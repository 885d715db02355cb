package com.drabetec.parkinglive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import com.obvora.framework.Sound;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.gl.StandInGL;

// Starts GameActivity as the launcher does (an intent naming it), drives its GL frames with the GL stand-in
// and sends touches, given in GameEngine's 800x480 space, to its GL view's touch listener.
final class GameRun {
	final ActivityController<GameActivity> controller;
	final GameActivity activity;
	final GL11 gl = StandInGL.create();
	final View view;

	GameRun() {
		this(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.drabetec.parkinglive.GameActivity"));
	}

	GameRun(Intent intent) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		activity = controller.get();
		view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		idle(2500);
	}

	GameEngine game() {
		return activity.game;
	}

	// the main looper's work due within ms (GameActivity serves the game's requests every 200 ms)
	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// one frame after waitMs of real time (the game measures the frame time), then 40 ms of the main looper
	void frame(long waitMs) {
		if (waitMs > 0) try { Thread.sleep(waitMs); } catch (InterruptedException e) { throw new AssertionError(e); }
		activity.onDrawFrame(gl);
		idle(40);
	}

	GameRun toMenu() {
		for (int i = 0; i < 300 && game().screen != 9; i++) frame(0);
		return this;
	}

	void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x * view.getWidth() / GameEngine.WIDTH,
				(GameEngine.HEIGHT - y) * view.getHeight() / GameEngine.HEIGHT, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	// holds (down) or lets go (up) of a button of the screen shown
	void hold(int action, boolean down) {
		for (int[] b : GameEngine.BUTTONS) {
			if (b[0] == game().view() && b[5] == action) { touch(down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, b[1], b[2]); return; }
		}
		throw new AssertionError("no button " + action + " on screen " + game().view());
	}

	// taps a button, then runs a frame and the requests it makes
	void press(int action) {
		hold(action, true);
		hold(action, false);
		frame(0);
		idle(250);
	}

	// the activities started since the last call
	List<Intent> started() {
		List<Intent> list = new ArrayList<>();
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) list.add(i);
		return list;
	}

	// puts a recorder in place of the engine sound; its one element says whether the sound loops
	static boolean[] recordEngineSound() {
		boolean[] looping = {false};
		GameAssets.engineSound = new Sound() {
			public void play() { looping[0] = true; }
			public void play(float vol) {}
			public void setVolume(float vol) {}
			public void stop() { looping[0] = false; }
		};
		return looping;
	}

	// the sign-in prompt's intent among those started, else null
	static Intent prompt(List<Intent> started) {
		for (Intent i : started) if ("com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(i.getAction())) return i;
		return null;
	}

	// the player accepts the sign-in prompt (one is opened if none is open)
	void signIn() {
		Intent prompt = prompt(started());
		if (prompt == null) { activity.showSignInPrompt(); prompt = prompt(started()); }
		shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent());
		idle(250);
	}
}
