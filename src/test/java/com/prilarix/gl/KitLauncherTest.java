package com.prilarix.gl;

import static com.prilarix.PromoStandin.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.prilarix.PromoStandin;
import com.prilarix.RateJar.floatService;
import com.prilarix.RateJar.mysildeListview;
import com.prilarix.RateJar.untill;

import isTop.isyc;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class KitLauncherTest {

	/**
	 * Started before and stopped after each test by the two methods below, so every test has its
	 * own server.
	 */
	private PromoServer server;

	@Before
	public void startPromo() throws Exception {
		server = PromoStandin.start(PromoServer.FILES);
	}

	@After
	public void stopPromo() throws Exception {
		PromoStandin.stop(server);
	}

	// Launcher, gift badge from the stand-in, grid, store page, start
	@Test
	public void launcherGiftGridAndStart() throws Exception {
		// The float image and gift container are expected to be visible right after setup, before
		// any download finishes.
		ActivityController<mmActivity> c = Robolectric.buildActivity(mmActivity.class).setup();
		mmActivity a = c.get();
		assertEquals(View.VISIBLE, a.imgFloat.getVisibility());
		assertEquals(View.VISIBLE, a.giftContainer.getVisibility());
		// Once the catalogue arrives the badge shows 2: three promoted apps, less this one.
		drain();
		assertEquals("2", a.countView.getText().toString());
		assertEquals(View.VISIBLE, a.countView.getVisibility());

		a.giftContainer.getChildAt(0).performClick();
		Intent grid = shadowOf(a).getNextStartedActivity();
		assertEquals(mysildeListview.class.getName(), grid.getComponent().getClassName());
		mysildeListview g = Robolectric.buildActivity(mysildeListview.class, grid).setup().get();
		// The grid is the second child of the layout set as content; the first child is the back
		// control clicked below.
		GridView gv = (GridView) ((ViewGroup) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		// Two cells, with this app's own entry left out.
		assertEquals(2, gv.getAdapter().getCount());
		gv.getAdapter().getView(0, null, gv).performClick();
		Intent store = shadowOf(g).getNextStartedActivity();
		assertEquals("market://details?id=com.play20.bricksnballs", store.getDataString());
		((ViewGroup) gv.getParent()).getChildAt(0).performClick();
		assertTrue(g.isFinishing());
		// Pausing and resuming refreshes the badge: the app just opened now counts as clicked, 2 -
		// 1 = 1.
		c.pause().resume();
		assertEquals("1", a.countView.getText().toString());
		// a recycled cell shows and opens the item it is now given
		gv.getAdapter().getView(1, gv.getAdapter().getView(0, null, gv), gv).performClick();
		assertEquals("market://details?id=com.play20.freecell", shadowOf(g).getNextStartedActivity().getDataString());

		// Runs the tasks posted to the main looper before and after the click; the started
		// GameActivity is read only after the second idle.
		shadowOf(Looper.getMainLooper()).idle();
		a.imgFloat.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.drabetec.parkinglive.GameActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// Back shows the exit interstitial, then the rate dialog
	@Test
	public void backShowsExitAdThenRateDialog() throws Exception {
		mmActivity a = Robolectric.buildActivity(mmActivity.class).setup().get();
		// The stubbed InterstitialAd becomes loaded only when its posted load task runs, and its
		// show() clears that flag again.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.interstitialExit.isLoaded());
		// Runs the onAdClosed that show() posted; the rate dialog is expected after it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		// The negative button is expected to open this app's own store page and to finish the
		// launcher.
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.thinkltd2.parkinglive", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
	}

	// myAd as GameActivity calls it, glmob's and glmobexit's calls
	@Test
	public void adCalls() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Context app = RuntimeEnvironment.getApplication();
		// Called in the order GameActivity uses: one service connection gets bound, and drain()
		// completes the count download.
		myAd.InitCount(a);
		myAd.InitAd(a);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		drain();
		assertEquals("3", app.getSharedPreferences("CountSave", 0).getString("imgCount", ""));
		assertTrue(app.getSharedPreferences(untill.SharePackageName, 0).getBoolean(untill.BoledOpen, false));

		// The stubbed show() does nothing unless an ad is loaded, which is what keeps the second
		// call from counting.
		glmob.showintAD();
		glmob.showintAD();
		assertEquals("counted once: the second had nothing loaded", 1, app.getSharedPreferences("ADCOUNTS", 0).getInt("HASCOUNTS", 0));
		glmob.interfaceGlMob(a);
		// Advances the paused main looper's clock by isyc.getTime() milliseconds, running every
		// task posted with up to that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(isyc.getTime()));
		glmob.showintAD();
		assertEquals("shown after the delay", 1, app.getSharedPreferences("ADCOUNTS", 0).getInt("HASCOUNTS", 0));
		glmob.interfaceGlMob(a);
		// idle() runs only tasks already due, so anything delayed by isyc.getTime() has not run
		// yet.
		shadowOf(Looper.getMainLooper()).idle();
		// Seeds HASCOUNTS high; the test expects 1 after the next call, as its message says the
		// count wraps.
		app.getSharedPreferences("ADCOUNTS", 0).edit().putInt("HASCOUNTS", 100000000).commit();
		glmob.showintAD();
		assertEquals("not shown before the delay; count wraps", 1, app.getSharedPreferences("ADCOUNTS", 0).getInt("HASCOUNTS", 0));

		// Expected to add a container as the last child of content, holding an AdView, placed at
		// the bottom and centred.
		glmob.interfaceGlMobBN(a);
		ViewGroup content = a.findViewById(android.R.id.content);
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(((ViewGroup) banner).getChildAt(0) instanceof AdView);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		glmob.ShowAPPs(a);
		assertEquals(mysildeListview.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The activity keeps running until the main looper delivers the exit ad's closed callback,
		// which finishes it.
		glmobexit.ShowExitAd();
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("finished when the exit ad closes", a.isFinishing());
	}

	// glmob.setFloatView binds floatService, which shows myFloatwind's button
	@Test
	public void floatButton() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		glmob.setFloatView(a);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadowWm = Shadow.extract(wm);
		int before = shadowWm.getViews().size();
		// Binding alone does not create floatService under Robolectric, so the service is built
		// and bound here; binding adds one window view.
		ServiceController<floatService> sc = Robolectric.buildService(floatService.class).create().bind();
		assertEquals(before + 1, shadowWm.getViews().size());
		// Unbinding removes that window view again.
		sc.unbind();
		assertEquals("removed when unbound", before, shadowWm.getViews().size());

		sc.bind();
		// The view this bind added sits at index before, after any views that were already
		// present.
		LinearLayout layout = (LinearLayout) shadowWm.getViews().get(before);
		((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
		// The click above is expected to remove the window view and to open the grid from the
		// activity passed to setFloatView.
		assertEquals(before, shadowWm.getViews().size());
		assertEquals(mysildeListview.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		sc.unbind();
	}
}
