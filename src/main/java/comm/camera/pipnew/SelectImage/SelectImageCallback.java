/*
 * Callback interface with one no-argument onFinish method.
 */
package comm.camera.pipnew.SelectImage;

public interface SelectImageCallback {

    void onFinish();

}
