// Stand-in for androidx.recyclerview.widget.DiffUtil under its shrunk name e.w.d.h_2, as the code
// imports it: d_2 is DiffUtil.ItemCallback with a() areContentsTheSame, b() areItemsTheSame and c()
// getChangePayload.
package e.w.d;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

public final class h_2 {
    private h_2() {
    }

    public abstract static class d_2<T> extends DiffUtil.ItemCallback<T> {
        public abstract boolean a(@NonNull T oldItem, @NonNull T newItem);

        public abstract boolean b(@NonNull T oldItem, @NonNull T newItem);

        @Nullable
        public Object c(@NonNull T oldItem, @NonNull T newItem) {
            return null;
        }

        @Override
        public final boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return a(oldItem, newItem);
        }

        @Override
        public final boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return b(oldItem, newItem);
        }

        @Nullable
        @Override
        public final Object getChangePayload(@NonNull T oldItem, @NonNull T newItem) {
            return c(oldItem, newItem);
        }
    }
}
