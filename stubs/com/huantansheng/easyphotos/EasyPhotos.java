// Stand-in for EasyPhotos (com.huantansheng:easyphotos): camera and album through the system's own
// apps. createCamera/createAlbum return the builder; start() adds a headless Fragment that launches
// ACTION_IMAGE_CAPTURE (writing to a FileProvider uri of a new file in the cache dir) or
// ACTION_GET_CONTENT image/*, copies the picked images into the cache dir and hands the images back
// as Photo. Nothing is called back when the user cancels.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotos {
    private final FragmentActivity activity;
    private final boolean camera;
    private String authority;
    private int count = 1;

    private EasyPhotos(FragmentActivity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public static EasyPhotos createCamera(FragmentActivity activity) {
        return new EasyPhotos(activity, true);
    }

    /** The system picker has no camera entry and draws its own thumbnails: both extras go unused. */
    public static EasyPhotos createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new EasyPhotos(activity, false);
    }

    public EasyPhotos setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public EasyPhotos setCount(int count) {
        this.count = count;
        return this;
    }

    public void start(SelectCallback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.request = this;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "easyphotos").commitNow();
        fragment.launch();
    }

    /** Headless: starts the camera or picker and receives its result. */
    public static class ResultFragment extends Fragment {
        EasyPhotos request;
        SelectCallback callback;
        File shot;

        public ResultFragment() {
            // the camera app may turn the screen: keep the request across the activity's recreation
            setRetainInstance(true);
        }

        void launch() {
            Intent intent;
            if (request.camera) {
                shot = new File(requireContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), request.authority, shot))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.count > 1);
            }
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<Photo> photos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (shot != null) {
                        if (shot.length() > 0) photos.add(new Photo(shot.getName(), shot));
                    } else if (data != null) {
                        ClipData clip = data.getClipData();
                        if (clip != null) {
                            // The system picker cannot cap how many images are chosen, so any
                            // beyond count are dropped here; the EasyPhotos album instead stops
                            // the selection at the count.
                            for (int i = 0; i < clip.getItemCount() && photos.size() < request.count; i++) {
                                photos.add(copy(clip.getItemAt(i).getUri()));
                            }
                        } else if (data.getData() != null) {
                            photos.add(copy(data.getData()));
                        }
                    }
                } catch (IOException e) {
                    Log.w("EasyPhotos", "could not read the picked image", e);
                }
            }
            // isOriginal is always false, as there is no original-image option like the one the
            // library's album offers.
            if (!photos.isEmpty()) callback.onResult(photos, false);
        }

        private Photo copy(Uri uri) throws IOException {
            ContentResolver resolver = requireContext().getContentResolver();
            String name = uri.getLastPathSegment();
            try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) name = c.getString(0);
            }
            File file = new File(requireContext().getCacheDir(), System.currentTimeMillis() + "_" + name.replace('/', '_'));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) throw new IOException("no data at " + uri);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return new Photo(name, file);
        }
    }
}
