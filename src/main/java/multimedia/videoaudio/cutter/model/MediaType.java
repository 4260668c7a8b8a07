/*
 * Names the three media kinds the app handles: video, photo and audio.
 */
package multimedia.videoaudio.cutter.model;

public enum MediaType {
    VIDEO,
    PHOTO,
    AUDIO;
}
