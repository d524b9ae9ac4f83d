// Stand-in for Parse's push client (a push delivery service that can't be reached here: the served
// parse-android 1.10.3 needs Parse.initialize, which talks to the hosted service). It keeps the
// subscribed channels on this device and reports each subscription as saved.
package com.parse;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ParsePush {

    public static final Set<String> channels = new CopyOnWriteArraySet<String>();

    public static void subscribeInBackground(String channel, SaveCallback callback) {
        channels.add(channel);
        if (callback != null) {
            callback.done(null);
        }
    }

    public static void unsubscribeInBackground(String channel) {
        channels.remove(channel);
    }
}
