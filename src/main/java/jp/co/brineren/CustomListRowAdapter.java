/*
 * Binds CustomListRow items to rows of an inflated layout: getView reuses or inflates a row, and
 * populateView fills its texts, sizes, background and icon. An item with an icon address but no
 * cached bitmap gets a FetchImageTask. The task downloads off the UI thread and stores the result
 * on the item through setImage, so later binds draw it at once. The first image view's tag names
 * the item the row shows now, so a late download still caches its image but does not paint a
 * recycled row.
 */
package jp.co.brineren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CustomListRowAdapter extends ArrayAdapter<CustomListRow>{

	private LayoutInflater inflater;
	private int resourceId;
	/**
	 * This is the same list handed to the superclass, and populateView indexes it by row position.
	 */
	private List<CustomListRow> items;

	public CustomListRowAdapter(
			Context context, int textViewResourceID, List<CustomListRow> objects){

		super(context, textViewResourceID, objects);
		resourceId = textViewResourceID;
		items = objects;

		inflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent){

		View view;

		if (convertView != null) {
			view = convertView;
		} else {
			// Only a fresh row is inflated; a recycled convertView keeps its old contents until
			// populateView overwrites them.
			view = inflater.inflate(resourceId, null);
		}

		return populateView(position, view, parent);
	}

	protected View populateView(int position, View convertView, ViewGroup parent) {

		final CustomListRow item = items.get(position);
		TextView txtMain = (TextView) convertView.findViewById(R.id.list_text_main);
		TextView txtSub = (TextView) convertView.findViewById(R.id.list_text_btm);
		final ImageView imgView = (ImageView) convertView.findViewById(R.id.list_item_image);
		final ImageView imgView2nd = (ImageView) convertView.findViewById(R.id.list_item_image_2nd);
		// A recycled row is marked with the item it now shows, so a late download paints no other row.
		imgView.setTag(item);
		ViewGroup backColor = (ViewGroup) convertView.findViewById(R.id.list_back);

		backColor.setBackgroundColor(item.getBackColor());
		
		// The PX unit keeps these already-converted sizes from being scaled by density a second
		// time.
		txtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getMainFontSize());	// DataItemでpx化済み
		txtMain.setText(Html.fromHtml(item.getMainText()));
		// An empty text hides its view with GONE so it takes no space; any other text is rendered
		// as HTML.
		if( ! item.getMainText().equals("") ){
			txtMain.setVisibility(View.VISIBLE);
		} else {
			txtMain.setVisibility(View.GONE);
		}

		txtSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getSubFontSize());
		txtSub.setText(Html.fromHtml(item.getSubText()));
		if( ! item.getSubText().equals("") ){
			txtSub.setVisibility(View.VISIBLE);
		} else {
			txtSub.setVisibility(View.GONE);
		}

		// A cached bitmap is drawn straight away; without one, the icon address decides between
		// downloading and showing no image.
		if( item.getImage() == null){

			if( ! item.getIconUrl().equals("") ){

				// 読み込み完了まで画像を隠す
				imgView.setVisibility(View.GONE);
				imgView2nd.setVisibility(View.GONE);
				
				// Until the first download lands, each bind of this item starts another task.
				new FetchImageTask() {
					@Override
					protected void onPostExecute(Bitmap result) {
						if (result != null) {
							// The image is cached before the tag check, so the item keeps it even
							// if its row now shows something else.
							item.setImage(result);
							if(imgView.getTag() != item){		// 行が別の項目に再利用された
								return;
							}
							// Pattern 0 shows the icon in the first image view; any other value
							// uses the second, and the unused view is hidden.
							if(item.getPtn() == 0 ){		// 画像パターンチェック
								imgView.setImageBitmap(item.getImage());
								imgView2nd.setVisibility(View.GONE);
								imgView.setVisibility(View.VISIBLE);
							} else {
								imgView2nd.setImageBitmap(item.getImage());
								imgView2nd.setVisibility(View.VISIBLE);
								imgView.setVisibility(View.GONE);
							}
						}
					}
				}.execute(item.getIconUrl());
			} else {
				imgView.setVisibility(View.GONE);
				imgView2nd.setVisibility(View.GONE);
			}
			
		} else {
			if(item.getPtn() == 0 ){		// 画像パターンチェック
				imgView.setImageBitmap(item.getImage());
				imgView2nd.setVisibility(View.GONE);
				imgView.setVisibility(View.VISIBLE);
			} else {
				imgView2nd.setImageBitmap(item.getImage());
				imgView2nd.setVisibility(View.VISIBLE);
				imgView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Decodes the first address only. It returns null when the address is malformed, reading fails
	 * or the data is no image, and the caller then leaves both views hidden.
	 */
	private class FetchImageTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(urls[0]);
				bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}
}
