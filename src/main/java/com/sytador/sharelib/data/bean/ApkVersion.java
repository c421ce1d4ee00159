package com.sytador.sharelib.data.bean;

/**
 * An item of the "version" list; no caller reads its fields, so Gson skips them all.
 */
public class ApkVersion
{
}
