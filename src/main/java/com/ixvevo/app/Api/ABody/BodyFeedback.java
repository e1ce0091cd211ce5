package com.ixvevo.app.Api.ABody;

import java.util.List;

/**
 * 实体为意见反馈
 */
public class BodyFeedback {
    public String content;//内容
    public String questionTitle;//标题
    public String questionDetail;//细节描述
    public String contactWay;//联系方式
    /**
     * May be null; it is never initialised here.
     */
    public List<String> picUrlList;//反馈图片地址
}
