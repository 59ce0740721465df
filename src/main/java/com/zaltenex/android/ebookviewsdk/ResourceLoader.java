/*
 * Reads a zip archive once and hands each matching file to callbacks chosen by name suffix.
 * addCallback registers a URL-decoded suffix with its callback. loadResources walks every
 * non-directory entry, opens a stream for each callback whose suffix ends the entry name, then
 * closes the archive and drops all registrations. Callbacks must therefore be added again before
 * each pass.
 */
package com.zaltenex.android.ebookviewsdk;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceLoader {
   private List<ResourceLoader$Holder> holders = new ArrayList();
   private String filePath;

   public ResourceLoader(String filePath) {
      this.filePath = filePath;
   }

   /**
    * One name can match several holders. Matching callbacks come back in registration order, and a
    * callback added twice is returned twice.
    */
   private List<ResourceLoader$ResourceCallback> findCallbacks(String fileName) {
      List callbacks = new ArrayList();
      Iterator iterator = this.holders.iterator();

      while(iterator.hasNext()) {
         ResourceLoader$Holder holder = (ResourceLoader$Holder)iterator.next();
         if (fileName.endsWith(holder.suffix)) {
            callbacks.add(holder.callback);
         }
      }

      return callbacks;
   }

   public void loadResources() throws IOException {
      ZipFile zipFile = null;

      try {
         zipFile = new ZipFile(this.filePath);
         Enumeration entries = zipFile.entries();

         while(true) {
            while(true) {
               ZipEntry ze;
               do {
                  if (!entries.hasMoreElements()) {
                     return;
                  }

                  ze = (ZipEntry)entries.nextElement();
               } while(ze.isDirectory());

               String name = ze.getName();
               List callbacks = this.findCallbacks(name);
               if (!callbacks.isEmpty()) {
                  Iterator iterator = callbacks.iterator();

                  while(iterator.hasNext()) {
                     ResourceLoader$ResourceCallback callback = (ResourceLoader$ResourceCallback)iterator.next();
                     // Each callback gets its own new stream. The streams come from zipFile, which
                     // the finally block closes, so a callback must read its stream before it
                     // returns.
                     callback.onResource(name, zipFile.getInputStream(ze));
                  }
               }
            }
         }
      } finally {
         if (zipFile != null) {
            zipFile.close();
         }

         // Registered callbacks are only used for a single pass.
         this.holders.clear();
      }
   }

   public void addCallback(String suffix, ResourceLoader$ResourceCallback callback) throws AssertionError {
      if (!TextUtils.isEmpty(suffix)) {
         ResourceLoader$Holder holder = new ResourceLoader$Holder(this);
         String charsetName = Charset.defaultCharset().name();
         if (!Charset.isSupported(charsetName)) {
            Log.w("ResourceLoader", charsetName + "is not a supported Charset. Will fall back to UTF-8");
            charsetName = "UTF-8";
         }

         try {
            // The suffix is URL-decoded, so "%2Ehtml" becomes ".html" and a '+' becomes a space. A
            // null or empty suffix is skipped silently.
            holder.suffix = URLDecoder.decode(suffix, charsetName);
            holder.callback = callback;
            this.holders.add(holder);
         } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
         }
      }

   }
}
