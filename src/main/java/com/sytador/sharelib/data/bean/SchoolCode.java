package com.sytador.sharelib.data.bean;

/**
 * An item of the "sites" list: a school and the URLs the app uses for it.
 */
public class SchoolCode
{

    private String base_url;
    private String boss_url;
    private String logo_url;

    public String getBase_url()
    {
        return base_url;
    }

    public String getBoss_url()
    {
        return boss_url;
    }

    public String getLogo_url()
    {
        return logo_url;
    }
}
