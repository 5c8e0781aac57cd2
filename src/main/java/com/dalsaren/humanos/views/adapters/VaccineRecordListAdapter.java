/*
 * Binds vaccine record items to cards that show a dose title and a received date, and sends taps
 * to one listener. Each bind looks up the record's user in the local contact database through the
 * application's DAO session. When no contact is found, the card gets only its dose title and no
 * date or click handler. swapItems only replaces the list reference, so callers must notify the
 * adapter afterwards.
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

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestVaccineRecordItem;
import com.dalsaren.humanos.models.result.RequestVaccineType;

import java.util.ArrayList;
import java.util.List;

public class VaccineRecordListAdapter extends RecyclerView.Adapter<VaccineRecordListAdapter.ViewHolder> {

    /**
     * These are the values for the displayType constructor argument, which is kept in
     * mDisplayType.
     */
    public static int DISPLAY_CALENDAR = 1;
    public static int DISPLAY_NON_CALENDAR = 2;

    private int mDisplayType;
    private List<RequestVaccineRecordItem> original_items = new ArrayList<>();
    private List<RequestVaccineType> mReqVaccineTypeList = new ArrayList<>();
    private List<String> vaccineNameList;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public VaccineRecordListAdapter(Context context, List<RequestVaccineRecordItem> vaccineRecordList
            , int displayType, List<String> vaccineNameList) {
        ctx = context;
        original_items = vaccineRecordList;
        mDisplayType = displayType;
        this.vaccineNameList = vaccineNameList;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void swapItems(List<RequestVaccineRecordItem> original_items){
        this.original_items = original_items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_vaccine_record, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RequestVaccineRecordItem reqVaccineRecordItem = original_items.get(position);
        // Runs a database load on every bind, and RecyclerView binds on the main thread. The
        // application context comes from Contextor's singleton, not from ctx.
        Contact contact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDao().load(reqVaccineRecordItem.getUserId());

        // With dose number 2 and vaccine name "X" this gives the label_dose text + " # 2 X"; a
        // null dose number or name prints as "null".
        holder.tvVaccine.setText(String.format("%s %s %s %s", ctx.getString(R.string.label_dose)
                , "#", reqVaccineRecordItem.getDoseNo(), reqVaccineRecordItem.getVaccineName()));

        // Returning here skips setting tvTime and the click listener, so a recycled holder keeps
        // the date and listener from its previous bind.
        if(contact == null) return;

        // get received date
        String receivedDate = Utils.getDateString(reqVaccineRecordItem.getReceivedDate(), Constant.FullDateFormatDMY);
        holder.tvTime.setText(receivedDate);
        // The listener is read at click time, so one registered after binding still receives
        // clicks.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, reqVaccineRecordItem, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    /**
     * The id equals the position, so it changes whenever records before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RequestVaccineRecordItem obj, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContact;
        public TextView tvVaccine;
        public TextView tvTime;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            // tvVaccine is looked up by the tvTitle id of card_vaccine_record.
            tvVaccine = v.findViewById(R.id.tvTitle);
            tvTime = v.findViewById(R.id.tvTime);
            ivContact = v.findViewById(R.id.ivContact);
        }
    }

}
