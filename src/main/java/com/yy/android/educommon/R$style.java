/*
 * Holds one style resource id, common_dialog, for lookups by id.
 */
package com.yy.android.educommon;

public final class R$style {
    public static final int common_dialog = 2131362136;
}
