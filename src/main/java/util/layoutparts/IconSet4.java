/*
 * Row of up to four IconSet slots filled left to right. mDispNum counts filled slots and is the
 * index the next addIcon writes to. Each addIcon overload copies data into that slot, makes it
 * visible and advances the count, returning false once all four are used so a caller such as
 * IconSetAll can start a new row. The row can also be preset from XML attributes, and getIconData
 * serializes one slot back to comma-separated text.
 */
package util.layoutparts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import re.aplication.lastmoneylib.R;

/**
 * アイコン4個を纏める用のレイアウト
 */
public class IconSet4 extends LinearLayout {
    public static final int MAX_DISP = 4;

    /**
     * Holds the four slot views found in the inflated layout; the array order is both the fill
     * order and the index used by getIconData.
     */
    private IconSet mIcon[];
    private int mDispNum;

    public IconSet4(Context context) {
        super(context);
        init(null);
    }

    public IconSet4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 空いているところに1つだけセット
     * @param data
     * @return 表示限界を超えているときfalse
     */
    public boolean addIcon(IconSet data) {
        boolean ret = false;
        if(mDispNum < MAX_DISP){
            // Copies values from the displayed state of the given view rather than adding that
            // view, so the source IconSet stays where it is. The button's text and tag are read
            // back as strings.
            mIcon[mDispNum].setIconData(
                    data.mMemo.getText().toString(),
                    data.mValueNo,
                    data.mBtn.getText().toString(),
                    data.mImgNo,
                    data.mBtn.getTag().toString());
            mIcon[mDispNum].setVisibility(View.VISIBLE);
            mDispNum++;
            ret = true;
        }
        return ret;
    }

    /**
     * 空いているところに1つだけセット
     * @param memo
     * @param value
     * @param text
     * @param imgNo
     * @param tag
     * @return 表示限界を超えているときfalse
     */
    public boolean addIcon(String memo, int value, String text, int imgNo,
            String tag) {
        boolean ret = false;
        if(mDispNum < MAX_DISP){
            mIcon[mDispNum].setIconData(memo, value, text, imgNo, tag);
            mIcon[mDispNum].setVisibility(View.VISIBLE);
            mDispNum++;
            ret = true;
        }
        return ret;
    }

    /**
     * 空いているところに1つだけセット
     * @param buf: TblInputSetのtoString形式
     * @param tag
     * @return 表示限界を超えているときfalse
     */
    public boolean addIcon(String buf, String tag) {
        boolean ret = false;
        if(mDispNum < MAX_DISP){
            // The buffer is parsed by IconSet, which also keeps the record id for later
            // serialization by getIconData.
            mIcon[mDispNum].setIconData(buf, tag);
            mIcon[mDispNum].setVisibility(View.VISIBLE);
            mDispNum++;
            ret = true;
        }
        return ret;
    }

    public void init(AttributeSet attrs) {
        String memo;
        int value;
        String text;
        int img;
        String tag;
        mIcon = new IconSet[MAX_DISP];

        // 数値の初期化
        mDispNum = 0;

        // レイアウトファイル読み込み
        Context context = this.getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.icon_set_4, this);
        mIcon[0] = (IconSet) this.findViewById(R.id.icon_set_1);
        mIcon[1] = (IconSet) this.findViewById(R.id.icon_set_2);
        mIcon[2] = (IconSet) this.findViewById(R.id.icon_set_3);
        mIcon[3] = (IconSet) this.findViewById(R.id.icon_set_4);

        // 属性読み込み
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.InputParts);
            // The attribute count decides how many slots the final loop shows, while all four
            // slots receive their attribute data regardless of the count.
            mDispNum = typedArray.getInteger(R.styleable.InputParts_btn_set_num,
                    0);
            memo = typedArray.getString(R.styleable.InputParts_btn_memo_1);
            value = typedArray.getInteger(R.styleable.InputParts_btn_value_1,
                    0);
            text = typedArray.getString(R.styleable.InputParts_btn_text_1);
            img = typedArray
                    .getInteger(R.styleable.InputParts_btn_image_1, 0);
            tag = typedArray.getString(R.styleable.InputParts_btn_tag_1);
            mIcon[0].setIconData(memo, value, text, img, tag);
            memo = typedArray.getString(R.styleable.InputParts_btn_memo_2);
            value = typedArray.getInteger(R.styleable.InputParts_btn_value_2,
                    0);
            text = typedArray.getString(R.styleable.InputParts_btn_text_2);
            img = typedArray
                    .getInteger(R.styleable.InputParts_btn_image_2, 0);
            tag = typedArray.getString(R.styleable.InputParts_btn_tag_2);
            mIcon[1].setIconData(memo, value, text, img, tag);
            memo = typedArray.getString(R.styleable.InputParts_btn_memo_3);
            value = typedArray.getInteger(R.styleable.InputParts_btn_value_3,
                    0);
            text = typedArray.getString(R.styleable.InputParts_btn_text_3);
            img = typedArray
                    .getInteger(R.styleable.InputParts_btn_image_3, 0);
            tag = typedArray.getString(R.styleable.InputParts_btn_tag_3);
            mIcon[2].setIconData(memo, value, text, img, tag);
            memo = typedArray.getString(R.styleable.InputParts_btn_memo_4);
            value = typedArray.getInteger(R.styleable.InputParts_btn_value_4,
                    0);
            text = typedArray.getString(R.styleable.InputParts_btn_text_4);
            img = typedArray
                    .getInteger(R.styleable.InputParts_btn_image_4, 0);
            tag = typedArray.getString(R.styleable.InputParts_btn_tag_4);
            mIcon[3].setIconData(memo, value, text, img, tag);
            typedArray.recycle();
        }

        // Only the first mDispNum slots are made visible here; later ones keep the visibility
        // given by the inflated layout. Without attributes the count is 0, so nothing is shown
        // until addIcon is called.
        for (int ii = 0; ii < mDispNum; ii++) {
            mIcon[ii].setVisibility(VISIBLE);
        }
    }

    /**
     * 表示されているアイコン情報のtoString形式を返す
     * (TblInputSetのtoString形式)
     * @param iconNo
     * @return 空でも呼べる
     */
    public String getIconData(int iconNo) {
        // Slot numbers outside 0..3 yield an empty string instead of throwing. An unfilled slot
        // within range still serializes its current defaults.
        String ret = "";
        if (iconNo >= 0 && iconNo < MAX_DISP) {
            // Format is image,memo,value,id, with commas and periods stripped from the value label
            // to get back digits. For example, image 2, memo lunch, label 1,200 and id 5 give
            // 2,lunch,1200,5. A zero value has an empty label, so that field is empty.
            ret =
                    mIcon[iconNo].mImgNo + ","
                    + mIcon[iconNo].mMemo.getText().toString() + ","
                    + mIcon[iconNo].mValue.getText().toString()
                        .replace(",", "").replace(".", "") + ","
                    + mIcon[iconNo].mIds;
        }
        return ret;
    }
}
