package com.prilarix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.promo.PromoServer;

/** Starts the promo stand-in on loopback and points the kit's downloads at it; runs the kit's background work. */
public final class PromoStandin {

	/**
	 * The previous promo.base, restored by stop. Being static, it allows one server at a time.
	 */
	private static String before;

	public static PromoServer start(File root) throws IOException {
		PromoServer server = new PromoServer(root);
		// Port 0 takes any free port. baseUrl then carries the real one.
		server.start(0);
		before = System.setProperty("promo.base", server.baseUrl());
		return server;
	}

	public static void stop(PromoServer server) throws InterruptedException {
		drain();
		server.stop();
		if (before == null) System.clearProperty("promo.base");
		else System.setProperty("promo.base", before);
	}

	/** Runs the kit's downloads to the end: twice through AsyncTask's serial queue (the catalogue task queues one task an item), then the main looper. */
	public static void drain() throws InterruptedException {
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			// A no-op queued last on the serial executor runs only after every task queued before
			// it.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			assertTrue("timed out", done.await(10, TimeUnit.SECONDS));
			// Runs the results the finished tasks posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
