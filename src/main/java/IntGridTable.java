/*
 * Builds a table of integer rows from a byte array: keys[i] tags the row stored at entries[i], and
 * each row's length is read from the data rather than fixed.
 */
import java.awt.Frame;

public class IntGridTable extends LinkedNode {

    int size;
    int id;
    int[][] entries;
    public static final int FORMAT_ID = 73;
    int[] keys;

    /**
     * Reads everything through readSmart in three passes: first a count, then that many keys, then
     * that many row lengths, then the values of each row in turn. For example, count 2, keys 10
     * and 20, lengths 1 and 2, then values 5, 6 and 7 give the rows [5] and [6, 7]. Any runtime
     * error is rethrown through wrapError with this constructor's tag.
     */
    IntGridTable(int keyCap, byte[] data) {
        try {
            this.id = keyCap * -1383753187;
            ByteReader reader = new ByteReader(data);
            this.size = reader.readSmart(-804117086) * -796775345;
            this.keys = new int[-1293587793 * this.size];
            this.entries = new int[-1293587793 * this.size][];
            for( int i = 0; i < -1293587793 * this.size; ++i ) {
                this.keys[i] = reader.readSmart(-1063659923);
            }
            for( int i = 0; i < -1293587793 * this.size; ++i ) {
                this.entries[i] = new int[reader.readSmart(956329037)];
            }
            for( int i = 0; i < -1293587793 * this.size; ++i ) {
                for( int j = 0; j < this.entries[i].length; ++j ) {
                    this.entries[i][j] = reader.readSmart(-1212961049);
                }
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "ca.<init>(" + ')');
        }
    }

    protected static Frame mainFrame;
}
