/*
 * Declares an empty wallpaper helper class.
 */
package com.app.flowlauncher.wallpaper

class WallpaperHelper
