package com.ixvevo.app.Api.TopicFavorite;

/**
 * Names the community topic (article) to add to the favourites: {"articleId"}.
 */
public class TopicFavoriteBody {
    /**
     * Serialised under the key articleId; renaming the field changes the request.
     */
    public String articleId;

    public TopicFavoriteBody(String articleId) {
        this.articleId = articleId;
    }
}
