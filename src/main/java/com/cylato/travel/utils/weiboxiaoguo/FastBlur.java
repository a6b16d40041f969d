/*
 * Blurs a bitmap with a box filter run as two one-dimensional passes: along rows into a scratch
 * array, then along columns back into the pixel array. doBlur chooses or copies the target bitmap
 * and moves pixels in and out, while blurLine averages each channel over a window.
 */
package com.cylato.travel.utils.weiboxiaoguo;

import android.graphics.Bitmap;

/**
 * 快速模糊：对位图先横向、再纵向做一次均值模糊
 */
public class FastBlur {

    /** 模糊位图，canReuseInBitmap 为 true 时直接改写传入的位图 */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : sentBitmap.getConfig(), true);
        }
        // A radius below 1 returns the chosen bitmap unchanged, and that bitmap is still a copy
        // whenever the input could not be reused.
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurLine(pix, tmp, w, h, radius, 1, w);
        // Swapping len and lines and using step w with lineStep 1 walks the columns of the same
        // row-major array.
        blurLine(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 沿一个方向求均值：len 为一行的长度，lines 为行数，step 为行内相邻像素的间隔，lineStep 为行间隔 */
    private static void blurLine(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the edges instead of padded. With radius 2, the first
                // pixel averages only indices 0 to 2, so n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when the packed int is
                    // negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
