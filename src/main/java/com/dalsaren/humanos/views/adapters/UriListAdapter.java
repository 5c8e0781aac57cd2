/*
 * Renders a contact's detail entries as rows, each with an icon and a value and label chosen by
 * the entry's contact type, and reports taps to one listener. The constructor's name strings and
 * contact code are used only for the FNameAndLName row, which shows the full name with the code
 * and the alternative name instead of the entry's own text. Rows come from filtered_items, which
 * starts as the constructor's list and is replaced when the Filter from getFilter publishes
 * results. VaccineHistory rows get a fixed title, an empty label and a visible right arrow.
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
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class UriListAdapter extends RecyclerView.Adapter<UriListAdapter.ViewHolder> implements Filterable {

    private List<ContactDetail> original_items = new ArrayList<>();
    private List<ContactDetail> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private OnItemClickListener mOnItemClickListener;
    private final Context ctx;
    /**
     * FName, LName and ContactCode build the main text of the FNameAndLName row, and FNameOption
     * and LNameOption build its label.
     */
    private String FName;
    private String LName;
    private String ContactCode;
    private String FNameOption;
    private String LNameOption;

    /**
     * Both item fields point to the same caller list, and nothing is copied.
     */
    public UriListAdapter(Context context, List<ContactDetail> contactUriList
            , String fName, String lName, String contactCode, String fNameAlt, String lNameAlt) {
        original_items = contactUriList;
        filtered_items = contactUriList;
        ctx = context;
        FName = fName;
        LName = lName;
        FNameOption = fNameAlt;
        LNameOption = lNameAlt;
        ContactCode = contactCode;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Returns the one shared ItemFilter, so any caller that runs filter() on it replaces
     * filtered_items in this adapter.
     */
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_uri, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ContactDetail uri = filtered_items.get(position);
        // The int value of getContactType is an ordinal into enumContactType. A value past the
        // last constant throws ArrayIndexOutOfBoundsException, and a null type throws
        // NullPointerException.
        enumContactType type = enumContactType.values()[uri.getContactType().intValue()];
        // The value and label set here are defaults; the switch below overwrites them for
        // FNameAndLName and VaccineHistory rows.
        holder.tvContactUriValue.setText(uri.getContactDesc());
        // VaccineHistory rows get an empty label, and every other type shows its enum name as the
        // label.
        if(type.equals(enumContactType.VaccineHistory)){
            holder.tvContactUriLabel.setText("");
        } else {
            holder.tvContactUriLabel.setText(type.getName());
        }

        // ivAppIcon is set only inside the cases, so a type with no matching case keeps whatever
        // icon the recycled view last showed.
        switch (type) {
            case FNameAndLName: {
                // The format puts one space between the names and two spaces before the bracketed
                // code; first "A", last "B" and code "C" give "A B  (C)".
                String fullName = String.format("%s %s  (%s)", Utils.getBlankIfStringNullOrEmpty(FName),
                        Utils.getBlankIfStringNullOrEmpty(LName),
                        Utils.getBlankIfStringNullOrEmpty(ContactCode));
                holder.tvContactUriValue.setText(fullName);
                String alternativeName = String.format("%s %s", Utils.getBlankIfStringNullOrEmpty(FNameOption),
                        Utils.getBlankIfStringNullOrEmpty(LNameOption));
                holder.tvContactUriLabel.setText(alternativeName);
                holder.ivAppIcon.setImageResource(R.drawable.ic_person_grey);
                break;
            }case Other:
            case NA: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_person_grey);
                break;
            }case Mobile: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_phone_grey);
                break;
            }case Line: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_line_grey);
                break;
            }case EMail: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_email_grey);
                break;
            }case AppleID: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_apple_grey);
                break;
            }case GMail: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_gmail_grey);
                break;
            }case Facebook: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_facebook_grey);
                break;
            }case SVN: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_svn_grey);
                break;
            }case Skype: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_skype_grey);
                break;
            }case Telephone:
            case Fax: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_typical_phone_grey);
                break;
            }case VaccineHistory: {
                holder.ivAppIcon.setImageResource(R.drawable.ic_vaccine_gray_light);
                // The entry's own description is replaced by a fixed string resource, so this
                // row's text does not depend on getContactDesc.
                holder.tvContactUriValue.setText(ctx.getString(R.string.label_vaccine_history));
                break;
            }
        }

        // position is the bind-time index in filtered_items and can go stale if the list changes
        // without a rebind.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, uri, position);
                }
            }
        });

        // Visibility is set on every bind, so a recycled row loses the arrow when it moves from a
        // VaccineHistory entry to another type.
        holder.imvArrowRight.setVisibility(type == enumContactType.VaccineHistory ? View.VISIBLE : View.GONE);
    }

    public ContactDetail getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // String.toLowerCase uses the default locale, and a null constraint throws
            // NullPointerException here. Whatever the constraint, the results carry a new empty
            // list, so publishing them clears every row.
            String filterString = constraint.toString().toLowerCase();
            final List<ContactDetail> list = new ArrayList<>();
            final ArrayList<ContactDetail> nlist = new ArrayList<>();
            FilterResults results = new FilterResults();
            results.values = nlist;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filtered_items = (List<ContactDetail>) results.values;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ContactDetail obj, int pos);
    }

    /**
     * lyt_parent is looked up by the cardview_parent id, and the assignment needs that view in
     * row_uri to be a LinearLayout or it throws ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContactUriValue;
        public TextView tvContactUriLabel;
        public ImageView ivAppIcon;
        public LinearLayout lyt_parent;
        public ImageView imvArrowRight;

        public ViewHolder(View v) {
            super(v);
            tvContactUriValue = v.findViewById(R.id.tvContactUriValue);
            tvContactUriLabel = v.findViewById(R.id.tvContactUriLabel);
            ivAppIcon = v.findViewById(R.id.ivAppIcon);
            lyt_parent = v.findViewById(R.id.cardview_parent);
            imvArrowRight = v.findViewById(R.id.imvArrowRight);
        }
    }

}
