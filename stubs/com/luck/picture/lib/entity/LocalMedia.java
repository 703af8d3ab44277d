// Stand-in for PictureSelector's picked item (com.luck.picture.lib.entity.LocalMedia). The
// platform picker that the stand-in uses does no cropping, so the cut path is the picked image's
// file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String cutPath;

    public LocalMedia(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCutPath() {
        return cutPath;
    }
}
