/*
 * Keeps OrderActivity.amountText in step with the amount field, reformatting the order_amount
 * string on every text change.
 */
package com.hd.wiwi;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher
  implements TextWatcher
{
  final OrderActivity activity;

  AmountTextWatcher(OrderActivity activity)
  {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Multiplying by 1000L makes the product a long, so an entry of 3000000 shows 3000000000
    // instead of overflowing int; an entry of 12 shows 12000.
    if ((s != null) && (!s.toString().trim().equals("")))
    {
      // shows the entered number multiplied by 1000
      this.activity.amountText.setText(String.format(this.activity.getString(R.string.order_amount), "" + Integer.parseInt(s.toString().trim()) * 1000L));
      return;
    }
    // Null or blank input shows 0.
    this.activity.amountText.setText(String.format(this.activity.getString(R.string.order_amount), "0"));
  }
}
