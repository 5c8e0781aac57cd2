/*
 * Shows expense claims as cards with type and project, cost with thousands separators, note,
 * status and date, and, when built as an approval list, the requester's name and photo plus an
 * optional check-state icon. The caller passes the list and two flags to the constructor;
 * swapItems can later replace the list and the admin flag. Each bind looks up the expense type,
 * the project and the UseCheckerApprovalList setting through DBUtils. Row taps are sent with the
 * expense and its position to the listener set by setOnItemClickListener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumExpenseStatus;
import com.dalsaren.humanos.constants.enumTaskStatus;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ExpenseModel;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.List;

public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.ViewHolder> {

    //listener
    private OnItemClickListener mOnItemClickListener;
    //expenses to show to users
    private List<ExpenseModel> original_items;
    /**
     * Used only as the Glide context for requester photos.
     */
    private Context ctx;
    /**
     * Set once in the constructor: true shows the requester name, photo and checker area, false
     * hides the name and photo.
     */
    private Boolean mIsApproved;
    /**
     * When true, rows never show the check icon; swapItems can change it.
     */
    private boolean mIsAdmin = false;


    public ExpenseListAdapter(Context context, List<ExpenseModel> items, Boolean IsApproved, Boolean IsAdmin) {
        ctx = context;
        original_items = items;
        mIsApproved = IsApproved;
        mIsAdmin = IsAdmin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_expense, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Each view used here is set on every bind because holders are reused for other expenses.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ExpenseModel expense = original_items.get(position);


        // An expense with no type id gets an empty label; with an id, the name from the type
        // lookup is used.
        String expenseTypeName = expense.expenseTypeID != null ? DBUtils.getExpenseTypeById(expense.expenseTypeID).getExpenseTypeName() : "";

        // The project name is added only when the id is set and the project is found, for example
        // "Travel/Alpha", or just "Travel" otherwise.
        if (expense.projectID != null) {
            MasProject currentProject = DBUtils.getProjectById(expense.projectID);
            if (currentProject != null)
                expenseTypeName += "/" + currentProject.getProjectName();
        }

        // Photo and name share the mIsApproved switch, so both appear or hide together.
        holder.ivContact.setVisibility(mIsApproved ? View.VISIBLE : View.GONE);
        holder.tvName.setVisibility(mIsApproved ? View.VISIBLE : View.GONE);

        holder.tvExpenseTypeAndProject.setText(expenseTypeName);

        holder.tvExpenseTotalCost.setText(Utils.getNumberWithThousandComma(expense.getCost()));
        // An empty note shows "-" so the remark line is never blank.
        holder.tvExpenseRemark.setText(Utils.isStringNullOrEmpty(expense.note) ? "-" : expense.note);

        // The stored status is used as an index into enumExpenseStatus.values(), so it has to lie
        // between 0 and the number of statuses minus one.
        holder.tvStatus.setText(enumExpenseStatus.values()[expense.getExpenseStatus()].getName());

        holder.tvOnDate.setText(Utils.getDateString(expense.getOnDate(), Constant.FullDateFormatDMY));
        holder.tvName.setText(Utils.getBlankIfStringNullOrEmpty(expense.getReqFullName()));

        // Utils.setExpenseStatus gets the status enum and the view, and what it returns replaces
        // the holder's tvStatus field.
        holder.tvStatus = Utils.setExpenseStatus(enumExpenseStatus.values()[expense.getExpenseStatus()], holder.tvStatus);

        // A new listener is built on every bind so it carries this row's expense and position.
        holder.lyt_parent.setOnClickListener(onItemClicked(position, expense));
        //If IsApproved
        if (mIsApproved) {
            //get the photo
            String photoUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(expense.getReqPhotoFile());

            // A blank photo file leaves just the PhotoContactUrl base; the unknown avatar shows
            // while loading and when the load fails.
            Glide.with(ctx).load(photoUrl)
                    .transform(new CircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.unknown_avatar)
                    .dontAnimate()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) // to load the raw size image only
                    .error(R.drawable.unknown_avatar)
                    .into(holder.ivContact);
            //Only if not admin and UseCheckerApprovalList
            if (!mIsAdmin) {
                //get Flag UseCheckerApprovalList
                boolean mUseCheckerApprovalList = DBUtils.getBoolEnvironment("UseCheckerApprovalList", false);
                //show linear checker
                holder.lyt_ivChecked.setVisibility(mUseCheckerApprovalList ? View.VISIBLE : View.GONE);
                //set ic
                if (mUseCheckerApprovalList) {
                    //get task Stat
                    enumTaskStatus taskStatus = enumTaskStatus.values()[expense.getTaskStatus()];
                    // The checker setting defaults to false and is read from DBUtils on every
                    // bind; the task status is an ordinal index, and Action shows the waiting
                    // icon, Complete the checked icon and NA the admin-check icon.
                    switch (taskStatus) {
                        case Action:
                            holder.ivChecked.setImageResource(R.drawable.ic_waiting_check);
                            break;
                        case Complete:
                            holder.ivChecked.setImageResource(R.drawable.ic_checked);
                            break;
                        case NA:
                            holder.ivChecked.setImageResource(R.drawable.ic_admin_check);
                            break;
                    }
                }
            } else {
                // Admin approval lists never show the checker area.
                holder.lyt_ivChecked.setVisibility(View.GONE);
            }

        }
    }

    //Row Click
    private View.OnClickListener onItemClicked(final int position, final ExpenseModel expense) {
        // With no listener set, taps on the card do nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, expense, position);
                }
            }
        };
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the list and admin flag but not mIsApproved, and sends no change notification.
     */
    public void swapItems(List<ExpenseModel> items, boolean isAdmin) {
        original_items = items;
        this.mIsAdmin = isAdmin;
    }


    @Override
    public int getItemCount() {
        return original_items.size();
    }

    /**
     * The id is the row position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, ExpenseModel obj, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //Profile Picture
        public ImageView ivContact;
        //View item
        public LinearLayout lyt_parent;

        //Text View Details
        public TextView tvExpenseTypeAndProject;
        public TextView tvExpenseTotalCost;
        public TextView tvExpenseRemark;
        public TextView tvStatus;
        public TextView tvOnDate;
        public TextView tvName;
        //Checked
        public ImageView ivChecked;
        /**
         * Wraps ivChecked so the whole check area hides or shows as one.
         */
        public LinearLayout lyt_ivChecked;


        public ViewHolder(View v) {
            super(v);
            //Contact & profile Picture
            ivContact = v.findViewById(R.id.ivContact);

            //Expense Details
            tvExpenseTypeAndProject = v.findViewById(R.id.tvExpenseTypeAndProject);
            tvExpenseTotalCost = v.findViewById(R.id.tvExpenseTotalCost);
            tvExpenseRemark = v.findViewById(R.id.tvExpenseRemark);
            tvStatus = v.findViewById(R.id.tvStatus);
            tvOnDate = v.findViewById(R.id.tvOnDate);
            tvName = v.findViewById(R.id.tvName);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            //Checked
            ivChecked = v.findViewById(R.id.ivChecked);
            lyt_ivChecked = v.findViewById(R.id.lyt_ivChecked);
        }
    }
}
