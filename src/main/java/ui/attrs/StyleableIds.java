/*
 * Holds fifteen attribute-id arrays and the position constants used to read their entries by
 * index. Each *_INDEX_n constant simply equals n; its prefix names the array it is meant for, and
 * it is valid only while n is below that array's length. Several arrays repeat each other's ids,
 * so edits have to keep each array and its constants in step.
 */
package ui.attrs;

/**
 * Styleable attribute arrays and the indices of their entries.
 */
public final class StyleableIds {
    /**
     * These are compile-time constants, so Java copies their values into every class that reads
     * them, and changing one means recompiling those readers. Their interleaved declaration order
     * has no effect on their values.
     */
    public static final int PADDING_ATTRS_INDEX_1 = 1;
    public static final int PADDING_ATTRS_INDEX_2 = 2;
    /**
     * Positions 1 and 2 are the last two of shapeAttrs' three entries.
     */
    public static final int SHAPE_ATTRS_INDEX_1 = 1;
    public static final int PADDING_ATTRS_INDEX_3 = 3;
    public static final int SHAPE_ATTRS_INDEX_2 = 2;
    public static final int PADDING_ATTRS_INDEX_4 = 4;
    /**
     * Positions 2 and 3 are the last two of strokeAttrs' four entries.
     */
    public static final int STROKE_ATTRS_INDEX_2 = 2;
    public static final int MARGIN_ATTRS_INDEX_0 = 0;
    public static final int STROKE_ATTRS_INDEX_3 = 3;
    public static final int MARGIN_ATTRS_INDEX_1 = 1;
    public static final int MARGIN_ATTRS_INDEX_2 = 2;
    public static final int MARGIN_ATTRS_INDEX_3 = 3;
    /**
     * Positions 1 to 6 reach every sizeAttrs entry except the first.
     */
    public static final int SIZE_ATTRS_INDEX_1 = 1;
    public static final int SIZE_ATTRS_INDEX_2 = 2;
    /**
     * Positions 0 to 35 span all 36 viewAttrs entries. Inserting an id shifts every later
     * position, e.g. adding one anywhere in positions 0 to 19 makes VIEW_ATTRS_INDEX_20 read the
     * entry that used to sit at 19.
     */
    public static final int VIEW_ATTRS_INDEX_0 = 0;
    public static final int SIZE_ATTRS_INDEX_3 = 3;
    public static final int VIEW_ATTRS_INDEX_1 = 1;
    public static final int SIZE_ATTRS_INDEX_4 = 4;
    public static final int VIEW_ATTRS_INDEX_2 = 2;
    public static final int SIZE_ATTRS_INDEX_5 = 5;
    public static final int VIEW_ATTRS_INDEX_3 = 3;
    public static final int SIZE_ATTRS_INDEX_6 = 6;
    public static final int VIEW_ATTRS_INDEX_4 = 4;
    public static final int VIEW_ATTRS_INDEX_5 = 5;
    /**
     * Positions 0 to 9 cover fontAttrs. iconAttrs holds the same ten ids in the same order, so the
     * ICON constants give the same positions.
     */
    public static final int FONT_ATTRS_INDEX_0 = 0;
    public static final int VIEW_ATTRS_INDEX_6 = 6;
    public static final int FONT_ATTRS_INDEX_1 = 1;
    public static final int VIEW_ATTRS_INDEX_7 = 7;
    public static final int FONT_ATTRS_INDEX_2 = 2;
    public static final int VIEW_ATTRS_INDEX_8 = 8;
    public static final int FONT_ATTRS_INDEX_3 = 3;
    public static final int VIEW_ATTRS_INDEX_9 = 9;
    public static final int FONT_ATTRS_INDEX_4 = 4;
    public static final int VIEW_ATTRS_INDEX_10 = 10;
    public static final int FONT_ATTRS_INDEX_5 = 5;
    public static final int VIEW_ATTRS_INDEX_11 = 11;
    public static final int FONT_ATTRS_INDEX_6 = 6;
    public static final int VIEW_ATTRS_INDEX_12 = 12;
    public static final int FONT_ATTRS_INDEX_7 = 7;
    public static final int VIEW_ATTRS_INDEX_13 = 13;
    public static final int FONT_ATTRS_INDEX_8 = 8;
    public static final int VIEW_ATTRS_INDEX_14 = 14;
    public static final int FONT_ATTRS_INDEX_9 = 9;
    public static final int VIEW_ATTRS_INDEX_15 = 15;
    public static final int VIEW_ATTRS_INDEX_16 = 16;
    public static final int ICON_ATTRS_INDEX_0 = 0;
    /**
     * Only the first of pairAttrs' two entries has a constant.
     */
    public static final int PAIR_ATTRS_INDEX_0 = 0;
    public static final int VIEW_ATTRS_INDEX_17 = 17;
    public static final int ICON_ATTRS_INDEX_1 = 1;
    public static final int VIEW_ATTRS_INDEX_18 = 18;
    public static final int ICON_ATTRS_INDEX_2 = 2;
    public static final int COLOR_ATTRS_INDEX_0 = 0;
    public static final int VIEW_ATTRS_INDEX_19 = 19;
    public static final int ICON_ATTRS_INDEX_3 = 3;
    public static final int COLOR_ATTRS_INDEX_1 = 1;
    public static final int VIEW_ATTRS_INDEX_20 = 20;
    public static final int ICON_ATTRS_INDEX_4 = 4;
    public static final int COLOR_ATTRS_INDEX_2 = 2;
    public static final int VIEW_ATTRS_INDEX_21 = 21;
    public static final int ICON_ATTRS_INDEX_5 = 5;
    public static final int COLOR_ATTRS_INDEX_3 = 3;
    public static final int VIEW_ATTRS_INDEX_22 = 22;
    public static final int ICON_ATTRS_INDEX_6 = 6;
    public static final int COLOR_ATTRS_INDEX_4 = 4;
    public static final int VIEW_ATTRS_INDEX_23 = 23;
    public static final int ICON_ATTRS_INDEX_7 = 7;
    public static final int COLOR_ATTRS_INDEX_5 = 5;
    public static final int VIEW_ATTRS_INDEX_24 = 24;
    public static final int ICON_ATTRS_INDEX_8 = 8;
    public static final int VIEW_ATTRS_INDEX_25 = 25;
    public static final int ICON_ATTRS_INDEX_9 = 9;
    /**
     * Positions 0 to 11 span all twelve layoutAttrs entries.
     */
    public static final int LAYOUT_ATTRS_INDEX_0 = 0;
    public static final int VIEW_ATTRS_INDEX_26 = 26;
    public static final int LAYOUT_ATTRS_INDEX_1 = 1;
    public static final int VIEW_ATTRS_INDEX_27 = 27;
    public static final int LAYOUT_ATTRS_INDEX_2 = 2;
    public static final int VIEW_ATTRS_INDEX_28 = 28;
    public static final int LAYOUT_ATTRS_INDEX_3 = 3;
    public static final int VIEW_ATTRS_INDEX_29 = 29;
    public static final int LAYOUT_ATTRS_INDEX_4 = 4;
    public static final int VIEW_ATTRS_INDEX_30 = 30;
    public static final int LAYOUT_ATTRS_INDEX_5 = 5;
    public static final int VIEW_ATTRS_INDEX_31 = 31;
    public static final int LAYOUT_ATTRS_INDEX_6 = 6;
    public static final int VIEW_ATTRS_INDEX_32 = 32;
    public static final int LAYOUT_ATTRS_INDEX_7 = 7;
    public static final int VIEW_ATTRS_INDEX_33 = 33;
    public static final int LAYOUT_ATTRS_INDEX_8 = 8;
    public static final int VIEW_ATTRS_INDEX_34 = 34;
    public static final int LAYOUT_ATTRS_INDEX_9 = 9;
    public static final int VIEW_ATTRS_INDEX_35 = 35;
    public static final int LAYOUT_ATTRS_INDEX_10 = 10;
    public static final int LAYOUT_ATTRS_INDEX_11 = 11;
    /**
     * Positions 0 to 3 index textAppearanceAttrs; textAttrs holds the identical four ids, so the
     * same positions apply to it.
     */
    public static final int TEXT_APPEARANCE_ATTRS_INDEX_0 = 0;
    public static final int WIDTH_ATTRS_INDEX_0 = 0;
    public static final int TEXT_APPEARANCE_ATTRS_INDEX_1 = 1;
    public static final int TEXT_APPEARANCE_ATTRS_INDEX_2 = 2;
    /**
     * Together with 1 to 4 above, this spans all five paddingAttrs entries.
     */
    public static final int PADDING_ATTRS_INDEX_0 = 0;
    public static final int TEXT_APPEARANCE_ATTRS_INDEX_3 = 3;
    /**
     * Each array lists its ids in ascending numeric order, and the same id may appear in several
     * arrays.
     */
    public static final int[] pairAttrs = new int[]{16843534, 2130969695};
    /**
     * Its six ids are positions 0, 1, 2, 5, 6 and 7 of fontAttrs, so COLOR and FONT constants with
     * the same number can reach different ids. For example, COLOR_ATTRS_INDEX_3 reads 2130969023
     * while FONT_ATTRS_INDEX_3 reads 16843627.
     */
    public static final int[] colorAttrs = new int[]{16843247, 16843248, 16843249, 2130969023, 2130969804, 2130969805};
    public static final int[] layoutAttrs = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969016, 2130969017, 2130969018, 2130969022, 2130969550, 2130969615};
    /**
     * Its single id is also the last entry of paddingAttrs.
     */
    public static final int[] widthAttrs = new int[]{2130970001};
    /**
     * The first four ids repeat marginAttrs exactly, so MARGIN and PADDING positions 0 to 3 give
     * the same ids; only PADDING_ATTRS_INDEX_4 reaches the fifth entry.
     */
    public static final int[] paddingAttrs = new int[]{16842930, 16843256, 2130969081, 2130969082, 2130970001};
    public static final int[] marginAttrs = new int[]{16842930, 16843256, 2130969081, 2130969082};
    /**
     * The id at position 3 here also opens textAttrs, textAppearanceAttrs and sizeAttrs, where it
     * sits at position 0.
     */
    public static final int[] viewAttrs = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968627, 2130968629, 2130969008, 2130969012, 2130969068, 2130969070, 2130969179, 2130969213, 2130969218, 2130969247, 2130969278, 2130969303, 2130969566, 2130969596, 2130969694, 2130969708, 2130969733, 2130969803, 2130969938, 2130970025};
    public static final int[] textAttrs = new int[]{16842994, 16843049, 16843050, 2130968628};
    public static final int[] textAppearanceAttrs = new int[]{16842994, 16843049, 16843050, 2130968628};
    public static final int[] shapeAttrs = new int[]{16843239, 2130969241, 2130969567};
    public static final int[] strokeAttrs = new int[]{16843039, 16843040, 2130969474, 2130969478};
    /**
     * Positions into these seventeen ids run from 0 to 16.
     */
    public static final int[] motionAttrs = new int[]{2130968809, 2130969019, 2130969053, 2130969058, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969692, 2130969810, 2130969811};
    public static final int[] sizeAttrs = new int[]{16842994, 16843062, 2130968622, 2130969500, 2130969691, 2130969715, 2130969997};
    public static final int[] fontAttrs = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130969023, 2130969804, 2130969805, 2130969814, 2130969815};
    /**
     * A separate array with the same contents as fontAttrs, so an edit to one does not carry over
     * to the other.
     */
    public static final int[] iconAttrs = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130969023, 2130969804, 2130969805, 2130969814, 2130969815};
}
