/*
 * A TextView that owns a focusable PopupWindow holding a RecyclerView of albums. A tap on the text
 * shows the popup below it, or hides it if it is already showing. When FolderAdapter reports an
 * album, onFolderSelected closes the popup, puts the album's name in the text and passes the album
 * to the FolderSelectListener. setAlbumList sends its first album through that same path, so the
 * listener also hears about the initial album.
 */
package comm.camera.pipnew.SelectImage.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.a.FolderAdapter;
import comm.camera.pipnew.SelectImage.model.Album;

import java.util.List;

/**
 * The album chooser: shows the current album's name, and a tap opens the album list below it.
 */
public class CustomPopupView extends TextView implements View.OnClickListener, FolderAdapter.FolderSelectionListener {

    private final FolderAdapter folderAdapter;
    private final PopupWindow popupWindow;
    /**
     * Optional; without it, a selection only changes the shown name.
     */
    private FolderSelectListener folderSelectListener;

    public interface FolderSelectListener {
        void onAlbumSelected(Album album);
    }

    public CustomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is built in code here and lives as long as this view.
        RecyclerView albumList = new RecyclerView(context);
        albumList.setLayoutManager(new LinearLayoutManager(context));
        albumList.setBackgroundResource(R.color.album_popup_bg);
        folderAdapter = new FolderAdapter(context);
        folderAdapter.setSelectionListener(this);
        albumList.setAdapter(folderAdapter);
        // The popup spans the anchor's parent width and wraps its height. The last argument makes
        // it focusable.
        popupWindow = new PopupWindow(albumList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOnClickListener(this);
    }

    public void setAlbumName(String text) {
        setText(text);
    }

    public void setFolderItemSelectListener(FolderSelectListener folderSelectListener) {
        // Set this before setAlbumList, or the first album's selection reaches nobody.
        this.folderSelectListener = folderSelectListener;
    }

    /**
     * Fills the album list and selects its first album; an empty list (no photo) selects nothing.
     */
    public void setAlbumList(List<Album> albums) {
        if (albums.isEmpty()) {
            return;
        }
        // Only a non-empty list replaces the adapter's items, so an empty one keeps whatever was
        // shown before.
        folderAdapter.setItems(albums);
        onFolderSelected(albums.get(0));
    }

    @Override
    public void onClick(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(this);
        }
    }

    @Override
    public void onFolderSelected(Album album) {
        // Also reached from setAlbumList while the popup is closed; there the dismiss has nothing
        // to close.
        popupWindow.dismiss();
        setAlbumName(album.name);
        if (folderSelectListener != null) {
            folderSelectListener.onAlbumSelected(album);
        }
    }
}
