/*
 * Keeps a list of items of type T and routes both RecyclerView bind calls into one bindItem, so a
 * subclass writes its binding once. The plain bind passes an empty payload list, which a subclass
 * can take as a request for a full bind.
 */
package comm.camera.pipnew.SelectImage.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the list adapters: holds the items and hands each bind, with its payloads, to bindItem.
 */
public abstract class SelectableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so no rows show until setItems is called.
     */
    private List<T> items = new ArrayList<>();

    public SelectableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public T getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself and redraws every row, with no per-item animation.
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract void bindItem(T item, int position, RecyclerView.ViewHolder holder, List<Object> payloads);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(getItem(position), position, holder, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindItem(getItem(position), position, holder, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
