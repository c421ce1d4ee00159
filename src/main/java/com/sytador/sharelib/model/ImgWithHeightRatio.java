package com.sytador.sharelib.model;

/**
 * An image size in pixels.
 */
public class ImgWithHeightRatio
{

    public int Width;
    public int Heigth;
}
