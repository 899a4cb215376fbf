// Stand-in for the loader of the com.leo.simplearcloader library, which no registry here serves:
// a plain indeterminate progress spinner with the constants that the app passes to ArcConfiguration.
package com.leo.simplearcloader;

import android.content.Context;
import android.widget.ProgressBar;

public class SimpleArcLoader extends ProgressBar {

    public static final int SPEED_MEDIUM = 2;

    public enum STYLE { SIMPLE_ARC }

    public SimpleArcLoader(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
