/*
 * Builds HabitViewModel objects for Dagger: the two stored providers are queried on each get()
 * call, and the results go through newInstance to the constructor. create wraps providers into a
 * factory, while newInstance builds directly from already-resolved values.
 */
package com.app.flowlauncher.habitTracker;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HabitViewModel_Factory implements Factory<HabitViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<HabitRepository> habitsRepositoryProvider;

  public HabitViewModel_Factory(Provider<Application> applicationProvider,
      Provider<HabitRepository> habitsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.habitsRepositoryProvider = habitsRepositoryProvider;
  }

  @Override
  public HabitViewModel get() {
    // Both providers are resolved anew on every call and no instance is cached here, so each get()
    // returns a new HabitViewModel.
    return newInstance(applicationProvider.get(), habitsRepositoryProvider.get());
  }

  public static HabitViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<HabitRepository> habitsRepositoryProvider) {
    return new HabitViewModel_Factory(applicationProvider, habitsRepositoryProvider);
  }

  public static HabitViewModel newInstance(Application application,
      HabitRepository habitsRepository) {
    return new HabitViewModel(application, habitsRepository);
  }
}
