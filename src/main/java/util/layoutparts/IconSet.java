/*
 * Compound view for one icon button: it inflates a layout holding a memo label, a value label and
 * a button. It fills them from XML attributes, from explicit arguments, or from a serialized
 * record parsed by TblInputSet. Every path ends in the five-argument setIconData, which also
 * records the raw value and image index in public fields that IconSet4 reads back to copy or
 * serialize the icon. Static helpers expose the fixed table of nine icon drawables by index.
 */
package util.layoutparts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import database.data.TblInputSet;

import re.aplication.lastmoneylib.R;

import util.preferences.PutCamma;

/**
 *  アイコン1種のレイアウト
 */
public class IconSet extends FrameLayout {
    public TextView mMemo;
    public TextView mValue;
    public Button mBtn;
    /**
     * Index 0..8 of this table is the image number stored in records. Out-of-range numbers are
     * ignored by setIconData and map to 0 in getIconId.
     */
    private static final int[] ICON_IMG = {
        R.drawable.icon_ptn_1,
        R.drawable.icon_ptn_2,
        R.drawable.icon_ptn_3,
        R.drawable.icon_ptn_4,
        R.drawable.icon_ptn_5,
        R.drawable.icon_ptn_6,
        R.drawable.icon_ptn_7,
        R.drawable.icon_ptn_8,
        R.drawable.icon_ptn_9
    };
    public int mValueNo = 0;
    public int mImgNo = 0;
    public int mIds = 0;

    public IconSet(Context context) {
        super(context);
        init(null);
    }

    public IconSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconSet(Context context, String memo,int value,String buf,
            int imgNo,String tag) {
        super(context);
        // init first inflates the children and applies defaults, so the fields used by setIconData
        // exist before the given data overwrites them.
        init(null);
        this.setIconData(memo, value, buf, imgNo, tag);
    }

    public void init(AttributeSet attrs) {
        // デフォルト値設定
        String memo = "";
        int value = 0;
        String text = "";
        int img = 0;
        String tag = "";

        // 数値設定
        mValueNo = 0;
        mImgNo = 0;
        mIds = 0;

        // レイアウトファイル読み込み
        Context context = this.getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.icon_set, this);
        mMemo = (TextView) this.findViewById(R.id.icon_memo);
        mValue = (TextView) this.findViewById(R.id.icon_value);
        mBtn = (Button) this.findViewById(R.id.icon_btn);

        // 属性読み込み
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.InputParts);
            memo = typedArray.getString(R.styleable.InputParts_btn_memo);
            value = typedArray.getInteger(R.styleable.InputParts_btn_value, 0);
            text = typedArray.getString(R.styleable.InputParts_btn_text);
            img = typedArray.getInteger(R.styleable.InputParts_btn_image, 0);
            tag = typedArray.getString(R.styleable.InputParts_btn_tag);
            typedArray.recycle();
        }
        setIconData(memo, value, text, img, tag);
    }

    public void setIconData(String memo, int value, String text, int img,
            String tag) {
        mMemo.setText(memo);
        // A zero value shows an empty label rather than a formatted 0. mValueNo still stores the
        // number, so callers need not parse the label.
        if (value != 0) {
            mValue.setText(PutCamma.putPoint(value, this.getContext()));
        } else {
            mValue.setText("");
        }
        mValueNo = value;
        mBtn.setText(text);
        // An image number outside 0..8 leaves mImgNo and the current background unchanged; for
        // example, img 9 keeps whatever icon was shown before.
        if (img >= 0 && img < ICON_IMG.length) {
            mImgNo = img;
            mBtn.setBackgroundResource(ICON_IMG[mImgNo]);
        }
        mBtn.setTag(tag);
    }

    public void setIconData(String buf, String tag) {
        TblInputSet ins = new TblInputSet(buf);
        setIconData(ins.input_set_memo, ins.input_set_value, "",
                ins.input_set_icon, tag);
        // mIds is set after the shared setter, which never touches it, so only this overload
        // carries the record id.
        mIds = ins.input_set_id;
    }

    public void setIconImg(int imgNo) {
        setIconData("", 0, "", imgNo, "");
    }

    public static int getIconId(int no) {
        int ret = 0;
        if (no >= 0 && no < ICON_IMG.length) {
            ret = ICON_IMG[no];
        }
        return ret;
    }

    public static int getIconMax() {
        return ICON_IMG.length;
    }

    public int getIds() {
        return mIds;
    }
}
