package com.drabetec.parkinglive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL11;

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
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameActivity.class,
				new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.drabetec.parkinglive.GameActivity")).setup();
		activity = controller.get();
		view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
	}

	GameEngine game() {
		return activity.game;
	}

	// one frame after waitMs of real time (the game measures it), then the main looper's work due within a frame
	void frame(long waitMs) {
		if (waitMs > 0) SystemClock.sleep(waitMs);
		activity.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
	}

	GameRun toMenu() {
		for (int i = 0; i < 300 && game().screen != 9; i++) frame(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return this;
	}

	void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x * view.getWidth() / GameEngine.WIDTH,
				(GameEngine.HEIGHT - y) * view.getHeight() / GameEngine.HEIGHT, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	int[] button(int action) {
		for (int[] b : GameEngine.BUTTONS) if (b[0] == game().view() && b[5] == action) return b;
		throw new AssertionError("no button " + action + " on screen " + game().view());
	}

	// holds (down) or lets go (up) of a button
	void hold(int action, boolean down) {
		int[] b = button(action);
		touch(down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, b[1], b[2]);
	}

	// taps a button, then runs a frame and 250 ms of the main looper (GameActivity serves requests every 200 ms)
	void press(int action) {
		hold(action, true);
		hold(action, false);
		frame(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
	}
}
