/*
 * Supplies a vertical stepper, per index, with an optional title, a required subtitle and a
 * content view built for a given item view; size() gives the item count.
 */
package h.c.g.a.stepper.vertical;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.felin.core.step.vertical.FelinVerticalStepperItemView;

public interface StepperItemProvider {
    @Nullable
    public String getTitle(int index);

    @NonNull
    public String getSubtitle(int index);

    public View createItemView(int index, Context context, FelinVerticalStepperItemView itemView);

    public int size();
}
