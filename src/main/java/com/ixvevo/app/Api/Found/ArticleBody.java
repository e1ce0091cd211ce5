package com.ixvevo.app.Api.Found;

/**
 * Article fields sent as one flat body; the image, video and location fields each form their own
 * group.
 */
public class ArticleBody {
    public String content;//内容
    public String id;//tab id
    public String topicId;//topicId

    public String imagesFallsHeight;//图片高
    public String imagesFallsWidth;//图片宽
    public String imagesFallsUrl;//超清图 用于瀑布流点击弹出
    public String imagesFallsLitimgUrl;//小图 用于瀑布流显示
    /**
     * Primitive int, so a field that is never set is sent as 0.
     */
    public int articleType; //文章类型如“-1” 默认0、图片、1、视频
    public int articleStatus;//文章状态 1、草稿  2、预览 3、正式

    /**
     * Full-size and thumbnail arrays are kept separately for the detail page.
     */
    public String[] imagesUrls;//原始数据，用于详情页展示
    public String[] imagesLitimgUrls;//原始数据，用于详情页展示

    public String videoFallsHeight;//视频高
    public String videoFallsWidth;//视频宽
    public String videoFallsUrl;
    public String videoFallsLitimgUrl;
    public String videoUrl;//视频

    public String albumsId;
    public String latitude;//纬度
    public String longitude;//经度
    public String address;//地址

    public String creatorPortrait;//头像
    public String creatorPortraitLitimg;//头像小图
}
