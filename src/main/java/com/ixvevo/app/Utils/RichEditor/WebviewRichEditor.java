package com.ixvevo.app.Utils.RichEditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView-based rich-text editor of community contributions: a title field and an editable HTML
 * body in which pictures are inserted as placeholders ({@code <div class="imgdiv" id="div<id>">}).
 * The page reports every change of title and body back, so {@link #getTitle()} and
 * {@link #getHtml()} return the current text. A picture whose upload failed can be tapped to ask
 * the page's {@code androidObject.reDownload(id)} for a new upload.
 */
public class WebviewRichEditor extends WebView {

    /**
     * The page script calls onChange on this name, and the name is pasted into EDITOR_PAGE, so the
     * page and addJavascriptInterface always agree.
     */
    private static final String BRIDGE_NAME = "RichEditorBridge";

    /** The editor page (title input, editable body, progress line) and its script object RE. */
    private static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<style>"
            + "body{margin:0;font-family:sans-serif;color:#333;}"
            + "#title{width:100%;border:none;outline:none;font-size:18px;font-weight:bold;padding:8px 0;"
            + "border-bottom:1px solid #eee;box-sizing:border-box;}"
            + "#editor{outline:none;min-height:200px;padding-top:8px;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999;}"
            + ".imgdiv{position:relative;margin:6px 0;}"
            + ".imgdiv img{max-width:100%;}"
            + ".imgdiv.fail img{opacity:0.4;}"
            + ".imgdiv.fail:after{content:'\\21BB';position:absolute;left:50%;top:50%;font-size:32px;color:#e33;}"
            + "#process{position:fixed;left:0;right:0;bottom:0;text-align:center;font-size:12px;color:#666;}"
            + "</style></head><body>"
            + "<div id=\"wrap\"><input id=\"title\" type=\"text\"/><div id=\"editor\" contenteditable=\"true\"></div></div>"
            + "<div id=\"process\"></div>"
            + "<script>"
            + "var RE={};"
            + "RE.title=document.getElementById('title');"
            + "RE.editor=document.getElementById('editor');"
            + "RE.notify=function(){" + BRIDGE_NAME + ".onChange(RE.title.value,RE.editor.innerHTML);};"
            + "RE.title.addEventListener('input',RE.notify);"
            + "RE.editor.addEventListener('input',RE.notify);"
            + "RE.setPlaceholder=function(t){RE.editor.setAttribute('placeholder',t);};"
            + "RE.setTitlePlaceholder=function(t){RE.title.setAttribute('placeholder',t);};"
            + "RE.setTitleLimit=function(n){RE.title.setAttribute('maxlength',n);};"
            + "RE.setFontSize=function(px){RE.editor.style.fontSize=px+'px';};"
            + "RE.setPadding=function(l,t,r,b){document.getElementById('wrap').style.padding=t+'px '+r+'px '+b+'px '+l+'px';};"
            + "RE.insertImage=function(src,alt,id){"
            + "var d=document.createElement('div');d.className='imgdiv';d.id='div'+id;"
            + "var i=document.createElement('img');i.src=src;i.alt=alt;d.appendChild(i);"
            + "RE.editor.appendChild(d);RE.editor.appendChild(document.createElement('br'));RE.notify();};"
            + "RE.uploadFail=function(id){var d=document.getElementById('div'+id);if(!d)return;"
            + "d.className='imgdiv fail';d.onclick=function(){d.className='imgdiv';d.onclick=null;"
            + "if(window.androidObject)androidObject.reDownload(id);};};"
            + "RE.updateProcess=function(p,m){document.getElementById('process').innerText=p>=100?'':((m||'')+' '+p+'%');};"
            + "</script></body></html>";

    /**
     * Written by Bridge on the WebView's JavaScript thread and read by the getters on the UI
     * thread, hence volatile; both stay "" until the first change report.
     */
    private volatile String mTitle = "";
    private volatile String mHtml = "";
    /**
     * Set on the first attach only, so detaching and reattaching the view does not reload the page
     * and lose the edited text.
     */
    private boolean mPageLoaded;
    private boolean mPageReady;
    /**
     * Scripts requested before onPageFinished, replayed there in call order. Field initializers
     * run after the WebView constructor, so this is still null while that constructor runs.
     */
    private final List<String> mPending = new ArrayList<>();

    public WebviewRichEditor(Context context) {
        super(context);
        setup();
    }

    public WebviewRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        setVerticalScrollBarEnabled(false);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set before the replay so a call made from now on runs at once instead of joining
                // a list that is about to be cleared.
                mPageReady = true;
                for (String script : mPending) evaluateJavascript(script, null);
                mPending.clear();
            }
        });
    }

    /**
     * The page is loaded once the view is attached, so that script interfaces the screen adds
     * after creating the view (e.g. "androidObject") are there when the page starts.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mPageLoaded) {
            mPageLoaded = true;
            // Local picture paths ("/storage/...") resolve against the file:// base.
            loadDataWithBaseURL("file:///", EDITOR_PAGE, "text/html", "UTF-8", null);
        }
    }

    /** Runs RE.name(args) on the page (queued until the page has loaded). */
    private void exec(String name, Object... args) {
        StringBuilder script = new StringBuilder("RE.").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) script.append(',');
            Object a = args[i];
            // JSONObject.quote turns a String into a JavaScript string literal, so quotes and
            // backslashes in a path or hint cannot break the script. A null argument gives "null",
            // which updateProcess shows as an empty message.
            script.append(a instanceof String ? JSONObject.quote((String) a) : String.valueOf(a));
        }
        script.append(");");
        if (mPageReady) evaluateJavascript(script.toString(), null);
        else mPending.add(script.toString());
    }

    /** Font size of the body text, in CSS pixels. */
    public void setEditorFontSize(int px) {
        exec("setFontSize", px);
    }

    /** Padding of the view and of the edited content (CSS pixels). */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The WebView constructor may set padding before the page exists.
        if (mPending != null) exec("setPadding", left, top, right, bottom);
    }

    /** Hint shown while the body is empty. */
    public void setPlaceholder(String placeholder) {
        exec("setPlaceholder", placeholder);
    }

    /** Hint shown while the title is empty. */
    public void setTitlePlaceholder(String placeholder) {
        exec("setTitlePlaceholder", placeholder);
    }

    /** Maximum length of the title. */
    public void setTitleLimit(int limit) {
        exec("setTitleLimit", limit);
    }

    /** Appends a picture placeholder {@code <div class="imgdiv" id="div<id>"><img src=path></div>}. */
    public void insertImage(String path, String alt, String id) {
        // The placeholder's element id is "div" + id; uploadFail must get the same id.
        exec("insertImage", path, alt, id);
    }

    /** Marks the picture placeholder id as failed; tapping it asks for a new upload. */
    public void uploadFail(String id) {
        // An id with no placeholder on the page is ignored.
        exec("uploadFail", id);
    }

    /** Shows a progress line (hidden again at 100). */
    public void updateProcess(int progress, String message) {
        // A progress of 100 or more clears the line.
        exec("updateProcess", progress, message);
    }

    /** The body's current HTML. */
    public String getHtml() {
        return mHtml;
    }

    /** The title field's current text (not the page title). */
    @Override
    public String getTitle() {
        return mTitle;
    }

    /** Receives the page's change reports. */
    private class Bridge {
        @JavascriptInterface
        public void onChange(String title, String html) {
            // Null from the page is stored as "", so the getters never return null.
            mTitle = title != null ? title : "";
            mHtml = html != null ? html : "";
        }
    }
}
