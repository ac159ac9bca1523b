package com.lanmelia.multiple_images_selector.image;

import android.net.Uri;

import com.facebook.drawee.a.a.e;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.d.d;

public class DraweeLoader {
    private static String TAG = "DraweeUtils";
    /**
     * Each call builds a fresh request from the URI and replaces the view's controller with one
     * built from that request.
     */
    public static void loadImage(Uri uri, SimpleDraweeView draweeView){
        com.facebook.imagepipeline.l.a_2 request = com.facebook.imagepipeline.l.b_2.a(uri)
                .a(true)
                .a(new d(200, 200))//降低分辨率
                .n();
        draweeView.setController(((e) ((e) ((e) ((e) com.facebook.drawee.a.a.c.a()
                .b(request))
                .a(true))
                .a(draweeView.getController()))
                .a(new com.facebook.drawee.c.c()))
                .k());
    }
}
