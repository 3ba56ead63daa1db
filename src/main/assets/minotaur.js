/*
 * The page half of the Minotaur bridge. MinotaurWebViewClient adds it to each page after the page
 * has loaded, after the plugin scripts.
 *
 * window.Minotaur.execute(namespace, action, params, callback) sends an action to a native plugin
 * through window.MinotaurBridge.executeHelper, in chunks under one unique id, with the secret that
 * the handshake prompt returned. The native side answers through nativeResponse(data, id, status):
 * status 0 streams a chunk, status 1 finishes, and the joined JSON goes to that call's callback.
 * Plugin events arrive through callMessageHandler(namespace, guid, result, finish), which calls
 * window[namespace][guid](result) when the page has set such a handler.
 */
(function () {
    if (window.Minotaur) {
        return;
    }

    var INITIALIZE = "minotaur_initialize";
    var CHUNK_SIZE = 500000;
    var RESPONSE_STREAM = 0;
    var RESPONSE_FINISH = 1;

    var secret = null;
    var platform = null;
    var count = 0;
    var calls = {};

    function initialize() {
        if (secret === null) {
            var answer = JSON.parse(window.prompt("", INITIALIZE));
            secret = answer.secret;
            platform = answer.platform;
        }
        return secret;
    }

    window.Minotaur = {
        platform: function () {
            initialize();
            return platform;
        },

        execute: function (namespace, action, params, callback) {
            var key = initialize();
            count += 1;
            var id = namespace + "-" + action + "-" + count + "-" + new Date().getTime();
            calls[id] = { callback: callback, parts: [] };

            var data = (params === undefined || params === null) ? "" : JSON.stringify(params);
            var start = 0;
            do {
                var part = data.substring(start, start + CHUNK_SIZE);
                start += CHUNK_SIZE;
                window.MinotaurBridge.executeHelper(namespace, action, part, id, key, start >= data.length);
            } while (start < data.length);
            return id;
        },

        nativeResponse: function (data, id, status) {
            var call = calls[id];
            if (!call) {
                return;
            }
            call.parts.push(data);
            if (status === RESPONSE_FINISH) {
                delete calls[id];
                if (typeof call.callback === "function") {
                    call.callback(JSON.parse(call.parts.join("")));
                }
            } else if (status !== RESPONSE_STREAM) {
                delete calls[id];
            }
        },

        callMessageHandler: function (namespace, guid, result, finish) {
            var plugin = window[namespace];
            var handler = plugin ? plugin[guid] : null;
            if (typeof handler === "function") {
                handler(result);
            }
            if (finish && plugin) {
                plugin[guid] = null;
            }
        }
    };
})();
