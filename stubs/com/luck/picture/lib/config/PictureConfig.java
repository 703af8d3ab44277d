// Stand-in for PictureSelector's constants (com.luck.picture.lib.config.PictureConfig).
package com.luck.picture.lib.config;

public class PictureConfig {
    /** The request code the app passes to forResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
