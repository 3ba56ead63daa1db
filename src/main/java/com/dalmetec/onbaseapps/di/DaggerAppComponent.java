/*
 * Builds the app component in three steps: builder() gives a Builder, application() takes a
 * non-null Application, and build() copies it into a new component whose application() then
 * returns it.
 */
package com.dalmetec.onbaseapps.di;

import android.app.Application;

import dagger.internal.Preconditions;

/**
 * Holds the Application bound through the builder and hands it to dependent components.
 */
public final class DaggerAppComponent implements AppComponent {
  private Application application;

  private DaggerAppComponent(Builder builder) {
    this.initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.application = builder.application;
  }

  @Override
  public Application application() {
    return application;
  }

  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public AppComponent build() {
      // Calling build() before application() fails here with IllegalStateException, so no
      // component ever exists whose application() would return null.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
