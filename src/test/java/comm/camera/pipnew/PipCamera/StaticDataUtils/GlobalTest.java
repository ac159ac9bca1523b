package comm.camera.pipnew.PipCamera.StaticDataUtils;

import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
    @Test
    public void applicationStartsWithFrescoInitialised() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
        assertTrue(Fresco.hasBeenInitialized());
    }
}
