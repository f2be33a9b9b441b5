package org.cocos2dx.javascript;

public class Constant {
    // Turns on the SDK's debug logs and the ad mediation debugger.
    public static final Boolean LEYOU_DEBUG = false;
}
