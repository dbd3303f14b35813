package com.alibaba.felin.core.step.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** One step of a vertical stepper; a StepperItemProvider fills it with the step's own view. */
public class FelinVerticalStepperItemView extends LinearLayout {

    public FelinVerticalStepperItemView(Context context) {
        this(context, null);
    }

    public FelinVerticalStepperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout is horizontal by default; children stack top to bottom here.
        setOrientation(VERTICAL);
    }
}
