package com.sytador.sharelib.data.bean;

/**
 * One callback's outcome: data is the reply body (null on failure), message.getMessage() is never
 * null.
 */
public class Resource<T>
{

    public final T data;
    public final Throwable message;

    public Resource(T data, String message, Throwable cause)
    {
        this.data = data;
        this.message = new Throwable(message, cause);
    }
}
