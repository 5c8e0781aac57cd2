/*
 * Shows contacts in a RecyclerView, one row per contact with a photo, a name line, the first
 * mobile number and a call button, and narrows the rows by typed text through Filterable. The
 * adapter keeps two list references: original_items is what the filter searches, and
 * filtered_items is what getItemCount, getItem and binding read. Both point to the same list after
 * the constructor or swapItems, until a filter run publishes a new list into filtered_items. Each
 * bind looks up the contact's mobile numbers through the application's DAO session, and row taps
 * go to the listener set by setOnItemClickListener.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.databases.ContactDetailDao;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a simple filterable list adapter
 * filter set to the names of the contacts
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> implements Filterable {
    //Context
    private final Context ctx;

    //listener
    private OnItemClickListener mOnItemClickListener;
    //contacts to show to users
    private List<Contact> original_items = new ArrayList<>();
    //filterable data
    private List<Contact> filtered_items = new ArrayList<>();
    //custom filterable object
    private ItemFilter mFilter = new ItemFilter();


    /**
     * Both lists start as the same reference to the caller's list, so every contact shows until a
     * filter publishes results.
     */
    public ContactListAdapter(Context context, List<Contact> items) {
        original_items = items;
        filtered_items = items;
        ctx = context;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Points both references at the new list, which also drops any filtered view; no change
     * notification is sent from here.
     */
    public void swapItems(List<Contact> items) {
        original_items = items;
        filtered_items = items;
    }

    /**
     * Returns the single ItemFilter held by this adapter; each filter call on it searches
     * original_items again.
     */
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Binds from filtered_items, not original_items, so positions refer to the current filtered
     * order.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Contact items = filtered_items.get(position);
        // A null entry stops binding here, before the click listener and the mobile lookup are set
        // up.
        if (items == null) return;
        //row clicked
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the contact and the position captured at bind time; with no
                // listener set, the tap does nothing.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(view, items, position);
            }
        });
        //get all mobile phone for the contact
        final List<ContactDetail> listPhoneNo = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession()
                .getContactDetailDao()
                .queryBuilder()
                .where(ContactDetailDao.Properties.ContactId.eq(items.getContactId()),
                        ContactDetailDao.Properties.ContactType.eq(enumContactType.Mobile.getValue()))
                .build()
                .list();
        //if no phone list
        if (listPhoneNo.size() == 0) {
            // The numbers come from a ContactDetail query on this contact id and the Mobile
            // contact type, run on every bind; when none are found the call button is hidden and
            // the subtitle cleared, which also resets a recycled row that showed another contact's
            // number.
            holder.btnCall.setVisibility(View.GONE);
            holder.tvSubTitle.setText("");
        } else {
            //show call button
            holder.btnCall.setVisibility(View.VISIBLE);
            //set default first phone no
            ContactDetail phoneNo = listPhoneNo.get(0);
            // Only the first detail in the order the query returns them is shown, and the call
            // button dials that same entry.
            holder.tvSubTitle.setText(phoneNo.getContactDesc());
            //if call button for contact being clicked
            holder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //dial the first phone no
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the tel: number filled in, so the user
                    // still confirms the call.
                    intent.setData(Uri.parse("tel:" + listPhoneNo.get(0).getContactDesc()));
                    v.getContext().startActivity(intent);
                }
            });
        }

        // The nickname is added in parentheses only when it is non-empty: full name "A B" with
        // nickname "C" gives "A B (C)", and an empty nickname gives just "A B".
        String showText = items.getFullNameByLocale() +
                (Utils.isStringNullOrEmpty(items.getNickName()) ? "" : " (" + items.getNickName() + ")");
        holder.tvTitle.setText(showText);

        // A missing photo file name adds an empty string, so the URL is just the PhotoContactUrl
        // base; the placeholder shows while loading and the same avatar shows if the load fails.
        String Url = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(items.getPhotoFile());
        // DiskCacheStrategy.ALL keeps both the downloaded and the transformed image on disk, and
        // dontAnimate stops the fade when a recycled row gets a new image.
        Glide.with(ctx).load(Url)
                .transform(new CircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) // to load the raw size image only
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);
    }

    /**
     * Reads filtered_items, so a position from onItemClick maps to the same contact only while the
     * filter result is unchanged.
     */
    public Contact getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, Contact obj, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvSubTitle;
        public ImageView ivContact;
        public LinearLayout lyt_parent;
        public ImageButton btnCall;

        public ViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            // The subtitle field is the layout's tvMessage view and carries the first mobile
            // number.
            tvSubTitle = v.findViewById(R.id.tvMessage);
            ivContact = v.findViewById(R.id.ivContact);
            btnCall = v.findViewById(R.id.btnCall);
            lyt_parent = v.findViewById(R.id.cardview_parent);
        }
    }

    /**
     * Keeps a contact when the lowercased text appears anywhere in its first name, last name,
     * either optional name or nickname; Android runs performFiltering on a worker thread and
     * publishResults on the UI thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing uses the default locale, so "an" matches "Ann"; empty text matches every
            // contact because any string contains "", so clearing the search shows all contacts
            // again in a new list.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always searches original_items, never the last result, so each new text filters the
            // full list rather than narrowing the previous match.
            final List<Contact> list = original_items;

            int count = list.size();
            List<Contact> newNameList = new ArrayList<>();

            String filterableFName, filterableLName, filterableFRenameName, filterableLRenameName;
            String filterableNickName;
            for (int i = 0; i < count; i++) {
                Contact con = list.get(i);
                filterableFName = Utils.getBlankIfStringNullOrEmpty(con.getFName());
                filterableLName = Utils.getBlankIfStringNullOrEmpty(con.getLName());

                filterableFRenameName = Utils.getBlankIfStringNullOrEmpty(con.getFNameOption());
                filterableLRenameName = Utils.getBlankIfStringNullOrEmpty(con.getLNameOption());

                filterableNickName = Utils.getBlankIfStringNullOrEmpty(con.getNickName());

                // The else-if chain adds a contact once even when several names match; null names
                // were turned into "" above, so they match only empty text.
                if (filterableFName.toLowerCase().contains(filterString)) {
                    newNameList.add(con);
                } else if (filterableLName.toLowerCase().contains(filterString)) {
                    newNameList.add(con);
                } else if (filterableFRenameName.toLowerCase().contains(filterString)) {
                    newNameList.add(con);
                } else if (filterableLRenameName.toLowerCase().contains(filterString)) {
                    newNameList.add(con);
                } else if (filterableNickName.toLowerCase().contains(filterString)) {
                    newNameList.add(con);
                }
            }

            // Only values is filled; publishResults reads nothing else from the results.
            results.values = newNameList;

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the shown list; original_items keeps every contact for the next
            // search.
            filtered_items = (List<Contact>) results.values;
            notifyDataSetChanged();
        }

    }
}
