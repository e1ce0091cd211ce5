package com.ixvevo.app.Api.AResponse.model;

/**
 * An id/name pair of the profession (industry) and region (area) pickers: {"id","name"}.
 */
public class DataBean {
    /**
     * Empty constructor; id and name stay null until the setters run.
     */
    private String id;
    private String name;

    public DataBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
