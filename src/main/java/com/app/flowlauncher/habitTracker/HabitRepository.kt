/*
 * Declares an empty repository class that the habit view model takes.
 */
package com.app.flowlauncher.habitTracker

class HabitRepository
