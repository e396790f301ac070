/*
 * Holds static debug settings. The static block derives the log level and save-to-SD flag from
 * ifDebug, so with ifDebug false the getters return level 0 and false.
 */
package com.evrivel.util;

public class AppModel {
    private static boolean ifDebug = false;
    private static int logLevel = 6;
    private static boolean ifSave2Sd = true;

    static {//初始化静态配置控制信息
        if (ifDebug) {
            logLevel = 6;
            ifSave2Sd = true;
        } else {
            logLevel = 0;
            ifSave2Sd = false;
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean getIfSave2Sd() {
        return ifSave2Sd;
    }

    public static boolean getIfDebug() {
        return ifDebug;
    }
}
