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

/**
 * Lists carList with recycled rows. The button's text, colors and click listener depend on
 * remaining and status.
 */
class CarListAdapter extends BaseAdapter
{
  final ZuoJiaActivity activity;

  CarListAdapter(ZuoJiaActivity paramZuoJiaActivity)
  {
    this.activity = paramZuoJiaActivity;
  }

  public int getCount()
  {
    // A null list shows as empty. getItem and getView read carList directly.
    if (this.activity.carList == null)
      return 0;
    return this.activity.carList.size();
  }

  public Object getItem(int paramInt)
  {
    return this.activity.carList.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CarViewHolder localHolder;
    // New rows cache their child views in a holder stored as the tag. Recycled rows read it back.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.item_car, null);
      localHolder = new CarViewHolder(this);
      localHolder.icon = ((ImageView)paramView.findViewById(R.id.car_icon));
      localHolder.statusText = ((TextView)paramView.findViewById(R.id.car_status));
      localHolder.actionButton = ((Button)paramView.findViewById(R.id.car_action));
      paramView.setTag(localHolder);
    }
    else
    {
      localHolder = (CarViewHolder)paramView.getTag();
    }
    CarInfo localCarInfo = (CarInfo)this.activity.carList.get(paramInt);
    // The icon URL is the car id followed by ".png".
    ImageLoaderUtil.display(this.activity.getString(R.string.api_base_url) + "www/imgs/car/" + localCarInfo.carId + ".png", localHolder.icon, ImageLoaderUtil.cacheFadeOptions);
    // Recycled rows keep the previous row's look, so each branch sets the button text, background
    // and text color again.
    if (localCarInfo.remaining <= 0)
    {
      localHolder.statusText.setText(R.string.car_expired);
      localHolder.actionButton.setText(R.string.car_renew);
      localHolder.actionButton.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
      localHolder.actionButton.setTextColor(this.activity.getResources().getColor(R.color.car_expired_text));
      localHolder.actionButton.setOnClickListener(null);
    }
    else
    {
      localHolder.statusText.setText(this.activity.getString(R.string.car_remaining, new Object[] { Integer.valueOf(localCarInfo.remaining) }));
      if (localCarInfo.status == 1)
      {
        localHolder.actionButton.setText(R.string.car_in_use);
        localHolder.actionButton.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
        localHolder.actionButton.setTextColor(this.activity.getResources().getColor(R.color.text_highlight));
        // Cleared here so a recycled row can't reuse another car's listener.
        localHolder.actionButton.setOnClickListener(null);
      }
      else
      {
        localHolder.actionButton.setText(R.string.car_use);
        localHolder.actionButton.setBackgroundResource(R.drawable.btn_car_use_bg);
        localHolder.actionButton.setTextColor(this.activity.getResources().getColor(R.color.button_text_red));
        // A new listener per bind, tied to this row's CarInfo.
        localHolder.actionButton.setOnClickListener(new CarUseClickListener(this, localCarInfo));
      }
    }
    return paramView;
  }
}
