/*
 * Binds a list of CustomListRow items to rows of a layout the caller supplies. getView reuses a
 * recycled row view when one is passed in and inflates the layout otherwise. populateView then
 * fills five child views from the item at that position, so the layout must contain all five ids
 * it looks up.
 */
package util.layoutparts.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import re.aplication.lastmoneylib.R;

import util.layoutparts.IconSet;

public class CustomListRowAdapter extends ArrayAdapter<CustomListRow>{
    private LayoutInflater inflater;

    private int resourceId;
    private List<CustomListRow> items;

    public CustomListRowAdapter(Context context, int resourceId, List<CustomListRow> items){
        super(context, resourceId, items);
        this.resourceId = resourceId;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent){
        View view;
        if(convertView != null){
            view = convertView;
        }else{
            // A null parent means the layout's root layout params are not applied; inflation
            // happens only when no recycled view is offered.
            view = inflater.inflate(resourceId, null);
        }

        return populateView(position, view, parent);
    }

    /**
    * ビューに値をセットする。
    */
    protected View populateView(int position, View convertView, ViewGroup parent){
    	// Reads from the same list that was handed to the ArrayAdapter constructor, so position
    	// indexes it directly.
    	CustomListRow item = items.get(position);

        TextView txtMemo = (TextView)convertView.findViewById(R.id.list_text_memo);
        TextView txtValue = (TextView)convertView.findViewById(R.id.list_text_value);
        ImageView imgIcon = (ImageView)convertView.findViewById(R.id.list_icon_no);
        TextView txtDate = (TextView)convertView.findViewById(R.id.list_text_date);
        TextView txtUnit = (TextView)convertView.findViewById(R.id.list_text_value_unit);
        
        txtMemo.setText(item.getMemo());
        txtValue.setText(item.getValueC(this.getContext()));
        txtUnit.setText(item.getUnit());
        imgIcon.setBackgroundResource(IconSet.getIconId(item.getIconId()));

        // Day 0 means the row has no date, so the view is hidden. The else branch must set VISIBLE
        // again because a recycled view may still be GONE from an earlier row.
        if(item.getDay() == 0){
        	txtDate.setVisibility(View.GONE);
        }else{
        	txtDate.setText(item.getDay() + "");
        	txtDate.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

}
