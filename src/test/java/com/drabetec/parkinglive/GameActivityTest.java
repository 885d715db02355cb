package com.drabetec.parkinglive;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void loadingEndsInTheMenu() {
		GameRun run = new GameRun();
		assertEquals(0, run.game().screen);
		run.toMenu();
		assertEquals(9, run.game().screen);
		System.out.println("view " + run.view.getWidth() + "x" + run.view.getHeight() + " country " + run.game().countryCode);
		run.press(GameEngine.PLAY);
		assertEquals(2, run.game().screen);
		ParkingGame m = run.game().match;
		for (int i = 0; i < 400 && run.game().screen == 2; i++) {
			float y = m.mainCar.wheels[0].center.y;
			boolean brake = y < -5.3f;
			if (m.elapsedTime > 5.5f) { run.hold(GameEngine.ACCEL, !brake); if (brake) run.hold(GameEngine.BRAKE, true); }
			if (brake && m.speed < 0.01f) { run.hold(GameEngine.BRAKE, false); run.press(GameEngine.GEAR_P); }
			run.frame(30);
			if (i % 10 == 0) System.out.println(i + " t=" + m.elapsedTime + " y=" + y + " v=" + m.speed + " kind " + m.mainCar.kind);
		}
		assertEquals(5, run.game().screen);
	}
}
