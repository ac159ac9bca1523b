/*
 * Shows one photo in a fragment, at a size stored in its arguments with the photo. newInstance
 * stores the photo and the side length in the arguments Bundle. onCreateView sizes the ImageView
 * to a square of that side and loads the photo's path through ThumbnailLoader. setImage rewrites
 * the stored photo and reloads it only when the view already exists. The selection listener is a
 * plain field, not an argument, so it must be set again on any new instance of the fragment.
 */
package comm.camera.pipnew.SelectImage.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.SelectImageCallback;
import comm.camera.pipnew.SelectImage.e.ThumbnailLoader;
import comm.camera.pipnew.SelectImage.model.SquareImage;

/**
 * One page of the square pager: its photo centre-cropped to a square of the given side; a tap on it
 * finishes the selection.
 */
public class PagerItemHolder extends Fragment implements View.OnClickListener {

    /**
     * Keys into the arguments Bundle, shared by newInstance, setImage and showImage.
     */
    private static final String ARG_IMAGE = "square_image";
    private static final String ARG_SIZE = "square_size";

    private ImageView imageView;
    private SelectImageCallback selectionListener;

    public static PagerItemHolder newInstance(SquareImage image, int squareSize) {
        PagerItemHolder fragment = new PagerItemHolder();
        Bundle args = new Bundle();
        args.putSerializable(ARG_IMAGE, image);
        args.putInt(ARG_SIZE, squareSize);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSelectionListener(SelectImageCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setImage(SquareImage image) {
        // getArguments is non-null only when the fragment came from newInstance. Before
        // onCreateView runs, only the argument changes, and onCreateView shows the new photo
        // later.
        getArguments().putSerializable(ARG_IMAGE, image);
        if (imageView != null) {
            showImage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pitem_square_pager, container, false);
        imageView = view.findViewById(R.id.imgSquareImage);
        int size = getArguments().getInt(ARG_SIZE);
        // The inflated layout's params are reused so that only width and height change, and both
        // become the stored side.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        imageView.setLayoutParams(lp);
        imageView.setOnClickListener(this);
        showImage();
        return view;
    }

    private void showImage() {
        SquareImage image = (SquareImage) getArguments().getSerializable(ARG_IMAGE);
        int size = getArguments().getInt(ARG_SIZE);
        // The same size is passed as width and height, so the decoded picture matches the square
        // view.
        ThumbnailLoader.load(imageView, image.path, size, size);
    }

    @Override
    public void onClick(View view) {
        // Until a listener is set, taps do nothing.
        if (selectionListener != null) {
            selectionListener.onFinish();
        }
    }
}
