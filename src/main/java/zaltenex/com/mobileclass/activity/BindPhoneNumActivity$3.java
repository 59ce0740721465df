package zaltenex.com.mobileclass.activity;

/**
 * The code field's watcher; it re-checks submit just as the phone field's does.
 */
class BindPhoneNumActivity$3 extends BindPhoneNumActivity$2 {

	BindPhoneNumActivity$3(BindPhoneNumActivity activity) {
		super(activity);
	}
}
