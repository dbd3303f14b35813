package app.network.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An ordered list of header name/value pairs (names may repeat), built with HeaderBuilder.
 */
public class ExtraHeaders {
    /**
     * A flat list with each name at an even index and its value right after: ["a","1","b","2"]
     * holds two headers.
     */
    private final List<String> pairs;

    public ExtraHeaders() {
        this(new ArrayList<>());
    }

    private ExtraHeaders(List<String> pairs) {
        this.pairs = pairs;
    }

    public ExtraHeaders(HeaderBuilder builder) {
        // Copies the builder's list, so later builder adds don't change these headers.
        this(new ArrayList<>(builder.pairs));
    }

    /** Headers from alternating names and values. */
    public static ExtraHeaders of(String... namesAndValues) {
        // With an odd count the trailing name has no value; size() rounds down and skips it.
        List<String> list = new ArrayList<>();
        Collections.addAll(list, namesAndValues);
        return new ExtraHeaders(list);
    }

    public int size() {
        return pairs.size() / 2;
    }

    public String name(int index) {
        return pairs.get(index * 2);
    }

    public String value(int index) {
        return pairs.get(index * 2 + 1);
    }

    public String getName(int index) {
        return name(index);
    }

    public String getValue(int index) {
        return value(index);
    }

    /** The last value given for the name, or null. */
    public String getValue(String name) {
        // Scans from the end and ignores case, so "Accept: a" then "accept: b" gives b.
        for (int i = size() - 1; i >= 0; i--) {
            if (name(i).equalsIgnoreCase(name)) {
                return value(i);
            }
        }
        return null;
    }

    public String get(String name) {
        return getValue(name);
    }

    public Set<String> getNames() {
        // LinkedHashSet keeps first-seen order and drops exact duplicates; names that differ only
        // in case both stay.
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < size(); i++) {
            names.add(name(i));
        }
        return names;
    }

    /** Names and values alternating. */
    public List<String> getPairs() {
        // A read-only view over the live list, so later add calls show through it.
        return Collections.unmodifiableList(pairs);
    }

    public void add(String name, String value) {
        pairs.add(name);
        pairs.add(value);
    }

    @Override
    public String toString() {
        // Query-like form for logs, e.g. a=1&b=2.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(name(i)).append('=').append(value(i));
        }
        return sb.toString();
    }

    public static class HeaderBuilder {
        final List<String> pairs = new ArrayList<>();

        public HeaderBuilder add(String name, String value) {
            pairs.add(name);
            pairs.add(value);
            return this;
        }

        public ExtraHeaders build() {
            return new ExtraHeaders(this);
        }
    }

    public static class Builder extends HeaderBuilder {
    }
}
