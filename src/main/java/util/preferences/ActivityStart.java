/*
 * Launches another Activity through one Intent built in the constructor. Keyed putExtra calls
 * write to the Intent at once. Unkeyed calls queue values by type, and putExtraList turns them
 * into extras just before launch. startAct variants finish the current activity after launching,
 * orverAct variants leave it open, and all four show an "error" toast on any exception.
 */
package util.preferences;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import re.aplication.lastmoneylib.R;

public class ActivityStart {
	private Activity act;
	private Intent intent;
	private List<String> putS;
	private List<Integer> putI;
	private List<Boolean> putB;
	
	public ActivityStart(Activity _act, Class<?> next){
		act = _act;
		intent = new Intent(act, next);
		putS = new ArrayList<String>();
		putI = new ArrayList<Integer>();
		putB = new ArrayList<Boolean>();
	}
	
	public void startAct(){
		try{
			putExtraList();
			act.startActivity(intent);
			// If startActivity throws, finish is skipped and the toast is shown instead, so the
			// current screen stays.
			act.finish();
		}catch(Exception e){
			Toast.makeText(act, "error", Toast.LENGTH_LONG).show();
		}
	}
	public void startAct(int resultCode){
		try{
			putExtraList();
			// resultCode is passed to startActivityForResult as the request code.
			act.startActivityForResult(intent, resultCode);
			act.finish();
		}catch(Exception e){
			Toast.makeText(act, "error", Toast.LENGTH_LONG).show();
		}
	}
	public void orverAct(){
		try{
			putExtraList();
			act.startActivity(intent);
		}catch(Exception e){
			Toast.makeText(act, "error", Toast.LENGTH_LONG).show();
		}
	}
	public void orverAct(int resultCode){
		try{
			putExtraList();
			act.startActivityForResult(intent, resultCode);
		}catch(Exception e){
			Toast.makeText(act, "error", Toast.LENGTH_LONG).show();
		}
	}

	public void putExtra(boolean data){
		putB.add(data);
	}
	public void putExtra(int data){
		putI.add(data);
	}
	public void putExtra(String key, String[] data){
		this.intent.putExtra(key, data);
	}
	public void putExtra(String data){
		putS.add(data);
	}
	public void putExtra(String key, int data){
		this.intent.putExtra(key, data);
	}
	public void putExtra(String key, String data){
		this.intent.putExtra(key, data);
	}
	
	/**
	 * Each key is a resource pattern formatted with the value's 0-based queue position. Example:
	 * putExtra(5) then putExtra(9) fill indices 0 and 1 of the int pattern; strings and booleans
	 * count from 0 separately.
	 */
	private void putExtraList(){
		for(int i = 0; i < putI.size(); i++){
			intent.putExtra(String.format(act.getString(R.string.put_key_i), i), putI.get(i));
		}
		for(int i = 0; i < putS.size(); i++){
			intent.putExtra(String.format(act.getString(R.string.put_key_s), i), putS.get(i));
		}
		for(int i = 0; i < putB.size(); i++){
			intent.putExtra(String.format(act.getString(R.string.put_key_b), i), putB.get(i));
		}
	}
}
