package bindings;

/**
 * ButterKnife's DebouncingOnClickListener (the name FeedbackFragment_ViewBinding uses): clicks
 * reach doClick at most once per frame.
 */
public abstract class DebouncingClickListener extends butterknife.internal.DebouncingOnClickListener {
}
