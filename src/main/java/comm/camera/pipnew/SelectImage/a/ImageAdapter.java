/*
 * Shows the photos of one album in a grid. A null item stands for a camera cell placed first:
 * getItemViewType maps null to 10000 and photos to 10001, and onCreateViewHolder picks the layout
 * from that. Selection is a private copy of the caller's list, set through setSelectedPhotos. Taps
 * go to ImageActionListener, whose int return decides whether a count badge flashes and whether
 * the image scales. Selected images are drawn at the zoom scale, and taps animate the scale
 * between 0 and 0.2.
 */
package comm.camera.pipnew.SelectImage.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.model.Album;
import comm.camera.pipnew.SelectImage.model.PhotoItem;
import comm.camera.pipnew.SelectImage.e.ThumbnailLoader;
import comm.camera.pipnew.SelectImage.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends SelectableAdapter<PhotoItem> {

    private ImageActionListener listener;
    /**
     * Only the value 2 is checked here: it suppresses the camera cell in setFolder.
     */
    private int selectionMode;
    /**
     * Replaced as a whole in setSelectedPhotos; membership uses PhotoItem's equals through
     * contains.
     */
    private List<PhotoItem> selectedPhotos = new ArrayList<>();
    /**
     * Read only when holders are created, so a change takes effect on newly created holders alone.
     */
    private boolean hideCheck;

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = getInflater();
        switch (viewType) {
            case 10000:
                View cameraView = inflater.inflate(R.layout.plist_item_camera, parent, false);
                holder = new CameraViewHolder(cameraView);
                break;
            default:
                View defaultView = inflater.inflate(R.layout.plist_item_image, parent, false);
                // Covers the 10001 type that getItemViewType returns for every non-null item.
                holder = new ImageViewHolder(defaultView, hideCheck);
        }
        return holder;
    }

    @Override
    public void bindItem(final PhotoItem item, final int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Non-empty payloads, as sent by setSelectedPhotos, mean a partial rebind: the
            // thumbnail reloads but the scale is not reset, so a running animation is not
            // overridden.
            imageHolder.bind(item, !payloads.isEmpty(), isSelected(item));
            imageHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, not the holder's current adapter
                    // position.
                    int result = listener.onImageTapped(item, position);
                    // 1 shows the count badge, 0 skips the scale animation
                    if (result == 1) {
                        showCountBadge((ViewGroup) imageHolder.itemView);
                    }
                    if (result != 0) {
                        // Selection is read after the listener returns, so it reflects any
                        // setSelectedPhotos call the listener made.
                        if (isSelected(item)) {
                            zoomIn(imageHolder.getImageView());
                        } else {
                            zoomOut(imageHolder.getImageView());
                        }
                    }
                }
            });
            imageHolder.itemView.setSelected(isSelected(item));
        }

        if (holder instanceof CameraViewHolder) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCameraTapped();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null items exist only when setFolder inserts the camera placeholder.
        if (getItem(position) == null) {
            return 10000;
        } else {
            return 10001;
        }
    }

    private boolean isSelected(PhotoItem item) {
        return selectedPhotos.contains(item);
    }

    private int selectedCount() {
        return selectedPhotos.size();
    }

    public void setFolder(Album folder) {
        List<PhotoItem> tmpItems = new ArrayList<>();
        // Copied so that inserting the placeholder leaves folder.photos unchanged.
        tmpItems.addAll(folder.photos);
        // a leading null item is shown as the camera cell
        if (TextUtils.isEmpty(folder.id) && selectionMode != 2) {
            tmpItems.add(0, null);
        }
        setItems(tmpItems);
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setSelectedPhotos(List<PhotoItem> selectedPhotos, final int position) {
        this.selectedPhotos.clear();
        this.selectedPhotos.addAll(selectedPhotos);
        // The payload only needs to be non-null so that bindItem takes its partial path; only this
        // position is rebound, and other rows keep their old state until they rebind.
        notifyItemChanged(position, "make it not empty");
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public void setHideCheck(boolean hideCheck) {
        this.hideCheck = hideCheck;
    }

    private ValueAnimator scaleAnimator(final ScaleImageView imageView, float from, float to) {
        // Runs for 600 ms and pushes each animated value straight into the view's scale.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageView.setScale((Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    private void zoomIn(ScaleImageView imageView) {
        // Animates from 0 to 0.2 when a tap leaves the item selected.
        scaleAnimator(imageView, 0.0f, 0.2f).start();
    }

    private void zoomOut(ScaleImageView imageView) {
        scaleAnimator(imageView, 0.2f, 0.0f).start();
    }

    // Flashes the current selection count over the tapped cell and fades it out
    private void showCountBadge(final ViewGroup container) {
        final TextView tv = new TextView(container.getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, calcTextSize(container));
        tv.setText(String.valueOf(selectedCount()));
        tv.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.animator_text_bg));
        tv.setGravity(Gravity.CENTER);
        tv.setWidth(container.getWidth());
        tv.setHeight(container.getHeight());
        // Index 1 puts the badge above the container's first child and below any later ones.
        container.addView(tv, 1);
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv, View.ALPHA, 1f, 0f);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The badge is removed once the fade ends, so repeated taps don't pile up views.
                container.removeView(tv);
            }
        });
        animator.start();
    }

    private int calcTextSize(View view) {
        // For example, a 360 px cell gives text 40 px high.
        return view.getWidth() / 9;
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {

        public CameraViewHolder(View itemView) {
            super(itemView);
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int inlinePadding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // Sized like an image cell: a third of the screen width less four paddings; for
            // example, 1080 px and 10 px give 1040 / 3 = 346 px after integer division.
            int size = (screenWidth - inlinePadding * 4) / 3;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = size;
            lp.width = size;
            itemView.setLayoutParams(lp);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;
        ImageView checkIcon;
        ScaleImageView imageView;

        private int imageSize;

        public ImageViewHolder(View itemView, boolean hideCheck) {
            super(itemView);
            imageView = itemView.findViewById(android.R.id.icon);
            container = itemView.findViewById(R.id.container);
            checkIcon = itemView.findViewById(R.id.img_check);

            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int inlinePadding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // Also used as the target width and height passed to ThumbnailLoader.
            imageSize = (screenWidth - inlinePadding * 4) / 3;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = imageSize;
            lp.width = imageSize;
            imageView.setLayoutParams(lp);
            if (hideCheck) {
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        public void bind(PhotoItem photo, boolean isPayload, boolean isSelected) {
            ThumbnailLoader.load(imageView, photo.path, imageSize, imageSize);
            if (!isPayload) {
                // A full bind sets the scale at once to match the selection, with no animation.
                imageView.setScale(isSelected ? ScaleImageView.getZoomScale() : ScaleImageView.getReduceScale());
            }
        }

        public ScaleImageView getImageView() {
            return imageView;
        }
    }

    public interface ImageActionListener {

        /**
         * Callback of camera icon's tap.
         */
        void onCameraTapped();

        /**
         * Callback of image tap.
         *
         * @param photo    The tapped image.
         * @param position The tapped item's adapter position.
         * @return 1 to show the count badge, 0 to skip the scale animation.
         */
        int onImageTapped(PhotoItem photo, int position);
    }
}
