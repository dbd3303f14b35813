/*
 * Turns a JSON array of animation steps into a sequence played on one node. commit looks up the
 * node and converts each step with parseAnimation into an AnimatorSet whose animators run
 * together. It then attaches the list to the node inside an AnimationHolder, which plays the sets
 * in order. Entries that fail to convert or have nothing to animate are skipped one at a time
 * rather than aborting the whole call.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MUSModuleSpec
public class MUSAnimationModuleSpec {
    @OnDispatchMethod(uiThread = true)
    public static void commit(MUSModule module, int nodeId, JSONArray animArray) {
        // An empty or missing array returns before the node lookup, which leaves any holder
        // already on the node untouched.
        if (animArray == null || animArray.isEmpty()) {
            return;
        }

        MUSDKInstance instance = (MUSDKInstance) module.getInstance();

        UINode uiNode = instance.findNodeById(nodeId);
        if (uiNode == null) {
            if (MUSLog.isOpen()) {
                MUSLog.w("[AnimationModule] can't find uiNode with nodeId-" + nodeId);
            }

            return;
        }

        List<AnimatorSet> animationSets = new ArrayList<>(animArray.size());

        for (int i = 0, len = animArray.size(); i < len; ++i) {
            JSONObject propJson = animArray.getJSONObject(i);
            if (propJson == null || propJson.isEmpty()) {
                continue;
            }

            // The try sits inside the loop, so an exception from converting or parsing one entry
            // is logged and the loop goes on with the next entry.
            try {
                AnimationProp animProp = JSON.toJavaObject(propJson, AnimationProp.class);

                if (animProp == null || animProp.getAnimations() == null || animProp.getAnimations().isEmpty() ||
                        animProp.getDuration() <= 0) {
                    continue;
                }

                AnimatorSet set = parseAnimation(animProp, uiNode);
                if (set != null) {
                    animationSets.add(set);
                }
            } catch (Exception e) {
                MUSLog.e(e);
            }
        }

        // With no usable step the node keeps whatever holder it had; otherwise the new holder is
        // attached but not started here.
        if (animationSets.isEmpty()) {
            return;
        }

        uiNode.setAnimationHolder(new AnimationHolder(animationSets));
    }


    @Nullable
    private static AnimatorSet parseAnimation(@NonNull AnimationProp animProp, @NonNull UINode uiNode) {
        List<Animator> animatorList = new ArrayList<>(animProp.getAnimations().size());
        TimeInterpolator timeInterpolator = AnimationFactory.createTimeInterpolator(animProp);

        // Records the last target of each property type within this step, so a later sub-animation
        // of the same type without valueFrom starts where the earlier one ends. Example: with node
        // opacity 1, the subs {opacity to 0.5} then {opacity to 0} animate 1→0.5 and 0.5→0.
        Map<String, Float> lastFromValues = new HashMap<>();

        for (AnimationSubProp subProp : animProp.getAnimations()) {
            // Invalid `toValue`
            if (subProp == null || !AnimationSubProp.isValid(subProp.getValueTo())) {
                if (MUSLog.isOpen()) {
                    MUSLog.w("toValue is missing");
                }

                continue;
            }

            final BaseAnimationFunc func = AnimationFactory.createAnimation(subProp, uiNode);

            if (func == null) {
                continue;
            }

            // Start value precedence: an explicit non-negative valueFrom first, then the previous
            // target of this type, then the node's current value.
            Float fromValue = lastFromValues.get(func.getAnimationType());
            if (fromValue == null) {
                fromValue = func.getDefaultFromValue(uiNode);
            }
            float config = subProp.getValueFrom();
            if (AnimationSubProp.isValid(config)) {
                fromValue = config;
            }

            Float toValue = subProp.getValueTo();
            lastFromValues.put(func.getAnimationType(), toValue);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromValue, subProp.getValueTo());
            valueAnimator.setDuration(animProp.getDuration());
            if (timeInterpolator != null) {
                valueAnimator.setInterpolator(timeInterpolator);
            }

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofFloat animators produce Float values, so this cast holds.
                    Float number = (Float) animation.getAnimatedValue();
                    func.updateAnimation(number);
                }
            });

            animatorList.add(valueAnimator);
        }

        // A step whose sub-animations were all invalid or of unknown types yields no set, and
        // commit drops it.
        if (animatorList.isEmpty()) {
            return null;
        }

        AnimatorSet set = new AnimatorSet();

        set.setStartDelay(animProp.getDelay());
        // Animators in one set run concurrently; the order across steps is left to
        // AnimationHolder.
        set.playTogether(animatorList);

        return set;
    }
}
