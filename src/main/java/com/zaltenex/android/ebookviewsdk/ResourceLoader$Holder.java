/*
 * Pairs a suffix and a callback with the ResourceLoader that owns them.
 */
package com.zaltenex.android.ebookviewsdk;

class ResourceLoader$Holder {
   final ResourceLoader loader;
   String suffix;
   ResourceLoader$ResourceCallback callback;

   ResourceLoader$Holder(ResourceLoader loader) {
      this.loader = loader;
   }
}
