/*
 * Wraps an IDMComponent as a floor view model. The component's data JSON, replaced by an empty
 * object when it is absent, supplies the floor type, the "validate" rules and the "fields" object.
 * validate() runs componentValidate(), which matches each listed field value against its regex and
 * stops at the first mismatch, then reports the outcome to the callback as a VMValidateResult.
 * getTrackItem looks up types in a map that is rebuilt from fields.collectRuleList on every call.
 * collectData reports success without adding any parameters.
 */
package app.payment.floor.model.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.feature.floor.Floor;
import app.payment.request.AppLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.sdk.pojo.TrackItem;
import com.alibaba.global.payment.sdk.pojo.VMValidateResult;
import com.taobao.android.ultron.common.ValidateResult;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Floor view model backed by an {@link IDMComponent}: validates the component's fields
 * against its "validate" regex rules and reads track items from "collectRuleList".
 */
public class FloorViewModel extends BaseFloorComponent implements FloorSelectable {

    private static final String TAG = "PaymentFloorViewModel";
    /*
     * The underlying DMComponent
     */
    public IDMComponent mComponent;
    /*
     * The underlying DMContext
     */
    public DMContext mDMContext;

    public FloorViewModel(@NotNull IDMComponent component, @NotNull String floorName) {
        super(component, floorName);
        new Handler(Looper.getMainLooper());
        AppLogger.log(TAG, this + " Constructor dmComponent: " + component + ", floorName: " + floorName);
        // getComponent, and through it getData2, getFields2 and every validation and tracking
        // lookup, reads this field, so it must hold a non-null component.
        mComponent = component;
    }

    // type of this floor's data, "unknown" when there is no data
    public String getType() {
        JSONObject jsonObject = getData2();
        if (jsonObject == null) {
            return "unknown";
        }
        // Returns null when the data object has no "type" key.
        return jsonObject.getString("type");
    }

    /**
     * Returns the fresh ValidateResult in its initial state whenever validation cannot run. That
     * happens when there is no validate object, when any of fields, regex or msg is missing, when
     * fields is empty, or when the three arrays differ in length.
     */
    public ValidateResult componentValidate() {
        AppLogger.log(TAG, this + " componentValidate");
        ValidateResult validateResult = new ValidateResult();
        JSONObject data = getData2();
        if (data == null) {
            return validateResult;
        }
        JSONObject validateObj = data.getJSONObject("validate");
        if (validateObj == null) {
            return validateResult;
        }
        JSONArray fields = validateObj.getJSONArray("fields");
        JSONArray regex = validateObj.getJSONArray("regex");
        JSONArray msg = validateObj.getJSONArray("msg");
        // The three arrays are parallel: fields[i] names the value to check, regex[i] is its rule
        // and msg[i] is the message reported if the check fails.
        boolean notValidateRegex = (fields == null || regex == null || msg == null
                || fields.isEmpty());
        if (notValidateRegex)
            return validateResult;
        int size = fields.size();
        boolean validateArrayNoMatch = (size != regex.size() || size != msg.size());
        if (validateArrayNoMatch)
            return validateResult;

        for (int index = 0; index < size; index++) {
            String validateKey = fields.getString(index);
            JSONObject fieldsData = getFields2();
            // A missing key or a null value is checked as an empty string, so a rule such as ".+"
            // fails for it.
            String fieldsValue = (fieldsData != null) ? fieldsData.getString(validateKey) : "";
            if (fieldsValue == null)
                fieldsValue = "";
            String validateValue = fieldsValue;
            String validateRegex = regex.getString(index);
            String validateMsg = msg.getString(index);
            AppLogger.log(TAG, this + " componentValidate validateKeyArray[" + index +
                    "], validateKey:" + validateKey + ", validateValue:" + validateValue
                    + ", regex:" + validateRegex + ", msg:" + validateMsg);

            Pattern pattern = null;
            // A regex that fails to compile leaves pattern null, and that rule is skipped and
            // counts as passed.
            try {
                pattern = Pattern.compile(validateRegex);
            } catch (Exception e) {
            }
            if (pattern != null) {
                Matcher matcher = pattern.matcher(validateValue);
                // find() accepts a match anywhere in the value, so a rule must use ^ and $ to
                // constrain the whole value. For example, fields ["cardNo"], regex ["^\d{16}$"],
                // msg ["Invalid card"] with cardNo "1234" fails here and reports "Invalid card".
                if (matcher.find()) {

                } else {
                    AppLogger.log(TAG, this + " componentValidate validateKeyArray[" + index + "] validate failed");
                    validateResult.setValidateState(false);
                    validateResult.setValidateFailedMsg(validateMsg);
                    validateResult.setValidateFailedComponent(getComponent());
                    // Returns on the first failing field, so later rules are never checked and
                    // only one failure message is reported.
                    return validateResult;
                }
            }
        }
        return validateResult;
    }

    @Override
    public TrackItem getTrackItem(String type) {
        // A null or empty type yields null; otherwise the map is rebuilt on each call, and a type
        // missing from the map also yields null.
        if (!TextUtils.isEmpty(type)) {
            HashMap<String, TrackItem> trackMap = this.getCollectRules();
            if (trackMap != null) {
                return (trackMap.get(type));
            }
        }
        return null;
    }


    public IDMComponent getComponent() {
        return this.mComponent;
    }

    public JSONObject getData2() {
        // Throws if mComponent is null; otherwise a null data object becomes a new empty
        // JSONObject, so callers never receive null.
        JSONObject data = getComponent().getData();
        JSONObject result = null;
        if (data == null) {
            result = new JSONObject();
        } else {
            result = data;
        }
        return result;
    }

    @NonNull
    public JSONObject getFields2() {
        JSONObject data = getData2();
        JSONObject jsonObject = null;
        if (data != null) {
            jsonObject = data.getJSONObject("fields");
        }
        // Returns an empty object rather than null when the data has no "fields" entry, so callers
        // can read keys without a null check.
        return jsonObject == null ? new JSONObject() : jsonObject;
    }


    @Override
    public void collectData(@NotNull Function2<? super Boolean, ? super Map<String, ? extends Object>, Unit> callback) {
        AppLogger.log(TAG, this + " new collectData");
        // Reports success with a null parameter map, which adds nothing to the collected
        // parameters.
        callback.invoke(true, null);
    }


    public HashMap<String, TrackItem> getCollectRules() {
        HashMap<String, TrackItem> collectRuleMap = new HashMap<>();
        // Any exception while reading the list, such as an element that is not a JSONObject or a
        // "type" that is not a String, is swallowed, and the entries added so far are returned.
        try {
            JSONObject fields = getFields2();
            if (fields != null) {
                JSONArray collectRuleArray = fields.getJSONArray("collectRuleList");
                if (collectRuleArray != null) {
                    for (int index = 0; index < collectRuleArray.size(); index++) {
                        JSONObject item = (JSONObject) collectRuleArray.get(index);
                        if (item != null) {
                            String key = (String) item.get("type");
                            // Entries with a missing or empty type are skipped; when a type
                            // repeats, the later entry replaces the earlier one.
                            if (!TextUtils.isEmpty(key)) {
                                TrackItem trackItem = new TrackItem(item);
                                collectRuleMap.put(key, trackItem);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return collectRuleMap;
    }

    @Override
    public String toString() {
        // Every log line in this class uses this string as the instance identity; a null context
        // or component prints as an empty string.
        StringBuilder content = new StringBuilder(getClass().getSimpleName() + "{" + Integer.toHexString(hashCode())
                + " floorType=" + getFloorType()
                + ", floorName=" + getFloorName()
                + ", floorVersion=" + getFloorVersion())
                .append(", mDMContext=" + (mDMContext == null ? "" : mDMContext))
                .append(", mDmComponent=" + (mComponent != null ? mComponent : ""))
                .append("}");
        return content.toString();
    }

    @Override
    public void validate(@NotNull Function2<? super Boolean, Object, Unit> callback) {
        AppLogger.log(TAG, this + " new validate");
        ValidateResult validateResult = componentValidate();
        VMValidateResult vmValidateResult = new VMValidateResult(this, validateResult);
        // Copies the state and failure message from the component result onto the view-model
        // result before isValidateSuccess reads them.
        vmValidateResult.setValidateState(validateResult.getValidateState());
        vmValidateResult.setValidateFailedMsg(validateResult.getValidateFailedMsg());
        if (vmValidateResult.isValidateSuccess()) {
            callback.invoke(true, vmValidateResult);
        } else {
            callback.invoke(false, vmValidateResult);
        }
    }

    @Override
    public boolean sameContent(@NotNull Floor floor) {
        // Never reports a content match with any floor, even one built from the same component.
        return false;
    }

    /** Asked when back is pressed while the floor is shown in a dialog; true means it handled it. */
    public boolean onBackPressed() {
        return false;
    }
}
