/** Stand-in for the Hgsoft push SDK's log switch, set through HgsoftPush.setDebug. */
package cn.com.hgsoft.pushcore.log;

public class HgsoftLog {
    private static volatile boolean printLog;

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }
}
