/*
 * Edit field paired with a spinner of suggestions: choosing a non-empty spinner entry copies it
 * into the edit field, while the field can still be typed into freely. Entries come from a
 * string-array resource or an array. Helpers limit length, attach text watchers or stop keyboard
 * input.
 */
package util.layoutparts;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import re.aplication.lastmoneylib.R;

/**
 * テキストエディットの横にボタンのレイアウト 指定のIDを渡せばそのArrayからエディットへ文字を渡す 空っぽの場合はそのまま値を渡す
 */
public class TextEditButton extends LinearLayout {
    private EditText text;
    private Spinner spin;

    public TextEditButton(Context context) {
        super(context);
        init(null);
    }

    public TextEditButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // レイアウトファイル読み込み
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ipt1_text_edit_button, this);
        text = (EditText) this.findViewById(R.id.ipt1_edit);
        spin = (Spinner) this.findViewById(R.id.ipt1_btn_edit);
        setOnClick();

    }

    /**
     * Marks the spinner unfocusable so the next selection callback is treated as the initial one
     * and skipped instead of overwriting the edit text.
     */
    public void setResume() {
        spin.setFocusable(false);
    }

    private void setOnClick() {
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                if (!spin.isFocusable()) {
                    // 初回の選択通知は無視してフォーカス可能に戻す
                    spin.setFocusable(true);
                } else {
                    Spinner spin = (Spinner)parent;
                    String item = (String) spin.getSelectedItem();
                    // Empty entries, such as a blank first item, leave the edit text unchanged.
                    if (!item.equals("")) {
                        text.setText(item);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public String getText() {
        return text.getText().toString();
    }

    public void setText(String buf) {
        if (buf != null) {
            text.setText(buf);
        }
    }

    public void setEntries(int id) {
        Context context = this.getContext();
        String[] buf = context.getResources().getStringArray(id);
        setEntries(buf);
    }

    /**
     * Replaces the adapter, so earlier entries are dropped. The closed spinner uses spinner_cus
     * and the open list uses the platform dropdown item layout.
     */
    public void setEntries(String[] buf) {
        Context context = this.getContext();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.spinner_cus, buf);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
    }

    public void setLength(int length) {
        // setFilters replaces every filter already on the field, so a filter such as CommaFilter
        // set before this call would be removed.
        InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(length) };
        text.setFilters(filters);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        text.addTextChangedListener(watcher);
    }

    public void killEdit() {
        // Without a key listener the field no longer accepts key input, but setText and spinner
        // selections still change it.
        text.setKeyListener(null);
    }
}
