package serialization;

/**
 * Marks a field that goes into, or is read from, the JSON the server exchanges. Gson reads the
 * fields by name, so the mark is documentation only.
 */
public @interface JsonField {
}
