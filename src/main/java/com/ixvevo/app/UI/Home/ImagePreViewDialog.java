/*
 * Shows a list of images as a full-screen, swipeable pager dialog and lets a logged-in user
 * favorite or unfavorite the image on the current page. Each page change calls loadDetail, which
 * asks the server for the image's collection id and display ID, redraws the labels through
 * updateCollectText and copies the collection id into the local DIY record. Toggling takes one of
 * three routes. It uses the album requests when an AlbumDetail was given, and the gallery requests
 * otherwise. An image with no server id or gallery type is first uploaded and registered, then
 * marked collected. Successful changes are tracked in collectChanged and collectChangeCount, which
 * onDismiss reads to call the listener and to post an RxBus refresh event.
 */
package com.ixvevo.app.UI.Home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Dialog.dialogs.ResultToast;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.net.exception.StateException;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Api.AResponse.model.PictureID;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.Bean.ImageDIY;
import com.ixvevo.app.Model.Home.ImageDetail;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.PrintImagePreViewAdapter;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.ViewpagerScale.ClipViewPager;
import com.ixvevo.app.Utils.ViewpagerScale.ScalePageTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialog is its own page, click and dismiss listener, so all of the wiring is done in
 * initViews.
 */
public class ImagePreViewDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Backs the adapter. The ImageUrl items read back from the adapter are edited in place by the
     * request callbacks (id, galleryType, collectId, hasCollection).
     */
    private ArrayList<ImageUrl> imageList;
    /**
     * Non-null only through the album constructor, and its presence switches both refreshLabels
     * and toggleCollect to album mode.
     */
    private AlbumDetail album;
    private PrintImagePreViewAdapter adapter;
    private ClipViewPager viewPager;
    private TextView approveTv;
    /**
     * The first page shown. After initViews the pager's current item is the source of truth.
     */
    private int position;
    private RefreshListener refreshListener;
    /**
     * Set by every successful gallery toggle and by every write to a local DIY record. On dismiss
     * it decides whether refreshListener is called.
     */
    private boolean collectChanged = false;
    /**
     * Fallback type, used when an item's own galleryType is empty. It is "4" in album mode, "" in
     * the hideId constructor, and whatever the caller passed otherwise, which may be null from
     * openPreview.
     */
    private String galleryType;
    private Activity activity;
    /**
     * Touch-down point, compared with the touch-up point to tell a tap from a swipe.
     */
    float downX;
    float downY;
    /**
     * When true, the states in collectStates decide the favorite label instead of
     * ImageUrl.isCollected().
     */
    private boolean useCollectMap;
    /**
     * Keyed by ImageUrl.id and holding the result of each toggle made in this dialog. With
     * useCollectMap on, an id that is missing from the map is shown as collected.
     */
    private Map<String, Boolean> collectStates;
    /**
     * Counts successful gallery adds and removes only, because the album toggles never increment
     * it. Any value above zero posts the refresh event on dismiss.
     */
    private int collectChangeCount;
    private boolean hideId = false;
    /**
     * Called at most once, from onDismiss, and only if collectChanged is set.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Album mode. album.pictureList must really be an ArrayList at runtime, or the raw cast throws
     * ClassCastException. setContentView has to run before initViews, which looks up its views.
     */
    public ImagePreViewDialog(@NonNull Activity context,AlbumDetail album, int position, RefreshListener refreshListener) {
        super(context,R.style.MyFullDialog);
        setContentView(R.layout.activity_image_preview);
        this.refreshListener = refreshListener;
        this.activity = context;
        this.album = album;
        this.imageList = (ArrayList) album.pictureList;
        this.position = position;
        this.galleryType = "4";
        initViews();
    }

    /**
     * galleryType is "" here, so an item without its own galleryType skips loadDetail, and
     * favoriting it goes through uploadThenCollect.
     */
    public ImagePreViewDialog(@NonNull Activity context, ArrayList<ImageUrl> imageList, int position, RefreshListener refreshListener,boolean hideId) {
        super(context,R.style.MyFullDialog);
        setContentView(R.layout.activity_image_preview);
        this.refreshListener = refreshListener;
        this.activity = context;
        this.imageList = imageList;
        this.position = position;
        this.galleryType = "";
        this.hideId = hideId;
        initViews();
    }

    public ImagePreViewDialog(@NonNull Activity context, ArrayList<ImageUrl> imageList, int position, String galleryType,RefreshListener refreshListener) {
        super(context,R.style.MyFullDialog);
        setContentView(R.layout.activity_image_preview);
        this.refreshListener = refreshListener;
        this.activity = context;
        this.imageList = imageList;
        this.position = position;
        this.galleryType = galleryType;
        initViews();
    }

    /**
     * Same as the galleryType constructor, but the favorite label follows collectStates.
     */
    public ImagePreViewDialog(@NonNull Activity context, ArrayList<ImageUrl> imageList, int position, String galleryType,RefreshListener refreshListener, boolean useCollectMap) {
        super(context,R.style.MyFullDialog);
        setContentView(R.layout.activity_image_preview);
        this.refreshListener = refreshListener;
        this.activity = context;
        this.imageList = imageList;
        this.position = position;
        this.galleryType = galleryType;
        this.useCollectMap = useCollectMap;
        initViews();
    }

    /**
     * No RefreshListener, so only the RxBus event can report changes.
     */
    public ImagePreViewDialog(@NonNull Activity context, ArrayList<ImageUrl> imageList, int position, String galleryType) {
        this(context,imageList,position,galleryType,null);
    }

    /**
     * collectStates must exist before refreshLabels runs, since updateCollectText reads it. The
     * page listener is added after setCurrentItem, so the first page never fires onPageSelected,
     * and refreshLabels and loadDetail are called by hand for it at the end.
     */
    public void initViews() {
        collectStates = new HashMap<>();
        approveTv = (TextView) findViewById(R.id.likeTv);
        approveTv.setOnClickListener(this);
        idTv = (TextView) findViewById(R.id.likeId);
        viewPager = (ClipViewPager) findViewById(R.id.clipViewPager);
        viewPager.setPageTransformer(true,new ScalePageTransformer());
        adapter = new PrintImagePreViewAdapter(getContext());
        adapter.setData(imageList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageMargin(50);
        // Every event on the container is forwarded to the pager, so a swipe anywhere moves it. A
        // down/up pair that moved under 10 px on both axes counts as a tap and closes the dialog.
        // Example: down (100,200) and up (105,208) give dx 5 and dy 8, so it dismisses. An up at
        // (130,200) gives dx 30, so the event is consumed with no dismiss.
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                viewPager.dispatchTouchEvent(event,false);
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    downX = event.getX();
                    downY = event.getY();

                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    float mX = Math.abs(event.getX() - downX);
                    float mY = Math.abs(event.getY() - downY);
                    if(mX < 10 && mY < 10){
                        dismiss();
                        return view.onTouchEvent(event);
                    }else {
                        return true;
                    }
                }
                return true;
            }
        });
        findViewById(R.id.rootView).setOnClickListener(this);
        findViewById(R.id.buttonView).setOnClickListener(this);
        findViewById(R.id.topLayout).setOnClickListener(this);
        refreshLabels();
        int index = viewPager.getCurrentItem();
        loadDetail(adapter.getItem(index));
        this.setOnDismissListener(this);
    }


    /**
     * Album mode always writes the ID and uses hasCollection. Every other mode goes through
     * updateCollectText.
     */
    private void refreshLabels() {
        int index = viewPager.getCurrentItem();
        ImageUrl url = adapter.getItem(index);
        if (album != null){
            idTv.setText("ID:" + url.galleryOutId);
            if(url.hasCollection){
                approveTv.setText(R.string.diy_share_cancel_favorite);
            }else {
                approveTv.setText(R.string.diy_share_favorite);
            }
        } else {
            updateCollectText(url);
        }
    }

    /**
     * Assigned in initViews and shared by both label paths.
     */
    private TextView idTv;
    /**
     * On success the flag of the requested imageUrl is flipped, even if the user has swiped to
     * another page before the response arrives.
     */
    private void addAlbumCollect(AlbumDetail album, ImageUrl imageUrl) {
        AnjouRequestFactory.albumCollectAdd(album.albumsId,imageUrl.galleryId)
                .subscribe(new MRequestSubscriber(activity, false) {
                    @Override
                    public void onSuccess(Object object) {
                        onResponse(object);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // On a token timeout the same add is sent again with the same album and
                        // image.
                        addAlbumCollect(album, imageUrl);
                    }

                    private void onResponse(Object object) {
                        BaseRespone respone = (BaseRespone) object;
                        if(respone != null){
                            ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",0,true).show();
                            ImageUrl url = imageUrl;
                            // The flag is flipped, not set to true. refreshLabels reads the page
                            // shown now, so the label changes only if that page is still this
                            // image.
                            url.hasCollection = !url.hasCollection;
                            refreshLabels();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",0,false).show();
                    }
                });
    }

    /**
     * Mirrors addAlbumCollect, including the toggle applied to the requested image when the
     * response arrives.
     */
    private void removeAlbumCollect(AlbumDetail album, ImageUrl imageUrl) {
        AnjouRequestFactory.albumImgCollectRemove(album.albumsId,imageUrl.galleryId,false)
                .subscribe(new MRequestSubscriber(activity, false) {
                    @Override
                    public void onSuccess(Object object) {
                        onResponse(object);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Re-sends the same remove after a token timeout.
                        removeAlbumCollect(album, imageUrl);
                    }

                    private void onResponse(Object object) {
                        BaseRespone respone = (BaseRespone) object;
                        if(respone != null){
                            ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",0,true).show();
                            ImageUrl url = imageUrl;
                            url.hasCollection = !url.hasCollection;
                            refreshLabels();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",0,false).show();
                    }
                });
    }

    /**
     * The ID line is written only when galleryOutId is non-empty, and otherwise idTv keeps its
     * last text. The label starts from isCollected(), then collectStates overrides it when
     * useCollectMap is on. Example: with the map on, an id mapped to false shows the favorite
     * text, and an id not in the map shows the cancel-favorite text whatever isCollected() says.
     */
    private void updateCollectText(ImageUrl url) {
        if(!TextUtils.isEmpty(url.galleryOutId)){
            if(!hideId){
                idTv.setText("ID:" + url.galleryOutId);
            }else {
                idTv.setText("");
            }

        }
        if(url.isCollected()){
            approveTv.setText(R.string.diy_share_cancel_favorite);
        }else {
            approveTv.setText(R.string.diy_share_favorite);
        }
        if(useCollectMap){
            if(collectStates.containsKey(url.id)){
                boolean collected = collectStates.get(url.id);
                if(collected){
                    approveTv.setText(R.string.diy_share_cancel_favorite);
                } else {
                    approveTv.setText(R.string.diy_share_favorite);
                }
            }else {
                approveTv.setText(R.string.diy_share_cancel_favorite);
            }
        }
    }

    // 大图预览时,图片收藏入口
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.likeTv){
            // This local shadows the field and is read from the pager, so the tap always acts on
            // the page currently shown.
            int position = viewPager.getCurrentItem();
            ImageUrl url = adapter.getItem(position);
            // The toggle runs only when ClickUtils.isFastClick(1000L) returns false.
            if(!ClickUtils.isFastClick(1000L)){
                toggleCollect(url);
            }
        }else if(id == R.id.topLayout || id == R.id.buttonView || id == R.id.rootView){
            dismiss();
        }
    }

    /**
     * The checks run in order: network, then logged-in user, then album or gallery. With no stored
     * user it opens LoginActivity and leaves the dialog open without toggling. Album mode decides
     * by hasCollection, and gallery mode by isCollected().
     */
    private void toggleCollect(ImageUrl url) {
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            String tips = getContext().getResources().getString(R.string.common_no_network);
            Toast nofocus = Toast.makeText(getContext(),tips,Toast.LENGTH_SHORT);
            nofocus.setText(tips);
            nofocus.setGravity(Gravity.CENTER,0,0);
            nofocus.show();
        } else {
            if (GreenDaoHelp.getUserInfo() == null){
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            if (album != null) {
                if (url.hasCollection){
                    removeAlbumCollect(album, url);
                } else {
                    addAlbumCollect(album, url);
                }
                return;
            }
            if(!url.isCollected()){
                addGalleryCollect(url);
            }else {
                removeGalleryCollect(url);
            }
        }

    }

    /**
     * Chain of three steps. First the local file is uploaded. Then it is registered through
     * insertDiy. Then the item gets galleryType "3" and the returned server id, and the matching
     * local DIY record gets that server id and type "1". onCollectAdded finishes the step, and no
     * separate collect request is sent. url.file must be non-null, since new File(null) throws
     * NullPointerException.
     */
    private void uploadThenCollect(ImageUrl url) {

        uploadImage(new File(url.file), new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                UploadImg img = (UploadImg) object;
                insertDiy(new File(url.file),img.pictureUrl,img.thumbnailPictureUrl,new SuccessCallback<String>() {
                    @Override
                    public void onSuccess(String serverId) {
                        url.galleryType = "3";
                        // The id is replaced before onCollectAdded, so collectStates is keyed by
                        // the new server id.
                        url.id = serverId;
                        ImageDIY diy = GreenDaoHelp.getImageDIY(url.diyImageId);
                        if(diy != null){
                            diy.setServerId(serverId);
                            diy.setType("1");
                            GreenDaoHelp.saveImageDIY(diy);
                        }
                        onCollectAdded(url);
                    }
                });
            }
        });
    }
    /**
     * Registers an uploaded picture under the file's name with picture type "3", and passes the
     * returned pictureId to callback. A token timeout repeats the call with the same arguments.
     */
    private void insertDiy(File file, String url, String thumbnailPictureUrl, SuccessCallback<String> callback) {
        String pictureType = "3";
        AnjouRequestFactory.getDiyInsert(file.getName(), url, thumbnailPictureUrl, pictureType)
                .subscribe(new MRequestSubscriber(activity, false) {
                    @Override
                    public void onSuccess(Object object) {
                        onResponse(object);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        insertDiy(file,url,thumbnailPictureUrl,callback);
                    }

                    private void onResponse(Object object) {
                        ResponseData<PictureID> responseData = (ResponseData<PictureID>) object;
                        if(callback != null && responseData != null){
                            callback.onSuccess(responseData.data.pictureId);
                        }
                    }
                });
    }

    /**
     * Uploads the file and asks for a 150x150 thumbnail, then passes the UploadImg data to
     * callback. A token timeout is not retried here but shows the failure toast.
     */
    public void uploadImage(File file, SuccessCallback<UploadImg> callback) {
        String pictureSize = "150x150";
        String ratio_str = "YOUR_UPLOAD_KEY";
        boolean isMakeThumbnail = true;
        AnjouRequestFactory.uploadImage(file, pictureSize, isMakeThumbnail, ratio_str)
                .subscribe(new MRequestSubscriber(activity, false) {
                    @Override
                    public void onSuccess(Object object) {
                        onResponse(object);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",0,false).show();
                    }

                    private void onResponse(Object object) {
                        ResponseData<UploadImg> responseData = (ResponseData<UploadImg>) object;
                        if(callback != null && responseData != null){
                            callback.onSuccess(responseData.data);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",0,false).show();
                    }

                });
    }



    /**
     * The item's own galleryType wins over the dialog's. Example: dialog "4" with item "3" gives
     * "3", and an item with an empty type gives "4". With no id or no type in gallery mode, the
     * image is uploaded first instead.
     */
    private void addGalleryCollect(ImageUrl url) {
        String galleryType = this.galleryType;
        if(!TextUtils.isEmpty(url.galleryType)){
            galleryType = url.galleryType;
        }
        if(TextUtils.isEmpty(url.id) || TextUtils.isEmpty(galleryType)){
            if(album !=null){
                //do nothing
            }else {
                uploadThenCollect(url);
                return;
            }

        }
        AnjouRequestFactory.galleryCollectAdd(url.id,galleryType)
                .subscribe(new MRequestSubscriber(activity, false){
                    @Override
                    public void onSuccess(Object object) {
                        onResponse(object);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",0,false).show();

                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        // Re-runs the whole method, including the type choice, after a token
                        // timeout.
                        addGalleryCollect(url);
                    }

                    private void onResponse(Object object) {
                        onCollectAdded(url);
                    }

                });
    }

    /**
     * Shared ending for the direct add and the upload chain. collectId is set to a fixed non-empty
     * value, not a server id, until loadDetail fetches the real one. The label is redrawn and the
     * value is copied to the local record.
     */
    private void onCollectAdded(ImageUrl url) {
        collectChangeCount++;
        collectChanged = true;
        url.collectId = "1111";
        collectStates.put(url.id, true);
        updateCollectText(url);
        saveDiyCollectId(url);
        ResultToast.makeToast(getContext(),"",0,true).show();

    }

    private void removeGalleryCollect(ImageUrl url) {
        List<BodyCollectionAccess.CollectionImg> body = new ArrayList<>();
        body.add(new BodyCollectionAccess.CollectionImg(url.id, url.galleryType));
        // Uses the item's galleryType and falls back to the dialog's when it is empty, the same
        // way addGalleryCollect chooses it.
        AnjouRequestFactory.galleryCollectRemove(url.id, TextUtils.isEmpty(url.galleryType) ? galleryType : url.galleryType)
                .subscribe(new MRequestSubscriber(activity, false) {
                    @Override
                    public void onSuccess(Object object) {
                        onResponse(object);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",0,false).show();
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        removeGalleryCollect(url);
                    }

                    // Mirrors onCollectAdded: collectId is cleared, collectStates records false,
                    // and the success toast is shown with 1 instead of 0.
                    private void onResponse(Object object) {
                        collectChangeCount++;
                        collectChanged = true;
                        url.collectId = null;
                        collectStates.put(url.id, false);
                        updateCollectText(url);
                        saveDiyCollectId(url);
                        ResultToast.makeToast(ImagePreViewDialog.this.getContext(),"",1,true).show();

                    }

                });
    }

    /**
     * Fills url.id from galleryId when it is empty, so later toggles use that id too. It returns
     * without a request when the id or the resolved type is still empty.
     */
    private void loadDetail(ImageUrl url){
        String galleryType = this.galleryType;
        if(!TextUtils.isEmpty(url.galleryType)){
            galleryType = url.galleryType;
        }
        if(TextUtils.isEmpty(url.id) && !TextUtils.isEmpty(url.galleryId)){
            url.id = url.galleryId;
        }
        if(TextUtils.isEmpty(url.id) || TextUtils.isEmpty(galleryType)){
            return;
        }
        AnjouRequestFactory.pictureDetail(url.id,galleryType)
                .subscribe(new MRequestSubscriber(activity, false) {
                    @Override
                    public void onSuccess(Object object) {
                        onResponse((ResponseData<ImageDetail>) object);
                    }

                    @Override
                    public void onAccessTokenTimeout() {
                        loadDetail(url);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(throwable instanceof StateException){
                            StateException stateException = (StateException) throwable;

                            // This state code clears the local server info, which empties url.id,
                            // so the next favorite tap takes the upload path again.
                            if(stateException.stateCode.equals("300006")){
                                clearDiyServerInfo(url);
                            }
                        }
                    }

                    // hasCollection is derived from collectId. Example: a null or empty collection
                    // id gives false, and any other value gives true.
                    private void onResponse(ResponseData<ImageDetail> responseData) {
                        LogUtils.d("imageUr.collectId:" + responseData.data.getCollectionId(), LogTag.TAG);
                        url.collectId = responseData.data.getCollectionId();
                        url.galleryOutId = responseData.data.galleryOutId;
                        url.hasCollection = !TextUtils.isEmpty(url.collectId);
                        updateCollectText(url);
                        saveDiyCollectId(url);
                    }

                });
    }

    /**
     * Looks up the local record by url.id. When one exists it sets collectChanged, even when
     * called from loadDetail with an unchanged id, so just viewing such an image makes dismiss
     * call the listener.
     */
    private void saveDiyCollectId(ImageUrl url) {
        ImageDIY diy = GreenDaoHelp.getDiyImage(url.id);
        if(diy != null){
            diy.setCollectId(url.collectId);
            GreenDaoHelp.saveImageDIY(diy);
            collectChanged = true;
        }

    }

    /**
     * Acts only on DIY or community images that have a local record. It blanks the record's server
     * id, type and collect id, and the item's id and galleryType.
     */
    private void clearDiyServerInfo(ImageUrl url) {
        if(url.isDIYImage() || url.isCommunitityImage()){
            ImageDIY diy = GreenDaoHelp.getDiyImage(url.id);
            if(diy != null){
                diy.setServerId("");
                diy.setType("");
                diy.setCollectId("");
                GreenDaoHelp.saveImageDIY(diy);
                url.id = "";
                url.galleryType = "";
                collectChanged = true;
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // After the dialog is shown, its window is sized to match the parent in both directions.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(p);
    }

    /**
     * No listener is passed, and album toggles leave collectChangeCount at zero, so dismissing
     * this dialog reports nothing.
     */
    public static void openPreview(Activity context,AlbumDetail album,int position){
        ImagePreViewDialog dialog = new ImagePreViewDialog(context, album, position,null);
        dialog.show();
    }



    /**
     * galleryType is null, so only items carrying their own type load details or use the direct
     * gallery requests.
     */
    public static void openPreview(Activity context, ArrayList<ImageUrl> images, int position){
        openPreview(context,images,position,null,null);
    }

    public static void openPreview(Activity context, ArrayList<ImageUrl> images, int position, String galleryType){
        openPreview(context,images,position,galleryType,null);
    }

    public static void openPreview(Activity context, ArrayList<ImageUrl> images, int position, String galleryType, RefreshListener refreshListener){
        ImagePreViewDialog dialog = new ImagePreViewDialog(context, images, position,galleryType,refreshListener);
        dialog.show();
    }

    /**
     * The collectStates-driven label, with a null galleryType and no listener.
     */
    public static void openPreview(Activity context, ArrayList<ImageUrl> images, int position, boolean useCollectMap){
        openPreview(context,images,position,null,null, useCollectMap);
    }

    public static void openPreview(Activity context, ArrayList<ImageUrl> images, int position, String galleryType, RefreshListener refreshListener, boolean useCollectMap){
        ImagePreViewDialog dialog = new ImagePreViewDialog(context, images, position,galleryType,refreshListener, useCollectMap);
        dialog.show();
    }

    /**
     * Opens the hideId variant, which shows an empty ID line for items that have a galleryOutId.
     */
    public static void openPreview(Activity context, ArrayList<ImageUrl> images, int position, RefreshListener refreshListener,boolean hideId){
        ImagePreViewDialog dialog = new ImagePreViewDialog(context, images, position,refreshListener,hideId);
        dialog.show();
    }

    /**
     * Only onPageSelected reacts to paging, and these two callbacks exist to satisfy the listener
     * interface.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * refreshLabels shows the cached state at once. The loadDetail response redraws the label
     * later, which may be after the user has moved on.
     */
    @Override
    public void onPageSelected(int position) {
        int index = viewPager.getCurrentItem();

        loadDetail(adapter.getItem(index));
        refreshLabels();
    }

    /**
     * The two signals are independent: the listener needs collectChanged, and the RxBus post needs
     * at least one counted gallery toggle.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(refreshListener != null && collectChanged){
            refreshListener.onRefresh();
        }
        if(collectChangeCount > 0){
            RxBus.getInstance().post("rxbus_refresh_favorite","");
        }
    }
}
