/*
 * Sets up sprite 3 once progress reaches the stage's last item. The sprite is placed at the camera
 * start's pixel x minus half the screen width, shifted to 8.8 fixed point, at the player's
 * vertical position, and then given a base frame from the stage table.
 */
package unnamed;

public final class TurnAdvancer implements BitmaskConstants {

   static void checkAdvance() {
      // True from the step before the last item onwards, so repeated calls set the sprite up
      // again.
      if (GameEngine.progress + 1 >= GameEngine.itemTotal) {
         SpriteManager.initSprite(3, GameEngine.backgroundId,
               (Playfield.getPixelWidth(Camera.startX) - (SpriteUtil.areaWidth >> 1)) << 8,
               SpriteManager.sprites[GameEngine.playerSlot].dirY, 5,
               SaveManager.activeSpriteTable[GameEngine.stage * 7 + 1], null, 0);
         // The row is the stage's offset from sumLengths plus the last item index.
         int frameRow = GameEngine.sumLengths(GameEngine.stage) + GameEngine.itemTotal - 1;
         // stageTable rows are 13 entries wide and column 12 is read, so frameRow 4 reads index
         // 64.
         int frame = GameEngine.stageTable[frameRow * 13 + 12];
         SpriteManager.sprites[3].setBase(frame);
         SpriteManager.sprites[3].setFrame(1);
      }
   }
}
