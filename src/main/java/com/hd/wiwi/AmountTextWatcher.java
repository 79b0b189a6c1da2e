package com.hd.wiwi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only onTextChanged acts, rewriting amountText on every edit.
 */
class AmountTextWatcher
  implements TextWatcher
{
  final OrderActivity activity;

  AmountTextWatcher(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
  }

  public void afterTextChanged(Editable paramEditable)
  {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Null, empty or whitespace-only input shows 0.
    if ((paramCharSequence != null) && (!paramCharSequence.toString().trim().equals("")))
    {
      // shows the entered number multiplied by 1000
      this.activity.amountText.setText(String.format(this.activity.getString(R.string.order_amount), new Object[] { "" + Integer.parseInt(paramCharSequence.toString().trim()) * 1000L }));
      return;
    }
    // Falls back to 0 when there is no usable input.
    this.activity.amountText.setText(String.format(this.activity.getString(R.string.order_amount), new Object[] { "0" }));
  }
}
