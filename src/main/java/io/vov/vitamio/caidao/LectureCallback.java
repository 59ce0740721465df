package io.vov.vitamio.caidao;

/**
 * The player's lecture: null while it is still loading, empty when the video has none.
 */
public interface LectureCallback {
    String getLectureContent();

    void onLoadLecture();
}
