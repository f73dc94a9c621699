/*
 * Navigation arguments for a submission screen, carrying one required string, uid, read from a
 * Bundle. fromBundle checks that the value is present and non-null before storing it in the values
 * map, and equals, hashCode and toString are all derived from that value.
 */
package app.submission;

import android.os.Bundle;

import java.util.HashMap;

public class SubmissionFragmentArgs {
    public final HashMap values;

    public SubmissionFragmentArgs() {
        values = new HashMap();
    }

    public static SubmissionFragmentArgs fromBundle(Bundle bundle) {
        SubmissionFragmentArgs args = new SubmissionFragmentArgs();
        // The class loader is set before reading so that values unparcelled from the bundle
        // resolve with this class's loader.
        bundle.setClassLoader(SubmissionFragmentArgs.class.getClassLoader());
        // A missing key and an explicit null are reported as separate errors; in both cases no
        // args object is returned.
        if (!bundle.containsKey("uid")) {
            throw new IllegalArgumentException("Required argument \"uid\" is missing and does not have an android:defaultValue");
        }
        String uid = bundle.getString("uid");
        if (uid == null) {
            throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
        }
        args.values.put("uid", uid);
        return args;
    }

    public String getUid() {
        return (String) values.get("uid");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class c = o.getClass();
            if (SubmissionFragmentArgs.class == c) {
                SubmissionFragmentArgs other = (SubmissionFragmentArgs) o;
                // Two instances are unequal when only one holds a uid key, even though getUid
                // returns null for both.
                if (values.containsKey("uid") != other.values.containsKey("uid")) {
                    return false;
                }
                // Null-safe comparison in which two null uids count as equal.
                if (getUid() != null ? !getUid().equals(other.getUid()) : other.getUid() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Result is 31 plus the uid's hash, or 31 for a null uid; for example, uid "a" (hash 97)
        // gives 128.
        return 31 + (getUid() != null ? getUid().hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ViewFragmentArgs{uid=").append(getUid()).append("}").toString();
    }
}
