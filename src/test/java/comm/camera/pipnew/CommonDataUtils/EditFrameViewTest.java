/*
 * Renders an EditFrameView and a TextSticker into off-screen bitmaps with native graphics and
 * reads their pixels. One test checks that the frame view tiles the static
 * CropActivity.croppedBitmap across its background; the other checks that a sticker puts ink
 * around its position and answers a hit test there.
 */
package comm.camera.pipnew.CommonDataUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFrameViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theCroppedPictureTilesTheBackground() {
        // The crop screen leaves its result here; neither a file nor a resource is given.
        CropActivity.croppedBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        CropActivity.croppedBitmap.eraseColor(Color.RED);
        EditFrameView view = new EditFrameView(context);
        // Measured and laid out first, so the view has its 40 x 40 size before the image is
        // loaded.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);
        view.loadImage(null, 0, true);
        Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // (35, 35) lies beyond the first 10 x 10 copy, so red there shows the picture repeated.
        assertEquals(Color.RED, shot.getPixel(35, 35));
    }

    @Test
    public void aTextStickerDrawsItsTextWhereItIsHit() {
        TextSticker sticker = new TextSticker("Hello");
        sticker.setTextSize(60);
        sticker.setX(150);
        sticker.setY(150);
        sticker.setSelected(true);
        Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shot), context);
        int ink = 0;
        // Counts non-transparent pixels along row 160, 10 px below the sticker's y, from x = 60 to
        // 239.
        for (int x = 60; x < 240; x++) {
            if (Color.alpha(shot.getPixel(x, 160)) != 0) ink++;
        }
        assertTrue(ink > 10);
        // The sticker's own position must count as a hit.
        assertTrue(sticker.isInside(150, 150));
    }
}
