/*
 * Holds every texture, texture region, mesh, sound and music clip the game draws or plays, as
 * static fields shared by the whole process. loadStep fills them in numbered stages, one small
 * batch per call, and returns the number of the next stage; starting at 0 and feeding back each
 * result walks all stages in order until 99. A texture must exist before regions are cut from it,
 * so the stage order matters: menuTexture is created in step 3 and sliced in step 4, uiTexture in
 * step 1 and sliced in steps 5 and 6, worldTexture in step 4 and sliced in step 85.
 * loadPendingTexture loads at most one texture still flagged as pending per call, reloadAssets
 * calls reload on every loaded texture and mesh, and the sound and music helpers check the saved
 * settings or null before playing.
 */
package com.drabetec.parkinglive;

import javax.microedition.khronos.opengles.GL10;

import com.obvora.framework.Music;
import com.obvora.framework.Sound;
import com.obvora.framework.gl.Mesh;
import com.obvora.framework.gl.ObjLoader;
import com.obvora.framework.gl.SpriteBatcher;
import com.obvora.framework.gl.Texture;
import com.obvora.framework.gl.TextureRegion;
import com.obvora.framework.gl.TexturedSpriteBatcher;
import com.obvora.framework.impl.GLGame;

/**
 * Every member is static, so there is one asset set per process; backgroundMusic is the only field
 * reset to null, in loadLogoAssets.
 */
public class GameAssets {
	// 텍스처들
	public static Texture uiTexture;
	/**
	 * Created in step 4 but sliced only in step 85, so worldTileRegions stay null until the loader
	 * reaches step 85.
	 */
	public static Texture worldTexture;
	public static Texture backgroundTexture;
	public static Texture menuTexture;
	/**
	 * Created only by loadLogoAssets, never by loadStep; loadPendingTexture and reloadAssets skip
	 * it while it is still null.
	 */
	public static Texture logoTexture;
	
	// 배경들
	public static TextureRegion backgroundFullRegion;
	public static TextureRegion backgroundPanelRegion;
	public static TextureRegion backgroundSideRegion;
	
	// 윈도우 패널
	public static TextureRegion mainPanelRegion;
	public static TextureRegion tipPanelRegion;
	public static TextureRegion infoPanelRegion;
	
	// 버튼들
	public static TextureRegion closeButtonRegion;
	public static TextureRegion soundButtonRegion;
	public static TextureRegion prevButtonRegion;
	public static TextureRegion nextButtonRegion;
	public static final TextureRegion[] modeButtonRegions = new TextureRegion[3]; // 3개
	
	public static TextureRegion titleRegion; // 게임 제목
	/**
	 * This region and progressDotAltRegion are both 2x2 pixels of uiTexture, cut 20 pixels apart
	 * on the same row.
	 */
	public static TextureRegion progressDotRegion; // 뒷배경
	public static TextureRegion progressDotAltRegion; // 앞배경
	/**
	 * A 2x2 region of logoTexture, set only by loadLogoAssets.
	 */
	public static TextureRegion logoDotRegion;
	public static TextureRegion logoRegion;
	
	// 디지트
	public static final TextureRegion[] digitRegions = new TextureRegion[10]; // 10개
	// HUD용 관제
	public static final TextureRegion[] hudRegions = new TextureRegion[6]; // 6개
	// 세계 선택용 팔레트 - 50x52
	public static final TextureRegion[] worldSelectRegions = new TextureRegion[3]; // 3개
	// 세계 - 48x36
	public static final TextureRegion[] worldTileRegions = new TextureRegion[237]; // 237개
	// 로고 글자들
	public static final TextureRegion[] logoLetterRegions = new TextureRegion[25]; // 25개
	// 사운드 토글용 버튼들
	public static final TextureRegion[] soundToggleRegions = new TextureRegion[2]; // 2개
	// 페이지 닷 - 6x12
	public static final TextureRegion[] pageDotRegions = new TextureRegion[4]; // 4개
	// 레벨 버튼들 - 152x106
	public static final TextureRegion[] levelRegions = new TextureRegion[10]; // 10개
	// 컨피그 버튼들 - 100x100
	public static final TextureRegion[] carPreviewRegions = new TextureRegion[6]; // 6개
	// 메뉴 사진
	public static final TextureRegion[] menuRegions = new TextureRegion[50]; // 50개
	// 대화창 사진들
	public static final TextureRegion[] dialogRegions = new TextureRegion[17]; // 17개
	// 별 사진들
	public static final TextureRegion[] starRegions = new TextureRegion[3]; // 3개
	// 브레이크 라이트 - 15개
	public static final Mesh[] brakeLightModels = new Mesh[15]; // 15개
	// 리버스 라이트 - 15개
	public static final Mesh[] reverseLightModels = new Mesh[15]; // 15개
	// 차 모델들 - 15개
	public static final Mesh[] carModels = new Mesh[15]; // 15개
	// 차 텍스처들 - 30개
	public static final Texture[] carTextures = new Texture[30]; // 30개
	// ecar 모델들 - 7개
	public static final Mesh[] ecarModels = new Mesh[7]; // 7개
	// ecar 텍스처들 - 7개
	public static final Texture[] ecarTextures = new Texture[7]; // 7개
	// 물체 모델들 - 10개
	public static final Mesh[] objectModels = new Mesh[10]; // 10개
	// 물체 텍스처들 - 12개
	public static final Texture[] objectTextures = new Texture[12]; // 12개
	// 물체 그림자들 - 10개
	public static final Mesh[] objectShadowModels = new Mesh[10]; // 10개
	// 환경들 - 12개
	public static final Mesh[] environmentModels = new Mesh[12]; // 12개
	// 환경 텍스처들 - 14개
	public static final Texture[] environmentTextures = new Texture[14]; // 14개
	/**
	 * Built in step 1 from uiTexture immediately after that texture is created.
	 */
	public static SpriteBatcher uiBatcher; 
	
	// 음향들
	public static Sound clickSound;
	public static Sound engineSound;
	public static Sound crashSound;
	public static Sound beepSound;
	public static Sound coinSound;
	public static Sound hornSound;
	public static Sound clapSound;
	public static Sound cashSound;
	public static Sound startSound;
	public static Sound loseSound;
	public static Sound randomSound;
	public static Sound doorSound;
	public static Sound gearSound;
	public static Sound upgradeSound;
	public static Sound count1Sound;
	public static Sound count4Sound;
	
	/**
	 * Cleared by loadLogoAssets and assigned in step 98; step 98 and reloadAssets both check for
	 * null before using it.
	 */
	public static Music backgroundMusic;

	/**
	 * Runs the one loading stage selected by index and returns the index of the following stage.
	 * Steps 0 to 97 each return index + 1; step 98 and any unmatched index return 99, which marks
	 * the end of loading. Several stages read fields set by earlier stages (step 1 creates
	 * uiTexture for the batcher, step 3 creates menuTexture for the regions cut in step 4), so
	 * skipping or reordering stages leaves regions built on a null texture.
	 */
	public static int loadStep(GLGame game, int index) {
		// Step 0 only inspects the GL driver. The extension list is padded with spaces on both
		// sides so that searching for "vertex_buffer_object " with a trailing space also matches
		// when that extension is the last entry in the list.
		if (index == 0) {
			// VBO 사용 가능 여부 확인 (소프트웨어 렌더러 제외)
			String extensions = " "
					+ game.getGLGraphics().getGL().glGetString(GL10.GL_EXTENSIONS)
					+ " ";
			String version = game.getGLGraphics().getGL().glGetString(GL10.GL_VERSION);
			// The renderer string is checked for PixelFlinger, and a match sets software to true.
			boolean software = game.getGLGraphics().getGL()
					.glGetString(GL10.GL_RENDERER).contains("PixelFlinger");

			// A version string without " 1.0", such as one ending in "1.1", counts as supporting
			// buffer objects outright. A string containing " 1.0" passes only if the padded
			// extension list contains "vertex_buffer_object ".
			boolean supportsBufferObjects = (!version.contains(" 1.0") || extensions
					.contains("vertex_buffer_object "));

			// Buffer objects are enabled only when both checks agree: a PixelFlinger renderer
			// forces false even when the version and extension tests pass.
			game.getGLGraphics().vboSupported = (!software && supportsBufferObjects);

			// Step 0 loads no assets, so it can run before any texture exists.
			return 1;
		} else if (index == 1) {
			// UI
			uiTexture = new Texture(game, "ui.png");
			// The batcher is created in the same step as its texture, so uiBatcher is never built
			// on a null uiTexture.
			uiBatcher = new TexturedSpriteBatcher(uiTexture);
			return 2;
		} else if (index == 2) {
			// 배경
			backgroundTexture = new Texture(game, "background.png");

			// 800x640
			backgroundFullRegion = new TextureRegion(backgroundTexture, 5, 5, 800,
					640);

			// 369x358
			backgroundPanelRegion = new TextureRegion(backgroundTexture, 315, 664,
					369, 358);

			// 309x347
			backgroundSideRegion = new TextureRegion(backgroundTexture, 3, 675,
					309, 347);
			
			// All three background regions come from backgroundTexture, which is created earlier
			// in this same step.
			return 3;
		} else if (index == 3) {
			// 메뉴
			menuTexture = new Texture(game, "menu.png");
			// Only the texture is created here; its regions are cut in step 4, which depends on
			// this step having run.
			return 4;
		} else if (index == 4) {
			// 세계
			worldTexture = new Texture(game, "world.png");

			// 페이지 닷 - 6x12
			pageDotRegions[0] = new TextureRegion(menuTexture, 199, 62, 6, 12);
			// The four page dots sit on one row 15 pixels apart: x is 199, 214, 229 and 244.
			pageDotRegions[1] = new TextureRegion(menuTexture, 214, 62, 6, 12);
			pageDotRegions[2] = new TextureRegion(menuTexture, 229, 62, 6, 12);
			pageDotRegions[3] = new TextureRegion(menuTexture, 244, 62, 6, 12);
			
			// 50x52
			worldSelectRegions[0] = new TextureRegion(menuTexture, 665, 823, 50, 52);
			// The three select tiles are 50 pixels wide and placed 52 pixels apart, which leaves a
			// 2-pixel gap between them.
			worldSelectRegions[1] = new TextureRegion(menuTexture, 717, 823, 50, 52);
			worldSelectRegions[2] = new TextureRegion(menuTexture, 769, 823, 50, 52);

			// 메뉴
			menuRegions[0] = new TextureRegion(menuTexture, 5, 707, 267, 90);

			// The first two menu regions are the same 267x90 size, side by side on the same row,
			// 270 pixels apart.
			menuRegions[1] = new TextureRegion(menuTexture, 275, 707, 267, 90);

			menuRegions[2] = new TextureRegion(menuTexture, 310, 1, 199, 46);

			menuRegions[3] = new TextureRegion(menuTexture, 514, 1, 199, 46);

			menuRegions[4] = new TextureRegion(menuTexture, 5, 5, 55, 55);

			menuRegions[5] = new TextureRegion(menuTexture, 65, 5, 55, 55);

			menuRegions[6] = new TextureRegion(menuTexture, 337, 433, 220, 55);

			menuRegions[7] = new TextureRegion(menuTexture, 163, 62, 14, 14);

			menuRegions[8] = new TextureRegion(menuTexture, 179, 62, 14, 14);

			menuRegions[9] = new TextureRegion(menuTexture, 5, 384, 326, 102);

			menuRegions[10] = new TextureRegion(menuTexture, 841, 386, 46, 73);

			menuRegions[11] = new TextureRegion(menuTexture, 888, 386, 46, 73);

			menuRegions[12] = new TextureRegion(menuTexture, 718, 1, 44, 46);

			menuRegions[13] = new TextureRegion(menuTexture, 125, 5, 44, 44);

			menuRegions[14] = new TextureRegion(menuTexture, 174, 5, 44, 44);

			// Entries 15 to 21 form one row at y 89 with a 106-pixel stride: entries 15 to 20 are
			// 104 wide, and entry 21 starts at 637 and is 106 wide.
			menuRegions[15] = new TextureRegion(menuTexture, 2, 89, 104, 82);
			menuRegions[16] = new TextureRegion(menuTexture, 108, 89, 104, 82);
			menuRegions[17] = new TextureRegion(menuTexture, 214, 89, 104, 82);
			menuRegions[18] = new TextureRegion(menuTexture, 320, 89, 104, 82);
			menuRegions[19] = new TextureRegion(menuTexture, 426, 89, 104, 82);
			menuRegions[20] = new TextureRegion(menuTexture, 532, 89, 104, 82);
			menuRegions[21] = new TextureRegion(menuTexture, 637, 89, 106, 82);

			menuRegions[22] = new TextureRegion(menuTexture, 831, 930, 94, 94);

			menuRegions[23] = new TextureRegion(menuTexture, 928, 930, 94, 94);
			
			// - 70x70
			menuRegions[24] = new TextureRegion(menuTexture, 767, 1, 70, 70);

			// - 70x70
			menuRegions[25] = new TextureRegion(menuTexture, 842, 1, 70, 70);

			menuRegions[26] = new TextureRegion(menuTexture, 807, 173, 193, 201);

			// - 154x102
			menuRegions[27] = new TextureRegion(menuTexture, 3, 918, 154, 102);

			// - 163x14
			menuRegions[28] = new TextureRegion(menuTexture, 5, 800, 163, 14);
			
			// - 142x52
			menuRegions[29] = new TextureRegion(menuTexture, 831, 860, 142, 52);
			
			// - 284x130
			menuRegions[30] = new TextureRegion(menuTexture, 540, 892, 284, 130);
			
			// - 43x43
			menuRegions[31] = new TextureRegion(menuTexture, 262, 43, 43, 43);
			
			// - 64x190
			menuRegions[32] = new TextureRegion(menuTexture, 943, 377, 64, 190);
			
			// - 314x197
			menuRegions[33] = new TextureRegion(menuTexture, 703, 599, 314, 197);
			
			// - 106x82
			menuRegions[34] = new TextureRegion(menuTexture, 744, 89, 106, 82);
			
			// - 91x82
			menuRegions[35] = new TextureRegion(menuTexture, 544, 707, 91, 82);
			// Entries 35 and 36 are the same 91x82 size at the same x, stacked 84 pixels apart.
			menuRegions[36] = new TextureRegion(menuTexture, 544, 791, 91, 82);
			
			// - 163x14
			menuRegions[37] = new TextureRegion(menuTexture, 5, 822, 163, 14);
			
			// - 148x51
			menuRegions[38] = new TextureRegion(menuTexture, 841, 802, 148, 51);
			
			// - 259x62
			menuRegions[39] = new TextureRegion(menuTexture, 577, 388, 259, 62);
			
			// - 168x55
			menuRegions[40] = new TextureRegion(menuTexture, 171, 800, 168, 55);
			
			// - 177x60
			menuRegions[41] = new TextureRegion(menuTexture, 0, 894, 177, 60);
			
			// - 177x60
			menuRegions[42] = new TextureRegion(menuTexture, 178, 894, 177, 60);
			
			// - 177x60
			menuRegions[43] = new TextureRegion(menuTexture, 356, 894, 177, 60);
			
			// - 38x37
			menuRegions[44] = new TextureRegion(menuTexture, 925, 77, 38, 37);
			
			// - 38x37
			menuRegions[45] = new TextureRegion(menuTexture, 925, 39, 38, 37);
			
			// - 38x37
			menuRegions[46] = new TextureRegion(menuTexture, 925, 1, 38, 37);
			
			// - 59x58
			menuRegions[47] = new TextureRegion(menuTexture, 964, 1, 59, 58);
			
			// - 69x54
			menuRegions[48] = new TextureRegion(menuTexture, 631, 599, 69, 54);
			
			// - 148x51
			menuRegions[49] = new TextureRegion(menuTexture, 342, 802, 148, 51);
			
			// - 메뉴 타이틀 - 236x44
			titleRegion = new TextureRegion(menuTexture, 336, 388, 236, 44);

			// - 레벨 버튼
			levelRegions[0] = new TextureRegion(menuTexture, 5, 599, 152, 106);
			// Entries 0 to 7 form two rows of four with a 157-pixel stride, at y 599 and then y
			// 278. Entry 8 is larger (169x211), and entry 9 is a thin 157x24 strip.
			levelRegions[1] = new TextureRegion(menuTexture, 162, 599, 152, 106);
			levelRegions[2] = new TextureRegion(menuTexture, 319, 599, 152, 106);
			levelRegions[3] = new TextureRegion(menuTexture, 476, 599, 152, 106);
			levelRegions[4] = new TextureRegion(menuTexture, 5, 278, 152, 106);
			levelRegions[5] = new TextureRegion(menuTexture, 162, 278, 152, 106);
			levelRegions[6] = new TextureRegion(menuTexture, 319, 278, 152, 106);
			levelRegions[7] = new TextureRegion(menuTexture, 476, 278, 152, 106);
			levelRegions[8] = new TextureRegion(menuTexture, 635, 173, 169, 211);
			
			// - 157x24
			levelRegions[9] = new TextureRegion(menuTexture, 2, 62, 157, 24);

			// - 컨피그 버튼들 - 100x100
			carPreviewRegions[0] = new TextureRegion(menuTexture, 5, 173, 100, 100);
			// The six 100x100 previews sit on one row at y 173, 105 pixels apart, from x 5 to x
			// 530.
			carPreviewRegions[1] = new TextureRegion(menuTexture, 110, 173, 100, 100);
			carPreviewRegions[2] = new TextureRegion(menuTexture, 215, 173, 100, 100);
			carPreviewRegions[3] = new TextureRegion(menuTexture, 320, 173, 100, 100);
			carPreviewRegions[4] = new TextureRegion(menuTexture, 425, 173, 100, 100);
			carPreviewRegions[5] = new TextureRegion(menuTexture, 530, 173, 100, 100);
			
			// Step 4 creates worldTexture but cuts no region from it; that happens in step 85.
			return 5;
		} else if (index == 5) {
			// - sound toggle
			soundToggleRegions[0] = new TextureRegion(uiTexture, 943, 118, 53, 53);
			// Index 0 lies to the right of index 1 in uiTexture (x 943 against x 888), so the
			// array order does not follow left-to-right order in the image.
			soundToggleRegions[1] = new TextureRegion(uiTexture, 888, 118, 53, 53);

			// - 별
			starRegions[0] = new TextureRegion(uiTexture, 307, 5, 34, 33);
			// The three stars share one row with a 36-pixel stride.
			starRegions[1] = new TextureRegion(uiTexture, 343, 5, 34, 33);
			starRegions[2] = new TextureRegion(uiTexture, 379, 5, 34, 33);

			// - 진행 닷
			progressDotAltRegion = new TextureRegion(uiTexture, 32, 882, 2, 2);
			// The alternate dot is read 20 pixels to the right of the plain dot.
			progressDotRegion = new TextureRegion(uiTexture, 12, 882, 2, 2);

			// - 윈도우 패널
			mainPanelRegion = new TextureRegion(uiTexture, 83, 62, 214, 202);

			// - 팁 패널
			tipPanelRegion = new TextureRegion(uiTexture, 868, 177, 67, 122);

			// - 정보 패널
			infoPanelRegion = new TextureRegion(uiTexture, 940, 177, 64, 85);

			// - 닫기 버튼
			closeButtonRegion = new TextureRegion(uiTexture, 959, 291, 44, 44);

			// - 사운드 버튼
			soundButtonRegion = new TextureRegion(uiTexture, 959, 347, 44, 44);

			// - 이전 버튼
			prevButtonRegion = new TextureRegion(uiTexture, 226, 9, 37, 30);

			// - 다음 버튼
			nextButtonRegion = new TextureRegion(uiTexture, 268, 9, 37, 30);

			// - HUD - 800x112
			hudRegions[0] = new TextureRegion(uiTexture, 200, 879, 800, 112);

			// - HUD - 96x96
			hudRegions[1] = new TextureRegion(uiTexture, 498, 1, 96, 96);

			// - HUD dots
			hudRegions[2] = new TextureRegion(uiTexture, 10, 900, 22, 22);
			// The four 22x22 dots on row y 900 are spaced 32 pixels apart, except that the last is
			// 31 pixels after the third (74 to 105).
			hudRegions[3] = new TextureRegion(uiTexture, 42, 900, 22, 22);
			hudRegions[4] = new TextureRegion(uiTexture, 74, 900, 22, 22);
			hudRegions[5] = new TextureRegion(uiTexture, 105, 900, 22, 22);

			// - 디지트
			digitRegions[0] = new TextureRegion(uiTexture, 5, 59, 69, 176);
			// Entries 0 and 1 differ in size (69x176 and 50x50) and position from entries 2 to 9,
			// so code that picks an entry by digit value gets these two shapes for 0 and 1.
			digitRegions[1] = new TextureRegion(uiTexture, 171, 5, 50, 50);

			// Entries 2 to 9 form a 2-row grid with a 27-pixel column stride. Even indices take
			// the top row at y 5 and odd indices the bottom row at y 32; for example, entry 6 is
			// at (117, 5) and entry 7 at (117, 32).
			digitRegions[2] = new TextureRegion(uiTexture, 63, 5, 22, 22);
			digitRegions[3] = new TextureRegion(uiTexture, 63, 32, 22, 22);
			digitRegions[4] = new TextureRegion(uiTexture, 90, 5, 22, 22);
			digitRegions[5] = new TextureRegion(uiTexture, 90, 32, 22, 22);
			digitRegions[6] = new TextureRegion(uiTexture, 117, 5, 22, 22);
			digitRegions[7] = new TextureRegion(uiTexture, 117, 32, 22, 22);
			digitRegions[8] = new TextureRegion(uiTexture, 144, 5, 22, 22);
			digitRegions[9] = new TextureRegion(uiTexture, 144, 32, 22, 22);

			// - 모드 버튼
			modeButtonRegions[0] = new TextureRegion(uiTexture, 6, 330, 100, 116);
			// The three mode buttons are 100x116 each and placed 105 pixels apart.
			modeButtonRegions[1] = new TextureRegion(uiTexture, 111, 330, 100, 116);
			modeButtonRegions[2] = new TextureRegion(uiTexture, 216, 330, 100, 116);
			
			// Step 5 reads uiTexture only, which step 1 created.
			return 6;
		} else if (index == 6) {
			// 대화창
			// 300x92
			dialogRegions[0] = new TextureRegion(uiTexture, 167, 600, 300, 92);
			
			// 400x219
			dialogRegions[1] = new TextureRegion(uiTexture, 589, 602, 400, 219);
			
			// 146x152
			dialogRegions[2] = new TextureRegion(uiTexture, 500, 327, 146, 152);
			
			// 88x101
			dialogRegions[3] = new TextureRegion(uiTexture, 853, 305, 88, 101);
			
			// 85x70
			dialogRegions[4] = new TextureRegion(uiTexture, 734, 184, 85, 70);
			
			// 219x52
			dialogRegions[5] = new TextureRegion(uiTexture, 802, 408, 219, 52);
			
			// 94x94
			dialogRegions[6] = new TextureRegion(uiTexture, 925, 5, 94, 94);
			
			// 186x58
			dialogRegions[7] = new TextureRegion(uiTexture, 2, 766, 186, 58);
			// Entries 7 to 9 are 186x58 each, side by side at y 766 with a 188-pixel stride.
			dialogRegions[8] = new TextureRegion(uiTexture, 190, 766, 186, 58);
			dialogRegions[9] = new TextureRegion(uiTexture, 378, 766, 186, 58);
			
			dialogRegions[10] = new TextureRegion(uiTexture, 321, 330, 176, 116);
			// Entry 11 is 320x64, cut just below entry 0 in the same column (x 167).
			dialogRegions[11] = new TextureRegion(uiTexture, 167, 695, 320, 64);
			
			// 425x86
			dialogRegions[12] = new TextureRegion(uiTexture, 300, 148, 425, 86);
			// Entries 12 and 13 have the same size and x and are stacked 91 pixels apart.
			dialogRegions[13] = new TextureRegion(uiTexture, 300, 239, 425, 86);
			
			// 아이콘 31x31
			dialogRegions[14] = new TextureRegion(uiTexture, 701, 28, 31, 31);
			// The three 31x31 icons run right to left as the index grows: x 701, 669, 637, a
			// 32-pixel step.
			dialogRegions[15] = new TextureRegion(uiTexture, 669, 28, 31, 31);
			dialogRegions[16] = new TextureRegion(uiTexture, 637, 28, 31, 31);
			
			// Step 6 finishes the UI regions; every later step loads meshes, textures or sounds
			// from separate files.
			return 7;
		} else if (index == 7) {
			// 물체 그림자
			objectShadowModels[0] = ObjLoader.load(game,
					"objects/barrier_s.obj");
			// Shadow meshes are split across steps 7 and 8, five per step, filling indices 0 to 4
			// here and 5 to 9 next.
			objectShadowModels[1] = ObjLoader.load(game, "objects/grass_s.obj");
			objectShadowModels[2] = ObjLoader.load(game, "objects/cone_s.obj");
			objectShadowModels[3] = ObjLoader.load(game, "objects/sign_s.obj");
			objectShadowModels[4] = ObjLoader.load(game, "objects/box_s.obj");
			// Returning here ends the call after five mesh loads, so one step does a bounded
			// amount of work.
			return 8;
		} else if (index == 8) {
			// The remaining five shadow meshes, indices 5 to 9; together the two steps fill all
			// ten slots of objectShadowModels.
			objectShadowModels[5] = ObjLoader.load(game,
					"objects/grasscircle_s.obj");
			objectShadowModels[6] = ObjLoader.load(game,
					"objects/fence_s.obj");
			objectShadowModels[7] = ObjLoader.load(game,
					"objects/grasstriangle_s.obj");
			objectShadowModels[8] = ObjLoader.load(game,
					"objects/grasssector_s.obj");
			objectShadowModels[9] = ObjLoader.load(game,
					"objects/display_s.obj");
			return 9;
		} else if (index == 9) {
			// 배경/환경
			environmentModels[0] = ObjLoader.load(game, "envi/building.obj");
			// Environment meshes are split across steps 9 and 10, six per step, filling all twelve
			// slots.
			environmentModels[1] = ObjLoader.load(game, "envi/ground.obj");
			environmentModels[2] = ObjLoader.load(game, "envi/arrow.obj");
			environmentModels[3] = ObjLoader.load(game, "envi/shadow.obj");
			environmentModels[4] = ObjLoader.load(game, "envi/wall_s.obj");
			environmentModels[5] = ObjLoader.load(game, "envi/tire.obj");
			// Indices 0 to 5 are set here; index 6 and above wait for step 10.
			return 10;
		} else if (index == 10) {
			environmentModels[6] = ObjLoader.load(game, "envi/wall.obj");
			environmentModels[7] = ObjLoader.load(game, "envi/lotwhite.obj");
			environmentModels[8] = ObjLoader.load(game, "envi/lotyellow.obj");
			environmentModels[9] = ObjLoader.load(game, "envi/lotgreen.obj");
			environmentModels[10] = ObjLoader.load(game, "envi/coin.obj");
			environmentModels[11] = ObjLoader.load(game, "envi/random.obj");
			return 11;
		} else if (index == 11) {
			// Environment textures take steps 11 to 15, three per step and two in the last,
			// filling all fourteen slots.
			environmentTextures[0] = new Texture(game, "envi/building.jpg");
			environmentTextures[1] = new Texture(game, "envi/asphalt.jpg");
			environmentTextures[2] = new Texture(game, "envi/arrow.jpg");
			return 12;
		} else if (index == 12) {
			environmentTextures[3] = new Texture(game,
					"envi/shadow.png");
			environmentTextures[4] = new Texture(game,
					"envi/shadow_obj.png");
			environmentTextures[5] = new Texture(game,
					"envi/tire00.jpg");
			return 13;
		} else if (index == 13) {
			// Indices 6 to 8 are filled in this step.
			environmentTextures[6] = new Texture(game, "envi/wall.jpg");
			environmentTextures[7] = new Texture(game, "envi/lot.jpg");
			environmentTextures[8] = new Texture(game, "envi/brakelight.png");
			return 14;
		} else if (index == 14) {		 
			// Indices 9 to 11 are filled in this step.
			environmentTextures[9] = new Texture(game, "envi/reverselight.png");
			environmentTextures[10] = new Texture(game, "envi/coin.jpg");
			environmentTextures[11] = new Texture(game, "envi/random.png");
			return 15;
		} else if (index == 15) {
			// The last two environment textures fill indices 12 and 13.
			environmentTextures[12] = new Texture(game, "envi/ground.jpg");
			environmentTextures[13] = new Texture(game, "envi/tire01.jpg");
			return 16;
		} else if (index == 16) {
			// 물체들
			objectModels[0] = ObjLoader
					.load(game, "objects/barrier.obj");
			objectModels[1] = ObjLoader
					.load(game, "objects/grass.obj");
			return 17;
			} else if (index == 17) {
			objectModels[2] = ObjLoader
					.load(game, "objects/cone.obj");
			objectModels[3] = ObjLoader
					.load(game, "objects/sign.obj");
			// Step 17 filled indices 2 and 3.
			return 18;
			} else if (index == 18) {
			objectModels[4] = ObjLoader
					.load(game, "objects/box.obj");
			objectModels[5] = ObjLoader
					.load(game, "objects/grasscircle.obj");
			// Step 18 filled indices 4 and 5.
			return 19;
			} else if (index == 19) {
			objectModels[6] = ObjLoader
					.load(game, "objects/fence.obj");
			objectModels[7] = ObjLoader
					.load(game, "objects/grasstriangle.obj");
			// Step 19 filled indices 6 and 7.
			return 20;
				} else if (index == 20) {
			objectModels[8] = ObjLoader
					.load(game, "objects/grasssector.obj");
			objectModels[9] = ObjLoader
					.load(game, "objects/display.obj");
								// Step 20 fills the last two object meshes, indices 8 and 9.
								return 21;
			} else if (index == 21) {
			// Object textures take steps 21 to 26, two per step, filling twelve slots against ten
			// object meshes. Texture index therefore does not map one-to-one to mesh index past
			// index 9.
			objectTextures[0] = new Texture(game,
					"objects/barrier.jpg");
			objectTextures[1] = new Texture(game,
					"objects/grass.jpg");
			return 22;
			} else if (index == 22) {
			objectTextures[2] = new Texture(game,
					"objects/cone.jpg");
			objectTextures[3] = new Texture(game,
					"objects/sign.jpg");
			return 23;
			} else if (index == 23) {
			objectTextures[4] = new Texture(game,"objects/box.jpg");
			objectTextures[5] = new Texture(game,
					"objects/grasscircle.jpg");
			return 24;
			} else if (index == 24) {
			objectTextures[6] = new Texture(game,
					"objects/fence.jpg");
			objectTextures[7] = new Texture(game,
					"objects/grasstriangle.jpg");
			return 25;
			} else if (index == 25) {
			objectTextures[8] = new Texture(game,
					"objects/grasssector.jpg");
			objectTextures[9] = new Texture(game,
					"objects/display.jpg");
			return 26;
			} else if (index == 26) {
			// Entries 10 and 11 have no matching slot in objectModels, which has only ten entries.
			objectTextures[10] = new Texture(game,
					"objects/display01.jpg");
			objectTextures[11] = new Texture(game,
					"objects/display02.jpg");
			return 27;
			} else if (index == 27) {
			// 브레이크 라이트
			brakeLightModels[0] = ObjLoader
					.load(game, "brake/brake00.obj");
			brakeLightModels[1] = ObjLoader
					.load(game, "brake/brake01.obj");
			brakeLightModels[2] = ObjLoader
					.load(game, "brake/brake02.obj");
			// Step 27 filled indices 0 to 2.
			return 28;
			} else if (index == 28) {
			brakeLightModels[3] = ObjLoader
					.load(game, "brake/brake03.obj");
			brakeLightModels[4] = ObjLoader
					.load(game, "brake/brake04.obj");
			brakeLightModels[5] = ObjLoader
					.load(game, "brake/brake05.obj");
			return 29;
			} else if (index == 29) {
			brakeLightModels[6] = ObjLoader
					.load(game, "brake/brake06.obj");
			brakeLightModels[7] = ObjLoader
					.load(game, "brake/brake07.obj");
			brakeLightModels[8] = ObjLoader
					.load(game, "brake/brake08.obj");
			return 30;
			} else if (index == 30) {
			brakeLightModels[9] = ObjLoader
					.load(game, "brake/brake09.obj");
			brakeLightModels[10] = ObjLoader
					.load(game, "brake/brake10.obj");
			brakeLightModels[11] = ObjLoader
					.load(game, "brake/brake11.obj");
			// Step 30 filled indices 9 to 11; step 31 fills 12 to 14.
			return 31;
			} else if (index == 31) {
			brakeLightModels[12] = ObjLoader
					.load(game, "brake/brake12.obj");
			brakeLightModels[13] = ObjLoader
					.load(game, "brake/brake13.obj");
			brakeLightModels[14] = ObjLoader
					.load(game, "brake/brake14.obj");
			return 32;
			} else if (index == 32) {
			// 리버스 라이트
			reverseLightModels[0] = ObjLoader
					.load(game, "reverse/reverse00.obj");
			reverseLightModels[1] = ObjLoader
					.load(game, "reverse/reverse01.obj");
			reverseLightModels[2] = ObjLoader
					.load(game, "reverse/reverse02.obj");
			return 33;
			} else if (index == 33) {
			reverseLightModels[3] = ObjLoader
					.load(game, "reverse/reverse03.obj");
			reverseLightModels[4] = ObjLoader
					.load(game, "reverse/reverse04.obj");
			reverseLightModels[5] = ObjLoader
					.load(game, "reverse/reverse05.obj");
			return 34;
			} else if (index == 34) {
			reverseLightModels[6] = ObjLoader
					.load(game, "reverse/reverse06.obj");
			reverseLightModels[7] = ObjLoader
					.load(game, "reverse/reverse07.obj");
			reverseLightModels[8] = ObjLoader
					.load(game, "reverse/reverse08.obj");
			return 35;
			} else if (index == 35) {
			reverseLightModels[9] = ObjLoader
					.load(game, "reverse/reverse09.obj");
			reverseLightModels[10] = ObjLoader
					.load(game, "reverse/reverse10.obj");
			reverseLightModels[11] = ObjLoader
					.load(game, "reverse/reverse11.obj");
			return 36;
			} else if (index == 36) {
			reverseLightModels[12] = ObjLoader
					.load(game, "reverse/reverse12.obj");
			reverseLightModels[13] = ObjLoader
					.load(game, "reverse/reverse13.obj");
			reverseLightModels[14] = ObjLoader
					.load(game, "reverse/reverse14.obj");
			return 37;
			} else if (index == 37) {
			// 차 모델들
			carModels[0] = ObjLoader.load(game, "cars/car00.obj");
			return 38;
			} else if (index == 38) {
			carModels[1] = ObjLoader.load(game, "cars/car01.obj");
			return 39;
			} else if (index == 39) {
			carModels[2] = ObjLoader.load(game, "cars/car02.obj");
			return 40;
			} else if (index == 40) {
			carModels[3] = ObjLoader.load(game, "cars/car03.obj");
			return 41;
			} else if (index == 41) {
			carModels[4] = ObjLoader.load(game, "cars/car04.obj");
			return 42;
			} else if (index == 42) {
			carModels[5] = ObjLoader.load(game, "cars/car05.obj");
			return 43;
			} else if (index == 43) {
			carModels[6] = ObjLoader.load(game, "cars/car06.obj");
			return 44;
			} else if (index == 44) {
			carModels[7] = ObjLoader.load(game, "cars/car07.obj");
			return 45;
			} else if (index == 45) {
			carModels[8] = ObjLoader.load(game, "cars/car08.obj");
			return 46;
			} else if (index == 46) {
			carModels[9] = ObjLoader.load(game, "cars/car09.obj");
			return 47;
			} else if (index == 47) {
			carModels[10] = ObjLoader.load(game, "cars/car10.obj");
			return 48;
			} else if (index == 48) {
			carModels[11] = ObjLoader.load(game, "cars/car11.obj");
			return 49;
			} else if (index == 49) {
			carModels[12] = ObjLoader.load(game, "cars/car12.obj");
			return 50;
			} else if (index == 50) {
			carModels[13] = ObjLoader.load(game, "cars/car13.obj");
			return 51;
			} else if (index == 51) {
			// The fifteenth and last car mesh; step 52 starts the car textures.
			carModels[14] = ObjLoader.load(game, "cars/car14.obj");
			return 52;
			} else if (index == 52) {
			// 차 텍스처들
			carTextures[0] = new Texture(game, "cars/car000.jpg");
			return 53;
			} else if (index == 53) {
			carTextures[1] = new Texture(game, "cars/car001.jpg");
			return 54;
			} else if (index == 54) {
			carTextures[2] = new Texture(game, "cars/car010.jpg");
			return 55;
			} else if (index == 55) {
			carTextures[3] = new Texture(game, "cars/car011.jpg");
			return 56;
			} else if (index == 56) {
			carTextures[4] = new Texture(game, "cars/car020.jpg");
			return 57;
			} else if (index == 57) {
			carTextures[5] = new Texture(game, "cars/car021.jpg");
			return 58;
			} else if (index == 58) {
			carTextures[6] = new Texture(game, "cars/car030.jpg");
			return 59;
			} else if (index == 59) {
			carTextures[7] = new Texture(game, "cars/car031.jpg");
			return 60;
			} else if (index == 60) {
			// Steps 52 to 59 each load one texture; from here to step 70 each step loads both
			// textures of one car.
			carTextures[8] = new Texture(game, "cars/car040.jpg");
			carTextures[9] = new Texture(game, "cars/car041.jpg");
			return 61;
			} else if (index == 61) {
			carTextures[10] = new Texture(game, "cars/car050.jpg");
			carTextures[11] = new Texture(game, "cars/car051.jpg");
			return 62;
			} else if (index == 62) {
			carTextures[12] = new Texture(game, "cars/car060.jpg");
			carTextures[13] = new Texture(game, "cars/car061.jpg");
			return 63;
			} else if (index == 63) {
			carTextures[14] = new Texture(game, "cars/car070.jpg");
			carTextures[15] = new Texture(game, "cars/car071.jpg");
			return 64;
			} else if (index == 64) {
			carTextures[16] = new Texture(game, "cars/car080.jpg");
			carTextures[17] = new Texture(game, "cars/car081.jpg");
			return 65;
			} else if (index == 65) {
			carTextures[18] = new Texture(game, "cars/car090.jpg");
			carTextures[19] = new Texture(game, "cars/car091.jpg");
			return 66;
			} else if (index == 66) {
			carTextures[20] = new Texture(game, "cars/car100.jpg");
			carTextures[21] = new Texture(game, "cars/car101.jpg");
			return 67;
			} else if (index == 67) {
			carTextures[22] = new Texture(game, "cars/car110.jpg");
			carTextures[23] = new Texture(game, "cars/car111.jpg");
			return 68;
			} else if (index == 68) {
			carTextures[24] = new Texture(game, "cars/car120.jpg");
			carTextures[25] = new Texture(game, "cars/car121.jpg");
			return 69;
			} else if (index == 69) {
			carTextures[26] = new Texture(game, "cars/car130.jpg");
			carTextures[27] = new Texture(game, "cars/car131.jpg");
			return 70;
			} else if (index == 70) {
			carTextures[28] = new Texture(game, "cars/car140.jpg");
			// Index 29 is the last slot of carTextures, the second texture of car 14.
			carTextures[29] = new Texture(game, "cars/car141.jpg");
			return 71;
			} else if (index == 71) {
			// Models named ecar take steps 71 to 77, one mesh per step; their seven textures
			// follow in steps 78 to 84 with the same numbering.
			ecarModels[0] = ObjLoader.load(game, "ecars/ecar00.obj");
			return 72;
			} else if (index == 72) {
			ecarModels[1] = ObjLoader.load(game, "ecars/ecar01.obj");
			return 73;
			} else if (index == 73) {
			ecarModels[2] = ObjLoader.load(game, "ecars/ecar02.obj");
			return 74;
			} else if (index == 74) {
			ecarModels[3] = ObjLoader.load(game, "ecars/ecar03.obj");
			return 75;
			} else if (index == 75) {
			ecarModels[4] = ObjLoader.load(game, "ecars/ecar04.obj");
			return 76;
			} else if (index == 76) {
			ecarModels[5] = ObjLoader.load(game, "ecars/ecar05.obj");
			return 77;
			} else if (index == 77) {
			ecarModels[6] = ObjLoader.load(game, "ecars/ecar06.obj");
			return 78;
			} else if (index == 78) {
			// ECar 텍스처들
			ecarTextures[0] = new Texture(game,
					"ecars/ecar00.jpg");
			return 79;
			} else if (index == 79) {
			ecarTextures[1] = new Texture(game,
					"ecars/ecar01.jpg");
			return 80;
			} else if (index == 80) {
			ecarTextures[2] = new Texture(game,
					"ecars/ecar02.jpg");
			return 81;
			} else if (index == 81) {
			ecarTextures[3] = new Texture(game,
					"ecars/ecar03.jpg");
			return 82;
			} else if (index == 82) {
			ecarTextures[4] = new Texture(game,
					"ecars/ecar04.jpg");
			return 83;
			} else if (index == 83) {
			ecarTextures[5] = new Texture(game,
					"ecars/ecar05.jpg");
			return 84;
			} else if (index == 84) {
			// Index 6 is the last slot of ecarTextures; the next step slices the world texture.
			ecarTextures[6] = new Texture(game,
					"ecars/ecar06.jpg");
			return 85;
		} else if (index == 85) { 
			// 세계용 - 237장
			for (int i = 0; i < worldTileRegions.length; i++) {
				// Tiles are read from a 20-column grid with a 50-pixel horizontal and 38-pixel
				// vertical stride, offset 2 pixels, each 48x36. For example, i = 45 lies in column
				// 5 and row 2, at (252, 78). The 237 tiles fill 11 full rows plus 17 tiles of a
				// twelfth row.
				worldTileRegions[i] = new TextureRegion(worldTexture,
						(i % 20) * 50 + 2, (i / 20) * 38 + 2, 48, 36);
			}
			return 86;
		} else if (index == 86) {
			// Sound steps 86 to 97 each create one or two clips through the game's audio object.
			clickSound = game.getAudio().newSound("sounds/click.ogg");
			return 87;
		} else if (index == 87) {
			startSound = game.getAudio().newSound("sounds/start.ogg");
			return 88;
		} else if (index == 88) {
			engineSound = game.getAudio().newSound("sounds/engine.ogg");
			crashSound = game.getAudio().newSound("sounds/crash.ogg");
			return 89;
		} else if (index == 89) {
			beepSound = game.getAudio().newSound("sounds/beep.ogg");
			coinSound = game.getAudio().newSound("sounds/coin.ogg");
			return 90;
		} else if (index == 90) {
			clapSound = game.getAudio().newSound("sounds/clap.ogg");
			hornSound = game.getAudio().newSound("sounds/horn.ogg");
			return 91;
		} else if (index == 91) {
			cashSound = game.getAudio().newSound("sounds/cash.ogg");
			return 92;
		} else if (index == 92) {
			loseSound = game.getAudio().newSound("sounds/lose.ogg");
			return 93;
		} else if (index == 93) {
			doorSound = game.getAudio().newSound("sounds/door.ogg");
			return 94;
		} else if (index == 94) {
			gearSound = game.getAudio().newSound("sounds/gear.ogg");
			return 95;
		} else if (index == 95) {
			upgradeSound = game.getAudio().newSound("sounds/upgrade.ogg");
			return 96;
		} else if (index == 96) {
			randomSound = game.getAudio().newSound("sounds/random.ogg");
			return 97;
		} else if (index == 97) {
			count1Sound = game.getAudio().newSound("sounds/count1.ogg");
			count4Sound = game.getAudio().newSound("sounds/count4.ogg");
			return 98;
		} else if (index == 98) {
			// Step 98 creates the only music clip; the null check below guards its looping, volume
			// and playback setup.
			backgroundMusic = game.getAudio().newMusic("sounds/RockThatParty.ogg");
			if (backgroundMusic != null) {
				// Set to loop at 40% volume, and started only when the saved settings do not
				// disable music.
				backgroundMusic.setLooping(true);
				backgroundMusic.setVolume(0.4f);
				if (!GameActivity.saveData.musicDisabled)
					backgroundMusic.play();
			}
			// Step 98 returns 99, the value every unmatched index also returns, so it is the last
			// step that loads anything.
			return 99;
		}
		// Any index outside 0 to 98, including negatives, loads nothing and reports the end value
		// 99.
		return 99; 
	}
	
	/**
	 * Loads the first texture found with loadPending set, then returns, so each call loads at most
	 * one texture. The five single textures are checked first in a fixed order (ui, menu,
	 * background, world, logo), then environmentTextures, objectTextures and ecarTextures in array
	 * order. If no checked texture is pending, the call does nothing.
	 */
	public static void loadPendingTexture() {
		// 로드 대기 중인 텍스처 하나만 로드
		
		Texture tex;
		
		// Each field is null-checked first because this may run before loadStep or loadLogoAssets
		// has created it.
		if (uiTexture != null && uiTexture.loadPending)
			tex = uiTexture;
		else if (menuTexture != null && menuTexture.loadPending)
			tex = menuTexture;
		else if (backgroundTexture != null && backgroundTexture.loadPending)
			tex = backgroundTexture;
		else if (worldTexture != null && worldTexture.loadPending)
			tex = worldTexture;
		else if (logoTexture != null && logoTexture.loadPending)
			tex = logoTexture;
		else {
			// The arrays may be only partly filled during staged loading, so null slots are
			// skipped rather than treated as the end of the array.
			for (Texture t : environmentTextures) {
				if (t != null && t.loadPending) {
					t.load();
					return;
				}
			}
			for (Texture t : objectTextures) {
				if (t != null && t.loadPending) {
					t.load();
					return;
				}
			}
			for (Texture t : ecarTextures) {
				if (t != null && t.loadPending) {
					t.load();
					return;
				}
			}
			// Reached when nothing in the scanned set is pending; tex stays unassigned, so this
			// return avoids calling load on it.
			return;
		}
		
		// Only reached when one of the five single textures was chosen above.
		tex.load();
	}
	
	/**
	 * Plays whenever the clip is non-null, without checking the musicDisabled setting that step 98
	 * and reloadAssets check.
	 */
	public static void resumeMusic(Music music) {
		if (music != null) {
			music.play();
		}
	}
	
	/**
	 * Always plays at full volume 1.0, and stays silent when sound is disabled or the clip is
	 * null.
	 */
	public static void playSound(Sound sound) {
		if (!GameActivity.saveData.soundDisabled && sound != null)
			sound.play(1.0f);
	}
	
	/**
	 * Passes v to play unchanged, with the same disabled and null checks as playSound.
	 */
	public static void playSoundAtVolume(Sound sound, float v) {
		if (!GameActivity.saveData.soundDisabled && sound != null)
			sound.play(v);
	}
	
	/**
	 * Loads only the logo texture and its regions, separately from loadStep. Clearing
	 * backgroundMusic first means reloadAssets cannot restart an earlier clip until step 98
	 * assigns a new one.
	 */
	public static void loadLogoAssets(GLGame game) {
		backgroundMusic = null;
		
		// Every region below is cut from this texture, so it must be created first.
		logoTexture = new Texture(game, "logo.png");
		
		// 로고 닷
		logoDotRegion = new TextureRegion(logoTexture, 307, 937, 2, 2);
		
		// 로고
		logoRegion = new TextureRegion(logoTexture, 12, 775, 286, 170);
		
		// 로고 글자들
		logoLetterRegions[0] = new TextureRegion(logoTexture, 10, 950, 302, 72);
		// The 24 letters are read from a 13-column grid with a 78-pixel stride starting at (6, 6),
		// and are stored from index 1 because index 0 is the wide 302x72 region above. When i % 13
		// is 12 the next letter wraps to a new row: i = 12 sits at x 942, and i = 13 starts at (6,
		// 84). i = 23 ends at (786, 84), giving 11 letters on the second row.
		for (int i = 0, x = 6, y = 6; i < 24; i++) {
			logoLetterRegions[i + 1] = new TextureRegion(logoTexture, x, y, 72, 72);
			x += 78;
			if ((i % 13) == 12) {
				x = 6;
				y += 78;
			}
		}
	}

	/**
	 * Calls reload on every non-null texture, textures first and then all meshes, skipping slots
	 * that staged loading has not filled yet. Unlike loadPendingTexture, it also covers
	 * carTextures and every mesh array. Music restarts last, only if a clip exists and music is
	 * enabled.
	 */
	public static void reloadAssets() {
		if (uiTexture != null)
			uiTexture.reload();
		if (worldTexture != null)
			worldTexture.reload();
		if (backgroundTexture != null)
			backgroundTexture.reload();
		if (menuTexture != null)
			menuTexture.reload();
		if (logoTexture != null)
			logoTexture.reload();
		
		for (Texture t : environmentTextures) {
			if (t != null)
				t.reload();
		}

		for (Texture t : objectTextures) {
			if (t != null)
				t.reload();
		}
		
		for (Texture t : carTextures) {
			if (t != null)
				t.reload();
		}
		
		for (Texture t : ecarTextures) {
			if (t != null)
				t.reload();
		}
		
		for (Mesh t : brakeLightModels) {
			if (t != null)
				t.reload();
		}
		
		for (Mesh t : reverseLightModels) {
			if (t != null)
				t.reload();
		}
		
		for (Mesh t : carModels) {
			if (t != null)
				t.reload();
		}
		
		for (Mesh t : objectModels) {
			if (t != null)
				t.reload();
		}
		
		for (Mesh t : ecarModels) {
			if (t != null)
				t.reload();
		}
		
		for (Mesh t : environmentModels) {
			if (t != null)
				t.reload();
		}
		
		for (Mesh t : objectShadowModels) {
			if (t != null)
				t.reload();
		}
		
		// Uses the same musicDisabled check as step 98, so a reload never starts music the
		// settings turned off.
		if (backgroundMusic != null && !GameActivity.saveData.musicDisabled)
			backgroundMusic.play();  
	}

	/**
	 * Does nothing when the clip is null, matching resumeMusic.
	 */
	public static void pauseMusic(Music music) {
		if (music != null) {
			music.pause();
		}
	}
}
