package re.aplication.lastmoneylib;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {

	@Test
	public void startWithoutBudgetShowsFirstInputPrompt() {
		CheckActivity act = Robolectric.buildActivity(CheckActivity.class).setup().get();
		assertEquals(View.VISIBLE, act.findViewById(R.id.no_data_area).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.last_money_area).getVisibility());
	}
}
