/*
 * Fills each row of a list with a download entry's file type and number. getView inflates the row
 * layout only for new rows. It keeps the row's two text views in a ViewHolder stored as the view's
 * tag, so recycled rows skip the lookups. The list given to the constructor is also the list
 * ArrayAdapter holds, and getItem reads straight from it.
 */
package com.vallanor.systems.vallanor_edumission.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallanor.systems.vallanor_edumission.R;
import com.vallanor.systems.vallanor_edumission.Vo.DownloadListVo;

import java.util.List;

public class DownloadListAdapter extends ArrayAdapter<DownloadListVo> {
    Context context;
    List<DownloadListVo> modelList;
    private LayoutInflater mInflater;

    /**
     * The resource id is 0 because getView inflates its own layout and never uses ArrayAdapter's
     * default row.
     */
    public DownloadListAdapter(final Context context, final List<DownloadListVo> objects) {
        super(context, 0, objects);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.modelList = objects;
    }

    @Override
    public DownloadListVo getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.lay_downloadlist_adapter,parent,false);
            vh = ViewHolder.create((RelativeLayout) view);
            view.setTag(vh);
        } else {
            // A recycled row was built by the branch above, which set its tag to a ViewHolder, so
            // the cast holds for rows this adapter made.
            vh = (ViewHolder) convertView.getTag();
        }

        DownloadListVo item = getItem(position);
        // Each bind overwrites both fields, so nothing from the row's previous item stays visible.
        vh.textfileName.setText(item.getFileType());
        vh.textno.setText(item.getNo());

        return vh.rootView;
    }

    private static class ViewHolder {
        public final RelativeLayout rootView;
        public final TextView textfileName;
        public final TextView textno;


        private ViewHolder(RelativeLayout rootView, TextView textfileName, TextView textno){
            this.rootView = rootView;
            this.textfileName = textfileName;
            this.textno = textno;

        }
        /**
         * Finds both text views once per inflated row; the layout's root must be a RelativeLayout,
         * as the cast in getView requires.
         */
        public static ViewHolder create(RelativeLayout rootView){
            TextView textfileName = (TextView) rootView.findViewById(R.id.textfilename);
            TextView textno = (TextView) rootView.findViewById(R.id.textno);

            return new ViewHolder(rootView, textfileName, textno);
        }
    }

}
