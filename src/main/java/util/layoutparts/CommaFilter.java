/*
 * Input filter that rewrites typed or pasted text before an edit field accepts it. Each ASCII
 * comma, apostrophe and double quote in the inserted range becomes its full-width counterpart, and
 * any spans on the source are copied onto the rewritten text.
 */
package util.layoutparts;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * ","を"、"に、<br>
 * "'"を"’"に、<br>
 * '"'を"”"に変換するクラス
 */
public class CommaFilter implements InputFilter {

    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // 入力内容を1文字ずつ処理
        StringBuffer stringBuffer = new StringBuffer(end - start);
        for (int i=start; i<end; i++) {
            char sourceChar = source.charAt(i);
            if (sourceChar == ',') {
                sourceChar = '、';
            }else if(sourceChar == '\'') {
                sourceChar = '’';
            }else if(sourceChar == '\"') {
                sourceChar = '”';
            }
            stringBuffer.append(sourceChar);
        }
        String converted = stringBuffer.toString();
        CharSequence cs;
        // Spans are carried over only for styled input so the replacement keeps its formatting.
        // Because a non-null value is always returned, the converted text replaces the original
        // range even when nothing changed.
        if (source instanceof Spanned) {
            SpannableString sp = new SpannableString(converted);
            TextUtils.copySpansFrom((Spanned)source, start, end, null, sp, 0);
            cs = sp;
        } else {
            cs = converted;
        }
        return cs;
    }

}
