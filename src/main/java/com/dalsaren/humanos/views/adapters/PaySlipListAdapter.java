/*
 * Binds pay slip items to RecyclerView rows that show the month and the net amount, with a
 * download button that passes the row's item and position to a registered listener. The shown list
 * and the source list start as the same reference. The filter's publish step replaces the shown
 * list with the result of performFiltering and then rebinds every row. Binding, getItem and
 * getItemCount all read the shown list, so they follow the most recently published filter result.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.PaySlipItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaySlipListAdapter extends RecyclerView.Adapter<PaySlipListAdapter.ViewHolder> implements Filterable {
    /**
     * The filter reads this list as its source; it points to the same list as filtered_items after
     * construction or swapItems.
     */
    private List<PaySlipItem> original_items = new ArrayList<>();
    /**
     * Rows, getItem and getItemCount read this list, so positions refer to it and not to
     * original_items.
     */
    private List<PaySlipItem> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private final Context ctx;
    private OnDownloadClickListener mOnDownloadClickListener;

    public PaySlipListAdapter(Context ctx, List<PaySlipItem> items) {
        original_items = items;
        filtered_items = items;
        this.ctx = ctx;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener mItemClickListener) {
        this.mOnDownloadClickListener = mItemClickListener;
    }

    /**
     * Both references are replaced, but nothing is notified, so visible rows change only after a
     * notify call or a filter pass.
     */
    public void swapItems(List<PaySlipItem> newItem) {
        original_items = newItem;
        filtered_items = newItem;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pay_slip, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PaySlipItem mPaySlip = filtered_items.get(position);
        // A null entry returns early and leaves the recycled row's views as they were last bound.
        if (mPaySlip == null) {
            return;
        }

        holder.tvOnMonth.setText(Utils.getDateString(mPaySlip.getOnMonth(),"MMMM"));
        // Digits are grouped and the fraction is dropped with DecimalFormat's default half-even
        // rounding; for example, 1234567.89 becomes "1,234,568" in a locale that groups with
        // commas.
        DecimalFormat df = new DecimalFormat("###,###,##0");
        holder.tvReceiveNet.setText(df.format(mPaySlip.getReceiveNet()));
        // The handler captures this bind's item and position, and rebinding the holder replaces
        // it.
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check is made here, so setOnDownloadClickListener has to run before any
                // download button is tapped.
                mOnDownloadClickListener.onItemClick(view,mPaySlip,position);
            }
        });
    }

    public PaySlipItem getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    /**
     * Views are looked up once for each inflated row, and binding then reuses these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOnMonth;
        public TextView tvReceiveNet;
        public ImageButton btnDownload;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            tvOnMonth = v.findViewById(R.id.tvOnMonth);
            tvReceiveNet = v.findViewById(R.id.tvReceiveNet);
            btnDownload = v.findViewById(R.id.btnDownload);
            lyt_parent = v.findViewById(R.id.cardview_parent);
        }
    }

    public interface OnDownloadClickListener {
        void onItemClick(View view, PaySlipItem obj, int pos);
    }

    private class ItemFilter extends Filter {

        // No filtering is applied: the full list is passed through unchanged.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The source list itself is returned, so publishing makes filtered_items the same
            // object as original_items again, whatever the constraint.
            results.values = original_items;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The Filter class runs this on the UI thread after performFiltering; the full rebind
            // is needed because the list reference changes.
            filtered_items = (List<PaySlipItem>) results.values;
            notifyDataSetChanged();
        }

    }
}
