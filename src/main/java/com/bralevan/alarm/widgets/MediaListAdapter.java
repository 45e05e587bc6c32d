/*
 * Turns a SparseArray of media entries into list rows and reports row clicks back by key.
 * SparseArray keeps its keys in ascending order, so a position is an index into that order. Each
 * row shows its value's toString, and a click passes the matching key, not the position, to the
 * listener. For example, with keys 12 and 40, row 0 shows the value under 12, and a click on it
 * reports 12.
 */
package com.bralevan.alarm.widgets;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevan.alarm.R;

public class MediaListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Receives the key of each clicked row.
     */
    private CustomHelperFragment.MediaFileClickListener mediaFileClickListener;
    private SparseArray mediaSparseArray;
    private class MediaViewHolder
    {
        TextView mediaFileTxt;
    }

    public MediaListAdapter(Context context,SparseArray mediaSparseArray ,
                            CustomHelperFragment.MediaFileClickListener mediaFileClickListener)
    {
        this.context = context;
        this.mediaFileClickListener = mediaFileClickListener;
        this.mediaSparseArray = mediaSparseArray;
    }

    @Override
    public int getCount()
    {
        return mediaSparseArray.size();
    }

    @Override
    public Object getItem(int position)
    {
        // The position is an index in key order, not a key.
        return mediaSparseArray.valueAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MediaViewHolder mlistViewHolder;
        // A recycled row reuses the holder saved in its tag, which avoids another inflate and
        // findViewById.
        if (convertView == null)
        {
            mlistViewHolder = new MediaViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.media_list_item, parent, false);
            mlistViewHolder.mediaFileTxt = (TextView) convertView.findViewById(R.id.media_list_item_txt);
            convertView.setTag(mlistViewHolder);
        }
        else mlistViewHolder = (MediaViewHolder) convertView.getTag();

        setView(mlistViewHolder, position);

        return convertView;
    }

    private void setView(MediaViewHolder holder, final int position)
    {
        // The row text is the value's toString at this index.
        holder.mediaFileTxt.setText(mediaSparseArray.valueAt(position).toString());

        // The listener is set again on every bind, because a recycled view may now stand for a
        // different position.
        holder.mediaFileTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d("inside media list adapter -item - ",""+ mediaSparseArray.keyAt(position));
                mediaFileClickListener.mediaFileClicked(mediaSparseArray.keyAt(position));

            }
        });
    }
}
