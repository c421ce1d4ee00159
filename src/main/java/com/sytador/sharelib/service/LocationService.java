package com.sytador.sharelib.service;

import android.app.Notification;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client for the whole app, created with the default option.
 */
public class LocationService
{

    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context)
    {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDAbstractLocationListener listener)
    {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener)
    {
        client.unRegisterLocationListener(listener);
    }

    /**
     * Made once and kept: BD-09 coordinates, a fix every 3 s, with the address.
     */
    public LocationClientOption getDefaultLocationClientOption()
    {
        if (defaultOption == null)
        {
            defaultOption = new LocationClientOption();
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(3000);
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    public LocationClientOption getOption()
    {
        return client.getLocOption();
    }

    /**
     * Stops a started client before setting the option; restart or start picks it up.
     */
    public void setLocationOption(LocationClientOption option)
    {
        if (client.isStarted())
        {
            client.stop();
        }
        client.setLocOption(option);
    }

    public void start()
    {
        if (!client.isStarted())
        {
            client.start();
        }
    }

    public void stop()
    {
        client.stop();
    }

    public void restart()
    {
        client.restart();
    }

    public void enableLocInForeground(int id, Notification notification)
    {
        client.enableLocInForeground(id, notification);
    }
}
