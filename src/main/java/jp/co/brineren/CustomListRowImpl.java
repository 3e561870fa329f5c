/*
 * Fluent holder behind CustomListRow. create sets every text to the empty string and every number
 * to zero, each add method overwrites one field and returns the same object for chaining, and the
 * getters hand the values back. The icon bitmap stays null until the adapter stores a download.
 */
package jp.co.brineren;

import android.graphics.Bitmap;

public class CustomListRowImpl implements CustomListRow {

	private int mPtn;
	private String mMainText;
	private String mSubText;
	private String mIconUrl;
	private String mAppUrl;
	private int mMainFontSize;
	private int mSubFontSize;
	private int mBackColor;
	
	/**
	 * Left null by create, which makes the adapter fetch the icon the first time the row is shown.
	 */
	private Bitmap mIcon;
	
    // インスタンス取得 初期値をセットする
	public static CustomListRowImpl create(){
        // Empty strings instead of null let the adapter call equals("") on any text that was never
        // set.
        CustomListRowImpl m = new CustomListRowImpl();
        m.mPtn = 0;
        m.mIconUrl="";
        m.mMainText = "";
        m.mSubText = "";
        m.mAppUrl = "";
        m.mMainFontSize = 0;
        m.mSubFontSize = 0;
        m.mBackColor = 0;
        return m;
    }
	
	/**
	 * Each add method returns this, so calls chain after create in one expression.
	 */
	public CustomListRowImpl addPtn(int ptn) {
		this.mPtn = ptn;
		return this;
	}
	public CustomListRowImpl addMainText(String txt) {
		this.mMainText = txt;
		return this;
	}
	public CustomListRowImpl addSubText(String txt) {
		this.mSubText = txt;
		return this;
	}
	public CustomListRowImpl addIconUrl(String txt) {
		this.mIconUrl = txt;
		return this;
	}
	public CustomListRowImpl addAppUrl(String txt) {
		this.mAppUrl = txt;
		return this;
	}
	public CustomListRowImpl addMainFontSize(int size) {
		this.mMainFontSize = size;
		return this;
	}
	public CustomListRowImpl addSubFontSize(int size) {
		this.mSubFontSize = size;
		return this;
	}
	public CustomListRowImpl addBackColor(int color) {
		this.mBackColor = color;
		return this;
	}

	public int getPtn(){
		return this.mPtn;
	}
	public String getMainText() {
		return this.mMainText;
	}
	public String getSubText() {
		return this.mSubText;
	}
	public String getIconUrl() {
		return this.mIconUrl;
	}
	public String getAppUrl() {
		return this.mAppUrl;
	}
	
	@Override
	public void setImage(Bitmap bitmap) {
		this.mIcon = bitmap;
	}

	@Override
	public Bitmap getImage() {
		return mIcon;
	}

	@Override
	public int getMainFontSize() {
		return mMainFontSize;
	}

	@Override
	public int getSubFontSize() {
		return mSubFontSize;
	}

	@Override
	public int getBackColor() {
		return mBackColor;
	}
	
}
