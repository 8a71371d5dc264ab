/*
 * Draws a texture region or wrapped text, remembers the size it last took up, and can record its
 * screen rectangle as a hit quad. The two sprite draw methods step a growth animation in
 * applyAnimation, and drawSpriteAt measures the text instead. All three store the drawn size in
 * width and height and return one of them, chosen by flag 0x8. In renderFlags, bit 0x2 turns
 * drawing on and bit 0x1 turns quad recording on. Bits 0x200 to 0x1000 mark an animation in
 * progress, which carries across calls through animX, animY and the velocities.
 */
package unnamed;

public class Drawable2
        implements ExtendedRefs {

    public int baseSize;

    /**
     * Bits 0x1 and 0x2 start set, so a new drawable both draws and records quads, and setEnabled
     * switches both together.
     */
    public int renderFlags = 0x00000003;
    public int clipY;
    /**
     * baseSize is still 0 when this initializer runs, so clipX and clipY both start at 0.
     */
    public int clipX = clipY = baseSize;
    /**
     * animX and animY hold the size currently shown. In low-quality mode they are halved at the
     * end of each step, so fullAnimX and fullAnimY keep the unhalved values to restore on the next
     * call.
     */
    protected int animY = 0;
    protected int animX = 0;
    private int fullAnimY = 0;
    private int fullAnimX = 0;
    public int posX = 0;
    public int posY = 0;

    public int height = 0;
    public int width = 0;
    /**
     * These are added to animX and animY on each draw while an animation runs. They are set to 0
     * when the full size is reached, and an animation only starts while the matching velocity is
     * positive.
     */
    public int velocityY = 0;
    public int velocityX = 0;

    // Internal sprite index
    public int spriteId;
    public int lastIndex;
    public int rotation;
    public int layer;
    public int textureIndex;
    public boolean visible;
    /**
     * Indices 0 and 1 are the scale passed to TextureRegion.setScale, and UiController.handleInput
     * compares index 2 against 256. After destroy nulls the array, resetTransform and
     * drawSpriteWithQuad fail.
     */
    public int[] transform;
    public int widgetType;

    public Drawable2(int spriteId) {
        this.spriteId = spriteId;

        this.lastIndex = -1;

        this.layer = 0;
        this.rotation = 0;
        this.textureIndex = -1;

        this.visible = true;

        transform = new int[3];
        widgetType = -1;

        resetTransform();
    }

    public void destroy() {
        this.transform = null;
    }

    public void update() {
    }

    public void onHide() {
    }

    public boolean onPress() {
        return true;
    }

    public boolean onRelease() {
        return true;
    }

    public final void resetTransform() {
        transform[0] = 65536;
        transform[1] = 65536;
        transform[2] = 0;
    }

    /**
     * Turns the size and anchor into a packed position, draws through applyAnimation, and returns
     * the shown width when flags has 0x8, otherwise the shown height.
     */
    public final int drawSprite(Renderer2 renderer, int flags, TextureRegion region, int width, int height, int anchor) {
        // Packed position: x in the low 16 bits, y in the high 16 bits
        int position = SpriteUtil.packOffset(width + 0, height + 0, anchor);
        // The short casts sign-extend each 16-bit half, so negative offsets come through the
        // packing intact.
        applyAnimation(renderer, flags, (short) position, (short) (position >> 16), region, width, height);

        this.width = 0 + animX;
        this.height = 0 + animY;
        return (flags & 0x8) != 0 ? this.width : this.height;
    }

    public final int drawSpriteWithQuad(Renderer2 renderer, int flags, TextureRegion region, int x, int y, int width, int height, QuadBuffer buf) {
        // The scale must be on the region before applyAnimation draws it.
        TextureRegion.setScale(region, transform[0], transform[1]);

        applyAnimation(renderer, flags, x, y, region, width, height);

        this.width = 0 + animX;
        this.height = 0 + animY;

        // Add to packed quads if requested
        if ((renderFlags & 0x1) != 0) {
            // This uses the possibly halved animX and animY at the caller's x and y.
            // applyAnimation only moves its own copy of the position for right- or bottom-anchored
            // growth, so that shift does not apply here.
            QuadBuffer.addQuad(buf, spriteId, x + 0, y + 0, animX, animY);
        }

        return (flags & 0x8) != 0 ? this.width : this.height;
    }

    public final int drawSpriteAt(Renderer2 renderer, int flags, int x, int y, int textId, int font, int width) {
        // Flag 0x2000 turns centring on. With 0x4000 as well the text is centred both ways (0xF);
        // without it the text is centred only horizontally, with its top at y (0xB).
        int justify = 0;
        if ((flags & 0x00002000) != 0) {
            if ((flags & 0x00004000) != 0) {
                justify = 0x0000000F;
            } else {
                justify = 0x0000000B;
            }
        }

        this.width = TextLayout3.labelWidth(font, textId) + 0;
        // This is a measuring pass with a null renderer, and the result is scaled to pixels below.
        // For example, 3 rows with ascent 10 and leading 2 give 3 * 12 - 2 = 34.
        this.height = TextLayout3.drawRows(
                null,
                textId,
                0,
                0,
                justify,
                0x01000000 | width,
                font
        );
        this.height *= (TextLayout3.getAscent(font) + TextLayout3.getLeading(font));
        this.height -= TextLayout3.getLeading(font);
        this.height += 0;

        if (renderer != null && (renderFlags & 0x2) != 0) {
            TextLayout3.drawRows(renderer, textId, x + 0, y + 0, justify, 0x01000000 | width, font);
        }

        if ((renderFlags & 0x1) != 0) {
            int rx;
            int ry;
            // The recorded rectangle follows the same justification; for example, width 80 centred
            // at x 100 starts at 60.
            if (justify == 0x0000000F) {
                rx = x - ((this.width + 0) >> 1);
                ry = y - ((this.height + 0) >> 1);
            } else if (justify == 0x0000000B) {
                rx = x - ((this.width + 0) >> 1);
                ry = y + 0;
            } else {
                rx = x + 0;
                ry = y + 0;
            }

            QuadBuffer.addQuad(null, spriteId, rx, ry, this.width + 0, this.height + 0);
        }

        return (flags & 0x8) != 0 ? this.width : this.height;
    }

    /**
     * Steps each axis, sets the clip offset and shown size, then draws and records. flags is a
     * local copy, so clearing the opposite direction bit only affects this call.
     */
    private void applyAnimation(Renderer2 g, int flags, int x, int y, TextureRegion temp, int cols, int rows) {
        // Undoes the halving from the previous low-quality call before stepping.
        if (ResourceReader.isLowQuality()) {
            animX = fullAnimX;
            animY = fullAnimY;
        }
        // With no horizontal animation bit, the whole width is shown with no clip.
        if ((flags & (0x00000200 | 0x00000400)) == 0) {
            clipX = 0;
            animX = cols;
        }
        if ((flags & (0x00000800 | 0x00001000)) == 0) {
            clipY = 0;
            animY = rows;
        }

        // Left-anchored growth. While running, animX grows by velocityX until it reaches cols, and
        // then the running bit clears. When idle, a positive velocity starts it at 2. clipX is the
        // hidden part; for example, cols 100 and animX 30 give 70.
        if ((flags & 0x00000200) != 0) {
            if ((renderFlags & 0x00000200) != 0) {
                animX += velocityX;
                if (animX >= cols) {
                    animX = cols;
                    velocityX = 0;
                    renderFlags &= ~0x00000200;
                }
            } else if (velocityX > 0) {
                animX = 2;
                renderFlags |= 0x00000200;
                flags &= ~0x00000400;
            }

            clipX = cols + 0 - animX;
        } else if ((flags & 0x00000400) != 0) {
            if ((renderFlags & 0x00000400) != 0) {
                animX += velocityX;
                if (animX >= cols) {
                    animX = cols;
                    velocityX = 0;
                    renderFlags &= ~0x00000400;
                }
            } else if (velocityX > 0) {
                clipX = 0;
                animX = 2;
                renderFlags |= 0x00000400;
                flags &= ~0x00000200;
            }

            x += cols - animX;
        }

        // The vertical axis mirrors the horizontal one, using rows, velocityY and bits 0x800 and
        // 0x1000.
        if ((flags & 0x00000800) != 0) {
            if ((renderFlags & 0x00000800) != 0) {
                animY += velocityY;
                if (animY >= rows) {
                    animY = rows;
                    velocityY = 0;
                    renderFlags &= ~0x00000800;
                }
            } else if (velocityY > 0) {
                animY = 2;
                renderFlags |= 0x00000800;
                flags &= ~0x00001000;
            }

            clipY = rows + 0 - animY;
        } else if ((flags & 0x00001000) != 0) {
            if ((renderFlags & 0x00001000) != 0) {
                animY += velocityY;
                if (animY >= rows) {
                    animY = rows;
                    velocityY = 0;
                    renderFlags &= ~0x00001000;
                }
            } else if (velocityY > 0) {
                clipY = 0;
                animY = 2;
                renderFlags |= 0x00001000;
                flags &= ~0x00000800;
            }

            y += rows - animY;
        }

        // Saved before the halving so the next low-quality call can restore the full values.
        fullAnimX = animX;
        fullAnimY = animY;

        // Halve the sizes in low-quality mode
        if (ResourceReader.isLowQuality()) {
            // Each shift halves and rounds down, so 31 becomes 15.
            clipX >>= 1;
            clipY >>= 1;
            animX >>= 1;
            animY >>= 1;
        }

        if (g != null && (renderFlags & 0x2) != 0) {
            // Flag bits 0x40000, 0x80000, 0x100000 and 0x200000 OR 2, 1, 5 and 6 into the last
            // drawRegionSized argument.
            int dir = 0;
            if ((0x00040000 & flags) != 0) {
                dir = 0x02;
            }
            if ((0x00080000 & flags) != 0) {
                dir |= 0x01;
            }
            if ((0x00100000 & flags) != 0) {
                dir |= 0x05;
            }
            if ((0x00200000 & flags) != 0) {
                dir |= 0x06;
            }

            Renderer2.drawRegionSized(g, temp, SpriteUtil.originX + x, SpriteUtil.originY + y, clipX, clipY, animX, animY, dir);
        }

        // Add to packed quads if requested
        if ((renderFlags & 0x1) != 0) {
            QuadBuffer.addQuad(null, spriteId, x, y, animX, animY);
        }
    }

    /**
     * Leaves the animation bits untouched.
     */
    public final void setEnabled(boolean enabled) {
        if (enabled) {
            renderFlags |= 0x3;
        } else {
            renderFlags &= ~0x3;
        }
    }
}
