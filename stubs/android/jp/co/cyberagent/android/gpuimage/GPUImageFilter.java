/*
 * Stand-in for GPUImage's GL renderer, which cannot run here (see GPUImage in this folder): the
 * plain filter, which leaves each pixel as it is. Subclasses change pixels on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    /** The filtered colour of one ARGB pixel. */
    int filterPixel(int argb) {
        return argb;
    }
}
