/*
 * Works out how many degrees a captured or picked image must turn to stand upright, and turns a
 * Bitmap by that angle. getRotation is the entry point. Camera images are read through their EXIF
 * orientation tag, by content stream on API 24 and up or by file path below it. Gallery images
 * take the orientation column from MediaStore. A failure on either path gives 0 degrees, and
 * callers pass the angle to rotate, which builds a new Bitmap.
 */
package com.dalsaren.humanos.managers;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image Rotation
 */
class ImageRotator {

    private final static String TAG = ImageRotator.class.getSimpleName();

    /**
     * Private constructor, since the class has only static helpers.
     */
    private ImageRotator() {
    }

    /**
     * Get Image Rotation
     *
     * @param context  context
     * @param fromCamera Is image from camera?
     * @param imageUri Image Uri
     * @return Rotation Angle
     */
    public static int getRotation(Context context, Uri imageUri, boolean fromCamera) {
        int rotation;
        // fromCamera picks the source: the EXIF tag for camera output, the MediaStore column for
        // gallery picks; both paths yield an angle in degrees.
        if (fromCamera) {
            rotation = getRotationFromCamera(context, imageUri);
        } else {
            rotation = getRotationFromGallery(context, imageUri);
        }
        Log.i(TAG, "Image rotation: " + rotation);
        return rotation;
    }

    /**
     * Uses the InputStream constructor of ExifInterface. The stream is closed in finally whether
     * parsing worked or not, and any IOException leaves exif null, so the result falls back to
     * ORIENTATION_NORMAL.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static int getOrientation(Context context, Uri photoUri) {
        ExifInterface exif = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(photoUri);
            try {
                exif = new ExifInterface(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        return getExifAttributeInt(exif);
    }

    /**
     * Treats the URI's path as a file path; if that path can't be opened, the caught IOException
     * leaves exif null and the result is ORIENTATION_NORMAL.
     */
    private static int getOrientationLegacy(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return getExifAttributeInt(exif);
    }

    /**
     * Turns a missing ExifInterface or a missing orientation tag into ORIENTATION_NORMAL, so
     * callers always get a usable tag value.
     */
    private static int getExifAttributeInt(ExifInterface exif) {
        if (exif != null) {
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } else
            return ExifInterface.ORIENTATION_NORMAL;
    }

    private static int getRotationFromCamera(Context context, Uri imageFile) {
        int rotate = 0;
        try {
            int orientation;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                orientation = ImageRotator.getOrientation(context, imageFile);
            } else {
                orientation = ImageRotator.getOrientationLegacy(imageFile.getPath());
            }
            // Only the three pure rotations are mapped; normal, undefined and the flip or
            // transpose values keep rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return rotate;
    }

    /**
     * Reads the MediaStore ORIENTATION column, which holds degrees, from the first row. A null or
     * empty cursor, or any exception (such as a missing column giving index -1), leaves the result
     * at 0, and the cursor is closed in finally.
     */
    private static int getRotationFromGallery(Context context, Uri imageUri) {
        int result = 0;
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imageUri, columns, null, null, null);
            if (cursor!=null && cursor.moveToFirst()) {
                int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
                result = cursor.getInt(orientationColumnIndex);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Rotate Image by the rotation of the image from EXIF
     *
     * @param img    Image
     * @param rotate Rotation Angle
     * @return Rotated Image
     */
    public static Bitmap rotate(Bitmap img, int rotate) {
        // A null image or a zero angle returns the same object untouched. Otherwise a new filtered
        // Bitmap is built, and a 90 or 270 turn swaps the sides, so 400x300 becomes 300x400. The
        // input Bitmap is not recycled here.
        if (img != null && rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        }
        return img;
    }
}
