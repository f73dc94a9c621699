package core;

import android.app.Application;

import timber.log.Timber;

/** The application: plants the log tree and makes the AppContainer. */
public class AppApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
    new AppContainer(this);
  }
}
