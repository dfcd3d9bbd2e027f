package com.dornemex.eas.eclite.t9;

import android.content.Context;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.Collections;
import java.util.List;

/** The keypad (T9) search over the stored colleagues: built once per start on a worker thread. */
public class T9 {
    private static final T9 INSTANCE = new T9();
    private volatile List<PersonDetail> persons = Collections.emptyList();

    public static T9 get() {
        return INSTANCE;
    }

    public void startT9(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                persons = Cache.getAllPersonList("t9");
            }
        }, "t9-index").start();
    }
}
