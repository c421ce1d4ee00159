/** Stand-in for the Hgsoft push SDK's registration listener: accepts or refuses a push channel. */
package cn.com.hgsoft.pushcore.core;

public interface OnHgsoftPushRegisterListener {
    /** Returns true to register the channel of this type (101 to 104) with this token. */
    boolean onRegisterPush(int type, String token);
}
