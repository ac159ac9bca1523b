package comm.camera.pipnew.PipCamera.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    @Test
    public void composedTextIsSavedAndItsPathReturned() throws Exception {
        comm.camera.pipnew.UI.TextActivityTest.composeAndSave(TextActivity.class);
    }

    @Test
    public void backAnswersCanceled() {
        comm.camera.pipnew.UI.TextActivityTest.backAnswersCanceled(TextActivity.class);
    }
}
