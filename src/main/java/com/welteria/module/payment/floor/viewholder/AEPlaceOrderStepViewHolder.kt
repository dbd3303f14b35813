/*
 * Renders the place-order progress bar set to the payment step. ViewHolderCreator inflates the
 * layout, and onBind rebuilds a PlaceOrderStepsView in its container from StepModel's mode string.
 * StepModel is a native floor built directly from that string, with an empty backing component.
 */
package com.welteria.module.payment.floor.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.welteria.common.uikit.algui.PlaceOrderStepsView
import com.welteria.module.payment.R
import com.taobao.android.ultron.datamodel.imp.DMComponent

import app.feature.config.ViewHolderCreator as HolderCreator
import floor.parse.UltronFloorViewModel

class AEPlaceOrderStepViewHolder(val rootView: View) : ViewHolderFactory.Holder<AEPlaceOrderStepViewHolder.StepModel>(rootView) {
    /**
     * A null model changes nothing, so any steps view from an earlier bind stays shown.
     */
    override fun onBind(model: StepModel?) {
        model?.let {
            // The steps view of an earlier bind is dropped first, so a rebound holder shows one.
            val container = rootView.findViewById<LinearLayout>(R.id.al_place_order_steps_view_container)
            container.removeAllViews()
            container.addView(PlaceOrderStepsView(itemView.context).apply {
                // valueOf needs stepModeStr to match a StepMode constant name exactly, case
                // included, or it throws IllegalArgumentException. The step is always STEP_PAY.
                setStep(PlaceOrderStepsView.StepMode.valueOf(model.stepModeStr), PlaceOrderStepsView.Step.STEP_PAY)
            }, 0)
        }
    }

    class ViewHolderCreator : HolderCreator<AEPlaceOrderStepViewHolder> {
        override fun create(parent: ViewGroup): AEPlaceOrderStepViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ae_payment_place_order_step_viewholder, parent, false)
            return AEPlaceOrderStepViewHolder(view)
        }
    }

    /**
     * The backing DMComponent is built from empty JSON objects and an empty map, so this model
     * carries no server data. floorName and floorType below identify it.
     */
    class StepModel(val stepModeStr: String) : UltronFloorViewModel(DMComponent(JSONObject(), "native", JSONObject(), mutableMapOf<String, Any>())) {
        override val floorName: String = "native"

        override val floorType: String = "placeOrderStep"
    }
}
