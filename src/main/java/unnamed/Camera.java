/*
 * Moves a camera toward a followed sprite or a fixed point and turns its position into per-layer
 * scroll offsets. It adds a look-ahead offset that leans toward the target's facing. setTarget
 * picks the target, resets state and calls update(true) to snap; update(false) then runs per
 * frame. update eases the look-ahead (Camera_curX/Y, copied into Camera_lagX/Y) and the turn angle
 * Camera_startY, and counterUpdate steps Camera_mapX and Camera_screenY toward the target under a
 * one-way left limit. drawScene shifts the sums down by 8 bits and writes the layer offsets to
 * Playfield; all state is static and shared.
 */
package unnamed;

// Camera that follows a sprite (or a fixed point) and scrolls the playfield layers.
// Positions are kept in 1/256-pixel fixed point.
public final class Camera implements Module {

    /**
     * Index of the reference layer: drawScene scales the other layers against its size and gives
     * it the unscaled camera position.
     */
    public static int startX;
    /**
     * Number of layers drawScene scales: layers 0 up to this value minus one get proportional
     * offsets.
     */
    public static int Camera_info;
    public static int Camera_mapX;
    public static int Camera_screenY;
    /**
     * Lowest Camera_mapX allowed, in fixed point; counterUpdate only raises it while following, so
     * the view does not scroll back left.
     */
    public static int slack;
    /**
     * Look-ahead offset drawScene adds to the position; update copies Camera_curX/Y into it before
     * easing those further.
     */
    private static int Camera_lagX;
    private static int Camera_lagY;
    private static int Camera_curX;
    private static int Camera_curY;
    /**
     * Indexed by a facing bit (1 << sprite direction), so it must be longer than the largest bit
     * used; entries are read as 0..255 angles.
     */
    public static byte[] Camera_playerMap;
    public static int Camera_targetIdx;
    public static boolean Camera_centerOnPlayer;
    public static boolean Camera_freezeAtY;
    /**
     * Current X easing speed; it changes by at most 1500 per update and is zeroed when the facing
     * changes.
     */
    public static int Camera_mode;
    /**
     * Angle the camera is currently turned to, kept in 0..256 and moved toward the target angle by
     * update.
     */
    public static int Camera_startY;
    /**
     * Facing bit the look-ahead angle is taken from.
     */
    public static int Camera_step;
    public static boolean Camera_isFlying;
    /**
     * Whole-pixel offset drawScene adds to the vertical position; setTarget sets it to -300.
     */
    public static int Camera_mapY;

    // Clears the drawn and current look-ahead offsets.
    public static void reset() { Camera_lagY = 0; Camera_lagX = 0; Camera_curY = 0; Camera_curX = 0; }

    // Starts following sprite idx, or the fixed point (m, n) facing direction p when idx is -1,
    // then snaps the camera into place.
    public static void setTarget(int i, int idx, int m, int n, int p, int lx) {
        slack = 0;
        startX = i;
        Camera_info = lx;
        Camera_targetIdx = idx;
        Camera_freezeAtY = false;
        Camera_mapY = -300;
        if (Camera_targetIdx != -1) {
            // Starts from the sprite plus the previous look-ahead, so the camera begins where it
            // was last drawn; the offsets are zeroed only after this.
            Camera_mapX = SpriteManager.sprites[Camera_targetIdx].dirX + Camera_lagX;
            Camera_screenY = SpriteManager.sprites[Camera_targetIdx].dirY + Camera_lagY;
            Camera_step = 1 << SpriteManager.sprites[Camera_targetIdx].direction;
            // The facing bit picks the starting turn angle: bit 3 gives 0x80, bit 1 gives 0, bit 0
            // gives 0xC0 and any other 64; every branch clears both offset pairs.
            if ((Camera_step & 0x08) != 0) { Camera_startY = 0x80; Camera_curX = 0; Camera_lagX = 0; Camera_curY = 0; Camera_lagY = 0; }
            else if ((Camera_step & 0x02) != 0) { Camera_startY = 0; Camera_curX = 0; Camera_lagX = 0; Camera_curY = 0; Camera_lagY = 0; }
            else if ((Camera_step & 0x01) != 0) { Camera_startY = 0xC0; Camera_curX = 0; Camera_lagX = 0; Camera_curY = 0; Camera_lagY = 0; }
            else { Camera_startY = 64; Camera_curX = 0; Camera_lagX = 0; Camera_curY = 0; Camera_lagY = 0; }
        } else {
            // A fixed point keeps the current look-ahead offsets.
            Camera_mapX = m; Camera_screenY = n; Camera_step = 1 << p;
        }
        // Snaps offsets and position onto the new target and draws once.
        update(true);
    }

    // Eases the look-ahead offset toward the target's facing direction; snapMode jumps directly.
    public static void update(boolean snapMode) {
        int stepY = 9216;
        Camera_centerOnPlayer = false;
        // Camera_centerOnPlayer is cleared before these early returns, so it stays false while
        // text state 1 pauses easing or Camera_freezeAtY is set.
        if (TextLayout.state == 1 && !snapMode) return;
        if (Camera_freezeAtY) return;

        int targetX;
        int targetY;
        int angle;
        if (Camera_targetIdx != -1) {
            int playerX = SpriteManager.sprites[Camera_targetIdx].dirX;
            int playerY = SpriteManager.sprites[Camera_targetIdx].dirY;
            int lagX = (Camera_mapX - playerX) >> 8;
            int lagY = (Camera_screenY - playerY) >> 8;
            int lagDist = lagX * lagX + lagY * lagY;
            int currentBitY = 1 << SpriteManager.sprites[Camera_targetIdx].direction;
            // A new facing is only adopted while the camera is at least one pixel off the sprite;
            // otherwise the call returns and the check repeats next frame.
            if (currentBitY != Camera_step) {
                Camera_mode = 0;
                if (lagDist <= 0) {
                    return;
                }
                Camera_step = currentBitY;
            }

            angle = Camera_playerMap[Camera_step] & 0xFF;
            if (!snapMode) {
                // Position moves and is drawn before the look-ahead eases, so drawScene sees
                // Camera_lagX/Y as left by the previous update.
                counterUpdate(snapMode);
            }
            if (angle < 0) angle += 256;
            if (angle > 256) angle -= 256;
            Camera_lagX = Camera_curX;
            Camera_lagY = Camera_curY;
            // The look-ahead target is the sine and cosine of the facing angle.
            targetX = MathUtils.sinScaled(0L, angle);
            targetY = MathUtils.cosScaled(0L, angle);
        } else {
            if (!snapMode) {
                counterUpdate(snapMode);
            }
            Camera_lagX = Camera_curX;
            Camera_lagY = Camera_curY;
            angle = 0;
            targetY = 0;
            targetX = 0;
        }

        int speedX;
        if (snapMode) {
            Camera_curX = targetX;
            Camera_centerOnPlayer = true;
            speedX = 0;
            angle = 0;
        } else {
            // The speed target is half the remaining distance, capped at 9216, and Camera_mode
            // moves toward it by at most 1500 per call. Example: from mode 0 with 40000 left,
            // speedX is 9216 and mode becomes 1500, then 3000 next call.
            speedX = Math.abs(Camera_curX - targetX >> 1);
            if (speedX > 9216) speedX = 9216;
            if (Camera_mode - 1500 > speedX) Camera_mode -= 1500;
            else if (Camera_mode + 1500 < speedX) Camera_mode += 1500;
            else if (Camera_mode != speedX) Camera_mode = speedX;
            // Camera_lagX equals Camera_curX here, so X steps by Camera_mode unless that would
            // pass the target, in which case it lands and marks X settled; with mode 0 and
            // distance left, X stays put this call.
            if (Camera_lagX + Camera_mode < targetX) Camera_curX += Camera_mode;
            else if (Camera_lagX - Camera_mode > targetX) Camera_curX -= Camera_mode;
            else { Camera_curX = targetX; Camera_centerOnPlayer = true; }
        }

        if (snapMode) {
            Camera_curY = targetY;
            stepY = speedX;
        } else {
            // Y moves a quarter of the remaining distance per call, or 9216 when that quarter is
            // larger; any Y move clears Camera_centerOnPlayer.
            int distY = Math.abs(Camera_curY - targetY >> 2);
            if (distY <= 9216) stepY = distY;
            if (Camera_lagY < targetY) { Camera_curY += stepY; Camera_centerOnPlayer = false; }
            else if (Camera_lagY > targetY) { Camera_curY -= stepY; Camera_centerOnPlayer = false; }
        }

        // Small steps finish at once: with 100 left the quarter is 25, below 32, so Y lands on
        // target. In snap mode stepY is 0, so Y always lands.
        if (stepY < 32) Camera_curY = targetY;

        // Turn toward the new angle, taking the shorter way round the 256-step circle.
        if (Camera_startY <= angle + 128 && Camera_startY >= angle - 128) {
            Camera_startY = angle;
        } else {
            // Example: turning from 0 toward 200, diff1 is 200 and diff2 wraps to 56, so the angle
            // steps down 128 to -128, wraps to 128, and lands on 200 next call.
            int diff1 = angle - Camera_startY;
            int diff2 = Camera_startY - angle;
            if (diff1 < 0) diff1 += 256;
            if (diff2 < 0) diff2 += 256;
            if (diff1 < diff2) Camera_startY += 128;
            else Camera_startY -= 128;
        }

        if (Camera_startY < 0) Camera_startY += 256;
        if (Camera_startY > 256) Camera_startY -= 256;

        if (snapMode) {
            // Copies the final offsets before counterUpdate so the first drawn frame already
            // includes them.
            Camera_lagX = Camera_curX;
            Camera_lagY = Camera_curY;
            counterUpdate(snapMode);
        }
    }

    // Moves the camera position toward the target sprite and never lets it scroll back left.
    public static void counterUpdate(boolean snapMode) {
        boolean centerOnPlayer = false;
        if (Camera_targetIdx != -1) {
            int targetX = SpriteManager.sprites[Camera_targetIdx].dirX;
            int targetY = SpriteManager.sprites[Camera_targetIdx].dirY;
            if (!snapMode) {
                int dXAbs = Math.abs(Camera_mapX - targetX);
                // Within 64 (a quarter pixel) the position lands on the target; otherwise it
                // covers the whole gap but at most 0x2400 (36 px) per call.
                if (dXAbs < 64) {
                    Camera_mapX = targetX;
                } else {
                    if (dXAbs > 0x2400) dXAbs = 0x2400;
                    if (targetX > Camera_mapX) Camera_mapX = Camera_mapX + dXAbs;
                    else Camera_mapX = Camera_mapX - dXAbs;
                }
                int minLagX = targetX - (SpriteUtil.areaWidth << 8);
                // The left limit only rises. It jumps to minLagX (areaWidth pixels behind the
                // target) when it is behind that, and otherwise creeps up to 768 (3 px) per call,
                // never past the target. Camera_mapX is clamped to it.
                if (slack < minLagX) {
                    slack = minLagX;
                } else if (slack < targetX) {
                    slack = Math.min(slack + 768, targetX);
                }
                if (Camera_mapX < slack) {
                    Camera_mapX = slack;
                }
            } else {
                // Snapping resets the left limit from the target, clamped at zero, and puts the
                // camera on the target.
                slack = (targetX - SpriteUtil.areaWidth) >> 1;
                if (slack < 0) slack = 0;
                Camera_mapX = targetX;
            }
            int dY = Math.abs(Camera_screenY - targetY);
            // Y has no left-limit rule; snap mode or a gap under 64 lands it on the target.
            if (dY >= 64 && !snapMode) {
                int stepY = dY;
                if (stepY > 0x2400) stepY = 0x2400;
                if (targetY > Camera_screenY) Camera_screenY = Camera_screenY + stepY;
                else Camera_screenY = Camera_screenY - stepY;
            } else {
                Camera_screenY = targetY;
            }
            // Camera_isFlying is true only while a step cap or the left limit kept the position
            // off the target; with no sprite it is false.
            if (Camera_mapX != targetX || Camera_screenY != targetY) {
                centerOnPlayer = true;
            }
        }
        Camera_isFlying = centerOnPlayer;
        drawScene();
    }

    // Sets each layer's scroll offset in proportion to its size relative to layer startX.
    public static void drawScene() {
        // Position plus look-ahead, in whole pixels.
        int camX = Camera_mapX + Camera_lagX >> 8;
        int camY = Camera_screenY + Camera_lagY >> 8;
        camY += Camera_mapY;
        // This loop makes Camera_info + 1 passes. The last pass sets layer startX unscaled,
        // overriding any scaled value it got earlier.
        for (int i = 0; i <= Camera_info; i++) {
            // camX - w/2 + w/8 places the followed point 3/8 of the screen width from the left
            // edge.
            int factorX = camX - (SpriteUtil.areaWidth >> 1) + (SpriteUtil.areaWidth >> 3);
            if (i < Camera_info) {
                int factorBaseX = factorX;
                int px = Playfield.getPixelWidth(i) - SpriteUtil.areaWidth;
                // Each other layer scrolls the same share of its scrollable width as the
                // reference: factorX 400, layer 800, reference 1600, screen 320 give 400*480/1280
                // = 150. A reference no wider than the screen makes this integer division throw
                // ArithmeticException.
                int deltaX = factorBaseX * px / (Playfield.getPixelWidth(startX) - SpriteUtil.areaWidth);
                int factorBaseY = camY;
                int py = Playfield.getPixelHeight(i) - SpriteUtil.areaHeight;
                // Y uses the layer's scrollable height over the reference layer's full height, so
                // a zero reference height throws.
                int deltaY = py * factorBaseY / Playfield.getPixelHeight(startX);
                Playfield.setZoneOffset(i, deltaX, deltaY);
            } else {
                Playfield.setZoneOffset(startX, factorX, camY);
            }
        }
    }
}
