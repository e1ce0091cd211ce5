package com.ixvevo.app.Bean.WebBean;

import java.io.Serializable;

/**
 * A community movie to play, as sent by the community web page: {"movieId"}.
 */
public class PlayVideoBean implements Serializable {
    /**
     * Movie id kept as a string, exactly as the page sends it.
     */
    private String movieId;

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }
}
