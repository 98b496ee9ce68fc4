/*
 * Stand-in for GPUImage's GL renderer, which cannot run here (see GPUImage in this folder): tone
 * curves read from a Photoshop .acv file and applied on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    /** Lookup tables: composite, red, green, blue; each maps 0..255 to 0..255. */
    private final int[][] curves = {identity(), identity(), identity(), identity()};

    private static int[] identity() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i;
        }
        return table;
    }

    /**
     * Reads an .acv file: version, number of curves, then each curve as a point count and its
     * (output, input) pairs, all 16-bit big-endian. The first four curves are the composite, red,
     * green and blue ones; values between points are interpolated linearly. A file that cannot be
     * read leaves the curves as they were.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort();
            int count = in.readShort();
            int[][] read = {identity(), identity(), identity(), identity()};
            for (int c = 0; c < count; c++) {
                int points = in.readShort();
                int[] xs = new int[points];
                int[] ys = new int[points];
                for (int p = 0; p < points; p++) {
                    ys[p] = in.readShort();
                    xs[p] = in.readShort();
                }
                if (c < read.length) {
                    read[c] = table(xs, ys);
                }
            }
            System.arraycopy(read, 0, curves, 0, curves.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int[] table(int[] xs, int[] ys) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            int p = 0;
            while (p < xs.length - 1 && xs[p + 1] < i) {
                p++;
            }
            if (i <= xs[0]) {
                table[i] = ys[0];
            } else if (p == xs.length - 1) {
                table[i] = ys[p];
            } else {
                // Linear, unlike GPUImage, which fits a spline through the points, so tones
                // between points can come out slightly different here.
                table[i] = Math.round(ys[p] + (ys[p + 1] - ys[p]) * (i - xs[p]) / (float) (xs[p + 1] - xs[p]));
            }
            table[i] = Math.max(0, Math.min(255, table[i]));
        }
        return table;
    }

    @Override
    int filterPixel(int argb) {
        return Color.argb(Color.alpha(argb),
                curves[1][curves[0][Color.red(argb)]],
                curves[2][curves[0][Color.green(argb)]],
                curves[3][curves[0][Color.blue(argb)]]);
    }
}
