package j4;

import java.text.DateFormat;
import java.util.Date;

/** R8-merged static holder; x formats a date for the submission screens. */
public final class a_2 {
    /** Medium date and short time in the default locale, e.g. "12 Mar 2024, 14:05". */
    public static String x(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }
}
