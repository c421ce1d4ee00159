/*
 * Login reply payload exposing the user id read-only.
 */
package com.sytador.sharelib.data.bean;

public class Login
{

    private int user_id;

    public int getUser_id()
    {
        return user_id;
    }
}
