/*
 * Runs the avatar-picking flow for a fragment. A dialog offers camera capture, gallery pick or
 * removal. Camera and gallery images go through a square crop activity, and the cropped image's
 * URI is stored and passed to a listener. The host fragment must forward its onActivityResult and
 * onRequestPermissionsResult calls here, because every activity and permission request launched
 * here uses that fragment as its result target. The fragment is held weakly, so each entry point
 * first checks the fragment and its context and does nothing if either is gone.
 */
package com.zalvono.dsrouter.safeAccess;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AvatarHelper {
    /**
     * Used both as the camera permission request code and as the capture activity request code;
     * onRequestPermissionsResult and onActivityResult each switch on it separately.
     */
    private static final int REQUEST_CAMERA = 7000;

    /**
     * Weak so this helper does not keep a destroyed fragment alive; get() then returns null, which
     * every caller checks.
     */
    private WeakReference<Fragment> mFragment;
    private Uri mCameraOutputUri;
    /**
     * Latest crop result: replaced on each successful crop, cleared by the delete option, null
     * until then.
     */
    private Uri mAvatarUri;

    private OnAvatarEditListener mEditListener;

    public AvatarHelper(Fragment fragment) {
        mFragment = new WeakReference<>(fragment);
    }

    public void setEditListener(OnAvatarEditListener editListener) {
        mEditListener = editListener;
    }

    /**
     * Null when the fragment has been collected or is not attached to a context.
     */
    public Context getContext() {
        Fragment fragment = mFragment.get();
        if (fragment == null) {
            return null;
        }
        return fragment.getContext();
    }

    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // Cancelled or failed results are dropped for every request code, so nothing below runs
        // without RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE: {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // The crop library turns the chooser result into an image URI, which is then sent
                // to cropping.
                Uri imageUri = CropImage.getPickImageResultUri(context, intent);
                beginCrop(imageUri);
                break;
            }

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                handleCrop(resultCode, intent);
                break;

            case REQUEST_CAMERA: {
                // The capture activity writes to the file chosen in launchCamera rather than
                // returning the image, so the saved file URI is cropped.
                beginCrop(mCameraOutputUri);
                break;
            }
        }
    }

    @Nullable
    public Uri getAvatarUri() {
        return mAvatarUri;
    }

    private void beginCrop(Uri uri) {
        Fragment fragment = mFragment.get();
        if (fragment == null) {
            return;
        }

        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        try {
            // Each crop gets a new uniquely named temp file in internal cache. If createTempFile
            // throws, the error is only logged and no crop starts.
            File outputFile = File.createTempFile("avatar", ".tmp", context.getCacheDir());
            Uri outputUri = Uri.fromFile(outputFile);

            // Fixed square aspect, no flipping, PNG output at a requested 400x400. The result
            // returns to the fragment under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(uri)
                    .setOutputUri(outputUri)
                    .setAllowFlipping(false)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .setRequestedSize(400, 400)
                    .setCropMenuCropButtonTitle(context.getString(R.string.safe_access_crop_photos))
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setFixAspectRatio(true)
                    .start(context, fragment);
        } catch (IOException e) {
            Log.e("DS router", "beginCrop() failed: ", e);
        }
    }

    /**
     * Reads the crop result from the intent. On success it stores the URI and notifies the
     * listener. On the library's error code it shows a dialog with the exception message.
     */
    private void handleCrop(int resultCode, Intent intent) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        CropImage.ActivityResult result = CropImage.getActivityResult(intent);

        if (resultCode == Activity.RESULT_OK) {
            // Field and local are set together, so the listener receives the same URI that
            // getAvatarUri returns.
            Uri resultUri = mAvatarUri = result.getUri();
            if (mEditListener != null) {
                mEditListener.onAvatarEdit(resultUri);
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.error)
                    .setMessage(result.getError().getMessage())
                    .setPositiveButton(R.string.str_ok, null)
                    .show();
        }
    }

    private void launchCamera() {
        Fragment fragment = mFragment.get();
        if (fragment == null) {
            return;
        }

        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only if some activity can handle the capture intent; otherwise nothing happens
        // and no message is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile;
            try {
                // Name prefix is JPEG_ plus a yyyyMMdd_HHmmss timestamp and an underscore.
                // createTempFile adds a unique part and .jpg in the external cache directory.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(new Date());
                String imageFileName = "JPEG_" + timeStamp + "_";
                photoFile = File.createTempFile(imageFileName, ".jpg",
                        context.getExternalCacheDir());
            } catch (IOException e) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.error)
                        .setMessage(e.getMessage())
                        .show();
                return;
            }

            mCameraOutputUri = Uri.fromFile(photoFile);
            // Another app gets a content URI from the FileProvider under this authority rather
            // than the file URI, which is kept only for the crop step.
            Uri photoURI = FileProvider.getUriForFile(context,
                    "com.zalvono.dsrouter.provider", photoFile);

            // Write access must be granted before launch, or the camera app cannot save into the
            // file.
            addReadWriteUriPermission(context, photoURI, intent);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
            fragment.startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * For each activity matching the intent with MATCH_DEFAULT_ONLY, grants that package read and
     * write access to uri, then adds a read-grant flag to the intent. A null argument makes it do
     * nothing.
     */
    private static void addReadWriteUriPermission(Context context, Uri uri, Intent intent) {
        if (context == null || uri == null || intent == null) {
            return;
        }

        List<ResolveInfo> resInfoList = context.getPackageManager().
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Only REQUEST_CAMERA is handled. If permission is granted the camera opens; on denial or an
     * empty result a non-cancelable error dialog is shown.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Fragment fragment = mFragment.get();
        if (fragment == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    Context context = fragment.getContext();
                    if (context != null) {
                        new AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.error))
                                .setMessage(Utils.replaceAppName(context.getString(R.string.error_auth_cam_denied)))
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, null)
                                .create().show();
                    }
                }
            }
            break;
        }

    }

    /**
     * hasAvatar selects which option array is shown. The click handler maps positions 0, 1 and 2
     * to camera, gallery and delete whichever array is used, so both arrays must keep that order.
     */
    public void onAvatarClick(boolean hasAvatar) {
        Fragment fragment = mFragment.get();
        if (fragment == null) {
            return;
        }

        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setItems(hasAvatar ? R.array.safe_access_avatar_options : R.array.safe_access_avatar_options_no_photo,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                // Without the camera permission the request goes through the
                                // fragment. The grant then reaches this helper only if the
                                // fragment forwards onRequestPermissionsResult, which calls
                                // launchCamera.
                                if (ContextCompat.checkSelfPermission(context,
                                        Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    fragment.requestPermissions(
                                            new String[]{Manifest.permission.CAMERA},
                                            REQUEST_CAMERA);
                                } else {
                                    launchCamera();
                                }
                                break;
                            }
                            case 1: {
                                // The result returns to the fragment as
                                // PICK_IMAGE_CHOOSER_REQUEST_CODE and then goes to beginCrop.
                                CropImage.startPickImageActivity(context, fragment);
                                break;
                            }
                            case 2: {
                                // Only clears the stored URI and notifies the listener; no file is
                                // removed here.
                                mAvatarUri = null;
                                if (mEditListener != null) {
                                    mEditListener.onAvatarDelete();
                                }
                                break;
                            }
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Implemented by the host: onAvatarEdit receives each cropped URI, and onAvatarDelete fires
     * when the user picks removal.
     */
    public interface OnAvatarEditListener {
        void onAvatarEdit(Uri resultUri);

        void onAvatarDelete();
    }
}
