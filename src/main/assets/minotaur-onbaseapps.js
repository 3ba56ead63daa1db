/* The page half of the OnBaseApps plugin. It is injected before minotaur.js, so it reaches
   window.Minotaur only when an action is called. logout(callback) asks the app to log the user
   out. The page may set window.OnBaseApps.onNewSession to a function, which the app calls with
   { sessionToken: ... } when the session token changes. */
window.OnBaseApps = window.OnBaseApps || {
    namespace: "OnBaseApps",

    logout: function (callback) {
        return window.Minotaur.execute("OnBaseApps", "logout", {}, callback);
    },

    onNewSession: null
};
