/*
 * Writes simple values and lists into one JSON array and reads them back in the same order. A
 * cursor steps through the array, and readers return 0, false or null past the end instead of
 * throwing. The writers only append, so fields must be read in the same order and types as they
 * were written.
 */
package com.vivo.push.restructure.request.a.a;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class a_2 {
    private JSONArray c;
    /**
     * This is the readable length, fixed at parse time. The no-argument constructor leaves it at
     * 0, so every read there gets the end defaults, and values appended later never become
     * readable.
     */
    private int b;
    /**
     * Read cursor; each successful read moves it forward by one.
     */
    private int a;

    public a_2(String json) throws JSONException {
        this.a = 0;
        this.c = new org.json.JSONArray(json);
        this.a = 0;
        this.b = this.c.length();
    }

    /**
     * Example: for [5,7], two calls return 5 and 7 and leave the cursor at 2, so a third call
     * returns 0.
     */
    public final long b() throws JSONException {
        if (this.a >= this.b) {
            return 0;
        }
        JSONArray values = this.c;
        int index = this.a;
        this.a = index + 1;
        return values.getLong(index);
    }

    public final String c() throws JSONException {
        if (this.a >= this.b) {
            return null;
        }
        JSONArray values = this.c;
        int index = this.a;
        this.a = index + 1;
        return values.getString(index);
    }

    public final boolean d() throws JSONException {
        if (this.a >= this.b) {
            return false;
        }
        JSONArray values = this.c;
        int index = this.a;
        this.a = index + 1;
        return values.getBoolean(index);
    }

    public final int a() throws JSONException {
        if (this.a >= this.b) {
            return 0;
        }
        JSONArray values = this.c;
        int index = this.a;
        this.a = index + 1;
        return values.getInt(index);
    }

    /**
     * Writers append only and never move the read cursor.
     */
    public final void a(int i) {
        this.c.put(i);
    }

    public final void a(long j) {
        this.c.put(j);
    }

    public final void a(boolean z) {
        this.c.put(z);
    }

    public final void a(String str) {
        this.c.put((Object) str);
    }

    public a_2() {
        this.a = 0;
        this.c = new JSONArray();
    }

    public final String e() {
        if (this.c != null) {
            return this.c.toString();
        }
        return "";
    }

    // A list is stored as its size followed by its elements; a null list is stored as a JSON null.
    public final <T extends c_2> void a(c_2.a_2<T> elementFactory, List<T> list) throws JSONException {
        // A JSON null or the end of data means no list: the cursor still skips one slot and the
        // list is left untouched.
        if (this.a >= this.b || this.c.isNull(this.a)) {
            this.a++;
            return;
        }
        // Example: [2,"p","q"] reads the count 2, then passes "p" and "q" to the factory and adds
        // both results.
        int count = this.c.getInt(this.a);
        this.a++;
        for (int k = 0; k < count; k++) {
            c_2 element = null;
            // If the data runs out before the count is reached, null is added for each missing
            // element, so the list still grows by the full count.
            if (this.a < this.b) {
                JSONArray values = this.c;
                int index = this.a;
                this.a = index + 1;
                element = (c_2) elementFactory.a(values.getString(index));
            }
            list.add((T) element);
        }
    }

    /**
     * Writes the form the reader above expects: the size and then each element's a() value, or a
     * single null for a null list.
     */
    public final <T extends c_2> void a(List<T> list) {
        if (list != null) {
            this.c.put(list.size());
            for (T item : list) {
                this.c.put((Object) item.a());
            }
            return;
        }
        this.c.put((Object) null);
    }
}
