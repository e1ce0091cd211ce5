/*
 * Reads the device media store and groups images (and, in getAllAlbums, videos too) into
 * PhoneAlbum lists. getAllAlbums and getImageAlbums share one pattern: wrap each cursor row in a
 * PhoneAlbumImage, skip videos whose durationTime is below 3000, and bucket the rest in a map
 * keyed by pakageName. Each non-empty bucket then becomes an album, the albums are sorted, and a
 * combined album named by R.string.common_all goes first. getImagesInFolder returns the images
 * under one path prefix.
 */
package com.ixvevo.app.Presenter.Activity;

import android.database.Cursor;
import android.provider.MediaStore;

import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.ixvevo.app.Bean.PhoneAlbum;
import com.ixvevo.app.Bean.PhoneAlbumImage;
import com.ixvevo.app.Presenter.contract.PresenterMarker;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumPresenter<T extends MBaseImpl> extends MBasePresenter implements PresenterMarker {

    public AlbumPresenter(BaseView view) {
        super(view);
    }

    /**
     * Asks the media store for one row per bucket display name with its image count and a data
     * path, largest bucket first, using the grouped selection below.
     */
    public List<PhoneAlbum> getBucketAlbums(){
        ArrayList<PhoneAlbum> medias = new ArrayList<>();
        String[] projection = {MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "count("+MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME+")", MediaStore.Images.ImageColumns.DATA};
        // Closes the WHERE clause early so the provider groups the rows by bucket
        String selection = "1=1) group by (";  selection+=MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
        String orderBy = "count("+MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME+") DESC";
        Cursor c = mImpl.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, orderBy);
        if (c != null) {
            while (c.moveToNext()) {
            }
            c.close();
        }
        return medias;
    }

    /**
     * Images are read first and videos second into the same map, so a folder holding both kinds
     * yields a single album mixing them.
     */
    public List<PhoneAlbum>  getAllAlbums(){
        Map<String,List<PhoneAlbumImage>> datas = new HashMap<>();

        // Neither cursor is null-checked here.
        Cursor c = mImpl.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            try {
                // Any exception while building or grouping a row breaks out of this cursor's loop:
                // rows already grouped stay, the rest of this cursor is skipped, and the video
                // query still runs.
                PhoneAlbumImage demoData = new PhoneAlbumImage(c);
                // Videos with durationTime below 3000 are dropped, so one of 2500 is skipped and
                // one of exactly 3000 is kept.
                if(demoData!=null && demoData.isVideo()&&demoData.durationTime<3000){
                    continue;
                }
                // The first row for a pakageName creates that key's list; later rows with the same
                // key append to it.
                if(!datas.containsKey(demoData.pakageName)){
                    datas.put(demoData.pakageName,new ArrayList<PhoneAlbumImage>());
                }
                datas.get(demoData.pakageName).add(demoData);
            }catch (Exception e){
                e.printStackTrace();
                break;
            }
        }
        c.close();
        Cursor video = mImpl.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Same steps as the image loop, over the video table.
        while (video.moveToNext()) {
            try {
                PhoneAlbumImage demoData = new PhoneAlbumImage(video);
                if(demoData!=null && demoData.isVideo()&&demoData.durationTime<3000){
                    continue;
                }
                if(!datas.containsKey(demoData.pakageName)){
                    datas.put(demoData.pakageName,new ArrayList<PhoneAlbumImage>());
                }
                datas.get(demoData.pakageName).add(demoData);
            }catch (Exception e){
                e.printStackTrace();
                break;
            }
        }
        List<PhoneAlbum> albums = new ArrayList<>();
        List<PhoneAlbumImage> all_image = new ArrayList<>();
        // HashMap key order is unspecified, so album order here means nothing until the sort
        // below.
        Iterator iter = datas.keySet().iterator();
        PhoneAlbum album = null;
        while (iter.hasNext()) {
            String path = (String) iter.next();
            List<PhoneAlbumImage> images = datas.get(path);
            // all_image gathers every grouped item from every key for the combined album.
            all_image.addAll(images);
            if(images!=null && images.size()>0){
                album = new PhoneAlbum(path,images);
                albums.add(album);
            }
        }

        video.close();
        // Albums take PhoneAlbum's natural ordering; the combined album is inserted only after
        // sorting, so it stays at index 0 whatever that ordering is.
        Collections.sort(albums);
        String common_all=mImpl.getContext().getString(R.string.common_all);
        Collections.sort(all_image);
        // Example: keys A with 2 items and B with 1 give the combined album with 3 items, then A
        // and B in sorted order; with no media the result still holds the one empty combined
        // album.
        albums.add(0,new PhoneAlbum(common_all,all_image));
        return albums;
    }

    /**
     * Same grouping as getAllAlbums over the image table alone, with the same video skip rule and
     * the same combined album first.
     */
    public List<PhoneAlbum>  getImageAlbums(){
        Map<String,List<PhoneAlbumImage>> datas = new HashMap<>();

        Cursor c = mImpl.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            try {
                PhoneAlbumImage demoData = new PhoneAlbumImage(c);
                if(demoData!=null && demoData.isVideo()&&demoData.durationTime<3000){
                    continue;
                }
                if(!datas.containsKey(demoData.pakageName)){
                    datas.put(demoData.pakageName,new ArrayList<PhoneAlbumImage>());
                }
                datas.get(demoData.pakageName).add(demoData);
            }catch (Exception e){
                e.printStackTrace();
                break;
            }
        }
        List<PhoneAlbum> albums = new ArrayList<>();
        List<PhoneAlbumImage> all_image = new ArrayList<>();
        Iterator iter = datas.keySet().iterator();
        PhoneAlbum album = null;
        while (iter.hasNext()) {
            String path = (String) iter.next();
            List<PhoneAlbumImage> images = datas.get(path);
            all_image.addAll(images);
            if(images!=null && images.size()>0){
                album = new PhoneAlbum(path,images);
                albums.add(album);
            }
        }

        c.close();
        Collections.sort(albums);
        String common_all=mImpl.getContext().getString(R.string.common_all);
        Collections.sort(all_image);
        albums.add(0,new PhoneAlbum(common_all,all_image));
        return albums;
    }

    /**
     * Returns images whose DATA path starts with dirPath, newest DATE_TAKEN first; LIKE matches
     * the prefix, so files in subfolders are included and % or _ in dirPath act as wildcards.
     */
    public List<PhoneAlbumImage>  getImagesInFolder(String dirPath){
        ArrayList<PhoneAlbumImage> demoDatas = new ArrayList<>();
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        String selection = MediaStore.MediaColumns.DATA + " like ?";
        String[] selectionArgs = {dirPath + "%"};
        String orderBy = MediaStore.Images.ImageColumns.DATE_TAKEN+" DESC";
        Cursor cursor = mImpl.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, orderBy);

        while (cursor.moveToNext()) {
            // Only the DATA column is projected, so each PhoneAlbumImage is built from a cursor
            // carrying that column alone.
            PhoneAlbumImage demoData = new PhoneAlbumImage(cursor);
            demoDatas.add(demoData);
        }
        cursor.close();
        return demoDatas;
    }
}
