/*
 * Checks which sponsor list the list screen shows and keeps, against a local HTTP server whose
 * answers come from a file per test. Before each test two sponsors are stored. When the server's
 * count is larger than the stored one, the downloaded list is shown and stored. When it is equal,
 * or the device is offline or no server answers, the stored list is shown. A test can rewrite the
 * file between requests to change the answers.
 */
package com.melnenix.shikshapatri.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melnenix.shikshapatri.R;
import com.melnenix.shikshapatri.activity.MainActivity;
import com.melnenix.shikshapatri.handler.Sponser;
import com.melnenix.shikshapatri.handler.SponserDAO;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sponser.SponserServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentSelectListSponserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();
	private HttpServer server;

	@Before
	public void storeTwoSponsors() {
		new SponserDAO().addSponser(new Sponser(1, "Stored One"));
		new SponserDAO().addSponser(new Sponser(2, "Stored Two"));
	}

	@After
	public void stopServer() {
		if (server != null) {
			// Every test serves on the same port taken from the app's URL, so the server is
			// stopped to free it; tests that never call serve leave server null.
			server.stop(0);
		}
	}

	private File data;

	private void serve(String... lines) throws Exception {
		data = folder.newFile();
		Files.write(data.toPath(), List.of(lines));
		// The port is read from the app's size URL, so the server listens exactly where the app
		// sends its requests.
		server = SponserServer.start(Uri.parse(app.getString(R.string.get_sponser_size_url)).getPort(),
				data.toPath());
	}

	private static List<String> names(List<Sponser> sponsers) {
		List<String> names = new ArrayList<>();
		for (Sponser sponser : sponsers) {
			names.add(sponser.getSponserName());
		}
		return names;
	}

	private MainActivity activity;

	/** Opens the list from the launcher's menu and waits until it is shown. */
	private List<String> shownNames() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.menu_sponser);
		return shownAgain();
	}

	private List<String> shownAgain() throws Exception {
		activity.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The list is filled after a background load, so this polls up to 200 times at 50 ms,
		// about 10 seconds, idling the main looper each time so posted results reach the ListView.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter adapter = list.getAdapter();
		List<Sponser> shown = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.add((Sponser) adapter.getItem(i));
		}
		return names(shown);
	}

	@Test
	public void offlineListsTheStoredSponsors() throws Exception {
		// With no active network the screen does not ask the server and shows the two stored
		// sponsors.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals(List.of("Stored One", "Stored Two"), shownNames());
	}

	@Test
	public void aLargerCountDownloadsShowsAndStoresTheList() throws Exception {
		// Three sponsors against two stored means a larger count, so the list is downloaded; the
		// quoted name checks that quotes survive the JSON round trip.
		serve("1,Web One", "2,Web Two", "3,Web \"Three\"");
		List<String> web = List.of("Web One", "Web Two", "Web \"Three\"");
		assertEquals(web, shownNames());
		assertEquals(web, names(new SponserDAO().getSponserData()));

		// the same fragment shown again asks the count afresh
		Files.write(data.toPath(), List.of("1,Web One", "2,Web Two", "3,Web Three", "4,Web Four"));
		FragmentManager manager = activity.getSupportFragmentManager();
		Fragment list = manager.findFragmentById(android.R.id.content);
		// Detaching and attaching rebuilds the fragment's view, which asks for the count again; 4
		// against the 3 now stored triggers a new download.
		manager.beginTransaction().detach(list).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(list).commit();
		assertEquals(List.of("Web One", "Web Two", "Web Three", "Web Four"), shownAgain());
	}

	@Test
	public void anEqualCountShowsAndKeepsTheStoredList() throws Exception {
		// Two sponsors on the server equal the two stored, so nothing is downloaded and the stored
		// names stay both on screen and in the table.
		serve("1,Web One", "2,Web Two");
		assertEquals(List.of("Stored One", "Stored Two"), shownNames());
		assertEquals(List.of("Stored One", "Stored Two"), names(new SponserDAO().getSponserData()));
	}

	@Test
	public void noServerShowsTheStoredList() throws Exception {
		// The network still counts as connected, so the request is tried, fails with no server on
		// the port, and the stored list is shown.
		assertEquals(List.of("Stored One", "Stored Two"), shownNames());
	}
}
