/*
 * Plain checked exception; callers must catch or declare it and read the reason from getMessage().
 */
package com.norlavex.buluosdk.exception;

/** Why the community could not be opened (told to the AccessListener). */
public class AbsException extends Exception {
    public AbsException(String message) {
        super(message);
    }
}
