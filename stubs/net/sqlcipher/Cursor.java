/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (see SQLException): a plain Android cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
