package com.zaltenex.android.ebookviewsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The index of a book: the "bookIndexInfo" object of the SDK's index JSON, or built from an
 * EPUB's spine.
 */
public class BookIndexInfo {
    public String bookName;
    public String creater;
    public BookContent coverImage;
    public List<BookContent> contents;

    /**
     * One chapter (or the cover image): its title and the resource id, which may end in
     * "#fragment".
     */
    public static class BookContent implements Parcelable {
        public String chapterTitle;
        public String resId;

        public BookContent() {
        }

        protected BookContent(Parcel in) {
            chapterTitle = in.readString();
            resId = in.readString();
        }

        public String getRealResId() {
            if (resId == null || resId.indexOf('#') < 0) {
                return resId;
            }
            return resId.substring(0, resId.indexOf('#'));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(chapterTitle);
            dest.writeString(resId);
        }

        public static final Creator<BookContent> CREATOR = new Creator<BookContent>() {
            @Override
            public BookContent createFromParcel(Parcel in) {
                return new BookContent(in);
            }

            @Override
            public BookContent[] newArray(int size) {
                return new BookContent[size];
            }
        };
    }
}
