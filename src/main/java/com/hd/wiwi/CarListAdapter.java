/*
 * Adapter that shows ZuoJiaActivity.carList as rows, reading the list from the activity on every
 * call. Rows are recycled through a CarViewHolder kept as the view tag. Each bind picks one of
 * three button states from remaining and status: expired, in use, or usable. Only the usable state
 * gets a click listener.
 */
package com.hd.wiwi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.chat.image.ImageLoaderUtil;
import com.hd.model.CarInfo;

class CarListAdapter extends BaseAdapter
{
  final ZuoJiaActivity activity;

  CarListAdapter(ZuoJiaActivity activity)
  {
    this.activity = activity;
  }

  public int getCount()
  {
    // A null list counts as empty, so no rows show before carList is set.
    if (this.activity.carList == null)
      return 0;
    return this.activity.carList.size();
  }

  public Object getItem(int position)
  {
    return this.activity.carList.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    CarViewHolder holder;
    // Inflation and child lookups happen once per view; recycled views reuse the holder from their
    // tag.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_car, null);
      holder = new CarViewHolder(this);
      holder.icon = ((ImageView)convertView.findViewById(R.id.car_icon));
      holder.statusText = ((TextView)convertView.findViewById(R.id.car_status));
      holder.actionButton = ((Button)convertView.findViewById(R.id.car_action));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CarViewHolder)convertView.getTag();
    }
    CarInfo carInfo = (CarInfo)this.activity.carList.get(position);
    // The icon URL is the api_base_url string plus www/imgs/car/ plus the car id and .png.
    ImageLoaderUtil.display(this.activity.getString(R.string.api_base_url) + "www/imgs/car/" + carInfo.carId + ".png", holder.icon, ImageLoaderUtil.cacheFadeOptions);
    if (carInfo.remaining <= 0)
    {
      holder.statusText.setText(R.string.car_expired);
      holder.actionButton.setText(R.string.car_renew);
      // Each branch sets the text, background, text colour and listener, because a recycled row
      // may still carry the button styling and CarUseClickListener of another car.
      holder.actionButton.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      holder.actionButton.setTextColor(this.activity.getResources().getColor(R.color.car_expired_text));
      holder.actionButton.setOnClickListener(null);
    }
    else
    {
      holder.statusText.setText(this.activity.getString(R.string.car_remaining, carInfo.remaining));
      if (carInfo.status == 1)
      {
        holder.actionButton.setText(R.string.car_in_use);
        holder.actionButton.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
        holder.actionButton.setTextColor(this.activity.getResources().getColor(R.color.text_highlight));
        holder.actionButton.setOnClickListener(null);
      }
      else
      {
        holder.actionButton.setText(R.string.car_use);
        holder.actionButton.setBackgroundResource(R.drawable.btn_car_use_bg);
        holder.actionButton.setTextColor(this.activity.getResources().getColor(R.color.button_text_red));
        // A new listener per bind captures this row's CarInfo, so a click acts on the car now
        // shown rather than the one the row first held.
        holder.actionButton.setOnClickListener(new CarUseClickListener(this, carInfo));
      }
    }
    return convertView;
  }
}
