/*
 * Single callback that receives a TextSticker when onSelect is called.
 */
package comm.camera.pipnew.CommonDataUtils;

public interface OnSelectListener {
    void onSelect(TextSticker sticker);
}
