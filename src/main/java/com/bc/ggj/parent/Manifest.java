/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package com.bc.ggj.parent;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bc.ggj.parent.permission.JPUSH_MESSAGE";
  }
}
