package com.app.flowlauncher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.flowlauncher";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 138;
  public static final String VERSION_NAME = "23";
  public static final String BASE64_ENCODED_PUBLIC_KEY = "null";
  public static final String WALLPAPER_URL = "https://wallpapers.example/generateWallpaperURLs";
}
