/*
 * List of icons built from IconSet4 rows. addIcon appends to the last row and, when that row
 * reports it is full, creates a new row, adds it to the icon area and puts the icon there. Icons
 * are addressed by a flat index split into row and slot, clear returns to one empty row, and a
 * gray overlay can cover the list.
 */
package util.layoutparts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import re.aplication.lastmoneylib.R;

/**
 * IconSet4をひとまとめにするレイアウト
 */
public class IconSetAll extends LinearLayout {
    private boolean mGrayFlag;
    private ImageView mGrayOut;
    private List<IconSet4> mIcon4s;
    /**
     * Index of the last row in mIcon4s, the only row addIcon writes to; it stays equal to the list
     * size minus one.
     */
    private int mIcon4No;
    private TextView mNoIcon;
    private LinearLayout mIconArea;


    public IconSetAll(Context context) {
        super(context);
        init();
    }

    public IconSetAll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void addIcon(String memo, int value, String text, int imgNo,
            String tag) {
        // リスト内容追加
        if(!mIcon4s.get(mIcon4No).addIcon(memo, value, text, imgNo, tag)){
            mIcon4s.add(new IconSet4(getContext()));
            mIcon4No++;
            mIconArea.addView(mIcon4s.get(mIcon4No));
            mIcon4s.get(mIcon4No).addIcon(memo, value, text, imgNo, tag);
        }
        // The empty-list message is hidden after any add and shown again only by clear.
        mNoIcon.setVisibility(View.GONE);
    }

    public void addIcon(String data, String tag) {
        // リスト内容追加
        if(!mIcon4s.get(mIcon4No).addIcon(data, tag)){
            mIcon4s.add(new IconSet4(getContext()));
            mIcon4No++;
            mIconArea.addView(mIcon4s.get(mIcon4No));
            mIcon4s.get(mIcon4No).addIcon(data, tag);
        }
        mNoIcon.setVisibility(View.GONE);
    }

    private void init() {
        mIcon4s = new ArrayList<IconSet4>();
        mIcon4s.add(new IconSet4(getContext()));
        mIcon4No=0;


        // レイアウトファイル読み込み
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.icon_set_all, this);
        mIconArea = (LinearLayout) this.findViewById(R.id.icon_list_area);
        mGrayOut = (ImageView) this.findViewById(R.id.icon_list_grayout);
        mNoIcon = (TextView) this.findViewById(R.id.icon_list_non);
        mIconArea.addView(mIcon4s.get(0));
    }

    public String getIconData(int no) {
        String ret;
        // Flat index to row and slot: icon 6 is row 1, slot 2.
        int set4Num = no / IconSet4.MAX_DISP;
        ret = mIcon4s.get(set4Num).getIconData(no % IconSet4.MAX_DISP);
        return ret;
    }

    public void clear() {
        mIcon4s.clear();
        mIcon4s.add(new IconSet4(getContext()));
        mIcon4No=0;
        // Views are removed along with the list entries so stale rows do not stay on screen.
        mIconArea.removeAllViews();
        mIconArea.addView(mIcon4s.get(0));
        mNoIcon.setVisibility(View.VISIBLE);
    }

    public void setGrayOut(boolean flag) {
        mGrayFlag = flag;
        if(mGrayFlag){
            mGrayOut.setVisibility(View.VISIBLE);
        } else {
            mGrayOut.setVisibility(View.GONE);
        }
    }
}
