package c2;

import android.view.View;

import utils.AppUtils;

/** R8-merged static holder of app helpers the submission screen calls. */
public final class a_2 {
    /** The int tagged on the view under key (AppUtils.getIntTag). */
    public static int s(View view, int key) {
        return AppUtils.getIntTag(view, key);
    }

    /** The path of the submission's image folder (AppUtils.getSubmissionDir). */
    public static String w(String submissionUid) {
        return AppUtils.getSubmissionDir(submissionUid).getPath();
    }
}
