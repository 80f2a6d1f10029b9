/*
 * Handles push messages as an intent service built on the Agoo base service. For each incoming
 * message it reads the id and body extras and passes them to Log3.log under a fixed tag. The
 * error, registration and unregistration callbacks do nothing.
 */
package com.aliyun.singsound.monitor.tlog;

import android.content.Context;
import android.content.Intent;

import com.taobao.agoo.TaobaoBaseIntentService;

import unnamed.Log3;

public class GalneRexAgooService
  extends TaobaoBaseIntentService
{
  public GalneRexAgooService() {}
  
  public void onError(Context paramContext, String paramString) {}
  
  public void onMessage(Context paramContext, Intent paramIntent)
  {
    // If either extra is missing, the string is null and the StringBuilder appends the text null
    // instead of failing.
    String str = paramIntent.getStringExtra("id");
    String body = paramIntent.getStringExtra("body");
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("messageId  ");
    localStringBuilder.append(str);
    localStringBuilder.append("   message  ");
    localStringBuilder.append(body);
    Log3.log("GalneRex.AgooService", localStringBuilder.toString());
  }
  
  public void onRegistered(Context paramContext, String paramString) {}
  
  public void onUnregistered(Context paramContext, String paramString) {}
}
