package com.ixvevo.app.Api.CommitContribute;

/**
 * A community contribution to submit: {"id","blockCode","title","content"} with the draft id from
 * the ContributeID call, the chosen label (block category) code, the title and the HTML text.
 */
public class CommitContributeBody {
    /**
     * Field names are the JSON keys listed above, so renaming a field changes the request the
     * server receives.
     */
    public String id;
    public String blockCode;
    public String title;
    public String content;

    public CommitContributeBody(String id, String blockCode, String title, String content) {
        this.id = id;
        this.blockCode = blockCode;
        this.title = title;
        this.content = content;
    }
}
