package app.data;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import core.AppContainer;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import utils.AppUtils;

/**
 * A submission's images: files in its folder (AppUtils.getSubmissionDir) listed in the table
 * "submission_images" with their upload uid (null until uploaded).
 */
public class MediaStore {

    public Dao<GalleryImage, Integer> dao() throws SQLException {
        ConnectionSource source = AppContainer.getInstance().getDatabaseHelper().getConnectionSource();
        TableUtils.createTableIfNotExists(source, GalleryImage.class);
        return DaoManager.createDao(source, GalleryImage.class);
    }

    public Flowable<List<GalleryImage>> getImages(String submissionUid) {
        return Flowable.fromCallable(() -> dao().queryForEq("submission", submissionUid));
    }

    /** Lists the image under the submission, replacing an entry for the same file. */
    public void save(String submissionUid, GalleryImage image) throws SQLException {
        for (GalleryImage old : dao().queryForEq("submission", submissionUid)) {
            if (old.equals(image)) dao().delete(old);
        }
        image.submission = submissionUid;
        dao().create(image);
    }

    /** Moves the list to the submission's new uid (the files move with its folder). */
    public void move(String fromUid, String toUid) throws SQLException {
        UpdateBuilder<GalleryImage, Integer> update = dao().updateBuilder();
        update.updateColumnValue("submission", toUid).where().eq("submission", fromUid);
        update.update();
    }

    /** Deletes the list and the folder of the submission. */
    public Completable delete(String submissionUid) {
        return Completable.fromAction(() -> {
            DeleteBuilder<GalleryImage, Integer> delete = dao().deleteBuilder();
            delete.where().eq("submission", submissionUid);
            delete.delete();
            DebugFlags.deleteRecursively(AppUtils.getSubmissionDir(submissionUid));
        });
    }
}
