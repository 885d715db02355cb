/*
 * Draws the parking game's 3D scene with OpenGL ES 1.0 for several views: a chase or driver view,
 * an orbit, a top view, side and centre mirrors, a face-off of two cars, and standalone car
 * previews. The constructor builds one LookAtCamera per view, each with a fixed screen rectangle
 * taken from the landscape screen size, plus the two lights when lighting is on. Each camera-level
 * method aims its camera from game state, calls setMatrices, enables depth testing, draws, then
 * disables depth testing and culling again. The world views all run through drawWorld, which draws
 * the cars through drawVehicle.
 */
package com.drabetec.parkinglive;

import com.obvora.framework.gl.AmbientLight;
import com.obvora.framework.math.MathUtil;
import com.drabetec.parkinglive.model.CarModel;

import javax.microedition.khronos.opengles.GL10;

public class ParkingSceneRenderer {
   /**
    * Conversion factors π/180 and 180/π; for example, 90 * degToRad is about 1.5708.
    */
   public static float degToRad = 0.017453292f, radToDeg = 57.29578f;
   com.obvora.framework.impl.GLGame glGame;

   /**
    * Copied from glGame in the constructor. When it is false, ambientLight and spotLight stay
    * null, so every use of them sits behind this flag.
    */
   public boolean lightingEnabled = true;

   /**
    * One camera per view. For each camera, the second constructor argument equals the width/height
    * of the rectangle given by arguments five to eight: driverCamera's w by 5w/8 gives 1.6, and
    * carCamera's square gives 1. The mirror cameras pass that ratio negated.
    */
   com.obvora.framework.gl.LookAtCamera overviewCamera, driverCamera, topCamera,
   centerMirrorCamera, leftMirror, rightMirror,	//camera for center mirror, left mirror and right mirror
   orbitCamera, carCamera, chaseCamera,
   skyCamera;
   /**
    * Scratch vector shared by drawCameraView and drawMirrors; each method sets it from the main
    * car before reading it.
    */
   com.obvora.framework.math.Vector2 offsetVector;
   AmbientLight ambientLight;
   com.obvora.framework.gl.DirectionalLight spotLight;

   public ParkingSceneRenderer(com.obvora.framework.impl.GLGame glGame) {
      this.glGame = glGame;

      // The swap below makes wGlobal the longer side. A 720x1280 report becomes 1280x720 and gives
      // fViewRatio 1.778, whichever way the device is held.
      int wGlobal = glGame.getScreenWidth();
      int hGlobal = glGame.getScreenHeight();

      if (hGlobal > wGlobal) {
         int tmp = wGlobal;
         wGlobal = hGlobal;
         hGlobal = tmp;
      }

      this.offsetVector = new com.obvora.framework.math.Vector2();

      lightingEnabled = glGame.lightingEnabled;
      float fViewRatio = (float)wGlobal/(float)hGlobal;
      overviewCamera = new com.obvora.framework.gl.LookAtCamera(20, fViewRatio, 12, 80, 0, 0, wGlobal, hGlobal, 24, 1.2f, 27);
      // The driver view spans the full width starting at y=w/8 with height 5w/8; at 1280 wide that
      // is x=0, y=160, width 1280, height 800.
      driverCamera = new com.obvora.framework.gl.LookAtCamera(45, 1.6f, 0.8f, 80, 0, wGlobal/8, wGlobal, wGlobal*5/8, 0, -6, 0);
      //fill the screen
      topCamera = new com.obvora.framework.gl.LookAtCamera(12, fViewRatio, 25, 60, 0, 0, wGlobal, hGlobal, 20, 0.8f, 30);
      // The mirrors sit in a row at y=h-3w/32: the left one from 7/32 to 10/32 of the width, the
      // centre one from 11/32 to 21/32, and the right one from 22/32 to 25/32, symmetric about the
      // middle. At 1280 wide the centre mirror starts at x=440 and is 400 wide.
      centerMirrorCamera = new com.obvora.framework.gl.LookAtCamera(12, -2.5f, 2, 80, wGlobal*11/32, hGlobal-wGlobal*3/32,
         wGlobal*5/16, wGlobal/8, 0, -6, 0);
      leftMirror = new com.obvora.framework.gl.LookAtCamera(30, -1.5f, 0.1f, 80, wGlobal*7/32, hGlobal-wGlobal*3/32,
         wGlobal*3/32, wGlobal/16, 0, -6, 0);
      rightMirror = new com.obvora.framework.gl.LookAtCamera(30, -1.5f, 0.1f, 80, wGlobal*22/32, hGlobal-wGlobal*3/32,
         wGlobal*3/32, wGlobal/16, 0, -6, 0);
      //fill the screen
      orbitCamera = new com.obvora.framework.gl.LookAtCamera(25, fViewRatio, 16, 70, 0, 0, wGlobal, hGlobal, 30, 0, 50);
      // The car preview is a square of side w/4+h/2 centred on the screen. At 1280x720 the side is
      // 680, placed at (300,20), so its centre is (640,360).
      carCamera = new com.obvora.framework.gl.LookAtCamera(17, 1, 12, 80, wGlobal*3/8-hGlobal/4, hGlobal/4-wGlobal/8, wGlobal/4+hGlobal/2, wGlobal/4+hGlobal/2, 24, 0.9f, 20);
      // The chase preview is a square of side w/2, vertically centred at h/2 and horizontally
      // centred at 5w/16, left of the middle.
      chaseCamera = new com.obvora.framework.gl.LookAtCamera(18, 1, 12, 80, wGlobal/16, hGlobal/2-wGlobal/4, wGlobal/2, wGlobal/2, 24, 0.8f, 20);
      skyCamera = new com.obvora.framework.gl.LookAtCamera(0.6f, 2, 640, 660, 0, hGlobal/2-wGlobal/4, wGlobal, wGlobal/2, 8, 0.8f, 0);
      //slightly upward
      carCamera.getLookAt().set(0, 0.65f, 0);
      chaseCamera.getLookAt().set(0, 0.8f, 0);
      // The sky camera is placed 650 units along -x, looking at the origin, so cars laid out along
      // z (as drawFaceOff does) appear side by side in its full-width w by w/2 strip.
      skyCamera.getPosition().set(-650, 0.4f, 0);
      skyCamera.getLookAt().set(0, 0.3f, 0);

      // Lights are created only here. The views that use them enable both and disable spotLight
      // afterwards.
      if (lightingEnabled) {
         ambientLight = new AmbientLight();
         ambientLight.setColor(0.05f, 0.08f, 0.08f, 0.5f);
         spotLight = new com.obvora.framework.gl.DirectionalLight();
         spotLight.setDirection(-0.5f, -0.1f, 0.5f);
         spotLight.setAmbient(1, 1, 1, 1);
         spotLight.setDiffuse(0.75f, 0.75f, 0.75f, 1);
         spotLight.setSpecular(1, 1, 1, 1);
      }
   }

   /**
    * Draws a car turned half a turn about the vertical axis at (0,0,z), plus one wheel. Variants
    * come in pairs: variant/2 picks the body model and the LevelTable entry, and odd variants
    * switch the wheel texture from 5 to 13. For example, variant 5 uses carTextures[5],
    * carModels[2] and wheel texture 13.
    */
   private void drawTurnedCar(int variant, float z) {
      //odd variants use wheel texture 13
      int envTex = 5;
      if (variant%2 == 1) envTex = 13;

      GL10 gl = glGame.getGL();

      //draw car body
      GameAssets.carTextures[variant].bind();
      int kind = variant/2;
      GameAssets.carModels[kind].bind();
      gl.glPushMatrix();
      gl.glTranslatef(0, 0, z);
      // The half turn makes this car face the one drawn by drawCarWithOffset in drawFaceOff.
      gl.glRotatef(180, 0, -1, 0);	//turned car
      GameAssets.carModels[kind].draw();
      gl.glPopMatrix();
      GameAssets.carModels[kind].unbind();

      //draw wheel
      GameAssets.environmentTextures[envTex].bind();
      GameAssets.environmentModels[5].bind();

      gl.glPushMatrix();
      CarModel carModel = LevelTable.levels[kind];
      // The body turn stays inside its own push/pop, so the wheel is placed unrotated. Adding
      // frontAxle here, where the unturned car subtracts it, keeps the wheel at the turned car's
      // front.
      gl.glTranslatef(-carModel.wheelOffsetX, carModel.wheelRadius, z + carModel.frontAxle);
      // The scale is applied to the model before the translation above, so the wheel is sized by
      // wheelRadius and its centre is raised by the same amount.
      gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
      GameAssets.environmentModels[5].draw();
      gl.glPopMatrix();

      GameAssets.environmentModels[5].unbind();
   }

   //for main car and other car
   public void drawCarWithOffset(int variant, float z) {
      //odd variants use wheel texture 13
      int envTex = 5;
      if (variant%2 == 1) envTex = 13;

      // Unturned counterpart of drawTurnedCar: the body at (0,0,z) and one wheel at the front-left
      // slot z-frontAxle, with the same variant split. Both methods rely on the camera and depth
      // state the caller has set.
      GL10 gl = glGame.getGL();

      //draw car body
      GameAssets.carTextures[variant].bind();
      int kind = variant/2;
      GameAssets.carModels[kind].bind();
      gl.glPushMatrix();
      gl.glTranslatef(0, 0, z);
      GameAssets.carModels[kind].draw();
      gl.glPopMatrix();
      GameAssets.carModels[kind].unbind();

      //draw wheel
      GameAssets.environmentTextures[envTex].bind();
      GameAssets.environmentModels[5].bind();

      gl.glPushMatrix();
      CarModel carModel = LevelTable.levels[kind];
      gl.glTranslatef(-carModel.wheelOffsetX, carModel.wheelRadius, z - carModel.frontAxle);	//front left
      gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
      GameAssets.environmentModels[5].draw();
      gl.glPopMatrix();

      GameAssets.environmentModels[5].unbind();
   }

   //draw main car in car view
   //negative variant means that no car is drawn
   public void drawCarCamera(int variant, float angleH, float angleV) {
      // Places the camera on a sphere of radius carCamera.distance around the origin: angleV lifts
      // it and angleH swings it around y. With angleH=0 and angleV=0 it sits at (0,0,distance);
      // angleH=90 moves it to (-distance,0,0); angleV=90 puts it straight above.
      carCamera.getPosition().y = carCamera.distance *MathUtil.sinDeg(angleV);
      carCamera.getPosition().x = -carCamera.distance *MathUtil.sinDeg(angleH) *MathUtil.cosDeg(angleV);
      carCamera.getPosition().z = carCamera.distance *MathUtil.cosDeg(angleH) *MathUtil.cosDeg(angleV);

      GL10 gl = glGame.getGL();
      carCamera.setMatrices(gl);

      gl.glEnable(GL10.GL_DEPTH_TEST);
      // Culling is not enabled in the preview passes, unlike the world views, and the depth buffer
      // is not cleared here.
      gl.glFrontFace(GL10.GL_CCW);

      if (lightingEnabled) {
         gl.glEnable(GL10.GL_LIGHTING);
         gl.glEnable(GL10.GL_COLOR_MATERIAL);

         ambientLight.enable(gl);
         spotLight.enable(gl, GL10.GL_LIGHT0);
      }

      // A negative variant still sets up the camera and lights but draws nothing; the state is
      // restored below either way.
      if (variant >= 0) {
         //odd variants use wheel texture 13
         int envTex = 5;
         if (variant%2 == 1) envTex = 13;

         //draw car body
         GameAssets.carTextures[variant].bind();
         int kind = variant/2;
         GameAssets.carModels[kind].bind();
         gl.glPushMatrix();
         GameAssets.carModels[kind].draw();
         gl.glPopMatrix();
         GameAssets.carModels[kind].unbind();

         CarModel carModel = LevelTable.levels[kind];

         //draw shadow
         gl.glColor4f(0.5f, 0.5f, 0.5f, 0.5f);
         GameAssets.environmentTextures[3].bind();
         GameAssets.environmentModels[3].bind();

         gl.glPushMatrix();
         // The shadow offset (-0.08, +0.08) and the sizing halfX*1.2+0.1 by halfY*1.03+0.08 match
         // the main-car shadow in drawWorld; for example, halfX 1 gives a width of 1.3.
         gl.glTranslatef(-0.08f, 0.02f, 0.08f);
         gl.glScalef(carModel.halfX*1.2f+0.1f, 1, carModel.halfY*1.03f+0.08f);
         GameAssets.environmentModels[3].draw();
         gl.glPopMatrix();
         GameAssets.environmentModels[3].unbind();
         gl.glColor4f(1, 1, 1, 1);

         //draw four wheels
         GameAssets.environmentTextures[envTex].bind();
         GameAssets.environmentModels[5].bind();

         gl.glPushMatrix();
         // The four wheels sit at ±wheelOffsetX across and at -frontAxle or +rearAxle along z,
         // with no steering or spin, unlike drawVehicle.
         gl.glTranslatef(-carModel.wheelOffsetX, carModel.wheelRadius, -carModel.frontAxle);	//front left
         gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
         GameAssets.environmentModels[5].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(-carModel.wheelOffsetX, carModel.wheelRadius, carModel.rearAxle);	//rear left
         gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
         GameAssets.environmentModels[5].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(carModel.wheelOffsetX, carModel.wheelRadius, -carModel.frontAxle);	//front right
         gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
         GameAssets.environmentModels[5].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(carModel.wheelOffsetX, carModel.wheelRadius, carModel.rearAxle);	//rear right
         gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
         GameAssets.environmentModels[5].draw();
         gl.glPopMatrix();

         GameAssets.environmentModels[5].unbind();
      }

      // Undoes the setup in reverse: depth testing off, then spotLight and lighting only if they
      // were turned on above.
      gl.glDisable(GL10.GL_DEPTH_TEST);
      if (lightingEnabled) {
         spotLight.disable(gl);
         gl.glDisable(GL10.GL_COLOR_MATERIAL);
         gl.glDisable(GL10.GL_LIGHTING);
      }
   }

   /**
    * Shows the ghost car and the main car facing each other through skyCamera. The depth buffer is
    * cleared first so this pass is not hidden by depth left from views drawn earlier in the frame.
    */
   public void drawFaceOff(ParkingGame gameScreen) {
      GL10 gl = glGame.getGL();
      skyCamera.setMatrices(gl);

      gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
      gl.glEnable(GL10.GL_DEPTH_TEST);
      gl.glEnable(GL10.GL_CULL_FACE);
      gl.glFrontFace(GL10.GL_CCW);

      // The ghost sits at z=-6.5, turned half a turn, and the main car at z=+6.5, unturned, 13
      // units apart.
      this.drawTurnedCar(gameScreen.ghostCar.variant, -6.5f);
      this.drawCarWithOffset(gameScreen.mainCar.variant, 6.5f);

      gl.glDisable(GL10.GL_DEPTH_TEST);
      gl.glDisable(GL10.GL_CULL_FACE);
   }

   /**
    * Circles the camera around the origin at angleOrbit degrees, at a height equal to its
    * horizontal radius, so it looks down at 45 degrees.
    */
   public void drawOrbitCamera(ParkingGame gameScreen, float angleOrbit) {
      GL10 gl = glGame.getGL();
      //camera distance grows with the size of the parking area
      float camDistance = gameScreen.boxSize.width>gameScreen.boxSize.height?(gameScreen.boxSize.height+gameScreen.boxSize.width*2):(gameScreen.boxSize.height*2+gameScreen.boxSize.width);
      camDistance *= 0.84f;
      orbitCamera.getPosition().x = camDistance*MathUtil.cosDeg(angleOrbit);
      orbitCamera.getPosition().z = camDistance*MathUtil.sinDeg(angleOrbit);
      orbitCamera.getPosition().y = camDistance;
      orbitCamera.getLookAt().x = 0;
      orbitCamera.getLookAt().y = 0;
      orbitCamera.getLookAt().z = 0;
      // The origin is camDistance*√2 away (about 30.9 for 21.84), so near=camDistance (21.84) and
      // far=2.5*camDistance (54.6) bracket it. Any change to the height or radius above needs
      // these planes checked.
      orbitCamera.near = camDistance;
      orbitCamera.far = camDistance*2.5f;
      orbitCamera.setMatrices(gl);

      gl.glEnable(GL10.GL_DEPTH_TEST);
      gl.glEnable(GL10.GL_CULL_FACE);
      gl.glFrontFace(GL10.GL_CCW);

      this.drawMainView(gameScreen);

      gl.glDisable(GL10.GL_DEPTH_TEST);
      gl.glDisable(GL10.GL_CULL_FACE);
   }

   /**
    * Aims either the driver camera or the overview camera from the main car, then draws the world.
    * wheels[0] holds the car body pose (drawVehicle draws the body at its centre and angle).
    * posX/posY is a second point on the car, and the vector from it to wheels[0].center gives the
    * facing used here and by the mirrors.
    */
   public void drawCameraView(ParkingGame gameScreen, boolean bDriverView) {
      GL10 gl = glGame.getGL();
      com.obvora.framework.gl.LookAtCamera theCam;
      if (bDriverView) theCam = driverCamera;
      else theCam = overviewCamera;
      if (bDriverView) {
         float followingDistance = gameScreen.mainCar.eyeAhead;
         theCam.getPosition().y = gameScreen.mainCar.eyeHeight;
         theCam.getLookAt().y = gameScreen.mainCar.eyeHeight;
         // The camera is placed at pos + eyeAhead*(center - pos) and looks at center + 7.5*(center
         // - pos); both points lie on the line through the two car points. For example, with pos
         // (0,0), center (0,1) and eyeAhead 1.2, the camera is at z=1.2 and looks at z=8.5.
         theCam.getPosition().x = followingDistance * gameScreen.mainCar.wheels[0].center.x-(followingDistance - 1) * gameScreen.mainCar.posX;
         theCam.getLookAt().x = -7.5f * gameScreen.mainCar.posX-(-8.5f) * gameScreen.mainCar.wheels[0].center.x;
         theCam.getPosition().z = followingDistance * gameScreen.mainCar.wheels[0].center.y-(followingDistance - 1) * gameScreen.mainCar.posY;
         theCam.getLookAt().z = -7.5f * gameScreen.mainCar.posY-(-8.5f) * gameScreen.mainCar.wheels[0].center.y;

         // The rotated vector is perpendicular to that line and has the same length. rightDriver
         // picks its sign, which moves the eye by 0.12 of it and the look-at by 0.08 of it to one
         // side of the car.
         offsetVector.set(gameScreen.mainCar.wheels[0].center.x - gameScreen.mainCar.posX, gameScreen.mainCar.wheels[0].center.y - gameScreen.mainCar.posY);
         offsetVector.rotate(90);

         if (!GameActivity.saveData.rightDriver) {
            theCam.getPosition().x -= 0.12f*offsetVector.x;
            theCam.getPosition().z -= 0.12f*offsetVector.y;
            theCam.getLookAt().x -= 0.08f*offsetVector.x;
            theCam.getLookAt().z -= 0.08f*offsetVector.y;
         }
         else {
            theCam.getPosition().x += 0.12f*offsetVector.x;
            theCam.getPosition().z += 0.12f*offsetVector.y;
            theCam.getLookAt().x += 0.08f*offsetVector.x;
            theCam.getLookAt().z += 0.08f*offsetVector.y;
         }
      }
      else {
         // bigRange is the elevation in degrees. followingDistance is the camera's distance, which
         // also sets the height below.
         float bigRange = gameScreen.cameraElevation, followingDistance = theCam.distance;
         float fovTarget = gameScreen.fovScale*18;

         theCam.getLookAt().x = gameScreen.mainCar.wheels[0].center.x;
         theCam.getLookAt().z = gameScreen.mainCar.wheels[0].center.y;

         float followingAngle;
         // Three phases by elapsedTime: after 5.5 the heading comes smoothed from
         // headingHistory.sample(0.12); from 3.5 to 5.5 it is the car's current angle; before 3.5
         // an intro sweep runs.
         if (gameScreen.elapsedTime > 5.5f) {
            followingAngle = gameScreen.headingHistory.sample(0.12f);
            followingAngle += gameScreen.cameraYawOffset;
         }
         else {
            float transitionTime = 0;
            // transitionTime stays 0 until 2.5, then rises as (t-2.5)² to 1 at 3.5, where the next
            // phase takes over without a jump. At t=3.0 it is 0.25. With cameraElevation 30, the
            // elevation becomes 30+0.75*50=67.5, the heading swings 60 degrees off, the field of
            // view is 75% of the way to 36, and the look-at sits at 0.25 of the car's position.
            if (gameScreen.elapsedTime < 3.5f) {
               if (gameScreen.elapsedTime < 2.5f) transitionTime = 0;
               else transitionTime = (gameScreen.elapsedTime-2.5f)*(gameScreen.elapsedTime-2.5f);
               bigRange += 1.0f*(1-transitionTime)*(80.0f-gameScreen.cameraElevation);
               followingAngle = gameScreen.mainCar.wheels[0].angle + gameScreen.cameraYawOffset + 80.0f*(1-transitionTime);
               fovTarget += (36 - gameScreen.fovScale*18)*(1-transitionTime);
               theCam.getLookAt().x = gameScreen.mainCar.wheels[0].center.x*transitionTime;
               theCam.getLookAt().z = gameScreen.mainCar.wheels[0].center.y*transitionTime;
            }
            else {
               followingAngle = gameScreen.mainCar.wheels[0].angle;
               followingAngle += gameScreen.cameraYawOffset;
            }
         }
         // Places the camera behind the car: the horizontal radius is distance*cos(elevation), the
         // height is distance*sin(elevation), and the offset runs opposite the heading. A heading
         // of 0 puts the camera at +z of the car.
         theCam.getPosition().y = theCam.distance*MathUtil.sinDeg(bigRange);
         theCam.getPosition().x = gameScreen.mainCar.wheels[0].center.x-followingDistance*MathUtil.sinDeg(followingAngle)*MathUtil.cosDeg(bigRange);
         theCam.getPosition().z = gameScreen.mainCar.wheels[0].center.y+followingDistance*MathUtil.cosDeg(followingAngle)*MathUtil.cosDeg(bigRange);

         // fieldOfView is overwritten every frame in this branch, so the intro's widened value
         // ends once t reaches 3.5.
         theCam.fieldOfView = fovTarget;
      }

      // Only the driver view tilts its up vector, by 0.005 of headingPull, which rolls the view
      // slightly; the overview camera's up vector is not touched.
      if (bDriverView) theCam.getUp().set(-gameScreen.headingPull.x*0.005f, 1, -gameScreen.headingPull.y*0.005f);

      theCam.setMatrices(gl);
      gl.glEnable(GL10.GL_DEPTH_TEST);
      gl.glEnable(GL10.GL_CULL_FACE);
      gl.glFrontFace(GL10.GL_CCW);

      this.drawMainView(gameScreen);

      gl.glDisable(GL10.GL_DEPTH_TEST);
      gl.glDisable(GL10.GL_CULL_FACE);
   }

   //draw world
   public void drawWorld(ParkingGame gameScreen, boolean bMirrorCamera, boolean bCenterMirror) {
      // Draws the whole scene for whatever camera the caller set, in a fixed order. Ground, model
      // 0 and fences go first with blending off. Lighting then turns on for non-mirror views,
      // followed by the target mark, the ten object types, markers, standing blocks and effects.
      // Blending returns for the main car, decals and ghost. bMirrorCamera skips lighting and
      // decals; bCenterMirror skips the main car.
      GL10 gl = glGame.getGL();

      gl.glDisable(GL10.GL_BLEND);
      // Outer ground plane of 12+2w by 12+2h at y=-0.06. The inner plane below sits 0.03 higher so
      // the two planes do not share a depth.
      if (GameAssets.environmentTextures[12] != null) GameAssets.environmentTextures[12].bind();
      GameAssets.environmentModels[1].bind();
      gl.glPushMatrix();
      gl.glTranslatef(0, -0.06f, 0);
      gl.glScalef(12+gameScreen.boxSize.width*2, 1, 12+gameScreen.boxSize.height*2);
      GameAssets.environmentModels[1].draw();
      gl.glPopMatrix();

      // The inner plane reuses model 1, which is still bound, scaled to 2*width by 2*height.
      if (GameAssets.environmentTextures[1] != null) GameAssets.environmentTextures[1].bind();
      gl.glPushMatrix();
      gl.glTranslatef(0, -0.03f, 0);
      gl.glScalef(gameScreen.boxSize.width*2, 1, gameScreen.boxSize.height*2);
      GameAssets.environmentModels[1].draw();
      gl.glPopMatrix();
      GameAssets.environmentModels[1].unbind();

      if (GameAssets.environmentTextures[0] != null) GameAssets.environmentTextures[0].bind();
      GameAssets.environmentModels[0].bind();
      gl.glPushMatrix();
      gl.glTranslatef(0, -0.06f, 0);
      gl.glScalef(6+gameScreen.boxSize.width, 11, 6+gameScreen.boxSize.height*1);
      GameAssets.environmentModels[0].draw();
      gl.glPopMatrix();

      GameAssets.environmentModels[0].unbind();

      if (GameAssets.environmentTextures[6] != null) GameAssets.environmentTextures[6].bind();
      GameAssets.environmentModels[6].bind();
      // Draws fences on the four sides, 0.8 beyond the box. Even i are the side fences at
      // x=±(w+0.8); odd i are turned 90 degrees to run along x at z=±(h+0.8).
      for (int i = 0; i < 4; i++) {
         gl.glPushMatrix();
         switch (i) {
            case 0:	//right fence
               gl.glTranslatef(gameScreen.boxSize.width+0.8f, -0.03f, 0);
               break;
            case 1:	//upper fence
               gl.glTranslatef(0, -0.03f, gameScreen.boxSize.height+0.8f);
               break;
            case 2:	//left fence
               gl.glTranslatef(-gameScreen.boxSize.width-0.8f, -0.03f, 0);
               break;
            case 3:	//lower fence
               gl.glTranslatef(0, -0.03f, -gameScreen.boxSize.height-0.8f);
               break;
         }

         float sideRatio;
         // Length factor from the box size: side fences use h*0.07843 and end fences
         // w*0.07843+0.125, so w=10 gives 0.9093.
         if (i%2 == 0) sideRatio = gameScreen.boxSize.height*0.07843f;
         else {
            sideRatio = gameScreen.boxSize.width*0.07843f+0.125f;
            gl.glRotatef(90, 0, 1, 0);
         }

         gl.glScalef(1, 1, sideRatio);
         GameAssets.environmentModels[6].draw();
         gl.glPopMatrix();
      }

      GameAssets.environmentModels[6].unbind();

      //lighting render - directional light on
      if (lightingEnabled) {
         // Mirrors stay unlit. The disable at the end uses the same two conditions, so enabling
         // and disabling stay balanced.
         if (!bMirrorCamera) {
            gl.glEnable(GL10.GL_LIGHTING);
            gl.glEnable(GL10.GL_COLOR_MATERIAL);

            ambientLight.enable(gl);
            spotLight.enable(gl, GL10.GL_LIGHT0);
         }
      }

      //target mark
      if (!gameScreen.onTarget && gameScreen.targetIndex >= 0) {
         VehicleState targetBlock = gameScreen.blocks[gameScreen.targetIndex];
         if (GameAssets.environmentTextures[2] != null) GameAssets.environmentTextures[2].bind();
         GameAssets.environmentModels[2].bind();
         gl.glPushMatrix();
         // For positive dropSpeed the height is 3 minus its fractional part, so the mark sinks
         // from 3 toward 2 and jumps back every whole unit; dropSpeed 4.25 gives 4+3-4.25 = 2.75.
         gl.glTranslatef(targetBlock.pose.center.x, (int)gameScreen.dropSpeed+3-gameScreen.dropSpeed, targetBlock.pose.center.y);
         GameAssets.environmentModels[2].draw();
         gl.glPopMatrix();
         GameAssets.environmentModels[2].unbind();
      }

      //draw the movable bodies
      for (int j = 0; j < 10; j++) {
         //check for existence of the specific object
         boolean bFound = false;
         // Types 0 to 9 are scanned one at a time. This first pass only checks that an active body
         // of type j exists, so the texture and model are bound once per type present and skipped
         // otherwise.
         for (MultiBody currentWheel : gameScreen.wheels) {
            if (!currentWheel.active) continue;
            if (currentWheel.type == j) {
               bFound = true;
               break;
            }
         }

         if (!bFound) continue;

         if (j == 9) {
            //cycles through textures 9 to 11
            int theEnvTex = (int)(gameScreen.dropSpeed*0.125f)+gameScreen.stage;
            theEnvTex %= 3;
            theEnvTex += 9;
            GameAssets.objectTextures[theEnvTex].bind();
         }
         else {
            if (GameAssets.objectTextures[j] != null) GameAssets.objectTextures[j].bind();
         }

         GameAssets.objectModels[j].bind();
         // The second pass draws every active body of type j at (x,0,y), turned by its angle about
         // -y, the same sign convention the vehicles use.
         for (MultiBody multiBody : gameScreen.wheels) {
            if (!multiBody.active) continue;
            if (multiBody.type == j) {
               gl.glPushMatrix();
               gl.glTranslatef(multiBody.x, 0, multiBody.y);
               gl.glRotatef(multiBody.angle, 0, -1, 0);
               GameAssets.objectModels[j].draw();
               gl.glPopMatrix();
            }
         }
         GameAssets.objectModels[j].unbind();
      }

      //draw target indicator
      if (GameAssets.environmentTextures[7] != null) GameAssets.environmentTextures[7].bind();
      GameAssets.environmentModels[7].bind();	//target block
      // Alternates between 0 and 1, so successive marked blocks lie at heights 0.004 and 0.008 and
      // overlapping flat markers are not drawn at the same depth.
      int numTargetEntity = 0;
      for (VehicleState activeBlock : gameScreen.blocks) {
         // Only marked blocks other than the current target are drawn here; the target gets its
         // own model in the next loop.
         if (activeBlock.active && activeBlock.marked && activeBlock.index != gameScreen.targetIndex) {
            gl.glPushMatrix();
            gl.glTranslatef(activeBlock.pose.center.x, numTargetEntity*0.004f+0.004f, activeBlock.pose.center.y);
            gl.glRotatef(activeBlock.pose.angle, 0, -1, 0);
            gl.glScalef(activeBlock.pose.width, 1, activeBlock.pose.height*0.4f);
            GameAssets.environmentModels[7].draw();
            gl.glPopMatrix();
            if (numTargetEntity == 0) numTargetEntity = 1;
            else numTargetEntity = 0;
         }
      }
      GameAssets.environmentModels[7].unbind();

      //target entity
      for (VehicleState targetBlock : gameScreen.blocks) {
         if (targetBlock.active && targetBlock.marked && targetBlock.index == gameScreen.targetIndex) {
            int envModelTarget;
            // Uses model 9 once the car is on target and model 8 otherwise. It is drawn at 0.012,
            // above the other markers, and only for the first matching block.
            if (gameScreen.onTarget) envModelTarget = 9;
            else envModelTarget = 8;

            GameAssets.environmentModels[envModelTarget].bind();

            gl.glPushMatrix();
            gl.glTranslatef(targetBlock.pose.center.x, 0.012f, targetBlock.pose.center.y);
            gl.glRotatef(targetBlock.pose.angle, 0, -1, 0);
            gl.glScalef(targetBlock.pose.width, 1, targetBlock.pose.height*0.4f);
            GameAssets.environmentModels[envModelTarget].draw();
            gl.glPopMatrix();
            GameAssets.environmentModels[envModelTarget].unbind();
            break;
         }
      }

      //draw standing blocks
      for (int i = 0; i < 7; i++) {
         //check for existence of the specific object
         boolean bFound = false;
         // Same two-pass pattern for standing block types 0 to 6, requiring both the block and its
         // body to be active; the drawing pass checks the same two flags.
         for (VehicleState activeBlock : gameScreen.blocks) {
            if (activeBlock.active && activeBlock.body.active) {
               if (activeBlock.body.type == i) {
                  bFound = true;
                  break;
               }
            }
         }

         if (!bFound) continue;

         if (GameAssets.ecarTextures[i] != null) GameAssets.ecarTextures[i].bind();
         GameAssets.ecarModels[i].bind();
         for (VehicleState currentGhost : gameScreen.blocks) {
            if (!currentGhost.active) continue;
            ObstacleBody theBody = currentGhost.body;
            if (theBody.type == i && theBody.active) {
               gl.glPushMatrix();
               gl.glTranslatef(theBody.bounds.center.x, 0, theBody.bounds.center.y);
               gl.glRotatef(theBody.bounds.angle, 0, -1, 0);
               GameAssets.ecarModels[theBody.type].draw();
               gl.glPopMatrix();
            }
         }

         GameAssets.ecarModels[i].unbind();
      }


      //transparent effects
      if (gameScreen.effects.active) {
         if (GameAssets.environmentTextures[10] != null) GameAssets.environmentTextures[10].bind();
         GameAssets.environmentModels[10].bind();
         gl.glPushMatrix();
         // Particle 0 is drawn whenever effects are active, and particles 1 and 2 only while
         // alive. All three share the effect height and a spin of spin*1000 degrees.
         gl.glTranslatef(gameScreen.effects.particles[0].x, gameScreen.effects.height, gameScreen.effects.particles[0].z);
         gl.glRotatef(gameScreen.effects.spin*1000, 0, -1, 0);
         GameAssets.environmentModels[10].draw();
         gl.glPopMatrix();

         if (gameScreen.effects.particles[1].alive) {
            gl.glPushMatrix();
            gl.glTranslatef(gameScreen.effects.particles[1].x, gameScreen.effects.height, gameScreen.effects.particles[1].z);
            gl.glRotatef(gameScreen.effects.spin*1000, 0, -1, 0);
            GameAssets.environmentModels[10].draw();
            gl.glPopMatrix();
         }

         if (gameScreen.effects.particles[2].alive) {
            gl.glPushMatrix();
            gl.glTranslatef(gameScreen.effects.particles[2].x, gameScreen.effects.height, gameScreen.effects.particles[2].z);
            gl.glRotatef(gameScreen.effects.spin*1000, 0, -1, 0);
            GameAssets.environmentModels[10].draw();
            gl.glPopMatrix();
         }

         GameAssets.environmentModels[10].unbind();
      }

      // Blending is back on from here. It was disabled at the top and stays enabled when this
      // method returns.
      gl.glEnable(GL10.GL_BLEND);

      // bCenterMirror is true only in the centre pass of drawMirrors, so only that view leaves out
      // the main car.
      if (!bCenterMirror) drawVehicle(gameScreen.mainCar);

      // Ground decals are drawn only for non-mirror views: border lines, body shadows, block
      // shadows and the main car's shadow.
      if (!bMirrorCamera) {
         //draw border lines
         if (GameAssets.environmentTextures[4] != null) GameAssets.environmentTextures[4].bind();
         GameAssets.environmentModels[4].bind();
         gl.glPushMatrix();
         // The left and right border lines sit at x=±(w+0.8) shifted by -0.09, with length factor
         // h*0.0784. The two lines along x are turned 90 degrees and span w+1.6 so they reach both
         // corners.
         gl.glTranslatef(-gameScreen.boxSize.width-0.8f-0.09f, 0.005f, 0.09f);
         gl.glScalef(1, 1, gameScreen.boxSize.height*0.0784f);
         GameAssets.environmentModels[4].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(gameScreen.boxSize.width+0.8f-0.09f, 0.005f, 0.09f);
         gl.glScalef(1, 1, gameScreen.boxSize.height*0.0784f);
         GameAssets.environmentModels[4].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(-0.09f, 0.01f, -gameScreen.boxSize.height-0.8f+0.09f);
         gl.glRotatef(90, 0, -1, 0);
         gl.glScalef(1, 1, (gameScreen.boxSize.width+1.6f)*0.0784f);
         GameAssets.environmentModels[4].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(-0.09f, 0.01f, gameScreen.boxSize.height+0.8f+0.09f);
         gl.glRotatef(90, 0, -1, 0);
         gl.glScalef(1, 1, (gameScreen.boxSize.width+1.6f)*0.0784f);
         GameAssets.environmentModels[4].draw();
         gl.glPopMatrix();

         GameAssets.environmentModels[4].unbind();

         // Each active body uses the shadow model of its own type, offset (-0.07, +0.07) like the
         // block shadows.
         for (MultiBody theWheel : gameScreen.wheels) {
            if (!theWheel.active) continue;
            GameAssets.objectShadowModels[theWheel.type].bind();

            gl.glPushMatrix();
            gl.glTranslatef(theWheel.x-0.07f, 0.01f, theWheel.y+0.07f);
            gl.glRotatef(theWheel.angle, 0, -1, 0);
            GameAssets.objectShadowModels[theWheel.type].draw();
            gl.glPopMatrix();
            GameAssets.objectShadowModels[theWheel.type].unbind();
         }

         if (GameAssets.environmentTextures[3] != null) GameAssets.environmentTextures[3].bind();
         GameAssets.environmentModels[3].bind();	//shadow
         // Shadow heights alternate between 0.016 and 0.018, above the border lines at 0.005 to
         // 0.01 and below the main car's shadow at 0.02.
         int numEntity = 0;
         for (VehicleState currentBlock : gameScreen.blocks) {
            if (currentBlock.active) {
               if (currentBlock.body.active) {
                  gl.glPushMatrix();
                  gl.glTranslatef(currentBlock.body.bounds.center.x-0.07f, numEntity*0.002f+0.016f, currentBlock.body.bounds.center.y+0.07f);
                  gl.glRotatef(currentBlock.body.bounds.angle, 0, -1, 0);
                  gl.glScalef(currentBlock.body.bounds.width*1.14f+0.08f, 1, currentBlock.body.bounds.height*1.02f+0.08f);
                  GameAssets.environmentModels[3].draw();
                  gl.glPopMatrix();
                  if (numEntity == 0) numEntity = 1;
                  else numEntity = 0;
               }
            }
         }

         gl.glPushMatrix();
         // The main car's shadow uses the body pose from wheels[0], with the same offset and
         // sizing as the preview shadows in drawCarCamera and drawChaseCamera.
         gl.glTranslatef(gameScreen.mainCar.wheels[0].center.x-0.08f, 0.02f, gameScreen.mainCar.wheels[0].center.y+0.08f);
         gl.glRotatef(gameScreen.mainCar.wheels[0].angle, 0, -1, 0);
         gl.glScalef(gameScreen.mainCar.wheels[0].width*1.2f+0.1f, 1, gameScreen.mainCar.wheels[0].height*1.03f+0.08f);
         GameAssets.environmentModels[3].draw();
         gl.glPopMatrix();
         GameAssets.environmentModels[3].unbind();
      }


      //transparent effects
      if (gameScreen.onlineMatch) {
         //transparent render
         gl.glColor4f(0.2f, 0.2f, 0.2f, 0.2f);
         // Draws the ghost car in a dark, low-alpha colour while blending is on; the colour is
         // reset to white so later drawing is not tinted.
         this.drawVehicle(gameScreen.ghostCar);
         gl.glColor4f(1, 1, 1, 1);
      }

      //lighting render off
      if (lightingEnabled) {
         if (!bMirrorCamera) {
            spotLight.disable(gl);
            gl.glDisable(GL10.GL_COLOR_MATERIAL);
            gl.glDisable(GL10.GL_LIGHTING);
         }
      }
   }

   //draw mirror views
   public void drawMirrors(ParkingGame gameScreen, boolean bIsBehind, boolean bHasLeftBlock, boolean bHasRightBlock) {
      // Renders the side and centre mirrors by calling drawWorld in mirror mode, with one flag per
      // mirror. The depth buffer is cleared once for all three, and the three rectangles given to
      // the mirror cameras do not overlap.
      GL10 gl = glGame.getGL();

      offsetVector.set(gameScreen.mainCar.wheels[0].center.x - gameScreen.mainCar.posX, gameScreen.mainCar.wheels[0].center.y - gameScreen.mainCar.posY);
      offsetVector.rotate(90);

      // Both side cameras start at center + 0.5*(center - pos) and look at pos + 0.5*(pos -
      // center), that is, backwards along the car. With pos (0,0) and center (0,2), the eye is at
      // z=3 and the look-at at z=-1.
      leftMirror.getPosition().x = -0.5f*gameScreen.mainCar.posX-(-1.5f)*gameScreen.mainCar.wheels[0].center.x;
      leftMirror.getLookAt().x = -0.5f*gameScreen.mainCar.wheels[0].center.x-(-1.5f)*gameScreen.mainCar.posX;
      leftMirror.getPosition().z = -0.5f*gameScreen.mainCar.posY-(-1.5f)*gameScreen.mainCar.wheels[0].center.y;
      leftMirror.getLookAt().z = -0.5f*gameScreen.mainCar.wheels[0].center.y-(-1.5f)*gameScreen.mainCar.posY;

      rightMirror.getPosition().x = -0.5f*gameScreen.mainCar.posX-(-1.5f)*gameScreen.mainCar.wheels[0].center.x;
      rightMirror.getLookAt().x = -0.5f*gameScreen.mainCar.wheels[0].center.x-(-1.5f)*gameScreen.mainCar.posX;
      rightMirror.getPosition().z = -0.5f*gameScreen.mainCar.posY-(-1.5f)*gameScreen.mainCar.wheels[0].center.y;
      rightMirror.getLookAt().z = -0.5f*gameScreen.mainCar.wheels[0].center.y-(-1.5f)*gameScreen.mainCar.posY;

      // Each side camera is then pushed sideways by the perpendicular offsetVector: the left one
      // by minus and the right one by plus. The look-at moves 1.1 times as far, which angles each
      // mirror slightly outward.
      leftMirror.getPosition().x -= 1.0f*offsetVector.x;
      leftMirror.getPosition().z -= 1.0f*offsetVector.y;
      leftMirror.getLookAt().x -= 1.1f*offsetVector.x;
      leftMirror.getLookAt().z -= 1.1f*offsetVector.y;

      rightMirror.getPosition().x += 1.0f*offsetVector.x;
      rightMirror.getPosition().z += 1.0f*offsetVector.y;
      rightMirror.getLookAt().x += 1.1f*offsetVector.x;
      rightMirror.getLookAt().z += 1.1f*offsetVector.y;

      // The mirrors sit 0.3 below eye height and look down to 0.6 below. In gear 1, which also
      // lights the reverse lights in drawVehicle, they aim 0.25 lower still.
      leftMirror.getPosition().y = gameScreen.mainCar.eyeHeight-0.3f;
      leftMirror.getLookAt().y = gameScreen.mainCar.eyeHeight-0.6f;
      rightMirror.getPosition().y = gameScreen.mainCar.eyeHeight-0.3f;
      rightMirror.getLookAt().y = gameScreen.mainCar.eyeHeight-0.6f;

      if (gameScreen.mainCar.gear == 1) {
         leftMirror.getLookAt().y -= 0.25f;
         rightMirror.getLookAt().y -= 0.25f;
      }
      gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
      gl.glEnable(GL10.GL_DEPTH_TEST);
      gl.glEnable(GL10.GL_CULL_FACE);
      // The mirror cameras use a negated ratio, which flips the image horizontally and reverses
      // triangle winding, so front faces are set to clockwise. Every other camera-level method
      // sets counter-clockwise itself before drawing.
      gl.glFrontFace(GL10.GL_CW);

      if (bHasLeftBlock) {
         leftMirror.setMatrices(gl);
         drawWorld(gameScreen, true, false);
      }

      if (bHasRightBlock) {
         rightMirror.setMatrices(gl);
         drawWorld(gameScreen, true, false);
      }

      if (bIsBehind) {
         // The centre mirror's eye is at center + 1.5*(center - pos), looking at pos + 1.5*(pos -
         // center), at eye height and 0.05 lower. With pos (0,0) and center (0,2), the eye is at
         // z=5 and the look-at at z=-3.
         centerMirrorCamera.getPosition().x = -1.5f*gameScreen.mainCar.posX-(-2.5f)*gameScreen.mainCar.wheels[0].center.x;
         centerMirrorCamera.getLookAt().x = -1.5f*gameScreen.mainCar.wheels[0].center.x-(-2.5f)*gameScreen.mainCar.posX;
         centerMirrorCamera.getPosition().z = -1.5f*gameScreen.mainCar.posY-(-2.5f)*gameScreen.mainCar.wheels[0].center.y;
         centerMirrorCamera.getLookAt().z = -1.5f*gameScreen.mainCar.wheels[0].center.y-(-2.5f)*gameScreen.mainCar.posY;

         centerMirrorCamera.getPosition().y = gameScreen.mainCar.eyeHeight;
         centerMirrorCamera.getLookAt().y = gameScreen.mainCar.eyeHeight-0.05f;

         centerMirrorCamera.setMatrices(gl);
         drawWorld(gameScreen, true, true);
      }

      gl.glDisable(GL10.GL_DEPTH_TEST);
      gl.glDisable(GL10.GL_CULL_FACE);
   }

   /***
    * draws a vehicle with its lights and four wheels
    *
    * @param vehicle the vehicle to draw
    */
   public void drawVehicle(Vehicle vehicle) {
      // Body, lights and wheels all start from the body pose in wheels[0] (centre and angle).
      // shapeType picks the body, brake-light and reverse-light models. variant picks the body
      // texture and, by parity, the wheel texture, whereas the previews derive the model from
      // variant/2.
      GL10 gl = glGame.getGL();

      int colliderModel = vehicle.shapeType;

      int envTex = 5;
      if (vehicle.variant%2 == 1) envTex = 13;

      if (GameAssets.carTextures[vehicle.variant] != null) GameAssets.carTextures[vehicle.variant].bind();
      GameAssets.carModels[colliderModel].bind();	//car3d
      gl.glPushMatrix();
      gl.glTranslatef(vehicle.wheels[0].center.x, 0, vehicle.wheels[0].center.y);
      gl.glRotatef(vehicle.wheels[0].angle, 0, -1, 0);
      GameAssets.carModels[colliderModel].draw();
      gl.glPopMatrix();
      GameAssets.carModels[colliderModel].unbind();

      //draw brake lights, reverse lights and four wheels
      if (vehicle.braking) {
         // Brake lights are drawn only while braking, using the same transform as the body.
         if (GameAssets.environmentTextures[8] != null) GameAssets.environmentTextures[8].bind();
         GameAssets.brakeLightModels[colliderModel].bind();	//brake light
         gl.glPushMatrix();
         gl.glTranslatef(vehicle.wheels[0].center.x, 0, vehicle.wheels[0].center.y);
         gl.glRotatef(vehicle.wheels[0].angle, 0, -1, 0);
         GameAssets.brakeLightModels[colliderModel].draw();
         gl.glPopMatrix();
         GameAssets.brakeLightModels[colliderModel].unbind();
      }

      // Gear 1 shows the reverse lights; it is the same gear that lowers the mirrors in
      // drawMirrors.
      if (vehicle.gear == 1) {
         if (GameAssets.environmentTextures[9] != null) GameAssets.environmentTextures[9].bind();
         GameAssets.reverseLightModels[colliderModel].bind();	//reverse light
         gl.glPushMatrix();
         gl.glTranslatef(vehicle.wheels[0].center.x, 0, vehicle.wheels[0].center.y);
         gl.glRotatef(vehicle.wheels[0].angle, 0, -1, 0);
         GameAssets.reverseLightModels[colliderModel].draw();
         gl.glPopMatrix();
         GameAssets.reverseLightModels[colliderModel].unbind();
      }

      if (GameAssets.environmentTextures[envTex] != null) GameAssets.environmentTextures[envTex].bind();
      GameAssets.environmentModels[5].bind();	//wheel
      gl.glPushMatrix();
      // Front wheels: the calls apply to the model in reverse order. The wheel is scaled by
      // wheelRadius, spun by wheelRotation about its axle, steered by steerAngle about its own
      // vertical axis, and moved to (±wheelOffsetX, -frontAxle) in car space. It is then turned
      // and placed with the body, raised by wheelRadius.
      gl.glTranslatef(vehicle.wheels[0].center.x, vehicle.wheelRadius, vehicle.wheels[0].center.y);
      gl.glRotatef(vehicle.wheels[0].angle, 0, -1, 0);
      gl.glTranslatef(vehicle.wheelOffsetX, 0, -vehicle.frontAxle);
      gl.glRotatef(vehicle.steerAngle, 0, -1, 0);
      gl.glRotatef(vehicle.wheelRotation, -1, 0, 0);
      gl.glScalef(vehicle.wheelRadius, vehicle.wheelRadius, vehicle.wheelRadius);
      GameAssets.environmentModels[5].draw();
      gl.glPopMatrix();

      gl.glPushMatrix();
      gl.glTranslatef(vehicle.wheels[0].center.x, vehicle.wheelRadius, vehicle.wheels[0].center.y);
      gl.glRotatef(vehicle.wheels[0].angle, 0, -1, 0);
      gl.glTranslatef(-vehicle.wheelOffsetX, 0, -vehicle.frontAxle);
      gl.glRotatef(vehicle.steerAngle, 0, -1, 0);
      gl.glRotatef(vehicle.wheelRotation, -1, 0, 0);
      gl.glScalef(vehicle.wheelRadius, vehicle.wheelRadius, vehicle.wheelRadius);
      GameAssets.environmentModels[5].draw();
      gl.glPopMatrix();

      // The rear wheels at +rearAxle skip the steering rotation and only spin.
      gl.glPushMatrix();
      gl.glTranslatef(vehicle.wheels[0].center.x, vehicle.wheelRadius, vehicle.wheels[0].center.y);
      gl.glRotatef(vehicle.wheels[0].angle, 0, -1, 0);
      gl.glTranslatef(vehicle.wheelOffsetX, 0, vehicle.rearAxle);
      gl.glRotatef(vehicle.wheelRotation, -1, 0, 0);
      gl.glScalef(vehicle.wheelRadius, vehicle.wheelRadius, vehicle.wheelRadius);
      GameAssets.environmentModels[5].draw();
      gl.glPopMatrix();

      gl.glPushMatrix();
      gl.glTranslatef(vehicle.wheels[0].center.x, vehicle.wheelRadius, vehicle.wheels[0].center.y);
      gl.glRotatef(vehicle.wheels[0].angle, 0, -1, 0);
      gl.glTranslatef(-vehicle.wheelOffsetX, 0, vehicle.rearAxle);
      gl.glRotatef(vehicle.wheelRotation, -1, 0, 0);
      gl.glScalef(vehicle.wheelRadius, vehicle.wheelRadius, vehicle.wheelRadius);
      GameAssets.environmentModels[5].draw();
      gl.glPopMatrix();

      GameAssets.environmentModels[5].unbind();
   }

   //draw main car in third-person pov chase view
   //negative variant draws model 11 instead of a car
   public void drawChaseCamera(int variant, float angleH, float angleV) {
      // Same spherical placement as drawCarCamera, using chaseCamera's distance; the camera looks
      // at (0,0.8,0), set in the constructor.
      chaseCamera.getPosition().y = chaseCamera.distance*MathUtil.sinDeg(angleV);
      chaseCamera.getPosition().x = -chaseCamera.distance*MathUtil.sinDeg(angleH)*MathUtil.cosDeg(angleV);
      chaseCamera.getPosition().z = chaseCamera.distance*MathUtil.cosDeg(angleH)*MathUtil.cosDeg(angleV);

      GL10 gl = glGame.getGL();
      chaseCamera.setMatrices(gl);

      gl.glEnable(GL10.GL_DEPTH_TEST);
      gl.glFrontFace(GL10.GL_CCW);

      //lighting on
      if (lightingEnabled) {
         gl.glEnable(GL10.GL_LIGHTING);
         gl.glEnable(GL10.GL_COLOR_MATERIAL);

         ambientLight.enable(gl);
         spotLight.enable(gl, GL10.GL_LIGHT0);
      }

      // Same car, shadow and four-wheel drawing as drawCarCamera; only the negative-variant case
      // differs.
      if (variant >= 0) {
         //odd variants use wheel texture 13
         int envTex = 5;
         if (variant%2 == 1) envTex = 13;

         //draw car body
         GameAssets.carTextures[variant].bind();
         int kind = variant/2;
         GameAssets.carModels[kind].bind();
         gl.glPushMatrix();
         GameAssets.carModels[kind].draw();
         gl.glPopMatrix();
         GameAssets.carModels[kind].unbind();

         CarModel carModel = LevelTable.levels[kind];

         //draw shadow
         gl.glColor4f(0.5f, 0.5f, 0.5f, 0.5f);
         GameAssets.environmentTextures[3].bind();
         GameAssets.environmentModels[3].bind();

         gl.glPushMatrix();
         gl.glTranslatef(-0.08f, 0.02f, 0.08f);
         gl.glScalef(carModel.halfX*1.2f+0.1f, 1, carModel.halfY*1.03f+0.08f);
         GameAssets.environmentModels[3].draw();
         gl.glPopMatrix();
         GameAssets.environmentModels[3].unbind();
         gl.glColor4f(1, 1, 1, 1);

         //draw four wheels
         GameAssets.environmentTextures[envTex].bind();
         GameAssets.environmentModels[5].bind();

         gl.glPushMatrix();
         gl.glTranslatef(-carModel.wheelOffsetX, carModel.wheelRadius, -carModel.frontAxle);	//front left
         gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
         GameAssets.environmentModels[5].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(-carModel.wheelOffsetX, carModel.wheelRadius, carModel.rearAxle);	//rear left
         gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
         GameAssets.environmentModels[5].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(carModel.wheelOffsetX, carModel.wheelRadius, -carModel.frontAxle);	//front right
         gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
         GameAssets.environmentModels[5].draw();
         gl.glPopMatrix();

         gl.glPushMatrix();
         gl.glTranslatef(carModel.wheelOffsetX, carModel.wheelRadius, carModel.rearAxle);	//rear right
         gl.glScalef(carModel.wheelRadius, carModel.wheelRadius, carModel.wheelRadius);
         GameAssets.environmentModels[5].draw();
         gl.glPopMatrix();

         GameAssets.environmentModels[5].unbind();
      }
      else {
         // A negative variant draws environment model 11 with texture 11 instead of a car.
         GameAssets.environmentTextures[11].bind();
         GameAssets.environmentModels[11].bind();

         gl.glPushMatrix();
         GameAssets.environmentModels[11].draw();
         gl.glPopMatrix();

         GameAssets.environmentModels[11].unbind();
      }

      gl.glDisable(GL10.GL_DEPTH_TEST);
      if (lightingEnabled) {
         spotLight.disable(gl);
         gl.glDisable(GL10.GL_COLOR_MATERIAL);
         gl.glDisable(GL10.GL_LIGHTING);
      }
   }

   //draw main view
   public void drawMainView(ParkingGame gameScreen) {
      // Runs the full world pass with lighting, the main car and all ground decals; the orbit,
      // overview/driver and top views all go through here.
      this.drawWorld(gameScreen, false, false);
   }

   //draw the scene from the top camera, centered on the main car
   public void drawTopView(ParkingGame gameScreen, float angleR) {
      GL10 gl = glGame.getGL();
      // The camera sits topCamera.distance from the car in the direction given by angleR and looks
      // at the car. angleR 0 puts it at -x of the car and 90 at +z; its y is not changed here.
      topCamera.getPosition().x = gameScreen.mainCar.wheels[0].center.x-topCamera.distance*MathUtil.cosDeg(angleR);
      topCamera.getPosition().z = gameScreen.mainCar.wheels[0].center.y+topCamera.distance*MathUtil.sinDeg(angleR);
      topCamera.getLookAt().x = gameScreen.mainCar.wheels[0].center.x;
      topCamera.getLookAt().z = gameScreen.mainCar.wheels[0].center.y;
      topCamera.setMatrices(gl);

      gl.glEnable(GL10.GL_DEPTH_TEST);
      gl.glEnable(GL10.GL_CULL_FACE);
      gl.glFrontFace(GL10.GL_CCW);

      this.drawMainView(gameScreen);

      gl.glDisable(GL10.GL_DEPTH_TEST);
      gl.glDisable(GL10.GL_CULL_FACE);
   }


}
