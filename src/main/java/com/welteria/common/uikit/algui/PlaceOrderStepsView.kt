/*
 * A step indicator for the order flow: it inflates a layout holding three title/number text pairs
 * and a progress bar, and looks them up lazily by id. setStep is the main entry. It calls
 * applyStepMode, which first runs resetSteps to put every pair back to its default look and
 * numbering and then sets the labels for two or three steps. setStep then marks earlier steps
 * completed, marks the current one active and moves the progress bar. Each call starts from a
 * reset, so calls can come in any order without leftover state.
 */
package com.welteria.common.uikit.algui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.cylara.widget.BindingIncludeIds
import app.cylara.widget.ColorRes2
import app.cylara.widget.DrawableRes2
import app.cylara.widget.IdRes2
import app.cylara.widget.StringRes2

import com.bralelix.android.ktx.arch.lazyNone

class PlaceOrderStepsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    enum class StepMode {
        STEP_MODE_TWO,
        STEP_MODE_THREE
    }

    enum class Step {
        STEP_ADD_ADDRESS,
        STEP_CONFIRM_ORDER,
        STEP_PAY
    }

    /**
     * Positions into titleTvs and sequenceTvs: left is 0, center is 1 and right is 2. They match
     * the order in which the arrays below are built.
     */
    private var leftIndex = 0
    private val centerIndex = 1
    private val rightIndex = 2

    /**
     * Resolved on first access, after init has inflated the layout. The !! makes a missing id
     * throw at that point. Entries must stay in left, center, right order to match the index
     * fields.
     */
    private val titleTvs by lazyNone {
        arrayOf<TextView>(
            findViewById<TextView>(IdRes2.titleLeft)!!,
            findViewById<TextView>(IdRes2.titleCenter)!!,
            findViewById<TextView>(IdRes2.titleRight)!!
        )
    }
    private val sequenceTvs by lazyNone {
        arrayOf<TextView>(
            findViewById<TextView>(IdRes2.sequenceLeft)!!,
            findViewById<TextView>(IdRes2.sequenceCenter)!!,
            findViewById<TextView>(IdRes2.sequenceRight)!!
        )
    }
    /**
     * resetSteps and setStep set this bar to 0, 50 or 100.
     */
    private val stepProgress by lazyNone<ProgressBar> {
        findViewById<ProgressBar>(IdRes2.stepProgress)!!
    }

    /**
     * Inflating into this view is what lets the lazy lookups find their ids, so none of them can
     * be read before this runs.
     */
    init {
        inflate(context, BindingIncludeIds.placeOrderStepsLayout, this)
    }

    /**
     * It always starts from resetSteps. Switching from two-step back to three-step therefore shows
     * the center pair again and puts "3" back on the right.
     */
    fun applyStepMode(stepMode: StepMode) {
        resetSteps()
        when (stepMode) {
            StepMode.STEP_MODE_THREE -> {
                titleTvs[rightIndex].setText(StringRes2.threeStepRightTitle)
            }

            StepMode.STEP_MODE_TWO -> {
                // Two-step mode hides the center step and renumbers the right one
                titleTvs[rightIndex].setText(StringRes2.twoStepRightTitle)
                // Replaces the "3" that resetSteps wrote, so the visible numbers read 1, 2.
                sequenceTvs[rightIndex].text = "2"
                // INVISIBLE keeps the layout space, so the left and right pairs stay where they
                // are in three-step mode.
                titleTvs[centerIndex].visibility = View.INVISIBLE
                sequenceTvs[centerIndex].visibility = View.INVISIBLE
            }

            else -> {}
        }
    }

    /**
     * Puts each pair in the not-yet-reached state: visible, normal colour and weight, default
     * background, and numbered from its array index (index 0 shows "1"). The progress bar is
     * emptied.
     */
    fun resetSteps() {
        titleTvs.forEachIndexed { _, textView ->
            textView.apply {
                visibility = View.VISIBLE
                setTextColor(resources.getColor(ColorRes2.stepTitleNormal))
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        sequenceTvs.forEachIndexed { index, textView ->
            textView.apply {
                visibility = View.VISIBLE
                text = "${index + 1}"
                background = resources.getDrawable(DrawableRes2.sequenceDefault)
            }
        }
        stepProgress.progress = 0
    }

    /**
     * Example in three-step mode: STEP_PAY marks left and center completed, marks right active and
     * sets progress to 100. In two-step mode, STEP_PAY marks only left completed and right active,
     * because the center pair is hidden.
     */
    fun setStep(stepMode: StepMode, step: Step) {
        applyStepMode(stepMode)
        when (stepMode) {
            StepMode.STEP_MODE_THREE -> {
                when (step) {
                    Step.STEP_ADD_ADDRESS -> {
                        markStepActive(sequenceTvs[leftIndex], titleTvs[leftIndex])
                    }

                    Step.STEP_CONFIRM_ORDER -> {
                        markStepCompleted(sequenceTvs[leftIndex], titleTvs[leftIndex])
                        markStepActive(
                            sequenceTvs[centerIndex],
                            titleTvs[centerIndex]
                        )
                        // Half of the bar when the center step is reached. STEP_ADD_ADDRESS leaves
                        // the bar at the 0 that the reset set.
                        stepProgress.setProgress(50)
                    }

                    Step.STEP_PAY -> {
                        markStepCompleted(sequenceTvs[leftIndex], titleTvs[leftIndex])
                        markStepCompleted(
                            sequenceTvs[centerIndex],
                            titleTvs[centerIndex]
                        )
                        markStepActive(
                            sequenceTvs[rightIndex],
                            titleTvs[rightIndex]
                        )
                        stepProgress.setProgress(100)
                    }
                }
            }

            else -> {
                // In two-step mode STEP_CONFIRM_ORDER falls to the empty branch, so the view keeps
                // the reset state with no step marked.
                when (step) {
                    Step.STEP_ADD_ADDRESS -> {
                        markStepActive(sequenceTvs[leftIndex], titleTvs[leftIndex])
                    }

                    Step.STEP_PAY -> {
                        markStepCompleted(sequenceTvs[leftIndex], titleTvs[leftIndex])
                        markStepActive(
                            sequenceTvs[rightIndex],
                            titleTvs[rightIndex]
                        )
                        stepProgress.setProgress(100)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Clearing the number leaves only the completed background showing. The weight is not touched
     * here, so the title keeps the normal weight from the reset.
     */
    fun markStepCompleted(sequenceView: TextView, titleView: TextView) {
        sequenceView.background = resources.getDrawable(DrawableRes2.sequenceCompleted)
        sequenceView.text = ""
        titleView.setTextColor(resources.getColor(ColorRes2.stepTitleHighlighted))
    }

    /**
     * An active step keeps its number and gets the active background and a bold, highlighted
     * title.
     */
    fun markStepActive(sequenceView: TextView, titleView: TextView) {
        sequenceView.background = resources.getDrawable(DrawableRes2.sequenceActive)
        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        titleView.setTextColor(resources.getColor(ColorRes2.stepTitleHighlighted))
    }

}
