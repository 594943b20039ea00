package com.mo.apps.flowerframes;

/**
 * One cell of the asset grid: the thumbnail it shows and the full image a tap uses.
 */
public class StickerItem {
    String smallPath;
    String normalPath;

    public StickerItem(String smallPath, String normalPath) {
        this.smallPath = smallPath;
        this.normalPath = normalPath;
    }
}
