/*
 * Shows vaccine records grouped into sections by vaccine type, with one header row per type and
 * one card per record beneath it. Each time a record list arrives, through the constructor or
 * swapItems, initialAdapter rebuilds vaccineHistoryList, and every section callback reads from
 * that list. Section i's header takes its title from the type stored in the i-th
 * VaccineHistoryModel. Its item rows come from that model's record list, in the order the records
 * had in the input. Tapping a card passes its record to the listener registered through
 * setOnItemClickListener, if one is set.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.VaccineHistoryModel;
import com.dalsaren.humanos.models.result.RequestVaccineRecordItem;
import com.dalsaren.humanos.models.result.RequestVaccineType;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VaccineRecordWithHeaderListAdapter extends SectionedRecyclerViewAdapter<VaccineRecordWithHeaderListAdapter.CountHeaderViewHolder, VaccineRecordWithHeaderListAdapter.CountItemViewHolder, VaccineRecordWithHeaderListAdapter.CountFooterViewHolder> {
    private List<RequestVaccineRecordItem> original_items = new CopyOnWriteArrayList<RequestVaccineRecordItem>();
    private List<RequestVaccineRecordItem> filtered_items = new CopyOnWriteArrayList<RequestVaccineRecordItem>();
    /**
     * One VaccineHistoryModel per section, in section order, pairing a vaccine type with the
     * records of that type.
     */
    private List<VaccineHistoryModel> vaccineHistoryList = new CopyOnWriteArrayList<VaccineHistoryModel>();
    /**
     * The distinct vaccine type IDs in the order they first appear in original_items; it is
     * rebuilt on every regroup and decides the section order.
     */
    private List<Long> mVaccineTypeIDList = new CopyOnWriteArrayList<Long>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Stores the records and groups them right away, so the section counts are ready before the
     * first layout pass.
     */
    public VaccineRecordWithHeaderListAdapter(Context context, List<RequestVaccineRecordItem> records, int mSelectedType, List<String> mGeneratedSectionHeaderList) {
        this.ctx = context;
        this.original_items = records;

        initialAdapter();
    }

    @Override
    protected int getSectionCount() {
        return vaccineHistoryList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The row count of a section is the size of that section's grouped record list, so an
        // empty record list gives zero sections rather than empty ones.
        return vaccineHistoryList.get(section).getVaccineRecordItemList().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer, so the footer holder is never created or bound.
        return false;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(ctx);
    }

    @Override
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_header, parent, false);
        return new CountHeaderViewHolder(view);
    }

    @Override
    protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected CountItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.card_vaccine_record, parent, false);
        return new CountItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, int section) {
        // The header shows the type of the section's model, which comes from the first record that
        // has that type ID.
        final RequestVaccineType regModuleType = vaccineHistoryList.get(section).getVaccineType();
        holder.render(regModuleType.getVaccineTypeName());
    }

    @Override
    protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, int section, int position) {
        holder.render(vaccineHistoryList.get(section).getVaccineRecordItemList().get(position));
    }

    /**
     * Replaces the source records and regroups them; this method sends no change notification to
     * the RecyclerView itself.
     */
    public void swapItems(List<RequestVaccineRecordItem> records) {
        this.original_items = records;
        initialAdapter();
    }

    /**
     * Groups records by type ID in first-seen order; for example, records with type IDs 5, 3, 5
     * give two sections, first type 5 with two records and then type 3 with one record.
     */
    private void initialAdapter() {
        // Both lists are cleared first, so calling this again replaces the sections instead of
        // appending to them.
        vaccineHistoryList.clear();

        mVaccineTypeIDList.clear();
        for (RequestVaccineRecordItem record : this.original_items) {
            if (!mVaccineTypeIDList.contains(record.getVaccineTypeID())) {
                mVaccineTypeIDList.add(record.getVaccineTypeID());
            }
        }

        RequestVaccineType mVaccineType;

        // For each distinct ID, the whole record list is scanned once more, collecting the
        // matching records in their original order.
        for (Long mVaccineTypeID : mVaccineTypeIDList) {
            mVaccineType = getVaccineTypeByID(mVaccineTypeID);

            List<RequestVaccineRecordItem> mVaccineRecordItemList = new CopyOnWriteArrayList<RequestVaccineRecordItem>();
            for (RequestVaccineRecordItem record : this.original_items) {
                if (record.getVaccineTypeID() == mVaccineTypeID) {
                    mVaccineRecordItemList.add(record);
                }
            }

            VaccineHistoryModel mVaccineHistoryModel = new VaccineHistoryModel(mVaccineType, mVaccineRecordItemList);

            vaccineHistoryList.add(mVaccineHistoryModel);
        }
    }

    /**
     * Returns the vaccine type object of the first record whose type ID matches, so every section
     * uses the type instance of its earliest record.
     */
    private RequestVaccineType getVaccineTypeByID(Long vaccineTypeID) {
        RequestVaccineType regModuleType = new RequestVaccineType();
        for (RequestVaccineRecordItem record : this.original_items) {
            if (record.getVaccineTypeID() == vaccineTypeID) {
                return record.getVaccineType();
            }
        }
        // If no record matches, a new, empty RequestVaccineType is returned instead of null.
        return regModuleType;
    }

    public class CountHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitleHeader;

        public CountHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitleHeader = itemView.findViewById(R.id.tvTitleHeader);
        }

        public void render(String title) {
            tvTitleHeader.setText(title);
        }
    }

    public class CountFooterViewHolder extends RecyclerView.ViewHolder {
        public CountFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CountItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvVaccine;
        public TextView tvTime;
        public ImageView ivContact;

        public CountItemViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tvVaccine = v.findViewById(R.id.tvTitle);
            tvTime = v.findViewById(R.id.tvTime);
            ivContact = v.findViewById(R.id.ivContact);
        }

        /**
         * Builds the title as the dose label, "#", the dose number and a name, for example "<dose
         * label> #2 : <name>". It uses the vaccine name, or the vaccine type name when the vaccine
         * name is null or empty.
         */
        public void render(final RequestVaccineRecordItem item) {
            tvVaccine.setText(
                    String.format(
                            "%s #%s : %s",
                            ctx.getString(R.string.label_dose),
                            item.getDoseNo(),
                            !Utils.isStringNullOrEmpty(item.getVaccineName()) ? item.getVaccineName() : item.getVaccineTypeName()
                    )
            );

            // The received date is formatted with the app's day-month-year pattern constant.
            tvTime.setText(
                    Utils.getDateString(item.getReceivedDate(), Constant.FullDateFormatDMY3)
            );

            //-- for click event
            lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so a listener set after binding
                    // still receives clicks, and a missing listener makes the click do nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, item);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RequestVaccineRecordItem obj);
    }
}
