/*
 * Holder pairing an array of image strings with content text, both set by the only constructor.
 */
package com.velmevo.studyabroad.model;

public class ImageItem {
    public String[] images;
    public String content;

    public ImageItem(String[] images, String content) {
        this.images = images;
        this.content = content;
    }
}
