/*
 * Input filter that replaces typed ASCII commas, apostrophes and double quotes with the full-width
 * or curly forms below.
 */
package util.preferences;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class CommaFilter implements InputFilter {

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		
		StringBuffer sb = new StringBuffer(end - start);
		for(int i=start; i<end; i++){
			char cc = source.charAt(i);
			if( cc == ','){
				sb.append('、');
			}else if( cc == '\''){
				sb.append('’');
			}else if( cc == '"'){
				sb.append('”');
			}else{
				sb.append(cc);
			}
		}
		String s = sb.toString();
		CharSequence cs;
		// Each character maps to exactly one character, so offsets line up and spans copy from
		// start onto position 0 unchanged.
		if( source instanceof Spanned ){
			SpannableString ss = new SpannableString(s);
			cs = ss;
			TextUtils.copySpansFrom((Spanned) source, start, end, null, ss, 0);
		}else{
			cs = s;
		}
		return cs;
	}

}
