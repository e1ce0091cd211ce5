package com.ixvevo.app.Bean;

import java.util.List;

/**
 * One media folder of the device (or the "all" album) with its pictures and videos, for the local
 * album picker. Albums sort by file count, largest first, then by name.
 */
public class PhoneAlbum implements Comparable<PhoneAlbum> {
    public String albumName;
    public int fileNum;
    public List<PhoneAlbumImage> imgList;

    public PhoneAlbum(String albumName, List<PhoneAlbumImage> images) {
        this.albumName = albumName;
        this.imgList = images;
        // The count is taken once here; later changes to the list update neither fileNum nor the
        // sort order.
        this.fileNum = images == null ? 0 : images.size();
    }

    /** Path of the first file of the album, or null for an empty album. */
    public String getCoverImage() {
        if (imgList == null || imgList.isEmpty())
            return null;
        return imgList.get(0).path;
    }

    public List<PhoneAlbumImage> getImages() {
        return imgList;
    }

    @Override
    public int compareTo(PhoneAlbum other) {
        // For example, an album of 12 files sorts before one of 3, whatever the names.
        if (fileNum != other.fileNum)
            return fileNum > other.fileNum ? -1 : 1;
        // A null name compares as empty, so it sorts before any named album of the same size.
        String a = albumName == null ? "" : albumName;
        String b = other.albumName == null ? "" : other.albumName;
        return a.compareTo(b);
    }
}
