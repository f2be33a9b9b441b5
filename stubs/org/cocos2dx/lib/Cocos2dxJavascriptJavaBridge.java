/*
 * Stand-in for the Cocos engine's JS bridge, not the engine: evalString is the JS side. It keeps
 * and prints every script it receives.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> received = new CopyOnWriteArrayList<>();

    public static List<String> received() {
        return received;
    }

    public static int evalString(String script) {
        received.add(script);
        System.out.println("JS <- " + script);
        return 0;
    }
}
