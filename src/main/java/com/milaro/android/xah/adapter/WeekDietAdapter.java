/*
 * Turns a map from weekday keys "1" to "7" onto lists of meal beans into seven rows, one per day,
 * and builds each row's text by joining that day's meals line by line. getItemCount fixes the
 * count at seven whenever the map has any entry, so days without a key still appear, showing the
 * placeholder text.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.WeekDiteBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The week's menu: one row per weekday, Monday ("1") to Sunday ("7"), each listing that day's
 * meals (period 1 breakfast, 2 lunch, 3 supper) with their dishes.
 */
public class WeekDietAdapter extends RecyclerView.Adapter<WeekDietAdapter.ViewHolder> {

    private static final String[] DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /**
     * Index 0 is empty so the period number can index the array directly; only 1 to 3 get a label.
     */
    private static final String[] PERIODS = {"", "早餐", "午餐", "晚餐"};

    private final Activity activity;
    private final HashMap<String, ArrayList<WeekDiteBean.DataBean>> days;

    public WeekDietAdapter(Activity activity, HashMap<String, ArrayList<WeekDiteBean.DataBean>> days) {
        this.activity = activity;
        this.days = days;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_week_diet, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_day.setText(DAYS[position]);
        StringBuilder meals = new StringBuilder();
        // Position 0 maps to key "1", so the map must use the day number as a string; an absent
        // key leaves the menu empty.
        ArrayList<WeekDiteBean.DataBean> list = days.get("" + (position + 1));
        if (list != null) {
            for (WeekDiteBean.DataBean bean : list) {
                // The ten dish fields are joined with no separator, so any "+" between dishes must
                // come from the fields themselves; one trailing "+" is trimmed, so "rice+soup+"
                // becomes "rice+soup".
                String dishes = bean.getName1() + bean.getName2() + bean.getName3() + bean.getName4() + bean.getName5()
                        + bean.getName6() + bean.getName7() + bean.getName8() + bean.getName9() + bean.getName10();
                if (dishes.endsWith("+")) {
                    dishes = dishes.substring(0, dishes.length() - 1);
                }
                // A newline goes before every meal but the first, so no line break trails the
                // text.
                if (meals.length() > 0) {
                    meals.append("\n");
                }
                int period = bean.getPeriod();
                // Period 2 prefixes the lunch label and a colon, while a period of 0 or 4 drops
                // the label and shows the dishes alone.
                meals.append(period > 0 && period < PERIODS.length ? PERIODS[period] + "：" : "").append(dishes);
            }
        }
        // An empty builder means the day had no key or no beans, so the placeholder is shown
        // instead of a blank row.
        holder.tv_menu.setText(meals.length() == 0 ? "暂无食谱" : meals);
    }

    @Override
    public int getItemCount() {
        return days == null || days.isEmpty() ? 0 : DAYS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_day;
        TextView tv_menu;

        ViewHolder(View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_menu = itemView.findViewById(R.id.tv_menu);
        }
    }
}
