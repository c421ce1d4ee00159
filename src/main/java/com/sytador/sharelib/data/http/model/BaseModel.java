package com.sytador.sharelib.data.http.model;

/**
 * Every reply's envelope: state (1 is success) and the server's message meg.
 */
public class BaseModel
{

    private int state;
    private String meg;

    public int getState()
    {
        return state;
    }

    public String getMeg()
    {
        return meg;
    }
}
