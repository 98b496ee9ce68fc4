/*
 * Constant data for the style feature, together with the base address it talks to.
 */
package com.veltavia.photolab2019.util;

import com.veltavia.photolab2019.R;

/**
 * The style service: where it is, the styles it offers and their thumbnails.
 */
public class AppUtils {

    /**
     * Style names as the service knows them. styleImages holds their thumbnails in the same order.
     */
    public static final String[] styleNames = {"mono", "sepia", "negative", "poster"};
    /**
     * Index i here is the thumbnail for styleNames[i], so both arrays must change together and
     * keep the same length.
     */
    public static final int[] styleImages = {R.drawable.style_mono, R.drawable.style_sepia,
            R.drawable.style_negative, R.drawable.style_poster};

    /**
     * Base URL of the service, ending in "/". The system property photolab.server points it
     * elsewhere, for example at a local stand-in.
     */
    public static String getServerUrl() {
        // Read on every call, so a property set at run time takes effect on the next request.
        return System.getProperty("photolab.server", "https://color.photofuneditor.com/");
    }
}
