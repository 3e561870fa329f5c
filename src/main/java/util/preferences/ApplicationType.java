/*
 * Finds which app variant is running by matching the R.string.type resource against each AppType
 * key. Each variant carries a DotType plus unit and edit flags, which are read through getters.
 */
package util.preferences;

import android.content.Context;

import re.aplication.lastmoneylib.R;

public class ApplicationType {

	public enum DotType{
		DOT_TYPE_OFF,
		DOT_TYPE_OR,
		DOT_TYPE_ON
	}

	public enum AppType{
		LAST_MONEY("money", DotType.DOT_TYPE_OR, true, false),
		LAST_ETC("etc", DotType.DOT_TYPE_OFF, true, true),
		LAST_KCAL("kcal", DotType.DOT_TYPE_OR, true, false),
		LAST_MONEYW("money_w", DotType.DOT_TYPE_OR, true, false),
		LAST_KCALW("kcal_w", DotType.DOT_TYPE_OR, true, false),
		ERROR("", DotType.DOT_TYPE_OFF, false, false);

		private String appKey;
		private DotType dot;
		private boolean unit;
		private boolean edit;

		AppType(String appKey, DotType dot, boolean unit, boolean edit){
			this.appKey = appKey;
			this.dot = dot;
			this.unit = unit;
			this.edit = edit;
		}

		public DotType getDot(){
			return this.dot;
		}

		public boolean getUnit(){
			return this.unit;
		}

		public boolean getEdit(){
			return this.edit;
		}
	}

	public static AppType getType(Context context){
		// ERROR is returned when no key matches. The loop has no break, but the six keys all
		// differ, so at most one entry can match.
		AppType aRet = AppType.ERROR;
		String key = context.getString(R.string.type);

		for(AppType appType: AppType.values()){
			if(appType.appKey.equals(key)){
				aRet = appType;
			}
		}

		return aRet;
	}
}
