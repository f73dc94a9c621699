package app.presenter;

import android.net.Uri;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import api.ServerApi;
import app.base.BasePresenter;
import app.base.BaseView;
import app.data.MediaStore;
import app.data.SubmissionStore;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

// Callers also name this presenter.SubmissionPresenter and submissions.SubmissionPresenter.
/**
 * Sends a submission, then its images one by one, to the server (api.ServerApi) and keeps them on
 * the device; the answers go to the view on the main thread.
 */
public abstract class BaseSubmissionPresenter<V extends BaseSubmissionPresenter.View> extends BasePresenter<V> {

    /** What both submission screens are told about posting. */
    public interface View extends BaseView {
        void onSubmissionPosted(Submission submission);

        void onSubmissionError(String message, Throwable error);

        void onImagePosted(GalleryImage image);

        void onImageError(String message, Throwable error);

        void onError(String message, Throwable error);
    }

    public final SubmissionStore submissionRepository;
    public final MediaStore imageRepository;

    public BaseSubmissionPresenter(SubmissionStore submissionStore, MediaStore mediaStore) {
        submissionRepository = submissionStore;
        imageRepository = mediaStore;
    }

    public String errorMessage(Throwable error) {
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }

    /**
     * Saves the submission as unsent, posts it, and saves the posted copy under the server's uid with
     * the submit date; the view gets the copy (its own submission keeps the old uid).
     */
    public void postSubmission(Submission submission) {
        Gson gson = new Gson();
        Submission posted = gson.fromJson(gson.toJson(submission), Submission.class);
        subscriptions.add(Single.fromCallable(() -> {
            submissionRepository.save(posted, null);
            JsonObject json = gson.toJsonTree(posted).getAsJsonObject();
            json.remove("uid");
            String previousUid = posted.uid;
            posted.uid = ServerApi.postJson("submissions", json).get("uid").getAsString();
            posted.submitDate = new java.util.Date();
            submissionRepository.save(posted, previousUid);
            imageRepository.move(previousUid, posted.uid);
            return posted;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> view.onSubmissionPosted(s), e -> view.onSubmissionError(errorMessage(e), e)));
    }

    /** Uploads the image's file from folder, then lists it with its new uid. */
    public void postImage(String submissionUid, File folder, GalleryImage image) {
        subscriptions.add(Single.fromCallable(() -> {
            File file = new File(folder, image.getFilename());
            byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
            }
            String path = "submissions/" + submissionUid + "/images?filename=" + Uri.encode(image.getFilename());
            image.setUid(ServerApi.post(path, "image/jpeg", bytes).get("uid").getAsString());
            image.setSize(file.length());
            imageRepository.save(submissionUid, image);
            return image;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> view.onImagePosted(i), e -> view.onImageError(errorMessage(e), e)));
    }

    /** The same with the folder as a path. */
    public void postImage(String submissionUid, String folder, GalleryImage image) {
        postImage(submissionUid, new File(folder), image);
    }
}
