/*
 * Lists pay slips for a chosen year and downloads a chosen slip to the device. The year spinner
 * drives loadData, which calls the HTTP service and then builds or refreshes the RecyclerView
 * adapter; an optional verify dialog gates loading through mVerified. Tapping an item's download
 * button calls download, whose HTTP response goes to a DownloadFileTask that writes the body to a
 * downloads folder via saveToDisk and then opens the file in a chooser. saveToDisk reports
 * progress through the downloadFileTask field, so that field must hold the running task before any
 * file is written.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.PaySlipItem;
import com.dalsaren.humanos.models.result.ResultPaySlipList;
import com.dalsaren.humanos.views.adapters.PaySlipListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaySlipFragment extends Fragment {
    private String TAG = "PaySlipFragment";
    /**
     * Request code passed to askForPermission and matched again in onRequestPermissionsResult.
     */
    private int PERMISSION_REQ_CODE = 101;

    RecyclerView recyclerView;
    TextView tvEmpty;

    /**
     * Holds the spinner's years in spinner order, so a spinner position indexes straight into this
     * list to get the year sent to the server.
     */
    ArrayList<Integer> mYearList;
    Spinner spinnerYears;

    /**
     * Stays false until verification succeeds or is not required; loadData does nothing while it
     * is false.
     */
    boolean mVerified = false;

    /**
     * Null until the first successful load; loadData uses that to choose between setAdapter and
     * refreshAdapter.
     */
    PaySlipListAdapter mAdapter;

    // Progress dialog for loading and preparing requests
    private ProgressDialog mProgressDialog;

    // Running download task
    DownloadFileTask  downloadFileTask;


    public static PaySlipFragment newInstance() {
        PaySlipFragment fragment = new PaySlipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    private void init(Bundle savedInstanceState) {

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_payslip, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here
        mProgressDialog = new ProgressDialog(getContext());
        // The permission is requested as soon as the view is built; the answer arrives in
        // onRequestPermissionsResult.
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_CODE);

        spinnerYears = rootView.findViewById(R.id.spinner_years);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);

        // Builds four years ending at the current one: if the current year is Y, the list is Y-3,
        // Y-2, Y-1, Y.
        mYearList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year;
        int end_year = calendar.get(Calendar.YEAR);
        int start_year = end_year - 3;
        for (year = start_year; year <= end_year; year++) {
            mYearList.add(year);
        }

        // The flag defaults to false, so without the environment setting the list loads with no
        // verification.
        if( DBUtils.getBoolEnvironment("RequirePasswordOnPaySlipMenu", false) ) {
            // show verify dialog
            openVerifyDialog();
        }
        else {
            mVerified = true;
        }

        // year spinner
        ArrayAdapter<Integer> adapterYear = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_item, mYearList);
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYears.setAdapter(adapterYear);
        // Selects the last index, which is the current year; the Spinner reports this initial
        // selection to the listener after layout, and that is what triggers the first loadData.
        spinnerYears.setSelection(mYearList.size() - 1);
        spinnerYears.setOnItemSelectedListener(itemSelectedListener);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void setAdapter(List<PaySlipItem> items) {
        // The empty-state label shows only when the list has no items, and the RecyclerView stays
        // behind it.
        tvEmpty.setVisibility( (items.size() > 0)?View.GONE:View.VISIBLE );

        // A new adapter and layout manager are created only on the first load; later loads reuse
        // them through refreshAdapter.
        mAdapter = new PaySlipListAdapter(getActivity(), items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.setOnDownloadClickListener(downloadClickListener);
    }

    private void refreshAdapter(List<PaySlipItem> items) {
        tvEmpty.setVisibility( (items.size() > 0)?View.GONE:View.VISIBLE );

        // Recovery existed last state
        int lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(items);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(lastVisibleItemPosition);
        recyclerView.setVisibility(View.VISIBLE);
    }

    // Loads the pay slips of the selected year
    private void loadData() {
        // Keeps the spinner's first selection from loading before verification; in that case
        // openVerifyDialog's success callback does the first load.
        if( !mVerified )
            return;

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();

        // The year sent is the spinner's position mapped through mYearList, so the two must stay
        // in the same order.
        HttpManager.getInstance()
                .getService()
                .getPaySlipList(mYearList.get(spinnerYears.getSelectedItemPosition()))
                .enqueue(new Callback<ResultPaySlipList>() {
                    @Override
                    public void onResponse(@NonNull Call<ResultPaySlipList> call, @NonNull Response<ResultPaySlipList> response) {
                        // The dialog is dismissed before any branch so it never stays up after a
                        // reply.
                        dismissProgressDialog();
                        try {
                            if( response.isSuccessful() ) {
                                ResultPaySlipList data = response.body();
                                // An HTTP success can still carry a server error code; only
                                // SUCCESS fills the list.
                                if ( data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    List<PaySlipItem> items = data.getData().getPaySlipList();
                                    if( mAdapter == null )
                                        setAdapter(items);
                                    else
                                        refreshAdapter(items);
                                }
                                else {
                                    // All three failure paths here show the same alert, and
                                    // pressing its button finishes the host activity.
                                    if(getFragmentManager() != null) {
                                        AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error), getString(R.string.not_found_item), getString(R.string.close), getResources().getColor(R.color.red));
                                        dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                            @Override
                                            public void onPositiveResult() {
                                                getActivity().finish();
                                            }
                                        });
                                        dialog.show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            }
                            else {
                                if(getFragmentManager() != null) {
                                    AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error), getString(R.string.not_found_item), getString(R.string.close), getResources().getColor(R.color.red));
                                    dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                        @Override
                                        public void onPositiveResult() {
                                            getActivity().finish();
                                        }
                                    });
                                    dialog.show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        }
                        catch (Exception e) {
                            // Any exception while handling the reply, such as a missing body, ends
                            // in the same alert as a server error.
                            if(getFragmentManager() != null) {
                                AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error), getString(R.string.not_found_item), getString(R.string.close), getResources().getColor(R.color.red));
                                dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                    @Override
                                    public void onPositiveResult() {
                                        getActivity().finish();
                                    }
                                });
                                dialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResultPaySlipList> call, @NonNull Throwable t) {
                        // The fragment may be detached by the time the call fails, so UI work
                        // happens only while it is still attached.
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }


    /**
     * Success marks the fragment verified and loads at once; cancelling leaves it unverified and
     * closes the host activity, so the list is never shown unverified.
     */
    private void openVerifyDialog() {
        // call verify dialog
        TryVerifyDialog customDialog = TryVerifyDialog.newInstance();
        customDialog.setOnDialogSuccessListener(new TryVerifyDialog.OnSuccessListener() {
            @Override
            public void onSuccess() {
                mVerified = true;
                loadData();
            }
        });

        customDialog.setOnDialogCancelListener(new TryVerifyDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                mVerified = false;
                if( getActivity() != null )
                    getActivity().finish();
            }
        });
        customDialog.show(getFragmentManager(), "Dialog");
    }

    /**
     * Passes the tapped item's installment ID to download; the position is not used.
     */
    PaySlipListAdapter.OnDownloadClickListener downloadClickListener = new PaySlipListAdapter.OnDownloadClickListener() {
        @Override
        public void onItemClick(View v, PaySlipItem obj, int pos) {
            download(obj.getInstallmentID());
        }
    };

    /**
     * Every change of year reloads the list; loadData itself ignores the call until verified.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            loadData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };




    /**
     * Shows a non-cancelable spinner while the server prepares the file, then hands the whole
     * Response to a background task that writes it to disk.
     */
    private void download(int installmentId) {
        //set the progress bar view
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Preparing download...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        HttpManager.getInstance()
                .getService()
                .downloadPaySlip(installmentId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        dismissProgressDialog();
                        if(response.isSuccessful()) {
                            Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();

                            // The field is set before execute because saveToDisk reports progress
                            // through downloadFileTask.
                            downloadFileTask = new DownloadFileTask();
                            downloadFileTask.execute(response);
                        }
                        else {
                            Toast.makeText(getActivity(), "Http error : " + response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A failed request only dismisses the dialog and logs; no message is shown
                        // to the user.
                        dismissProgressDialog();
                        t.printStackTrace();
                        Log.e(TAG, t.getMessage());
                    }
                });
    }


    /**
     * Runs on the task's background thread and returns the absolute path of the saved file, or
     * null when the path check or any I/O fails.
     */
    private String saveToDisk(ResponseBody body, String filename) {
        try {
            File downloadsDir;
            // From Android Q on, the app's own external downloads folder is used, which needs no
            // storage permission; older versions write to the shared Downloads folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadsDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            } else {
                downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            }
            File destinationFile = new File(downloadsDir, filename);
            // The file name comes from a server header, so it is rejected when it resolves outside
            // the downloads folder.
            if (!isInsideFolder(downloadsDir, destinationFile)) {
                Log.d(TAG, "Failed to save the file!");
                return null;
            }

            InputStream is = null;
            OutputStream os = null;

            try {
                is = body.byteStream();
                os = new FileOutputStream(destinationFile);

                // available() may be 0 on a network stream, so keep a minimum buffer size
                byte data[] = new byte[Math.max(is.available(), 4096)];
                long dataSize, sumSize = 0;
                int count;

                // contentLength is -1 when the server sends no length; onProgressUpdate then skips
                // the bar update because the total is not above zero.
                dataSize = body.contentLength();
                Log.d(TAG, "File Size=" + dataSize);
                while ((count = is.read(data)) > 0)
                {
                    os.write(data, 0, count);
                    sumSize += count;

                    // The byte count is narrowed to int to fit the pair; the pair carries bytes
                    // written and total bytes to onProgressUpdate.
                    Pair<Integer, Long> prs = new Pair<>(Long.valueOf(sumSize).intValue(), dataSize);
                    downloadFileTask.doProgress(prs);

                    Log.d(TAG, "Progress: " + sumSize + "/" + dataSize + " >>>> " + (float) sumSize / dataSize);
                }

                os.flush();

                Log.d(TAG, destinationFile.getParent());
                // The (100, 100) pair is the completion marker: onProgressUpdate sees first ==
                // 100, shows the success toast and sets the bar to 100 percent.
                Pair<Integer, Long> prs = new Pair<>(100, 100L);
                downloadFileTask.doProgress(prs);

                return destinationFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                // The (-1, -1) pair is the failure marker: the total is not above zero, so the bar
                // is left alone and only the failure toast is shown.
                Pair<Integer, Long> prs = new Pair<>(-1, -1L);
                downloadFileTask.doProgress(prs);
                Log.d(TAG, "Failed to save the file!");
                return null;
            } finally {
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to save the file!");
            return null;
        }
    }

    /**
     * Compares canonical paths with a trailing separator: folder /a/Download and name ../x resolve
     * to /a/x, which does not start with /a/Download/, so the result is false; the separator also
     * keeps /a/Download2/x from matching.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = new File(folder == null ? "" : folder.getPath()).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
    }

    /**
     * Asks for the permission only when it is not already granted, whether or not a rationale
     * should be shown; the result comes back through onRequestPermissionsResult.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            }
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getActivity(), "Permission was denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the saved file in another app through a FileProvider content URI, with the MIME type
     * guessed from the path, after first checking that the file still exists.
     */
    private void openDownloadedFolder(String filepath) {
        File file = new File(filepath);
        if (!file.exists()) {
            Toast.makeText(getActivity(), "Right now there is no directory. Please download some file first.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("Uri From File: ", Uri.fromFile(file).toString());
        Log.d("File Storage Path: ", file.getPath());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.humanos.allkons.provider", file);
        String mimeType = Utils.getMimeTypeFromFile(filepath);

        // The grant flags let the chosen app read the content URI, which it could not do from a
        // plain file path.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        getActivity().startActivity(Intent.createChooser(intent, "Open File"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current permission state of the first permission rather than grantResults; the
        // granted toast shows only for this fragment's request code.
        if (ActivityCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PERMISSION_REQ_CODE) {
                Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the HTTP response, publishes (bytes written, total bytes) pairs, and returns the saved
     * file's path or null.
     */
    private class DownloadFileTask extends AsyncTask<Response<ResponseBody>,  Pair<Integer, Long>, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //instantiate  it within the onPreExecute method
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            //show the progress bar
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Response<ResponseBody>... responses) {
            // The file name is the Content-Disposition header minus its prefix: "attachment;
            // filename=slip.pdf" becomes "slip.pdf", with or without the space after the
            // semicolon.
            String filename = responses[0].headers().get("Content-Disposition").replace("attachment; filename=","").replace("attachment;filename=","");
            ResponseBody body = responses[0].body();
            String filepath = saveToDisk(body, filename);
            return filepath;
        }

        @Override
        protected void onProgressUpdate(Pair<Integer, Long>... prs) {
            // Example: the pair (512, 2048) sets the bar to 512/2048*100 = 25 percent; the double
            // cast keeps the fraction from becoming zero in integer division.
            if( prs[0].first == 100 )
                Toast.makeText(getActivity(), "File downloaded successfully", Toast.LENGTH_SHORT).show();

            if( prs[0].second > 0 )
                progressDialog.setProgress((int)((double)prs[0].first/prs[0].second*100));

            if( prs[0].first == -1 )
                Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
        }

        /**
         * Exposes the protected publishProgress so that saveToDisk, an outer-class method, can
         * report progress while running inside doInBackground.
         */
        public void doProgress(Pair<Integer, Long> prs){
            publishProgress(prs);
        }

        @Override
        protected void onPostExecute(String filepath) {
            // A null path means the save failed; no file is opened, and an I/O failure has already
            // shown its toast through the -1 marker.
            progressDialog.dismiss();
            if( filepath != null ) {
                Toast.makeText(getActivity(), "File downloaded successful.", Toast.LENGTH_LONG).show();
                openDownloadedFolder(filepath);
            }
        }
    }

}
