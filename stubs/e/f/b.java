// Stand-in for androidx.collection.ArraySet under its shrunk name e.f.b, as the code calls it:
// add, remove, size and i() valueAt (ArraySet itself is final, so this keeps its own list).
package e.f;

import java.util.ArrayList;

public class b<E> {
    private final ArrayList<E> mValues = new ArrayList<>();

    public boolean add(E value) {
        if (mValues.contains(value)) {
            return false;
        }
        return mValues.add(value);
    }

    public boolean remove(Object value) {
        return mValues.remove(value);
    }

    public int size() {
        return mValues.size();
    }

    /**
     * Indexes follow insertion order here, while ArraySet keeps its values ordered by hash code.
     */
    public E i(int index) {
        return mValues.get(index);
    }
}
