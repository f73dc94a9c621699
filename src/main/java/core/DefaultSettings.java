package core;

/**
 * The identification settings a key starts with (matchingType 0: any selected state of a feature,
 * 1: all of them).
 */
public class DefaultSettings {
    public boolean allowMisinterpretations = true;
    public boolean retainUncertainties = true;
    public int matchingType = 0;
}
