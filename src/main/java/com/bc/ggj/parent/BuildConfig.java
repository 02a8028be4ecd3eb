package com.bc.ggj.parent;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
