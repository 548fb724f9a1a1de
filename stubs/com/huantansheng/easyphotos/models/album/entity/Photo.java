// Stand-in for EasyPhotos' Photo (com.huantansheng:easyphotos): one image file handed back by the
// camera or the album, with its name, absolute path, size in bytes and pixel width/height.
package com.huantansheng.easyphotos.models.album.entity;

import android.graphics.BitmapFactory;

import java.io.File;

public class Photo {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;

    public Photo(String name, File file) {
        this.name = name;
        path = file.getAbsolutePath();
        size = file.length();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        width = bounds.outWidth;
        height = bounds.outHeight;
    }
}
