/*
 * Callbacks for a single tap and for a double tap at a position.
 */
package comm.camera.pipnew.CommonDataUtils;

public interface OnImagePickListener {
    void onSingleTap();
    void onDoubleTap(float x, float y);
}
