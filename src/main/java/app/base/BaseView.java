package app.base;

/** Marker of an MVP view. */
public interface BaseView {
}
