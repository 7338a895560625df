/*
 * Declares one permission name constant, JPUSH_MESSAGE, nested in Manifest.permission.
 */
package com.velmerel.dabao;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.xigu12456.xigu.permission.JPUSH_MESSAGE";
  }
}
