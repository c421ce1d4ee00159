/*
 * Reply envelope carrying one T as result, besides state and meg.
 */
package com.sytador.sharelib.data.http.model;

public class DataObjectModel<T> extends BaseModel
{

    private T result;

    public T getResult()
    {
        return result;
    }
}
