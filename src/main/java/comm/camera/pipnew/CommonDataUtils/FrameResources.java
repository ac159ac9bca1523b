/*
 * Holds the drawable resource ids that the collage screens pick from: one array of all 103 layout
 * thumbnails, five arrays that split those same thumbnails by photo count, and two six-entry
 * arrays of backgrounds and patterns. Nothing here computes anything, and an index only has
 * meaning within the array it came from. Taken together, the five count arrays hold each of
 * collage_thumb_1 to collage_thumb_103 exactly once. Within each array the ids run in ascending
 * number.
 */
package comm.camera.pipnew.CommonDataUtils;

import comm.camera.pipnew.R;

/**
 * Drawable ids of the collage editor's thumbnails and backgrounds. Each thumbnail array runs
 * parallel to PhotoCollegeEditing's layout list filtered by frame count (all entries for
 * ALL_FRAME_IDS), so thumbnail i stands for layout i.
 */
public class FrameResources {
    /**
     * All 103 thumbnails in numeric order, so index i holds collage_thumb_(i+1); for example,
     * index 53 is collage_thumb_54. Being public static final fixes only the array reference. Any
     * code can still overwrite an element, and every reader would then see the changed id.
     */
    public static final int[] ALL_FRAME_IDS = {
            R.drawable.collage_thumb_1, R.drawable.collage_thumb_2, R.drawable.collage_thumb_3,
            R.drawable.collage_thumb_4, R.drawable.collage_thumb_5, R.drawable.collage_thumb_6,
            R.drawable.collage_thumb_7, R.drawable.collage_thumb_8, R.drawable.collage_thumb_9,
            R.drawable.collage_thumb_10, R.drawable.collage_thumb_11, R.drawable.collage_thumb_12,
            R.drawable.collage_thumb_13, R.drawable.collage_thumb_14, R.drawable.collage_thumb_15,
            R.drawable.collage_thumb_16, R.drawable.collage_thumb_17, R.drawable.collage_thumb_18,
            R.drawable.collage_thumb_19, R.drawable.collage_thumb_20, R.drawable.collage_thumb_21,
            R.drawable.collage_thumb_22, R.drawable.collage_thumb_23, R.drawable.collage_thumb_24,
            R.drawable.collage_thumb_25, R.drawable.collage_thumb_26, R.drawable.collage_thumb_27,
            R.drawable.collage_thumb_28, R.drawable.collage_thumb_29, R.drawable.collage_thumb_30,
            R.drawable.collage_thumb_31, R.drawable.collage_thumb_32, R.drawable.collage_thumb_33,
            R.drawable.collage_thumb_34, R.drawable.collage_thumb_35, R.drawable.collage_thumb_36,
            R.drawable.collage_thumb_37, R.drawable.collage_thumb_38, R.drawable.collage_thumb_39,
            R.drawable.collage_thumb_40, R.drawable.collage_thumb_41, R.drawable.collage_thumb_42,
            R.drawable.collage_thumb_43, R.drawable.collage_thumb_44, R.drawable.collage_thumb_45,
            R.drawable.collage_thumb_46, R.drawable.collage_thumb_47, R.drawable.collage_thumb_48,
            R.drawable.collage_thumb_49, R.drawable.collage_thumb_50, R.drawable.collage_thumb_51,
            R.drawable.collage_thumb_52, R.drawable.collage_thumb_53, R.drawable.collage_thumb_54,
            R.drawable.collage_thumb_55, R.drawable.collage_thumb_56, R.drawable.collage_thumb_57,
            R.drawable.collage_thumb_58, R.drawable.collage_thumb_59, R.drawable.collage_thumb_60,
            R.drawable.collage_thumb_61, R.drawable.collage_thumb_62, R.drawable.collage_thumb_63,
            R.drawable.collage_thumb_64, R.drawable.collage_thumb_65, R.drawable.collage_thumb_66,
            R.drawable.collage_thumb_67, R.drawable.collage_thumb_68, R.drawable.collage_thumb_69,
            R.drawable.collage_thumb_70, R.drawable.collage_thumb_71, R.drawable.collage_thumb_72,
            R.drawable.collage_thumb_73, R.drawable.collage_thumb_74, R.drawable.collage_thumb_75,
            R.drawable.collage_thumb_76, R.drawable.collage_thumb_77, R.drawable.collage_thumb_78,
            R.drawable.collage_thumb_79, R.drawable.collage_thumb_80, R.drawable.collage_thumb_81,
            R.drawable.collage_thumb_82, R.drawable.collage_thumb_83, R.drawable.collage_thumb_84,
            R.drawable.collage_thumb_85, R.drawable.collage_thumb_86, R.drawable.collage_thumb_87,
            R.drawable.collage_thumb_88, R.drawable.collage_thumb_89, R.drawable.collage_thumb_90,
            R.drawable.collage_thumb_91, R.drawable.collage_thumb_92, R.drawable.collage_thumb_93,
            R.drawable.collage_thumb_94, R.drawable.collage_thumb_95, R.drawable.collage_thumb_96,
            R.drawable.collage_thumb_97, R.drawable.collage_thumb_98, R.drawable.collage_thumb_99,
            R.drawable.collage_thumb_100, R.drawable.collage_thumb_101,
            R.drawable.collage_thumb_102, R.drawable.collage_thumb_103
    };
    /**
     * Fifteen ids: collage_thumb_1 and _2, then _54 through _66. Because of the jump, a
     * thumbnail's index here differs from its index in ALL_FRAME_IDS. For example,
     * collage_thumb_54 sits at index 2 here but at index 53 there, so the two must not be mixed
     * when a tapped position is mapped back to a layout.
     */
    public static final int[] TWO_FRAME_IDS = {
            R.drawable.collage_thumb_1, R.drawable.collage_thumb_2, R.drawable.collage_thumb_54,
            R.drawable.collage_thumb_55, R.drawable.collage_thumb_56, R.drawable.collage_thumb_57,
            R.drawable.collage_thumb_58, R.drawable.collage_thumb_59, R.drawable.collage_thumb_60,
            R.drawable.collage_thumb_61, R.drawable.collage_thumb_62, R.drawable.collage_thumb_63,
            R.drawable.collage_thumb_64, R.drawable.collage_thumb_65, R.drawable.collage_thumb_66
    };
    /**
     * Thirty-six ids: _3 to _12 (ten) and _67 to _92 (twenty-six). Index 10 is collage_thumb_67,
     * the first id of the second run. Inserting a thumbnail in the middle shifts every later index
     * by one.
     */
    public static final int[] THREE_FRAME_IDS = {
            R.drawable.collage_thumb_3, R.drawable.collage_thumb_4, R.drawable.collage_thumb_5,
            R.drawable.collage_thumb_6, R.drawable.collage_thumb_7, R.drawable.collage_thumb_8,
            R.drawable.collage_thumb_9, R.drawable.collage_thumb_10, R.drawable.collage_thumb_11,
            R.drawable.collage_thumb_12, R.drawable.collage_thumb_67, R.drawable.collage_thumb_68,
            R.drawable.collage_thumb_69, R.drawable.collage_thumb_70, R.drawable.collage_thumb_71,
            R.drawable.collage_thumb_72, R.drawable.collage_thumb_73, R.drawable.collage_thumb_74,
            R.drawable.collage_thumb_75, R.drawable.collage_thumb_76, R.drawable.collage_thumb_77,
            R.drawable.collage_thumb_78, R.drawable.collage_thumb_79, R.drawable.collage_thumb_80,
            R.drawable.collage_thumb_81, R.drawable.collage_thumb_82, R.drawable.collage_thumb_83,
            R.drawable.collage_thumb_84, R.drawable.collage_thumb_85, R.drawable.collage_thumb_86,
            R.drawable.collage_thumb_87, R.drawable.collage_thumb_88, R.drawable.collage_thumb_89,
            R.drawable.collage_thumb_90, R.drawable.collage_thumb_91, R.drawable.collage_thumb_92
    };
    /**
     * Seventeen ids: _13 to _21 (nine) and _93 to _100 (eight), so index 9 is collage_thumb_93.
     */
    public static final int[] FOUR_FRAME_IDS = {
            R.drawable.collage_thumb_13, R.drawable.collage_thumb_14, R.drawable.collage_thumb_15,
            R.drawable.collage_thumb_16, R.drawable.collage_thumb_17, R.drawable.collage_thumb_18,
            R.drawable.collage_thumb_19, R.drawable.collage_thumb_20, R.drawable.collage_thumb_21,
            R.drawable.collage_thumb_93, R.drawable.collage_thumb_94, R.drawable.collage_thumb_95,
            R.drawable.collage_thumb_96, R.drawable.collage_thumb_97, R.drawable.collage_thumb_98,
            R.drawable.collage_thumb_99, R.drawable.collage_thumb_100
    };
    /**
     * Twenty-five ids: _22 to _43 (twenty-two) and _101 to _103 (three). Index 22 is
     * collage_thumb_101, and the last three ids of ALL_FRAME_IDS all land in this array.
     */
    public static final int[] FIVE_FRAME_IDS = {
            R.drawable.collage_thumb_22, R.drawable.collage_thumb_23, R.drawable.collage_thumb_24,
            R.drawable.collage_thumb_25, R.drawable.collage_thumb_26, R.drawable.collage_thumb_27,
            R.drawable.collage_thumb_28, R.drawable.collage_thumb_29, R.drawable.collage_thumb_30,
            R.drawable.collage_thumb_31, R.drawable.collage_thumb_32, R.drawable.collage_thumb_33,
            R.drawable.collage_thumb_34, R.drawable.collage_thumb_35, R.drawable.collage_thumb_36,
            R.drawable.collage_thumb_37, R.drawable.collage_thumb_38, R.drawable.collage_thumb_39,
            R.drawable.collage_thumb_40, R.drawable.collage_thumb_41, R.drawable.collage_thumb_42,
            R.drawable.collage_thumb_43, R.drawable.collage_thumb_101, R.drawable.collage_thumb_102,
            R.drawable.collage_thumb_103
    };
    /**
     * Ten ids in the single run _44 to _53, so here index i is collage_thumb_(44+i) with no jump.
     */
    public static final int[] SIX_FRAME_IDS = {
            R.drawable.collage_thumb_44, R.drawable.collage_thumb_45, R.drawable.collage_thumb_46,
            R.drawable.collage_thumb_47, R.drawable.collage_thumb_48, R.drawable.collage_thumb_49,
            R.drawable.collage_thumb_50, R.drawable.collage_thumb_51, R.drawable.collage_thumb_52,
            R.drawable.collage_thumb_53
    };
    /**
     * Six background drawables, kept apart from the thumbnail arrays and numbered from 1, so index
     * i is collage_bg_(i+1).
     */
    public static final int[] BACKGROUND_FRAME_IDS = {
            R.drawable.collage_bg_1, R.drawable.collage_bg_2, R.drawable.collage_bg_3,
            R.drawable.collage_bg_4, R.drawable.collage_bg_5, R.drawable.collage_bg_6
    };
    /**
     * Six pattern drawables, with index i being collage_pattern_(i+1). The count matches
     * BACKGROUND_FRAME_IDS, but nothing here ties an index in one array to the same index in the
     * other.
     */
    public static final int[] PATTERN_IDS = {
            R.drawable.collage_pattern_1, R.drawable.collage_pattern_2,
            R.drawable.collage_pattern_3, R.drawable.collage_pattern_4,
            R.drawable.collage_pattern_5, R.drawable.collage_pattern_6
    };
}
