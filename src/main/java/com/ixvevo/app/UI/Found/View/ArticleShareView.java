/*
 * Fills a share card with an article's cover image, the creator's portraits and name, the article
 * text, and a QR code that encodes a share page address carrying the creator id. A second,
 * separate step shows the creator's level badge, level title and medal count from a UserDetail.
 * The constructor looks up every view through the inherited findViewById, and both showData and
 * showUgcInfo rely on those lookups having run. The two show methods touch different views, so
 * they can be called in either order.
 */
package com.ixvevo.app.UI.Found.View;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.android.commonbase.Utils.zxing.encoding.QrCodeEncoder;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Api.AResponse.model.UserDetail;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.AView.BaseShareView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.webview.Html5Url;

/**
 * 文章分享图
 */
public class ArticleShareView extends BaseShareView {
    private ImageView bigImgIv,qrcodeIv;
    private ImageView qrcodeHeadIv;
    private TextView titleTv;
    private CircleImageView authorImage;
    private TextView shareUserNameTv;

    /**
     * Binds every child view once, including the level views whose fields are declared further
     * down; showUgcInfo and setLevel write to them without null checks.
     */
    public ArticleShareView(View parent, MBaseImpl impl) {
        super(parent, impl);
        bigImgIv = (ImageView) findViewById(R.id.bigImgIv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        authorImage = (CircleImageView) findViewById(R.id.authorImage);
        shareUserNameTv = (TextView) findViewById(R.id.shareUserNameTv);
        qrcodeIv = (ImageView) findViewById(R.id.qrcodeIv);
        qrcodeHeadIv = (ImageView) findViewById(R.id.qrcodeHeadIv);
        tv_usr_title = (TextView) findViewById(R.id.tv_usr_title);
        tv_usr_medal = (TextView) findViewById(R.id.tv_usr_medal);
        iv_mycenter_level = (ImageView) findViewById(R.id.iv_mycenter_level);
    }

    /**
     * Picks the large image by articleType: 1 uses the first entry of imagesUrls, and any other
     * value uses videoFallsUrl. The whole body is inside one try, so an exception in any step
     * prints its trace and skips the steps after it, leaving the card partly filled.
     */
    public void showData(ArticleDetail articleDetail) {
        try {
            //大图
            if(articleDetail.articleType==1){//图文
                // An empty imagesUrls list throws here, so the portraits, name, title and QR code
                // below stay unset.
                ImageLoader.loadImage(context, articleDetail.imagesUrls.get(0),bigImgIv);
            }else{//视频
                ImageLoader.loadImage(context, articleDetail.videoFallsUrl,bigImgIv);
            }

            //分享者头像
            ImageLoader.loadImage(context, articleDetail.creatorPortrait, authorImage);
            //二维码头像
            ImageLoader.loadImage(context, articleDetail.creatorPortraitLitimg, qrcodeHeadIv);
            //分享者名称
            shareUserNameTv.setText(articleDetail.creatorName);
            //标题
            titleTv.setText(articleDetail.content);
            //二维码
            Bitmap qrBitmap = QrCodeEncoder.encode(Html5Url.getHtml5Host() + "shareh5?userId=" + articleDetail.creatorId);
            // The QR payload is the Html5Url host followed by "shareh5?userId=" and creatorId, so
            // a creatorId of 42 encodes host + "shareh5?userId=42".
            qrcodeIv.setImageBitmap(qrBitmap);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    private TextView tv_usr_title, tv_usr_medal;
    private ImageView iv_mycenter_level;
    /**
     * Not wrapped in try, so head and head.level must be non-null: setLevel tolerates an empty
     * level, but the title check below calls equalsIgnoreCase on it directly.
     */
    public void showUgcInfo(UserDetail head) {
        setLevel(head.level);
        tv_usr_title.setText(head.levelTitle);
        // Only level "1" hides the title; any other value, including an empty string, shows it.
        if (head.level.equalsIgnoreCase("1")) {
            tv_usr_title.setVisibility(View.GONE);
        } else {
            tv_usr_title.setVisibility(View.VISIBLE);
        }
        // medalNum is passed as the format argument of the found_piece string resource.
        tv_usr_medal.setText(context.getString(R.string.found_piece, head.medalNum));
    }

    /**
     * Maps "1" to "7" to the matching badge drawable. Any other non-empty value falls back to the
     * level-one icon. An empty or null level returns early, leaving whatever badge the view
     * already had.
     */
    private void setLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return;
        }
        int res = R.drawable.common_icon_lv_one_nor;
        if (level.equalsIgnoreCase("1")) {
            res = R.drawable.common_icon_lv_one_nor;
        } else if (level.equalsIgnoreCase("2")) {
            res = R.drawable.common_icon_lv_two_nor;
        } else if (level.equalsIgnoreCase("3")) {
            res = R.drawable.common_icon_lv_three_nor;
        } else if (level.equalsIgnoreCase("4")) {
            res = R.drawable.common_icon_lv_four_nor;
        } else if (level.equalsIgnoreCase("5")) {
            res = R.drawable.common_icon_lv_five_nor;
        } else if (level.equalsIgnoreCase("6")) {
            res = R.drawable.common_icon_lv_six_nor;
        } else if (level.equalsIgnoreCase("7")) {
            res = R.drawable.common_icon_lv_seven_nor;
        }
        iv_mycenter_level.setImageDrawable(context.getResources().getDrawable(res));

    }

    /**
     * Returns a view id (R.id), not a layout resource, naming the shareView container inside this
     * card.
     */
    @Override
    public int getShareViewLayoutId() {
        return R.id.shareView;
    }
}
