/*
 * Previews a captured hand photo, lets the user stretch it vertically and apply a
 * brightness-plus-smoothing filter, then sends it to the AI nail service. The original bitmap is
 * decoded once. Filter jobs run on a single background thread and hand their result to the UI
 * thread as processedBitmap. On confirm, that bitmap is copied and, if stretched, written over the
 * capture file. The file is re-decoded at screen size, saved as an "_upload" copy and as a 512 by
 * 512 version. The 512 version is uploaded, its URL goes to queryAiNailSuit, and NailAIActivity
 * opens with the returned suits.
 */
package com.ixvevo.app.UI.AI.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.android.commonbase.Utils.Utils.FileNameUtils;
import com.android.commonbase.Utils.Request.Callbacks.ResultCallback;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.task.TaskCallback;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.API.ABody.BodyAiNailPic;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuitAblumsRes;
import com.ixvevo.app.UI.AI.NailAIActivity;
import com.ixvevo.app.UI.AI.camera.Camera2Manager;
import com.ixvevo.app.UI.AI.presenter.AiNailPresenter;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Views.LottieDialog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

public class CameraCheckImpl<T extends MBasePresenter> extends MBaseImpl<T> implements SeekBar.OnSeekBarChangeListener, Camera2Manager.PreviewCallback {

    private final String TAG = "CameraCheckImpl";
    /**
     * Path of the captured image; uploadProcessed overwrites this file when a stretch factor
     * applies.
     */
    private String filePath;
    private String modelId;
    private ImageView imageView;
    private SeekBar stretchSeekBar;
    private SeekBar beautySeekBar;

    private GPUImage gpuImage;

    private GPUImageFilterGroup filterGroup;
    private Bitmap originalBitmap;
    /**
     * Latest filtered bitmap, replaced only on the UI thread; the one it replaces is recycled.
     */
    private Bitmap processedBitmap;
    private Bitmap filterSource;
    /**
     * Created lazily with one thread, so filter jobs run one at a time in submission order.
     */
    private ExecutorService executor;

    /**
     * Time of the last filter job started while dragging, used to throttle to at most one per 50
     * ms.
     */
    private long lastUpdateTime = 0;

    public CameraCheckImpl(Activity activity, String file, String modelID) {
        super(activity, activity, false);
        this.filePath = file;
        this.modelId = modelID;
        Log.i(TAG, "file:" + file);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.home_use_model_hand));
        mTitleType1.setTitleColor(getContext().getResources().getColor(R.color.color_262626));
        imageView = (ImageView) findViewById(R.id.imageView);
        stretchSeekBar = (SeekBar) findViewById(R.id.stretchSeekbar);
        beautySeekBar = (SeekBar) findViewById(R.id.beautySeekbar);
        stretchSeekBar.setOnSeekBarChangeListener(this);
        beautySeekBar.setOnSeekBarChangeListener(this);

        gpuImage = new GPUImage(getContext());
        filterGroup = new GPUImageFilterGroup();

        // Setting progress to 50 fires onProgressChanged and runs the first filter pass at
        // brightness 0.15, which produces the processedBitmap needed for a stretch to be applied
        // on upload.
        delay(500, new Runnable() {
            @Override
            public void run() {
                beautySeekBar.setProgress(50);
            }
        });
    }

    @Override
    public void setListener() {
        setOnClick(R.id.retakeLayout, this);
        setOnClick(R.id.okIv, this);
        setOnClick(R.id.tv_title, this);
    }

    @Override
    public void initData() {
        ImageLoader.loadImage(getContext(), filePath, imageView);
        originalBitmap = BitmapUtils.decodeFile(getContext(), filePath);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps inside the fast-click window are ignored, so one confirm cannot start two
        // uploads.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.retakeLayout:
                finish();
                break;
            case R.id.okIv:
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                    return;
                }
                // -1 means "no stretch". A factor is only read when a filtered bitmap exists;
                // example: progress 50 maps to 1.1.
                float width = -1;
                if (processedBitmap != null) {
                    int stretchProgress = stretchSeekBar.getProgress();
                    width = mapProgress(stretchProgress, 1.0f, 1.2f);
                }
                uploadProcessed(filePath, width);
                break;
            case R.id.tv_title:
                // Tapping the title opens the nail AI screen with no source file and no suit data,
                // then closes this screen.
                NailAIActivity.startWithSuit(getContext(),null,null);
                finish();
                break;
            default:
                break;
        }
    }

    LottieDialog loadingDialog;

    public void showLoading2() {
        showLoadingAnimalDisable().showAnimation();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    private void uploadProcessed(String filePath, float scale) {
        showLoading2();

        int screenW = ScreenUtil.getScreenWidth(getActivity());
        int screenH = ScreenUtil.getScreenHeight(getActivity());
        // The copy is taken on the UI thread before work goes to the background, so a later filter
        // job recycling processedBitmap does not affect the image being saved.
        final Bitmap uploadBitmap = processedBitmap != null && !processedBitmap.isRecycled()
                ? processedBitmap.copy(processedBitmap.getConfig(), false) : null;
        runThread(new TaskCallback() {
            @Override
            public Object run() {
                if (uploadBitmap != null) {
                    // With a factor, the filtered copy is scaled and written over filePath, so the
                    // decode below reads the filtered, stretched image. Otherwise the unfiltered
                    // capture is used as it is.
                    if (scale != -1) {
                        Bitmap scaleBitmap = BitmapUtils.scaleBitmapByFactor(1, scale, uploadBitmap, false);
                        File file = new File(filePath);
                        file.delete();
                        BitmapUtils.saveBitmapToPath(getContext(), scaleBitmap, filePath);
                    }
                }
                File file = new File(filePath);
                String filename = file.getName();
                String path = com.ixvevo.app.Global.CachePaths.getInstance().getAIImageDir();

                LogUtils.d("AI Image Source : " + filePath, LogTag.AI);
                // Decoded within screen bounds; these width and height values, not the 512
                // version's, go into the request body.
                Bitmap sourceBmp = BitmapUtils.decodeScaledFile(getContext(), filePath, screenW, screenH);
                int bmpWidth = sourceBmp.getWidth();
                int bmpHeight = sourceBmp.getHeight();
                // Full-size "_upload" copy; its path is what NailAIActivity receives as the source
                // file.
                String filename2 = path + "/" + FileNameUtils.addSuffix(filename, "_upload");
                BitmapUtils.saveBitmapToPath(getContext(), sourceBmp, filename2);
                LogUtils.d("AI Image sourceBmp is null : " + (sourceBmp == null), LogTag.AI);

                // The 512 by 512 version is the only file uploaded; its name travels in the
                // request as the compressed filename.
                Bitmap bitmap512 = BitmapUtils.scaleBitmap(sourceBmp, 512, 512);
                String filename3 = FileNameUtils.addSuffix(filename, "_512");
                LogUtils.d("AI Image 512 bitmap is null : " + (bitmap512 == null), LogTag.AI);
                String cropFile512 = path + "/" + filename3;
                BitmapUtils.saveBitmapToPath(getContext(), bitmap512, cropFile512);
                LogUtils.d("AI Image 512 file : " + cropFile512, LogTag.AI);
                //上传图片
                mPresenter.uploadFileAI(new File(cropFile512), new ResultCallback() {
                    @Override
                    public void onSuccess(Object resultT) {
                        UploadImg uploadRes = (UploadImg) resultT;
                        handleUpload(uploadRes);
                    }

                    // The upload result chains straight into the generation request, carrying the
                    // "_upload" path and the screen-sized dimensions captured above.
                    public void handleUpload(UploadImg uploadRes) {
                        LogUtils.d("AI Image 512 file upload success " + uploadRes.pictureUrl, LogTag.AI);

                        //提交生成图片请求
                        submitNailRequest(filename2, uploadRes.pictureUrl,
                                bmpWidth, bmpHeight, filename3);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        LogUtils.d("AI Image 512 file upload failed " + cropFile512, LogTag.AI);
                        // On failure only the loading dialog closes; the user stays on this screen
                        // with the files already written.
                        hideLoading();
                    }
                });
                // Results are delivered through the upload callbacks, so the return value and
                // loadedCallback carry nothing.
                return true;

            }

            @Override
            public void loadedCallback(Object object) {
            }
        }, false);
    }

    private void submitNailRequest(String sourceFilename, String fileUrl,
                                   int bmpWidth, int bmpHeight, String compressFilename) {
        // ImageLoader.resolveUrl converts the uploaded picture URL before it goes into the request
        // body with the model id.
        String filepath = ImageLoader.resolveUrl(fileUrl);
        BodyAiNailPic pic = new BodyAiNailPic(
                modelId, filepath, "" + bmpWidth, "" + bmpHeight, compressFilename, "2.0", 1, 10
        );
        ((AiNailPresenter) mPresenter).queryAiNailSuit(pic, new ResultCallback() {
            @Override
            public void onSuccess(Object resultT) {
                NailSuitAblumsRes nailSuitModel = (NailSuitAblumsRes) resultT;
                handleResult(nailSuitModel);
            }

            public void handleResult(NailSuitAblumsRes nailSuitModel) {
                // On success the dialog closes, the result screen opens and this screen finishes;
                // on failure only the dialog closes.
                hideLoading();
                NailAIActivity.startWithSuit(getContext(), sourceFilename, nailSuitModel);
                finish();
            }

            @Override
            public void onFailed(String code, String message) {
                hideLoading();
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i(TAG, "id:" + seekBar.getId() + ",progress:" + progress);
        try {
            // Stretch only changes the view's scaleY live. Pixels change only on upload, using the
            // same 1.0 to 1.2 mapping.
            if (seekBar.getId() == R.id.stretchSeekbar) {
                float height = mapProgress(progress, 1.0f, 1.2f);
                imageView.setScaleX(1);
                imageView.setScaleY(height);
            } else if (seekBar.getId() == R.id.beautySeekbar) {
                // Drag updates within 50 ms of the last job are dropped; onStopTrackingTouch
                // applies the final value, so the last position is never lost.
                if (System.currentTimeMillis() - lastUpdateTime > 50) {
                    applyBeautyFilter(seekBar.getProgress());
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (seekBar.getId() == R.id.beautySeekbar) {
                applyBeautyFilter(seekBar.getProgress());
            } else if (seekBar.getId() == R.id.stretchSeekbar) {
                float height = mapProgress(seekBar.getProgress(), 1.0f, 1.2f);
                imageView.setScaleX(1);
                imageView.setScaleY(height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each job filters originalBitmap afresh, so repeated moves do not stack. Brightness is 0 to
     * 0.3 and is followed by a bilateral filter with distance normalization 20.
     */
    private void applyBeautyFilter(final int progress) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (filterSource != null && filterSource.isRecycled()) {
                    filterSource = originalBitmap;
                } else {
                    filterSource = originalBitmap;
                }
                filterSource = originalBitmap;
                gpuImage.setImage(filterSource);
                final float percent = mapProgress(progress, 0, 0.3f);
                Log.i(TAG, "onStopTrackingTouch,per:" + percent);
                // A new group per job keeps filters from earlier moves out of this pass.
                filterGroup = new GPUImageFilterGroup();
                GPUImageBrightnessFilter filter1 = new GPUImageBrightnessFilter();
                GPUImageBilateralFilter filter2 = new GPUImageBilateralFilter();

                filter1.setBrightness(percent);
                filter2.setDistanceNormalizationFactor(20f);

                filterGroup.addFilter(filter1);
                filterGroup.addFilter(filter2);
                gpuImage.setFilter(filterGroup);
                try {
                    final Bitmap bitmap1 = gpuImage.getBitmapWithFilterApplied();
                    // The view and processedBitmap are only touched on the UI thread; the old
                    // bitmap is recycled after the view has switched to the new one.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap1);
                            Log.i(TAG, "onStopTrackingTouch,setImageBitmap");
                            if (processedBitmap != null) {
                                if (!processedBitmap.isRecycled()) {
                                    processedBitmap.recycle();
                                }
                            }
                            processedBitmap = bitmap1;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Linear map from 0 to 100 onto min to max. Example: progress 50 with 1.0 to 1.2 gives 1.0 +
     * 0.2 * 50 / 100 = 1.1, and with 0 to 0.3 gives 0.15.
     */
    protected float mapProgress(int progress, float min, float max) {
        float range = max - min;
        float height = min + (range * progress / 100.0f);
        return height;
    }

    @Override
    public void onPreViewSuccess() {

    }
}
