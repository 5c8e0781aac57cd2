package com.dalsaren.humanos.managers;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the camera or the gallery for one image and reads the result back as an upright Bitmap.
 * The camera writes to one file in the cache dir, shared through the app's FileProvider, so a new
 * shot replaces the last one.
 */
public class ImagePicker {

    private static final String TAG = ImagePicker.class.getSimpleName();
    private static final String FILE_PROVIDER_AUTHORITY = "com.humanos.allkons.provider";
    private static final String TEMP_IMAGE_NAME = "tempImage.jpg";

    private ImagePicker() {
    }

    /**
     * Camera or gallery, whichever the user chooses.
     */
    public static void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(getPickImageIntent(activity, null, true, true), requestCode);
    }

    /**
     * Camera or gallery; the result goes to the fragment's onActivityResult.
     */
    public static void pickImage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getPickImageIntent(fragment.getContext(), null, true, true), requestCode);
    }

    /**
     * Opens the camera straight away, with no chooser and no gallery.
     */
    public static void pickImageCameraOnly(Activity activity, int requestCode) {
        activity.startActivityForResult(getCameraIntent(activity), requestCode);
    }

    /**
     * A chooser with the given title, offering the gallery and/or the camera.
     */
    public static void pickImageWithIntentSelect(Fragment fragment, String title, int requestCode,
                                                 boolean includeGallery, boolean includeCamera) {
        fragment.startActivityForResult(getPickImageIntent(fragment.getContext(), title, includeGallery, includeCamera), requestCode);
    }

    /**
     * Null when the user cancelled or the image can't be read. A result with no Uri, or with the
     * camera file's Uri, is read from the camera file; any other Uri is the gallery's.
     */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return null;

        File cameraFile = getTempFile(context);
        Uri selectedImage = data == null ? null : data.getData();
        boolean fromCamera = selectedImage == null || selectedImage.equals(getCameraUri(context));

        Bitmap bitmap;
        if (fromCamera) {
            selectedImage = Uri.fromFile(cameraFile);
            bitmap = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
        } else {
            bitmap = decodeUri(context, selectedImage);
        }
        if (bitmap == null)
            return null;
        return ImageRotator.rotate(bitmap, ImageRotator.getRotation(context, selectedImage, fromCamera));
    }

    private static Intent getPickImageIntent(Context context, String title, boolean includeGallery, boolean includeCamera) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!includeCamera)
            return Intent.createChooser(galleryIntent, title);

        Intent cameraIntent = getCameraIntent(context);
        if (!includeGallery)
            return Intent.createChooser(cameraIntent, title);

        Intent chooser = Intent.createChooser(galleryIntent, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        return chooser;
    }

    /**
     * The old file is deleted first, so a shot that was never taken can't be read back as new.
     */
    private static Intent getCameraIntent(Context context) {
        getTempFile(context).delete();
        Uri outputUri = getCameraUri(context);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The camera app needs write access to the shared file.
        cameraIntent.setClipData(ClipData.newRawUri("", outputUri));
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return cameraIntent;
    }

    private static File getTempFile(Context context) {
        return new File(context.getCacheDir(), TEMP_IMAGE_NAME);
    }

    private static Uri getCameraUri(Context context) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, getTempFile(context));
    }

    private static Bitmap decodeUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "Can't read image " + uri, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
