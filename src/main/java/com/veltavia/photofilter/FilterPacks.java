/*
 * Holds the thumbnail names behind the two-level filter list in PhotoFilterActivity. The top-level
 * list shows defaultThumbs, one per pack, and a tap at position i opens allPacks[i]. Each name
 * inside a pack is used twice: as a drawable resource name for the thumbnail and, with ".acv"
 * appended, as the asset file holding that filter's tone curve. Both arrays are static and read
 * directly by the activity.
 */
package com.veltavia.photofilter;

class FilterPacks {

    /**
     * Entry i must pair with allPacks[i], because the activity uses the same tapped position to
     * index both arrays, and each entry is also the first name of its own pack (for example
     * "thumb_pack3_1" opens pack3Names).
     */
    static final String[] defaultThumbs = new String[]{"thumb_pack1_1", "thumb_pack2_1", "thumb_pack3_1", "thumb_pack4_1", "thumb_pack5_1","thumb_pack6_1","thumb_pack7_1","thumb_pack8_1"};

    //Filter Tone Packs
    static final String[] pack1Names = new String[]{"thumb_pack1_1", "thumb_pack1_2", "thumb_pack1_3", "thumb_pack1_4", "thumb_pack1_5","thumb_pack1_6","thumb_pack1_7","thumb_pack1_8","thumb_pack1_9","thumb_pack1_10"};
    private static final String[] pack2Names = new String[]{"thumb_pack2_1", "thumb_pack2_2", "thumb_pack2_3", "thumb_pack2_4", "thumb_pack2_5","thumb_pack2_6","thumb_pack2_7","thumb_pack2_8","thumb_pack2_9","thumb_pack2_10"};
    private static final String[] pack3Names = new String[]{"thumb_pack3_1", "thumb_pack3_2", "thumb_pack3_3", "thumb_pack3_4", "thumb_pack3_5","thumb_pack3_6","thumb_pack3_7","thumb_pack3_8","thumb_pack3_9","thumb_pack3_10"};
    private static final String[] pack4Names = new String[]{"thumb_pack4_1", "thumb_pack4_2", "thumb_pack4_3", "thumb_pack4_4", "thumb_pack4_5","thumb_pack4_6","thumb_pack4_7","thumb_pack4_8","thumb_pack4_9","thumb_pack4_10"};
    private static final String[] pack5Names = new String[]{"thumb_pack5_1", "thumb_pack5_2", "thumb_pack5_3", "thumb_pack5_4", "thumb_pack5_5","thumb_pack5_6","thumb_pack5_7","thumb_pack5_8","thumb_pack5_9","thumb_pack5_10"};
    private static final String[] pack6Names = new String[]{"thumb_pack6_1", "thumb_pack6_2", "thumb_pack6_3", "thumb_pack6_4", "thumb_pack6_5","thumb_pack6_6","thumb_pack6_7","thumb_pack6_8","thumb_pack6_9","thumb_pack6_10"};
    private static final String[] pack7Names = new String[]{"thumb_pack7_1", "thumb_pack7_2", "thumb_pack7_3", "thumb_pack7_4", "thumb_pack7_5","thumb_pack7_6","thumb_pack7_7","thumb_pack7_8","thumb_pack7_9","thumb_pack7_10"};
    /**
     * Pack 8 has twelve names while the others have ten; the adapter reads the array length, so no
     * count is fixed anywhere.
     */
    private static final String[] pack8Names = new String[]{"thumb_pack8_1", "thumb_pack8_2", "thumb_pack8_3", "thumb_pack8_4", "thumb_pack8_5","thumb_pack8_6","thumb_pack8_7","thumb_pack8_8","thumb_pack8_9","thumb_pack8_10","thumb_pack8_11","thumb_pack8_12"};


    /**
     * Packs are listed in the same order as defaultThumbs, eight in each; a new pack must be
     * appended to both arrays at the same index, or a top-level tap opens the wrong pack or
     * indexes past the end.
     */
    static final String[][] allPacks = new String[][]{pack1Names, pack2Names, pack3Names, pack4Names,pack5Names,pack6Names,pack7Names,pack8Names};
}
