package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

/**
 * Two-button dialog: the negative button only closes it, the positive one reports to the
 * listener and closes it. Texts and colours travel in the arguments Bundle, as in AlertDialog;
 * the listener is a plain field, so it is null after recreation until set again.
 */
public class ConfirmDialog extends DialogFragment {
    private final static String STRING_HEADER = "HEADER";
    private final static String STRING_INFO = "INFO";
    private final static String STRING_NEG_TEXT = "NEG_TEXT";
    private final static String STRING_POS_TEXT = "POS_TEXT";
    private final static String STRING_HEADER_COLOR = "HEADER_COLOR";
    private final static String STRING_POS_COLOR = "POS_COLOR";
    private Button btnNegative;
    private Button btnPositive;

    private String mHeaderText;
    private String mInfoText;
    private String mNegativeText;
    private String mPositiveText;
    private int mTextHeaderColorId;
    private int mTextPositiveColorId;
    private OnDialogResultListener onDialogResultListener;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btnPositive) {
                if (onDialogResultListener != null) onDialogResultListener.onPositiveResult();
                dismiss();
            } else if (view == btnNegative) {
                dismiss();
            }
        }
    };

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static ConfirmDialog newInstance(String header, String info, String negativeText, String positiveText) {
        ConfirmDialog f = new ConfirmDialog();
        Bundle arg = new Bundle();
        arg.putString(STRING_HEADER, header);
        arg.putString(STRING_INFO, info);
        arg.putString(STRING_NEG_TEXT, negativeText);
        arg.putString(STRING_POS_TEXT, positiveText);
        f.setArguments(arg);
        return f;
    }

    /**
     * text_positive_color_id colours the positive button, e.g. red for a destructive action. It is
     * passed straight to setTextColor, so it must be a resolved colour value, not a resource id.
     */
    public static ConfirmDialog newInstance(String header, String info, String negativeText, String positiveText, int text_positive_color_id) {
        ConfirmDialog f = newInstance(header, info, negativeText, positiveText);
        f.getArguments().putInt(STRING_POS_COLOR, text_positive_color_id);
        return f;
    }

    /**
     * Cancel / OK dialog with a coloured header and positive button (resolved colour values). The
     * labels are resolved here with the context held by Contextor.
     */
    public static ConfirmDialog newInstance(String header, String info, int text_header_color_id, int text_positive_color_id) {
        ConfirmDialog f = newInstance(header, info,
                Contextor.getInstance().getContext().getString(R.string.cancel),
                Contextor.getInstance().getContext().getString(R.string.ok));
        f.getArguments().putInt(STRING_HEADER_COLOR, text_header_color_id);
        f.getArguments().putInt(STRING_POS_COLOR, text_positive_color_id);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read here because onCreateDialog runs before onCreateView, and initInstances needs these
        // fields. A missing colour reads as 0, which keeps the layout colour.
        this.mTextHeaderColorId = getArguments().getInt(STRING_HEADER_COLOR, 0);
        this.mTextPositiveColorId = getArguments().getInt(STRING_POS_COLOR, 0);
        this.mHeaderText = getArguments().getString(STRING_HEADER);
        this.mInfoText = getArguments().getString(STRING_INFO);
        this.mNegativeText = getArguments().getString(STRING_NEG_TEXT);
        this.mPositiveText = getArguments().getString(STRING_POS_TEXT);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Widens the dialog window to the full screen width.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    private void initInstances(View view) {
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        TextView tvInfo = view.findViewById(R.id.tvInfo);
        btnNegative = view.findViewById(R.id.btnNegative);
        btnPositive = view.findViewById(R.id.btnPositive);
        tvHeader.setText(Utils.getBlankIfStringNullOrEmpty(mHeaderText));
        tvInfo.setText(Utils.getBlankIfStringNullOrEmpty(mInfoText));
        if (this.mTextHeaderColorId != 0) {
            tvHeader.setTextColor(this.mTextHeaderColorId);
        }
        btnNegative.setText(Utils.getBlankIfStringNullOrEmpty(mNegativeText));
        btnPositive.setText(Utils.getBlankIfStringNullOrEmpty(mPositiveText));
        if (this.mTextPositiveColorId != 0) {
            btnPositive.setTextColor(this.mTextPositiveColorId);
        }
        btnNegative.setOnClickListener(clickListener);
        btnPositive.setOnClickListener(clickListener);
    }

    public interface OnDialogResultListener {
        void onPositiveResult();
    }
}
