/*
 * TypeToken subclass that keeps Map<String, String>, so Gson can parse stat attributes.
 */
package zaltenex.com.mobileclass.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, String>> {

  final CommonJSInterface outer;

  MapTypeToken(CommonJSInterface outer) {
    this.outer = outer;
  }
}
