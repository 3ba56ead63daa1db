/*
 * Callback the plugin invokes when the web page sends the logout action.
 */
package com.dalmetec.minotaur.onbaseappsplugin;

public interface IOnBaseAppsPluginListener
{
    void userDidLogout();
}
