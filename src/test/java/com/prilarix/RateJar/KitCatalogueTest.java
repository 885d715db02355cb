/*
 * Robolectric tests for the catalogue side of the promo kit. DownPhoto and mGetLockPackage fetch
 * the app list, icons and lock list from a PromoServer started on a files folder. The results are
 * then checked in shared preferences and in the DBService, SaveHasClickDBService and pgDBService
 * databases. The badge tests derive their expected numbers from imgCount, less this app's own
 * package and less the packages already clicked. The last test packs a zip with every byte shifted
 * into an apk asset, then checks untill's decoding, unzipping and GB2312 text reading.
 */
package com.prilarix.RateJar;

import static com.prilarix.PromoStandin.drain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.TextView;

import com.prilarix.PromoStandin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class KitCatalogueTest {

	/**
	 * A fresh folder for each test, removed afterwards; lockListWithoutThisAppLeavesBoledOpen
	 * serves its own lock list from it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * setup() runs create, start and resume, so the code under test gets a live activity; JUnit
	 * makes a new test instance, and so a new activity, for each test.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	// Catalogue and lock list from the promo stand-in; getRes with and without this app
	@Test
	public void catalogueAndLockListFromPromoServer() throws Exception {
		// Serves the files under PromoServer.FILES; the finally block stops the server even when
		// an assertion fails.
		PromoServer server = PromoStandin.start(PromoServer.FILES);
		try {
			int[] finished = {0};
			DownPhoto d = new DownPhoto();
			d.DownloadPng(act);
			// The listener is set after DownloadPng, yet it is expected to see every callback once
			// drain() returns: the count task plus one per item, 1 + 3 = 4.
			d.setOnDownLoadFinishLitener(b -> finished[0]++);
			mGetLockPackage.LoadLockPackageName(act);
			drain();
			assertEquals("the count and one task an item", 4, finished[0]);
			// The downloaded version and item count are kept as strings in the CountSave
			// preferences; BoledOpen is expected true because the served lock list names this app.
			assertEquals("9", app.getSharedPreferences("CountSave", 0).getString("VERSIONCount", ""));
			assertEquals("3", app.getSharedPreferences("CountSave", 0).getString("imgCount", ""));
			assertTrue(app.getSharedPreferences(untill.SharePackageName, 0).getBoolean(untill.BoledOpen, false));

			// Opened at version 9, the VERSIONCount just stored; getRes with true returns all
			// three items, this app's own entry at index 2 included, each map holding both
			// descriptions and the icon bytes.
			List<Map<String, Object>> all = new DBService(app, 9).getRes(app, true);
			assertEquals(3, all.size());
			assertEquals("砖块弹球", all.get(0).get("imgdes"));
			assertEquals("Bricks n Balls", all.get(0).get("imgdesEN"));
			assertArrayEquals(Files.readAllBytes(new File(PromoServer.FILES, "android/newapps/CPicon1/item1/icon.png").toPath()),
					(byte[]) all.get(0).get("img"));
			assertEquals("com.thinkltd2.parkinglive", all.get(2).get("PackageName"));
			// CanDown drops the entry whose package is this app, 3 - 1 = 2, and keeps the others
			// in order.
			List<Map<String, Object>> others = DownPhoto.CanDown(act);
			assertEquals("this app left out", 2, others.size());
			assertEquals("com.play20.freecell", others.get(1).get("PackageName"));

			// With the version unchanged, a second run expects only the count callback, 4 + 1 = 5,
			// as no item is fetched again.
			d.DownloadPng(act);
			drain();
			assertEquals("up to date: only the count is fetched", 5, finished[0]);
		} finally {
			PromoStandin.stop(server);
		}
	}

	@Test
	public void lockListWithoutThisAppLeavesBoledOpen() throws Exception {
		// The server below is rooted at the temp folder, so this file is the lock list it serves.
		File lock = new File(tmp.getRoot(), "android/LockpackageName.txt");
		lock.getParentFile().mkdirs();
		// Neither line is this app's package, and the second only extends it, so a name that
		// merely starts with the package is expected not to count.
		Files.write(lock.toPath(), "com.play20.solitaire\ncom.thinkltd2.parkinglive2\n".getBytes());
		PromoServer server = PromoStandin.start(tmp.getRoot());
		try {
			mGetLockPackage.LoadLockPackageName(act);
		} finally {
			PromoStandin.stop(server);
		}
		assertFalse(app.getSharedPreferences(untill.SharePackageName, 0).getBoolean(untill.BoledOpen, false));
	}

	// the badge: promoted apps other than this one, less those clicked
	@Test
	public void badgeCountsUnclickedApps() {
		// CloseGuard reports are counted first, so the last assertion sees only cursors or
		// databases this test leaves open.
		int open = ShadowCloseGuard.getErrors().size();
		// Expected badge: imgCount 3, minus this app's own row, minus clicked packages: 3 - 1 = 2,
		// then 1 after a is clicked, then 0 after b.
		app.getSharedPreferences("CountSave", 0).edit().putString("imgCount", "3").commit();
		DBService db = new DBService(app, 8);
		db.saveAppnameTxt("a", "A", "com.play20.a", app, 1);
		db.saveAppnameTxt("b", "B", "com.play20.b", app, 2);
		db.saveAppnameTxt("self", "Self", "com.thinkltd2.parkinglive", app, 3);
		TextView badge = new TextView(act);
		// getsharecount returns the number and also writes it into the badge view.
		assertEquals(2, setshareCount.getsharecount(act, badge));
		assertEquals("2", badge.getText().toString());
		SaveHasClickDBService clicks = new SaveHasClickDBService(app);
		clicks.saveAppnameTxt("com.play20.a", app);
		// A repeated click on the same package is expected to count once.
		clicks.saveAppnameTxt("com.play20.a", app);
		assertEquals("a second click counts once", 1, setshareCount.getsharecount(act, badge));
		clicks.saveAppnameTxt("com.play20.b", app);
		// At zero the badge is expected to be hidden with GONE rather than to show 0.
		assertEquals(0, setshareCount.getsharecount(act, badge));
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals("cursors and databases closed", open, ShadowCloseGuard.getErrors().size());
	}

	// the lock list's own database
	@Test
	public void lockDatabase() {
		int open = ShadowCloseGuard.getErrors().size();
		pgDBService pg = new pgDBService(app);
		pg.saveAppnameTxt("com.play20.a", app);
		// Saving a name twice keeps one row: three saves of two distinct names give a count of 2.
		pg.saveAppnameTxt("com.play20.a", app);
		pg.saveAppnameTxt("com.play20.b", app);
		assertEquals(2, pg.getDBCounts(app));
		assertTrue(pg.hasExist("com.play20.b", app));
		// DelnameTxt empties the table, so hasExist turns false for a name saved earlier.
		pg.DelnameTxt(app);
		assertEquals(0, pg.getDBCounts(app));
		assertFalse(pg.hasExist("com.play20.b", app));
		assertEquals("cursors and databases closed", open, ShadowCloseGuard.getErrors().size());
	}

	// Asset images, the shifted-byte asset "img" (each byte one above, a key's bytes at the end), unzip, text files
	@Test
	public void untillDecodesUnzipsAndReads() throws Exception {
		// untill holds the activity in a static field, which is set here before its asset helpers
		// run.
		untill.act = act;
		assertNotNull(untill.getImageFromAssetsFile("home_gift.png"));
		// A missing asset is expected to give null rather than throw.
		assertNull(untill.getImageFromAssetsFile("none.png"));

		// 1500 seeded random bytes, the same on every run, for an entry that must come back byte
		// for byte.
		byte[] bin = new byte[1500];
		new Random(1).nextBytes(bin);
		bin[0] = 0;
		bin[1] = (byte) 0xFF;
		String text = "停车 parking";
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			zos.putNextEntry(new ZipEntry("t/"));
			zos.putNextEntry(new ZipEntry("t/a.txt"));
			// Written in GB2312; getImageFromTxtFile is expected to decode it back to the same
			// string.
			zos.write(text.getBytes("GB2312"));
			zos.putNextEntry(new ZipEntry("b.bin"));
			zos.write(bin);
		}
		byte[] plain = zip.toByteArray();
		// Each byte is raised by one, and the (byte) cast wraps 0xFF to 0x00. The array is also 7
		// bytes longer than the zip, and copyBigDataToSD2 gets 7 and is expected to drop them and
		// lower each byte again.
		byte[] shifted = Arrays.copyOf(plain, plain.length + 7);
		for (int i = 0; i < plain.length; i++) shifted[i] = (byte) (plain[i] + 1);
		File apk = tmp.newFile("img.apk");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(apk))) {
			ZipEntry e = new ZipEntry("assets/img");
			CRC32 crc = new CRC32();
			crc.update(shifted);
			// ZipOutputStream throws for a STORED entry unless its size and CRC are set before
			// putNextEntry; storing also keeps the asset bytes exactly as written.
			e.setMethod(ZipEntry.STORED);
			e.setSize(shifted.length);
			e.setCrc(crc.getValue());
			zos.putNextEntry(e);
			zos.write(shifted);
		}
		// An AssetManager over the test apk; the ContextWrapper hands it out, so copyBigDataToSD2
		// reads the img asset from it.
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		Context base = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};

		File dest = new File(app.getFilesDir(), "src/img.zip");
		untill.copyBigDataToSD2(base, dest.getPath(), 7);
		// The decoded file must equal the unshifted zip exactly.
		assertArrayEquals(plain, Files.readAllBytes(dest.toPath()));
		// The extraction folder; the test expects both t/a.txt and b.bin to be found under it.
		untill.imgSourceString = dest.getParent() + "/imgsource";
		assertEquals(text, untill.getImageFromTxtFile("t/a.txt"));
		assertArrayEquals(bin, Files.readAllBytes(new File(untill.imgSourceString, "b.bin").toPath()));
		// A zip file that does not exist is expected to give false, not an exception.
		assertFalse(untill.unZip(new File(app.getFilesDir(), "none.zip").getPath(), untill.imgSourceString));
	}
}
