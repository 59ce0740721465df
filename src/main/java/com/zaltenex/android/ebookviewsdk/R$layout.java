/*
 * Holds the int constants that name layout resources, each a compile-time constant that callers
 * inflate by referring to the field. ReadingFragment inflates fragment_reading in onCreateView;
 * the abc_, notification_, select_dialog and support_ entries are not referenced by the code shown
 * here.
 */
package com.zaltenex.android.ebookviewsdk;

/**
 * Like the id class, it is final and has only static fields, so it serves as a namespace and
 * nothing more.
 */
public final class R$layout {
   public static final int abc_action_bar_title_item = 2130968576;
   public static final int abc_action_bar_up_container = 2130968577;
   public static final int abc_action_bar_view_list_nav_layout = 2130968578;
   public static final int abc_action_menu_item_layout = 2130968579;
   public static final int abc_action_menu_layout = 2130968580;
   public static final int abc_action_mode_bar = 2130968581;
   public static final int abc_action_mode_close_item_material = 2130968582;
   public static final int abc_activity_chooser_view = 2130968583;
   public static final int abc_activity_chooser_view_list_item = 2130968584;
   public static final int abc_alert_dialog_material = 2130968585;
   public static final int abc_dialog_title_material = 2130968586;
   public static final int abc_expanded_menu_layout = 2130968587;
   public static final int abc_list_menu_item_checkbox = 2130968588;
   public static final int abc_list_menu_item_icon = 2130968589;
   public static final int abc_list_menu_item_layout = 2130968590;
   public static final int abc_list_menu_item_radio = 2130968591;
   public static final int abc_popup_menu_item_layout = 2130968592;
   public static final int abc_screen_content_include = 2130968593;
   public static final int abc_screen_simple = 2130968594;
   public static final int abc_screen_simple_overlay_action_mode = 2130968595;
   public static final int abc_screen_toolbar = 2130968596;
   public static final int abc_search_dropdown_item_icons_2line = 2130968597;
   public static final int abc_search_view = 2130968598;
   public static final int abc_select_dialog_material = 2130968599;
   public static final int abc_simple_dropdown_hint = 2130968600;
   /**
    * ReadingFragment.onCreateView inflates this layout with a null root. It then uses the view
    * found by book_view without a null check, so this layout has to contain that view.
    */
   public static final int fragment_reading = 2130968695;
   public static final int notification_media_action = 2130968816;
   public static final int notification_media_cancel_action = 2130968817;
   public static final int notification_template_big_media = 2130968818;
   public static final int notification_template_big_media_narrow = 2130968819;
   public static final int notification_template_lines = 2130968820;
   public static final int notification_template_media = 2130968821;
   public static final int notification_template_part_chronometer = 2130968822;
   public static final int notification_template_part_time = 2130968823;
   public static final int select_dialog_item_material = 2130968835;
   public static final int select_dialog_multichoice_material = 2130968836;
   public static final int select_dialog_singlechoice_material = 2130968837;
   public static final int support_simple_spinner_dropdown_item = 2130968839;
}
