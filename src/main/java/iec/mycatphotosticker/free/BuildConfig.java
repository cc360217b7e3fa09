package iec.mycatphotosticker.free;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
