/*
 * Lists expense types by name for picking one, marks the previously chosen type with an icon, and
 * filters the names by typed text through Filterable. original_items is what the filter searches
 * and filtered_items is what is shown and counted; both are the same reference until a filter run
 * or clear changes that. Taps send the chosen type and its position to the listener set by
 * setOnItemClickListener.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ExpenseTypeModel;

import java.util.ArrayList;
import java.util.List;

public class ExpenseTypeModelListAdapter extends RecyclerView.Adapter<ExpenseTypeModelListAdapter.ViewHolder> implements Filterable {
    //Context
    private Context ctx;

    //listener
    private OnItemClickListener mOnItemClickListener;
    //expense types to show to users
    private List<ExpenseTypeModel> original_items = new ArrayList<>();
    //filterable data
    private List<ExpenseTypeModel> filtered_items = new ArrayList<>();
    //custom filterable object
    private ItemFilter mFilter = new ItemFilter();

    //last selected item
    private ExpenseTypeModel mLastSelectedExpenseType;

    /**
     * lastSelected may be null; then no row gets the mark.
     */
    public ExpenseTypeModelListAdapter(Context context, List<ExpenseTypeModel> items,
                                       ExpenseTypeModel lastSelected) {
        original_items = items;
        filtered_items = items;
        ctx = context;

        mLastSelectedExpenseType = lastSelected;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Points both lists at the new one; no change notification is sent here.
     */
    public void swapItems(List<ExpenseTypeModel> items) {
        original_items = items;
        filtered_items = items;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ExpenseTypeModelListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the row_leave_type layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ExpenseTypeModelListAdapter.ViewHolder holder, final int position) {

        final ExpenseTypeModel expenseTypeModel = filtered_items.get(position);
        //textView
        holder.tvExpenseTypeName.setText(Utils.getBlankIfStringNullOrEmpty(expenseTypeModel.getExpenseTypeName()));
        //this is last selected
        holder.ivLastSelected.setVisibility(View.GONE);
        // The mark was hidden first so a recycled row that marked another type is reset, even when
        // there is no last selection.
        if (mLastSelectedExpenseType != null) {
            // Only the row whose id equals the last selected id shows the mark: ids 4 and 4 show
            // it, 4 and 7 hide it.
            if (expenseTypeModel.getExpenseTypeId() == mLastSelectedExpenseType.getExpenseTypeId()) {
                holder.ivLastSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivLastSelected.setVisibility(View.GONE);
            }
        }

        //click item list
        holder.lyt_parent.setOnClickListener(onClickItemList(position, expenseTypeModel));

    }

    //Event Click
    private View.OnClickListener onClickItemList(final int position, final ExpenseTypeModel expenseTypeModel) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one in filtered_items at bind time, and a null listener
                // makes taps do nothing.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(view, expenseTypeModel, position);
            }
        };
    }


    /**
     * Reads filtered_items, so positions follow the current filter result.
     */
    public ExpenseTypeModel getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    /**
     * Empties the shown list and tells the RecyclerView which range went away.
     */
    public void clear() {
        int size = filtered_items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Index 0 is removed each time because later items shift down; with 3 items this
                // runs remove(0) three times. While no filter has run, filtered_items is the same
                // list object as original_items, so this also empties the list the filter
                // searches.
                filtered_items.remove(0);
            }
            // One range notice after the loop, using the size saved before removal, for example
            // rows 0 to 2 for 3 items.
            notifyItemRangeRemoved(0, size);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, ExpenseTypeModel obj, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvExpenseTypeName;
        public LinearLayout lyt_parent;
        //this is last selected
        public ImageView ivLastSelected;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            // The type name goes into the layout's tvLeaveName view.
            tvExpenseTypeName = v.findViewById(R.id.tvLeaveName);
            ivLastSelected = v.findViewById(R.id.ivPreviousSelected);
        }
    }

    /**
     * Keeps a type when its lowercased name contains the lowercased text; performFiltering runs on
     * a worker thread and publishResults on the UI thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Empty text matches every type, since any string contains "", so clearing the search
            // brings back the full list.
            String filter_str = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always searches the full list, so each new text starts from every type rather than
            // the last result.
            final List<ExpenseTypeModel> list = original_items;

            int count = list.size();
            List<ExpenseTypeModel> newNameList = new ArrayList<>();

            String filterableExpenseName;

            for (int i = 0; i < count; i++) {
                ExpenseTypeModel expenseTypeModel = list.get(i);
                //Expense Name
                filterableExpenseName = Utils.getBlankIfStringNullOrEmpty(expenseTypeModel.getExpenseTypeName());

                // A null name was turned into "" above, so it matches only empty text.
                if (filterableExpenseName.toLowerCase().contains(filter_str)) {
                    newNameList.add(expenseTypeModel);
                } else if (filterableExpenseName.contains(filter_str)) {
                    newNameList.add(expenseTypeModel);
                }
            }

            results.values = newNameList;

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list changes; original_items stays whole for the next search.
            filtered_items = (List<ExpenseTypeModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
