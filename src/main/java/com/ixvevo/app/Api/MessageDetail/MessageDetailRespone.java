package com.ixvevo.app.Api.MessageDetail;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Broadcast detail response; data holds the message, which may carry HTML markup.
 */
public class MessageDetailRespone extends BaseRespone {


    /**
     * data : {"content":"<p>I find it really amusing that some people think a two inch block of dull cold metal is “hideous” while a gorgeous goddess is “just a body”.<br><\/p>","id":"1087306339037153","title":"新消息！","description":"I find it really amusing th...","broadCastAvatarPicUrl":"https://files.example/file/sys/E5m0a.png","broadCastUser":"admin"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Message fields as received; content is the HTML text of the message.
     */
    public static class DataBean {
        /**
         * content : <p>I find it really amusing that some people think a two inch block of dull cold metal is “hideous” while a gorgeous goddess is “just a body”.
         * <br>
         * </p>
         * id : 1087306339037153
         * title : 新消息！
         * description : I find it really amusing th...
         * broadCastAvatarPicUrl : https://files.example/file/sys/E5m0a.png
         * broadCastUser : admin
         */

        private String content;
        private String id;
        private String title;
        private String description;
        private String broadCastAvatarPicUrl;
        private String broadCastUser;

        public String getContent() {
            return content;
        }
    }
}
