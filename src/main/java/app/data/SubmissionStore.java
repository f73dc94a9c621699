package app.data;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import core.AppContainer;
import io.reactivex.Completable;
import io.reactivex.Flowable;

/**
 * The submissions saved on the device: the table "submissions" of the app's database.
 */
public class SubmissionStore {

    public Dao<Submission, String> dao() throws SQLException {
        ConnectionSource source = AppContainer.getInstance().getDatabaseHelper().getConnectionSource();
        TableUtils.createTableIfNotExists(source, Submission.class);
        return DaoManager.createDao(source, Submission.class);
    }

    public Flowable<Submission> getSubmission(String uid) {
        return Flowable.fromCallable(() -> {
            Submission submission = dao().queryForId(uid);
            if (submission == null) throw new SQLException("No submission " + uid);
            return submission;
        });
    }

    /** All saved submissions, unsent ones (no submit date) first, then the newest first. */
    public List<Submission> getSubmissions() throws SQLException {
        return dao().queryBuilder().orderByNullsFirst("submitDate", false).query();
    }

    /** Saves the submission; when its uid replaced previousUid, the row under previousUid goes. */
    public void save(Submission submission, String previousUid) throws SQLException {
        if (previousUid != null && !previousUid.equals(submission.uid)) dao().deleteById(previousUid);
        dao().createOrUpdate(submission);
    }

    public Completable delete(String uid) {
        return Completable.fromAction(() -> dao().deleteById(uid));
    }
}
