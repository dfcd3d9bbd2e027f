/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException: the served SQLCipher AAR's native library
 * does not load on the JVM, so the net.sqlcipher classes here hand on to android.database.sqlite.
 * A database error raised there is passed on as this exception.
 */
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
