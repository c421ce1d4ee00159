package com.sytador.sharelib.util;

import java.util.UUID;

public class SystemTools
{

    /**
     * A new random UUID text on each call; callers store the first one as the client key.
     */
    public static String getUniqueUUID()
    {
        return UUID.randomUUID().toString();
    }
}
