/*
 * Loads an image URI into a SimpleDraweeView through Fresco, asking for local thumbnail previews
 * and a decode sized near 200×200 pixels, with animated images played automatically.
 */
package com.lanmelia.multiple_images_selector.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DraweeLoader {
    private static String TAG = "DraweeUtils";
    public static void loadImage(Uri uri, SimpleDraweeView draweeView){
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(200, 200))//降低分辨率
                .build();
        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one each time the same view is loaded again.
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener())
                .build());
    }
}
