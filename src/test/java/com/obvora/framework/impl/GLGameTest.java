/*
 * Drives a minimal GLGame under Robolectric. The surface callbacks start its start screen, a frame
 * runs update and then render, and a touch on the GL view reaches the screen. After the activity
 * pauses and resumes, a new surface resumes the same screen object. TestGame also serves as the
 * host game in the other framework tests.
 */
package com.obvora.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.khronos.opengles.GL10;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.obvora.framework.Game;
import com.obvora.framework.Screen;

import standin.gl.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class GLGameTest {
    // 테스트용 최소 게임과 기록하는 화면
    public static class TestGame extends GLGame {
        @Override
        public Screen getStartScreen() {
            return new TestScreen(this);
        }
    }

    /**
     * Each callback appends its name to log, so one string comparison checks the order of calls.
     */
    static class TestScreen extends Screen implements View.OnTouchListener {
        String log = "";
        /**
         * Stays -1 until update has run.
         */
        float lastDelta = -1;

        TestScreen(Game game) {
            super(game);
        }

        @Override public void resume() { log += "resume "; }
        @Override public void pause() { log += "pause "; }
        @Override public void update(float deltaTime) { log += "update "; lastDelta = deltaTime; }
        @Override public void render(float deltaTime) { log += "render "; }
        @Override public void dispose() { }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            log += "touch ";
            // Returns true so the touch counts as handled.
            return true;
        }
    }

    @Test
    public void surfaceStartsTheScreenFramesDriveItAndTouchesReachIt() {
        ActivityController<TestGame> controller = Robolectric.buildActivity(TestGame.class).setup();
        TestGame game = controller.get();
        GL10 gl = (GL10) StandInGL.create();

        game.onSurfaceCreated(gl, null);
        game.onSurfaceChanged(gl, 800, 480);
        game.onDrawFrame(gl);
        TestScreen screen = (TestScreen) game.getScreen();
        assertSame(gl, game.getGLGraphics().getGL());
        // The first frame's delta must lie in the range 0 to 1 second.
        assertTrue(screen.lastDelta >= 0 && screen.lastDelta < 1);

        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(game.glView.dispatchTouchEvent(down));

        controller.pause();
        // 새 GL 컨텍스트: 같은 화면을 다시 시작한다
        controller.resume();
        game.onSurfaceCreated(gl, null);
        assertSame(screen, game.getScreen());
        // Expected order: one resume for the first surface, one update and one render for the
        // frame, the touch, the activity's pause, then a single resume covering both
        // controller.resume and the new surface.
        assertEquals("resume update render touch pause resume ", screen.log);
    }
}
