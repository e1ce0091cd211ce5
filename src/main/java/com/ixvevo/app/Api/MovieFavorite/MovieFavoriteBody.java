package com.ixvevo.app.Api.MovieFavorite;

/**
 * Names the community movie to add to the favourites: {"movieId"}.
 */
public class MovieFavoriteBody {
    /**
     * Serialised under the key movieId; renaming the field changes the request.
     */
    public String movieId;

    public MovieFavoriteBody(String movieId) {
        this.movieId = movieId;
    }
}
