package submit;

import android.os.Bundle;

/** PostFragment's navigation arguments (Safe Args' PostFragmentArgs): "species", may be null. */
public final class PostArgs {
    public final String species;

    public PostArgs(String species) {
        this.species = species;
    }

    public static PostArgs fromBundle(Bundle bundle) {
        return new PostArgs(bundle == null ? null : bundle.getString("species"));
    }

    public String getSpecies() {
        return species;
    }
}
