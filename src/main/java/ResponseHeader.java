/*
 * A list node that bundles integer settings with references to an Instrument, a RawSound, a
 * HeaderList and a VoiceEnvelope; reset drops those four references and leaves the integers alone.
 * formatHttpDate turns a millisecond time into a weekday name, then day, month name and year
 * joined by hyphens, then a two-digit hours:minutes:seconds time and " GMT", using name tables in
 * TextCodec.
 */
import java.util.Date;

public class ResponseHeader extends LinkedNode
{
    int state;
    Instrument source;
    RawSound cache;
    int handle;
    int expiry;
    int date;
    int length;
    int keepAlive;
    int generation;
    int lastModified;
    int offset;
    int flags;
    int timeout;
    int quota;
    int priority;
    int mode;
    int revision;
    int count;
    HeaderList headers;
    int version;
    VoiceEnvelope session;
    
    ResponseHeader() {
        try {
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "gw.<init>(" + ')');
        }
    }
    
    void reset(final int n) {
        try {
            this.source = null;
            this.cache = null;
            this.session = null;
            this.headers = null;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "gw.f(" + ')');
        }
    }
    
    public static String formatHttpDate(final long time) {
        try {
            // Sets the time on the calendar shared in TextCodec, then reads each field from it.
            TextCodec.gmtCalendar.setTime(new Date(time));
            // Calendar fields: day of week (7, counted from 1, hence the - 1 below), day of month
            // (5), month (2, counted from 0 and used directly), year (1), hour of day (11), minute
            // (12) and second (13).
            final int value = TextCodec.gmtCalendar.get(7);
            final int value2 = TextCodec.gmtCalendar.get(5);
            final int value3 = TextCodec.gmtCalendar.get(2);
            final int value4 = TextCodec.gmtCalendar.get(1);
            final int value5 = TextCodec.gmtCalendar.get(11);
            final int value6 = TextCodec.gmtCalendar.get(12);
            final int value7 = TextCodec.gmtCalendar.get(13);
            // Each two-digit part is written as tens then units, so day 7 becomes "07"; the year
            // is written unpadded.
            return TextCodec.dayNames[value - 1] + ", " + value2 / 10 + value2 % 10 + "-" + TextCodec.monthNames[0][value3] + "-" + value4 + " " + value5 / 10 + value5 % 10 + ":" + value6 / 10 + value6 % 10 + ":" + value7 / 10 + value7 % 10 + " GMT";
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "gw.f(" + ')');
        }
    }
}
