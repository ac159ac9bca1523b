// Stand-in for SpinKit's Style (com.github.ybq.android.spinkit, not served by a registry): the spinner kinds, in SpinKit's order.
package com.github.ybq.android.spinkit;

public enum Style {
    ROTATING_PLANE, DOUBLE_BOUNCE, WAVE, WANDERING_CUBES, PULSE, CHASING_DOTS, THREE_BOUNCE, CIRCLE, CUBE_GRID,
    FADING_CIRCLE
}
