package com.hd.wiwi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One grid cell per dayCells entry. Each cell is styled by its type and sign-in state.
 */
class SignInCalendarAdapter extends BaseAdapter
{
  final SinginActivity activity;

  SignInCalendarAdapter(SinginActivity paramSinginActivity)
  {
    this.activity = paramSinginActivity;
  }

  public int getCount()
  {
    return this.activity.dayCells.length;
  }

  public Object getItem(int paramInt)
  {
    return this.activity.dayCells[paramInt];
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // convertView is ignored, so every call inflates a fresh cell. No style is left over from an
    // earlier day.
    View localView = LayoutInflater.from(this.activity).inflate(R.layout.item_calendar_day, null);
    localView.setLayoutParams(this.activity.dayLayoutParams);
    TextView localTextView = (TextView)localView.findViewById(R.id.calendar_day);
    DayCell localDayCell = this.activity.dayCells[paramInt];
    localTextView.setText("" + localDayCell.day);
    switch (localDayCell.type)
    {
    case 0:
      // Type 0 looks up sign-ins in month minus one. Type 1 uses month itself.
      if (this.activity.isSigned(-1 + this.activity.month, localDayCell.day))
      {
        localTextView.setTextColor(this.activity.getResources().getColor(R.color.calendar_signed_text));
        localTextView.setBackgroundResource(R.drawable.sign_day_signed);
        break;
      }
      localTextView.setTextColor(this.activity.getResources().getColor(R.color.calendar_other_month_text));
      localTextView.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      break;
    case 1:
      if (this.activity.isSigned(this.activity.month, localDayCell.day))
      {
        localTextView.setTextColor(this.activity.getResources().getColor(R.color.calendar_signed_text));
        localTextView.setBackgroundResource(R.drawable.sign_day_signed);
        break;
      }
      localTextView.setTextColor(this.activity.getResources().getColor(R.color.calendar_day_text));
      localTextView.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      break;
    // Types 2 to 4 get fixed styling without a sign-in lookup.
    case 2:
      localTextView.setTextColor(this.activity.getResources().getColor(R.color.calendar_today_text));
      localTextView.setBackgroundResource(R.drawable.sign_day_today);
      break;
    case 3:
      localTextView.setTextColor(this.activity.getResources().getColor(R.color.calendar_future_text));
      localTextView.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      break;
    case 4:
      localTextView.setTextColor(this.activity.getResources().getColor(R.color.calendar_other_month_text));
      localTextView.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      break;
    // Other types keep the inflated layout's default look.
    default:
      break;
    }
    return localView;
  }
}
