/*
 * Click target that StudyFragment.showLoginHint places on the first two characters of the login
 * hint; a tap opens the login screen.
 */
package zaltenex.com.mobileclass.frg;

import android.text.style.ClickableSpan;
import android.view.View;

class LoginClickableSpan extends ClickableSpan {
    final StudyFragment fragment;

    LoginClickableSpan(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        fragment.openLoginPage();
    }
}
