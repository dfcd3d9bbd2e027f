/*
 * Builds ordered name/value arrays for Request.getParams. Each p call appends, so order and
 * duplicate names are kept as given.
 */
package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One request parameter. Pair.p("a", 1).p("b", "x").get() builds the array in order.
 */
public class Pair {

    public final String name;
    public final String value;

    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static Builder p(String name, Object value) {
        return new Builder().p(name, value);
    }

    public static class Builder {
        private final List<Pair> pairs = new ArrayList<Pair>();

        /** A null value is kept as null (sent as an empty value). */
        public Builder p(String name, Object value) {
            // Values become text through String.valueOf. For example, p("n", 3) stores "3" and
            // p("b", true) stores "true".
            pairs.add(new Pair(name, value == null ? null : String.valueOf(value)));
            return this;
        }

        public Pair[] get() {
            // Each get returns a new array of the pairs so far, and the builder can keep adding
            // afterwards.
            return pairs.toArray(new Pair[pairs.size()]);
        }
    }
}
