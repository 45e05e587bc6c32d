/*
 * Feeds the stored alarms to a list view, one row per alarm showing its time and an on/off icon.
 * Each row holds the alarm it currently shows. Tapping the icon flips that alarm's on flag, saves
 * it and arms or cancels it, while tapping the row opens a details dialog and redraws the list
 * when the dialog closes. remove and insert keep the list, the database and the scheduled alarms
 * in step for swipe and undo. The adapter works on the list object it is given, so the caller's
 * list changes with it.
 */
package com.bralevan.alarm;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.alarm.alarm_database.AlarmDatabase;
import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.bralevan.alarm.widgets.AlarmUtils;
import com.bralevan.alarm.widgets.CustomHelperFragment;
import com.bralevan.alarm.widgets.Utils;

import java.util.ArrayList;

public class AlarmAdapter extends BaseAdapter {
    private Context context;

    private   ArrayList<AlarmPOJO> alarmPOJOArrayList;

    private AlarmDatabase alarmDatabase;
    public AlarmAdapter(Context context,ArrayList<AlarmPOJO> alarmPOJOArrayList)
    {
        this.context=context;
        this.alarmPOJOArrayList=alarmPOJOArrayList;
        // An empty list shows a popup only here at construction; later removals that empty the
        // list do not show it.
        checkIfAlarmListEmpty(alarmPOJOArrayList);
        alarmDatabase=new AlarmDatabase(context);
        notifyDataSetChanged();
    }

    private void checkIfAlarmListEmpty(ArrayList<AlarmPOJO> alarmPOJOArrayList) {

        if(alarmPOJOArrayList.isEmpty())
        {
            CustomHelperFragment.alarmActionPopup(context, CustomHelperFragment.ActionNames.Alarm_List_Empty);
        }
    }

    /**
     * position indexes the shown list and id is the stored alarm id; both must name the same
     * alarm. The list entry, the database row and the scheduled alarm are all dropped before the
     * view is redrawn.
     */
    void remove(int position, int id) {

        alarmPOJOArrayList.remove(position);
        alarmDatabase.deleteAlarm(id);
        AlarmUtils.cancelAlarm(context,id);
        notifyDataSetChanged();
    }

    /**
     * Used by undo after a swipe: the entry is put back in the list, and the same alarm is stored
     * again, on or off as it was, and armed when on; the entry takes the id it is stored under.
     */
    void insert(int position, AlarmPOJO alarmPOJO) {
        alarmPOJOArrayList.add(position,alarmPOJO);
        Log.d("alarm hour inside adapter:time ",alarmPOJO.getAlarmTime()+"  ,is On  "+alarmPOJO.getIsAlarmON()+" , "+Utils.getAlarmHourFromString(alarmPOJO.getAlarmTime()));
        Log.d("alarm minute inside adapter: ",""+Utils.getAlarmMinuteFromString(alarmPOJO.getAlarmTime()));
        AlarmUtils.addNewAlarm(context,alarmPOJO);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alarmPOJOArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmPOJOArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the holder and its click listeners are built once per inflated view,
        // and assignToView rebinds the holder to the alarm at this position on every call.
        ViewHolder holder;
        if(convertView==null)
        {
            convertView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.all_alarm_list_item,null);
            holder=initListItem(convertView,alarmPOJOArrayList.get(position));
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        assignToView(holder,alarmPOJOArrayList.get(position));
        return convertView;
    }

    private ViewHolder initListItem(View view,final AlarmPOJO alarmPOJO)
    {
        final ViewHolder holder=new ViewHolder();
        holder.alarmPOJO=alarmPOJO;
        holder.alarmTimeTxt=(TextView)view.findViewById(R.id.alarm_list_item_time);
        holder.alarmOnOffImage=(ImageView)view.findViewById(R.id.alarm_list_item_on_off_image);
        holder.singleAlarmLayout=(LinearLayout)view.findViewById(R.id.single_alarm_item_list_item_layout);
        holder.alarmOnOffImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recycled rows show a different alarm than the one they were created for
                AlarmPOJO currentAlarm=holder.alarmPOJO;
                // A value of 1 means on; any other value is treated as off and switched to 1.
                if(currentAlarm.getIsAlarmON()==1)
                {
                    currentAlarm.setIsAlarmON(0);
                    // The icon, the scheduled alarm and the popup change only when the update
                    // reports at least one changed row.
                    if(alarmDatabase.updateAlarm(currentAlarm)>0)
                    {
                        holder.alarmOnOffImage.setImageResource(R.drawable.alarm_icon_list_item_off);
                        AlarmUtils.cancelAlarm(context, currentAlarm.getAlarmId());
                        CustomHelperFragment.alarmActionPopup(context, CustomHelperFragment.ActionNames.Alarm_Off_Success);
                    }
                }
                else
                {
                    currentAlarm.setIsAlarmON(1);
                    if(alarmDatabase.updateAlarm(currentAlarm)>0) {
                        holder.alarmOnOffImage.setImageResource(R.drawable.alarm_icon_list_item_on);
                        AlarmUtils.setAlarm(context, currentAlarm);
                        CustomHelperFragment.alarmActionPopup(context, CustomHelperFragment.ActionNames.Alarm_On_Success);
                    }
                }
            }
        });

        holder.singleAlarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save edits the alarm shown in this row, so the list is redrawn when the dialog closes.
                CustomHelperFragment.showAlarmDetailsDialog(context, holder.alarmPOJO, alarmDatabase)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                notifyDataSetChanged();
                            }
                        });
            }
        });

        return holder;
    }
    private void assignToView(ViewHolder holder,AlarmPOJO alarmPOJO)
    {
        // The listeners read holder.alarmPOJO at click time, so rebinding it here makes a recycled
        // row act on the alarm it now shows.
        holder.alarmPOJO=alarmPOJO;
        holder.alarmTimeTxt.setText(alarmPOJO.getAlarmTime());
        setImage(holder,alarmPOJO);

    }
    private void setImage(ViewHolder holder,AlarmPOJO alarmPOJO)
    {
        if(alarmPOJO.getIsAlarmON()==1)
        {
            holder.alarmOnOffImage.setImageResource(R.drawable.alarm_icon_list_item_on);
        }
        else
        {
            holder.alarmOnOffImage.setImageResource(R.drawable.alarm_icon_list_item_off);
        }
    }
    /**
     * Caches a row's views and the alarm the row is bound to; it is stored as the inflated view's
     * tag.
     */
    private class ViewHolder
    {
        TextView alarmTimeTxt;
        ImageView alarmOnOffImage;
        LinearLayout singleAlarmLayout;
        AlarmPOJO alarmPOJO;
    }
}
