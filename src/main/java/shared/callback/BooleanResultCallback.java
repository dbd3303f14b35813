package shared.callback;

import androidx.collection.SparseArrayCompat;

/**
 * A map from list positions to values (which cells are shown, and since when), filled by the
 * list and read by the exposure logic.
 */
public class BooleanResultCallback<E> extends SparseArrayCompat<E> {
}
