/*
 * Topic id and title pair; the only constructor takes both, so no no-argument constructor exists.
 */
package com.ixvevo.app.Api.AResponse.model;

import java.io.Serializable;

public class Topic implements Serializable {

    public String topicId;
    public String topicTitle;

    public Topic(String id, String t) {
        topicId = id;
        topicTitle = t;
    }

}
