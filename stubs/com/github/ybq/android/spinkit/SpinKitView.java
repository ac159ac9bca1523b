// Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit, not served by a registry): a ProgressBar
// that turns the Sprite given to setIndeterminateDrawable.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        // Reads no SpinKit attributes and sets no sprite of its own; the real view builds one from
        // its style.
        super(context, attrs);
    }
}
