/*
 * Builds a blurred backdrop. applyBlur scales the given bitmap down by 8 on each side, box-blurs
 * the small copy and sets it as blurTarget's background. It then starts the login notice animation
 * through TopNoticeAnimController with the given callback.
 */
package com.huawei.gameservice.sdk.service.topnotice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Blurs the screen strip behind the login notice (a box blur on a down-scaled copy), sets it
 * behind the notice and then shows the notice.
 */
public final class FastBlurUtil {
    private static final int SCALE = 8;

    private static final int RADIUS = 2;

    private FastBlurUtil() {
    }

    public static void applyBlur(Bitmap bitmap, View blurTarget, Activity activity, View content,
        TopNoticeAnimController.FinishShowCallback callback) {
        // Math.max keeps each side at least 1 pixel, so a 5×3 source becomes 1×1 instead of an
        // invalid zero-size bitmap.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / SCALE),
            Math.max(1, bitmap.getHeight() / SCALE), true);
        blurTarget.setBackground(new BitmapDrawable(activity.getResources(), boxBlur(small)));
        TopNoticeAnimController.getInstance().showLoginNotice(activity, content, callback);
    }

    private static Bitmap boxBlur(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Results go into a separate out array, so pixels already averaged never feed their
        // neighbours.
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0;
                int g = 0;
                int b = 0;
                int n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        // Coordinates are clamped to the edges, so border pixels reuse edge
                        // values. n is therefore always 25, the 5×5 window of RADIUS 2.
                        int px = Math.min(w - 1, Math.max(0, x + dx));
                        int py = Math.min(h - 1, Math.max(0, y + dy));
                        int c = in[py * w + px];
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                }
                // Alpha is forced opaque. Each channel is the window average; for example, a red
                // sum of 25 × 200 gives 200.
                out[y * w + x] = 0xFF000000 | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
