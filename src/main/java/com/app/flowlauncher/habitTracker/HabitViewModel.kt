/*
 * Defines an application-scoped view model that keeps a habit repository.
 */
package com.app.flowlauncher.habitTracker

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class HabitViewModel(application: Application, private val habitsRepository: HabitRepository) : AndroidViewModel(application)
