/*
 * Checks the info list shown when the user leaves the main screen, and the notice screen, against
 * a local HTTP server. Before each test, InfoServer serves files from stubs/infoserver on the port
 * named in the app's info_url resource, so the activities' downloads reach it without any resource
 * change. The back key on CheckActivity starts PayInfoActivity for a result. That screen fills its
 * list once the download is done, opens a row's address on click, and its finish button returns
 * 99, which makes the main screen finish. The downloads finish on other threads, so the tests wait
 * through await().
 */
package jp.co.brineren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import infoserver.InfoServer;

import java.io.File;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import re.aplication.lastmoneylib.CheckActivity;

/** The info list on leaving, the notice screen; both read from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayInfoActivityTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Only the port is taken from the configured address. Requests to that host and port are
		// then answered by the server started on the next line.
		URL info = new URL(RuntimeEnvironment.getApplication().getString(R.string.info_url));
		server = InfoServer.start(info.getPort(), new File("stubs/infoserver"));
		// The notice test builds its image address from this base, so the image comes from the
		// same server.
		base = "http://127.0.0.1:" + info.getPort() + "/";
	}

	@After
	public void stopServer() {
		// stop(0) closes at once, freeing the port for the next test's start.
		server.stop(0);
	}

	/** Runs the main looper until the condition holds (the downloads run on other threads). */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times with 25 ms sleeps, about 5 seconds. Each round idles the main
		// looper so that callbacks posted by the download threads run. The final assert fails the
		// test if the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void backKeyShowsTheDownloadedListAndFinishEndsTheApp() throws Exception {
		ActivityController<CheckActivity> mainCtl = Robolectric.buildActivity(CheckActivity.class).setup();
		CheckActivity main = mainCtl.get();
		shadowOf(main).getNextStartedActivity(); // the review prompt of onStart
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key does not finish the main screen. It starts the info screen for a result,
		// which is read back here.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PayInfoActivity.class.getName(), started.intent.getComponent().getClassName());

		// Built from the very intent the main screen sent, so any extras it carries reach the info
		// screen.
		PayInfoActivity act = Robolectric.buildActivity(PayInfoActivity.class, started.intent).setup().get();
		ListView list = (ListView) act.findViewById(R.id.main_list);
		// The adapter is only set after the list download completes, and the progress view is
		// hidden at that point.
		await(() -> list.getAdapter() != null);
		assertEquals(View.GONE, act.findViewById(R.id.main_list_progress).getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		// a row whose icon is still loading is reused for the trailing record, which has no icon
		View reused = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(2, reused, list);
		// Waits until row 0's icon has finished loading. That late image must not turn on the
		// image of the reused view, which now shows record 2.
		await(() -> ((CustomListRow) list.getAdapter().getItem(0)).getImage() != null);
		assertEquals(View.GONE, reused.findViewById(R.id.list_item_image).getVisibility());
		// populateItems lays the rows out as children, so getChildAt below returns real row views.
		shadowOf(list).populateItems();
		// The first and second rows get different ARGB backgrounds, and each is compared exactly.
		assertEquals(0xffe3f2fd, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.list_back).getBackground()).getColor());
		View row = list.getChildAt(1);
		assertEquals("Presets", ((TextView) row.findViewById(R.id.list_text_main)).getText().toString());
		// The test runs at xhdpi, where 16 dip are 32 px. The text size is therefore compared in
		// pixels, within 0.5.
		assertEquals(DataItem.dipToPx(act, 16), ((TextView) row.findViewById(R.id.list_text_main)).getTextSize(), 0.5);
		assertEquals(0x7ffff3e0, ((ColorDrawable) row.findViewById(R.id.list_back).getBackground()).getColor());
		ImageView second = (ImageView) row.findViewById(R.id.list_item_image_2nd);
		// The second image is also loaded asynchronously and only becomes visible once it has
		// arrived.
		await(() -> second.getVisibility() == View.VISIBLE);
		assertNotNull(second.getDrawable());
		assertEquals(View.GONE, row.findViewById(R.id.list_item_image).getVisibility());

		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=re.aplication.lastmoneyworld", open.getDataString());
		// With this check on, starting an intent that nothing handles would throw here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(list).performItemClick(2); // the trailing record has no address: nothing opens

		((ViewGroup) act.findViewById(R.id.btn_area)).getChildAt(0).performClick(); // finish
		assertTrue(act.isFinishing());
		// 99 is the code the main screen acts on. Passing it back through receiveResult makes the
		// main screen finish.
		assertEquals(99, shadowOf(act).getResultCode());
		shadowOf(main).receiveResult(started.intent, 99, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void closeOnlyGoesBack() {
		CheckActivity main = Robolectric.buildActivity(CheckActivity.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		PayInfoActivity act = Robolectric.buildActivity(PayInfoActivity.class, started.intent).setup().get();
		((ViewGroup) act.findViewById(R.id.btn_area)).getChildAt(1).performClick(); // close
		assertTrue(act.isFinishing());
		shadowOf(main).receiveResult(started.intent, shadowOf(act).getResultCode(), null);
		assertFalse(main.isFinishing());
	}

	@Test
	public void noticeShowsImageAndTextThatOpenTheirAddresses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayInfoTopActivity.class);
		// Extras 0 to 3 hold the image address, the image's link, the text, and the text's link,
		// as the asserts below show.
		intent.putExtra("re_put_key_s_0", base + "icon_1.png");
		intent.putExtra("re_put_key_s_1", "market://details?id=re.aplication.lastmoneyworld");
		intent.putExtra("re_put_key_s_2", "A notice");
		intent.putExtra("re_put_key_s_3", "https://example.org/notice");
		PayInfoTopActivity act = Robolectric.buildActivity(PayInfoTopActivity.class, intent).setup().get();

		ImageView image = (ImageView) act.findViewById(R.id.main_image);
		// The image only becomes visible after it has been fetched from the local server.
		await(() -> image.getVisibility() == View.VISIBLE);
		TextView text = (TextView) act.findViewById(R.id.main_message);
		assertEquals("A notice", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());

		image.performClick();
		assertEquals("market://details?id=re.aplication.lastmoneyworld", shadowOf(act).getNextStartedActivity().getDataString());
		text.performClick();
		assertEquals("https://example.org/notice", shadowOf(act).getNextStartedActivity().getDataString());
	}
}
