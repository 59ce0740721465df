/*
 * Gives each string resource name a fixed int constant, so code passes the constant to getString
 * instead of holding the text itself.
 */
package com.zaltenex.android.ebookviewsdk;

/**
 * Has no instance members and is final, so it is only a namespace for these constants.
 */
public final class R$string {
   public static final int abc_action_bar_home_description = 2131230720;
   public static final int abc_action_bar_home_description_format = 2131230739;
   public static final int abc_action_bar_home_subtitle_description_format = 2131230740;
   public static final int abc_action_bar_up_description = 2131230721;
   public static final int abc_action_menu_overflow_description = 2131230722;
   public static final int abc_action_mode_done = 2131230723;
   public static final int abc_activity_chooser_view_see_all = 2131230724;
   public static final int abc_activitychooserview_choose_application = 2131230725;
   public static final int abc_search_hint = 2131230741;
   public static final int abc_searchview_description_clear = 2131230726;
   public static final int abc_searchview_description_query = 2131230727;
   public static final int abc_searchview_description_search = 2131230728;
   public static final int abc_searchview_description_submit = 2131230729;
   public static final int abc_searchview_description_voice = 2131230730;
   public static final int abc_shareactionprovider_share_with = 2131230731;
   public static final int abc_shareactionprovider_share_with_application = 2131230732;
   public static final int abc_toolbar_collapse_description = 2131230742;
   public static final int app_name = 2131230766;
   /**
    * ReadingFragment shows this as the loading-dialog message in two cases: while a book is being
    * signed, and when BookView reports that it is opening.
    */
   public static final int book_open_tips = 2131230797;
   public static final int status_bar_notification_info_overflow = 2131231100;
}
