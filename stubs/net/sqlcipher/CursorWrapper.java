/*
 * Stand-in part of SQLCipher (see SQLException): the cursors that the net.sqlcipher database hands
 * back, each an android.database.sqlite cursor.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {
    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
