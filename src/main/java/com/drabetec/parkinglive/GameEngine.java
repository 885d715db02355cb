/*
 * Runs the whole game through one Screen: the screen field holds the current mode (0 loading, 9
 * menu, 8 shop, 7 lobby, 2 stage, 5 result, 1 match), and update and render branch on it every
 * frame. Touches come in through onTouch and are kept under a lock on pointers. Each frame update
 * drains the new presses into press by way of the BUTTONS table, and drive polls the controls that
 * are held. Driving ends in finishStage for a solo stage or endMatch for an online match, and both
 * write into GameActivity.saveData. Work outside the screen, such as saving, ads, billing, sign-in
 * and matchmaking, is only signalled through the public flags and pending values.
 */
package com.drabetec.parkinglive;

import android.view.MotionEvent;
import android.view.View;

import com.obvora.framework.CountryCodes;
import com.obvora.framework.Screen;
import com.obvora.framework.gl.TextureRegion;
import com.obvora.framework.impl.GLGame;
import com.obvora.framework.impl.GLGraphics;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

// The game's one screen: loading, menu, shop, stage play, result, online lobby and match.
// Touches are mapped into a fixed 800x480 space (origin bottom left), where the buttons are rectangles.
public class GameEngine extends Screen implements View.OnTouchListener {

	/**
	 * Every button rectangle, the touch mapping and the 2D projection in render use this space.
	 */
	static final float WIDTH = 800, HEIGHT = 480;

	/**
	 * The order of these codes matters: press treats ACCEL to WHEEL (31 to 33) as silent held
	 * controls, and LEAGUE0 to LEAGUE2 and RUBY1 to RUBY4 are turned into indexes by subtraction.
	 */
	static final int PLAY = 1, CAR_PREV = 2, CAR_NEXT = 3, STAGE_PREV = 4, STAGE_NEXT = 5, LEAGUE0 = 6, LEAGUE1 = 7, LEAGUE2 = 8,
			CHANNEL = 9, SHOP = 10, LEADERBOARD = 11, ACHIEVEMENTS = 12, RATE = 13, STORE = 14, PROMO1 = 15, PROMO2 = 16, PROMO3 = 17,
			PROMO4 = 18, SIGN_IN = 19, SOUND = 20, MUSIC = 21, EXIT = 22, RUBY1 = 23, RUBY2 = 24, RUBY3 = 25, RUBY4 = 26, CLOSE = 27,
			GEAR_D = 28, GEAR_R = 29, GEAR_P = 30, ACCEL = 31, BRAKE = 32, WHEEL = 33, OK = 34, CANCEL = 35, QUIT = 36, REMATCH = 37, LEAVE = 38;

	// screen (101: screen 1 once the match has ended), centre x, centre y, width, height, action
	static final int[][] BUTTONS = {
			{9, 400, 240, 200, 80, PLAY}, {9, 250, 240, 60, 60, CAR_PREV}, {9, 550, 240, 60, 60, CAR_NEXT},
			{9, 300, 150, 60, 60, STAGE_PREV}, {9, 500, 150, 60, 60, STAGE_NEXT},
			{9, 110, 50, 160, 60, LEAGUE0}, {9, 280, 50, 160, 60, LEAGUE1}, {9, 450, 50, 160, 60, LEAGUE2},
			{9, 620, 50, 160, 60, CHANNEL}, {9, 755, 50, 70, 60, SHOP},
			{9, 40, 440, 60, 60, LEADERBOARD}, {9, 110, 440, 60, 60, ACHIEVEMENTS}, {9, 180, 440, 60, 60, RATE},
			{9, 250, 440, 60, 60, STORE}, {9, 320, 440, 60, 60, PROMO1}, {9, 390, 440, 60, 60, PROMO2},
			{9, 460, 440, 60, 60, PROMO3}, {9, 530, 440, 60, 60, PROMO4}, {9, 600, 440, 60, 60, SIGN_IN},
			{9, 670, 440, 60, 60, SOUND}, {9, 740, 440, 60, 60, MUSIC}, {9, 760, 360, 60, 60, EXIT},
			{8, 160, 240, 140, 160, RUBY1}, {8, 320, 240, 140, 160, RUBY2}, {8, 480, 240, 140, 160, RUBY3},
			{8, 640, 240, 140, 160, RUBY4}, {8, 760, 440, 60, 60, CLOSE},
			{2, 130, 130, 220, 220, WHEEL}, {2, 740, 100, 100, 160, ACCEL}, {2, 620, 90, 100, 120, BRAKE},
			{2, 720, 420, 70, 70, GEAR_D}, {2, 720, 340, 70, 70, GEAR_R}, {2, 720, 260, 70, 70, GEAR_P},
			{5, 400, 100, 200, 80, OK},
			{7, 400, 100, 200, 80, CANCEL},
			{1, 130, 130, 220, 220, WHEEL}, {1, 740, 100, 100, 160, ACCEL}, {1, 620, 90, 100, 120, BRAKE},
			{1, 720, 420, 70, 70, GEAR_D}, {1, 720, 340, 70, 70, GEAR_R}, {1, 720, 260, 70, 70, GEAR_P},
			{1, 60, 440, 80, 60, QUIT},
			{101, 250, 240, 60, 60, CAR_PREV}, {101, 550, 240, 60, 60, CAR_NEXT},
			{101, 300, 100, 180, 70, REMATCH}, {101, 500, 100, 180, 70, LEAVE},
	};

	final GLGame glGame;
	final float xdpi;
	GLGraphics graphics;
	/**
	 * Stays null until loading finishes, and render skips the 3D view until then.
	 */
	ParkingSceneRenderer renderer;
	public final ParkingGame match = new ParkingGame();

	/**
	 * Starts at 0, the loading screen.
	 */
	public int screen = 0;
	public float screenTime = 0;
	public int frameCount = 0;
	public String countryCode;

	/**
	 * The screen raises these on input; except promoStoreOpened, which resume clears, none is
	 * cleared in this class.
	 */
	public boolean saveRequested, promoStoreOpened, exitRequested, exitCheckPending, interstitialLoadRequested, interstitialRequested,
			shopRequested, storeRequested, promo1Requested, promo2Requested, promo3Requested, promo4Requested, leaderboardRequested,
			achievementsRequested, autoMatchRequested, channelMatchRequested, rateRequested, leaveRequested, signInRequested,
			cancelMatchRequested, quitMatchRequested;
	/**
	 * Set to 1 to 4 by the ruby buttons; 0 means no purchase is waiting.
	 */
	public int pendingPurchase = 0;
	public long pendingScore = 0;
	/**
	 * Set to 1 when the match is finished, 2 on a crash in a match, and 3 for a rematch.
	 */
	public int pendingCommand = 0;

	/**
	 * This class only reads matching, in update, and never sets it.
	 */
	public boolean matching = false, privateMatch = false;
	public float matchTimer = 0;
	public int gameState = 0;
	public int league = 0;

	/**
	 * Loading progress; update keeps stepping it until it reaches 99, and render draws it as the
	 * bar.
	 */
	int loadIndex = 0;
	/**
	 * A zero-based stage index, shown as stage + 1 on the menu; the arrows keep it within 0 to
	 * stageUnlocked and at most 79.
	 */
	int stage = 0;
	int lastGrade = 0;
	int matchResult = 0;
	boolean stageCleared, matchOver;
	/**
	 * Volatile because startMatch may set it on another thread; update consumes it at the start of
	 * a frame.
	 */
	volatile boolean startPending;
	/**
	 * steer runs from -1 (full left) to 1 (full right); beepTimer counts down to the next
	 * proximity beep.
	 */
	float steer = 0, beepTimer = 0;

	/**
	 * Indexed by pointer id, where each entry is the pointer's current point or null once it is
	 * lifted; ids of 10 or more are ignored.
	 */
	final float[][] pointers = new float[10][];
	/**
	 * Touch-down points waiting for the next update; they are guarded by the same lock as
	 * pointers.
	 */
	final ArrayList<float[]> presses = new ArrayList<>();

	public GameEngine(GLGame glGame, float xdpi) {
		super(glGame);
		this.glGame = glGame;
		this.xdpi = xdpi;
	}

	public void setGraphics(GLGraphics graphics) { this.graphics = graphics; }

	/**
	 * Entering the menu asks for an interstitial to be loaded, and every change re-checks whether
	 * the engine sound should loop.
	 */
	public void changeScreen(int screen) {
		this.screen = screen; screenTime = 0;
		if (screen == 9) { interstitialLoadRequested = true; }
		engineSound();
	}

	// the engine sound loops while a car is driven: screen 2, or 1 until the match is over
	void engineSound() {
		// The sound is null until loading has created it.
		if (GameAssets.engineSound == null) return;
		GameAssets.engineSound.stop();
		// The && binds first, so a match screen plays only while matchOver is false; the stop
		// above restarts the loop even when it was already playing.
		if ((screen == 2 || screen == 1 && !matchOver) && !GameActivity.saveData.soundDisabled) { GameAssets.engineSound.play(); }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The index is the pointer that changed; the other pointers in the event only report
		// moves.
		int action = event.getActionMasked(), index = event.getActionIndex();
		synchronized (pointers) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				int id = event.getPointerId(i);
				if (id >= pointers.length) continue;
				// Y is flipped so the origin is bottom left, e.g. on a 1600x960 view a touch at
				// (800, 240) maps to (400, 360).
				float[] p = {event.getX(i) * WIDTH / v.getWidth(), HEIGHT - event.getY(i) * HEIGHT / v.getHeight()};
				// UP and CANCEL lift every pointer, while POINTER_UP lifts only the one at the
				// action index.
				boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
						|| (action == MotionEvent.ACTION_POINTER_UP && i == index);
				pointers[id] = up ? null : p;
				if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && i == index) presses.add(p);
			}
		}
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	/**
	 * A finished match swaps in the 101 rows, so rematch and leave replace the driving controls.
	 */
	int view() { return screen == 1 && matchOver ? 101 : screen; }

	int[] button(int action) {
		// Returns the first row in table order for the current view, or null when the view has no
		// such button.
		for (int[] b : BUTTONS) if (b[0] == view() && b[5] == action) return b;
		return null;
	}

	static boolean inside(int[] b, float[] p) {
		// Edges count as inside: PLAY (400, 240, 200x80) covers x 300 to 500 and y 200 to 280.
		return b != null && p != null && Math.abs(p[0] - b[1]) <= b[3] / 2f && Math.abs(p[1] - b[2]) <= b[4] / 2f;
	}

	/**
	 * Returns any current pointer inside the button, so a held control keeps working while other
	 * fingers move.
	 */
	float[] heldOn(int action) {
		int[] b = button(action);
		synchronized (pointers) { for (float[] p : pointers) if (inside(b, p)) return p; }
		return null;
	}

	@Override
	public void update(float deltaTime) {
		frameCount++; screenTime += deltaTime;
		float[][] taps;
		// The queue is copied and cleared under the lock, so no touch added during the swap is
		// lost.
		synchronized (pointers) { taps = presses.toArray(new float[0][]); presses.clear(); }
		for (float[] p : taps) {
			int v = view();
			// The view is read again for each tap, because a press can change the screen; only the
			// first matching button in a tap is pressed.
			for (int[] b : BUTTONS) if (b[0] == v && inside(b, p)) { press(b[5]); break; }
		}
		GameAssets.loadPendingTexture();
		// The match begins here on the game thread: it is reset as an online run with the wheel
		// centred, and then the screen changes.
		if (startPending) {
			startPending = false; match.onlineMatch = true; match.resetRun(); matchOver = false; steer = 0; changeScreen(1);
		}
		switch (screen) {
			case 0:
				// loadStep returns the next index, so loading takes one step per frame.
				if (loadIndex < 99) { loadIndex = GameAssets.loadStep(glGame, loadIndex); }
				else { renderer = new ParkingSceneRenderer(glGame); match.selectSlot(-1); exitCheckPending = true; changeScreen(9); }
				break;
			// The lobby opens only while matching and while neither cancel nor leave is still
			// flagged, so a cancelled search does not bounce back.
			case 9: if (matching && !cancelMatchRequested && !leaveRequested) { changeScreen(7); } break;
			case 7: if (matching) { matchTimer += deltaTime; } break;
			case 2: drive(deltaTime, 0); break;
			// After the end of a match the car is frozen and the result controls are shown.
			case 1: if (!matchOver) { drive(deltaTime, 1); } break;
		}
	}

	void press(int action) {
		SaveData saveData = GameActivity.saveData;
		// Held controls play no click; the gear buttons play a click and then the gear sound.
		if (action < ACCEL || action > WHEEL) { GameAssets.playSound(GameAssets.clickSound); }
		switch (action) {
			case PLAY:
				// Starts a solo run of the chosen stage and clears the last grade so the result
				// star matches this run.
				match.onlineMatch = false; match.stage = stage; match.resetRun(); steer = 0; lastGrade = 0;
				GameAssets.playSound(GameAssets.startSound); changeScreen(2); break;
			// In a match the cycle is limited to the current league; -1 means any car.
			case CAR_PREV: case CAR_NEXT: match.cycleSlot(screen == 1 ? league : -1, action == CAR_PREV ? -1 : 1); break;
			case STAGE_PREV: if (stage > 0) { stage--; } break;
			case STAGE_NEXT: if (stage < saveData.stageUnlocked && stage < 79) { stage++; } break;
			case LEAGUE0: case LEAGUE1: case LEAGUE2:
				// A league needs sign-in first, and it needs a car of that league, or the tap does
				// nothing.
				if (!GameActivity.signedIn) { signInRequested = true; break; }
				if (!hasCarOfLeague(action - LEAGUE0)) break;
				league = action - LEAGUE0; match.selectSlot(league); autoMatchRequested = true; changeScreen(7); break;
			case CHANNEL: channelMatchRequested = true; break;
			case SHOP: shopRequested = true; break;
			case LEADERBOARD: leaderboardRequested = true; break;
			case ACHIEVEMENTS: achievementsRequested = true; break;
			case RATE: rateRequested = true; break;
			case STORE: storeRequested = true; break;
			case PROMO1: promo1Requested = true; break;
			case PROMO2: promo2Requested = true; break;
			case PROMO3: promo3Requested = true; break;
			case PROMO4: promo4Requested = true; break;
			case SIGN_IN: signInRequested = true; break;
			case SOUND: saveData.soundDisabled = !saveData.soundDisabled; saveRequested = true; break;
			case MUSIC:
				saveData.musicDisabled = !saveData.musicDisabled; saveRequested = true;
				if (saveData.musicDisabled) { GameAssets.pauseMusic(GameAssets.backgroundMusic); } else { GameAssets.resumeMusic(GameAssets.backgroundMusic); }
				break;
			case EXIT: exitRequested = true; break;
			// Maps RUBY1 to RUBY4 onto 1 to 4.
			case RUBY1: case RUBY2: case RUBY3: case RUBY4: pendingPurchase = action - RUBY1 + 1; break;
			// CLOSE leaves the shop and OK leaves the stage result; both go back to the menu.
			case CLOSE: case OK: changeScreen(9); break;
			// The gear values are 3 for drive, 1 for reverse and 0 for park; region() uses the
			// same values to highlight the gear that is chosen.
			case GEAR_D: match.mainCar.gear = 3; GameAssets.playSound(GameAssets.gearSound); break;
			case GEAR_R: match.mainCar.gear = 1; GameAssets.playSound(GameAssets.gearSound); break;
			case GEAR_P: match.mainCar.gear = 0; GameAssets.playSound(GameAssets.gearSound); break;
			case CANCEL: cancelMatchRequested = true; changeScreen(9); break;
			case QUIT: quitMatchRequested = true; break;
			case REMATCH: pendingCommand = 3; break;
			case LEAVE: leaveRequested = true; changeScreen(9); break;
		}
	}

	// one frame of driving: the controls held, the crash and nearness check, the grade of a parking
	void drive(float deltaTime, int gameMode) {
		int[] w = button(WHEEL);
		float[] p = heldOn(WHEEL);
		// The offset from the wheel centre scales to -1..1, e.g. x 185 gives (185 - 130) * 2 / 220
		// = 0.5 and x 300 clamps to 1; with no finger on the wheel the last steer is kept.
		if (p != null) { steer = Math.max(-1, Math.min(1, (p[0] - w[1]) * 2 / w[3])); }
		match.update(deltaTime, gameMode, heldOn(ACCEL) != null, heldOn(BRAKE) != null, steer);
		// On a crash the frame ends before grading, as a loss in a match or a failed stage in
		// solo.
		if (match.checkState()) {
			GameAssets.playSound(GameAssets.crashSound);
			if (gameMode == 1) { endMatch(2); pendingCommand = 2; } else { finishStage(false); }
			return;
		}
		beepTimer -= deltaTime;
		// Nearer gives faster beeps: nearness 2 waits 0.25 * 2 = 0.5 s until the next one.
		if (match.nearness < 4 && beepTimer <= 0) { GameAssets.playSound(GameAssets.beepSound); beepTimer = 0.25f * match.nearness; }
		// A grade of 0 means the car is not parked yet.
		int grade = match.evaluatePlacement();
		if (grade == 0) return;
		lastGrade = grade;
		// While a slot remains in the queue, a parking only moves on to the next slot; the count
		// is checked first so the index stays below 4.
		if (match.mainCar.parkedCount < 4 && match.slotQueue.slots[match.mainCar.parkedCount] >= 0) {
			GameAssets.playSound(GameAssets.coinSound); match.activateSlot(); return;
		}
		if (gameMode == 1) { endMatch(1); pendingCommand = 1; } else { finishStage(true); }
	}

	void finishStage(boolean cleared) {
		SaveData saveData = GameActivity.saveData;
		stageCleared = cleared;
		// Distance and time are added even after a crash.
		saveData.travelDistance += (int) match.totalTravel;
		saveData.travelSecond += (int) match.elapsedTime;
		if (cleared) {
			// A clear unlocks the next stage only if this was the highest one unlocked, e.g. stage
			// 4 with stageUnlocked 4 makes it 5.
			if (stage == saveData.stageUnlocked && stage < 79) { saveData.stageUnlocked++; }
			saveData.perfectParking += match.perfectCount;
			// Gold and car experience both get gradeTotal * 100, e.g. a total of 7 gives 700 of
			// each.
			saveData.addGold(match.gradeTotal * 100);
			LevelStats car = saveData.cars[match.selectedSlot];
			car.experience += match.gradeTotal * 100; car.distributePoints();
			pendingScore = saveData.stageUnlocked;
			// This runs after the unlock, so clearing the top stage moves the menu to the newly
			// opened one.
			if (stage < saveData.stageUnlocked) { stage++; }
			GameAssets.playSound(GameAssets.clapSound);
		} else {
			saveData.accident++;
			GameAssets.playSound(GameAssets.loseSound);
		}
		// Both outcomes save and ask for an interstitial before the result screen.
		saveRequested = true; interstitialRequested = true;
		changeScreen(5);
	}

	public void startMatch() { startPending = true; }

	// code 1: finished first, 2: lost (the opponent finished first, or this player left or crashed), 3: the opponent failed or left
	public void endMatch(int code) {
		// Only the first end of a running match counts; later calls change nothing.
		if (screen != 1 || matchOver) return;
		SaveData saveData = GameActivity.saveData;
		matchOver = true; matchResult = code; engineSound();
		// Codes 1 and 3 both count as wins.
		boolean won = code != 2;
		// The rating and counts change only for leagues 0 to 2; the car's experience changes in
		// every case.
		if (league >= 0 && league < 3) {
			if (won) { saveData.wins[league]++; saveData.streaks[league]++; saveData.addRating(league, 20); }
			else { saveData.losses[league]++; saveData.streaks[league] = 0; saveData.addRating(league, -20); }
		}
		LevelStats car = saveData.cars[match.selectedSlot];
		// A win gives the car 300 experience and a loss 100.
		car.experience += won ? 300 : 100; car.distributePoints();
		GameAssets.playSound(won ? GameAssets.clapSound : GameAssets.loseSound);
		saveRequested = true;
	}

	public int getDefaultCar() {
		// Returns the first of the six slots with a level from 0 to 14, the range of
		// LevelTable.levels, or 0 if none has one.
		for (int i = 0; i < 6; i++) { if (GameActivity.saveData.cars[i].level >= 0 && GameActivity.saveData.cars[i].level < 15) return i; }
		return 0;
	}

	// the slots match.selectSlot looks through
	boolean hasCarOfLeague(int league) {
		// True when a slot holds a valid level whose model's league matches; the league buttons do
		// nothing without one.
		for (int i = 0; i < 6; i++) {
			LevelStats car = GameActivity.saveData.cars[i];
			if (car.level >= 0 && car.level < 15 && LevelTable.levels[car.level].league == league) return true;
		}
		return false;
	}

	/**
	 * Every 1000 rating points is one level, offset by 10000, e.g. 1500 gives 11500 / 1000 = 11.
	 */
	public int getLeagueLevel(int league) { return (GameActivity.saveData.getRating(league) + 10000) / 1000; }

	@Override
	public void render(float deltaTime) {
		GL10 gl = graphics.getGL();
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Until loading has made the batcher, only the cleared frame is shown.
		if (GameAssets.uiBatcher == null) return;
		// The 3D view is drawn first, and the 2D overlay goes on top of it after the projection is
		// reset.
		if ((screen == 2 || screen == 1) && renderer != null) { renderer.drawCameraView(match, false); }
		gl.glViewport(0, 0, graphics.getWidth(), graphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The near and far values of 1 and -1 let sprites at z 0 pass the clip.
		gl.glOrthof(0, WIDTH, 0, HEIGHT, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		if (screen == 0) {
			GameAssets.uiBatcher.beginBatch(GameAssets.logoTexture);
			GameAssets.uiBatcher.drawSprite(400, 260, 286, 170, GameAssets.logoRegion);
			// The bar grows from x 250: at 99 it is 297 wide and centred at 398.5.
			GameAssets.uiBatcher.drawSprite(400 - 150 + loadIndex * 1.5f, 120, loadIndex * 3, 6, GameAssets.logoDotRegion);
			GameAssets.uiBatcher.endBatch();
		} else {
			// The driving screens skip the backdrop so the 3D view stays visible.
			if (screen != 2 && screen != 1) {
				GameAssets.uiBatcher.beginBatch(GameAssets.backgroundTexture);
				GameAssets.uiBatcher.drawSprite(400, 240, 800, 480, GameAssets.backgroundFullRegion);
				GameAssets.uiBatcher.endBatch();
			}
			GameAssets.uiBatcher.beginBatch(GameAssets.uiTexture);
			// The buttons come from the same table as the touch tests, so what is drawn matches
			// what is hit.
			for (int[] b : BUTTONS) {
				if (b[0] != view()) continue;
				// The wheel turns with steer: 0.5 rotates it by -45 degrees.
				if (b[5] == WHEEL) { GameAssets.uiBatcher.drawSprite(b[1], b[2], b[3], b[4], -steer * 90, GameAssets.hudRegions[1]); }
				else { GameAssets.uiBatcher.drawSprite(b[1], b[2], b[3], b[4], region(b[5])); }
			}
			if (screen == 9) {
				drawNumber(400, 150, stage + 1); drawNumber(120, 360, GameActivity.saveData.getGold()); drawNumber(300, 360, GameActivity.saveData.getRuby());
			} else if (screen == 2 || view() == 1) {
				drawNumber(400, 450, (int) match.elapsedTime);
			} else if (screen == 5 || view() == 101) {
				boolean good = screen == 5 ? stageCleared : matchResult != 2;
				// A cleared stage shows the star of its final grade, and a won match always shows
				// the third star.
				if (good) { GameAssets.uiBatcher.drawSprite(400, 300, 100, 100, GameAssets.starRegions[screen == 5 ? lastGrade - 1 : 2]); }
			} else if (screen == 7) {
				drawNumber(400, 240, (int) matchTimer);
			}
			GameAssets.uiBatcher.endBatch();
			if (screen == 9 && countryCode != null) {
				GameAssets.uiBatcher.beginBatch(GameAssets.worldTexture);
				GameAssets.uiBatcher.drawSprite(40, 360, 48, 36, GameAssets.worldTileRegions[CountryCodes.toCountryId(countryCode)]);
				GameAssets.uiBatcher.endBatch();
			}
		}
		// The blend and texture state are switched off again so the next frame's 3D pass starts
		// without them.
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	TextureRegion region(int action) {
		switch (action) {
			case CAR_PREV: case STAGE_PREV: return GameAssets.prevButtonRegion;
			case CAR_NEXT: case STAGE_NEXT: return GameAssets.nextButtonRegion;
			case LEAGUE0: case LEAGUE1: case LEAGUE2: return GameAssets.modeButtonRegions[action - LEAGUE0];
			case SOUND: return GameAssets.soundToggleRegions[GameActivity.saveData.soundDisabled ? 1 : 0];
			case MUSIC: return GameAssets.soundToggleRegions[GameActivity.saveData.musicDisabled ? 1 : 0];
			case CLOSE: case EXIT: case QUIT: return GameAssets.closeButtonRegion;
			case RUBY1: case RUBY2: case RUBY3: case RUBY4: return GameAssets.dialogRegions[2];
			// The chosen gear shows region 6, and the others show their own labels.
			case GEAR_D: return GameAssets.dialogRegions[match.mainCar.gear == 3 ? 6 : 14];
			case GEAR_R: return GameAssets.dialogRegions[match.mainCar.gear == 1 ? 6 : 15];
			case GEAR_P: return GameAssets.dialogRegions[match.mainCar.gear == 0 ? 6 : 16];
			case ACCEL: return GameAssets.dialogRegions[3];
			case BRAKE: return GameAssets.dialogRegions[4];
			case PLAY: case OK: case REMATCH: return GameAssets.dialogRegions[7];
			case CANCEL: case LEAVE: return GameAssets.dialogRegions[8];
			case CHANNEL: case SHOP: return GameAssets.dialogRegions[9];
			// All other buttons, such as leaderboard, promo and sign-in, share one region.
			default: return GameAssets.soundButtonRegion;
		}
	}

	void drawNumber(float x, float y, int number) {
		// Negatives are shown as 0 so that every character is a digit that can index digitRegions.
		String s = Integer.toString(Math.max(0, number));
		for (int i = 0; i < s.length(); i++) {
			// The digits are centred on x with 22 units each: "123" goes at x - 22, x and x + 22,
			// and "12" at x - 11 and x + 11.
			GameAssets.uiBatcher.drawSprite(x + (i - (s.length() - 1) / 2f) * 22, y, 22, 22, GameAssets.digitRegions[s.charAt(i) - '0']);
		}
	}

	@Override
	public void resume() {
		// The engine loop is set up again on return to the app.
		engineSound();
		if (promoStoreOpened) {
			promoStoreOpened = false;
			// After a promo store visit, any reward that is found is saved.
			if (((GameActivity) glGame).checkPromoRewards()) { saveRequested = true; }
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void dispose() {
	}
}
