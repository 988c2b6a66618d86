package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start" the app without a device: runs the lessons API replacement (stubs/server) on a free loopback
 * port and points the app at it, launches the MAIN/LAUNCHER activity of src/main/AndroidManifest.xml
 * under Robolectric, follows the splash screen to the screen it opens, prints each view tree and saves
 * target/screens/<Activity>.png.
 *
 *   mvn -B -q test -Dtest=StartApp
 *   mvn -B -q test -Dtest=StartApp -Dstart.walk='Open second'      (click, follow, show; steps split by ';')
 *   mvn -B -q test -Dtest=StartApp -Dstart.walk='swipe @id/vp_welcome;swipe @id/vp_welcome;立即体验;@id/ll_home_mine'
 *                                   ("swipe <view>" turns a pager to its next page: past the first-run guide)
 *   mvn -B -q test -Dtest=StartApp -Dstart.qualifiers=w360dp-h640dp-xhdpi   (screen; default 320x470 mdpi)
 *
 * The name does not match surefire's default includes (Test*, *Test, *Tests, *TestCase), so a plain
 * `mvn test` never runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TextToastShadow.class)
public class StartApp {

  /**
   * Same run without surefire, e.g. in Maven's own JVM:  mvn -B -q test-compile exec:java
   *   -Dexec.mainClass=start.StartApp -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
   */
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(StartApp.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {
    String qualifiers = System.getProperty("start.qualifiers", "").trim(); // e.g. w360dp-h640dp-xhdpi
    if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
    server.LessonServer server = new server.LessonServer(0);
    System.setProperty("lessononline.server", server.start());
    try {
      Activity current = launch();
      Screen.show(current);
      current = follow(current);
      Screen.show(current);
      walk(current);
    } finally {
      server.stop();
    }
  }

  private static void walk(Activity current) throws Exception {
    String walk = System.getProperty("start.walk", "").trim();
    if (walk.isEmpty()) return;
    for (String step : walk.split(";")) {
      if (step.trim().isEmpty()) continue;
      current = step.trim().startsWith("swipe ") ? swipe(current, step.trim().substring(6).trim()) : click(current, step.trim());
      Screen.show(current);
    }
  }

  /** Runs the main looper (and the app's requests meanwhile) until the activity starts another; returns that one. */
  public static Activity follow(Activity current) throws Exception {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      Intent next;
      // intents that name no screen (the home screen's runtime-permission request) are passed over
      while ((next = shadowOf(current).getNextStartedActivity()) != null && next.getComponent() == null) ;
      if (next != null) {
        System.out.println("-> started " + next.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
      }
      Thread.sleep(10);
    }
    return current;
  }

  /** Finds the launcher activity through the PackageManager (filled from the manifest) and starts it. */
  public static Activity launch() throws ClassNotFoundException {
    Context app = RuntimeEnvironment.getApplication();
    Intent main = new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    ActivityInfo ai = found.get(0).activityInfo;
    String cls = ai.targetActivity != null ? ai.targetActivity : ai.name; // <activity-alias> -> its target
    main.setClassName(ai.packageName, ai.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), main).setup().get();
  }

  /**
   * Clicks the view named by step ("@id/name", or its visible text / content description) and returns
   * the activity it started (built and set up with the started intent), or the same activity if none.
   */
  public static Activity click(Activity current, String step) throws Exception {
    View target = find(current.getWindow().getDecorView(), step, current);
    if (target == null) throw new AssertionError("no view \"" + step + "\" on " + current.getClass().getName());
    while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
    System.out.println("-> click \"" + step + "\" (" + target.getClass().getSimpleName() + ")");
    target.performClick();
    return follow(current);
  }

  /** Turns the pager named by step ("@id/name") to its next page, as a swipe to the left does. */
  public static Activity swipe(Activity current, String step) {
    View target = find(current.getWindow().getDecorView(), step, current);
    if (!(target instanceof ViewPager)) throw new AssertionError("no pager \"" + step + "\" on " + current.getClass().getName());
    ViewPager pager = (ViewPager) target;
    System.out.println("-> swipe \"" + step + "\" to page " + (pager.getCurrentItem() + 1));
    pager.setCurrentItem(pager.getCurrentItem() + 1);
    shadowOf(Looper.getMainLooper()).idle();
    return current;
  }

  public static View find(View v, String step, Context ctx) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if (step.startsWith("@id/")) {
      int id = ctx.getResources().getIdentifier(step.substring(4), "id", ctx.getPackageName());
      if (id != 0 && v.getId() == id) return v;
    } else if ((v instanceof TextView && step.contentEquals(((TextView) v).getText()))
        || (v.getContentDescription() != null && step.contentEquals(v.getContentDescription()))) {
      return v;
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View hit = find(g.getChildAt(i), step, ctx);
        if (hit != null) return hit;
      }
    }
    return null;
  }
}
