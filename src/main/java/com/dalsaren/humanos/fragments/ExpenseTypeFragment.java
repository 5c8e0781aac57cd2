/*
 * Lists expense types for the host activity to pick from, taken from one of two sources chosen by
 * the factory that built it. One source is a server list with a selected ExpenseTypeModel passed
 * in the arguments; the other is the local table read through DBUtils with a selected
 * MasExpenseType. onCreate reads all three argument keys and leaves the unused ones null, and
 * initInstances picks the online adapter whenever the list is present. Taps are not handled here
 * but passed to the host through FragmentListener, whose overloads match the two item types.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasExpenseType;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.models.result.ExpenseTypeModel;
import com.dalsaren.humanos.views.adapters.ExpenseTypeListAdapter;
import com.dalsaren.humanos.views.adapters.ExpenseTypeModelListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpenseTypeFragment extends Fragment{
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private List<MasExpenseType> expenseTypeList = new ArrayList<>();
    private ExpenseTypeListAdapter mAdapter;

    /**
     * Only the fields for the chosen source are filled; a non-null expenseTypeOnlineList is what
     * selects online mode.
     */
    private MasExpenseType masLastedSeleectExpenseTypeDB;
    private ExpenseTypeModel masLastedSeleectExpenseTypeModelOnline;
    private List<ExpenseTypeModel> expenseTypeOnlineList = null;
    private ExpenseTypeModelListAdapter mAdapterOnline;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_expense_type, container, false);
        initInstances(rootView);
        return rootView;
    }

    /**
     * Database mode: the previous choice, which may be null, is handed to the adapter along with
     * the rows.
     */
    public static ExpenseTypeFragment newInstance(final MasExpenseType lastedSelectedItem) {
        ExpenseTypeFragment fragment = new ExpenseTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_OBJ_DB_ITEM", lastedSelectedItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Online mode: a null expenseTypeList falls back to database mode, while an empty list still
     * selects online mode and shows no rows.
     */
    public static ExpenseTypeFragment newInstance(final ExpenseTypeModel lastedSelectedItem, ArrayList<ExpenseTypeModel> expenseTypeList) {
        ExpenseTypeFragment fragment = new ExpenseTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_OBJ_SELECTED_ONLINE_ITEM", lastedSelectedItem);
        args.putParcelableArrayList("EXTRA_OBJ_ONLINE_ITEM_LIST", expenseTypeList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        masLastedSeleectExpenseTypeDB = getArguments().getParcelable("EXTRA_OBJ_DB_ITEM");
        masLastedSeleectExpenseTypeModelOnline = getArguments().getParcelable("EXTRA_OBJ_SELECTED_ONLINE_ITEM");
        expenseTypeOnlineList = getArguments().getParcelableArrayList("EXTRA_OBJ_ONLINE_ITEM_LIST");
    }

    private void init(Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here
    }

    private void initInstances(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if(expenseTypeOnlineList != null){
            mAdapterOnline = new ExpenseTypeModelListAdapter(getActivity(), expenseTypeOnlineList, masLastedSeleectExpenseTypeModelOnline);
            recyclerView.setAdapter(mAdapterOnline);
            mAdapterOnline.setOnItemClickListener(new ExpenseTypeModelListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ExpenseTypeModel obj, int position) {
                    // The host activity must implement FragmentListener; otherwise this cast
                    // throws ClassCastException on the first tap.
                    FragmentListener listener = (FragmentListener) getActivity();
                    listener.onExpenseTypeItemClicked(obj);
                }
            });
        }
        else {
            expenseTypeList = DBUtils.getExpenseTypeList();
            // With no rows from the database, the RecyclerView is left without an adapter.
            if(expenseTypeList == null) return;

            mAdapter = new ExpenseTypeListAdapter(getActivity(), expenseTypeList, masLastedSeleectExpenseTypeDB);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new ExpenseTypeListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, MasExpenseType obj, int position) {
                    FragmentListener listener = (FragmentListener) getActivity();
                    listener.onExpenseTypeItemClicked(obj);
                }
            });
        }
    }

    /**
     * Two overloads so the host can tell an online pick from a database pick by the argument type.
     */
    public interface FragmentListener {
        void onExpenseTypeItemClicked(MasExpenseType obj);
        void onExpenseTypeItemClicked(ExpenseTypeModel obj);
    }
}
