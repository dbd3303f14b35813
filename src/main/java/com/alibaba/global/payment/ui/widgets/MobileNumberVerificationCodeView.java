/*
 * Shows a verification code as a row of fixed-size cells fed from a hidden EditText. Every
 * character typed is moved by CodeTextWatcher into the first empty cell, and the EditText is
 * emptied again. A delete key press clears the last filled cell. The cell with the active
 * background marks where the next character goes, and InputCompleteListener is told of each
 * change. Setting up the cells creates the cell TextViews, adds them to the container and then
 * binds the listeners, in that order. setEditNumber repeats that setup for a new cell count.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.sdk.core.ui.DrawableRes;
import app.res.ids2.LayoutRes2;
import app.payment.sdk.core.ui.StyleableRes;
import app.res.ids2.ViewIds;

public class MobileNumberVerificationCodeView extends LinearLayout {
    /**
     * Number of cells, and the maximum length of the hidden EditText.
     */
    public int editNumber;
    /**
     * Width and height of each cell in pixels; the attribute default 42 is taken as raw pixels,
     * not dp.
     */
    public int cellSize;
    public float textSize;
    public int textColor;
    public Drawable activeBackground;
    public Drawable inactiveBackground;
    public boolean boldText;

    public LinearLayout cellContainer;

    public VerifyCodeCustomEditText editText;

    public TextView[] cellViews;

    public CodeTextWatcher textWatcher = new CodeTextWatcher();

    public InputCompleteListener inputCompleteListener;

    public class CodeTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int n1, int n2) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int n1, int n2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            if (!TextUtils.isEmpty(text)) {
                // Splits the typed text into one-character pieces, so pasted or fast input is
                // spread across successive cells.
                String []arr = text.split("");
                for(int i=0;i<arr.length;i++){
                    // Stops after index editNumber; characters beyond that are dropped, and
                    // appending to cells that are all full also does nothing.
                    if (i > getEditNumberOf(MobileNumberVerificationCodeView.this)) {
                        break;
                    }
                    //put the character into the next empty cell
                    appendTextTo(MobileNumberVerificationCodeView.this, arr[i]);
                    // Clearing the EditText re-enters this method with empty text, which skips the
                    // loop but still reports an empty onCodeChanged; the outer loop then goes on
                    // with its own copy of the pieces.
                    getInnerEditText(MobileNumberVerificationCodeView.this).setText("");

                }
            }
            InputCompleteListener listener = getCompleteListenerOf(MobileNumberVerificationCodeView.this);
            if (listener != null) {
                // Receives the EditText's text, not the assembled code; getInputContent gives the
                // joined cell contents.
                listener.onCodeChanged(text);
            }

        }
    }

    public int getEditNumber() {
        return editNumber;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Joins the trimmed text of every cell in order, so empty cells add nothing to the result.
     */
    public String getInputContent() {
        StringBuffer buffer = new StringBuffer();
        for (TextView cellView : cellViews) {
            buffer.append(cellView.getText().toString().trim());
        }
        return buffer.toString();
    }

    public MobileNumberVerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileNumberVerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        LayoutInflater.from(context).inflate(LayoutRes2.mobileNumberVerificationLayout, this);
        cellContainer = (LinearLayout) findViewById(ViewIds.cellContainer);
        editText = (VerifyCodeCustomEditText) findViewById(ViewIds.codeEditText);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.mobileNumberStyleable, defStyleAttr, 0);

        // Defaults to a single cell when the attribute is missing.
        editNumber = typedArray.getInteger(StyleableRes.editNumberAttr, 1);
        cellSize = typedArray.getDimensionPixelSize(StyleableRes.cellSizeAttr, 42);
        textSize = typedArray.getDimensionPixelSize(StyleableRes.textSizeAttr, (int) spToPx(16, context));
        textColor = typedArray.getColor(StyleableRes.textColorAttr, Color.BLACK);
        activeBackground = typedArray.getDrawable(StyleableRes.activeBackgroundAttr);
        inactiveBackground = typedArray.getDrawable(StyleableRes.inactiveBackgroundAttr);
        boldText = typedArray.getBoolean(StyleableRes.boldTextAttr, false);
        typedArray.recycle();

        // Falls back to the bundled cell drawables when the attributes give no backgrounds.
        if (activeBackground == null) {
            activeBackground = context.getResources().getDrawable(DrawableRes.cellActiveDrawable);
        }

        if (inactiveBackground == null) {
            inactiveBackground = context.getResources().getDrawable(DrawableRes.cellInactiveDrawable);
        }
        setupCells();
    }

    public final void createCells(Context context, int editNumber, int cellSize, float textSize, int textColor, boolean isBold) {
        editText.setCursorVisible(false);
        editText.setFocusable(true);
        // Caps the hidden EditText at editNumber characters, which bounds how much the watcher has
        // to distribute.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editNumber)});
        cellViews = new TextView[editNumber];
        for (int i = 0; i < cellViews.length; ++i) {
            TextView mTextView = new TextView(context);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTextView.setTextColor(textColor);
            if (isBold) {
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            mTextView.setWidth(cellSize);
            mTextView.setHeight(cellSize);

            // Only the first cell starts active, marking where the first character will land.
            if (i == 0) {
                mTextView.setBackgroundDrawable(activeBackground);
            } else {
                mTextView.setBackgroundDrawable(inactiveBackground);
            }
            mTextView.setGravity(Gravity.CENTER);
            cellViews[i] = mTextView;
        }
    }

    public final void addCellViews(TextView[] mTextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Keeps the cells ordered left to right even in right-to-left locales.
            cellContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        for (TextView aMTextView : mTextView) {
            cellContainer.addView(aMTextView);
            try {
                // The cast expects LinearLayout params from the cell container; if anything here
                // throws, the cell keeps the params addView gave it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aMTextView.getLayoutParams();
                layoutParams.setMargins(8, 8, 8, 8);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    layoutParams.setMarginStart(8);
                    layoutParams.setMarginEnd(8);
                }
                aMTextView.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }
        }

    }

    public final void setupCells() {
        createCells(getContext(), editNumber, cellSize, textSize, textColor, boldText);
        addCellViews(cellViews);
        bindListeners();
    }

    public void setEditNumber(int editNumber){
        this.editNumber = editNumber;
        // The watcher is removed before the rebuild because bindListeners adds it again, and two
        // copies would fill two cells per keystroke; the rebuilt cells start empty.
        editText.removeTextChangedListener(textWatcher);
        cellContainer.removeAllViews();
        setupCells();
    }

    public float spToPx(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Scans from the end for the last non-blank cell. Example with 4 cells holding "1","2","","":
     * cell 1 is cleared and becomes active, and cell 2 goes back to inactive. When every cell is
     * empty, nothing happens and no callback fires.
     */
    public final void deleteLastCell() {
        int i = cellViews.length - 1;
        while (i >= 0) {
            TextView mCellView = cellViews[i];
            if (!mCellView.getText().toString().trim().equals("")) {
                mCellView.setText("");
                if(inputCompleteListener != null){
                    inputCompleteListener.onCodeDigitRemoved();
                }
                mCellView.setBackgroundDrawable(this.activeBackground);
                if (i < editNumber - 1) {
                    // remove last character from input so set it back to inactive
                    cellViews[i + 1].setBackgroundDrawable(this.inactiveBackground);

                }
                return;
            }
            --i;
        }
    }

    /**
     * Puts the text into the first blank cell and moves the active marker to the next cell.
     * Example with 4 cells holding "1","2","","": "3" goes into cell 2 and cell 3 becomes active.
     * When the last cell is filled, no cell is active afterwards.
     */
    private void setText(String text) {
        for (int i = 0; i < cellViews.length; ++i) {
            TextView cellView = cellViews[i];
            if (cellView.getText().toString().trim().equals("")) {
                cellView.setText(text);
                if(inputCompleteListener != null){
                    inputCompleteListener.onCodeDigitAdded();
                }
                cellView.setBackgroundDrawable(this.inactiveBackground);
                if (i < editNumber - 1) {
                    // the next cell becomes the active one
                    cellViews[i + 1].setBackgroundDrawable(this.activeBackground);

                }
                return;
            }
        }
    }

    public final void bindListeners() {
        this.editText.addTextChangedListener(this.textWatcher);
        this.editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half is handled, so one press deletes one cell; returning true
                // keeps the EditText from handling the delete itself.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //clearing the last filled cell
                    onDeletePressed(MobileNumberVerificationCodeView.this);
                    return true;
                }
                return false;
            }
        });
    }

    public static void onDeletePressed(MobileNumberVerificationCodeView view) {
        view.deleteLastCell();
    }

    //return the edit text inside the composite view
    public static VerifyCodeCustomEditText getInnerEditText(MobileNumberVerificationCodeView view) {
        return view.editText;
    }

    public static void appendTextTo(MobileNumberVerificationCodeView view, String text) {
        view.setText(text);
    }

    public static int getEditNumberOf(MobileNumberVerificationCodeView view) {
        return view.editNumber;
    }

    //with an AT_MOST height, use a fixed height of 50dp
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = heightMeasureSpec;
        // EXACTLY and UNSPECIFIED height specs are passed on unchanged.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = MeasureSpec.makeMeasureSpec((int) dpToPx(50, getContext()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    public interface InputCompleteListener {
        void onCodeChanged(String text);
        void onCodeDigitAdded();
        void onCodeDigitRemoved();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public static InputCompleteListener getCompleteListenerOf(MobileNumberVerificationCodeView view) {
        return view.inputCompleteListener;
    }
}
