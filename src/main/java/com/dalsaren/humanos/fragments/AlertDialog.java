/*
 * Shows a one-button message dialog with a header, body text and a positive button, optionally
 * tinting the header. The static factories store every value in the arguments bundle,
 * onCreateDialog copies them into fields, and onCreateView then builds the views from those
 * fields, which relies on DialogFragment calling onCreateDialog before onCreateView. Pressing the
 * button notifies the optional listener and then dismisses the dialog.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

public class AlertDialog extends DialogFragment {
    /**
     * Bundle keys shared by the factories and onCreateDialog; a value written under one key and
     * read under another comes back null or 0.
     */
    public final static String STRING_HEADER = "HEADER";
    public final static String STRING_INFO = "INFO";
    public final static String STRING_POS_TEXT = "POS_TEXT";
    public final static String STRING_HEADER_COLOR = "HEADER_COLOR";
    private Button btnPositive;

    private String mHeaderText;
    private String mInfoText;
    private String mPositiveText;
    /**
     * A resolved color int, not a resource id, since it goes straight to setTextColor; 0 means
     * keep the layout's color.
     */
    private int mTextHeaderColorId;
    /**
     * Held only in this field and not in the arguments, so after the system recreates the fragment
     * it is null and the button only dismisses.
     */
    private OnDialogResultListener onDialogResultListener;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the positive button is given this listener, so no other view reaches this
            // check.
            if(view == btnPositive) {
               if(onDialogResultListener != null) onDialogResultListener.onPositiveResult();
               dismiss();
            }
        }
    };

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static AlertDialog newInstance(String header,String info, String positiveText){
        AlertDialog f = new AlertDialog();
        Bundle arg = new Bundle();
        arg.putString(STRING_HEADER, header);
        arg.putString(STRING_INFO, info);
        arg.putString(STRING_POS_TEXT, positiveText);
        f.setArguments(arg);
        return f;
    }

    public static AlertDialog newInstance(String header, String info, String positiveText, int text_header_color_id){
        AlertDialog f = new AlertDialog();
        Bundle arg = new Bundle();
        arg.putString(STRING_HEADER, header);
        arg.putString(STRING_INFO, info);
        arg.putString(STRING_POS_TEXT, positiveText);
        arg.putInt(STRING_HEADER_COLOR, text_header_color_id);
        f.setArguments(arg);
        return f;
    }

    /**
     * Without explicit button text, the ok string is loaded through Contextor's stored context, so
     * these factories need no context from the caller.
     */
    public static AlertDialog newInstance(String header, String info, int text_header_color_id){
        AlertDialog f = new AlertDialog();
        Bundle arg = new Bundle();
        String positiveText = Contextor.getInstance().getContext().getString(R.string.ok);
        arg.putString(STRING_HEADER, header);
        arg.putString(STRING_INFO, info);
        arg.putString(STRING_POS_TEXT, positiveText);
        arg.putInt(STRING_HEADER_COLOR, text_header_color_id);
        f.setArguments(arg);
        return f;
    }

    public static AlertDialog newInstance(String header,String info){
        AlertDialog f = new AlertDialog();
        Bundle arg = new Bundle();
        String positiveText = Contextor.getInstance().getContext().getString(R.string.ok);
        arg.putString(STRING_HEADER, header);
        arg.putString(STRING_INFO, info);
        arg.putString(STRING_POS_TEXT, positiveText);
        f.setArguments(arg);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getInt returns 0 when the factory stored no color, which initInstances treats as no
        // tint.
        this.mTextHeaderColorId = getArguments().getInt(STRING_HEADER_COLOR,0);
        this.mHeaderText = getArguments().getString(STRING_HEADER);
        this.mInfoText = getArguments().getString(STRING_INFO);
        this.mPositiveText = getArguments().getString(STRING_POS_TEXT);
       return super.onCreateDialog(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_alert, container);

        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Sets the dialog window to the full screen width each time the dialog resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void initInstances(View view) {
        TextView tvHeader;
        TextView tvInfo;
        tvHeader = view.findViewById(R.id.tvHeader);
        tvInfo = view.findViewById(R.id.tvInfo);
        btnPositive = view.findViewById(R.id.btnPositive);
        tvHeader.setText(Utils.getBlankIfStringNullOrEmpty(mHeaderText));
        tvInfo.setText(Utils.getBlankIfStringNullOrEmpty(mInfoText));
        // A color of exactly 0 is skipped, so a fully transparent header cannot be requested
        // through this argument.
        if(this.mTextHeaderColorId != 0) {
            tvHeader.setTextColor(this.mTextHeaderColorId);
        }
        btnPositive.setText(Utils.getBlankIfStringNullOrEmpty(mPositiveText));
        btnPositive.setOnClickListener(clickListener);
    }

    /**
     * Callback for the single positive button; there is no cancel callback, so a dialog closed by
     * back or an outside touch reports nothing.
     */
    public interface OnDialogResultListener {
        void onPositiveResult();
    }
}
