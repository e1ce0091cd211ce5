/*
 * Request body carrying a single article id as a public string field.
 */
package com.ixvevo.app.Api.Found;

public class ArticleQueryBody {

    /**
     * id : 1169049461861286
     */

    public String id;
}
