/*
 * A fragment that lists a record's attachments and lets the user add photos from the camera or
 * gallery, add PDFs, and delete items. newInstance packs the settings into the arguments, onCreate
 * reads them back, and onCreateView builds the buttons and the list adapter. Each add button first
 * checks the item limit and then starts a picker with its own request code. onActivityResult turns
 * the returned content into a file in the cache directory and appends an AttachFileItem flagged
 * for upload. Confirmed deletes drop the row and remember its server key, and the host reads both
 * lists back through the two public getters.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.ImagePicker;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.AttachFileItem;
import com.dalsaren.humanos.views.adapters.AttachFileListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AttachFilesFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate, so each pair has to use the
     * same constant.
     */
    private static final String EXTRA_EXPENSE = "EXTRA_EXPENSE";
    private static final String EXTRA_MAX_ITEM = "EXTRA_MAX_ITEM";
    private static final String EXTRA_ALLOW_ADD = "EXTRA_ALLOW_ADD";
    private static final String EXTRA_ALLOW_DELETE = "EXTRA_ALLOW_DELETE";
    private static final String EXTRA_ALLOW_GALLERY = "EXTRA_ALLOW_GALLERY";
    private static final String EXTRA_ALLOW_PDF = "EXTRA_ALLOW_PDF";
    private static final String EXTRA_PREVIEW_URL = "EXTRA_PREVIEW_URL";
    private static final String EXTRA_MAX_IMAGE_SIZE = "EXTRA_MAX_IMAGE_SIZE";
    private static final String EXTRA_IMAGE_COMPRESSION = "EXTRA_IMAGE_COMPRESSION";
    /**
     * Identifies the CAMERA permission request, so the activity's permission callback can tell it
     * apart from other requests.
     */
    private static final int CAMERA_REQUEST_CODE = 296;

    /**
     * The list taken from the arguments and handed to the adapter, after which the adapter's list
     * is the one that gets added to and read back.
     */
    private ArrayList<AttachFileItem> mAttachFileItemList;
    /**
     * Server keys of the rows the user confirmed for deletion, in the order they were deleted.
     * Rows with no key are not recorded here.
     */
    private ArrayList<String> mDeletedKey = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tvItemCount;
    private AttachFileListAdapter mAdapter;

    /**
     * Zero means there is no limit, because every check only applies the limit when this is
     * greater than 0.
     */
    private int mMaxItem = 0;
    private int mMaxImageSize;
    private int mImageCompression;

    private String mPreviewURL;

    private Button btnPdf;
    private Button btnGallery;
    private Button btnCamera;

    /**
     * Context taken from the Contextor singleton when the fragment object is built. It is used to
     * build the FileProvider authority for previews.
     */
    private Context ctx = Contextor.getInstance().getContext();

    private boolean mIsAllowAdd = false;
    private boolean mIsAllowDelete = false;
    private boolean mIsAllowPDF = false;
    private boolean mIsAllowGallery = false;

    /**
     * Stores every setting in the arguments Bundle so that Android can rebuild the fragment with
     * the same configuration. The list is put as a Serializable, so its items have to be
     * serializable as well.
     */
    public static AttachFilesFragment newInstance(ArrayList<AttachFileItem> listAttach, int maxItem,
                                                  boolean allowAdd, boolean allowDelete,
                                                  boolean allowGallery, boolean allowPDF,
                                                  String previewURL, int imageSizeMax, int imageCompression) {
        AttachFilesFragment fragment = new AttachFilesFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_EXPENSE, listAttach);
        args.putInt(EXTRA_MAX_ITEM, maxItem);
        args.putBoolean(EXTRA_ALLOW_ADD, allowAdd);
        args.putBoolean(EXTRA_ALLOW_DELETE, allowDelete);
        args.putBoolean(EXTRA_ALLOW_GALLERY, allowGallery);
        args.putBoolean(EXTRA_ALLOW_PDF, allowPDF);
        args.putString(EXTRA_PREVIEW_URL, previewURL);
        args.putInt(EXTRA_MAX_IMAGE_SIZE, imageSizeMax);
        args.putInt(EXTRA_IMAGE_COMPRESSION, imageCompression);
        fragment.setArguments(args);
        return fragment;
    }

    AttachFileListAdapter.OnItemClickListener attachFileItemClickListener = new AttachFileListAdapter.OnItemClickListener() {
        @Override
        public void onPreviewClick(View v, AttachFileItem item, int pos) {
            // A local copy is looked for in the cache directory by the item's file name, which is
            // where onActivityResult saves new picks. Without a local copy, the availability of
            // the file is checked at mPreviewURL instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Lets the viewer app read the content URI that is attached below.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File cacheDir = Contextor.getInstance().getContext().getCacheDir();
            File f = new File(cacheDir, item.getFileName());
            if (f.exists()) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        /** Android 7.0 and above need to use this set **/
                        Uri photoURI = FileProvider.getUriForFile(ctx, String.format("%s%s", ctx.getApplicationInfo().packageName, ".provider"),
                                f);//use a content:// URI obtained from FileProvider.getUriForFile()
                        intent.setDataAndType(photoURI, Utils.getMimeType(photoURI.getPath()));
                    } else {
                        /** old version of android **/
                        Uri photoURI = Uri.fromFile(f);
                        intent.setDataAndType(photoURI, Utils.getMimeType(photoURI.getPath()));
                    }

                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles this type; the system chooser tells the user so.
                    startActivity(Intent.createChooser(intent, null));
                }
            } else {
                /** Check attach file exists on server **/
                String URL = mPreviewURL + item.getFileName();
                // The URL is a plain concatenation with no separator added, so mPreviewURL has to
                // end where the file name should begin.
                new AttachFileAvailableTask(getContext(), getFragmentManager(), intent, URL, v).execute();
            }
        }

        @Override
        public void onDeleteClick(View v, AttachFileItem item, int pos) {
            // The row is removed only from the positive button of the confirmation dialog.
            // Cancelling leaves both the list and mDeletedKey unchanged.
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_title),
                    getString(R.string.msg_dialog_delete), getString(R.string.cancel),
                    getString(R.string.delete), getResources().getColor(R.color.red));
            confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    // Only keyed items are recorded, so the host can delete them on the server.
                    // pos is the position captured when the delete was clicked.
                    if (item.getKey() != null) {
                        mDeletedKey.add(item.getKey());
                    }
                    mAdapter.removeItem(pos);
                    setRecyclerViewVisible();
                }
            });
            confirmDialog.show(getFragmentManager(), "ConfirmDeleteDialog");
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The CAMERA permission is requested only if it is currently denied. The request is
            // asynchronous, so the code below goes ahead and opens the picker without waiting for
            // the answer.
            if (v == btnCamera) {
                requestPermission(getActivity());
            }

            // All three add buttons share the limit check. For example, with mMaxItem 5 and 5
            // rows, the alert shows with "##@@##" replaced by 5 and no picker opens.
            if (v.getId() == R.id.btnPdf || v.getId() == R.id.btnGallery
                    || v.getId() == R.id.btnCamera) {
                if (!validateMaxSelectedItem()) {
                    AlertDialog.newInstance(getString(R.string.error),
                            getString(R.string.attachments_limit_error_text).replace("##@@##", String.valueOf(mMaxItem)),
                            getString(R.string.close), getResources().getColor(R.color.red))
                            .show(getFragmentManager(), "AlertDialog");
                    return;
                }
            }

            // The request codes 18 (camera), 8 (gallery) and 17 (PDF) have to match the cases in
            // onActivityResult.
            switch (v.getId()) {
                case R.id.btnCamera:
                    ImagePicker.pickImageWithIntentSelect(AttachFilesFragment.this, "", 18, false, true);
                    break;
                case R.id.btnGallery:
                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    // With multiple selection, the gallery can return several URIs as ClipData.
                    // Case 8 handles both this and a single URI.
                    galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 8);
                    break;
                case R.id.btnPdf:
                    Intent pdfIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pdfIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    pdfIntent.setType("application/pdf");
                    startActivityForResult(Intent.createChooser(pdfIntent, "Choose a file"), 17);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance puts every key, so these defaults apply only when the arguments come from
        // somewhere else. Note that the gallery flag defaults to true.
        if (getArguments() != null) {
            mAttachFileItemList = (ArrayList<AttachFileItem>) getArguments().getSerializable(EXTRA_EXPENSE);
            mMaxItem = getArguments().getInt(EXTRA_MAX_ITEM, 0);
            mIsAllowAdd = getArguments().getBoolean(EXTRA_ALLOW_ADD, false);
            mIsAllowDelete = getArguments().getBoolean(EXTRA_ALLOW_DELETE, false);
            mIsAllowGallery = getArguments().getBoolean(EXTRA_ALLOW_GALLERY, true);
            mIsAllowPDF = getArguments().getBoolean(EXTRA_ALLOW_PDF, false);
            mPreviewURL = getArguments().getString(EXTRA_PREVIEW_URL, null);
            mMaxImageSize = getArguments().getInt(EXTRA_MAX_IMAGE_SIZE, Constant.DefaultMaxJobImageSize);
            mImageCompression = getArguments().getInt(EXTRA_IMAGE_COMPRESSION, Constant.DefaultJobImageCompression);
        }

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_attach_files, container, false);
        initInstances(mView);
        return mView;
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * setAdapter has to run before setRecyclerViewVisible, because that method reads the item
     * count from mAdapter.
     */
    private void initInstances(View mView) {
        btnPdf = mView.findViewById(R.id.btnPdf);
        btnPdf.setOnClickListener(onClickListener);

        btnGallery = mView.findViewById(R.id.btnGallery);
        btnGallery.setOnClickListener(onClickListener);

        btnCamera = mView.findViewById(R.id.btnCamera);
        btnCamera.setOnClickListener(onClickListener);

        tvItemCount = mView.findViewById(R.id.tvItemCount);

        recyclerView = mView.findViewById(R.id.recyclerView);
        setAdapter(mAttachFileItemList);

        // When adding is allowed, the camera button always stays visible and gallery and PDF
        // follow their flags. When adding is not allowed, all three buttons are hidden.
        if (mIsAllowAdd) {
            if (!mIsAllowGallery) {
                btnGallery.setVisibility(View.GONE);
            }
            if (!mIsAllowPDF) {
                btnPdf.setVisibility(View.GONE);
            }
        } else {
            btnPdf.setVisibility(View.GONE);
            btnGallery.setVisibility(View.GONE);
            btnCamera.setVisibility(View.GONE);
        }
        setRecyclerViewVisible();
    }

    private void setAdapter(ArrayList<AttachFileItem> attachFileItemList) {
        mAdapter = new AttachFileListAdapter(getContext(), attachFileItemList, mIsAllowDelete, mPreviewURL);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.setOnItemClickListener(attachFileItemClickListener);
    }

    /**
     * Returns the adapter's current list, which reflects adds and deletes. mAdapter is only set in
     * initInstances, so this must be called after onCreateView.
     */
    public ArrayList<AttachFileItem> getAttachFileItemList() {
        return mAdapter.getItemList();
    }

    public ArrayList<String> getDeletedKey() {
        return mDeletedKey;
    }

    /**
     * With mMaxItem 5 and 3 rows the counter reads "3/5", and with no limit it is blank. The list
     * view is hidden while it has no rows.
     */
    private void setRecyclerViewVisible() {
        if (mMaxItem > 0) {
            tvItemCount.setText(String.format("%s/%s", mAdapter.getItemCount(), mMaxItem));
        } else {
            tvItemCount.setText("");
        }
        if (mAdapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the scroll position: it notes the first fully visible row, swaps in the new items, and
     * scrolls back to that row.
     */
    private void refreshAdapter(ArrayList<AttachFileItem> items) {
        LinearLayoutManager lManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int currentPosition = lManager.findFirstCompletelyVisibleItemPosition();

        mAdapter.swapItems(items);
        mAdapter.notifyDataSetChanged();

        recyclerView.getLayoutManager().scrollToPosition(currentPosition);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result is ignored, so nothing is added.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String imageName;
        AttachFileItem item;

        switch (requestCode) {
            case 8:
                InputStream imageStream = null;
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    // A multi-select batch is checked as a whole. For example, with a limit of 5,
                    // 3 existing rows and 4 selected, 7 > 5 rejects the entire batch and none are
                    // added.
                    int allCount = mAdapter.getItemCount() + count;

                    if (mMaxItem > 0 && allCount > mMaxItem) {
                        AlertDialog.newInstance(getString(R.string.error),
                                getString(R.string.maximum_number_of_attachments_allowed).replace("##@@##", String.valueOf(mMaxItem)),
                                getString(R.string.close), getResources().getColor(R.color.red))
                                .show(getFragmentManager(), "AlertDialog");
                        return;
                    }

                    for (int i = 0; i < count; i++) {
                        Uri imageUri = data.getClipData().getItemAt(i).getUri();
                        try {
                            // If the URI cannot be opened, the stream stays null and the loop
                            // still goes on to decode and rotate for that item.
                            imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            imageStream = null;
                        }
                        Bitmap bitmapImage = BitmapFactory.decodeStream(imageStream);
                        // The decode stream is closed here because rotateImageIfRequired opens a
                        // fresh stream of its own to read the EXIF data.
                        if (imageStream != null) {
                            try {
                                imageStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            bitmapImage = rotateImageIfRequired(getContext(), bitmapImage, imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The image is resized to mMaxImageSize, compressed with mImageCompression
                        // and written to the cache. Only the file name is kept on the item, and
                        // onPreviewClick later looks the file up by that name.
                        imageName = Utils.saveBitmapToCache(Utils.getResizedBitmap(bitmapImage, mMaxImageSize, true), mImageCompression).getName();
                        item = new AttachFileItem(imageName);
                        item.isNeedUpload = true;
                        mAdapter.addItem(item);
                        setRecyclerViewVisible();
                    }
                } else if (data.getData() != null) {
                    Uri imageUri = data.getData();
                    try {
                        imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmapImage = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        bitmapImage = rotateImageIfRequired(getContext(), bitmapImage, imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    imageName = Utils.saveBitmapToCache(Utils.getResizedBitmap(bitmapImage, mMaxImageSize, true), mImageCompression).getName();
                    item = new AttachFileItem(imageName);
                    item.isNeedUpload = true;
                    mAdapter.addItem(item);
                    setRecyclerViewVisible();
                }
                break;
            case 17:
                // Case 17, the PDF path: the picked content is copied into the cache and the name
                // Utils returns becomes the item's file name. The PDF is not resized.
                String filename = Utils.saveFileToCache(data.getData());
                item = new AttachFileItem(filename);
                item.isNeedUpload = true;
                mAdapter.addItem(item);
                setRecyclerViewVisible();
                break;
            case 18:
                // Case 18, the camera path: ImagePicker extracts the bitmap from the result, and
                // it then goes through the same resize, compress and cache steps as gallery
                // images.
                Bitmap image = ImagePicker.getImageFromResult(getContext(), requestCode, resultCode, data);
                imageName = Utils.saveBitmapToCache(Utils.getResizedBitmap(image, mMaxImageSize, true), mImageCompression).getName();
                item = new AttachFileItem(imageName);
                item.isNeedUpload = true;
                mAdapter.addItem(item);
                setRecyclerViewVisible();
                break;
        }
    }

    /**
     * Returns false once the list has reached the limit. For example, with mMaxItem 3 it is false
     * at 3 rows and true at 2, and it is always true when mMaxItem is 0.
     */
    private boolean validateMaxSelectedItem() {
        if (mMaxItem > 0 && mAdapter.getItemCount() >= mMaxItem) {
            return false;
        }

        return true;
    }

    /**
     * Applies the EXIF orientation so photos taken sideways appear upright. The tag is read from
     * the content stream.
     */
    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        // A second stream is opened because the decode already used up the first one. The finally
        // block closes it even if ExifInterface fails to parse it.
        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        ExifInterface ei;
        try {
            ei = new ExifInterface(input);
        } finally {
            if (input != null) {
                input.close();
            }
        }

        // If the orientation tag is missing, it falls back to ORIENTATION_NORMAL and the bitmap is
        // returned unchanged. Mirrored or transposed orientations also take the default branch.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering is turned on for smoother resampling. For 90 and 270 degrees the size swaps,
        // so a 4000x3000 source comes out as 3000x4000.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The source bitmap is recycled, so callers have to use only the returned bitmap
        // afterwards.
        img.recycle();
        return rotatedImg;
    }

    /**
     * The permission is checked against the Contextor context, but the request is made through the
     * given activity, so the result is delivered to that activity with CAMERA_REQUEST_CODE.
     */
    public static void requestPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {//Permission Denied
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }
}
