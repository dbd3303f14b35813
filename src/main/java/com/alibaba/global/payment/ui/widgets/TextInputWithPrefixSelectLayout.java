/*
 * Builds a form input that can carry a phone-style prefix, either fixed or picked from a spinner,
 * then reformats, stores and validates what the user types. setTextInputFieldData stores the field
 * data and bindFieldData fills the views, picks the prefix mode through updatePrefixList, and then
 * attaches the text watcher and focus listener. On each edit the watcher keeps a raw value in
 * inputText, posts it to inputTextLiveData and passes it to PrefixListener. Validation runs when
 * focus is lost and on isValid, and shows or hides the error text. If the selected prefix has its
 * own entry in allRegexInfo, validation uses that rule list; otherwise it uses the field's
 * regexItemList.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.sdk.pojo.TextInputFieldData;
import com.alibaba.global.payment.sdk.util.CardFieldValidationErrorTypeEnum;
import com.alibaba.global.payment.sdk.util.CreditCardValidationUtil;

import app.bridge.ImageLoader;
import app.bridge.ImageLoaderHolder;
import app.common.pay.core.ui.R;
import com.alibaba.global.payment.ui.listener.DoneActionListener;
import app.ui.util.EditTextUtils;
import app.ui.util.KeyboardUtils;
import app.ui.util.PhoneNumberValidator;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextInputWithPrefixSelectLayout extends FrameLayout {
  public PrefixListener prefixListener;
  public PrefixFocusListener focusChangeListener;

  /**
   * Set to true around the watcher's own setText call so that the nested afterTextChanged call
   * returns early instead of formatting its own output again.
   */
  public boolean updatingText = false;
  public LinearLayout prefixLayout, inputLayout;
  public TextView titleView, descriptionView, prefixValueView, errorView;
  public ImageView rightIconView, prefixIcon;
  public Spinner prefixSpinner;
  public EditText editText;
  /**
   * Each '*' in this pattern is a slot for one typed digit, and other characters are kept as
   * separators; an empty pattern turns formatting off.
   */
  public String formatPattern = "";

  /**
   * Holds the raw value, not the displayed text: only digits when formatPattern is set, otherwise
   * the text exactly as typed.
   */
  public String inputText = "";
  public MutableLiveData<String> inputTextLiveData = new MutableLiveData<>();
  public MutableLiveData<String> prefixIdLiveData = new MutableLiveData<>();
  /**
   * Prefix mode chosen by updatePrefixList: 1 means no prefix, 2 means one fixed prefix shown as
   * an icon and value, 3 means a spinner over several prefixes.
   */
  public int layoutType = 1;
  /**
   * Position in prefixItems of the selected prefix; updatePrefixView uses it to preselect the
   * spinner.
   */
  public int selectedPrefixIndex = 0;
  public List<TextInputFieldData.PrefixItemData> prefixItems;
  public String selectedPrefixId = "";
  /**
   * Created once by getPrefixAdapter and reused on later calls, even when a different list is
   * passed in.
   */
  public ArrayAdapter<TextInputFieldData.PrefixItemData> prefixAdapter = null;
  public TextInputFieldData fieldData = null;

  public TextInputWithPrefixSelectLayout(@NonNull Context context) {
    this(context, null);
  }

  public TextInputWithPrefixSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Only inflates and looks up the child views; nothing is bound until setTextInputFieldData is
   * called.
   */
  public TextInputWithPrefixSelectLayout(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews();
  }

  public void requestInputFocus() {
    if (editText != null) {
      editText.requestFocus();
      EditTextUtils.moveCursorToEnd(editText);
      KeyboardUtils.showKeyboard(editText);
    }
  }

  /**
   * An empty string hides the view. Any other string shows it, in red when isError is true and in
   * the regular text color otherwise.
   */
  public final void setTextWithColor(final TextView textView, String str, boolean isError) {
    Context context = getContext();
    if (context != null) {
      if (!TextUtils.isEmpty(str)) {
        textView.setVisibility(VISIBLE);
        if (isError) {
          textView.setTextColor(getContext().getResources().getColor(R.color.photon_red_7));
        } else {
          textView.setTextColor(getContext().getResources().getColor(R.color.module_color_text));
        }
        textView.setText(str);
      } else {
        textView.setVisibility(GONE);
      }
    }
  }

  /**
   * Returns the displayed text, separators included; getInputTextString returns the raw value kept
   * by the watcher.
   */
  public String getInputTextDisplayString() {
    Editable editable = editText.getText();
    if (editable != null) {
      return editable.toString();
    }
    return null;
  }

  public int getInputTextInputType() {
    return editText.getInputType();
  }

  public String getInputTextString() {
    return inputText;
  }

  public String getSelectedPrefixId() {
    return selectedPrefixId;
  }

  /**
   * Read from the prefix value view, so it holds whatever updatePrefixView or the spinner
   * selection last wrote there.
   */
  public String getSelectedPrefixValue() {
    CharSequence selectedPrefixCharSequence = prefixValueView.getText();
    if (selectedPrefixCharSequence != null) {
      return selectedPrefixCharSequence.toString();
    }
    return null;
  }

  /**
   * Returns true when an error was found, whether the error text is then shown or hidden. If the
   * selected prefix has a rule list in allRegexInfo, PhoneNumberValidator checks the input, and a
   * non-empty message means failure. Otherwise the regexItemList entries are checked in order and
   * the first failure decides the message. The caller must make sure fieldData is not null.
   */
  public final boolean validateRegex(
      boolean showEmptyError, String inputText, List<TextInputFieldData.RegexItemData> regexItemList) {
    boolean clearError = false;
    if (!TextUtils.isEmpty(selectedPrefixId)
        && fieldData.allRegexInfo != null
        && fieldData.allRegexInfo.containsKey(selectedPrefixId)) {
      List<TextInputFieldData.RegexItemData> itemDataList =
          fieldData.allRegexInfo.get(selectedPrefixId);
      if (itemDataList != null && itemDataList.size() > 0) {
        String msg = PhoneNumberValidator.validate(inputText, itemDataList);
        if (!TextUtils.isEmpty(msg)) {
          // For empty input when showEmptyError is false, the error text is hidden, but true is
          // still returned. A blank field therefore shows no error when focus leaves it, yet
          // isValid still fails.
          if (TextUtils.isEmpty(inputText) && !showEmptyError) {
            clearError = true;
          } else {
            clearError = false;
          }
          showErrorMessage(clearError, msg);
          return true;
        }
      }
    } else {
      if (regexItemList == null) {
        return false;
      }
      for (TextInputFieldData.RegexItemData item : regexItemList) {
        if (item != null) {
          // An item with neither a regex nor a validate method places no rule on the input and is
          // skipped.
          if (TextUtils.isEmpty(item.regex) && TextUtils.isEmpty(item.validateMethod)) {
            continue;
          }
          if (!TextUtils.isEmpty(item.regex)) {
            try {
              // matches() needs the whole input to fit the pattern; for example "\d{3}" fails for
              // "12" and for "1234". If the pattern cannot be compiled, the exception is printed
              // and the item counts as passed.
              Pattern pattern = Pattern.compile(item.regex);
              Matcher matcher = pattern.matcher(inputText);
              if (!matcher.matches()) {
                if (TextUtils.isEmpty(inputText) && !showEmptyError) {
                  clearError = true;
                } else {
                  clearError = false;
                }
                showErrorMessage(clearError, item.msg);
                return true;
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else if (!TextUtils.isEmpty(item.validateMethod)) {
            String validateText = inputText;
            // "cpfValidate" is the only method name checked here; an item with any other method
            // name passes.
            if ("cpfValidate".equals(item.validateMethod)) {
              CardFieldValidationErrorTypeEnum cardFieldValidationErrorType =
                  CreditCardValidationUtil.validateCpfNumber(validateText);
              if (CardFieldValidationErrorTypeEnum.SUCCESS != cardFieldValidationErrorType) {
                if (TextUtils.isEmpty(inputText) && !showEmptyError) {
                  clearError = true;
                } else {
                  clearError = false;
                }
                showErrorMessage(clearError, item.msg);
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns true when the input is valid. If fieldData is null, the error is hidden and the input
   * counts as valid. Otherwise validateRegex runs only when at least one of the two rule sources
   * is non-empty, and its result is inverted.
   */
  public final boolean validateInput(boolean showEmptyError) {
    // Clears the focused look that focusListener set; this runs before any early return.
    inputLayout.setSelected(false);
    String validateText = inputText;
    if (fieldData == null) {
      inputLayout.setEnabled(true);
      hideView(errorView);
      return true;
    }
    if (validateText == null) {
      validateText = "";
    }
    List<TextInputFieldData.RegexItemData> regexItemList = fieldData.regexItemList;
    Map<String, List<TextInputFieldData.RegexItemData>> allRegexInfoMap = fieldData.allRegexInfo;
    // If allRegexInfo is non-empty but has no entry for the selected prefix, validateRegex falls
    // back to regexItemList; when that list is null, the input passes.
    if ((regexItemList != null && !regexItemList.isEmpty())
        || (allRegexInfoMap != null && !allRegexInfoMap.isEmpty())) {
      boolean hasError = validateRegex(showEmptyError, validateText, regexItemList);
      if (hasError) {
        return false;
      } else { // 验证通过
        inputLayout.setEnabled(true);
        hideView(errorView);
        return true;
      }
    }

    inputLayout.setEnabled(true);
    hideView(errorView);
    return true;
  }

  /**
   * In mode 1 there is no prefix to choose, so the answer is always true; modes 2 and 3 need a
   * non-empty selectedPrefixId.
   */
  public final boolean hasSelectedPrefix() {
    return layoutType != 1 ? !TextUtils.isEmpty(selectedPrefixId) : true;
  }

  public boolean isValid() {
    // The non-short-circuit & makes validateInput run, and show its error, even when no prefix is
    // selected.
    return hasSelectedPrefix() & validateInput(true);
  }

  /**
   * Both overrides bind the same icon and value into their own layouts: the collapsed spinner row
   * uses the spinner_item ids and the open list uses the dropdown_item ids. An empty icon or value
   * is made INVISIBLE rather than GONE, so it still takes up its space.
   */
  public final ArrayAdapter<TextInputFieldData.PrefixItemData> getPrefixAdapter(
      List<TextInputFieldData.PrefixItemData> prefixItems) {
    if (prefixAdapter == null) {
      prefixAdapter =
          new ArrayAdapter<TextInputFieldData.PrefixItemData>(
              getContext(), R.layout.module_pay_spinner_dropdown_part, prefixItems) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
              TextInputFieldData.PrefixItemData itemData = getItem(position);
              View myView = null;
              ImageView prefixIcon;
              TextView prefixText;

              // A recycled convertView is reused, but its child views are still looked up by id on
              // each call.
              if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                myView =
                    inflater.inflate(R.layout.module_pay_spinner_dropdown_item, parent, false);
                prefixIcon = myView.findViewById(R.id.dropdown_item_icon);
                prefixText = myView.findViewById(R.id.dropdown_item_text);
              } else {
                myView = convertView;
                prefixIcon = myView.findViewById(R.id.dropdown_item_icon);
                prefixText = myView.findViewById(R.id.dropdown_item_text);
              }

              if (!TextUtils.isEmpty(itemData.icon)) {
                prefixIcon.setVisibility(VISIBLE);
                loadIcon(itemData.icon, prefixIcon);
              } else {
                prefixIcon.setVisibility(INVISIBLE);
              }

              if (!TextUtils.isEmpty(itemData.value)) {
                prefixText.setVisibility(VISIBLE);
                prefixText.setText(itemData.value);
              } else {
                prefixText.setVisibility(INVISIBLE);
              }

              return myView;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
              TextInputFieldData.PrefixItemData itemData = getItem(position);
              View myView = null;
              ImageView prefixIcon;
              TextView prefixText;

              if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                myView =
                    inflater.inflate(R.layout.module_pay_spinner_dropdown_part, parent, false);

                prefixIcon = myView.findViewById(R.id.spinner_item_icon);
                prefixText = myView.findViewById(R.id.spinner_item_text);
              } else {
                myView = convertView;
                prefixIcon = myView.findViewById(R.id.spinner_item_icon);
                prefixText = myView.findViewById(R.id.spinner_item_text);
              }
              if (!TextUtils.isEmpty(itemData.icon)) {
                prefixIcon.setVisibility(VISIBLE);
                loadIcon(itemData.icon, prefixIcon);
              } else {
                prefixIcon.setVisibility(INVISIBLE);
              }

              if (!TextUtils.isEmpty(itemData.value)) {
                prefixText.setVisibility(VISIBLE);
                prefixText.setText(itemData.value);
              } else {
                prefixText.setVisibility(INVISIBLE);
              }
              return myView;
            }
          };
    }
    return prefixAdapter;
  }

  public void setDoneClickEventListener(DoneActionListener listener) {
    editText.setOnEditorActionListener(listener);
  }

  /**
   * Done closes input on this field; Next moves focus on to the following field.
   */
  public void setImeIsDone(boolean isDone) {
    if (isDone) {
      editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    } else {
      editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }
  }

  public void setInputLayoutBackground(int resId) {
    try {
      inputLayout.setBackgroundResource(resId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * setText triggers textWatcher, which reformats the text and updates inputText; the cursor is
   * then moved to the end of the formatted result.
   */
  public void setInputTextString(String text) {
    editText.setText(text);
    EditTextUtils.moveCursorToEnd(editText);
  }

  public void setOnTextInputWithPrefixFocusChangeListener(PrefixFocusListener listener) {
    focusChangeListener = listener;
  }

  public void setOnTextInputWithPrefixListener(PrefixListener listener) {
    this.prefixListener = listener;
  }

  public void setPrefixLayoutBackground(int resId) {
    try {
      prefixLayout.setBackgroundResource(resId);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Does nothing if the id equals the current selection, if there are no prefix items, or if no
   * item has that id. Otherwise the id is written into fieldData and the prefix views are rebuilt.
   * updatePrefixList reads selectPrefixId only when there are several prefixes.
   */
  public void setSelectPrefixIdWithCheck(String selectPrefixId) {
    if (TextUtils.equals(selectedPrefixId, selectPrefixId)) {
      return;
    }

    if (prefixItems == null || prefixItems.isEmpty()) {
      return;
    }

    boolean isCurrentPrefix = false;
    for (TextInputFieldData.PrefixItemData item : prefixItems) {
      if (item != null && TextUtils.equals(item.id, selectPrefixId)) {
        isCurrentPrefix = true;
        break;
      }
    }

    if (!isCurrentPrefix) {
      return;
    }

    if (fieldData != null) {
      fieldData.selectPrefixId = selectPrefixId;
      updatePrefixView();
    }
  }

  public void setTextInputFieldData(TextInputFieldData fieldData) {
    this.fieldData = fieldData;
    bindFieldData();
  }

  /**
   * Uses a fixed English message when msg is empty. clearError true enables the input layout and
   * hides the error; false disables the layout and shows msg in red.
   */
  public final void showErrorMessage(boolean clearError, String msg) {
    if (TextUtils.isEmpty(msg)) {
      msg = "This field need valid input value";
    }

    if (clearError) {
      inputLayout.setEnabled(true);
      hideView(errorView);
    } else {
      inputLayout.setEnabled(false);
      setTextWithColor(errorView, msg, true);
    }
  }

  public TextWatcher textWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
          // Example with pattern "***-***" and typed text "12a34": the digits are "1234". Each
          // step records the index of the first '*' and then fills it, so the last offset is 4 and
          // the text becomes "123-4", ending just after the last filled slot.
          if (!TextUtils.isEmpty(formatPattern)) {
            String charactorString = editable.toString();

            // This check comes after the text is read, so the nested call made by the setText
            // below returns without doing anything.
            if (updatingText) {
              return;
            }
            int selectOffset = -1;
            String strAfterStep = formatPattern;
            String regexSet = "\\D";
            // \D removes every non-digit, so typed letters and old separators are dropped before
            // the pattern is filled again.
            String inputString = charactorString.replaceAll(regexSet, "");

            if (!TextUtils.isEmpty(inputString)) {
              char[] characters = inputString.toCharArray();
              // fill each '*' placeholder of the format with the next digit
              for (char character : characters) {
                selectOffset = strAfterStep.indexOf("*");
                strAfterStep = strAfterStep.replaceFirst("\\*", "" + character);
              }
              // If there are more digits than '*' slots, the last index found is -1, and the
              // edited text is left as it was.
              if (selectOffset >= 0) {
                charactorString = strAfterStep.substring(0, selectOffset + 1);
              }
            } else {
              charactorString = "";
            }

            updatingText = true;
            // setText runs afterTextChanged again straight away; the flag set just above makes
            // that call return early.
            editText.setText(charactorString);
            editText.setSelection(charactorString.length());
            updatingText = false;
            inputText = inputString;
            // postValue hands the value to the main thread later, so observers may see only the
            // last of several quick updates.
            inputTextLiveData.postValue(inputString);
            if (prefixListener != null) {
              prefixListener.onInputChanged(inputString);
            }
          } else { // no reformat
            // Without a format, the raw value and the displayed text are the same string.
            inputText = editable.toString();
            inputTextLiveData.postValue(editable.toString());
            if (prefixListener != null) {
              prefixListener.onInputChanged(editable.toString());
            }
          }
        }
      };

  /**
   * Gaining focus marks the input layout as selected. Losing focus validates with showEmptyError
   * false, so leaving an empty field shows no error. The outside listener is told in both cases.
   */
  public OnFocusChangeListener focusListener =
      new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          if (hasFocus) {
            inputLayout.setSelected(true);
          } else {
            validateInput(false);
          }
          if (null != focusChangeListener) {
            focusChangeListener.onFocusChanged(hasFocus);
          }
        }
      };

  public final void hideView(TextView view) {
    if (view != null) {
      view.setVisibility(GONE);
    }
  }

  /**
   * The layout is inflated into this view (attachToRoot true) and every child view field is set
   * here; other methods use these fields without null checks.
   */
  public final void initViews() {
    LayoutInflater mInflater = LayoutInflater.from(getContext());
    mInflater.inflate(R.layout.module_pay_layout_text_input_with_prefix, this, true);
    titleView = findViewById(R.id.title_text);
    descriptionView = findViewById(R.id.description_text);
    prefixLayout = findViewById(R.id.prefix_layout);
    prefixSpinner = findViewById(R.id.prefix_spinner);
    inputLayout = findViewById(R.id.input_layout);
    prefixIcon = findViewById(R.id.prefix_icon);
    prefixValueView = findViewById(R.id.prefix_value_text);
    editText = findViewById(R.id.input_edit_text);
    rightIconView = findViewById(R.id.right_icon);
    errorView = findViewById(R.id.error_text);
  }

  /**
   * The prefix views are refreshed first, so selectedPrefixId is already set by the time text
   * arrives. A hint is set only when one is given, and "num" is the only keyboard type handled.
   */
  public final void bindFieldData() {
    if (fieldData != null) {
      updatePrefixView();
      if (!TextUtils.isEmpty(fieldData.title)) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(fieldData.title);
      } else {
        titleView.setVisibility(GONE);
      }

      if (!TextUtils.isEmpty(fieldData.description)) {
        descriptionView.setVisibility(VISIBLE);
        descriptionView.setText(fieldData.description);
      } else {
        descriptionView.setVisibility(GONE);
      }

      if (!TextUtils.isEmpty(fieldData.hint)) {
        editText.setHint(fieldData.hint);
      }

      if (!TextUtils.isEmpty(fieldData.rightIcon)) {
        rightIconView.setVisibility(VISIBLE);
        loadIcon(fieldData.rightIcon, rightIconView);
      } else {
        rightIconView.setVisibility(GONE);
      }

      if (!TextUtils.isEmpty(fieldData.format)) {
        formatPattern = fieldData.format;
        if (!TextUtils.isEmpty(formatPattern)) {
          // The length filter equals the pattern length, so the formatted text can never be longer
          // than the pattern.
          int maxLength = formatPattern.length();
          setIntentFilter(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
      } else {
        formatPattern = "";
      }

      if (!TextUtils.isEmpty(fieldData.keyboardType)) {
        if ("num".equals(fieldData.keyboardType)) {
          editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      }

      // The watcher and focus listener are attached before the initial value is set, so that value
      // is formatted and fills inputText like typed text.
      editText.addTextChangedListener(textWatcher);
      editText.setOnFocusChangeListener(focusListener);
      if (fieldData.value != null) {
        editText.setText(fieldData.value);
      }
    }
  }

  public boolean isInputFocused() {
    return editText.isFocused();
  }

  /**
   * Does nothing when the view is null, the URL is empty, or no image loader has been set.
   */
  public final void loadIcon(String iconUrl, ImageView targetView) {
    if (targetView == null) {
      return;
    }

    if (!TextUtils.isEmpty(iconUrl)) {
      ImageLoader loader = ImageLoaderHolder.imageLoader;
      if (loader != null) {
        loader.displayImage(targetView, iconUrl);
      }
    }
  }

  private void setIntentFilter(InputFilter[] inputFilters) {
    editText.setFilters(inputFilters);
  }

  /**
   * Sets layoutType and the selected prefix from the number of entries: none or null gives mode 1,
   * one gives mode 2 with that entry chosen, more gives mode 3. Every path ends with
   * onLayoutTypeChanged. Example: for three prefixes with selectPrefixId equal to the second id,
   * the mode is 3 and selectedPrefixIndex is 1.
   */
  public final void updatePrefixList(TextInputFieldData fieldData) {
    if (fieldData == null || fieldData.prefixList == null) {
      layoutType = 1;
      prefixItems = null;
      selectedPrefixIndex = 0;
      selectedPrefixId = "";
      prefixIdLiveData.postValue("");
      if (prefixListener != null) {
        prefixListener.onPrefixIdChanged("");
      }
    } else {
      final int prefixNumber = fieldData.prefixList.size();
      if (prefixNumber <= 0) {
        layoutType = 1;
        prefixItems = null;
        selectedPrefixIndex = 0;
        selectedPrefixId = "";
        prefixIdLiveData.postValue("");
        if (prefixListener != null) {
          prefixListener.onPrefixIdChanged("");
        }
      } else if (prefixNumber == 1) {
        layoutType = 2;
        selectedPrefixIndex = 0;

        prefixItems = fieldData.prefixList;
        TextInputFieldData.PrefixItemData item = prefixItems.get(0);
        if (item != null) {
          selectedPrefixId = item.id;
          prefixIdLiveData.postValue(selectedPrefixId);

          if (prefixListener != null) {
            prefixListener.onPrefixIdChanged(item.id);
          }
        }
      } else if (prefixNumber > 1) {
        layoutType = 3;

        prefixItems = fieldData.prefixList;

        // In mode 3 the selected id comes straight from the field data and may be empty or null.
        // hasSelectedPrefix then stays false until the user picks an item.
        selectedPrefixId = fieldData.selectPrefixId;
        prefixIdLiveData.postValue(selectedPrefixId);

        if (prefixListener != null) {
          prefixListener.onPrefixIdChanged(fieldData.selectPrefixId);
        }

        for (int i = 0; i < fieldData.prefixList.size(); i++) {
          TextInputFieldData.PrefixItemData item = fieldData.prefixList.get(i);
          if (item != null) {
            if (selectedPrefixId != null && selectedPrefixId.equals(item.id)) {
              selectedPrefixIndex = i;
              break;
            }
          }
        }
      }
    }
    if (prefixListener != null) {
      prefixListener.onLayoutTypeChanged(layoutType);
    }
  }

  /**
   * Recomputes the prefix state and then sets which prefix views are visible. The value text is
   * cleared first, so a value from an earlier mode does not remain.
   */
  public final void updatePrefixView() {
    updatePrefixList(fieldData);
    prefixValueView.setText(null);
    if (layoutType == 1) {
      prefixLayout.setVisibility(GONE);
      prefixIcon.setVisibility(GONE);
      prefixValueView.setVisibility(GONE);
    } else if (layoutType == 2) {
      prefixLayout.setVisibility(GONE);
      prefixIcon.setVisibility(GONE);
      prefixValueView.setVisibility(GONE);
      // Mode 2 is set only when the list has exactly one entry, so index 0 is that entry.
      if (fieldData.prefixList == null || fieldData.prefixList.get(0) == null) {
        return;
      }
      TextInputFieldData.PrefixItemData firstData = fieldData.prefixList.get(0);
      if (firstData != null) {
        String iconUrl = firstData.icon;
        if (!TextUtils.isEmpty(iconUrl)) {
          prefixIcon.setVisibility(VISIBLE);
          loadIcon(iconUrl, prefixIcon);
        }

        String value = firstData.value;
        if (!TextUtils.isEmpty(value)) {
          prefixValueView.setVisibility(VISIBLE);
          prefixValueView.setText(value);
        }
      }
    } else if (layoutType == 3) {
      prefixIcon.setVisibility(GONE);
      prefixValueView.setVisibility(GONE);
      prefixLayout.setVisibility(VISIBLE);
      List<TextInputFieldData.PrefixItemData> prefixList = fieldData.prefixList;
      ArrayAdapter<TextInputFieldData.PrefixItemData> adapter = getPrefixAdapter(prefixList);
      prefixSpinner.setAdapter(adapter);
      prefixSpinner.setSelection(selectedPrefixIndex, true);
      // Guards the index and the entry before copying its value, because selectedPrefixIndex may
      // point past the list or at a null entry.
      if (prefixList.size() > selectedPrefixIndex
          && prefixList.get(selectedPrefixIndex) != null
          && prefixList.get(selectedPrefixIndex).value != null) {
        prefixValueView.setText(prefixList.get(selectedPrefixIndex).value);
      }
      // A selection by the user updates the id, the index and the shown value, and then notifies
      // the listener; it does not run validation again.
      prefixSpinner.setOnItemSelectedListener(
          new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              if (prefixItems != null) {
                TextInputFieldData.PrefixItemData itemData = prefixItems.get(position);
                if (itemData != null) {
                  selectedPrefixId = itemData.id;
                  prefixIdLiveData.postValue(selectedPrefixId);

                  selectedPrefixIndex = position;
                  prefixValueView.setText(itemData.value);

                  if (prefixListener != null) {
                    prefixListener.onPrefixIdChanged(itemData.id);
                  }
                }
              }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
          });
    }
  }

  /**
   * onInputChanged receives the raw input value described for inputText, not a prefix id.
   */
  public interface PrefixListener {
    void onPrefixIdChanged(String id);

    void onLayoutTypeChanged(int layoutType);

    void onInputChanged(String id);
  }

  public interface PrefixFocusListener {
    void onFocusChanged(boolean hasFocus);
  }
}
