/*
 * Single callback that receives a float scale factor.
 */
package comm.camera.pipnew.CommonDataUtils;

public interface OnScaleListener {
    void onScale(float scaleFactor);
}
