/*
 * Holds static ad defaults; setAdTag replaces the tag and also sets defaultTimeout to 10000.
 */
package com.bytedance.bdtracker;

public final class AdSettings
{
  protected static int defaultTimeout;
  protected static String adTag = "ad";

  public static void setAdTag(String oadTag)
  {
    try{
      defaultTimeout = 10000;
      adTag = oadTag;
    }catch (Throwable e){

    }
  }
}
