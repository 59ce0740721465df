/*
 * Integer resource ids that code passes to findViewById, as WebActivity does with web_view to find
 * its WebView.
 */
package com.yy.android.educommon;

public final class R$id {
    /**
     * The dialog ids run contiguously from common_dialog_tv_title at 2131689904 to
     * comment_dialog_right_button at 2131689913, but are listed here by name, not by value.
     */
    public static final int comment_dialog_left_button = 2131689912;
    public static final int comment_dialog_right_button = 2131689913;
    public static final int common_dialog_bottom_panel = 2131689911;
    public static final int common_dialog_content_panel = 2131689905;
    public static final int common_dialog_custom = 2131689909;
    public static final int common_dialog_custom_panel = 2131689908;
    public static final int common_dialog_divider = 2131689910;
    public static final int common_dialog_scrollview = 2131689906;
    public static final int common_dialog_tv_message = 2131689907;
    public static final int common_dialog_tv_title = 2131689904;
    public static final int loading_empty_text = 2131689916;
    public static final int loading_network_text = 2131689915;
    public static final int loading_progress_bar = 2131689914;
    public static final int share_friend_circle = 2131689483;
    public static final int share_more = 2131689484;
    public static final int share_qq = 2131689485;
    public static final int share_qzone = 2131689486;
    public static final int share_wechat = 2131689487;
    public static final int share_weibo = 2131689488;
    /**
     * WebActivity requires a view with this id in its content and throws on content change if it
     * is missing.
     */
    public static final int web_view = 2131689492;
}
