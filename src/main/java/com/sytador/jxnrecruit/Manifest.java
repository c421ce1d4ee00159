/*
 * Holds string constants that name custom permissions; the nested class only groups them.
 */
package com.sytador.jxnrecruit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sytador.jxnrecruit.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.sytador.jxnrecruit.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.sytador.jxnrecruit.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.sytador.jxnrecruit.permission.MIPUSH_RECEIVE";
        /**
         * This constant shares the nested class's name, so it is referred to as
         * Manifest.permission.permission.
         */
        public static final String permission = "cn.com.sytador.jxnrecruit.push.broadcast.permission";
    }
}
