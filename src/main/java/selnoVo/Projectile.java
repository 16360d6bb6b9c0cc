/*
 * Moves, collides and draws one fired shot. Each constructor sets the position, a velocity from
 * angle and power, and the per-type sprite and behaviour flags through setupByType. The owner
 * calls update once per tick. It runs stepPhysics, which applies per-type motion followed by wind
 * and gravity taken from the static tables. It then sweeps the path covered since the previous
 * tick against terrain and against ItemManager.items, and on a hit calls explode, which digs
 * terrain, spawns effects and reports to GameState.shotManager.finishShot. windTable and
 * gravityTable are indexed by type and must be assigned before the first update.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AnimSprite;
import unnamed.Effect;
import unnamed.ImagePack;
import unnamed.SoundManager;
import unnamed.WaterWave;

public final class Projectile {
   /**
    * Current position, readable within the package; update moves it to the exact contact point
    * when a hit is found.
    */
   int posX;
   int posY;
   private int targetX;
   private int targetY;
   /**
    * Second coordinate pair handed to finishShot: the post-step position on the tick a hit was
    * found, or the exit position when the shot leaves the stage.
    */
   private int hitX;
   private int hitY;
   /**
    * Only the first constructor sets these; the other two leave them at 0, so the tile-versus-item
    * distance test in update measures from the origin for those shots.
    */
   private int startX;
   private int startY;
   private int sprayX1;
   private int sprayX2;
   private int sprayY1;
   private int sprayY2;
   private int velX;
   private int velY;
   /**
    * Remainder accumulators, so small gravity and wind values still add up over many ticks:
    * gravity is counted in tenths and wind in hundredths.
    */
   private int gravFrac = 0;
   private int accelFrac = 0;
   /**
    * Tick counter for type 15, which drives its repeated blasts, its finish at 26 and the
    * narrowing column in draw.
    */
   private int fuseCount;
   /**
    * Added to the velocity on every tick spent inside a water wave; they are set against the
    * initial horizontal direction and push upward.
    */
   private int bounceVelX = 0;
   private int bounceVelY = 0;
   /**
    * Sign opposite to the launch direction; type 21 uses it to pull back once it starts
    * descending.
    */
   private int returnStepX = 0;
   /**
    * Horizontal crawl step for type 22: 2 pixels per tick in the launch direction.
    */
   private int dirStepX = 0;
   private int transform = 0;
   /**
    * Start and landing points found by simulatePath; type 26 passes both to launchFromRoof.
    */
   private int savedX;
   private int savedY;
   private int endX;
   private int endY;
   private boolean atRoof = false;
   private boolean hitTarget = false;
   private boolean raining = false;
   private byte itemIndex;
   private boolean rotates = false;
   private boolean mirrored = false;
   private Image staticImage = null;
   private AnimSprite sprite = null;
   private int frameIndex = 0;
   private int animTick = 0;
   private boolean animated = false;
   private boolean leavesTrail = false;
   private boolean animForward = false;
   private boolean sprayer = false;
   private boolean animBackward = false;
   private boolean landed;
   private boolean hitTimer = false;
   private boolean collides = true;
   private boolean sparkles = false;
   private int angle;
   private int power;
   /**
    * This initializer also creates the ImagePack the later loads depend on, so it must stay the
    * first static initializer; the declaration of assetLoader below has no initializer and does
    * not reset it.
    */
   private static Image missileImg = (Projectile.assetLoader = new ImagePack("/item/item")).load("missile.png");
   private static Image stoneImg = Projectile.assetLoader.load("stone.png");
   private static Image electricImg = Projectile.assetLoader.load("electric.png");
   static Image bombImg = Projectile.assetLoader.load("bomb.png");
   private static Image specialBulletImg = Projectile.assetLoader.load("specialbullet.png");
   private static Image rangcuaImg = Projectile.assetLoader.load("rangcuaBull.png");
   private static Image grenadeImg = Projectile.assetLoader.load("grenade.png");
   private static Image webImg = Projectile.assetLoader.load("web.png");
   private static Image chuoiImg = Projectile.assetLoader.load("chuoi.png");
   private static Image rocketImg;
   private static Image rocket2Img;
   private static Image gaBullImg = Projectile.assetLoader.load("gaBull.png");
   private static Image trungvangImg;
   private static Image boomerangImg;
   private static Image chuotImg;
   private static Image thienthachImg;
   private static Image hammerImg;
   private static Image missile13Img;
   private static Image khoangImg;
   private static Image daodatImg;
   private static Image saobangImg;
   static Image gunIcon;
   private static ImagePack assetLoader;
   byte type;
   /**
    * Per-type wind and gravity factors indexed by type; the static block nulls them, so they must
    * be assigned before any Projectile runs stepPhysics.
    */
   public static byte[] windTable;
   public static byte[] gravityTable;
   /**
    * Movement over the current tick and the bounding box of the current target, reused by the item
    * sweep in update.
    */
   private int deltaX;
   private int deltaY;
   private int targetLeft;
   private int targetTop;
   private int stepCount;
   /**
    * Spray state for type 14: the direction flips every 3 ticks and the offset moves by sprayStep
    * along the aim line.
    */
   private boolean sprayToggle = false;
   private int sprayOffset = 0;
   private int sprayTick = 0;
   private int sprayStep = 4;
   /**
    * Per-type tick counter, used as a crawl lifetime, split timer, rain timer or dig lifetime
    * depending on type.
    */
   private int ageTicks = 0;
   private boolean falling = false;
   private int fallTicks = 0;
   /**
    * Extra pull-back for type 21, capped at 2 per tick.
    */
   private int returnAccel;
   private int loopTicks = 0;

   /**
    * Aimed shot. The spawn point is raised 12 pixels and then moved 20 pixels out along the aim.
    * updateVelocity must run before setupByType, because faceDirection reads velX to choose the
    * animation direction.
    */
   public Projectile(byte type, int x, int y, int angle, byte power, byte item) {
      this.type = type;
      this.posX = x;
      this.posY = y - 12;
      this.startX = this.posX;
      this.startY = this.posY;
      this.angle = angle;
      this.power = power;
      this.itemIndex = item;
      this.applyMuzzleOffset();
      this.updateVelocity();
      this.setupByType(type);
      if (type != 24) {
         GameState.effects.spawn(this.posX, this.posY, (byte)0);
      }

      SoundManager.play(1);
   }

   /**
    * Aimed shot with a target point. Unlike the first constructor it plays no sound, always spawns
    * the launch effect and leaves startX/startY at 0.
    */
   public Projectile(byte type, int x, int y, int angle, byte power, byte item, int tx, int ty) {
      this.type = type;
      this.posX = x;
      this.targetX = tx;
      this.targetY = ty;
      this.posY = y - 12;
      this.angle = angle;
      this.power = power;
      this.itemIndex = item;
      this.applyMuzzleOffset();
      this.updateVelocity();
      this.setupByType(type);
      GameState.effects.spawn(this.posX, this.posY, (byte)0);
   }

   /**
    * Places a shot without a muzzle offset or velocity. angle, power and both velocities stay 0,
    * so types that call faceDirection get animBackward and only wind and gravity move the shot.
    */
   public Projectile(byte type, int x, int y, byte item, int tx, int ty) {
      this.type = type;
      this.posX = x;
      this.posY = y;
      this.targetX = tx;
      this.targetY = ty;
      this.itemIndex = item;
      this.setupByType(type);
   }

   /**
    * Flags set here drive update: animated spawns effect 0 and leavesTrail spawns effect 1 on
    * every fourth tick; animForward and animBackward step the frame; rotates picks the frame from
    * the heading; mirrored flips by direction. Types 13, 14 and 15 get neither sprite nor image.
    * Type 15 also turns collides off, which makes draw render it as a column.
    */
   private void setupByType(int type) {
      switch(type) {
      case 0:
         this.staticImage = stoneImg;
         this.animated = true;
         break;
      case 1:
         this.sprite = new AnimSprite(missileImg, 12, 12);
         this.rotates = true;
         this.animated = true;
         break;
      case 2:
         this.sprite = new AnimSprite(electricImg, 16, 16);
         this.animForward = true;
         break;
      case 3:
         this.sprite = new AnimSprite(bombImg, 24, 24);
         this.animForward = true;
         this.leavesTrail = true;
         break;
      case 4:
      case 16:
         this.sprite = new AnimSprite(specialBulletImg, 32, 32);
         this.animated = true;
         this.animForward = true;
         break;
      case 5:
         this.sprite = new AnimSprite(specialBulletImg, 32, 32);
         this.animated = true;
         break;
      case 6:
      case 12:
         this.sprite = new AnimSprite(rangcuaImg, 12, 12);
         this.faceDirection();
         this.leavesTrail = true;
         break;
      case 7:
         this.sprite = new AnimSprite(grenadeImg, 16, 16);
         this.faceDirection();
         this.animated = true;
         break;
      case 8:
         this.sprite = new AnimSprite(webImg, 12, 12);
         this.faceDirection();
         this.animated = true;
         break;
      case 9:
         this.sprite = new AnimSprite(chuoiImg, 14, 14);
         this.faceDirection();
         break;
      case 10:
         this.sprite = new AnimSprite(rocketImg, 12, 12);
         this.rotates = true;
         this.leavesTrail = true;
         break;
      case 11:
         this.sprite = new AnimSprite(rangcuaImg, 12, 12);
         this.faceDirection();
         this.leavesTrail = true;
         break;
      case 13:
         this.sparkles = true;
         break;
      case 14:
         this.sprayer = true;
         break;
      case 15:
         this.hitTimer = true;
         this.collides = false;
         break;
      case 17:
         this.sprite = new AnimSprite(hammerImg, 20, 20);
         this.animForward = true;
         this.mirrored = true;
         break;
      case 18:
         this.sprite = new AnimSprite(hammerImg, 20, 20);
         this.animForward = true;
         this.mirrored = true;
         break;
      case 19:
         this.sprite = new AnimSprite(gaBullImg, 20, 20);
         this.rotates = true;
         break;
      case 20:
         this.sprite = new AnimSprite(trungvangImg, 12, 11);
         this.animForward = true;
         break;
      case 21:
         this.sprite = new AnimSprite(boomerangImg, 16, 16);
         this.animForward = true;
         break;
      case 22:
         this.sprite = new AnimSprite(chuotImg, 25, 13);
         this.animForward = true;
         this.mirrored = true;
         break;
      case 23:
         this.sprite = new AnimSprite(saobangImg, 15, 15);
         this.animForward = true;
         this.rotates = true;
         break;
      case 24:
         this.sprite = new AnimSprite(thienthachImg, 27, 28);
         this.animForward = true;
         break;
      case 25:
         this.sprite = new AnimSprite(daodatImg, 16, 16);
         this.animForward = true;
         break;
      case 26:
         this.sprite = new AnimSprite(rocket2Img, 15, 15);
         this.rotates = true;
         break;
      case 27:
         this.sprite = new AnimSprite(rocket2Img, 15, 15);
         this.rotates = true;
         break;
      case 28:
         this.sprite = new AnimSprite(missile13Img, 23, 23);
         this.animForward = false;
         break;
      case 29:
         this.sprite = new AnimSprite(rocket2Img, 15, 15);
         this.rotates = true;
         break;
      case 30:
         this.sprite = new AnimSprite(khoangImg, 32, 32);
         this.animForward = true;
      }

   }

   /**
    * Converts an item kind to a projectile type, for example 3 to 9 and 8 to 17; any unlisted
    * value falls back to 0.
    */
   public static byte mapType(byte itemType) {
      switch(itemType) {
      case 0:
         return 0;
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 9;
      case 4:
         return 10;
      case 5:
         return 11;
      case 6:
         return 19;
      case 7:
         return 21;
      case 8:
         return 17;
      default:
         return 0;
      }
   }

   /**
    * The >> 10 shifts treat GameUtil.cos and sin as scaled by 1024, so power is in pixels per
    * tick. If cos(0) is 1024, angle 0 with power 10 gives velX 10 and velY 0. velY is negated
    * because screen y grows downward.
    */
   private void updateVelocity() {
      if (this.type == 25) {
         this.angle = -this.angle;
      }

      this.velX = GameUtil.cos(GameUtil.normalizeAngle(this.angle)) * this.power >> 10;
      this.velY = -(GameUtil.sin(GameUtil.normalizeAngle(this.angle)) * this.power >> 10);
      if (this.velX > 0) {
         this.bounceVelX = -2;
      } else {
         this.bounceVelX = 2;
      }

      // Parsed as (-2 - power) >> 4 with an arithmetic shift: power 30 gives -32 >> 4 = -2, and
      // power 10 gives -12 >> 4 = -1.
      this.bounceVelY = -2 - this.power >> 4;
      this.returnStepX = this.velX > 0 ? -1 : 1;
      this.dirStepX = this.velX > 0 ? 2 : -2;
   }

   private void applyMuzzleOffset() {
      // Moves the spawn 20 pixels along the aim angle; y is subtracted because up on screen is
      // negative y.
      this.posX += GameUtil.cos(GameUtil.normalizeAngle(this.angle)) * 20 >> 10;
      this.posY -= GameUtil.sin(GameUtil.normalizeAngle(this.angle)) * 20 >> 10;
   }

   private void faceDirection() {
      if (this.velX > 0) {
         this.animForward = true;
      } else {
         this.animBackward = true;
      }

   }

   /**
    * A wave counts as a 20-pixel-wide column from its x, running from y -100 down to the wave's y.
    */
   private boolean inWaterWave() {
      Vector waves = BulletManager.waves;
      for(int i = 0; i < waves.size(); ++i) {
         WaterWave wave = (WaterWave)waves.elementAt(i);
         if (GameUtil.pointInRect(this.posX, this.posY, wave.x, -100, 20, wave.y + 100)) {
            GameUtil.log("xBull= " + this.posX + " yBull= " + this.posY);
            return true;
         }
      }

      return false;
   }

   private boolean isWallType() {
      return this.type == 3 || this.type == 15;
   }

   /**
    * Types 22, 25, 27, 28, 30 and 15 replace plain velocity motion with their own rules; type 15
    * gets no positional motion here at all. Wind and gravity below still change the velocity of
    * every type.
    */
   private void stepPhysics() {
      if (this.type != 22 && this.type != 25 && this.type != 27 && this.type != 28 && this.type != 30 && this.type != 15) {
         this.posX += this.velX;
         this.posY += this.velY;
      } else {
         // Crawler: for 3 * power ticks it steps dirStepX whenever the point 5 pixels above is
         // clear. It climbs 1 pixel while any of three probes 4 pixels below is solid, and falls
         // with speed fallTicks / 2 otherwise. Power 10 makes it explode on tick 30.
         if (this.type == 22) {
            if (this.falling) {
               ++this.fallTicks;
               this.posY += this.fallTicks / 2;
            }

            if (this.inWaterWave()) {
               this.posY -= 4;
            }

            ++this.ageTicks;
            if (this.ageTicks < 3 * this.power) {
               if (!GameState.terrain.isSolid(this.posX, this.posY - 5)) {
                  this.posX += this.dirStepX;
                  if (!GameState.terrain.isSolid(this.posX - 8, this.posY + 4) && !GameState.terrain.isSolid(this.posX + 8, this.posY + 4) && !GameState.terrain.isSolid(this.posX, this.posY + 4)) {
                     if (!this.inWaterWave()) {
                        this.falling = true;
                     }
                  } else {
                     --this.posY;
                     this.fallTicks = 0;
                     this.falling = false;
                  }
               }
            } else if (this.ageTicks == 3 * this.power) {
               this.explode();
            }
         }

         // Digs a hole at every solid point it passes and explodes once outside the stage sides or
         // bottom, or above y 100.
         if (this.type == 25) {
            this.posX += this.velX;
            this.posY -= this.velY;
            ++this.ageTicks;
            if (GameState.terrain.isSolid(this.posX, this.posY)) {
               GameState.effects.spawn(this.posX, this.posY, GameUtil.random(4 + this.power / 3), GameUtil.randomRange(-8 - this.power / 3, -5 - this.power / 3), (byte)2);
               GameState.terrain.makeHole(this.posX, this.posY, this.type);
            }

            if (this.posX < 0 || this.posX > Stage.width || this.posY > Stage.height || this.posY < 100) {
               this.explode();
            }
         }

         // Homing: turns 13 degrees per tick toward the target while the target is within 90
         // degrees of the heading or more than 64 pixels away (4096 is 64 squared), and snaps to
         // it within 5 degrees. Power grows by 1024 per tick until it reaches at least 7168.
         if (this.type == 27) {
            int dx = this.targetX - this.posX;
            int dy = this.targetY - this.posY;
            int angleTo = GameUtil.angleOf(dx, dy);
            if (Math.abs(angleTo - this.angle) < 90 || dx * dx + dy * dy > 4096) {
               if (Math.abs(angleTo - this.angle) < 5) {
                  this.angle = angleTo;
               } else if (angleTo - this.angle < 0 || angleTo - this.angle >= 180) {
                  if (angleTo - this.angle < -180) {
                     this.angle = GameUtil.normalizeAngle(this.angle + 13);
                  } else {
                     this.angle = GameUtil.normalizeAngle(this.angle - 13);
                  }
               } else {
                  this.angle = GameUtil.normalizeAngle(this.angle + 13);
               }
            }

            if (this.power < 7168) {
               this.power += 1024;
            }

            this.velX = GameUtil.cos(this.angle) * this.power >> 10;
            this.velY = GameUtil.sin(this.angle) * this.power >> 10;
            // Parsed as (dx + velX) >> 10, so each tick moves by the target offset plus velocity
            // divided by 1024.
            this.posX += dx + this.velX >> 10;
            this.posY += dy + this.velY >> 10;
            ++this.loopTicks;
            if (this.loopTicks == 15000) {
               this.loopTicks = 0;
               this.explode();
            }
         }

         // Flies normally until update sees velY reach 0 and sets raining. From then on the
         // position stays fixed and explode runs after 20 more ticks.
         if (this.type == 28) {
            GameUtil.log("Rain= " + this.raining);
            if (this.raining) {
               ++this.ageTicks;
               if (this.ageTicks == 20) {
                  this.ageTicks = 0;
                  this.explode();
               }
            } else {
               this.posX += this.velX;
               this.posY += this.velY;
            }
         }

         // Sinks 2 pixels per tick, digging and throwing debris wherever the point is solid, and
         // explodes on tick power * 2.
         if (this.type == 30) {
            this.posY += 2;
            if (GameState.terrain.isSolid(this.posX, this.posY)) {
               GameState.terrain.makeHole(this.posX, this.posY - 5, this.type);
               GameState.effects.spawn(this.posX, this.posY, GameUtil.random(5), GameUtil.random(5), (byte)2);
               GameState.effects.spawn(this.posX, this.posY, -GameUtil.random(5), GameUtil.random(5), (byte)2);
            }

            ++this.ageTicks;
            if (this.ageTicks == this.power << 1) {
               this.explode();
            }
         }
      }

      // Wind builds up in hundredths and only whole units reach velX. With wind 5 and a table
      // value 40, each tick adds 2, so velX grows by 1 every 50 ticks. Java's % keeps the sign, so
      // negative wind carries over the same way.
      this.accelFrac += GameState.wind * windTable[this.type] / 100;
      if (this.type != 21) {
         this.velX += this.accelFrac / 100;
      } else if (this.velY <= 0) {
         this.velX += this.accelFrac / 100;
      } else {
         this.velX += this.accelFrac / 100;
         ++this.returnAccel;
         if (this.returnAccel > 2) {
            this.returnAccel = 2;
         }

         this.velX += this.returnAccel * this.returnStepX;
      }

      this.accelFrac %= 100;
      // Gravity works in tenths. A table value of 3 accumulates 3, 6, 9, 12, adding 1 to velY on
      // the fourth tick and keeping 2 as the remainder.
      this.gravFrac += gravityTable[this.type];
      this.velY += this.gravFrac / 10;
      this.gravFrac %= 10;
      if (this.inWaterWave()) {
         this.velX += this.bounceVelX;
         this.velY += this.bounceVelY;
      }

   }

   /**
    * Only types 26 and 17 change the camera; this clears their special state and puts the camera
    * back to mode 1.
    */
   private void resetCamera() {
      if (this.type == 26) {
         this.atRoof = false;
         GameState.shotManager.cameraMode = 1;
      }

      if (this.type == 17) {
         this.hitTarget = false;
         GameState.shotManager.cameraMode = 1;
      }

   }

   /**
    * Runs stepPhysics until the point is solid or 500 pixels past any stage edge. It records the
    * landing in endX/endY and restores the position. Velocities and accumulators keep the values
    * reached by the simulation.
    */
   private void simulatePath() {
      this.savedX = this.posX;
      this.savedY = this.posY;

      while(!GameState.terrain.isSolid(this.posX, this.posY) && this.posY < Stage.height + 500 && this.posY > -500 && this.posX < Stage.width + 500 && this.posX > -500) {
         this.stepPhysics();
      }

      this.endX = this.posX;
      this.endY = this.posY;
      this.posX = this.savedX;
      this.posY = this.savedY;
   }

   /**
    * Called once per tick. The order is: move, spray and visual updates, terrain sweep, item
    * sweep, then choose the nearer hit and explode. Wall types skip collision and use their own
    * timers. After that come the water splash check and the off-screen exit, which finishes the
    * shot without an explosion.
    */
   public final void update() {
      boolean spriteHit = false;
      boolean tileHit = false;
      int tileHitX = 0;
      int tileHitY = 0;
      int spriteHitX = 0;
      int spriteHitY = 0;
      int tileSpriteX = 0;
      int tileSpriteY = 0;
      int spriteTargetX = 0;
      int spriteTargetY = 0;
      int prevX = this.posX;
      int prevY = this.posY;
      this.stepPhysics();
      if (this.sprayer) {
         // The offset swings back and forth. Near the peak of the fall, when velY comes within 10
         // of power, the step drops to 3, and within 6 the spray collapses onto the shot.
         if (this.sprayToggle) {
            this.sprayOffset += this.sprayStep;
         } else {
            this.sprayOffset -= this.sprayStep;
         }

         if (this.velY >= this.power - 10 && this.velY < this.power - 6) {
            this.sprayStep = 3;
         } else if (this.velY >= this.power - 6) {
            this.sprayStep = 0;
            this.sprayOffset = 0;
         }

         this.sprayX1 = this.posX + (GameUtil.cos(GameUtil.normalizeAngle(this.angle)) * this.sprayOffset >> 10);
         this.sprayY1 = this.posY - (GameUtil.sin(GameUtil.normalizeAngle(this.angle)) * this.sprayOffset >> 10);
         // The second point mirrors the first through the shot position along the aim line.
         this.sprayX2 = this.posX - (GameUtil.cos(GameUtil.normalizeAngle(this.angle)) * this.sprayOffset >> 10);
         this.sprayY2 = this.posY - -(GameUtil.sin(GameUtil.normalizeAngle(this.angle)) * this.sprayOffset >> 10);
         GameState.effects.spawn(this.sprayX1, this.sprayY1, (byte)7);
         GameState.effects.spawn(this.sprayX2, this.sprayY2, (byte)7);
         ++this.sprayTick;
         if (this.sprayTick == 3) {
            this.sprayTick = 0;
            this.sprayToggle = !this.sprayToggle;
         }
      }

      // Wall types stop horizontally at targetX once they pass it in their direction of travel.
      if (this.isWallType() && (this.posX > this.targetX && this.velX > 0 || this.posX < this.targetX && this.velX < 0)) {
         this.posX = this.targetX;
      }

      if (this.sparkles) {
         GameState.effects.spawn(this.posX, this.posY, (byte)1);
      }

      if (this.rotates) {
         // Maps the heading of the last move to a frame index: a heading of 90 gives (90 << 1) /
         // 45 = 4.
         this.frameIndex = (GameUtil.angleOf(this.posX - prevX, this.posY - prevY) << 1) / 45;
      }

      if (this.mirrored) {
         if (this.velX > 0) {
            this.transform = Sprite.TRANS_NONE;
         } else {
            this.transform = Sprite.TRANS_MIRROR;
         }
      }

      if (this.animForward) {
         this.advanceFrame(false);
      } else if (this.animBackward) {
         this.advanceFrame(true);
      }

      if (this.animated) {
         this.tickTrail((byte)0);
      }

      if (this.leavesTrail) {
         this.tickTrail((byte)1);
      }

      if (this.type == 4 && GameState.gameMode == 0) {
         GameState.specialShot = true;
      }

      // Wall types 3 and 15 skip the terrain and item sweeps and use the target and fuse logic
      // further down.
      if (!this.isWallType()) {
         if (this.type != 22 && this.type != 25 && this.type != 30) {
            // walk the segment from the previous position to the current one and stop at the first solid point
            int walkX = prevX;
            int walkY = prevY;
            int diffX = this.posX - walkX;
            int diffY = this.posY - walkY;
            int straightStepY = 0;
            int straightStepX = 0;
            int diagStepY = 0;
            int diagStepX = 0;
            if (diffX < 0) {
               straightStepX = -1;
               diagStepX = -1;
            } else if (diffX > 0) {
               straightStepX = 1;
               diagStepX = 1;
            }

            if (diffY < 0) {
               diagStepY = -1;
            } else if (diffY > 0) {
               diagStepY = 1;
            }

            // Major axis: the straight step moves only along it, and the diagonal step moves on
            // both axes. For a move of (4, 2) the points checked are (0,0), (1,1), (2,1), (3,2)
            // and (4,2). There are longest + 1 of them, and a move of (0, 0) checks only the
            // start.
            int longest = Math.abs(diffX);
            int shortest = Math.abs(diffY);
            if (longest <= shortest) {
               longest = Math.abs(diffY);
               shortest = Math.abs(diffX);
               if (diffY < 0) {
                  straightStepY = -1;
               } else if (diffY > 0) {
                  straightStepY = 1;
               }

               straightStepX = 0;
            }

            int error = longest >> 1;
            int step = 0;
            int[] hitCell;

            while(true) {
               if (step > longest) {
                  hitCell = null;
                  break;
               }

               if (GameState.terrain.isSolid(walkX, walkY)) {
                  hitCell = new int[]{walkX, walkY};
                  break;
               }

               error += shortest;
               if (error >= longest) {
                  error -= longest;
                  walkX += diagStepX;
                  walkY += diagStepY;
               } else {
                  walkX += straightStepX;
                  walkY += straightStepY;
               }

               ++step;
            }

            if (hitCell != null) {
               tileSpriteX = this.posX;
               tileSpriteY = this.posY;
               tileHitX = hitCell[0];
               tileHitY = hitCell[1];
               tileHit = true;
            }
         }

         // Types 17 and 19 act when ageTicks reaches the splitTime of the item at itemIndex.
         if (isSpecialType(this.type)) {
            ++this.ageTicks;
            byte splitTime = ItemManager.items[this.itemIndex].splitTime;
            // Type 17 finds its landing spot with simulatePath, then explodes at once; because
            // hitTarget is set, explode calls fireExtra.
            if (this.ageTicks == splitTime && this.type == 17) {
               this.hitTarget = true;
               GameState.shotManager.cameraMode += 3;
               this.simulatePath();
               this.hitX = this.posX;
               this.hitY = this.posY;
               this.explode();
            }

            if (this.ageTicks == splitTime && this.type == 19) {
               GameState.shotManager.cameraMode = 2;
               BulletManager.splitGaBullet(this.posX, this.posY);
            }
         }

         // Item sweep, skipped by types 6, 5, 22 and 30. A bounding-box test on the move rejects
         // items quickly, then stepCount points from the previous position toward the current one
         // are tested against a 24x24 box above each item's point. The first item hit stops the
         // search, so order in ItemManager.items decides ties.
         if (this.type != 6 && this.type != 5 && this.type != 22 && this.type != 30) {
            this.deltaX = this.posX - prevX;
            this.deltaY = this.posY - prevY;
            if (Math.abs(this.deltaX) > Math.abs(this.deltaY)) {
               this.stepCount = Math.abs(this.deltaX);
            } else {
               this.stepCount = Math.abs(this.deltaY);
            }

            for(int i = 0; i < ItemManager.items.length; ++i) {
               if (ItemManager.items[i] != null) {
                  this.targetLeft = ItemManager.items[i].x - 12;
                  this.targetTop = ItemManager.items[i].y - 24;
                  if (GameUtil.rectsIntersect(this.deltaX > 0 ? prevX : prevX + this.deltaX, this.deltaY > 0 ? prevY : prevY + this.deltaY, Math.abs(this.deltaX), Math.abs(this.deltaY), this.targetLeft, this.targetTop, 24, 24)) {
                     for(int step = 0; step < this.stepCount; ++step) {
                        int sampleX = prevX + step * this.deltaX / this.stepCount;
                        int sampleY = prevY + step * this.deltaY / this.stepCount;
                        if (GameUtil.pointInRect(sampleX, sampleY, this.targetLeft, this.targetTop, 24, 24)) {
                           // The item is hit as soon as a sample lands, before the
                           // tile-versus-item comparison below.
                           ItemManager.items[i].hit(this.velX > 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR);
                           spriteTargetX = this.posX;
                           spriteTargetY = this.posY;
                           spriteHitX = sampleX;
                           spriteHitY = sampleY;
                           this.resetCamera();
                           spriteHit = true;
                        }

                        if (spriteHit) {
                           break;
                        }
                     }
                  }
               }

               if (spriteHit) {
                  break;
               }
            }
         }

         // When both a tile and an item were hit, the one nearer to startX/startY wins. posX/posY
         // move to the contact point, and hitX/hitY keep the post-step position.
         if (tileHit) {
            if (spriteHit) {
               int tileDistance = GameUtil.distance(this.startX, this.startY, tileHitX, tileHitY);
               if (GameUtil.distance(this.startX, this.startY, spriteHitX, spriteHitY) < tileDistance) {
                  this.hitX = spriteTargetX;
                  this.hitY = spriteTargetY;
                  this.posX = spriteHitX;
                  this.posY = spriteHitY;
                  this.resetCamera();
                  this.explode();
                  return;
               }
            }

            this.hitX = tileSpriteX;
            this.hitY = tileSpriteY;
            this.posX = tileHitX;
            this.posY = tileHitY;
            this.resetCamera();
            this.explode();
            return;
         } else if (spriteHit) {
            this.hitX = spriteTargetX;
            this.hitY = spriteTargetY;
            this.posX = spriteHitX;
            this.posY = spriteHitY;
            this.resetCamera();
            this.explode();
            return;
         } else {
            // At the top of its arc (velY exactly 0), type 26 simulates where it would land and
            // explodes. explode then calls launchFromRoof with the apex and the landing point.
            if (this.type == 26 && this.velY == 0) {
               this.atRoof = true;
               GameState.shotManager.cameraMode = 4;
               this.simulatePath();
               this.explode();
            }

            if (this.type == 28 && this.velY == 0) {
               this.raining = true;
               this.animForward = true;
            }

            if (this.type == 23) {
               GameState.effects.spawn(this.posX - GameUtil.random(5), this.posY - GameUtil.random(5), (byte)11);
               GameState.effects.spawn(this.posX + GameUtil.random(5), this.posY + GameUtil.random(5), (byte)11);
               GameState.effects.spawn(this.posX + GameUtil.random(5), this.posY - GameUtil.random(5), (byte)11);
            }
         }
      } else {
         // Type 3 flies untouched by terrain until it reaches targetY, then snaps to the target
         // and explodes.
         if (this.type == 3 && this.posY >= this.targetY) {
            this.posX = this.targetX;
            this.posY = this.targetY;
            this.explode();
            return;
         }

         // Type 15 starts with hitTimer set, so it blasts on its first tick and again when
         // fuseCount reaches 5 and 8. At 26 it finishes the shot itself, since explode skips
         // finishShot for this type.
         if (this.type == 15) {
            if (!this.collides) {
               ++this.fuseCount;
               if (this.fuseCount == 26) {
                  GameState.shotManager.finishShot(this, true, this.posX, this.posY, this.hitX, this.hitY, this.itemIndex);
                  return;
               }

               if (this.fuseCount == 5 || this.fuseCount == 8) {
                  this.hitTimer = true;
               }
            }

            if (this.hitTimer) {
               this.hitTimer = false;
               this.explode();
            }
         }
      }

      // The splash fires at most once per shot; stone (type 0) uses splash kind 1.
      if (Stage.hasWater && !this.landed) {
         int splashKind = 0;
         if (this.type == 0) {
            splashKind = 1;
         }
         if (Stage.splash(this.posX, this.posY, (byte)splashKind)) {
            this.landed = true;
         }
      }

      int offScreenRange;
      if (this.type == 19) {
         offScreenRange = 500;
      } else {
         offScreenRange = 100;
      }

      // There is no limit above the screen, so shots may rise out of view and come back. Type 19
      // gets 500 pixels of side margin instead of 100.
      if (this.posX < -offScreenRange || this.posX > Stage.width + offScreenRange || this.posY > Stage.height + 100) {
         if (GameState.specialShot) {
            GameState.specialShot = false;
         }

         this.hitX = this.posX;
         this.hitY = this.posY;
         this.resetCamera();
         GameState.shotManager.finishShot(this, false, this.posX, this.posY, this.hitX, this.hitY, this.itemIndex);
      }

   }

   /**
    * Types with a dedicated blast hand off to BulletManager or shotManager. All other types dig a
    * hole, throw two rounds of debris, add blast effects, play sound 0 and vibrate. Every path
    * sets Player.shotResult, and all types except 15 end by calling finishShot.
    */
   private void explode() {
      int fuse;
      int chance;
      if (this.type == 4) {
         BulletManager.specialBlast(this.posX, this.posY);
      } else if (this.type == 14) {
         BulletManager.sprayBlast(this.posX, this.posY);
      } else if (this.type == 13) {
         BulletManager.sparkBlast(this.posX, this.posY);
      } else if (this.type == 23) {
         BulletManager.starBlast(this.posX, this.posY);
      } else if (this.type == 16) {
         new Effect(this.posX, this.posY, (byte)0);
         GameState.shotManager.splitSpecial(this.posX, this.posY);
      } else if (this.type == 17) {
         if (this.hitTarget) {
            GameState.shotManager.fireExtra(this.posX, this.posY, (byte)this.power, this.angle);
         }

         new Effect(this.posX, this.posY, (byte)0);
         GameState.terrain.makeHole(this.posX, this.posY, this.type);
      } else if (this.type == 26) {
         System.out.println("VY= " + this.velY);
         if (this.atRoof) {
            GameState.shotManager.launchFromRoof(this.savedX, this.savedY, this.endX, this.endY);
         }

         new Effect(this.posX, this.posY, (byte)0);
         GameState.terrain.makeHole(this.posX, this.posY, this.type);
      } else if (this.type == 28) {
         BulletManager.rainBlast(this.posX, this.posY);
         new Effect(this.posX, this.posY, (byte)0);
      } else if (this.type == 30) {
         new Effect(this.posX, this.posY, (byte)1);
      } else if (this.type == 5) {
         // Moves the shooter's own item, selected by itemIndex, to the blast point and marks it to
         // fall from there.
         ItemManager.teleport(this.itemIndex, (short)this.posX, (short)this.posY);
         ItemManager.items[this.itemIndex].needsFall = true;
         ItemManager.items[this.itemIndex].onGround = false;
         new Effect(this.posX, this.posY, (byte)1);
      } else if (this.type == 8) {
         Stage.addTile(new Tile(this.posX - 21, this.posY - 20, Tile.WEB));
         new Effect(this.posX, this.posY, (byte)1);
      } else {
         GameState.terrain.makeHole(this.posX, this.posY, this.type);
         chance = 3;
         if (this.type == 0 || this.type == 7 || this.type == 3) {
            chance = 2;
         }

         // nextInt(chance) < 1 has probability 1 / chance: one half for types 0, 7 and 3, one
         // third otherwise. Type 19 always uses 8.
         for(int i = 0; i < 2; ++i) {
            fuse = 2;
            if (GameUtil.rng.nextInt(chance) < 1) {
               fuse = 3;
            }

            if (this.type == 19) {
               fuse = 8;
            }

            GameState.effects.spawn(this.posX, this.posY, GameUtil.random(4 + this.power / 3), GameUtil.randomRange(-8 - this.power / 3, -5 - this.power / 3), (byte)fuse);
            GameState.effects.spawn(this.posX, this.posY, GameUtil.random(3 + this.power / 3), GameUtil.randomRange(-8 - this.power / 3, -4 - this.power / 3), (byte)fuse);
         }

         if (this.type == 3) {
            new Effect(this.posX - 30, this.posY + 5, (byte)0);
            new Effect(this.posX, this.posY, (byte)0);
            new Effect(this.posX + 30, this.posY + 5, (byte)0);
            GameState.effects.spawn(this.posX - 30, this.posY + 5, (byte)4);
            GameState.effects.spawn(this.posX, this.posY, (byte)4);
            GameState.effects.spawn(this.posX + 30, this.posY + 5, (byte)4);
         } else if (this.type == 15) {
            new Effect(this.posX, this.posY + 20, (byte)0);
            GameState.effects.spawn(this.posX, this.posY, (byte)4);
         } else if (this.type != 13) {
            if (this.type == 19) {
               GameState.effects.spawn(this.posX, this.posY, GameUtil.random(4 + this.power / 3), GameUtil.randomRange(-8 - this.power / 3, -5 - this.power / 3), (byte)10);
            } else if (this.type == 22) {
               new Effect(this.posX - 30, this.posY + 5, (byte)0);
               new Effect(this.posX, this.posY, (byte)0);
               new Effect(this.posX + 30, this.posY + 5, (byte)0);
               GameState.effects.spawn(this.posX, this.posY, GameUtil.random(4 + this.power / 3), GameUtil.randomRange(-8 - this.power / 3, -5 - this.power / 3), (byte)9);
            } else {
               new Effect(this.posX, this.posY, (byte)0);
               GameState.effects.spawn(this.posX, this.posY, (byte)4);
            }
         }

         if (BulletManager.wavesActive) {
            System.out.println("voi rong ");
            Vector waves = BulletManager.waves;

            for(int i = 0; i < waves.size(); ++i) {
               WaterWave wave = (WaterWave)waves.elementAt(i);
               if (this.posX < wave.x + 10) {
                  // nothing is done to waves on this side of the blast
               }
            }
         }

         SoundManager.play(0);
         TerrainMidlet.vibrate(100);
      }

      // Wall types 3 and 15 report result 2 and every other type reports 1.
      if (this.isWallType()) {
         Player.shotResult = 2;
      } else {
         Player.shotResult = 1;
      }

      if (this.type != 15) {
         GameState.shotManager.finishShot(this, true, this.posX, this.posY, this.hitX, this.hitY, this.itemIndex);
      }

   }

   /**
    * True for the five types whose explode branch hands off to a dedicated blast or split call.
    */
   public static boolean isFlameType(int t) {
      return t == 4 || t == 14 || t == 16 || t == 23 || t == 28;
   }

   /**
    * Types that count ageTicks toward the item's splitTime in update.
    */
   public static boolean isSpecialType(int t) {
      return t == 17 || t == 19;
   }

   /**
    * Forward: types 3, 4 and 20 alternate frames 0 and 1 every two global ticks; other types step
    * by one and wrap at frameCount. Reverse: a frame that has gone below zero wraps to the last
    * frame on the next call. Any flag that leads here needs a non-null sprite.
    */
   private void advanceFrame(boolean reverse) {
      if (!reverse) {
         if (this.type == 3) {
            this.frameIndex = GameState.tick / 2 % 2;
         } else if (this.type == 4) {
            this.frameIndex = GameState.tick / 2 % 2;
         } else if (this.type == 20) {
            this.frameIndex = GameState.tick / 2 % 2;
         } else {
            ++this.frameIndex;
         }

         if (this.frameIndex == this.sprite.frameCount) {
            this.frameIndex = 0;
         }
      } else {
         if (this.frameIndex < 0) {
            this.frameIndex = this.sprite.frameCount - 1;
            return;
         }

         if (this.type == 4) {
            this.frameIndex = GameState.tick / 2 % 2;
            return;
         }

         --this.frameIndex;
      }

   }

   /**
    * The counter is shared by both trail kinds and spawns the effect on every fourth call.
    */
   private void tickTrail(byte effectType) {
      ++this.animTick;
      if (this.animTick > 3) {
         GameState.effects.spawn(this.posX, this.posY, effectType);
         this.animTick = 0;
      }

   }

   /**
    * A sprite is drawn in preference to a static image. With neither, a non-colliding shot (type
    * 15) is drawn as a column from y -100 to 20 pixels below the shot.
    */
   public final void draw(Graphics g) {
      if (this.sprite != null) {
         this.sprite.draw(this.frameIndex, this.posX, this.posY, this.transform, Graphics.HCENTER | Graphics.VCENTER, g);
      } else if (this.staticImage != null) {
         g.drawImage(this.staticImage, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER);
      } else if (!this.collides) {
         int x = this.posX - 10;
         // The column narrows as fuseCount grows: four bands of width 20, 16, 10 and 4 until tick
         // 15, then 14, 10 and 4, then 8 and 4, then a single 4-wide band until tick 23, and
         // nothing after that.
         if (this.fuseCount < 15) {
            g.setColor(16771821);
            g.fillRect(x, -100, 20, this.posY + 20 - -100);
            g.setColor(16756407);
            g.fillRect(x + 2, -100, 16, this.posY + 20 - -100);
            g.setColor(16737907);
            g.fillRect(x + 5, -100, 10, this.posY + 20 - -100);
            g.setColor(15745615);
            g.fillRect(x + 8, -100, 4, this.posY + 20 - -100);
         }

         if (this.fuseCount >= 15 && this.fuseCount < 17) {
            g.setColor(16771821);
            g.fillRect(x + 3, -100, 14, this.posY + 20 - -100);
            g.setColor(16737907);
            g.fillRect(x + 5, -100, 10, this.posY + 20 - -100);
            g.setColor(15745615);
            g.fillRect(x + 8, -100, 4, this.posY + 20 - -100);
         }

         if (this.fuseCount >= 17 && this.fuseCount < 20) {
            g.setColor(16771821);
            g.fillRect(x + 6, -100, 8, this.posY + 20 - -100);
            g.setColor(15745615);
            g.fillRect(x + 8, -100, 4, this.posY + 20 - -100);
         }

         if (this.fuseCount >= 20 && this.fuseCount < 23) {
            g.setColor(16771821);
            g.fillRect(x + 8, -100, 4, this.posY + 20 - -100);
         }
      }

   }

   static {
      // Runs after every field initializer above, so assetLoader is still set. It is dropped once
      // the last image loads, and both physics tables start out null.
      rocketImg = assetLoader.load("rocket.png");
      rocket2Img = assetLoader.load("rocket2.png");
      trungvangImg = assetLoader.load("trungvang.png");
      boomerangImg = assetLoader.load("boomerang.png");
      chuotImg = assetLoader.load("chuotBull.png");
      thienthachImg = assetLoader.load("thienthach.png");
      hammerImg = assetLoader.load("hammer.png");
      missile13Img = assetLoader.load("13Missile.png");
      khoangImg = assetLoader.load("khoang.png");
      daodatImg = assetLoader.load("daodat.png");
      saobangImg = assetLoader.load("saobang.png");
      gunIcon = assetLoader.load("gunIcon.png");
      assetLoader = null;
      windTable = null;
      gravityTable = null;
   }
}
