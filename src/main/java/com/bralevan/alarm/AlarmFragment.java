/*
 * Shows the alarm list with swipe-to-delete and undo, plus two banner ads. Creating the view loads
 * the ads. Once the activity exists, the alarms are read from the database through a
 * BackgroundService. Each finished read builds a fresh adapter over the new list and sets up the
 * swipe handling again. The host activity calls getAllAlarmList again after adding an alarm, and
 * the ads are paused and resumed along with the fragment.
 */
package com.bralevan.alarm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevan.alarm.alarm_database.AlarmDatabase;
import com.bralevan.alarm.alarm_pojo.AlarmPOJO;
import com.bralevan.alarm.widgets.BackgroundService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;

public class AlarmFragment extends Fragment {

    private EnhancedListView alarmListView;
    private AlarmDatabase alarmDatabase;
    private ArrayList<AlarmPOJO> alarmPOJOArrayList;
    private AlarmAdapter alarmAdapter;
    private AdView adViewBottom;
    private AdView adViewTop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.all_alarm_list,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getAllAlarmList();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(alarmAdapter!=null)
        {
            // Redraws the rows from the current list without reading the database again.
            alarmAdapter.notifyDataSetChanged();
        }

        if(adViewTop!=null)
        {
            adViewTop.resume();
        }

        if(adViewBottom!=null)
        {
            adViewBottom.resume();
        }
    }

    @Override
    public void onPause() {

        if(adViewTop!=null)
        {
            adViewTop.pause();
        }

        if(adViewBottom!=null)
        {
            adViewBottom.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // The ads belong to this view; a view made again on return brings its own.
        adViewTop.destroy();
        adViewBottom.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // The null checks cover a fragment whose view was never created, since the ads are only
        // looked up in initView.
        if(adViewTop!=null)
        {
            adViewTop.destroy();

        }

        if(adViewBottom!=null)
        {
            adViewBottom.destroy();
        }
        super.onDestroy();
    }

    private void initView(View view)
    {
        alarmListView=(EnhancedListView)view.findViewById(R.id.all_alarm_list);
        adViewTop=(AdView)view.findViewById(R.id.alarm_list_top_adView);
        adViewBottom=(AdView)view.findViewById(R.id.alarm_list_bottom_adView);

        // One request is built and used for both banners.
        AdRequest adRequest=new AdRequest.Builder().build();
        adViewTop.loadAd(adRequest);
        adViewBottom.loadAd(adRequest);
    }

    private void assignToView() {

         alarmAdapter=new AlarmAdapter(getActivity(),alarmPOJOArrayList);
        alarmListView.setAdapter(alarmAdapter);
        setListDismissCallBack();
        setSwipeSetting();
    }

    /**
     * Swiped rows can leave in either direction, and undo is offered through a single popup.
     */
    private void setSwipeSetting() {
        alarmListView.setUndoStyle(EnhancedListView.UndoStyle.SINGLE_POPUP);
        alarmListView.enableSwipeToDismiss();
        alarmListView.setSwipeDirection(EnhancedListView.SwipeDirection.BOTH);
    }

    private void setListDismissCallBack() {

            alarmListView.setDismissCallback(new EnhancedListView.OnDismissCallback() {
                @Override
                public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {

                    // The alarm is read before remove shifts the list, so undo can put the same
                    // object back at the same position.
                    final AlarmPOJO alarmPOJO=(AlarmPOJO)alarmAdapter.getItem(position);
                    alarmAdapter.remove(position, alarmPOJO.getAlarmId());

                    return  new EnhancedListView.Undoable(){

                        @Override
                        public void undo() {
                            alarmAdapter.insert(position, alarmPOJO);
                        }
                    };
                }
            });

    }

    public void getAllAlarmList()
    {
        new BackgroundService(){
    @Override
    public void doBefore() {
        // doItBg reads through the database created here.
        alarmDatabase=new AlarmDatabase(getActivity());
    }

    @Override
    public Object doItBg(Object... params) {
        return alarmDatabase.getAllAlarm();
    }

    @Override
    public void doAfter(Object obj) {
        // A null result leaves the current list and adapter as they are.
        if(obj!=null)
        {
            if(alarmAdapter!=null) {
                Log.d("alarm fragment inside get alarm doafter if statement ",String.valueOf(alarmAdapter));
                // The old adapter is told its data is gone before a new adapter over the fresh
                // list replaces it.
                alarmAdapter.notifyDataSetInvalidated();
            }
            alarmPOJOArrayList=(ArrayList<AlarmPOJO>)obj;
            assignToView();
        }
    }
}.execute();

    }

}
