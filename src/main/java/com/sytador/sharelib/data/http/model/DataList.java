/*
 * Reply envelope carrying a list of T as result, besides state and meg.
 */
package com.sytador.sharelib.data.http.model;

import java.util.List;

public class DataList<T> extends BaseModel
{

    private List<T> result;

    public List<T> getResult()
    {
        return result;
    }
}
