package zaltenex.com.mobileclass.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Drops tags that Html does not know and keeps their text.
 */
class GlobalUtils$1 implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
