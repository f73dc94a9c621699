package app.components;

import dagger.hilt.internal.GeneratedComponentManager;

/** Hilt's GeneratedComponentManager (a holder of a generated component). */
public interface GeneratedComponent extends GeneratedComponentManager<Object> {
}
