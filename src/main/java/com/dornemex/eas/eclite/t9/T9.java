/*
 * startT9 reads every person once on a new thread, maps each id to the digits of its pinyin and
 * initials, and puts the finished map in place as a whole.
 */
package com.dornemex.eas.eclite.t9;

import android.content.Context;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The dial-pad (T9) index of the colleagues in the local store: each person's full pinyin and
 * initials as keypad digits (a-c 2, d-f 3, ... w-z 9), built in the background by startT9.
 */
public class T9 {
    private static final T9 INSTANCE = new T9();
    /**
     * Indexed by offset from 'a', so KEYS.charAt(c - 'a') is the key for c.
     */
    private static final String KEYS = "22233344455566677778889999";

    private volatile Map<String, String[]> index = new LinkedHashMap<String, String[]>();

    public static T9 get() {
        return INSTANCE;
    }

    public void startT9(Context context) {
        new Thread(new Runnable() {
            public void run() {
                Map<String, String[]> built = new LinkedHashMap<String, String[]>();
                for (PersonDetail p : Cache.getAllPersonList(null)) {
                    if (p.id != null) {
                        // A later person with the same id replaces the earlier entry.
                        built.put(p.id, new String[]{digits(p.pinyin), digits(p.firstPinyin)});
                    }
                }
                // The volatile field is assigned once, after the map is complete, so a reader
                // never sees a half-built index.
                index = built;
            }
        }, "T9").start();
    }

    static String digits(String letters) {
        StringBuilder b = new StringBuilder();
        if (letters != null) {
            for (char c : letters.toLowerCase().toCharArray()) {
                // Letters are lowercased first and anything else is dropped, e.g. "Ab-c1" gives
                // "222".
                if (c >= 'a' && c <= 'z') {
                    b.append(KEYS.charAt(c - 'a'));
                }
            }
        }
        return b.toString();
    }
}
