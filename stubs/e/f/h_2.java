// Stand-in for androidx.collection.SparseArrayCompat under its shrunk name e.f.h_2, as the code
// calls it: b() append, d() clear, g() get, j() keyAt, m() remove, n() size. It is the same map
// that the list fills with its shown cells (shared.callback.BooleanResultCallback).
package e.f;

import shared.callback.BooleanResultCallback;

public class h_2<E> extends BooleanResultCallback<E> {
    public void b(int key, E value) {
        append(key, value);
    }

    public void d() {
        clear();
    }

    public E g(int key) {
        return get(key);
    }

    public int j(int index) {
        return keyAt(index);
    }

    public void m(int key) {
        remove(key);
    }

    public int n() {
        return size();
    }
}
