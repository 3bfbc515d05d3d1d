package com.telvatra.cskiddycar;

/** 
 * Automatically generated file. DO NOT MODIFY 
 */ 
public final class Manifest { 
  /**
   * Generated constant holding the permission name string, for code that checks or requests it.
   */
  public static final class permission { 
    public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
  } 
}
