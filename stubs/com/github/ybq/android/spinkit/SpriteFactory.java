// Stand-in for SpinKit's SpriteFactory (com.github.ybq.android.spinkit, not served by a registry):
// every style is drawn as a turning ring of fading dots.
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {
    public static Sprite create(Style style) {
        return new Sprite();
    }
}
