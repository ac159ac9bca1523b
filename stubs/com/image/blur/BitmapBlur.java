// Stand-in for the blur library's com.image.blur.BitmapBlur (not served by a registry): a box blur of the
// given radius, across then down, into a new bitmap.
package com.image.blur;

import android.graphics.Bitmap;

public class BitmapBlur {
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxPass(pixels, temp, w, h, 1, w, radius);
        boxPass(temp, pixels, h, w, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with its neighbours within radius along lines of length len (step apart). */
    private static void boxPass(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long[] sum = new long[4];
            int count = 0;
            for (int i = 0; i <= Math.min(radius, len - 1); i++) {
                add(sum, in[start + i * step], 1);
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = (int) (sum[0] / count) << 24 | (int) (sum[1] / count) << 16
                        | (int) (sum[2] / count) << 8 | (int) (sum[3] / count);
                int enter = i + radius + 1;
                int leave = i - radius;
                if (enter < len) {
                    add(sum, in[start + enter * step], 1);
                    count++;
                }
                if (leave >= 0) {
                    add(sum, in[start + leave * step], -1);
                    count--;
                }
            }
        }
    }

    private static void add(long[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xFF);
        sum[2] += sign * ((color >> 8) & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }
}
