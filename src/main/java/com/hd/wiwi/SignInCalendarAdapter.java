/*
 * Grid adapter over SinginActivity.dayCells that draws one numbered cell per entry and styles it
 * by the cell's type. Types 0 and 1 check isSigned against the activity's month to choose the
 * signed look. Types 2 and 3 get fixed looks, and type 4 matches an unsigned type 0 cell.
 */
package com.hd.wiwi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class SignInCalendarAdapter extends BaseAdapter
{
  final SinginActivity activity;

  SignInCalendarAdapter(SinginActivity activity)
  {
    this.activity = activity;
  }

  public int getCount()
  {
    // dayCells must be set before the grid asks for its count, as the array is read directly.
    return this.activity.dayCells.length;
  }

  public Object getItem(int position)
  {
    return this.activity.dayCells[position];
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is ignored and a fresh view is inflated on each call, so no styling from an
    // earlier bind carries over.
    View view = LayoutInflater.from(this.activity).inflate(R.layout.item_calendar_day, null);
    view.setLayoutParams(this.activity.dayLayoutParams);
    TextView dayText = (TextView)view.findViewById(R.id.calendar_day);
    DayCell dayCell = this.activity.dayCells[position];
    // Concatenating with an empty string passes text; setText with a bare int would be read as a
    // string resource id.
    dayText.setText("" + dayCell.day);
    switch (dayCell.type)
    {
    case 0:
      // Type 0 looks up sign-ins in month minus one. Type 1 uses month itself.
      if (this.activity.isSigned(-1 + this.activity.month, dayCell.day))
      {
        dayText.setTextColor(this.activity.getResources().getColor(R.color.calendar_signed_text));
        dayText.setBackgroundResource(R.drawable.sign_day_signed);
        break;
      }
      dayText.setTextColor(this.activity.getResources().getColor(R.color.calendar_other_month_text));
      dayText.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      break;
    case 1:
      if (this.activity.isSigned(this.activity.month, dayCell.day))
      {
        dayText.setTextColor(this.activity.getResources().getColor(R.color.calendar_signed_text));
        dayText.setBackgroundResource(R.drawable.sign_day_signed);
        break;
      }
      dayText.setTextColor(this.activity.getResources().getColor(R.color.calendar_day_text));
      dayText.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      break;
    case 2:
      dayText.setTextColor(this.activity.getResources().getColor(R.color.calendar_today_text));
      dayText.setBackgroundResource(R.drawable.sign_day_today);
      break;
    case 3:
      dayText.setTextColor(this.activity.getResources().getColor(R.color.calendar_future_text));
      dayText.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      break;
    case 4:
      dayText.setTextColor(this.activity.getResources().getColor(R.color.calendar_other_month_text));
      dayText.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      break;
    // Any other type keeps the inflated layout's own colours.
    default:
      break;
    }
    return view;
  }
}
