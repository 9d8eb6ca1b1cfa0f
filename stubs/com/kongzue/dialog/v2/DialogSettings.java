/** Replacement for the kongzue DialogV2 library, written from the app's calls: global settings (not used by these dialogs). */
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur;
    public static int style;
    public static int tip_theme;
    public static int dialog_theme;
}
