package com.ixvevo.app.Api.MovieDetail;

/**
 * Names the community movie whose detail is asked: {"movieId"}.
 */
public class MovieDetailBody {
    /**
     * Serialised under the key movieId; renaming the field changes the request.
     */
    public String movieId;

    public MovieDetailBody(String movieId) {
        this.movieId = movieId;
    }
}
