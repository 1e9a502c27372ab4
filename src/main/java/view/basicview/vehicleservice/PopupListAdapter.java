/*
 * Binds a list of strings to RecyclerView rows inflated from popup_list_item, whose root must be a
 * TextView given the cast. Each bind sets the row's text and a click handler that captures that
 * position's string, so a recycled row reports the text it currently shows.
 */
package view.basicview.vehicleservice;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;

import java.util.List;

/** Rows of plain text; a tap hands the row's text to the listener. */
public class PopupListAdapter extends RecyclerView.Adapter<PopupListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    private final List<String> items;
    private final OnItemClickListener listener;

    public PopupListAdapter(List<String> items, OnItemClickListener listener) {
        // The list is held rather than copied; later edits appear only once the adapter is
        // notified of them.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popup_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String item = items.get(position);
        holder.text.setText(item);
        // The listener is called without a null check, so one must be given.
        holder.text.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
