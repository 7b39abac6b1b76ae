package com.parse;

/**
 * All tests share one sandbox, where Parse would stay bound to the first test's Application:
 * this clears Parse's own singletons so that each app start initialises it anew.
 */
public class ParseReset {

    public static void reset() {
        ParsePlugins.reset();
        ParseCorePlugins.getInstance().reset();
    }
}
