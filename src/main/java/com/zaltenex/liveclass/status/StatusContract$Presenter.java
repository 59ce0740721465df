/*
 * Status presenter; adds nothing to BasePresenter's start and end.
 */
package com.zaltenex.liveclass.status;

import com.zaltenex.liveclass.mvp.BasePresenter;

public interface StatusContract$Presenter extends BasePresenter {
}
