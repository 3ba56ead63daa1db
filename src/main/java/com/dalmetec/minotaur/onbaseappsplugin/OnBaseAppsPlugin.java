/*
 * Connects a web page and native code under the namespace OnBaseApps. It supplies the page's
 * script, runs the actions the page sends, and pushes events back to the page. Web calls arrive in
 * execute, which routes logout to the listener set through Builder and answers each call through
 * ctx.finish, with an error object for unknown actions or failures. Native events go out through
 * emit, which needs onAttach to have stored the bridge. The fragment and the bridge are held
 * weakly, so the plugin does not keep them alive.
 */
package com.dalmetec.minotaur.onbaseappsplugin;

import com.dalmetec.minotaurInterface.AbstractMinotaurDataFragment;
import com.dalmetec.minotaurInterface.AbstractMinotaurNativeBridge;
import com.dalmetec.minotaurInterface.IMinotaurNativePlugin;
import com.dalmetec.minotaurInterface.IMinotaurPlugin;
import com.dalmetec.minotaurInterface.IMinotaurWebContext;
import com.dalmetec.minotaurInterface.IMinotaurWebPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class OnBaseAppsPlugin implements IMinotaurNativePlugin, IMinotaurWebPlugin
{
    private static final String LOGOUT_ACTION = "logout";
    public static final String NAMESPACE = "OnBaseApps";

    private IOnBaseAppsPluginListener listener;

    /**
     * Package-private, so instances come from Builder, which also sets the listener.
     */
    OnBaseAppsPlugin(AbstractMinotaurDataFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    /**
     * Weak references: get() returns null once the fragment or bridge has been collected.
     */
    private WeakReference<AbstractMinotaurDataFragment> fragment;
    private WeakReference<AbstractMinotaurNativeBridge> bridge;

    @Override
    public String getScript() throws IOException {
        // Loads the page-side script from the app's assets through the fragment's activity, so the
        // fragment must still be attached.
        InputStream inputStream = this.fragment.get().getActivity().getAssets().open("minotaur-onbaseapps.js");
        // available() is taken as the full asset size, and the bytes are decoded with the platform
        // default charset.
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        return new String(buffer);
    }

    @Override
    public void execute(String action, JSONObject data, IMinotaurWebContext ctx) {
        try {
            switch (action) {
                case LOGOUT_ACTION:
                    this.handleLogoutAction(data, ctx);
                    break;
                default:
                    this.handleActionNotFound(ctx);
                    break;
            }
        } catch (Exception e) {
            this.handleError(ctx);
        }
    }

    @Override
    public void emit(JSONObject data, String action, boolean finish) {
        // Events are dropped when the bridge has been collected or has no web bridge set.
        AbstractMinotaurNativeBridge b = this.bridge.get();
        if (b != null && b.webBridge != null) {
            // The payload goes out as a JSON string together with the event name, and finish is
            // passed through unchanged.
            b.webBridge.callHandler(
                    this.getNamespace(),
                    data.toString(),
                    action,
                    finish
            );
        }
    }

    /**
     * Sends {"sessionToken": token} to the page as the onNewSession event, with finish set to
     * false. A JSONException is ignored, so nothing is sent in that case.
     */
    public void onNewSession(String sessionToken)
    {
        try {
            JSONObject ret = new JSONObject();
            ret.put("sessionToken", sessionToken);
            this.emit(ret, "onNewSession", false);
        } catch (JSONException e) {}
    }

    private void handleLogoutAction(JSONObject data, IMinotaurWebContext ctx)
    {
        // Native code is notified first. The web call is then completed with an empty object as
        // the success reply.
        this.listener.userDidLogout();
        ctx.finish(new JSONObject());
    }

    private void handleActionNotFound(IMinotaurWebContext ctx) throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("error", "action not found");
        ctx.finish(ret);
    }

    private void handleError(IMinotaurWebContext ctx) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("error", "unknown error");
            ctx.finish(ret);
        } catch (JSONException e) {
            // Falls back to a null result when even the error object cannot be built.
            ctx.finish(null);
        }
    }

    /*** Plugin Builder ***/

    public static final class Builder implements IMinotaurPlugin.Builder {

        @Override
        public IMinotaurPlugin build(AbstractMinotaurDataFragment fragment) {
            OnBaseAppsPlugin plugin = new OnBaseAppsPlugin(fragment);
            // Copies the builder's listener at build time, so later setListener calls do not
            // affect plugins already built.
            plugin.listener = this._listener;
            return plugin;
        }

        /*** private fields ***/

        private IOnBaseAppsPluginListener _listener;


        /*** setters ***/

        public Builder setListener(IOnBaseAppsPluginListener listener) {
            this._listener = listener;
            return this;
        }

    }

    /*** IMinotaurNativePlugin ***/

    @Override
    public void onAttach(@NotNull AbstractMinotaurNativeBridge bridge) {
        // Must run before emit can deliver anything, because emit reads this reference.
        this.bridge = new WeakReference<>(bridge);
    }

    /*** IMinotaurPlugin ***/

    @Override
    public String getNamespace() {
        return OnBaseAppsPlugin.NAMESPACE;
    }
}
