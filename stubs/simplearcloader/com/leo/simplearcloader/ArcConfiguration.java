// Stand-in for the com.leo.simplearcloader library, which no registry here serves:
// the settings that SimpleArcDialog shows (the text under its spinner).
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {

    SimpleArcLoader.STYLE loaderStyle = SimpleArcLoader.STYLE.SIMPLE_ARC;
    int animationSpeed = SimpleArcLoader.SPEED_MEDIUM;
    String text = "";

    public ArcConfiguration(Context context) {
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        loaderStyle = style;
    }

    public void setAnimationSpeed(int speed) {
        animationSpeed = speed;
    }

    public void setText(String text) {
        this.text = text;
    }
}
