/*
 * Lists and removes locally stored DIY images. Listing reads GreenDaoHelp synchronously for one
 * parent directory, while deletion runs on an AsyncLoadTask that clears the database rows and then
 * the files, and reports back through the callback.
 */
package com.ixvevo.app.Presenter.Album;

import android.text.TextUtils;

import com.android.commonbase.MvpBase.UIBase.BaseImpl;
import com.android.commonbase.Utils.task.AsyncLoadTask;
import com.android.commonbase.Utils.task.TaskCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Bean.ImageDIY;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiyImagePresenter<T extends MBaseImpl> extends MBasePresenter
{
    public DiyImagePresenter(BaseImpl impl)
    {
        super(impl);
    }

    public void loadDiyImages(String parentDir, SuccessCallback<List<ImageDIY>> callback)
    {
        List<ImageDIY> images = new ArrayList<>();
        // A null or empty parentDir skips the database and yields an empty list rather than no
        // callback.
        if (TextUtils.isEmpty(parentDir))
        {
            if (callback != null)
                callback.onSuccess(images);
        }
        else
        {
            images = GreenDaoHelp.getDiyImageList(parentDir);
            if (callback != null)
                callback.onSuccess(images);
        }
    }

    public void deleteDiyImages(final List<ImageDIY> images, final SuccessCallback callback)
    {
        // Removes the database records first, then the image files on disk
        new AsyncLoadTask(mImpl.getContext(), new TaskCallback()
        {
            @Override
            public Object run()
            {
                // Ids are collected first so every record goes out in a single deleteImageDIy
                // call; for example, two images give a two-element array.
                Long[] ids = new Long[images.size()];
                for (int i = 0; i < images.size(); i++)
                    ids[i] = images.get(i).id;

                GreenDaoHelp.deleteImageDIy(ids);

                for (ImageDIY image : images)
                    new File(image.file).delete();

                return true;
            }

            @Override
            public void loadedCallback(Object result)
            {
                // result is the value returned by run.
                if (callback != null)
                    callback.onSuccess(result);
            }
        }).execute(new Integer[]{Integer.valueOf(0)});
    }
}
