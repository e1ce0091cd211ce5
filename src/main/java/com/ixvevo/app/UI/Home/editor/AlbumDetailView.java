/*
 * Fills a share card with one album's details. It loads the cover and the author avatar through
 * ImageLoader, sets the title, nickname and creation time, and builds a caption from two string
 * resources for the scan-code label. The description is rendered in an Html5Webview after most
 * tags are stripped, and up to three picture slots show the first images of the album's picture
 * list while the others are hidden. The constructor looks up every view once from the root given
 * to BaseShareView, so bind can be called again with another album.
 */
package com.ixvevo.app.UI.Home.editor;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.AView.BaseShareView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.webview.Html5Webview;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlbumDetailView extends BaseShareView {

    private ImageView bigImage;
    private TextView title;
    private CircleImageView authorAvatar;
    private TextView shareUserName;
    private TextView shareDate;

    private FrameLayout imageLayout1;
    private FrameLayout imageLayout2;
    private FrameLayout imageLayout3;

    private Html5Webview designWebView;

    private TextView scanCode;
    public AlbumDetailView(View rootView, MBaseImpl impl) {
        super(rootView, impl);
        bigImage = ((ImageView) findViewById(R.id.bigImgIv));
        title = ((TextView) findViewById(R.id.titleTv));
        authorAvatar = ((CircleImageView) findViewById(R.id.authorImage));
        shareUserName = ((TextView) findViewById(R.id.shareUserNameTv));
        shareDate = ((TextView) findViewById(R.id.shareDateTv));

        designWebView = (Html5Webview)findViewById(R.id.designWebview);

        imageLayout1 = ((FrameLayout) findViewById(R.id.imgLayout1));
        imageLayout2 = ((FrameLayout) findViewById(R.id.imgLayout2));
        imageLayout3 = ((FrameLayout) findViewById(R.id.imgLayout3));

        scanCode = ((TextView) findViewById(R.id.sacnCodeIv));
    }

    /**
     * Returns an empty string for null or empty input, and also when the regex step throws, so
     * callers never get null. Example: "<p>Hi <SPAN>x</span></p>" becomes "Hi <SPAN>x": matching
     * ignores case, only opening span tags without attributes survive, and closing span tags are
     * removed.
     */
    public String stripTags(String htmlStr) {
        if(TextUtils.isEmpty(htmlStr)){
            return "";
        }

        try {
            // 除不带属性的 <span> 开始标签外，移除所有 HTML 标签
            String regEx_script = "(?!<span>)<[^>]*>";
            Pattern pn = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            Matcher mn = pn.matcher(htmlStr);
            htmlStr = mn.replaceAll("");

            return htmlStr.trim();
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), LogTag.TAG);
            return "";
        }
    }
@Override
    public int getShareViewLayoutId() {
        return R.id.shareView;
    }

 public void bind(AlbumDetail albumDetail){
        ImageLoader.loadImage(context, albumDetail.galleryUrl, bigImage);
        title.setText(albumDetail.albumsTitle);

        ImageLoader.loadImage(context, albumDetail.authorHeadPortraitThumbnailUrl, authorAvatar);
        shareUserName.setText(albumDetail.authorNickname);
        shareDate.setText(albumDetail.createTime);

        String qrDesc = AppApplication.getInstance().getString(R.string.common_share_message1);
        qrDesc += ", ";
        qrDesc += AppApplication.getInstance().getString(R.string.common_share_message2);
        scanCode.setText(qrDesc);

	     String desc = stripTags(albumDetail.albumsDescribe);
	     // The stripped string is loaded as text/html with no base URL, so the kept span tags are
	     // rendered as markup instead of shown as text.
	     designWebView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
	     if(albumDetail.pictureList != null && albumDetail.pictureList.size() > 0) {
		     FrameLayout[] layouts = {imageLayout1, imageLayout2, imageLayout3};
		     // Walks the three fixed slots; a slot is shown only when the list has an entry at
		     // that index and the entry is not null. With two pictures, slots 1 and 2 load images
		     // and slot 3 is hidden.
		     for (int i = 0; i < 3; i++) {
		     	ImageUrl url = null;
		     	if(i < albumDetail.pictureList.size()) {
				    url = albumDetail.pictureList.get(i);
			    }
			    if(url == null) {
		     		layouts[i].setVisibility(View.GONE);
			    } else {
				    layouts[i].setVisibility(View.VISIBLE);
				    // Each slot's first child must be an ImageView, or this cast fails.
				    ImageView childAt = (ImageView) (layouts[i].getChildAt(0));
				    ImageLoader.loadImage(context, url.getImage(), childAt);
			    }
		     }
	     } else {
	     	// A null or empty picture list hides all three slots.
	     	imageLayout1.setVisibility(View.GONE);
	     	imageLayout2.setVisibility(View.GONE);
	     	imageLayout3.setVisibility(View.GONE);
	     }
    }

}
