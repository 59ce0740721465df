/*
 * Describes three custom attribute sets: each int array lists attribute ids, and each int constant
 * is an index into its array, used to read the matching value from a typed attribute array.
 */
package com.yy.android.educommon;

public final class R$styleable {
    public static final int LoadingLayout_empty_drawable = 0;
    public static final int LoadingLayout_empty_text = 1;
    public static final int LoadingLayout_net_error_drawable = 2;
    public static final int LoadingLayout_net_error_text = 3;
    /**
     * Constants appear by name, not index: src is 0 and assetName is 1 despite their order here.
     */
    public static final int SubsamplingScaleImageView_assetName = 1;
    public static final int SubsamplingScaleImageView_panEnabled = 2;
    public static final int SubsamplingScaleImageView_quickScaleEnabled = 4;
    public static final int SubsamplingScaleImageView_src = 0;
    public static final int SubsamplingScaleImageView_tileBackgroundColor = 5;
    public static final int SubsamplingScaleImageView_zoomEnabled = 3;
    /**
     * TitleBar has eleven attributes, indices 0 to 10; showLeftText, at 10, is the last array
     * element.
     */
    public static final int TitleBar_left_text = 0;
    public static final int TitleBar_left_text_color = 1;
    public static final int TitleBar_left_text_drawable = 2;
    public static final int TitleBar_right_drawable = 7;
    public static final int TitleBar_right_text = 5;
    public static final int TitleBar_right_text_color = 6;
    public static final int TitleBar_right_text_size = 9;
    public static final int TitleBar_showLeftText = 10;
    public static final int TitleBar_title_text = 3;
    public static final int TitleBar_title_text_color = 4;
    public static final int TitleBar_title_text_size = 8;
    /**
     * Array order fixes the indices: reordering an array without renumbering its constants makes
     * each index read a different attribute.
     */
    public static final int[] LoadingLayout = {2130772048, 2130772049, 2130772050, 2130772051};
    public static final int[] SubsamplingScaleImageView = {2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130};
    public static final int[] TitleBar = {2130772259, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269};
}
