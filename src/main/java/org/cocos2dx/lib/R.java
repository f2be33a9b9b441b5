package org.cocos2dx.lib;

public final class R {

    private R() {
    }

    public static final class string {
        static public int send = 0x7f0f00c6;
        static public int search = 0x7f0f00c4;
        static public int go = 0x7f0f0076;
        static public int next = 0x7f0f00b0;
        static public int done = 0x7f0f005d;
        private string() {
        }
    }
}
