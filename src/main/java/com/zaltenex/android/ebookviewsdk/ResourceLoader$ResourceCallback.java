/*
 * Receives a resource by name with its stream, and may throw IOException while reading.
 */
package com.zaltenex.android.ebookviewsdk;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceLoader$ResourceCallback {
   void onResource(String name, InputStream in) throws IOException;
}
