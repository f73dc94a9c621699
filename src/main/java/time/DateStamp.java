package time;

import java.util.Date;

/** The current time (FeatureHandler stamps a posted submission with it). */
public class DateStamp extends Date {
}
