/*
 * Maps packed 15- or 16-bit colors onto a small palette and converts palette entries between
 * channel orders. The constructor fills a 256-slot palette. fillPaletteIndices has TableBuilder
 * fill that palette, then walks every packed color value, expands it through ChannelExtractor and
 * stores the index that findNearestIndex picks. The static helpers report RGB masks per bit depth,
 * pack bytes into 15-bit colors and swap the first and third channels between PaletteEntry and
 * ShortQuad arrays. The getRed/Green/Blue helpers pull one field out of a packed value and scale
 * it into the top bits of a byte.
 */
package app.core;

public class ColorQuantizer {
    public static final int RGB1555_BLUE_MASK = 31;
    public static final int RGB1555_GREEN_MASK = 992;
    public static final int RGB1555_RED_MASK = 32256;
    public static final int RGB565_BLUE_MASK = 31;
    public static final int RGB565_GREEN_MASK = 2016;
    public static final int RGB565_RED_MASK = 63488;
    public static final int RGB888_BLUE_MASK = 255;
    public static final int RGB888_GREEN_MASK = 65280;
    public static final int RGB888_RED_MASK = 16711680;
    /**
     * Shared palette of 256 slots; fillPaletteIndices passes it to TableBuilder.fill and then
     * reads only the first entryCount slots.
     */
    PaletteEntry[] palette = new PaletteEntry[256];

    public class Pixel {
        public short[] channels = new short[3];
    }

    /**
     * Puts a fresh entry in each slot, so later code can write into any slot without a null check.
     */
    public ColorQuantizer() {
        int i = 0;
        while (true) {
            PaletteEntry[] paletteEntryArr = this.palette;
            if (i >= paletteEntryArr.length) {
                return;
            }
            paletteEntryArr[i] = new PaletteEntry();
            i++;
        }
    }

    /**
     * For example, 16 gives red 0xF800, green 0x07E0 and blue 0x1F, while 24 and 32 share the
     * 8-bit-per-channel layout. Any other depth returns the BitMasks without setting any mask
     * here.
     */
    public static BitMasks getBitMasks(int bpp) {
        BitMasks masks = new BitMasks();
        if (bpp != 15) {
            if (bpp != 16) {
                if (bpp != 24 && bpp != 32) {
                    return masks;
                }
                masks.redMask = 16711680L;
                masks.greenMask = 65280L;
                masks.blueMask = 255L;
                return masks;
            }
            masks.redMask = 63488L;
            masks.greenMask = 2016L;
        } else {
            masks.redMask = 31744L;
            masks.greenMask = 992L;
        }
        masks.blueMask = 31L;
        return masks;
    }

    /**
     * Keeps the low 5 bits and shifts them into bits 3-7, so 0x1F becomes 248 and 1 becomes 8.
     */
    public short getBlue5FromInt(int color) {
        return (short) ((color & 31) << 3);
    }

    public short getBlue5FromLong(long color) {
        return (short) ((color & 31) << 3);
    }

    public short getBlue5FromShorts(short[] color) {
        return (short) (color[0] << 3);
    }

    /**
     * Returns 0 and leaves indices untouched when bpp is not above paletteSize or when paletteSize
     * exceeds 8. Depths above 16 are treated as 15, so indices needs 1 << bpp slots: 32768 for 15
     * and 65536 for 16. Other depths still call TableBuilder.fill but write nothing and return 0.
     * Otherwise the return value is the number of entries written.
     */
    public int fillPaletteIndices(int bpp, int paletteSize, short[] indices, int startAlpha) {
        int i = 0;
        if (bpp <= paletteSize) {
            return 0;
        }
        if (paletteSize > 8) {
            return 0;
        }
        if (bpp > 16) {
            bpp = 15;
        }
        int entryCount = TableBuilder.fill(paletteSize, this.palette);
        int size = 1 << bpp;
        if (bpp == 15) {
            for (; i < size; i++) {
                indices[i] = (short) findNearestIndex(this.palette, entryCount, ChannelExtractor.fromRgb555(i));
            }
        } else if (bpp == 16) {
            for (; i < size; i++) {
                indices[i] = (short) findNearestIndex(this.palette, entryCount, ChannelExtractor.fromRgb565(i));
            }
        }
        return i;
    }

    /**
     * Masks bits 5-9 and shifts them right by 2 into bits 3-7; 992 becomes 248.
     */
    public short getGreen5FromInt(int color) {
        return (short) ((color & 992) >> 2);
    }

    public short getGreen5FromLong(long color) {
        return (short) ((color & 992) >> 2);
    }

    /**
     * Shifts the first element right by 2 and keeps bits 3-7.
     */
    public short getGreen5FromShorts(short[] color) {
        return (short) ((color[0] >> 2) & 248);
    }

    /**
     * Masks bits 5-10 and shifts them right by 3 into bits 2-7; 2016 becomes 252.
     */
    public short getGreen6FromInt(int color) {
        return (short) ((color & 2016) >> 3);
    }

    public short getGreen6FromLong(long color) {
        return (short) ((color & 2016) >> 3);
    }

    public short getGreen6FromShorts(short[] color) {
        return (short) ((color[0] >> 3) & 252);
    }

    /**
     * Scores each of the first paletteSize entries by squared distance over the three channels.
     * The strict comparison keeps the earliest entry on a tie, and a zero distance returns at
     * once. For example, color (10,10,10) scores 300 against (0,0,0) and 5 against (12,10,9), so
     * index 1 wins. With paletteSize 0 the result is 0.
     */
    public int findNearestIndex(PaletteEntry[] palette, int paletteSize, long i) {
        short first = ChannelExtractor.firstChannel(i);
        short second = ChannelExtractor.secondChannel(i);
        short third = ChannelExtractor.thirdChannel(i);
        long distance = Long.MAX_VALUE;
        int closestIndex = 0;
        for (int j = 0; j < paletteSize; j++) {
            PaletteEntry current = palette[j];
            int r0 = first - current.first;
            int g0 = second - current.second;
            int b0 = third - current.third;
            long absDiff = (r0 * r0) + (g0 * g0) + (b0 * b0);
            if (absDiff < distance) {
                if (absDiff == 0) {
                    return j;
                }
                closestIndex = j;
                distance = absDiff;
            }
        }
        return closestIndex;
    }

    /**
     * Masks bits 11-15 and shifts them right by 8 into bits 3-7; 63488 becomes 248.
     */
    public short getRed5FromInt(int color) {
        return (short) ((color & 63488) >> 8);
    }

    public short getRed5FromLong(long color) {
        return (short) ((color & 63488) >> 8);
    }

    /**
     * Reads the second element, not the first, and keeps bits 3-7.
     */
    public short getRed5FromShorts(short[] color) {
        return (short) (color[1] & 248);
    }

    public boolean colorsEqual(Pixel p, Pixel q) {
        return p.channels[0] == q.channels[0] && p.channels[1] == q.channels[1] && p.channels[2] == q.channels[2];
    }

    /**
     * Masks bits 9-14 and shifts them right by 7 into bits 2-7; 32256 becomes 252.
     */
    public short getRed6FromInt(int color) {
        return (short) ((color & 32256) >> 7);
    }

    public short getRed6FromLong(long color) {
        return (short) ((color & 32256) >> 7);
    }

    /**
     * Doubles the second element and keeps bits 3-7.
     */
    public short getRed6FromShorts(short[] color) {
        return (short) ((color[1] << 1) & 248);
    }

    /**
     * Same computation as getBlue5FromInt.
     */
    public short getBlue5FromIntAlt(int color) {
        return (short) ((color & 31) << 3);
    }

    public short getBlue5FromLongAlt(long color) {
        return (short) ((color & 31) << 3);
    }

    public short getBlue5FromShortsAlt(short[] color) {
        return (short) (color[0] << 3);
    }

    /**
     * Changes the caller's array: in each source quad, first and third are swapped and fourth is
     * zeroed before the copy is built. A second call on the same array therefore swaps them back.
     */
    public PaletteEntry[] convertFromBgr(ShortQuad[] source, int size) {
        PaletteEntry[] result = new PaletteEntry[size];
        for (int i = 0; i < size; i++) {
            short tmp = source[i].first;
            ShortQuad[] shortQuadArr = source;
            shortQuadArr[i].first = shortQuadArr[i].third;
            shortQuadArr[i].third = tmp;
            shortQuadArr[i].fourth = 0;
            result[i] = new PaletteEntry();
            result[i].set(source[i].first, source[i].second, source[i].third, source[i].fourth);
        }
        return result;
    }

    /**
     * Each byte is masked to 0-255 and cut to its top 5 bits. rgb[0] fills bits 0-4, rgb[1] bits
     * 5-9 and rgb[2] bits 10-14. For example, bytes 0xFF, 0x00, 0x80 give 31 | 0 | (16 << 10) =
     * 16415.
     */
    public static short packRgb555(byte[] rgb) {
        short result = (short) ((rgb[0] & 255) >> 3);
        short r = (short) ((rgb[1] & 255) >> 3);
        return (short) (result | (r << 5) | (((short) ((rgb[2] & 255) >> 3)) << 10));
    }

    public static BitMasks lookupBitMasks(int bpp) {
        return getBitMasks(bpp);
    }

    /**
     * Writes into existing target quads with first and third swapped. The source stays unchanged,
     * and target must hold rows non-null elements.
     */
    public static void copyFromEntries(ShortQuad[] target, PaletteEntry[] source, int rows) {
        for (int i = 0; i < rows; i++) {
            target[i].first = source[i].third;
            target[i].second = source[i].second;
            target[i].third = source[i].first;
            target[i].fourth = 0;
        }
    }

    /**
     * Like convertFromBgr in the other direction: it swaps first and third and zeroes fourth in
     * the caller's entries before copying them into new quads.
     */
    public static ShortQuad[] convertToBgr(PaletteEntry[] source, int rows) {
        ShortQuad[] quads = new ShortQuad[rows];
        for (int i = 0; i < rows; i++) {
            short tmp = source[i].third;
            source[i].third = source[i].first;
            source[i].first = tmp;
            source[i].fourth = 0;
            quads[i] = new ShortQuad();
            quads[i].set(source[i].first, source[i].second, source[i].third, source[i].fourth);
        }
        return quads;
    }

    /**
     * Reverse of copyFromEntries: fills existing entries from the quads with first and third
     * swapped and leaves the source untouched.
     */
    public static void copyToEntries(PaletteEntry[] target, ShortQuad[] source, int rows) {
        for (int i = 0; i < rows; i++) {
            target[i].third = source[i].first;
            target[i].second = source[i].second;
            target[i].first = source[i].third;
            target[i].fourth = 0;
        }
    }
}
