// The README's start command: runs the app under Robolectric (its host on this machine) against
// the stub shop server, as a new user meets it, and prints the visible texts of each screen.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.LauncherActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.ApiTask;

/**
 * Robolectric's main looper does not run by itself here, so run() has to advance it before ApiTask
 * answers and other posted UI work are delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// No --port or --data arguments are given, so the script's own defaults apply; the server
		// reports its port on the first line it prints.
		Process server = new ProcessBuilder("python3", "stubs/shop_server.py").start();
		try {
			// substring(5) drops the five characters "PORT ", so "PORT 8123" gives "8123"; if the
			// server exits without printing, readLine gives null and this throws.
			String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().substring(5);
			// apiUrl is static, so every ApiTask the app starts from here on posts to this server.
			ApiTask.apiUrl = "http://127.0.0.1:" + port + "/index.php/api";
			Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
			print("Launcher (first run: the guide)", launcher.getWindow().getDecorView());
			// Robolectric records the activity this click starts instead of launching it, so the
			// intent is fetched and built by hand.
			launcher.findViewById(R.id.guide_start).performClick();
			Intent next = shadowOf(launcher).getNextStartedActivity();
			launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
			// Lets the launcher's background calls finish and their answers reach the UI before
			// the dialog is read.
			run(1500);
			// The cast requires the newest dialog to be an AlertDialog; if no dialog was shown,
			// the next line throws on null.
			AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
			print("Login step", login.getWindow().getDecorView());
			java.util.List<EditText> edits = new java.util.ArrayList<EditText>();
			// Fields are gathered in view-tree order, so the first field takes the user name and
			// the second the password.
			findEdits(login.getWindow().getDecorView(), edits);
			edits.get(0).setText(System.getProperty("user", "demo"));
			edits.get(1).setText(System.getProperty("password", "123456"));
			login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			run(1500);
			Intent main = shadowOf(launcher).getNextStartedActivity();
			// No started activity means the login did not lead on; the launcher is printed and the
			// test ends without failing.
			if (main == null) {
				print("Still on the launcher", launcher.getWindow().getDecorView());
				return;
			}
			// The target class is known only from the intent, so it is loaded by name.
			Activity mainScreen = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
			run(1500);
			print("Main screen", mainScreen.getWindow().getDecorView());
		} finally {
			server.destroy();
		}
	}

	/**
	 * millis / 10 uses integer division, so 1500 gives 150 rounds, and anything under 10 gives
	 * none; each round moves the looper clock 10 ms and then sleeps 10 ms of real time for the
	 * worker threads.
	 */
	private static void run(long millis) throws InterruptedException {
		for (int i = 0; i < millis / 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	private static void findEdits(View view, java.util.List<EditText> edits) {
		if (view instanceof EditText) {
			edits.add((EditText) view);
		}
		// The instanceof test in the loop condition ends the loop at once for a view that has no
		// children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			findEdits(((ViewGroup) view).getChildAt(i), edits);
		}
	}

	private static void print(String title, View root) {
		System.out.println("== " + title);
		printTexts(root);
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any of its ancestors is hidden, so the whole hidden
		// subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty text falls through to the hint, shown in brackets, so empty input fields still
		// appear.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof TextView && ((TextView) view).getHint() != null) {
			System.out.println("  [" + ((TextView) view).getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
