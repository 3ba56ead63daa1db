package com.dalmetec.minotaurInterface;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.List;

/**
 * The WebView half of the bridge: it holds the native bridge that pages reach, the web bridge that
 * pushes results back to them, and the scripts injected after each page load.
 */
public abstract class AbstractMinotaurWebView extends WebView {

    public AbstractMinotaurWebView(Context context) {
        super(context);
    }

    public AbstractMinotaurWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractMinotaurWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract AbstractMinotaurNativeBridge getNativeBridge();

    public abstract void setNativeBridge(AbstractMinotaurNativeBridge bridge);

    public abstract IMinotaurWebBridge getWebBridge();

    public abstract boolean isPageLoading();

    /**
     * @param scripts the scripts that run after each page load
     */
    public abstract void addScripts(List<String> scripts);

    /**
     * Results of activities that this view started, such as a file chooser. Ignored by default.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
