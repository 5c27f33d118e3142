/*
 * Adds a text field capped at a fixed number of characters to the base dialog. show() finds the
 * field, clears it, installs the length limit, then applies the stored visibility through
 * setVisibleInput, so mInput is null until show() runs. When visible, a watcher enables the
 * positive button only while text is non-empty and, if enabled, shows a used/maximum length
 * message. When hidden, the field is cleared and the positive button stays enabled.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pelridor.minihompy.R;

public final class CustomEditDialog extends CustomDialog
{
  public EditText mInput;
  private int maxLength;
  private Boolean inputVisible = Boolean.valueOf(true);
  private boolean showUsedLength = true;
  private TextWatcher textWatcher;

  /**
   * paramInt2 becomes the character limit enforced in show(); the other arguments go to the base
   * dialog.
   */
  public CustomEditDialog(Context paramContext, int paramInt1, CustomDialog.Type paramType, int paramInt2)
  {
    super(paramContext, paramInt1, paramType);
    this.maxLength = paramInt2;
  }

  public void setVisibleInput(Boolean paramBoolean)
  {
    this.inputVisible = paramBoolean;
    if (this.mInput != null)
    {
      if (this.inputVisible.booleanValue())
      {
        // shows the current/maximum length counter as the dialog message
        if (this.showUsedLength)
          setMessage(this.mContext.getString(R.string.str_common_dialog_input_length, new Object[] { Integer.valueOf(this.mInput.length()), Integer.valueOf(this.maxLength) }));
        // Starting empty, as after show() clears the field, keeps the positive button off until
        // something is typed.
        if (this.mInput.length() == 0)
          setPositiveEnabled(false);
        this.mInput.setVisibility(View.VISIBLE);
        this.textWatcher = new TextWatcher()
        {
          @Override
          public void afterTextChanged(Editable paramEditable)
          {
            if (paramEditable.length() > 0)
            {
              CustomEditDialog.this.setPositiveEnabled(true);
              return;
            }
            CustomEditDialog.this.setPositiveEnabled(false);
          }

          @Override
          public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
          {
          }

          @Override
          public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
          {
            // The sequence holds the whole new text, so "ab" with a limit of 20 passes 2 and 20 to
            // the format string.
            if (CustomEditDialog.this.showUsedLength)
              CustomEditDialog.this.setMessage(CustomEditDialog.this.mContext.getString(R.string.str_common_dialog_input_length, new Object[] { Integer.valueOf(paramCharSequence.length()), Integer.valueOf(CustomEditDialog.this.maxLength) }));
          }
        };
        this.mInput.addTextChangedListener(this.textWatcher);
      }
      else
      {
        this.mInput.setVisibility(View.GONE);
        this.mInput.setText("");
        // With no input to require, the positive button is enabled.
        setPositiveEnabled(true);
      }
    }
  }

  public String getInput()
  {
    // A hidden field gives null, not an empty string; so does calling this before show().
    if (this.inputVisible.booleanValue())
    {
      String str = null;
      if (this.mInput != null)
        str = this.mInput.getText().toString();
      return str;
    }
    return null;
  }

  public void setInput(String paramString)
  {
    if ((this.inputVisible.booleanValue()) && (this.mInput != null))
    {
      this.mInput.setText(paramString);
      // Places the cursor after the inserted text.
      this.mInput.setSelection(this.mInput.length());
    }
  }

  @Override
  public void show()
  {
    super.show();
    this.mInput = ((EditText)this.mDialog.findViewById(R.id.dialog_input));
    this.mInput.setText("");
    // Characters beyond maxLength are dropped.
    InputFilter.LengthFilter localLengthFilter = new InputFilter.LengthFilter(this.maxLength);
    this.mInput.setFilters(new InputFilter[] { localLengthFilter });
    // Applies a visibility chosen before show() now that mInput exists.
    setVisibleInput(this.inputVisible);
  }

  public void setSingleLine(boolean paramBoolean)
  {
    this.mInput.setSingleLine(paramBoolean);
  }

  public void setHintSting(int paramInt)
  {
    this.mInput.setHint(paramInt);
  }

  /**
   * Takes effect on later typing and setVisibleInput calls, including the one made by show().
   */
  public void setUsedLength(boolean paramBoolean)
  {
    this.showUsedLength = paramBoolean;
  }
}
