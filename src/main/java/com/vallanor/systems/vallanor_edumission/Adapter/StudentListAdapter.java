/*
 * Shows one student per row as four labelled lines: name, mobile, email and status. getView reuses
 * rows through a ViewHolder kept in the view's tag. It then builds each line as HTML, a purple
 * label span followed by a black value span from getColoredSpanned, and renders it with
 * Html.fromHtml. getItem reads from the list passed to the constructor, which is also the list
 * ArrayAdapter holds.
 */
package com.vallanor.systems.vallanor_edumission.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallanor.systems.vallanor_edumission.R;
import com.vallanor.systems.vallanor_edumission.Vo.StudentListVo;

import java.util.List;

public class StudentListAdapter extends ArrayAdapter<StudentListVo> {
    Context context;
    List<StudentListVo> studentList;
    private LayoutInflater mInflater;

    /**
     * The resource id is 0 because getView inflates lay_studentlist_adapter itself instead of
     * using ArrayAdapter's default row.
     */
    public StudentListAdapter(final Context context, final List<StudentListVo> objects) {
        super(context, 0, objects);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.studentList = objects;
    }

    @Override
    public StudentListVo getItem(int position) {
        return studentList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.lay_studentlist_adapter,parent,false);
            vh = ViewHolder.create((RelativeLayout) view);
            view.setTag(vh);
        } else {
            // Rows arriving here were built by the branch above, whose tag is a ViewHolder, so the
            // cast needs no lookup of the child views.
            vh = (ViewHolder) convertView.getTag();
        }

        StudentListVo item = getItem(position);

        // For a name X this yields "<font color=#a13396>Name: </font> <font
        // color=#000000>X</font>", which fromHtml turns into a purple label and a black value in
        // one TextView.
        String Sname=getColoredSpanned("Name: ","#a13396");
        String Sname1=getColoredSpanned(item.getName(),"#000000");
        vh.textViewName.setText(Html.fromHtml(Sname+" "+Sname1));

        // The same label-plus-value pattern repeats for each of the remaining three fields, each
        // time setting all four views so no text from a previously bound student survives
        // recycling.
        String smobno=getColoredSpanned("Mobile: ","#a13396");
        String smobno1=getColoredSpanned(item.getMobNo(),"#000000");
        vh.textViewMobNo.setText(Html.fromHtml(smobno+" "+smobno1));

        String semail=getColoredSpanned("Email: ","#a13396");
        String semail1=getColoredSpanned(item.getEmailNo(),"#000000");
        vh.textViewEmail.setText(Html.fromHtml(semail+" "+semail1));

        String srefstatus=getColoredSpanned("Status: ","#a13396");
        String srefstatus1=getColoredSpanned(item.getRefStatus(),"#000000");
        vh.textViewStatus.setText(Html.fromHtml(srefstatus+" "+srefstatus1));

        return vh.rootView;
    }

    /**
     * Wraps text in a font tag, e.g. ("Name: ", "#a13396") gives "<font color=#a13396>Name:
     * </font>". The text is HTML-escaped, so it shows as written.
     */
    private String getColoredSpanned(String text, String color) {
        // Only the text is escaped; the colour is inserted as given, so callers pass a plain hex
        // value like "#000000".
        String input = "<font color=" + color + ">" + TextUtils.htmlEncode(text) + "</font>";
        return input;
    }

    private static class ViewHolder {
        public final RelativeLayout rootView;
        public final TextView textViewName;
        public final TextView textViewMobNo;
        public final TextView textViewEmail;
        public final TextView textViewStatus;

        private ViewHolder(RelativeLayout rootView, TextView textViewName, TextView textViewMobNo,
                           TextView textViewEmail, TextView textViewStatus){
            this.rootView = rootView;
            this.textViewName = textViewName;
            this.textViewMobNo = textViewMobNo;
            this.textViewEmail = textViewEmail;
            this.textViewStatus = textViewStatus;

        }
        /**
         * Looks up the four text views once per inflated row by their ids; every later bind of
         * this row reuses them.
         */
        public static ViewHolder create(RelativeLayout rootView){
            TextView textViewName = (TextView) rootView.findViewById(R.id.sname);
            TextView textViewMobNo = (TextView) rootView.findViewById(R.id.smobNo);
            TextView textViewEmail = (TextView) rootView.findViewById(R.id.semailno);
            TextView textViewStatus = (TextView) rootView.findViewById(R.id.srefStatus);
            return new ViewHolder(rootView, textViewName, textViewMobNo, textViewEmail,textViewStatus);
        }
    }

}
