/*
 * Runs an Activity whose full-screen GLSurfaceView drives the current Screen. onCreate builds the
 * view and the wrappers. The renderer callbacks run on the GL thread: they hand the GL object to
 * GLGraphics, create the start screen once, resume it on each new surface and call update, then
 * render, every frame with the elapsed seconds. Touches go to the screen only when the screen is
 * itself a touch listener.
 */
package com.obvora.framework.impl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obvora.framework.AssetOpener;
import com.obvora.framework.Game;
import com.obvora.framework.Screen;

public abstract class GLGame extends Activity implements Game, AssetOpener, Renderer, View.OnTouchListener {
    protected GLSurfaceView glView;
    protected FrameLayout layout;
    protected GLGraphics graphics;
    AndroidAudio audio;
    Screen screen;
    /**
     * Time of the last frame in nanoseconds; it is reset on each new surface, so the first delta
     * leaves out the time spent without a surface.
     */
    long startTime = System.nanoTime();
    public boolean lightingEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        glView.setOnTouchListener(this);
        layout = new FrameLayout(this);
        layout.addView(glView);
        setContentView(layout);

        // GLGraphics gets its GL object only later, in onSurfaceCreated, so getGL returns null
        // until then.
        graphics = new GLGraphics(glView);
        audio = new AndroidAudio(this);
    }

    // 첫 화면이면 시작 화면을 만들고, 컨텍스트가 새로 생기면 화면을 다시 시작
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        graphics.setGL(gl);
        if (screen == null)
            screen = getStartScreen();
        screen.resume();
        startTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Converts nanoseconds to seconds: 16,666,667 ns gives about 0.0167 s.
        float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
        startTime = System.nanoTime();

        // update runs before render, both on the GL thread.
        screen.update(deltaTime);
        screen.render(deltaTime);
    }

    // GL 스레드가 멈춘 뒤에 화면을 멈춘다
    @Override
    public void onPause() {
        glView.onPause();
        if (screen != null)
            screen.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the GL thread; when this brings a new surface, onSurfaceCreated resumes the
        // screen.
        glView.onResume();
    }

    // 터치는 터치를 받는 화면에 넘긴다
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Called on the UI thread, not on the GL thread that runs update and render.
        if (screen instanceof View.OnTouchListener)
            return ((View.OnTouchListener) screen).onTouch(v, event);
        return false;
    }

    public void hideSystemUi() {
        // Sticky immersive mode: the system bars hide, reappear briefly after a swipe, then hide
        // again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public abstract Screen getStartScreen();

    @Override
    public Screen getScreen() {
        return screen;
    }

    public GLGraphics getGLGraphics() {
        return graphics;
    }

    public GL10 getGL() {
        return graphics.getGL();
    }

    public AndroidAudio getAudio() {
        return audio;
    }

    /**
     * Display size in pixels, which can differ from the view size that GLGraphics reports.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public InputStream openAsset(String fileName) throws IOException {
        return getAssets().open(fileName);
    }
}
