/*
 * Binds `ClassDetailActivity`'s twenty annotated view fields to their layout views and clears them
 * again. `inject` looks up each id through the given `Finder` and casts the result to the field's
 * declared type. `reset` sets those same twenty fields back to null.
 */
package zaltenex.com.mobileclass.activity;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.common.ui.SelectSubLayout;

public class ClassDetailActivity$$ViewInjector {
    public static void inject(Finder finder, final zaltenex.com.mobileclass.activity.ClassDetailActivity target, Object source) {
        target.ivComHeaderLeft = (TextView) finder.findRequiredView(source, R.id.iv_com_header_left, "field 'ivComHeaderLeft'");
        target.tvComHeaderTittle = (TextView) finder.findRequiredView(source, R.id.tv_com_header_tittle, "field 'tvComHeaderTittle'");
        target.ivComHeaderRight = (ImageView) finder.findRequiredView(source, R.id.iv_com_header_right, "field 'ivComHeaderRight'");
        target.tvComHeaderRight = (TextView) finder.findRequiredView(source, R.id.tv_com_header_right, "field 'tvComHeaderRight'");
        target.rlytCommonHeader = (RelativeLayout) finder.findRequiredView(source, R.id.rlyt_common_header, "field 'rlytCommonHeader'");
        target.comboDetailThirdtitles = (TextView) finder.findRequiredView(source, R.id.combo_detail_thirdtitles, "field 'comboDetailThirdtitles'");
        target.tvTeacherName = (TextView) finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
        target.comboDetailYouhuijia = (TextView) finder.findRequiredView(source, R.id.combo_detail_youhuijia, "field 'comboDetailYouhuijia'");
        target.comboDetailXuefei = (TextView) finder.findRequiredView(source, R.id.combo_detail_xuefei, "field 'comboDetailXuefei'");
        target.llytTitle = (LinearLayout) finder.findRequiredView(source, R.id.llyt_title, "field 'llytTitle'");
        target.chtvTrial = (CheckedTextView) finder.findRequiredView(source, R.id.chtv_trial, "field 'chtvTrial'");
        target.rlytBottom1 = (RelativeLayout) finder.findRequiredView(source, R.id.rlyt_bottom_1, "field 'rlytBottom1'");
        target.chtvCollect = (CheckedTextView) finder.findRequiredView(source, R.id.chtv_collect, "field 'chtvCollect'");
        target.rlytBottom2 = (RelativeLayout) finder.findRequiredView(source, R.id.rlyt_bottom_2, "field 'rlytBottom2'");
        target.btnAddToShoppingCart = (Button) finder.findRequiredView(source, R.id.btn_add_to_shopping_cart, "field 'btnAddToShoppingCart'");
        target.btnBuyNow = (Button) finder.findRequiredView(source, R.id.btn_buy_now, "field 'btnBuyNow'");
        target.llytMenu = (LinearLayout) finder.findRequiredView(source, R.id.llyt_menu, "field 'llytMenu'");
        target.comboDetailFuwuWebview = (TextView) finder.findRequiredView(source, R.id.combo_detail_fuwu_webview, "field 'comboDetailFuwuWebview'");
        target.chooseClassesParent = (FrameLayout) finder.findRequiredView(source, R.id.choose_classes_parent, "field 'chooseClassesParent'");
        target.selectSubjectsLayout = (SelectSubLayout) finder.findRequiredView(source, R.id.select_subjects_layout, "field 'selectSubjectsLayout'");
    }

    /**
     * Nulls exactly the fields `inject` assigns, so the target no longer holds references to the
     * views. Any field added to `inject` must also be cleared here.
     */
    public static void reset(zaltenex.com.mobileclass.activity.ClassDetailActivity target) {
        target.ivComHeaderLeft = null;
        target.tvComHeaderTittle = null;
        target.ivComHeaderRight = null;
        target.tvComHeaderRight = null;
        target.rlytCommonHeader = null;
        target.comboDetailThirdtitles = null;
        target.tvTeacherName = null;
        target.comboDetailYouhuijia = null;
        target.comboDetailXuefei = null;
        target.llytTitle = null;
        target.chtvTrial = null;
        target.rlytBottom1 = null;
        target.chtvCollect = null;
        target.rlytBottom2 = null;
        target.btnAddToShoppingCart = null;
        target.btnBuyNow = null;
        target.llytMenu = null;
        target.comboDetailFuwuWebview = null;
        target.chooseClassesParent = null;
        target.selectSubjectsLayout = null;
    }
}
